package com.ralnenix.karaoke.interfaces.business.community;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;

/**
 * The fields the WeChat SDK needs to start a payment.
 */
public interface IGetWeChatPayRequestInfoResult extends IBaseBusinessResult {

    String getOrderId();

    String getPartnerId();

    String getPrepayId();

    String getNonceStr();

    String getTimeStamp();

    String getSign();
}
