/*
 * Holds one row of a full ranking list: a user and a count. Both are read from optional JSON keys,
 * and the nested user is parsed into a CreatActivModel.
 */
package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.interfaces.model.IRankListAllModle;

public class RankListAllModle extends BaseModel implements IRankListAllModle {

	ICommunityUserModel userModel;
	int num;
	
	@Override
	public int getNum() {
		return num;
	}

	@Override
	public ICommunityUserModel getUser() {
		return userModel;
	}

	@Override
	public void parseJson(IJson json) {
		
		if(json.has("user")){
			IJson tempJson = json.getJson("user");
			// The user is built as a CreatActivModel but exposed only as ICommunityUserModel.
			userModel = new CreatActivModel();
			userModel.parseJson(tempJson);
		}
		if(json.has("num")){
			this.num = json.getInt("num");
		}
	}

}
