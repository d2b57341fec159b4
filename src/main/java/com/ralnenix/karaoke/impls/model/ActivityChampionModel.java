/*
 * Parses an activity record and its optional user list from JSON. parseJson logs the raw input,
 * reads the scalar fields in a fixed order and, when "userList" exists, turns each element into a
 * UserInfoModel. The whole parse sits in one try block. The first failing key therefore stops all
 * later assignments, while earlier ones stay set.
 */
package com.ralnenix.karaoke.impls.model;

import android.util.Log;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IActivityChampionModel;
import com.ralnenix.karaoke.interfaces.model.IUserInfoModel;

import java.util.ArrayList;

public class ActivityChampionModel extends BaseModel implements
		IActivityChampionModel {
	/**
	 * Null until a parse sees "userList"; an empty array yields an empty list.
	 */
	ArrayList<IUserInfoModel> list;
	int id;
	String activityName;
	int type;
	int toptype;
	int login;
	int status;
	String endTime;
	int activityType;
	String image;
	String nickname;
	int showType;
	String startTime;
	int ugcCount;
	
	public String getActivityName() {
		return activityName;
	}

	
	public int getActivityType() {
		return activityType;
	}

	
	public String getEndTime() {
		return endTime;
	}

	
	public int getId() {
		return id;
	}


	public String getImage() {
		return image;
	}


	public ArrayList<IUserInfoModel> getList() {
		return list;
	}


	public int getLogin() {
		return login;
	}


	public String getNickname() {
		return nickname;
	}


	public int getShowType() {
		return showType;
	}


	public String getStartTime() {
		return startTime;
	}


	public int getStatus() {
		return status;
	}


	public int getToptype() {
		return toptype;
	}


	public int getType() {
		return type;
	}


	public int getUgcCount() {
		return ugcCount;
	}


	public void parseJson(IJson src) {
		try {
			Log.i("parsejson:", src.toString());
			id = src.getInt("id");
			// Some JSON keys differ from the field names: activityName comes from "name" and
			// showType from "show_type".
			activityName = src.getString("name");
			type = src.getInt("type");
			toptype = src.getInt("toptype");
			login = src.getInt("login");
			status = src.getInt("status");
			endTime = src.getString("endTime");
			activityType = src.getInt("activityType");
			image = src.getString("image");
			nickname = src.getString("nickname");
			showType = src.getInt("show_type");
			startTime = src.getString("startTime");
			ugcCount = src.getInt("ugcCount");
			if (src.has("userList")) {
				list = new ArrayList<IUserInfoModel>();
				IJson[] jsonArray = src.getJsonArray("userList");
				for (IJson json : jsonArray) {
					IUserInfoModel userModel = new UserInfoModel();
					userModel.parseJson(json);
					list.add(userModel);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}



}
