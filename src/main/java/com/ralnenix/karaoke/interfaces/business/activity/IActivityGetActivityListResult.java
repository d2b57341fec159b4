/*
 * Result shared by getMyActivities, getActivityList, getJoinedActivities and searchActivities,
 * each of which delivers its list of activity models through it.
 */
package com.ralnenix.karaoke.interfaces.business.activity;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.model.ICommunityActivityModel;

import java.util.ArrayList;

public interface IActivityGetActivityListResult extends IBaseBusinessResult {
    ArrayList<ICommunityActivityModel> getActivities();
}
