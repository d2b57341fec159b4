/*
 * Coordinates live-room playback through one process-wide instance. It picks a player
 * implementation by device, logs into the Zego room when a room model is set, and starts playback
 * of a mic model either at once or after login completes. State shared across calls is the current
 * mic model, the master flag, the loggedIn and waitingLogin flags and the camera and beautify
 * toggles. The expected order is setRoomModel, which triggers login, then startPlay; a startPlay
 * that arrives before login succeeds is remembered and replayed from the login callback. Many of
 * the remaining methods forward to the player.
 */
package com.ralnenix.karaoke.impls.business.live.play;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;

import com.ralnenix.log.Logger;
import com.ralnenix.karaoke.impls.database.LoginManager;
import com.ralnenix.karaoke.impls.model.LoginModel;
import com.ralnenix.karaoke.impls.model.RoomConfig;
import com.ralnenix.karaoke.impls.play.live.player.LiveKaraokePlayer;
import com.ralnenix.karaoke.impls.play.live.player.ZegoLivePlayer;
import com.ralnenix.karaoke.impls.play.live.player.ZegoLivePlayer2;
import com.ralnenix.karaoke.impls.prefs.DeviceUtilsImpl;
import com.ralnenix.karaoke.interfaces.live.ILivePlay;
import com.ralnenix.karaoke.interfaces.live.ILivePlayStateListener;
import com.ralnenix.karaoke.interfaces.live.ILiveRoomPlayBusiness;
import com.ralnenix.karaoke.interfaces.model.ILiveMicMediaModel;
import com.ralnenix.karaoke.interfaces.model.ILiveRoomEnterModel;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;
import com.ralnenix.karaoke.phone.newlives.zego.ZegoLiveRoomManager;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.qiniu.pili.droid.streaming.widget.AspectFrameLayout;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.mediaio.IVideoSource;

public class LiveRoomPlayBusiness implements ILiveRoomPlayBusiness {

    private final String tag = "LiveRoomPlayBusiness";
    ILivePlay livePlay;
    ILivePlayStateListener playStateListener;
    private boolean isMaster;
    private static LiveRoomPlayBusiness instance;
    Context context;
    /**
     * beautifyOn and frontCamera hold the toggle state; changeFace and changeCamera flip them
     * before passing the new value to the player.
     */
    Boolean beautifyOn = false;
    boolean frontCamera = true;
    int userRole;

    ILiveMicMediaModel micModel;
    ILiveRoomEnterModel roomModel;
    LoginModel config;
    /**
     * loggedIn is set only by a successful room login and cleared by logOutRoom; waitingLogin
     * marks a startPlay that must wait for that login.
     */
    boolean loggedIn = false;
    boolean waitingLogin = false;

    private LiveRoomPlayBusiness(Context context) {
        this.context = context;
        config = LoginManager.getInstance().getLoginModel();
        createLivePlay();
    }

    /**
     * Only the context from the first call is kept; later calls return the same instance whatever
     * context they pass.
     */
    public static LiveRoomPlayBusiness getInstance(Context context) {
        if (instance == null) {
            synchronized (LiveRoomPlayBusiness.class) {
                if (instance == null) {
                    instance = new LiveRoomPlayBusiness(context);
                }
            }
        }
        return instance;
    }

    private void createLivePlay() {
        // isHlte devices get ZegoLivePlayer, otherwise devices with low-latency audio get
        // LiveKaraokePlayer, and the rest get ZegoLivePlayer2; this choice is made once, in the
        // constructor.
        if (DeviceUtilsImpl.getInstance(context).isHlte()) livePlay = new ZegoLivePlayer(context);
        else if (DeviceUtilsImpl.getInstance(context).hasLowLatencyAudio()) {
            livePlay = new LiveKaraokePlayer(context);
        } else livePlay = new ZegoLivePlayer2(context);
    }

    private void loginZegoRoom() {
        Logger.debug(tag, "zegoroom start loginZegoRoom［" + (roomModel == null) + "]");
        // Without a room model there is nothing to log into, so the call returns and loggedIn
        // stays unchanged.
        if (roomModel == null) return;
        userRole = 1;
        ZegoLiveRoomManager.getInstance().setUser(config);
        ZegoLiveRoomManager.getInstance().getLiveRoom().loginRoom("" + roomModel.getRoomId(), "" + roomModel.getName(), userRole, new IZegoLoginCompletionCallback() {
            @Override
            public void onLoginCompletion(int errorCode, ZegoStreamInfo[] zegoStreamInfos) {
                // The code treats errorCode 0 as success and sets the flag; a waiting request then
                // plays with the mic model and master flag saved by startPlay. Any other code
                // reports OTHER_ERROR to the listener, if one is set.
                if (errorCode == 0) {
                    loggedIn= true;
                    Logger.debug(tag, "zegoroom login success");
                    if (waitingLogin) {
                        // a play request arrived before the login finished
                        Logger.debug(tag, "zegoroom login success isWaitLogin true");
                        waitingLogin = false;
                        if (livePlay != null && micModel != null) livePlay.play(micModel, isMaster);
                    } else Logger.debug(tag, "zegoroom login success isWaitLogin false");
                } else {
                    Logger.debug(tag, "zegoroom login faile" + errorCode + zegoStreamInfos);
                    if (playStateListener != null)
                        playStateListener.onError(ILivePlayStateListener.ERRORTYPE.OTHER_ERROR);
                }
            }
        });
    }

    @Override
    public void pauseVedioPlay() {

    }

    @Override
    public void release() {
    }

    @Override
    public boolean getFaceState() {
        return beautifyOn;
    }

    @Override
    public void setTone(int tone) {
        if (livePlay != null) livePlay.setTone(tone);
    }

    @Override
    public int getTone() {
        return 0;
    }

    @Override
    public boolean isPublishing() {
        // Reports the master flag from the last startPlay, cleared by stopPlay, rather than asking
        // the player.
        return isMaster;
    }

    @Override
    public void startPlay(boolean ismaster, ILiveMicMediaModel model) {
        Logger.info(tag, "startPlay isMaster[" + ismaster + "]");

        this.isMaster = ismaster;
        // The model and flag are saved before the null check, so a null model still overwrites the
        // previous one.
        micModel = model;
        if (model == null) {
            Logger.info(tag, "startPlay isMaster[" + ismaster + "] model is null");
            return;
        }

        // Clearing waitingLogin first means a new call replaces any earlier pending request
        // instead of stacking with it.
        waitingLogin = false;
        if (loggedIn){
            if (livePlay != null) {
                livePlay.play(model, ismaster);
            } else Logger.info(tag, "startPlay isMaster[" + ismaster + "] livePlay is null");
        } else{
            // playback starts once the room login completes
            Logger.info(tag, "startPlay isMaster[" + ismaster + "] isLoginRoom is true isWaitLogin");
            waitingLogin = true;
        }
    }

    @Override
    public void stopPlay() {
        // Clearing micModel also keeps a pending login callback from starting playback, since that
        // callback checks for a non-null model.
        isMaster = false;
        micModel = null;
        if (livePlay != null) {
            livePlay.stop();
        }
    }

    @Override
    public void logOutRoom() {
        // Clearing loggedIn makes the next startPlay wait for a fresh login triggered by
        // setRoomModel.
        loggedIn = false;
        ZegoLiveRoomManager.getInstance().logout();
    }

    @Override
    public void setCameraSurfaceView(GLSurfaceView view) {

    }

    @Override
    public void setSurfaceHolder(SurfaceHolder surfaceHolder) {
        if (livePlay != null) {
            livePlay.setSurfaceHolder(surfaceHolder);
        }
    }

    @Override
    public void setPlTextureView(PLVideoTextureView surfaceView) {

    }

    @Override
    public void setAgora(RtcEngine engine, SurfaceView surfaceView, IVideoSource videoSource) {

    }

    @Override
    public void startPlaySong(IMvLibSongModel model) {
        if (livePlay != null) {
            livePlay.playSong(model);
        }
    }

    @Override
    public void stopPlaySong() {
        if (livePlay != null) {
            livePlay.stopPlaySong();
        }
    }

    @Override
    public void setMute(boolean isMute) {
        if (livePlay != null) livePlay.setMute(isMute);
    }

    @Override
    public void setCameraTextureView(TextureView textureTenthView) {
        if (livePlay != null)
            livePlay.setCameraTextureView(textureTenthView);
    }

    @Override
    public void setQiniuView(AspectFrameLayout aspectFrameLayout, GLSurfaceView surfaceView) {
        if (livePlay != null) {
            livePlay.setQiniuView(aspectFrameLayout, surfaceView);
        }
    }

    @Override
    public void changeCamera() {
        // The assignment inside the call flips frontCamera first, so the player receives the new
        // value: starting from true, the first call sends false and the second sends true.
        if (livePlay != null) livePlay.chaneCamera((frontCamera = !frontCamera));
    }

    @Override
    public void changeFace() {
        // Beautify follows the same pattern: the flipped value is stored and sent, so getFaceState
        // reflects the last request even when no player exists.
        if (livePlay != null) livePlay.changeBeautify(beautifyOn = !beautifyOn);
    }

    @Override
    public void onHeadSetChanged(boolean hasHeadSet) {
        livePlay.setHeadChanged(hasHeadSet);
    }

    @Override
    public void setLivePlayStateListener(ILivePlayStateListener listener) {
        // The listener is kept here as well so that the login callback can report errors to it.
        this.playStateListener = listener;
        if (livePlay != null) livePlay.setLivePlayStateListener(listener);
    }

    @Override
    public void setRoomModel(ILiveRoomEnterModel model) {
        Logger.debug(tag, "setRoomModel［" + (roomModel == null) + "]");
        roomModel = model;
        loginZegoRoom();
    }

    @Override
    public void setEffect(RoomConfig roomConfig) {
        if (livePlay != null) {
            livePlay.setEffect(roomConfig);
        }
    }

    @Override
    public void resumeVedioPlay() {
        livePlay.resume();
    }

    @Override
    public void prePare() {
        // Restarts playback by stopping and then replaying with the stored mic model and master
        // flag.
        if (livePlay != null) {
            livePlay.stop();
            livePlay.play(micModel, isMaster);
        }
    }

    public boolean isLivePlaying() {
        boolean isPlay = false;
        // Only LiveKaraokePlayer can report this; for the other player types the method returns
        // false.
        if (livePlay instanceof LiveKaraokePlayer) {
            LiveKaraokePlayer player = (LiveKaraokePlayer) livePlay;
            isPlay = player.isPublishing();
        }
        return isPlay;
    }
}
