package com.ralnenix.karaoke.impls.controller.community;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.controller.community.IUserHomeWorksListController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.ICommunityUgcModel;
import com.ralnenix.karaoke.interfaces.model.IModel;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;
import com.ralnenix.karaoke.interfaces.model.IWorksListModel;
import com.ralnenix.karaoke.phone.business.BusinessProvider;
import com.ralnenix.karaoke.phone.community.CommunityPresenter2;
import com.ralnenix.karaoke.phone.community.CommunityWorksView;

import java.util.ArrayList;

/**
 * The works list of a user's home page and the actions on one work. The requests run through
 * CommunityPresenter2; its answers go to the listeners set here.
 */
public class UserHomeWorksController implements IUserHomeWorksListController, CommunityWorksView {

    public interface WorksActionListener {
        /** A song is already downloaded. */
        void onOrderLimitReached();

        /** The song info of a work came back: selected is downloaded, local gives its audio and MV flags. */
        void onLocalSongFound(IMvLibSongModel selected, IMvLibSongModel local);

        void onLoadStart(Object action);

        void onLoadError(String tip);

        /** action is "refresh" for a reload, "more" for a next page. */
        void onLoadSuccess(ArrayList<IModel> result, Object action);
    }

    public interface WorksActionCallback {
        /** A forward was deleted. */
        void onTopSuccess(String tip);

        /** A work's cover was set. */
        void onTopError(String tip);

        /** A work was deleted. */
        void onDeleteError(String tip);

        /** A cover image was uploaded; response is the upload's JSON. */
        void onAlbumUploaded(String response);
    }

    private static final int PAGE_SIZE = 20;

    private final CommunityPresenter2 presenter = new CommunityPresenter2(this);
    private IUserHomeWorksListControllerListener listener;
    private WorksActionListener actionListener;
    private WorksActionCallback actionCallback;
    /** Action of the list request in flight: "refresh" or "more". */
    private String loadAction = "refresh";
    /** True while a list page or a song's info is being fetched. */
    private boolean busy = false;
    private boolean released = false;

    @Override
    public void setListener(IUserHomeWorksListControllerListener listener) {
        this.listener = listener;
    }

    public void setActionListener(WorksActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setActionCallback(WorksActionCallback actionCallback) {
        this.actionCallback = actionCallback;
    }

    @Override
    public void reload() {
        loadPage(0, "refresh");
    }

    /** start is the id of the last work shown (the forward id in the forward list). */
    @Override
    public void loadMore(int start) {
        loadPage(start, "more");
    }

    private void loadPage(int start, String action) {
        busy = true;
        loadAction = action;
        presenter.loadWorksList(listener.getUserId(), listener.getWorkListType(), start, PAGE_SIZE, action);
    }

    public boolean isBusy() {
        return busy;
    }

    public void deleteWork(int ugcId) {
        presenter.deleteWork(ugcId);
    }

    public void deleteForward(int forwardId) {
        presenter.deleteForward(forwardId);
    }

    public void setTop(int ugcId) {
        presenter.setTop(ugcId);
    }

    public void cancelTop(int ugcId) {
        presenter.cancelTop(ugcId);
    }

    /** Sends the play setting (rank) request for the work ugcId and toasts the answer. */
    public void updatePlaySetting(int ugcId) {
        BusinessProvider.getCommunityBusiness().cancelUgc(ugcId, new IBusinessListener<IBaseBusinessResult>() {
            @Override
            public void onLoading(Object ext) {
            }

            @Override
            public void onLoadComplete(IBaseBusinessResult result, Object ext) {
                showResult(true, result.getText());
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object ext) {
                showResult(false, error.getErrorMessage());
            }
        }, null);
    }

    public void uploadCover(String path) {
        presenter.uploadCover(path);
    }

    public void setWorkCover(int ugcId, String url) {
        presenter.setWorkCover(ugcId, url);
    }

    public void downloadWork(ICommunityUgcModel work) {
        presenter.downloadWork(work);
    }

    /** type is the download setting: 1 MV, 2 audio, 3 ask, -1 by what the song has. */
    public void downloadSong(IMvLibSongModel song, int type) {
        presenter.startDownload(song, type);
    }

    /** Fetches the songs of the work ugcId; they come back through onLocalSongFound. */
    public void downloadAccompany(int ugcId) {
        busy = true;
        presenter.loadSong(ugcId);
    }

    /** Plays works from index on. */
    public void playWorks(ArrayList<ICommunityUgcModel> works, int index, int pageType) {
        listener.getPageSwitcher().showPageListRange(works, index, pageType);
    }

    @Override
    public void release() {
        released = true;
        actionListener = null;
        actionCallback = null;
    }

    @Override
    public void showWorksList(ArrayList<IWorksListModel> list, String tag) {
        busy = false;
        if (!released && actionListener != null) {
            actionListener.onLoadSuccess(new ArrayList<IModel>(list), tag);
        }
    }

    @Override
    public void appendWorksList(ArrayList<IWorksListModel> list, String tag) {
        showWorksList(list, tag);
    }

    @Override
    public void showFailMessage(String mess) {
        if (!released && actionCallback != null) {
            actionCallback.onTopSuccess(mess);
        }
    }

    @Override
    public void showErrorMessage(String mess) {
        if (!released) {
            listener.onWorksError(mess);
        }
    }

    @Override
    public void showWarningMessage(String mess) {
        if (!released && actionCallback != null) {
            actionCallback.onTopError(mess);
        }
    }

    @Override
    public void showInfoMessage(String mess) {
        if (!released && actionCallback != null) {
            actionCallback.onAlbumUploaded(mess);
        }
    }

    @Override
    public void showSuccessMessage(String mess) {
        if (!released && actionCallback != null) {
            actionCallback.onDeleteError(mess);
        }
    }

    @Override
    public void showNoticeMessage(String mess) {
        showResult(true, mess);
    }

    @Override
    public void showMessage(String tip) {
        busy = false;
        if (!released && actionListener != null) {
            actionListener.onLoadError(tip);
        }
    }

    @Override
    public void showResult(boolean success, String tip) {
        busy = false;
        if (!released) {
            listener.showToast(tip);
        }
    }

    @Override
    public void onComplete() {
        if (!released && actionListener != null) {
            actionListener.onOrderLimitReached();
        }
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void onSongReady(IMvLibSongModel song) {
        if (!released) {
            listener.showDownloadChoice(song);
        }
    }

    @Override
    public void onSongsChanged(IMvLibSongModel previous, IMvLibSongModel current) {
        busy = false;
        if (!released && actionListener != null) {
            actionListener.onLocalSongFound(previous, current);
        }
    }

    @Override
    public void onRefresh3() {
        if (!released && actionListener != null) {
            actionListener.onLoadStart(loadAction);
        }
    }
}
