package com.qiniu.pili.droid.streaming;

import java.nio.ByteBuffer;

/** Stand-in for Qiniu streaming: hands the app the captured audio before it is encoded. */
public interface AudioSourceCallback {
    void onAudioSourceAvailable(ByteBuffer srcBuffer, int size, long tsInNanoTime, boolean isEof);
}
