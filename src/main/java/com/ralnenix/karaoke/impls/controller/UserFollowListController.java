/*
 * Loads follow lists and attention search results and passes each batch to a UserFollowListener
 * with a tag supplied by the caller. loadFollows asks the user business for the logged-in user's
 * follows, 20 at a time, and init starts it with page 0 and the tag "load". loadAttention makes a
 * similar request with a size of 20 through the community business. The listener must be set
 * before init, because every callback uses it without a null check.
 */
package com.ralnenix.karaoke.impls.controller;

import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.community.IGetFindAttentionResult;
import com.ralnenix.karaoke.interfaces.business.user.IUserGetFollowsResult;
import com.ralnenix.karaoke.interfaces.controller.IUpdateShieldController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.phone.business.BusinessProvider;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;

import java.util.ArrayList;

public class UserFollowListController implements IUpdateShieldController {

    private UserFollowListener listener;

    /**
     * Holds only the latest loadFollows result; results from loadAttention are not stored here.
     */
    ArrayList<ICommunityUserModel> users;

    @Override
    public void init() {
        loadFollows(0, "load");
    }

    @Override
    public void release() {

    }

    public void setListener(UserFollowListener listener) {
        this.listener = listener;
    }

    public void loadFollows(int page, final String preTag) {
        // The user id is read from the login manager on every call, not cached.
        int userId = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId();
        KaraokeFactory.getInstance().getBusinessFactory().getUserBusiness().getFollows(userId, 1, page, 20, new IBusinessListener() {

            @Override
            public void onLoading(Object tag) {
                listener.onStart();
            }

            @Override
            public void onLoadComplete(Object result, Object tag) {
                onResult((IUserGetFollowsResult) result, tag);
            }

            @Override
            public void onLoadFailed(IDataSourceError result, Object tag) {

                listener.onError(result);
            }

            public void onResult(IUserGetFollowsResult result, Object object) {

                users = result.getFollows();
                // toString is called on the returned tag, so a null tag throws
                // NullPointerException here.
                listener.onUsersLoaded(users, object.toString());

            }
        }, preTag);
    }

    public void loadAttention(String userId, int i, final String tag) {

        // Unlike loadFollows, the user id here is a string; i and the fixed 20 are passed straight
        // to getFindAttentionList.
        BusinessProvider.getCommunityBusiness().getFindAttentionList(userId, i, 20, new IBusinessListener() {

            @Override
            public void onLoading(Object tag) {
                listener.onStart();
            }

            @Override
            public void onLoadComplete(Object result, Object tag) {
                onResult((IGetFindAttentionResult) result, tag);
            }

            @Override
            public void onLoadFailed(IDataSourceError result, Object tag) {

                listener.onError(result);
            }

            public void onResult(IGetFindAttentionResult result, Object object) {

                ArrayList<ICommunityUserModel> foundUsers = result.getFindUsers();
                // As in loadFollows, the tag is converted with toString, but the found users are
                // passed on without being stored in users.
                listener.onUsersLoaded(foundUsers, object.toString());

            }
        }, tag);
    }

    public void goBack() {

        listener.getPageSwitcher().showProfilePage();

    }


    public interface UserFollowListener {
        /**
         * 获取到用户
         */
        void onUsersLoaded(ArrayList<ICommunityUserModel> user, String tag);

        void onError(IDataSourceError error);

        void onStart();

        ActivityPageSwitcher getPageSwitcher();
    }

}
