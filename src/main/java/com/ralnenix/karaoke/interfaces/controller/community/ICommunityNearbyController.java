package com.ralnenix.karaoke.interfaces.controller.community;

import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.model.ICommunityNearbyModel;
import com.ralnenix.karaoke.interfaces.model.IUserInfoModel;

import java.util.ArrayList;

/**
 * The nearby people page: users near the point the page's listener gives, with a gender filter.
 */
public interface ICommunityNearbyController {

    void setListener(ICommunityNearbyControllerlistener listener);

    /** The first page. */
    void loadData();

    /** The first page again, replacing the list. */
    void refreshList();

    /** The page after the given number of users, added to the list. */
    void loadMore(int start);

    /** 3 all, 1 men, 2 women; the list is loaded again. */
    void setGenderFilter(int gender);

    void onBack();

    /** The title bar's more button: the gender choice. */
    void onMoreClick();

    void openUserPage(IUserInfoModel user);

    interface ICommunityNearbyControllerlistener {
        void onLoadStart();

        /** requestType 0 for a page to add, else the list anew. */
        void onDataLoaded(int requestType, ArrayList<ICommunityNearbyModel> dataList);

        void onLoadError(String message);

        void onLoadFinish();

        String getCityCode();

        double getLatitude();

        double getLongitude();

        IPageSwitcher getPageSwitcher();

        void showRangeDialog();
    }
}
