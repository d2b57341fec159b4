package com.ralnenix.karaoke.impls.business.activity;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.model.CommunityUgcModel;
import com.ralnenix.karaoke.interfaces.business.activity.IActivityGetAvailableUgcResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ICommunityUgcModel;

import java.util.ArrayList;

/**
 * The user's works that can join an activity, in "list".
 */
public class ActivityAvailableUgcResult extends BaseBusinessResult implements IActivityGetAvailableUgcResult {

    private final ArrayList<ICommunityUgcModel> ugcs = new ArrayList<ICommunityUgcModel>();

    @Override
    public void parseJson(IJson json) {
        super.parseJson(json);
        for (IJson item : json.getJsonArray("list")) {
            ICommunityUgcModel model = new CommunityUgcModel();
            model.parseJson(item);
            ugcs.add(model);
        }
    }

    @Override
    public ArrayList<ICommunityUgcModel> getUgcs() {
        return ugcs;
    }
}
