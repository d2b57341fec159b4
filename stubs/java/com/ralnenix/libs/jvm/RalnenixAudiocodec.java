package com.ralnenix.libs.jvm;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import com.ralnenix.libs.AACDecoderListener;

/**
 * Java replacement of the native codec libraries (libRalnenixAudiocodec, libAudiocnMP4codec,
 * libAudiocnMP3codec; not in this project) behind com.ralnenix.libs.AudioDecoder, AACDecoder,
 * Mp3Decoder, AudioEncoder and aacEncoder. Decoding hands every file, whatever its format, to
 * the listener as 44100 Hz stereo 16-bit PCM (JLayer for mp3, JAAD/jcodec for AAC); seek may come
 * from another thread while decode runs. Encoding writes ADTS AAC with AacLcEncoder.
 */
public final class RalnenixAudiocodec {
    static final int OUT_RATE = 44100;
    private static final Map<Long, Object> handles = new HashMap<>();
    private static long nextHandle = 1;

    private static final class Decoding {
        final String path;
        volatile boolean stopped;
        volatile long seekMs = -1;

        Decoding(String path) {
            this.path = path;
        }
    }

    private static final class Encoding {
        final String in, out;
        volatile boolean stopped;

        Encoding(String in, String out) {
            this.in = in;
            this.out = out;
        }
    }

    private static final class Streaming {
        final AacLcEncoder encoder;
        OutputStream file;
        java.io.ByteArrayOutputStream frames = new java.io.ByteArrayOutputStream();

        Streaming(AacLcEncoder encoder) {
            this.encoder = encoder;
        }
    }

    private RalnenixAudiocodec() {
    }

    private static synchronized long put(Object o) {
        long h = nextHandle++;
        handles.put(h, o);
        return h;
    }

    private static synchronized Object get(long h) {
        return handles.get(h);
    }

    public static synchronized void release(long handle) {
        Object o = handles.remove(handle);
        if (o instanceof Decoding) ((Decoding) o).stopped = true;
        if (o instanceof Encoding) ((Encoding) o).stopped = true;
    }

    public static void stop(long handle) {
        Object o = get(handle);
        if (o instanceof Decoding) ((Decoding) o).stopped = true;
        if (o instanceof Encoding) ((Encoding) o).stopped = true;
    }

    /**
     * Opens a file to decode: 0 when it can't be read. result[0] gets 0 or -1, then if there is
     * room the duration in ms, the file's sample rate and its channel count.
     */
    public static long initDecoder(String url, int[] result) {
        long h = 0;
        int[] info = {-1, 0, 0, 0};
        try (AudioFileSource s = AudioFileSource.open(url)) {
            info = new int[]{0, (int) s.durationMs, s.sampleRate, s.channels};
            h = put(new Decoding(url));
        } catch (IOException | RuntimeException e) {
            h = 0;
        }
        if (result != null) System.arraycopy(info, 0, result, 0, Math.min(result.length, info.length));
        return h;
    }

    /** Decodes the whole file into the listener, or until stop; a seek restarts at its position. */
    public static void decode(long handle, AACDecoderListener listener) {
        Object o = get(handle);
        if (!(o instanceof Decoding)) {
            if (listener != null) listener.onDecodeError(-1);
            return;
        }
        Decoding d = (Decoding) o;
        try {
            while (!d.stopped) {
                long skipBytes = 0;
                long seek = d.seekMs;
                d.seekMs = -1;
                if (seek > 0) skipBytes = seek * OUT_RATE / 1000 * 4;
                if (!run(d, listener, skipBytes)) break;
            }
        } catch (IOException | RuntimeException e) {
            if (listener != null) listener.onDecodeError(-2);
        }
    }

    /** One pass from the start; false when the end or a stop was reached, true when a seek came in. */
    private static boolean run(Decoding d, AACDecoderListener listener, long skipBytes) throws IOException {
        try (AudioFileSource s = AudioFileSource.open(d.path)) {
            Audioresample.Stream resampler = null;
            int rate = 0;
            byte[] block;
            while ((block = s.next()) != null) {
                if (d.stopped) return false;
                if (d.seekMs >= 0) return true;
                if (s.channels == 1) block = upmix(block);
                if (s.sampleRate != OUT_RATE) {
                    if (resampler == null || rate != s.sampleRate) resampler = new Audioresample.Stream(rate = s.sampleRate, OUT_RATE, 2);
                    byte[] out = new byte[(int) ((long) block.length * OUT_RATE / s.sampleRate) + 8];
                    block = java.util.Arrays.copyOf(out, resampler.process(block, block.length, out));
                }
                int from = (int) Math.min(skipBytes, block.length);
                skipBytes -= from;
                if (from == block.length) continue;
                if (from > 0) block = java.util.Arrays.copyOfRange(block, from, block.length);
                if (listener != null) listener.onDecodeData(block, block.length);
            }
        }
        if (d.seekMs >= 0) return true;
        if (listener != null && !d.stopped) listener.onDecodeComplete();
        return false;
    }

    private static byte[] upmix(byte[] mono) {
        byte[] st = new byte[mono.length * 2];
        for (int i = 0; i + 1 < mono.length; i += 2) {
            st[2 * i] = st[2 * i + 2] = mono[i];
            st[2 * i + 1] = st[2 * i + 3] = mono[i + 1];
        }
        return st;
    }

    /** Asks a running (or next) decode to go on from msec; returns msec, or -1 for an unknown handle. */
    public static long seek(long handle, long msec) {
        Object o = get(handle);
        if (!(o instanceof Decoding)) return -1;
        ((Decoding) o).seekMs = Math.max(0, msec);
        return msec;
    }

    /**
     * Whole-file encoder: inputUrl is a WAV file or raw 44100 Hz mono 16-bit PCM (the recorded
     * voice), outputUrl gets ADTS AAC.
     */
    public static long initEncoder(String inputUrl, String outputUrl) {
        return put(new Encoding(inputUrl, outputUrl));
    }

    public static void code(long handle, AACDecoderListener listener) {
        Object o = get(handle);
        if (!(o instanceof Encoding)) {
            if (listener != null) listener.onDecodeError(-1);
            return;
        }
        Encoding e = (Encoding) o;
        try {
            int rate = OUT_RATE, channels = 1;
            AudioFileSource wav = null;
            InputStream raw = null;
            if (e.in.toLowerCase().endsWith(".wav")) {
                wav = AudioFileSource.open(e.in);
                rate = wav.sampleRate;
                channels = wav.channels;
            } else {
                raw = new FileInputStream(e.in);
            }
            AacLcEncoder enc = new AacLcEncoder(rate, channels, 64000 * channels * 2);
            try (OutputStream out = new FileOutputStream(e.out)) {
                byte[] buf = new byte[8192];
                while (!e.stopped) {
                    byte[] block;
                    int n;
                    if (wav != null) {
                        block = wav.next();
                        n = block == null ? -1 : block.length;
                    } else {
                        block = buf;
                        n = raw.read(buf);
                    }
                    if (n < 0) break;
                    enc.write(block, 0, n);
                    out.write(enc.drain());
                }
                if (!e.stopped) out.write(enc.finish());
            } finally {
                if (wav != null) wav.close();
                if (raw != null) raw.close();
            }
            if (listener != null && !e.stopped) listener.onDecodeComplete();
        } catch (IOException | RuntimeException ex) {
            if (listener != null) listener.onDecodeError(-2);
        }
    }

    /**
     * Streaming encoder of aacEncoder: bitRate in bits per second, channels (the callers pass the
     * channel count in the bits-per-sample place), result[0] = 0 when ready, -1 when not;
     * bufSize[0] = the bytes Enc wants at a time.
     */
    public static long initStream(int bitRate, int channels, int sampleRate, int[] result, int[] bufSize) {
        long h = 0;
        try {
            h = put(new Streaming(new AacLcEncoder(sampleRate, channels, bitRate)));
        } catch (IOException e) {
            h = 0;
        }
        if (result != null && result.length > 0) result[0] = h == 0 ? -1 : 0;
        if (bufSize != null && bufSize.length > 0) bufSize[0] = 4096;
        return h;
    }

    public static int encodeStream(long handle, int size, byte[] data) {
        Object o = get(handle);
        if (!(o instanceof Streaming)) return -1;
        Streaming s = (Streaming) o;
        synchronized (s) {
            s.encoder.write(data, 0, Math.min(size, data.length));
            byte[] b = s.encoder.drain();
            s.frames.write(b, 0, b.length);
            return b.length;
        }
    }

    /** Ends the stream and writes all its frames to filePath: 0 when written, -1 when not. */
    public static int releaseStream(long handle, String filePath) {
        Object o;
        synchronized (RalnenixAudiocodec.class) {
            o = handles.remove(handle);
        }
        if (!(o instanceof Streaming)) return -1;
        Streaming s = (Streaming) o;
        synchronized (s) {
            byte[] tail = s.encoder.finish();
            s.frames.write(tail, 0, tail.length);
            try (OutputStream out = new FileOutputStream(filePath)) {
                s.frames.writeTo(out);
                return 0;
            } catch (IOException e) {
                return -1;
            }
        }
    }
}
