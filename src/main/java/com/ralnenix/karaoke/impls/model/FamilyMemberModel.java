/*
 * Holds a family member's manager and online flags and user details, parsed from JSON.
 */
package com.ralnenix.karaoke.impls.model;

import android.util.Log;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IFamilyMemberModel;
import com.ralnenix.karaoke.interfaces.model.IUserInfoModel;

public class FamilyMemberModel extends BaseModel implements IFamilyMemberModel{

	int isManager;
	int isOnline;
	IUserInfoModel user;
	@Override
	public int getIsManager() {
		return isManager;
	}

	@Override
	public IUserInfoModel getUser() {
		return user;
	}

	public int getIsOnline() {
		return isOnline;
	}
	@Override
	public void parseJson(IJson json) {
		// Both flags are read without has checks. The user is built as a new UserInfoModel only
		// when "user" is present; otherwise it stays null, or keeps the value from an earlier
		// parse.
		isOnline=json.getInt("isOnline");
		isManager=json.getInt("isManager");
		if (json.has("user")) {
			Log.i("parseJson", "user=" + json.getJson("user").toString());
			user = new UserInfoModel();
			user.parseJson(json.getJson("user"));
		}
	}

}
