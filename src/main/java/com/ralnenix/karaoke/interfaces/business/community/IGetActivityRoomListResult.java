/*
 * Result type that getActivityRoomList delivers. getRooms returns the rooms as ILiveRoomModel
 * items.
 */
package com.ralnenix.karaoke.interfaces.business.community;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.model.ILiveRoomModel;

import java.util.ArrayList;

public interface IGetActivityRoomListResult  extends IBaseBusinessResult{

    ArrayList<ILiveRoomModel> getRooms();

}
