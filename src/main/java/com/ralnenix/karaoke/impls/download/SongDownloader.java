/*
 * Downloads the files of one song at a time into the music directory and reports progress through
 * a main-thread Handler that turns numbered messages into DownloadListener calls. download records
 * the song as currentModel and then takes one of two paths. It either asks the server for the
 * song's file urls first through requestDownloadUrls, which parses the reply into the model and
 * then starts, or it goes straight to startTask. A FileDownloadTask walks the url array in slot
 * order, skipping empty urls and files that already exist, and saves each file as
 * "<id>_<slot>.<extension>". On failure the handler restarts the whole song while the retry count
 * and network allow. The listener is called without a null check on every path except onDataFail,
 * so it must be assigned before download runs.
 */
package com.ralnenix.karaoke.impls.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.config.StoragePaths;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.impls.model.MvLibSongModel;
import com.ralnenix.karaoke.impls.net.request.HttpRequest;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.interfaces.datasource.DataSourceErrorType;
import com.ralnenix.karaoke.interfaces.datasource.IDataSource;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;
import com.ralnenix.karaoke.util.DeviceInfo;
import com.ralnenix.karaoke.util.FileUtil;
import com.ralnenix.karaoke.util.MainThreadDispatcher;
import com.ralnenix.karaoke.util.StorageUtils;

import java.io.File;

public class SongDownloader {

	public interface DownloadListener {
		void onStarted();

		void onDownloadComplete(MvLibSongModel model);

		void onRequestUrls(MvLibSongModel model);

		void onStopped();

		void onFileStarted(MvLibSongModel model);

		void onFileDownloaded(MvLibSongModel model);

		void onDownloadError(MvLibSongModel model, String errorMessage);

		void onProgress(MvLibSongModel model);
	}

	DownloadListener listener;
	private Context context;

	/**
	 * Shared by the handler, the task callbacks and the url request; each download call replaces
	 * it.
	 */
	MvLibSongModel currentModel;

	public FileDownloadTask currentTask = null;
	/**
	 * Only download and stopDownload change this flag; finishing a song leaves it unchanged.
	 */
	boolean downloading = false;
	/**
	 * One request object is reused for url lookups and is cancelled before each new lookup.
	 */
	HttpRequest request;
	Handler handler;

	public SongDownloader(Context context) {
		this.context = context;
		init();
	}

	/**
	 * Picks the server type code from the requested download type and the model's flags, with each
	 * quality preferring its own flag and then falling back. For example, download_type_hd with
	 * ishd 0 and issd 1 gives 10. Audio always gives 3, and any other download type gives 0.
	 */
	private RequestParams buildCommonParams() {
		RequestParams params = new RequestParams();
		params.put("common", DeviceInfo.buildRequestJson());
		params.put("id", currentModel.id);
		params.put("fromId", currentModel.fromId);
		int type = 3;
		switch (currentModel.getDownloadType()) {
		case download_type_normal: {
			if (currentModel.ismv == 1) {
				type = 1;
			} else if (currentModel.ishd == 1) {
				type = 9;
			} else if (currentModel.issd == 1) {
				type = 10;
			} else {
				type = 3;
			}
		}
			break;
		case download_type_hd: {
			if (currentModel.ishd == 1) {
				type = 9;
			} else if (currentModel.issd == 1) {
				type = 10;
			} else if (currentModel.ismv == 1) {
				type = 1;
			} else {
				type = 3;
			}
		}
			break;
		case download_type_sd: {
			if (currentModel.issd == 1) {
				type = 10;
			} else if (currentModel.ishd == 1) {
				type = 9;
			} else if (currentModel.ismv == 1) {
				type = 1;
			} else {
				type = 3;
			}
		}

			break;
		case download_type_audio: {
			type = 3;
		}
			break;
		default: {
			type = 0;
		}
		}
		params.put("type", type);
		return params;
	}

	/**
	 * The request is created only once, but the handler is rebuilt on every call.
	 */
	protected void init() {
		if (request == null) {
			request = new HttpRequest(
					context);
		}
		initHandler();
	}

	/**
	 * Uses its own HttpRequest so it does not cancel the shared url request. The arguments go to
	 * the keys id, url, downurl, time and speed, in that order.
	 */
	public void logDownload(int type, String name, String url,
			String time, String downskip) {
		RequestParams params = new RequestParams();
		params.put("common", DeviceInfo.buildRequestJson());
		params.put("id", type);
		params.put("url", name);
		params.put("downurl", url);
		params.put("time", time);
		params.put("speed", downskip);
		HttpRequest request = new HttpRequest(context);
		request.setPath("/tian/clientLog/dwonlog.action");
		request.setParams(params);
		request.execute();
	}

	public boolean isCurrentModel(IMvLibSongModel model) {
		if (model.equals(currentModel)) {
			return true;
		} else {
			return false;
		}
	}

	protected void initHandler() {
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {

				switch (msg.what) {
				case 3:
					listener.onFileStarted(currentModel);
					break;
				case 4:
					listener.onFileDownloaded(currentModel);
					break;
				case 6:
					listener.onStopped();
					break;
				case 5:
					listener.onStarted();
					break;
				case 2:
					listener.onProgress(currentModel);
					break;
				case 1:
					listener.onDownloadComplete(currentModel);
					break;
				case 0: {
					// download failed: retry up to 10 times while the network is available
					if (currentModel.downloadNum < 10) {
						// An external song with no user root fails at once, with its count reset,
						// instead of being retried.
						if ((currentModel.isExternal == 1)&& TextUtils.isEmpty(StoragePaths.getUserRoot())) {
							currentModel.resetloadNum();
							listener.onDownloadError(
									currentModel,
									ResourceUtil.getString(R.string.net_error_empty_text));
							break;
						}

						if (!DeviceInfo.isNetworkAvailable(context)) {
							currentModel.resetloadNum();
							listener.onDownloadError(
									currentModel,
									ResourceUtil.getString(R.string.net_error_empty_text));
							break;
						}

						// The model is kept in a local before stopDownload cancels the running
						// task. addloadNum is then called and download starts over from the url
						// check. The new task skips files already saved because they exist.
						MvLibSongModel model = currentModel;
						stopDownload();
						model.addloadNum();
						download(model);
					} else {
						// Once downloadNum reaches 10, the count is reset and the error is
						// reported instead of retrying.
						currentModel.resetloadNum();
						listener.onDownloadError(
								currentModel,
								ResourceUtil.getString(R.string.net_error_empty_text));
					}
				}
					break;
				default:
					break;
				}
			}
		};
	}

	public void download(IMvLibSongModel model) {

		MvLibSongModel songModel = (MvLibSongModel) model;
		// Without minimum space this only calls onStarted and returns, leaving currentModel and
		// downloading unchanged.
		if (!StorageUtils.hasMinimumSpace()) {
			listener.onStarted();
			return;
		}
		downloading = true;
		currentModel = songModel;

		// fetch the download urls first when the ones needed are missing
		if (((songModel.getDownloadType() == IMvLibSongModel.DownloadType.download_type_audio) && (songModel.url[1] == null || songModel.url[2] == null))
				|| ((songModel.upType == 1 || songModel.upType == 3) && (songModel.url[1] != null || songModel.url[3] == null && songModel.url[2] == null))
				|| ((songModel.upType != 1 && songModel.upType != 3) && songModel.getDownloadType() != IMvLibSongModel.DownloadType.download_type_audio && (songModel.url[0] == null
						|| songModel.url[1] == null || songModel.url[3] == null))) {
			// A url lookup is needed in three cases. The first is an audio download missing slot 1
			// or slot 2. The second is upType 1 or 3 when slot 1 is set, or when both slots 3 and
			// 2 are missing (&& binds tighter than ||). The third is any other upType on a
			// non-audio download missing slot 0, 1 or 3.
			requestDownloadUrls();
		} else {
			
			startTask();
		}
	}

	public boolean isDownloading() {
		return downloading;
	}

	/**
	 * Cancels the previous task's transfer, if there is one, and starts a fresh task from slot 0.
	 */
	void startTask() {

		if (currentTask != null) {

			currentTask.cancel();
		}
		currentTask = new FileDownloadTask();

		currentTask.downloadNext();
	}

	class FileDownloadTask {

		/**
		 * This running total covers finished and pre-existing files, so position counts bytes
		 * across the whole song. urlIndex starts at -1 so that the first downloadNext moves to
		 * slot 0.
		 */
		long downloadedBytes = 0;
		int urlIndex = -1;
		com.lidroid.xutils.http.HttpHandler<File> request;

		private void startDownload(String url, File target) {

			// Fully qualified because this inner class hides the package's top-level
			// FileDownloadTask.
			com.ralnenix.karaoke.impls.download.FileDownloadTask httpDownloadTask = new com.ralnenix.karaoke.impls.download.FileDownloadTask();
			httpDownloadTask.setUrl(url);
			httpDownloadTask.setTargetFile(target);

			httpDownloadTask
					.setListener(new com.lidroid.xutils.http.callback.RequestCallBack<File>() {

						@Override
						public void onStart() {

							handler.sendMessage(handler.obtainMessage(3,
									currentModel));
						}

						@Override
						public void onFailure(
								com.lidroid.xutils.exception.HttpException error,
								String msg) {

							handler.sendMessage(handler.obtainMessage(0,
									currentModel));
						}

						@Override
						public void onSuccess(
								final com.lidroid.xutils.http.ResponseInfo<File> t) {

							// Adds the finished file's size to the total before moving on. The int
							// cast means totals above Integer.MAX_VALUE wrap around.
							downloadedBytes += target.length();

							currentModel.position = (int) downloadedBytes;
							handler.sendMessage(handler.obtainMessage(4,
									currentModel));
							downloadNext();
						}

						@Override
						public void onLoading(long total, long current,
								boolean isLoading) {

							// Progress is finished bytes plus bytes of the current file, so
							// 3,000,000 done and 500,000 loaded gives 3,500,000.
							currentModel.position = (int) (downloadedBytes + current);

							handler.sendMessage(handler.obtainMessage(2,
									currentModel));
						}

					});

			request = httpDownloadTask.start();
		}

		public void cancel() {

			if (request != null) {

				request.cancel();
			}
		}

		void downloadNext() {

			// The method recurses through the slots. An existing file is counted and skipped
			// before the url is checked, and message 1 is posted once the index passes the array's
			// end.
			urlIndex++;
			if (urlIndex >= currentModel.url.length) {

				handler.sendEmptyMessage(1);
				return;
			}

			String path = StoragePaths.getMusicDir()
					+ currentModel.id
					+ "_"
					+ urlIndex
					+ "."
					+ FileUtil.getFileExtension(currentModel.url[urlIndex]);
			File file = new File(path);

			if (file.exists()) {

				downloadedBytes += file.length();
				downloadNext();
				return;
			}

			if (TextUtils.isEmpty(currentModel.url[urlIndex])) {
				downloadNext();
				return;
			}
			
			startDownload(currentModel.url[urlIndex], file);
		}
	}

	public void requestDownloadUrls() {

		// Cancels any lookup still in flight before reusing the shared request with a new
		// listener, parameters and path.
		request.cancel();
		request.setListener(new IDataSource.IDataSourceListener() {

			@Override
			public void onLoading() {
			}

			@Override
			public void onDataComplete(String content, IDataSource.RequestSource source) {

				final RequestParams p = new RequestParams(content);
				// A result of 0 reports the server's text as the error and starts no download.
				int result = p.getInt("result");
				final String text = p.getString("text");
				if (result == 0) {

					MainThreadDispatcher.postTask(new Runnable() {

						@Override
						public void run() {

							listener.onDownloadError(currentModel, text);
						}

					});
					return;
				}
				// A reply that arrives with no current model is dropped.
				if (currentModel == null) {
					return;
				}
				if (currentModel.upType == 1
						|| currentModel.upType == 3) {
					// Songs with upType 1 or 3 use the chorus parser and endpoint; all others use
					// the plain ones.
					currentModel.parserChorusJsonUrl(p);
				} else {
					currentModel.parseJsonUrl(p);
				}
				startTask();
			}

			@Override
			public void onDataFail(DataSourceErrorType faillType,
					final String message, String detail, IDataSource.RequestSource source) {

				if (listener == null) {
					return;
				}
				MainThreadDispatcher.postTask(new Runnable() {

					@Override
					public void run() {

						listener.onDownloadError(currentModel, message);
					}

				});
			}

		});
		request.setParams(buildCommonParams());
		if (currentModel.upType == 1
				|| currentModel.upType == 3) {
			request.setPath("/tian/content/getChorusSongUrl.action");
		} else {
			request.setPath("/tian/content/getSongUrl.action");
		}
		MainThreadDispatcher.postTask(new Runnable() {

			@Override
			public void run() {

				listener.onRequestUrls(currentModel);
			}

		});
		request.execute();
	}

	/**
	 * currentModel is kept. Messages already posted to the handler are not removed, so they still
	 * reach the listener.
	 */
	public void stopDownload() {

		downloading = false;
		if (currentTask != null) {

			currentTask.cancel();
			currentTask = null;
		}
	}
}
