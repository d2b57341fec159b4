/*
 * Parses a single gift reply: when a gift key is present, a new LiveGiftModel is built from that
 * nested object and returned by getGift.
 */
package com.ralnenix.karaoke.impls.business.live.model;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.model.LiveGiftModel;
import com.ralnenix.karaoke.interfaces.business.live.IGetGiftResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ILiveGiftModel;

public class GetGiftResult extends BaseBusinessResult implements IGetGiftResult {
    ILiveGiftModel gift;

    @Override
    public ILiveGiftModel getGift() {
        return gift;
    }

    @Override
    public void parseJson(IJson json) {
        if (json == null) return;
        super.parseJson(json);
        // Without a gift key the field keeps its earlier value, which is null on a freshly created
        // result.
        if (json.has("gift")) {
            gift = new LiveGiftModel();
            gift.parseJson(json.getJson("gift"));
        }
    }
}
