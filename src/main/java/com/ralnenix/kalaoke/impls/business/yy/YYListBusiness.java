/*
 * Sends a gift order to /tian/yy/orderGift.action with each argument as a named parameter, and
 * reads the reply as a YYOrderGiftResult carrying the order id.
 */
package com.ralnenix.kalaoke.impls.business.yy;

import android.content.Context;

import com.ralnenix.karaoke.impls.business.base.BaseBusiness;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.yy.IYYListBusiness;
import com.ralnenix.karaoke.interfaces.business.yy.IYYOrderGiftResult;
import com.ralnenix.karaoke.interfaces.json.IJson;

/**
 * Requests of the YY room pages on the app's own server: ordering a gift, whose order id the room
 * then pays the gift with.
 */
public class YYListBusiness extends BaseBusiness implements IYYListBusiness {

    public YYListBusiness(Context context) {
        super(context);
    }

    @Override
    public void orderGift(String uid, String giftId, String giftName, String count, String price, String receiverUid,
                          String topSid, String subSid, IBusinessListener<IYYOrderGiftResult> listener, Object tag) {
        // initBusiness is given the tag and listener before load sends the request.
        initBusiness(tag, listener);
        load("/tian/yy/orderGift.action", RequestParams.of(
                "uid", uid, "giftId", giftId, "giftName", giftName, "count", count, "price", price,
                "receiverUid", receiverUid, "topSid", topSid, "subSid", subSid));
    }

    @Override
    protected void onLoadComplete(IJson json) {
        // Every completed load here is read as a gift order reply, since orderGift is the only
        // request this business makes.
        postParsed(new YYOrderGiftResult(), json);
    }
}
