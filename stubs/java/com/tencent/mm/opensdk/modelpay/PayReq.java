package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.modelbase.BaseReq;

/**
 * Stand-in for the WeChat OpenSDK's PayReq: appId, partnerId, prepayId, nonceStr,
 * timeStamp, packageValue, sign.
 */
public class PayReq extends BaseReq {

    public static final int COMMAND_PAY = 5;

    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;

    @Override
    public int getType() {
        return COMMAND_PAY;
    }
}
