package com.zego.zegoliveroom.constants;

/** Stand-in for the Zego live room SDK: a video quality preset, by its level. */
public class ZegoAvConfig {
    private final int level;

    /**
     * Only the level is stored, so capture size, encode size and bitrate stay 0 until set, whereas
     * the SDK's constructor presets them from the level.
     */
    public ZegoAvConfig(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    private int captureWidth;
    private int captureHeight;
    private int encodeWidth;
    private int encodeHeight;
    private int bitrate;

    public void setVideoCaptureResolution(int width, int height) {
        captureWidth = width;
        captureHeight = height;
    }

    public void setVideoEncodeResolution(int width, int height) {
        encodeWidth = width;
        encodeHeight = height;
    }

    public void setVideoBitrate(int bitrate) {
        this.bitrate = bitrate;
    }
}
