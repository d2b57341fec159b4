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
        initBusiness(tag, listener);
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("giftId", giftId);
        params.put("giftName", giftName);
        params.put("count", count);
        params.put("price", price);
        params.put("receiverUid", receiverUid);
        params.put("topSid", topSid);
        params.put("subSid", subSid);
        load("/tian/yy/orderGift.action", params);
    }

    @Override
    protected void onLoadComplete(IJson json) {
        YYOrderGiftResult result = new YYOrderGiftResult();
        result.parseJson(json);
        post(result);
    }
}
