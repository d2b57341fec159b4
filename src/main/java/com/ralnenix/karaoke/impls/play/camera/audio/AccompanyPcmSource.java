package com.ralnenix.karaoke.impls.play.camera.audio;

import android.content.Context;
import android.text.TextUtils;

import com.ralnenix.karaoke.interfaces.play.base.ToPCMInterface;
import com.ralnenix.libs.AACDecoderListener;
import com.ralnenix.libs.AudioDecoder;
import com.ralnenix.libs.LoopBuffer;

/**
 * Decodes the accompaniment and, when there is one, the original (sung) track of a song on two
 * threads into two LoopBuffers of 44100 Hz stereo PCM, which the engines read in step. Once the
 * first block of accompaniment is buffered the listener gets onDataPrepareComplete with its
 * length in bytes, and
 * onRealDuration with the bytes really decoded when it ends; onDecodeFail when it can't be read.
 * The decoder handles are kept in the statics so that a seek can reach them. startDecode stops it
 * all.
 */
public class AccompanyPcmSource implements ToPCMInterface {
    /** 44100 Hz * 2 channels * 2 bytes = 176.4 bytes per ms */
    protected static final double BYTES_PER_MS = 176.4;
    /** a little under half a second of PCM in each LoopBuffer */
    protected static final int LOOP_SIZE = 80 * 1024;
    protected static final int BLOCK = 4096;

    /** AudioDecoder handles of the accompaniment and the original track (0 when none) */
    public static long accompanySource, vocalSource;
    /** the same two handles under the names the camera screens use */
    public static long musicSource, originSource;

    protected final Context context;
    protected final onPreparePCMListener listener;
    protected final int sampleRate;
    protected long accompanyHandle, originalHandle;
    protected volatile boolean stopped;

    public AccompanyPcmSource(Context context, String accompanyPath, String originalPath, int sampleRate,
                              onPreparePCMListener listener) {
        this.context = context;
        this.listener = listener;
        this.sampleRate = sampleRate;
        accompanyHandle = LoopBuffer.init(LOOP_SIZE);
        if (!TextUtils.isEmpty(originalPath)) {
            originalHandle = LoopBuffer.init(LOOP_SIZE);
            startTrack(originalPath, originalHandle, false);
        }
        startTrack(accompanyPath, accompanyHandle, true);
    }

    /** For a source that makes its own accompaniment. */
    protected AccompanyPcmSource(onPreparePCMListener listener) {
        this.context = null;
        this.listener = listener;
        this.sampleRate = 44100;
        accompanyHandle = LoopBuffer.init(LOOP_SIZE);
    }

    protected long openDecoder(String path, int[] result) {
        return AudioDecoder.init(context, path, result);
    }

    protected void runDecoder(long decoder, AACDecoderListener decodeListener) {
        AudioDecoder.decode(decoder, decodeListener);
    }

    private void startTrack(final String path, final long loop, final boolean accompaniment) {
        LoopBuffer.retain(loop);
        new Thread(new Runnable() {
            @Override
            public void run() {
                int[] result = new int[2];
                final long decoder = TextUtils.isEmpty(path) ? 0 : openDecoder(path, result);
                try {
                    if (decoder == 0) {
                        if (accompaniment && listener != null) listener.onDecodeFail();
                        return;
                    }
                    if (accompaniment) accompanySource = musicSource = decoder;
                    else vocalSource = originSource = decoder;
                    if (stopped) return;
                    final long[] written = new long[1];
                    final int total = (int) (result[1] * BYTES_PER_MS) & ~3;
                    runDecoder(decoder, new AACDecoderListener() {
                        @Override
                        public void onDecodeData(byte[] data, int size) {
                            // whole blocks wait for room in the ring; a stop drops the rest
                            for (int off = 0; off < size && !stopped; ) {
                                int n = Math.min(BLOCK, size - off);
                                byte[] block = data;
                                if (off > 0 || n < data.length) {
                                    block = new byte[n];
                                    System.arraycopy(data, off, block, 0, n);
                                }
                                if (LoopBuffer.put(block, n, loop) == 0) {
                                    off += n;
                                    written[0] += n;
                                    // the length goes out once the first block is buffered
                                    if (accompaniment && written[0] == n) prepared(total);
                                } else {
                                    sleep();
                                }
                            }
                            if (stopped) AudioDecoder.stop(decoder);
                        }

                        @Override
                        public void onDecodeComplete() {
                            if (accompaniment && written[0] == 0) prepared(total);
                            if (accompaniment && listener != null) listener.onRealDuration((int) written[0]);
                        }

                        @Override
                        public void onDecodeError(int errorCode) {
                            if (accompaniment && listener != null) listener.onDecodeFail();
                        }
                    });
                } finally {
                    if (decoder != 0) {
                        if (accompaniment && accompanySource == decoder) accompanySource = musicSource = 0;
                        if (!accompaniment && vocalSource == decoder) vocalSource = originSource = 0;
                        AudioDecoder.release(decoder);
                    }
                    LoopBuffer.release(loop);
                }
            }
        }, accompaniment ? "accompany-decode" : "original-decode").start();
    }

    private void prepared(int totalBytes) {
        if (listener != null && !stopped) listener.onDataPrepareComplete(totalBytes);
    }

    protected static void sleep() {
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Stops decoding and drops this source's hold on its buffers (the engine's threads keep theirs). */
    @Override
    public void startDecode() {
        if (stopped) return;
        stopped = true;
        if (accompanyHandle != 0) LoopBuffer.release(accompanyHandle);
        if (originalHandle != 0) LoopBuffer.release(originalHandle);
    }

    /** The bytes an engine moves at a time. */
    @Override
    public int getSampleRate() {
        return BLOCK;
    }

    /** The LoopBuffer of the original track, 0 when there is none. */
    @Override
    public long getPcmSize() {
        return originalHandle;
    }

    /** The LoopBuffer of the accompaniment. */
    @Override
    public long getDurationUs() {
        return accompanyHandle;
    }

    public long getAccompanyHandle() {
        return getDurationUs();
    }

    public long getOriginalHandle() {
        return getPcmSize();
    }

    public int getBufferSize() {
        return getSampleRate();
    }
}
