package com.ralnenix.karaoke.phone.me.chat;

import android.content.Context;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.impls.chatdb.ChatDatabase;
import com.ralnenix.karaoke.impls.chatdb.NotificationListener.NotificationType;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.impls.model.MessageModel;
import com.ralnenix.karaoke.impls.ui.widget.ChatListItem;
import com.ralnenix.karaoke.interfaces.model.IChatInfoModel;
import com.ralnenix.karaoke.interfaces.model.ILetterModel;
import com.ralnenix.karaoke.phone.notification.MessageManager;

import java.util.ArrayList;

/**
 * The message screen's view of the stored conversations: the system notices' row when there are
 * notices, then one entry per chat, newest first, with its unread count.
 */
public class ChatMessageHelper {

    /** What a chat's row says for a picture, a voice clip, an expression and a shared work (types 31 to 34). */
    private static final int[] KIND_TEXTS = {R.string.letter_picture, R.string.letter_voice, R.string.letter_expression, R.string.letter_share};

    public static ArrayList<MessageModel> getChatMessages(Context context) {
        ArrayList<MessageModel> messages = new ArrayList<MessageModel>();
        // the system notices' row, which opens their list, with the latest one
        ArrayList<IChatInfoModel> notices = ChatDatabase.loadCategoryMessages(NotificationType.systems_new, 0, 1);
        if (!notices.isEmpty()) {
            MessageModel message = new MessageModel();
            message.setIsSystemMsg(1);
            message.setMsgType(NotificationType.systems_new.getType());
            message.setTitle(context.getString(R.string.system_item_xt));
            message.setSubTitle(ChatListItem.noticeText(notices.get(0).getContent()));
            message.setLastTime(notices.get(0).getTime());
            message.setUnread(MessageManager.getInstance().getUnreadCount(NotificationType.systems_new));
            messages.add(message);
        }
        for (ILetterModel letter : ChatDatabase.loadLetters()) {
            MessageModel message = new MessageModel();
            message.setIsSystemMsg(0);
            message.setChatId(letter.getChatId());
            message.setMsgType(letter.getChatType());
            message.setRawType(letter.getRawType());
            message.setTitle(letter.getName());
            message.setMsgIcon(letter.getImg());
            message.setSubTitle(subTitle(context, letter));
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

    /**
     * A row's text: the kind of a picture, voice clip, expression or shared work; a received gift's
     * word (type 38, its gift as data) as ChatNotifier names a gift to the user; a red packet (type
     * 100, the packet as data) as ChatNotifier names it (type 1: the sender's packet, type 2: its
     * msg); the user's own gift in a discussion group (type 62, its gift as data) as her gift's tip
     * in a private chat, another member's (with its receiver) as ChatNotifier names it; else the
     * content (the user's own gift or packet: its tip).
     */
    private static String subTitle(Context context, ILetterModel letter) {
        int kind = letter.getRawType() - 31;
        if (kind >= 0 && kind < KIND_TEXTS.length) {
            return context.getString(KIND_TEXTS[kind]);
        }
        if (letter.getRawType() != 38 && letter.getRawType() != 62 && letter.getRawType() != 100) {
            return letter.getContent();
        }
        RequestParams json = new RequestParams(letter.getContent());
        String name = letter.getSenduser() != null ? letter.getSenduser().getName() : "";
        if (letter.getRawType() == 62 && json.has("receiverId") && letter.getSenduser() != null) {
            return name + (json.getInt("receiverId") == KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId()
                    ? context.getString(R.string.group_receive_gift_you)
                    : String.format(context.getString(R.string.group_receive_gift_sb), json.getString("receiverName")));
        }
        if (letter.getRawType() == 62) {
            return json.has("gift") && letter.getSenduser() == null ? String.format(context.getString(R.string.gift_local_tip),
                    json.getJson("gift").getString("name"), "" + json.getInt("num")) : letter.getContent();
        }
        if (letter.getRawType() == 38) {
            return json.has("gift") ? name + context.getString(R.string.group_receive_gift_you) : letter.getContent();
        }
        if (!json.has("bhbid")) {
            return letter.getContent();
        }
        int type = json.has("type") ? json.getInt("type") : 0;
        if (type == 1) {
            return letter.getChatType() == 3 ? name + context.getString(R.string.group_receive_redpacket)
                    : String.format(context.getString(R.string.red_packet_rec_first_tip), name);
        }
        return type == 2 && json.has("msg") ? json.getString("msg") : "";
    }

    /** Unread system notices and messages over all chats. */
    public static int getUnreadCount(Context context) {
        int count = MessageManager.getInstance().getUnreadCount(NotificationType.systems_new);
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
