package com.ralnenix.karaoke.impls.business.family;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.model.FamilyModel;
import com.ralnenix.karaoke.interfaces.business.family.IFamilyGetTopListResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IFamilyModel;

import java.util.ArrayList;

/**
 * Families in "list": the ones a search found, or the family ranking.
 */
public class SearchGroupResult extends BaseBusinessResult implements IFamilyGetTopListResult {

    private final ArrayList<IFamilyModel> families = new ArrayList<IFamilyModel>();

    @Override
    public void parseJson(IJson json) {
        super.parseJson(json);
        for (IJson item : json.getJsonArray("list")) {
            IFamilyModel model = new FamilyModel();
            model.parseJson(item);
            families.add(model);
        }
    }

    @Override
    public ArrayList<IFamilyModel> getFamilies() {
        return families;
    }
}
