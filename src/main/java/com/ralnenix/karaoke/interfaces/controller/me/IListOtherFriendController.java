/*
 * Nests one callback that delivers a loaded list of other-friend models; the controller itself
 * adds no members.
 */
package com.ralnenix.karaoke.interfaces.controller.me;

import com.ralnenix.karaoke.interfaces.controller.IBaseController;
import com.ralnenix.karaoke.interfaces.model.IOtherFriendModel;

import java.util.ArrayList;

public interface IListOtherFriendController extends IBaseController {
    public  interface ListOtherFriendListener{
        void onFriendsLoaded(ArrayList<IOtherFriendModel> models);
    }
}
