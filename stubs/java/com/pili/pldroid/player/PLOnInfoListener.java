package com.pili.pldroid.player;

/** Stand-in for the PLDroid player: a note from the player (buffering, first frame and so on). */
public interface PLOnInfoListener {
    void onInfo(int what, int extra);
}
