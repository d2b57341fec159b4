/*
 * Pairs an auditing record id with the user info under audit.
 */
package com.ralnenix.karaoke.interfaces.model;

public interface IFamilyAuditingMembersModel extends IModel{
	public int getAuditingId();
	public IUserInfoModel getUser();

}
