package com.qiniu.pili.droid.streaming;

/** Stand-in for Qiniu streaming: which encoders a streaming manager uses. */
public enum AVCodecType {
    SW_VIDEO_WITH_SW_AUDIO_CODEC, SW_AUDIO_CODEC
}
