/*
 * Result of IGiftBusiness.buyGift, adding the order identifier as a String.
 */
package com.ralnenix.karaoke.interfaces.business.gift;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;

public interface IBuyGiftResult extends IBaseBusinessResult {
    public String getOrderId();
}
