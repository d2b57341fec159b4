package com.ralnenix.jni.vendor;

/**
 * Plain stand-in of the karaoke_* calls that only the ZTE firmware's android.media.AudioSystem
 * has (not in the Android SDK): they drive one KaraokeDevice at 44100 Hz. Effects, volumes, pitch,
 * mixer paths and sync are settings of the hardware and are taken without effect.
 */
public final class AudioSystem {
    private static final KaraokeDevice device = new KaraokeDevice(44100);

    private AudioSystem() {
    }

    public static void karaoke_initPlay() {
    }

    public static void karaoke_startPlay(int index) {
        device.startPlay();
    }

    public static void karaoke_stopPlay() {
        device.stopPlay();
    }

    public static void karaoke_setPause(boolean paused) {
        device.setPause(paused);
    }

    public static int karaoke_putAccompany(byte[] buf, int size) {
        return device.putAccompany(buf, size);
    }

    public static int karaoke_getMicBuffer(byte[] buf, int size) {
        return device.read(0, buf, size);
    }

    public static int karaoke_getMusicBuffer(byte[] buf, int size) {
        return device.read(1, buf, size);
    }

    public static int karaoke_getMixBuffer(byte[] buf, int size) {
        return device.read(2, buf, size);
    }

    public static int karaoke_getPlaySamplerNumber() {
        return device.getPlaySamplerNumber();
    }

    public static void karaoke_setVolume(int index, int value) {
    }

    public static void karaoke_setEffect(int index) {
    }

    public static void karaoke_setIsAccompany(boolean accompany) {
    }

    public static void karaoke_setMixerPatch(int inputPath, int outputPath) {
    }

    public static void karaoke_setPitchFromAndroid(int value) {
    }

    public static void karaoke_setRecording(boolean recording) {
    }

    public static void karaoke_syncAV() {
    }
}
