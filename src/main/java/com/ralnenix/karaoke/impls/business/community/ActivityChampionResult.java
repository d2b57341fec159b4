package com.ralnenix.karaoke.impls.business.community;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.model.ActivityChampionModel;
import com.ralnenix.karaoke.interfaces.business.community.IGetActivityChampionListResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IActivityChampionModel;

import java.util.ArrayList;

/**
 * The activity champions in "list".
 */
public class ActivityChampionResult extends BaseBusinessResult implements IGetActivityChampionListResult {

    private final ArrayList<IActivityChampionModel> champions = new ArrayList<IActivityChampionModel>();

    @Override
    public void parseJson(IJson json) {
        super.parseJson(json);
        for (IJson item : json.getJsonArray("list")) {
            IActivityChampionModel model = new ActivityChampionModel();
            model.parseJson(item);
            champions.add(model);
        }
    }

    @Override
    public ArrayList<IActivityChampionModel> getChampions() {
        return champions;
    }
}
