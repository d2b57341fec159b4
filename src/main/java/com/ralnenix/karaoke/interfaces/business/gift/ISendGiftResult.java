/*
 * Result of IGiftBusiness.sendGift, wrapping a single ISendGiftModel rather than a list.
 */
package com.ralnenix.karaoke.interfaces.business.gift;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.model.ISendGiftModel;

public interface ISendGiftResult extends IBaseBusinessResult {
    public ISendGiftModel getSendGiftModel();
}
