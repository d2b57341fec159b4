/*
 * Callbacks a mode panel fires for its selfie, chorus, close and background taps.
 */
package com.ralnenix.karaoke.dialog.widget;

public interface ModeListener {
	void onSelfieClick();
	
	void onChorusClick();
	
	void onCloseClick();
	
	void onBackgroundClick();
}
