package com.ralnenix.karaoke.interfaces.live;

import android.opengl.GLSurfaceView;

import com.ralnenix.karaoke.interfaces.model.ILiveMicMediaModel;

/**
 * The singer's side of a live room: captures the mic (and camera) and publishes them as the mic
 * turn's stream, with the face effect, camera side and headset state the room sets.
 */
public interface ILiveRecorder {

    void startPublish(ILiveMicMediaModel micMediaModel);

    void pause();

    void resume();

    void release();

    void changeFace();

    void changeCamera();

    boolean getFaceState();

    void setCameraSurfaceView(GLSurfaceView cameraView);

    void setHeadChanged(boolean headsetOn);

    void setLivePlayStateListener(ILivePlayStateListener listener);
}
