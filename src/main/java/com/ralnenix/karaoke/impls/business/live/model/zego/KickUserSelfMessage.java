/*
 * Parses the notice shown when the current user is removed and passes its msg to onKickedOut on
 * the main thread. msg stays null if the body or its msg key is missing, and that value is passed
 * on unchanged.
 */
package com.ralnenix.karaoke.impls.business.live.model.zego;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.live.ILiveRoomServiceListener;
import com.ralnenix.karaoke.util.MainThreadDispatcher;

public class KickUserSelfMessage extends LiveMessage {

	public String msg;

	@Override
	void parseBodyJson(IJson json) {

		if (null == json) {
			return;
		}
		if (json.has("body")) {

			IJson bodyJson = json.getJson("body");

			if (bodyJson.has("msg")) {
				msg = bodyJson.getString("msg");
			}
		}

	}

	@Override
	public void processMessage(final ILiveRoomServiceListener messageListener, long roomId) {

		if (null != messageListener) {
			MainThreadDispatcher.postTask(new Runnable() {
				public void run() {
					messageListener.onKickedOut(msg);
				}
			});
		}
	}
}
