/*
 * Parses a room-entry reply into an integer result and a room-enter model; the model parses the
 * entire reply rather than a nested object, so both read the same top-level JSON.
 */
package com.ralnenix.karaoke.impls.business.live.model;

import com.ralnenix.karaoke.core.factory.ModelFactory;
import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.live.ILiveEnterRoomResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ILiveRoomEnterModel;

public class LiveEnterRoomResult extends BaseBusinessResult implements ILiveEnterRoomResult {

    /**
     * Made by ModelFactory when the result is constructed, so the model exists before parseJson
     * runs.
     */
    ILiveRoomEnterModel model = ModelFactory.getInstance().createLiveRoomEnterModel();

    int result;

    @Override
    public ILiveRoomEnterModel getModel() {
        return model;
    }

    @Override
    public int getResult() {
        return result;
    }

    @Override
    public void parseJson(IJson json) {
        super.parseJson(json);
        result = json.getInt("result");
        model.parseJson(json);
    }
}
