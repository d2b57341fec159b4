package com.qiniu.pili.droid.streaming;

import android.hardware.Camera;

import java.util.List;

/** Stand-in for Qiniu streaming: the app's say on preview size and rate and on recovering a session. */
public interface StreamingSessionListener {
    boolean onRecordAudioFailedHandled(int code);

    boolean onRestartStreamingHandled(int code);

    Camera.Size onPreviewSizeSelected(List<Camera.Size> list);

    int onPreviewFpsSelected(List<int[]> list);
}
