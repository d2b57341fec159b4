/*
 * Parses a kick notice and tells the listener that a user was kicked, also showing the notice as a
 * room message. The msg template's "{userName}" placeholder is replaced with the kicked user's
 * name. For example, "{userName} left" with the name Ann becomes "Ann left". The same replaced
 * text goes to both onUserKicked and the room message.
 */
package com.ralnenix.karaoke.impls.business.live.model.zego;

import com.ralnenix.karaoke.impls.business.live.play.CurrentRoom;
import com.ralnenix.karaoke.impls.model.CommunityUserModel;
import com.ralnenix.karaoke.impls.model.LiveMessageModel;
import com.ralnenix.karaoke.impls.model.MicModel;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.live.ILiveRoomServiceListener;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.interfaces.model.ILiveMessageModel;
import com.ralnenix.karaoke.util.MainThreadDispatcher;

public class KickUserMessage extends LiveMessage {

	public ICommunityUserModel userModel;
	public String msg;
	public int onlineUserNum;
	public MicModel micModel;

	@Override
	void parseBodyJson(IJson json) {

		// Returns early on a null input, leaving every field unset.
		if (null == json) {
			return;
		}
		// micModel is created on every non-null parse, even without a body, and is not filled
		// here.
		micModel = new MicModel();
		if (json.has("body")) {

			IJson bodyJson = json.getJson("body");
			if (bodyJson.has("user")) {
				userModel = new CommunityUserModel();
				IJson userJson = bodyJson.getJson("user");
				userModel.parseJson(userJson);
			}
			if (bodyJson.has("msg")) {
				msg = bodyJson.getString("msg");
			}
		}

	}

	@Override
	public void processMessage(final ILiveRoomServiceListener messageListener, long roomId) {

		if (null != messageListener) {

			final ILiveMessageModel model = new LiveMessageModel();
			// The room model is built on the calling thread with the kick message type; only the
			// listener calls run on the main thread.
			model.setTextMessage(CurrentRoom.kickMessageType, msg.replace("{userName}", userModel.getName()), "", 1);
			MainThreadDispatcher.postTask(new Runnable() {
				public void run() {
					messageListener.onUserKicked(msg.replace("{userName}", userModel.getName()));
					// onUserKicked is called before onRoomMessage.
					messageListener.onRoomMessage(model);
				}
			});
		}
	}
}
