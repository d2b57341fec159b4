/*
 * Follows the singer search's flow, but calls searchMvLib and passes songs to the listener.
 * onLoading does nothing, so this controller reports no loading state. notifySelected only asks
 * the listener to hide the keyboard. release clears the listener and calls cancel on the mv-lib
 * business.
 */
package com.ralnenix.karaoke.impls.controller.activity;

import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.mvlib.IMvLibSearchResult;
import com.ralnenix.karaoke.interfaces.controller.activity.ISearchSongController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;

/**
 * Searches songs by keyword a page at a time, paging as the singer search does. A picked song
 * closes the keyboard; the page has already set its result.
 */
public class SearchSongController implements ISearchSongController {
    private ISearchSongControllerListener listener;

    public void setListener(ISearchSongControllerListener listener) {
        this.listener = listener;
    }

    @Override
    public void init() {
    }

    public void search(String keyword, String tag) {
        // The listener is read here without a null check, so search must not be called after
        // release.
        int start = "loadMore".equals(tag) ? listener.getPageCount() : 0;
        // The page size comes from SearchSingerController.PAGE_SIZE, so both searches page by 20.
        KaraokeFactory.getInstance().getBusinessFactory().getMvLibBusiness().searchMvLib(keyword, start, SearchSingerController.PAGE_SIZE,
                new IBusinessListener<IMvLibSearchResult>() {
                    @Override
                    public void onLoading(Object tag) {
                    }

                    @Override
                    public void onLoadComplete(IMvLibSearchResult result, Object tag) {
                        if (listener != null)
                            listener.onSongsLoaded(result.getSongs(), tag);
                    }

                    @Override
                    public void onLoadFailed(IDataSourceError error, Object tag) {
                        if (listener != null)
                            listener.onSearchError(error, tag);
                    }
                }, tag);
    }

    public void notifySelected() {
        // There is no null check here, so this must be called before release.
        listener.hideKeyboard();
    }

    @Override
    public void release() {
        // Cleared first, so any callback after release is dropped by the null checks above.
        listener = null;
        KaraokeFactory.getInstance().getBusinessFactory().getMvLibBusiness().cancel();
    }
}
