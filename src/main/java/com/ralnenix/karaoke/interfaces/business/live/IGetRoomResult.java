/*
 * Gives the rooms as a concrete ArrayList of room info models, alongside the base result's fields.
 */
package com.ralnenix.karaoke.interfaces.business.live;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.model.ILiveRoomInfoModel;

import java.util.ArrayList;

/**
 * Reply listing rooms.
 */
public interface IGetRoomResult extends IBaseBusinessResult {

    ArrayList<ILiveRoomInfoModel> getList();
}
