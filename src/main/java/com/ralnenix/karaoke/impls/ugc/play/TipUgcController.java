package com.ralnenix.karaoke.impls.ugc.play;

import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.ugc.IUgcCoverListResult;
import com.ralnenix.karaoke.interfaces.business.ugc.IUgcGetMvListResult;
import com.ralnenix.karaoke.interfaces.controller.ugc.ITipActivityController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.phone.business.BusinessProvider;

/**
 * The works sung to one song, a page of 20 at a time, in the list's order; for a chorus, the works
 * that joined it. The listener gives the song id (getStartIndex), the order (getPageSize) and
 * whether the song is a chorus (hasMore).
 */
public class TipUgcController implements ITipActivityController {
    static final int PAGE_SIZE = 20;

    ITipActivityListener listener;

    @Override
    public void setTipListener(ITipActivityListener tipActivityListener) {
        this.listener = tipActivityListener;
    }

    @Override
    public void init() {
        if (listener.hasMore())
            loadMoreTips(listener.getStartIndex(), 0, "refresh");
        else
            loadActivityTips(listener.getStartIndex(), 0, "refresh");
    }

    /**
     * The works of the song songId from start.
     */
    @Override
    public void loadActivityTips(int songId, int start, String tag) {
        BusinessProvider.getMoreUgcBusiness().getUgcMvList(songId, listener.getPageSize(), 0, start, PAGE_SIZE,
                new TipListener<IUgcGetMvListResult>() {
                    @Override
                    public void onLoadComplete(IUgcGetMvListResult result, Object tag) {
                        if (listener != null)
                            listener.onDataLoaded(result.getMvUgcs(), tag);
                    }
                }, tag);
    }

    /**
     * The works that joined the chorus songId, from start.
     */
    @Override
    public void loadMoreTips(int chorusId, int start, String tag) {
        BusinessProvider.getMoreUgcBusiness().getUgcCoverList(chorusId, listener.getPageSize(), start, PAGE_SIZE,
                new TipListener<IUgcCoverListResult>() {
                    @Override
                    public void onLoadComplete(IUgcCoverListResult result, Object tag) {
                        if (listener != null)
                            listener.onDataLoaded(result.getCoverUgcs(), tag);
                    }
                }, tag);
    }

    @Override
    public void release() {
        listener = null;
    }

    abstract class TipListener<T> implements IBusinessListener<T> {
        @Override
        public void onLoading(Object tag) {
            if (listener != null)
                listener.onLoadingStart();
        }

        @Override
        public void onLoadFailed(IDataSourceError error, Object tag) {
            if (listener != null)
                listener.onDataError(error);
        }
    }
}
