/*
 * Result holding the blacklist, with each blocked user given as a community user model in an
 * ArrayList.
 */
package com.ralnenix.karaoke.interfaces.business.me;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;

import java.util.ArrayList;

public interface IGetBlackResult extends IBaseBusinessResult {
    ArrayList<ICommunityUserModel> getBlackList();
}
