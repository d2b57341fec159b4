/*
 * Builds a free-gift event from JSON with an optional sender, text and picture id. getMessage
 * returns the text, and the tag methods keep no state.
 */
package com.ralnenix.karaoke.impls.model;

import android.os.Parcel;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IFreeGiftModel;
import com.ralnenix.karaoke.interfaces.model.ILiveUserModel;

public class FreeGiftModel implements IFreeGiftModel {

	public int pictureId;
	public ILiveUserModel user;
	public String text;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public String getMessage() {
		return text;
	}

	@Override
	public Object getTag() {
		// Always returns null, because setTag stores nothing.
		return null;
	}

	@Override
	public ILiveUserModel getUser() {
		return user;
	}

	/**
	 * Each key is read only when present, so a missing key leaves that field at its earlier value
	 * (null or 0 on a new object). Every parse that has "user" replaces user with a new
	 * LiveUserModel.
	 */
	@Override
	public void parseJson(IJson json) {
		if (json.has("user")) {
			user = new LiveUserModel();
			user.parseJson(json.getJson("user"));
		}
		if (json.has("text")) {
			this.text = json.getString("text");
		}
		if (json.has("pictureId")) {
			pictureId = json.getInt("pictureId");
		}
	}

	@Override
	public void setTag(Object tag) {

	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}
}
