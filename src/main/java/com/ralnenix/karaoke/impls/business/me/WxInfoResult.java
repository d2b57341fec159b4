/*
 * Parses a response whose nested data object holds six optional strings, copying each key that is
 * present into the field of the same name.
 */
package com.ralnenix.karaoke.impls.business.me;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.me.IWxInfoResult;
import com.ralnenix.karaoke.interfaces.json.IJson;

public class WxInfoResult extends BaseBusinessResult implements IWxInfoResult {
	/**
	 * These fields are assigned only in parseJson; a later parse that lacks a key keeps the value
	 * from the earlier parse.
	 */
	String appId;
	String headImg;
	String nickName;
	String openId;
	String tel;
	String telHide;

	@Override
	public String getWxNickname() {
		return headImg;
	}

	@Override
	public String getWxOpenId() {
		return nickName;
	}

	@Override
	public void parseJson(IJson json) {
		super.parseJson(json);
		// Without a data key, only the base result fields are read.
		if (json.has("data")) {
			IJson dataJson = json.getJson("data");
			if (dataJson.has("appId")) {
				appId = dataJson.getString("appId");
			}
			if (dataJson.has("headImg")) {
				headImg = dataJson.getString("headImg");

			}
			if (dataJson.has("nickName")) {
				nickName = dataJson.getString("nickName");
			}
			if (dataJson.has("openId")) {
				openId = dataJson.getString("openId");

			}
			if (dataJson.has("tel")) {			
				tel = dataJson.getString("tel");
			}
			if (dataJson.has("telHide")) {
				telHide = dataJson.getString("telHide");
			}
		}
	}

}
