/*
 * Business result exposing a send gift model; both gift requests deliver this type.
 */
package com.ralnenix.karaoke.interfaces.business.chat;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.model.ISendGiftModel;

public interface IGroupSendGiftResult extends IBaseBusinessResult {
     ISendGiftModel getSendGiftModel();
}
