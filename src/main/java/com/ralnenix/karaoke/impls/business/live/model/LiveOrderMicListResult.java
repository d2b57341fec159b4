/*
 * Parses a mic order list held under data.list, hands each element to LiveOrderMicListItem, and
 * keeps only the MicModel it builds, stored as ILiveMicModel.
 */
package com.ralnenix.karaoke.impls.business.live.model;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.model.MicModel;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ILiveMicModel;

import java.util.ArrayList;

public class LiveOrderMicListResult extends BaseBusinessResult {
    public ArrayList<ILiveMicModel> liveOrderMicResultArrayList;

    @Override
    public void parseJson(IJson json) {
        if (json == null) {
            return;
        }
        super.parseJson(json);

        if (json.has("data")) {
            IJson jsondata = json.getJson("data");
            if (jsondata != null) {
                if (jsondata.has("list")) {
                    // The list is created only when data has a "list" key, so the field stays null
                    // for a null input, a missing data object or a missing list. Callers must
                    // check for null, not only for an empty list.
                    liveOrderMicResultArrayList = new ArrayList<ILiveMicModel>();
                    for (IJson item : jsondata.getJsonArray("list")) {

                        LiveOrderMicListItem orderMicListItem = new LiveOrderMicListItem();
                        orderMicListItem.parseJson(item);

                        MicModel micModel = orderMicListItem.micModel;

                        liveOrderMicResultArrayList.add(micModel);
                    }
                }
            }
        }
    }
}
