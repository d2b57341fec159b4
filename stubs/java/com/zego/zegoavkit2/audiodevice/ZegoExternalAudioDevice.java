package com.zego.zegoavkit2.audiodevice;

/** Stand-in for the Zego SDK: switches audio capture to the app's own device. There is no engine here. */
public class ZegoExternalAudioDevice {
    private static boolean enabled;

    public static void enableExternalAudioDevice(boolean enable) {
        enabled = enable;
    }

    public static boolean isExternalAudioDeviceEnabled() {
        return enabled;
    }
}
