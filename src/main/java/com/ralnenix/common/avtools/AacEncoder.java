/*
 * Runs the encode on a worker thread named aac-encode: encode clears the cancel flag and starts
 * it, and encodeFile skips to startMs, feeds aacEncoder blocks of CHUNK bytes, saves an ADTS
 * stream and, for a container target, muxes that stream into the target with Mp4Mux. open, read
 * and close are hooks a subclass fills to bring in a second stream; the base reads the voice file
 * alone. Every listener call is posted to the main looper, and each one is skipped when the
 * listener is null.
 */
package com.ralnenix.common.avtools;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ralnenix.libs.aacEncoder;
import com.ralnenix.libs.jvm.Mp4Mux;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Encodes the sung voice, 44100 Hz stereo 16-bit PCM (what the effect step writes), to AAC on
 * its own thread through aacEncoder: an .mp4 or .m4a target gets an MP4 file, any other an ADTS
 * stream. The listener hears on the main thread: progress in whole percent, then the target path.
 */
public class AacEncoder {
    public interface AacEncoderListener {
        void onAacEncodeProgress(String percent, String outputPath);

        void onAacEncodeFailed(String message);

        void onAacEncodeComplete(String accFile);
    }

    /**
     * Bytes handed to the encoder on each call; a short last block is padded with zeros up to this
     * size.
     */
    protected static final int CHUNK = 4096;
    protected final Context context;
    protected final AacEncoderListener listener;
    /**
     * Checked between chunks; encode clears it again, so a cancel made before encode has no effect
     * on the next run.
     */
    protected volatile boolean cancelled;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public AacEncoder(Context context, AacEncoderListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Encodes source from startMs on into target; tag is not used. */
    public void encode(final String source, final String target, String tag, final int startMs) {
        cancelled = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A false result means the run was cancelled, so no completion is posted; IO
                    // and runtime errors become onAacEncodeFailed with the exception's message,
                    // the text "null" when it has none.
                    if (encodeFile(source, target, startMs)) complete(target);
                } catch (IOException | RuntimeException e) {
                    failed(String.valueOf(e.getMessage()));
                }
            }
        }, "aac-encode").start();
    }

    public void cancel() {
        cancelled = true;
    }

    /** Bytes of PCM the voice file holds after startMs. */
    protected long total(String source, int startMs) {
        // Used for progress only: the file size less the skipped bytes, never negative.
        return Math.max(0, new File(source).length() - skipBytes(startMs));
    }

    /**
     * 176.4 bytes per ms is 44100 frames a second times 4 bytes per stereo 16-bit frame; the mask
     * rounds down to a whole frame, e.g. 3 ms gives 529.2, cast to 529, masked to 528.
     */
    protected static long skipBytes(int ms) {
        return Math.max(0, (long) (ms * 176.4)) & ~3L;
    }

    /** Reads the next chunk of the mix to encode into chunk; returns the bytes read, -1 at the end. */
    protected int read(InputStream voice, byte[] chunk) throws IOException {
        return readFully(voice, chunk);
    }

    /**
     * Loops because one read may return fewer bytes than asked; the count is short only at the end
     * of the stream, and -1 only when nothing at all was read.
     */
    protected static int readFully(InputStream in, byte[] buf) throws IOException {
        int n = 0;
        while (n < buf.length) {
            int r = in.read(buf, n, buf.length - n);
            if (r < 0) break;
            n += r;
        }
        return n == 0 ? -1 : n;
    }

    /**
     * Hook run after the encoder starts and before the voice file is opened.
     */
    protected void open() throws IOException {
    }

    /**
     * Hook run in a finally after reading, so it runs even when reading throws.
     */
    protected void close() {
    }

    private boolean encodeFile(String source, String target, int startMs) throws IOException {
        boolean container = target.toLowerCase().endsWith(".mp4") || target.toLowerCase().endsWith(".m4a");
        // A container target is first written as an ADTS file next to it, the target path plus
        // .aac, which is deleted after muxing.
        String adts = container ? target + ".aac" : target;
        // At least 1 so the percent division cannot divide by zero for an empty or fully skipped
        // source.
        long total = Math.max(1, total(source, startMs)), done = 0;
        int lastPercent = -1;
        aacEncoder encoder = new aacEncoder(context);
        encoder.setChannel(2);
        if (encoder.aacInit() != 0) throw new IOException("the AAC encoder did not start");
        open();
        try (InputStream voice = new BufferedInputStream(new FileInputStream(source))) {
            long skip = skipBytes(startMs);
            while (skip > 0) {
                long s = voice.skip(skip);
                if (s <= 0) break;
                skip -= s;
            }
            byte[] chunk = new byte[CHUNK];
            int n;
            while (!cancelled && (n = read(voice, chunk)) > 0) {
                // The encoder is always given a full CHUNK, so the bytes left over from the
                // previous chunk are zeroed first.
                if (n < CHUNK) java.util.Arrays.fill(chunk, n, CHUNK, (byte) 0);
                encoder.inputEncoderFrame(chunk, CHUNK);
                done += n;
                // Capped at 99 so 100 is posted only once the file is written; e.g. 8192 of 40960
                // bytes gives 20, and progress is posted only when the whole percent changes.
                int percent = (int) Math.min(99, done * 100 / total);
                if (percent != lastPercent) progress(lastPercent = percent, target);
            }
        } finally {
            close();
        }
        // Runs even after a cancel, which is checked only afterwards, so a cancelled run still
        // writes the ADTS stream before returning false.
        if (encoder.saveDataToFile(adts) != 0) throw new IOException("the AAC stream was not written");
        if (cancelled) return false;
        if (container) {
            boolean written = Mp4Mux.mux(adts, null, target, null);
            new File(adts).delete();
            if (!written) throw new IOException("the MP4 file was not written");
        }
        progress(100, target);
        return true;
    }

    private void progress(final int percent, final String target) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAacEncodeProgress(String.valueOf(percent), target);
            }
        });
    }

    private void complete(final String target) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAacEncodeComplete(target);
            }
        });
    }

    private void failed(final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAacEncodeFailed(message);
            }
        });
    }
}
