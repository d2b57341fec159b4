/*
 * Collects the six values of a WeChat payment request from one reply. parseJson reads the envelope
 * first and then each value under its own key, and a getter hands each value out unchanged.
 */
package com.ralnenix.karaoke.impls.business.community;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.community.IGetWeChatPayRequestInfoResult;
import com.ralnenix.karaoke.interfaces.json.IJson;

/**
 * The fields of a WeChat payment request, as the reply names them.
 */
public class RechargeWechatRequestInfoResult extends BaseBusinessResult implements IGetWeChatPayRequestInfoResult {

    /**
     * Each field starts as an empty string, so every getter returns a non-null value before a
     * reply is parsed.
     */
    private String orderId = "";
    private String partnerId = "";
    private String prepayId = "";
    private String nonceStr = "";
    /**
     * Kept as the reply's string, not converted to a number, so it can be passed on exactly as
     * received.
     */
    private String timeStamp = "";
    private String sign = "";

    @Override
    public void parseJson(IJson json) {
        super.parseJson(json);
        // Each key is read straight into its field. Another reply's values replace these only when
        // parseJson runs again on this object.
        orderId = json.getString("orderId");
        partnerId = json.getString("partnerId");
        prepayId = json.getString("prepayId");
        nonceStr = json.getString("nonceStr");
        timeStamp = json.getString("timeStamp");
        sign = json.getString("sign");
    }

    @Override
    public String getOrderId() {
        return orderId;
    }

    @Override
    public String getPartnerId() {
        return partnerId;
    }

    @Override
    public String getPrepayId() {
        return prepayId;
    }

    @Override
    public String getNonceStr() {
        return nonceStr;
    }

    @Override
    public String getTimeStamp() {
        return timeStamp;
    }

    @Override
    public String getSign() {
        return sign;
    }
}
