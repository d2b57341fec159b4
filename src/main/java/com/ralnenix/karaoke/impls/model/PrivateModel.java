/*
 * Holds a name and a request URL read from two optional JSON keys. A missing key leaves its field
 * unchanged, and null on a new instance.
 */
package com.ralnenix.karaoke.impls.model;

import android.annotation.SuppressLint;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IPrivateModel;

@SuppressLint("ParcelCreator")
public class PrivateModel extends BaseModel implements IPrivateModel{

	String reqUrl;
	String name;
	
	public String getName() {
		return name;
	}

	public String getReqUrl() {
		return reqUrl;
	}

	@Override
	public void parseJson(IJson json) {

		if(json.has("name")){
			this.name = json.getString("name");
		}
		if(json.has("reqUrl")){
			this.reqUrl = json.getString("reqUrl");
		}
		
	}

}
