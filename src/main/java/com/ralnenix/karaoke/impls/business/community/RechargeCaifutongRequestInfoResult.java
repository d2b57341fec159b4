package com.ralnenix.karaoke.impls.business.community;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.community.IGetCaifutongPayRequestInfoResult;
import com.ralnenix.karaoke.interfaces.json.IJson;

/**
 * The address of the payment page, "payUrl".
 */
public class RechargeCaifutongRequestInfoResult extends BaseBusinessResult implements IGetCaifutongPayRequestInfoResult {

    private String payUrl = "";

    @Override
    public void parseJson(IJson json) {
        super.parseJson(json);
        payUrl = json.getString("payUrl");
    }

    @Override
    public String getPayUrl() {
        return payUrl;
    }
}
