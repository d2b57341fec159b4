package com.ralnenix.karaoke.impls.controller.me;

import java.util.ArrayList;

import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.impls.business.me.OtherFriendResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.controller.me.IListOtherFriendController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.json.IJson;

/**
 * Finds which of the user's friends on a third-party platform (type 2 Sina Weibo, 3 the other)
 * have an account here. A failed search reports an empty list.
 */
public class ListOtherFriendController implements IListOtherFriendController {

    private ListOtherFriendListener listener;

    @Override
    public void init() {
    }

    @Override
    public void release() {
        listener = null;
    }

    public void setListener(ListOtherFriendListener listener) {
        this.listener = listener;
    }

    /** friends: a JSON array of the platform's friends, as the screen builds it. */
    public void loadThirdPartyFriends(int type, String friends) {
        KaraokeFactory.getInstance().getBusinessFactory().getUserBusiness().findFriend(new IBusinessListener<IJson>() {
            @Override
            public void onLoading(Object tag) {
            }

            @Override
            public void onLoadComplete(IJson json, Object tag) {
                OtherFriendResult result = new OtherFriendResult();
                result.parseJson(json);
                if (listener != null) {
                    listener.onFriendsLoaded(result.getFriendList());
                }
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {
                if (listener != null) {
                    listener.onFriendsLoaded(new ArrayList<>());
                }
            }
        }, type, friends, null);
    }
}
