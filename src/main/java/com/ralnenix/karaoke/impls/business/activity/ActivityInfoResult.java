/*
 * Parses an activity-info reply into a full activity model, two flags and one list holding two
 * kinds of item. The parent fills the list with the works, and the vote modes are then appended to
 * the same list. Callers of getItems therefore get both kinds together and tell them apart by
 * type.
 */
package com.ralnenix.karaoke.impls.business.activity;

import com.ralnenix.karaoke.impls.business.base.ModelListResult;
import com.ralnenix.karaoke.impls.model.CommunityActivityCompleteModel;
import com.ralnenix.karaoke.impls.model.CommunityActivityUgcModel;
import com.ralnenix.karaoke.impls.model.VoteUgcMode;
import com.ralnenix.karaoke.interfaces.business.activity.IActivityGetInfoResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ICommunityActivityCompleteModel;
import com.ralnenix.karaoke.interfaces.model.IModel;

import java.util.ArrayList;

/**
 * An activity's page: the activity in "activity", whether the user has joined ("isJoin" 1) and
 * collected it ("isCollect" 1), and its works in "list", followed in the items by its vote modes in
 * "vote".
 */
public class ActivityInfoResult extends ModelListResult<IModel> implements IActivityGetInfoResult {

    private final ICommunityActivityCompleteModel activity = new CommunityActivityCompleteModel();
    /**
     * Both flags stay false until parseJson runs.
     */
    private boolean joined;
    private boolean collected;

    public ActivityInfoResult() {
        // The works in "list" are built as CommunityActivityUgcModel; the vote modes get their own
        // class later.
        super(CommunityActivityUgcModel.class);
    }

    @Override
    public void parseJson(IJson json) {
        super.parseJson(json);
        IJson activityJson = json.getJson("activity");
        if (activityJson != null) {
            activity.parseJson(activityJson);
        }
        // Only exactly 1 counts as true, so isJoin 0 or 2 both give false.
        joined = json.getInt("isJoin") == 1;
        collected = json.getInt("isCollect") == 1;
        // This runs after super.parseJson, so the vote modes follow the works in the one list.
        // Moving it earlier would put them before the works.
        parseList(json.getJsonArray("vote"), VoteUgcMode.class, list);
    }

    @Override
    public ICommunityActivityCompleteModel getActivity() {
        return activity;
    }

    @Override
    public boolean isJoined() {
        return joined;
    }

    @Override
    public boolean isCollected() {
        return collected;
    }

    @Override
    public ArrayList<IModel> getItems() {
        return list;
    }
}
