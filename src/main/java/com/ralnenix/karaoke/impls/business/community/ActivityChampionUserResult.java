/*
 * Parses the champion-works reply: the inherited parse reads the envelope and builds one
 * CommunityChampionUgcModel per "list" entry, which getChampionUgcs returns.
 */
package com.ralnenix.karaoke.impls.business.community;

import com.ralnenix.karaoke.impls.business.base.ModelListResult;
import com.ralnenix.karaoke.impls.model.CommunityChampionUgcModel;
import com.ralnenix.karaoke.interfaces.business.community.IGetCommunityChampionListResult;
import com.ralnenix.karaoke.interfaces.model.ICommunityChampionUgcModel;

import java.util.ArrayList;

/**
 * The champion works in "list".
 */
public class ActivityChampionUserResult extends ModelListResult<ICommunityChampionUgcModel> implements IGetCommunityChampionListResult {

    public ActivityChampionUserResult() {
        super(CommunityChampionUgcModel.class);
    }

    @Override
    public ArrayList<ICommunityChampionUgcModel> getChampionUgcs() {
        // Returns the shared inherited list, so a caller's edits change this result too.
        return list;
    }
}
