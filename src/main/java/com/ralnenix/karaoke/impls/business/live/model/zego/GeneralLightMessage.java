/*
 * Handles a "light" event from a room member. parseBodyJson reads a picture id, a right value, an
 * isFirst flag and a msg into Body, and the sender from sendUser. processMessage copies the
 * sender, with body.right as its identity, into a LiveUserModel attached to a FreeGiftModel. On
 * the main thread it calls onLight with the sender id and picture id, and onFreeGift only when
 * isFirst is true.
 */
package com.ralnenix.karaoke.impls.business.live.model.zego;

import com.ralnenix.karaoke.impls.model.CommunityUserModel;
import com.ralnenix.karaoke.impls.model.FreeGiftModel;
import com.ralnenix.karaoke.impls.model.LiveGiftModel;
import com.ralnenix.karaoke.impls.model.LiveUserModel;
import com.ralnenix.karaoke.impls.model.RedPacketMessageModel;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.live.ILiveRoomServiceListener;
import com.ralnenix.karaoke.util.MainThreadDispatcher;
import com.ralnenix.log.Logger;

public class GeneralLightMessage extends LiveMessage {
    /**
     * Whether this is set decides if processMessage does anything.
     */
    public CommunityUserModel sendUser;
    public Body body;


    @Override
    void parseBodyJson(final IJson body) {

        // Body stays null when the key is absent; processMessage reads body whenever sendUser is
        // set, so the two keys are expected together.
        if (body.has("body")) {
            this.body = new Body();
            IJson biaoqingJson = body.getJson("body");
            if (biaoqingJson.has("isFirst")) {
                this.body.isFirst = biaoqingJson.getBoolean("isFirst");
            }
            if (biaoqingJson.has("pictureId")) {
                this.body.pictureId = biaoqingJson.getInt("pictureId");
            }
            if (biaoqingJson.has("right")) {
                this.body.right = biaoqingJson.getInt("right");
            }
            if (biaoqingJson.has("msg")) {
                this.body.msg = biaoqingJson.getString("msg");
            }

        }

        if (body.has("sendUser")) {

            sendUser = new CommunityUserModel();
            sendUser.parseJson(body.getJson("sendUser"));

        }
    }

    @Override
    public void processMessage(final ILiveRoomServiceListener messageListener, long roomId) {


        // With no sender nothing is dispatched.
        if (sendUser != null) {
            final FreeGiftModel freeGiftModel = new FreeGiftModel();
            freeGiftModel.pictureId = body.pictureId;
            freeGiftModel.text = body.msg;

            LiveUserModel user = new LiveUserModel();
            user.setId(sendUser.getId());
            user.setName(sendUser.getName());
            user.setImage(sendUser.getImage());
            // The identity comes from the message's right value, not from the sender's own record.
            user.setIdentity(body.right);
            user.setHeadPendantUrl(sendUser.getHeadPendantUrl());
            RedPacketMessageModel redPacketMessageModel = new RedPacketMessageModel();
            redPacketMessageModel.user = user;
            LiveGiftModel messageModel = new LiveGiftModel();
            messageModel.setId(12);
            freeGiftModel.user = user;


            // The gift model is fully built before posting and captured by the task.
            MainThreadDispatcher.postTask(new Runnable() {
                @Override
                public void run() {

                    // onLight fires for every light event; the free-gift entry only follows when
                    // the message is marked first.
                    messageListener.onLight(sendUser.getId(), body.pictureId);
                    Logger.debug("===isFirst:" + body.isFirst);
                    if (body.isFirst)
                        messageListener.onFreeGift(freeGiftModel);

                }
            });
        }

    }

    /**
     * Mirrors the JSON body fields; missing keys keep false, 0 or null.
     */
    public static class Body {
        public String msg;
        public int right;
        public boolean isFirst;
        public int pictureId;
    }

}
