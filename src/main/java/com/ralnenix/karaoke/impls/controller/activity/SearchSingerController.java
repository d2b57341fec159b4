/*
 * Takes the start from the listener's page count, asks the mv-lib business for PAGE_SIZE singers,
 * and passes the loading state, the result and any failure on to the listener with the tag.
 * release clears the listener before calling cancel, so the null checks drop any callback that
 * arrives afterwards.
 */
package com.ralnenix.karaoke.impls.controller.activity;

import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.mvlib.IMvLibSearchSingerResult;
import com.ralnenix.karaoke.interfaces.controller.activity.ISearchSingerContrller;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;

/**
 * Searches singers by keyword a page at a time. The tag is handed back with the answer; "loadMore"
 * asks for the page after the rows the list already holds, any other tag for the first page.
 */
public class SearchSingerController implements ISearchSingerContrller {
    /**
     * Package-private because SearchSongController uses it as its page size too; changing it
     * changes both searches.
     */
    static final int PAGE_SIZE = 20;
    private ISearchSingerControllerListener listener;

    public void setListener(ISearchSingerControllerListener listener) {
        this.listener = listener;
    }

    @Override
    public void init() {
    }

    public void search(String keyword, String tag) {
        // The listener must be set here, because this line does not check it for null, unlike the
        // callbacks. With tag "loadMore" and a page count of 20, start is 20; any other tag gives
        // 0.
        int start = "loadMore".equals(tag) ? listener.getPageCount() : 0;
        KaraokeFactory.getInstance().getBusinessFactory().getMvLibBusiness().searchMvLibSinger(keyword, start, PAGE_SIZE,
                new IBusinessListener<IMvLibSearchSingerResult>() {
                    @Override
                    public void onLoading(Object tag) {
                        if (listener != null)
                            listener.onSearchStart();
                    }

                    @Override
                    public void onLoadComplete(IMvLibSearchSingerResult result, Object tag) {
                        if (listener != null)
                            listener.onSingersLoaded(result.getSingers(), tag);
                    }

                    @Override
                    public void onLoadFailed(IDataSourceError error, Object tag) {
                        if (listener != null)
                            listener.onSearchError(error, tag);
                    }
                }, tag);
    }

    @Override
    public void release() {
        // Cleared before cancel, so a callback that still arrives finds null and is ignored.
        listener = null;
        KaraokeFactory.getInstance().getBusinessFactory().getMvLibBusiness().cancel();
    }
}
