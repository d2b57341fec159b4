package com.pili.pldroid.player;

/** Stand-in for the PLDroid player: the video's size became known or changed. */
public interface PLOnVideoSizeChangedListener {
    void onVideoSizeChanged(int width, int height);
}
