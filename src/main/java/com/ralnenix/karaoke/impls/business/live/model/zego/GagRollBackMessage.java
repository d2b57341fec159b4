/*
 * Handles the reversal of a gag for one user, in the same shape as the gag event. The nested body
 * gives the affected user and a msg template. On the main thread, only that user gets a private
 * detail message and admin notice code 21 with {userName} replaced by a fixed literal. Every
 * receiver then gets a public notice with the user's name substituted.
 */
package com.ralnenix.karaoke.impls.business.live.model.zego;

import com.ralnenix.karaoke.impls.business.live.play.CurrentRoom;
import com.ralnenix.karaoke.impls.database.LoginManager;
import com.ralnenix.karaoke.impls.model.CommunityUserModel;
import com.ralnenix.karaoke.impls.model.LiveMessageModel;
import com.ralnenix.karaoke.impls.model.MicModel;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.live.ILiveRoomServiceListener;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.interfaces.model.ILiveMessageModel;
import com.ralnenix.karaoke.util.MainThreadDispatcher;

public class GagRollBackMessage extends LiveMessage {
    public String msg;
    public ICommunityUserModel userModel;
    public MicModel micModel;
    public int onlineUserNum;

    @Override
    void parseBodyJson(final IJson body) {

        // A null body leaves msg and userModel null and skips creating micModel.
        if (body == null) {

            return;
        }
        micModel = new MicModel();
        if (body.has("body")) {

            IJson biaoqingJson = body.getJson("body");
            if (biaoqingJson.has("user")) {
                userModel = new CommunityUserModel();
                userModel.parseJson(biaoqingJson.getJson("user"));

            }
            if (biaoqingJson.has("msg")) {

                msg = biaoqingJson.getString("msg");
            }

        }
    }

    @Override
    public void processMessage(final ILiveRoomServiceListener messageListener, long roomId) {

        if (messageListener != null) {
            final ILiveMessageModel messageModel = new LiveMessageModel();

            MainThreadDispatcher.postTask(new Runnable() {
                @Override
                public void run() {


                    // Login state is read when the task runs, not when the message was parsed.
                    if (LoginManager.getInstance().getLoginModel().getUser().getId() == userModel.getId()) {

                        // Passes the viewer's own name as the receiver name and the affected
                        // user's constellation, sex and level; the seventh argument is 0 here,
                        // where AdminNotifyMessage passes 1.
                        messageModel.setDetailMessage(0, 3, "", "", LoginManager.getInstance().getLoginModel().getUser().getName(), msg.replace("{userName}", "您"), 0, userModel.getConstellation(),
                                userModel.getSexInt(), userModel.getLevel(), null, null, 0);
                        messageListener.onPrivateMessage(messageModel);

                        // Code 21 marks this event to the listener; GagBackMessage uses 11.
                        messageListener.onAdminNotice(21, msg.replace("{userName}", "您"));
                    }
                    ILiveMessageModel liveMessageModel = new LiveMessageModel();
                    // Sent to every receiver, including the affected user.
                    liveMessageModel.setTextMessage(CurrentRoom.noticeMessageType, msg.replace("{userName}", userModel.getName()), "", 1);
                    messageListener.onPublicMessage(liveMessageModel);

                }
            });
        }
    }
}
