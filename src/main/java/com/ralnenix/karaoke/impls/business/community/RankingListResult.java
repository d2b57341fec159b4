/*
 * Wraps a ranking reply. Its entries are built as CommunityUgcModel, the class ModelListResult
 * receives in the constructor.
 */
package com.ralnenix.karaoke.impls.business.community;

import com.ralnenix.karaoke.impls.business.base.ModelListResult;
import com.ralnenix.karaoke.impls.model.CommunityUgcModel;
import com.ralnenix.karaoke.interfaces.business.community.IGetCommunityRankListResult;
import com.ralnenix.karaoke.interfaces.model.ICommunityUgcModel;

import java.util.ArrayList;

/**
 * The ranked works in "list".
 */
public class RankingListResult extends ModelListResult<ICommunityUgcModel> implements IGetCommunityRankListResult {

    public RankingListResult() {
        super(CommunityUgcModel.class);
    }

    @Override
    public ArrayList<ICommunityUgcModel> getUgcs() {
        return list;
    }
}
