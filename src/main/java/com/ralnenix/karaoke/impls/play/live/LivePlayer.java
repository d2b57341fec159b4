/*
 * Drives one KaraokePlayer for live mic models and local library songs, and reports its progress
 * to an ILivePlayStateListener. The play, playSong and playNext methods store a model, stop any
 * current playback and open the source only when ready is true; otherwise the state-1 player
 * callback opens the stored model later. The player callback records playState and turns state
 * codes into handler messages, and the handler delivers most listener calls and polls the position
 * every 150 ms until stopped is set. Sources that need video prepare only once a surface from
 * setSurfaceHolder is valid, else in surfaceCreated. Effects go either to the Vivo helpers or to
 * KaraokeRecord presets, chosen by the same device check.
 */
package com.ralnenix.karaoke.impls.play.live;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.TextureView;

import com.ralnenix.karaoke.impls.business.typec.TypecMonitorManager;
import com.ralnenix.karaoke.impls.download.DownloadManagerImpl;
import com.ralnenix.karaoke.impls.prefs.DeviceUtilsImpl;
import com.ralnenix.karaoke.impls.prefs.VivoAudioManager;
import com.ralnenix.karaoke.impls.model.RoomConfig;
import com.ralnenix.karaoke.interfaces.live.ILivePlay;
import com.ralnenix.karaoke.interfaces.live.ILivePlayStateListener;
import com.ralnenix.karaoke.interfaces.model.ILiveMicMediaModel;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;
import com.ralnenix.karaoke.util.EffectHelper;
import com.ralnenix.libs.EffectMode;
import com.ralnenix.log.Logger;
import com.player.libs.KaraokePlayer;
import com.player.libs.KaraokeRecord;
import com.player.libs.PlayerCallback;
import jp.co.cyberagent.android.gpuimage.b.a_2;

import java.io.File;
import static com.ralnenix.karaoke.impls.play.live.VivoLiveEffect.*;

public class LivePlayer extends BaseLivePlay {

    /**
     * Created once in the constructor and never set back to null, so the null checks below only
     * guard the constructor's own result.
     */
    KaraokePlayer player;

    ILivePlayStateListener stateListener;
    SurfaceHolder.Callback surfaceCallback;
    ILiveMicMediaModel mediaModel;
    private IMvLibSongModel songModel;
    private final String tag = "LivePlay";
    /**
     * Last state code from the player callback; it starts at 1, the value that surfaceCreated
     * treats as the cue to call prepare and that the position branch for real song ids skips.
     */
    int playState = 1;
    /**
     * Kept from play() so the state-1 callback can reopen the live model in the same push or plain
     * mode.
     */
    private boolean isPushing = false;
    SurfaceHolder surfaceHolder;
    /**
     * Delay between position ticks, and also the step added to elapsedMs on each tick for models
     * without a real song.
     */
    private final int positionIntervalMs = 150;
    /**
     * Message codes for the handler switch below; each value must stay distinct or two cases would
     * collide.
     */
    private final int msgReconnect = 2;
    private final int msgPosition = 0;
    private final int stateBuffering = 3;
    private final int msgError = 4;
    private final int msgPauseChanged = 5;
    private final int msgStopped = 6;
    private final int msgCheckNext = 7;
    private final int msgStarted = 8;
    private final int msgRelease = 9;

    /**
     * Set by stop() and by state 6 for song id -1, cleared by play and playSong; while true,
     * position ticks are not rescheduled and error and pause messages are dropped.
     */
    private boolean stopped = false;
    /**
     * False while a song or a live model with a real song id is being opened; play and playSong
     * skip opening and release defers while it is false, and state 1 sets it back to true.
     */
    private boolean ready = true;

    /**
     * Cached and fetched lazily whenever it is not positive; stop() resets it to 0 so the next
     * source reads its own duration.
     */
    private long duration;
    private long position;
    //毫秒为单位
    private long elapsedMs;

    /**
     * Created without a Looper argument, so it runs on the looper of the thread that constructs
     * this player; player callbacks post here instead of calling the listener directly.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                // Release waits while a source is opening: it reposts itself every 100 ms until
                // ready is true, then releases the player, detaches the surface callback and drops
                // every queued message, including pending position ticks.
                case msgRelease:
                    try {
                        if (!ready) {
                            if (handler != null) {
                                handler.sendEmptyMessageDelayed(msgRelease, 100);
                            }
                            break;
                        }
                        if (player != null) {
                            player.release();
                        }


                        if (surfaceHolder != null && surfaceCallback != null) {
                            Logger.debug(tag, "==========++++++++");
                            surfaceHolder.removeCallback(surfaceCallback);
                            surfaceHolder = null;
                            surfaceCallback = null;
                        }
                        if (handler != null) {
                            handler.removeCallbacksAndMessages(null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case msgStarted://开始播放
                    if (stateListener != null) {
                        stateListener.onPlayStart();
                    }
                    break;
                // Reports a next song only by whether songModel is set; msgStopped and stop()
                // clear it, so after a stop this reports false.
                case msgCheckNext:
                    if (stateListener != null) {
                        if (songModel != null) {
                            stateListener.onHasNextSong(true);
                        } else {
                            stateListener.onHasNextSong(false);
                        }
                    }
                    break;
                case msgReconnect:
                    //重连机制
                    if (player != null && (playState == 6 || playState == -1)) {
                        Logger.debug("MessageList player reconnect", "LivePlay call player.prepare()");
                        handler.removeMessages(msgReconnect);
                    }
                    break;
                case msgError:
                    if (stateListener != null && !stopped) {
                        stateListener.onError(ILivePlayStateListener.ERRORTYPE.PLAY_ERROR);
                    }
                    break;
                // Clearing songModel here means a later state 1 for song id -1 reaches
                // playSongModel with null and reports OTHER_ERROR.
                case msgStopped:
                    songModel = null;
                    if (stateListener != null) {
                        stateListener.onPlayStop();
                    }
                    break;
                case msgPauseChanged:
                    if (stateListener != null && !stopped) {
                        // The Boolean is false when posted for state 3 and true for state 5.
                        Boolean isPause = (Boolean) msg.obj;
                        stateListener.onPauseChanged(isPause);
                    }
                    break;
                case msgPosition:
                    // Three cases: a null model or song id 0 reports a fixed 600000 ms duration
                    // with elapsedMs (after 4 ticks, 600); song id -1 reports the player's real
                    // duration and position; any other id reports real values only once playState
                    // has left 1.
                    if (mediaModel == null || mediaModel.getSongId() == 0 || mediaModel.getSongId() == -1) {
                        elapsedMs += positionIntervalMs;
                        if (stateListener != null) {
                            if (mediaModel == null || mediaModel.getSongId() != -1) {
                                stateListener.onPositionChanged(10 * 60 * 1000, elapsedMs);
                            } else {
                                try {
                                    if (duration <= 0) {
                                        duration = player.getDuration();
                                    }
                                    position = player.getCurrentPosition();
                                    // A zero or negative position is reported as 1, so in this
                                    // branch the listener never gets a position below 1.
                                    if (position <= 0) {
                                        stateListener.onPositionChanged(duration, 1);
                                    } else {
                                        stateListener.onPositionChanged(duration, position);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else {
                        //发送playposition
                        if (playState != 1 && stateListener != null && player != null && !stopped) {
                            if (duration <= 0) {
                                duration = player.getDuration();
                            }
                            long currentPosition = player.getCurrentPosition();
                            Logger.debug(tag, "POSITIONCHNAGE" + duration + "|" + currentPosition);
                            stateListener.onPositionChanged(duration, currentPosition);
                        }
                    }

                    // The tick reschedules itself, so one message keeps a chain running until
                    // stopped becomes true or release clears the queue.
                    if (!stopped) {
                        handler.sendEmptyMessageDelayed(msgPosition, positionIntervalMs);
                    }
                    break;
            }
            // Runs the default Handler dispatch after the switch has handled the message.
            super.dispatchMessage(msg);
        }
    };

    /**
     * The player exists from construction, so setter methods such as setMute and setTone can be
     * called before any play.
     */
    public LivePlayer(Context context) {
        super(context);
        initPlayer();
    }


    /**
     * 初始化视频播放器
     */
    private void initPlayer() {
        Logger.debug(tag, "initPlayer***********************************");
        player = new KaraokePlayer(new PlayerCallback() {
            @Override
            public void onPlayStateChanged(int state) {
                Logger.debug(tag, "MessageList LivePlay onPlayStateChanged:" + state + "| isStop:" + stopped);
                playState = state;

                // State 4: starts playback unless stopped; on devices where isNceDevice is true
                // and isVivoX5L is false, with no Type-C device connected, the Vivo live effect
                // follows isHeadMicOn. Exceptions from that check are only printed, so playback
                // still starts.
                if (state == 4) {
                    if (!stopped) {
                        player.start();
                        //VIVO新采通过耳机控制开启和关闭混响
                        if (DeviceUtilsImpl.getInstance(mContext).isNceDevice() && !DeviceUtilsImpl.getInstance(mContext).isVivoX5L()) {
                            try {
                                if (!TypecMonitorManager.getInstance(mContext).connected) {
                                    setVivoLiveEffect(isHeadMicOn());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        handler.sendEmptyMessage(msgStarted);
                        // Removing pending ticks first keeps a single position chain even when
                        // state 4 arrives more than once.
                        handler.removeMessages(msgPosition);
                        handler.sendEmptyMessage(msgPosition);
                    }
                } else if (state == 6) {
                    // For song id -1 the end of the song also marks this player stopped, which
                    // ends the position chain; msgStopped is posted for every model.
                    if (mediaModel != null && mediaModel.getSongId() == -1) {
                        stopped = true;
                        if (player != null) {
                            player.stop();
                        }
                    }
                    handler.sendEmptyMessage(msgStopped);
                } else if (state == -1) {
                    handler.sendEmptyMessage(msgError);
                } else if (state == 1) {
                    // State 1 frees ready and, unless stopped, reopens what was stored while the
                    // player was busy: a live model with a real song id through playModel, or the
                    // library song through playSongModel for id -1; id 0 or a null model opens
                    // nothing.
                    ready = true;
                    if (!stopped) {
                        if (mediaModel != null && (mediaModel.getSongId() != 0 && mediaModel.getSongId() != -1)) {
                            playModel(mediaModel, isPushing);
                        } else if (mediaModel != null && mediaModel.getSongId() == -1) {
                            playSongModel(songModel);
                        }
                    }
                } else if (state == 3) {
                    Message message = handler.obtainMessage();
                    message.obj = false;
                    message.what = msgPauseChanged;
                    handler.sendMessage(message);
                } else if (state == 5) {
                    Message message = handler.obtainMessage();
                    message.obj = true;
                    message.what = msgPauseChanged;
                    handler.sendMessage(message);
                } else if (state == 0) {
                    // State 0 makes the handler tell the listener whether a next song is queued.
                    handler.sendEmptyMessage(msgCheckNext);
                }
            }
        });
    }

    @Override
    public void setLivePlayStateListener(ILivePlayStateListener ILivePlayStateListener) {
        stateListener = ILivePlayStateListener;
    }


    /**
     * 设置当前model
     *
     * @param liveMicMediaModel
     */
    @Override
    public void play(ILiveMicMediaModel liveMicMediaModel, boolean isPushing) {
        // elapsedMs restarts here, so the fake progress for songless models counts from this call.
        elapsedMs = 0;
        this.isPushing = isPushing;
        mediaModel = liveMicMediaModel;
        if (player == null) {
            return;
        }
        // The player is stopped only if it is not already stopped, and stopped is then cleared so
        // polling and listener messages work for the new model.
        if (!stopped) {
            player.stop();
        }
        stopped = false;
        // When ready is false the model is only stored; the state-1 callback opens it later with
        // the saved isPushing.
        if (ready) {
            playModel(liveMicMediaModel, isPushing);
        }
    }

    @Override
    public void playSong(IMvLibSongModel songModel) {
        // Same order as play(): store the song, stop the current source, clear stopped, and open
        // now only if ready.
        this.songModel = songModel;
        if (player == null) {
            return;
        }
        if (!stopped) {
            player.stop();
        }
        stopped = false;
        if (ready) {
            playSongModel(songModel);
        }
    }

    @Override
    public void playNext(IMvLibSongModel iMvLibSongModel) {
        // Unlike playSong, this neither stops the current source nor clears stopped, and a null
        // song is only stored.
        this.songModel = iMvLibSongModel;
        if (ready && iMvLibSongModel != null) {
            playSongModel(iMvLibSongModel);
        }
    }


    @Override
    public void stopPlaySong() {
        // Clears the stored song before stop() so a later state 1 does not reopen it; the sleep
        // then blocks the calling thread for 1000 ms.
        songModel = null;
        stop();
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }


    /**
     * A muted model needs a surface: prepare then happens at once if it is valid, else in
     * surfaceCreated, and without a holder an OTHER_ERROR is reported.
     */
    private void startLiveModel(ILiveMicMediaModel iLiveMicMediaModel) {
        if (iLiveMicMediaModel.isMuted()) {
            if (surfaceHolder != null) {
                bindSurfaceCallback();
                if (surfaceHolder.getSurface() != null && surfaceHolder.getSurface().isValid()) {
                    player.setSurface(surfaceHolder.getSurface());
                    player.prepare();
                }
            } else {
                if (stateListener != null) {
                    stateListener.onError(ILivePlayStateListener.ERRORTYPE.OTHER_ERROR);
                }
            }
        } else {
            // A model that is not muted prepares without a surface.
            player.prepare();
        }
    }

    private void playModel(ILiveMicMediaModel liveMicMediaModel, boolean isPushing) {
        // Example: a model with song id 42 sets ready to false until state 1 arrives, while null,
        // 0 or -1 leave it true, so only real songs hold back later play calls.
        ready = liveMicMediaModel == null || liveMicMediaModel.getSongId() == 0 || liveMicMediaModel.getSongId() == -1;
        // In push mode the argument is not read here; startPush works from the mediaModel field,
        // which play() set to the same model.
        if (isPushing) {
            startPush();
        } else {
            if (liveMicMediaModel == null) {
                if (stateListener != null) {
                    stateListener.onError(ILivePlayStateListener.ERRORTYPE.OTHER_ERROR);
                }
                return;
            }
            // A null or blank media URL makes the singer name the data source.
            if (liveMicMediaModel.getMediaUrl() != null && !liveMicMediaModel.getMediaUrl().trim().equals("")) {
                player.setDataSource(liveMicMediaModel.getMediaUrl());
                Logger.error("devlog", "playUrl=" + liveMicMediaModel.getMediaUrl());
            } else {
                player.setDataSource(liveMicMediaModel.getSingerName());
                Logger.error("devlog", "playUrl=" + liveMicMediaModel.getSingerName());
            }
            startLiveModel(liveMicMediaModel);
        }
    }

    private void playSongModel(IMvLibSongModel iMvLibSongModel) {
        // Each failure path reports OTHER_ERROR and sets ready to true, so a bad song does not
        // block later play calls or release.
        if (iMvLibSongModel == null || iMvLibSongModel.getAccompanyPath() == null) {
            if (stateListener != null) {
                stateListener.onError(ILivePlayStateListener.ERRORTYPE.OTHER_ERROR);
            }
            ready = true;
            return;
        }
        File accompanyFile = new File(iMvLibSongModel.getAccompanyPath());
        if (!accompanyFile.exists()) {
            Logger.debug(tag, "startMicAudio");
            if (stateListener != null) {
                stateListener.onError(ILivePlayStateListener.ERRORTYPE.OTHER_ERROR);
            }
            ready = true;
            return;
        }
        // Held false until the player reports state 1 for this source.
        ready = false;
        String videoUrl = null;
        // The video path is used only when a surface holder is set; without one the song opens
        // audio-only through openSource's else branch.
        if (surfaceHolder != null) {
            videoUrl = iMvLibSongModel == null ? null : iMvLibSongModel.getVideoPath();
        }
        openSource(videoUrl, accompanyFile.getPath());
    }

    private void openSource(String videoUrl, String music) {
        // With a video source, prepare runs here only if the surface is already valid. Otherwise
        // it runs in surfaceCreated once the surface exists.
        if (videoUrl != null && !videoUrl.trim().equals("")) {
            Logger.debug(tag, videoUrl + "|" + music);
                player.setMediaSources(videoUrl, music, null);
            if (surfaceHolder != null) {
                bindSurfaceCallback();
                if (surfaceHolder.getSurface() != null && surfaceHolder.getSurface().isValid()) {
                    player.setSurface(surfaceHolder.getSurface());
                    player.prepare();
                }

            } else {
                if (stateListener != null) {
                    stateListener.onError(ILivePlayStateListener.ERRORTYPE.OTHER_ERROR);
                }
            }

        }
        //没有视频播放本地视频(或者有可能是播放直播)
        else {
            Logger.debug(tag, "MessageList handlePlayLogic() + player.prepare()");
            //播放本地视频
            player.setDataSource(music);
            // The audio-only path prepares at once, since it needs no surface.
            player.prepare();
        }
    }

    /**
     * The callback is created once and reused across sources; each call also registers it with the
     * current holder.
     */
    private void bindSurfaceCallback() {
        if (surfaceHolder == null) {
            return;
        }
        if (surfaceCallback == null) {
            surfaceCallback = new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder surfaceHolder) {
                    Logger.debug(tag, " live surface Created " + playState);
                    // The new surface is attached before any prepare or resume so video has a
                    // target.
                    player.setSurface(surfaceHolder.getSurface());

                    // State 1 means the source was set but not prepared yet, so prepare runs here;
                    // states -1, 6 and 7 stay as they are, and any other state resumes.
                    if (playState == 1) {
                        Logger.debug(tag, " live surface Created player.prepare()" + playState);
                        player.prepare();
                    }
                    else if (playState == -1 || playState == 6 ||
                            playState == 7) {
                        // 这些状态下不恢复播放
                    } else {
                        player.resume();
                    }
                }

                @Override
                public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
                    Logger.debug(tag, "live surface surfaceChanged" + i1 + "|" + i2);
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                    Logger.debug(tag, "==========surfaceDestroyed++++++++");
                    Logger.debug(tag, "live surface Destory" + stopped);
                    // Only in states 4, 3, 5 and 0 is the player paused when the surface goes
                    // away, and only if this player is not stopped.
                    if (playState == 4 || playState == 3 ||
                            playState == 5 || playState == 0) {
                        Logger.debug(tag, "live surface Destory");
                        if (!stopped) {
                            player.pause();
                        }
                    }
                }
            };

        }
        surfaceHolder.addCallback(surfaceCallback);
    }

    //推流
    private void startPush() {
        a_2.a(new a_2.a_3() {
            @Override
            public void a() {
                Logger.debug(tag, "onStartPush");
            }
        });
        // For a null model or song id 0 or -1 this starts the position chain and tells the
        // listener directly that playback started with no next song; only id -1 with a stored
        // songModel goes on to play it. Other ids look the song up by id in DownloadManagerImpl,
        // and a null result reaches playSongModel's error path.
        IMvLibSongModel iMvLibSongModel = null;
        if (mediaModel == null || mediaModel.getSongId() == 0 || mediaModel.getSongId() == -1) {
            handler.sendEmptyMessageDelayed(msgPosition, positionIntervalMs);
            if (stateListener != null) {
                stateListener.onPlayStart();
                stateListener.onHasNextSong(false);
            }
            if (mediaModel == null || mediaModel.getSongId() != -1) {
                return;
            }
            iMvLibSongModel = songModel;
            if (iMvLibSongModel == null) return;
        } else {
            iMvLibSongModel = DownloadManagerImpl.getInstance(mContext).getSongAt(mediaModel.getSongId());
        }
        playSongModel(iMvLibSongModel);
    }

    /**
     * 进行seek操作
     */
    @Override
    public void seek(long seekTime) {
        if (player == null) {
            return;
        }
        // The seek time is passed to the player without any range check.
        player.seekTo(seekTime);
    }


    @Override
    public void resume() {
        // Only logs; the player is not touched, and playback resumes through surfaceCreated
        // instead.
        Logger.info(tag, "MessageList LivePlay resume play" + (surfaceHolder == null ? "null" : "notnull"));
    }

    @Override
    public void release() {

        // If a source is still opening, release is handed to the msgRelease retry loop rather than
        // releasing the player mid-open.
        if (player == null || !ready) {
            if (handler != null) {
                handler.sendEmptyMessage(msgRelease);
            }
            return;
        }
        player.release();

        // The holder and callback are forgotten, so a later video or muted source needs
        // setSurfaceHolder again.
        if (surfaceHolder != null && surfaceCallback != null) {
            surfaceHolder.removeCallback(surfaceCallback);
            Logger.debug(tag, "==========release++++++++");
            surfaceHolder = null;
            surfaceCallback = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void setEffect(RoomConfig roomConfig) {
        // On devices where isNceDevice is true and isVivoX5L is false, ordinal 11 closes Vivo
        // audio and any other room type goes to setVivoEffect.
        if (DeviceUtilsImpl.getInstance(mContext).isNceDevice() && !DeviceUtilsImpl.getInstance(mContext).isVivoX5L()) {
            if (roomConfig.roomType.ordinal() == 11) {
                VivoAudioManager.closeVivo();
            } else {
                setVivoEffect(roomConfig);
            }
        } else {
            // Otherwise the room type's ordinal picks a preset, whose two returned arrays are
            // passed as the two effect arguments; for example ordinal 4 applies VALLEY. Ordinals
            // without a case leave the current effect unchanged.
            switch (roomConfig.roomType.ordinal()) {
                case 1:
                    int[][] bar = EffectHelper.presetParams(EffectMode.BAR);
                    KaraokeRecord.setEffectParams(bar[0], bar[1]);
                    break;
                case 0:
                    int[][] ktv = EffectHelper.presetParams(EffectMode.KTV);
                    KaraokeRecord.setEffectParams(ktv[0], ktv[1]);
                    break;
                case 11:

                    int[][] none = EffectHelper.presetParams(EffectMode.NONE);
                    KaraokeRecord.setEffectParams(none[0], none[1]);
                    break;
                case 2:
                    int[][] open = EffectHelper.presetParams(EffectMode.OPERA);
                    KaraokeRecord.setEffectParams(open[0], open[1]);
                    break;
                case 4:
                    int[][] valley = EffectHelper.presetParams(EffectMode.VALLEY);
                    KaraokeRecord.setEffectParams(valley[0], valley[1]);
                    break;
                case 5:
                    int[][] concert = EffectHelper.presetParams(EffectMode.CONCERT);
                    KaraokeRecord.setEffectParams(concert[0], concert[1]);

                    break;
                case 3:
                    int[][] studio = EffectHelper.presetParams(EffectMode.STUDIO);

                    KaraokeRecord.setEffectParams(studio[0], studio[1]);
                    break;
            }
        }
    }

    @Override
    public void setTypecChanged(boolean typecChanged) {
        // The accompaniment flag follows the argument, and reverb is stopped when it is true.
        KaraokeRecord.isAccompaniment(typecChanged);
        if (typecChanged) {
            KaraokeRecord.StopReverb();
        }
    }


    @Override
    public void pause() {
        Logger.info(tag, "MessageList LivePlay pause play" + (surfaceHolder == null ? "null" : "notnull"));
    }

    @Override
    public void prePare() {
        // Prepares again only after an error state (-1) while not stopped; other states are left
        // as they are.
        if (player != null && playState == -1 && !stopped) {
            player.prepare();
        }
    }

    @Override
    public void stop() {
        try {
            // Resetting duration makes the next position tick read the new source's duration.
            duration = 0;
            if (!stopped && player != null) {
                player.stop();
            }
            // Detaching here also forgets the holder, so a later video or muted source reports
            // OTHER_ERROR until setSurfaceHolder is called again.
            if (surfaceHolder != null && surfaceCallback != null) {
                surfaceHolder.removeCallback(surfaceCallback);
                Logger.debug(tag, "==========stop++++++++");
                surfaceHolder = null;
                surfaceCallback = null;
            }
            stopped = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // songModel is cleared even if stopping throws, so the state-1 callback and the
            // next-song check no longer see it.
            songModel = null;
        }
        Logger.debug(tag, "MessageList LivePlay stop play");
    }

    @Override
    public long getDuration() {
        // Returns 0 when there is no player; otherwise the value comes straight from the player,
        // with no caching.
        if (player == null) {
            return 0;
        }
        return player.getDuration();
    }

    @Override
    public long getPosition() {
        if (player == null) {
            return 0;
        }
        return player.getCurrentPosition();
    }

    @Override
    public void setTrack(ILivePlay.TRACK track) {
        if (player == null) {
            return;
        }
        // The enum's ordinal is passed as the track index, so reordering TRACK changes which track
        // is chosen.
        player.selectTrack(track.ordinal());
    }

    @Override
    public void setStreamId(String mixStream) {

    }

    @Override
    public void setCameraTextureView(TextureView textureView) {

    }

    @Override
    public void setSurfaceHolder(SurfaceHolder surfaceHolder) {
        // Only stores the holder; the surface callback is attached when a muted or video source
        // opens.
        this.surfaceHolder = surfaceHolder;
    }

    @Override
    public void changeBeautify(boolean beautify) {
    }

    @Override
    public void setHeadChanged(boolean headChanged) {
        Logger.debug(tag, "setHeadChanged" + headChanged);
        // The same device check as setEffect picks the Vivo live effect; elsewhere the
        // accompaniment flag follows the argument and reverb starts when it is true and stops when
        // it is false.
        if (DeviceUtilsImpl.getInstance(mContext).isNceDevice() && !DeviceUtilsImpl.getInstance(mContext).isVivoX5L()) {
            setVivoLiveEffect(headChanged);
        } else {
            KaraokeRecord.isAccompaniment(headChanged);
            if (headChanged) {
                KaraokeRecord.StartReverb();
            } else {
                KaraokeRecord.StopReverb();
            }
        }
    }

    @Override
    public void chaneCamera(boolean isForntCamera) {
    }

    @Override
    public void setMute(boolean mute) {
        // No null check is needed because the constructor always creates the player.
        player.setMute(mute);
    }

    @Override
    public int getTone() {
        // Reads KaraokePlayer's static currentTone rather than asking this instance.
        return KaraokePlayer.currentTone;
    }


    @Override
    public void setTone(int val) {
        player.setTone(val);
    }
}
