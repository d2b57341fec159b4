package com.ralnenix.karaoke.interfaces.business.yy;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusiness;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;

/**
 * Requests of the YY room list pages: a gift is ordered first, then paid by its order id.
 */
public interface IYYListBusiness extends IBaseBusiness {

    void orderGift(String uid, String giftId, String giftName, String count, String price, String receiverUid,
                   String topSid, String subSid, IBusinessListener<IYYOrderGiftResult> listener, Object tag);
}
