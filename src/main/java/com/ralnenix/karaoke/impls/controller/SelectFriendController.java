/*
 * Loads pages of a user's follows from the user business and passes the callbacks on to an
 * ISelectFriendControlerListener. init loads page 0 of the logged-in user's list tagged "load".
 * The listener must be set before init, because the callbacks use it without a null check.
 */
package com.ralnenix.karaoke.impls.controller;

import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.user.IUserGetFollowsResult;
import com.ralnenix.karaoke.interfaces.controller.ISelectFriendControler;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;

public class SelectFriendController implements ISelectFriendControler {
    ISelectFriendControler.ISelectFriendControlerListener listener;

    @Override
    public void loadFriendList(int userid, int page, String tag) {

        IBusinessListener<IUserGetFollowsResult> businessListener = new IBusinessListener<IUserGetFollowsResult>() {

            @Override
            public void onLoading(Object o) {
                // The loading callback is reported as onSelectSuccess, carrying the callback
                // object.
                listener.onSelectSuccess(o);
            }

            @Override
            public void onLoadFailed(IDataSourceError iDataSourceError, Object o) {
                listener.onSelectError(iDataSourceError, o);
            }

            @Override
            public void onLoadComplete(IUserGetFollowsResult iUserGetFollowsResult, Object o) {
                listener.onSelectLoaded(iUserGetFollowsResult.getFollows(), o);
            }
        };

        // A fixed 1 is sent after the user id, the page size is fixed at 20, and the tag is passed
        // through as the request tag.
        KaraokeFactory.getInstance().getBusinessFactory().getUserBusiness().getFollows(userid, 1, page, 20, businessListener, tag);
    }

    @Override
    public void setSelectListener(ISelectFriendControlerListener listener) {
        this.listener = listener;
    }

    @Override
    public void init() {
        int userId = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId();
        loadFriendList(userId, 0, "load");
    }

    @Override
    public void release() {

    }
}
