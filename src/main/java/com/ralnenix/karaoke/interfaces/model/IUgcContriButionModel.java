/*
 * Declares one contribution entry for a UGC work with flower, contribution and item counts, gift,
 * public flag, type, text and user. Its VIP list can be replaced through setVipList. The top and
 * expanded row states can be written, but only the expanded state has a getter here.
 */
package com.ralnenix.karaoke.interfaces.model;

import java.util.ArrayList;

public interface IUgcContriButionModel extends IModel {

    public int getFlowerNum();
    public int getContributionNum();
    public int getNum();
    public ILiveGiftModel getGift();
    public boolean isPublic();

    public int getType();
    public String getText();
    public ArrayList<IUgcVipModel> getVipList();
    public void setVipList(ArrayList<IUgcVipModel> list);

    public ICommunityUserModel getUser();

    public void setTop(boolean top);

    /** Whether the row shows its gifts opened below it. */
    public boolean isExpanded();

    public void setExpanded(boolean expanded);
}
