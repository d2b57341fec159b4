package com.zego.zegoavkit2.entities;

/** Stand-in for the Zego SDK: the external audio device's frame, the same PCM frame as the room's. */
public class ZegoAudioFrame extends com.zego.zegoliveroom.entity.ZegoAudioFrame {
}
