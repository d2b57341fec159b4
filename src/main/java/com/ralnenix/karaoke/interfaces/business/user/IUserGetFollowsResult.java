/*
 * Returns the followed users in one ArrayList of community-user models, matching the fan list's
 * model type.
 */
package com.ralnenix.karaoke.interfaces.business.user;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;

import java.util.ArrayList;

/**
 * The users followed.
 */
public interface IUserGetFollowsResult extends IBaseBusinessResult {

    ArrayList<ICommunityUserModel> getFollows();
}
