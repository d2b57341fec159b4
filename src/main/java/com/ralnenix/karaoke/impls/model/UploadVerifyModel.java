/*
 * Holds the upload credentials returned by the server: a token, a key, a host and a type, each
 * read only if its key is present.
 */
package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IUploadVerifyModel;

public class UploadVerifyModel extends BaseModel implements IUploadVerifyModel {

	private String key;
	private String upToken;
	private int type;
	private String host;

	/**
	 * Returns the value of the "host" key; it stays null when the response omitted that key.
	 */
	public String getLocalHost() {
		return host;
	}

	public String getKey() {
		return key;
	}

	public String getUpToken() {
		return upToken;
	}
	public int getType() {
		return type;
	}

	@Override public void parseJson(IJson json) {
		// The JSON key is the lower-case "uptoken", stored in upToken.
		if (json.has("uptoken")) {
			upToken = json.getString("uptoken");
		}
		if (json.has("key")) {
			key = json.getString("key");
		}
		if (json.has("host")) {
			host = json.getString("host");
		}
		if (json.has("type")) {
			type = json.getInt("type");
		}
	}

}
