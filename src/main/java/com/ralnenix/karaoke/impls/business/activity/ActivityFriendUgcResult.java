/*
 * Parses a friend-works reply into the inherited works list plus one activity model.
 * ActivityBusiness builds it for getFriendUgc. The two parts are read independently from the same
 * reply.
 */
package com.ralnenix.karaoke.impls.business.activity;

import com.ralnenix.karaoke.impls.business.base.ModelListResult;
import com.ralnenix.karaoke.impls.model.CommunityActivityModel;
import com.ralnenix.karaoke.impls.model.CommunityUgcModel;
import com.ralnenix.karaoke.interfaces.business.activity.IActivityFriendUgcResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ICommunityActivityModel;
import com.ralnenix.karaoke.interfaces.model.ICommunityUgcModel;

import java.util.ArrayList;

/**
 * A friend's works in an activity: the activity in "activity" and the works in "list".
 */
public class ActivityFriendUgcResult extends ModelListResult<ICommunityUgcModel> implements IActivityFriendUgcResult {

    /**
     * Created with the result, so getActivity never returns null.
     */
    private final ICommunityActivityModel activity = new CommunityActivityModel();

    public ActivityFriendUgcResult() {
        super(CommunityUgcModel.class);
    }

    @Override
    public void parseJson(IJson json) {
        super.parseJson(json);
        IJson activityJson = json.getJson("activity");
        // With no "activity" object in the reply, the model is left as constructed instead of
        // being handed null.
        if (activityJson != null) {
            activity.parseJson(activityJson);
        }
    }

    @Override
    public ICommunityActivityModel getActivity() {
        return activity;
    }

    @Override
    public ArrayList<ICommunityUgcModel> getUgcList() {
        // Returns the inherited list itself, not a copy.
        return list;
    }
}
