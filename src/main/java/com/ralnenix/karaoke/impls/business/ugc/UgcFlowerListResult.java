/*
 * Parses a page of flower gifts from the reply's "list" array into UgcFlowerModel objects,
 * appended in reply order after the base fields are filled.
 */
package com.ralnenix.karaoke.impls.business.ugc;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.model.UgcFlowerModel;
import com.ralnenix.karaoke.interfaces.business.ugc.IUgcGetFlowerListResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IUgcFlowerModel;

import java.util.ArrayList;

public class UgcFlowerListResult extends BaseBusinessResult implements IUgcGetFlowerListResult {
    ArrayList<IUgcFlowerModel> list = new ArrayList<IUgcFlowerModel>();

    @Override
    public ArrayList<IUgcFlowerModel> getFlowers() {
        return list;
    }


    @Override
    public void parseJson(IJson data) {
        super.parseJson(data);
        // Unlike the comment and gift parsers, this reads "list" with no presence or null check
        // before iterating.
        IJson[] jsonArray = data.getJsonArray("list");
        for (IJson json : jsonArray) {
            IUgcFlowerModel model = new UgcFlowerModel();
            model.parseJson(json);
            list.add(model);
        }
    }
}
