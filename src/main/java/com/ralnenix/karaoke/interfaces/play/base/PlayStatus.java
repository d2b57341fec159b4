/*
 * The states a play engine reports through getPlayStatus.
 */
package com.ralnenix.karaoke.interfaces.play.base;

public enum PlayStatus {
	none,
    effectInit,
	play,
	pause,
	prepare,
	stop,
	error,
	interrupt;
}
