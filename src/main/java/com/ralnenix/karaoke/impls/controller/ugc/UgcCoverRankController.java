/*
 * Sends the song page's list requests to the more-UGC business with a page length of 20 and
 * reports the results through one listener. Each list request gets a fresh RankListener, whose tag
 * decides whether a failure counts as a failed further page or a failed first load. Both download
 * requests only ask for the song's shelf state, which comes back through onShelfStateChanged.
 * After release the listener is null and late replies are ignored.
 */
package com.ralnenix.karaoke.impls.controller.ugc;

import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.ugc.ISongShelfStateResult;
import com.ralnenix.karaoke.interfaces.business.ugc.IUgcCoverListResult;
import com.ralnenix.karaoke.interfaces.controller.ugc.IUgcCoverRankController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.phone.business.BusinessProvider;

/**
 * A song's page: the song and the works sung to it (editors' picks, most flowers, newest), or for
 * a chorus the works that joined it, a page of 20 at a time. Before a download the song's shelf
 * state is asked for.
 */
public class UgcCoverRankController implements IUgcCoverRankController {
    static final int PAGE_SIZE = 20;

    /**
     * Must be set before requestShelfState, which calls it without a null check; the list
     * responders check it for null.
     */
    IUgcCoverRankControlListener listener;

    public void setListener(IUgcCoverRankControlListener listener) {
        this.listener = listener;
    }

    @Override
    public void init() {
    }

    public void loadCoverRank(int songId) {
        // Goes through deleteUgcCoverList with start 0 and the tag "refresh", so a failure reaches
        // onDataError.
        BusinessProvider.getMoreUgcBusiness().deleteUgcCoverList(songId, 0, 0, PAGE_SIZE, new RankListener(), "refresh");
    }

    public void loadMoreCoverRank(int songId, int start) {
        // The tag "more" sends a failure to onLoadMoreError instead of onDataError.
        BusinessProvider.getMoreUgcBusiness().deleteUgcCoverList(songId, 0, start, PAGE_SIZE, new RankListener(), "more");
    }

    /**
     * The works that joined the chorus chorusId, from start.
     */
    public void loadChorusRank(int chorusId, int start, String tag) {
        // The caller's tag is passed through; only "more" routes a failure to onLoadMoreError.
        BusinessProvider.getMoreUgcBusiness().getUgcCoverList(chorusId, 0, start, PAGE_SIZE, new RankListener(), tag);
    }

    public void requestSongDownload(int songId) {
        requestShelfState(songId);
    }

    public void requestChorusDownload(int songId) {
        requestShelfState(songId);
    }

    void requestShelfState(int songId) {
        // The listener is told loading is finished before the request is sent; the shelf state or
        // the error follows later.
        listener.onLoadingFinished();
        BusinessProvider.getMoreUgcBusiness().getSongShelfState(songId, new IBusinessListener<ISongShelfStateResult>() {
            @Override
            public void onLoading(Object tag) {
            }

            @Override
            public void onLoadComplete(ISongShelfStateResult result, Object tag) {
                if (listener != null)
                    listener.onShelfStateChanged(result.getShelfState());
            }

            // A failed shelf request is reported through onLoadMoreError, the same path as a
            // failed further page.
            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {
                if (listener != null)
                    listener.onLoadMoreError(error);
            }
        }, "shelf");
    }

    @Override
    public void release() {
        listener = null;
    }

    /**
     * Holds no state, so each list request can get its own instance; results go to onDataLoaded
     * with the tag the business returns.
     */
    class RankListener implements IBusinessListener<IUgcCoverListResult> {
        @Override
        public void onLoading(Object tag) {
        }

        @Override
        public void onLoadComplete(IUgcCoverListResult result, Object tag) {
            if (listener != null)
                listener.onDataLoaded(result, tag);
        }

        @Override
        public void onLoadFailed(IDataSourceError error, Object tag) {
            if (listener == null)
                return;
            if ("more".equals(tag))
                listener.onLoadMoreError(error);
            else
                listener.onDataError(error);
        }
    }
}
