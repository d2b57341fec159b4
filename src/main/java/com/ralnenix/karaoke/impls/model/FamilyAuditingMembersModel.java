/*
 * Holds one pending family join request, made of its id and the requesting user, parsed from JSON.
 */
package com.ralnenix.karaoke.impls.model;

import android.util.Log;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IFamilyAuditingMembersModel;
import com.ralnenix.karaoke.interfaces.model.IUserInfoModel;

public class FamilyAuditingMembersModel extends BaseModel implements IFamilyAuditingMembersModel{

	int auditingId;
	IUserInfoModel user;
	@Override
	public int getAuditingId() {
		return auditingId;
	}

	@Override
	public IUserInfoModel getUser() {
		return user;
	}

	@Override
	public void parseJson(IJson json) {
		// The "id" key is read without a has check and stored as auditingId. The user is created
		// only when "user" is present; otherwise getUser stays null on a fresh object.
		auditingId=json.getInt("id");
		if (json.has("user")) {
			Log.i("parseJson", "user=" + json.getJson("user").toString());
			user = new UserInfoModel();
			user.parseJson(json.getJson("user"));
		}
	}

}
