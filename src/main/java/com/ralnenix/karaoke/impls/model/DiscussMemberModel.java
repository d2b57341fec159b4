/*
 * Holds one member of a discussion group: the wrapped user, a remark name, the manager and shield
 * flags, and the group id. parseJson never sets the group id, so it must come from
 * setDiscussGroupId.
 */
package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.interfaces.model.IDiscussMemberModel;

public class DiscussMemberModel extends BaseModel implements IDiscussMemberModel{

	private int discussGroupId;
	
	public int getDisGroupId() {
		return discussGroupId;
	}

	@Override
	public void setDiscussGroupId(int discussGroupId) {
		this.discussGroupId = discussGroupId;
	}
	
	private String remarkName;
	
	@Override
	public String getRemarkName() {
		return remarkName;
	}

	@Override
	public void setRemarkName(String remarkName) {
		this.remarkName = remarkName;
	}
	
	/**
	 * Created up front so parseJson can fill it in place; after setUser, later parses write into
	 * the supplied object instead.
	 */
	private ICommunityUserModel user = new CommunityUserModel();
	 
	@Override
	public ICommunityUserModel getUser() {
		return user;
	}

	@Override
	public void setUser(ICommunityUserModel user) {
		this.user = user;
	}
	
	private int isManager;
	
	/**
	 * Returns the value stored by setIsManager or read from the JSON manager key.
	 */
	@Override
	public int getMemberType() {
		return isManager;
	}

	@Override
	public void setIsManager(int isManager) {
		this.isManager = isManager;
	}
	
	private int isShield;

	public int getIsShield() {
		return isShield;
	}

	@Override
	public void setIsShield(int isShield) {
		this.isShield = isShield;
	}

	@Override
	public void parseJson(IJson data) {
		if(data.has("remarkname")){
			remarkName = data.getString("remarkname");
		}
		if(data.has("user")){
			user.parseJson(data.getJson("user"));
		}
		// The key read here is spelled "isManger"; a response that uses any other spelling leaves
		// isManager unchanged.
		if(data.has("isManger")){
			isManager= data.getInt("isManger");
		}
		if(data.has("isShield")){
			isShield= data.getInt("isShield");
		}
	}
}
