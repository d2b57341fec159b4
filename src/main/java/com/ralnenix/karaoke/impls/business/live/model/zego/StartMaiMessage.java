/*
 * Parses a mic message for a single slot and passes it on as a mic update when it concerns the
 * logged-in user. parseBodyJson always creates a MicMediaModel, even for a body-less message, and
 * fills it with the user, the mic info and the diamond count. processMessage runs on the main
 * thread and first checks that the mic's user is the logged-in user. It then compares the message
 * time with the last time StartMaiBroadMessge stored in LoginManager, so an update fires only for
 * the user's own slot and only when this message is newer.
 */
package com.ralnenix.karaoke.impls.business.live.model.zego;

import com.ralnenix.karaoke.util.MainThreadDispatcher;
import com.ralnenix.karaoke.impls.database.LoginManager;
import com.ralnenix.karaoke.impls.model.CommunityUserModel;
import com.ralnenix.karaoke.impls.model.LoginModel;
import com.ralnenix.karaoke.impls.model.MicMediaModel;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.live.ILiveRoomServiceListener;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.log.Logger;

public class StartMaiMessage extends LiveMessage {

    public MicMediaModel micModel;
    public int right;
    public String msg;
    public int diamondTicket;

    @Override
    void parseBodyJson(IJson content) {
        if (content == null) {
            return;
        }
        // Created before the body check, so micModel is non-null after any parse of non-null
        // content, even with an empty body.
        micModel = new MicMediaModel();
        if (content.has("body")) {

            IJson bodyJson = content.getJson("body");
            if (bodyJson != null) {
                // The user is attached before "maiInfo" is parsed, so the mic model has its user
                // when it reads the rest of the body.
                if (bodyJson.has("user")) {
                    ICommunityUserModel userModel = new CommunityUserModel();
                    IJson userJson = bodyJson.getJson("user");
                    userModel.parseJson(userJson);
                    micModel.user = userModel;
                }
                if (bodyJson.has("maiInfo")) {
                    micModel.parseJson(bodyJson);
                }
                if (bodyJson.has("msg")) {
                    msg = bodyJson.getString("msg");
                }
                if (bodyJson.has("right")) {
                    right = bodyJson.getInt("right");
                }
                // Unlike StartMaiBroadMessge, the count is applied even without "maiInfo", because
                // micModel already exists at this point.
                if (bodyJson.has("diamondTicket")) {
                    micModel.diamondTicket = bodyJson.getInt("diamondTicket");
                }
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
                    if (loginModel != null && loginModel.getUser() != null && micModel != null && micModel.user != null) {
                        Logger.debug("======" + (loginModel.getUser().getId() == micModel.user.getId()));
                    }
                    // Messages about other users stop here, and only the logged-in user's own slot
                    // goes on to the time check.
                    if (loginModel != null && loginModel.getUser() != null && micModel != null && micModel.user != null
                            && loginModel.getUser().getId() == micModel.user.getId()) {
                        if (micModel != null) {
                            MicMediaModel micOldModel = LoginManager.getInstance().getUserModel();
                            long lastPlayTime = LoginManager.getInstance().getLastTime();
                            Logger.debug("666666666666666666======" + micModel.getMicIndex() + "=====" + micOldModel.getMicIndex());
                            Logger.debug("666666666666666666time======" + time + "=====" + lastPlayTime);
                            // Both tests must pass. Index 0 or below is skipped, and the time must
                            // be strictly later: with a stored time of 1000, a message at 1000 is
                            // ignored and one at 1001 updates.
                            if (messageListener != null && micModel != null && micModel.getMicIndex() > 0) {
                                if (time > lastPlayTime) {
                                    messageListener.onMicMediaUpdate(micModel);
                                }
                            }
                        }
                    }
                }
            });

        }
    }
}
