/*
 * Wraps one room-information model on top of the base business result, read through its single
 * getter.
 */
package com.ralnenix.karaoke.interfaces.business.live;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.model.ILiveRoomInfoModel;

/**
 * A live room's information.
 */
public interface ILiveGetRoomInfoResult extends IBaseBusinessResult {

    ILiveRoomInfoModel getLiveRoomInfoModel();
}
