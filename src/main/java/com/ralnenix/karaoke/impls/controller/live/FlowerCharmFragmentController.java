package com.ralnenix.karaoke.impls.controller.live;

import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.rank.ILiveRankAllResult;
import com.ralnenix.karaoke.interfaces.controller.live.IFlowerCharmFragmentController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.phone.business.BusinessProvider;

/**
 * Loads a live room's flower or charm ranking page by page. The fragment answers the ranking type
 * through getPageSize, the room through getTotalCount and the rows it holds through getPageIndex;
 * init loads the first page again (tag "refresh"), load the next one (tag "loadMore").
 */
public class FlowerCharmFragmentController implements IFlowerCharmFragmentController {
    private static final int PAGE_ROWS = 20;
    private IFlowerCharmFragmentAllListener listener;
    private boolean released;

    @Override
    public void setAllListener(IFlowerCharmFragmentAllListener listener) {
        this.listener = listener;
    }

    @Override
    public void load() {
        request(listener.getPageIndex(), "loadMore");
    }

    private void request(int start, String tag) {
        BusinessProvider.getTopRankBusiness().getLiveRankAll(listener.getPageSize(), listener.getTotalCount(),
                start, PAGE_ROWS, new IBusinessListener<ILiveRankAllResult>() {
                    @Override
                    public void onLoading(Object tag) {
                    }

                    @Override
                    public void onLoadComplete(ILiveRankAllResult result, Object tag) {
                        if (!released) {
                            listener.onRankListLoaded(result.getRankList(), tag);
                        }
                    }

                    @Override
                    public void onLoadFailed(IDataSourceError error, Object tag) {
                        if (!released) {
                            listener.onError(error);
                        }
                    }
                }, tag);
    }

    @Override
    public void init() {
        request(0, "refresh");
    }

    @Override
    public void release() {
        released = true;
    }
}
