/*
 * Holds one nearby-community post: parseJson reads its date and text and, when a user key is
 * present, parses the poster into a UserInfoModel.
 */
package com.ralnenix.karaoke.impls.model;

import android.util.Log;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ICommunityNearbyModel;
import com.ralnenix.karaoke.interfaces.model.IUserInfoModel;

public class CommunityNearbyModel extends BaseModel implements ICommunityNearbyModel{

	String date;
	String text;
	IUserInfoModel user;
	
	@Override
	public String getDate() {
		return date;
	}

	@Override
	public String getText() {
		return text;
	}

	@Override
	public IUserInfoModel getUser() {
		return user;
	}

	@Override
	public void parseJson(IJson json) {
		// Any exception is printed and swallowed, so fields read before the failure keep their new
		// values and later ones keep their old values; user stays null when its key is absent.
		try {

			Log.i("parsejson:", json.toString());
			date = json.getString("date");
			text = json.getString("text");
			if (json.has("user")) {
				user = new UserInfoModel();
				((UserInfoModel) user).parseJson(json.getJson("user"));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
