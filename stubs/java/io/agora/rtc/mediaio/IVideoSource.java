package io.agora.rtc.mediaio;

/**
 * Stand-in for the Agora SDK's outside video source (native RTC): the engine starts and stops it
 * and hands it the consumer its frames go to.
 */
public interface IVideoSource {
    boolean onInitialize(IVideoFrameConsumer consumer);

    boolean onStart();

    void onStop();

    void onDispose();

    int getBufferType();
}
