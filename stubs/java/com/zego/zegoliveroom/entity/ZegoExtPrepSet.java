package com.zego.zegoliveroom.entity;

/** Stand-in for the Zego live room SDK: the format of audio handed to the app before publishing. */
public class ZegoExtPrepSet {
    public boolean encode;
    public int sampleRate;
    public int channel;
    public int samples;
}
