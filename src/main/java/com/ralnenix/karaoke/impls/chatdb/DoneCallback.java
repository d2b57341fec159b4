/*
 * Single-method callback with no arguments that signals completion.
 */
package com.ralnenix.karaoke.impls.chatdb;

public interface DoneCallback {
	public void onDone();

}
