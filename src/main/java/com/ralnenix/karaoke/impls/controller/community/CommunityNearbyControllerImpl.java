/*
 * Pages users near a location: each load reads the city code, longitude and latitude from the
 * listener at request time and sends them with the current gender filter. Loading, refreshing and
 * changing the filter all ask for offset 0 as a list page, while loadMore passes the caller's
 * offset; the listener then gets a start call, the users with the type, and a finish call after
 * success or failure.
 */
package com.ralnenix.karaoke.impls.controller.community;

import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.community.IGetCommunityUserNearbyListResult;
import com.ralnenix.karaoke.interfaces.controller.community.ICommunityNearbyController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.IUserInfoModel;
import com.ralnenix.karaoke.phone.business.BusinessProvider;

/**
 * Loads the users near the listener's point through the community business, a page at a time,
 * filtered by the chosen gender.
 */
public class CommunityNearbyControllerImpl implements ICommunityNearbyController {

    private static final int PAGE_SIZE = 20;
    /** The page's request types: 0 a first page, which replaces the list, 1 a further page. */
    private static final int TYPE_LIST = 0;
    /**
     * These values run opposite to the champion lists' base, where 1 replaces and 0 appends, so
     * the two kinds of list must not share a type constant.
     */
    private static final int TYPE_MORE = 1;

    private ICommunityNearbyControllerlistener listener;
    /**
     * The gender filter kept across loads; it starts at 3 and only setGenderFilter replaces it.
     */
    private int gender = 3;

    @Override
    public void setListener(ICommunityNearbyControllerlistener listener) {
        this.listener = listener;
    }

    @Override
    public void loadData() {
        load(0, TYPE_LIST);
    }

    @Override
    public void refreshList() {
        load(0, TYPE_LIST);
    }

    @Override
    public void loadMore(int start) {
        load(start, TYPE_MORE);
    }

    @Override
    public void setGenderFilter(int gender) {
        this.gender = gender;
        // A new filter restarts from offset 0 as a first page, so the rows loaded under the old
        // filter are replaced rather than extended.
        load(0, TYPE_LIST);
    }

    @Override
    public void onBack() {
        listener.getPageSwitcher().back();
    }

    @Override
    public void onMoreClick() {
        listener.showRangeDialog();
    }

    @Override
    public void openUserPage(IUserInfoModel user) {
        listener.getPageSwitcher().showPageWithThreeStrings(user.getId(), user.getNickname(), "ta_pt", "nearby_page");
    }

    private void load(int start, final int requestType) {
        // listener is dereferenced before the request is sent, so it must be set before any load.
        BusinessProvider.getCommunityBusiness().getCommunityUserNearbyList(start, listener.getCityCode(), gender,
                listener.getLongitude(), listener.getLatitude(), PAGE_SIZE,
                new IBusinessListener<IGetCommunityUserNearbyListResult>() {
                    @Override
                    public void onLoading(Object tag) {
                        listener.onLoadStart();
                    }

                    @Override
                    public void onLoadComplete(IGetCommunityUserNearbyListResult result, Object tag) {
                        listener.onDataLoaded(requestType, result.getNearbyUsers());
                        // onLoadFinish follows both success and failure, so the page's loading
                        // state ends either way.
                        listener.onLoadFinish();
                    }

                    @Override
                    public void onLoadFailed(IDataSourceError error, Object tag) {
                        listener.onLoadError(error.getErrorMessage());
                        listener.onLoadFinish();
                    }
                }, null);
    }
}
