/*
 * Result of a user search, listing the matches as community user models, the same model type the
 * blacklist result uses.
 */
package com.ralnenix.karaoke.interfaces.business.me;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;

import java.util.ArrayList;

public interface IGetSearchUserResult extends IBaseBusinessResult {
    ArrayList<ICommunityUserModel> getUserList();
}
