/*
 * Links a karaoke session to a live room in one of two modes, chosen by the flag passed to play().
 * When publishing, it starts the song controller, pulls mixed PCM from the native engine on a
 * capture thread, and feeds it to the room's external audio device while a stream is published. It
 * also sends the song's progress as media side info. When viewing, it plays the remote stream,
 * pulls the decoded audio into an AudioTrack on a playback thread, and reads the side info back to
 * drive progress and completion. play() builds the engines and the publisher callback that later
 * calls rely on, and stop() tears down whichever mode the publishing flag names.
 */
package com.ralnenix.karaoke.impls.play.live.player;

import android.content.Context;
import android.graphics.Rect;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;

import com.ralnenix.jni.PhonePlayEngine;
import com.ralnenix.karaoke.config.AppConfig;
import com.ralnenix.karaoke.impls.download.DownloadManagerImpl;
import com.ralnenix.karaoke.impls.model.RoomConfig;
import com.ralnenix.karaoke.impls.play.karaoke.mv.engine.core.KaraokePlayEngine;
import com.ralnenix.karaoke.impls.play.karaoke.mv.engine.core.PlaybackEvents;
import com.ralnenix.karaoke.impls.play.karaoke.mv.engine.core.SongController;
import com.ralnenix.karaoke.impls.play.live.BaseLivePlay;
import com.ralnenix.karaoke.impls.prefs.FileConfig;
import com.ralnenix.karaoke.interfaces.live.ILivePlayStateListener;
import com.ralnenix.karaoke.interfaces.model.ILiveMicMediaModel;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;
import com.ralnenix.karaoke.interfaces.play.base.PlayStatus;
import com.ralnenix.karaoke.interfaces.play.base.ToPCMInterface;
import com.ralnenix.karaoke.interfaces.play.karaoke.IKaraokePlayEngine;
import com.ralnenix.karaoke.phone.newlives.zego.ZegoLiveRoomManager;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.libs.LoopBuffer;
import com.ralnenix.libs.PcmSample;
import com.ralnenix.libs.SoundTouch;
import com.ralnenix.log.Logger;
import com.ralnenix.log.Logger;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.qiniu.pili.droid.streaming.widget.AspectFrameLayout;
import com.zego.zegoavkit2.audiodevice.ZegoExternalAudioDevice;
import com.zego.zegoavkit2.entities.ZegoAudioFrame;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoLiveEventCallback;
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback;
import com.zego.zegoliveroom.callback.IZegoMediaSideCallback;
import com.zego.zegoliveroom.entity.AuxData;
import com.zego.zegoliveroom.entity.ZegoStreamQuality;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.HashMap;

/**
 * 负责连接直播，播放伴奏，麦克风推流
 */
public class LiveKaraokePlayer extends BaseLivePlay implements MediaPlayer.OnPreparedListener, SurfaceHolder.Callback, ToPCMInterface.onPreparePCMListener {
    /**
     * 控制停止和恢复播放
     */
    private SongController mvPlayer;
    /**
     * Built anew in initEngines on each play(); the focus listener, requestFocus and the song
     * progress callbacks read its status and times, so it must be set before any of them runs.
     */
    protected IKaraokePlayEngine playEngine;
    /**
     * Delay in milliseconds before the first codeF progress message that resumeOrStartPlay posts
     * for the no-song cases.
     */
    private final int messageDelay = 150;
    /**
     * Message codes for messageHandler; the handler acts only on codeN, codeK, codeF and codeJ.
     */
    private final int codeE = 2;
    private final int codeF = 0;
    private final int codeG = 3;
    private final int codeH = 4;
    private final int codeI = 5;
    private final int codeJ = 6;
    private final int codeK = 7;
    private final int codeL = 8;
    private final int codeM = 9;
    private final int codeN = 10;
    private final int stepMs = 20;
    private ZegoLiveRoom zegoRoom;
    TextureView textureView;
    private IZegoLivePublisherCallback publisherCallback;
    /**
     * Created once and then reused; setLivePlayStateListener swaps its listener instead of
     * rebuilding it.
     */
    private ZegoRoomEventListener roomCallback;
    /**
     * 视频
     */
    private IMvLibSongModel currentSong;
    /**
     * Created lazily in surfaceCreated; stop() in publishing mode and release() both release it
     * and set it to null.
     */
    private AssistPlayer videoPlayer;
    private AudioTrack audioTrack;
    private int minBufferSize;
    SurfaceHolder surfaceHolder;
    Rect watermarkRect;
    ILivePlayStateListener playStateListener;
    ILiveMicMediaModel micMediaModel;
    long mediaTimestamp = 0;
    /**
     * Set by playbackTask to its own LoopBuffer, which that task frees in its finally block.
     */
    long loopBufferHandle = 0;
    /**
     * Pitch shift in semitones, set by setTone, passed to SoundTouch.init in startPublishing and
     * reset to 0 by release().
     */
    int pitchSemitone = 0;
    PhonePlayEngine audioEngine;
    /**
     * The loops in playbackTask and captureTask read these flags, so clearing them ends the
     * threads on their next pass.
     */
    boolean playbackRunning;
    private boolean captureRunning;
    /**
     * Volatile so each loop can compare itself with the current field; a newer thread stored here
     * makes the older one leave its loop.
     */
    private volatile Thread captureThread;
    private volatile Thread playbackThread;
    /**
     * A 1048576-byte LoopBuffer; initPublisher frees any earlier one before allocating the next.
     */
    private long captureBufferHandle;
    private boolean surfaceReady;
    /**
     * Copied from play()'s flag; stop(), resume() and the media side callback branch on it.
     */
    private boolean publishing = false;

    /** Whether this player publishes the mic stream, rather than plays someone else's. */
    public boolean isPublishing() {
        return publishing;
    }
    public boolean autoPlay = false;
    boolean liveFlag = false;
    /**
     * Starts at 1, so the first NET_ERROR needs four bad quality reports (1 to 5); after the reset
     * to 0 it needs five.
     */
    int badQualityCount = 1;
    private IZegoLivePlayerCallback playerCallback = new ZegoLivePlayerLogger();

    /**
     * Takes the shared room from ZegoLiveRoomManager and sets a 150 by 150 watermark box at
     * (50,20)-(200,170), which startPublishing applies to both preview and published video.
     */
    public LiveKaraokePlayer(Context context) {
        super(context);
        zegoRoom = ZegoLiveRoomManager.getInstance().getLiveRoom();
        watermarkRect = new Rect();
        watermarkRect.left = 50;
        watermarkRect.top = 20;
        watermarkRect.right = 200;
        watermarkRect.bottom = 170;

    }

    /**
     * Progress in milliseconds; the UI handler, progressTicker, the room's side info callback and
     * the song controller callbacks all write these fields.
     */
    private int totalDuration = 0;
    private int currentPosition = 0;

    /**
     * Returns the path only when the file exists on disk; callers treat null as "no local video".
     */
    private String resolveVideoPath(IMvLibSongModel model) {
        if (model == null || model.getVideoPath() == null) return null;
        File f = new File(model.getVideoPath());
        return f.exists() ? model.getVideoPath() : null;
    }

    /**
     * Packs the two ints big-endian (the ByteBuffer default) into an 8-byte direct buffer and
     * sends it as media side info of length 8.
     */
    private void sendPosition(int position, int total) {
        ByteBuffer b = ByteBuffer.allocateDirect(8);
        b.putInt(position);
        b.putInt(total);
        zegoRoom.sendMediaSideInfo(b, 8, false, 0);
    }

    /**
     * The Handler(Callback) constructor binds to the Looper of the thread that creates the player,
     * so that thread must have one; every message below runs there.
     */
    Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                // Sent at the end of startPublishing. It starts capture only when a song
                // controller exists.
                case codeN:
                    if (mvPlayer != null) {
                        mvPlayer.resume();
                        // Each codeN starts a capture thread that replaces any earlier one. It runs
                        // until captureRunning becomes false in stop() or release().
                        captureThread = new Thread(captureTask);
                        captureThread.start();
                    }

                    if (videoPlayer != null)
                        videoPlayer.start();
                    break;
                // Sent 300 ms after playSong when a local video file should be shown.
                case codeK:             //恢复播放
                    if (videoPlayer != null)
                        videoPlayer.start();
                    break;
                case codeF:             //通知进度
                    if (playStateListener != null)

                        playStateListener.onProgress(totalDuration, currentPosition);

                    break;

                // Completion also switches off aux so the room stops asking for accompaniment.
                case codeJ:             //播放完成

                    if (playStateListener != null) {

                        playStateListener.onComplete();
                    }
                    if (zegoRoom != null)
                        zegoRoom.enableAux(false);
                    break;
            }
            return false;
        }
    });


    /**
     * Sentinel for lastPosition; stop() puts it back.
     */
    private final long noPosition = -9;
    private long lastPosition = noPosition;

    /**
     * Timer used when the song id is 0. It adds 50 ms per run and reposts every 50 ms until it
     * reaches totalDuration. With the ten-minute 600000 it reports progress 11999 times, for 50
     * through 599950, then calls onComplete on the next run. With no listener it stops reposting.
     */
    Runnable progressTicker = new Runnable() {
        @Override
        public void run() {

            currentPosition += 50;
            if (playStateListener != null) {
                if (totalDuration > currentPosition) {
                    playStateListener.onProgress(totalDuration, currentPosition);
                    messageHandler.postDelayed(this, 50);
                } else {
                    playStateListener.onComplete();
                }
            }

        }
    };
    /**
     * 0 means the publisher has not yet sent side info for this song; startMvPlayback,
     * initPublisher and disableMediaSide reset it.
     */
    int lastSyncTime = 0;

    /**
     * Tells surfaceCreated to start the local video once a surface exists, since the video cannot
     * start without one.
     */
    private boolean playingVideo = false;

    private void startVideoPlayback(String videoPath) {
        if (videoPlayer != null) {
            videoPlayer.play(videoPath);

            // Cleared once the path is handed over, so a later surfaceCreated seeks instead of
            // starting the video again.
            playingVideo = false;

        }
    }


    /**
     * A transient loss pauses a playing engine; a permanent loss stops it and gives focus back.
     * Resuming happens only in requestFocus.
     */
    AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                if (playEngine.getPlayStatus() == PlayStatus.play) {
                    playEngine.pause();
                }
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                //Stop playback

                if (playEngine.getPlayStatus() == PlayStatus.play) {
                    playEngine.stop();
                }
                audioManager.abandonAudioFocus(focusListener);
            }
        }
    };


    AudioManager audioManager;

    /**
     * Starts external capture before any check. Ids 0 and -1 skip the download lookup and keep the
     * current song. Without a song and without shouldSearch it returns before touching the
     * controller. shouldSearch (song id 0) prepares a controller with a null song and does not
     * start it.
     */
    private void startMvPlayback(boolean shouldSearch) {

        ZegoExternalAudioDevice.startCapture();
        if (micMediaModel.getSongId() != -1 && micMediaModel.getSongId() != 0) {
            currentSong = findDownloadedSong();
        }

        if (currentSong == null && !shouldSearch) {

            return;
        }


        // Reset so the first onProgress of the new song sends side info at once.
        lastSyncTime = 0;
        // The old controller is paused before initMvPlayer replaces the reference.
        if (mvPlayer != null) {
            mvPlayer.pause();
        }
        initMvPlayer();
        mvPlayer.prepare();
        requestFocus();
        if (shouldSearch) {
            mvPlayer.setSong(null);
        } else {
            mvPlayer.setSong(currentSong);
            mvPlayer.start();
        }
    }

    /**
     * Builds the AudioManager on first use; the engine is resumed only when focus is granted and
     * the engine was paused.
     */
    private void requestFocus() {
        if (audioManager == null)
            audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        int result = audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            if (playEngine.getPlayStatus() == PlayStatus.pause) {
                playEngine.resume();
            }
        }
    }


    /**
     * Registers the player and room callbacks, then enables aux so the room starts calling
     * onAuxCallback, and only then tells the listener.
     */
    private void notifyPlayStarted() {
        setPlayerCallbacks();
        setRoomCallback();

        if (zegoRoom != null)
            zegoRoom.enableAux(true);

        if (playStateListener != null) {
            playStateListener.onPlayStart();
            if (autoPlay)
                playStateListener.onReady(autoPlay);
        }
    }

    /**
     * Branches on the song id. Any id other than 0 and -1 plays the song. Ids 0 and -1 first post
     * codeF and report start and not-ready. Then -1 publishes the mic alone with autoPlay on, and
     * 0 runs a ten-minute timer with a searching controller.
     */
    private void resumeOrStartPlay() {
        if (micMediaModel != null && micMediaModel.getSongId() != 0 && micMediaModel.getSongId() != -1) {
            startMvPlayback(false);
            autoPlay = false;

            String videoFile = resolveVideoPath(currentSong);
            // && binds tighter than ||, so this publishes at once when the model is a video stream
            // or no local video file exists. Otherwise the local video starts, and publishing
            // waits for onPrepared, where autoPlay is false.
            if (micMediaModel != null && micMediaModel.isVideo() || videoFile == null || videoFile.trim().equals("")) {
                if (micMediaModel != null)
                    startPublishing(true);
            } else {
                playingVideo = true;
                startVideoPlayback(videoFile);
            }
            return;
        } else {
            messageHandler.sendEmptyMessageDelayed(codeF, messageDelay);
            if (playStateListener != null) {

                playStateListener.onPlayStart();
                playStateListener.onReady(false);
            }
        }

        if (micMediaModel != null && micMediaModel.getSongId() == -1) {
            startPublishing(false);
            autoPlay = true;
            return;
        }

        if (micMediaModel != null && micMediaModel.getSongId() == 0) {
            // 1000 * 60 * 10 = 600000 ms, ten minutes.
            totalDuration = 1000 * 60 * 10;
            startMvPlayback(true);
            startPublishing(false);
        }

    }

    /**
     * Builds a new SongController on each call; its listener reads playEngine whenever the
     * controller reports.
     */
    private void initMvPlayer() {

        mvPlayer = new SongController();
        mvPlayer.setEvents(new PlaybackEvents.Listener() {
            // Makes onPositionCheck send codeJ once per duration; onDurationReady clears it.
            private boolean nearEndNotified;

            @Override
            public void onStarted() {

            }

            @Override
            public void onProgress() {
                currentPosition = playEngine.getDuration();
                // Throttles side info. The first report sends at once, then a send happens only
                // after the value moves by 200 or more. For example, with lastSyncTime 1000, a
                // value of 1150 is skipped and 1200 sends, checks for the end and stores 1200.
                if (lastSyncTime == 0) {
                    lastSyncTime = playEngine.getDuration();
                    sendPosition(playEngine.getDuration(), playEngine.getPosition());
                } else if (playEngine.getDuration() - lastSyncTime >= 200) {
                    sendPosition(playEngine.getDuration(), playEngine.getPosition());
                    checkSongFinished();
                    lastSyncTime = playEngine.getDuration();
                }
            }

            @Override
            public void onDurationReady() {
                totalDuration = playEngine.getPosition();
                nearEndNotified = false;

            }

            @Override
            public void onPositionCheck() {
                // Fires once within 50 of the end. With totalDuration 200000, currentPosition
                // 199950 triggers it. The non-zero test keeps it quiet before a duration is known.
                if (currentPosition >= totalDuration - 50 && totalDuration != 0 && !nearEndNotified) {
                    nearEndNotified = true;
                    messageHandler.sendEmptyMessage(codeJ);
                }

            }

            @Override
            public IKaraokePlayEngine getEngine() {
                return playEngine;
            }
        });
    }

    /**
     * Null when there is no model.
     */
    private IMvLibSongModel findDownloadedSong() {
        return micMediaModel != null ? DownloadManagerImpl.getInstance(mContext).getSongAt(micMediaModel.getSongId()) : null;
    }

    private void clearPublishCallbacks() {
        zegoRoom.setZegoAudioPrepCallback2(null);
        zegoRoom.setZegoLivePublisherCallback(null);
    }

    /**
     * The room callback captures the listener present at creation; later changes reach it through
     * setLivePlayStateListener.
     */
    private void setRoomCallback() {
        if (roomCallback == null) {
            roomCallback = new ZegoRoomEventListener(playStateListener);
        }
        zegoRoom.setZegoRoomCallback(roomCallback);

    }

    /**
     * Only live event 7 is acted on, and it is reported as PLAY_ERROR.
     */
    private void setPlayerCallbacks() {
        zegoRoom.setZegoLiveEventCallback(new IZegoLiveEventCallback() {
            @Override
            public void onLiveEvent(int event, HashMap<String, String> info) {
                if (event == 7) {
                    if (playStateListener != null) playStateListener.onError(
                            ILivePlayStateListener.ERRORTYPE.PLAY_ERROR);
                }

            }
        });
        zegoRoom.setZegoLivePlayerCallback(playerCallback);
    }

    /**
     * Frees the previous capture buffer before allocating a new one, so repeated play() calls do
     * not stack buffers. Then it installs the publisher callback.
     */
    private void initPublisher() {
        if (captureBufferHandle != 0) LoopBuffer.release(captureBufferHandle);
        captureBufferHandle = LoopBuffer.init(1048576);
        publisherCallback = new IZegoLivePublisherCallback() {

            @Override
            public void onPublishStateUpdate(int stateCode, String streamID, HashMap<String, Object> info) {
                AppHelper.appendLog(FileConfig.cacheDir, "onPublishStateUpdate[" + stateCode + "]|" + streamID + info.get("rtmpList"));
                // State 0 either starts the id-0 timer from position 0 or signals ready when
                // autoPlay is off. State 4 is ignored, 3 and 7 republish, and any other state
                // stops the video, runs stop() and reports PLAY_ERROR.
                if (stateCode == 0) {
                    if (micMediaModel != null && micMediaModel.getSongId() == 0) {
                        currentPosition = 0;
                        messageHandler.post(progressTicker);
                    } else if (!autoPlay) {
                        if (playStateListener != null) playStateListener.onReady(autoPlay);

                    }
                } else if (stateCode != 4) {
                    if (stateCode == 3 || stateCode == 7) {
                        // startPublishing again inits SoundTouch and sends codeN, so a fresh
                        // capture thread replaces the running one.
                        startPublishing(true);
                    } else {
                        if (videoPlayer != null) {
                            try {
                                videoPlayer.stop();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // publishing is still true here, so stop() takes the publish teardown
                        // path.
                        stop();
                        if (playStateListener != null) {
                            playStateListener.onError(
                                    ILivePlayStateListener.ERRORTYPE.PLAY_ERROR);
                        }
                    }
                }
            }

            @Override
            public void onJoinLiveRequest(int i, String s, String s1, String s2) {

            }

            @Override
            public void onPublishQualityUpdate(String streamID, ZegoStreamQuality streamQuality) {
                AppHelper.appendLog(FileConfig.cacheDir, "onPublishQualityUpdate--quality=" + streamQuality.quality + "|s=" + streamID + " |--getCaptureSoundLevel=" + zegoRoom.getCaptureSoundLevel());

                // Only quality value 3 is counted; other values leave the counter alone.
                if (streamQuality.quality == 3) {
                    badQualityCount++;
                    if (badQualityCount == 5 && playStateListener != null) {
                        playStateListener.onError(ILivePlayStateListener.ERRORTYPE
                                .NET_ERROR);
                        badQualityCount = 0;

                    }

                }
            }

            @Override
            public void onCaptureVideoSizeChangedTo(int i, int i1) {

            }

            @Override
            public void onMixStreamConfigUpdate(int i, String s, HashMap<String, Object> map) {

            }


            @Override
            public AuxData onAuxCallback(int i) {


                if (micMediaModel != null
                        && micMediaModel.getSongId() != 0) {
                    return buildAuxData(i);

                }

                return null;
            }
        };
        lastSyncTime = 0;
        zegoRoom.setZegoLivePublisherCallback(publisherCallback);
    }

    private void enableMediaSide() {
        // The second flag is true only for audio-only streams.
        zegoRoom.setMediaSideFlags(true, !micMediaModel.isVideo(), 0);
    }

    private void disableMediaSide() {
        // Resets the sync marker; the room calls are skipped when there is no model.
        lastSyncTime = 0;
        if (micMediaModel != null) {
            zegoRoom.setMediaSideFlags(false, !micMediaModel.isVideo());
            zegoRoom.setZegoMediaSideCallback(null);
        }
    }

    /**
     * Does nothing without a listener. It sends codeJ and turns off aux when the position reaches
     * a known non-zero total; otherwise it sends codeF.
     */
    private void checkSongFinished() {

        if (playStateListener != null) {
            if (currentPosition >= totalDuration && totalDuration != 0) {
                Logger.debug("c" + currentPosition + "--" + totalDuration);
                messageHandler.sendEmptyMessage(codeJ);
                if (zegoRoom != null)
                    zegoRoom.enableAux(false);
            } else {
                messageHandler.sendEmptyMessage(codeF);
            }

        }
    }

    /**
     * 44100 Hz, stereo, 16-bit streaming track with the smallest buffer the device allows; each
     * stereo frame is 4 bytes.
     */
    private void createAudioTrack() {
        minBufferSize = AudioTrack.getMinBufferSize(
                44100,
                AudioFormat.CHANNEL_CONFIGURATION_STEREO,
                AudioFormat.ENCODING_PCM_16BIT);
        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 44100,
                AudioFormat.CHANNEL_CONFIGURATION_STEREO,
                AudioFormat.ENCODING_PCM_16BIT,
                minBufferSize,
                AudioTrack.MODE_STREAM);

    }

    /**
     * Describes the aux format as 2 channels at 44100 Hz; a non-positive count returns null.
     */
    protected AuxData buildAuxData(int neededCount) {
        // 包长度为空时，返回null
        if (neededCount <= 0) {
            return null;
        }

        AuxData auxData = new AuxData();
        auxData.channelCount = 2;
        auxData.sampleRate = 44100;

        return auxData;
    }


    /**
     * A new KaraokePlayEngine each time, while PhonePlayEngine is a shared instance.
     */
    public void initEngines() {
        playEngine = new KaraokePlayEngine(mContext, true);
        audioEngine = PhonePlayEngine.getInstance();

    }

    /**
     * True while a remote stream plays, so stop() calls stopPlayingStream only once per start.
     */
    private boolean streamOpen = false;


    /**
     * An empty id returns before any state changes.
     */
    protected void startPlayingStream(final String streamID) {
          /**
           * 开始拉流
           */
        if (TextUtils.isEmpty(streamID)) {
            return;
        }
        streamOpen = true;


        // Registered before the stream starts; only a viewer (publishing false) applies it.
        zegoRoom.setZegoMediaSideCallback(new IZegoMediaSideCallback() {
            @Override
            public void onRecvMediaSideInfo(String streamId, ByteBuffer
                    mediaSideInfo, int infoLen) {

                if (!publishing) {
                    // getInt(int) reads at an absolute byte offset without moving the buffer's
                    // position; completion is checked only when both values are positive.
                    currentPosition = mediaSideInfo.getInt(4);
                    totalDuration = mediaSideInfo.getInt(8);
                    if (totalDuration > 0 && currentPosition > 0) {
                        checkSongFinished();
                    }

                }
            }
        });


        if (!publishing) {
            messageHandler.sendEmptyMessage(codeL);
        }
        // Renders into textureView; audio goes through the external device, and playbackTask
        // drains it into the AudioTrack.
        zegoRoom.startPlayingStream(streamID, textureView);


        zegoRoom.setViewMode(1, streamID);
        setPlayerCallbacks();

        ZegoExternalAudioDevice.startRender();


        playbackRunning = true;
        // Runs before the thread starts, because playbackTask reads audioTrack as soon as it
        // begins.
        initAudioPlayback();


        playbackThread = new Thread(playbackTask);
        playbackThread.start();


    }


    /**
     * Needs a model with a non-null, non-blank stream id; otherwise it returns having changed
     * nothing. The camera stays off unless the model is video and a texture view was supplied.
     * String concatenation turns a null title into the text "null".
     */
    public void startPublishing(boolean needPreviw) {


        if (micMediaModel == null) return;
        if (micMediaModel.getStreamId() == null) return;
        String publishStreamID = micMediaModel.getStreamId().trim();

        if (publishStreamID.equals(""))
            return;
        //创建变声
        soundTouchHandle = SoundTouch.init(mContext, 44100, 2, pitchSemitone);

        zegoRoom.setPreviewWaterMarkRect(watermarkRect);

        zegoRoom.setPublishWaterMarkRect(watermarkRect);

        zegoRoom.enableBeautifying(3);
        zegoRoom.enableTrafficControl(3, true);

        zegoRoom.enableAGC(true);
        zegoRoom.enableCamera(false);

        if (micMediaModel.isVideo()) {
            if (textureView != null) {
                zegoRoom.setPreviewView(textureView);
                zegoRoom.enableCamera(true);
            }

        }


        zegoRoom.startPreview();
        enableMediaSide();

        zegoRoom.startPublishing2(micMediaModel.getStreamId(), "" + micMediaModel.getStreamTitle(),
                4, "", !micMediaModel.isVideo() ? "zmcdn=tlkgaudio" : "", 0);
        // Set before codeN is sent, so the capture thread started by the handler enters its loop.
        captureRunning = true;
        zegoRoom.setPreviewViewMode(1); //预览填充模式

        messageHandler.sendEmptyMessage(codeN);

    }


    /**
     * Keeps an existing track and builds one only when the field is null.
     */
    public void initAudioPlayback() {
        playbackRunning = true;

        if (audioTrack == null) {
            createAudioTrack();
        }

    }

    int soundTouchHandle;

    /**
     * Video completion clears autoPlay for every id except -1, then reports completion through
     * codeJ.
     */
    MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {

            if (micMediaModel != null && micMediaModel.getSongId() != -1) {
                autoPlay = false;
            }


            messageHandler.sendEmptyMessage(codeJ);

        }
    };

    /**
     * Pulls 1024-byte blocks of mixed PCM from the native engine. It resamples them to 44100 Hz
     * when the engine runs at another rate and hands each block to the room as a record frame.
     * When no data is ready it sleeps 2 ms.
     */
    protected Runnable captureTask = new Runnable() {
        @Override
        public void run() {
            byte[] recordData = new byte[1024];
            byte[] playbackData = new byte[1024];
            // 采样率不是44100时需要重采样
            int sampleHandle;
            if (PhonePlayEngine.sampleRate != 44100) {
                sampleHandle = PcmSample.init(mContext, PhonePlayEngine.sampleRate, 44100, 2, 5);
            } else {
                sampleHandle = 0;
            }
            // Output buffer for the resampler, twice the input block.
            byte[] sampledData = sampleHandle != 0 ? new byte[2048] : null;
            FileOutputStream dumpStream = null;
            try {
                // Starts at -1, so without an engine the loop only sleeps.
                int result = -1;
                while (captureRunning && Thread.currentThread() == captureThread) {
                    if (audioEngine != null) {
                        result = audioEngine.getMixBuffer(recordData, recordData.length);
                        audioEngine.getMusicBuffer(playbackData, playbackData.length);
                    }
                    if (result == 0) {
                        byte[] frameData = recordData;
                        if (sampleHandle != 0) {
                            int st = PcmSample.doSample(recordData, sampledData, recordData.length, sampleHandle);
                            // Copies only the st bytes the resampler produced.
                            frameData = java.util.Arrays.copyOf(sampledData, st);
                        }
                        ZegoAudioFrame frame = new ZegoAudioFrame();
                        frame.frameType = 4097;
                        frame.channels = 2;
                        frame.sampleRate = 44100;
                        frame.bytesPerSample = frame.channels * 2;
                        // For an unresampled 1024-byte block: 1024 / 2 channels / 2 bytes = 256
                        // samples, so bufLen is 1024 again.
                        frame.samples = frameData.length / frame.channels / 2;
                        frame.bufLen = frame.samples * frame.bytesPerSample;
                        frame.buffer = ByteBuffer.allocateDirect(frame.bufLen);
                        frame.buffer.put(frameData);
                        ((Buffer) frame.buffer).flip();
                        ZegoExternalAudioDevice.onRecordAudioFrame(frame);
                        continue;
                    }
                    Thread.sleep(2);
                }
            } catch (Exception e) {
                Logger.print(e.toString());
            } finally {
                try {
                    dumpStream.close();
                } catch (Exception ignored) {
                }
            }
            // The resampler is freed after the loop ends, also when it ends through an exception.
            if (sampleHandle != 0) {
                PcmSample.release(sampleHandle);
            }
        }
    };

    /**
     * Owns its LoopBuffer for the thread's lifetime and starts the track before looping. Each pass
     * asks the room for 1024 samples. When a frame is returned its bytes go to the track;
     * otherwise the thread sleeps 10 ms.
     */
    protected Runnable playbackTask = new Runnable() {
        @Override
        public void run() {
            final long loopHandle = LoopBuffer.init(1048576);
            loopBufferHandle = loopHandle;
            final AudioTrack track = audioTrack;
            track.play();
            try {
                while (playbackRunning && Thread.currentThread() == playbackThread) {
                    ZegoAudioFrame frame = new ZegoAudioFrame();
                    frame.channels = 2;
                    frame.sampleRate = 44100;
                    frame.bytesPerSample = frame.channels * 2;
                    frame.samples = 1024;
                    // 1024 samples * 4 bytes = 4096 bytes, about 23.2 ms of audio at 44100 Hz.
                    frame.bufLen = frame.samples * frame.bytesPerSample;
                    frame.buffer = ByteBuffer.allocateDirect(frame.bufLen);
                    if (ZegoExternalAudioDevice.onPlaybackAudioFrame(frame)) {
                        byte[] data = new byte[frame.bufLen];
                        frame.buffer.get(data);
                        track.write(data, 0, data.length);
                        continue;
                    }
                    Thread.sleep(10);
                }
                // The track is stopped and released only after the loop ends, and the field is
                // nulled if it still holds it. The null lets initAudioPlayback build a fresh track
                // on the next start.
                track.stop();
                track.release();
                if (audioTrack == track) audioTrack = null;
            } catch (Exception e) {
                Logger.print(e.toString());
            } finally {
                try {
                    LoopBuffer.release(loopHandle);
                } catch (Exception ignored) {
                }
            }
        }
    };


    @Override
    public void chaneCamera(boolean b) {
        if (zegoRoom != null)
            zegoRoom.setFrontCam(b);

    }


    @Override
    public void setEffect(RoomConfig data) {

    }


    /**
     * true selects mixer path (0,0) and false selects (1,1).
     */
    @Override
    public void setHeadChanged(boolean b) {
        if (b) {
            audioEngine.setMixerPath(0, 0);
        } else {
            audioEngine.setMixerPath(1, 1);
        }
    }


    /**
     * Engines and publisher callback are rebuilt before the model is stored. AppConfig.ready
     * mirrors the flag. A viewer with a null stream id starts nothing and gets no onReady.
     */
    @Override
    public void play(ILiveMicMediaModel model, boolean flag) {
        initEngines();
        initPublisher();
        micMediaModel = model;
        publishing = flag;
        AppConfig.ready = flag;
        playingVideo = false;

        if (!flag) {
            liveFlag = false;
            if (model.getStreamId() != null) {
                startPlayingStream(model.getStreamId());
                if (playStateListener != null)
                    playStateListener.onReady(false);

            }
        } else {
            resumeOrStartPlay();

        }
    }


    @Override
    public void playNext(IMvLibSongModel songpath) {
        this.playSong(songpath);
    }

    @Override
    public void changeBeautify(boolean b) {

        if (zegoRoom != null) {
            int int2int = b ? 0 : 3;

            zegoRoom.enableBeautifying(int2int);
        }
    }

    @Override
    public void setMute(boolean b) {
        if (zegoRoom != null)
            zegoRoom.setPlayVolume(b ? 0 : 100);
    }

    @Override
    public void playSong(IMvLibSongModel songpath) {

        if (zegoRoom != null)
            zegoRoom.enableAux(false);

        currentSong = songpath;

        startMvPlayback(false);
        String videoFile = resolveVideoPath(songpath);
        if (micMediaModel == null || micMediaModel.isVideo() || videoFile == null || videoFile.trim().equals("")) {

            playingVideo = false;
            notifyPlayStarted();
        } else {
            playingVideo = true;
            messageHandler.sendEmptyMessageDelayed(codeK, 300);
        }
    }

    @Override
    public void stopPlaySong() {
        if (videoPlayer != null) {
            videoPlayer.stop();
            videoPlayer.reset();

        }

        if (mvPlayer != null) {
            mvPlayer.pause();
        }
    }


    @Override
    public void setTone(int tone) {
        if (pitchSemitone > 5 || pitchSemitone < -5)
            return;
        else {

            // A repeat of the current tone makes no native call; the lock serialises pitch changes
            // with other code synchronized on this player.
            if (pitchSemitone == tone) return;

            pitchSemitone = tone;
            synchronized (this) {
                audioEngine.setPitchFromAndroid(pitchSemitone);
            }

        }
    }

    @Override
    public void setSurfaceHolder(SurfaceHolder holer) {
        if (holer != null) {
            surfaceHolder = holer;
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        }


    }

    @Override
    public void setPlTextureView(PLVideoTextureView plTextureView) {

    }

    @Override
    public void setQiniuView(AspectFrameLayout cameraPreviewFrameView, GLSurfaceView videoCodecGLSurfaceView) {

    }


    @Override
    public void setCameraTextureView(TextureView view) {
        textureView = view;

    }


    @Override
    public void stop() {
        lastPosition = noPosition;

        if (mvPlayer != null) {
            mvPlayer.release();
            mvPlayer = null;
        }
        if (audioManager != null)
            audioManager.abandonAudioFocus(focusListener);
        if (messageHandler != null)
            messageHandler.removeCallbacks(progressTicker);//定时器 放这里
        if (publishing) {
            captureRunning = false;
            // Cleared here, so a later stop() takes the viewer branch.
            publishing = false;

            ZegoExternalAudioDevice.stopCapture();
            disableMediaSide();


            zegoRoom.startPlayingStream(null, null);
            Logger.debug("================2");
            zegoRoom.enableAux(false);
            clearPublishCallbacks();
            zegoRoom.setZegoMediaSideCallback(null);
            zegoRoom.stopPreview();
            zegoRoom.stopPublishing();


            zegoRoom.setPreviewView(null);
            zegoRoom.setZegoLivePublisherCallback(null);

            zegoRoom.setZegoLivePlayerCallback(null);


            if (videoPlayer != null) {
                videoPlayer.stop();
                videoPlayer.release();
                videoPlayer = null;
            }
        } else {

            ZegoExternalAudioDevice.stopRender();
            playbackRunning = false;
            audioTrack = null;


            if (streamOpen) {

                zegoRoom.stopPlayingStream(micMediaModel.getStreamId());
                zegoRoom.startPlayingStream(null, null);

                streamOpen = false;
            }
        }

    }

    @Override
    public void onPrepared(MediaPlayer mp) {

        if (playStateListener != null)
            playStateListener.onPlayStart();


        if (autoPlay) {


            notifyPlayStarted();
        } else {
            startPublishing(true);
        }
    }

    @Override
    public void release() {
        messageHandler.removeCallbacks(progressTicker);//定时器 放这里
        // A null token removes every pending callback and message, including those sent
        // through sendEmptyMessage.
        messageHandler.removeCallbacksAndMessages(null);
        if (audioManager != null)
            audioManager.abandonAudioFocus(focusListener);
        if (videoPlayer != null) {
            videoPlayer.release();
        }
        videoPlayer = null;
        pitchSemitone = 0;
        playbackRunning = false;

        captureRunning = false;

    }

    @Override
    public void setLivePlayStateListener(ILivePlayStateListener listener) {
        playStateListener = listener;

        if (roomCallback != null)
            roomCallback.stateListener = listener;

    }


    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (videoPlayer == null) {
            videoPlayer = new AssistPlayer(mContext);
        }
        videoPlayer.setVideoDisplay(holder);//为MediaPlayer设置显示
        videoPlayer.setOnPreparedListener(this);
        videoPlayer.setVideoSurface(holder.getSurface());//会关联videoplayer
        // 为播放器设置监听事件

        videoPlayer.setOnCompletionListener(completionListener);


        if (playingVideo) {
            startVideoPlayback(currentSong.getVideoPath());
        } else if (videoPlayer.isPlaying()) {
            videoPlayer.seekTo(currentPosition);

        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        if (surfaceHolder == null) return;

        if (videoPlayer != null) {
            videoPlayer.setVideoSurface((Surface) null);
            videoPlayer.setVideoDisplay(null);
        }
    }

    @Override
    public void resume() {
        if (zegoRoom != null && textureView != null && publishing) {

            zegoRoom.setPreviewView(textureView);

            zegoRoom.enableCamera(true);

            zegoRoom.startPreview();
        }

        super.resume();
    }

    /**
     * 伴奏文件的pcm输出回调
     * @param pcmSize
     */
    @Override
    public void onDataPrepareComplete(int pcmSize) {

        // Turns PCM bytes into milliseconds: 4 bytes per stereo frame and 44.1 frames per ms. For
        // example, 1764000 * 10 / 2 / 2 / 441 = 10000 ms. The multiply is int, so it holds for
        // pcmSize up to 214748364, about 20 minutes of this audio.
        totalDuration = pcmSize * 10 / 2 / 2 / 441;

    }

    @Override
    public void onDecodeFail() {

    }

    @Override
    public void onRealDuration(int totalDuration) {

    }

}
