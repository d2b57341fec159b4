package com.ralnenix.libs.jvm;

import java.util.HashMap;
import java.util.Map;

/**
 * Java replacement of the native SoundTouch pitch shifter (not in this project), behind
 * com.ralnenix.libs.SoundTouch: a delay-line shifter. Two read taps sweep a short delay line at
 * the pitch ratio, half a window apart, and are cross-faded, so the pitch moves by the given
 * semitones and the length stays. State is kept between blocks.
 */
public final class PitchShifter {
    private static final int WINDOW = 2048;
    private static final Map<Integer, Shifter> shifters = new HashMap<>();
    private static int nextHandle = 1;

    private static final class Shifter {
        final int channels;
        final float[][] line;
        int write;
        double phase, ratio;

        Shifter(int channels, int pitch) {
            this.channels = channels;
            line = new float[channels][2 * WINDOW];
            setPitch(pitch);
        }

        void setPitch(int semitones) {
            ratio = Math.pow(2, semitones / 12.0);
        }

        float tap(int c, double delay) {
            double pos = write - delay;
            while (pos < 0) pos += line[c].length;
            int i = (int) pos;
            double f = pos - i;
            float a = line[c][i % line[c].length], b = line[c][(i + 1) % line[c].length];
            return (float) (a + (b - a) * f);
        }

        int process(byte[] in, byte[] out, int len) {
            int frames = Math.min(len, Math.min(in.length, out.length)) / (2 * channels);
            for (int f = 0; f < frames; f++) {
                for (int c = 0; c < channels; c++) line[c][write] = RalnenixAudioUtil.get(in, (f * channels + c) * 2);
                // the delay of tap one falls from WINDOW to 0 (ratio > 1) or rises, wrapping round
                phase = (phase + (1 - ratio) + WINDOW) % WINDOW;
                double d1 = phase, d2 = (phase + WINDOW / 2.0) % WINDOW;
                double g1 = Math.sin(Math.PI * d1 / WINDOW), g2 = Math.sin(Math.PI * d2 / WINDOW);
                for (int c = 0; c < channels; c++) {
                    float v = (float) (tap(c, d1 + 1) * g1 * g1 + tap(c, d2 + 1) * g2 * g2);
                    RalnenixAudioUtil.set(out, (f * channels + c) * 2, Math.round(v));
                }
                write = (write + 1) % line[0].length;
            }
            return frames;
        }
    }

    private PitchShifter() {
    }

    public static synchronized int init(int sampleRate, int channels, int pitch) {
        if (channels < 1 || channels > 2 || sampleRate <= 0) return 0;
        int h = nextHandle++;
        shifters.put(h, new Shifter(channels, pitch));
        return h;
    }

    private static synchronized Shifter get(int handle) {
        return shifters.get(handle);
    }

    public static int process(byte[] in, byte[] out, int len, int handle) {
        Shifter s = get(handle);
        if (s == null || in == null || out == null) return 0;
        synchronized (s) {
            return s.process(in, out, len);
        }
    }

    public static void setPitch(int pitch, int handle) {
        Shifter s = get(handle);
        if (s != null) synchronized (s) {
            s.setPitch(pitch);
        }
    }
}
