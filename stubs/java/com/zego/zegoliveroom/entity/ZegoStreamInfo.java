package com.zego.zegoliveroom.entity;

/** Stand-in for the Zego live room SDK: a stream in a room. */
public class ZegoStreamInfo {
    public String userID;
    public String userName;
    public String streamID;
}
