package com.ralnenix.libs;

import android.content.Context;

import com.ralnenix.libs.jvm.PitchShifter;

/**
 * Shifts the pitch of 16-bit PCM by whole semitones, keeping its length. The native
 * SoundTouch library is not in this project: the calls hand on to its Java replacement,
 * com.ralnenix.libs.jvm.PitchShifter, and no library is loaded.
 */
public class SoundTouch {
    /** Returns the handle of a shifter, 0 when it can't be made. */
    public static int init(Context c, int sampleRate, int channels, int pitch) {
        return PitchShifter.init(sampleRate, channels, pitch);
    }

    /** Shifts len bytes of in into out; returns the frames written (0 when nothing was). */
    public static int doPitch(byte[] in, byte[] out, int len, int handle) {
        return PitchShifter.process(in, out, len, handle);
    }

    public static void setPitch(int pitch, int handle) {
        PitchShifter.setPitch(pitch, handle);
    }
}
