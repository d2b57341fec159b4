package com.pili.pldroid.player;

/** Stand-in for the PLDroid player: a decoded audio frame. */
public interface PLOnAudioFrameListener {
    void onAudioFrameAvailable(byte[] data, int size, int sampleRate, int channels, int dataWidth, long ts);
}
