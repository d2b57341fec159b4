/*
 * Result type that getCommunityUserNearbyList delivers. getNearbyUsers returns the users as
 * ICommunityNearbyModel items.
 */
package com.ralnenix.karaoke.interfaces.business.community;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.model.ICommunityNearbyModel;

import java.util.ArrayList;

public interface IGetCommunityUserNearbyListResult  extends IBaseBusinessResult{


    public ArrayList<ICommunityNearbyModel> getNearbyUsers();
}
