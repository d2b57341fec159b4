package com.ralnenix.karaoke.interfaces.business.live;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.model.ILiveRoomEnterModel;

/**
 * Reply of paying to enter a live room.
 */
public interface ILiveEnterRoomPayResult extends IBaseBusinessResult {

    ILiveRoomEnterModel getModel();
}
