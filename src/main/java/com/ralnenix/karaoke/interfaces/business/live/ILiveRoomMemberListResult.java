/*
 * Splits a room's members into two lists of the same user model, managers and viewers, on top of
 * the base result.
 */
package com.ralnenix.karaoke.interfaces.business.live;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.model.ILiveUserModel;

import java.util.ArrayList;

/**
 * The members of a live room.
 */
public interface ILiveRoomMemberListResult extends IBaseBusinessResult {

    ArrayList<ILiveUserModel> getMangerList();

    ArrayList<ILiveUserModel> getViewerList();
}
