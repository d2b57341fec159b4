/*
 * Result for both QR-code request types in UserBusiness. The base fields are parsed, then the same
 * JSON object is handed to a scan-code model.
 */
package com.ralnenix.karaoke.impls.business.user;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.model.RequestScanCodeModel;
import com.ralnenix.karaoke.interfaces.business.user.IRequestScanCodeResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IRequestScanCodeModel;

public class RequestScanCodeResult extends BaseBusinessResult implements IRequestScanCodeResult {
	
	/**
	 * Created along with the result, so parseJson can fill it without a null check.
	 */
	private IRequestScanCodeModel requestScanCodeModel = new RequestScanCodeModel();

	@Override
	public void parseJson(IJson json) {
		super.parseJson(json);
		requestScanCodeModel.parseJson(json);
	}
	
}
