/*
 * Pairs a friend's user model with a live room model, filled from an IJson by parseJson.
 */
package com.ralnenix.karaoke.interfaces.model;

import com.ralnenix.karaoke.interfaces.json.IJson;

public interface ILiveOnlineFriendsModel extends IModel {

	ICommunityUserModel getUser();

	ILiveRoomModel getRoomInfo();

	void parseJson(IJson json);
}
