package com.ralnenix.libs;

/**
 * Callback of AudioDecoder, AACDecoder and Mp3Decoder (decode) and AudioEncoder (code), called on
 * the thread that runs decode or code.
 */
public interface AACDecoderListener {
    /** size bytes of 44100 Hz stereo 16-bit little-endian PCM; the buffer is not reused. */
    void onDecodeData(byte[] data, int size);

    /** The file was read to its end (not called after stop). */
    void onDecodeComplete();

    void onDecodeError(int errorCode);
}
