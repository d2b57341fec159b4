package io.agora.rtc.mediaio;

/** Stand-in for the Agora SDK: takes the frames an outside video source pushes. */
public interface IVideoFrameConsumer {
    void consumeByteArrayFrame(byte[] data, int format, int width, int height, int rotation, long timestamp);
}
