/*
 * Result type that getUserHomePage delivers: one IUserHomePageModel plus two IWorksListModel
 * lists, from getWorks and getLikedWorks.
 */
package com.ralnenix.karaoke.interfaces.business.community;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.user.ISignInResult;
import com.ralnenix.karaoke.interfaces.model.IUserHomePageModel;
import com.ralnenix.karaoke.interfaces.model.IWorksListModel;

import java.util.ArrayList;

/**
 * Because it also extends ISignInResult, this result can be passed wherever a sign-in result is
 * expected.
 */
public interface IGetUserHomePageResult  extends IBaseBusinessResult,ISignInResult{
    public IUserHomePageModel getPageInfo();

    public ArrayList<IWorksListModel> getWorks();

    public ArrayList<IWorksListModel> getLikedWorks();
}
