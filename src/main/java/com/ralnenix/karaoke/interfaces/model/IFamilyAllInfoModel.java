/*
 * Full read-only view of a family: its identity, size and value, location, bulletin, labels, user,
 * tips, share and group links, and its live room. Only the shield flag has a setter.
 */
package com.ralnenix.karaoke.interfaces.model;

import java.util.ArrayList;

public interface IFamilyAllInfoModel extends IModel{
	public int getId();
	public String getImage();
	public String getName();
	public int getNum();
	public int getValue();
	public String getLocation();
	public int getIsManager();
	public int getAddLimit();
	public int getType();
	public String getBulletin();
	public ArrayList<IFamilyLabelModel> getLabels();
	public ICommunityUserModel getUser();
	public String getTips();
	public int getShowTips();
	public String getShareUrl();
	public String getGroupUrl();
	
	public IFamilyRoomModel getLiveRoomModel();
	
	public int getIsShield();
	
	public void setIsShield(int isShield);
}
