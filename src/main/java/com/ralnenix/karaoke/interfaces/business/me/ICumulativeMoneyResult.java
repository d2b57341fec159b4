/*
 * Result of the cumulative earnings request, giving total, today, month, year and withdrawable
 * amounts, each as a whole int.
 */
package com.ralnenix.karaoke.interfaces.business.me;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;

public interface ICumulativeMoneyResult extends IBaseBusinessResult {

    //总收益
    int getTotalMoney();

    //今日收益
    int getTodayMoney();


    //本月收益
    int getMonthMoney();

    //本年收益
    int getYearMoney();


    //可提现金额
    int getWithdrawableMoney();


}
