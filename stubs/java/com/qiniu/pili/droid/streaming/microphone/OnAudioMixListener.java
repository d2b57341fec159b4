package com.qiniu.pili.droid.streaming.microphone;

import java.nio.ByteBuffer;

/** Stand-in for Qiniu streaming: the accompaniment mixer's state, progress and mixed audio. */
public interface OnAudioMixListener {

    enum MixStatus {
        Playing, Paused, Finish
    }

    void onStatusChanged(MixStatus mixStatus);

    void onProgress(long current, long total);

    void onMixAudioAvailable(ByteBuffer mixedByteBuffer, int mixedLength, long timestamp, boolean finished);

    void onSourceAudioAvailable(ByteBuffer mixByteBuffer, int mixLength, long timestamp, boolean finished);
}
