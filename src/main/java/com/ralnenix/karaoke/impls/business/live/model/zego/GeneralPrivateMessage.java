/*
 * Handles a private chat message. parseBodyJson reads personal, toview, style, location and
 * sendUser from the top level, and an isFirst flag, content, an int type and a user from the
 * nested body. pictureId and onlineUserNum are stored on the outer object. processMessage needs
 * both a listener and a sender. On the main thread it builds a detail message with body.type as
 * the first argument and passes it to onPrivateMessage, but only when a user is logged in and is
 * not the sender.
 */
package com.ralnenix.karaoke.impls.business.live.model.zego;

import com.ralnenix.karaoke.impls.database.LoginManager;
import com.ralnenix.karaoke.impls.model.CommunityUserModel;
import com.ralnenix.karaoke.impls.model.LiveMessageModel;
import com.ralnenix.karaoke.impls.model.LiveUserModel;
import com.ralnenix.karaoke.impls.model.LoginModel;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.live.ILiveRoomServiceListener;
import com.ralnenix.karaoke.interfaces.model.ILiveMessageModel;
import com.ralnenix.karaoke.util.MainThreadDispatcher;

public class GeneralPrivateMessage extends LiveMessage {
    public String location;
    public CommunityUserModel sendUser;
    public int onlineUserNum;
    public String toview;
    public boolean personal;
    /**
     * Private, so only this class reads the parsed body.
     */
    private Body body;
    public int pictureId;
    public int style;

    static class Body {
        public boolean isFirst;
        public RongTypeMessage content;
        public int pictureId;
        /**
         * An int here, passed as the first argument of setDetailMessage; GeneralMessage parses
         * type as a string and passes 0.
         */
        public int type;
        public CommunityUserModel user;
    }

    @Override
    void parseBodyJson(final IJson body) {

        if (body.has("personal")) {

            personal = body.getBoolean("personal");
        }
        if (body.has("toview")) {

            toview = body.getString("toview");
        }
        if (body.has("body")) {
            this.body = new Body();
            IJson biaoqingJson = body.getJson("body");
            if (biaoqingJson.has("isFirst")) {
                this.body.isFirst = biaoqingJson.getBoolean("isFirst");
            }
            if (biaoqingJson.has("pictureId")) {
                // Stored on the outer field; Body.pictureId is not set by this parser.
                pictureId = biaoqingJson.getInt("pictureId");
            }
            // Created even without a content key, so body.content is non-null whenever body
            // exists.
            this.body.content = new RongTypeMessage();
            if (biaoqingJson.has("content")) {
                this.body.content.parseJson(biaoqingJson.getJson("content"));
            }

            if (biaoqingJson.has("onlineUserNum")) {
                onlineUserNum = biaoqingJson.getInt("onlineUserNum");
            }
            if (biaoqingJson.has("type")) {
                this.body.type = biaoqingJson.getInt("type");
            }
            if (biaoqingJson.has("user")) {
                this.body.user = new CommunityUserModel();
                this.body.user.parseJson(biaoqingJson.getJson("user"));
            }


        }
        if (body.has("style")) {

            style = body.getInt("style");
        }
        if (body.has("location")) {

            location = body.getString("location");
        }

        if (body.has("sendUser")) {

            sendUser = new CommunityUserModel();
            sendUser.parseJson(body.getJson("sendUser"));

        }
    }

    @Override
    public void processMessage(final ILiveRoomServiceListener messageListener, long roomId) {

        if (messageListener != null) {
            // Nothing is dispatched when the payload had no sendUser.
            if (sendUser != null) {

                final ILiveMessageModel messageModel = new LiveMessageModel();

                final LiveUserModel user = new LiveUserModel();
                user.setId(sendUser.getId());
                user.setName(sendUser.getName());
                user.setImage(sendUser.getImage());
                user.setHeadPendantUrl(sendUser.getHeadPendantUrl());
                MainThreadDispatcher.postTask(new Runnable() {
                    @Override
                    public void run() {

                        // Read when the task runs; a null login model or user drops the message
                        // without any callback.
                        LoginModel loginModel = LoginManager.getInstance().getLoginModel();


                        if (loginModel != null) {
                            if (loginModel.getUser() != null) {
                                // messages sent by the logged-in user are not shown back to them
                                if (loginModel.getUser().getId() != sendUser.getId()) {
                                    // The seventh argument is 0 here, where GeneralMessage passes
                                    // body.right.
                                    messageModel.setDetailMessage(body.type, sendUser.getId(), sendUser.getName(), sendUser.getImage(),
                                            LoginManager.getInstance().getLoginModel().getUser().getName(),
                                            body.content.msg, 0,
                                            sendUser.getConstellation(), sendUser.getSexInt(), sendUser.getLevel(), null, null,
                                            0);

                                    // Only the private callback fires; no public line is produced
                                    // for this message type.
                                    messageListener.onPrivateMessage(messageModel);
                                }

                            }

                        }
                    }
                });


            }
        }

    }
}
