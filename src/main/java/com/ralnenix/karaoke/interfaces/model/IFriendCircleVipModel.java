/*
 * Pairs a user with contribution, gift and flower counts, a show count, and a flag for whether
 * flowers are shown. Every value has both a setter and a getter.
 */
package com.ralnenix.karaoke.interfaces.model;

public interface IFriendCircleVipModel extends IModel{

	public ICommunityUserModel getUser();
	
	public void setUser(ICommunityUserModel user) ;

	public void setShowNumCount(int showNumCount);
	
	public int getContributionNum() ;


	public void setContributionNum(int contributionNum);

	public int getShowNumCount();

	public void setFlowerIshow(boolean flowerIshow);

	public boolean isFlowerIshow();

	public void setGiftNum(int giftNum) ;

	public int getGiftNum() ;

	public void setFlowerNum(int flowerNum) ;

	public int getFlowerNum() ;
}
