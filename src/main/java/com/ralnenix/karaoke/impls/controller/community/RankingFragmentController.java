package com.ralnenix.karaoke.impls.controller.community;

import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.community.IGetCommunityRankListResult;
import com.ralnenix.karaoke.interfaces.controller.community.IRankingFragmentController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.ICommunityUgcModel;
import com.ralnenix.karaoke.phone.business.BusinessProvider;

import java.util.ArrayList;

/**
 * Loads the works of the listener's ranking through the community business, 20 a page. A first
 * page goes out with the tag "first", which replaces the rows; a further page with "load", which
 * is appended.
 */
public class RankingFragmentController implements IRankingFragmentController {
    private static final int PAGE_SIZE = 20;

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
        loadPage(0, "first");
    }

    @Override
    public void refresh() {
        loadPage(0, "first");
    }

    @Override
    public void loadMore(int start) {
        loadPage(start, "load");
    }

    private void loadPage(int start, String tag) {
        BusinessProvider.getCommunityBusiness().getCommunityRankList(listener.getRankId(), start, PAGE_SIZE, 0, new IBusinessListener<IGetCommunityRankListResult>() {
            @Override
            public void onLoading(Object tag) {
                dataCallback.onLoadStart();
            }

            @Override
            public void onLoadComplete(IGetCommunityRankListResult result, Object tag) {
                dataCallback.onDataLoaded(result.getUgcs(), tag);
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {
                dataCallback.onError(error.getErrorMessage());
            }
        }, tag);
    }

    @Override
    public void openItem(ArrayList<ICommunityUgcModel> list, int index, int pageType) {
        listener.getPageSwitcher().showPageListRange(list, index, pageType);
    }
}
