package com.ralnenix.karaoke.impls.business.activity;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.model.CommunityActivityUgcModel;
import com.ralnenix.karaoke.interfaces.business.activity.IActivityGetUgcListResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ICommunityActivityUgcModel;

import java.util.ArrayList;

/**
 * The works taking part in an activity, in "list".
 */
public class ActivityUgcListResult extends BaseBusinessResult implements IActivityGetUgcListResult {

    private final ArrayList<ICommunityActivityUgcModel> ugcs = new ArrayList<ICommunityActivityUgcModel>();

    @Override
    public void parseJson(IJson json) {
        super.parseJson(json);
        for (IJson item : json.getJsonArray("list")) {
            ICommunityActivityUgcModel model = new CommunityActivityUgcModel();
            model.parseJson(item);
            ugcs.add(model);
        }
    }

    @Override
    public ArrayList<ICommunityActivityUgcModel> getUgcs() {
        return ugcs;
    }
}
