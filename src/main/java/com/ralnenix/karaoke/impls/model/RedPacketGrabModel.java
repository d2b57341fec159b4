/*
 * Holds the reply to grabbing a red packet: a status, a message, a text and the ids and price of
 * the packets involved. Each value comes from an optional JSON key, and setters allow the same
 * values to be set by hand.
 */
package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IRedPacketGrabModel;

public class RedPacketGrabModel extends BaseModel implements IRedPacketGrabModel{

	int status;
	String message;
	String text;
	int shbid;
	int shbPrice;
	int bhbid;
	
	
	public int getBhbId() {
		return bhbid;
	}

	public String getMessage() {
		return message;
	}

	public int getShbId() {
		return shbid;
	}

	@Override
	public int getShbPrice() {
		return shbPrice;
	}

	@Override
	public int getStatus() {

		return status;
	}

	@Override
	public String getText() {

		return text;
	}

	@Override
	public void parseJson(IJson json) {

		// Several JSON keys differ from the field names: "msg" fills message and "shbprice" fills
		// shbPrice. Any missing key leaves its field at 0 or null, or at its earlier value.
		if(json.has("msg")){
			this.message = json.getString("msg");
		}
		if(json.has("bhbid")){
			this.bhbid = json.getInt("bhbid");
		}
		if(json.has("shbid")){
			this.shbid = json.getInt("shbid");
		}
		if(json.has("shbprice")){
			this.shbPrice = json.getInt("shbprice");
		}
		if(json.has("status")){
			this.status = json.getInt("status");
		}
		if(json.has("text")){
			this.text = json.getString("text");
		}
	}

	public void setBhbid(int bhbid) {
		this.bhbid = bhbid;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setShbPrice(int shbPrice) {
		this.shbPrice = shbPrice;
	}

	public void setShbid(int shbid) {
		this.shbid = shbid;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setText(String text) {
		this.text = text;
	}
	
	
}
