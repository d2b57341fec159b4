package com.typec.sdk;

import android.content.Context;

/**
 * Stand-in for the USB Type-C karaoke microphone's SDK, a device that can't be attached here:
 * getInstance finds no device and answers null, as the SDK does with nothing plugged in. An
 * instance (none is ever handed out) answers every setting with NO_DEVICE and every reading with
 * null.
 */
public class TypecDevice {

    public static final int NO_DEVICE = -1;

    public static TypecDevice getInstance(Context context, boolean debug) {
        return null;
    }

    public int setVolume(double value) {
        return NO_DEVICE;
    }

    public int setEqGain(double value) {
        return NO_DEVICE;
    }

    public int setRecordLevel(double value) {
        return NO_DEVICE;
    }

    public int setReverb(double value) {
        return NO_DEVICE;
    }

    public int setPitch(double value) {
        return NO_DEVICE;
    }

    public int setTempo(double value) {
        return NO_DEVICE;
    }

    public int setBalance(double value) {
        return NO_DEVICE;
    }

    public int setDelay(double value) {
        return NO_DEVICE;
    }

    public int setMix(double value) {
        return NO_DEVICE;
    }

    public int setVolumeFloat(float value) {
        return NO_DEVICE;
    }

    public int setEqGainFloat(float value) {
        return NO_DEVICE;
    }

    public int setRecordLevelFloat(float value) {
        return NO_DEVICE;
    }

    public int setEqMode(int value) {
        return NO_DEVICE;
    }

    public int setEarBack(int value) {
        return NO_DEVICE;
    }

    public int setRecordType(int value) {
        return NO_DEVICE;
    }

    public int setReverbMode(int value) {
        return NO_DEVICE;
    }

    public int setPitchMode(int value) {
        return NO_DEVICE;
    }

    public int setTempoMode(int value) {
        return NO_DEVICE;
    }

    public int setVolumeRange(int min, int max) {
        return NO_DEVICE;
    }

    public int setEffect(String values) {
        return NO_DEVICE;
    }

    public int setRecordEnabled(Boolean enabled) {
        return NO_DEVICE;
    }

    public int setDeviceName(String name) {
        return NO_DEVICE;
    }

    public String getDeviceName() {
        return null;
    }

    public String getVersion() {
        return null;
    }

    public String getSerial() {
        return null;
    }

    public String getState() {
        return null;
    }

    /** 0: no device (1 and 2 are the two kinds of microphone). */
    public int getDeviceType() {
        return 0;
    }

    public void close() {
    }
}
