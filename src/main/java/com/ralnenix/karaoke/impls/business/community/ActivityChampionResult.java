/*
 * Parses the activity-champion reply: the inherited parse reads the envelope and builds one
 * ActivityChampionModel per "list" entry, which getChampions returns.
 */
package com.ralnenix.karaoke.impls.business.community;

import com.ralnenix.karaoke.impls.business.base.ModelListResult;
import com.ralnenix.karaoke.impls.model.ActivityChampionModel;
import com.ralnenix.karaoke.interfaces.business.community.IGetActivityChampionListResult;
import com.ralnenix.karaoke.interfaces.model.IActivityChampionModel;

import java.util.ArrayList;

/**
 * The activity champions in "list".
 */
public class ActivityChampionResult extends ModelListResult<IActivityChampionModel> implements IGetActivityChampionListResult {

    public ActivityChampionResult() {
        super(ActivityChampionModel.class);
    }

    @Override
    public ArrayList<IActivityChampionModel> getChampions() {
        // Same list object on every call; a second parse appends to it rather than replacing it.
        return list;
    }
}
