package com.zego.zegoavkit2.audiodevice;

import com.zego.zegoavkit2.entities.ZegoAudioFrame;

/** Stand-in for the Zego SDK: switches audio capture to the app's own device. There is no engine here:
 * captured frames go nowhere and no remote audio arrives to be played. */
public class ZegoExternalAudioDevice {
    private static boolean enabled;

    public static void enableExternalAudioDevice(boolean enable) {
        enabled = enable;
    }

    public static boolean isExternalAudioDeviceEnabled() {
        return enabled;
    }

    private static boolean capturing;
    private static boolean rendering;

    public static void startCapture() {
        capturing = true;
    }

    public static void stopCapture() {
        capturing = false;
    }

    public static void startRender() {
        rendering = true;
    }

    public static void stopRender() {
        rendering = false;
    }

    public static void onRecordAudioFrame(ZegoAudioFrame frame) {
    }

    /** Fills the frame with remote audio to play; there is none, so it answers false. */
    public static boolean onPlaybackAudioFrame(ZegoAudioFrame frame) {
        return false;
    }
}
