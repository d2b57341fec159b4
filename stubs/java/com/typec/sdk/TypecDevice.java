package com.typec.sdk;

import android.content.Context;

/**
 * Stand-in for the USB Type-C karaoke microphone's SDK, a device that can't be attached here:
 * getInstance hands out the SDK's handle, and with nothing plugged in its device type is 0 (none).
 * Only a test's own {@link #plugIn} call attaches one: then it takes every setting (0) and answers
 * its serial, until {@link #pullOut}; otherwise every setting answers NO_DEVICE and every reading
 * null.
 */
public class TypecDevice {

    public static final int NO_DEVICE = -1;

    private static volatile String pluggedSerial;
    private String deviceName;

    /** For tests only: a device with this serial is plugged in. */
    public static void plugIn(String serial) {
        pluggedSerial = serial;
    }

    /** For tests only: the device is pulled out. */
    public static void pullOut() {
        pluggedSerial = null;
    }

    public static TypecDevice getInstance(Context context, boolean debug) {
        return new TypecDevice();
    }

    private static int answer() {
        return pluggedSerial == null ? NO_DEVICE : 0;
    }

    public int setVolume(double value) {
        return answer();
    }

    public int setEqGain(double value) {
        return answer();
    }

    public int setRecordLevel(double value) {
        return answer();
    }

    public int setReverb(double value) {
        return answer();
    }

    public int setPitch(double value) {
        return answer();
    }

    public int setTempo(double value) {
        return answer();
    }

    public int setBalance(double value) {
        return answer();
    }

    public int setDelay(double value) {
        return answer();
    }

    public int setMix(double value) {
        return answer();
    }

    public int setVolumeFloat(float value) {
        return answer();
    }

    public int setEqGainFloat(float value) {
        return answer();
    }

    public int setRecordLevelFloat(float value) {
        return answer();
    }

    public int setEqMode(int value) {
        return answer();
    }

    public int setEarBack(int value) {
        return answer();
    }

    public int setRecordType(int value) {
        return answer();
    }

    public int setReverbMode(int value) {
        return answer();
    }

    public int setPitchMode(int value) {
        return answer();
    }

    public int setTempoMode(int value) {
        return answer();
    }

    public int setVolumeRange(int min, int max) {
        return answer();
    }

    public int setEffect(String values) {
        return answer();
    }

    public int setRecordEnabled(Boolean enabled) {
        return answer();
    }

    public int setDeviceName(String name) {
        deviceName = name;
        return answer();
    }

    public String getDeviceName() {
        return pluggedSerial == null ? null : deviceName;
    }

    public String getVersion() {
        return null;
    }

    public String getSerial() {
        return pluggedSerial;
    }

    public String getState() {
        return null;
    }

    /** 0: no device (1 and 2 are the two kinds of microphone). */
    public int getDeviceType() {
        return pluggedSerial == null ? 0 : 1;
    }

    public void close() {
    }
}
