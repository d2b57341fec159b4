/*
 * Describes a community user as get/set pairs for id, name, avatar, sex, birthday, level, value,
 * introduction, attestation and decoration links, plus a UserRelation. Fields can be set one by
 * one or in a single parseJson call with an IJson object. The complete, nearby, live and
 * created-activity user models all extend it.
 */
package com.ralnenix.karaoke.interfaces.model;

import com.ralnenix.karaoke.interfaces.json.IJson;

/**
 * 用户model
 * 
 * 
 */
public interface ICommunityUserModel extends IModel {
	/**
	 * ordinal() follows this declaration order, so reordering the constants changes any value
	 * derived from it.
	 */
	public static enum UserRelation {
		none, follow, fans, followFans, self, black;
	}

	/**
	 * Sex is also exposed as an int through getSexInt and setSexInt, and the mapping between that
	 * int and these constants is not fixed here.
	 */
	public static enum CommunityUserSex {
		unkown, man, woman;
	}

	
	
	public abstract void setId(int id);

	/**
	 * 用户id
	 * 
	 * @return
	 */
	public abstract int getId();

	public abstract void setImage(String image);

	public abstract String getImage();

	public abstract void setName(String name);

	public abstract String getName();

	public abstract void setSex(CommunityUserSex sex);

	public abstract CommunityUserSex getSex();

	public abstract int getSexInt();

	public abstract int getConstellation();
	
	public abstract int getSignNum();

	public abstract void setConstellation(int constellation);
	
	public abstract void setSignNum(int signNum);

	public abstract void setSexInt(int sex);

	public abstract void setBirthday(String birthday);

	public abstract String getBirthday();
	
	public abstract void setRelation(UserRelation relation);

	public abstract UserRelation getRelation();
	
	/**
	 * Takes a boolean, while the relation is read back as a UserRelation; how this flag affects
	 * getRelation is left to the implementation.
	 */
	public abstract void setFollowed(boolean state);

	public abstract void setValue(int value);

	/**
	 * 等级
	 * 
	 * @param level
	 */
	public abstract void setLevel(int level);

	public abstract int getLevel();

	public abstract int getValue();

	public abstract void setIntroduction(String introduction);

	public abstract String getIntroduction();

	public abstract void parseJson(IJson json);

	/**
	 * 认证
	 * 
	 * @param attest
	 */
	public abstract void setAttest(int attest);

	public abstract int getAttest();

	/**
	 * 认证链接
	 * 
	 * @param attestUrl
	 */
	public abstract void setAttestUrl(String attestUrl);

	public abstract String getAttestUrl();

	/**
	 * 用户等级链接
	 * 
	 * @param badgeUrl
	 */
	public abstract void setBadgeUrl(String badgeUrl);

	public abstract String getBadgeUrl();

	public abstract void setHeadPendantUrl(String url);

	public abstract String getHeadPendantUrl();
	
	public abstract String getNickNameColor();
	
	public abstract void setNickNameColor(String NickNameColor);

	/**
	 * 身份 ， 0：普通用户 ， 1：歌房房主，2：主持人,4,超级管理员,5游客
	 * 
	 * @return
	 */
	public abstract int getIdentity();

	public abstract int getTlId();
	
	public abstract void setTlId(int tlId);
	
	/**
	 * 是否有留言板
	 * @return
	 */
	public abstract int getHaveMessageBoard();
	
	
	
	/**
	 * Held as an int rather than a boolean, and this interface defines no allowed values for it.
	 */
	public abstract void setHaveMessageBoard(int haveMessageBoard);
	
}
