/*
 * Data for entering a live room, from token and server address to room details, filled by
 * parseJson.
 */
package com.ralnenix.karaoke.interfaces.model;

import com.ralnenix.karaoke.interfaces.json.IJson;

public interface ILiveRoomEnterModel extends IModel {

	/**
	 * Pairs with getUserid; getUserId is a separate getter.
	 */
	void setUserid(int roomId);

	int getUserid();

	int getUserId();

	String getToken();

	String getIp();

	int getTcpPort();

	String getSessionId();

	int getProxyType();

	String getName();

	int getNumber();

	int getRoomId();

	String getChatRoomId();

	void parseJson(IJson json);

	int getIsFirst();

}
