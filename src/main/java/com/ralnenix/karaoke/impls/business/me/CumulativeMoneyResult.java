/*
 * Collects income figures from a response's "data" object into int fields and hands them out
 * through the money getters. Each figure is read only when its own key is present.
 */
package com.ralnenix.karaoke.impls.business.me;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.me.ICumulativeMoneyResult;
import com.ralnenix.karaoke.interfaces.json.IJson;

public class CumulativeMoneyResult extends BaseBusinessResult implements ICumulativeMoneyResult {
    int totalCanExtMoney;//累积可提现收入
    int lastMonthMoney;//上月收入
    int thisMonthMoney;//本月收入
    int earnedMoney;//累计收入
    /**
     * Filled from "everyDayCanExtMoney" and handed out by getWithdrawableMoney.
     */
    int everyDayCanExtMoney;


    @Override
    public int getTotalMoney() {
        return totalCanExtMoney;
    }

    @Override
    public int getTodayMoney() {
        return lastMonthMoney;
    }

    @Override
    public int getMonthMoney() {
        return thisMonthMoney;
    }

    @Override
    public int getYearMoney() {
        // Gives the value read from "userEarnedMoney".
        return earnedMoney;
    }

    @Override
    public int getWithdrawableMoney() {
        return everyDayCanExtMoney;
    }

    @Override
    public void parseJson(IJson ijson) {
        super.parseJson(ijson);
        // Without "data", every figure keeps its previous value, which is 0 on a fresh instance.
        if(ijson.has("data")){
           IJson json= ijson.getJson("data");

            // Each key is checked with has before getInt, so a missing key leaves only that one
            // figure unchanged. For example, data holding just thisMonthNotTaxMoney sets
            // thisMonthMoney and leaves the other four at 0 on a fresh instance.
            if(json.has("thisMonthNotTaxMoney")){
                thisMonthMoney=json.getInt("thisMonthNotTaxMoney");
            }

            if(json.has("lastMonthNotTaxMoney")){
                lastMonthMoney=json.getInt("lastMonthNotTaxMoney");
            }

            if(json.has("userTotalCanExtedMoney")){
                totalCanExtMoney=json.getInt("userTotalCanExtedMoney");
            }

            if(json.has("userEarnedMoney")){
                earnedMoney=json.getInt("userEarnedMoney");
            }

            if(json.has("everyDayCanExtMoney")){
                everyDayCanExtMoney=json.getInt("everyDayCanExtMoney");
            }

        }
    }


}
