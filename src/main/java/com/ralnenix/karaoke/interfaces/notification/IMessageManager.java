/*
 * Contract of the chat message service. It manages the connection (init, start, isConnected,
 * disconnect), sends text into a session, and adds, updates, marks read and deletes chats,
 * messages and letters. Loading calls return void and deliver their results to an
 * IMessageListResultListener. Each listener kind has an add method and a matching remove method,
 * and notification types are registered by addMessageCallback and dropped by the unregister,
 * cancel or remove variants.
 */
package com.ralnenix.karaoke.interfaces.notification;

import android.content.Context;

import com.ralnenix.karaoke.impls.chatdb.ClearCallback;
import com.ralnenix.karaoke.impls.chatdb.ChatListCallback;
import com.ralnenix.karaoke.impls.chatdb.DoneCallback;
import com.ralnenix.karaoke.impls.chatdb.NotificationCallback;
import com.ralnenix.karaoke.impls.chatdb.NotificationListener;
import com.ralnenix.karaoke.impls.chatdb.TextCallback;
import com.ralnenix.karaoke.impls.chatdb.ChatMessageStateUpdater;
import com.ralnenix.karaoke.interfaces.model.IChatInfoModel;
import com.ralnenix.karaoke.interfaces.model.ILetterModel;
import com.ralnenix.karaoke.interfaces.model.im.IIMMessageModel;

import java.util.ArrayList;

public interface IMessageManager {
    /**
     * Receives one loaded list of chats. queryMessages is the only call that takes a tag, which
     * lets one listener tell apart several requests.
     */
    public interface IMessageListResultListener {
        public void onResult(ArrayList<IChatInfoModel> chatList, Object tag);
    }

    /**
     * getUnreadCount, markRead and clearUnread all key unread state by session id.
     */
    public int getUnreadCount(int sessionId);

    public int sendMessage(String text, int sessionId, int isGroup, IIMMessageModel.ChatType chatType);

    public void loadMessages(final int groupId, final int sessionId, final IMessageListResultListener listener, final IIMMessageModel.ChatType chatType);

    public void loadMessagesPage(final int page, final IMessageListResultListener listener, final IIMMessageModel.ChatType chatType);

    public void init(Context context);

    /**
     * Every add method from here on has a remove counterpart further down. Pair each add with its
     * remove so a listener does not outlive its owner.
     */
    public void addSessionListener(TextCallback callback);

    public void addGroupListener(ClearCallback callback);

    public void addFamilyListener(ChatListCallback callback);

    public void addFriendListener(DoneCallback callback);

    public void addMessageHandler(NotificationListener listener);

    public void addMessageCallback(NotificationListener.NotificationType notificationType);

    /**
     * page and count select a slice of the messages for one notification type. The slice arrives
     * at listener together with tag.
     */
    public void queryMessages(NotificationListener.NotificationType notificationType, int page, int count, IMessageListResultListener listener, Object tag);

    public void addChatInfo(IChatInfoModel chat);

    public void updateChatInfo(IChatInfoModel chat, boolean update);

    public void addMessage(IIMMessageModel message);

    public void updateMessage(IIMMessageModel message, String lastMessage);

    public void setMessageRead(IIMMessageModel message, boolean isRead);

    public void addLetter(ILetterModel letterModel);

    public boolean isConnected();

    public void disconnect();

    public void markRead(int sessionId);

    public void unregisterCallback(final NotificationListener.NotificationType notificationType);

    public void start();

    public ArrayList<ILetterModel> getLetters();

    /**
     * getCallbackIndex and getCallback convert between a notification type and its int index, in
     * opposite directions.
     */
    public int getCallbackIndex(NotificationListener.NotificationType notificationType);

    public NotificationListener.NotificationType getCallback(int index);

    public ChatMessageStateUpdater getMessageCallback();

    public boolean isRunning();

    public void deleteMessage(final int sessionId);

    /**
     * The batch form of deleteMessage. It takes a list of session ids and, unlike the single-id
     * form, a NotificationCallback.
     */
    public void deleteMessages(final ArrayList<Integer> sessionIds, final NotificationCallback callback);

    public void clearUnread(int sessionId);

    public void cancelCallback(NotificationListener.NotificationType notificationType);

    public void removeSessionListener(TextCallback callback);

    public void removeGroupListener(ClearCallback callback);

    public void removeFamilyListener(ChatListCallback callback);

    public void removeFriendListener(DoneCallback callback);

    public void removeMessageHandler(NotificationListener callback);

    public void removeMessageCallback(NotificationListener.NotificationType notificationType);

    public int getState();

    public void reset();

    public void release();
}
