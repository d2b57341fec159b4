/*
 * Turns the list array of a room reply into LiveRoomInfoModel entries, one per element, appended
 * in array order to the list that getList returns directly.
 */
package com.ralnenix.karaoke.impls.business.live.model;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.model.LiveRoomInfoModel;
import com.ralnenix.karaoke.interfaces.business.live.IGetRoomResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ILiveRoomInfoModel;

import java.util.ArrayList;

public class GetRoomResult extends BaseBusinessResult implements IGetRoomResult{

    ArrayList<ILiveRoomInfoModel> list=new ArrayList<ILiveRoomInfoModel>();
    @Override
    public ArrayList<ILiveRoomInfoModel> getList() {
        return list;
    }

    @Override
    public void parseJson(IJson json) {
        super.parseJson(json);

        IJson[] vec=json.getJsonArray("list");
        // A missing list array leaves the list unchanged; repeated parses append to the same list,
        // so two parses of a three-element reply give six entries.
        if(vec==null)return;
        for (int i = 0; i < vec.length; i++) {
            ILiveRoomInfoModel model=new LiveRoomInfoModel();
            model.parseJson(vec[i]);
            list.add(model);
        }


    }
}
