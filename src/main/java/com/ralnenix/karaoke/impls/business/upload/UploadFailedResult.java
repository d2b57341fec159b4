package com.ralnenix.karaoke.impls.business.upload;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.newupload.IGetUploadFailedResult;
import com.ralnenix.karaoke.interfaces.json.IJson;

/**
 * Response to the failure-log request. getType returns the parsed "type" and getErrorMessage
 * returns the parsed "host". Each keeps its default (0 or null) when its key is absent.
 */
public class UploadFailedResult extends BaseBusinessResult implements IGetUploadFailedResult {
	int type;
	String host;
	@Override
	public int getType() {
		return type;
	}

	@Override
	public String getErrorMessage() {
		return host;
	}


	@Override
	public void parseJson(IJson json) {
		super.parseJson(json);

		if (json.has("type")) {
			 type = json.getInt("type");
		}
		if (json.has("host")) { //文件路径
			 host = json.getString("host");
		}

	}
}
