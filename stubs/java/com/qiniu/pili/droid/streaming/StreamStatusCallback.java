package com.qiniu.pili.droid.streaming;

/** Stand-in for Qiniu streaming: the pushed stream's figures. */
public interface StreamStatusCallback {
    void notifyStreamStatusChanged(StreamingProfile.StreamStatus streamStatus);
}
