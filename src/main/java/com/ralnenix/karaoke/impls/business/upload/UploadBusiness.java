/*
 * Sends upload-related requests through BaseBusiness: getting an upload token, reporting a
 * finished upload, and reporting a failed one. Each request method records which step is in
 * flight, registers the tag and listener, builds its parameters, and calls load with an action
 * path. onLoadComplete reads the recorded step to choose the result type, parses the JSON into it,
 * and posts the result. Only one step is held per instance, so a response is parsed according to
 * the most recent request made on that instance.
 */
package com.ralnenix.karaoke.impls.business.upload;

import android.content.Context;

import com.ralnenix.karaoke.impls.business.base.BaseBusiness;
import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.newupload.IGetUploadFailedResult;
import com.ralnenix.karaoke.interfaces.business.newupload.IGetUploadVerifyResult;
import com.ralnenix.karaoke.interfaces.business.newupload.INewUploadBusiness;
import com.ralnenix.karaoke.interfaces.json.IJson;

public class UploadBusiness extends BaseBusiness implements INewUploadBusiness {
	/**
	 * Set by initRequest before each load and read in onLoadComplete to pick the result type.
	 */
	UploadStep step;

	public UploadBusiness(Context context) {
		super(context);
	}

	private enum UploadStep {
		uploadVerify, uploadSuccess, uploadFail
	}

	/**
	 * 请求的初始化
	 */
	private void initRequest(Object requestTag, IBusinessListener<?> listener, UploadStep step) {
		// Must run before load so the tag and listener are in place when the response is posted.
		super.initBusiness(requestTag, listener);
		this.step = step;
	}
	
	@Override
	public void reportUploadProgress(String url, int status, int useTime, int fileSize, IBusinessListener<IBaseBusinessResult> listener, Object requestTag) {
		initRequest(requestTag, listener, UploadStep.uploadSuccess);
		RequestParams param = new RequestParams();
		param.put("url", url);
		// status is sent under the key "type", useTime under "time" and fileSize under "size".
		param.put("type", status);
		param.put("time", useTime);
		param.put("size", fileSize);
		load("/tian/clientLog/uploadInfo.action", param);
	}
	
	@Override
	public void getUploadFailed(String url, int type, String content, IBusinessListener<IGetUploadFailedResult> listener, Object requestTag) {

		initRequest(requestTag, listener, UploadStep.uploadFail);
		RequestParams param = new RequestParams();
		param.put("url", url);
		param.put("type", type);
		param.put("content", content);
		load("/tian/clientLog/uploadlog.action", param);
	}

	@Override
	public void getUploadVerify(String fileType, String fileName, int type, IBusinessListener<IGetUploadVerifyResult> listener, Object requestTag) {
		initRequest(requestTag, listener, UploadStep.uploadVerify);
		RequestParams param = new RequestParams();
		param.put("fileType", fileType);
		param.put("fileName", fileName);
		param.put("uploadType", type);
		load("/tian/upload/getuploadtoken.action", param);

	}


	@Override
	protected void onLoadComplete(IJson json) {
		IBaseBusinessResult iBaseBusinessResult = null;
		// The token step parses into UploadVerifyResult, the success report into a plain
		// BaseBusinessResult, and the failure report into UploadFailedResult.
		if (step == UploadStep.uploadVerify) {    //  获取上传Token,上传类型,文件名
			iBaseBusinessResult = new UploadVerifyResult();
			iBaseBusinessResult.parseJson(json);
		} else if (step == UploadStep.uploadSuccess) {     //  上传成功
			iBaseBusinessResult = new BaseBusinessResult();
			iBaseBusinessResult.parseJson(json);
		} else if (step == UploadStep.uploadFail) {
			//上传失败
			iBaseBusinessResult = new UploadFailedResult();
			iBaseBusinessResult.parseJson(json);
		}
		// If no request has set step yet, none of the branches match and null is posted.
		post(iBaseBusinessResult);
	}



}
