/*
 * Listener notified when a chat message is added or removed.
 */
package com.ralnenix.karaoke.impls.chatdb;

import com.ralnenix.karaoke.impls.model.im.ChatMessage;

public interface ChatMessageCallback {

	public void onMessageAdded(ChatMessage message);

	public void onMessageRemoved(ChatMessage message);

}
