/*
 * Parses a leave notice: content and onlineUserNum from body, and the sender from the top-level
 * sendUser. When given a listener, processMessage posts a task to the main thread, but it makes no
 * listener call.
 */
package com.ralnenix.karaoke.impls.business.live.model.zego;

import com.ralnenix.karaoke.impls.model.CommunityUserModel;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.live.ILiveRoomServiceListener;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.util.MainThreadDispatcher;

public class LoginOutNotifyMessage extends LiveMessage {

	public String content;

	public ICommunityUserModel userModel;

	public int onlineUserNum;

	@Override
	void parseBodyJson(IJson json) {

		// Missing keys leave content null and onlineUserNum at 0.
		if (json.has("body")) {
			IJson bodyJson = json.getJson("body");
			if (bodyJson.has("content")) {
				content = bodyJson.getString("content");
			}
			if (bodyJson.has("onlineUserNum")) {
				onlineUserNum = bodyJson.getInt("onlineUserNum");
			}

		}

		// The sender is read even when body is absent.
		if (json.has("sendUser")) {

			userModel = new CommunityUserModel();
			IJson userJson = json.getJson("sendUser");
			userModel.parseJson(userJson);
		}

	}

	@Override
	public void processMessage(ILiveRoomServiceListener messageListener, long roomId) {

		if (null != messageListener) {
			MainThreadDispatcher.postTask(new Runnable() {
				public void run() {
				}
			});
		}
	}
}
