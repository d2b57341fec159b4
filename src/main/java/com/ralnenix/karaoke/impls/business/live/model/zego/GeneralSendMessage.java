/*
 * Parses a general room message from JSON and, on the main thread, routes its text to a listener
 * according to the location field. parseBodyJson fills the nested body (content, type, right,
 * user) and the top-level style, location, toview and sendUser. processMessage reads those fields,
 * so the message must be parsed before it is processed. PUBLIC goes to the room or styled channel
 * depending on style, PRIVATE goes to the chat channel, ALL goes to both, and any other location
 * value posts a task that does nothing.
 */
package com.ralnenix.karaoke.impls.business.live.model.zego;

import com.ralnenix.karaoke.impls.business.live.play.CurrentRoom;
import com.ralnenix.karaoke.impls.database.LoginManager;
import com.ralnenix.karaoke.impls.model.CommunityUserModel;
import com.ralnenix.karaoke.impls.model.LiveMessageModel;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.live.ILiveRoomServiceListener;
import com.ralnenix.karaoke.interfaces.model.ILiveMessageModel;
import com.ralnenix.karaoke.util.MainThreadDispatcher;

public class GeneralSendMessage extends LiveMessage {

	/**
	 * Holds the nested parsed values; it stays null when the JSON has no "body" key.
	 */
	private GeneralMessage.Body body;

	public boolean isFrst;
	public int pictureId;
	public int style;
	public String location;
	public String toview;
	public int onlineUserNum;

	public CommunityUserModel sendUser;

	static class Body {
		public int right;
		public CommunityUserModel user;
		public int type;
		public RongTypeMessage content;
		public int pictureId;
	}

	@Override
	void parseBodyJson(IJson json) {

		// Without "body", body stays null, but the top-level fields below are still read.
		if (json.has("body")) {
			body = new GeneralMessage.Body();
			IJson bodyJson = json.getJson("body");

			if (bodyJson.has("isFrst")) {
				isFrst = bodyJson.getBoolean("isFrst");
			}
			if (bodyJson.has("pictureId")) {
				pictureId = bodyJson.getInt("pictureId");
			}

			// content is created even when the "content" key is absent, so body.content is never
			// null once body exists.
			body.content = new RongTypeMessage();
			if (bodyJson.has("content")) {
				body.content.parseJson(bodyJson.getJson("content"));
			}
			if (bodyJson.has("onlineUserNum")) {
				onlineUserNum = bodyJson.getInt("onlineUserNum");
			}
			if (bodyJson.has("type")) {
				body.type = bodyJson.getString("type");
			}
			if (bodyJson.has("right")) {
				body.right = bodyJson.getInt("right");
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

		if (json.has("toview")) {
			toview = json.getString("toview");
		}
		if (json.has("sendUser")) {
			sendUser = new CommunityUserModel();
			sendUser.parseJson(json.getJson("sendUser"));
		}

	}

	@Override
	public void processMessage(final ILiveRoomServiceListener messageListener, long roomId) {

		if (messageListener != null) {

			// A message without a sender is dropped here, before anything is posted.
			if (null == sendUser) {
				return;
			}
			// This model is shared by the PRIVATE and ALL branches; the PUBLIC branch builds its
			// own.
			final ILiveMessageModel model = new LiveMessageModel();

			MainThreadDispatcher.postTask(new Runnable() {
				public void run() {
					// Calling equals on the literal tolerates a null location, which then matches
					// no branch.
					if ("PUBLIC".equals(location)) {

						ILiveMessageModel liveMessageModel = new LiveMessageModel();
						// A style of 2 sends a styled message carrying the sender's id, name,
						// image and pendant URL. Any other value, for example 0, sends plain text
						// shown with toview.
						if (style == 2) {
							liveMessageModel.setPublicMessage(CurrentRoom.styledMessageType, sendUser.getId(), sendUser.getName(), sendUser.getImage(), sendUser.getHeadPendantUrl(), "", body.content.msg, 1);
							messageListener.onStyledMessage(liveMessageModel);
						} else {
							liveMessageModel.setTextMessage(0, body.content.msg, toview, 1);
							messageListener.onRoomMessage(liveMessageModel);
						}

					} else if ("PRIVATE".equals(location)) {

						// The fifth argument is the logged-in account's user name, not the
						// sender's.
						model.setDetailMessage(0, sendUser.getId(), sendUser.getName(), sendUser.getImage(), LoginManager.getInstance().getAccount().getUser().getName(), body.content.msg, 0, sendUser.getConstellation(), sendUser.getSexInt(), sendUser.getLevel(), null, null, 0);
						messageListener.onChatMessage(model);
					} else if ("ALL".equals(location)) {

						// the same model goes to both the room and the chat listener
						model.setDetailMessage(0, sendUser.getId(), sendUser.getName(), sendUser.getImage(), LoginManager.getInstance().getAccount().getUser().getName(), body.content.msg, 0, sendUser.getConstellation(), sendUser.getSexInt(), sendUser.getLevel(), null, null, 0);
						// Text fields are set on the same model after the detail fields, so both
						// listeners receive one object carrying both sets.
						model.setTextMessage(0, body.content.msg, toview, 1);
						messageListener.onRoomMessage(model);
						messageListener.onChatMessage(model);

					}
				}
			});
		}
	}
}
