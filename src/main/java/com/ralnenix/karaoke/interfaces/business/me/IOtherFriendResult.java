/*
 * Result holding another user's friend list as other-friend models, returned through a mutable
 * ArrayList.
 */
package com.ralnenix.karaoke.interfaces.business.me;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.model.IOtherFriendModel;

import java.util.ArrayList;

public interface IOtherFriendResult extends IBaseBusinessResult {
    ArrayList<IOtherFriendModel> getFriendList();

}
