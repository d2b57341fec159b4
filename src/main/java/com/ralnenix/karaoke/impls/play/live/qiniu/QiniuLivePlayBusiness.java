/*
 * Routes the play calls of a Qiniu-streamed room to a single QiniuLivePlayer, and remembers the
 * last mic turn and whether this user publishes, so that prePare can restart the same stream.
 * startPlay records both and starts the player only when a turn is given; stopPlay clears both and
 * stops the player. The face and camera toggles flip local flags and pass the new value down.
 * Tone, mute, effect, views and listener go straight to the player. The Agora setter, the camera
 * GL view setter, the room model call and logout do nothing here.
 */
package com.ralnenix.karaoke.impls.play.live.qiniu;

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
 * The sound and picture of a room on Qiniu streaming (proxy type 6): one QiniuLivePlayer, made with
 * the room's GL view, pushes the mic stream or pulls it through the PLDroid player. Qiniu streams
 * need no room login, so a play request goes straight to the player.
 */
public class QiniuLivePlayBusiness implements ILiveRoomPlayBusiness {

    /**
     * Created once by getInstance and kept afterwards; release does not clear it.
     */
    private static QiniuLivePlayBusiness instance;

    /**
     * Built in the constructor with the first caller's context and view; every stream call goes to
     * it.
     */
    private final QiniuLivePlayer livePlay;
    /**
     * The turn and role from the last startPlay, cleared by stopPlay; prePare plays them again.
     */
    private ILiveMicMediaModel micModel;
    private boolean isMaster;
    private boolean beautifyOn = false;
    private boolean frontCamera = true;

    private QiniuLivePlayBusiness(Context context, GLSurfaceView surfaceView) {
        livePlay = new QiniuLivePlayer(context, surfaceView);
    }

    /**
     * Only the first call's context and view are kept.
     */
    public static QiniuLivePlayBusiness getInstance(Context context, GLSurfaceView surfaceView) {
        // The unlocked test keeps later calls off the lock. The locked test stops two racing
        // threads from each building a player.
        if (instance == null) {
            synchronized (QiniuLivePlayBusiness.class) {
                if (instance == null) {
                    instance = new QiniuLivePlayBusiness(context, surfaceView);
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
        // A null turn still records the role and clears the remembered turn, but nothing is
        // played.
        if (micMediaModel != null) {
            livePlay.play(micMediaModel, isPublishing);
        }
    }

    @Override
    public void stopPlay() {
        isMaster = false;
        micModel = null;
        // The player is stopped even when no turn was started.
        livePlay.stop();
    }

    @Override
    public void logOutRoom() {
    }

    @Override
    public void release() {
        // Only the player is released; the singleton and its remembered turn and role stay.
        livePlay.release();
    }

    @Override
    public void prePare() {
        // The stream is stopped and then played again with the remembered turn. After stopPlay
        // that turn is null and the role false, and unlike startPlay, this passes the null turn to
        // play unchecked.
        livePlay.stop();
        livePlay.play(micModel, isMaster);
    }

    @Override
    public void changeFace() {
        // The flag flips before the call, so the player gets the new state: from the default off,
        // the first call passes true.
        livePlay.changeBeautify(beautifyOn = !beautifyOn);
    }

    @Override
    public void changeCamera() {
        // The camera starts as the front one, so the first call passes false.
        livePlay.chaneCamera(frontCamera = !frontCamera);
    }

    @Override
    public boolean getFaceState() {
        return beautifyOn;
    }

    @Override
    public void setAgora(RtcEngine rtcEngine, SurfaceView surfaceView, IVideoSource enc) {
    }

    @Override
    public void setQiniuView(AspectFrameLayout afl, GLSurfaceView gl) {
        livePlay.setQiniuView(afl, gl);
    }

    @Override
    public void setCameraSurfaceView(GLSurfaceView cameraview) {
    }

    @Override
    public void setCameraTextureView(TextureView cameraview) {
        livePlay.setCameraTextureView(cameraview);
    }

    @Override
    public void setSurfaceHolder(SurfaceHolder surfaceView) {
        livePlay.setSurfaceHolder(surfaceView);
    }

    @Override
    public void setPlTextureView(PLVideoTextureView plTextureView) {
        livePlay.setPlTextureView(plTextureView);
    }

    @Override
    public void onHeadSetChanged(boolean change) {
        livePlay.setHeadChanged(change);
    }

    @Override
    public boolean isPublishing() {
        return isMaster;
    }

    @Override
    public void setMute(boolean micShield) {
        livePlay.setMute(micShield);
    }

    @Override
    public void startPlaySong(IMvLibSongModel iMvLibSongModel) {
        livePlay.playSong(iMvLibSongModel);
    }

    @Override
    public void stopPlaySong() {
        livePlay.stopPlaySong();
    }

    @Override
    public void setTone(int tone) {
        livePlay.setTone(tone);
    }

    @Override
    public int getTone() {
        // The tone is read back from the player, not stored here.
        return livePlay.getTone();
    }

    @Override
    public void setEffect(RoomConfig config) {
        livePlay.setEffect(config);
    }

    @Override
    public void pauseVedioPlay() {
        livePlay.pause();
    }

    @Override
    public void resumeVedioPlay() {
        livePlay.resume();
    }

    @Override
    public void setLivePlayStateListener(ILivePlayStateListener playStateListener) {
        livePlay.setLivePlayStateListener(playStateListener);
    }
}
