/*
 * Fetches a users' ranking page by page for a fragment and opens a user's home page from it.
 * Loading runs through the base class's hooks: request asks the community business for a page of
 * users by the tab index and rank type the controller listener reports, and started, loaded and
 * failed pass each outcome on to the UserRankListener. The controller listener has to be set
 * before any load or page opening, since request and openUserHome both read from it.
 */
package com.ralnenix.karaoke.impls.controller.community;

import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.community.IGetUserListResult;
import com.ralnenix.karaoke.interfaces.controller.community.IUserRankFragmentController;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.phone.business.BusinessProvider;

import java.util.ArrayList;

/**
 * Loads a users' ranking (the listener's tab and rank type) through the community business in
 * pages.
 */
public class UserRankController extends TaggedPagesController<IGetUserListResult> implements IUserRankFragmentController {
    /** What the ranking page shows of a load. */
    public interface UserRankListener {
        void onStartLoad();

        void onLoadSuccess(ArrayList<ICommunityUserModel> list, Object tag);

        void onLoadFailed(String strTip);
    }

    private IUserRankFragmentControllerListener controllerListener;
    private UserRankListener userRankListener;

    @Override
    public void setControllerListener(IUserRankFragmentControllerListener listener) {
        this.controllerListener = listener;
    }

    public void setUserRankListener(UserRankListener userRankListener) {
        this.userRankListener = userRankListener;
    }

    @Override
    public void loadData() {
        loadPage(0, "load");
    }

    @Override
    protected void request(int start, IBusinessListener<IGetUserListResult> businessListener, Object tag) {
        // Asks for PAGE_SIZE users from offset start; businessListener and tag are passed on to
        // the community business untouched.
        BusinessProvider.getCommunityBusiness().getUserList(controllerListener.getTabIndex(), start, PAGE_SIZE, controllerListener.getRankType(), businessListener, tag);
    }

    @Override
    protected void started() {
        // The fragment starts the first load before it sets this listener.
        if (userRankListener != null) {
            userRankListener.onStartLoad();
        }
    }

    @Override
    protected void loaded(IGetUserListResult result, Object tag) {
        // Only the user list of the result reaches the page, together with the tag the hook was
        // given.
        userRankListener.onLoadSuccess(result.getUsers(), tag);
    }

    @Override
    protected void failed(String message) {
        userRankListener.onLoadFailed(message);
    }

    /** "wo" for the user's own page, "ta_pt" for attest 0 and "ta_mx" for attest 1 or 2. */
    @Override
    public void openUserHome(int currentUserId, int userId, int attest, String name) {
        // The checks run in order, so one's own page wins over attest: currentUserId 7 and userId
        // 7 give "wo" even with attest 1, while any other attest, such as 3, leaves from empty.
        String from = "";
        if (currentUserId == userId) {
            from = "wo";
        } else if (attest == 0) {
            from = "ta_pt";
        } else if (attest == 1 || attest == 2) {
            from = "ta_mx";
        }
        controllerListener.getPageSwitcher().showPageWithThreeStrings(userId, name, from, "");
    }
}
