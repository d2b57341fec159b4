/*
 * Decodes an admin notification from a live-room JSON envelope and passes it to the room listener
 * on the main thread. parseBodyJson fills the text template, type and target user from the nested
 * "body" object, and the sender from the top-level "sendUser"; processMessage reads those fields,
 * so it must run after parsing. The logged-in user's id picks the case: as the target they get a
 * private message plus a notice, as the sender they get a different notice. Every receiver also
 * gets the same public notice line.
 */
package com.ralnenix.karaoke.impls.business.live.model.zego;

import com.ralnenix.karaoke.impls.business.live.play.CurrentRoom;
import com.ralnenix.karaoke.impls.database.LoginManager;
import com.ralnenix.karaoke.impls.model.CommunityUserModel;
import com.ralnenix.karaoke.impls.model.LiveMessageModel;
import com.ralnenix.karaoke.impls.model.LoginModel;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.live.ILiveRoomServiceListener;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.interfaces.model.ILiveMessageModel;
import com.ralnenix.karaoke.util.MainThreadDispatcher;

public class AdminNotifyMessage extends LiveMessage {
    public String content;
    /**
     * The user the notice is about, from body.user; processMessage compares its id with the
     * logged-in user.
     */
    public ICommunityUserModel user;
    public String msg;
    public int onlineUserNum;
    public String type;
    /**
     * The sender, parsed from the top-level sendUser key rather than from inside body.
     */
    public ICommunityUserModel userModel;


    @Override
    void parseBodyJson(final IJson body) {

        // Every key is optional; a missing key leaves its field at the Java default (null or 0).
        if (body.has("body")) {
            IJson biaoqingJson = body.getJson("body");
            if (biaoqingJson.has("content")) {
                content = biaoqingJson.getString("content");
            }
            if (biaoqingJson.has("msg")) {
                msg = biaoqingJson.getString("msg");
            }
            if (biaoqingJson.has("onlineUserNum")) {
                onlineUserNum = biaoqingJson.getInt("onlineUserNum");
            }
            if (biaoqingJson.has("type")) {
                type = biaoqingJson.getString("type");
            }
            if (biaoqingJson.has("user")) {
                user = new CommunityUserModel();
                user.parseJson(biaoqingJson.getJson("user"));
            }

        }

        if (body.has("sendUser")) {

            userModel = new CommunityUserModel();
            userModel.parseJson(body.getJson("sendUser"));

        }
    }

    @Override
    public void processMessage(final ILiveRoomServiceListener messageListener, long roomId) {
        // Fetched once here and captured by the posted task.
        final LoginModel loginModel = LoginManager.getInstance().getLoginModel();

        if (messageListener != null) {

            // String.replace swaps every {userName} for a fixed literal; this text is only used
            // for the target's private message and first notice.
            String replace = msg.replace("{userName}", "您");

            final ILiveMessageModel messageModel = new LiveMessageModel();


            MainThreadDispatcher.postTask(new Runnable() {
                @Override
                public void run() {
                    // The target check comes first, so a viewer who is both target and sender only
                    // takes this branch.
                    if (loginModel.getUser().getId() == user.getId()) {
                        messageModel.setDetailMessage(0, 3, "", "", LoginManager.getInstance().getLoginModel().getUser().getName(), replace, 1, userModel.getConstellation(), userModel.getSexInt(), userModel.getLevel(), null, null, 0);
                        messageListener.onPrivateMessage(messageModel);
                        // Notice code is 3 when type is exactly "0" and 1 otherwise, including a
                        // null type, because the literal is the receiver of equals.
                        messageListener.onAdminNotice("0".equals(type) ? 3 : 1, replace);

                    } else if (loginModel.getUser().getId() == (userModel.getId())) {
                        // Sender's view uses code 2, with the target's name put into the template.
                        messageListener.onAdminNotice(2, msg.replace("{userName}", user.getName()));
                    }


                    // Runs after either branch, or after neither, so the target and the sender see
                    // this line as well.
                    ILiveMessageModel liveMessageModel = new LiveMessageModel();
                    liveMessageModel.setTextMessage(CurrentRoom.noticeMessageType, msg.replace("{userName}", user.getName()), "", 1);
                    messageListener.onPublicMessage(liveMessageModel);

                }
            });
        }
    }
}
