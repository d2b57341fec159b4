package com.ralnenix.karaoke.impls.business.activity;

import com.ralnenix.karaoke.impls.business.base.ModelListResult;
import com.ralnenix.karaoke.impls.model.CommunityActivityUgcVoteModel;
import com.ralnenix.karaoke.interfaces.business.activity.IActivityGetUgcListResult;
import com.ralnenix.karaoke.interfaces.model.ICommunityActivityUgcModel;

import java.util.ArrayList;

/**
 * The works taking part in an activity, in "list", each with its votes (the page votes on them).
 */
public class ActivityUgcListResult extends ModelListResult<ICommunityActivityUgcModel> implements IActivityGetUgcListResult {

    public ActivityUgcListResult() {
        super(CommunityActivityUgcVoteModel.class);
    }

    @Override
    public ArrayList<ICommunityActivityUgcModel> getUgcs() {
        return list;
    }
}
