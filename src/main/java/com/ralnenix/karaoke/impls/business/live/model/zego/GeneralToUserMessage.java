/*
 * Parses a message sent to a user and, on the main thread, hands the sender's details and the
 * top-level msg to the listener's onUserMessage. Top-level keys (msg, personal, toview, style,
 * location, sendUser) and body keys (isFirst, pictureId, content, onlineUserNum, type, user) are
 * each read only when present, leaving defaults otherwise.
 */
package com.ralnenix.karaoke.impls.business.live.model.zego;

import com.ralnenix.karaoke.impls.model.CommunityUserModel;
import com.ralnenix.karaoke.impls.model.LiveMessageModel;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.live.ILiveRoomServiceListener;
import com.ralnenix.karaoke.interfaces.model.ILiveMessageModel;
import com.ralnenix.karaoke.util.MainThreadDispatcher;

public class GeneralToUserMessage extends LiveMessage {

	private Body body;

	/**
	 * personal, msg and toview come from the top level of the JSON, while pictureId and
	 * onlineUserNum come from inside body.
	 */
	public boolean personal;
	public String msg;
	public int pictureId;
	public int style;
	public String location;
	public String toview;
	public int onlineUserNum;

	public CommunityUserModel sendUser;

	static class Body {
		public boolean isFirst;
		public CommunityUserModel user;
		public int type;
		public RongTypeMessage content;
		public int pictureId;
		public String msg;
	}

	@Override
	void parseBodyJson(IJson json) {

		if (json.has("msg")) {
			msg = json.getString("msg");
		}
		if (json.has("personal")) {
			personal = json.getBoolean("personal");
		}
		if (json.has("toview")) {
			toview = json.getString("toview");
		}

		if (json.has("body")) {
			body = new Body();
			IJson bodyJson = json.getJson("body");

			if (bodyJson.has("isFirst")) {
				body.isFirst = bodyJson.getBoolean("isFirst");
			}
			if (bodyJson.has("pictureId")) {
				pictureId = bodyJson.getInt("pictureId");
			}

			// content is created whether or not the "content" key exists, so body.content is
			// non-null whenever body is.
			body.content = new RongTypeMessage();
			if (bodyJson.has("content")) {
				body.content.parseJson(bodyJson.getJson("content"));
			}
			if (bodyJson.has("onlineUserNum")) {
				onlineUserNum = bodyJson.getInt("onlineUserNum");
			}
			if (bodyJson.has("type")) {
				body.type = bodyJson.getInt("type");
			}
			if (bodyJson.has("user")) {
				body.user = new CommunityUserModel();
				body.user.parseJson(bodyJson.getJson("user"));
			}


		}
		if (json.has("style")) {
			style = json.getInt("style");
		}
		if (json.has("location")) {
			location = json.getString("location");
		}

		if (json.has("sendUser")) {
			sendUser = new CommunityUserModel();
			sendUser.parseJson(json.getJson("sendUser"));
		}

	}

	@Override
	public void processMessage(final ILiveRoomServiceListener messageListener, long roomId) {

		if (messageListener != null) {

			// With no sender, nothing is posted.
			if (null == sendUser) {
				return;
			}
			MainThreadDispatcher.postTask(new Runnable() {
				public void run() {
					ILiveMessageModel liveMessageModel = new LiveMessageModel();
					// Only the top-level msg and the sender feed the model; body, style and
					// location are not read here.
					liveMessageModel.setUserMessage(sendUser.getId(), sendUser.getName(), sendUser.getImage(), sendUser.getHeadPendantUrl(), msg, 1);
					messageListener.onUserMessage(liveMessageModel);
				}
			});
		}
	}
}
