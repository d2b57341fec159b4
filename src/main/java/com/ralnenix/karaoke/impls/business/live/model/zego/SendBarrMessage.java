/*
 * Parses a barrage (bullet comment) message: texts and counters from "body", plus the sender from
 * the top-level "sendUser". Processing needs the listener and the sender. On the main thread it
 * builds a public message from the sender's id, name, image and pendant and the "msg" text, and
 * delivers it through onBarrageMessage.
 */
package com.ralnenix.karaoke.impls.business.live.model.zego;

import com.ralnenix.karaoke.impls.business.live.play.CurrentRoom;
import com.ralnenix.karaoke.impls.model.CommunityUserModel;
import com.ralnenix.karaoke.impls.model.LiveMessageModel;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.live.ILiveRoomServiceListener;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.interfaces.model.ILiveMessageModel;
import com.ralnenix.karaoke.util.MainThreadDispatcher;

public class SendBarrMessage extends LiveMessage {
    public ICommunityUserModel userModel;
    public ICommunityUserModel user;
    public String content;
    public String msg;
    public int onlineUserNum;
    public int type;
    public int pictureId;

    @Override
    void parseBodyJson(IJson iJson) {
        // iJson must be non-null, since it is read without a check.
        if (iJson.has("body")) {
            IJson json = iJson.getJson("body");

            if (json.has("content")) {
                content = json.getString("content");
            }
            if (json.has("msg")) {
                // msg, not content, is the text that processMessage sends on, so it stays null
                // when "msg" is absent.
                msg = json.getString("msg");
            }
            if (json.has("onlineUserNum")) {
                onlineUserNum = json.getInt("onlineUserNum");
            }
            if (json.has("type")) {
                type = json.getInt("type");
            }
            if (json.has("pictureId")) {
                pictureId = json.getInt("pictureId");
            }

            // Reads a top-level "user", though only when "body" is also present.
            if (iJson.has("user")) {
                user = new CommunityUserModel();
                user.parseJson(iJson.getJson("user"));
            }
        }
        // The sender is read whether or not "body" exists.
        if (iJson.has("sendUser")) {
            userModel = new CommunityUserModel();
            userModel.parseJson(iJson.getJson("sendUser"));
        }
    }

    @Override
    public void processMessage(final ILiveRoomServiceListener messageListener, long l) {
        // Without a parsed "sendUser" the message is dropped and no callback is made.
        if (messageListener != null&&userModel!=null) {
            MainThreadDispatcher.postTask(new Runnable() {
                @Override
                public void run() {
                    if (messageListener != null) {
                        ILiveMessageModel whisper = new LiveMessageModel();
                        // Only the sender fields and msg are used; content, onlineUserNum, type,
                        // pictureId and user do not reach the listener.
                        whisper.setPublicMessage(CurrentRoom.messageType, userModel.getId(),userModel.getName(),userModel.getImage(),userModel.getHeadPendantUrl(),"",msg,1);
                        messageListener.onBarrageMessage(whisper);
                    }
                }
            });
        }
    }
}
