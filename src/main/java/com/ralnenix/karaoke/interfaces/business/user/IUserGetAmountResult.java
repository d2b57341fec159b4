/*
 * Offers the balance through two getters, one returning UserAmountModel and one returning the
 * IUserAmountModel interface type.
 */
package com.ralnenix.karaoke.interfaces.business.user;

import com.ralnenix.karaoke.impls.model.UserAmountModel;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.model.IUserAmountModel;

/**
 * The account balance.
 */
public interface IUserGetAmountResult extends IBaseBusinessResult {

    UserAmountModel getAmountModel();

    IUserAmountModel getAmount();
}
