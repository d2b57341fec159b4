/*
 * Wraps a room-list reply. The constructor names LiveRoomModel as the entry class for
 * ModelListResult.
 */
package com.ralnenix.karaoke.impls.business.community;

import com.ralnenix.karaoke.impls.business.base.ModelListResult;
import com.ralnenix.karaoke.impls.model.LiveRoomModel;
import com.ralnenix.karaoke.interfaces.business.community.IGetActivityRoomListResult;
import com.ralnenix.karaoke.interfaces.model.ILiveRoomModel;

import java.util.ArrayList;

/**
 * The rooms in "list".
 */
public class RoomListResult extends ModelListResult<ILiveRoomModel> implements IGetActivityRoomListResult {

    public RoomListResult() {
        super(LiveRoomModel.class);
    }

    @Override
    public ArrayList<ILiveRoomModel> getRooms() {
        return list;
    }
}
