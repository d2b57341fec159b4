package com.ralnenix.karaoke.impls.play.live;

import android.content.Context;
import android.opengl.GLSurfaceView;

import com.ralnenix.karaoke.interfaces.live.ILivePlayStateListener;
import com.ralnenix.karaoke.interfaces.live.ILiveRecorder;
import com.ralnenix.karaoke.interfaces.model.ILiveMicMediaModel;

/**
 * The singer's side of a room on the app's own streaming (LiveRoomPlayController): the mic turn to
 * publish to its push URL, the camera view, face effect, camera side and headset state. The push
 * engine (native capture, encoding and RTMP) is not rebuilt here, so this keeps what the room asks
 * of it; a turn without a push URL can't be published and is reported as an error.
 */
public class LiveRecorder implements ILiveRecorder {

    private final Context context;
    private ILiveMicMediaModel micMediaModel;
    private ILivePlayStateListener playStateListener;
    private GLSurfaceView cameraView;
    private boolean beautifyOn = false;
    private boolean frontCamera = true;
    private boolean headsetOn;
    private boolean paused;

    public LiveRecorder(Context context) {
        this.context = context;
    }

    @Override
    public void startPublish(ILiveMicMediaModel micMediaModel) {
        this.micMediaModel = micMediaModel;
        paused = false;
        if (micMediaModel == null || micMediaModel.getPushUrl() == null || micMediaModel.getPushUrl().isEmpty()) {
            this.micMediaModel = null;
            if (playStateListener != null) {
                playStateListener.onError(ILivePlayStateListener.ERRORTYPE.NET_ERROR);
            }
        }
    }

    @Override
    public void pause() {
        paused = true;
    }

    @Override
    public void resume() {
        paused = false;
    }

    @Override
    public void release() {
        micMediaModel = null;
        cameraView = null;
    }

    @Override
    public void changeFace() {
        beautifyOn = !beautifyOn;
    }

    @Override
    public void changeCamera() {
        frontCamera = !frontCamera;
    }

    @Override
    public boolean getFaceState() {
        return beautifyOn;
    }

    @Override
    public void setCameraSurfaceView(GLSurfaceView cameraView) {
        this.cameraView = cameraView;
    }

    @Override
    public void setHeadChanged(boolean headsetOn) {
        this.headsetOn = headsetOn;
    }

    @Override
    public void setLivePlayStateListener(ILivePlayStateListener listener) {
        playStateListener = listener;
    }
}
