package com.ralnenix.libs.jvm;

/**
 * Java replacement of the native libRalnenixAudioUtil.so (not in this project), behind
 * com.ralnenix.libs.AudioUtil: sample math on 16-bit little-endian PCM held in caller buffers.
 * Volumes are slider values where 100 leaves the level as it is; sums are clipped to 16 bits.
 */
public final class RalnenixAudioUtil {
    private RalnenixAudioUtil() {
    }

    static int get(byte[] b, int i) {
        return (short) ((b[i] & 0xff) | (b[i + 1] << 8));
    }

    static void set(byte[] b, int i, int v) {
        if (v > Short.MAX_VALUE) v = Short.MAX_VALUE;
        else if (v < Short.MIN_VALUE) v = Short.MIN_VALUE;
        b[i] = (byte) v;
        b[i + 1] = (byte) (v >> 8);
    }

    private static int bytes(int size, byte[]... bufs) {
        int n = size;
        for (byte[] b : bufs) n = Math.min(n, b.length);
        return n & ~1;
    }

    /** Mixes a into b: b = a + b. */
    public static void merge(byte[] a, byte[] b, int size) {
        int n = bytes(size, a, b);
        for (int i = 0; i < n; i += 2) set(b, i, get(a, i) + get(b, i));
    }

    /** Mixes size bytes of mono voice into both channels of the stereo buffer. */
    public static void mergeMonoStereo(byte[] mono, byte[] stereo, int size) {
        int n = Math.min(bytes(size, mono), stereo.length / 2) & ~1;
        for (int i = 0; i < n; i += 2) {
            int v = get(mono, i);
            set(stereo, 2 * i, get(stereo, 2 * i) + v);
            set(stereo, 2 * i + 2, get(stereo, 2 * i + 2) + v);
        }
    }

    /** Scales in place by rate/100. */
    public static void volumeChange(byte[] buf, int size, int rate) {
        scale(buf, buf, bytes(size, buf), rate / 100f);
    }

    /** Scales in place along a square curve, (rate/100)^2, closer to how loudness is heard. */
    public static void volumeChange2(byte[] buf, int size, int rate) {
        float g = rate / 100f;
        scale(buf, buf, bytes(size, buf), g * g);
    }

    /** out1 = in * gain. */
    public static void volumegain(byte[] in, byte[] out, int size, float gain) {
        scale(in, out, bytes(size, in, out), gain);
    }

    private static void scale(byte[] in, byte[] out, int n, float gain) {
        for (int i = 0; i < n; i += 2) set(out, i, Math.round(get(in, i) * gain));
    }

    /** Mono in, stereo out (out holds 2*size bytes), each sample times gain. */
    public static void stereoMono(byte[] mono, byte[] stereo, int size, int gain) {
        int n = Math.min(bytes(size, mono), stereo.length / 2) & ~1;
        for (int i = 0; i < n; i += 2) {
            int v = get(mono, i) * gain;
            set(stereo, 2 * i, v);
            set(stereo, 2 * i + 2, v);
        }
    }
}
