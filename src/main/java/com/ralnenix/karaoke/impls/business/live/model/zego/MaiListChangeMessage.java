/*
 * Parses a mic-list change notice and, when processed with a listener, has the live room service
 * refresh its mic list on the main thread. The service is chosen by the current room's proxy type.
 */
package com.ralnenix.karaoke.impls.business.live.model.zego;

import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.impls.business.live.play.CurrentRoom;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.live.ILiveRoomService;
import com.ralnenix.karaoke.interfaces.live.ILiveRoomServiceListener;
import com.ralnenix.karaoke.util.MainThreadDispatcher;
import com.ralnenix.log.Logger;

public class MaiListChangeMessage extends LiveMessage {

	public String msg;
	public int onlineUserNum;

	@Override
	void parseBodyJson(IJson json) {

		// On a null input nothing is parsed and msg stays null.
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

		// The service is created before the listener check, so this runs even when the listener is
		// null, and CurrentRoom.roomEnterModel must already be set.
		final ILiveRoomService liveRoomService = KaraokeFactory.getInstance().getBusinessFactory().createLiveRoomService(CurrentRoom.roomEnterModel.getProxyType());

		if (null != messageListener) {
			MainThreadDispatcher.postTask(new Runnable() {
				public void run() {

					// refreshMicList runs on the main thread.
					liveRoomService.refreshMicList();

					Logger.debug("=========" + onlineUserNum);
				}
			});
		}
	}
}
