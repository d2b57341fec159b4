/*
 * Gift and pendant operations: fetching gift catalogues, buying, sending and consuming gifts,
 * managing pendants and reading contribution figures. Every method returns void and hands its
 * outcome, with a caller-supplied tag, to the IBusinessListener typed with the matching result
 * interface. The String from IBuyGiftResult.getOrderId matches the String orderId parameter of
 * sendGift, while consumeGift takes its orderId as an int, so the two cannot be passed
 * interchangeably without conversion.
 */
package com.ralnenix.karaoke.interfaces.business.gift;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusiness;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.live.IGetGiftResult;
import com.ralnenix.karaoke.interfaces.business.live.ILiveGetGiftListResult;
import com.ralnenix.karaoke.interfaces.model.IGiftInfo;
import com.ralnenix.karaoke.interfaces.model.IPendantIsHaveListResult;
import com.ralnenix.karaoke.interfaces.model.IPendantListResult;

public interface IGiftBusiness extends IBaseBusiness {
    public void getGift(int version, IBusinessListener<IGetGiftResult> listener, Object tag);

    /**
     * Reports through plain IBaseBusinessResult, so no data comes back beyond the base result;
     * setPendant and removePendant do the same.
     */
    public void consumeGift(int orderId, int whichRoom, int giftId, IBusinessListener<IBaseBusinessResult> listener, Object tag);

    public void sendGift(int userId, int anchorId, int giftId, String orderId, int hour, int number, int token,
                         IBusinessListener<ISendGiftResult> listener, Object tag);


    public void getLiveGifts(int livetype, int page, IBusinessListener<ILiveGetGiftListResult> listener, Object tag);

    public void getLiveGiftsByType(int type, IBusinessListener<ILiveGetGiftListResult> listener, Object tag);

    public void getGiftNumTips(IBusinessListener<IGiftNumTipsResult> listener, Object tag);

    public void getPendantList(int type, int start, IBusinessListener<IPendantListResult> listener, Object tag);

    public void setPendant(int giftId, IBusinessListener<IBaseBusinessResult> listener, Object tag);

    public void checkPendantOwned(int userId, int giftId, IBusinessListener<IPendantIsHaveListResult> listener, Object tag);

    public void removePendant(int giftId, IBusinessListener<IBaseBusinessResult> listener, Object tag);

    public void buyGift(int giftId, int count, IBusinessListener<IBuyGiftResult> listener, Object tag);

    public void getGiftInfo(int gid, IBusinessListener<IGiftInfo> listener, Object tag);

    /**
     * getMyContribution is keyed by anchorId while getMyContributionRank is keyed by userId, yet
     * both report through the same IMyContriButionResult type.
     */
    public void getMyContribution(int anchorId, IBusinessListener<IMyContriButionResult> listener, Object tag);

    public void getMyContributionRank(int userId, IBusinessListener<IMyContriButionResult> listener, Object tag);
}
