/*
 * Downloads a URL to a ".tmp" sibling of the target file with xUtils HttpUtils, then renames it
 * onto the target and forwards each transfer callback to the caller's listener. The url, target
 * file and listener must all be set before start(), because start reads them and every callback
 * calls the listener.
 */
package com.ralnenix.karaoke.impls.download;

import com.ralnenix.karaoke.util.Toasts;

import java.io.File;
import java.io.IOException;

public class FileDownloadTask {

	private String url;
	private File targetFile;
	private com.lidroid.xutils.http.callback.RequestCallBack<File> listener;
	/**
	 * Passed to HttpUtils.download as its resume flag; the no-argument constructor leaves it true.
	 */
	private boolean resumable = true;

	public FileDownloadTask() {
	}

	public FileDownloadTask(boolean resumable) {
		this.resumable = resumable;
	}

	private com.lidroid.xutils.http.HttpHandler<File> downloadTask;

	public com.lidroid.xutils.http.HttpHandler<File> start() {
		com.lidroid.xutils.HttpUtils http = new com.lidroid.xutils.HttpUtils();
		// For a target of songs/a.mp4, the transfer writes songs/a.mp4.tmp.
		String tempPath = targetFile.getAbsolutePath() + ".tmp";
		// download to a temporary file first and rename it once complete
		this.downloadTask = http.download(this.url, tempPath, resumable, false, new com.lidroid.xutils.http.callback.RequestCallBack<File>() {

			@Override
			public void onStart() {
				listener.onStart();
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				listener.onLoading(total, current, isUploading);
			}

			@Override
			public void onFailure(com.lidroid.xutils.exception.HttpException httpException, String content) {
				listener.onFailure(httpException, content);
			}

			@Override
			public void onSuccess(com.lidroid.xutils.http.ResponseInfo<File> t) {
				try {
					// The listener hears of success only after the rename succeeds; a failed
					// rename is reported as a failure, and if it throws, no callback follows.
					if (!t.result.renameTo(targetFile)) {
						IOException error = new IOException("rename to " + targetFile.getAbsolutePath() + " failed");
						listener.onFailure(new com.lidroid.xutils.exception.HttpException(error), error.getMessage());
						return;
					}
					listener.onSuccess(t);
				} catch (Exception e) {
					// Exceptions from the rename or the listener are printed and passed to
					// Toasts.ignore instead of being propagated.
					e.printStackTrace();
					Toasts.ignore("下载成功，重命名失败，" + e.toString());
				}
			}

		});
		return downloadTask;
	}

	public void setListener(com.lidroid.xutils.http.callback.RequestCallBack<File> listener) {
		this.listener = listener;
	}

	public void setTargetFile(File targetFile) {
		this.targetFile = targetFile;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
