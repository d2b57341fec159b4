/*
 * Callback set for an upload of an item of type T. It covers choosing how to upload and a cloud
 * key check that ends in failure or request parameters, then upload start, progress, completion,
 * failure and cancellation.
 */
package com.ralnenix.common.upload.interfaces;

import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.interfaces.business.ugc.IUgcCommitUploadResult;

public interface IUploadTaskListener<T> {
	void onSelectedUploadType();// 选择上传方式
	
	void onCheckKeyStart();// 检测云端KEY

	/**
	 * Reports a failed key check with a type string and a message; unlike onCheckComplete it
	 * carries no RequestParams.
	 */
	void onCheckKeyFail(String type,String errorMsg);

	void onCheckComplete(RequestParams uploadParams);// 检测云端KEY完成

	void onUploadStarted(T t,long totalSize);// 开始上传
	
	void onUploadProgress(T t,double percent,long size, int progress);// 上传进度改变了

	void onUploadComplete(T t,IUgcCommitUploadResult uResult,String tipsTitle);// 上传完成

	void onUploadFailed(T t,String info);
	
	void onUploadCancel(T t);// 取消

}
