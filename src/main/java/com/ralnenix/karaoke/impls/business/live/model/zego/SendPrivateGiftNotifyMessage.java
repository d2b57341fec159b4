/*
 * Parses a private gift, red-packet or chat notice: red-packet info, text, counts, a user and a
 * gift from "body", and the sender from the top-level "sendUser". Processing needs the listener
 * and the sender, and then picks a callback on the main thread by type. Type 3 fills the details
 * from the body user and calls onPrivateChatMessage. Type 4 fills them from the sender and calls
 * onPrivateMessage. Types 1 and 2 attach the red packet and call onPrivateMessage. Any other type
 * makes no callback.
 */
package com.ralnenix.karaoke.impls.business.live.model.zego;

import com.ralnenix.karaoke.impls.database.LoginManager;
import com.ralnenix.karaoke.impls.model.CommunityUserModel;
import com.ralnenix.karaoke.impls.model.LiveGiftModel;
import com.ralnenix.karaoke.impls.model.LiveMessageModel;
import com.ralnenix.karaoke.impls.model.LiveUserModel;
import com.ralnenix.karaoke.impls.model.RedPacketMessageModel;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.live.ILiveRoomServiceListener;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.interfaces.model.ILiveGiftModel;
import com.ralnenix.karaoke.interfaces.model.ILiveMessageModel;
import com.ralnenix.karaoke.util.MainThreadDispatcher;

public class SendPrivateGiftNotifyMessage extends LiveMessage {
    public ICommunityUserModel sendUser;
    public ICommunityUserModel user;
    public ILiveGiftModel gift;
    public String content;
    public String msg;
    public int number;
    public int right;
    public int pub;

    public int diamondTicket;
    public int type;
    public int continuationNum;
    public int onlineUserNum;
    public int wealth;

    public ILiveMessageModel liveMessageModel;


    /**
     * Created whenever "body" is present, even without "hbInfo", so every branch that passes it
     * gets a non-null model in that case.
     */
    private RedPacketMessageModel redPackgeModel;
    /**
     * Written only on the type 1 path, on the main thread; it keeps its last value between calls.
     */
    String text = "";

    @Override
    public void parseBodyJson(IJson iJson) {
        if (iJson.has("body")) {
            IJson body = iJson.getJson("body");
            redPackgeModel = new RedPacketMessageModel();
            if (body.has("hbInfo")) {
                redPackgeModel.parseJson(body.getJson("hbInfo"));
            }
            if (body.has("msg")) {
                msg = body.getString("msg");
            }
            if (body.has("right")) {
                right = body.getInt("right");
            }
            // "message" is read after "msg", so it wins when both are present:
            // {"msg":"a","message":"b"} leaves msg as "b".
            if (body.has("message")) {
                msg = body.getString("message");
            }
            if (body.has("number")) {
                number = body.getInt("number");
            }
            if (body.has("pub")) {
                pub = body.getInt("pub");
            }
            if (body.has("diamondTicket")) {
                diamondTicket = body.getInt("diamondTicket");
            }
            if (body.has("wealth")) {
                wealth = body.getInt("wealth");
            }
            if (body.has("continuationNum")) {
                continuationNum = body.getInt("continuationNum");
            }
            if (body.has("type")) {
                type = body.getInt("type");
            }

            // Types 1, 2 and 3 read this user's fields without a check, so those types need a body
            // "user".
            if (body.has("user")) {
                user = new CommunityUserModel();
                user.parseJson(body.getJson("user"));
            }
            if (body.has("gift")) {
                gift= new LiveGiftModel();
                gift.parseJson(body.getJson("gift"));
            }

        }
        // The sender is read from the top level, whether or not "body" exists.
        if (iJson.has("sendUser")) {
            sendUser = new CommunityUserModel();
            sendUser.parseJson(iJson.getJson("sendUser"));
        }
    }

    @Override
    public void processMessage(final ILiveRoomServiceListener messageListener, long l) {
        // A message without "sendUser" is dropped here before anything is posted.
        if (messageListener != null && sendUser != null) {
            final ILiveMessageModel messageModel = new LiveMessageModel();
            // The content is set on the calling thread, before the task runs; later branches may
            // still overwrite the details.
            messageModel.setContent(msg);
            LiveUserModel ilm = new LiveUserModel();
            ilm.setId(sendUser.getId());
            ilm.setName(sendUser.getName());
            ilm.setImage(sendUser.getImage());
            ilm.setHeadPendantUrl(sendUser.getHeadPendantUrl());

            MainThreadDispatcher.postTask(new Runnable() {
                @Override
                public void run() {
                    // The type is read when the task runs, not when it is posted.
                    if (type == 3 || type == 4) {
                        if (type == 3) {
                            // Details come from the body user and the session user's name; the
                            // listener also gets msg separately and true as its first argument.
                            messageModel.setDetailMessage(type, user.getId(), user.getName(), user.getImage(), LoginManager.getInstance().getSession().getUser().getName(), msg, right,user.getConstellation(),user.getSexInt(),user.getLevel(),  redPackgeModel, gift, wealth );
                            messageListener.onPrivateChatMessage(true,msg,messageModel);
                        } else {
                            // Only this branch uses the sender's fields, which the earlier check
                            // has already made non-null.
                            messageModel.setDetailMessage(type, sendUser.getId(), sendUser.getName(), sendUser.getImage(), LoginManager.getInstance().getSession().getUser().getName(), msg, right,sendUser.getConstellation(), sendUser.getSexInt(),sendUser.getLevel(),redPackgeModel,  gift, wealth );
                            messageListener.onPrivateMessage(messageModel);
                        }

                    } else if (type == 1 || type == 2) {
                        // The red packet is attached only for types 1 and 2, before the details
                        // are set.
                        messageModel.setRedPacket(redPackgeModel);
                        if (type == 1) {
                            // Type 1 does not use msg; the text is the sender's name followed by
                            // fixed text announcing a red packet.
                            text = sendUser.getName() + "赠送了你一个[红包]";
                            messageModel.setDetailMessage(type, user.getId(), user.getName(), user.getImage(), LoginManager.getInstance().getSession().getUser().getName(), text, right,user.getConstellation(), user.getSexInt(),user.getLevel(), redPackgeModel, gift, wealth );
                        } else if (type == 2) {
                            messageModel.setDetailMessage(type, user.getId(), user.getName(), user.getImage(), LoginManager.getInstance().getSession().getUser().getName(), msg, right,user.getConstellation(), user.getSexInt(), user.getLevel(),redPackgeModel, gift, wealth );
                        }
                        // Both red-packet types share this single delivery; a type of 0 or 5, for
                        // example, reaches no callback.
                        messageListener.onPrivateMessage(messageModel);
                    }
                }
            });
        }
    }
}
