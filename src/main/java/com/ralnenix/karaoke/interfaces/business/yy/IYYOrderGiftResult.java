package com.ralnenix.karaoke.interfaces.business.yy;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;

/**
 * Reply of ordering a gift in a YY room: the order id to pay.
 */
public interface IYYOrderGiftResult extends IBaseBusinessResult {
    String getOrder();
}
