/*
 * Turns live-room payloads, each tagged with a numeric type code, into model objects and passes
 * them to one registered IRoomProxyCallbackListener by way of an Android Handler. onRevCompleted
 * parses the JSON on the caller's thread and posts a Message whose what is a type code and whose
 * arg1, arg2 and obj carry the decoded values. The handler's handleMessage then switches on what
 * and calls a handler method, which unpacks the Message into the matching listener call. The
 * handler and the listener are shared static state, and setListener has to run before any payload
 * arrives because it is what creates the handler. A few payloads are posted under a different or
 * extra code: a public message of type 2 goes out as a barrage, a login with micInfo also goes out
 * as a start-play broadcast, and a non-empty audience list also posts its lastTime.
 */
package com.ralnenix.kroom.engine;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ralnenix.log.Logger;
import com.ralnenix.karaoke.core.factory.ModelFactory;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.impls.database.LoginManager;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.impls.model.FreeGiftModel;
import com.ralnenix.karaoke.impls.model.LiveGiftModel;
import com.ralnenix.karaoke.impls.model.LiveMessageModel;
import com.ralnenix.karaoke.impls.model.LiveUserModel;
import com.ralnenix.karaoke.impls.model.MicMediaModel;
import com.ralnenix.karaoke.impls.model.RedPacketMessageModel;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.live.IRoomProxyCallbackListener;
import com.ralnenix.karaoke.interfaces.model.IFreeGiftModel;
import com.ralnenix.karaoke.interfaces.model.ILiveGiftModel;
import com.ralnenix.karaoke.interfaces.model.ILiveMessageModel;
import com.ralnenix.karaoke.interfaces.model.ILiveMicMediaModel;
import com.ralnenix.karaoke.interfaces.model.ILiveMicModel;
import com.ralnenix.karaoke.interfaces.model.ILiveUserModel;
import com.ralnenix.kroom.model.MicResponse;
import com.ralnenix.kroom.model.MicResponse.MicResponseType;

import java.util.ArrayList;

public class RoomProxyCallBack {
    /**
     * These codes are both the type argument given to onRevCompleted and the Message.what values
     * that handleMessage switches on, so a code works end to end only if both switches handle it.
     */
    private static final int S2C_LOGIN_RESP = 102;
    private static final int S2C_LOGIN_NOTIFY = 103;
    private static final int S2C_AUDIENCE_LIST_RESP = 106;
    private static final int S2C_MIC_LIST_RESP = 108;
    private static final int S2C_APPLY_MIC_BROADCAST = 111;
    private static final int S2C_APPLY_MIC_RESP = 110;
    private static final int S2C_START_MIC = 112;                // 调到自己通知
    private static final int S2C_START_MIC_BROAD = 113;	        // 调到别人通知
    private static final int S2C_SYSTEM_MESSAGE_BROAD = 136;  // 系统消息
    private static final int S2C_GVEUP_MIC_RESP = 115;		    // 下麦通知
    private static final int S2C_DELETE_MIC_RESP = 117;	// 踢下麦通知

    private static final int S2C_ADVANCE_MIC_RESP = 119;

    private static final int S2C_USERNUMS_IN_ROOM = 149;
    private static final int S2C_MANAGER_LIST = 151;
    private static final int S2C_SEND_GIFT_RESP = 121;	        //花钱送的礼物
    private static final int S2C_SEND_GIFT_BROAD = 122;	        //广播礼物消息、红包

    private static final int S2C_PUBLIC_MESSAGE_BROAD = 127;	// 公屏消息、普通消息、burrage消息

    private static final int S2C_PRIVATE_MESSAGE_RESP = 124;
    private static final int S2C_PRIVATE_MESSAGE_RECV = 125;

    private static final int S2C_SET_USER_RIGHT_RESP = 129;  //广播告知操作成功和失败
    private static final int S2C_SET_USER_RIGHT_TOUSER = 130; //告知被操作的人
    private static final int S2C_SET_USER_RIGHT_BROAD = 131;   //告知房间内其他人
    private static final int S2C_KICK_USER_RESP = 133;        //踢某人下线时广播
    private static final int S2C_KICK_USER = 134;             //告知被踢者的协议
    private static final int S2C_DIAN_LIANG_BROAD = 155;      //点亮

    private static final int S2C_MAICHANGE_BROAD = 143;      //主麦变化

    /**
     * This code is posted by the audience-list branch of onRevCompleted to carry that list's
     * lastTime string to handlerUpdateAudienceTime.
     */
    private static final int S2C_GET_AUDIENCE_TIME = 0x200;      //观众入场时间

    private static final int S2C_START_PLAY_BROAD = 145;    //设置同唱

    private static final int S2C_FREE_ACTION_BROAD = 147;  //free action紫色金色

    private static final int S2C_LIVEMSG_ONEUSER = 152;    //直播间的消息单独广播自己
    /**
     * An incoming type of -1 is posted under this code, with or without a payload, and the handler
     * routes it to handlerOnProxyDisconnected.
     */
    private static final int S2C_ROOM_DISCONNECT = 515;      //直播间断开连接
    /**
     * These values travel in arg1 of the audience-list message, and handlerOnAudienceList reads
     * arg1 == 1 as true, so IS_REFRESH gives true and IS_LOADMORE gives false.
     */
    final static int IS_REFRESH = 1;//当前状态的刷新
    final static int IS_LOADMORE = 2;//当前状态的加载更多

    /**
     * Besides arriving as an incoming type, this code is used to post public messages whose type
     * field is 2.
     */
    private static final int S2C_ROOM_BARRAGE = 0x204;//直播间的弹幕

    /**
     * Takes no Message because nothing in it is needed, so an empty message and a message with
     * null obj both end up here.
     */
    protected static void handlerOnProxyDisconnected() {
        // The listener is read when the message is dispatched, not when it was posted, and every
        // handler method needs setListener to have stored a non-null listener.
        IRoomProxyCallbackListener lis = listener;
        lis.onProxyDisconnected();
    }

    /**
     * arg1 is 1 only when the login result was 1, and then arg2 holds the user's right. Otherwise
     * both args are 0. obj is the parsed user model, or null if the payload was empty.
     */
    private static void handlerOnLoginStatus(Message msg) {

        IRoomProxyCallbackListener lis = listener;
        lis.onLoginStatus(msg.arg1 == 1, msg.arg2, (ILiveUserModel) msg.obj);
    }

    /**
     * obj is the list of user models built in onRevCompleted. arg1 holds IS_REFRESH or
     * IS_LOADMORE, and an empty payload leaves it at 0, which reads as false.
     */
    private static void handlerOnAudienceList(Message msg) {

        IRoomProxyCallbackListener lis = listener;
        lis.onAudienceList((ArrayList) msg.obj, msg.arg1 == 1);

    }

    /**
     * obj is the list of mic models, which is posted only when the server result was 1, or null
     * after an empty payload.
     */
    private static void handlerOnMicList(Message msg) {
        IRoomProxyCallbackListener lis = listener;
        lis.onMicList((ArrayList) msg.obj);

    }

    /**
     * Reached only for S2C_START_MIC, whose obj is a MicMediaModel parsed from the whole payload.
     */
    private static void handlerOnMicHint(Message msg) {

        IRoomProxyCallbackListener lis = listener;
        lis.onMicHint((ILiveMicMediaModel) msg.obj);


    }

    /**
     * Shared by the apply-mic broadcast, the start-mic broadcast and the system-message broadcast.
     * Each of them posts a LiveMessageModel filled through setSystemMessage.
     */
    protected static void handerOnSystemMessage(Message msg) {
        IRoomProxyCallbackListener lis = listener;
        lis.onSystemMessage((ILiveMessageModel) msg.obj);

    }

    /**
     * Chooses the listener call by the MicResponse type, not by msg.what, because five response
     * codes share this method. A result of exactly 1 counts as success. For example,
     * {"result":1,"text":"ok"} under code 110 becomes OrderMicRsp and then onOrderMicStatus(true,
     * "ok"). Only the gift response also passes an error code.
     */
    private static void handlerOnOptionStatus(Message msg) {
        MicResponse rsp = (MicResponse) msg.obj;

        if (rsp.getResponseType() == MicResponseType.OrderMicRsp) {
            IRoomProxyCallbackListener lis = listener;
            lis.onOrderMicStatus(rsp.getResult() == 1, rsp.getMessage());
        } else if (rsp.getResponseType() == MicResponseType.GiveUpMicRsp) {
            IRoomProxyCallbackListener lis = listener;
            lis.onGiveUpMicStatus(rsp.getResult() == 1, rsp.getMessage());
        } else if (rsp.getResponseType() == MicResponseType.DeleteMicRsp) {
            IRoomProxyCallbackListener lis = listener;
            lis.onDeleteMicStatus(rsp.getResult() == 1, rsp.getMessage());
        } else if (rsp.getResponseType() == MicResponseType.PremoteMicRsp) {
            IRoomProxyCallbackListener lis = listener;
            lis.onAdvanceStatus(rsp.getResult() == 1, rsp.getMessage());
        } else if (rsp.getResponseType() == MicResponseType.SendGiftRsp) {
            IRoomProxyCallbackListener lis = listener;
            lis.onSendGiftStatus(rsp.getResult() == 1, rsp.getMessage(), rsp.getErrCode());
        }
    }


    private static void handlerOnManagerList(Message msg) {
        IRoomProxyCallbackListener lis = listener;
        lis.onManagerList((ArrayList) msg.obj);

    }

    /**
     * obj is the payload re-serialized to text by onRevCompleted, so it is parsed again here to
     * get right and text. The handler sends only the S2C_SET_USER_RIGHT_TOUSER code here.
     */
    protected static void handlerAuthChanged(Message msg) {
        RequestParams js = new RequestParams((String) msg.obj);

        int auth = js.getInt("right");
        String text = js.getString("text");


        IRoomProxyCallbackListener lis = listener;
        lis.onAuthChanged(auth, text);
    }

    /**
     * Used for the set-right response. onRevCompleted puts the server result in arg2 and the text
     * in obj.
     */
    protected static void handlerAuthChangedMsg(Message msg) {
        String text = (String) msg.obj;
        int result = msg.arg2;
        IRoomProxyCallbackListener lis = listener;

        lis.onAuthChangedMsg(result, text);
    }

    /**
     * onRevCompleted builds this message in the same branch as the set-right response, with the
     * result in arg2 and the text in obj. Here only a result of 1 becomes true.
     */
    private static void handlerKickUserOff(Message msg) {
        IRoomProxyCallbackListener lis = listener;
        lis.onKickUserOff(msg.arg2 == 1, (String) msg.obj);
    }

    /**
     * arg2 is always 0 here, because onRevCompleted posts S2C_LIVEMSG_ONEUSER with zero args on
     * both the empty and the parsed path.
     */
    private static void handlerOnRecvOwenMessage(Message msg) {

        IRoomProxyCallbackListener lis = listener;
        lis.onReceiveOwnMessage(msg.arg2, (ILiveMessageModel) msg.obj);


    }

    /**
     * Receives public messages of types 0, 1 and 3. Type 2 messages are posted as S2C_ROOM_BARRAGE
     * and end up in handlerOnBarrageMsg.
     */
    private static void handlerOnReceiveMessage(Message msg) {
        IRoomProxyCallbackListener lis = listener;

        lis.onReceiveMessage((ILiveMessageModel) msg.obj);
    }

    /**
     * arg2 carries the num field of the user-count payload, and obj is not set.
     */
    private static void handlerOnAudienceNumberChanged(Message msg) {
        IRoomProxyCallbackListener lis = listener;
        lis.onAudienceNumberChanged(msg.arg2);
    }

    /**
     * obj comes from the login-notify branch, filled through setUserComeMessage.
     */
    private static void handlerOnUserComeMsg(Message msg) {
        IRoomProxyCallbackListener lis = listener;
        lis.onUserComeMsg((ILiveMessageModel) msg.obj);
    }

    /**
     * obj is the gift message built from the gift broadcast. It is posted only when the payload
     * has a gift object and the whole build succeeded.
     */
    private static void handlerOnReceiveGift(Message msg) {
        IRoomProxyCallbackListener lis = listener;
        lis.onReceiveGift((ILiveMessageModel) msg.obj);
    }

    /**
     * Models arrive here from public messages of type 2. onRevCompleted has no case of its own for
     * 0x204, so an incoming 0x204 gets here only through the empty-payload path, with null obj.
     */
    private static void handlerOnBarrageMsg(Message msg) {
        IRoomProxyCallbackListener lis = listener;
        lis.onBarrageMsg((ILiveMessageModel) msg.obj);
    }

    private static void handlerOnReceivePrivateMessage(Message msg) {
        IRoomProxyCallbackListener lis = listener;
        lis.onReceivePrivateMessage((ILiveMessageModel) msg.obj);
    }

    /**
     * arg1 == -1 marks the path where onRevCompleted built a model (type 3 with gift and
     * recvUser), so obj is a model and the text is empty. Otherwise obj is the reason string and
     * no model is passed. In both cases a nonzero arg2 result counts as success, so result 0 gives
     * false.
     */
    private static void handlerOnPrivateMessageResp(Message msg) {
        if (msg.arg1 == -1) {
            IRoomProxyCallbackListener lis = listener;
            lis.onPrivateMessageResp(msg.arg2 != 0, "", true, (ILiveMessageModel) msg.obj);
        } else {
            IRoomProxyCallbackListener lis = listener;

            lis.onPrivateMessageResp(msg.arg2 != 0, (String) msg.obj, false, null);
        }

    }

    /**
     * 更新麦上的用户
     */
    private static void handlerOnOtherMicStart(Message msg) {
        Logger.info("LiveRoomPresenter_callback", "handlerOnOtherMicStart" + (String) msg.obj);
        // The model is created before parsing so that, if parsing throws, the listener still gets
        // a non-null model, which may be partly filled.
        ILiveMicMediaModel model = new MicMediaModel();

        // A null obj comes from the empty-payload path, and then no callback is made at all.
        if (msg.obj == null) {
            return;
        }
        // obj is the whole payload text, from either a start-play broadcast or a login response
        // that contains micInfo.
        try {
            //构造ILiveMicMediaModel 和本人的start通知一样，更新麦上用户
            RequestParams js = new RequestParams((String) msg.obj);
            model.parseJson(js);
        } catch (Exception e) {
            e.printStackTrace();
        }
        IRoomProxyCallbackListener lis = listener;
        lis.onOtherMicStart(model);
    }

    //主麦变化通知
    private static void handlerUpdateMicList(Message msg) {
        // arg2 holds maiId, and obj holds the payload's type field, which obtainMessage boxed to
        // an Integer and this cast unboxes.
        IRoomProxyCallbackListener lis = listener;

        lis.onUpdateMicList(msg.arg2, (int) msg.obj);
    }

    //紫色金色的通知
    private static void handlerOnFreeAction(Message msg) {
        // obj holds userId and arg2 holds num, so onFreeAction receives them in the order userId,
        // then num.
        IRoomProxyCallbackListener lis = listener;

        lis.onFreeAction((int) msg.obj, msg.arg2);
    }

    /**
     * Reached for S2C_KICK_USER, the notice to the user who was kicked. obj is that notice's text.
     */
    private static void handlerOnRelogin(Message msg) {
        IRoomProxyCallbackListener lis = listener;

        lis.onRelogin((String) msg.obj);
    }

    /**
     * obj is the lastTime string that is posted just before a non-empty audience list.
     */
    private static void handlerUpdateAudienceTime(Message msg) {
        IRoomProxyCallbackListener lis = listener;
        lis.onUpdateAudienceTime((String) msg.obj);
    }

    /**
     * obj is a FreeGiftModel parsed from the whole light-up payload.
     */
    private static void handlerOnLightMsg(Message msg) {
        IRoomProxyCallbackListener lis = listener;
        lis.onLightMsg((IFreeGiftModel) msg.obj);
    }

    /**
     * Posts with both args at 0, and does nothing while handler is still null, that is, before
     * setListener has run.
     */
    public static void defaultSendMessage(int type, ILiveMessageModel msg) {
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(type, 0, 0, msg));
        }

    }

    /**
     * Like defaultSendMessage but with caller-chosen args. The private-message response uses it to
     * post arg1 -1 together with the result.
     */
    public static void defaultSendMessage2(int type, ILiveMessageModel msg, int arg1, int arg2) {
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(type, arg1, arg2, msg));
        }

    }

    /**
     * Decodes the bytes with the platform default charset, which is UTF-8 on Android. A null array
     * becomes the empty string, which the String overload posts as a bare message with null obj.
     */
    public static void onRevCompleted(int type, byte[] resp) {
        if (resp != null)
            onRevCompleted(type, new String(resp));
        else {
            onRevCompleted(type, "");
        }
    }


    /**
     * Replaced on every initHandler call. Messages already queued on an earlier handler are still
     * delivered by that handler, and they reach whatever static listener is current at that
     * moment.
     */
    private static Handler handler;

    /**
     * The no-argument Handler constructor binds to the calling thread's Looper. Listener callbacks
     * therefore run on the thread that called setListener, and that thread must have a Looper (the
     * main thread does) or the constructor throws.
     */
    public static void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // A what value with no case here is dropped without any callback.
                switch (msg.what) {
                    case S2C_LOGIN_RESP:
                        handlerOnLoginStatus(msg);
                        break;
                    // A login notice about another user becomes a user-come message, not a login
                    // status.
                    case S2C_LOGIN_NOTIFY:

                        handlerOnUserComeMsg(msg);

                        break;
                    case S2C_AUDIENCE_LIST_RESP:

                        handlerOnAudienceList(msg);
                        break;
                    case S2C_MIC_LIST_RESP:
                        handlerOnMicList(msg);
                        break;

                    case S2C_START_MIC:

                        handlerOnMicHint(msg);
                        break;
                    // These three codes all carry a LiveMessageModel built through
                    // setSystemMessage, so they share one path.
                    case S2C_APPLY_MIC_BROADCAST:
                    case S2C_START_MIC_BROAD:
                    case S2C_SYSTEM_MESSAGE_BROAD:

                        handerOnSystemMessage(msg);

                        break;
                    // All five codes carry a MicResponse whose own type selects the listener call
                    // inside handlerOnOptionStatus.
                    case S2C_APPLY_MIC_RESP:
                    case S2C_GVEUP_MIC_RESP:
                    case S2C_DELETE_MIC_RESP:
                    case S2C_ADVANCE_MIC_RESP:
                    case S2C_SEND_GIFT_RESP:


                        handlerOnOptionStatus(msg);
                        break;
                    case S2C_MANAGER_LIST:
                        handlerOnManagerList(msg);
                        break;
                    case S2C_SET_USER_RIGHT_RESP:
                        handlerAuthChangedMsg(msg);
                        break;

                    case S2C_SET_USER_RIGHT_TOUSER:
                        handlerAuthChanged(msg);
                        break;
                    case S2C_KICK_USER_RESP:

                        handlerKickUserOff(msg);
                        break;

                    case S2C_PUBLIC_MESSAGE_BROAD:

                        handlerOnReceiveMessage(msg);
                        break;
                    case S2C_PRIVATE_MESSAGE_RESP:

                        handlerOnPrivateMessageResp(msg);
                        break;
                    case S2C_PRIVATE_MESSAGE_RECV:

                        handlerOnReceivePrivateMessage(msg);
                        break;
                    case S2C_ROOM_BARRAGE:

                        handlerOnBarrageMsg(msg);
                        break;
                    case S2C_DIAN_LIANG_BROAD:

                        handlerOnLightMsg(msg);
                        break;

                    case S2C_USERNUMS_IN_ROOM:
                        handlerOnAudienceNumberChanged(msg);
                        break;
                    // The notice to the kicked user goes to onRelogin with the server's text.
                    case S2C_KICK_USER:
                        handlerOnRelogin(msg);
                        break;
                    case S2C_ROOM_DISCONNECT:
                        handlerOnProxyDisconnected();
                        break;
                    case S2C_MAICHANGE_BROAD:
                        handlerUpdateMicList(msg);
                        break;
                    case S2C_GET_AUDIENCE_TIME:
                        handlerUpdateAudienceTime(msg);
                        break;
                    case S2C_START_PLAY_BROAD:
                        handlerOnOtherMicStart(msg);
                        break;
                    case S2C_SEND_GIFT_BROAD:
                        handlerOnReceiveGift(msg);
                        break;
                    case S2C_FREE_ACTION_BROAD:
                        handlerOnFreeAction(msg);
                        break;
                    case S2C_LIVEMSG_ONEUSER:
                        handlerOnRecvOwenMessage(msg);
                        break;


                }
            }
        };
    }

    /**
     * Runs on the caller's thread and only parses and posts, so every listener call happens later
     * on the handler's thread. Most branches call handler directly, so setListener must have run
     * first. Keys that are not checked with has() are read as if present, and only some branches
     * catch exceptions.
     */
    public static void onRevCompleted(int type, String resp) {
        Logger.info("LiveRoomPresenter", "onREvCompletedtype=" + type + "|" + resp);
        ILiveMessageModel msg;

        ILiveUserModel usr;
        int des;
        int rst;
        ArrayList<ILiveUserModel> list;
        Message m;
        // Checked before the type switch, so any type with an empty or null payload is posted
        // under its own code (-1 under the disconnect code) with null obj and zero args.
        if (TextUtils.isEmpty(resp)) {

            handler.sendMessage(handler.obtainMessage(type == -1 ? S2C_ROOM_DISCONNECT : type, 0, 0, null));


            return;
        }

        // Parsed once, and every branch below reads from this object or from objects nested in it.
        RequestParams js = new RequestParams(resp);
        RequestParams recvUser;
        RequestParams sendusejs;


        switch (type) {

            // For -1 with a non-empty payload, the payload is ignored and an empty disconnect
            // message is posted.
            case -1:
                handler.sendEmptyMessage(S2C_ROOM_DISCONNECT);
                return;
            // The user model is parsed whatever the result. For example,
            // {"result":1,"user":{"right":2,...}} posts what 102, arg1 1, arg2 2. Any other result
            // posts arg1 0 and arg2 0 with the same model.
            case S2C_LOGIN_RESP:
                rst = js.getInt("result");
                usr = new LiveUserModel();
                usr.parseJson(js.getJson("user"));
                if (rst == 1) {
                    des = js.getJson("user").getInt("right");
                    handler.sendMessage(handler.obtainMessage(type, 1, des, usr));
                } else {
                    handler.sendMessage(handler.obtainMessage(type, 0, 0, usr));
                }

                // media is declared in the switch's scope, so the S2C_START_MIC case below assigns
                // to this same variable.
                ILiveMicMediaModel media = new MicMediaModel();
                media.parseJson(js);
                // A login carrying micInfo re-posts the whole payload as a start-play broadcast.
                // Being queued after the login status message, it reaches handlerOnOtherMicStart
                // after onLoginStatus.
                if (js.has("micInfo")) {
                    handler.sendMessage(handler.obtainMessage(S2C_START_PLAY_BROAD, js.toString()));
                }
                break;
            // The sender's id, nickname, headImage and decorate sit in user.user, while right is
            // read from the outer user object.
            case S2C_LOGIN_NOTIFY:
                msg = new LiveMessageModel();
                sendusejs = js.getJson("user").getJson("user");
                RequestParams decorate = sendusejs.getJson("decorate");

                ((LiveMessageModel) msg).setUserComeMessage(sendusejs.getInt("id"), sendusejs.getString("nickname"), sendusejs.getString("headImage"), decorate.getString("headPendantUrl"), js.getString("text"), js.getJson("user").getInt("right"));

                m = handler.obtainMessage(type, 0, 0, msg);
                handler.sendMessage(m);

                break;
            // Nothing is posted unless the result is 1. With a non-empty list, lastTime "0" means
            // refresh and any other value means load-more, and lastTime is posted first. An empty
            // list counts as refresh. For example, 3 entries with lastTime "42" post the time
            // message and then the list with arg1 2.
            case S2C_AUDIENCE_LIST_RESP:
                rst = js.getInt("result");
                if (rst == 1) {
                    RequestParams[] ani = js.getJsonArray("list");
                    int s1;

                    if (ani.length > 0) {
                        String lastTime = js.getString("lastTime");
                        s1 = !"0".equals(lastTime) ? IS_LOADMORE : IS_REFRESH;
                        handler.sendMessage(handler.obtainMessage(S2C_GET_AUDIENCE_TIME, 0, 0, lastTime));
                    } else {
                        s1 = IS_REFRESH;
                    }

                    list = new ArrayList<>();
                    for (int i = 0; i < ani.length; i++) {
                        ILiveUserModel audience = ModelFactory.getInstance().createLiveUserModel();
                        audience.parseJson(ani[i]);
                        list.add(audience);
                    }

                    handler.sendMessage(handler.obtainMessage(type, s1, 0, list));


                }
                break;
            // Only a result of 1 posts the list. Any other result posts nothing, so
            // handlerOnMicList is not called.
            case S2C_MIC_LIST_RESP:


                rst = js.getInt("result");
                if (rst == 1) {

                    RequestParams[] ani = js.getJsonArray("list");
                    ArrayList<ILiveMicModel> mic = new ArrayList<>();
                    for (int i = 0; i < ani.length; i++) {
                        ILiveMicModel micModel = ModelFactory.getInstance().createLiveMicModel();
                        micModel.parseJson(ani[i]);
                        mic.add(micModel);
                    }

                    handler.sendMessage(handler.obtainMessage(type, 0, 0, mic));


                }
                break;


            // This and the give-up, delete and advance responses build the same MicResponse from
            // text and result, and differ only in the response type.
            case S2C_APPLY_MIC_RESP:
                MicResponse option = new MicResponse();
                option.setResponseType(MicResponseType.OrderMicRsp);
                option.setMessage(js.getString("text"));
                option.setResult(js.getInt("result"));


                m = handler.obtainMessage(type, 0, 0, option);
                handler.sendMessage(m);


                break;
            case S2C_GVEUP_MIC_RESP:
                option = new MicResponse();
                option.setResponseType(MicResponseType.GiveUpMicRsp);
                option.setMessage(js.getString("text"));
                option.setResult(js.getInt("result"));


                m = handler.obtainMessage(type, 0, 0, option);
                handler.sendMessage(m);


                break;
            case S2C_DELETE_MIC_RESP:
                option = new MicResponse();
                option.setResponseType(MicResponseType.DeleteMicRsp);
                option.setMessage(js.getString("text"));
                option.setResult(js.getInt("result"));


                m = handler.obtainMessage(type, 0, 0, option);

                handler.sendMessage(m);


                break;

            case S2C_START_MIC:
                media = new MicMediaModel();
                media.parseJson(js);
                m = handler.obtainMessage(type, 0, 0, media);

                handler.sendMessage(m);
                break;
            // Shown as a system message of type 0 that carries only the text, with show location
            // -1.
            case S2C_START_MIC_BROAD:
                msg = new LiveMessageModel();
                ((LiveMessageModel) msg).setSystemMessage(0, js.getString("text"), null, -1, null);

                m = handler.obtainMessage(type, 0, 0, msg);

                handler.sendMessage(m);
                break;

            case S2C_ADVANCE_MIC_RESP:
                option = new MicResponse();
                option.setResponseType(MicResponseType.PremoteMicRsp);
                option.setMessage(js.getString("text"));
                option.setResult(js.getInt("result"));


                m = handler.obtainMessage(type, 0, 0, option);
                handler.sendMessage(m);


                break;
            case S2C_APPLY_MIC_BROADCAST:

                msg = new LiveMessageModel();
                ((LiveMessageModel) msg).setSystemMessage(0, js.getString("text"), null, -1, null);
                handler.sendMessage(handler.obtainMessage(type, 0, 0, msg));


                break;

            // A result other than 1 hits the inner break and leaves the switch without posting. m
            // is definitely assigned only on the result-1 path, which is why the send comes after
            // the if.
            case S2C_MANAGER_LIST:
                rst = js.getInt("result");
                if (rst == 1) {

                    RequestParams[] ani = js.getJsonArray("list");
                    ArrayList<ILiveUserModel> mic = new ArrayList<>();
                    for (int i = 0; i < ani.length; i++) {
                        usr = ModelFactory.getInstance().createLiveUserModel();
                        usr.parseJson(ani[i]);
                        mic.add(usr);
                    }

                    m = handler.obtainMessage(type, 0, 0, mic);

                } else {

                    break;
                }

                handler.sendMessage(m);
                break;

            // Both codes post the server result in arg2 and the text in obj. The handler then
            // sends them to different listener methods.
            case S2C_SET_USER_RIGHT_RESP:
            case S2C_KICK_USER_RESP: {
                m = handler.obtainMessage(type, 0, js.getInt("result"), js.getString("text"));
                handler.sendMessage(m);
                break;
            }

            // Posts the payload re-serialized as a string, which handlerAuthChanged parses again.
            case S2C_SET_USER_RIGHT_TOUSER:

                m = handler.obtainMessage(type, js.toString());
                handler.sendMessage(m);
                break;

            case S2C_KICK_USER://被踢掉的广播
                m = handler.obtainMessage(type, js.getString("text"));
                handler.sendMessage(m);

                break;
            // text and errCode are optional and are set only when present, while result is always
            // read.
            case S2C_SEND_GIFT_RESP:

            {
                option = new MicResponse();
                option.setResponseType(MicResponseType.SendGiftRsp);
                if (js.has("text")) {
                    option.setMessage(js.getString("text"));
                }

                option.setResult(js.getInt("result"));

                if (js.has("errCode")) {
                    option.setErrCode(js.getInt("errCode"));
                }


                m = handler.obtainMessage(type, 0, 0, option);
                handler.sendMessage(m);

            }
            break;
            // Posts only when a gift object is present. Everything is inside the try, so a failure
            // while reading prints the stack trace and drops the message. decorate was declared in
            // the login-notify case, and the switch scope lets this case assign it.
            case S2C_SEND_GIFT_BROAD: {
                msg = new LiveMessageModel();
                sendusejs = js.getJson("sendUser");

                RequestParams user = sendusejs.getJson("user");
                decorate = user.getJson("decorate");

                RequestParams recvuser = js.getJson("recvUser");
                RequestParams g = js.getJson("gift");
                ILiveGiftModel gift = new LiveGiftModel();

                if (g != null) {
                    try {
                        if (g.has("id")) {
                            gift.setId(g.getInt("id"));
                        }
                        if (g.has("name")) {
                            gift.setName(g.getString("name"));
                        }
                        if (g.has("number")) {
                            gift.setNum(g.getInt("number"));
                        }

                        if (g.has("playSubType")) {
                            gift.setSubPlayType(g.getInt("playSubType"));
                        }
                        if (g.has("payType")) {
                            gift.setPayType(g.getInt("payType"));
                        }

                        // wealth stays 0 when the payload has no money key.
                        int wealth = 0;
                        if (js.has("money")) {
                            wealth = js.getInt("money");
                        }

                        msg.setMessageInfo(user.getInt("id"),//uid;
                                user.getString("nickname"),//nicknameString
                                user.getString("headImage"),//headImage
                                decorate.getString("headPendantUrl"),
                                recvuser.getString("nickname"),
                                js.getString("text"),//text
                                js.getString("meiliText"),
                                g.getInt("id"),
                                g.getString("name"),//giftName
                                g.getInt("number"),
                                js.getJson("sendUser").getInt("right"),
                                js.getInt("continuationId"),
                                js.getInt("continuationNum"),
                                js.getInt("diamondTicket"),
                                g.getInt("playSubType"),
                                g.getInt("payType"),
                                wealth);

                        defaultSendMessage(type, msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            // Types 0 and 3 carry no receiver, and type 3 uses the overload without a type
            // argument. Type 1 adds recvUser's nickname. Type 2 takes recvUser's nickname only if
            // present and is posted as a barrage. Any other type posts nothing.
            case S2C_PUBLIC_MESSAGE_BROAD:
                msg = new LiveMessageModel();


                if (js.getInt("type") == 0
                        || js.getInt("type") == 3) {
                    sendusejs = js.getJson("user").getJson("user");
                    decorate = sendusejs.getJson("decorate");

                    if (js.getInt("type") == 3) {
                        ((LiveMessageModel) msg).setPublicMessage(sendusejs.getInt("id"),
                                sendusejs.getString("nickname"),
                                sendusejs.getString("headImage"), decorate.getString("headPendantUrl"), "", js.getString("text"),js.getJson("user").getInt("right"));
                    } else {

                        ((LiveMessageModel) msg).setPublicMessage(js.getInt("type"), sendusejs.getInt("id"),
                                sendusejs.getString("nickname"),
                                sendusejs.getString("headImage"), decorate.getString("headPendantUrl"), "", js.getString("text"),js.getJson("user").getInt("right"));
                    }

                    defaultSendMessage(type, msg);
                } else if (js.getInt("type") == 1) {
                    sendusejs = js.getJson("user").getJson("user");
                    decorate = sendusejs.getJson("decorate");
                    recvUser = js.getJson("recvUser");

                    ((LiveMessageModel) msg).setPublicMessage(js.getInt("type"),
                            sendusejs.getInt("id"),
                            sendusejs.getString("nickname"),
                            sendusejs.getString("headImage"),
                            decorate.getString("headPendantUrl"),
                            recvUser.getString("nickname"),
                            js.getString("text"),js.getJson("user").getInt("right"));

                    defaultSendMessage(type, msg);
                } else if (js.getInt("type") == 2) {
                    sendusejs = js.getJson("user").getJson("user");
                    decorate = sendusejs.getJson("decorate");

                    ((LiveMessageModel) msg).setPublicMessage(js.getInt("type"),
                            sendusejs.getInt("id"),
                            sendusejs.getString("nickname"),
                            sendusejs.getString("headImage"),
                            decorate.getString("headPendantUrl"),
                            js.has("recvUser") ? js.getJson("recvUser").getString("nickname") : "",
                            js.getString("text"),js.getJson("user").getInt("right"));

                    defaultSendMessage(S2C_ROOM_BARRAGE, msg);
                }
                break;
            // Posts maiId in arg2 and the payload's type field as a boxed obj.
            case S2C_MAICHANGE_BROAD:
                Logger.info("RoomProxyCallBack", "S2C_MAICHANGE_BROAD" + type + "|" + js.toString());
                m = handler.obtainMessage(type, 0, js.getInt("maiId"), js.getInt("type"));
                handler.sendMessage(m);
                break;
            // Posts the raw payload text, which handlerOnOtherMicStart parses into a mic model.
            case S2C_START_PLAY_BROAD:
                m = handler.obtainMessage(type, js.toString());
                handler.sendMessage(m);
                break;
            // Puts num in arg2 and userId in obj, matching what handlerOnFreeAction unpacks.
            case S2C_FREE_ACTION_BROAD:
                m = handler.obtainMessage(type, 0, js.getInt("num"), js.getInt("userId"));
                handler.sendMessage(m);
                break;
            // This overload leaves obj null and puts num in arg2.
            case S2C_USERNUMS_IN_ROOM:
                m = handler.obtainMessage(type, 0, js.getInt("num"));
                handler.sendMessage(m);
                break;
            // toview is passed on as its JSON text, or null when absent. If any read fails, the
            // message is dropped after the stack trace is printed.
            case S2C_LIVEMSG_ONEUSER:


                try {
                    msg = new LiveMessageModel();

                    msg.setTextMessage(js.getInt("type"), js.getString("text"), js.has("toview") ? js.getJson("toview").toString() : null, js.getInt("showLocation"));

                    m = handler.obtainMessage(type, 0, 0, msg);
                    handler.sendMessage(m);

                } catch (Exception e) {
                    e.printStackTrace();

                }
                break;
            // Only a type-3 response with both gift and recvUser builds a model. Every other
            // response posts the result and reason text instead. The fields in the sender
            // positions come from recvUser.user, and the name in the receiver position is the
            // logged-in account's name.
            case S2C_PRIVATE_MESSAGE_RESP: {
                msg = new LiveMessageModel();
                sendusejs = js.getJson("recvUser");
                sendusejs = sendusejs.getJson("user");
                RequestParams gift = null;
                ILiveGiftModel giftm = new LiveGiftModel();

                decorate = sendusejs.getJson("decorate");
                if (js.has("gift")) {
                    Logger.debug("RoomProxyCallBack.java===", js.toString());
                    gift = js.getJson("gift");
                    if (gift.has("id")) {
                        giftm.setId(gift.getInt("id"));
                    }
                    if (gift.has("image")) {
                        giftm.setImage(gift.getString("image"));
                    }
                    if (gift.has("name")) {
                        giftm.setName(gift.getString("name"));
                    }

                    if (gift.has("price")) {
                        giftm.setPrice(gift.getInt("price"));
                    }
                    if (gift.has("number")) {
                        giftm.setNum(gift.getInt("number"));
                    }
                    if (gift.has("playSubType")) {
                        giftm.setSubPlayType(gift.getInt("playSubType"));
                    }

                    if (gift.has("payType")) {
                        giftm.setPayType(gift.getInt("payType"));
                    }

                    // wealth defaults to 0 when the payload has no wealth key.
                    int wealh = 0;
                    if (js.has("wealth")) {
                        wealh = js.getInt("wealth");
                    }

                    if (js.has("recvUser")) {
                        if (js.getInt("type") == 3) {

                            msg.setGiftRedPacketMessage(js.getInt("type"),
                                            sendusejs.getInt("id"),
                                            sendusejs.getString("nickname"),
                                            sendusejs.getString("headImage"),
                                    LoginManager.getInstance().getAccount().getUser().getName(),
                                    js.getString("text"), 0,
                                            sendusejs.getInt("constellations"),sendusejs.getInt("sex"),sendusejs.getInt("level"), null, giftm, wealh);
                            // arg1 -1 tells handlerOnPrivateMessageResp that obj is a model, and
                            // the return skips the reason post below.
                            defaultSendMessage2(type, msg, -1, js.getInt("result"));
                            return;
                        }
                    }
                }


                // Reached when there is no gift or the type is not 3, so obj carries the reason
                // text.
                m = handler.obtainMessage(type, 0, js.getInt("result"), js.getString("reason"));

                handler.sendMessage(m);
            }
            break;
            // Three outcomes are possible. With hbContent, a red-packet model is posted. With a
            // gift, recvUser and type 4, recvUser's nickname is used as the receiver. Otherwise
            // the logged-in account's name is used. If the red-packet build throws after the model
            // has been created, control falls through and the model, possibly partly filled, is
            // passed on below.
            case S2C_PRIVATE_MESSAGE_RECV:
                msg = new LiveMessageModel();
                sendusejs = js.getJson("user");
                sendusejs = sendusejs.getJson("user");
                RedPacketMessageModel redPacketMessageModel = null;


                if (js.has("hbContent")) {
                    try {
                        RequestParams redPacketMessage = js.getJson("hbContent");
                        redPacketMessageModel = new RedPacketMessageModel();
                        if (js.has("type")) {
                            redPacketMessageModel.type = js.getInt("type");
                        }
                        if (js.has("text")) {
                            redPacketMessageModel.text = js.getString("text");
                        }

                        if (redPacketMessage.has("bhbid")) {
                            redPacketMessageModel.dhbid = redPacketMessage.getInt("bhbid");
                        }
                        if (redPacketMessage.has("icon")) {
                            redPacketMessageModel.icon = redPacketMessage.getString("icon");
                        }
                        if (redPacketMessage.has("msg")) {
                            redPacketMessageModel.msg = redPacketMessage.getString("msg");
                        }
                        String desc = "";
                        // The description is set only when the sender is not the logged-in user.
                        // For example, a sender nicknamed "Ann" gives "Ann赠送了你一个[红包]", and the
                        // user's own red packet gives an empty text.
                        if (KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getId() != sendusejs.getInt("id")) {
                            desc = sendusejs.getString("nickname") + "赠送了你一个[红包]";
                        }

                        msg.setGiftRedPacketMessage(js.getInt("type"),
                                        sendusejs.getInt("id"),
                                        sendusejs.getString("nickname"),
                                        sendusejs.getString("headImage"),
                                LoginManager.getInstance().getAccount().getUser().getName(),
                                desc, 0,
                                        sendusejs.getInt("constellations"), sendusejs.getInt("sex"), sendusejs.getInt("level"), redPacketMessageModel, null, 0);
                        defaultSendMessage(type, msg);
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


                RequestParams gift = null;
                ILiveGiftModel giftm = new LiveGiftModel();

                decorate = sendusejs.getJson("decorate");
                // Declared outside the gift block, so the fallback below passes 0 when no gift is
                // present.
                int wealh = 0;
                if (js.has("gift")) {
                    Logger.debug("RoomProxyCallBack.java===", js.toString());
                    gift = js.getJson("gift");
                    if (gift.has("id")) {
                        giftm.setId(gift.getInt("id"));
                    }
                    if (gift.has("image")) {
                        giftm.setImage(gift.getString("image"));
                    }
                    if (gift.has("name")) {
                        giftm.setName(gift.getString("name"));
                    }

                    if (gift.has("price")) {
                        giftm.setPrice(gift.getInt("price"));
                    }
                    if (gift.has("number")) {
                        giftm.setNum(gift.getInt("number"));
                    }
                    if (gift.has("playSubType")) {
                        giftm.setSubPlayType(gift.getInt("playSubType"));
                    }

                    if (gift.has("payType")) {
                        giftm.setPayType(gift.getInt("payType"));
                    }

                    if (js.has("wealth")) {
                        wealh = js.getInt("wealth");
                    }

                    if (js.has("recvUser")) {
                        // Only type 4 takes the receiver's nickname from recvUser, and the return
                        // skips the fallback post.
                        if (js.getInt("type") == 4) {


                            RequestParams recvUser2 = js.getJson("recvUser");

                            msg.setGiftRedPacketMessage(js.getInt("type"),
                                            sendusejs.getInt("id"),
                                            sendusejs.getString("nickname"),
                                            sendusejs.getString("headImage"),
                                    recvUser2.getString("nickname"),
                                    js.getString("text"), 0,
                                            sendusejs.getInt("constellations"),sendusejs.getInt("sex"),sendusejs.getInt("level"), redPacketMessageModel, giftm, wealh);
                            defaultSendMessage(type, msg);
                            return;
                        }
                    }
                }


                // Fallback for a message with no gift, or with a gift that is not type 4 with
                // recvUser. The receiver name is the logged-in account's name.
                msg.setGiftRedPacketMessage(js.getInt("type"),
                                sendusejs.getInt("id"),
                                sendusejs.getString("nickname"),
                                sendusejs.getString("headImage"),
                        LoginManager.getInstance().getAccount().getUser().getName(),
                        js.getString("text"), 0,
                                sendusejs.getInt("constellations"),sendusejs.getInt("sex"),sendusejs.getInt("level"), redPacketMessageModel, giftm, wealh);

                defaultSendMessage(type, msg);


                break;
            // The whole payload is parsed into a FreeGiftModel and posted as obj.
            case S2C_DIAN_LIANG_BROAD:
                IFreeGiftModel model = new FreeGiftModel();
                model.parseJson(js);
                m = handler.obtainMessage(type, 0, 0, model);
                handler.sendMessage(m);
                break;
            // hbContent is optional. An exception while parsing it is printed and leaves the model
            // as far as it was filled. type and showLocation are read outside that guard.
            case S2C_SYSTEM_MESSAGE_BROAD: {
                RedPacketMessageModel redPacketMessagemodel = null;
                msg = new LiveMessageModel();

                IJson toview = js.has("toview") ? js.getJson("toview") : null;

                if (js.has("hbContent")) {
                    try {
                        RequestParams redPacketMessage = js.getJson("hbContent");
                        redPacketMessagemodel = new RedPacketMessageModel();

                        if (redPacketMessage.has("bhbid")) {
                            redPacketMessagemodel.dhbid = redPacketMessage.getInt("bhbid");
                        }
                        if (redPacketMessage.has("icon")) {
                            redPacketMessagemodel.icon = redPacketMessage.getString("icon");
                        }
                        if (redPacketMessage.has("msg")) {
                            redPacketMessagemodel.msg = redPacketMessage.getString("msg");
                        }

                        if (redPacketMessage.has("type")) {
                            redPacketMessagemodel.type = redPacketMessage.getInt("type");
                        }


                        if (redPacketMessage.has("user")) {
                            redPacketMessagemodel.user = new LiveUserModel();
                            redPacketMessagemodel.user.parseJson(redPacketMessage.getJson("user"));
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                int showLocation = js.getInt("showLocation");

                msg.setSystemMessage(js.getInt("type"), js.getString("text"), toview == null ? null : toview.toString(), showLocation, redPacketMessagemodel);

                defaultSendMessage(type, msg);

            }

            break;
            default:
                break;


        }
    }

    /**
     * Stores the listener and creates a new handler on the calling thread. It must run before
     * onRevCompleted, and calling it again replaces both.
     */
    public static void setListener(IRoomProxyCallbackListener l) {
        listener = l;
        initHandler();
    }

    /**
     * Read by every handler method when a message is dispatched, so messages still queued after a
     * new setListener call go to the newer listener.
     */
    private static IRoomProxyCallbackListener listener;

}
