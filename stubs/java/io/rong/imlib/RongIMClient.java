package io.rong.imlib;

import android.content.Context;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the RongCloud IM client. There is no IM server: connecting and joining a chat room
 * succeed, and a message sent to a chat room this client has joined is reported sent; as from a
 * real server, the sender does not receive its own message back.
 */
public class RongIMClient {
    private static final RongIMClient instance = new RongIMClient();
    private static ConnectionStatusListener statusListener;

    private final Set<String> joinedRooms = new HashSet<String>();
    private OnReceiveMessageListener receiveListener;

    public enum ErrorCode {
        NOT_IN_CHATROOM(-1, "not in chat room");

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
        joinedRooms.add(roomId);
        callback.onSuccess();
    }

    public void quitChatRoom(String roomId, OperationCallback callback) {
        joinedRooms.remove(roomId);
        callback.onSuccess();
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
        if (callback != null) {
            callback.onSuccess(message);
        }
    }
}
