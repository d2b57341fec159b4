/*
 * Runs the client side of one live karaoke room as a single shared object. It holds the entered
 * room, the logged-in user, and the member and mic lists, and turns UI requests into calls on the
 * live business layer or into JSON chat messages sent through the IM client. Each server call is
 * asynchronous, and its IBusinessListener result goes to the ILiveRoomServiceListener set through
 * setListener, or to the OnManagerListLoaded callback for management actions. enterRoom must come
 * first, because nearly every method returns early while the static roomEnterModel is null. Sent
 * chat messages come back through sendCallback and are dispatched by handleMessage.
 */
package com.ralnenix.karaoke.impls.business.live.play;

import android.content.Context;
import android.util.Log;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.config.AppConfig;
import com.ralnenix.karaoke.data.BusinessFactory;
import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.business.live.model.EnterRoomCallBackResult;
import com.ralnenix.karaoke.impls.business.live.model.LiveOrderMicListResult;
import com.ralnenix.karaoke.impls.business.live.model.LiveOrderMicResult;
import com.ralnenix.karaoke.impls.business.live.model.LiveRoomMemberListResult;
import com.ralnenix.karaoke.impls.business.live.model.LiveSendGiftResult;
import com.ralnenix.karaoke.impls.business.live.model.zego.GeneralLightMessage;
import com.ralnenix.karaoke.impls.business.live.model.zego.GeneralMessage;
import com.ralnenix.karaoke.impls.business.live.model.zego.LiveMessageIdiot;
import com.ralnenix.karaoke.impls.business.live.model.zego.RongBaseMessage;
import com.ralnenix.karaoke.impls.business.live.model.zego.RongLiveMessage;
import com.ralnenix.karaoke.impls.business.live.model.zego.RongTypeMessage;
import com.ralnenix.karaoke.impls.database.LoginManager;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.impls.model.CommunityUserModel;
import com.ralnenix.karaoke.impls.model.FreeGiftModel;
import com.ralnenix.karaoke.impls.model.LiveGiftModel;
import com.ralnenix.karaoke.impls.model.LiveMessageModel;
import com.ralnenix.karaoke.impls.model.LiveUserModel;
import com.ralnenix.karaoke.impls.model.LoginModel;
import com.ralnenix.karaoke.impls.model.RedPacketMessageModel;
import com.ralnenix.karaoke.impls.prefs.SensitiveWordFilter;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.im.ErrorResult;
import com.ralnenix.karaoke.interfaces.business.im.IMMessage;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.live.ILiveRoomService;
import com.ralnenix.karaoke.interfaces.live.ILiveRoomServiceListener;
import com.ralnenix.karaoke.interfaces.model.ILiveMessageModel;
import com.ralnenix.karaoke.interfaces.model.ILiveMicMediaModel;
import com.ralnenix.karaoke.interfaces.model.ILiveMicModel;
import com.ralnenix.karaoke.interfaces.model.ILiveRoomEnterModel;
import com.ralnenix.karaoke.interfaces.model.ILiveUserModel;
import com.ralnenix.karaoke.phone.business.BusinessProvider;
import com.ralnenix.karaoke.util.Toasts;
import com.ralnenix.log.Logger;
import com.google.gson.Gson;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import java.util.ArrayList;

public class CurrentRoom implements ILiveRoomService {

    /**
     * The single shared instance, created lazily by getInstance; it keeps the Context from the
     * first call only.
     */
    private static CurrentRoom instance;



    private final String logTag = "ZegoLiveRoomService";
    /**
     * The room being shown, shared process-wide as a public static. enterRoom sets it and most
     * methods check it before any call. logout does not clear it.
     */
    public static ILiveRoomEnterModel roomEnterModel;
    /**
     * Managers followed by viewers. It is created once in the constructor and handed to the
     * listener as the same list object, not as a copy.
     */
    private ArrayList<ILiveUserModel> memberList;
    /**
     * Replaced as a whole by each successful loadMicList result.
     */
    private ArrayList<ILiveMicModel> micModels;
    /**
     * Assigned only by the room-entry callback in onReconnecting; used as the sender of FreeAction
     * light messages.
     */
    private CommunityUserModel loginUser;
    /**
     * Cleared by initIMMessage on every getInstance call, so the next light sent after that call
     * is marked as first again.
     */
    private boolean firstFreeGiftSent;// 是否已发送自由发的第一个自己的礼物
    /**
     * The right value from the room-entry callback, copied into the body of each outgoing chat
     * message and light.
     */
    private int right;
    public static int typeNone = 0;
    /**
     * The first argument of setPublicMessage and setDetailMessage: public and received private
     * messages use typePublic, and SEND_PRIVATE messages use typePrivate.
     */
    public static int typePublic = 3;
    public static int typePrivate = 5;
    public static int typeSecondary = 2;
    /* The kinds the room's message models are built with, by the message type's place. */
    public static int messageType = ILiveMessageModel.LiveMessageType.message_system.ordinal();
    public static int noticeMessageType = ILiveMessageModel.LiveMessageType.message_system.ordinal();
    public static int kickMessageType = ILiveMessageModel.LiveMessageType.message_system.ordinal();
    public static int styledMessageType = ILiveMessageModel.LiveMessageType.message_public.ordinal();
    /**
     * IM client, fetched again from BusinessProvider on every getInstance call; it connects, joins
     * and quits rooms, and sends messages and commands.
     */
    IMMessage imMessage;
    LoginModel loginModel;
    /**
     * Room UI listener. Several result callbacks call it without a null check, so it must be set
     * before those results arrive.
     */
    ILiveRoomServiceListener listener;
    /**
     * Receives manager list, kick and management results; kickUser, setManager, gag and
     * gagRollback call it unchecked, so it must be set before those actions.
     */
    ILiveRoomService.OnManagerListLoaded managerListLoaded;
    private Context context;
    private final int invalidValue = -1;
    /**
     * The error code that sends a failed gift to onSpecialError instead of onSendFailed;
     * sendBarrage compares against the same text as a literal.
     */
    String specialErrorCode = "10000005";

    /**
     * Number of viewers fetched so far, used as the start offset of the next page; managers never
     * count toward it.
     */
    private int viewerOffset = 0;

    /**
     * Captures the login model at construction time; initIMMessage fetches it again on each
     * getInstance call.
     */
    private CurrentRoom(Context context) {
        this.context = context;
        loginModel = LoginManager.getInstance().getLoginModel();
        memberList = new ArrayList<>();
    }

    /**
     * Double-checked locking creates the instance once, and the Context of later calls is ignored.
     * initIMMessage runs on every call, not only the first, so each call fetches the IM client
     * again, resets firstFreeGiftSent to false and registers the current listener and status
     * listener again.
     */
    public static CurrentRoom getInstance(Context context) {
        if (instance == null) {
            synchronized (CurrentRoom.class) {
                if (instance == null) {
                    instance = new CurrentRoom(context);
                }
            }
        }
        instance.initIMMessage();
        return instance;
    }

    @Override
    public void exitRoom() {
        logout();
    }

    @Override
    public void login() {
    }

    @Override
    public void refreshMicList() {
        loadMicList();
    }

    /**
     * Loads the first page (offset "0", size "20") and replaces memberList with the managers
     * followed by the viewers. Failures are ignored, and the listener is not told about them.
     */
    @Override
    public void loadMemberList() {
        if (roomEnterModel == null) {
            return;
        }

        IBusinessListener iBusinessListener = new IBusinessListener<LiveRoomMemberListResult>() {

            @Override
            public void onLoading(Object tag) {

            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {

            }

            @Override
            public void onLoadComplete(LiveRoomMemberListResult result, Object tag) {
                if (result != null) {
                    ArrayList<ILiveUserModel> m = result.getMangerList();
                    ArrayList<ILiveUserModel> v = result.getViewerList();
                    // Clearing first means a reload does not duplicate entries. The list reported
                    // afterwards is the same object, with true as the second argument.
                    memberList.clear();
                    memberList.addAll(m);
                    memberList.addAll(v);
                    listener.onMemberListLoaded(memberList, true);
                    // Only viewers set the offset: with 3 managers and 20 viewers the list holds
                    // 23 entries and the next page starts at 20.
                    viewerOffset = v.size();
                }
            }
        };

        BusinessFactory.getInstance().getLiveBusiness().getRoomMenberList(roomEnterModel.getRoomId(), "0", "20", iBusinessListener, "loadlist");
    }

    @Override
    public void enterRoom(ILiveRoomEnterModel liveRoomEnterModel) {
        // Stores the model even when it is null, which makes later calls return early; only a
        // non-null model starts the IM connection with its token.
        roomEnterModel = liveRoomEnterModel;
        if (liveRoomEnterModel == null) {
            return;
        }
        connectRongYun(liveRoomEnterModel.getToken());
    }

    @Override
    public void loadMoreMembers() {
        // 根据索引取成员列表
        if (roomEnterModel == null) {
            return;
        }
        IBusinessListener iBusinessListener = new IBusinessListener<LiveRoomMemberListResult>() {

            @Override
            public void onLoading(Object tag) {

            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {

                Logger.print("=====================error" + error);

            }

            @Override
            public void onLoadComplete(LiveRoomMemberListResult result, Object tag) {
                if (result != null) {
                    result.getMangerList();
                    ArrayList<ILiveUserModel> v = result.getViewerList();

                    memberList.addAll(v);
                    listener.onMemberListLoaded(memberList, true);
                    // For example, offset 20 and a reply of 7 viewers give a next offset of 27. A
                    // reply of 0 viewers leaves the offset unchanged, so the next call repeats the
                    // same request.
                    viewerOffset = viewerOffset + v.size();
                }
            }
        };

        BusinessFactory.getInstance().getLiveBusiness().getRoomMenberList(roomEnterModel.getRoomId(), viewerOffset + "", "20", iBusinessListener, "load");
    }

    @Override
    public void loadManagerList() {
        // Fetches the first page and reports only its managers, after dropping entries whose
        // management field is 2. A null or empty list from the server reports nothing, but a list
        // that becomes empty after filtering is still reported to both callbacks.
        if (roomEnterModel == null) {
            return;
        }
        IBusinessListener iBusinessListener = new IBusinessListener<LiveRoomMemberListResult>() {

            @Override
            public void onLoading(Object tag) {

            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {

            }

            @Override
            public void onLoadComplete(LiveRoomMemberListResult result, Object tag) {
                if (result != null) {
                    ArrayList<ILiveUserModel> managerList = result.getMangerList();
                    if (managerList != null && managerList.size() > 0) {
                        for (int i = 0; i < managerList.size(); i++) {
                            // The cast requires every entry to be a LiveUserModel. Stepping i back
                            // after remove stops the next element from being skipped, since later
                            // elements shift down: for management values [2, 2, 1] both 2s go and
                            // [1] remains.
                            if (((LiveUserModel) managerList.get(i)).management == 2) {
                                managerList.remove(i);
                                i--;
                            }
                        }

                        if (listener != null) {
                            listener.onManagerListLoaded(managerList);
                        }
                        if (managerListLoaded != null) {
                            managerListLoaded.onManagerListLoaded(managerList);
                        }
                    }
                }

            }
        };

        BusinessFactory.getInstance().getLiveBusiness().getRoomMenberList(roomEnterModel.getRoomId(), "0", "20", iBusinessListener, "loadlist");
    }

    @Override
    public int sendRoomMessage(int userId, String msg, MessageType type) {
        // Always returns 0, even when a sensitive word blocks the message; the only sign of the
        // block is the toast. Barrage goes to the business layer. ToUser, EverySay and FreeAction
        // become IM messages to the room's chat room id. Any other type, or no entered room, sends
        // nothing.
        if (checkSensitive(msg)) {
            return 0;
        }
        if (roomEnterModel != null) {
            if (type.equals(MessageType.Barrage)) {
                sendBarrage(msg);
            } else if (type.equals(MessageType.ToUser)) {
                // The envelope carries the room id and the type "live". The payload is serialized
                // as its body, which sendCallback later reads back from the "body" field.
                RongLiveMessage rongLiveMessage = new RongLiveMessage();
                rongLiveMessage.id = roomEnterModel.getRoomId();
                rongLiveMessage.type = "live";

                GeneralMessage generalMessage = new GeneralMessage();
                RongTypeMessage rongTypeMessage = new RongTypeMessage();
                GeneralMessage.Body body = new GeneralMessage.Body();
                // The text is prefixed with the sender's name and a colon: a name "singer" and msg
                // "hi" give "singer:hi".
                rongTypeMessage.msg = ((CommunityUserModel) loginModel.getUserModel()).getName() + ":" + msg;
                CommunityUserModel user = new CommunityUserModel();
                user.setId(userId);
                generalMessage.cmdType = "SEND_MESSAGE";
                generalMessage.location = "PUBLIC";
                body.type = "TXT";
                body.right = right;
                generalMessage.style = 2;

                generalMessage.sendUser = (CommunityUserModel) loginModel.getUserModel();
                generalMessage.sendUser.decorate = ((CommunityUserModel) loginModel.getUserModel()).decorate;
                body.user = user;
                body.content = rongTypeMessage;
                generalMessage.body = body;
                rongLiveMessage.body = generalMessage;
                sendMessage(roomEnterModel.getChatRoomId(), rongLiveMessage, MessageType.ToUser);
            } else if (type.equals(MessageType.EverySay) || type.equals(MessageType.FreeAction)) {
                RongLiveMessage rongLiveMessage = new RongLiveMessage();
                rongLiveMessage.id = roomEnterModel.getRoomId();
                rongLiveMessage.type = "live";
                // FreeAction sends a SEND_LIGHT message whose sender is loginUser, so the
                // room-entry callback must have run first. The decorate of loginUser is
                // overwritten with that of the login model's user.
                if (MessageType.FreeAction == type) {
                    GeneralLightMessage generalLightMessage = new GeneralLightMessage();
                    GeneralLightMessage.Body body = new GeneralLightMessage.Body();
                    generalLightMessage.cmdType = "SEND_LIGHT";
                    //sendUser数据
                    generalLightMessage.sendUser = loginUser;
                    generalLightMessage.sendUser.decorate = ((CommunityUserModel) loginModel.getUserModel()).decorate;
                    //body数据
                    body.pictureId = (int) (Math.random() * 7) + 1;
                    body.msg = msg;
                    body.right = right;
                    // Marks only the first light since the flag was last reset; when it comes
                    // back, handleMessage calls onFirstLight for it.
                    if (!firstFreeGiftSent) {
                        body.isFirst = true;
                        firstFreeGiftSent = true;
                    } else {
                        body.isFirst = false;
                    }
                    generalLightMessage.body = body;

                    rongLiveMessage.body = generalLightMessage;
                } else {
                    GeneralMessage generalMessage = new GeneralMessage();
                    RongTypeMessage rongTypeMessage = new RongTypeMessage();
                    GeneralMessage.Body body = new GeneralMessage.Body();
                    rongTypeMessage.msg = ((CommunityUserModel) loginModel.getUserModel()).getName() + ":" + msg;
                    rongTypeMessage.pictureId = (int) (Math.random() * 7) + 1;
                    CommunityUserModel user = new CommunityUserModel();
                    user.setId(userId);
                    generalMessage.cmdType = "SEND_MESSAGE";
                    generalMessage.location = "PUBLIC";
                    body.type = "TXT";
                    body.right = right;
                    generalMessage.style = 2;

                    // Only the EverySay path attaches this fallback text in the idiot field.
                    LiveMessageIdiot m = new LiveMessageIdiot();
                    m.msg = "无法识别消息类型";
                    generalMessage.idiot = m;

                    generalMessage.sendUser = (CommunityUserModel) loginModel.getUserModel();
                    generalMessage.sendUser.decorate = ((CommunityUserModel) loginModel.getUserModel()).decorate;
                    body.user = user;
                    body.content = rongTypeMessage;
                    generalMessage.body = body;
                    rongLiveMessage.body = generalMessage;
                }
                sendMessage(roomEnterModel.getChatRoomId(), rongLiveMessage, type);
            }
        }
        return 0;
    }

    @Override
    public int sendPrivateMessage(int userId, String msg) {
        // Returns -1 when a sensitive word blocks the message and 0 otherwise. The target is the
        // user id, not the chat room. The message is marked PRIVATE and personal, with the plain
        // text, without a name prefix, in both body.msg and the content. roomEnterModel is used
        // unchecked, so a room must have been entered.
        if (checkSensitive(msg)) {
            return -1;
        }
        RongLiveMessage rongLiveMessage = new RongLiveMessage();
        rongLiveMessage.id = roomEnterModel.getRoomId();
        rongLiveMessage.type = "live";

        GeneralMessage generalMessage = new GeneralMessage();
        RongTypeMessage rongTypeMessage = new RongTypeMessage();
        GeneralMessage.Body body = new GeneralMessage.Body();
        body.msg = msg;
        rongTypeMessage.msg = msg;
        rongTypeMessage.pictureId = (int) (Math.random() * 7) + 1;
        CommunityUserModel user = new CommunityUserModel();
        user.setId(userId);
        generalMessage.cmdType = "SEND_MESSAGE";
        generalMessage.location = "PRIVATE";

        generalMessage.personal = true;
        body.type = "";
        generalMessage.style = 2;

        generalMessage.sendUser = (CommunityUserModel) loginModel.getUserModel();
        generalMessage.sendUser.decorate = ((CommunityUserModel) loginModel.getUserModel()).decorate;
        body.user = user;
        body.content = rongTypeMessage;
        body.right = right;
        generalMessage.body = body;
        rongLiveMessage.body = generalMessage;

        sendMessage(userId + "", rongLiveMessage, MessageType.PRIVATE);
        return 0;
    }

    @Override
    public void giveGift(int refId, int target, int pictureId, int count, int combo, int type, int price,
                         int body1, int relationMaiId) {
        // Forwards to sendGift in that method's own parameter order, which differs from this one;
        // nothing is sent without an entered room.
        if (roomEnterModel != null) {
            sendGift(roomEnterModel.getRoomId(), refId, target, relationMaiId, pictureId, combo, body1, price,
                    type,
                    count);
        }
    }

    @Override
    public void notifyBeforeEndMic(ILiveMicMediaModel iLiveMicMediaModel) {
        // Tells the server ahead of a mic ending, sending the mic id and the fixed value 15; a
        // null mic or no room sends nothing, and the reply is only logged.
        if (iLiveMicMediaModel == null) {
            return;
        }

        if (roomEnterModel == null) {
            return;
        }

        String actId = "load";

        IBusinessListener iBusinessListener = new IBusinessListener<BaseBusinessResult>() {
            @Override
            public void onLoading(Object tag) {

            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {

            }

            @Override
            public void onLoadComplete(BaseBusinessResult data, Object tag) {
                Logger.log(logTag, "15秒：" + data.getText());

            }
        };
        BusinessFactory.getInstance().getLiveBusiness().befforEndMai(roomEnterModel.getRoomId(), iLiveMicMediaModel.getMicId(), 15, iBusinessListener, actId);
    }

    @Override
    public void requestMic(int micIndex, int count, int amount, int type, String songName) {
        // Arguments map by position onto orderMic(command, type, payed, vip, song): micIndex
        // becomes command, count becomes type, amount becomes payed and type becomes vip.
        orderMic(micIndex, count, amount, type, songName);

    }

    public void loadMicList() {
        // Requests the whole mic list with the arguments "0" and "-1" and hands the result list to
        // the listener; failures are silent.
        if (roomEnterModel == null) {
            return;
        }

        IBusinessListener iBusinessListener = new IBusinessListener<LiveOrderMicListResult>() {
            @Override
            public void onLoading(Object tag) {

            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {

            }

            @Override
            public void onLoadComplete(LiveOrderMicListResult result, Object tag) {
                if (result != null) {
                    micModels = result.liveOrderMicResultArrayList;
                    Log.d(logTag, "orderMic_onLoadComplete" + "getNewMicList");
                    listener.onMicListLoaded(micModels);
                }
            }
        };
        String actId = "list";

        BusinessFactory.getInstance().getLiveBusiness().getNewMicList(roomEnterModel.getRoomId(), "0", "-1", iBusinessListener, actId);
    }

    @Override
    public void setListener(ILiveRoomServiceListener liveRoomServiceListener) {
        // Also registers the listener with the IM client. The IM client is set on every
        // getInstance call, so the client exists here once getInstance has run.
        listener = liveRoomServiceListener;
        if (imMessage != null) {
            imMessage.addListener(liveRoomServiceListener);
        }
    }

    @Override
    public void manageUser(int userId, short operation) {
        // Operation codes: 1 makes the user a manager, 3 removes manager status, 11 mutes and 21
        // unmutes; any other code does nothing.
        if(operation==1){
            setManager(userId,1);
        }else if(operation==3){
            setManager(userId,0);
        }else if(operation==11){
            //禁言
            gag(userId);
        }else if(operation==21){
            //解除禁言
            gagRollback(userId);

        }
    }

    @Override
    public void kickOut(int userId) {
        // 踢出用户
        kickUser(userId);
    }

    @Override
    public void setFirstMic(int userId) {
        firstMic(userId);
    }

    @Override
    public void switchMic(int thisIndex) {
        // 切麦
        cutMic(thisIndex, AppConfig.selectedIndex);
    }

    @Override
    public void leaveMic(int index) {
        // 下麦
        deleteMic(index);
    }

    @Override
    public void closeMic(int index) {
        // 放弃麦: the mic (its id) leaves the queue
        if (roomEnterModel == null) {
            return;
        }
        // Success passes the server text to onGiveUpMicSuccess, and failure passes the error text
        // to onGiveUpMicFailed; note that giveUpMic takes the index before the room id.
        IBusinessListener iBusinessListener = new IBusinessListener<BaseBusinessResult>() {
            @Override
            public void onLoading(Object tag) {

            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {
                listener.onGiveUpMicFailed(error.toString());
            }

            @Override
            public void onLoadComplete(BaseBusinessResult data, Object tag) {
                listener.onGiveUpMicSuccess(data.getText());
            }
        };

        BusinessFactory.getInstance().getLiveBusiness().giveUpMic(index, roomEnterModel.getRoomId(), iBusinessListener, "giveup");
    }

    @Override
    public void setOnManagerListLoaded(ILiveRoomService.OnManagerListLoaded managerListLoaded) {
        this.managerListLoaded = managerListLoaded;
    }

    // 下麦
    private void deleteMic(final int index) {
        // Success reports change code 3 for the index, and failure reports the error text; nothing
        // runs without a room.
        if (roomEnterModel == null) {
            return;
        }
        IBusinessListener iBusinessListener = new IBusinessListener<BaseBusinessResult>() {
            @Override
            public void onLoading(Object tag) {

            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {
                listener.onDeleteMicFailed(error.toString());
            }

            @Override
            public void onLoadComplete(BaseBusinessResult data, Object tag) {
                listener.onMicChanged(index, 3);
            }
        };

        BusinessFactory.getInstance().getLiveBusiness().getNewDelMai(roomEnterModel.getRoomId(), index, iBusinessListener, "delete");
    }

    // 优先上麦
    private void firstMic(final int index) {
        // Success reports change code 4 for the value it was given. setFirstMic passes a user id
        // into this index parameter.
        if (roomEnterModel == null) {
            return;
        }
        IBusinessListener iBusinessListener = new IBusinessListener<BaseBusinessResult>() {
            @Override
            public void onLoading(Object tag) {

            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {
                listener.onFirstMicFailed(error.toString());
            }

            @Override
            public void onLoadComplete(BaseBusinessResult data, Object tag) {
                listener.onMicChanged(index, 4);
            }
        };

        BusinessFactory.getInstance().getLiveBusiness().firstMai(roomEnterModel.getRoomId(), index, iBusinessListener, "pri");
    }

    /**
     * 踢出用户
     *
     * @param userId 要踢的用户的id
     */
    private void kickUser(int userId) {
        // A failure goes to both the room listener and managerListLoaded; success goes only to
        // managerListLoaded with the server text.
        if (roomEnterModel == null) {
            return;
        }
        IBusinessListener iBusinessListener = new IBusinessListener<BaseBusinessResult>() {
            @Override
            public void onLoading(Object tag) {

            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {
                listener.onKickFailed(error.toString());
                managerListLoaded.onKickResult(false, error.toString());
            }

            @Override
            public void onLoadComplete(BaseBusinessResult data, Object tag) {
                managerListLoaded.onKickResult(true, data.getText());
            }
        };

        BusinessFactory.getInstance().getLiveBusiness().kickUser(roomEnterModel.getRoomId(), userId, iBusinessListener, "kick");
    }

    /**
     * 设置和移除管理员
     *
     * @param userId  要设置的用户的id
     * @param setType management 0,不设为管理员 1,设为管理员
     */
    private void setManager(int userId, int setType) {
        // setType 1 grants and 0 removes manager status. Success forwards the server's own result
        // code and text to managerListLoaded. Failure only shows a toast, and only when the error
        // message is non-empty.
        if (roomEnterModel == null) {
            return;
        }
        IBusinessListener iBusinessListener = new IBusinessListener<BaseBusinessResult>() {
            @Override
            public void onLoading(Object tag) {

            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {

                if (!error.getErrorMessage().isEmpty())
                    Toasts.showDefaultToast(context, error.getErrorMessage());
            }

            @Override
            public void onLoadComplete(BaseBusinessResult data, Object tag) {
                managerListLoaded.onManageResult(data.getResult(), data.getText());
            }
        };

        BusinessFactory.getInstance().getLiveBusiness().setManager(roomEnterModel.getRoomId(), userId, setType, iBusinessListener, "load");
    }

    /**
     * 禁言
     *
     * @param userId 用户id
     */
    private void gag(int userId) {
        // Success with a non-null reply reports result code 1 and the server text to
        // managerListLoaded; failure is only logged.
        if (roomEnterModel == null) {
            return;
        }
        IBusinessListener iBusinessListener = new IBusinessListener<BaseBusinessResult>() {
            @Override
            public void onLoading(Object tag) {

            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {
                Logger.print("============" + error);
            }

            @Override
            public void onLoadComplete(BaseBusinessResult data, Object tag) {
                Logger.print("============result" + data);
                if (data!=null) {
                    managerListLoaded.onManageResult(1, data.getText());
                }
            }
        };

        BusinessFactory.getInstance().getLiveBusiness().gag(roomEnterModel.getRoomId(), userId,iBusinessListener,"load");
    }

    /**
     * 解除禁言
     *
     * @param userId 用户id
     */
    private void gagRollback(int userId) {
        // Reports like gag: code 1 with the server text on success, and a log entry only on
        // failure.
        if (roomEnterModel == null) {
            return;
        }
        IBusinessListener iBusinessListener = new IBusinessListener<BaseBusinessResult>() {
            @Override
            public void onLoading(Object tag) {

            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {
                Logger.print("============" + error);
            }

            @Override
            public void onLoadComplete(BaseBusinessResult data, Object tag) {
                if (data!=null) {
                    managerListLoaded.onManageResult(1, data.getText());
                }
            }
        };

        BusinessFactory.getInstance().getLiveBusiness().gagRollback(roomEnterModel.getRoomId(), userId,iBusinessListener,"load");
    }

    // 切麦
    private void cutMic(final int thisIndex, int targetIndex) {
        // On success, onMicChanged with code 2 fires only when the target index is 2, while
        // onCutMicSuccess fires on every success.
        if (roomEnterModel == null) {
            return;
        }
        IBusinessListener iBusinessListener = new IBusinessListener<IBaseBusinessResult>() {
            @Override
            public void onLoading(Object tag) {

            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {
                listener.onCutMicFailed(error.toString());
            }

            @Override
            public void onLoadComplete(IBaseBusinessResult data, Object tag) {
                if (targetIndex == 2) {
                    listener.onMicChanged(thisIndex, 2);
                }

                listener.onCutMicSuccess(data.getText());
            }
        };

        BusinessFactory.getInstance().getLiveBusiness().cutMai(roomEnterModel.getRoomId(), thisIndex,
                targetIndex, iBusinessListener, "change");
    }

    /**
     * 送礼
     */
    private void sendGift(int roomId, int refId, int target, int relationMaiId, int pictureId,
                          int combo, int body1,
                          int price, int type, int count) {
        // Unlike the other actions, this does not check roomEnterModel; giveGift checks it before
        // calling.
        IBusinessListener iBusinessListener = new IBusinessListener<LiveSendGiftResult>() {
            @Override
            public void onLoading(Object tag) {
                Logger.print("================" + tag);
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {
                // The failure detail is parsed as JSON into a LiveSendGiftResult to read its
                // result and error code. When the parsed result is not 0, no listener is told.
                String string = error.getErrorDetail();
                RequestParams requestParams = new RequestParams(string);
                LiveSendGiftResult giftResult = new LiveSendGiftResult();
                giftResult.parseJson(requestParams);
                if (giftResult.getResult() == 0) {
                    // specialErrorCode goes to onSpecialError; any other code goes to
                    // onSendFailed, and only when the error text is non-empty.
                    if (specialErrorCode.equals(giftResult.getErrorCode())) {
                        if (listener != null) {
                            listener.onSpecialError(error.toString());
                        }
                    } else {
                        if (listener != null && !error.toString().isEmpty()) {
                            listener.onSendFailed(error.toString());
                        }
                    }
                }
            }

            @Override
            public void onLoadComplete(LiveSendGiftResult data, Object tag) {
                if (data != null) {
                    // Result 1 is success. Result 0 splits on the error code like the failure
                    // path, using the server's error message. Any other result is ignored.
                    if (data.getResult() == 1) {
                        listener.onSendGiftSuccess();
                    } else if (data.getResult() == 0) {
                        if (specialErrorCode.equals(data.getErrorCode())) {
                            if (listener != null) {
                                listener.onSpecialError(data.getErrorMsg());
                            }
                        } else {
                            if (listener != null) {
                                listener.onSendFailed(data.getErrorMsg());
                            }
                        }
                    }
                }
            }
        };

        BusinessFactory.getInstance().getLiveBusiness().sendGift(roomId, refId, target, relationMaiId,
                pictureId, combo, body1, price, type, count, iBusinessListener, "load");
    }

    /**
     * 申请上麦
     */
    public void orderMic(int command, int type, int payed, int vip, String song) {
        // Nothing is sent without an entered room; a failure reaches the listener, while success
        // is only logged.
        if (roomEnterModel == null) {
            return;
        }

        IBusinessListener iBusinessListener = new IBusinessListener<LiveOrderMicResult>() {
            @Override
            public void onLoading(Object tag) {

            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {
                Logger.log(logTag, "orderMic_onLoadFailed");

                listener.onOrderMicFailed(error.toString());
            }

            @Override
            public void onLoadComplete(LiveOrderMicResult data, Object tag) {
                Logger.log(logTag, "orderMic_onLoadComplete");
            }
        };

        // The position is derived from the command: -1 gives 2, 0 gives 1, and any other value,
        // such as 3, gives 0. The argument after the song is always 0.
        int pos = 0;
        if (command == -1) {
            pos = 2;
        } else if (command == 0) {
            pos = 1;
        } else {
            pos = 0;
        }
        BusinessFactory.getInstance().getLiveBusiness().orderMic(roomEnterModel.getRoomId(), command, type, pos, vip, payed, song, 0,
                iBusinessListener, "orderMic");
    }

    /**
     * 连接融云
     */
    private void connectRongYun(String token) {
        Logger.debug(logTag, "start connect rongyun");
        // Connects the IM client first, then joins with the token only when the token has
        // non-blank text; a blank token leaves the client connected without joining.
        if (imMessage != null) {
            imMessage.connect();
        }
        if (token != null && !token.trim().equals("")) {
            imMessage.joinRoom(token);
        }
    }

    private void sendCommand(String message, int type) {
        // Null or blank messages are dropped. onConnected uses this method to send the chat room
        // id with type -1.
        if (message == null || message.trim().equals("")) {
            return;
        }
        imMessage.sendCommand("" + message, type);
    }

    private void sendMessage(String targetId, RongBaseMessage message, MessageType messageType) {
        // Serializes the whole envelope with Gson and sends it with the shared sendCallback and
        // the room id; roomEnterModel is used unchecked.
        imMessage.sendMessage(targetId, new Gson().toJson(message), messageType, sendCallback, roomEnterModel.getRoomId());
    }

    /**
     * Shared by every sendMessage call. On success it reads the sent message back: only
     * TextMessage contents are handled, their JSON "body" field is parsed into a GeneralMessage,
     * and it goes to handleMessage only when both sender and body are present.
     */
    IRongCallback.ISendMessageCallback sendCallback = new IRongCallback.ISendMessageCallback
            () {

        @Override
        public void onSuccess(Message message) {
            Logger.log(logTag, "sendmessage_onSucess");
            MessageContent messageContent = message.getContent();
            if (messageContent instanceof TextMessage) {
                TextMessage textMessage = (TextMessage) messageContent;
                RequestParams params = new RequestParams(textMessage.getContent());
                GeneralMessage g = new Gson().fromJson(params.getString("body"), GeneralMessage.class);
                if (g != null && g.sendUser != null && g.body != null) {
                    handleMessage(g);
                }
            }
        }

        @Override
        public void onError(Message message, RongIMClient.ErrorCode errorCode) {
            Logger.log(logTag, "sendmessage_onerror" + errorCode.getMessage() + "***************************");
            Logger.log(logTag, "sendmessage_onerror" + errorCode.getValue() + "***************************");
            // The listener gets onSendMessageError(2, "") whenever it is set. Error value 23408
            // then shows the you_have_gag text, and any other value shows you_send_fail.
            ErrorResult errorResult = new ErrorResult();
            errorResult.errorMessage = errorCode.getMessage();
            errorResult.errorCode = errorCode.getValue();
            if (listener != null) {
                listener.onSendMessageError(2, "");
            }
            if (23408 == errorCode.getValue()) {
                Toasts.showDefaultToast(context, ResourceUtil.getString(R.string.you_have_gag));
            } else {
                Toasts.showDefaultToast(context, ResourceUtil.getString(R.string.you_send_fail));
            }

        }

        @Override
        public void onAttached(Message message) {
            Logger.log(logTag, "sendmessage_onSucess" + message);
        }
    };

    // 处理消息
    private void handleMessage(GeneralMessage g) {
        // Dispatches on cmdType: SEND_LIGHT, SEND_MESSAGE (split by location PUBLIC or PRIVATE),
        // SEND_TOUSER and SEND_PRIVATE. Any other command, or an unknown location, is dropped
        // without notice.
        if ("SEND_LIGHT".equals(g.cmdType)) {

            // The light's user takes identity from body.right. onLightReceived fires for every
            // light; onFirstLight fires only when the sender id equals the room's user id and
            // isFirst is set.
            FreeGiftModel model = new FreeGiftModel();
            model.pictureId = g.pictureId;
            model.text = g.body.msg;
            LiveUserModel user = new LiveUserModel();
            user.setId(g.sendUser.getId());
            user.setName(g.sendUser.getName());
            user.setImage(g.sendUser.getImage());
            user.setIdentity(g.body.right);
            user.setHeadPendantUrl(g.sendUser.getHeadPendantUrl());
            new RedPacketMessageModel().user = user;
            new LiveGiftModel().setId(roomEnterModel.getRoomId());
            model.user = user;
            listener.onLightReceived(g.sendUser.getId(), g.pictureId);
            boolean isMe = g.sendUser.getId() == roomEnterModel.getUserId();
            if (isMe && g.body.isFirst) {
                listener.onFirstLight(model);
            }
        } else if ("SEND_MESSAGE".equals(g.cmdType)) {
            ILiveMessageModel message = null;
            if ("PUBLIC".equals(g.location)) {
                // Public messages use typePublic and flag 1, with an empty string in the slot
                // before the text.
                message = new LiveMessageModel();
                message.setPublicMessage(typePublic, g.sendUser.getId(), g.sendUser.getName(),
                        g.sendUser.getImage(), g.sendUser.getHeadPendantUrl(), "", g.body.content.msg, 1);
                listener.onPublicMessage(message);
            } else if ("PRIVATE".equals(g.location)) {
                LoginModel modelLogin = LoginManager.getInstance().getLoginModel();
                // Private messages we sent ourselves are skipped. Those whose sender id equals the
                // logged-in user id never reach onReceivePrivateMessage.
                if (modelLogin != null && modelLogin.getUserModel() != null && modelLogin.getUserModel().getId() != g.sendUser.getId()) {
                    message = new LiveMessageModel();
                    message.setDetailMessage(typePublic, g.sendUser.getId(), g.sendUser.getName(), g.sendUser.getImage(), LoginManager.getInstance().getLoginModel().getUserModel().getName(), g.body.content.msg, 0,
                            g.sendUser.getConstellation(), g.sendUser.getSexInt(), g.sendUser.getLevel(), null, null, 0);
                    listener.onPrivateMessage(message);
                }
            }
        } else if ("SEND_TOUSER".equals(g.cmdType)) {
            ILiveMessageModel message = null;
            // A message to a user carries the sender's id, name, image and pendant with flag 1.
            message = new LiveMessageModel();
            message.setUserMessage(g.sendUser.getId(), g.sendUser.getName(), g.sendUser.getImage(), g.sendUser.getHeadPendantUrl(), g.body.content.msg, 1);
            listener.onUserMessage(message);
        } else if ("SEND_PRIVATE".equals(g.cmdType)) {
            ILiveMessageModel message = null;
            // Builds a typePrivate detail message with a red-packet model holding the sender and a
            // gift model holding the room id. Unlike the PRIVATE-location branch, it does not skip
            // messages from the logged-in user.
            message = new LiveMessageModel();
            LiveUserModel user = new LiveUserModel();
            user.setId(g.sendUser.getId());
            user.setName(g.sendUser.getName());
            user.setImage(g.sendUser.getImage());
            user.setHeadPendantUrl(g.sendUser.getHeadPendantUrl());
            RedPacketMessageModel redPacketMessageModel = new RedPacketMessageModel();
            redPacketMessageModel.user = user;
            LiveGiftModel giftModel = new LiveGiftModel();
            giftModel.setId(roomEnterModel.getRoomId());
            message.setDetailMessage(typePrivate, g.sendUser.getId(), g.sendUser.getName(), g.sendUser.getImage(), "", g.body.content.msg, 1, g.sendUser.getConstellation(), g.sendUser.getSexInt(), g.sendUser.getLevel(), redPacketMessageModel, giftModel, 1);
            listener.onPrivateMessage(message);
        }
    }

    private boolean checkSensitive(String input) {
        // Returns true after showing a warning formatted with the matched word; a null result from
        // the filter means the text passes. Callers stop sending when this returns true.
        String sensitive = SensitiveWordFilter.getInstance().matchSensitiveWord(context, input);
        if (sensitive != null) {
            String warning = String.format(ResourceUtil.getString(R.string.sensitve_word_success), sensitive);
            Toasts.showDefaultToast(context, warning);
            return true;
        }
        return false;
    }

    /**
     * 发送弹幕
     *
     * @param msg 消息内容
     */
    private void sendBarrage(String msg) {
        // Failure handling matches sendGift, except that onSendFailed gets the parsed error
        // message rather than the raw error text, and the error is always logged; success is
        // silent. Only sendRoomMessage calls this, and only after it has checked that a room is
        // set.
        IBusinessListener iBusinessListener = new IBusinessListener<BaseBusinessResult>() {
            @Override
            public void onLoading(Object tag) {

            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {
                String string = error.getErrorDetail();
                RequestParams requestParams = new RequestParams(string);
                LiveSendGiftResult giftResult = new LiveSendGiftResult();
                giftResult.parseJson(requestParams);
                if (giftResult.getResult() == 0) {
                    if ("10000005".equals(giftResult.getErrorCode())) {
                        if (listener != null) {
                            listener.onSpecialError(error.toString());
                        }
                    } else {
                        if (listener != null) {
                            listener.onSendFailed(giftResult.getErrorMsg());
                        }
                    }
                }
                Logger.print("=========================error2" + error);
            }

            @Override
            public void onLoadComplete(BaseBusinessResult data, Object tag) {

            }
        };

        BusinessFactory.getInstance().getLiveBusiness().sendBarrage(roomEnterModel.getRoomId(), msg, iBusinessListener, "barrage");
    }

    private void initIMMessage() {
        // Runs on every getInstance call and works on shared fields. The status listener is
        // replaced each time, and the current listener, which may still be null, is registered
        // again.
        loginModel = LoginManager.getInstance().getLoginModel();
        imMessage = BusinessProvider.getImMessage();
        firstFreeGiftSent = false;
        imMessage.addListener(listener);
        imMessage.setOnStatusChangeListener(new IMMessage.OnStatusChangeListener() {
            @Override
            public void onConnected() {
                // On connect, the chat room id is sent as a command of type -1 if a room is set.
                if (roomEnterModel != null) {
                    sendCommand(roomEnterModel.getChatRoomId(), -1);
                }

            }

            @Override
            public void onReconnecting() {
                // Only when a listener is set, this calls the room-entry callback. Its success
                // stores the login user in LoginManager and in loginUser, saves right, and fires
                // onLiveStart with a user that holds only the room's user id. It fires
                // onOtherMicStart only when the reply includes a mic with a media model.
                Logger.log(logTag, "onJionChatRoomSuccess");
                if (listener != null) {
                    IBusinessListener iBusinessListener = new IBusinessListener<EnterRoomCallBackResult>() {

                        @Override
                        public void onLoading(Object tag) {

                        }

                        @Override
                        public void onLoadFailed(IDataSourceError error, Object tag) {
                            Logger.log(logTag, "loginIMCallBack_onLoadFailed" + error);
                        }

                        @Override
                        public void onLoadComplete(EnterRoomCallBackResult data, Object tag) {
                            Logger.log(logTag, "entryRoomCallBack" + data);
                            if (listener != null) {
                                LiveUserModel user = new LiveUserModel();
                                user.setId(roomEnterModel.getUserId());
                                LoginManager.getInstance().setCommunityUser(data.loginUser);
                                loginUser = data.loginUser;
                                right = data.right;
                                listener.onLiveStart(data.right, user);
                                if (data != null && data.micModel != null && data.micModel.getMediaModel() != null) {
                                    Logger.debug(logTag, " onOtherMicStart in ZegoLiveRoomService");
                                    listener.onOtherMicStart(data.micModel);
                                }
                            }
                        }
                    };

                    BusinessFactory.getInstance().getLiveBusiness().entryRoomCallBack(roomEnterModel.getRoomId(), roomEnterModel.getUserid(),
                            iBusinessListener, "rongcallback");
                }
            }

            @Override
            public void onDisconnected() {
                if (listener != null) {
                    // Both disconnect and error report onDisconnect when a listener is set.
                    listener.onConnectionLost();
                }
            }

            @Override
            public void onError(ErrorResult error) {
                Logger.log(logTag, "onError" + error.errorMessage);
                if (listener != null) {
                    listener.onConnectionLost();
                }
            }
        });
    }

    private void logout() {
        // Only with an entered room: leaves the chat room, disconnects the IM client and, if a
        // community user is known, tells the server about the exit; both outcomes are only logged.
        if (roomEnterModel != null) {
            imMessage.quitRoom(roomEnterModel.getChatRoomId());
            imMessage.disconnect();
            CommunityUserModel user = LoginManager.getInstance().getCommunityUser();
            if (user != null) {

                IBusinessListener iBusinessListener = new IBusinessListener<IBaseBusinessResult>() {

                    @Override
                    public void onLoading(Object tag) {

                    }

                    @Override
                    public void onLoadFailed(IDataSourceError error, Object tag) {
                        Logger.log(logTag, "logoutLiveRoom_onLoadFailed");
                    }

                    @Override
                    public void onLoadComplete(IBaseBusinessResult data, Object tag) {
                        Logger.log(logTag, "logoutLiveRoom_onLoadComplete");
                    }
                };

                BusinessFactory.getInstance().getLiveBusiness().logoutLiveRoom(user.getId(), roomEnterModel.getRoomId(),
                        iBusinessListener, "logoutLiveRoom");
            }
        }
    }
}
