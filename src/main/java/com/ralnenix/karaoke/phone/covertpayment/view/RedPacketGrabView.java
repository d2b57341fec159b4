package com.ralnenix.karaoke.phone.covertpayment.view;

import com.ralnenix.karaoke.interfaces.model.IRedPacketGrabModel;

//红包请求的回调接口
public interface RedPacketGrabView {
	//请求红包成功
	public void onGrabSucceeded(IRedPacketGrabModel data);
	//请求红包失败
	public void  onGrabFailed(String error);

}
