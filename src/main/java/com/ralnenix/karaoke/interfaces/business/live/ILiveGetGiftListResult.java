/*
 * Bundles the gift models with five separate integer counts reported beside them, all read through
 * getters on top of the base business result.
 */
package com.ralnenix.karaoke.interfaces.business.live;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.model.ILiveGiftModel;

import java.util.ArrayList;

/**
 * The live-room gift list.
 */
public interface ILiveGetGiftListResult extends IBaseBusinessResult {

    int getGiftBoxNum();

    int getBoxNum();

    int getDecorateNum();

    int getCoinNum();

    int getDiamondNum();

    ArrayList<ILiveGiftModel> getList();
}
