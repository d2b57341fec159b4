/*
 * Lists the selectable friends as UserInfoModel objects, the same type the followed-friend search
 * returns, in one ArrayList.
 */
package com.ralnenix.karaoke.interfaces.business.live;

import com.ralnenix.karaoke.impls.model.UserInfoModel;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;

import java.util.ArrayList;

/**
 * Friends to select from.
 */
public interface ISelectFriendsResult extends IBaseBusinessResult {

    ArrayList<UserInfoModel> getFriendsList();
}
