/*
 * Reads red-packet details, a gift and a type from the message "body". Processing builds a
 * LiveMessageModel that carries the red packet and its message text, then delivers it on the main
 * thread as a system message.
 */
package com.ralnenix.karaoke.impls.business.live.model.zego;

import com.ralnenix.karaoke.impls.business.live.play.CurrentRoom;
import com.ralnenix.karaoke.impls.model.GiftModel;
import com.ralnenix.karaoke.impls.model.LiveMessageModel;
import com.ralnenix.karaoke.impls.model.RedPacketMessageModel;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.live.ILiveRoomServiceListener;
import com.ralnenix.karaoke.util.MainThreadDispatcher;

public class RedPackageMessage  extends LiveMessage{
    public RedPacketMessageModel redPackgeModel;
    public GiftModel giftModel;
    public int type;
    @Override
    void parseBodyJson(final IJson iJson) {
        // A null input leaves every field unset.
        if(iJson==null) return;
        if (iJson.has("body")) {
            IJson body = iJson.getJson("body");
            if(body!=null){
                // The red-packet model exists only when a non-null "body" was present.
                // processMessage reads redPackgeModel.message directly, so it needs such a body.
                redPackgeModel =new RedPacketMessageModel();
                if(body.has("hbInfo")){
                    redPackgeModel.parseJson(body.getJson("hbInfo"));
                }
                giftModel =new GiftModel();
                if(body.has("gift")){
                    giftModel.parseJson(body);
                }

                if(body.has("type")){
                    type=body.getInt("type");
                }
            }


        }

    }

    @Override
    public void processMessage(final ILiveRoomServiceListener messageListener, final long l) {
        // The model is built on the calling thread; only the listener call is posted to the main
        // thread.
        final LiveMessageModel liveMessageModel=new LiveMessageModel();
        liveMessageModel.setRedPacket(redPackgeModel);
        // CurrentRoom.messageType is read now, at processing time, not when the JSON was parsed.
        liveMessageModel.setRedPacketMessage(CurrentRoom.messageType,redPackgeModel.message,"",1,redPackgeModel);
        MainThreadDispatcher.postTask(new Runnable() {
            @Override
            public void run() {
                messageListener.onSystemMessage(liveMessageModel);
            }
        });

    }
}
