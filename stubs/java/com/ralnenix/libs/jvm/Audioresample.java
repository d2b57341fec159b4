package com.ralnenix.libs.jvm;

import java.util.HashMap;
import java.util.Map;

/**
 * Java replacement of the native libAudioresample.so (not in this project), behind
 * com.ralnenix.libs.PcmSample: a linear-interpolation resampler of 16-bit little-endian PCM that
 * keeps its phase and last frame between calls, so a stream can be fed in blocks. Every caller
 * passes (inRate, outRate, channels, quality) in the four int places; quality is not used.
 */
public final class Audioresample {
    private static final Map<Integer, Stream> streams = new HashMap<>();
    private static int nextId = 1;

    static final class Stream {
        final int inRate, outRate, channels;
        final short[] last;
        double phase;
        boolean primed;

        Stream(int inRate, int outRate, int channels) {
            this.inRate = inRate;
            this.outRate = outRate;
            this.channels = channels;
            last = new short[channels];
        }

        /** Resamples len bytes of in into out and returns the bytes written. */
        int process(byte[] in, int len, byte[] out) {
            int frameBytes = 2 * channels;
            int frames = len / frameBytes;
            double step = (double) inRate / outRate;
            int o = 0;
            for (int f = 0; f < frames; f++) {
                if (!primed) {
                    for (int c = 0; c < channels; c++) last[c] = sample(in, f * frameBytes + 2 * c);
                    primed = true;
                    continue;
                }
                // output positions between the previous frame (0) and this one (1)
                while (phase < 1.0) {
                    if (o + frameBytes > out.length) return o;
                    for (int c = 0; c < channels; c++) {
                        short cur = sample(in, f * frameBytes + 2 * c);
                        int v = (int) Math.round(last[c] + (cur - last[c]) * phase);
                        out[o++] = (byte) v;
                        out[o++] = (byte) (v >> 8);
                    }
                    phase += step;
                }
                phase -= 1.0;
                for (int c = 0; c < channels; c++) last[c] = sample(in, f * frameBytes + 2 * c);
            }
            return o;
        }
    }

    private Audioresample() {
    }

    static short sample(byte[] b, int i) {
        return (short) ((b[i] & 0xff) | (b[i + 1] << 8));
    }

    public static synchronized int init(int inRate, int outRate, int channels, int quality) {
        if (inRate <= 0 || outRate <= 0 || channels < 1 || channels > 2) return 0;
        int id = nextId++;
        streams.put(id, new Stream(inRate, outRate, channels));
        return id;
    }

    public static int doSample(byte[] in, byte[] out, int len, int streamId) {
        Stream s;
        synchronized (Audioresample.class) {
            s = streams.get(streamId);
        }
        if (s == null || in == null || out == null) return 0;
        synchronized (s) {
            return s.process(in, Math.min(len, in.length), out);
        }
    }

    public static synchronized void release(int streamId) {
        streams.remove(streamId);
    }
}
