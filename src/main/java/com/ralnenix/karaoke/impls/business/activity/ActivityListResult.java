package com.ralnenix.karaoke.impls.business.activity;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.model.CommunityActivityModel;
import com.ralnenix.karaoke.interfaces.business.activity.IActivityGetActivityListResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ICommunityActivityModel;

import java.util.ArrayList;

/**
 * The activities in "list".
 */
public class ActivityListResult extends BaseBusinessResult implements IActivityGetActivityListResult {

    private final ArrayList<ICommunityActivityModel> activities = new ArrayList<ICommunityActivityModel>();

    @Override
    public void parseJson(IJson json) {
        super.parseJson(json);
        for (IJson item : json.getJsonArray("list")) {
            ICommunityActivityModel model = new CommunityActivityModel();
            model.parseJson(item);
            activities.add(model);
        }
    }

    @Override
    public ArrayList<ICommunityActivityModel> getActivities() {
        return activities;
    }
}
