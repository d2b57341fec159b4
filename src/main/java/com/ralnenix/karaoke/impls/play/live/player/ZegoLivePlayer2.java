/*
 * Runs one karaoke session over a Zego live room, either as the on-mic singer who publishes a
 * stream or as a listener who plays someone else's stream. play() first installs the publisher and
 * audio-prep callbacks, then a master goes through handlePlayLogic to startPublish, while a
 * listener goes to startStream. While publishing, Zego pulls accompaniment PCM through
 * onAuxCallback into readPcm, which applies pitch shift, advances currentPosition and broadcasts
 * it as media side info; microphone frames pass through onAudioPrep for reverb. Listeners read
 * that side info back to drive progress. An optional music video plays on an AssistPlayer bound to
 * a SurfaceHolder, and its onPrepared event can trigger publishing.
 */
package com.ralnenix.karaoke.impls.play.live.player;

import android.content.Context;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;

import com.ralnenix.karaoke.config.AppConfig;
import com.ralnenix.karaoke.impls.download.DownloadManagerImpl;
import com.ralnenix.karaoke.impls.model.RoomConfig;
import com.ralnenix.karaoke.impls.play.camera.audio.AccompanyPcmSource;
import com.ralnenix.karaoke.impls.play.live.BaseLivePlay;
import com.ralnenix.karaoke.impls.play.live.LiveMonitor;
import com.ralnenix.karaoke.impls.prefs.DeviceUtilsImpl;
import com.ralnenix.karaoke.impls.prefs.FileConfig;
import com.ralnenix.karaoke.impls.prefs.VivoAudioManager;
import com.ralnenix.karaoke.interfaces.live.ILivePlayStateListener;
import com.ralnenix.karaoke.interfaces.model.ILiveMicMediaModel;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;
import com.ralnenix.karaoke.interfaces.play.base.ToPCMInterface;
import com.ralnenix.karaoke.phone.karaoke.HeadsetMonitor;
import com.ralnenix.karaoke.phone.newlives.zego.ZegoLiveRoomManager;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.util.EffectHelper;
import com.ralnenix.karaoke.util.MainThreadDispatcher;
import com.ralnenix.karaoke.util.TaskExecutor;
import com.ralnenix.libs.AudioReverb;
import com.ralnenix.libs.AudioUtil;
import com.ralnenix.libs.EffectMode;
import com.ralnenix.libs.LoopBuffer;
import com.ralnenix.libs.SoundTouch;
import com.ralnenix.log.Logger;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.qiniu.pili.droid.streaming.widget.AspectFrameLayout;
import com.zego.zegoavkit2.audiodevice.ZegoExternalAudioDevice;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoAudioPrepCallback2;
import com.zego.zegoliveroom.callback.IZegoLiveEventCallback;
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback;
import com.zego.zegoliveroom.callback.IZegoMediaSideCallback;
import com.zego.zegoliveroom.entity.AuxData;
import com.zego.zegoliveroom.entity.ZegoAudioFrame;
import com.zego.zegoliveroom.entity.ZegoStreamQuality;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;
import static com.ralnenix.karaoke.impls.play.live.VivoLiveEffect.*;

/**
 * Acts as the MediaPlayer prepare listener for the video player, the SurfaceHolder callback for
 * its surface, and the PCM-decode listener that reports the accompaniment length.
 */
public class ZegoLivePlayer2 extends BaseLivePlay implements MediaPlayer.OnPreparedListener, SurfaceHolder.Callback, ToPCMInterface.onPreparePCMListener {
    private static final String TAG = "ZegoLivePlayer";

    /**
     * Pitch offset applied to the accompaniment through SoundTouch; changed by setTone and reset
     * to 0 by release().
     */
    int pitch = 0;
    /**
     * Receives start, progress, completion, error and infinite-sing events; also handed to the
     * room callback by setLivePlayStateListener.
     */
    ILivePlayStateListener listener;
    //对方的消息
    ZegoRoomEventListener roomCallback;
    ToPCMInterface pcmSource;
    /**
     * Native LoopBuffer handle that readPcm pulls accompaniment PCM from; 0 means no source, and
     * readPcm then returns silence.
     */
    long pcmHandle = 0;
    /**
     * Running byte count of accompaniment handed out by readPcm; 0 marks the first read, which
     * starts the video player, and it converts to currentPosition.
     */
    long pcmBytesRead = 0;
    /**
     * Both values are in milliseconds; totalDuration comes from the decoder, from a listener's
     * side info, or is fixed to ten minutes for songId 0.
     */
    int totalDuration = 0;
    int currentPosition = 0;
    boolean playingMv = false;
    IMvLibSongModel songModel;
    /**
     * True for the user who is on the mic and publishing; decides whether stop() tears down
     * publishing or only stops a played stream.
     */
    boolean isMaster = false;
    boolean streamStarted = false;
    int pitchHandle;
    TextureView cameraTextureView;
    LiveMonitor vivoHelper;
    IZegoLivePublisherCallback publisherCallback;
    /**
     * Watermark area for preview and publish; the constructor sets it to a 150 by 150 box whose
     * top-left corner is at (50, 20).
     */
    Rect watermarkRect = new Rect();
    boolean mvPending = false;
    /**
     * Counts quality updates that report quality 3; starting at 1 means the first NET_ERROR fires
     * after four such updates.
     */
    int netErrorCount = 1;

    /**
     * Of these codes, eventHandler's switch only handles msgProgress (0) and msgComplete (6); the
     * publish-state callback compares its state codes against msgThree and msgFour.
     */
    private final int messageDelayMs = 150;
    private final int msgTwo = 2;
    private final int msgProgress = 0;
    private final int msgThree = 3;
    private final int msgFour = 4;
    private final int msgFive = 5;
    private final int msgComplete = 6;
    private final int msgSeven = 7;
    private final int msgStart = 8;
    private final int msgNine = 9;
    private boolean infiniteSing = false;
    private final int pollIntervalMs = 20;
    /**
     * Sentinel for effectHandle: when it is set, onAudioPrep skips reverb and uses the plain
     * channel conversion instead.
     */
    private final long noEffectHandle = -9;
    /**
     *构造方法
     */
    public ZegoLivePlayer2(Context context) {
        super(context);
        // The room object is shared through ZegoLiveRoomManager, so callbacks registered here
        // replace any that other code set on the same room.
        liveRoom = ZegoLiveRoomManager.getInstance().getLiveRoom();
        watermarkRect.left = 50;
        watermarkRect.top = 20;
        watermarkRect.right = 200;
        watermarkRect.bottom = 170;
    }

    /**
     * Reverb handle used by onAudioPrep; it starts as the no-effect sentinel, is replaced by
     * setEffect on the non-NCE path, and is reset by stop().
     */
    long effectHandle = -9;

    /**
     * get伴奏地址
     */
    private String resolveAccompanyPath(IMvLibSongModel song) {
        // A missing song or path is reported to the listener as OTHER_ERROR, and null is returned
        // so callers skip opening a PCM source.
        if (song == null || song.getAccompanyPath() == null) {
            if (listener != null) {
                listener.onError(ILivePlayStateListener.ERRORTYPE.OTHER_ERROR);
            }
            return null;
        }
        // The path must also exist on disk; a stale path is reported the same way as a missing
        // one.
        if (!new File(song.getAccompanyPath()).exists()) {
            if (listener != null) {
                listener.onError(ILivePlayStateListener.ERRORTYPE.OTHER_ERROR);
            }
            return null;
        }
        return song.getAccompanyPath();
    }

    /**
     * 开始播放，注册播放状态回调
     */
    private void startPlayback() {
        // Callbacks are registered before aux is enabled, so player and room events are already
        // routed when accompaniment starts flowing.
        registerEventCallbacks();
        registerRoomCallback();
        if (liveRoom != null) {
            liveRoom.enableAux(true);
        }
        if (listener != null) {
            listener.onStart();
            Logger.debug("isBeginInfiSing5" + infiniteSing);
            // onInfiniteSing is reported only when infinite mode is on; the false case is sent
            // elsewhere (handlePlayLogic and the publish-success callback).
            if (infiniteSing) {
                //无限唱
                listener.onInfiniteSing(infiniteSing);
            }
        }
    }

    /**
     *发送播放进度
     */
    private void sendPlayProgress(int currentTime, int duration) {
        // ByteBuffer uses big-endian order by default, so the 8 bytes hold the position in ms
        // followed by the duration in ms.
        ByteBuffer buffer = ByteBuffer.allocateDirect(8);
        buffer.putInt(currentTime);
        buffer.putInt(duration);
        liveRoom.sendMediaSideInfo(buffer, 8, false, 0);
    }

    /**
     *开始解码
     */
    private void openPcmSource(Context context, String vocalPath, String origin) {
        // Decodes at 44100 Hz and reports back through this class's onDataPrepareComplete;
        // readPcm's byte-to-millisecond conversion assumes this rate.
        pcmSource = new AccompanyPcmSource(context, vocalPath, origin, 44100, this);
        pcmHandle = pcmSource.getDurationUs();
        // A LoopBuffer reference is retained only for a nonzero handle, matching the release in
        // releasePcmSource.
        if (pcmHandle != 0) {
            LoopBuffer.retain(pcmHandle);
        }
        // Resetting the byte count makes the next readPcm count as the first read, which starts
        // the video player and restarts the position at 0.
        pcmBytesRead = 0;
    }

    /**
     *获取视频地址
     */
    private String resolveVideoPath(IMvLibSongModel song) {
        String error = null;
        // Unlike the accompaniment lookup, a missing video is only logged, because the song can
        // still be sung without pictures.
        if (song == null || song.getVideoPath() == null) {
            error = "getVedioPath is null";
        } else if (!new File(song.getVideoPath()).exists()) {
            error = "getVedioPath file not exists";
        } else {
            return song.getVideoPath();
        }
        Logger.debug(TAG, error);
        return null;
    }

    /**
     *处理播放逻辑
     */
    private void handlePlayLogic() {
        Logger.debug(TAG, "handlePlayLogic");
        // songId 0 (a cappella, per the progress log) and -1 (infinite singing) fall through to
        // the shared code below; a null model also falls through but then publishes nothing.
        if (micModel == null || micModel.getSongId() == 0) {
        } else if (micModel.getSongId() == -1) {
            // 无限唱
        } else {
            {
                // 正常录制
                prepareSongSource();
                infiniteSing = false;
                Logger.debug("isBeginInfiSing2" + infiniteSing);
                String vedioUrl;
                // 是否有画面
                vedioUrl = resolveVideoPath(songModel);
                // A video is shown only in audio mode (isVideo false) with an existing file;
                // publishing then waits for onPrepared of the video player instead of starting
                // here.
                if (micModel != null && !micModel.isVideo()) {
                    if (vedioUrl != null && !vedioUrl.trim().equals("")) {
                        playingMv = true;
                        beginPlayMv(vedioUrl);
                        return;
                    }
                }
                if (micModel != null) {
                    // No video to show: publish at once with aux on, so onAuxCallback mixes in the
                    // accompaniment.
                    startPublish(true);
                }
                return;
            }
        }
        // Delayed msgProgress (0), 150 ms, makes the listener see an initial progress update.
        eventHandler.sendEmptyMessageDelayed(0, 150);
        if (listener != null) {
            listener.onStart();
            listener.onInfiniteSing(false);
        }
        // Infinite singing publishes without aux, so no accompaniment is mixed; the flag is set
        // after publishing begins.
        if (micModel != null && micModel.getSongId() == -1) {
            //无限唱
            startPublish(false);
            infiniteSing = true;
            Logger.debug("isBeginInfiSing1" + infiniteSing);
        } else if (micModel != null && micModel.getSongId() == 0) {
            // 10 * 60 * 1000 = 600000 ms gives the a cappella session a fixed length that
            // progressRunnable counts toward.
            totalDuration = 10 * 60 * 1000; //10分钟
            startPublish(false);
        }
    }

    /**
     *开始播放
     */
    private void beginPlayMv(String path) {
        // Without a player nothing plays and playingMv stays true, so surfaceCreated retries once
        // the surface exists and creates the player.
        if (assistPlayer != null) {
            Logger.debug(TAG, "beginPlayMv with assistPlayer");
            assistPlayer.play(path);
            // Clearing the flag keeps a later surfaceCreated from starting the same video a second
            // time.
            playingMv = false;
        } else {
            Logger.debug(TAG, "beginPlayMv but assistPlayer is null");
        }
    }

    /**
     *释放pcmsource
     */
    private void releasePcmSource() {
        if (pcmSource != null) {
            pcmSource.startDecode();
            pcmSource = null;
        }
        // The handle is zeroed after release so readPcm returns silence rather than reading a
        // released buffer.
        if (pcmHandle != 0) {
            LoopBuffer.release(pcmHandle);
            pcmHandle = 0L;
        }
    }

    /**
     *获取歌曲的伴奏
     */
    private void prepareSongSource() {
        // With lastSyncPosition 0, the first readPcm after a song change sends progress
        // immediately instead of waiting 200 ms.
        lastSyncPosition = 0;
        releasePcmSource();
        // micModel is dereferenced here without a check, so a mic model must already be set by
        // play() before playSong reaches this.
        if (micModel.getSongId() != -1 && micModel.getSongId() != 0) {
            songModel = findSongModel();
        }
        // For songId 0 or -1 the songModel from an earlier call is kept, and if there is none
        // nothing is opened.
        if (songModel == null) {
            return;
        }
        String accompanyPath = resolveAccompanyPath(songModel);
        if (accompanyPath != null && !accompanyPath.trim().equals("")) {
            openPcmSource(mContext, accompanyPath, songModel.getOriginPath());
        }
    }

    /**
     *查找歌曲
     */
    private IMvLibSongModel findSongModel() {
        if (micModel != null) {
            // The song is looked up in the download manager by the mic model's song id.
            return DownloadManagerImpl.getInstance(mContext).getSongAt(micModel.getSongId());
        }
        return null;
    }

    /**
     *解除绑定回调
     */
    private void unregisterCallbacks() {
        // Removes the mic-audio hook and publish-state listener, so onAudioPrep and onAuxCallback
        // stop being called.
        liveRoom.setZegoAudioPrepCallback2(null);
        liveRoom.setZegoLivePublisherCallback(null);
    }

    /**
     *注册房间回调
     */
    private void registerRoomCallback() {
        // The room listener is created once and reused; setLivePlayStateListener later updates its
        // listener in place.
        if (roomCallback == null) {
            roomCallback = new ZegoRoomEventListener(listener);//添加房间监听器
        }
        liveRoom.setZegoRoomCallback(roomCallback);
    }

    /**
     *注册回调
     */
    private void registerEventCallbacks() {
        liveRoom.setZegoLiveEventCallback(new IZegoLiveEventCallback() {
            @Override
            public void onLiveEvent(int i, HashMap<String, String> hashMap) {
                // Only live event code 7 is turned into a PLAY_ERROR; every other event is
                // ignored.
                if (i == 7 && listener != null) {
                    listener.onError(ILivePlayStateListener.ERRORTYPE.PLAY_ERROR);
                }
            }
        });
        // Uses the shared logging player callback; stop() clears it on the master path.
        liveRoom.setZegoLivePlayerCallback(playerCallback);
    }

    @Override
    public void setSurfaceHolder(SurfaceHolder surfaceHolder) {
        if (surfaceHolder != null) {
            // Registering this object as callback lets surfaceCreated and surfaceDestroyed attach
            // and detach the video player; a null holder is ignored.
            this.surfaceHolder = surfaceHolder;
            this.surfaceHolder.addCallback(this);
            this.surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
    }

    /**
     *监听
     */
    private void setupPublisherCallback() {
        // Any earlier loop buffer is released first, so repeated play() calls don't keep more than
        // one alive.
        if (loopBufferHandle != 0) {
            LoopBuffer.release(loopBufferHandle);
        }
        // Allocates a fresh 1048576-byte (1 MiB) loop buffer whose handle is kept in
        // loopBufferHandle.
        loopBufferHandle = LoopBuffer.init(1048576);
        // From here on every captured microphone frame goes through onAudioPrep.
        liveRoom.setZegoAudioPrepCallback2(audioPrepCallback);
        publisherCallback = new IZegoLivePublisherCallback() {
            @Override
            public void onPublishStateUpdate(int stateCode, String streamID, HashMap<String, Object> streamInfo) {
                AppHelper.appendLog(FileConfig.cacheDir, "onPublishStateUpdate[" + stateCode + "]|" + streamID + streamInfo.get("rtmpList"));
                Logger.info(TAG, "onPublishStateUpdate[" + stateCode + "]|" + streamID + streamInfo.get("rtmpList"));
                // State 0: songId 0 starts the local 50 ms progress ticker from position 0, other
                // songs report onInfiniteSing(false) unless infinite mode is on, and the
                // device-specific effect path starts the live monitor.
                if (stateCode == 0) {
                    if (micModel != null
                            && micModel.getSongId() == 0) {
                        currentPosition = 0;
                        Logger.debug("==========清唱自己更新进度");
                        eventHandler.post(progressRunnable);
                    } else {
                        Logger.debug("isBeginInfiSing3" + infiniteSing);
                        if (!infiniteSing) {
                            if (listener != null) {
                                listener.onInfiniteSing(false);
                            }
                        }
                    }
                    Logger.debug("==========isVivoPhone" + DeviceUtilsImpl.getInstance(mContext).isNceDevice());
                    if (DeviceUtilsImpl.getInstance(mContext).isNceDevice() && !DeviceUtilsImpl.getInstance(mContext).isVivoX5L()) {
                        if (HeadsetMonitor.headsetConnected) {
                            VivoAudioManager.effectOpen = 1;
                        }
                        if (vivoHelper == null) {
                            vivoHelper = new LiveMonitor();
                        }
                        vivoHelper.start();
                        VivoAudioManager.playEffect(vivoEffectValue);
                    }
                } else if (stateCode != msgFour) {
                    if (stateCode == msgThree || stateCode == 7) {
                        startPublish(true);
                    } else {
                        // Any other state stops the video, calls stop() and reports PLAY_ERROR to
                        // the listener.
                        if (assistPlayer != null) {
                            try {
                                assistPlayer.stop();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        stop();
                        if (listener != null) {
                            listener.onError(ILivePlayStateListener.ERRORTYPE.PLAY_ERROR);
                        }

                    }
                }
            }

            @Override
            public void onJoinLiveRequest(int i, String s, String s2, String s3) {
                Logger.info(TAG, "onJoinLiveRequest" + i + "|" + s);
            }

            @Override
            public void onPublishQualityUpdate(String s, ZegoStreamQuality zegoStreamQuality) {
                AppHelper.appendLog(FileConfig.cacheDir, "onPublishQualityUpdate--quality=" + zegoStreamQuality.quality + "|s=" + s + " " + "|--getCaptureSoundLevel=" + liveRoom.getCaptureSoundLevel());
                Logger.info(TAG, "startPublish" + liveRoom.getCaptureSoundLevel());
                // On the fifth count the error fires and the counter resets to 0, so later reports
                // come every five bad updates; this happens only while a listener is set.
                if (zegoStreamQuality.quality == 3) {
                    netErrorCount++;
                    if (netErrorCount == 5) {
                        if (listener != null) {
                            listener.onError(ILivePlayStateListener.ERRORTYPE.NET_ERROR);
                            netErrorCount = 0;
                        }
                    }
                }

            }

            @Override
            public void onCaptureVideoSizeChangedTo(int i, int i2) {
            }

            @Override
            public void onMixStreamConfigUpdate(int i, String s, HashMap<String, Object> hashMap) {
            }

            @Override
            public AuxData onAuxCallback(int dataLen) {
                // Accompaniment is fed only for songs with a nonzero id; for a cappella, returning
                // null means no aux audio is mixed in.
                if (micModel != null
                        && micModel.getSongId() != 0) {
                    return provideAuxData(dataLen);
                }
                return null;
            }
        };
        // Resetting the sync position here makes the first aux read of the new session send
        // progress at once.
        lastSyncPosition = 0;
        liveRoom.setZegoLivePublisherCallback(publisherCallback);
    }

    /**
     *设置状态标记
     */
    private void startMediaSideFlags() {
        Logger.info(TAG, "startMediaSideFlags");
        // Side info is enabled before startPublishing2 in startPublish, so progress packets from
        // readPcm can be carried; the second flag is true only in audio mode.
        liveRoom.setMediaSideFlags(true, !micModel.isVideo(), 0);
    }

    /**
     *关闭媒体次要信息
     */
    private void stopMediaSideFlags() {
        Logger.info(TAG, "stopMediaSideFlags");
        // Zeroing the sync position keeps a later session from comparing against this one's last
        // progress point.
        lastSyncPosition = 0;
        if (micModel != null) {
            liveRoom.setMediaSideFlags(false, !micModel.isVideo());
            liveRoom.setZegoMediaSideCallback(null);
        }
    }

    /**
     *检查播放是否完成
     */
    private void checkPlaybackComplete() {
        if (listener != null) {
            // A zero duration means the length is not known yet, so only progress is reported;
            // once position reaches duration, completion is posted and aux is turned off.
            if (currentPosition >= totalDuration && totalDuration != 0) {
                Logger.debug("c" + currentPosition + "--" + totalDuration);
                eventHandler.sendEmptyMessage(6);
                if (liveRoom != null) {
                    liveRoom.enableAux(false);
                }
            } else {
                //更新播放进度
                eventHandler.sendEmptyMessage(0);
            }
        }
    }

    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that builds this player.
     */
    Handler eventHandler = new Handler() {
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case msgComplete:
                    if (listener != null) {
                        Logger.debug("===============COMPLETE");
                        listener.onComplete();
                    }
                    if (liveRoom != null) {
                        liveRoom.enableAux(false);
                    }
                    break;
                case msgProgress:
                    if (listener != null) {
                        listener.onProgress(totalDuration, currentPosition);
                    }
                    break;
            }
            // After the switch, normal dispatch continues, so posted Runnables such as
            // progressRunnable still run.
            super.dispatchMessage(msg);
        }

    };
    boolean publishing = false;

    /**
     *拉流播放
     */
    protected void startStream(String streamId) {
        if (TextUtils.isEmpty(streamId)) {
            return;
        }
        // External audio rendering is stopped before the remote stream is played.
        ZegoExternalAudioDevice.stopRender();
        streamStarted = true;
        liveRoom.setZegoMediaSideCallback(new IZegoMediaSideCallback() {
            @Override
            public void onRecvMediaSideInfo(String streamID, ByteBuffer data, int dataLen) {
                // Only listeners take progress from side info; the master computes its own in
                // readPcm, and completion is checked only after both values are positive.
                if (!isMaster) {
                    // The ints are read at offsets 4 and 8 of the received buffer.
                    currentPosition = data.getInt(4);
                    totalDuration = data.getInt(8);
                    if (totalDuration > 0 && currentPosition > 0) {
                        checkPlaybackComplete();
                    }
                }
            }
        });
        // msgStart is not one of eventHandler's cases, so it only goes through the default Handler
        // dispatch.
        if (!isMaster) {
            eventHandler.sendEmptyMessage(msgStart);
        }
        // The remote stream renders into the same TextureView that the master path uses for camera
        // preview.
        liveRoom.startPlayingStream(streamId, cameraTextureView);
        liveRoom.setViewMode(1, streamId);
        registerEventCallbacks();
    }

    /**
     *开始占麦推流
     */
    public void startPublish(boolean isAux) {
        Logger.debug(TAG, "startPublish ");
        // A null or blank stream id skips publishing entirely, and the publishing flag stays
        // false.
        if (micModel != null && micModel.getStreamId() != null) {
            String zegoId = micModel.getStreamId().trim();
            if (!zegoId.equals("")) {
                // Creates a SoundTouch pitch handle at 44100 Hz, 2 channels and the current pitch;
                // readPcm and setTone act on it only while it is nonzero.
                pitchHandle = SoundTouch.init(mContext, 44100, 2, pitch);
                Logger.debug(TAG, "create pitchHandle" + pitchHandle);
                ZegoLiveRoom.setPreviewWaterMarkRect(watermarkRect);
                ZegoLiveRoom.setPublishWaterMarkRect(watermarkRect);
                liveRoom.enableBeautifying(3);
                Logger.info(TAG, "startPublish" + liveRoom.getCaptureSoundLevel());
                liveRoom.enableTrafficControl(3, true);
                //开启额外数据采集
                liveRoom.enableAux(isAux);
                //开启自动增益控制
                liveRoom.enableAGC(true);
                //不开启相机
                liveRoom.enableCamera(false);
                // The camera is turned off above and turned back on only for video mics that have
                // a preview view.
                if (micModel.isVideo()) {
                    if (cameraTextureView != null) {
                        liveRoom.setPreviewView(cameraTextureView);
                        liveRoom.enableCamera(true);
                    }
                }
                // Preview and microphone are started before startPublishing2 is called.
                liveRoom.startPreview();
                liveRoom.enableMic(true);
                startMediaSideFlags();
                // Audio-only publishes pass an extra parameter string; video publishes pass an
                // empty one.
                liveRoom.startPublishing2(micModel.getStreamId(), micModel.getStreamTitle()
                                + "",
                        4,
                        "",
                        !micModel.isVideo() ? "zmcdn" + "=tlkgaudio" : "",
                        0);
                publishing = true;
                liveRoom.setPreviewViewMode(1);
            }
        }
    }

    /**
     *音频前处理回调
     */
    IZegoAudioPrepCallback2 audioPrepCallback = new IZegoAudioPrepCallback2() {

        @Override
        public ZegoAudioFrame onAudioPrep(ZegoAudioFrame inFrame) {
            long l = System.currentTimeMillis();
            ZegoAudioFrame outFrame = new ZegoAudioFrame();
            outFrame.frameType = inFrame.frameType;
            Logger.debug(TAG, "inFrame.frameType：" + inFrame.frameType);
            //音频格式
            outFrame.samples = inFrame.samples;
            // Output is declared as 2-channel 44100 Hz with twice the sample width and buffer
            // length of the input, so both output paths write bufLen * 2 bytes.
            outFrame.bytesPerSample = inFrame.bytesPerSample * 2;
            outFrame.channels = 2;
            outFrame.sampleRate = 44100;
            outFrame.timeStamp = inFrame.timeStamp;
            outFrame.configLen = inFrame.configLen;
            outFrame.bufLen = inFrame.bufLen * 2;
            byte[] ibBuffer = null;
            // The input bytes are copied out of the direct buffer, because the native processing
            // works on byte arrays.
            ibBuffer = new byte[inFrame.buffer.remaining()];
            inFrame.buffer.get(ibBuffer, 0, ibBuffer.length);
            // With a reverb handle the mic audio goes through AudioReverb; with the -9 sentinel it
            // goes through AudioUtil.stereoMono.
            if (effectHandle != noEffectHandle) {
                effectBuffer = new byte[inFrame.bufLen * 2];
                Arrays.fill(effectBuffer, (byte) 0);
                Logger.debug(TAG, "inFrame.effectHandle：" + effectHandle + "---" + effectBuffer);
                AudioReverb.process(ibBuffer, effectBuffer, inFrame.bufLen, effectHandle);
            } else {
                effectBuffer = new byte[inFrame.bufLen * 2];
                Arrays.fill(effectBuffer, (byte) 0);
                Logger.debug(TAG, "inFrame.effect：" + effectHandle + "---" + effectBuffer);
                AudioUtil.stereoMono(ibBuffer, effectBuffer, ibBuffer.length, 1);
            }
            // A new direct buffer is allocated for every frame, because Zego takes the output as a
            // ByteBuffer.
            outFrame.buffer = ByteBuffer.allocateDirect(effectBuffer.length);
            outFrame.buffer.put(effectBuffer);
            return outFrame;
        }

    };
    IZegoLivePlayerCallback playerCallback = new ZegoLivePlayerLogger();

    /**
     *获取伴奏数据
     */
    public byte[] readPcm(int needBytes) {
        byte[] mvBuffer = null;
        outputBuffer = null;
        // The buffer is reused when the requested size is unchanged and zero-filled so nothing
        // from the last frame remains; a size change allocates a new array, which Java fills with
        // zeros.
        if (pcmBuffer != null && pcmBuffer.length == needBytes) {
            mvBuffer = pcmBuffer;
            Arrays.fill(mvBuffer, (byte) 0);
        } else {
            mvBuffer = new byte[needBytes];
            pcmBuffer = mvBuffer;
        }
        outputBuffer = pcmBuffer;
        // Without a PCM source the zero buffer is returned, so the aux mix stays silent.
        if (pcmHandle == 0) {
            return outputBuffer;
        }
        LoopBuffer.read(pcmBuffer, needBytes, pcmHandle);
        // Pitch shift runs only with a SoundTouch handle and a nonzero pitch; the shifted buffer
        // is used only when doPitch reports output, otherwise the plain PCM goes out.
        if (pitchHandle != 0 && pitch != 0) {
            if (pitchedBuffer != null && pitchedBuffer.length == needBytes) {
                Arrays.fill(pitchedBuffer, (byte) 0);
            } else {
                pitchedBuffer = new byte[needBytes];
            }
            int nOutBuf = SoundTouch.doPitch(pcmBuffer, pitchedBuffer,
                    needBytes, pitchHandle);

            if (nOutBuf * 4 != 0) {
                outputBuffer = pitchedBuffer;
            }
        }
        // The first accompaniment read starts the video player, so video and music begin together.
        if (pcmBytesRead == 0 && assistPlayer != null) {
            assistPlayer.start();
        }

        // The count grows by the full requested length even when the loop buffer had less data, so
        // the position follows elapsed aux time.
        pcmBytesRead += pcmBuffer.length;
        // 字节数换算为毫秒（双声道16位、44100Hz）
        currentPosition = (int) (pcmBytesRead * 10 / 2 / 2 / 441);
        int sendInterval = 200;
        // The first read sends progress at once; after that, progress goes out and completion is
        // checked at most once per 200 ms of audio.
        if (lastSyncPosition == 0) {
            lastSyncPosition = currentPosition;
            sendPlayProgress(lastSyncPosition, totalDuration);
        } else if (currentPosition - lastSyncPosition >= sendInterval) {
            sendPlayProgress(currentPosition, totalDuration);
            checkPlaybackComplete();
            lastSyncPosition = currentPosition;
        }
        return outputBuffer;
    }

    /**
     *播放伴奏
     */
    protected AuxData provideAuxData(int dataLen) {
        // A zero or negative request returns null, so Zego mixes no aux data for that call.
        if (dataLen <= 0) {
            return null;
        }
        Logger.info(TAG, dataLen + "************************");
        AuxData auxData = new AuxData();
        // The returned array may be one of the reused buffers, so its contents change on the next
        // call.
        auxData.dataBuf = readPcm(dataLen);
        //声道数(一般为2)
        auxData.channelCount = 2;
        //采样率(一般为44100)
        auxData.sampleRate = 44100;
        return auxData;
    }

    SurfaceHolder surfaceHolder;

    /**
     *改变摄像头
     */
    @Override
    public void chaneCamera(boolean isFrontCamera) {
        if (liveRoom != null) {
            //设置是否前置摄像头 (会对应图传)
            liveRoom.setFrontCam(isFrontCamera);
        }
    }

    /**
     *改变美颜
     */
    @Override
    public void changeBeautify(boolean isBeautify) {
        if (liveRoom != null) {
            // true maps to level 0 and false to level 3, the same level startPublish uses by
            // default.
            int beautify = isBeautify ? 0 : 3;
            liveRoom.enableBeautifying(beautify);
        }
    }

    /**
     *释放辅助播放器
     */
    @Override
    public void release() {
        // Stops the a cappella ticker before the player it depends on is dropped.
        eventHandler.removeCallbacks(progressRunnable);
        if (assistPlayer != null) {
            assistPlayer.release();
        }
        assistPlayer = null;
        // A new SoundTouch handle from the next startPublish starts again with no pitch shift.
        pitch = 0;
    }

    @Override
    public void resume() {
        // Only the master re-attaches camera preview on resume, and only if a view was supplied.
        if (liveRoom != null && cameraTextureView != null && isMaster) {
            liveRoom.setPreviewView(cameraTextureView);
            liveRoom.enableCamera(true);
            liveRoom.startPreview();
        }
        super.resume();
    }

    @Override
    public void setCameraTextureView(TextureView textureView) {
        this.cameraTextureView = textureView;
    }

    /**
     *录制设置效果
     */
    @Override
    public void setEffect(RoomConfig roomConfig) {
        // Device-specific effects go to the base class; other devices get a fresh AudioReverb
        // handle set to the preset that matches the room type.
        if (DeviceUtilsImpl.getInstance(mContext).isNceDevice() && !DeviceUtilsImpl.getInstance(mContext).isVivoX5L()) {
            super.setEffect(roomConfig);
        } else {
            effectHandle = AudioReverb.init(mContext);
            // Ordinals 0 to 5 choose a preset; ordinal 11 switches to the no-effect sentinel; any
            // other ordinal keeps the new handle with no preset applied.
            switch (roomConfig.roomType.ordinal()) {
                case 0:
                    int[][] ktvParams = EffectHelper.presetParams(EffectMode.KTV);
                    AudioReverb.setEffectCustomPhone(ktvParams[0], ktvParams[1], effectHandle);
                    break;
                case 1:
                    int[][] clubParams = EffectHelper.presetParams(EffectMode.BAR);
                    AudioReverb.setEffectCustomPhone(clubParams[0], clubParams[1], effectHandle);
                    break;
                case 2:
                    int[][] opVenueParams = EffectHelper.presetParams(EffectMode.OPERA);
                    AudioReverb.setEffectCustomPhone(opVenueParams[0], opVenueParams[1], effectHandle);
                    break;
                case 3:
                    int[][] doPlayParams = EffectHelper.presetParams(EffectMode.STUDIO);
                    AudioReverb.setEffectCustomPhone(doPlayParams[0], doPlayParams[1], effectHandle);
                    break;
                case 4:
                    int[][] mtSongArams = EffectHelper.presetParams(EffectMode.VALLEY);
                    AudioReverb.setEffectCustomPhone(mtSongArams[0], mtSongArams[1], effectHandle);
                    break;
                case 5:
                    int[][] liveParams = EffectHelper.presetParams(EffectMode.CONCERT);
                    AudioReverb.setEffectCustomPhone(liveParams[0], liveParams[1], effectHandle);
                    break;
                case 11:
                    effectHandle = noEffectHandle;
                    break;
            }
        }
    }

    @Override
    public void setHeadChanged(boolean isHeadsetOn) {
        // Headset changes matter only on the device-specific effect path; elsewhere they are
        // ignored.
        if (DeviceUtilsImpl.getInstance(mContext).isNceDevice() && !DeviceUtilsImpl.getInstance(mContext).isVivoX5L()) {
            Logger.debug("VivoSettings",
                    "setHeadChanged isHeadsetOn[" + isHeadsetOn + "}");
            setVivoLiveEffect(isHeadsetOn);
        }
    }

    @Override
    public void setLivePlayStateListener(ILivePlayStateListener listener) {
        this.listener = listener;
        // Updating the existing room callback in place makes events that arrive later reach the
        // new listener.
        if (roomCallback != null) {
            roomCallback.stateListener = listener;
        }
    }

    /**
     *清唱时自行更新进度
     */
    Runnable progressRunnable = new Runnable() {
        public void run() {
            // Adds 50 ms every 50 ms; with the 600000 ms a cappella length, completion is reported
            // after 12000 ticks.
            currentPosition += 50;
            if (listener != null) {
                // The ticker stops rescheduling once it reaches the duration, and it also stops
                // when no listener is set.
                if (totalDuration > currentPosition) {
                    listener.onProgress(totalDuration, currentPosition);
                    eventHandler.postDelayed(this, 50);
                } else {
                    listener.onComplete();
                }
            }

        }
    };
    int reserveSlotA = 0;
    int reserveSlotB = 0;
    int reserveSlotC = 0;
    /**
     * Position in ms at which progress was last sent; 0 means send on the next read.
     */
    int lastSyncPosition = 0;

    /**
     *播放麦上媒体
     */
    @Override
    public void play(ILiveMicMediaModel zegoMicMediaModel, boolean isMaster) {
        Logger.debug(TAG, "play model with ismaster[" + isMaster + "]");
        // Callbacks and the loop buffer are set up before micModel changes, so they are ready
        // before publishing starts.
        setupPublisherCallback();//添加流状态更新回调，伴奏提供回调
        micModel = zegoMicMediaModel;
        this.isMaster = isMaster;
        // The global ready flag follows the master role.
        AppConfig.ready = isMaster;
        playingMv = false;

        // A listener just plays the stream id from the model, and nothing happens if that id is
        // null.
        if (!isMaster) {
            mvPending = false;
            if (zegoMicMediaModel.getStreamId() != null) {
                startStream(zegoMicMediaModel.getStreamId());
                if (listener != null) {
                    listener.onInfiniteSing(false);

                }

            }
        } else {
            Logger.debug(TAG, "play model with ismaster[" + isMaster + "] going call handlePlayLogic");
            handlePlayLogic();
        }
    }

    /**
     *下一首播放
     */
    @Override
    public void playNext(IMvLibSongModel playNextSong) {
        playSong(playNextSong);
    }

    /**
     *播放歌曲
     */
    @Override
    public void playSong(IMvLibSongModel songModel) {
        // Aux is paused while the PCM source is swapped, and startPlayback turns it back on.
        if (liveRoom != null) {
            liveRoom.enableAux(false);
        }
        this.songModel = songModel;
        prepareSongSource();
        String vedioUrl = resolveVideoPath(songModel);
        // With a video to show, playback is left to surfaceCreated and onPrepared; otherwise
        // callbacks and aux start at once.
        if (micModel != null
                && !micModel.isVideo()
                && vedioUrl != null && !vedioUrl.trim().equals("")) {
            playingMv = true;
        } else {
            playingMv = false;
            startPlayback();
        }

    }

    @Override
    public void setTone(int pitch) {
        //isunder -5---5
        if (this.pitch <= 5 && this.pitch >= -5 && this.pitch != pitch) {
            this.pitch = pitch;
            if (pitchHandle == 0) {
                return;
            }
            // Locked on this player, so the pitch change is made under the player's monitor.
            synchronized (this) {
                SoundTouch.setPitch(this.pitch, pitchHandle);
            }
        }
    }

    /**
     *静音
     */
    @Override
    public void setMute(boolean isMute) {
        if (liveRoom != null) {
            // Sets play volume to 0 or 100, which changes playback volume but not the published
            // microphone.
            liveRoom.setPlayVolume(isMute ? 0 : 100);
        }
    }

    /**
     * 停止出声
     */
    @Override
    public void stop() {
        Logger.debug(TAG, "ZegoLivePlay stop()");
        // Resetting to the sentinel makes the next session run without reverb until setEffect is
        // called again.
        effectHandle = noEffectHandle;
        // The master path clears its flags first, then removes side info, aux and callbacks before
        // it stops preview and publishing and frees the PCM source and video player.
        if (isMaster) {//取消占麦
            publishing = false;
            isMaster = false;
            stopMediaSideFlags();
            liveRoom.startPlayingStream(null, null);
            Logger.debug("================2");
            liveRoom.enableAux(false);
            unregisterCallbacks();//取消订阅
            liveRoom.setZegoMediaSideCallback(null);
            liveRoom.stopPreview();//停止预览
            liveRoom.stopPublishing();//停止推流
            liveRoom.setPreviewView(null);//设置预览视图
            liveRoom.setZegoLivePublisherCallback(null);
            liveRoom.setZegoLivePlayerCallback(null);
            releasePcmSource();
            if (assistPlayer != null) {
                assistPlayer.stop();
                assistPlayer.release();
                assistPlayer = null;
            }
            // The device-specific audio mode is closed 200 ms later; the delay is posted to the
            // main thread and the close itself runs on the shared executor.
            if (DeviceUtilsImpl.getInstance(mContext).isNceDevice() && !DeviceUtilsImpl.getInstance(mContext).isVivoX5L()) {
                MainThreadDispatcher.postTaskDelayed(new Runnable() {
                    @Override
                    public void run() {
                        TaskExecutor.executor.execute(new Runnable() {
                            @Override
                            public void run() {
                                VivoAudioManager.closeVivo();
                            }
                        });
                    }
                }, 200);
            }
        } else {//不是麦上用户停止播放
            Logger.debug(TAG, "================3" + streamStarted);
            // A listener stops only if startStream ran, and the flag is cleared so a second stop()
            // does nothing.
            if (streamStarted) {
                Logger.debug("================1" + streamStarted);
                liveRoom.stopPlayingStream(micModel.getStreamId());
                liveRoom.startPlayingStream(null, null);
                streamStarted = false;
            }
        }
    }

    /**
     *停止播放歌曲
     */
    @Override
    public void stopPlaySong() {
        // Stops the song but keeps publishing; the video player is reset rather than released so
        // it can play the next video.
        releasePcmSource();
        if (assistPlayer != null) {
            assistPlayer.stop();
            assistPlayer.reset();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i2, int i3) {
        Logger.debug(TAG, "surfaceChanged width[" + i2 + "],height[" + i3 + "]");
    }

    AssistPlayer assistPlayer;
    long loopBufferHandle = 0;
    private byte[] outputBuffer;
    ILiveMicMediaModel micModel;
    ZegoLiveRoom liveRoom;
    MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mediaplayer) {
            // The end of the video ends infinite mode only for songs that are not infinite-singing
            // sessions; completion is then reported through eventHandler.
            if (micModel != null && micModel.getSongId() != -1) {
                infiniteSing = false;
            }
            Logger.info("=========isBeginInfiSing4", "=========isBeginInfiSing4" + infiniteSing);
            Logger.debug("===============COMPLETE333");
            eventHandler.sendEmptyMessage(msgComplete);

        }
    };

    /**
     *创建辅助播放器并播放视频
     */
    @Override
    public void surfaceCreated(SurfaceHolder surfaceholder) {
        Logger.debug(TAG, "surfaceCreated ");
        // The video player is created once per instance and re-bound to each new surface.
        surfaceReady = true;
        if (assistPlayer == null) {
            assistPlayer = new AssistPlayer(mContext);
        }
        assistPlayer.setVideoDisplay(surfaceholder);
        assistPlayer.setOnPreparedListener(this);
        assistPlayer.setVideoSurface(surfaceholder.getSurface());
        assistPlayer.setOnCompletionListener(completionListener);
        // A video that was asked for before the surface existed starts now; otherwise a player
        // that is already playing is moved to the current audio position.
        if (playingMv) {
            //开始播放
            beginPlayMv(songModel.getVideoPath());
        } else {
            Logger.debug(TAG, "surfaceCreated isPlayVedio is false");
            if (assistPlayer.isPlaying()) {
                assistPlayer.seekTo(currentPosition);
            }
        }
    }

    @Override
    public void onPrepared(MediaPlayer mediaplayer) {
        Logger.debug(TAG, "Vedio player onPrepared");
        if (listener != null) {
            listener.onStart();
        }
        Logger.debug("isBeginInfiSing6" + infiniteSing);
        // In infinite mode the stream is already published, so only callbacks and aux start;
        // otherwise publishing with aux on begins now that the video is ready.
        if (infiniteSing) {
            startPlayback();
        } else {
            startPublish(true);
        }
    }

    /**
     * 销毁SurfaceHolder释放assistPlayer
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceholder) {
        surfaceReady = false;
        // Detaching only happens once setSurfaceHolder has stored a holder; the player itself is
        // kept for the next surface.
        if (surfaceHolder == null) {
            return;
        }
        if (assistPlayer != null) {
            assistPlayer.setVideoSurface((Surface) null);
            assistPlayer.setVideoDisplay(null);
        }
    }

    boolean surfaceReady = false;
    byte[] pcmBuffer = null;
    byte[] pitchedBuffer = null;
    File cacheFile = null;
    FileOutputStream dumpStream = null;
    byte[] effectBuffer = null;
    byte[] unPitchedBuffer = null;

    /**
     * 解码准备完成，计算总时长
     */
    @Override
    public void onDataPrepareComplete(int totalLen) {
        // Same conversion as readPcm: for example 10584000 bytes * 10 / 2 / 2 / 441 = 60000 ms,
        // i.e. one minute.
        totalDuration = totalLen * 10 / 2 / 2 / 441;
        Logger.info(TAG, "onDataPrepareComplete" + totalLen + "|" + totalDuration);
    }

    @Override
    public void onDecodeFail() {

    }

    @Override
    public void setPlTextureView(PLVideoTextureView finalPlTextureView) {

    }

    @Override
    public void onRealDuration(int realDuration) {

    }

    @Override
    public void setQiniuView(AspectFrameLayout wrap, GLSurfaceView finalCameraPreviewFrameView) {

    }
}
