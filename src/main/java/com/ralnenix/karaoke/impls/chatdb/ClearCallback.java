/*
 * Single-method callback with no arguments that signals a clear.
 */
package com.ralnenix.karaoke.impls.chatdb;

public interface ClearCallback {
	public void onClear();

}
