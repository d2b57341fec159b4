/*
 * Parses the list of suggested gift amounts into GiftNumTipsModel objects that getTips returns.
 */
package com.ralnenix.karaoke.impls.business.gift;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.model.GiftNumTipsModel;
import com.ralnenix.karaoke.interfaces.business.gift.IGiftNumTipsResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IGiftNumTipsModel;

import java.util.ArrayList;

public class GiftNumTipsResult extends BaseBusinessResult implements IGiftNumTipsResult {

    ArrayList<IGiftNumTipsModel> models = new ArrayList<IGiftNumTipsModel>();

    @Override
    public ArrayList<IGiftNumTipsModel> getTips() {
        return models;
    }

    @Override
    public void parseJson(IJson json) {
        // A null json leaves the list empty and skips even the base fields.
        if (json == null) {
            return;
        }
        super.parseJson(json);
        if (json.has("list")) {
            IJson[] jsonList = json.getJsonArray("list");
            if (jsonList != null && jsonList.length > 0) {
                // Walks the array from the last index down, so tips are stored in reverse; for a
                // list [1, 10, 99] getTips yields 99, 10, 1. Entries are appended, so parsing
                // twice adds to the earlier ones.
                for (int i = jsonList.length - 1; i >= 0; i--) {
                    IGiftNumTipsModel model = new GiftNumTipsModel();
                    model.parseJson(jsonList[i]);
                    models.add(model);
                }
            }
        }
    }

}
