package com.ralnenix.karaoke.phone.me.chat;

/**
 * A screen that shows chats and reloads its list when the stored chats change; see ChatManager.
 */
public interface ChatUnreadListener {
    void refreshList();
}
