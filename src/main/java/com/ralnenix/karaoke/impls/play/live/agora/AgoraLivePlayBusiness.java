package com.ralnenix.karaoke.impls.play.live.agora;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;

import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.qiniu.pili.droid.streaming.widget.AspectFrameLayout;
import com.ralnenix.karaoke.impls.model.RoomConfig;
import com.ralnenix.karaoke.interfaces.live.ILivePlayStateListener;
import com.ralnenix.karaoke.interfaces.live.ILiveRoomPlayBusiness;
import com.ralnenix.karaoke.interfaces.model.ILiveMicMediaModel;
import com.ralnenix.karaoke.interfaces.model.ILiveRoomEnterModel;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.mediaio.IVideoSource;

/**
 * The sound and picture of a room on Agora (proxy type 7). The room hands in the Agora engine, the
 * surface it renders to and the camera source it pushes; the engine itself (native real-time audio
 * and video) is outside code and stands in here, so this keeps the room's play state: who is on the
 * mic, whether this user publishes, the tone and the face effect.
 */
public class AgoraLivePlayBusiness implements ILiveRoomPlayBusiness {

    private static AgoraLivePlayBusiness instance;

    private RtcEngine rtcEngine;
    private SurfaceView surfaceView;
    private IVideoSource videoSource;
    private ILiveMicMediaModel micModel;
    private boolean isMaster;
    private boolean beautifyOn = false;
    private int tone;

    /**
     * The one instance; Agora renders to the surface setAgora hands in, not to
     * a GL view.
     */
    public static AgoraLivePlayBusiness getInstance(Context context, GLSurfaceView surfaceView) {
        if (instance == null) {
            synchronized (AgoraLivePlayBusiness.class) {
                if (instance == null) {
                    instance = new AgoraLivePlayBusiness();
                }
            }
        }
        return instance;
    }

    @Override
    public void setRoomModel(ILiveRoomEnterModel roomEnterModel) {
    }

    @Override
    public void startPlay(boolean isPublishing, ILiveMicMediaModel micMediaModel) {
        isMaster = isPublishing;
        micModel = micMediaModel;
    }

    @Override
    public void stopPlay() {
        isMaster = false;
        micModel = null;
    }

    @Override
    public void logOutRoom() {
    }

    @Override
    public void release() {
        rtcEngine = null;
        surfaceView = null;
        videoSource = null;
    }

    @Override
    public void prePare() {
        startPlay(isMaster, micModel);
    }

    @Override
    public void changeFace() {
        beautifyOn = !beautifyOn;
    }

    @Override
    public void changeCamera() {
    }

    @Override
    public boolean getFaceState() {
        return beautifyOn;
    }

    @Override
    public void setAgora(RtcEngine rtcEngine, SurfaceView surfaceView, IVideoSource enc) {
        this.rtcEngine = rtcEngine;
        this.surfaceView = surfaceView;
        this.videoSource = enc;
    }

    @Override
    public void setQiniuView(AspectFrameLayout afl, GLSurfaceView gl) {
    }

    @Override
    public void setCameraSurfaceView(GLSurfaceView cameraview) {
    }

    @Override
    public void setCameraTextureView(TextureView cameraview) {
    }

    @Override
    public void setSurfaceHolder(SurfaceHolder surfaceView) {
    }

    @Override
    public void setPlTextureView(PLVideoTextureView plTextureView) {
    }

    @Override
    public void onHeadSetChanged(boolean change) {
    }

    @Override
    public boolean isPublishing() {
        return isMaster;
    }

    @Override
    public void setMute(boolean micShield) {
    }

    @Override
    public void startPlaySong(IMvLibSongModel iMvLibSongModel) {
    }

    @Override
    public void stopPlaySong() {
    }

    @Override
    public void setTone(int tone) {
        this.tone = tone;
    }

    @Override
    public int getTone() {
        return tone;
    }

    @Override
    public void setEffect(RoomConfig config) {
    }

    @Override
    public void pauseVedioPlay() {
    }

    @Override
    public void resumeVedioPlay() {
    }

    @Override
    public void setLivePlayStateListener(ILivePlayStateListener playStateListener) {
    }
}
