/*
 * Reads a user, mic info and a text from the message "body". When processed, it posts to the main
 * thread a system message carrying that text. If the mic's user id equals the logged-in user's id,
 * it also reports a change to the user's own mic with the same text.
 */
package com.ralnenix.karaoke.impls.business.live.model.zego;

import com.ralnenix.karaoke.impls.database.LoginManager;
import com.ralnenix.karaoke.impls.model.CommunityUserModel;
import com.ralnenix.karaoke.impls.model.LiveMessageModel;
import com.ralnenix.karaoke.impls.model.MicModel;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.live.ILiveRoomServiceListener;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.interfaces.model.ILiveMessageModel;
import com.ralnenix.karaoke.util.MainThreadDispatcher;

public class OrderMaiMessage extends LiveMessage {
    public ICommunityUserModel userModel;
    public MicModel micModel;
    public String content;

    @Override
    void parseBodyJson(final IJson iJson) {
        if (iJson == null) return;
        // micModel is created before the body check, so any non-null input leaves it non-null even
        // without "maiInfo"; its user id then keeps MicModel's default.
        micModel = new MicModel();
        if (iJson.has("body")) {
            IJson body = iJson.getJson("body");
            // body is used without a null test, so a present "body" must parse to an object.
            if (body.has("user")) {
                userModel = new CommunityUserModel();
                userModel.parseJson(body.getJson("user"));
            }
            if (body.has("maiInfo")) {
                IJson json = body.getJson("maiInfo");
                micModel.parseJson(json);
            }
            if (body.has("msg")) {
                // content stays null when "msg" is absent and is passed on as is.
                content = body.getString("msg");
            }
        }
    }

    @Override
    public void processMessage(final ILiveRoomServiceListener messageListener, final long l) {
        if (messageListener != null) {
            MainThreadDispatcher.postTask(new Runnable() {
                @Override
                public void run() {
                    if (messageListener != null) {
                        ILiveMessageModel message = new LiveMessageModel();
                        // The system message is sent before the mic check, so the listener always
                        // sees it first, and both callbacks get the same content.
                        message.setSystemMessage(0, content, "", 1);
                        messageListener.onSystemMessage(message);
                        // the mic belongs to the current user
                        if (micModel.getUserId() == LoginManager.getInstance().getUserId()) {
                            messageListener.onSelfMicChanged(content);
                        }
                    }
                }
            });
        }
    }
}
