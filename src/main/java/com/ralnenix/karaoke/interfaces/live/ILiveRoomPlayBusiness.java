/*
 * Drives a live room's sound and picture for the room: setRoomModel gives the room, and startPlay
 * starts the mic turn, publishing it when isPublishing is set and otherwise playing it. The
 * accompaniment song, tone, mute, effects, camera and face state are set here. Playback events go
 * to the ILivePlayStateListener passed in.
 */
package com.ralnenix.karaoke.interfaces.live;

import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;

import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.qiniu.pili.droid.streaming.widget.AspectFrameLayout;
import com.ralnenix.karaoke.impls.model.RoomConfig;
import com.ralnenix.karaoke.interfaces.model.ILiveMicMediaModel;
import com.ralnenix.karaoke.interfaces.model.ILiveRoomEnterModel;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.mediaio.IVideoSource;

/**
 * A live room's sound and picture: publishing and playing the mic stream, the accompaniment song,
 * camera and face effects, on whichever streaming engine the room uses.
 */
public interface ILiveRoomPlayBusiness {

    void setRoomModel(ILiveRoomEnterModel roomEnterModel);

    void startPlay(boolean isPublishing, ILiveMicMediaModel micMediaModel);

    void stopPlay();

    void logOutRoom();

    void release();

    void prePare();

    void changeFace();

    void changeCamera();

    boolean getFaceState();

    /**
     * Agora's engine, its view and its video source; setQiniuView, setPlTextureView and the camera
     * view setters serve the other engines' players and previews.
     */
    void setAgora(RtcEngine rtcEngine, SurfaceView surfaceView, IVideoSource enc);

    void setQiniuView(AspectFrameLayout afl, GLSurfaceView gl);

    void setCameraSurfaceView(GLSurfaceView cameraview);

    void setCameraTextureView(TextureView cameraview);

    void setSurfaceHolder(SurfaceHolder surfaceView);

    void setPlTextureView(PLVideoTextureView plTextureView);

    void onHeadSetChanged(boolean change);

    boolean isPublishing();

    void setMute(boolean micShield);

    void startPlaySong(IMvLibSongModel iMvLibSongModel);

    void stopPlaySong();

    void setTone(int tone);

    int getTone();

    void setEffect(RoomConfig config);

    void pauseVedioPlay();

    void resumeVedioPlay();

    void setLivePlayStateListener(ILivePlayStateListener playStateListener);
}
