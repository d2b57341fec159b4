package io.agora.rtc.mediaio;

/** Stand-in for the Agora SDK: the base of a camera that feeds the engine its frames. */
public abstract class CameraSource implements IVideoSource {
}
