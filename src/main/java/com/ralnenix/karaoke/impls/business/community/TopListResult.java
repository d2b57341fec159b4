package com.ralnenix.karaoke.impls.business.community;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.model.RankHomeModel;
import com.ralnenix.karaoke.interfaces.business.community.IGetRankHomeListResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IRankHomeModel;

import java.util.ArrayList;

/**
 * The rankings in "list".
 */
public class TopListResult extends BaseBusinessResult implements IGetRankHomeListResult {

    private final ArrayList<IRankHomeModel> ranks = new ArrayList<IRankHomeModel>();

    @Override
    public void parseJson(IJson json) {
        super.parseJson(json);
        for (IJson item : json.getJsonArray("list")) {
            IRankHomeModel model = new RankHomeModel();
            model.parseJson(item);
            ranks.add(model);
        }
    }

    @Override
    public ArrayList<IRankHomeModel> getRanks() {
        return ranks;
    }
}
