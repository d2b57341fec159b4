/*
 * Parses a chat message and routes it by its location field. parseBodyJson puts the body fields
 * into Body but stores pictureId and onlineUserNum on the outer object, and reads style, location,
 * personal, toview and sendUser from the top level. processMessage runs on the main thread. PUBLIC
 * gives only a public text line; PRIVATE gives a detail message to onPrivateMessage; ALL fills one
 * model both ways and passes it to both callbacks. Any other or missing location sends nothing.
 */
package com.ralnenix.karaoke.impls.business.live.model.zego;

import com.ralnenix.karaoke.impls.database.LoginManager;
import com.ralnenix.karaoke.impls.model.CommunityUserModel;
import com.ralnenix.karaoke.impls.model.LiveMessageModel;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.live.ILiveRoomServiceListener;
import com.ralnenix.karaoke.interfaces.model.ILiveMessageModel;
import com.ralnenix.karaoke.util.MainThreadDispatcher;
import com.google.gson.annotations.Expose;

public class GeneralMessage extends LiveMessage {
    public CommunityUserModel sendUser;
    public String location;
    public int onlineUserNum;
    public String toview;
    public boolean personal;
    /**
     * Created only when the payload has a body key; processMessage reads body.content for every
     * routed location.
     */
    public Body body;
    public int pictureId;
    public int style;

    public static class Body {
        public boolean isFirst;
        public String msg;
        public int right;
        @Expose
        public RongTypeMessage content;
        public String type;
        public CommunityUserModel user;
    }

    @Override
    void parseBodyJson(final IJson body) {

        if (body.has("body")) {
            this.body = new Body();
            IJson biaoqingJson = body.getJson("body");
            if (biaoqingJson.has("isFirst")) {
                this.body.isFirst = biaoqingJson.getBoolean("isFirst");
            }
            if (biaoqingJson.has("msg")) {
                this.body.msg = biaoqingJson.getString("msg");
            }
            if (biaoqingJson.has("right")) {
                this.body.right = biaoqingJson.getInt("right");
            }
            if (biaoqingJson.has("pictureId")) {
                // Kept on the outer object, not in Body.
                pictureId = biaoqingJson.getInt("pictureId");
            }
            // Created even without a content key, so body.content is non-null whenever body
            // exists.
            this.body.content = new RongTypeMessage();
            if (biaoqingJson.has("content")) {
                this.body.content.parseJson(biaoqingJson.getJson("content"));
            }

            // Also stored on the outer object; processMessage does not read it.
            if (biaoqingJson.has("onlineUserNum")) {
                onlineUserNum = biaoqingJson.getInt("onlineUserNum");
            }
            if (biaoqingJson.has("type")) {
                this.body.type = biaoqingJson.getString("type");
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
        if (body.has("personal")) {

            personal = body.getBoolean("personal");
        }
        if (body.has("toview")) {

            toview = body.getString("toview");
        }

        if (body.has("sendUser")) {

            sendUser = new CommunityUserModel();
            sendUser.parseJson(body.getJson("sendUser"));

        }
    }

    @Override
    public void processMessage(final ILiveRoomServiceListener messageListener, long roomId) {

        if (messageListener != null) {
            final ILiveMessageModel messageModel = new LiveMessageModel();
            MainThreadDispatcher.postTask(new Runnable() {
                @Override
                public void run() {
                    // The literals are the receivers of equals, so a null location falls to the
                    // final else and nothing is sent.
                    if ("PUBLIC".equals(location)) {
                        messageModel.setTextMessage(0, body.content.msg, toview, 1);
                        messageListener.onPublicMessage(messageModel);
                        // Returns before onPrivateMessage, so PUBLIC fires only the public
                        // callback.
                        return;
                    } else if ("PRIVATE".equals(location)) {
                        // The logged-in user's name is the receiver name, and body.right goes in
                        // as the seventh argument.
                        messageModel.setDetailMessage(0, sendUser.getId(), sendUser.getName(), sendUser.getImage(),
                                LoginManager.getInstance().getLoginModel().getUser().getName(),
                                body.content.msg, body.right,
                                sendUser.getConstellation(), sendUser.getSexInt(), sendUser.getLevel(), null, null,
                                0);
                    } else if ("ALL".equals(location)) {
                        messageModel.setDetailMessage(0, sendUser.getId(), sendUser.getName(), sendUser.getImage(),
                                LoginManager.getInstance().getLoginModel().getUser().getName(),
                                body.content.msg, body.right,
                                sendUser.getConstellation(), sendUser.getSexInt(), sendUser.getLevel(), null, null,
                                0);
                        // The same model first gets the detail fields and then the text fields. It
                        // goes to onPublicMessage here and, after the branch, to onPrivateMessage,
                        // so both callbacks get one instance.
                        messageModel.setTextMessage(0, body.content.msg, toview, 1);
                        messageListener.onPublicMessage(messageModel);
                    } else {
                        // Unknown locations end here without any callback.
                        return;
                    }

                    // Reached only by PRIVATE and ALL.
                    messageListener.onPrivateMessage(messageModel);

                }
            });
        }
    }
}
