package com.pili.pldroid.player;

/** Stand-in for the PLDroid player: playing failed; true if the app handled it. */
public interface PLOnErrorListener {
    boolean onError(int errorCode);
}
