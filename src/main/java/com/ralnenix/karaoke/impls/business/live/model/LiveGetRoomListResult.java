/*
 * Turns a JSON response into a list of live room models, each built by the shared model factory
 * and filled from one element of the "list" array.
 */
package com.ralnenix.karaoke.impls.business.live.model;

import com.ralnenix.karaoke.core.factory.ModelFactory;
import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.live.ILiveGetRoomListResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ILiveRoomModel;

import java.util.ArrayList;

public class LiveGetRoomListResult extends BaseBusinessResult implements ILiveGetRoomListResult {

    ArrayList<ILiveRoomModel> list = new ArrayList<ILiveRoomModel>();

    @Override
    public ArrayList<ILiveRoomModel> getList() {
        return list;
    }

    @Override
    public void parseJson(IJson json) {
        super.parseJson(json);
        IJson[] jsonArray = json.getJsonArray("list");

        // Entries are appended and the list is never cleared, so calling parseJson twice on one
        // instance keeps the first call's rooms as well.
        for (IJson j : jsonArray) {
            ILiveRoomModel model = ModelFactory.getInstance().createLiveRoomModel();
            model.parseJson(j);
            list.add(model);
        }

    }
}
