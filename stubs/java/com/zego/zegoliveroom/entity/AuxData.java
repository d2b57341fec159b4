package com.zego.zegoliveroom.entity;

/** Stand-in for the Zego SDK: PCM the app hands in to be mixed into the published stream. */
public class AuxData {
    public byte[] dataBuf;
    public int sampleRate;
    public int channelCount;
}
