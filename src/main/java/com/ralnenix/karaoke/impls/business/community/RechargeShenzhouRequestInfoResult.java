/*
 * Holds the status code of a card recharge. parseJson fills it after the envelope parse.
 */
package com.ralnenix.karaoke.impls.business.community;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.community.IGetShenzhouPayRequestInfoResult;
import com.ralnenix.karaoke.interfaces.json.IJson;

/**
 * The "payStatus" of a card payment.
 */
public class RechargeShenzhouRequestInfoResult extends BaseBusinessResult implements IGetShenzhouPayRequestInfoResult {

    /**
     * Stays 0 until parseJson runs. The reply alone decides which codes can appear here.
     */
    private int payStatus;

    @Override
    public void parseJson(IJson json) {
        super.parseJson(json);
        // Read as an int, unlike the string fields of the other recharge results.
        payStatus = json.getInt("payStatus");
    }

    @Override
    public int getPayStatus() {
        return payStatus;
    }
}
