package com.ralnenix.kalaoke.impls.business.yy;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.yy.IYYOrderGiftResult;
import com.ralnenix.karaoke.interfaces.json.IJson;

/**
 * Reply of a YY gift order: the order id the gift is then sent under, "" when none was made.
 */
public class YYOrderGiftResult extends BaseBusinessResult implements IYYOrderGiftResult {

    private String order = "";

    @Override
    public void parseJson(IJson json) {
        super.parseJson(json);
        if (json != null) {
            order = json.getString("order");
        }
    }

    @Override
    public String getOrder() {
        return order;
    }
}
