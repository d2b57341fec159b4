/*
 * Loads the pages of one chorus ranking and forwards each step of a load (start, result, failure)
 * to the ChorusCallback. Each load builds a fresh business listener and picks one of two requests
 * by whether the listener can chorus. The singer range in page is kept from the last refresh or
 * loadMore, so init loads with whatever page holds, 0 until one is set. A tap to download a song
 * goes straight to the callback, and release clears only the callback, so later answers are
 * dropped while the controller listener stays.
 */
package com.ralnenix.karaoke.impls.controller.kmusic;

import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.kmusic.IGetChorusSongsListResult;
import com.ralnenix.karaoke.interfaces.controller.kmusic.IChorusListController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;
import com.ralnenix.karaoke.phone.business.BusinessProvider;

/**
 * One chorus ranking page. The listener's chorus count is the ranking's order (1: most joined,
 * 0: newest); a page that can chorus only when logged in lists the choruses of the users one
 * follows. page is the singer range chosen above the rankings.
 */
public class ChorusListController implements IChorusListController {
    static final int PAGE_SIZE = 20;

    IChorusListControllerListener listener;
    ChorusCallback callback;
    int page;

    public interface ChorusCallback {
        void onChorusListLoaded(IGetChorusSongsListResult result, Object handle);

        void onDownloadSong(IMvLibSongModel songModel);

        void onMessage(String message);

        void onLoadFailed(String message);

        void onLoadStart();
    }

    public void setControllerListener(IChorusListControllerListener listener) {
        this.listener = listener;
    }

    public void setChorusCallback(ChorusCallback callback) {
        this.callback = callback;
    }

    @Override
    public void init() {
        load(0, "load");
    }

    public void refresh(int page) {
        this.page = page;
        load(0, "refresh");
    }

    /**
     * start is the offset of the next page; the tag "more" goes with the request so the callback
     * can tell this page from a refresh.
     */
    public void loadMore(int start, int page) {
        this.page = page;
        load(start, "more");
    }

    void load(int start, Object tag) {
        IBusinessListener<IGetChorusSongsListResult> l = new IBusinessListener<IGetChorusSongsListResult>() {
            @Override
            public void onLoading(Object tag) {
                if (callback != null)
                    callback.onLoadStart();
            }

            @Override
            public void onLoadComplete(IGetChorusSongsListResult result, Object tag) {
                if (callback != null)
                    callback.onChorusListLoaded(result, tag);
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {
                if (callback != null)
                    callback.onLoadFailed(error.getErrorMessage());
            }
        };
        // With canChorus true the request is by type and starts with start and PAGE_SIZE;
        // otherwise the chorus count leads, followed by page and 0, with start and PAGE_SIZE last.
        if (listener.canChorus())
            BusinessProvider.getKMusicBusiness().getChorusSongsByType(start, PAGE_SIZE, 0, page, l, tag);
        else
            BusinessProvider.getKMusicBusiness().getChorusSongs(listener.getChorusCount(), page, 0, start, PAGE_SIZE, l, tag);
    }

    public void downloadSong(IMvLibSongModel song) {
        if (callback != null)
            callback.onDownloadSong(song);
    }

    @Override
    public void release() {
        callback = null;
    }
}
