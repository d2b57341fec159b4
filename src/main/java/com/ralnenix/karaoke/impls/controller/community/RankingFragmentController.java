/*
 * Fills the ranking page with works one page at a time. TaggedPagesController builds the business
 * listener and calls request, then routes its start, answer and failure to started, loaded and
 * failed, which hand them to the DataCallback. setListener and setDataCallback must come first,
 * since both references are used without null checks.
 */
package com.ralnenix.karaoke.impls.controller.community;

import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.community.IGetCommunityRankListResult;
import com.ralnenix.karaoke.interfaces.controller.community.IRankingFragmentController;
import com.ralnenix.karaoke.interfaces.model.ICommunityUgcModel;
import com.ralnenix.karaoke.phone.business.BusinessProvider;

import java.util.ArrayList;

/**
 * Loads the works of the listener's ranking through the community business in pages.
 */
public class RankingFragmentController extends TaggedPagesController<IGetCommunityRankListResult> implements IRankingFragmentController {
    /** What the ranking page shows of a load. */
    public interface DataCallback {
        void onLoadStart();

        void onDataLoaded(ArrayList<ICommunityUgcModel> modelList, Object tag);

        void onError(String msg);
    }

    private IRankingFragmentControllerListener listener;
    private DataCallback dataCallback;

    @Override
    public void setListener(IRankingFragmentControllerListener listener) {
        this.listener = listener;
    }

    public void setDataCallback(DataCallback dataCallback) {
        this.dataCallback = dataCallback;
    }

    @Override
    public void loadFirstPage() {
        // The first load goes out with the tag "load"; refresh and loadMore come from the base
        // class with "refresh" and "more".
        loadPage(0, "load");
    }

    @Override
    protected void request(int start, IBusinessListener<IGetCommunityRankListResult> businessListener, Object tag) {
        // The rank id is read from the listener on every request, so first, refreshed and further
        // pages all ask for the current rank; the page size is the base class's 20, and the tag
        // goes through unchanged.
        BusinessProvider.getCommunityBusiness().getCommunityRankList(listener.getRankId(), start, PAGE_SIZE, 0, businessListener, tag);
    }

    @Override
    protected void started() {
        dataCallback.onLoadStart();
    }

    @Override
    protected void loaded(IGetCommunityRankListResult result, Object tag) {
        dataCallback.onDataLoaded(result.getUgcs(), tag);
    }

    @Override
    protected void failed(String message) {
        dataCallback.onError(message);
    }

    @Override
    public void openItem(ArrayList<ICommunityUgcModel> list, int index, int pageType) {
        listener.getPageSwitcher().showPageListRange(list, index, pageType);
    }
}
