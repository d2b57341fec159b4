/*
 * Keeps one client session with a room server over an HttpSocketClient. Outgoing requests are form
 * strings that carry the stored uid and cookie, and they are queued on the client. Incoming pushes
 * arrive in onResponse by message name; each is parsed into a result or model and posted to
 * messageHandler under a numeric code. handleMessage then calls the single IYYRoomListener, or the
 * login callback for login results. Callers are expected to go through getInstance, setListener,
 * login, then joinRoom and the rest, because each request except requestRoomName does nothing
 * until a login result has stored loginModel.
 */
package com.ralnenix.kalaoke.impls.business.yy;

import android.os.Handler;
import android.os.Message;

import com.ralnenix.kalaoke.impls.model.yy.YYConsumesConfirmModel;
import com.ralnenix.kalaoke.impls.model.yy.YYFlowerConfigModel;
import com.ralnenix.kalaoke.impls.model.yy.YYKickoffModel;
import com.ralnenix.kalaoke.impls.model.yy.YYPhotoModel;
import com.ralnenix.kalaoke.impls.model.yy.YYUserInfoModel;
import com.ralnenix.kalaoke.interfaces.business.yy.IYYTopConsumesMessage;
import com.ralnenix.kalaoke.interfaces.business.yy.IYYTotalFlowersMessage;
import com.ralnenix.kalaoke.interfaces.business.yy.IFlowersResult;
import com.ralnenix.kalaoke.interfaces.business.yy.IGiftSendResult;
import com.ralnenix.kalaoke.interfaces.business.yy.IGiftsResult;
import com.ralnenix.kalaoke.interfaces.business.yy.IGuardianIdsResult;
import com.ralnenix.kalaoke.interfaces.business.yy.IGuardiansResult;
import com.ralnenix.kalaoke.interfaces.business.yy.IJoinResult;
import com.ralnenix.kalaoke.interfaces.business.yy.ILoginCallback;
import com.ralnenix.kalaoke.interfaces.business.yy.ILoginResult;
import com.ralnenix.kalaoke.interfaces.business.yy.INobleIdsResult;
import com.ralnenix.kalaoke.interfaces.business.yy.INoblesResult;
import com.ralnenix.kalaoke.interfaces.business.yy.IRoomInfoResult;
import com.ralnenix.kalaoke.interfaces.business.yy.ISongListResult;
import com.ralnenix.kalaoke.interfaces.business.yy.ISpeakRestrictionResult;
import com.ralnenix.kalaoke.interfaces.business.yy.IYYUserCountMessage;
import com.ralnenix.kalaoke.interfaces.business.yy.IYYUserInfoMessage;
import com.ralnenix.kalaoke.interfaces.business.yy.IYYChatMessage;
import com.ralnenix.kalaoke.interfaces.business.yy.IYYRoomBusiness;
import com.ralnenix.kalaoke.interfaces.business.yy.IYYRoomListener;
import com.ralnenix.kalaoke.interfaces.model.yy.IYYComboBcModel;
import com.ralnenix.kalaoke.interfaces.model.yy.IYYConsumesConfirmModel;
import com.ralnenix.kalaoke.interfaces.model.yy.IYYFlowerConfigModel;
import com.ralnenix.kalaoke.interfaces.model.yy.IYYGiftModel;
import com.ralnenix.kalaoke.interfaces.model.yy.IYYKickoffModel;
import com.ralnenix.kalaoke.interfaces.model.yy.IYYLoginModel;
import com.ralnenix.kalaoke.interfaces.model.yy.IYYPhotoModel;
import com.ralnenix.kalaoke.interfaces.model.yy.IYYUserInfoModel;
import com.ralnenix.kalaoke.util.KalaokLog;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves both as the public room API and as the socket client's response listener, so server
 * replies come back into this object through onResponse.
 */
public class YYRoomBusiness implements HttpSocketClient.ResponseListener, IYYRoomBusiness {
    private static IYYRoomBusiness sInstance;
    private long createTime = System.currentTimeMillis();
    /**
     * Set only when a successful login result is handled, and no method of this class clears it;
     * isLoggedIn and every request builder read its uid and cookie.
     */
    IYYLoginModel loginModel;
    HttpSocketClient connection;
    /**
     * Replaced by each login call. It gets onLoginSuccess or onLoginFailed when the matching login
     * push is handled, but a connection that cannot be made is reported through
     * eventListener.onConnectFailed instead.
     */
    ILoginCallback loginCallback;
    IYYRoomListener eventListener;
    /**
     * Sent as the nickname once a join succeeds, so setNickName must be called before joinRoom; if
     * it was never set, string concatenation sends the text null.
     */
    private String nickName;
    /**
     * Field initializers run before this body, so messageHandler already exists when the connect
     * thread below posts to it.
     */
    public YYRoomBusiness() {
        if (connection == null) {
            synchronized (this) {
                if (connection == null) {
                    connection = new HttpSocketClient();
                    connection.setListener(this);
                    // Tries connect up to three times and sleeps one second after each failure. If
                    // all three fail, about three seconds later, it posts MSG_CONNECT_FAILED so
                    // the listener hears of it on the handler's thread.
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            boolean bSuccess = false;
                            for (int i = 0; i < 3; i++) {
                                if (!connection.connect()) {
                                    try {
                                        Thread.sleep(1000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    bSuccess = true;
                                    break;
                                }
                            }
                            if (!bSuccess) {
                                messageHandler.sendEmptyMessage(MSG_CONNECT_FAILED);
                            }

                        }
                    }).start();
                }
            }
        }
    }

    /**
     * Lazily builds the one shared instance, which also starts the first connection attempt. The
     * recheck under the class lock stops two racing first callers from both constructing. The
     * Handler is created during construction without a Looper argument, so the first call must
     * come from a thread that has a Looper, such as the main thread.
     */
    public static IYYRoomBusiness getInstance() {
        if (sInstance == null) {
            synchronized (YYRoomBusiness.class) {
                if (sInstance == null) {
                    sInstance = new YYRoomBusiness();
                }
            }
        }
        return sInstance;
    }

    /**
     * Message codes for messageHandler. Each is a case label of the one switch below, so every
     * code, including those declared further down, must stay distinct or the class will not
     * compile.
     */
    private final static int MSG_LOGIN_RESULT = 0;
    private final static int MSG_JOIN_RESULT = 2;
    private final static int MSG_CHAT_RESULT = 5;
    private final static int MSG_SUB_CONSUMES_RESULT = 24;
    private final static int MSG_SONGLIST_UPDATE = 4;
    final static int MSG_CONNECT_FAILED = 103;
    private static final int MSG_GIFT_BROADCAST = 13;
    private final static int MSG_SEND_KEEP_ALIVE_CMD = 102;

    /**
     * Built with no explicit Looper, so it runs on the Looper of the thread that constructed this
     * instance; every eventListener call and the login success and failure callbacks go through
     * it. Returning false lets the Handler's own handleMessage run too, which does nothing by
     * default.
     */
    Handler messageHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOGIN_RESULT: {
                    ILoginResult impl = (ILoginResult) msg.obj;
                    if (impl.isSuccess()) {
                        // The stored model is what all later requests authenticate with; a failed
                        // result leaves any earlier loginModel in place.
                        loginModel = impl.getLoginModel();
                        // A successful login starts the keep-alive thread unless one is already
                        // alive. It runs while connection.running is true.
                        startKeepAliveLoop();
                        // onLoginSuccess fires only after the keep-alive loop has been started, so
                        // a callback that sends requests already finds loginModel set.
                        if (loginCallback != null) {
                            loginCallback.onLoginSuccess();
                        }
                    } else {

                        if (loginCallback != null) {
                            loginCallback.onLoginFailed(impl.getMessage());

                        }
                    }
                }
                break;
                case MSG_JOIN_RESULT: {
                    IJoinResult impl = (IJoinResult) msg.obj;
                    if (!impl.isSuccess()) {
                        if (eventListener != null) {
                            eventListener.onJoinFailed();
                        }
                    } else {
                        // After a successful join the client asks for the room name, which comes
                        // back as a room_name push, and then announces the nickname set through
                        // setNickName.
                        requestRoomName();
                        changeNickName(nickName);
                    }
                }
                break;
                case MSG_CHAT_RESULT: {
                    IYYChatMessage impl = (IYYChatMessage) msg.obj;
                    if (eventListener != null) {
                        eventListener.onChat(impl.getChatModel());
                    }
                }
                break;
                case MSG_SONGLIST_UPDATE: {
                    ISongListResult impl = (ISongListResult) msg.obj;
                    if (eventListener != null) {
                        eventListener.onSongListUpdate(impl);
                    }
                }
                break;
                // Declared without braces, so impl stays in scope for the rest of the switch; that
                // is why the later unbraced cases use impl2 to impl10 and other distinct names.
                case MSG_TOP_CONSUMES_UPDATE:
                    IYYTopConsumesMessage impl = (IYYTopConsumesMessage) msg.obj;
                    if (eventListener != null) {
                        eventListener.onTopConsumes(impl);
                    }
                    break;
                case MSG_SUB_CONSUMES_RESULT:
                    IYYTopConsumesMessage impl2 = (IYYTopConsumesMessage) msg.obj;
                    if (eventListener != null) {
                        eventListener.onTopConsumesSub(impl2);
                    }
                    break;
                // Posted by the constructor's connect thread and by login once all retries fail; a
                // login that cannot connect reports here rather than through loginCallback.
                case MSG_CONNECT_FAILED:
                    if (eventListener != null) {
                        eventListener.onConnectFailed();
                    }
                    break;
                case MSG_USERINFO_UPDATE:
                    IYYUserInfoMessage impl3 = (IYYUserInfoMessage) msg.obj;
                    if (eventListener != null) {
                        eventListener.onUserInfo(impl3);
                    }
                    break;
                // For "user_count", onResponse posts a TopsResponse.
                case MSG_USERCOUNT_UPDATE:
                    IYYUserCountMessage impl4 = (IYYUserCountMessage) msg.obj;
                    if (eventListener != null) {
                        eventListener.onUserCount(impl4.getCurrentCount());
                    }
                    break;
                case MSG_FLOWERCOUNT_UPDATE:
                    IYYTotalFlowersMessage impl5 = (IYYTotalFlowersMessage) msg.obj;
                    if (eventListener != null) {
                        eventListener.onTotalFlowers(impl5.getFlowers());
                    }
                    break;
                case MSG_FLOWER_BROADCAST:
                    IFlowersResult flowersResult = (IFlowersResult) msg.obj;
                    if (eventListener != null) {
                        eventListener.onFlowerBroadcast(flowersResult.getFlowers());
                    }
                    break;
                case MSG_GETPHOTO:
                    IYYPhotoModel impl6 = (IYYPhotoModel) msg.obj;
                    if (eventListener != null) {
                        eventListener.onPhoto(impl6.getLogoInfo());
                    }
                    break;
                case MSG_GIFT_BROADCAST:
                    IGiftsResult impl7 = (IGiftsResult) msg.obj;
                    if (eventListener != null) {
                        eventListener.onGiftBroadcast(impl7.getGifts());
                    }
                    break;
                case MSG_GIFT_CONFIG:
                    // Null when the gift_config push had no xmlurl or held JSON null there.
                    String url = (String) msg.obj;
                    if (eventListener != null) {
                        eventListener.onGiftConfig(url);
                    }
                    break;
                case MSG_CHAT_AUTHORITY:
                    ISpeakRestrictionResult impl8 = (ISpeakRestrictionResult) msg.obj;
                    if (eventListener != null) {
                        eventListener.onChatRestriction(impl8);
                    }
                    break;
                case MSG_SENDGIFT:
                    IGiftSendResult impl9 = (IGiftSendResult) msg.obj;
                    if (eventListener != null) {
                        eventListener.onSendGiftResult(impl9);
                    }
                    break;
                case MSG_CONSUME_CONFIRM_REQ:
                    IYYConsumesConfirmModel impl10 = (IYYConsumesConfirmModel) msg.obj;
                    if (eventListener != null) {
                        eventListener.onConsumeConfirmRequest(impl10);
                    }
                    break;
                case MSG_KICKOFF:
                    IYYKickoffModel alive = (IYYKickoffModel) msg.obj;
                    if (eventListener != null) {
                        eventListener.onKickoff(alive);
                    }
                    break;
                // The payload is the tianlailogin form string built in login. Doing the disconnect
                // and the post here keeps both on the handler's thread, the same steps login takes
                // directly when the connection is already running.
                case MSG_SEND_KEEP_ALIVE_CMD: {
                    String try2 = (String) msg.obj;
                    connection.disconnect();
                    connection.queuePost("/tianlailogin", try2);
                }
                break;
                case MSG_GET_HLS: {
                    // url2 is an empty string, never null, when the hls push had no url field.
                    String url2 = (String) msg.obj;
                    if (eventListener != null) {
                        eventListener.onHlsUrl(url2);
                    }
                }
                break;
                case MSG_COMBO_BC: {
                    IYYComboBcModel comboBcModel = (IYYComboBcModel) msg.obj;
                    if (eventListener != null) {
                        eventListener.onComboBroadcast(comboBcModel);
                    }
                }
                break;
                case MSG_ROOM_NAME: {
                    IRoomInfoResult roomInfoResult = (IRoomInfoResult) msg.obj;
                    if (eventListener != null) {
                        eventListener.onRoomName(roomInfoResult.getName());
                    }
                }
                break;
                case MSG_FLOWER_CHANNEL_CONFIG: {
                    String pre = (String) msg.obj;
                    if (eventListener != null) {
                        // Boolean.valueOf gives true only for the text true in any letter case.
                        // For example "1", "yes" or a null pre from a push without is_allowed all
                        // give false.
                        eventListener.onFlowerChannelConfig(Boolean.valueOf(pre));
                    }
                }
                break;
                case MSG_FLOWER_CONFIG_UPDATE: {
                    IYYFlowerConfigModel configfig = (IYYFlowerConfigModel) msg.obj;
                    if (eventListener != null) {
                        eventListener.onFlowerConfig(configfig);
                    }
                }
                break;
                case MSG_USERINFO_UPDATENEW: {
                    IYYUserInfoModel ph = (IYYUserInfoModel) msg.obj;
                    if (eventListener != null) {
                        eventListener.onUserInfoBroadcast(ph);
                    }
                }
                break;
                case MSG_GUARDIAN_UPDATE: {
                    IGuardiansResult updateA = (IGuardiansResult) msg.obj;
                    if (eventListener != null) {
                        eventListener.onGuardianAdded(updateA.getGuardians());
                    }
                }
                break;
                case MSG_NOBLE_UPDATE: {
                    INoblesResult nobleUpdate = (INoblesResult) msg.obj;
                    if (eventListener != null) {
                        eventListener.onNobleAdded(nobleUpdate.getNobles());
                    }
                }
                break;
                // Guardian and noble removals both reach the listener through onMembersRemoved, so
                // the callback alone does not tell which kind of member was removed.
                case MSG_GUARDIAN_DELETE: {
                    IGuardianIdsResult updateB = (IGuardianIdsResult) msg.obj;
                    if (eventListener != null) {
                        eventListener.onMembersRemoved(updateB.getGuardianIds());
                    }
                }
                break;
                case MSG_NOBLE_DELETE: {
                    INobleIdsResult noblesResult = (INobleIdsResult) msg.obj;
                    if (eventListener != null) {
                        eventListener.onMembersRemoved(noblesResult.getNobleIds());
                    }
                }
                break;
                // Leave pushes are parsed and posted, but nothing is forwarded to the listener.
                case MSG_LEAVE_PUSH: {

                }
                break;
                // Any other code is ignored.
                default:
            }
            return false;
        }
    });

    @Override
    public void setListener(IYYRoomListener listener) {
        eventListener = listener;
    }
    /**
     * Sends the periodic heartbeat and is called only from the keep-alive loop. ts is in whole
     * seconds, and the call returns without sending when not logged in.
     */
    private void sendKeepAlive(String ts) throws IOException, JSONException {
        if (!isLoggedIn())
            return;
        String data = "uid=" + loginModel.getUid() + "&cookie=" + loginModel.getCookie();
        data = data + "&ts=" + ts;
        connection.queuePost("/keepalive", data);
    }

    /**
     * getTopSid goes out as channel_id and getOrderId as k_ticket. The reply arrives as a
     * sendgiftres push and is delivered through onSendGiftResult.
     */
    @Override
    public void sendGift(IYYGiftModel giftModel) {
        if (!isLoggedIn())
            return;
        String data = "uid=" + loginModel.getUid() + "&cookie=" + loginModel.getCookie();
        data = data + "&to_uid=" + giftModel.getToUid() + "&gift_type=" + giftModel.getGiftType()
                + "&gift_num=" + giftModel.getGiftNum() + "&channel_id=" + giftModel.getTopSid() + "&from_name=" + giftModel.getFromName() + "&to_name=" + giftModel.getToName() + "&k_ticket="
                + giftModel.getOrderId();
        // the cookie and ticket are left out of the log
        KalaokLog.log("data:" + "to_uid=" + giftModel.getToUid() + "&gift_type=" + giftModel.getGiftType()
                + "&gift_num=" + giftModel.getGiftNum() + "&channel_id=" + giftModel.getTopSid());
        connection.queuePost("/sendgift", data);
    }

    @Override
    public void getNicks(String nicks) {
        if (!isLoggedIn())
            return;
        String data = "uid=" + loginModel.getUid() + "&cookie=" + loginModel.getCookie();
        // nicks is sent unchanged as the uids field.
        data = data + "&uids=" + nicks;
        connection.queuePost("/getnicks", data);
    }

    /**
     * The photo comes back as a getphoto push, is parsed into YYPhotoModel and is delivered
     * through onPhoto.
     */
    @Override
    public void getPhoto(String uid, int logoType) {
        if (!isLoggedIn())
            return;
        String data = "uid=" + loginModel.getUid() + "&cookie=" + loginModel.getCookie();
        data = data + "&get_uid=" + uid + "&logo_type=" + logoType;
        connection.queuePost("/getphoto", data);
    }

    @Override
    public void sendFlower(String uid, int num, String name1, String name2) {
        if (!isLoggedIn())
            return;
        String data = "uid=" + loginModel.getUid() + "&cookie=" + loginModel.getCookie();
        // name1 is sent as from_name, name2 as to_name and num as flw_num.
        data = data + "&to_uid=" + uid + "&flw_num=" + num + "&from_name=" + name1 + "&to_name=" + name2;
        connection.queuePost("/sendflower", data);
    }

    /**
     * Only queues the request. Success or failure is learned from the later join push handled
     * under MSG_JOIN_RESULT.
     */
    @Override
    public void joinRoom(String topSid, String subSid) {
        if (!isLoggedIn())
            return;
        String data = "uid=" + loginModel.getUid() + "&cookie=" + loginModel.getCookie();
        data = data + "&topsid=" + topSid + "&subsid=" + subSid;
        connection.queuePost("/join", data);

    }

    @Override
    public void login(final String tltoken, final String tluid, ILoginCallback loginCallbackIn) {
        // onLoginStart fires before any check, and the new callback replaces the previous one even
        // when this login later fails.
        if (loginCallbackIn != null) {
            loginCallbackIn.onLoginStart();
        }
        this.loginCallback = loginCallbackIn;
        String data = "tltoken=" + tltoken + "&tluid=" + tluid;
        // With a live connection the client is disconnected and the login form is queued at once
        // on the caller's thread; the outcome arrives later as a login push.
        if (connection.running) {
            connection.disconnect();
            connection.queuePost("/tianlailogin", data);
            return;
        }
        final String try2 = data;
        Thread temp = new Thread(new Runnable() {

            @Override
            public void run() {
                // check and wait for the connection up
                boolean bSuccess = false;
                int i = 0;
                // Waits for the constructor's connect attempt by polling running every two seconds
                // while i is 0 to 3. That is at most four sleeps, about eight seconds, before
                // giving up on it.
                while (!connection.running && i <= 3) {
                    try {
                        Thread.sleep(2000);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    i++;
                }
                if (connection.running) {
                    // The login is handed to the handler rather than posted here, so the
                    // disconnect and post run on the handler's thread.
                    messageHandler.sendMessage(messageHandler.obtainMessage(MSG_SEND_KEEP_ALIVE_CMD, try2));
                } else {
                    // Makes its own three connect attempts, one second apart, before reporting
                    // MSG_CONNECT_FAILED.
                    for (i = 0; i < 3; i++) {
                        if (!connection.connect()) {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        } else {
                            bSuccess = true;
                            break;
                        }
                    }
                    if (!bSuccess) {
                        messageHandler.sendEmptyMessage(MSG_CONNECT_FAILED);
                    } else {
                        messageHandler.sendMessage(messageHandler.obtainMessage(MSG_SEND_KEEP_ALIVE_CMD, try2));
                    }

                }


            }
        });
        temp.start();

    }

    /**
     * Codes declared here are used as case labels above; as static final compile-time constants
     * they are usable before their declaration.
     */
    private final static int MSG_TOP_CONSUMES_UPDATE = 23;
    private final static int MSG_USERINFO_UPDATE = 9;
    private final static int MSG_USERCOUNT_UPDATE = 8;
    private final static int MSG_FLOWERCOUNT_UPDATE = 10;
    private final static int MSG_FLOWER_BROADCAST = 11;
    private final static int MSG_GETPHOTO = 12;
    private final static int MSG_SENDGIFT = 16;
    private final static int MSG_GIFT_CONFIG = 14;
    private final static int MSG_CHAT_AUTHORITY = 15;
    private final static int MSG_CONSUME_CONFIRM_REQ = 17;
    private final static int MSG_KICKOFF = 18;
    private final static int MSG_GET_HLS = 21;
    private final static int MSG_ROOM_NAME = 37;
    private final static int MSG_FLOWER_CHANNEL_CONFIG = 35;
    private final static int MSG_GUARDIAN_UPDATE = 28;
    private final static int MSG_GUARDIAN_DELETE = 29;
    private final static int MSG_NOBLE_UPDATE = 26;
    private final static int MSG_NOBLE_DELETE = 27;
    private final static int MSG_FLOWER_CONFIG_UPDATE = 7;
    private final static int MSG_COMBO_BC = 36;
    private final static int MSG_LEAVE_PUSH = 3;
    private static final int MSG_USERINFO_UPDATENEW = 6;

    @Override
    public void onResponse(String msg, JSONObject json) {

        if ("noble_add".equalsIgnoreCase(msg)) {
            NoblesResult impl = new NoblesResult();
            impl.parseJson(json);
            messageHandler.sendMessage(messageHandler.obtainMessage(MSG_NOBLE_UPDATE, impl));
        } else if ("noble_remove".equalsIgnoreCase(msg)) {
            NobleIdsResult impl = new NobleIdsResult();
            impl.parseJson(json);
            messageHandler.sendMessage(messageHandler.obtainMessage(MSG_NOBLE_DELETE, impl));
        } else if ("room_name".equalsIgnoreCase(msg)) {
            RoomInfoResult roomInfoResult = new RoomInfoResult();
            roomInfoResult.parseJson(json);
            messageHandler.sendMessage(messageHandler.obtainMessage(MSG_ROOM_NAME, roomInfoResult));
        } else if ("guardian_add".equalsIgnoreCase(msg)) {
            GuardiansResult impl = new GuardiansResult();
            impl.parseJson(json);
            messageHandler.sendMessage(messageHandler.obtainMessage(MSG_GUARDIAN_UPDATE, impl));
        } else if ("guardian_remove".equalsIgnoreCase(msg)) {
            GuardianIdsResult impl = new GuardianIdsResult();
            impl.parseJson(json);
            messageHandler.sendMessage(messageHandler.obtainMessage(MSG_GUARDIAN_DELETE, impl));
        } else if ("top_consumes".equalsIgnoreCase(msg)) {
            ConsumesResponse consumesResponse = new ConsumesResponse();
            consumesResponse.fromJson(json);
            messageHandler.sendMessage(messageHandler.obtainMessage(MSG_TOP_CONSUMES_UPDATE, consumesResponse));
        } else if ("top_consumes_sub".equalsIgnoreCase(msg)) {
            ConsumesResponse consumesResponse = new ConsumesResponse();
            consumesResponse.fromJson(json);
            messageHandler.sendMessage(messageHandler.obtainMessage(MSG_SUB_CONSUMES_RESULT, consumesResponse));
        } else if ("room_list".equalsIgnoreCase(msg)) {
            // room list pushes are ignored
        } else if ("login".equalsIgnoreCase(msg)) {
            LoginResult impl = new LoginResult();
            impl.parseJson(json);
            messageHandler.sendMessage(messageHandler.obtainMessage(MSG_LOGIN_RESULT, impl));
        } else if ("exit".equalsIgnoreCase(msg)) {
            // exit pushes are ignored
        } else if ("join".equalsIgnoreCase(msg)) {
            JoinResult impl = new JoinResult();
            impl.parseJson(json);
            messageHandler.sendMessage(messageHandler.obtainMessage(MSG_JOIN_RESULT, impl));
        } else if ("maixu".equalsIgnoreCase(msg)) {
            SongListResult songlistResult = new SongListResult();
            songlistResult.parseJson(json);
            messageHandler.sendMessage(messageHandler.obtainMessage(MSG_SONGLIST_UPDATE, songlistResult));
        } else if ("user_info".equalsIgnoreCase(msg)) {
            UserInfosResponse consumesResponse = new UserInfosResponse();
            consumesResponse.fromJson(json);
            messageHandler.sendMessage(messageHandler.obtainMessage(MSG_USERINFO_UPDATE, consumesResponse));

        } else if ("chat".equalsIgnoreCase(msg)) {
            YYChatMessage chatMessage = new YYChatMessage();
            chatMessage.parse(json);
            messageHandler.sendMessage(messageHandler.obtainMessage(MSG_CHAT_RESULT, chatMessage));
        } else if ("uinfo_broadcast".equalsIgnoreCase(msg)) {
            YYUserInfoModel songlistResult = new YYUserInfoModel();
            songlistResult.parseJson(json);
            messageHandler.sendMessage(messageHandler.obtainMessage(MSG_USERINFO_UPDATENEW, songlistResult));
        } else if ("flower_config".equalsIgnoreCase(msg)) {
            YYFlowerConfigModel songlistResult = new YYFlowerConfigModel();
            songlistResult.parseJson(json);
            messageHandler.sendMessage(messageHandler.obtainMessage(MSG_FLOWER_CONFIG_UPDATE, songlistResult));
        } else if ("leave".equalsIgnoreCase(msg)) {
            YYMessageBase pushResult = new YYMessageBase();
            pushResult.parse(json);
            // MSG_LEAVE_PUSH has a case in the handler, but that case forwards nothing.
            messageHandler.sendMessage(messageHandler.obtainMessage(MSG_LEAVE_PUSH, pushResult));
        } else if ("user_count".equalsIgnoreCase(msg)) {
            TopsResponse topsResponse = new TopsResponse();
            topsResponse.fromJson(json);
            messageHandler.sendMessage(messageHandler.obtainMessage(MSG_USERCOUNT_UPDATE, topsResponse));
        } else if ("total_flowers".equalsIgnoreCase(msg)) {
            FlowersResponse flowersResponse = new FlowersResponse();
            flowersResponse.fromJson(json);
            messageHandler.sendMessage(messageHandler.obtainMessage(MSG_FLOWERCOUNT_UPDATE, flowersResponse));
        } else if ("flower_broadcast".equalsIgnoreCase(msg)) {
            FlowersResult impl = new FlowersResult();
            impl.parseJson(json);
            messageHandler.sendMessage(messageHandler.obtainMessage(MSG_FLOWER_BROADCAST, impl));
        } else if ("getphoto".equalsIgnoreCase(msg)) {
            YYPhotoModel impl = new YYPhotoModel();
            impl.parseJson(json);
            messageHandler.sendMessage(messageHandler.obtainMessage(MSG_GETPHOTO, impl));
        } else if ("gift_broadcast".equalsIgnoreCase(msg)) {
            GiftsResult impl = new GiftsResult();
            impl.parseJson(json);
            messageHandler.sendMessage(messageHandler.obtainMessage(MSG_GIFT_BROADCAST, impl));
        } else if ("gift_config".equalsIgnoreCase(msg)) {
            String url = null;
            try {
                // isNull is true both for a missing key and for an explicit JSON null, and in both
                // cases url stays null.
                if (!json.isNull("xmlurl"))
                    url = json.getString("xmlurl");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The qualified name refers to this class's own MSG_GIFT_CONFIG constant.
            messageHandler.sendMessage(messageHandler.obtainMessage(com.ralnenix.kalaoke.impls.business.yy.YYRoomBusiness.MSG_GIFT_CONFIG, url));
        } else if ("chat_except".equalsIgnoreCase(msg)) {
            SpeakRestrictionResult impl = new SpeakRestrictionResult();
            impl.parseJson(json);
            messageHandler.sendMessage(messageHandler.obtainMessage(MSG_CHAT_AUTHORITY, impl));
        } else if ("sendgiftres".equalsIgnoreCase(msg)) {
            GiftSendResult impl = new GiftSendResult();
            impl.parseJson(json);
            messageHandler.sendMessage(messageHandler.obtainMessage(MSG_SENDGIFT, impl));
        } else if ("money_confirm_req".equalsIgnoreCase(msg)) {
            YYConsumesConfirmModel impl = new YYConsumesConfirmModel();
            impl.parseJson(json);
            messageHandler.sendMessage(messageHandler.obtainMessage(MSG_CONSUME_CONFIRM_REQ, impl));
        } else if ("flower_channel_config".equalsIgnoreCase(msg)) {
            String pre = null;
            try {
                // When is_allowed is absent pre stays null, and the handler turns that into false.
                if (json.has("is_allowed")) {
                    pre = json.getString("is_allowed");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            messageHandler.sendMessage(messageHandler.obtainMessage(MSG_FLOWER_CHANNEL_CONFIG, pre));
        } else if ("hls".equalsIgnoreCase(msg)) {
            // Starts as an empty string so the handler always receives a non-null url.
            String url = "";
            try {
                if (json.has("url")) {
                    url = json.getString("url");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            messageHandler.sendMessage(messageHandler.obtainMessage(MSG_GET_HLS, url));
        } else if ("kickoff".equalsIgnoreCase(msg)) {
            YYKickoffModel kickoffModel = new YYKickoffModel();
            kickoffModel.parseJson(json);
            messageHandler.sendMessage(messageHandler.obtainMessage(MSG_KICKOFF,
                    kickoffModel));
        } else if ("combo_bc".equalsIgnoreCase(msg)) {
            YYComboBcModel comboBcModel = new YYComboBcModel();
            comboBcModel.parseJson(json);
            messageHandler.sendMessage(messageHandler.obtainMessage(MSG_COMBO_BC,
                    comboBcModel));
        }

    }

    @Override
    public void leaveRoom() {
        // Requires a login. loginModel is kept afterwards, so isLoggedIn stays true and later
        // requests still send the same uid and cookie.
        if (!isLoggedIn())
            return;
        String data = "uid=" + loginModel.getUid() + "&cookie=" + loginModel.getCookie();
        connection.disconnect();
        connection.queuePost("/leave", data);

    }

    @Override
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    @Override
    public void sendChat(String nickName, String chat) {
        if (!isLoggedIn())
            return;
        String data = "uid=" + loginModel.getUid() + "&cookie=" + loginModel.getCookie();
        // The data ends with an empty chat_msg= field, and the message text goes to sendPost as
        // its own argument rather than through queuePost as in the other requests.
        data = data + "&nick=" + nickName + "&chat_msg=";
        connection.sendPost("/chat", data, chat);

    }

    /**
     * Has no isLoggedIn guard, so loginModel must already be set. The join handler calls it only
     * after a successful join, which itself needed a login.
     */
    public void requestRoomName() {
        String data = "uid=" + loginModel.getUid() + "&cookie=" + loginModel.getCookie();
        connection.queuePost("/get_room_name", data);
    }

    /**
     * Uses its argument, not the nickName field; the join handler passes the field.
     */
    public void changeNickName(String nickName) {
        if (!isLoggedIn())
            return;
        String data = "uid=" + loginModel.getUid() + "&cookie=" + loginModel.getCookie();
        data = data + "&nick=" + nickName;
        connection.queuePost("/change_nick_name", data);
    }

    /**
     * Holds the last keep-alive worker so startKeepAliveLoop can tell whether one is still alive.
     */
    private Thread keepAliveThread;

    /**
     * A worker that has ended, because running was false when it checked, is replaced by a new one
     * on the next successful login.
     */
    public void startKeepAliveLoop() {
        if (keepAliveThread != null && keepAliveThread.isAlive()) {
            return;
        }
        keepAliveThread = new Thread(new Runnable() {

            @Override
            public void run() {
                // running is checked only before each 18-second sleep, so one more keep-alive can
                // be attempted after the connection stops. An exception from sendKeepAlive is
                // printed and the loop goes on.
                while (connection.running) {
                    try {
                        Thread.sleep(18000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Integer division drops the milliseconds, for example 12345678 ms gives ts
                    // 12345.
                    Long ts = System.currentTimeMillis() / 1000;
                    try {
                        sendKeepAlive(ts.toString());
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }


            }
        });
        keepAliveThread.start();
    }

    @Override
    public boolean isLoggedIn() {
        // A login model whose uid is null does not count as logged in.
        return loginModel != null && loginModel.getUid() != null;
    }

    @Override
    public int getUid() {
        // Returns 0 when no login result has been stored. A stored uid that is null, not numeric,
        // or larger than 2147483647 makes Integer.parseInt throw NumberFormatException.
        if (loginModel != null) {
            return Integer.parseInt(loginModel.getUid());
        }
        return 0;
    }

}
