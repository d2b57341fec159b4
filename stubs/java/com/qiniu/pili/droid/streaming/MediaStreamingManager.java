/*
 * Only the state listener is ever called; the session, status and audio callbacks are kept but
 * never fire.
 */
package com.qiniu.pili.droid.streaming;

import android.content.Context;
import android.opengl.GLSurfaceView;

import com.qiniu.pili.droid.streaming.microphone.AudioMixer;

/**
 * Stand-in for Qiniu's push-streaming manager (native capture, encoding and RTMP, not rebuilt
 * here). Preparing reports PREPARING then READY to the state listener; starting reports CONNECTING,
 * and stopping SHUTDOWN. No camera, microphone or network is used, so no audio reaches the
 * callbacks.
 */
public class MediaStreamingManager {

    private final AudioMixer audioMixer = new AudioMixer();
    private StreamingStateChangedListener stateListener;
    private StreamingSessionListener sessionListener;
    private StreamStatusCallback statusCallback;
    private AudioSourceCallback audioSourceCallback;
    private CameraStreamingSetting cameraSetting;
    private boolean streaming;

    public MediaStreamingManager(Context context, GLSurfaceView view, AVCodecType codecType) {
    }

    public MediaStreamingManager(Context context, AVCodecType codecType) {
    }

    /**
     * Always returns true and reports both states before returning, with no camera opened.
     */
    public boolean prepare(CameraStreamingSetting cameraSetting, MicrophoneStreamingSetting microphoneSetting,
                           StreamingProfile profile) {
        this.cameraSetting = cameraSetting;
        notifyState(StreamingState.PREPARING);
        notifyState(StreamingState.READY);
        return true;
    }

    public boolean startStreaming() {
        streaming = true;
        notifyState(StreamingState.CONNECTING);
        return true;
    }

    public boolean stopStreaming() {
        if (streaming) {
            streaming = false;
            notifyState(StreamingState.SHUTDOWN);
        }
        return true;
    }

    public void resume() {
    }

    public void pause() {
    }

    /**
     * True once prepare has run; no camera is switched.
     */
    public boolean switchCamera() {
        return cameraSetting != null;
    }

    public void setPreviewMirror(boolean mirror) {
    }

    public void updateFaceBeautySetting(CameraStreamingSetting.FaceBeautySetting setting) {
        if (cameraSetting != null) {
            cameraSetting.setFaceBeautySetting(setting);
        }
    }

    public void startPlayback() {
    }

    public void stopPlayback() {
    }

    public AudioMixer getAudioMixer() {
        return audioMixer;
    }

    public void setStreamingStateListener(StreamingStateChangedListener listener) {
        stateListener = listener;
    }

    public void setStreamingSessionListener(StreamingSessionListener listener) {
        sessionListener = listener;
    }

    public void setStreamStatusCallback(StreamStatusCallback callback) {
        statusCallback = callback;
    }

    public void setAudioSourceCallback(AudioSourceCallback callback) {
        audioSourceCallback = callback;
    }

    private void notifyState(StreamingState state) {
        if (stateListener != null) {
            stateListener.onStateChanged(state, null);
        }
    }
}
