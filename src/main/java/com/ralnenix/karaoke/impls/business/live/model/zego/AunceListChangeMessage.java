/*
 * Handles a change in the room's audience. parseBodyJson reads the new online count and a msg text
 * from the nested body. processMessage then asks the live-room service, chosen by the current
 * room's proxy type, to refresh its audience list, and reports the count to the listener, both on
 * the main thread.
 */
package com.ralnenix.karaoke.impls.business.live.model.zego;

import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.impls.business.live.play.CurrentRoom;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.live.ILiveRoomService;
import com.ralnenix.karaoke.interfaces.live.ILiveRoomServiceListener;
import com.ralnenix.karaoke.util.MainThreadDispatcher;

public class AunceListChangeMessage extends LiveMessage {
    public String msg;
    public int onlineUserNum;

    @Override
    void parseBodyJson(final IJson body) {

        // A null body returns early and leaves onlineUserNum at 0, which is then reported as the
        // count.
        if (body == null) {
            return;
        }
        if (body.has("body")) {

            IJson biaoqingJson = body.getJson("body");
            if (biaoqingJson.has("onlineUserNum")) {
                onlineUserNum = biaoqingJson.getInt("onlineUserNum");
            }
            if (biaoqingJson.has("msg")) {
                msg = biaoqingJson.getString("msg");
            }

        }
    }

    @Override
    public void processMessage(final ILiveRoomServiceListener messageListener, long roomId) {
        // Created before the listener check, so CurrentRoom.roomEnterModel must be set even when
        // no listener is passed.
        final ILiveRoomService liveRoomService = KaraokeFactory.getInstance().getBusinessFactory().createLiveRoomService(CurrentRoom.roomEnterModel.getProxyType());
        if (messageListener != null) {


            MainThreadDispatcher.postTask(new Runnable() {
                @Override
                public void run() {


                    // The refresh is requested before the count callback in the same task; msg is
                    // not passed on.
                    liveRoomService.refreshAudienceList();
                    messageListener.onOnlineUserNumChanged(onlineUserNum);


                }
            });

        }
    }
}
