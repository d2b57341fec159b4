/*
 * Single-method callback that passes one string result back.
 */
package com.ralnenix.karaoke.phone.me;

public interface ResultCallback {
	public void onResult(String value);
}
