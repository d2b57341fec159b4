package com.ralnenix.karaoke.impls.controller.kmusic;

import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.interfaces.controller.kmusic.IAlreadyChooseSongFragmentController;
import com.ralnenix.karaoke.interfaces.download.IDownloadManager;
import com.ralnenix.karaoke.interfaces.download.IDownloadManagerListener;

/**
 * The chosen songs: those the download manager holds. The page loads them on each resume and
 * takes a deleted song out of its list itself, so a change of the manager's list reloads nothing.
 */
public class AlreadyChooseSongController implements IAlreadyChooseSongFragmentController {

    IAlreadyChooseSongFragmentControllerListener listener;
    IDownLoadListener downLoadListener;
    IDownloadManager downloadManager;

    final IDownloadManagerListener managerListener = new IDownloadManagerListener() {
        @Override
        public void onDownloadStarted() {
            if (downLoadListener != null)
                downLoadListener.onDownloadStart();
        }

        @Override
        public void onDownloadUpdated() {
        }

        @Override
        public void onDownloadFinished() {
            if (downLoadListener != null)
                downLoadListener.onDownloadSuccess();
        }
    };

    @Override
    public void setListener(IAlreadyChooseSongFragmentControllerListener listener) {
        this.listener = listener;
    }

    @Override
    public void setDownLoadListener(IDownLoadListener listener) {
        this.downLoadListener = listener;
    }

    @Override
    public void init() {
        if (downloadManager == null) {
            downloadManager = KaraokeFactory.getInstance().getDownloadFactory().getDownloadManager();
            downloadManager.addListener2(managerListener);
        }
        if (listener != null)
            listener.onSongsLoaded(downloadManager.getDownloadedSongs(), "refresh");
    }

    /**
     * Opens the songs of the singer id, named songId by the callers.
     */
    @Override
    public void selectSong(int position, String songId) {
        listener.getPageSwitcher().popPageStrPair(position, songId, "");
    }

    /**
     * Opens the batch delete page (the menu's first item).
     */
    @Override
    public void refreshList() {
        listener.getPageSwitcher().resumePage();
    }

    /**
     * Opens the download records (the menu's second item).
     */
    @Override
    public void clearList() {
        listener.getPageSwitcher().finishPage();
    }

    @Override
    public void release() {
        if (downloadManager != null)
            downloadManager.removeListener2(managerListener);
    }
}
