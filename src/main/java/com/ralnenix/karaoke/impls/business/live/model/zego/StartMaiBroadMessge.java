/*
 * Parses a broadcast that a user has taken a mic slot, and relays it to the live-room listener on
 * the main thread. parseBodyJson reads an optional user, mic info, message text, diamond count and
 * right value from the "body" object. processMessage then acts only when the sender differs from
 * the logged-in user: it reports the mic start and stores that mic model and the message time in
 * LoginManager. In every case it forwards the text as a system message.
 */
package com.ralnenix.karaoke.impls.business.live.model.zego;

import com.ralnenix.karaoke.util.MainThreadDispatcher;
import com.ralnenix.karaoke.impls.database.LoginManager;
import com.ralnenix.karaoke.impls.model.CommunityUserModel;
import com.ralnenix.karaoke.impls.model.LiveMessageModel;
import com.ralnenix.karaoke.impls.model.LoginModel;
import com.ralnenix.karaoke.impls.model.MicMediaModel;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.live.ILiveRoomServiceListener;
import com.ralnenix.karaoke.interfaces.model.ILiveMessageModel;
import com.ralnenix.log.Logger;

public class StartMaiBroadMessge extends LiveMessage {
    public MicMediaModel micMediaModel;
    public CommunityUserModel userModel;
    public int right;
    public String msg;
    public int diamondTicket;

    @Override
    void parseBodyJson(IJson content) {
        if(content==null) {
            return;
        }
        // Every key in the body is optional, and a missing key leaves its field at the default
        // (null or 0).
        if (content.has("body")) {
            IJson bodyJson = content.getJson("body");
            if (bodyJson.has("user")) {
                userModel = new CommunityUserModel();
                IJson  json = bodyJson.getJson("user");
                userModel.parseJson(json);
            }
            // The user is parsed first so it can be attached to the mic model before the mic model
            // reads its own fields from the same body object; without "user" the mic model carries
            // a null user.
            if (bodyJson.has("maiInfo")) {
                micMediaModel = new MicMediaModel();
                micMediaModel.user=userModel;
                micMediaModel.parseJson(bodyJson);
            }
            if (bodyJson.has("msg")) {
                msg = bodyJson.getString("msg");
            }
            // The ticket count goes onto the mic model, not onto this class's diamondTicket field,
            // and it is dropped when no "maiInfo" arrived.
            if (bodyJson.has("diamondTicket") && micMediaModel != null) {
                micMediaModel.diamondTicket = bodyJson.getInt("diamondTicket");
            }
            if(bodyJson.has("right")) {
                right = bodyJson.getInt("right");
            }
        }
    }

    @Override
    public void processMessage(final ILiveRoomServiceListener messageListener, final long time) {
        if (messageListener != null) {
            MainThreadDispatcher.postTask(new Runnable() {
                @Override
                public void run() {
                    LoginModel loginModel = LoginManager.getInstance().getLoginModel();
                    // When the ids match (the logged-in user's own broadcast), nothing is reported
                    // or stored, and only the system message below is sent.
                    if(userModel!=null && micMediaModel != null && loginModel != null && loginModel.getUser() != null&& userModel.getId() != loginModel.getUser().getId()) {
                        messageListener.onMicMediaStart(micMediaModel);
                        // StartMaiMessage reads this stored model and time back, and fires an
                        // update only for a message whose time is strictly later.
                        LoginManager.getInstance().setUserModel(micMediaModel);
                        LoginManager.getInstance().setLastTime(time);
                        Logger.log("66666666666666", "onReceived CONTENT1999999  " + micMediaModel.getMicIndex() + "=====" + userModel.getId());
                    }
                    // This runs whether or not the mic branch ran, so msg may be null here.
                    ILiveMessageModel model = new LiveMessageModel();
                    model.setSystemMessage(0 ,msg , "", 1);
                    messageListener.onLiveMessage(model);
                }});

        }
    }
}
