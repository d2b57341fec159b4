/*
 * Holds the reply to entering a live room, parsing base fields and then a room-entry model built
 * from the "data" object when one is sent.
 */
package com.ralnenix.karaoke.impls.business.chat;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.model.LiveRoomEnterModel;
import com.ralnenix.karaoke.interfaces.business.chat.IEntryRoomResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ILiveRoomEnterModel;

public class EnterRoomResult extends BaseBusinessResult implements IEntryRoomResult {
    /**
     * Null until parseJson sees a "data" key, so callers of getRoomEnterModel must allow for null.
     */
    ILiveRoomEnterModel roomEnterModel;

    @Override
    public ILiveRoomEnterModel getRoomEnterModel() {
        return roomEnterModel;
    }

    @Override
    public void parseJson(IJson json) {
        super.parseJson(json);
        if (json.has("data")) {
            IJson data = json.getJson("data");
            // A fresh model per parse means a repeated parse replaces the earlier room data.
            roomEnterModel = new LiveRoomEnterModel();
            roomEnterModel.parseJson(data);
        }
    }
}
