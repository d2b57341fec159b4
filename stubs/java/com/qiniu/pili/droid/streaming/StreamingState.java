package com.qiniu.pili.droid.streaming;

/** Stand-in for Qiniu streaming: the states a streaming manager goes through. */
public enum StreamingState {
    PREPARING, READY, CONNECTING, STREAMING, SHUTDOWN, IOERROR, OPEN_CAMERA_FAIL, DISCONNECTED
}
