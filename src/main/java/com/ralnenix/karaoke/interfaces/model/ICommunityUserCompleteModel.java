/*
 * Extends the community user model with a full profile: a cover, sixteen integer counters (groups,
 * fans, gifts, plays and the like), a home page link, a source code, a token, an email and an
 * account name. Every counter is a plain int get/set pair, and the interface sets no range on any
 * of them.
 */
package com.ralnenix.karaoke.interfaces.model;

/**
 * 用户model
 * 
 * 
 */
public interface ICommunityUserCompleteModel extends ICommunityUserModel {

	/**
	 * This value is kept apart from getImage in ICommunityUserModel, and the two are set and read
	 * independently.
	 */
	public abstract String getCover();

	public abstract void setCover(String cover);

	public abstract void setGroupNumber(int groupNumber);

	public abstract int getGroupNumber();

	public abstract void setFlowerNumber(int flowerNumber);

	public abstract int getFlowerNumber();

	public abstract void setActivityNumber(int activityNumber);

	public abstract int getActivityNumber();

	public abstract void setChorusResNumber(int chorusResNumber);

	public abstract int getChorusResNumber();

	public abstract void setChorusUgcNumber(int chorusUgcNufmber);

	public abstract int getChorusUgcNumber();

	public abstract void setForwardUgcNumber(int forwardUgcNumber);

	public abstract int getForwardUgcNumber();

	public abstract void setSingleUgcNumber(int singleUgcNumber);

	public abstract int getSingleUgcNumber();

	public abstract void setMessageNumber(int messageNumber);

	public abstract int getMessageNumber();

	public abstract void setBlackNumber(int blackNumber);

	public abstract int getBlackNumber();

	public abstract void setUgcNumber(int ugcNumber);

	public abstract int getUgcNumber();

	public abstract void setFollowNumber(int followNumber);

	public abstract int getFollowNumber();

	public abstract void setFansNumber(int fansNumber);

	public abstract int getFansNumber();

	public abstract void setGiftNumber(int giftNumber);

	public abstract int getGiftNumber();

	public abstract void setCommentNumber(int commentNumber);

	public abstract int getCommentNumber();

	public abstract void setPictureNumber(int pictureNumber);

	public abstract int getPictureNumber();

	public abstract void setPlayNumber(int playNumber);

	public abstract int getPlayNumber();

	/**
	 * 动态地址
	 * 
	 * @param homePageUrl
	 */
	public abstract void setHoePageUrl(String homePageUrl);

	/**
	 * Its setter is declared as setHoePageUrl, so search for that name when tracing where this
	 * link is set.
	 */
	public abstract String getHomePageUrl();

	/**
	 * 来源
	 * 
	 * @param source
	 */
	public abstract void setSource(int source);

	/**
	 * Source is a bare int, and no constants for it are declared here.
	 */
	public abstract int getSource();

	/**
	 * 秘钥
	 * 
	 * @param token
	 */
	public abstract void setToken(String token);

	public abstract String getToken();

	public abstract void setEmail(String email);

	public abstract void setAccountName(String accountName);

	public abstract String getEmail();

	public abstract String getAccountName();

}
