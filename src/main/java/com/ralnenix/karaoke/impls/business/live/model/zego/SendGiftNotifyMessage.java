/*
 * Parses a public gift notice: counts, money, the receiving user and the gift from "body", and the
 * giver from the top-level "sendUser". On the main thread, processing builds a gift message from
 * the giver, receiver name and gift fields. It then asks LoginManager to refresh the receiver. The
 * message reaches onGiftMessage only when the logged-in user is the receiver, so other viewers get
 * no gift callback from it.
 */
package com.ralnenix.karaoke.impls.business.live.model.zego;

import com.ralnenix.karaoke.impls.database.LoginManager;
import com.ralnenix.karaoke.impls.model.CommunityUserModel;
import com.ralnenix.karaoke.impls.model.LiveGiftModel;
import com.ralnenix.karaoke.impls.model.LiveMessageModel;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.live.ILiveRoomServiceListener;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.interfaces.model.ILiveMessageModel;
import com.ralnenix.karaoke.util.MainThreadDispatcher;

public class SendGiftNotifyMessage extends LiveMessage {
    public ICommunityUserModel user;
    public LiveGiftModel gift;
    public String content;
    public String msg;
    public int number;
    public int right;
    public int continueId;
    public int pub;
    public int diamondTicket;
    public int continuationNum;
    public int onlineUserNum;
    public int type;
    public int money;

    public ILiveMessageModel liveMessageModel;
    public ICommunityUserModel userModel;

    @Override
    public void parseBodyJson(IJson iJson) {
        if (iJson.has("body")) {
            IJson body = iJson.getJson("body");
            if (body.has("msg")) {
                msg = body.getString("msg");
            }
            if (body.has("number")) {
                number = body.getInt("number");
            }
            if (body.has("right")) {
                right = body.getInt("right");
            }
            if (body.has("continuationId")) {
                // The JSON key is "continuationId", but its value is stored in continueId, which
                // is passed on as the continuation id.
                continueId = body.getInt("continuationId");
            }
            if (body.has("pub")) {
                pub = body.getInt("pub");
            }
            if (body.has("diamondTicket")) {
                diamondTicket = body.getInt("diamondTicket");
            }
            if (body.has("continuationNum")) {
                continuationNum = body.getInt("continuationNum");
            }
            if (body.has("type")) {
                type = body.getInt("type");
            }

            if(body.has("money")){
                money=body.getInt("money");
            }

            // This body "user" is the receiver: its name goes into the message and its id decides
            // delivery.
            if (body.has("user")) {
                user = new CommunityUserModel();
                user.parseJson(body.getJson("user"));
            }
            if (body.has("gift")) {
                gift = new LiveGiftModel();
                gift.parseJson(body.getJson("gift"));
            }

        }
        // The giver is read from the top level, whether or not "body" exists.
        if (iJson.has("sendUser")) {
            userModel = new CommunityUserModel();
            userModel.parseJson(iJson.getJson("sendUser"));
        }
    }

    @Override
    public void processMessage(final ILiveRoomServiceListener messageListener, long l) {
        // Everything after this check runs later on the main thread, so fields must not change
        // between processMessage and the posted task.
        if (messageListener != null) {
            MainThreadDispatcher.postTask(new Runnable() {
                @Override
                public void run() {
                    // userModel and gift are read without checks, so the message must carry
                    // "sendUser" and body "gift"; without body "user" it is not delivered. The two null tests only change
                    // single arguments, such as a gift id of 0. msg is passed twice.
                    ILiveMessageModel messageModel = new LiveMessageModel();
                    messageModel.setGiftMessage(userModel.getId(), userModel.getName(), userModel.getImage(), userModel.getHeadPendantUrl(), user == null ? "" : user.getName(), msg, msg, gift == null ? 0 : gift.getId(), gift.getName(), number, right, continueId, continuationNum, diamondTicket,gift.getSubPlayType(),gift.getPayType(),money);
                    if (user == null) {
                        return;
                    }
                    // The refresh is requested for the receiver before the login check, so it
                    // happens even when the message is not delivered.
                    LoginManager.getInstance().refreshUserInfo(user.getId());
                    // This local user shadows the field, so the receiver has to be named as
                    // SendGiftNotifyMessage.this.user below.
                    ICommunityUserModel user = LoginManager.getInstance().getLoginInfo().getUserModel();
                    if (user != null) {
                        // For example, with receiver id 42, a logged-in id of 42 delivers the
                        // message, while 7 builds it and drops it.
                        if (user.getId() == SendGiftNotifyMessage.this.user.getId())
                            messageListener.onGiftMessage(messageModel);
                    }

                }
            });
        }
    }
}
