package com.zego.zegoliveroom.constants;

/** Stand-in for the Zego live room SDK: a video quality preset, by its level. */
public class ZegoAvConfig {
    private final int level;

    public ZegoAvConfig(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }
}
