/*
 * Result type that getShieldUserList delivers. getShieldedUsers returns the users as
 * ICommunityUserModel items.
 */
package com.ralnenix.karaoke.interfaces.business.community;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;

import java.util.ArrayList;

public interface IGetShieldUserResult  extends IBaseBusinessResult{
    ArrayList<ICommunityUserModel> getShieldedUsers();
}
