/*
 * Downloads one user work at a time. download() first asks the UGC business layer for the work's
 * download URL, then registers the work with WorkManager and hands the URL to a FileDownloadTask
 * that writes to the work's file path. Transfer progress is copied into the WorkModel and reported
 * to the optional WorkEventSink. The downloading flag covers both the lookup and the transfer, and
 * cancel() stops whichever stage has started.
 */
package com.ralnenix.karaoke.impls.download;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.KaraokeApplication;
import com.ralnenix.karaoke.util.Toasts;
import com.ralnenix.karaoke.impls.model.WorkModel;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.work.WorkEventSink;
import com.ralnenix.karaoke.impls.work.WorkManager;
import com.ralnenix.karaoke.data.BusinessFactory;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.ugc.IUgcBusiness;
import com.ralnenix.karaoke.interfaces.business.ugc.IUgcDownloadUrlResult;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;

import java.io.File;

public class WorkDownloader {
	private IUgcBusiness ugcBusiness;
	private WorkModel work;
	private boolean downloading;
	private WorkEventSink workListener;
	private void startDownload(String url) {
		FileDownloadTask task = new FileDownloadTask();
		task.setUrl(url);
		task.setTargetFile(new File(work.getFilePath()));
		task.setListener(new com.lidroid.xutils.http.callback.RequestCallBack<File>() {

			@Override
			public void onStart() {
				// Both the start and every progress tick report through onWorkAdded, so the sink
				// receives the same call many times.
				super.onStart();
				if (workListener != null) {
					workListener.onWorkAdded(work);
				}
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				super.onLoading(total, current, isUploading);
				work.setDownloadStatus(IMvLibSongModel.DownloadStatus.download_status_download);
				work.setTotalSize(total);
				work.setCurrentSize(current);
				if (workListener != null) {
					workListener.onWorkAdded(work);
				}
			}

			@Override
			public void onFailure(com.lidroid.xutils.exception.HttpException httpException, String content) {
				
				// A failure reports onWorkRemoved and a success reports onWorkChanged; both clear
				// downloading, and neither changes the work's download status.
				downloading = false;
				if (workListener != null) {
					workListener.onWorkRemoved(work);
				}
				
				
			}

			@Override
			public void onSuccess(com.lidroid.xutils.http.ResponseInfo<File> response) {
				downloading = false;
				if (workListener != null) {
					workListener.onWorkChanged(work);
				}
			}
			
			
		});
		downloadTask = task.start();
	}
	public void setWorkListener(WorkEventSink workListener2) {
		workListener = workListener2;
	}
	 private com.lidroid.xutils.http.HttpHandler<File> downloadTask;
	public boolean isDownloading() {
		return downloading;
	}
	/**
	 * Compares, using equals, with the work passed to the latest download() call; returns false
	 * when either is null.
	 */
	public boolean isCurrent(WorkModel model) {
		if (model!=null&&work!=null) {
			return model.equals(work);
		}
		return false;
	}
	/**
	 * Either handle may still be null, depending on how far the latest download got, so each is
	 * checked.
	 */
	public void cancel() {
		downloading = false;
		if (ugcBusiness!=null) {
			ugcBusiness.cancel();
		}
		if (downloadTask!=null) {
			downloadTask.cancel();
		}
	}
	public void download(final WorkModel work) {
		this.work = work;
		// Set before the lookup starts, so isDownloading is true during URL resolution as well as
		// the transfer; a later download() replaces work and ugcBusiness without cancelling the
		// earlier ones.
		downloading = true;
		ugcBusiness = BusinessFactory.getInstance().getUgcBusiness();
		ugcBusiness.getUgcDownloadUrl(work.getWorkId(), new IBusinessListener() {
			
			// handles the resolved download url of the work
			public void onDownloadUrlLoaded(IUgcDownloadUrlResult model, Object loadparam) {
				WorkManager.getInstance().addWork(work);
				// No toast is shown for works whose status is download_status_wait.
				if (work.getDownloadStatus() != IMvLibSongModel.DownloadStatus.download_status_wait) {
					Toasts.showDefaultToast(KaraokeApplication.getAppContext(), ResourceUtil.getString(R.string.downing_works));
				}
				startDownload(model.getDownloadUrl());
			}
			
			@Override
			public void onLoading(Object loadparam) {
				
			}
			
			@Override
			public void onLoadFailed(IDataSourceError error, Object loadparam) {
				downloading = false;
				if (workListener != null) {
					work.errorMessage = error.getErrorMessage();
					workListener.onWorkRemoved(work);
				}
			}
			
			@Override
			public void onLoadComplete(Object model, Object loadparam) {
				// The result arrives as a plain Object and is cast to IUgcDownloadUrlResult before
				// the same handling.
				onDownloadUrlLoaded((IUgcDownloadUrlResult) model, loadparam);
				
			}
		}, null);
	}

}
