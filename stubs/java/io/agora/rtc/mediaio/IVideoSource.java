package io.agora.rtc.mediaio;

/**
 * Stand-in for the Agora SDK's outside video source (native RTC); the app only passes it on to a
 * live room's player.
 */
public interface IVideoSource {
}
