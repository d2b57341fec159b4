/*
 * Parses a send response, reading msg, bhbid and icon from the nested data object into the fields
 * that the getters return.
 */
package com.ralnenix.karaoke.impls.business.redpackets;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.redpackets.IRedPacketSendResult;
import com.ralnenix.karaoke.interfaces.json.IJson;

public class RedPacketSendResult extends BaseBusinessResult implements IRedPacketSendResult {
	
	int packetId;
	String message;
	String icon;
	private String msg;

	@Override
	public int getCode() {
		return packetId;
	}

	@Override
	public String getPacketId() {
		// Converts the stored integer; for example, a bhbid of 57 is returned as "57".
		return String.valueOf(packetId);
	}

	@Override
	public String getToken() {
		return icon;
	}

	@Override
	public String getMessage() {
		return msg;
	}

	@Override
	public void parseJson(IJson json) {

		super.parseJson(json);
		
		// If data is absent, packetId stays 0 and the strings stay null, so getPacketId then
		// returns "0".
		if(json.has("data")){
			IJson iJson=json.getJson("data");
			if(iJson.has("msg")){
					msg=iJson.getString("msg");
			
			}if(iJson.has("bhbid")){
					packetId=iJson.getInt("bhbid");
			}
			if(iJson.has("msg")){
				message=iJson.getString("msg");
		}
			if(iJson.has("icon")){
				icon=iJson.getString("icon");
		}
			
		}
		
	}

}
