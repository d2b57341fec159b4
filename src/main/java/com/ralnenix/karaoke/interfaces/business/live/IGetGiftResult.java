/*
 * Carries a single gift model; nothing beyond the base result otherwise.
 */
package com.ralnenix.karaoke.interfaces.business.live;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.model.ILiveGiftModel;

/**
 * Reply of a gift call.
 */
public interface IGetGiftResult extends IBaseBusinessResult {

    ILiveGiftModel getGift();
}
