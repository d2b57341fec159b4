/*
 * Runs one seat of a karaoke live room on top of a shared Zego live room. The master publishes the
 * singer's stream. It prepares the song through either a SongController pipeline or an
 * AccompanyPcmSource, and may show an MV through AssistPlayer. A 3-second delayed handler message
 * starts a thread that pushes the native mixed PCM into Zego external capture. A non-master plays
 * the remote stream, drains Zego external render into an AudioTrack, and takes position and
 * duration from media side info that the master sends. The fields positionMs, durationMs, playing
 * and publishing are shared between callbacks, the main-thread handler and the worker threads, and
 * stop() or release() ends the loops by clearing these flags.
 */
package com.ralnenix.karaoke.impls.play.live.player;

import android.content.Context;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.TextureView;

import com.ralnenix.karaoke.config.AppConfig;
import com.ralnenix.karaoke.impls.download.DownloadManagerImpl;
import com.ralnenix.karaoke.impls.model.MvLibSongModel;
import com.ralnenix.karaoke.impls.model.RoomConfig;
import com.ralnenix.karaoke.impls.play.camera.audio.AccompanyPcmSource;
import com.ralnenix.karaoke.impls.play.karaoke.mv.engine.core.PlaybackEvents;
import com.ralnenix.karaoke.impls.play.karaoke.mv.engine.core.KaraokePlayEngine;
import com.ralnenix.karaoke.impls.play.karaoke.mv.engine.core.SongController;
import com.ralnenix.karaoke.impls.play.live.BaseLivePlay;
import com.ralnenix.karaoke.impls.play.live.LiveMonitor;
import com.ralnenix.karaoke.impls.prefs.DeviceUtilsImpl;
import com.ralnenix.karaoke.impls.prefs.FileConfig;
import com.ralnenix.karaoke.impls.prefs.VivoAudioManager;
import com.ralnenix.karaoke.interfaces.live.ILivePlayStateListener;
import com.ralnenix.karaoke.interfaces.model.ILiveMicMediaModel;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;
import com.ralnenix.karaoke.interfaces.play.base.ToPCMInterface;
import com.ralnenix.karaoke.interfaces.play.karaoke.IKaraokePlayEngine;
import com.ralnenix.karaoke.phone.newlives.zego.ZegoLiveRoomManager;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.util.EffectHelper;
import com.ralnenix.karaoke.util.MainThreadDispatcher;
import com.ralnenix.karaoke.util.TaskExecutor;
import com.ralnenix.jni.PhonePlayEngine;
import com.ralnenix.libs.EffectMode;
import com.ralnenix.libs.LoopBuffer;
import com.ralnenix.libs.PcmSample;
import com.ralnenix.libs.SoundTouch;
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
import java.nio.ByteBuffer;
import java.util.HashMap;
import static com.ralnenix.karaoke.impls.play.live.VivoLiveEffect.*;

public class ZegoLivePlayer extends BaseLivePlay
  implements MediaPlayer.OnPreparedListener, SurfaceHolder.Callback, ToPCMInterface.onPreparePCMListener
{
  /**
   * Ignores every focus change; it exists only so requestAudioFocus has a listener to register.
   */
  AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener()
  {
    public void onAudioFocusChange(int focusChange)
    {
    }
  };

  AudioManager audioManager;
  AssistPlayer assistPlayer;
  protected IKaraokePlayEngine playEngine;
  private SongController recordingPipeline;
  private final int delayMs = 150;
  private final int channelCount = 2;
  /**
   * The handler switch uses the literal codes 0, 6 and 10 rather than these fields: 0 reports
   * progress, 6 reports completion and turns aux off, and 10 starts recording.
   */
  private final int msgProgress = 0;
  private final int msgCode3 = 3;
  private final int msgCode4 = 4;

  private final int msgCode5 = 5;
  private final int msgComplete = 6;
  private final int msgCode7 = 7;
  private final int msgCode8 = 8;

  private final int msgCode9 = 9;
  private final int msgCode10 = 10;
  /**
   * Set true only in handlePlayLogic when the song id is -1. When true, onPrepared goes to
   * startPlaybackUi instead of publishing, and publish state 0 skips the onSingStateChanged(false)
   * call.
   */
  private boolean infiniteSing = false;

  private final int sendIntervalMs = 20;
  /**
   * Same sentinel value that stop() and setEffect write into pendingSeekMs.
   */
  private final long unsetTime = -9L;
  IZegoLivePlayerCallback playerCallback = new ZegoLivePlayerLogger();
  Handler handler;

  /**
   * Runs when AssistPlayer's video ends and reports completion through handler message 6, so the
   * listener is called on the handler's thread.
   */
  MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener()
  {
    public void onCompletion(MediaPlayer player)
    {
      // Keeps the infinite-sing flag only for song id -1; any other song clears it.
      if (ZegoLivePlayer.this.micModel != null) {
        if (ZegoLivePlayer.this.micModel.getSongId() != -1) {
          ZegoLivePlayer.this.infiniteSing = false;
        }
      }

      Logger.debug("=========isBeginInfiSing4", "=========isBeginInfiSing4" + ZegoLivePlayer.this.infiniteSing);

      Logger.info("===============COMPLETE333");
      ZegoLivePlayer.this.handler.sendEmptyMessage(6);
    }
  };

  /**
   * Listener-side start. It registers the side-info reader, plays the remote stream into
   * cameraTextureView, starts external render and spawns playbackTask. startAudioPlay must run
   * before the thread starts, because playbackTask calls audioTrack.play() at once and needs the
   * track to exist.
   */
  protected void startPlayingStream(String mStreamID)
  {
    // A null or empty stream id returns before any callback or flag is touched.
    if (TextUtils.isEmpty(mStreamID)) {
      return;
    }
    this.hasMediaSide = true;
    this.liveRoom.setZegoMediaSideCallback(new IZegoMediaSideCallback()
    {
      public void onRecvMediaSideInfo(String s, ByteBuffer byteBuffer, int i) {
        // The master is the source of timing, so only a non-master overwrites its position and
        // duration from side info.
        if (!ZegoLivePlayer.this.isMaster) {
          // Absolute reads of two ints at byte offsets 4 and 8; they do not move the buffer
          // position.
          ZegoLivePlayer.this.positionMs = byteBuffer.getInt(4);
          ZegoLivePlayer.this.durationMs = byteBuffer.getInt(8);
          // Zero values skip the end check, so a side info with duration 0 cannot be mistaken for
          // a finished song.
          if ((ZegoLivePlayer.this.durationMs > 0) && (ZegoLivePlayer.this.positionMs > 0))
            ZegoLivePlayer.this.checkPlaybackEnd();
        }
      }
    });
    if (!this.isMaster) {
      this.handler.sendEmptyMessage(8);
    }
    this.liveRoom.startPlayingStream(mStreamID, this.cameraTextureView);
    this.liveRoom.setViewMode(1, mStreamID);
    attachPlayerCallbacks();

    ZegoExternalAudioDevice.startRender();
    // Keeps playbackTask looping until stop() or release() clears it.
    this.playing = true;


    startAudioPlay();
    new Thread(this.playbackTask).start();
  }

  /**
   * Returns null for a non-positive length. Otherwise it returns an AuxData that sets only channel
   * count 2 and sample rate 44100.
   */
  protected AuxData getAuxData(int len) {
    if (len <= 0) {
      return null;
    }
    Logger.debug("ZegoLivePlayer", len + "************************");
    AuxData data = new AuxData();
    data.channelCount = 2;
    data.sampleRate = 44100;

    return data;
  }

  byte[] inputBuffer = null;

  byte[] playBuffer = null;

  byte[] scratchBuffer = null;

  /**
   * Created by initAudioTrack; the playback thread whose loop ends stops it, releases it and sets
   * it to null, so the next startAudioPlay creates a fresh one.
   */
  private AudioTrack audioTrack;

  private int minBufferSize;

  /**
   * Holds the value returned by pcmPlayer.getDurationUs(). When non-zero it is retained in
   * LoopBuffer, and releasePcmPlayer releases it and resets it to 0.
   */
  long pcmHandle = 0L;

  /**
   * Created as a 1048576-byte (1 MiB) LoopBuffer by playbackTask and released in its finally
   * block; playTask retains and reads the same handle.
   */
  long loopBufferHandle = 0L;
  PhonePlayEngine nativeEngine;
  int pitch = 0;
  ZegoRoomEventListener roomCallback;
  /**
   * stop() clears this in its master branch, so a second stop() call takes the listener branch
   * instead.
   */
  boolean isMaster = false;
  TextureView cameraTextureView;
  SurfaceHolder surfaceHolder;
  ILivePlayStateListener playStateListener;
  ToPCMInterface pcmPlayer;
  long lastPosition = 0L;
  boolean playing;
  int durationMs = 0;
  int positionMs = 0;
  boolean playingMv = false;
  ILiveMicMediaModel micModel;
  IMvLibSongModel songModel;
  boolean hasMediaSide = false;
  /**
   * Holds the -9 sentinel; stop() and setEffect with ordinal 11 reset it to that value.
   */
  long pendingSeekMs = -9L;
  /**
   * 1 MiB LoopBuffer. setupPublisher releases any earlier handle before creating a new one, so
   * repeated play() calls do not keep old buffers alive.
   */
  long recordBufferHandle = 0L;

  IZegoLivePublisherCallback publisherCallback;
  ZegoLiveRoom liveRoom;
  boolean surfaceReady = false;

  File recordFile = null;

  FileOutputStream recordStream = null;
  /**
   * Created once, lazily, in startPublish with the pitch at that moment; later setTone calls
   * change pitch through nativeEngine instead.
   */
  int pitchHandle;
  /**
   * Set true by startPublish and false by stop() and release(); recordTask loops while it stays
   * true.
   */
  boolean publishing = false;
  /**
   * Filled in the constructor as a 150 by 150 pixel box from (50,20) to (200,170), and applied to
   * both preview and publish watermarks in startPublish.
   */
  Rect waterMarkRect = new Rect();

  /**
   * Self-timed progress for song id 0, started on publish state 0. Each run adds 50 ms and reposts
   * itself 50 ms later until positionMs reaches durationMs, then fires onPlayComplete. With the
   * 600000 ms set in handlePlayLogic that is 12000 runs, about ten minutes. It stops early if no
   * listener is set, because the repost happens only inside the listener check.
   */
  Runnable progressTicker = new Runnable()
  {
    public void run()
    {
      ZegoLivePlayer.this.positionMs += 50;
      if (ZegoLivePlayer.this.playStateListener != null)
        if (ZegoLivePlayer.this.durationMs > ZegoLivePlayer.this.positionMs) {
          ZegoLivePlayer.this.playStateListener.onProgressChanged(ZegoLivePlayer.this.durationMs, ZegoLivePlayer.this.positionMs);
          ZegoLivePlayer.this.handler.postDelayed(this, 50L);
        } else {
          ZegoLivePlayer.this.playStateListener.onPlayComplete();
        }
    }
  };
  int pendingPlayState = 0;
  int pendingDuration = 0;

  int pendingPosition = 0;

  /**
   * Returns the MV path only when the file exists on disk. A null or missing path is just logged
   * and gives null, with no listener error, unlike resolveAccompanyPath.
   */
  private String resolveVideoPath(IMvLibSongModel mvLibSongModel)
  {
    String str;
    if ((mvLibSongModel != null) && (mvLibSongModel.getVideoPath() != null)) {
      File videoFile = new File(mvLibSongModel.getVideoPath());
      if (videoFile.exists()) {
        return mvLibSongModel.getVideoPath();
      }
      str = "getVedioPath file not exists";
    }
    else
    {
      str = "getVedioPath is null";
    }
    Logger.info("ZegoLivePlayer", str);
    return null;
  }

  /**
   * A null model, a null path or a missing file each report OTHER_ERROR to the listener and return
   * null, so prepareSong opens no PCM source.
   */
  private String resolveAccompanyPath(IMvLibSongModel mvLibSongModel) {
    if ((mvLibSongModel != null) && (mvLibSongModel.getAccompanyPath() != null)) {
      File audioFile = new File(mvLibSongModel.getAccompanyPath());
      if (!audioFile.exists()) {
        if (this.playStateListener != null) {
          this.playStateListener.onError(ILivePlayStateListener.ERRORTYPE.OTHER_ERROR);
        }
        return null;
      }
      return mvLibSongModel.getAccompanyPath();
    }

    if (this.playStateListener != null) {
      this.playStateListener.onError(ILivePlayStateListener.ERRORTYPE.OTHER_ERROR);
    }
    return null;
  }

  /**
   * When assistPlayer is null (no surface created yet), playingMv stays true so surfaceCreated
   * starts the video later. When the player exists, the flag is cleared so surfaceCreated does not
   * start it a second time.
   */
  private void beginPlayMv(String vedioPath)
  {
    if (this.assistPlayer != null) {
      Logger.info("ZegoLivePlayer", "beginPlayMv with assistPlayer");
      this.assistPlayer.play(vedioPath);
      this.playingMv = false;
    } else {
      Logger.info("ZegoLivePlayer", "beginPlayMv but assistPlayer is null");
    }
  }

  /**
   * Passes this as the prepare listener, so onDataPrepareComplete later derives durationMs from
   * the decoded length. lastPosition is reset for the new source.
   */
  private void openPcmPlayer(Context mContext, String accompanyPath, String rawMvPath)
  {
    this.pcmPlayer = new AccompanyPcmSource(mContext, accompanyPath, rawMvPath, 44100, this);
    this.pcmHandle = this.pcmPlayer.getDurationUs();
    if (this.pcmHandle != 0L) {
      LoopBuffer.retain(this.pcmHandle);
    }
    this.lastPosition = 0L;
  }

  /**
   * Gets AudioManager lazily and requests focus for the music stream (3) with full gain (1); a
   * result other than 1 means the request was not granted.
   */
  private void requestAudioFocus() {
    if (this.audioManager == null) {
      this.audioManager = ((AudioManager)this.mContext.getSystemService("audio"));
    }

    int result = this.audioManager.requestAudioFocus(this.audioFocusListener, 3, 1);
    if (result != 1) {
      Logger.warn("KaraokeCameraPlayFragment", "request audio focus fail!");
    }
    Logger.warn("KaraokeCameraPlayFragment", "request audio focus success!");
  }

  /**
   * Re-attaches the player and room callbacks and turns aux on before notifying the listener.
   * onSingStateChanged is sent only for infinite sing, with value true.
   */
  private void startPlaybackUi()
  {
    attachPlayerCallbacks();
    attachRoomCallback();
    if (this.liveRoom != null) {
      this.liveRoom.enableAux(true);
    }
    if (this.playStateListener != null) {
      this.playStateListener.onPlayStart();

      Logger.info("isBeginInfiSing5" + this.infiniteSing);
      if (this.infiniteSing)
        this.playStateListener.onSingStateChanged(this.infiniteSing);
    }
  }

  /**
   * Chooses the master flow from the song id. A null model or id 0 or -1 schedules a progress
   * report in 150 ms and notifies start and sing state false. Then id -1 publishes and sets
   * infinite sing; id 0 sets a 600000 ms (10 minute) duration and publishes; a null model
   * publishes nothing. Any other id prepares the song and either defers publishing to the MV's
   * onPrepared or publishes at once.
   */
  private void handlePlayLogic()
  {
    Logger.info("ZegoLivePlayer", "handlePlayLogic");
    if ((this.micModel == null) || (this.micModel.getSongId() == 0) || (this.micModel.getSongId() == -1)) {
      this.handler.sendEmptyMessageDelayed(0, 150L);
      if (this.playStateListener != null) {
        this.playStateListener.onPlayStart();
        this.playStateListener.onSingStateChanged(false);
      }

      if ((this.micModel != null) && (this.micModel.getSongId() == -1)) {
        startPublish(false);
        this.infiniteSing = true;
        Logger.info("isBeginInfiSing1" + this.infiniteSing);

        return;
      }

      if ((this.micModel != null) && (this.micModel.getSongId() == 0)) {
        durationMs = 600000;
        startPublish(false);
      }
    } else {
      prepareSong();
      this.infiniteSing = false;
      Logger.info("isBeginInfiSing2" + this.infiniteSing);

      String videoPath = resolveVideoPath(this.songModel);
      // A muted model never takes the MV path; the same isMuted flag makes startPublish enable the
      // camera preview.
      if ((this.micModel != null) && (!this.micModel.isMuted()) && (videoPath != null) && (!videoPath.trim().equals("")))
      {
        this.playingMv = true;
        beginPlayMv(videoPath);
      }
      else if (this.micModel != null)
        startPublish(true);
    }
  }

  /**
   * Calls startDecode on the PCM source before dropping the reference, then releases the
   * LoopBuffer handle and resets it to 0, so calling this twice is harmless.
   */
  private void releasePcmPlayer()
  {
    if (this.pcmPlayer != null) {
      this.pcmPlayer.startDecode();
      this.pcmPlayer = null;
    }
    if (this.pcmHandle != 0L) {
      LoopBuffer.release(this.pcmHandle);
      this.pcmHandle = 0L;
    }
  }

  /**
   * Looks the song up by the mic model's id in the download manager; gives null when no mic model
   * is set.
   */
  private IMvLibSongModel findSongModel() {
    if (this.micModel != null) {
      return DownloadManagerImpl.getInstance(this.mContext).getSongAt(this.micModel.getSongId());
    }
    return null;
  }

  /**
   * Two device-dependent paths. On HLTE devices it starts Zego external capture and drives a
   * SongController pipeline, then requests audio focus. Otherwise it opens an AccompanyPcmSource
   * over the accompaniment and origin files. The non-HLTE branch reads micModel without a null
   * check, so micModel must already be set. For ids -1 and 0 that branch keeps whatever songModel
   * playSong stored.
   */
  private void prepareSong()
  {
    if (DeviceUtilsImpl.getInstance(this.mContext).isHlte()) {
      ZegoExternalAudioDevice.startCapture();
      this.songModel = findSongModel();
      if (this.songModel == null) {
        return;
      }
      // The pipeline and its listener must exist before init, setSong and prepare are called on
      // it.
      initRecordingPipeline();

      this.recordingPipeline.init();

      this.recordingPipeline.setSong(this.songModel);
      this.recordingPipeline.prepare();

      requestAudioFocus();
    } else {
      releasePcmPlayer();

      if ((this.micModel.getSongId() != -1) && (this.micModel.getSongId() != 0))
        this.songModel = findSongModel();

      if (this.songModel == null) {
        return;
      }

      String audioPath = resolveAccompanyPath(this.songModel);

      if ((audioPath != null) && (!audioPath.trim().equals("")))
        openPcmPlayer(this.mContext, audioPath, this.songModel.getOriginPath());
    }
  }

  /**
   * Bridges SongController events to this player. onProgress copies the engine position and sends
   * it as side info at most every 200 ms. For example, lastSyncTime 0 with position 120 sends at
   * once and stores 120; 250 is only 130 ms later and is skipped; 330 sends again and also runs
   * the end check. A first position of 0 leaves lastSyncTime at 0, so the next call sends again.
   */
  private void initRecordingPipeline()
  {
    this.recordingPipeline = new SongController();
    this.recordingPipeline.setEvents(new PlaybackEvents.Listener()
    {
      @Override
      public void onStarted()
      {
      }

      @Override
      public void onProgress()
      {
        ZegoLivePlayer.this.positionMs = (int) ZegoLivePlayer.this.playEngine.getPositionMs();
        if (ZegoLivePlayer.this.lastSyncTime == 0) {
          ZegoLivePlayer.this.lastSyncTime = (int) ZegoLivePlayer.this.playEngine.getPositionMs();
          ZegoLivePlayer.this.sendPositionInfo((int) ZegoLivePlayer.this.playEngine.getPositionMs(), (int) ZegoLivePlayer.this.playEngine.getDurationMs());
        } else if (ZegoLivePlayer.this.playEngine.getPositionMs() - ZegoLivePlayer.this.lastSyncTime >= 200) {
          ZegoLivePlayer.this.sendPositionInfo((int) ZegoLivePlayer.this.playEngine.getPositionMs(), (int) ZegoLivePlayer.this.playEngine.getDurationMs());
          ZegoLivePlayer.this.checkPlaybackEnd();
          ZegoLivePlayer.this.lastSyncTime = (int) ZegoLivePlayer.this.playEngine.getPositionMs();
        }
        Logger.debug("weisong", "onPlayPositionChanged" + ZegoLivePlayer.this.playEngine.getPositionMs() + "====" + ZegoLivePlayer.this.playEngine.getDurationMs());
      }

      @Override
      public void onDurationReady()
      {
        // Duration comes from the engine, so the end check and the listener use the engine's
        // length.
        ZegoLivePlayer.this.durationMs = (int) ZegoLivePlayer.this.playEngine.getDurationMs();
        Logger.debug("weisong", "onPlayDurationChanged");
      }

      @Override
      public void onPositionCheck()
      {
        // Completion goes through handler message 6, which notifies the listener and turns aux
        // off.
        Logger.debug("weisong", "onPlayComplete");
        ZegoLivePlayer.this.handler.sendEmptyMessage(6);
      }

      @Override
      public IKaraokePlayEngine getEngine()
      {
        return ZegoLivePlayer.this.playEngine;
      }
    });
  }

  private void detachPublisherCallbacks()
  {
    this.liveRoom.setZegoAudioPrepCallback2(null);
    this.liveRoom.setZegoLivePublisherCallback(null);
  }

  /**
   * The room callback is built once with the listener current at that time;
   * setLivePlayStateListener later updates its stateListener field instead of rebuilding it.
   */
  private void attachRoomCallback() {
    if (this.roomCallback == null) {
      this.roomCallback = new ZegoRoomEventListener(this.playStateListener);
    }
    this.liveRoom.setZegoRoomCallback(this.roomCallback);
  }

  private void attachPlayerCallbacks() {
    this.liveRoom.setZegoLiveEventCallback(new IZegoLiveEventCallback()
    {
      public void onLiveEvent(int i, HashMap<String, String> hashMap) {
        // Live event code 7 is the only event reported, and it is reported as PLAY_ERROR.
        if ((i == 7) && 
          (ZegoLivePlayer.this.playStateListener != null))
          ZegoLivePlayer.this.playStateListener.onError(ILivePlayStateListener.ERRORTYPE.PLAY_ERROR);
      }
    });
    this.liveRoom.setZegoLivePlayerCallback(this.playerCallback);
  }

  /**
   * Registers the publisher callbacks before publishing starts, so the first state update is not
   * missed. It also allocates the 1 MiB record buffer.
   */
  private void setupPublisher() {
    if (this.recordBufferHandle != 0L) {
      LoopBuffer.release(this.recordBufferHandle);
    }
    this.recordBufferHandle = LoopBuffer.init(1048576);

    this.publisherCallback = new IZegoLivePublisherCallback()
    {
      public void onJoinLiveRequest(int seq, String fromUserID, String fromUserName, String roomID)
      {
        Logger.debug("ZegoLivePlayer", "onJoinLiveRequest" + seq + "|" + fromUserID);
      }

      public void onMixStreamConfigUpdate(int errorCode, String mixStream, HashMap<String, Object> info)
      {
      }

      public void onPublishQualityUpdate(String s, ZegoStreamQuality zegoStreamQuality)
      {
        AppHelper.appendLog(FileConfig.cacheDir, "onPublishQualityUpdate--quality=" + zegoStreamQuality.quality + "|s=" + s + " |--getCaptureSoundLevel=" + ZegoLivePlayer.this.liveRoom.getCaptureSoundLevel());

        Logger.debug("ZegoLivePlayer", "startPublish" + ZegoLivePlayer.this.liveRoom.getCaptureSoundLevel());
        // Quality 3 updates add to a counter that no better update ever lowers, so the count is
        // cumulative. Because the counter starts at 1, the first NET_ERROR comes after 4 bad
        // updates; after the reset to 0 the next one needs 5.
        if (zegoStreamQuality.quality == 3) {
          ZegoLivePlayer.this.qualityBadCount += 1;
          if ((ZegoLivePlayer.this.qualityBadCount == 5) && (ZegoLivePlayer.this.playStateListener != null)) {
            ZegoLivePlayer.this.playStateListener.onError(ILivePlayStateListener.ERRORTYPE.NET_ERROR);
            ZegoLivePlayer.this.qualityBadCount = 0;
          }
        }
      }

      public AuxData onAuxCallback(int i)
      {
        // Aux data is supplied for every song id except 0.
        if ((ZegoLivePlayer.this.micModel != null) && (ZegoLivePlayer.this.micModel.getSongId() != 0))
        {
          return ZegoLivePlayer.this.getAuxData(i);
        }
        return null;
      }

      public void onCaptureVideoSizeChangedTo(int i, int i1)
      {
      }

      // State 0 starts the self-timed ticker for song id 0, or else reports sing state false
      // unless infinite sing is on. It then starts a LiveMonitor, created once, only on NCE
      // devices other than the X5L, X5Max and X5M models. State 4 is ignored. States 3 and 7
      // publish again. Any other state stops the video, runs stop() and reports PLAY_ERROR.
      public void onPublishStateUpdate(int i, String mStreamID, HashMap<String, Object> hashMap)
      {
        AppHelper.appendLog(FileConfig.cacheDir, "onPublishStateUpdate[" + i + "]|" + mStreamID + hashMap.get("rtmpList"));
        Logger.debug("ZegoLivePlayer", "onPublishStateUpdate[" + i + "]|" + mStreamID + hashMap.get("rtmpList"));

        if (i == 0) {
          if ((ZegoLivePlayer.this.micModel != null) && (ZegoLivePlayer.this.micModel.getSongId() == 0)) {
            ZegoLivePlayer.this.positionMs = 0;
            Logger.info("==========清唱自己更新进度");
            ZegoLivePlayer.this.handler.post(ZegoLivePlayer.this.progressTicker);
          } else {
            Logger.info("isBeginInfiSing3" + ZegoLivePlayer.this.infiniteSing);
            if ((!ZegoLivePlayer.this.infiniteSing) && (ZegoLivePlayer.this.playStateListener != null)) {
              ZegoLivePlayer.this.playStateListener.onSingStateChanged(false);
            }
          }
          Logger.info("==========isVivoPhone" + DeviceUtilsImpl.getInstance(ZegoLivePlayer.this.mContext).isNceDevice());
          if ((!DeviceUtilsImpl.getInstance(ZegoLivePlayer.this.mContext).isNceDevice()) || (DeviceUtilsImpl.getInstance(ZegoLivePlayer.this.mContext).isVivoX5L()) || (DeviceUtilsImpl.getInstance(ZegoLivePlayer.this.mContext).isVivoX5Max()) || (DeviceUtilsImpl.getInstance(ZegoLivePlayer.this.mContext).isVivoX5M())) {
            return;
          }
          if (ZegoLivePlayer.this.playerTweaks == null) {
            ZegoLivePlayer.this.playerTweaks = new LiveMonitor();
          }
          ZegoLivePlayer.this.playerTweaks.start();
        }
        else if (i == 4)
        {
        }
        else if ((i == 3) || (i == 7))
        {
          ZegoLivePlayer.this.startPublish(true);
        } else {
          if (ZegoLivePlayer.this.assistPlayer != null) {
            try {
              ZegoLivePlayer.this.assistPlayer.stop();
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
          ZegoLivePlayer.this.stop();
          if (ZegoLivePlayer.this.playStateListener != null)
            ZegoLivePlayer.this.playStateListener.onError(ILivePlayStateListener.ERRORTYPE.PLAY_ERROR);
        }
      }
    };
    // Resetting the sync time makes the first progress event after a new publish send side info at
    // once.
    this.lastSyncTime = 0;
    this.liveRoom.setZegoLivePublisherCallback(this.publisherCallback);
  }

  /**
   * Starts at 1, not 0, which shortens the first run to NET_ERROR to 4 bad updates.
   */
  int qualityBadCount = 1;

  /**
   * Reads micModel without a null check; startPublish, its only caller here, has already rejected
   * a null model.
   */
  private void startMediaSideFlags()
  {
    Logger.debug("ZegoLivePlayer", "startMediaSideFlags");
    this.liveRoom.setMediaSideFlags(true, !this.micModel.isMuted(), 0);
  }

  /**
   * Also clears lastSyncTime, so the next song's first progress event sends side info at once.
   */
  private void stopMediaSideFlags() {
    Logger.debug("ZegoLivePlayer", "stopMediaSideFlags");
    this.lastSyncTime = 0;
    if (this.micModel != null) {
      this.liveRoom.setMediaSideFlags(false, !this.micModel.isMuted());
      this.liveRoom.setZegoMediaSideCallback(null);
    }
  }

  /**
   * Returns early when the stored pitch is already outside -5..5 or already equals the request.
   * The native call is synchronized on this player.
   */
  public void setTone(int type)
  {
    if ((this.pitch > 5) || (this.pitch < -5)) {
      return;
    }

    if (this.pitch == type) {
      return;
    }
    this.pitch = type;
    synchronized (this) {
      this.nativeEngine.setPitchFromAndroid(this.pitch);
    }
  }

  /**
   * Non-NCE devices and the X5L map the room type ordinal to a native preset, applied with
   * setCustomEffect(100, ...). Ordinal 11 only resets pendingSeekMs, and ordinals not listed do
   * nothing. Other NCE devices either close the Vivo effect for ordinal 11 or apply setVivoEffect
   * from the static VivoLiveEffect import.
   */
  public void setEffect(RoomConfig effectObjct)
  {
    if ((!DeviceUtilsImpl.getInstance(this.mContext).isNceDevice()) || (DeviceUtilsImpl.getInstance(this.mContext).isVivoX5L()))
      switch (effectObjct.roomType.ordinal()) {
      case 1:
        int[][] params = EffectHelper.presetParams(EffectMode.BAR);

        PhonePlayEngine.setCustomEffect(100, params[0], params[1]);
        break;
      case 0:
        int[][] ktvPrams = EffectHelper.presetParams(EffectMode.KTV);

        PhonePlayEngine.setCustomEffect(100, ktvPrams[0], ktvPrams[1]);
        break;
      case 2:
        int[][] operaPrams = EffectHelper.presetParams(EffectMode.OPERA);

        PhonePlayEngine.setCustomEffect(100, operaPrams[0], operaPrams[1]);
        break;
      case 3:
        int[][] prams = EffectHelper.presetParams(EffectMode.STUDIO);

        PhonePlayEngine.setCustomEffect(100, prams[0], prams[1]);
        break;
      case 4:
        prams = EffectHelper.presetParams(EffectMode.VALLEY);

        PhonePlayEngine.setCustomEffect(100, prams[0], prams[1]);
        break;
      case 5:
        prams = EffectHelper.presetParams(EffectMode.CONCERT);

        PhonePlayEngine.setCustomEffect(100, prams[0], prams[1]);
        break;
      case 11:
        this.pendingSeekMs = -9L;
        break;
      }
    else if (effectObjct.roomType.ordinal() != 11)
      setVivoEffect(effectObjct);
    else
      VivoAudioManager.closeVivo();
  }

  /**
   * Builds a new KaraokePlayEngine on every play() call, while nativeEngine is the shared
   * PhonePlayEngine instance.
   */
  public void initPlayEngine()
  {
    this.playEngine = new KaraokePlayEngine(this.mContext);

    this.nativeEngine = PhonePlayEngine.getInstance();
  }

  /**
   * Creates the AudioTrack only when none exists, so repeated calls do not replace a live track.
   */
  public void startAudioPlay()
  {
    this.playing = true;
    Logger.info("ZegoLivePlayer", "play");

    if (this.audioTrack == null) {
      initAudioTrack();
    }
  }

  byte[] recordBuffer = null;
  byte[] readBuffer = null;

  /**
   * Master capture loop, started by handler message 10. While publishing is true it pulls
   * 1024-byte chunks of native mixed PCM, resamples them to 44100 Hz when the native rate differs,
   * wraps each chunk in a ZegoAudioFrame and hands it to external capture. A non-zero return from
   * getMixBuffer is treated as no data, and the loop sleeps 2 ms before trying again.
   */
  protected Runnable recordTask = new Runnable()
  {
    public void run()
    {
      byte[] sbuf = new byte[1024];

      int sampleHandle;
      if (PhonePlayEngine.sampleRate != 44100) {
        sampleHandle = PcmSample.init(ZegoLivePlayer.this.mContext, PhonePlayEngine.sampleRate, 44100, 2, 5);
      } else {
        sampleHandle = 0;
      }

      byte[] buffer = null;
      // The resample output buffer is twice the input size; only the st bytes doSample reports are
      // sent.
      if (sampleHandle != 0) {
        buffer = new byte[sbuf.length * 2];
      }

      int len = -1;
      try {
        while (ZegoLivePlayer.this.publishing) {

          if (ZegoLivePlayer.this.nativeEngine != null) {
            len = ZegoLivePlayer.this.nativeEngine.getMixBuffer(sbuf, sbuf.length);
          }
          Logger.debug("ZegoLivePlayer", "ret===" + len);

          if (len != 0) {
            Thread.sleep(2L);
            continue;
          }

          byte[] buffer1 = sbuf;
          if (sampleHandle != 0) {
            int st = PcmSample.doSample(sbuf, buffer, sbuf.length, sampleHandle);
            buffer1 = java.util.Arrays.copyOf(buffer, st);
          }
          {

            ZegoAudioFrame frame = new ZegoAudioFrame();
            frame.frameType = 4097;
            frame.channels = 2;
            frame.sampleRate = 44100;
            // Stereo 16-bit gives 4 bytes per sample, so an unresampled 1024-byte chunk becomes
            // 256 samples with bufLen 1024.
            frame.bytesPerSample = (frame.channels * 2);
            frame.samples = (buffer1.length / frame.channels / 2);
            frame.bufLen = (frame.samples * frame.bytesPerSample);
            frame.buffer = ByteBuffer.allocateDirect(frame.bufLen);
            frame.buffer.put(buffer1);
            frame.buffer.flip();

            ZegoExternalAudioDevice.onRecordAudioFrame(frame);
            Logger.verbose("onRecordAudioFrame", "read " + buffer1.length);

          }
        }
      } catch (Exception e) {
        Logger.d(e.toString());
      } finally {
        try
        {
          if (ZegoLivePlayer.this.recordStream != null) {
            ZegoLivePlayer.this.recordStream.close();
            ZegoLivePlayer.this.recordStream = null;
          }
        }
        catch (Exception e) {
        }
      }
      // Runs after the loop however it ended, because the catch block swallows exceptions, so the
      // resampler is always freed.
      if (sampleHandle != 0) {
        PcmSample.release(sampleHandle);
      }
      System.out.println("tlkgstop--------------saveThread  getRealTimeRecordFile");
    }
  };

  /**
   * Listener audio loop. It creates the loop buffer, starts the AudioTrack, then asks external
   * render for 1024-sample stereo frames (4096 bytes) and writes each delivered frame to the
   * track. When no frame is ready it sleeps 10 ms. When playing turns false it stops, releases and
   * nulls the track; the loop buffer is released in finally.
   */
  protected Runnable playbackTask = new Runnable()
  {
    public void run()
    {
      ZegoLivePlayer.this.loopBufferHandle = LoopBuffer.init(1048576);
      ZegoLivePlayer.this.audioTrack.play();

      byte[] buffer = null;
      try
      {
        while (ZegoLivePlayer.this.playing)
        {
          ZegoAudioFrame frame = new ZegoAudioFrame();
          frame.channels = 2;
          frame.sampleRate = 44100;
          frame.bytesPerSample = (frame.channels * 2);
          frame.samples = 1024;
          frame.bufLen = (frame.samples * frame.bytesPerSample);
          frame.buffer = ByteBuffer.allocateDirect(frame.bufLen);

          if (ZegoExternalAudioDevice.onPlaybackAudioFrame(frame)) {
            buffer = new byte[frame.bufLen];
            frame.buffer.get(buffer);

            ZegoLivePlayer.this.audioTrack.write(buffer, 0, buffer.length);
          }
          else
          {
            Thread.sleep(10L);
          }
        }
        ZegoLivePlayer.this.audioTrack.stop();
        ZegoLivePlayer.this.audioTrack.release();
        ZegoLivePlayer.this.audioTrack = null;
      } catch (Exception e) {
        Logger.d(e.toString());
      } finally {
        try {
          LoopBuffer.release(ZegoLivePlayer.this.loopBufferHandle);
        }
        catch (Exception localException1)
        {
        }
      }
      System.out.println("tlkgstop--------------saveThread  getRealTimeRecordFile");
    }
  };

  /**
   * Streaming music-stream track at 44100 Hz with the legacy stereo channel constant and 16-bit
   * PCM, sized to the platform minimum buffer.
   */
  private void initAudioTrack()
  {
    this.minBufferSize = AudioTrack.getMinBufferSize(44100, 3, 2);
    this.audioTrack = new AudioTrack(3, 44100, 3, 2, this.minBufferSize, 1);
  }

  @Override
  public void resume()
  {
    // Only the master restores camera preview on resume; a listener has no local preview.
    if ((this.liveRoom != null) && (this.cameraTextureView != null) && (this.isMaster)) {
      this.liveRoom.setPreviewView(this.cameraTextureView);
      this.liveRoom.enableCamera(true);
      this.liveRoom.startPreview();
    }
    super.resume();
  }

  /**
   * Drains loopBufferHandle into the AudioTrack in 1024-byte reads. A non-zero return means
   * nothing was read, and the loop sleeps 10 ms.
   */
  private Runnable playTask = new Runnable()
  {
    public void run() {
      try {
        Logger.info("ZegoLivePlayer", "start play thread" + ZegoLivePlayer.this.minBufferSize);

        ZegoLivePlayer.this.audioTrack.play();
        LoopBuffer.retain(ZegoLivePlayer.this.loopBufferHandle);

        ZegoLivePlayer.this.playBuffer = new byte[1024];
        while (ZegoLivePlayer.this.playing) {
          Logger.debug("weisong======", Long.valueOf(ZegoLivePlayer.this.loopBufferHandle));
          int len = LoopBuffer.read(ZegoLivePlayer.this.playBuffer, ZegoLivePlayer.this.playBuffer.length, ZegoLivePlayer.this.loopBufferHandle);
          Logger.debug("weisong====read==", Integer.valueOf(len));

          if (len != 0) {
            Thread.sleep(10L);
          } else {
            ZegoLivePlayer.this.audioTrack.write(ZegoLivePlayer.this.playBuffer, 0, ZegoLivePlayer.this.playBuffer.length);
          }
        }

        ZegoLivePlayer.this.audioTrack.stop();
        ZegoLivePlayer.this.audioTrack.release();
        ZegoLivePlayer.this.audioTrack = null;
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  };

  public ZegoLivePlayer(Context context)
  {
    super(context);

    // Messages are handled before super.dispatchMessage, so posted Runnables such as
    // progressTicker still run. Posted Runnables arrive with what 0, so each progressTicker run is
    // also preceded by a case-0 progress report.
    this.handler = new Handler()
    {
      public void dispatchMessage(Message msg)
      {
        switch (msg.what) {
        case 0:
          if (ZegoLivePlayer.this.playStateListener != null) {
            Log.i("ZegoLivePlayer", "handleMessage: duration=" + ZegoLivePlayer.this.durationMs + ",currentPosition=" + ZegoLivePlayer.this.positionMs);
            ZegoLivePlayer.this.playStateListener.onProgressChanged(ZegoLivePlayer.this.durationMs, ZegoLivePlayer.this.positionMs);
          }
          break;
        case 10:
          if (ZegoLivePlayer.this.recordingPipeline != null)
            ZegoLivePlayer.this.recordingPipeline.start();

          new Thread(ZegoLivePlayer.this.recordTask).start();

          if (ZegoLivePlayer.this.assistPlayer != null)
            ZegoLivePlayer.this.assistPlayer.start();
          break;
        case 6:
          if (ZegoLivePlayer.this.playStateListener != null) {
            Logger.info("===============COMPLETE");
            ZegoLivePlayer.this.playStateListener.onPlayComplete();
          }

          if (ZegoLivePlayer.this.liveRoom != null) {
            ZegoLivePlayer.this.liveRoom.enableAux(false);
          }
        }

        super.dispatchMessage(msg);
      }
    };

    // The live room comes from a process-wide manager, so callbacks set here replace any that
    // other users of that room registered.
    this.liveRoom = ZegoLiveRoomManager.getInstance().getLiveRoom();
    this.waterMarkRect.left = 50;
    this.waterMarkRect.top = 20;
    this.waterMarkRect.right = 200;
    this.waterMarkRect.bottom = 170;
  }

  public void chaneCamera(boolean changeCameraType)
  {
    if (this.liveRoom != null)
      this.liveRoom.setFrontCam(changeCameraType);
  }

  public void changeBeautify(boolean changeBeautify)
  {
    if (this.liveRoom != null) {
      // true passes 0 to enableBeautifying and false passes 3.
      int beautify = changeBeautify ? 0 : 3;

      this.liveRoom.enableBeautifying(beautify);
    }
  }

  /**
   * Entry point for both roles. A new engine and the publisher callbacks are set up before the
   * model is stored. AppConfig.ready mirrors the master flag. A listener treats the model's cover
   * image string as the stream id to play, and a master runs handlePlayLogic.
   */
  public void play(ILiveMicMediaModel mediaModel, boolean master)
  {
    initPlayEngine();

    new MvLibSongModel();

    Logger.info("ZegoLivePlayer", "play model with ismaster[" + master + "]");
    setupPublisher();
    this.micModel = mediaModel;
    this.isMaster = master;
    AppConfig.ready = master;
    this.playingMv = false;

    if (!master) {
      this.streamReady = false;
      if (mediaModel.getCoverImage() != null) {
        startPlayingStream(mediaModel.getCoverImage());
        if (this.playStateListener != null)
          this.playStateListener.onSingStateChanged(false);
      }
    } else {
      Logger.info("ZegoLivePlayer", "play model with ismaster[" + master + "] going call handlePlayLogic");
      handlePlayLogic();
    }
  }

  /**
   * Turns aux off before switching songs. For an MV the video is not started here: playingMv makes
   * surfaceCreated or a later onPrepared continue the flow. Otherwise it re-attaches callbacks and
   * notifies start right away.
   */
  public void playSong(IMvLibSongModel mvSongModel)
  {
    if (this.liveRoom != null) {
      this.liveRoom.enableAux(false);
    }

    this.songModel = mvSongModel;
    prepareSong();
    String videoPath = resolveVideoPath(mvSongModel);
    if ((this.micModel != null) && (!this.micModel.isMuted()) && (videoPath != null) && (!videoPath.trim().equals("")))
    {
      this.playingMv = true;
    } else {
      this.playingMv = false;
      startPlaybackUi();
    }
  }

  // Sends the current position and the duration as media side info
  private void sendPositionInfo(int currentPosition, int duration)
  {
    // Position goes in bytes 0 to 3 and duration in bytes 4 to 7, in the buffer's default
    // big-endian order; for example 65000 ms into a 240000 ms song.
    ByteBuffer payloadBuffer = ByteBuffer.allocateDirect(8);
    payloadBuffer.putInt(currentPosition);
    payloadBuffer.putInt(duration);
    this.liveRoom.sendMediaSideInfo(payloadBuffer, 8, false, 0);
  }

  int lastSyncTime = 0;
  /**
   * Created once and started on publish state 0, only on NCE devices outside the three excluded
   * Vivo models.
   */
  LiveMonitor playerTweaks;
  boolean streamReady = false;

  public void surfaceChanged(SurfaceHolder surfaceHolder, int pixelFormat, int width, int height)
  {
    Logger.info("ZegoLivePlayer", "surfaceChanged width[" + width + "],height[" + height + "]");
  }

  /**
   * Clearing playing and publishing ends playbackTask, playTask and recordTask. The live room
   * itself is left to stop().
   */
  public void release()
  {
    this.handler.removeCallbacks(this.progressTicker);
    if (this.assistPlayer != null) {
      this.assistPlayer.release();
    }
    this.assistPlayer = null;
    this.pitch = 0;
    this.playing = false;
    this.publishing = false;
  }

  public void stopPlaySong()
  {
    releasePcmPlayer();
    if (this.assistPlayer != null) {
      this.assistPlayer.stop();
      this.assistPlayer.reset();
    }
  }

  /**
   * Master branch: ends capture and side info, turns aux off, drops callbacks, stops preview and
   * publishing, releases the PCM source and the video player. On NCE devices other than the X5L it
   * closes the Vivo audio path 200 ms later on the task executor. Listener branch: stops render
   * and the playback loop, and stops the remote stream only if startPlayingStream had set
   * hasMediaSide.
   */
  public void stop() {
    Logger.info("ZegoLivePlayer", "ZegoLivePlay stop()");
    this.pendingSeekMs = -9L;
    if (this.isMaster) {
      this.publishing = false;
      this.isMaster = false;

      if (this.recordingPipeline != null)
        this.recordingPipeline.stop();

      ZegoExternalAudioDevice.stopCapture();
      stopMediaSideFlags();
      this.liveRoom.startPlayingStream(null, null);

      Logger.info("================2");
      this.liveRoom.enableAux(false);

      detachPublisherCallbacks();
      this.liveRoom.setZegoMediaSideCallback(null);
      this.liveRoom.stopPreview();
      this.liveRoom.stopPublishing();

      this.liveRoom.setPreviewView(null);
      this.liveRoom.setZegoLivePublisherCallback(null);
      this.liveRoom.setZegoLivePlayerCallback(null);

      releasePcmPlayer();
      if (this.assistPlayer != null) {
        this.assistPlayer.stop();
        this.assistPlayer.release();
        this.assistPlayer = null;
      }

      if ((DeviceUtilsImpl.getInstance(this.mContext).isNceDevice()) && (!DeviceUtilsImpl.getInstance(this.mContext).isVivoX5L()))
      {
        MainThreadDispatcher.postTaskDelayed(new Runnable()
        {
          public void run() {
            TaskExecutor.executor.execute(new Runnable()
            {
              public void run() {
                VivoAudioManager.closeVivo();
              }
            });
          }
        }
          , 200L);
      }
    } else {
      ZegoExternalAudioDevice.stopRender();
      this.playing = false;

      Logger.info("ZegoLivePlayer", "================3" + this.hasMediaSide);
      if (this.hasMediaSide) {
        Logger.info("================1" + this.hasMediaSide);
        this.liveRoom.stopPlayingStream(this.micModel.getCoverImage());
        this.liveRoom.startPlayingStream(null, null);
        this.hasMediaSide = false;
      }
    }
  }

  /**
   * Does nothing, not even completion, when no listener is set. For example, position 240100 with
   * duration 240000 sends message 6 and turns aux off. A duration of 0 always reports progress
   * instead.
   */
  private void checkPlaybackEnd()
  {
    if (this.playStateListener != null) {
      if ((this.positionMs >= this.durationMs) && (this.durationMs != 0)) {
        Logger.info("c" + this.positionMs + "--" + this.durationMs);
        this.handler.sendEmptyMessage(6);
        if (this.liveRoom != null)
          this.liveRoom.enableAux(false);
      }
      else {
        this.handler.sendEmptyMessage(0);
      }
    }
  }

  /**
   * Creates the video player lazily and binds it to the new surface. A pending MV (playingMv true)
   * starts now; otherwise a video already playing seeks back to positionMs to stay in step.
   */
  public void surfaceCreated(SurfaceHolder surfaceHolder)
  {
    Logger.info("ZegoLivePlayer", "surfaceCreated ");
    this.surfaceReady = true;
    if (this.assistPlayer == null) {
      this.assistPlayer = new AssistPlayer(this.mContext);
    }
    this.assistPlayer.setVideoDisplay(surfaceHolder);
    this.assistPlayer.setOnPreparedListener(this);
    this.assistPlayer.setVideoSurface(surfaceHolder.getSurface());

    this.assistPlayer.setOnCompletionListener(this.completionListener);
    if (this.playingMv) {
      beginPlayMv(this.songModel.getVideoPath());
    } else {
      Logger.info("ZegoLivePlayer", "surfaceCreated isPlayVedio is false");
      if (this.assistPlayer.isPlaying())
        this.assistPlayer.seekTo(this.positionMs);
    }
  }

  public void surfaceDestroyed(SurfaceHolder holder)
  {
    this.surfaceReady = false;
    // Returns early when setSurfaceHolder was never called, which leaves the player's surface
    // bound.
    if (this.surfaceHolder == null)
    {
      return;
    }
    if (this.assistPlayer != null) {
      this.assistPlayer.setVideoSurface(null);
      this.assistPlayer.setVideoDisplay(null);
    }
  }

  /**
   * MV ready: notify start, then either re-attach callbacks for infinite sing or begin publishing.
   */
  public void onPrepared(MediaPlayer arg0)
  {
    Logger.info("ZegoLivePlayer", "Vedio player onPrepared");
    if (this.playStateListener != null) {
      this.playStateListener.onPlayStart();
    }

    Logger.info("isBeginInfiSing6" + this.infiniteSing);

    if (this.infiniteSing)
      startPlaybackUi();
    else
      startPublish(true);
  }

  /**
   * Requires a mic model with a non-blank cover image, which is used as the publish stream id. The
   * camera stays off unless the model is muted and a texture view is set. Side-info flags are
   * enabled before startPublishing2, so timing can be sent from the start. Message 10 fires 3000
   * ms later to start the pipeline, the record thread and the video.
   */
  public void startPublish(boolean needPublish)
  {
    Logger.info("ZegoLivePlayer", "startPublish ");
    if ((this.micModel == null) || (this.micModel.getCoverImage() == null) || (this.micModel.getCoverImage().trim().equals(""))) {
      return;
    }

    if (this.pitchHandle == 0) {
      this.pitchHandle = SoundTouch.init(this.mContext, 44100, 2, this.pitch);
    }
    Logger.info("ZegoLivePlayer", "create pitchHandle" + this.pitchHandle);
    ZegoLiveRoom.setPreviewWaterMarkRect(this.waterMarkRect);

    ZegoLiveRoom.setPublishWaterMarkRect(this.waterMarkRect);
    this.liveRoom.enableBeautifying(3);

    Logger.debug("ZegoLivePlayer", "startPublish" + this.liveRoom.getCaptureSoundLevel());
    this.liveRoom.enableTrafficControl(3, true);
    this.liveRoom.enableAGC(true);

    this.liveRoom.enableCamera(false);
    if (this.micModel.isMuted()) {
      if (this.cameraTextureView != null) {
        this.liveRoom.setPreviewView(this.cameraTextureView);
        this.liveRoom.enableCamera(true);
      }

    }

    this.liveRoom.startPreview();

    startMediaSideFlags();

    // The song type is sent as the stream title. Unmuted sessions pass a fixed extra-info string,
    // and muted ones pass an empty one.
    this.liveRoom.startPublishing2(this.micModel.getCoverImage(), "" + this.micModel.getSongType(), 4, "", this.micModel.isMuted() ? "" : "zmcdn=tlkgaudio", 0);

    this.publishing = true;

    this.liveRoom.setPreviewViewMode(1);
    this.handler.sendEmptyMessageDelayed(10, 3000L);
  }

  /**
   * Also updates an existing room callback, so a listener set after attachRoomCallback still gets
   * room events.
   */
  public void setLivePlayStateListener(ILivePlayStateListener livePlayStateListener)
  {
    this.playStateListener = livePlayStateListener;
    if (this.roomCallback != null)
      this.roomCallback.stateListener = livePlayStateListener;
  }

  public void setSurfaceHolder(SurfaceHolder surfaceHolder)
  {
    if (surfaceHolder != null) {
      this.surfaceHolder = surfaceHolder;
      this.surfaceHolder.addCallback(this);
      // Type 3 is the push-buffers surface type, set before the holder reaches the video player.
      this.surfaceHolder.setType(3);
    }
  }

  public void onDataPrepareComplete(int len)
  {
    // Turns a byte count of 44100 Hz 16-bit stereo PCM into milliseconds: len*10/4/441, which is
    // len/176.4. For example, 42336000 bytes gives 240000 ms. The product len*10 is int arithmetic
    // and wraps once len exceeds 214748364.
    this.durationMs = (len * 10 / 2 / 2 / 441);
    Logger.debug("ZegoLivePlayer", "onDataPrepareComplete" + len + "|" + this.durationMs);
  }

  public void setCameraTextureView(TextureView view) {
    this.cameraTextureView = view;
  }

  /**
   * The view setters and decode callbacks below have empty bodies in this player.
   */
  public void setPlTextureView(PLVideoTextureView playerView)
  {
  }

  public void setQiniuView(AspectFrameLayout previewView, GLSurfaceView playerView)
  {
  }

  public void onRealDuration(int time)
  {
  }

  public void onDecodeFail()
  {
  }

  public void setMute(boolean muteSwitch)
  {
    // Mute sets playback volume to 0, and unmute sets it to 100.
    if (this.liveRoom != null)
      this.liveRoom.setPlayVolume(muteSwitch ? 0 : 100);
  }

  public void playNext(IMvLibSongModel mvLibSongModel)
  {
    playSong(mvLibSongModel);
  }

  public void setHeadChanged(boolean isHeadSet)
  {
    // Headset sets mixer path 0 and no headset sets 1; both arguments always get the same value.
    int head = 1;
    if (isHeadSet) {
      head = 0;
    }

    this.nativeEngine.setMixerPath(head, head);
  }
}
