package com.ralnenix.karaoke.impls.business.community;

import com.ralnenix.karaoke.interfaces.business.community.IGetCaifutongPayRequestInfoResult;

/**
 * The address of the payment page, "payUrl", read as RechargeRequestInfoResult reads it.
 */
public class RechargeCaifutongRequestInfoResult extends RechargeRequestInfoResult implements IGetCaifutongPayRequestInfoResult {
}
