/*
 * Wraps the Rong IM client as a process-wide singleton that connects with a token, joins and
 * leaves chat rooms, sends text messages and turns incoming room text into dispatched room events.
 * Incoming JSON text is sorted by its body.cmdType: a fixed set of room-control commands goes to a
 * priority queue, and other commands go to a general queue. A Runnable and a Handler take turns
 * draining those queues one message per step, checking the priority queue first each time. A
 * parsed message reaches the room listener only if it targets the currently entered room.
 */
package com.ralnenix.karaoke.impls.business.im;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ralnenix.log.Logger;
import com.ralnenix.karaoke.impls.business.live.play.CurrentRoom;
import com.ralnenix.karaoke.impls.business.live.model.zego.MessageDispater;
import com.ralnenix.karaoke.impls.business.live.model.zego.RongBaseMessage;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.impls.database.LoginManager;
import com.ralnenix.karaoke.impls.model.CommunityUserModel;
import com.ralnenix.karaoke.impls.model.LoginModel;
import com.ralnenix.karaoke.impls.play.live.ReceiveMessageListener;
import com.ralnenix.karaoke.impls.prefs.AppConfig;
import com.ralnenix.karaoke.interfaces.business.im.ErrorResult;
import com.ralnenix.karaoke.interfaces.business.im.IMMessage;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.live.ILiveRoomService;
import com.ralnenix.karaoke.interfaces.live.ILiveRoomServiceListener;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

public class RongIMMessageManager implements IMMessage {


    /**
     * Receives every dispatched room event; set by addListener and null until then.
     */
    ILiveRoomServiceListener roomListener;
    RongIMClient client;
    /**
     * Holds the message most recently taken from a queue by the handler.
     */
    MessageContent currentContent;
    /**
     * Static, and refreshed from LoginManager on every sendMessage call.
     */
    static LoginModel currentUser;
    IMMessage.OnStatusChangeListener statusListener;
    Context context;
    /**
     * Millisecond timestamps of the last handler step and the last received text message. A
     * successful room join resets both to 0, and the receive listener compares them to decide
     * whether to start a drain.
     */
    private long lastHandleTime;
    private long lastReceiveTime;
    private RongIMMessageManager(Context context) {
        this.context = context;
        client = RongIMClient.getInstance();
    }

    final String tag = "RongIMMessage";

    private static RongIMMessageManager instance;

    /**
     * Double-checked creation: only the first caller's context is stored, and later calls return
     * the same instance whatever context they pass. The Handler field is built during
     * construction, so the first call must come from a thread with a Looper, and all drain steps
     * then run on that Looper.
     */
    public static RongIMMessageManager getInstance(Context context) {
        if (instance == null)
            synchronized (RongIMMessageManager.class) {
                if (instance == null) {
                    instance = new RongIMMessageManager(context);
                }
            }
        return instance;
    }
    /**
     * Matches this process's pid against the running app processes and returns that entry's name.
     * If no entry matches, or the scan throws, it returns an empty string, which never equals a
     * package name, so joinRoom then skips connecting.
     */
    private String getProcessName() {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfoList = am.getRunningAppProcesses();

        int mPid = android.os.Process.myPid();
        try {
            for (ActivityManager.RunningAppProcessInfo processInfo : processInfoList) {
                if (processInfo.pid == mPid) {
                    return processInfo.processName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * Only disconnects the underlying client; the connection itself is made in joinRoom.
     */
    @Override
    public void connect() {
        client.disconnect();
    }

    /**
     * Initializes the client with the given app key, which the library needs before joinRoom can
     * connect.
     */
    @Override
    public void login(Context context, final String key) {

        RongIMClient.init(context, key);

        RongIMClient.setConnectionStatusListener(new RongIMClient.ConnectionStatusListener() {

            @Override
            public void onChanged(ConnectionStatus connectionStatus) {
                // Connection state changes are ignored.
            }
        });

    }

    /**
     * firstQueue holds room-control commands and is drained before generalQueue. allQueue records
     * every text message received and is only ever emptied: when a drain finds nothing left, or
     * when the room is quit.
     */
    LinkedBlockingQueue<MessageContent> firstQueue = new LinkedBlockingQueue<>();
    LinkedBlockingQueue<MessageContent> allQueue = new LinkedBlockingQueue<>();
    LinkedBlockingQueue<MessageContent> generalQueue = new LinkedBlockingQueue<>();

    /**
     * Performs one drain step per handler message. It takes a single item from firstQueue if that
     * queue has any, otherwise from generalQueue, parses the item's text through MessageDispater
     * and dispatches it. It then records lastHandleTime and posts drainTask, which schedules the
     * next step. For example, with KICK_USER in firstQueue and two chat messages in generalQueue,
     * KICK_USER is handled first; a control command arriving mid-drain also jumps ahead of the
     * remaining chat messages.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (firstQueue != null && firstQueue.size() > 0) {
                Logger.log("666666666Message", firstQueue.size() + "===" + "firstMessage");
                try {
                    currentContent = firstQueue.take();
                    if (currentContent instanceof TextMessage) {
                        Logger.log(tag, "onReceived CONTENT  " + ((TextMessage) currentContent).getContent());
                        RongBaseMessage menssage = MessageDispater.instance(context).parse(((TextMessage) currentContent).getContent());
                        // Text that fails to parse is consumed without being dispatched.
                        if (menssage != null) {
                            Logger.log("666666666Mess3344444age", firstQueue.size() + "===" + "firstMessage");
                            dispatchMessage(menssage);
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else if (generalQueue != null && generalQueue.size() > 0) {
                try {
                    currentContent = generalQueue.take();
                    if (currentContent instanceof TextMessage) {
                        Logger.log(tag, "onReceived CONTENT  " + ((TextMessage) currentContent).getContent());
                        RongBaseMessage menssage = MessageDispater.instance(context).parse(((TextMessage) currentContent).getContent());
                        if (menssage != null) {
                            Logger.log("666666666Mess344age", generalQueue.size() + "===" + "generalMessage");
                            dispatchMessage(menssage);
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                // Reached when a step runs with both queues empty; the drainTask posted below then
                // stops the loop.
                queueEmpty = true;
            }
            lastHandleTime = System.currentTimeMillis();
            Logger.log("666666666Message===", lastHandleTime - lastReceiveTime + "===" + "tttp==" + lastReceiveTime + "----" + lastHandleTime );
            handler.post(drainTask);

            return true;
        }
    });
    /**
     * Set on a successful room join and cleared on a successful quit.
     */
    boolean joined = true;
    private boolean ready = false;
    /**
     * Cleared by a START_MAI naming the logged-in user or by any START_MAI_BROAD; nothing in this
     * class sets it back.
     */
    boolean micLocked = true;

    /**
     * Runs for each incoming message once sendCommand has joined a room. Only TextMessage content
     * is handled: its text is parsed as JSON, recorded in allQueue and routed by body.cmdType.
     * Text without a body or a cmdType is only recorded and never dispatched.
     */
    private ReceiveMessageListener receiveListener = new ReceiveMessageListener() {

        @Override
        public boolean onReceived(final io.rong.imlib.model.Message message, final int i) {

            MessageContent messageContent = message.getContent();
            if (messageContent instanceof TextMessage) {
                TextMessage textMessage = (TextMessage) messageContent;
                Logger.log(tag, "onReceived CONTENT  " + textMessage.getContent());
                String data = textMessage.getContent();
                RequestParams json = new RequestParams(data);
                allQueue.add(messageContent);
                // Stamped before routing so that the drain check below compares against this
                // arrival.
                lastReceiveTime = System.currentTimeMillis();
                if (json.has("body")){
                    RequestParams body = json.getJson("body");
                    if(body.has("cmdType")) {
                        String cmdType = body.getString("cmdType");
                        // Room-control commands are handled before ordinary messages.
                        if("START_MAI".equals(cmdType) ||
                                "KICK_USER".equals(cmdType) ||
                                "END_MAI".equals(cmdType) ||
                                "SET_MANAGER".equals(cmdType) ||
                                "GAG_ROLL_BACK".equals(cmdType) ||
                                "ADD_GAG".equals(cmdType) ||
                                "START_MAI_BROAD".equals(cmdType) ||
                                "MEMBER_LIST_CHANGE".equals(cmdType) ||
                                "SEND_RED_PACKAGE".equals(cmdType) ||
                                "SEND_BARRAGE".equals(cmdType) ||
                                "SEND_PACKAGE".equals(cmdType) ||
                                "KICK_USER_NOTIFY".equals(cmdType) ||
                                "SEND_PRIVATE_GIFT".equals(cmdType) ||
                                "SYS_TOAST".equals(cmdType)  ||
                                "ORDER_MAI".equals(cmdType)  ||
                                "KICK_ROOM".equals(cmdType)

                                ) {
                            // The two mic-start commands also change mic state right away, before
                            // the queued message itself is dispatched.
                            firstQueue.add(messageContent);
                            Logger.log(tag, firstQueue.size()+ "===" + "11111firstMessage");

                            // The nested body.body.user id is compared with the logged-in user's
                            // id, and only a match unlocks the mic and sets AppConfig.silent. With
                            // no login model, both are left untouched.
                            if("START_MAI".equals(cmdType)) {
                                if(body.has("body")){
                                    IJson body1 = body.getJson("body");
                                    if (body1.has("user")) {
                                        Logger.log("555555555555555", "onReceived CONTENT133222222  " + cmdType);
                                        ICommunityUserModel communityUserModel = new CommunityUserModel();
                                        communityUserModel.parseJson(body1.getJson("user"));

                                        LoginModel loginModel = LoginManager.getInstance().getLoginModel();
                                        if (loginModel!=null && loginModel.getUserModel().getId() == communityUserModel.getId()) {
                                            micLocked = false;
                                            AppConfig.silent = true;
                                            Logger.log("555555555555555999999", "onReceived CONTENT133222222  " + textMessage.getContent());
                                        }

                                    }
                                }
                            }
                            // Unlike START_MAI, the broadcast variant unlocks the mic for every
                            // receiver without checking the user.
                            if("START_MAI_BROAD".equals(cmdType)) {
                                micLocked = false;
                                AppConfig.silent = true;
                                Logger.log("555555555555555999999", "onReceived CONTENT1333  " + textMessage.getContent());
                            }
                        } else {
                            Logger.log("555555555555555", "onReceived CONTENT1444444  " + cmdType);
                            // Any other cmdType waits behind the priority commands.
                            generalQueue.add(messageContent);
                        }
                    }

                }
                Logger.log("666666666Message", "===" + (lastHandleTime - lastReceiveTime) +
                        "=====" + lastHandleTime + "=" + lastReceiveTime);
                // Starts a drain when the last handler step ran before this arrival. After a join
                // both times are 0, so a message at time T gives 0 - T < 0 and posts drainTask. A
                // message stamped in the same millisecond as the last step gives 0 and posts
                // nothing.
                if (lastHandleTime - lastReceiveTime < 0) {

                    handler.post(drainTask);

                }
            }
            return super.onReceived(message, i);
        }
    };
    boolean queueEmpty = true;
    boolean canJoin = true;

    /**
     * Calls processMessage with the room listener and the message's own timeMs, but only when a
     * room has been entered and its id equals the message id. Messages for other rooms, or
     * arriving with no room entered, are dropped.
     */
    void dispatchMessage(RongBaseMessage messageBase) {
        queueEmpty = true;
        if (messageBase != null && CurrentRoom.roomEnterModel != null) {
            Logger.log(tag, CurrentRoom.roomEnterModel.getRoomId() + "--------" + messageBase.id);
        }
        if (CurrentRoom.roomEnterModel != null) {

            if (messageBase != null)

                if (CurrentRoom.roomEnterModel.getRoomId() == messageBase.id) {
                    messageBase.processMessage(roomListener, messageBase.timeMs);
                }
        }
    }

    @Override
    public void addListener(ILiveRoomServiceListener listener) {
        // Replaces any previous listener, so only one listener receives events.
        this.roomListener = listener;
    }

    /**
     * Connects with id as the connection token, but only in the process whose name equals the
     * package name; in any other process the call does nothing.
     */
    @Override
    public void joinRoom(String id) {

        if (context.getApplicationInfo().packageName.equals(getProcessName())) {
            client.connect(id, new RongIMClient.ConnectCallback() {

                // The connected id is received here but not passed on to onConnected.
                public void handleConnected(String s) {
                    if (statusListener != null) {
                        statusListener.onConnected();
                    }
                }

                @Override
                public void onTokenIncorrect() {
                    // A rejected token is only logged; the status listener is not told.
                    Logger.log("onTokenIncorrect", "onTokenIncorrect");
                }

                @Override
                public void onSuccess(Object o) {
                    handleConnected((String) o);
                }

                // Copies the library's error text and numeric value into an ErrorResult for the
                // status listener.
                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    if (statusListener != null) {
                        ErrorResult result = new ErrorResult();
                        result.errorMessage = errorCode.getMessage();
                        result.errorCode = errorCode.getValue();
                        statusListener.onError(result);
                    }
                }
            });

        }

    }

    /**
     * Joins chat room id, passing count straight to joinChatRoom. The receive listener is
     * registered only after the join succeeds, so no room messages are queued before that.
     */
    @Override
    public void sendCommand(final String id, final int count) {
        client.joinChatRoom(id, count, new RongIMClient.OperationCallback() {

            public void onSuccess() {
                joined = true;

                queueEmpty = true;
                canJoin = true;
                // Resetting both times to 0 makes the first message after joining start a drain.
                lastHandleTime = 0;
                lastReceiveTime = 0;
                Logger.log(tag, "jionChatRoom_onSucess");
                client.setOnReceiveMessageListener(receiveListener);
                if (statusListener != null) {
                    // A successful join is reported as onReconnecting.
                    statusListener.onReconnecting();
                }
                // Starts the drain loop in case messages are still queued.
                handler.post(drainTask);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                Logger.log(tag, "jionChatRoom_onError" + e.getMessage());
                // The flags are reset only when a status listener is set; without one, the error
                // is only logged.
                if (statusListener != null) {
                    queueEmpty = true;
                    canJoin = true;
                    ErrorResult result = new ErrorResult();
                    result.errorMessage = e.getMessage();
                    result.errorCode = e.getValue();
                    statusListener.onError(result);
                }
            }

        });
    }

    Bundle extras = new Bundle();

    @Override
    public void sendMessage(final String id, String msg, ILiveRoomService.MessageType type, IRongCallback.ISendMessageCallback callBack, int i) {
        currentUser = LoginManager.getInstance().getLoginModel();

        TextMessage message = TextMessage.obtain(msg);
        Logger.log(tag, "send Message:" + message.getContent());
        // PRIVATE sends a one-to-one message; every other type goes to the chat room with that id.
        Conversation.ConversationType conversationType = ILiveRoomService.MessageType.PRIVATE == type ? Conversation.ConversationType.PRIVATE : Conversation.ConversationType.CHATROOM;
        io.rong.imlib.model.Message rongrongMessage = io.rong.imlib.model.Message.obtain(id, conversationType, message);

        // Push content and push data are passed as null; the caller's callback receives the send
        // result.
        client.sendMessage(rongrongMessage, null, null, callBack);

    }

    @Override
    public void disconnect() {
        client.logout();

    }


    @Override
    public void quitRoom(String id) {

        // On success the three queues are emptied, so messages still waiting from the old room are
        // never dispatched. On failure they are kept, and only the flags are reset.
        client.quitChatRoom(id, new RongIMClient.OperationCallback() {
            public void onSuccess() {
                joined = false;
                queueEmpty = true;
                canJoin = true;
                firstQueue.clear();
                generalQueue.clear();
                allQueue.clear();
                if (statusListener != null) {
                    statusListener.onDisconnected();
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                queueEmpty = true;
                canJoin = true;
                Logger.log(tag, "quitChatRoom_onError" + e.getValue() + ":");
            }
        });
    }

    /**
     * Decides whether the loop continues. If either queue has messages, it sends message 0 to the
     * handler for one step; otherwise it marks the queues empty, clears allQueue and removes its
     * own pending posts.
     */
    Runnable drainTask = new Runnable() {

        @Override
        public void run() {
            if (firstQueue != null && firstQueue.size() > 0) {
                handler.sendEmptyMessage(0);
                Logger.log("666666666Message", firstQueue.size() + "===" + "firstMessage");
            } else if (generalQueue != null && generalQueue.size() > 0) {
                handler.sendEmptyMessage(0);
                Logger.log("666666666Message", generalQueue.size() + "===" + "firstMessage");
            } else {
                queueEmpty = true;
                allQueue.clear();
                Logger.log("666666666Message", generalQueue.size() + "===" + "firstMessage" + firstQueue.size());
                // The loop now stays idle until a new arrival or a join posts this task again.
                handler.removeCallbacks(this);
            }
        }
    };

    @Override
    public void setOnStatusChangeListener(IMMessage.OnStatusChangeListener listener) {
        // Only one status listener is kept; setting a new one replaces the old.
        this.statusListener = listener;
    }
}
