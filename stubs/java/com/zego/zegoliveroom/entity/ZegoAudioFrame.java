package com.zego.zegoliveroom.entity;

import java.nio.ByteBuffer;

/** Stand-in for the Zego SDK: one frame of PCM audio and its format. */
public class ZegoAudioFrame {
    public int frameType;
    public int samples;
    public int bytesPerSample;
    public int channels;
    public int sampleRate;
    public double timeStamp;
    public int configLen;
    public int bufLen;
    public ByteBuffer buffer;
}
