/*
 * Runs one live-room session as a single shared object that pairs a LivePlayer, which plays mic
 * media and songs, with a LiveRecorder, which handles camera and publishing. startPlay stores the
 * mic media and the publishing flag. When publishing, it also applies a device-specific audio
 * setup, pushes the current wired-headset and Type-C state to both objects, then starts
 * publishing. stopPlay stops the player; for a publishing session it also restores audio and swaps
 * in a fresh recorder with the stored state listener. Most other methods forward to the player or
 * recorder after a null check, and several are gated by the publishing flag from the last
 * startPlay.
 */
package com.ralnenix.karaoke.impls.business.live;

import android.content.Context;
import android.media.AudioManager;
import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;

import com.ralnenix.karaoke.impls.business.typec.TypecMonitorManager;
import com.ralnenix.karaoke.impls.model.RoomConfig;
import com.ralnenix.karaoke.impls.play.live.LivePlayer;
import com.ralnenix.karaoke.impls.play.live.LiveRecorder;
import com.ralnenix.karaoke.impls.prefs.DeviceUtilsImpl;
import com.ralnenix.karaoke.impls.prefs.VivoAudioManager;
import com.ralnenix.karaoke.interfaces.live.ILivePlay;
import com.ralnenix.karaoke.interfaces.live.ILivePlayStateListener;
import com.ralnenix.karaoke.interfaces.live.ILiveRecorder;
import com.ralnenix.karaoke.interfaces.live.ILiveRoomPlayBusiness;
import com.ralnenix.karaoke.interfaces.model.ILiveMicMediaModel;
import com.ralnenix.karaoke.interfaces.model.ILiveRoomEnterModel;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;
import com.ralnenix.log.Logger;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.qiniu.pili.droid.streaming.widget.AspectFrameLayout;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.mediaio.IVideoSource;

/**
 * 直播歌房管理类
 */
public class LiveRoomPlayController implements ILiveRoomPlayBusiness {
    /**
     * Replaced by a new LiveRecorder in stopPlay after a publishing session, so each publish
     * starts from a fresh recorder.
     */
    ILiveRecorder recorder;
    ILivePlay player;
    Context context;
    ILiveMicMediaModel micMedia;
    private final String tag = "LiveRoomPlayBusiness";
    /**
     * Set only by startPlay and not reset by stopPlay, so it keeps the last session's value until
     * the next startPlay or release. Pause, resume, release and the headset and Type-C updates all
     * read it.
     */
    private boolean publishing = false;
    private static LiveRoomPlayController instance;
    /**
     * Kept so that the recorder recreated in stopPlay can be given the same listener as the one it
     * replaced.
     */
    ILivePlayStateListener playStateListener;

    /**
     * The context from the call that creates the instance is the one kept. Contexts passed to
     * later calls are ignored until release sets the instance back to null.
     */
    public static LiveRoomPlayController getInstance(Context context) {
        if (instance == null) {
            synchronized (LiveRoomPlayController.class) {
                if (instance == null) {
                    instance = new LiveRoomPlayController(context);
                }
                new RoomConfig.Builder().setRoomType(RoomConfig.RoomType.DIY).build();

            }

        }
        return instance;
    }


    /**
     * Player and recorder are both built here, so the player-forwarding methods find a player from
     * the start.
     */
    private LiveRoomPlayController(Context context) {
        this.context = context;
        initPlayers();
    }

    /**
     * 是否已连接有线耳机
     */
    private boolean isHeadsetConnected() {
        // Covers wired headsets only; the Type-C state comes separately from TypecMonitorManager
        // in startPlay.
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager.isWiredHeadsetOn();
    }

    private void initPlayers() {
        player = new LivePlayer(context);

        recorder = new LiveRecorder(context);
    }

    /**
     * Runs only when isNceDevice is true and isVivoX5L is false, and then sets a fixed level of
     * 12. restoreAudio tests the same condition, so closeVivo runs only on devices where openVivo
     * would have run.
     */
    private void configureAudio() {
        if (DeviceUtilsImpl.getInstance(context).isNceDevice() && !DeviceUtilsImpl.getInstance(context).isVivoX5L()) {
            VivoAudioManager.openVivo();
            VivoAudioManager.setVolumeLevel(12);
        }
    }

    private void restoreAudio() {
        if (DeviceUtilsImpl.getInstance(context).isNceDevice() && !DeviceUtilsImpl.getInstance(context).isVivoX5L()) {
            VivoAudioManager.closeVivo();
        }
    }

    @Override
    public void setRoomModel(ILiveRoomEnterModel roomEnterModel) {

    }

    @Override
    public void startPlay(boolean isPublishing, ILiveMicMediaModel micMediaModel) {
        // Order matters here: audio is configured before player.play, and the headset and Type-C
        // flags are pushed before recorder.startPublish. A publishing stream therefore starts with
        // the current audio route.
        Logger.log(tag, "startPlay");
        this.micMedia = micMediaModel;
        this.publishing = isPublishing;

        if (publishing) {
            configureAudio();
        }

        player.play(micMedia, publishing);
        // The flag is first cleared, which leaves it false for a viewer-only session; for a
        // publishing session it is then set from the real headset state.
        player.setHeadChanged(false);

        if (publishing) {
            if (isHeadsetConnected()) {
                player.setHeadChanged(true);
            } else {
                player.setHeadChanged(false);
            }

            if (isHeadsetConnected()) {
                if (recorder != null)
                    recorder.setHeadChanged(true);
            } else {
                if (recorder != null)
                    recorder.setHeadChanged(false);
            }

            // A failure while reading the Type-C state is printed and dropped, so publishing still
            // starts.
            try {
                if (TypecMonitorManager.getInstance(context).connected) {
                    updateTypecChanged(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (recorder != null)
                recorder.startPublish(micMedia);
        }
    }

    /**
     * Calls are ignored unless the current session is publishing; a viewer-only player never gets
     * the Type-C flag.
     */
    public void updateTypecChanged(boolean change) {
        if (player != null && publishing) {
            player.setTypecChanged(change);
        }
    }

    @Override
    public void stopPlay() {
        Logger.log(tag, "stopPlay");
        // The player is stopped in every case; only a publishing session also restores audio and
        // rebuilds the recorder.
        player.stop();

        if (publishing) {
            Logger.log(tag, "stopPlay_release_liverecorder");
            restoreAudio();
            if (recorder != null) {
                recorder.release();
                // The old recorder is released and a new one takes its place. Without this, the
                // next startPlay would publish through a released recorder.
                recorder = new LiveRecorder(context);
                if (playStateListener != null) {
                    recorder.setLivePlayStateListener(playStateListener);
                }
            }
        }
        System.gc();

    }

    @Override
    public void logOutRoom() {

    }

    @Override
    public void release() {
        // The recorder is released only if the last session was publishing. Clearing instance
        // means the next getInstance builds a new controller with new player and recorder.
        if (player != null) {
            player.release();
        }
        if (publishing && recorder != null) {
            recorder.release();
        }

        instance = null;
    }

    @Override
    public void prePare() {
        if (player != null) {
            player.prePare();
        }
    }

    @Override
    public void changeFace() {
        if (recorder != null) {
            recorder.changeFace();
        }
    }

    @Override
    public void changeCamera() {
        if (recorder != null) {
            recorder.changeCamera();
        }
    }

    /**
     * Returns false when there is no recorder.
     */
    @Override
    public boolean getFaceState() {
        if (recorder != null) {
            return recorder.getFaceState();
        }
        return false;
    }

    @Override
    public void setAgora(RtcEngine rtcEngine, SurfaceView surfaceView, IVideoSource enc) {

    }

    @Override
    public void setQiniuView(AspectFrameLayout afl, GLSurfaceView gl) {
    }

    @Override
    public void setCameraSurfaceView(GLSurfaceView cameraview) {
        if (recorder != null) {
            recorder.setCameraSurfaceView(cameraview);
        }
    }

    @Override
    public void setCameraTextureView(TextureView cameraview) {


    }

    @Override
    public void setSurfaceHolder(SurfaceHolder surfaceView) {
        if (player != null) {
            player.setSurfaceHolder(surfaceView);
        }

    }

    @Override
    public void setPlTextureView(PLVideoTextureView plTextureView) {
    }

    /**
     * The player receives the headset change only while publishing, but the recorder receives it
     * whenever one exists.
     */
    @Override
    public void onHeadSetChanged(boolean change) {

        if (player != null && publishing) {
            player.setHeadChanged(change);
        }
        if (recorder != null) {
            recorder.setHeadChanged(change);
        }
    }


    @Override
    public boolean isPublishing() {
        return publishing;
    }


    @Override
    public void setMute(boolean micShield) {
        if (player != null) {
            player.setMute(micShield);
        }
    }

    @Override
    public void startPlaySong(IMvLibSongModel iMvLibSongModel) {

        if (player != null)
            player.playSong(iMvLibSongModel);

    }

    @Override
    public void stopPlaySong() {
        if (player != null) {
            Logger.debug( "zte playEngine===============================");
            player.stopPlaySong();
        }

    }

    @Override
    public void setTone(int tone) {
        if (player != null) {
            player.setTone(tone);
        }
    }

    @Override
    public int getTone() {
        // Returns 0 when there is no player.
        if (player != null) {
            return player.getTone();
        }
        return 0;
    }


    @Override
    public void setEffect(RoomConfig config) {
        // A null config or a missing player makes this a no-op.
        if (null != config && null != player) {
            player.setEffect(config);
        }
    }

    @Override
    public void pauseVedioPlay() {
        // The recorder is paused only for a publishing session; resumeVedioPlay mirrors this.
        if (player != null) {
            player.pause();
        }
        if (publishing && recorder != null) {
            recorder.pause();
        }
    }

    @Override
    public void resumeVedioPlay() {
        if (player != null) {
            player.resume();
        }
        if (publishing && recorder != null) {
            recorder.resume();
        }
    }

    @Override
    public void setLivePlayStateListener(ILivePlayStateListener playStateListener) {
        // Stored as well as forwarded so that a recorder created later in stopPlay can be given
        // it.
        this.playStateListener = playStateListener;
        if (player != null) {
            player.setLivePlayStateListener(playStateListener);
        }
        if (recorder != null) {
            recorder.setLivePlayStateListener(playStateListener);
        }
    }
}
