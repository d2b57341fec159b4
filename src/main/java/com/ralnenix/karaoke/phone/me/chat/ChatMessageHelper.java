package com.ralnenix.karaoke.phone.me.chat;

import android.content.Context;

import com.ralnenix.karaoke.impls.chatdb.ChatDatabase;
import com.ralnenix.karaoke.impls.model.MessageModel;
import com.ralnenix.karaoke.interfaces.model.ILetterModel;

import java.util.ArrayList;

/**
 * The message screen's view of the stored conversations: one entry per chat, newest first, with
 * its unread count.
 */
public class ChatMessageHelper {

    public static ArrayList<MessageModel> getChatMessages(Context context) {
        ArrayList<MessageModel> messages = new ArrayList<MessageModel>();
        for (ILetterModel letter : ChatDatabase.loadLetters()) {
            MessageModel message = new MessageModel();
            message.setIsSystemMsg(0);
            message.setChatId(letter.getChatId());
            message.setMsgType(letter.getChatType());
            message.setRawType(letter.getRawType());
            message.setTitle(letter.getName());
            message.setMsgIcon(letter.getImg());
            message.setSubTitle(letter.getContent());
            message.setLastTime(letter.getTime());
            message.setUnread(letter.getUnread());
            message.setDisturbStatus(letter.getDisturbStatus());
            message.setGroupState(letter.getGroupStatus());
            message.setSenduser(letter.getSenduser());
            message.setSenderStr(letter.getSendStr());
            message.setGroupMember(letter.getGroupMember());
            message.setSpecified_users(letter.getSpecified_users());
            messages.add(message);
        }
        return messages;
    }

    /** Unread messages over all chats. */
    public static int getUnreadCount(Context context) {
        int count = 0;
        for (ILetterModel letter : ChatDatabase.loadLetters()) {
            count += letter.getUnread();
        }
        return count;
    }

    public static void markChatRead(MessageModel message) {
        ChatDatabase.markChatRead(message.getChatId());
    }

    /** Removes the chat from the list together with its messages. */
    public static void deleteChat(MessageModel message) {
        ChatDatabase.deleteChatMessagesAndLetter(message.getChatId());
    }
}
