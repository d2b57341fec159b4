/*
 * Contract for loading Weibo friends page by page. The listener receives each batch as a list of
 * WeiboModel and a separate load-finished signal.
 */
package com.ralnenix.karaoke.interfaces.controller;

import com.ralnenix.karaoke.impls.model.WeiboModel;

import java.util.ArrayList;

public interface IInviteWeiboFriendController extends IBaseController {

    interface  InviteWeiboFriendListener {
        void onLoadFinished();
        void showFriends(ArrayList<WeiboModel> lists);
    }

    void setListener(InviteWeiboFriendListener listener);

    void loadWeiboFriends(int page);

}
