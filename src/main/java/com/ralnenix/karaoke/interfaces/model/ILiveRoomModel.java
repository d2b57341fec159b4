/*
 * Basic read-only live room data and its user, filled from an IJson by parseJson.
 */
package com.ralnenix.karaoke.interfaces.model;

import com.ralnenix.karaoke.interfaces.json.IJson;

public interface ILiveRoomModel extends IModel {

	int getId();

	String getImage();

	String getName();

	int getNumber();

	int getPrice();

	int getSelectSong();
	
	int getUploadLimit();

	void parseJson(IJson json);

	ICommunityUserModel getUser();

};
