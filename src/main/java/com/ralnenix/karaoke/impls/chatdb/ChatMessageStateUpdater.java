package com.ralnenix.karaoke.impls.chatdb;

import com.ralnenix.karaoke.impls.model.im.ChatMessage;
import com.ralnenix.karaoke.interfaces.model.im.IIMMessageModel;

import java.util.List;

/**
 * The link between the answers to sent chat messages and what is stored and shown: a message the
 * server took is marked sent (state 1), one that failed is marked failed (state 0), and the chat
 * screens are told either way.
 */
public class ChatMessageStateUpdater implements ChatMessageCallback {
    public static final int STATE_FAILED = 0;
    public static final int STATE_SENT = 1;

    private final List<ChatListCallback> listeners;

    public ChatMessageStateUpdater(List<ChatListCallback> listeners) {
        this.listeners = listeners;
    }

    @Override
    public void onMessageAdded(ChatMessage message) {
        update(message, STATE_SENT);
    }

    @Override
    public void onMessageRemoved(ChatMessage message) {
        update(message, STATE_FAILED);
    }

    private void update(ChatMessage message, int state) {
        // a share's caller names the message by its cid in the content, and tells it went by onMessageAdded
        if (message.getCid() == null) {
            message.setCid(message.getContent());
        }
        if (state == STATE_SENT) {
            message.setResult(1);
        }
        if (message.getCid() != null) {
            IIMMessageModel.ChatType chatType = IIMMessageModel.ChatType.forValue(message.chatType);
            int groupId = chatType == IIMMessageModel.ChatType.GROUP ? message.getChatId() : 0;
            int chatId = ChatDatabase.updateStateAndGetChatId(message.getCid(), state, groupId, chatType);
            if (message.getChatId() == 0) {
                message.setChatId(chatId);
            }
        }
        for (ChatListCallback listener : listeners.toArray(new ChatListCallback[0])) {
            listener.onMessageUpdated(message);
        }
    }
}
