/*
 * Holds the user's works from an available-works reply. ActivityBusiness builds it for its
 * availableUgc request and hands it to the listener once parsed.
 */
package com.ralnenix.karaoke.impls.business.activity;

import com.ralnenix.karaoke.impls.business.base.ModelListResult;
import com.ralnenix.karaoke.impls.model.CommunityUgcModel;
import com.ralnenix.karaoke.interfaces.business.activity.IActivityGetAvailableUgcResult;
import com.ralnenix.karaoke.interfaces.model.ICommunityUgcModel;

import java.util.ArrayList;

/**
 * The user's works that can join an activity, in "list".
 */
public class ActivityAvailableUgcResult extends ModelListResult<ICommunityUgcModel> implements IActivityGetAvailableUgcResult {

    public ActivityAvailableUgcResult() {
        super(CommunityUgcModel.class);
    }

    @Override
    public ArrayList<ICommunityUgcModel> getUgcs() {
        // Returns the inherited list itself, not a copy, so a caller's edits show in this result.
        return list;
    }
}
