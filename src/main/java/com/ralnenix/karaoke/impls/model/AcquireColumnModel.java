/*
 * Maps one column record from JSON onto package-private fields and exposes them through getters.
 * parseJson reads every scalar key unconditionally, so the source is expected to carry them all.
 * It then builds nested CategoryModel and UserInfoModel instances only for "category" and "user"
 * keys that are present.
 */
package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IAcquireColumnModel;
import com.ralnenix.karaoke.interfaces.model.ICategoryModel;
import com.ralnenix.karaoke.interfaces.model.IUserInfoModel;

public class AcquireColumnModel extends BaseModel implements IAcquireColumnModel {
	int id;
	String nameTraditional;
	String name;
	String filterKey;
	String filterKeyTraditional;
	int sortKey;
	int ismv;
	int ismusic;
	int ishd;
	int issd;
	int islenovo;
	int check_status;
	int price;
	String fromId;
	/**
	 * Stays null unless the parsed JSON had a "category" object, so callers of getCategoryModel
	 * must allow for null.
	 */
	ICategoryModel categoryModel;
	/**
	 * Likewise null when no "user" object was present.
	 */
	IUserInfoModel userModel;
	int isonline;
	@Override
	public void parseJson(IJson src) {
		id=src.getInt("id");
		nameTraditional=src.getString("nameTraditional");
		name=src.getString("name");
		filterKey=src.getString("filterKey");
		filterKeyTraditional=src.getString("filterKeyTraditional");
		sortKey=src.getInt("sortKey");
		// The is* values are kept as the raw ints from the JSON; no boolean conversion happens
		// here.
		ismv=src.getInt("ismv");
		ismusic=src.getInt("ismusic");
		ishd=src.getInt("ishd");
		issd=src.getInt("issd");
		islenovo=src.getInt("islenovo");
		check_status=src.getInt("check_status");
		price=src.getInt("price");
		fromId=src.getString("fromId");
		isonline=src.getInt("isonline");
		// Each nested object is parsed by a fresh model's own parseJson, so its key rules are
		// those of CategoryModel or UserInfoModel.
		if (src.has("category")){
			IJson categoryj = src.getJson("category");
			categoryModel=new CategoryModel();
			categoryModel.parseJson(categoryj);
		}
		if (src.has("user")){
			IJson userj = src.getJson("user");
			userModel=new UserInfoModel();
			userModel.parseJson(userj);
		}

	}

	public ICategoryModel getCategoryModel() {
		return categoryModel;
	}


	public int getCheck_status() {
		return check_status;
	}



	public String getFilterKey() {
		return filterKey;
	}



	public String getFilterKeyTraditional() {
		return filterKeyTraditional;
	}



	public String getFromId() {
		return fromId;
	}

	public int getId() {
		return id;
	}



	public int getIshd() {
		return ishd;
	}

	public int getIslenovo() {
		return islenovo;
	}


	public int getIsmusic() {
		return ismusic;
	}

	public int getIsmv() {
		return ismv;
	}

	public int getIsonline() {
		return isonline;
	}

	public int getIssd() {
		return issd;
	}

	public String getName() {
		return name;
	}


	public String getNameTraditional() {
		return nameTraditional;
	}


	public int getPrice() {
		return price;
	}



	public int getSortKey() {
		return sortKey;
	}



	public IUserInfoModel getUserModel() {
		return userModel;
	}


}
