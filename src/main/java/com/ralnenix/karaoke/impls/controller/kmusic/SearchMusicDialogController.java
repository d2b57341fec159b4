/*
 * Sends singer-and-song searches, either with a source or by keyword alone, through the k-music
 * business and routes every reply through deliver. Both searches use SearchListener, which holds
 * the shared start and failure handling, so each call site supplies only onLoadComplete. Every
 * reply, success or failure, ends with onSearchEnd while a listener is set. The navigation methods
 * pass their arguments straight to the page switcher.
 */
package com.ralnenix.karaoke.impls.controller.kmusic;

import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.kmusic.IGetSearchSingerAndSongResult;
import com.ralnenix.karaoke.interfaces.controller.kmusic.ISearchMusicDialogController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;
import com.ralnenix.karaoke.interfaces.model.ISearchSingerAndSongModel;
import com.ralnenix.karaoke.phone.business.BusinessProvider;

import java.util.ArrayList;

/**
 * Song search for the search dialog. A "refresh" search gives the first page through
 * onSearchResult, any other resultFrom a further page through onMoreResult.
 */
public class SearchMusicDialogController implements ISearchMusicDialogController {
    /**
     * The asynchronous paths check this for null; the navigation methods do not.
     */
    IActivitySearchControlListener listener;

    @Override
    public void setListener(IActivitySearchControlListener listener) {
        this.listener = listener;
    }

    @Override
    public void init() {
    }

    @Override
    public void searchSingerSongs(String source, String keyword, int start, int size, String resultFrom) {
        // resultFrom goes in as the request tag, and deliver reads the tag that comes back, so
        // routing relies on the business returning this same value.
        BusinessProvider.getKMusicBusiness().searchSingerAndSong(source, keyword, start, size,
                new SearchListener<IGetSearchSingerAndSongResult>() {
                    @Override
                    public void onLoadComplete(IGetSearchSingerAndSongResult result, Object tag) {
                        deliver(result.getResults(), tag);
                    }
                }, resultFrom);
    }

    @Override
    public void searchSongsByKeyword(String keyword, int start, int size, String resultFrom) {
        // This follows the same flow as searchSingerSongs but calls searchSingersAndSongs, which
        // takes no source.
        BusinessProvider.getKMusicBusiness().searchSingersAndSongs(keyword, start, size,
                new SearchListener<IGetSearchSingerAndSongResult>() {
                    @Override
                    public void onLoadComplete(IGetSearchSingerAndSongResult result, Object tag) {
                        deliver(result.getResults(), tag);
                    }
                }, resultFrom);
    }

    /**
     * Opens the songs of a category or singer.
     */
    @Override
    public void searchSongsByCategory(int categoryId, String classifyid, String resultFrom) {
        // The three arguments are forwarded in order without a listener check.
        listener.getPageSwitcher().popPageStrPair(categoryId, classifyid, resultFrom);
    }

    /**
     * Opens the chosen song with the songs listed around it.
     */
    @Override
    public void updateSongList(ArrayList<IMvLibSongModel> songList, IMvLibSongModel songModel) {
        // There is no listener null check here, so call this only while a listener is set.
        listener.getPageSwitcher().showSongList(songList, songModel, true);
    }

    void deliver(ArrayList<ISearchSingerAndSongModel> rows, Object resultFrom) {
        if (listener == null)
            return;
        // Only an exact "refresh" counts as a first page; any other value, including null, goes to
        // onMoreResult.
        if ("refresh".equals(resultFrom))
            listener.onSearchResult(rows);
        else
            listener.onMoreResult(rows);
        // onSearchEnd follows the rows, so the listener has them before the search is marked
        // ended.
        listener.onSearchEnd();
    }

    @Override
    public void release() {
        listener = null;
    }

    /**
     * This is an inner class, so it reads the outer listener field at call time; after release
     * that field is null and these callbacks do nothing.
     */
    abstract class SearchListener<T> implements IBusinessListener<T> {
        @Override
        public void onLoading(Object tag) {
            if (listener != null)
                listener.onSearchStart();
        }

        @Override
        public void onLoadFailed(IDataSourceError error, Object tag) {
            if (listener != null) {
                listener.onSearchFailed(error.getErrorMessage());
                // onSearchEnd follows a failure too, so each onSearchStart is closed whichever way
                // the request ends.
                listener.onSearchEnd();
            }
        }
    }
}
