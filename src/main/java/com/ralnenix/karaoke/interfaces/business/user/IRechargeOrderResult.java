package com.ralnenix.karaoke.interfaces.business.user;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;

/**
 * A recharge order.
 */
public interface IRechargeOrderResult extends IBaseBusinessResult {
}
