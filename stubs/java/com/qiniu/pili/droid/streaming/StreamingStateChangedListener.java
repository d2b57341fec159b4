package com.qiniu.pili.droid.streaming;

/** Stand-in for Qiniu streaming: the streaming manager's state as it changes. */
public interface StreamingStateChangedListener {
    void onStateChanged(StreamingState streamingState, Object extra);
}
