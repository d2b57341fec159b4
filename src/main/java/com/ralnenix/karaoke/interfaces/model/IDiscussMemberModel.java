/*
 * Ties a user model to per-group member data: the group id, manager and shield flags, and a remark
 * name whose source getMemberType reports. The group id and the two flags have setters only.
 */
package com.ralnenix.karaoke.interfaces.model;

/**
 * 
 * 讨论组成员信息，备注名信息
 * 
 */
public interface IDiscussMemberModel extends IModel {

	public abstract void setDiscussGroupId(int DiscussGroupId);

	public abstract void setUser(ICommunityUserModel User);

	public abstract void setIsManager(int IsManager);

	/**
	备注源
	  @return          1:昵称修改，2群备注，3备注好友，4 导入歌名 ,5群组备注,6从用户库拿到的用户名称

	*/
	public abstract int getMemberType();

	public abstract void setIsShield(int IsShield);

	public abstract void setRemarkName(String remarkName);

	public abstract ICommunityUserModel getUser();

	/**备注名*/
	public abstract String getRemarkName();

}
