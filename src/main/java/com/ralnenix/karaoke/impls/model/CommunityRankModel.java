/*
 * Parses a community ranking header: id, name, a numeric type, toptype and image, plus an optional
 * top user and top UGC item. The numeric type is kept raw and converted to CommunityRankType on
 * each getType call. CommunityRankDetailModel calls this parse first and then reads the entries.
 */
package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ICommunityRankModel;
import com.ralnenix.karaoke.interfaces.model.ICommunityUgcModel;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;

public class CommunityRankModel extends BaseModel implements ICommunityRankModel{

	
	int id;
	String name;
	int type;
	int topType;
	
	String image;
	
	
	ICommunityUserModel user;
	ICommunityUgcModel ugc;
	
	@Override
	public int getId() {
		return id;
	}


	@Override
	public String getName() {
		return name;
	}


	@Override
	public CommunityRankType getType() {
		return communityRankTypeIntToType(type);
	}

	/**
	 * 0 maps to ugc, 1 to user, and every other value to activity, so for instance 2 and -1 both
	 * give activity.
	 */
	public CommunityRankType communityRankTypeIntToType(int type){
		if(type == 0)
			return CommunityRankType.ugc;
		else if (type == 1) {
			return CommunityRankType.user;
		}else{
			return CommunityRankType.activity;
		}
		
	}

	@Override 
	public ICommunityUserModel getTopUser() {
		return user;
	}


	@Override
	public ICommunityUgcModel getTopUgc() {
		return ugc;
	}

	@Override
	public String getImage() {
		return image;
	}


	/**
	 * Returns the raw value read from the toptype key.
	 */
	@Override
	public int getLoadMoreType() {
		return topType;
	}


	@Override
	public boolean needLogin() {
		return false;
	}
	
	@Override
	public void parseJson(IJson json) {
		// Any exception is printed and swallowed; keys are read in order, so a failure on one
		// leaves the later fields, including the optional user and ugc, unset.
		try {
			id = json.getInt("id");
			name = json.getString("name");
			type = json.getInt("type");
			topType = json.getInt("toptype");
			image = json.getString("image");
			if(json.has("user")){
				user = new CommunityUserModel();
				((CommunityUserModel)user).parseJson(json.getJson("user"));
			}
			
			if(json.has("ugc")){
				ugc = new CommunityUgcModel();
				((CommunityUgcModel)ugc).parseJson(json.getJson("ugc"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}


}
