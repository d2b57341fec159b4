package com.ralnenix.karaoke.impls.business.community;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.model.CommunityChampionUgcModel;
import com.ralnenix.karaoke.interfaces.business.community.IGetCommunityChampionListResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ICommunityChampionUgcModel;

import java.util.ArrayList;

/**
 * The champion works in "list".
 */
public class ActivityChampionUserResult extends BaseBusinessResult implements IGetCommunityChampionListResult {

    private final ArrayList<ICommunityChampionUgcModel> championUgcs = new ArrayList<ICommunityChampionUgcModel>();

    @Override
    public void parseJson(IJson json) {
        super.parseJson(json);
        for (IJson item : json.getJsonArray("list")) {
            ICommunityChampionUgcModel model = new CommunityChampionUgcModel();
            model.parseJson(item);
            championUgcs.add(model);
        }
    }

    @Override
    public ArrayList<ICommunityChampionUgcModel> getChampionUgcs() {
        return championUgcs;
    }
}
