/*
 * Wraps a single room-info model created by ModelFactory; parseJson passes the whole reply to that
 * model after the base parsing, and getLiveRoomInfoModel returns it.
 */
package com.ralnenix.karaoke.impls.business.live.model;

import com.ralnenix.karaoke.core.factory.ModelFactory;
import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.live.ILiveGetRoomInfoResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ILiveRoomInfoModel;

public class LiveGetRoomInfoResult extends BaseBusinessResult implements ILiveGetRoomInfoResult {
    ILiveRoomInfoModel model=ModelFactory.getInstance().createLiveRoomInfoModel();

    @Override
    public ILiveRoomInfoModel getLiveRoomInfoModel() {
        return model;
    }

    @Override
    public void parseJson(IJson json) {
        super.parseJson(json);
        model.parseJson(json);
    }
}
