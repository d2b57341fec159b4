package com.qiniu.pili.droid.streaming;

/** Stand-in for Qiniu streaming: microphone settings; the app keeps the defaults. */
public class MicrophoneStreamingSetting {
}
