/*
 * Drives one side of a live karaoke room over the Qiniu streaming SDK: as master it publishes a
 * stream that mixes a song's accompaniment into the audio, and as audience it plays the room's
 * stream in a PLVideoTextureView. play() picks the side. The master path runs startPlayLogic,
 * which either waits for a helper PLMediaPlayer to prepare the song's MV and starts streaming from
 * its onPrepared, or calls startStreaming at once. Inside startStreaming an AudioMixer listener
 * adds reverb to the source audio, pitch-shifts the mixed audio and updates durationSec and
 * positionSec. uiHandler forwards progress and completion from these values to the
 * ILivePlayStateListener, and stop() tears down whichever side isMaster names.
 */
package com.ralnenix.karaoke.impls.play.live.qiniu;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.widget.RelativeLayout;

import com.ralnenix.karaoke.config.AppConfig;
import com.ralnenix.karaoke.config.StoragePaths;
import com.ralnenix.karaoke.impls.download.DownloadManagerImpl;
import com.ralnenix.karaoke.impls.model.RoomConfig;
import com.ralnenix.karaoke.impls.play.camera.audio.AccompanyPcmSource;
import com.ralnenix.karaoke.impls.play.live.BaseLivePlay;
import com.ralnenix.karaoke.impls.play.live.LiveMonitor;
import com.ralnenix.karaoke.impls.play.live.player.ZegoLivePlayerLogger;
import com.ralnenix.karaoke.impls.play.live.player.ZegoRoomEventListener;
import com.ralnenix.karaoke.impls.prefs.DeviceUtilsImpl;
import com.ralnenix.karaoke.impls.prefs.PlayerState;
import com.ralnenix.karaoke.impls.prefs.VivoAudioManager;
import com.ralnenix.karaoke.impls.ui.base.DensityUtil;
import com.ralnenix.karaoke.interfaces.live.ILivePlayStateListener;
import com.ralnenix.karaoke.interfaces.model.ILiveMicMediaModel;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;
import com.ralnenix.karaoke.interfaces.play.base.ToPCMInterface;
import com.ralnenix.karaoke.util.EffectHelper;
import com.ralnenix.karaoke.util.MainThreadDispatcher;
import com.ralnenix.karaoke.util.TaskExecutor;
import com.ralnenix.libs.AudioReverb;
import com.ralnenix.libs.AudioUtil;
import com.ralnenix.libs.EffectMode;
import com.ralnenix.libs.LoopBuffer;
import com.ralnenix.libs.SoundTouch;
import com.ralnenix.log.Logger;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.PLOnAudioFrameListener;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.PLOnVideoFrameListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.qiniu.pili.droid.streaming.AVCodecType;
import com.qiniu.pili.droid.streaming.AudioSourceCallback;
import com.qiniu.pili.droid.streaming.CameraStreamingSetting;
import com.qiniu.pili.droid.streaming.MediaStreamingManager;
import com.qiniu.pili.droid.streaming.MicrophoneStreamingSetting;
import com.qiniu.pili.droid.streaming.StreamStatusCallback;
import com.qiniu.pili.droid.streaming.StreamingProfile;
import com.qiniu.pili.droid.streaming.StreamingSessionListener;
import com.qiniu.pili.droid.streaming.StreamingState;
import com.qiniu.pili.droid.streaming.StreamingStateChangedListener;
import com.qiniu.pili.droid.streaming.microphone.AudioMixer;
import com.qiniu.pili.droid.streaming.microphone.OnAudioMixListener;
import com.qiniu.pili.droid.streaming.widget.AspectFrameLayout;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoAudioPrepCallback2;
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;
import com.zego.zegoliveroom.entity.ZegoAudioFrame;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;
import static com.ralnenix.karaoke.impls.play.live.VivoLiveEffect.*;

public class QiniuLivePlayer extends BaseLivePlay implements SurfaceHolder.Callback, ToPCMInterface.onPreparePCMListener,
        AudioSourceCallback, StreamStatusCallback, StreamingSessionListener, StreamingStateChangedListener {


    /**
     * Delay before the first progress message when micModel's song id is 0 or -1, the cases with
     * no song to load.
     */
    private final int pollDelayMs = 150;

    private final int stereoChannels = 2;

    private final int effectKtvCode = 0;

    private final int effectBarCode = 3;

    private final int effectOperaCode = 4;

    private final int effectStudioCode = 5;

    private final int effectValleyCode = 6;

    private final int effectConcertCode = 7;

    private final int effectSlotEightCode = 8;

    private final int effectSlotNineCode = 9;

    private AspectFrameLayout aspectLayout;

    private boolean beginInfiSing = false;

    private final int infiSingDelaySec = 20;

    private GLSurfaceView glSurfaceView;

    private CameraStreamingSetting cameraSetting;

    private CameraStreamingSetting.FaceBeautySetting beautySetting;

    private StreamingProfile streamingProfile;


    /**
     * Marks reverb as off. onSourceAudioAvailable skips reverb while reverbHandle equals it, and
     * reverbHandle starts at -9, the same value stop() writes back.
     */
    private final long noReverbId = -9L;

    /**
     * Set by setEffect from AudioReverb.init; room type ordinal 11 puts it back to the no-reverb
     * value.
     */
    long reverbHandle = -9L;

    long lastUpdateTime = 0L;

    ZegoLiveRoom zegoRoom;

    /**
     * Taken from startAccompanyPcm. The value 0 means there is no accompaniment PCM, so
     * readAccompanyPcm returns silence and onMixAudioAvailable skips pitching.
     */
    long loopBufferHandle = 0L;
    ToPCMInterface pcmSource;

    IMvLibSongModel songModel;
    IZegoAudioPrepCallback2 audioPrepCallback = new IZegoAudioPrepCallback2() {
        @Override
        public ZegoAudioFrame onAudioPrep(ZegoAudioFrame frame) {
            // copy of the frame, forced to two channels
            ZegoAudioFrame outFrame = new ZegoAudioFrame();
            outFrame.frameType = frame.frameType;
            outFrame.samples = frame.samples;
            outFrame.bytesPerSample = frame.bytesPerSample;
            outFrame.channels = 2;
            outFrame.sampleRate = frame.sampleRate;
            outFrame.timeStamp = frame.timeStamp;
            outFrame.configLen = frame.configLen;
            outFrame.bufLen = frame.bufLen;
            // The duplicate shares the frame's bytes but has its own position and limit, so
            // reading the copy does not move the original's position.
            outFrame.buffer = frame.buffer.duplicate();
            return outFrame;
        }
    };
    /**
     * Current mic slot. Its song id selects the mode: -1 sets beginInfiSing, 0 runs a ten-minute
     * timer with no accompaniment, and any other id is looked up in the download manager.
     */
    ILiveMicMediaModel micModel;

    ILivePlayStateListener playStateListener;
    LiveMonitor liveMonitor;
    IZegoLivePlayerCallback zegoPlayerCallback = new ZegoLivePlayerLogger();

    /**
     * Level passed to SoundTouch; 0 means no shifting, and release() resets it to 0. setTone
     * stores it even before SoundTouch exists, so startStreaming initializes SoundTouch with the
     * chosen level.
     */
    int pitchLevel = 0;
    byte[] pitchBuffer;
    /**
     * Set by startStreaming. The value 0 means SoundTouch is not initialized: pitching is skipped
     * and setTone only stores the level.
     */
    int soundTouchHandle;

    SurfaceHolder surfaceHolder;

    /**
     * Accompaniment bytes read by readAccompanyPcm since startAccompanyPcm reset it to 0; the
     * value 0 marks the first read.
     */
    long bytesRead = 0L;
    /**
     * In the accompaniment path, durationSec and positionSec hold milliseconds. Both come from
     * byte counts scaled to 1000 per second, progressTicker adds 50 for each 50 ms tick, and song
     * id 0 uses 10*60*1000.
     */
    long durationSec = 0L;

    long positionSec = 0L;

    boolean surfaceCreated;

    /**
     * Created in surfaceCreated and cleared in release() and stop(). When an MV plays, this
     * player's onPrepared is what starts streaming.
     */
    PLMediaPlayer assistPlayer;

    /**
     * Set when an MV should play but may have to wait for a surface. surfaceCreated plays
     * songModel's video path while it is set, and playMvWithAssist clears it once the helper
     * player exists.
     */
    boolean videoPlaybackPending = false;

    private AudioTrack audioTrack;
    boolean playing;

    private int playbackVolume;

    File previewFile = null;
    FileOutputStream previewStream = null;

    File recordFile;
    FileOutputStream recordStream;

    /**
     * Chooses the branch stop() runs.
     */
    boolean isMaster = false;

    /**
     * True while the audience PLVideoTextureView is playing; stop() touches the view only when it
     * is set.
     */
    boolean videoViewActive = false;
    private PLVideoTextureView videoView;
    TextureView cameraTextureView;
    ZegoRoomEventListener playerCallbackHolder;

    // message 0 reports progress, message 6 reports completion
    Handler uiHandler = new Handler() {
        @Override
        public void dispatchMessage(Message message) {
            int what = message.what;
            // Runnables posted to this handler, such as progressTicker, arrive as messages whose
            // what is 0. Each of them therefore also triggers an onProgress call here before super
            // runs the Runnable.
            if (what != 0) {
                if (what == 6 && playStateListener != null) {
                    Logger.d("===============COMPLETE");
                    playStateListener.onComplete();
                }
            } else if (playStateListener != null) {
                playStateListener.onProgress(durationSec, positionSec);
            }
            super.dispatchMessage(message);
        }
    };

    boolean streamingActive = false;

    Rect cropRect = new Rect();

    // advances the progress by itself while singing without accompaniment
    Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            // Each tick adds 50 and reschedules after 50 ms. With the 600000 duration set for song
            // id 0, that is 12000 ticks before onComplete. With no listener the ticker stops
            // without rescheduling.
            positionSec += 50L;
            if (playStateListener != null) {
                if (durationSec > positionSec) {
                    playStateListener.onProgress(durationSec, positionSec);
                    uiHandler.postDelayed(this, 50L);
                } else {
                    playStateListener.onComplete();
                }
            }
        }
    };

    AudioSourceCallback silentSourceCallback = new AudioSourceCallback() {
        @Override
        public void onAudioSourceAvailable(ByteBuffer buffer, int size, long tsInNanoTime, boolean isEof) {
        }
    };

    int mixFrameCount = 0;
    int sourceFrameCount = 0;
    int readFrameCount = 0;

    /**
     * Records whether the manager's playback was started for a wired headset. It keeps
     * startPlayback from running on every source buffer, and is reset when mixing finishes and in
     * stop().
     */
    boolean headsetPlugged = false;

    public QiniuLivePlayer(Context context, GLSurfaceView view) {
        super(context);
        Logger.d("qiniu=======3", "startPlay " + aspectLayout + "----" + view);
        Logger.d("qiniu=======3", "startPlay ");
        // Defines a 150 by 150 rectangle whose top-left corner is at (50, 20).
        cropRect.left = 50;
        cropRect.top = 20;
        cropRect.right = 200;
        cropRect.bottom = 170;
    }

    /**
     * Returns the accompaniment path only when the model, its path and the file on disk all exist.
     * Each failure reports OTHER_ERROR to the listener, if any, and returns null.
     */
    private String checkAccompanyPath(IMvLibSongModel model) {
        if (model == null || model.getAccompanyPath() == null) {
            if (playStateListener != null) {
                ILivePlayStateListener.ERRORTYPE errortype = ILivePlayStateListener.ERRORTYPE.OTHER_ERROR;
                playStateListener.onError(errortype);
            }
            return null;
        }
        if (!new File(model.getAccompanyPath()).exists()) {
            if (playStateListener != null) {
                ILivePlayStateListener.ERRORTYPE errortype = ILivePlayStateListener.ERRORTYPE.OTHER_ERROR;
                playStateListener.onError(errortype);
            }
            return null;
        }
        return model.getAccompanyPath();
    }


    /**
     * Loads the accompaniment into the mixer and then reports onStart. A failed path check or
     * setFile returns before onStart. When there is no mixer yet, onStart is still reported.
     */
    private void startMixPlayback() {
        if (audioMixer != null) {
            String path = checkAccompanyPath(songModel);
            if (path == null) {
                return;
            }
            try {
                audioMixer.setFile(path, false);
            } catch (IOException e) {
                e.printStackTrace();
                if (playStateListener != null) {
                    playStateListener.onError(ILivePlayStateListener.ERRORTYPE.OTHER_ERROR);
                }
                return;
            }
            audioMixer.play();
        }
        if (playStateListener != null) {
            playStateListener.onStart();
            Logger.d("isBeginInfiSing5" + beginInfiSing);
            // Only a true value is forwarded here; onInfiSingChanged(false) is sent from other
            // places, such as the CONNECTING state.
            if (beginInfiSing) {
                playStateListener.onInfiSingChanged(beginInfiSing);
            }
        }
    }

    private void startAccompanyPcm(Context context, String accompanyOriPath, String accompanyPath) {
        Logger.d("QiniuyunLivePlay", "accompanyPath:" + accompanyOriPath + "===" + accompanyPath);
        // This instance is passed as the onPreparePCMListener, so the prepared-data and
        // decode-failure callbacks land in this class.
        pcmSource = new AccompanyPcmSource(context, accompanyOriPath, accompanyPath,
                44100, this);
        // The value from getDurationUs becomes loopBufferHandle and is retained when nonzero.
        // releasePcmSource releases it and sets it back to 0.
        loopBufferHandle = pcmSource.getDurationUs();
        if (loopBufferHandle != 0L) {
            LoopBuffer.retain(loopBufferHandle);
        }
        // With bytesRead back at 0, the next readAccompanyPcm call counts as the first read, and
        // that read starts the helper player.
        bytesRead = 0;
    }

    /**
     * Unlike checkAccompanyPath, a missing video only logs and returns null. The callers then go
     * on without an MV instead of reporting an error.
     */
    private String checkVideoPath(IMvLibSongModel model) {
        if (model == null || model.getVideoPath() == null) {
            Logger.d("QiniuyunLivePlay", "getVedioPath is null");
            return null;
        }
        if (!new File(model.getVideoPath()).exists()) {
            Logger.d("QiniuyunLivePlay", "getVedioPath file not exists");
            return null;
        }

        return model.getVideoPath();
    }

    /**
     * Master entry point. It recreates the record file, then branches on micModel's song id. A
     * real id loads the song, then either plays its MV and leaves streaming to the helper player's
     * onPrepared, or streams at once. Id -1 streams and sets beginInfiSing, and id 0 sets a
     * ten-minute duration and streams. A null micModel takes the else branch and only posts the
     * progress message.
     */
    private void startPlayLogic() {
        Logger.d("QiniuyunLivePlay", "handlePlayLogic");
        recordFile = new File(StoragePaths.getRecordFile());
        // The file is deleted first so the record stream starts empty. A failed create or open is
        // only printed and leaves recordStream null, which stop() checks for.
        if (recordFile.exists()) {
            recordFile.delete();
        }
        try {
            recordFile.createNewFile();
            recordStream = new FileOutputStream(recordFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (micModel != null && micModel.getSongId() != 0 && micModel.getSongId() != -1) {
            prepareSong();
            beginInfiSing = false;
            Logger.d("isBeginInfiSing2" + beginInfiSing);
            String playUrl = checkVideoPath(this.songModel);
            // The MV path is taken only when the model is not muted and has a non-blank video
            // path.
            if (micModel != null && !micModel.isMuted() && playUrl != null && !playUrl.trim().equals("")) {
                videoPlaybackPending = true;
                playMvWithAssist(playUrl);
                // Returns without streaming; the onPrepared listener that surfaceCreated installs
                // calls startStreaming(true) once the MV is ready.
                return;
            }
            if (micModel != null) {
                Logger.d("qiniu=======9", "startPlay ");
                startStreaming(true);
            }
        } else {
            // Posts the first progress report after pollDelayMs; durationSec may still be 0 at
            // this point.
            uiHandler.sendEmptyMessageDelayed(0, pollDelayMs);
            if (playStateListener != null) {
                playStateListener.onStart();
                playStateListener.onInfiSingChanged(false);
            }

            Logger.d("qiniu=======10", "startPlay ");
            if (micModel != null && micModel.getSongId() == -1) {
                startStreaming(false);
                // beginInfiSing true makes the helper player's onPrepared call startMixPlayback
                // instead of startStreaming, and makes startMixPlayback report
                // onInfiSingChanged(true).
                beginInfiSing = true;
                Logger.d("isBeginInfiSing1" + beginInfiSing);
            } else if (micModel != null && micModel.getSongId() == 0) {
                // 10 * 60 * 1000 = 600000 milliseconds, ten minutes, which progressTicker counts
                // toward for song id 0.
                durationSec = 10 * 60 * 1000;
                startStreaming(false);
            }
        }
    }

    /**
     * Starts asynchronous preparation; playback begins in the onPrepared listener installed by
     * surfaceCreated. The pending flag is cleared even if setDataSource throws. It stays set when
     * no helper player exists yet, so surfaceCreated can start the MV later.
     */
    private void playMvWithAssist(String playURL) {
        if (assistPlayer != null) {
            Logger.d("QiniuyunLivePlay", "beginPlayMv with assistPlayer");
            try {
                assistPlayer.setDataSource(playURL);
                assistPlayer.prepareAsync();
                Logger.d("QiniuyunLivePlay", "beginPlayMv with assistPlayer" + durationSec);
            } catch (IOException e) {
                e.printStackTrace();
            }

            videoPlaybackPending = false;
        } else {
            Logger.d("QiniuyunLivePlay", "beginPlayMv but assistPlayer is null");
        }
    }

    /**
     * Drops the PCM source and releases the retained loop buffer. readAccompanyPcm and the mix
     * callback check for a zero handle, so after this they stop reading accompaniment.
     */
    private void releasePcmSource() {
        if (pcmSource != null) {
            pcmSource.startDecode();
            pcmSource = null;
        }
        if (loopBufferHandle != 0L) {
            LoopBuffer.release(loopBufferHandle);
            loopBufferHandle = 0L;
        }
    }

    /**
     * micModel must already be set, since it is read without a null check. For song ids other than
     * 0 and -1 this replaces songModel with the download manager's entry for that id, so a model
     * passed to playSong is overridden by the lookup.
     */
    private void prepareSong() {
        releasePcmSource();
        if (micModel.getSongId() != -1 && micModel.getSongId() != 0) {
            this.songModel = loadSongModel();
        }
        if (songModel == null) {
            return;
        }
        String path = checkAccompanyPath(songModel);
        // startAccompanyPcm receives the accompaniment path first and the origin path second.
        if (path != null && !path.trim().equals("")) {
            startAccompanyPcm(mContext, songModel.getAccompanyPath(), songModel.getOriginPath());
        }
    }

    private IMvLibSongModel loadSongModel() {

        // Returns null when there is no mic model. getSongAt may also yield null, which
        // prepareSong treats as no song.
        return micModel != null ? DownloadManagerImpl.getInstance(mContext).getSongAt(micModel.getSongId()) : null;
    }

    /**
     * Called after each accompaniment read. Once the position reaches a nonzero duration it posts
     * message 6 and disables aux on the Zego room; otherwise it posts message 0. Nothing is posted
     * without a listener, and a zero duration never completes.
     */
    private void checkPlaybackComplete() {
        if (playStateListener != null) {
            if (positionSec >= durationSec && durationSec != 0L) {
                Logger.d("===============COMPLETE" + positionSec + "--" + durationSec);
                uiHandler.sendEmptyMessage(6);
                if (zegoRoom != null) {
                    zegoRoom.enableAux(false);
                }
            } else {
                uiHandler.sendEmptyMessage(0);
            }
        }
    }

    /**
     * Audience path: plays the given URL in the PLVideoTextureView at full screen width and a 4:3
     * height. For example, a width of 1080 pixels gives a height of 1080 * 3 / 4 = 810.
     */
    protected void setupVideoPlayer(String vedioUrl) {
        videoViewActive = true;
        videoView.setMirror(false);
        videoView.setDisplayOrientation(0);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoView.getLayoutParams();

        params.width = DensityUtil.getScreenWidth(mContext);
        params.height = params.width * 3 / 4;
        Logger.d("qiniu=====ww", "width:" + params.width);
        videoView.setLayoutParams(params);
        // PlayerState.preparing blocks progress reports in the audio frame listener until
        // onPrepared clears it.
        PlayerState.preparing = true;
        videoView.setVideoPath(vedioUrl);
        Logger.d("qiniu=====", "playurl:" + vedioUrl);
        // start() is called before the listeners below are attached.
        videoView.start();
        videoView.setOnPreparedListener(new PLOnPreparedListener() {
            @Override
            public void onPrepared(int wi) {
                PlayerState.preparing = false;
                Logger.d("qiniu=====", "surfaceChanged onPrepared" + wi);

            }
        });
        videoView.setOnInfoListener(new PLOnInfoListener() {
            @Override
            public void onInfo(int what, int extra) {
                Logger.d("qiniu=====", "surfaceChanged onInfo" + what + "----" + extra);
                Logger.d("qiniu=====", " position" + videoView
                        .getRtmpAudioTimestamp() + "----" + videoView
                        .getCurrentPosition());
            }
        });
        videoView.setOnCompletionListener(new PLOnCompletionListener() {
            @Override
            public void onCompletion() {
                Logger.d("qiniu=====", "surfaceChanged onCompletion----");
                // When the stream ends this player stops; with isMaster false, stop() takes the
                // branch that stops the view.
                stop();
            }
        });

        videoView.setOnVideoSizeChangedListener(new PLOnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(int wi, int hi) {
                Logger.d("qiniu=====", "surfaceChanged onVideoSizeChanged----" + wi + "---" + hi);
            }
        });

        videoView.setOnErrorListener(new PLOnErrorListener() {
            @Override
            public boolean onError(int wi) {
                Logger.d("qiniu=====", "surfaceChanged onError----" + wi);
                return false;
            }
        });
        videoView.setOnVideoFrameListener(new PLOnVideoFrameListener() {
            @Override
            public void onVideoFrameAvailable(byte[] bytes, int size, int width, int height, int format, long ts) {
                Logger.d("qiniu=====", "onVideoFrameAvailable: " + size + ", " + width + " x " + height + ",  " + ts);
            }
        });


        videoView.setOnAudioFrameListener(new PLOnAudioFrameListener() {
            @Override
            public void onAudioFrameAvailable(byte[] bytes, int size, int samplerate, int channels, int datawidth, long ts) {
                Logger.d("qiniu=====", "onAudioFrameAvailable: " + bytes + "," + size + ", " + samplerate + ", " + channels + ", " + datawidth + ", " + ts);
                // Frames that arrive before onPrepared are ignored, so no progress is reported
                // from an unprepared view.
                if (PlayerState.preparing) {
                    return;
                }

                Logger.d("qiniu=====", "onAudioFrameAvailable: " + videoView.getDuration() + "," + videoView.getCurrentPosition());
                // Progress here comes from the view's own duration and position, not from
                // durationSec and positionSec.
                playStateListener.onProgress(videoView.getDuration(), videoView.getCurrentPosition());
            }
        });
        if (playStateListener != null) {
            playStateListener.onInfiSingChanged(false);
        }
    }

    public static MediaStreamingManager streamingManager;

    private AudioMixer audioMixer;

    /**
     * Builds a new streaming profile, camera setting and MediaStreamingManager, then installs the
     * mixer listener and loads the accompaniment for real songs. resume() at the end starts the
     * session, and its READY state triggers startStreaming on the manager. Each call replaces the
     * static streamingManager and creates a new SoundTouch handle.
     */
    public void startStreaming(boolean isPlayMobile) {
        streamingProfile = new StreamingProfile();
        try {

            streamingProfile
                    .setVideoQuality(11)
                    .setAudioQuality(21)
                    .setEncodingSizeLevel(3)
                    .setEncoderRCMode(StreamingProfile.EncoderRCModes.QUALITY_PRIORITY)
                    .setPreferredVideoEncodingSize(720, 540, new Point(0, 400), 720, 1280)
                    .setPublishUrl(micModel.getSongName());
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        cameraSetting = new CameraStreamingSetting();
        beautySetting = new CameraStreamingSetting.FaceBeautySetting(1.0f, 1.0f, 0.8f);

        cameraSetting
                .setCameraId(Camera.CameraInfo.CAMERA_FACING_FRONT)
                .setContinuousFocusModeEnabled(true)
                .setBuiltInFaceBeautyEnabled(true)
                .setFaceBeautySetting(beautySetting)
                .setVideoFilter(CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_BEAUTY)
                .setFocusMode("continuous-video")
                .setCameraPrvSizeLevel(CameraStreamingSetting.PREVIEW_SIZE_LEVEL.MEDIUM)
                .setCameraPrvSizeRatio(CameraStreamingSetting.PREVIEW_SIZE_RATIO.RATIO_4_3)
                .setFrontCameraMirror(false);

        MicrophoneStreamingSetting microphoneStreamingSetting = new MicrophoneStreamingSetting();

        // A muted model gets a manager bound to the GL view with software video and audio codecs;
        // otherwise the manager carries audio only.
        streamingManager = micModel != null && micModel.isMuted() ? new MediaStreamingManager(mContext, glSurfaceView, AVCodecType.SW_VIDEO_WITH_SW_AUDIO_CODEC) : new MediaStreamingManager(mContext, AVCodecType.SW_AUDIO_CODEC);
        streamingManager.prepare(cameraSetting, microphoneStreamingSetting, streamingProfile);

        streamingManager.setStreamingStateListener(this);
        streamingManager.setStreamingSessionListener(this);
        streamingManager.setStreamStatusCallback(this);
        // Two audio source callbacks are set one after the other; both shown callbacks have empty
        // bodies.
        streamingManager.setAudioSourceCallback(this);
        streamingManager.setAudioSourceCallback(silentSourceCallback);
        // Stereo 44.1 kHz SoundTouch at the current pitchLevel, so a tone chosen before streaming
        // takes effect.
        soundTouchHandle = SoundTouch.init(mContext, 44100, stereoChannels, pitchLevel);
        audioMixer = streamingManager.getAudioMixer();
        audioMixer.setOnAudioMixListener(new OnAudioMixListener() {
            @Override
            public void onStatusChanged(MixStatus mixStatus) {
                Logger.d("qiniu=====", "----------mixStatus" + mixStatus);
                // The status is matched by its enum name. Finish clears the headset flag, so
                // playback restarts for the next song, and posts completion.
                if ("Finish".equals(mixStatus.name())) {
                    headsetPlugged = false;
                    uiHandler.sendEmptyMessage(6);
                }
            }

            @Override
            public void onMixAudioAvailable(ByteBuffer mixedByteBuffer, int mixedLength, long timestamp, boolean finished) {
                // Every mixed buffer posts a progress message, whatever the song id.
                uiHandler.sendEmptyMessage(0);
                if (micModel != null && micModel.getSongId() != 0) {
                    if (mixMuted) {
                        return;
                    }

                    byte[] mixBuffer = new byte[mixedLength];
                    mixedByteBuffer.get(mixBuffer, 0, mixedLength);
                    // The flip after the read sets the limit to mixedLength and the position back
                    // to 0, so the put below overwrites the same bytes in place.
                    mixedByteBuffer.flip();

                    if (QiniuLivePlayer.this.mixBuffer != null && QiniuLivePlayer.this.mixBuffer.length == mixedLength) {
                        Arrays.fill(QiniuLivePlayer.this.mixBuffer, (byte) 0);
                    } else {
                        QiniuLivePlayer.this.mixBuffer = new byte[mixedLength * 2];
                    }
                    outputBuffer = accompanyBuffer;
                    // Without a loop buffer the mixed audio is left unpitched.
                    if (loopBufferHandle == 0L) {
                        return;
                    }

                    // shift the pitch of the mixed audio in place
                    if (soundTouchHandle != 0 && pitchLevel != 0) {
                        if (pitchedMixBuffer == null || pitchedMixBuffer.length != mixedLength) {
                            pitchedMixBuffer = new byte[mixedLength];
                        } else {
                            Arrays.fill(pitchedMixBuffer, (byte) 0);
                        }
                        // The local copy, not the field of the same name, is what gets pitched.
                        // pitchedMixBuffer is reused while its length still matches, so two
                        // 4096-byte callbacks share one array.
                        SoundTouch.doPitch(mixBuffer, pitchedMixBuffer, mixedLength, soundTouchHandle);

                        mixedByteBuffer.put(pitchedMixBuffer);
                        // Rewinding to 0 lets the SDK read the replaced bytes from the start.
                        mixedByteBuffer.position(0);
                    }
                }

            }

            @Override
            public void onSourceAudioAvailable(ByteBuffer mixByteBuffer, int mixLength, long timestamp, boolean finished) {
                // Handles the source audio before mixing; it is changed only in song mode (id not
                // 0) and when mixing is not muted.
                if (micModel != null && micModel.getSongId() != 0) {
                    if (mixMuted) {
                        return;
                    }

                    // On devices where isNceDevice is false, playback follows the wired headset.
                    // It is stopped on every buffer without a headset, and started once when one
                    // appears.
                    if (!DeviceUtilsImpl.getInstance(mContext).isNceDevice()) {
                        AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
                        if (!am.isWiredHeadsetOn()) {
                            streamingManager.stopPlayback();
                            headsetPlugged = false;
                        } else {
                            if (!headsetPlugged) {
                                streamingManager.startPlayback();
                                headsetPlugged = true;
                            }
                        }
                    }


                    byte[] mixBuffer = new byte[mixLength];
                    mixByteBuffer.get(mixBuffer, 0, mixLength);
                    mixByteBuffer.flip();


                    // apply reverb, then fold the stereo result back to mono
                    if (mixByteBuffer != null && reverbHandle != noReverbId) {
                        // The reverb output is stereo, twice the input length, and stereoMono
                        // folds it back. For example, 2048 input bytes become 4096 stereo bytes
                        // and then 2048 again, which fits the original buffer. The buffers are
                        // reused while the length stays the same.
                        if (reverbBuffer != null && reverbBuffer.length == mixLength * 2) {
                            Arrays.fill(reverbBuffer, (byte) 0);
                            Arrays.fill(monoBuffer, (byte) 0);
                        } else {
                            reverbBuffer = new byte[mixLength * 2];
                            monoBuffer = new byte[mixLength];
                        }
                        AudioReverb.process(mixBuffer, reverbBuffer, mixLength, reverbHandle);
                        AudioUtil.stereoMono(reverbBuffer, monoBuffer, reverbBuffer.length, stereoChannels);

                        // clear() resets position and limit before the processed bytes are
                        // written, and position(0) rewinds for the reader.
                        mixByteBuffer.clear();
                        mixByteBuffer.put(monoBuffer);
                        mixByteBuffer.position(0);
                    }
                }
            }

            @Override
            public void onProgress(long current, long total) {
                Logger.d("qiniu=====", "----------" + current + "----" + total);
                // Mixer progress overwrites both values, each divided by 1000, and later progress
                // messages read them.
                durationSec = total / 1000;
                positionSec = current / 1000;

            }
        });

        // For real songs the accompaniment is loaded right away. A setFile failure is only
        // printed; play() is still attempted and its result is only logged.
        if (micModel.getSongId() != -1 && micModel.getSongId() != 0) {
            String accompanyPath = checkAccompanyPath(songModel);
            {
                try {
                    audioMixer.setFile(accompanyPath, false);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                boolean b = audioMixer.play();

                Logger.d("qiniu=====", "----------" + (b ? "mixing play success" : "mixing play failed !!!"));

            }

        }
        // Resuming the manager drives onStateChanged, and the READY state then starts streaming.
        streamingManager.resume();
    }


    /**
     * Feeds an AudioTrack from readAccompanyPcm until playing turns false, then stops and releases
     * the track and nulls it. playbackVolume is used as the chunk size in bytes. Any exception
     * ends the loop with a printed trace.
     */
    private Runnable playThread = new Runnable() {
        @Override
        public void run() {
            try {
                Logger.d("QiniuyunLivePlay", "start play thread" + playbackVolume);
                audioTrack.play();
                while (playing) {
                    byte[] buffer = readAccompanyPcm(playbackVolume);
                    audioTrack.write(buffer, 0, buffer.length);
                }
                audioTrack.stop();
                audioTrack.release();
                audioTrack = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };

    private byte[] outputBuffer;
    byte[] accompanyBuffer, mixBuffer = null;
    boolean mixMuted = false;
    byte[] reverbBuffer, monoBuffer, pitchedMixBuffer, sourceBuffer;


    /**
     * Reads one chunk of accompaniment PCM, pitch-shifts it when a level is set, advances the
     * position and reports progress or completion. The argument is the chunk length in bytes. The
     * reused buffer is zeroed each time, so without a loop buffer the call returns silence and the
     * position does not advance.
     */
    public byte[] readAccompanyPcm(int playbackVolume) {
        outputBuffer = null;
        if (accompanyBuffer == null || accompanyBuffer.length != playbackVolume) {
            accompanyBuffer = new byte[playbackVolume];
        } else {
            Arrays.fill(accompanyBuffer, (byte) 0);
        }
        outputBuffer = accompanyBuffer;
        if (loopBufferHandle == 0L) {
            return accompanyBuffer;
        }
        LoopBuffer.read(accompanyBuffer, playbackVolume, loopBufferHandle);
        if (soundTouchHandle != 0 && pitchLevel != 0) {
            if (pitchBuffer == null || pitchBuffer.length != playbackVolume) {
                pitchBuffer = new byte[playbackVolume];
            } else {
                Arrays.fill(pitchBuffer, (byte) 0);
            }

            // The pitched buffer is returned only when doPitch yields nonzero; otherwise the
            // unshifted accompaniment goes out.
            if (SoundTouch.doPitch(accompanyBuffer, pitchBuffer, pitchBuffer.length, soundTouchHandle) * 4 != 0) {
                outputBuffer = pitchBuffer;
            }
        }
        // The first chunk starts the helper player, so the MV begins with the first accompaniment
        // chunk.
        if (bytesRead == 0) {
            if (assistPlayer != null) {
                assistPlayer.start();
            }
        }
        // For example, after 176400 bytes: 176400 * 10 / 2 / 2 / 441 = 1000, one second in
        // milliseconds.
        bytesRead += accompanyBuffer.length;
        // 16-bit stereo at 44.1 kHz: bytes read to milliseconds
        positionSec = (int) (bytesRead * 10 / 2 / 2 / 441);
        // lastReportedPosition follows the position in steps of at least 200; the first nonzero
        // position seeds it.
        if (lastReportedPosition == 0L) {
            lastReportedPosition = positionSec;
        } else if (positionSec - lastReportedPosition >= 200L) {
            lastReportedPosition = positionSec;
        }

        checkPlaybackComplete();
        return outputBuffer;
    }

    // 上次上报播放时间进度
    long lastReportedPosition = 0L;

    @Override
    public void notifyStreamStatusChanged(StreamingProfile.StreamStatus streamStatus) {
        Logger.d("qiniu=====", "notifyStreamStatusChanged" + streamStatus);
    }

    @Override
    public void onAudioSourceAvailable(ByteBuffer srcBuffer, int size, long tsInNanoTime, boolean isEof) {

    }

    /**
     * A true flag selects the front camera id and false the back one, then the manager switches
     * cameras. Nothing happens until startStreaming has built the setting.
     */
    @Override
    public void chaneCamera(boolean isFacingBack) {
        if (cameraSetting != null) {
            cameraSetting.setCameraId(isFacingBack ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK);
            streamingManager.switchCamera();
        }
    }

    /**
     * A true flag turns the beauty filter off at level 0, and false turns it on at level 1. whiten
     * and redden stay at 1 and 0.8 either way, and the change is pushed to the running manager.
     */
    @Override
    public void changeBeautify(boolean isBeautyOn) {
        if (cameraSetting != null) {
            if (isBeautyOn) {
                cameraSetting.setVideoFilter(CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_NONE);
                beautySetting.beautyLevel = 0f;
                beautySetting.whiten = 1f;
                beautySetting.redden = 0.8f;
            } else {
                beautySetting.beautyLevel = 1f;
                beautySetting.whiten = 1f;
                beautySetting.redden = 0.8f;
                cameraSetting.setVideoFilter(CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_BEAUTY);
            }
            streamingManager.updateFaceBeautySetting(beautySetting);
        }
    }

    /**
     * Replaces the static manager that all instances share; startStreaming also overwrites it.
     */
    public void initQiniuManager(MediaStreamingManager streamingManager) {
        QiniuLivePlayer.streamingManager = streamingManager;
    }



    /**
     * READY starts the stream on a new thread, so the SDK callback returns before startStreaming
     * runs. CONNECTING starts the progress ticker for song id 0, and on some isNceDevice devices a
     * LiveMonitor that is created once and reused. SHUTDOWN and IOERROR both call stop(): SHUTDOWN
     * then posts completion, and IOERROR reports PLAY_ERROR. Other states are only logged.
     */
    @Override
    public void onStateChanged(StreamingState streamingState, Object extra) {
        String tip = null;
        switch (streamingState) {
            case PREPARING:
                tip = "PREPARING";
                break;
            case READY:
                Logger.d("qiniu=====", "start streaming when READY");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (streamingManager != null) {
                            streamingManager.startStreaming();
                            Logger.d("qiniu=====", "surfaceChanged width");
                        }

                    }
                }).start();
                return;
            case CONNECTING:
                Logger.d("qiniu=====", "CONNECTING");
                if (micModel != null && micModel.getSongId() == 0) {
                    // Song id 0 has no accompaniment bytes to count, so progress restarts at 0 and
                    // progressTicker advances it.
                    positionSec = 0L;
                    Logger.d("==========清唱自己更新进度");
                    uiHandler.post(progressTicker);
                } else {
                    Logger.d("isBeginInfiSing3" + beginInfiSing);
                    if (!beginInfiSing && playStateListener != null) {
                        playStateListener.onInfiSingChanged(false);
                    }
                }


                if (DeviceUtilsImpl.getInstance(mContext).isNceDevice() && !DeviceUtilsImpl.getInstance(mContext).isVivoX5L() && !DeviceUtilsImpl.getInstance(mContext).isVivoX5Max() && !DeviceUtilsImpl.getInstance(mContext).isVivoX5M()) {
                    if (liveMonitor == null) {
                        liveMonitor = new LiveMonitor();
                    }
                    liveMonitor.start();
                }
                return;
            case STREAMING:
                tip = "The av packet had been sent";
                break;
            case SHUTDOWN:
                Logger.d("qiniu=====", "The streaming had been finished");
                stop();
                uiHandler.sendEmptyMessage(6);
                return;
            case IOERROR:
                Logger.d("qiniu=====", "Network connect error");
                // The helper player is stopped first, inside its own try, since its stop may
                // throw.
                if (assistPlayer != null) {
                    try {
                        assistPlayer.stop();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                stop();
                if (playStateListener != null) {
                    playStateListener.onError(ILivePlayStateListener.ERRORTYPE.PLAY_ERROR);
                }
                return;
            case OPEN_CAMERA_FAIL:
                tip = "Failed to open camera";
                break;
            case DISCONNECTED:
                tip = "The socket is broken while streaming";
                break;
            default:
                return;

        }
        Logger.d("qiniu=====", tip);

    }

    @Override
    public void setSurfaceHolder(SurfaceHolder surfaceHolder) {
        // A null holder is ignored. The registered callback lets surfaceCreated and
        // surfaceDestroyed drive the helper player.
        if (surfaceHolder != null) {
            this.surfaceHolder = surfaceHolder;
            this.surfaceHolder.addCallback(this);
            this.surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
    }

    /**
     * Stores the model and role and copies the role into AppConfig.ready. Audience play passes the
     * model's getSingerName() value to setupVideoPlayer as the URL, and master play runs
     * startPlayLogic.
     */
    @Override
    public void play(ILiveMicMediaModel model, boolean ismaster) {
        Logger.d("QiniuyunLivePlay", "play model with ismaster[" + ismaster + "]");
        this.micModel = model;
        this.isMaster = ismaster;
        AppConfig.ready = ismaster;
        videoPlaybackPending = false;
        if (!ismaster) {
            mixMuted = false;
            setupVideoPlayer(model.getSingerName());
        } else {
            Logger.d("QiniuyunLivePlay", "play model with ismaster[" + ismaster + "] going call handlePlayLogic");
            startPlayLogic();

        }
    }

    @Override
    public void resume() {
        Logger.d("qiniu======12",streamingManager+"===");
        Logger.d("qiniu=======13", "startPlay " + aspectLayout + "----" + glSurfaceView);
        super.resume();
    }

    @Override
    public void playNext(IMvLibSongModel model) {
        playSong(model);
    }

    /**
     * Switches songs inside a running session: prepares the PCM source, then either marks the MV
     * pending for surfaceCreated or starts the accompaniment in the mixer right away.
     */
    @Override
    public void playSong(IMvLibSongModel model) {
        this.songModel = model;
        prepareSong();
        String path = checkVideoPath(songModel);
        if (micModel != null && !micModel.isMuted() && (path != null && !path.trim().equals(""))) {
            videoPlaybackPending = true;
        } else {
            videoPlaybackPending = false;
            startMixPlayback();
        }
    }

    /**
     * Stops progressTicker and frees the helper player. pitchLevel returns to 0, but the
     * SoundTouch handle keeps its last setting until setTone or startStreaming changes it.
     */
    @Override
    public void release() {
        uiHandler.removeCallbacks(progressTicker);
        if (assistPlayer != null) {
            assistPlayer.release();
        }
        assistPlayer = null;
        pitchLevel = 0;
    }

    @Override
    public void setEffect(RoomConfig config) {
        // Devices where isNceDevice is true, other than the X5L, use the device effect path
        // instead of AudioReverb.
        if (DeviceUtilsImpl.getInstance(mContext).isNceDevice() && !DeviceUtilsImpl.getInstance(mContext).isVivoX5L()) {
            // room type ordinal 11 switches the effect off
            if (config.roomType.ordinal() != 11) {
                setVivoEffect(config);
            } else {
                VivoAudioManager.closeVivo();
            }
            return;
        }

        // Each call creates a new reverb handle. Ordinals 6 to 10 match no case, so the new handle
        // gets no preset here.
        reverbHandle = AudioReverb.init(mContext);
        // room type ordinals 0-5 select a reverb preset, 11 disables reverb
        switch (config.roomType.ordinal()) {
            case 0:
                int[][] params = EffectHelper.presetParams(EffectMode.KTV);
                AudioReverb.setEffectCustomPhone(params[0], params[1], reverbHandle);
                break;
            case 1:
                params = EffectHelper.presetParams(EffectMode.BAR);
                AudioReverb.setEffectCustomPhone(params[0], params[1], reverbHandle);
                break;
            case 2:
                params = EffectHelper.presetParams(EffectMode.OPERA);
                AudioReverb.setEffectCustomPhone(params[0], params[1], reverbHandle);
                break;
            case 3:
                params = EffectHelper.presetParams(EffectMode.STUDIO);
                AudioReverb.setEffectCustomPhone(params[0], params[1], reverbHandle);
                break;
            case 4:
                params = EffectHelper.presetParams(EffectMode.VALLEY);
                AudioReverb.setEffectCustomPhone(params[0], params[1], reverbHandle);
                break;
            case 5:
                params = EffectHelper.presetParams(EffectMode.CONCERT);
                AudioReverb.setEffectCustomPhone(params[0], params[1], reverbHandle);
                break;
            case 11:
                // This value switches reverb off in onSourceAudioAvailable.
                reverbHandle = noReverbId;
                break;
        }
    }

    @Override
    public void setPlTextureView(PLVideoTextureView playTextureView) {
        videoView = playTextureView;
    }

    @Override
    public void setCameraTextureView(TextureView textureView) {
        this.cameraTextureView = textureView;
    }

    @Override
    public void setLivePlayStateListener(ILivePlayStateListener playStateListener) {
        // The listener is also passed to playerCallbackHolder when one exists, so both report to
        // the same listener.
        this.playStateListener = playStateListener;
        if (playerCallbackHolder != null) {
            playerCallbackHolder.stateListener = playStateListener;
        }
    }

    @Override
    public void setMute(boolean mute) {
        // Sets the Zego room's volume to 0 or 100; nothing happens when no room is set.
        if (zegoRoom != null) {
            zegoRoom.setPlayVolume(mute ? 0 : 100);
        }
    }

    @Override
    public void setQiniuView(AspectFrameLayout layout, GLSurfaceView view) {
        aspectLayout = layout;
        glSurfaceView = view;
    }


    /**
     * The range check looks at the current level, not the new one, and an equal level returns
     * early. The new level is stored before the handle check, so startStreaming can apply it
     * later. With a handle, the update runs under this instance's lock.
     */
    @Override
    public void setTone(int level) {
        int tempLevel = pitchLevel;
        if (tempLevel > 5 || tempLevel < -5 || tempLevel == level) {
            return;
        }
        pitchLevel = level;
        if (soundTouchHandle == 0) {
            return;
        }
        synchronized (this) {
            SoundTouch.setPitch(pitchLevel, soundTouchHandle);
        }
    }


    /**
     * Resets reverb to the no-reverb value and clears the headset flag. The master branch pauses
     * and stops streaming, frees the helper player and closes the record stream and PCM source. On
     * some isNceDevice devices it also closes the device effect 200 ms later on TaskExecutor. The
     * audience branch stops the video view and drops it.
     */
    @Override
    public void stop() {
        Logger.d("QiniuyunLivePlay", "qiniu stop()");
        reverbHandle = -9L;
        headsetPlugged = false;
        if (isMaster) {
            streamingActive = false;
            // isMaster is cleared before teardown, so a later stop() takes the audience branch.
            isMaster = false;

            streamingManager.pause();
            streamingManager.stopStreaming();
            streamingManager.setPreviewMirror(false);
            Logger.d("================2");
            if (assistPlayer != null) {
                assistPlayer.stop();
                assistPlayer.release();
                assistPlayer = null;
            }
            if (recordStream != null) {
                try {
                    recordStream.flush();
                    recordStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            releasePcmSource();
            if (assistPlayer != null) {
                assistPlayer.stop();
                assistPlayer.release();
                assistPlayer = null;
            }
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
                }, 200L);

            }


        } else {
            Logger.d("QiniuyunLivePlay", "================3" + videoViewActive);
            if (videoViewActive) {
                Logger.d("QiniuyunLivePlay", "================1" + videoViewActive);
                videoView.stopPlayback();
                videoView = null;
                videoViewActive = false;
            }
        }
    }

    /**
     * Ends only the song: the PCM source and MV stop while the stream keeps running.
     */
    @Override
    public void stopPlaySong() {
        releasePcmSource();
        if (assistPlayer != null) {
            assistPlayer.stop();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Logger.d("QiniuyunLivePlay", "surfaceChanged width[" + width + "],height[" + height + "]");
    }

    /**
     * Creates the helper player once and binds it to the new surface. Its onPrepared records the
     * MV duration, starts it, reports onStart, then starts mixing when beginInfiSing is set and
     * streaming otherwise. Its onCompletion posts message 6. A pending MV starts here; otherwise a
     * player that is already running seeks to positionSec.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Logger.d("QiniuyunLivePlay", "surfaceCreated ");

        surfaceCreated = true;

        if (assistPlayer == null) {
            assistPlayer = new PLMediaPlayer(mContext);
        }
        assistPlayer.setDisplay(holder);
        assistPlayer.setOnPreparedListener(new PLOnPreparedListener() {
            @Override
            public void onPrepared(int wi) {
                Logger.d("QiniuyunLivePlay", "Vedio player onPrepared");
                durationSec = assistPlayer.getDuration();
                assistPlayer.start();
                if (playStateListener != null) {
                    playStateListener.onStart();
                }

                Logger.d("isBeginInfiSing6" + beginInfiSing);
                if (beginInfiSing) {
                    startMixPlayback();
                } else {
                    startStreaming(true);
                }

            }

        });
        assistPlayer.setSurface(holder.getSurface());
        assistPlayer.setOnCompletionListener(new PLOnCompletionListener() {
            @Override
            public void onCompletion() {
                // With song id -1, beginInfiSing stays set when the MV completes.
                if (micModel != null && micModel.getSongId() != -1) {
                    beginInfiSing = false;
                }
                Logger.i("=========isBeginInfiSing4", "=========isBeginInfiSing4" + beginInfiSing);
                Logger.d("===============COMPLETE333");
                uiHandler.sendEmptyMessage(6);
            }
        });

        if (videoPlaybackPending) {
            // songModel must be set while an MV is pending, since its video path is read without a
            // null check.
            playMvWithAssist(songModel.getVideoPath());
        } else {
            Logger.d("QiniuyunLivePlay", "surfaceCreated isPlayVedio is false");
            if (assistPlayer.isPlaying()) {
                assistPlayer.seekTo(positionSec);
            }
        }

    }

    /**
     * Detaches the surfaces only when setSurfaceHolder registered a holder; the helper player
     * itself is kept for the next surfaceCreated.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceCreated = false;
        if (surfaceHolder == null) {
            return;
        }
        if (assistPlayer != null) {
            assistPlayer.setSurface(null);
            assistPlayer.setDisplay(null);
        }
    }



    @Override
    public void onDataPrepareComplete(int bytesPerChannel) {
        // Uses the same scaling as readAccompanyPcm: 1764000 gives 1764000 * 10 / 2 / 2 / 441 =
        // 10000, ten seconds in milliseconds.
        durationSec = bytesPerChannel * 10 / stereoChannels / 2 / 441;
        Logger.i("QiniuyunLivePlay", "onDataPrepareComplete" + bytesPerChannel + "|" + durationSec);
    }


    @Override
    public void onDecodeFail() {

    }

    @Override
    public int onPreviewFpsSelected(List<int[]> list) {
        Logger.d("qiniu=====", "onPreviewFpsSelected" + list);

        return 0;
    }

    @Override
    public void onRealDuration(int i) {

    }


    @Override
    public Camera.Size onPreviewSizeSelected(List<Camera.Size> list) {
        Logger.d("qiniu=====", "onPreviewSizeSelected" + list);

        return null;
    }

    @Override
    public boolean onRecordAudioFailedHandled(int code) {
        Logger.d("qiniu=====", "onRecordAudioFailedHandled" + code);

        return false;
    }

    @Override
    public boolean onRestartStreamingHandled(int i) {
        Logger.d("qiniu=====", "onRestartStreamingHandled" + i);

        return false;
    }

    /**
     * Only some isNceDevice devices (not the X5L) react, switching the device live effect
     * according to the headset state.
     */
    @Override
    public void setHeadChanged(boolean isHeadsetOn) {
        if (DeviceUtilsImpl.getInstance(mContext).isNceDevice() && !DeviceUtilsImpl.getInstance(mContext).isVivoX5L()) {
            Logger.d("VivoSettings", "setHeadChanged isHeadsetOn[" + isHeadsetOn + "}");
            setVivoLiveEffect(isHeadsetOn);
        }
    }


}
