/*
 * Holds the payment-page address read from a recharge reply. parseJson fills it only after the
 * envelope fields are parsed.
 */
package com.ralnenix.karaoke.impls.business.community;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.community.IGetPayRequestInfoResult;
import com.ralnenix.karaoke.interfaces.json.IJson;

/**
 * The address of the payment page, "payUrl".
 */
public class RechargeRequestInfoResult extends BaseBusinessResult implements IGetPayRequestInfoResult {

    /**
     * Empty until parseJson runs, so getPayUrl never returns null before a reply is read.
     */
    private String payUrl = "";

    @Override
    public void parseJson(IJson json) {
        // The envelope is parsed first, and then the address is read from the same object.
        super.parseJson(json);
        payUrl = json.getString("payUrl");
    }

    @Override
    public String getPayUrl() {
        return payUrl;
    }
}
