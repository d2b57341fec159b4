/*
 * Holds the activities of a list reply. ActivityBusiness uses it for all four activity-list calls:
 * my, joined, searched and paged lists.
 */
package com.ralnenix.karaoke.impls.business.activity;

import com.ralnenix.karaoke.impls.business.base.ModelListResult;
import com.ralnenix.karaoke.impls.model.CommunityActivityModel;
import com.ralnenix.karaoke.interfaces.business.activity.IActivityGetActivityListResult;
import com.ralnenix.karaoke.interfaces.model.ICommunityActivityModel;

import java.util.ArrayList;

/**
 * The activities in "list".
 */
public class ActivityListResult extends ModelListResult<ICommunityActivityModel> implements IActivityGetActivityListResult {

    public ActivityListResult() {
        super(CommunityActivityModel.class);
    }

    @Override
    public ArrayList<ICommunityActivityModel> getActivities() {
        // The inherited list itself is returned, so a caller's changes alter this result.
        return list;
    }
}
