/*
 * Holds one advertisement parsed from JSON, keeping the source object so toString reproduces it.
 */
package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IAdModel;

public class AdModel extends BaseModel implements IAdModel {

	String image;
	String endtime;
	int id = 0;
	/**
	 * Used when the JSON has no "showTime" key; parseJson overwrites it otherwise.
	 */
	int showTime = 3;//默认3s
	String startTime;
	IJson adIJson;
	IJson toview;

	public String getEndTime() {
		return endtime;
	}

	public int getId() {
		return id;
	}

	public String getImage() {
		return image;
	}

	public int getShowTime() {
		return showTime;
	}

	public String getStartTime() {
		return startTime;
	}
	
	public IJson getToView() {
		return toview;
	}

	@Override
	public void parseJson(IJson src) {
		// Stored before any field is read, so toString returns the exact input given to the last
		// parse.
		adIJson = src;
		id = src.getInt("id");
		image = src.getString("image");
		toview=src.getJson("toview");
		startTime = src.getString("startTime");
		endtime = src.getString("endtime");
		if(src.has("showTime")){//未配置时默认为3s
			showTime=src.getInt("showTime");
		}
	}

	@Override
	public String toString() {
		return adIJson.toString();
	}

}
