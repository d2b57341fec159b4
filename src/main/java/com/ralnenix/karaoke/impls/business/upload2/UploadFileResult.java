/*
 * Keeps the whole reply json as the upload result, without picking out fields. parseJson stores
 * the json and does not call the base parseJson, so getJson returns exactly the object passed in
 * last.
 */
package com.ralnenix.karaoke.impls.business.upload2;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.upload.IUploadFileResult;
import com.ralnenix.karaoke.interfaces.json.IJson;

public class UploadFileResult extends BaseBusinessResult implements IUploadFileResult {
	IJson json;

	@Override
	public IJson getJson() {
		return json;
	}

	@Override
	public void parseJson(IJson json) {
		this.json = json;
	}
}
