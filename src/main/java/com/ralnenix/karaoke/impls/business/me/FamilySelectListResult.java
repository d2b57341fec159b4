/*
 * Turns each entry of a response's "list" array into a family info model and appends it to a list
 * created with the instance. getFamilyList returns that list, which stays empty when no array is
 * present.
 */
package com.ralnenix.karaoke.impls.business.me;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.model.FamilyAllInfoModel;
import com.ralnenix.karaoke.interfaces.business.me.IGetFamilySelectListResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IFamilyAllInfoModel;

import java.util.ArrayList;

public class FamilySelectListResult extends BaseBusinessResult implements
        IGetFamilySelectListResult {
    ArrayList<IFamilyAllInfoModel> familySelectList = new ArrayList<IFamilyAllInfoModel>();

    @Override
    public ArrayList<IFamilyAllInfoModel> getFamilyList() {
        return familySelectList;
    }


    @Override
    public void parseJson(IJson ijson) {
        super.parseJson(ijson);
        IJson[] items = ijson.getJsonArray("list");
        // Returns early when "list" is missing, leaving the list as it was; the base fields from
        // super.parseJson have already been read by then.
        if (items == null)
            return;
        // Entries are appended in array order, so a second parse on the same instance adds to the
        // earlier entries rather than replacing them.
        for (IJson item : items) {
            IFamilyAllInfoModel familyInfoModel = new FamilyAllInfoModel();
            familyInfoModel.parseJson(item);
            familySelectList.add(familyInfoModel);
        }

    }

}
