/*
 * Holds three strings (msg, toview, type) with getters, setters and a parseJson that copies each
 * key only when present.
 */
package com.ralnenix.karaoke.impls.business.live.model.zego;

import com.ralnenix.karaoke.interfaces.json.IJson;

public class LiveMessageIdiot {

	public String msg, toview, type;

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getToview() {
		return toview;
	}

	public void setToview(String toview) {
		this.toview = toview;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Absent keys keep the field's current value, so a repeated parse merges rather than resets.
	 */
	public void parseJson(IJson json) {
		if (json.has("msg")) {
			msg = json.getString("msg");
		}
		if (json.has("toview")) {
			toview = json.getString("toview");
		}
		if (json.has("type")) {
			type = json.getString("type");
		}

	}
}
