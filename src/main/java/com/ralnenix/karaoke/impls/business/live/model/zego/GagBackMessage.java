/*
 * Handles a gag event for one user. parseBodyJson reads the affected user and a msg template from
 * the nested body. On the main thread, processMessage sends a private detail message and admin
 * notice code 11 only when the logged-in user is that user, then gives every receiver a public
 * notice with the user's name in place of {userName}.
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

public class GagBackMessage extends LiveMessage {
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
            // Built outside the task and captured; it is only filled in the matching branch.
            final ILiveMessageModel messageModel = new LiveMessageModel();

            MainThreadDispatcher.postTask(new Runnable() {
                @Override
                public void run() {
                    // only the affected user sees the private notice
                    if (LoginManager.getInstance().getLoginModel().getUser().getId() == userModel.getId()) {
                        // Sender name and image are empty strings and the profile fields are zero,
                        // unlike GagRollBackMessage, which passes the viewer's name and the user's
                        // profile values.
                        messageModel.setDetailMessage(0, 3, "", "", "", msg.replace("{userName}", "您"), 0, 0, 0, 0, null, null, 0);
                        messageListener.onPrivateMessage(messageModel);
                        // Same substituted text as the private message, under code 11; the
                        // rollback event uses 21.
                        messageListener.onAdminNotice(11, msg.replace("{userName}", "您"));
                    }
                    ILiveMessageModel liveMessageModel = new LiveMessageModel();
                    // Sent to every receiver, so the affected user gets both the private notice
                    // and this public line.
                    liveMessageModel.setTextMessage(CurrentRoom.noticeMessageType, msg.replace("{userName}", userModel.getName()), "", 1);
                    messageListener.onPublicMessage(liveMessageModel);

                }
            });
        }
    }
}
