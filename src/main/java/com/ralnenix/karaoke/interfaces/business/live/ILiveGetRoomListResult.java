/*
 * Holds the room models of a room-list call in one ArrayList, beside the base business result
 * fields.
 */
package com.ralnenix.karaoke.interfaces.business.live;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.model.ILiveRoomModel;

import java.util.ArrayList;

/**
 * The live rooms.
 */
public interface ILiveGetRoomListResult extends IBaseBusinessResult {

    ArrayList<ILiveRoomModel> getList();
}
