/*
 * Message type whose parse and process overrides are both empty, so its fields stay null unless
 * set from outside.
 */
package com.ralnenix.karaoke.impls.business.live.model.zego;

import com.ralnenix.karaoke.impls.model.MicModel;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.live.ILiveRoomServiceListener;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;

public class HeartMessage extends LiveMessage {

	/**
	 * Never filled by this class.
	 */
	public MicModel micModel;

	public ICommunityUserModel userModel;

	public String content;

	@Override
	void parseBodyJson(IJson json) {

	}

	@Override
	public void processMessage(ILiveRoomServiceListener messageListener, long roomId) {

	}
}
