/*
 * Business result that also exposes a live room enter model through getRoomEnterModel.
 */
package com.ralnenix.karaoke.interfaces.business.chat;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.model.ILiveRoomEnterModel;

public interface IEntryRoomResult extends IBaseBusinessResult {
    ILiveRoomEnterModel getRoomEnterModel();
}
