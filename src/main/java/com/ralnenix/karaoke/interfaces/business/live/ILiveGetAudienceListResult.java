/*
 * Adds one list of user models to the base business result, the same model type the room member
 * lists use.
 */
package com.ralnenix.karaoke.interfaces.business.live;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.model.ILiveUserModel;

import java.util.ArrayList;

/**
 * The audience of a live room.
 */
public interface ILiveGetAudienceListResult extends IBaseBusinessResult {

    ArrayList<ILiveUserModel> getList();
}
