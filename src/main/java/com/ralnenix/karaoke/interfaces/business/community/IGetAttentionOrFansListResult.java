/*
 * Shared result type of getFansList, findFans and getAttentionList. All three deliver their users
 * as ICommunityUserModel items.
 */
package com.ralnenix.karaoke.interfaces.business.community;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;

import java.util.ArrayList;

public interface IGetAttentionOrFansListResult extends IBaseBusinessResult {

    public ArrayList<ICommunityUserModel> getUsers();

}
