package com.pili.pldroid.player;

/** Stand-in for the PLDroid player: a decoded video frame. */
public interface PLOnVideoFrameListener {
    void onVideoFrameAvailable(byte[] data, int size, int width, int height, int format, long ts);
}
