package io.agora.rtc;

/**
 * Stand-in for the Agora RTC engine (native real-time audio and video); the app only passes it on
 * to a live room's player.
 */
public abstract class RtcEngine {
}
