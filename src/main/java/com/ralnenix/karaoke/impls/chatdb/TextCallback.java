package com.ralnenix.karaoke.impls.chatdb;

/**
 * Delivers a single message string to the implementer.
 */
public interface TextCallback {
	public void onText(String message);

}
