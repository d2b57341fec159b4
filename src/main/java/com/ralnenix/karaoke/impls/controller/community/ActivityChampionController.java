package com.ralnenix.karaoke.impls.controller.community;

import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.community.IGetActivityChampionListResult;
import com.ralnenix.karaoke.interfaces.controller.community.IActivityChampionController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.phone.business.BusinessProvider;

/**
 * Loads the activity champions through the community business, 20 entries a page.
 */
public class ActivityChampionController implements IActivityChampionController {
    private static final int PAGE_SIZE = 20;

    private IActivityChampionControllerlistener listener;

    @Override
    public void setListener(IActivityChampionControllerlistener listener) {
        this.listener = listener;
    }

    @Override
    public void load() {
        loadPage(0, 1);
    }

    @Override
    public void refresh() {
        loadPage(0, 1);
    }

    @Override
    public void loadMore(int start) {
        loadPage(start, 0);
    }

    /** type is handed on to onDataLoaded: 0 appends, 1 replaces. */
    private void loadPage(int start, final int type) {
        BusinessProvider.getCommunityBusiness().getActivityChampionList(0, start, PAGE_SIZE, 0, new IBusinessListener<IGetActivityChampionListResult>() {
            @Override
            public void onLoading(Object tag) {
                listener.onLoadStart();
            }

            @Override
            public void onLoadComplete(IGetActivityChampionListResult result, Object tag) {
                listener.onDataLoaded(type, result.getChampions());
                listener.onLoadEnd();
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {
                listener.onError(error.getErrorMessage());
                listener.onLoadEnd();
            }
        }, null);
    }

    @Override
    public void back() {
        listener.getPageSwitcher().goBack();
    }

    @Override
    public void openUserHome(int userId, String name, String from) {
        listener.getPageSwitcher().showPageWithThreeStrings(userId, name, from, "");
    }

    @Override
    public void openActivity(int id, String name, int activityType, int showType, int type) {
        listener.getPageSwitcher().showPageIdStrRange3(id, name, activityType, showType, type);
    }
}
