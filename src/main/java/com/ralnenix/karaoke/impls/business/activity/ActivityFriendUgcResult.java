package com.ralnenix.karaoke.impls.business.activity;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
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
public class ActivityFriendUgcResult extends BaseBusinessResult implements IActivityFriendUgcResult {

    private final ICommunityActivityModel activity = new CommunityActivityModel();
    private final ArrayList<ICommunityUgcModel> ugcList = new ArrayList<ICommunityUgcModel>();

    @Override
    public void parseJson(IJson json) {
        super.parseJson(json);
        IJson activityJson = json.getJson("activity");
        if (activityJson != null) {
            activity.parseJson(activityJson);
        }
        for (IJson item : json.getJsonArray("list")) {
            ICommunityUgcModel model = new CommunityUgcModel();
            model.parseJson(item);
            ugcList.add(model);
        }
    }

    @Override
    public ICommunityActivityModel getActivity() {
        return activity;
    }

    @Override
    public ArrayList<ICommunityUgcModel> getUgcList() {
        return ugcList;
    }
}
