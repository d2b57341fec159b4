/*
 * loadOnlineFriends starts a load. The listener given to setListener hears it through onLoadStart,
 * then onFriendsLoaded with the list and a message, then onLoadEnd.
 */
package com.ralnenix.karaoke.interfaces.controller;

import com.ralnenix.karaoke.interfaces.model.ILiveOnlineFriendsModel;

import java.util.ArrayList;

public interface IOnlineFriendController extends IBaseController {
    void loadOnlineFriends(int position, String online);
    void setListener(OnlineFriendListener listener);

    interface OnlineFriendListener {
        void onFriendsLoaded(ArrayList<ILiveOnlineFriendsModel> friends, String msg);
        void onLoadStart();
        void onLoadEnd();
    }
}
