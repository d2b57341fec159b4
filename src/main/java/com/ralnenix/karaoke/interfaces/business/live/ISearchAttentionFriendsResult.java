/*
 * Returns the search matches as UserInfoModel objects from the impls model package, in one
 * ArrayList beside the base result.
 */
package com.ralnenix.karaoke.interfaces.business.live;

import com.ralnenix.karaoke.impls.model.UserInfoModel;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;

import java.util.ArrayList;

/**
 * Friends found among the followed users.
 */
public interface ISearchAttentionFriendsResult extends IBaseBusinessResult {

    ArrayList<UserInfoModel> getSearchList();
}
