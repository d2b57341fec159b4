/*
 * Wraps a ranking-home reply. The constructor gives ModelListResult the RankHomeModel class for
 * its entries.
 */
package com.ralnenix.karaoke.impls.business.community;

import com.ralnenix.karaoke.impls.business.base.ModelListResult;
import com.ralnenix.karaoke.impls.model.RankHomeModel;
import com.ralnenix.karaoke.interfaces.business.community.IGetRankHomeListResult;
import com.ralnenix.karaoke.interfaces.model.IRankHomeModel;

import java.util.ArrayList;

/**
 * The rankings in "list".
 */
public class TopListResult extends ModelListResult<IRankHomeModel> implements IGetRankHomeListResult {

    public TopListResult() {
        super(RankHomeModel.class);
    }

    @Override
    public ArrayList<IRankHomeModel> getRanks() {
        return list;
    }
}
