/*
 * A family member, made of its user info plus a manager role code.
 */
package com.ralnenix.karaoke.interfaces.model;

public interface IFamilyMemberModel  extends IModel{
	//0:普通会员，1：家族长，2：管理员，3，成员申请，4:讨论组主机
	public int getIsManager();
	public IUserInfoModel getUser();

}
