package com.ralnenix.karaoke.impls.business.community;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.model.CommunityUgcModel;
import com.ralnenix.karaoke.interfaces.business.community.IGetCommunityRankListResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ICommunityUgcModel;

import java.util.ArrayList;

/**
 * The ranked works in "list".
 */
public class RankingListResult extends BaseBusinessResult implements IGetCommunityRankListResult {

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
