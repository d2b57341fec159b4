/*
 * Keeps a sticky background service that picks, for each login, between a socket IM channel and
 * polling, and turns incoming messages into database updates and status-bar notifications. Login
 * state changes drive connect(): it stops both channels and fetches the channel type and server
 * address. After a successful lookup it either sends an IM LOGIN packet or starts PollingManager
 * with this service as its listener. onMessage dispatches IM packets by command type: login
 * replies start the heartbeat, send replies reach the MessageManager callback, pushed notices go
 * to handleNotification, and a kick-out logs the user out and tells the bound TextCallback
 * listeners. sendMessage, the idle-timeout handler and the lookup retry timer all share the
 * loggedIn, imEnabled, initialized and lastActivityTime fields.
 */
package com.ralnenix.karaoke.phone.notification;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.KaraokeApplication;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.impls.chatdb.ChatDatabase;
import com.ralnenix.karaoke.impls.chatdb.ChatMessageCallback;
import com.ralnenix.karaoke.impls.chatdb.NotificationListener;
import com.ralnenix.karaoke.impls.chatdb.RefreshCallback;
import com.ralnenix.karaoke.impls.chatdb.TextCallback;
import com.ralnenix.karaoke.impls.controller.login.LoginFlow;
import com.ralnenix.karaoke.impls.database.LoginManager;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.impls.model.AppointerModel;
import com.ralnenix.karaoke.impls.model.ChatInfoModle;
import com.ralnenix.karaoke.impls.model.im.ChatMessage;
import com.ralnenix.karaoke.impls.model.im.ImMessage;
import com.ralnenix.karaoke.impls.prefs.PreferenceUtils;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.chat.IIMInfoResult;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.login.ILoginManagerListener;
import com.ralnenix.karaoke.interfaces.model.IChatInfoModel;
import com.ralnenix.karaoke.interfaces.model.IGroupMessageModel;
import com.ralnenix.karaoke.interfaces.model.im.IBaseHeader;
import com.ralnenix.karaoke.interfaces.model.im.IIMMessageModel;
import com.ralnenix.karaoke.interfaces.notification.IMessageListener;
import com.ralnenix.karaoke.phone.business.BusinessProvider;
import com.ralnenix.karaoke.phone.notification.helper.NotificationHelper;
import com.ralnenix.karaoke.phone.notification.polling.PollingManager;
import com.ralnenix.karaoke.phone.notification.tongzhilan.ChatNotifier;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.NoticeTypeManager;
import com.ralnenix.karaoke.util.MainThreadDispatcher;
import com.ralnenix.karaoke.util.NetworkStateMonitor;
import com.ralnenix.log.Logger;

import java.util.ArrayList;

/**
 * One instance serves as both login listener and IM message listener. Only login and the
 * LOGIN_RESP branch of onMessage synchronize on this; the other paths read and write the shared
 * fields without a lock.
 */
public class NotificationService extends Service implements ILoginManagerListener, IMessageListener {

    /**
     * Every onBind returns a new LocalBinder, so a bound client calls getService to reach this
     * instance and register TextCallback listeners.
     */
    public class LocalBinder extends Binder {
        public NotificationService getService() {
            return NotificationService.this;
        }
    }

    /**
     * Runs under the listeners lock, which addListener and removeListener also take, and skips
     * null entries. The only caller is the EDGE_OUT branch of onMessage, which passes the server's
     * text.
     */
    private void notifyListeners(String text) {
        synchronized (listeners) {
            for (TextCallback tc : listeners) {
                if (tc != null) {
                    tc.onText(text);
                }
            }
        }
    }

    ArrayList<IIMMessageModel> pendingMessages = new ArrayList<IIMMessageModel>();

    /**
     * Set only by a successful lookup with a non-zero type. login passes the address and port to
     * the IM connection.
     */
    private String serverAddress;
    private int serverPort;

    boolean networkAvailable = true;
    ArrayList<TextCallback> listeners = new ArrayList<>();

    /**
     * Stays null until the first logged-in state change. The null check keeps repeated logins from
     * registering a second network listener.
     */
    NetworkStateMonitor.NetworkStateListener networkListener = null;

    public void addListener(TextCallback tc) {
        synchronized (listeners) {
            listeners.add(tc);
        }
    }

    /**
     * 是否收到登录应答
     */
    private boolean loggedIn;

    /**
     * 是否使用IM方式获取消息
     */
    private boolean imEnabled = false;

    /**
     * True after a successful channel lookup and false after a failed one. While it is false,
     * sendMessage fails each message at once instead of sending it.
     */
    private boolean initialized = false;

    /**
     * 发送消息后等待回包的超时时间，120秒，超时后重新连接
     */
    private final int idleTimeoutMs = 120000;

    private final int maxRetries = 1;

    /**
     * 0 means no idle timeout is pending. startIdleTimer stamps the time and arms handler message
     * 1; any non-null incoming message resets it to 0 and removes message 1.
     */
    private long lastActivityTime = 0;

    /**
     * A Handler built with no arguments binds to the looper of the constructing thread, which for
     * a Service is the main thread, so the reconnect below runs there after the default dispatch.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);

            // Message 1 is the idle timeout armed by startIdleTimer: nothing arrived within 120 s
            // of a send. It reconnects only while the user is still logged in.
            if (msg.what == 1 && KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLogin()) {
                // 超时未收到消息包，重新连接
                connect();
            }
        }
    };

    /**
     * 获取私信方式失败后的重试间隔（秒）
     */
    int retryDelaySeconds = 2;

    @Override
    public IBinder onBind(Intent i) {
        return new LocalBinder();
    }

    /**
     * Captured at each IM login so that logout sends EXIT_APP with the same userid and token.
     */
    private int userId;
    private String token;

    /**
     * The listener is registered first, then a session stored in preferences is restored: a
     * non-zero saved userId marks the login manager as logged in. Before connecting, the saved
     * token is copied into both the user model and the login model.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        ChatNotifier.getInstance().setContext(getApplicationContext());
        KaraokeFactory.getInstance().getLoginFactory().getLoginManager().addListener((ILoginManagerListener) this);
        int savedUserId = PreferenceUtils.getInstance(getApplicationContext()).getInt("userId", 0);
        Logger.i("dai", "userId-->" + savedUserId);
        // 0 is the default when no user is stored; in that case nothing is restored and the
        // service waits for onLoginStateChange.
        if (savedUserId != 0) {
            KaraokeFactory.getInstance().getLoginFactory().getLoginManager().setLoggedIn(true);
            String savedToken = PreferenceUtils.getInstance(getApplicationContext()).getString("token", "");
            KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginModel().getUserModel().setId(savedUserId);
            KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginModel().getUserModel().setToken(savedToken);
            KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginModel().setToken(savedToken);
            // Only whether a token exists is logged, masked as ***; an empty or missing token logs
            // nothing after the arrow.
            Logger.i("dai", "-token->" + (savedToken == null || savedToken.isEmpty() ? "" : "***"));
            connect();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed; the start
        // intent itself is not read.
        return START_STICKY;
    }

    /**
     * Arms only when no timeout is pending, so several sends before any reply share the first
     * send's deadline: sends at 0 s and 50 s both time out at 120 s unless a message arrives
     * first.
     */
    private void startIdleTimer() {
        if (lastActivityTime == 0) {
            lastActivityTime = System.currentTimeMillis();
            handler.sendEmptyMessageDelayed(1, idleTimeoutMs);
        }
    }

    /**
     * 断开当前连接，重新获取私信方式后再连接
     */
    private void connect() {

        // Both channels are stopped before the lookup, so that after it succeeds only the channel
        // it selects is started again.
        ImConnectionManager.getInstance().stop();
        PollingManager.getInstance().stop();
        MessageManager.getInstance().start();
        BusinessProvider.getChatBusiness().fetchImInfo(new IBusinessListener() {

            // On success the retry delay goes back to 2 s. Any non-zero type selects IM with the
            // returned host and port. Type 0 selects polling and leaves the previous address
            // untouched.
            public void handleInfoResult(IIMInfoResult result, Object extra) {

                retryDelaySeconds = 2;
                Logger.i("dai", "isLogin-->" + KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLogin());
                initialized = true;
                imEnabled = (result.getType() != 0);

                if (imEnabled) {
                    serverAddress = result.getHost();
                    serverPort = result.getPort();
                }

                startMessageSync();
            }

            @Override
            public void onLoadComplete(Object result, Object extra) {
                handleInfoResult((IIMInfoResult) result, extra);
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object extra) {
                // A retry is scheduled only while the device reports a network connection, and it
                // reconnects only if the user is still logged in when the timer fires. Without a
                // connection nothing is scheduled, and a later network or login change has to call
                // connect.
                initialized = false;
                if (AppHelper.isNetworkConnected(getApplicationContext())) {
                    Logger.i("dai", "获取私信方式失败,重新获取");
                    MainThreadDispatcher.postTaskDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLogin()) {
                                connect();
                            }
                        }
                    }, retryDelaySeconds >= 600 ? 600000L : retryDelaySeconds * 1000);
                    // Doubling stops once the value reaches 600 or more. Trace: 2, 4, 8 … 256, 512
                    // seconds, then 1024, which the delay expression above maps to a fixed 600000
                    // ms for every later failure until a success resets it to 2.
                    if (retryDelaySeconds < 600) {
                        retryDelaySeconds <<= 1;
                    }
                }
            }

            @Override
            public void onLoading(Object reason) {
            }

        }, "");
    }

    /**
     * Relies on imEnabled, serverAddress and serverPort set by the lookup, so it is only called
     * from its success handler. In polling mode this service is registered as the poller's message
     * listener.
     */
    private void startMessageSync() {

        if (imEnabled) {
            Logger.i("dai", "使用IM");

            Logger.i("dai", "-->重新连接--用户登录");
            login();
        } else {
            Logger.i("dai", "使用轮询");
            PollingManager.getInstance().start().setMessageListener(this);
        }
    }

    /**
     * Under the service lock it clears loggedIn, opens the IM connection to the looked-up address
     * and sends a LOGIN packet whose JSON carries userid and token. The LOGIN_RESP branch of
     * onMessage then sets loggedIn again. If there is no network or IM is off, it stops the IM
     * connection instead.
     */
    void login() {
        Logger.i("dai", "登录-->");
        synchronized (this) {
            loggedIn = false;
            if (AppHelper.isNetworkConnected(getApplicationContext()) && imEnabled) {
                Logger.i("dai", "login()   isLogin-->" + KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLogin());
                ImConnectionManager.getInstance().setMessageListener(this).connect(serverAddress, serverPort);
                userId = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId();
                token = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginModel().getToken();
                ImMessage msg = new ImMessage();
                msg.setCmdType(IBaseHeader.CmdType.LOGIN);
                msg.setUserId(userId);
                RequestParams rp = new RequestParams();
                rp.put("userid", userId);
                rp.put("token", token);
                msg.setJson(rp);
                ImConnectionManager.getInstance().send(msg.getBytes(), "");
                Logger.i("dai", "用户ID-->" + userId);
                Logger.i("dai", "发送登录指令");
            } else {
                ImConnectionManager.getInstance().stop();
            }
        }
    }

    /**
     * Any non-null message counts as server activity and cancels the pending idle timeout before
     * the message is dispatched by command type.
     */
    @Override
    public void onMessage(IIMMessageModel msg) {
        if (msg == null) {
            return;
        }
        Logger.i("dai", "CmdType-->" + msg.getCmdType().toString());
        Logger.e("chengqixiang", "CmdType-->" + msg.getCmdType().toString());
        lastActivityTime = 0;
        handler.removeMessages(1);
        if (msg.getCmdType() == IBaseHeader.CmdType.RECEIVER_LEAVE_WORD) {
            handleNotification(msg);
        } else if (msg.getCmdType() == IBaseHeader.CmdType.SEND_LEAVE_WORD_RESP) {
            Logger.i("dai", "发私信返回-->" + msg.getJson().toString());
            if (MessageManager.getInstance().getMessageCallback() != null) {
                ChatMessage callback = new ChatMessage();
                callback.parseJson(msg.getJson());
                // A result of 1 in the reply JSON reports the message as added; any other value
                // reports it as removed.
                if (callback.getResult() == 1) {
                    // 发送成功
                    MessageManager.getInstance().getMessageCallback().onMessageAdded(callback);
                } else {
                    // 发送失败
                    ChatMessageCallback cmc = MessageManager.getInstance().getMessageCallback();
                    if (cmc != null) {
                        cmc.onMessageRemoved(callback);
                    }
                }
            }
        } else if (msg.getCmdType() == IBaseHeader.CmdType.LOGIN_RESP) {
            Logger.i("dai", "登录返回-->" + msg.getJson());
            synchronized (this) {
                // A LOGIN_RESP that arrives while already logged in is treated as a drop on a weak
                // network. Trace: the first reply sets loggedIn and starts the heartbeat for the
                // user model's id. An extra reply calls login, which clears the flag and resends,
                // and the reply to that resend starts the heartbeat again.
                if (loggedIn) {
                    if (KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLogin()) {
                        login();
                    }
                    Logger.i("dai", "弱网掉线-->" + msg.getJson().toString());
                    return;
                }
                loggedIn = true;
                ImConnectionManager.getInstance().startHeartbeat(KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginModel().getUserModel().getId());
            }
        } else if (msg.getCmdType() == IBaseHeader.CmdType.BEAT_HEART_RESP) {
            Logger.i("dai", "心跳返回");
            ImConnectionManager.getInstance().pauseHeartbeat();
        } else if (msg.getCmdType() == IBaseHeader.CmdType.EXIT_APP_RESP) {
            Logger.i("dai", "正常退出");
            ImConnectionManager.getInstance().stop();
        } else if (msg.getCmdType() == IBaseHeader.CmdType.EDGE_OUT) {
            Logger.i("dai", "踢掉线");
            // Logs out locally, closes the IM connection and passes the server's text field to the
            // bound listeners.
            KaraokeFactory.getInstance().getLoginFactory().getLoginManager().logout();
            ImConnectionManager.getInstance().stop();
            notifyListeners(msg.getJson().getString("text"));
        }
    }

    /**
     * Routes an outgoing message by the current channel. Before any successful lookup it fails the
     * message at once with status 0. It then reconnects, or only starts MessageManager if no
     * callback is registered yet. On IM it rejects oversized packets, otherwise arms the idle
     * timer, sends under cid and checks the stored state 60 s later. On polling it sends only the
     * JSON.
     */
    public void sendMessage(final IIMMessageModel msg, final String cid, final int groupId, final IIMMessageModel.ChatType chatType) {
        if (!initialized) {
            ChatMessage message = new ChatMessage();
            message.setStatus(0);
            message.setChatId(msg.getJson().getInt("chatid"));
            message.setCid(msg.getJson().getString("cid"));
            message.chatType = chatType.getValue();
            ChatMessageCallback cmc = MessageManager.getInstance().getMessageCallback();
            if (cmc == null) {
                MessageManager.getInstance().start();
            } else {
                cmc.onMessageRemoved(message);
                connect();
            }
            return;
        }
        if (imEnabled) {
            // The size test uses the backing array of the encoded buffer, so a packet of 4097
            // bytes or more is reported as removed with an error text and never sent.
            if (msg.getBytes().array().length > 1024 * 4) {
                ChatMessage message = new ChatMessage();
                message.setChatId(msg.getJson().getInt("chatid"));
                message.setCid(msg.getJson().getString("cid"));
                message.setErrorText(ResourceUtil.getString(R.string.songErrorFragment_cczsxz));
                ChatMessageCallback cmc = MessageManager.getInstance().getMessageCallback();
                if (cmc != null) {
                    cmc.onMessageRemoved(message);
                }
                return;
            }
            startIdleTimer();
            ImConnectionManager.getInstance().send(msg.getBytes(), cid);
            Logger.i("dai", "发送的内容-->" + new String(msg.getBytes().array()));
            // 60秒后检查发送状态，仍未成功则通知失败
            MainThreadDispatcher.postTaskDelayed(new Runnable() {

                @Override
                public void run() {
                    String tag;
                    int state;
                    int gID = 0;
                    try {
                        if (chatType == IIMMessageModel.ChatType.GROUP) {
                            gID = groupId;
                        }
                        // Group messages are looked up with their group id and all other chat
                        // types with 0. If the lookup throws, the check is dropped after printing
                        // the stack trace.
                        state = ChatDatabase.getMessageState(cid, gID);
                    } catch (Exception e) {
                        e.printStackTrace();

                        return;
                    }
                    // For state 2 the message is handed to MessageManager.sendMessage with 0 and
                    // reported as removed to the callback; any other state only logs.
                    if (state == 2) {
                        MessageManager.getInstance().sendMessage(cid, 0, gID, chatType);

                        if (MessageManager.getInstance().getMessageCallback() != null) {

                            ChatMessage message = new ChatMessage();
                            message.setChatId(msg.getJson().getInt("chatid"));
                            message.setCid(cid);

                            ChatMessageCallback cmc = MessageManager.getInstance().getMessageCallback();
                            if (cmc != null) {
                                cmc.onMessageRemoved(message);
                            }

                        }
                        tag = "失败通知";

                    } else {
                        tag = "不需要z通知";
                    }
                    Logger.i("dai", tag);

                }
            }, 60000);
        } else {
            // Polling sends also arm the idle timer, and only onMessage clears it, so without an
            // incoming message within 120 s the handler reconnects.
            startIdleTimer();
            PollingManager.getInstance().send(msg.getJson());
        }
    }

    /**
     * Acts only after a login reply has been seen. It sends EXIT_APP with the userid and token
     * saved at login, then stops the connection and clears loggedIn, so a second call does
     * nothing.
     */
    void logout() {
        if (loggedIn == false) {
            return;
        }
        Logger.i("dai", "客户端退出-->" + loggedIn);
        ImMessage msg = new ImMessage();
        msg.setCmdType(IBaseHeader.CmdType.EXIT_APP);
        msg.setUserId(userId);
        RequestParams rp = new RequestParams();
        rp.put("userid", userId);
        rp.put("token", token);
        msg.setJson(rp);
        ImConnectionManager.getInstance().send(msg.getBytes(), "");
        ImConnectionManager.getInstance().stop();
        loggedIn = false;
    }

    public void removeListener(TextCallback tc) {
        synchronized (listeners) {
            listeners.remove(tc);
        }
    }

    /**
     * Parses the pushed JSON into a chat info model. A parse error is only printed, and the model
     * is still used as it stands. The numeric type then picks a branch: the listed chat types
     * update MessageManager and may post a notification, 51 and 52 only refresh the status bar,
     * and 20 always posts. All other types are mapped by MessageManager.getCallback to a category
     * that has its own switch.
     */
    public void handleNotification(IIMMessageModel msg) {
        IChatInfoModel chatInfo = new ChatInfoModle();
        try {
            chatInfo.parseJson(msg.getJson());
        } catch (Exception e) {
            e.printStackTrace();
        }

        Logger.verbose("dasdasdad  onLeaveWord", "type=" + chatInfo.getType() + "    通知栏内容： " + chatInfo.getContent() + "  id=" + chatInfo.getId());

        switch (chatInfo.getType()) {

            case 25:
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
            case 38:
            case 61:
            case 62:
            case 63:
            case 64:
            case 65:
            case 66:
            case 67:
            case 68:
            case 69:
            case 70:
            case 73:
            case 100:
                MessageManager.getInstance().addChatInfo(chatInfo);

                // 是群信息更新群成员表
                if (chatInfo.getType() == 61 || chatInfo.getType() == 63 || chatInfo.getType() == 65 || chatInfo.getType() == 68) {
                    IGroupMessageModel group = chatInfo.getGroup();
                    ChatDatabase.saveGroupRecord(group.getId(), group.getMembernum(), group.getName(), group.getImage());
                }
                MessageManager.getInstance().updateChatInfo(chatInfo, false);
                // Type 65 never posts. Other types post when the letter switch is on, or
                // regardless of that switch when chattype is 2 or 3.
                if (chatInfo.getType() != 65 && (NoticeTypeManager.getInstance().isSwitchOn(NoticeTypeManager.NoticeType.onLetter) || chatInfo.getChattype() == 2 || chatInfo.getChattype() == 3)) {
                    boolean flag = true;

                    // 只通知被指定的用户
                    if (chatInfo.getType() == 63) {
                        // For type 63 the content is itself JSON, and only users whose id appears
                        // among the appointerId values of its appoint array are notified. An entry
                        // without appointerId is still added without an id set. With no appoint
                        // array, an empty list is passed to AppHelper.getIds, and a null result
                        // suppresses the notification.
                        IJson requestParams = new RequestParams(chatInfo.getContent());
                        ArrayList<AppointerModel>  appointerlist = new ArrayList<>();
                        if (requestParams.has("appoint")) {
                            IJson appoints[] = requestParams.getJsonArray("appoint");
                            for (int i = 0; i < appoints.length; i++) {
                                AppointerModel appointerModel = new AppointerModel();
                                if (appoints[i].has("appointerId"))
                                    appointerModel.setAppointerId(appoints[i].getInt("appointerId"));
                                appointerlist.add(appointerModel);
                            }
                        }

                        ArrayList<Integer> ids = AppHelper.getIds(appointerlist);

                        if (ids == null || !ids.contains(KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId()))
                            flag = false;
                    }
                    if (flag) {

                        ChatNotifier.getInstance().notifyChat(chatInfo);

                    }
                }
                NotificationHelper.refresh(getApplicationContext(), MessageManager.getInstance().getState());
                break;
            case 51:
            case 52:
                NotificationHelper.refresh(getApplicationContext(), MessageManager.getInstance().getState());
                break;
            case 20: {

                Logger.i("dai", "家族申请" + msg.getCmdType().toString());
                ChatNotifier.getInstance().notifyChat(chatInfo);
                NotificationHelper.refresh(getApplicationContext(), MessageManager.getInstance().getState());
            }
                break;
            default:
                Logger.verbose("dasdasdad", " default      type=" + chatInfo.getType() + "    通知栏内容： " + chatInfo.getContent());
                // Types 71 and 26 with chattype 1 or 3 are dropped before any database update or
                // notification.
                if (chatInfo.getType() == 71 || chatInfo.getType() == 26) {
                    if (chatInfo.getChattype() == 3 || chatInfo.getChattype() == 1) {

                        return;
                    }
                }

                if (chatInfo.getType() == 35) {
                    int id = chatInfo.getGroupId();
                    // Wrapping both the NoDistyrbList preference and the id in commas makes only
                    // whole entries match. Example: with list "5,123", id 12 gives ",5,123," which
                    // does not contain ",12,". With "5,12" it matches and the group's no-disturb
                    // value is set to 0.
                    if (("," + PreferenceUtils.getInstance(KaraokeApplication.getAppContext()).getString("NoDistyrbList", "") + ",").contains("," + id + ",")) {
                        ChatDatabase.setNoDisturb(id, 0);
                    }
                }
                Logger.i("dai", "系统通知" + msg.getCmdType().toString());
                NotificationListener.NotificationType mType = MessageManager.getInstance().getCallback(chatInfo.getType());
                Logger.verbose("dasdasdad", " default      mType=" + mType);

                // Types without a mapped category are ignored without any database update.
                if (mType == null) {
                    return;
                }

                // The category sender record is stored before the switch checks, so a muted
                // category still updates the database. account_new never posts.
                ChatDatabase.updateCategorySender(mType, chatInfo);
                if (mType == NotificationListener.NotificationType.fans_new && !NoticeTypeManager.getInstance().isSwitchOn(NoticeTypeManager.NoticeType.onFans))
                    return;
                if (mType == NotificationListener.NotificationType.comments_new && !NoticeTypeManager.getInstance().isSwitchOn(NoticeTypeManager.NoticeType.onComments))
                    return;
                if (mType == NotificationListener.NotificationType.flowers_new && !NoticeTypeManager.getInstance().isSwitchOn(NoticeTypeManager.NoticeType.onFlowers))
                    return;
                if (mType == NotificationListener.NotificationType.account_new)
                    return;
                if (mType == NotificationListener.NotificationType.friendCircle_new && !NoticeTypeManager.getInstance().isSwitchOn(NoticeTypeManager.NoticeType.onFriendUpWorks))
                    return;
                ChatNotifier.getInstance().notifyChat(chatInfo);
                NotificationHelper.refresh(getApplicationContext(), MessageManager.getInstance().getState());
        }
    }

    // 登录状态变化时连接或断开消息服务
    @Override
    public void onLoginStateChange() {

        // When logged in, it reconnects, registers the network listener once and replaces the IM
        // message sink. When logged out, it shuts down whichever channel is active and clears the
        // status bar.
        if (KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLogin()) {
            Logger.i("dai", "onLoginStatusChanged->   在登录");
            connect();
            if (networkListener == null) {
                networkListener = new NetworkStateMonitor.NetworkStateListener() {

                    @Override
                    public void onNetworkStateChanged(boolean connected, boolean isWiFi) {
                        // Any regained connection, Wi-Fi or mobile, reconnects while logged in.
                        // Losing the network stops both channels, and recovery waits for the next
                        // connected event.
                        if (connected) {
                            networkAvailable = true;
                            if (isWiFi == false) {
                                if (KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLogin()) {
                                    Logger.i("dai", "-->重新连接--3G");
                                    connect();
                                }
                            } else {
                                if (KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLogin()) {
                                    Logger.i("dai", "-->重新连接--wifi切换");
                                    connect();
                                }
                            }
                        } else {
                            networkAvailable = false;
                            ImConnectionManager.getInstance().stop();
                            PollingManager.getInstance().stop();
                        }
                    }
                };
                NetworkStateMonitor.getInstance(getApplicationContext()).addListener(networkListener);
            }

            // 连接被重置后重新登录
            ImConnectionManager.getInstance().setMessageSink(new RefreshCallback() {

                // HeartbeatThread calls this sink after an unanswered beat, so a heartbeat timeout
                // ends in connect() as long as the user stays logged in.
                @Override
                public void onRefresh() {
                    Logger.debug("dai", "onResetLogin-->");
                    if (KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLogin()) {
                        Logger.debug("dai", "getLetterType()-->");
                        connect();
                    }
                }
            });
        } else {
            // In IM mode logout sends EXIT_APP only if a login reply was received. In polling mode
            // the poller is simply stopped.
            if (imEnabled) {
                Logger.i("dai", "IM退出");
                logout();
            } else {
                Logger.i("dai", "轮询关闭");
                PollingManager.getInstance().stop();
            }
            // 清空通知栏
            NotificationHelper.clear();
        }
    }

    /**
     * Runs a LoginFlow when LoginManager reports a logged-in user. The anonymous callback
     * overrides nothing, so the flow's results are not handled here.
     */
    @Override
    public void onLogin() {
        if (LoginManager.getInstance().isLoggedIn()) {
            LoginFlow loginFlow = new LoginFlow();
            loginFlow.setCallback(new LoginFlow.Callback() {});
            loginFlow.start();
        }
    }
}
