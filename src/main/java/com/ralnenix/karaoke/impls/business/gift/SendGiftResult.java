/*
 * Wraps a send-gift response, serving both the gift and the group-chat send interfaces, and hands
 * parsing to a SendGiftModel.
 */
package com.ralnenix.karaoke.impls.business.gift;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.model.SendGiftModel;
import com.ralnenix.karaoke.interfaces.business.chat.IGroupSendGiftResult;
import com.ralnenix.karaoke.interfaces.business.gift.ISendGiftResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ISendGiftModel;

public class SendGiftResult extends BaseBusinessResult implements ISendGiftResult, IGroupSendGiftResult {
    ISendGiftModel model = new SendGiftModel();
    String jsonText;

    @Override
    public ISendGiftModel getSendGiftModel() {
        return model;
    }
    @Override
    public void parseJson(IJson json) {
        // The whole response goes to the model and its text is kept in jsonText; with null json
        // both stay at their initial state.
        if (json != null) {
            jsonText=json.toString();
            model.parseJson(json);
        }
    }
}
