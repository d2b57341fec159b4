/*
 * Callback that reports an outcome through separate success and failure methods.
 */
package com.ralnenix.karaoke.impls.chatdb;

public interface NotificationCallback {
	public void onSuccess();
	public void onFailure();
}
