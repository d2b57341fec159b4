/*
 * Holds one gift record parsed from JSON. The id is always read, and the rest depends on which
 * keys are present: "num" brings a count and a gift-info list, "date" brings a date plus gift info
 * and a user, and "coin" brings a coin amount plus a user.
 */
package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IGiftInfoListModel;
import com.ralnenix.karaoke.interfaces.model.IGiftModel;
import com.ralnenix.karaoke.interfaces.model.IUserInfoModel;

public class GiftModel extends BaseModel implements IGiftModel {
	
	int id;
	String date;
	//用户接收礼物的个数
	int num;
	int coin;
	UserInfoModel userInfoModel;
	GiftInfoListModel giftInfoListModel;
	
	
	
	public int getCoin() {
		return coin;
	}

	public String getDate() {
		return date;
	}

	public IGiftInfoListModel getGiftInfoListModel() {
		return giftInfoListModel;
	}

	public int getId() {
		return id;
	}

	public int getNum() {
		return num;
	}

	public IUserInfoModel getUserInfoModel() {
		return userInfoModel;
	}

	@Override
	public void parseJson(IJson json) {
		// The id is read without a has() check, so every payload shape is expected to carry it.
		id = json.getInt("id");
		
		if(json.has("num")){
			int num = json.getInt("num");
			this.num = num;
			IJson giftJson = json.getJson("giftinfo");
			giftInfoListModel = new GiftInfoListModel();
			giftInfoListModel.parseJson(giftJson);
		}
		
		// When both "num" and "date" appear, this block builds a fresh gift-info model that
		// replaces the one built above.
		if(json.has("date")){
			String date = json.getString("date");
			this.date = date;
			IJson giftJson = json.getJson("giftinfo");
			giftInfoListModel = new GiftInfoListModel();
			giftInfoListModel.parseJson(giftJson);
			
			IJson userJson = json.getJson("user");
			userInfoModel = new UserInfoModel();
			userInfoModel.parseJson(userJson);
		}
		// With both "date" and "coin", the user model built here replaces the earlier one; fields
		// whose keys are absent keep their defaults of 0 or null.
		if(json.has("coin")){
			coin = json.getInt("coin");
			IJson userJson = json.getJson("user");
			userInfoModel = new UserInfoModel();
			userInfoModel.parseJson(userJson);
		}
	}

}
