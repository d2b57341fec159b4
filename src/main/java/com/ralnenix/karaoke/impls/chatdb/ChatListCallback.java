/*
 * Callback for chat list consumers: one method delivers a single updated message, the other the
 * whole loaded list of chat infos.
 */
package com.ralnenix.karaoke.impls.chatdb;

import com.ralnenix.karaoke.impls.model.im.ChatMessage;
import com.ralnenix.karaoke.interfaces.model.IChatInfoModel;

import java.util.ArrayList;

public interface ChatListCallback {
    public void onMessageUpdated(ChatMessage message);
    public void onChatListLoaded(final ArrayList<IChatInfoModel> chatLst);
}
