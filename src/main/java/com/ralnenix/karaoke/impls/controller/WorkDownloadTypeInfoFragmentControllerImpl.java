package com.ralnenix.karaoke.impls.controller;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.model.WorkModel;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.work.WorkManager;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.community.IGetWorksListResult;
import com.ralnenix.karaoke.interfaces.business.kmusic.IDownloadTypeInfoResult;
import com.ralnenix.karaoke.interfaces.controller.IDownloadTypeInfoFragmentController;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.ICommunityUgcModel;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;
import com.ralnenix.karaoke.phone.business.BusinessProvider;
import com.ralnenix.log.Logger;

public class WorkDownloadTypeInfoFragmentControllerImpl implements IDownloadTypeInfoFragmentController {
	IDownloadTypeInfoFragmentControllerListener listener;
	IPageSwitcher pageSwitcher;
	int pageType = 1;

	@Override
	public void load() {
		loadList(0, 20, pageType, "refresh");
	}

	@Override
	public void loadPage(int pageIndex) {
		loadList(pageIndex, 20, pageType, "loadmore");
	}

	public void loadList(int pageIndex, int pageSize, int downType, final String action) {
		if (downType == 0) {// 查询作品列表
			BusinessProvider.getKMusicBusiness().getWorksList(pageIndex, pageSize, downType, new IBusinessListener<IGetWorksListResult>() {

				@Override
				public void onLoading(Object param) {

				}

				@Override
				public void onLoadFailed(IDataSourceError error, Object param) {
					listener.showError(error.getErrorMessage());
				}

				@Override
				public void onLoadComplete(IGetWorksListResult result, Object param) {
					Logger.i("loadData", "setWorksListViewData=" + result.getWorks().size());
					listener.showWorks(result.getWorks(), action);
				}
			}, action);
		} else {// 查询下载歌曲列表
			BusinessProvider.getKMusicBusiness().getDownloadTypeInfo(pageIndex, pageSize, downType, new IBusinessListener<IDownloadTypeInfoResult>() {

				@Override
				public void onLoading(Object param) {

				}

				@Override
				public void onLoadFailed(IDataSourceError error, Object param) {
					listener.showError(error.getErrorMessage());
				}

				@Override
				public void onLoadComplete(IDownloadTypeInfoResult result, Object param) {
					Logger.i("loadData", "IDownloadTypeInfoResult=" + result.getSongs().size());
					listener.showSongs(result.getSongs(), action);
				}
			}, action);
		}
	}

	@Override
	public void setListener(IDownloadTypeInfoFragmentControllerListener listener) {
		this.listener = listener;
	}

	@Override
	public void init() {
		pageSwitcher = listener.getPageSwitcher();
		pageType = listener.getTypeId();
		loadList(0, 20, pageType, "refresh");
	}

	@Override
	public void release() {
	}

	@Override
	public void openCommunityWork(ICommunityUgcModel mode) {
		WorkModel work = new WorkModel();
		work.setUgcModel(mode);
		if (!WorkManager.getInstance().addWork(work)) {
			if (work.getDownloadStatus() == IMvLibSongModel.DownloadStatus.download_status_done) {
				int index = WorkManager.getInstance().getLocalWorks().indexOf(work);
				int index2 = WorkManager.getInstance().getVideoWorks().indexOf(work);
				if (index > -1) {
					pageSwitcher.showPageIdPair(index, 0);
				} else if (index2 > -1) {
					pageSwitcher.showPageIdPair(index2, 1);
				}
			} else {
				listener.showToast(ResourceUtil.getString(R.string.downing_works));
			}
		} else {
			if (work.getDownloadStatus() == IMvLibSongModel.DownloadStatus.download_status_wait) {
				// already waiting in the download queue, nothing to show
			} else {
				listener.showToast(String.format(ResourceUtil.getString(R.string.down_works_add), work.getName()));
			}
		}
	}
}
