package com.ralnenix.libs.jvm;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;

import net.sourceforge.jaad.aac.AACException;

/**
 * A small AAC-LC encoder in Java, part of the replacement of the native AAC encoders
 * (libAudiocnMP4codec and libRalnenixAudiocodec, not in this project). No AAC encoder is served
 * as plain Java, so this one writes ADTS frames itself; it takes the
 * Huffman tables of the JAAD decoder that ships inside jcodec, so what it writes is what that
 * decoder reads; the MDCT is its own. Long windows only, one scale factor for all bands (the global gain, searched
 * per frame to fit the bit rate), the escape codebook for every band that is not silent.
 * 44100 or 48000 Hz, mono or stereo 16-bit PCM in frames of 1024 samples per channel.
 */
final class AacLcEncoder {
    static final int FRAME = 1024;
    /** scale factor band offsets of long windows at 44.1 and 48 kHz */
    private static final int[] SWB = {0, 4, 8, 12, 16, 20, 24, 28, 32, 36, 40, 48, 56, 64, 72, 80, 88, 96,
            108, 120, 132, 144, 160, 176, 196, 216, 240, 264, 292, 320, 352, 384, 416, 448, 480, 512,
            544, 576, 608, 640, 672, 704, 736, 768, 800, 832, 864, 896, 928, 1024};
    private static final int ESC_CB = 11;
    private static final int[] ESC_LEN = new int[17 * 17], ESC_CODE = new int[17 * 17];
    private static final int[] SF_LEN = new int[121], SF_CODE = new int[121];

    static {
        try {
            // the decoder's tables sit in a package-private interface: rows {length, code, values...}
            Class<?> books = Class.forName("net.sourceforge.jaad.aac.huffman.Codebooks");
            Field f = books.getField("HCB11");
            f.setAccessible(true);
            for (int[] row : (int[][]) f.get(null)) {
                ESC_LEN[row[2] * 17 + row[3]] = row[0];
                ESC_CODE[row[2] * 17 + row[3]] = row[1];
            }
            f = books.getField("HCB_SF");
            f.setAccessible(true);
            for (int[] row : (int[][]) f.get(null)) {
                SF_LEN[row[2]] = row[0];
                SF_CODE[row[2]] = row[1];
            }
        } catch (ReflectiveOperationException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private final int channels, sampleRateIndex, maxSfb, frameBits;
    private final float[][] previous;
    private final short[] pending;
    private int pendingSamples;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    AacLcEncoder(int sampleRate, int channels, int bitRate) throws AACException {
        if (sampleRate != 44100 && sampleRate != 48000) throw new AACException("sample rate " + sampleRate);
        if (channels != 1 && channels != 2) throw new AACException("channels " + channels);
        this.channels = channels;
        sampleRateIndex = sampleRate == 44100 ? 4 : 3;
        int bands = 0;
        while (bands < SWB.length - 1 && SWB[bands] * (sampleRate / 2.0) / FRAME < 16000) bands++;
        maxSfb = bands;
        // the bits of one frame, at most the 6144 bits a decoder buffers for each channel
        frameBits = (int) Math.min((long) bitRate * FRAME / sampleRate, 6144L * channels) - 56;
        previous = new float[channels][FRAME];
        pending = new short[FRAME * channels];
    }

    /** Takes interleaved 16-bit little-endian PCM; whole frames are encoded as they fill. */
    void write(byte[] pcm, int offset, int length) {
        for (int i = offset; i + 1 < offset + length; i += 2) {
            pending[pendingSamples++] = (short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8));
            if (pendingSamples == pending.length) {
                encodeFrame();
                pendingSamples = 0;
            }
        }
    }

    /** Encodes what is left, padded with silence, and one more frame for the overlap; returns all ADTS frames. */
    byte[] finish() {
        if (pendingSamples > 0) {
            java.util.Arrays.fill(pending, pendingSamples, pending.length, (short) 0);
            encodeFrame();
        }
        java.util.Arrays.fill(pending, (short) 0);
        encodeFrame();
        pendingSamples = 0;
        return out.toByteArray();
    }

    /** Takes the ADTS frames written so far. */
    byte[] drain() {
        byte[] b = out.toByteArray();
        out.reset();
        return b;
    }

    private void encodeFrame() {
        int[][] q = new int[channels][];
        int[] gain = new int[channels];
        for (int c = 0; c < channels; c++) {
            float[] in = new float[2 * FRAME];
            System.arraycopy(previous[c], 0, in, 0, FRAME);
            for (int i = 0; i < FRAME; i++) in[FRAME + i] = previous[c][i] = pending[i * channels + c];
            float[] spec = mdct(in);
            gain[c] = searchGain(spec, frameBits / channels);
            q[c] = quantize(spec, gain[c]);
        }
        BitWriter w = new BitWriter();
        int frameStart = w.bits;
        writeAdtsHeader(w, 0);
        if (channels == 1) {
            w.put(0, 3); // single channel element
            w.put(0, 4);
            writeIcs(w, q[0], gain[0]);
        } else {
            w.put(1, 3); // channel pair element, no common window
            w.put(0, 4);
            w.put(0, 1);
            writeIcs(w, q[0], gain[0]);
            writeIcs(w, q[1], gain[1]);
        }
        w.put(7, 3); // end
        w.align();
        byte[] frame = w.toBytes();
        int length = (w.bits - frameStart) / 8;
        frame[3] = (byte) ((frame[3] & 0xfc) | (length >> 11));
        frame[4] = (byte) (length >> 3);
        frame[5] = (byte) (((length & 7) << 5) | (frame[5] & 0x1f));
        out.write(frame, 0, length);
    }

    private void writeAdtsHeader(BitWriter w, int length) {
        w.put(0xfff, 12);
        w.put(0, 1); // MPEG-4
        w.put(0, 2);
        w.put(1, 1); // no CRC
        w.put(1, 2); // LC
        w.put(sampleRateIndex, 4);
        w.put(0, 1);
        w.put(channels, 3);
        w.put(0, 4);
        w.put(length, 13);
        w.put(0x7ff, 11);
        w.put(0, 2);
    }

    private int searchGain(float[] spec, int budget) {
        float max = 0;
        for (int i = 0; i < SWB[maxSfb]; i++) max = Math.max(max, Math.abs(spec[i]));
        if (max == 0) return 100;
        // the smallest gain that keeps every value within the escape range (8190)
        int low = (int) Math.ceil(100 + 4 * (Math.log(max / Math.pow(8190, 4.0 / 3)) / Math.log(2)));
        low = Math.max(0, Math.min(255, low));
        int high = 255;
        while (low < high) {
            int mid = (low + high) / 2;
            BitWriter w = new BitWriter();
            writeIcs(w, quantize(spec, mid), mid);
            if (w.bits <= budget) high = mid;
            else low = mid + 1;
        }
        return low;
    }

    private int[] quantize(float[] spec, int gain) {
        int[] q = new int[FRAME];
        double step = Math.pow(2, -(gain - 100) / 4.0);
        for (int i = 0; i < SWB[maxSfb]; i++) {
            int v = (int) (Math.pow(Math.abs(spec[i]) * step, 0.75) + 0.4054);
            v = Math.min(v, 8190); // the decoder's table stops at 8190
            q[i] = spec[i] < 0 ? -v : v;
        }
        return q;
    }

    private void writeIcs(BitWriter w, int[] q, int gain) {
        boolean[] silent = new boolean[maxSfb];
        for (int b = 0; b < maxSfb; b++) {
            silent[b] = true;
            for (int i = SWB[b]; i < SWB[b + 1]; i++) if (q[i] != 0) silent[b] = false;
        }
        w.put(gain, 8);
        w.put(0, 1); // ics_info: reserved, only long, sine window
        w.put(0, 2);
        w.put(0, 1);
        w.put(maxSfb, 6);
        w.put(0, 1); // no prediction
        for (int b = 0; b < maxSfb; ) { // section data: runs of silent (book 0) and escape-book bands
            int end = b;
            while (end < maxSfb && silent[end] == silent[b]) end++;
            w.put(silent[b] ? 0 : ESC_CB, 4);
            int len = end - b;
            while (len >= 31) {
                w.put(31, 5);
                len -= 31;
            }
            w.put(len, 5);
            b = end;
        }
        for (int b = 0; b < maxSfb; b++) if (!silent[b]) w.put(SF_CODE[60], SF_LEN[60]); // every band at the global gain
        w.put(0, 3); // no pulse, TNS or gain control
        for (int b = 0; b < maxSfb; b++) {
            if (silent[b]) continue;
            for (int i = SWB[b]; i < SWB[b + 1]; i += 2) {
                int y = Math.abs(q[i]), z = Math.abs(q[i + 1]);
                int cy = Math.min(y, 16), cz = Math.min(z, 16);
                w.put(ESC_CODE[cy * 17 + cz], ESC_LEN[cy * 17 + cz]);
                if (y != 0) w.put(q[i] < 0 ? 1 : 0, 1);
                if (z != 0) w.put(q[i + 1] < 0 ? 1 : 0, 1);
                if (cy == 16) writeEscape(w, y);
                if (cz == 16) writeEscape(w, z);
            }
        }
    }

    private static void writeEscape(BitWriter w, int v) {
        int n = 31 - Integer.numberOfLeadingZeros(v);
        for (int i = 4; i < n; i++) w.put(1, 1);
        w.put(0, 1);
        w.put(v - (1 << n), n);
    }

    private static final float[] WINDOW = new float[2 * FRAME];
    private static final double[] COS = new double[2 * FRAME], SIN = new double[2 * FRAME];

    static {
        for (int n = 0; n < 2 * FRAME; n++) {
            WINDOW[n] = (float) Math.sin(Math.PI * (n + 0.5) / (2 * FRAME));
            COS[n] = Math.cos(Math.PI * n / (2 * FRAME));
            SIN[n] = Math.sin(Math.PI * n / (2 * FRAME));
        }
    }

    /**
     * The MDCT of 2048 samples under the sine window, as the standard writes it (2 * sum ...):
     * folded into a DCT-IV of 1024 values (-c_r - d, a - b_r), which is worked out through a
     * 2048-point FFT with a twiddle before and after.
     */
    static float[] mdct(float[] in) {
        int m = FRAME, h = m / 2;
        double[] re = new double[2 * m], im = new double[2 * m];
        for (int n = 0; n < h; n++) {
            double a = in[n] * WINDOW[n], b = in[m - 1 - n] * WINDOW[m - 1 - n];
            double c = in[m + h - 1 - n] * WINDOW[m + h - 1 - n], d = in[m + h + n] * WINDOW[m + h + n];
            double lo = -c - d, hi = a - b; // u[n] and u[h + n]
            re[n] = lo * COS[n];
            im[n] = -lo * SIN[n];
            re[h + n] = hi * COS[h + n];
            im[h + n] = -hi * SIN[h + n];
        }
        fft(re, im);
        float[] out = new float[m];
        for (int k = 0; k < m; k++) {
            double angle = Math.PI * (2 * k + 1) / (4 * m);
            out[k] = (float) (2 * (re[k] * Math.cos(angle) + im[k] * Math.sin(angle)));
        }
        return out;
    }

    /** In-place radix-2 FFT, e^(-i...) kernel. */
    private static void fft(double[] re, double[] im) {
        int n = re.length;
        for (int i = 1, j = 0; i < n; i++) {
            int bit = n >> 1;
            for (; (j & bit) != 0; bit >>= 1) j ^= bit;
            j ^= bit;
            if (i < j) {
                double t = re[i];
                re[i] = re[j];
                re[j] = t;
                t = im[i];
                im[i] = im[j];
                im[j] = t;
            }
        }
        for (int len = 2; len <= n; len <<= 1) {
            double ang = -2 * Math.PI / len, wr = Math.cos(ang), wi = Math.sin(ang);
            for (int i = 0; i < n; i += len) {
                double cr = 1, ci = 0;
                for (int j = 0; j < len / 2; j++) {
                    int p = i + j, q = p + len / 2;
                    double xr = re[q] * cr - im[q] * ci, xi = re[q] * ci + im[q] * cr;
                    re[q] = re[p] - xr;
                    im[q] = im[p] - xi;
                    re[p] += xr;
                    im[p] += xi;
                    double t = cr * wr - ci * wi;
                    ci = cr * wi + ci * wr;
                    cr = t;
                }
            }
        }
    }

    /** The AudioSpecificConfig of this stream (for an MP4 track). */
    byte[] audioSpecificConfig() {
        int v = (2 << 11) | (sampleRateIndex << 7) | (channels << 3);
        return new byte[]{(byte) (v >> 8), (byte) v};
    }

    static final class BitWriter {
        private byte[] data = new byte[1024];
        int bits;

        void put(int value, int count) {
            for (int i = count - 1; i >= 0; i--) {
                if (bits / 8 >= data.length) data = java.util.Arrays.copyOf(data, data.length * 2);
                if (((value >>> i) & 1) != 0) data[bits / 8] |= (byte) (0x80 >>> (bits % 8));
                bits++;
            }
        }

        void align() {
            while (bits % 8 != 0) put(0, 1);
        }

        byte[] toBytes() {
            return java.util.Arrays.copyOf(data, (bits + 7) / 8);
        }
    }
}
