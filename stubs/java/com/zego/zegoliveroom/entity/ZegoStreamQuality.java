package com.zego.zegoliveroom.entity;

/** Stand-in for the Zego SDK: the quality grade of a stream (0 best to 3 bad). */
public class ZegoStreamQuality {
    public int quality;
}
