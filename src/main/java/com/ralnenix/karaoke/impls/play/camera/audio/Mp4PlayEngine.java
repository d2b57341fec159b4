/*
 * Decodes songs whose tracks are MP4 (AAC) files, using the same two-thread fill of LoopBuffers as
 * AccompanyPcmSource. Only the way a decoder is opened and run changes: both go through
 * AACDecoder.
 */
package com.ralnenix.karaoke.impls.play.camera.audio;

import android.content.Context;

import com.ralnenix.libs.AACDecoder;
import com.ralnenix.libs.AACDecoderListener;

/**
 * AccompanyPcmSource for songs whose tracks are MP4 (AAC) files, decoded by AACDecoder.
 */
public class Mp4PlayEngine extends AccompanyPcmSource {
    public Mp4PlayEngine(Context context, String accompanyPath, String originalPath, int sampleRate,
                         onPreparePCMListener listener) {
        super(context, accompanyPath, originalPath, sampleRate, listener);
    }

    /**
     * Runs on each decode thread; a 0 result makes the base class report onDecodeFail for the
     * accompaniment track.
     */
    @Override
    protected long openDecoder(String path, int[] result) {
        return AACDecoder.init(context, path, result);
    }

    @Override
    protected void runDecoder(long decoder, AACDecoderListener decodeListener) {
        AACDecoder.decode(decoder, decodeListener);
    }
}
