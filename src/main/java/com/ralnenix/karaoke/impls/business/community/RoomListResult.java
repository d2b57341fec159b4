package com.ralnenix.karaoke.impls.business.community;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.model.LiveRoomModel;
import com.ralnenix.karaoke.interfaces.business.community.IGetActivityRoomListResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ILiveRoomModel;

import java.util.ArrayList;

/**
 * The rooms in "list".
 */
public class RoomListResult extends BaseBusinessResult implements IGetActivityRoomListResult {

    private final ArrayList<ILiveRoomModel> rooms = new ArrayList<ILiveRoomModel>();

    @Override
    public void parseJson(IJson json) {
        super.parseJson(json);
        for (IJson item : json.getJsonArray("list")) {
            ILiveRoomModel model = new LiveRoomModel();
            model.parseJson(item);
            rooms.add(model);
        }
    }

    @Override
    public ArrayList<ILiveRoomModel> getRooms() {
        return rooms;
    }
}
