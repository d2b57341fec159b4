package io.rong.imlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the RongCloud IM client. There is no IM connection: connecting and joining a chat room
 * succeed; quitting one succeeds, answered on the main thread. A message sent to a chat room this client has joined is put, with its content, to the navigation server that
 * the token names after its '@' (as RongCloud's tokens do): the stand-in server's
 * /rong/chatroom/send.action, under the token's session, keeps it for the room's other members or refuses it (the sender gagged in
 * the room: 23408, GAGGED_IN_CHATROOM; not in the room: NOT_IN_CHATROOM), and the answer goes to the
 * send callback on the main thread; as from a real server, the sender does not receive its own message
 * back. The messages the backend and the other members put in a joined chat room come from the same server's
 * /rong/chatroom/messages.action, asked every 200 ms while the room is joined, each handed to the
 * receive listener. A private message (to a user) goes to
 * that server's /rong/private/send.action under the token's session; the private lines the server keeps
 * for this client's user in a joined room (/rong/private/messages.action, asked with the chat room's)
 * are handed to the receive listener the same way.
 */
public class RongIMClient {
    private static final RongIMClient instance = new RongIMClient();
    private static ConnectionStatusListener statusListener;

    private final Set<String> joinedRooms = Collections.synchronizedSet(new HashSet<String>());
    private volatile OnReceiveMessageListener receiveListener;
    private volatile String navigation;
    private volatile String session;

    public enum ErrorCode {
        NOT_IN_CHATROOM(-1, "not in chat room"),
        GAGGED_IN_CHATROOM(23408, "gagged in chat room");

        private final int value;
        private final String message;

        ErrorCode(int value, String message) {
            this.value = value;
            this.message = message;
        }

        public int getValue() {
            return value;
        }

        public String getMessage() {
            return message;
        }
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            CONNECTED, DISCONNECTED
        }

        void onChanged(ConnectionStatus connectionStatus);
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    public abstract static class ConnectCallback {
        public abstract void onTokenIncorrect();

        public abstract void onSuccess(Object userId);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public static RongIMClient getInstance() {
        return instance;
    }

    public static void init(Context context, String appKey) {
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        statusListener = listener;
    }

    public void connect(String token, ConnectCallback callback) {
        int at = token == null ? -1 : token.indexOf('@');
        navigation = at < 0 ? null : token.substring(at + 1).split(";")[0];
        session = at < 0 ? token : token.substring(0, at);
        if (statusListener != null) {
            statusListener.onChanged(ConnectionStatusListener.ConnectionStatus.CONNECTED);
        }
        callback.onSuccess(token);
    }

    public void disconnect() {
        if (statusListener != null) {
            statusListener.onChanged(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
        }
    }

    public void logout() {
        joinedRooms.clear();
        disconnect();
    }

    public void joinChatRoom(String roomId, int messageCount, OperationCallback callback) {
        boolean joining = joinedRooms.add(roomId);
        callback.onSuccess();
        if (joining && navigation != null) {
            Thread receiver = new Thread(() -> receive(roomId, navigation), "rong-chatroom-" + roomId);
            receiver.setDaemon(true);
            receiver.start();
        }
    }

    /** Hands the chat room's new messages to the receive listener while the room is joined; the
     *  messages from before the join are not handed on. Ends when the server can't be reached. */
    private void receive(String roomId, String server) {
        int after = -1;
        int privateAfter = -1;
        while (joinedRooms.contains(roomId)) {
            try {
                JSONObject reply = get("http://" + server + "/rong/chatroom/messages.action?chatRoomId="
                        + URLEncoder.encode(roomId, "UTF-8") + "&token=" + session + "&after=" + after);
                JSONArray list = reply.optJSONArray("list");
                for (int i = 0; list != null && i < list.length(); i++) {
                    OnReceiveMessageListener listener = receiveListener;
                    if (listener != null && joinedRooms.contains(roomId)) {
                        listener.onReceived(Message.obtain(roomId, Conversation.ConversationType.CHATROOM,
                                TextMessage.obtain(list.getString(i))), list.length() - 1 - i);
                    }
                }
                after = reply.optInt("next", after);
                // the private lines the server keeps for this client's user in the room
                JSONObject lines = get("http://" + server + "/rong/private/messages.action?chatRoomId="
                        + URLEncoder.encode(roomId, "UTF-8") + "&token=" + session + "&after=" + privateAfter);
                JSONArray privates = lines.optJSONArray("list");
                for (int i = 0; privates != null && i < privates.length(); i++) {
                    OnReceiveMessageListener listener = receiveListener;
                    if (listener != null && joinedRooms.contains(roomId)) {
                        listener.onReceived(Message.obtain(privates.getJSONObject(i).getString("from"), Conversation.ConversationType.PRIVATE,
                                TextMessage.obtain(privates.getJSONObject(i).getString("content"))), privates.length() - 1 - i);
                    }
                }
                privateAfter = lines.optInt("next", privateAfter);
                Thread.sleep(200);
            } catch (IOException | JSONException e) {
                return;
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private static JSONObject get(String address) throws IOException, JSONException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
        }
        return new JSONObject(body.toString("UTF-8"));
    }

    public void quitChatRoom(String roomId, OperationCallback callback) {
        joinedRooms.remove(roomId);
        new Handler(Looper.getMainLooper()).post(callback::onSuccess);
    }

    public void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    public void sendMessage(Message message, String pushContent, String pushData,
                            IRongCallback.ISendMessageCallback callback) {
        boolean toRoom = message.getConversationType() == Conversation.ConversationType.CHATROOM;
        if (callback != null) {
            callback.onAttached(message);
        }
        if (toRoom && !joinedRooms.contains(message.getTargetId())) {
            if (callback != null) {
                callback.onError(message, ErrorCode.NOT_IN_CHATROOM);
            }
            return;
        }
        if (toRoom && navigation != null) {
            String server = navigation;
            Handler main = new Handler(Looper.getMainLooper());
            Thread sender = new Thread(() -> {
                ErrorCode refused;
                try {
                    JSONObject reply = get("http://" + server + "/rong/chatroom/send.action?chatRoomId="
                            + URLEncoder.encode(message.getTargetId(), "UTF-8") + "&token=" + session
                            + "&content=" + URLEncoder.encode(((TextMessage) message.getContent()).getContent(), "UTF-8"));
                    refused = reply.optInt("result") == 1 ? null : reply.optInt("errCode") == ErrorCode.GAGGED_IN_CHATROOM.getValue()
                            ? ErrorCode.GAGGED_IN_CHATROOM : ErrorCode.NOT_IN_CHATROOM;
                } catch (IOException | JSONException e) {
                    // the server is gone: the chat room is out of reach
                    refused = ErrorCode.NOT_IN_CHATROOM;
                }
                ErrorCode answer = refused;
                main.post(() -> {
                    if (callback != null && answer == null) {
                        callback.onSuccess(message);
                    } else if (callback != null) {
                        callback.onError(message, answer);
                    }
                });
            }, "rong-chatroom-send");
            sender.setDaemon(true);
            sender.start();
            return;
        }
        if (!toRoom && navigation != null) {
            String server = navigation;
            String form = "token=" + session + "&targetId=" + message.getTargetId() + "&content=";
            Thread sender = new Thread(() -> {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL("http://" + server + "/rong/private/send.action").openConnection();
                    connection.setDoOutput(true);
                    try (java.io.OutputStream out = connection.getOutputStream()) {
                        out.write((form + URLEncoder.encode(((TextMessage) message.getContent()).getContent(), "UTF-8")).getBytes("UTF-8"));
                    }
                    connection.getInputStream().close();
                } catch (IOException e) {
                    // the server is gone: the message is lost, as on a dropped connection
                }
            }, "rong-private");
            sender.setDaemon(true);
            sender.start();
        }
        if (callback != null) {
            callback.onSuccess(message);
        }
    }
}
