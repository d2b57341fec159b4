/*
 * Parses one page of on-screen comment entries from the reply's "list" array into CommunityDmModel
 * objects, appended in reply order.
 */
package com.ralnenix.karaoke.impls.business.ugc;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.model.CommunityDmModel;
import com.ralnenix.karaoke.interfaces.business.ugc.IUgcGetDmListResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ICommunityDmModel;

import java.util.ArrayList;

public class UgcDmListResult extends BaseBusinessResult implements IUgcGetDmListResult {

    ArrayList<ICommunityDmModel> list = new ArrayList<ICommunityDmModel>();

    @Override
    public ArrayList<ICommunityDmModel> getDmList() {
        return list;
    }


    @Override
    public void parseJson(IJson data) {
        // A null reply returns before the base class parses anything, which leaves an empty list.
        if (data == null) return;

        super.parseJson(data);

        // A missing, null or empty "list" also leaves the list empty.
        if (data.has("list")) {
            IJson[] jsonArray = data.getJsonArray("list");
            if (jsonArray != null && jsonArray.length > 0) {
                for (int i = 0; i < jsonArray.length; i++) {
                    IJson dmInfo = jsonArray[i];
                    ICommunityDmModel model = new CommunityDmModel();
                    model.parseJson(dmInfo);
                    list.add(model);
                }
            }
        }
    }
}
