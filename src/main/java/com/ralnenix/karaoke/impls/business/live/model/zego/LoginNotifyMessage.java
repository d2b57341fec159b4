/*
 * Parses a room-entry notice and, when it carries a sender, shows a user message in the room.
 * parseBodyJson reads content, msg, onlineUserNum, type, right and pictureId from body, and the
 * sender from the top-level sendUser. processMessage builds a model from the sender, msg and
 * right, then posts onRoomMessage to the main thread.
 */
package com.ralnenix.karaoke.impls.business.live.model.zego;

import com.ralnenix.karaoke.impls.model.CommunityUserModel;
import com.ralnenix.karaoke.impls.model.LiveMessageModel;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.live.ILiveRoomServiceListener;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.util.MainThreadDispatcher;

public class LoginNotifyMessage extends LiveMessage {

	public ICommunityUserModel user;
	public String content;
	public String msg;
	public int onlineUserNum;
	public int type;

	/**
	 * Passed as the last argument of setUserMessage.
	 */
	public int right;

	public int pictureId;

	/**
	 * The top-level sender; processMessage needs it to be non-null.
	 */
	public ICommunityUserModel userModel;

	@Override
	void parseBodyJson(IJson json) {

		if (json.has("body")) {
			IJson bodyJson = json.getJson("body");
			if (bodyJson.has("content")) {
				content = bodyJson.getString("content");
			}
			if (bodyJson.has("msg")) {
				msg = bodyJson.getString("msg");
			}
			if (bodyJson.has("onlineUserNum")) {
				onlineUserNum = bodyJson.getInt("onlineUserNum");
			}
			if (bodyJson.has("type")) {
				type = bodyJson.getInt("type");
			}
			if (bodyJson.has("right")) {
				right = bodyJson.getInt("right");
			}

			if (bodyJson.has("pictureId")) {
				pictureId = bodyJson.getInt("pictureId");
			}
			if (json.has("user")) {
				user = new CommunityUserModel();
				user.parseJson(json.getJson("user"));
			}
		}

		// Read whether or not a body is present.
		if (json.has("sendUser")) {
			userModel = new CommunityUserModel();
			userModel.parseJson(json.getJson("sendUser"));
		}

	}

	@Override
	public void processMessage(final ILiveRoomServiceListener messageListener, long roomId) {

		// Both a listener and a sender are required; otherwise nothing is posted.
		if (null != messageListener && null != userModel) {

			final LiveMessageModel model = new LiveMessageModel();

			// The model is built before posting and declared final so the runnable can capture it.
			model.setUserMessage(userModel.getId(), userModel.getName(), userModel.getImage(), userModel.getHeadPendantUrl(), msg, right);

			MainThreadDispatcher.postTask(new Runnable() {
				public void run() {
					messageListener.onRoomMessage(model);
				}
			});
		}
	}
}
