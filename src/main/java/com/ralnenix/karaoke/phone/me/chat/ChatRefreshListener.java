package com.ralnenix.karaoke.phone.me.chat;

/**
 * Told by ChatManager when the stored conversations changed and a list showing them should load
 * them again.
 */
public interface ChatRefreshListener {

    void onRefresh();
}
