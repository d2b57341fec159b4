package com.ralnenix.karaoke.impls.download;

import com.ralnenix.karaoke.util.Toasts;

import java.io.File;
import java.io.IOException;

/**
 * setUrl, setTargetFile and setListener must all be called before start(), which dereferences each
 * of them.
 */
public class FileDownloadTask {

	private String url;
	private File targetFile;
	private com.d.a.c.a.d<File> listener;
	private boolean resumable = true;

	public FileDownloadTask() {
	}

	public FileDownloadTask(boolean resumable) {
		this.resumable = resumable;
	}

	private com.d.a.c.b_2<File> downloadTask;

	public com.d.a.c.b_2<File> start() {
		com.d.a.a_2 http = new com.d.a.a_2();
		// For a target of /sd/a.mp4, bytes are written to /sd/a.mp4.tmp.
		String tempPath = targetFile.getAbsolutePath() + ".tmp";
		// download to a temporary file first and rename it once complete
		this.downloadTask = http.a(this.url, tempPath, resumable, false, new com.d.a.c.a.d<File>() {

			@Override
			public void a() {
				listener.a();
			}

			@Override
			public void a(long total, long current, boolean isUploading) {
				listener.a(total, current, isUploading);
			}

			@Override
			public void a(com.d.a.b.b_2 httpException, String content) {
				listener.a(httpException, content);
			}

			@Override
			public void a(com.d.a.c.d<File> t) {
				try {
					// The listener hears of success only after the rename succeeds; a failed
					// rename is reported as a failure, and if it throws, no callback follows.
					if (!t.a.renameTo(targetFile)) {
						IOException error = new IOException("rename to " + targetFile.getAbsolutePath() + " failed");
						listener.a(new com.d.a.b.b_2(error), error.getMessage());
						return;
					}
					listener.a(t);
				} catch (Exception e) {
					e.printStackTrace();
					Toasts.ignore("下载成功，重命名失败，" + e.toString());
				}
			}

		});
		return downloadTask;
	}

	public void setListener(com.d.a.c.a.d<File> listener) {
		this.listener = listener;
	}

	public void setTargetFile(File targetFile) {
		this.targetFile = targetFile;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
