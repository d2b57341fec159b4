/*
 * Declares three upload calls: fetching verification data for a time and upload type, looking up a
 * failed upload by catalog and media id, and reporting byte progress. Each takes a user token and
 * passes its typed result and an opaque data object to a listener.
 */
package com.ralnenix.karaoke.interfaces.business.newupload;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;

public interface INewUploadBusiness {
	void getUploadVerify(String token, String time, int uploadType, IBusinessListener<IGetUploadVerifyResult> iBusinessListener, Object data);

	void getUploadFailed(String token, int catalogId, String mediaId, IBusinessListener<IGetUploadFailedResult> iBusinessListener, Object data);
	/**
	 * @param token        用户TOKEN
	 * @param status       上传状态
	 * @param curBytes     已上传数据大小
	 * @param totalBytes   总数据大小
	 */
	void reportUploadProgress(String token, int status, int curBytes, int totalBytes, IBusinessListener<IBaseBusinessResult> iBusinessListener, Object data);
}
