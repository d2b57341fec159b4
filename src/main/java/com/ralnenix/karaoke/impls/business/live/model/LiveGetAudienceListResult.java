/*
 * Converts each element of the list array into a factory-made live user model and appends it, in
 * array order, to the list that getList returns.
 */
package com.ralnenix.karaoke.impls.business.live.model;

import com.ralnenix.karaoke.core.factory.ModelFactory;
import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.live.ILiveGetAudienceListResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ILiveUserModel;

import java.util.ArrayList;

public class LiveGetAudienceListResult extends BaseBusinessResult implements ILiveGetAudienceListResult {
    ArrayList<ILiveUserModel> list = new ArrayList<ILiveUserModel>();

    public ArrayList<ILiveUserModel> getList() {
        return list;
    }

    @Override
    public void parseJson(IJson json) {
        super.parseJson(json);
        IJson[] vec = json.getJsonArray("list");
        for (int i = 0; i < vec.length; i++) {
            // A new model comes from ModelFactory for every element, and each parse appends to the
            // existing list rather than replacing it.
            ILiveUserModel model = ModelFactory.getInstance().createLiveUserModel();
            model.parseJson(vec[i]);
            list.add(model);
        }
    }
}
