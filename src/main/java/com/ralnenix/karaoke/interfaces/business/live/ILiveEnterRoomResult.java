/*
 * Adds one accessor to the base business result; its model type is shared with the paid-entry
 * reply.
 */
package com.ralnenix.karaoke.interfaces.business.live;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.model.ILiveRoomEnterModel;

/**
 * Reply of entering a live room.
 */
public interface ILiveEnterRoomResult extends IBaseBusinessResult {

    ILiveRoomEnterModel getModel();
}
