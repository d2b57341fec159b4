/*
 * Declares a VIP entry for a UGC work with user, contribution and flower counts; its count and
 * gift can also be written.
 */
package com.ralnenix.karaoke.interfaces.model;

public interface IUgcVipModel extends IModel {
    public ICommunityUserModel getUser();

    public int getNum();
    public void setNum(int num);

    public int getContributionNum();
    public int getFlowerNum();

    public ILiveGiftModel getGift();
    public void setGift(ILiveGiftModel giftModel);
}
