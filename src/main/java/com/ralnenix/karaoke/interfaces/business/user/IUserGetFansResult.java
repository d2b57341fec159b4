/*
 * Returns a user's fans in one ArrayList of community-user models, the same model type the follows
 * list uses.
 */
package com.ralnenix.karaoke.interfaces.business.user;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;

import java.util.ArrayList;

/**
 * A user's fans.
 */
public interface IUserGetFansResult extends IBaseBusinessResult {

    ArrayList<ICommunityUserModel> getFans();
}
