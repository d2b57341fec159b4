/*
 * Parses one user's gift list for a UGC from the reply's "list" array into UgcVipModel objects,
 * appended in reply order after the base fields are filled.
 */
package com.ralnenix.karaoke.impls.business.ugc;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.model.UgcVipModel;
import com.ralnenix.karaoke.interfaces.business.ugc.IUgcGetGiftByUserResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IUgcVipModel;

import java.util.ArrayList;

public class UgcGiftByUserResult extends BaseBusinessResult implements IUgcGetGiftByUserResult {

    ArrayList<IUgcVipModel> list = new ArrayList<IUgcVipModel>();

    @Override
    public ArrayList<IUgcVipModel> getGifts() {
        return list;
    }


    @Override
    public void parseJson(IJson data) {
        super.parseJson(data);

        // A missing, null or empty "list" leaves the list empty, so getGifts never returns null.
        if (data.has("list")) {
            IJson[] jsonArray = data.getJsonArray("list");
            if (jsonArray != null && jsonArray.length > 0) {
                for (int i = 0; i < jsonArray.length; i++) {
                    IJson json = jsonArray[i];
                    IUgcVipModel model = new UgcVipModel();
                    model.parseJson(json);
                    list.add(model);
                }
            }
        }
    }
}
