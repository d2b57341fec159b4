/*
 * Result type that getUserList delivers. The users arrive as ICommunityUserModel items, the model
 * the fans lists also use.
 */
package com.ralnenix.karaoke.interfaces.business.community;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;

import java.util.ArrayList;

public interface IGetUserListResult extends IBaseBusinessResult{

    ArrayList<ICommunityUserModel> getUsers();
}
