/*
 * Result of the upload-token request: BaseBusinessResult parses the common fields first, then the
 * same JSON fills an UploadVerifyModel that getVerifyModel returns.
 */
package com.ralnenix.karaoke.impls.business.upload;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.model.UploadVerifyModel;
import com.ralnenix.karaoke.interfaces.business.newupload.IGetUploadVerifyResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IUploadVerifyModel;

public class UploadVerifyResult extends BaseBusinessResult implements IGetUploadVerifyResult {
	/**
	 * Created with the object, so getVerifyModel never returns null, even before parseJson runs.
	 */
	UploadVerifyModel verifyModel = new UploadVerifyModel();

	@Override
	public IUploadVerifyModel getVerifyModel() {
		return verifyModel;
	}


	@Override
	public void parseJson(IJson json) {
		super.parseJson(json);
		verifyModel.parseJson(json);
	}
}
