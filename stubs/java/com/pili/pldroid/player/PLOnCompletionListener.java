package com.pili.pldroid.player;

/** Stand-in for the PLDroid player: the media played to its end. */
public interface PLOnCompletionListener {
    void onCompletion();
}
