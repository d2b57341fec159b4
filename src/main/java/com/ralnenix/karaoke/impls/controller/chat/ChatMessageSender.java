package com.ralnenix.karaoke.impls.controller.chat;

import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.impls.chatdb.ChatListCallback;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.impls.model.LetterModel;
import com.ralnenix.karaoke.impls.model.im.ChatMessage;
import com.ralnenix.karaoke.impls.model.im.ChatMessageModel;
import com.ralnenix.karaoke.interfaces.controller.chat.IChatActivityController;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IChatInfoModel;
import com.ralnenix.karaoke.interfaces.model.ILetterModel;
import com.ralnenix.karaoke.interfaces.model.im.IBaseHeader;
import com.ralnenix.karaoke.interfaces.model.im.IIMMessageModel;
import com.ralnenix.karaoke.util.MainThreadDispatcher;

import org.json.JSONArray;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

/**
 * Builds a chat message for the listener's chat, stores it as being sent and hands it to the
 * message manager. The answer to the last message sent reaches the listener, on the main thread, as
 * onShareSuccess or onShareFailed. setListener comes before createMessage; release stops listening.
 */
public class ChatMessageSender {

    IChatActivityController.IChatActivityListener listener;

    /** The client id of the message whose answer is awaited. */
    String pendingCid;

    private final ChatListCallback answerCallback = new ChatListCallback() {
        @Override
        public void onMessageUpdated(ChatMessage message) {
            IChatActivityController.IChatActivityListener listener = ChatMessageSender.this.listener;
            if (listener == null || pendingCid == null || !pendingCid.equals(message.getCid())) {
                return;
            }
            pendingCid = null;
            // the answer comes on the IM socket's thread; the listener's toast needs the main thread
            MainThreadDispatcher.postTask(message.getResult() == 1 ? listener::onShareSuccess : listener::onShareFailed);
        }

        @Override
        public void onChatListLoaded(ArrayList<IChatInfoModel> chatLst) {
        }
    };

    public void setListener(IChatActivityController.IChatActivityListener listener) {
        this.listener = listener;
        listener.getMessageManager().addFamilyListener(answerCallback);
    }

    /** Forgets the message awaited, so an answer to an earlier one is not taken for the next. */
    public void reset() {
        pendingCid = null;
    }

    /**
     * The message of the given type with its content, stored and sent; specifiedUsers, if any,
     * are the users it names (id, nickname).
     */
    public IIMMessageModel createMessage(int type, String content, JSONArray specifiedUsers, UUID cid) {
        return createMessage(type, content, specifiedUsers, cid, true, true);
    }

    /**
     * The message of the given type with its content; store keeps it in the chat's messages and
     * the chat's row, send hands it to the server.
     */
    public IIMMessageModel createMessage(int type, String content, JSONArray specifiedUsers, UUID cid, boolean store, boolean send) {
        // a shared work (6) goes as its card (34), as ChatHelper reads a word of content type 6
        type = type == 6 ? 34 : type;
        IJson json = json(listener, type, content, cid);
        if (specifiedUsers != null) {
            json.put("specified_users", specifiedUsers);
        }
        IIMMessageModel message = new ChatMessageModel();
        message.setJson(json);
        message.setChatType(listener.getChatType());
        message.setCmdType(IBaseHeader.CmdType.SEND_LEAVE_WORD);
        if (!send) {
            return message;
        }
        pendingCid = cid.toString();
        if (store) {
            store(listener, message, content);
        }
        listener.getMessageManager().updateMessage(message, cid.toString());
        return message;
    }

    /** A message of the given type with its content, from the user to the chat's chat. */
    static IJson json(IChatActivityController.IChatActivityListener chat, int type, String content, UUID cid) {
        IIMMessageModel.ChatType chatType = chat.getChatType();
        IJson json = new RequestParams();
        json.put("userid", KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId());
        json.put("cid", cid);
        json.put("chatid", chat.getChatId());
        json.put("chattype", chatType.getValue());
        json.put("type", type);
        json.put("rawType", type);
        json.put("content", content);
        json.put("nickname", chat.getDisplayName());
        json.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        if (chatType == IIMMessageModel.ChatType.GROUP) {
            // the group a discussion group's message is stored by, in the group's own table
            IJson group = new RequestParams();
            group.put("id", chat.getChatId());
            json.put("group", group);
        }
        return json;
    }

    /**
     * Keeps a message the user sent in the chat's messages, and the chat's row on 消息 (named and
     * pictured as the chat) with line as its last words.
     */
    static void store(IChatActivityController.IChatActivityListener chat, IIMMessageModel message, String line) {
        ILetterModel letter = new LetterModel();
        letter.parseJson(message.getJson());
        letter.setContent(line);
        if (letter.getChatType() == 2) {
            letter.setIsFamily(true);
        }
        letter.setName(chat.getName());
        letter.setImg(chat.getImage());
        letter.setBadgeUrl(chat.getBadgeUrl());
        letter.setHeadPendantUrl(chat.getHeadPendantUrl());
        chat.getMessageManager().addLetter(letter);
        chat.getMessageManager().setMessageRead(message, true);
    }

    public void release() {
        if (listener != null) {
            listener.getMessageManager().removeFamilyListener(answerCallback);
            listener = null;
        }
    }
}
