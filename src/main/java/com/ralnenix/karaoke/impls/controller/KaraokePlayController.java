/*
 * Connects a karaoke play engine to a host listener and keeps per-song scoring state. init pulls
 * the page switcher, lyric view and song list from the listener, then startPlayback fetches the
 * engine and registers a callback object that relays engine events back to the listener. Because
 * of that, setControlListener must be called before init. onPlayReady resets the scores, loads the
 * song at songIndex into the engine and sets up the lyric view. The next/previous calls move
 * songIndex with wrap-around. Score frames pass through updateScore into a linked note chain and
 * running totals, and uiHandler posts these to the score view. The autoRecording flag decides
 * whether a finished take produces a record-finish model.
 */
package com.ralnenix.karaoke.impls.controller;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.ralnenix.karaoke.BaseApplication;
import com.ralnenix.karaoke.impls.business.typec.TypecMonitorManager;
import com.ralnenix.karaoke.impls.model.RecordFinishModel;
import com.ralnenix.karaoke.impls.prefs.DeviceUtilsImpl;
import com.ralnenix.karaoke.interfaces.controller.IKaraokePlayController;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.model.IKaraokeScoreModel;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;
import com.ralnenix.karaoke.interfaces.model.IRecordFinishModel;
import com.ralnenix.karaoke.interfaces.play.base.PlayStatus;
import com.ralnenix.karaoke.interfaces.play.karaoke.IKaraokePlayEngine;
import com.ralnenix.karaoke.interfaces.play.karaoke.IKaraokePlayEngineListener;
import com.ralnenix.karaoke.interfaces.ui.widget.IKalaokScoreView;
import com.ralnenix.karaoke.interfaces.ui.widget.ITrcPlayView;
import com.ralnenix.karaoke.phone.karaoke.HeadsetMonitor;
import com.ralnenix.karaoke.util.MainThreadDispatcher;
import com.ralnenix.karaoke.util.StorageUtils;
import com.ralnenix.log.Logger;
import com.tallazo.singscore.MI;
import com.tallazo.singscore.SingMI;
import com.tallazo.singscore.sscoreLib;

import java.io.File;
import java.util.ArrayList;

public class KaraokePlayController implements IKaraokePlayController {
    /**
     * Lyric position that ends the current scoring segment, read from
     * lyricView.getCurrentPosition(). While it is 0, each perfect frame goes straight into
     * totalScore instead of a segment.
     */
    int lyricDelay;
    /**
     * Sum of star values in the current segment. At a segment boundary it is replaced by the
     * segment average before that average is added to totalScore.
     */
    int segmentScore;
    IRecordFinishModel recordFinishModel;
    IKaraokePlayEngine playEngine; // 当前的播放引擎，负责播放、录制、计分等
    IPlayKaraokeControlListener listener; // 控制事件的监听器
    IPageSwitcher pageSwitcher; // 当前响应页面切换的接口
    ITrcPlayView lyricView; // 当前的歌词控件
    IKalaokScoreView scoreView; // 当前的评分视图控件
    ArrayList<IMvLibSongModel> songs; // 歌曲列表
    /**
     * Index into songs of the song onPlayReady loads. resumePlayback and finishRecording move it
     * and wrap it at both ends of the list.
     */
    int songIndex;
    IMvLibSongModel currentSong; // 当前播放的歌曲
    /**
     * Copied into the record-finish model through setRecordVideo. Only setLyricVisible assigns it.
     */
    boolean recordVideo;
    /**
     * Assigned from listener.isPlaying() in init. onRecordFinished uses it to choose between
     * wall-clock elapsed time and the engine's record duration.
     */
    boolean useWallClock; // 是否使用系统的wallclock作为时间参考
    File lyricFile = null;


    // 主线程使用的handler，用于显示评分
    Handler uiHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Message codes: 3 is a plain running score, 4 closes a lyric segment and 5 is a score
            // inside a segment. All three carry an int[] of {score, total}. Handling a code first
            // removes any queued messages with the same code, so a backlog is cut down to the one
            // being handled.
            switch (msg.what) {
                case 3:// 当前评分
                    uiHandler.removeMessages(3);
                    if (msg.obj != null) {
                        // Index 0 is the frame or segment score passed as the detail, and index 1
                        // is the running total shown by setScore. The two booleans are false,false
                        // for code 3, true,true for code 4 and false,true for code 5.
                        scoreView.setScoreDetail(((int[]) msg.obj)[0], false,
                                false);
                        scoreView.setScore(((int[]) msg.obj)[1]);
                    }
                    scoreView.isVisible();
                    break;
                case 4://当前句评分
                    uiHandler.removeMessages(4);
                    if (msg.obj != null) {
                        scoreView.setScoreDetail(((int[]) msg.obj)[0], true, true);
                        scoreView.setScore(((int[]) msg.obj)[1]);
                    }
                    scoreView.isVisible();
                    break;
                case 5://当前句评分
                    uiHandler.removeMessages(5);
                    if (msg.obj != null) {
                        scoreView.setScoreDetail(((int[]) msg.obj)[0], false, true);
                        scoreView.setScore(((int[]) msg.obj)[1]);
                    }
                    scoreView.isVisible();
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well, which does nothing
            // for a plain Handler.
            return false;
        }

    });

    /**
     * Newest note in a backward-linked chain. Each new SingMI points to the previous one through
     * link. resetScore sets this to null, so the next frame starts again at index 0.
     */
    private SingMI lastNote;
    /**
     * Start time of note index 0. Later notes are placed at fixed steps from it.
     */
    private int baseTime;
    private int frameOffset;
    /**
     * When true, the next updateScore call takes its recordedTime as baseTime and then clears this
     * flag.
     */
    private boolean firstFrame;
    private int totalScore;
    private int currentScore;
    /**
     * Counts frames scored on the no-lyric path, where lyricDelay is 0. resetScore clears it.
     */
    private short noteCount;

    /**
     * Read in onRecordFinish to decide whether a record-finish model is built. onPlayReady and the
     * delayed start in showTrcView set it. onEnded, onRecordStop, switchCamera, exitEditMode and
     * setRecordFlag clear or overwrite it.
     */
    public boolean autoRecording; // 是否自动录音

    /**
     * Posts message code 4, which the handler shows as a closed segment with both flags true.
     */
    private void sendSegmentMessage() {
        //分段评分
        Message message = uiHandler.obtainMessage(4, new
                int[]{segmentScore, totalScore});
        uiHandler.sendMessage(message);
    }

    /**
     * Handles one score frame in two steps. First it appends a SingMI note whose pitch is the
     * frame's getScore() and passes it to the score view. Then, only for frames that report
     * isPerfect, it adds getStars() either straight to totalScore (no lyric cue) or to the current
     * lyric segment. The segment is closed once the engine position passes lyricDelay.
     */
    private void updateScore(IKaraokeScoreModel scoreModel, long recordedTime) {
        if (firstFrame) {
            baseTime = (int) recordedTime;
            firstFrame = false;
        }
        try {
            SingMI currentNote;
            if (lastNote == null) {
                currentNote = new SingMI();
                currentNote.Start = baseTime;
                // 1024 * 10 / 441 is integer arithmetic and gives 23, so the first note spans
                // baseTime to baseTime + 23.
                currentNote.End = currentNote.Start + 1024 * 10 / 441;
                currentNote.link = null;
                currentNote.pitch = (short) scoreModel.getScore();
                currentNote.index = 0;
                lastNote = currentNote;
                if (scoreView != null) scoreView.setSingMi(lastNote);
            } else {
                currentNote = new SingMI();
                currentNote.pitch = (short) scoreModel.getScore();
                currentNote.index = lastNote.index + 1;
                // Multiplication is done before the division, so rounding happens only once per
                // note. For example, with baseTime 1000, frameOffset 0 and index 2: Start = 1000 +
                // 20480/441 = 1046, and End = 1000 + 30720/441 = 1069.
                currentNote.Start = baseTime + frameOffset + currentNote.index * 1024 * 10 / 441;
                currentNote.End = baseTime + frameOffset + (currentNote.index + 1) * 1024 * 10 / 441;
                currentNote.link = lastNote;
                lastNote = currentNote;
                if (scoreView != null) scoreView.setSingMi(lastNote);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Frames that are not perfect still add a note to the chain above but change no score.
        if (scoreModel.isPerfect()) {//有歌词情况，判断歌词提示延时，获取当前评分总分，分段评分
            // On the first perfect frame after a reset, the lyric view's current position becomes
            // the first segment boundary.
            if (lyricDelayPending) {
                if (lyricView != null) lyricDelay = lyricView.getCurrentPosition();
                lyricDelayPending = false;
            }
            if (lyricDelay == 0) {//歌词没有提示，计算当前评分总分，
                currentScore = scoreModel.getStars();
                totalScore += scoreModel.getStars();
                noteCount++;
                sendCurrentScore();
            } else {//歌词提示
                // The engine position is compared with the lyric boundary to decide whether the
                // current segment has ended.
                playTime = playEngine.getCurrentPosition();
                if (playTime > lyricDelay) {//当前时间超过歌词提示时间，计算当前评分总分，计算当前句评分
                    // This guard keeps the division away from zero. If nothing was gathered before
                    // the boundary, no segment score is added.
                    if (segmentCount > 0) {
                        // The segment score becomes the average stars per frame, using integer
                        // division. For example, frames of 3, 5 and 4 stars give 12 / 3 = 4, which
                        // is added to totalScore and posted as code 4.
                        segmentScore /= segmentCount;
                        totalScore += segmentScore;
                        sendSegmentMessage();//分段评分
                    }
                    segmentScore = 0;
                    segmentCount = 0;
                    // The frame that crosses the boundary becomes the first frame of the new
                    // segment, so after the reset the count is 1 and the sum is that frame's
                    // stars.
                    segmentCount++;
                    segmentScore += scoreModel.getStars();
                    // The next boundary is the lyric view's position at this moment, so each
                    // segment runs until the engine passes the position read here.
                    if (lyricView != null) lyricDelay = lyricView.getCurrentPosition();
                } else {//未到歌词提示时间，累计当前句评分
                    // Inside a segment, the current frame's stars are shown at once (code 5), but
                    // totalScore only changes when the segment closes.
                    currentScore = scoreModel.getStars();
                    sendScoreUpdate();
                    segmentScore += scoreModel.getStars();
                    segmentCount++;
                }
            }
        }
    }

    /**
     * 发送自动评分消息
     */
    private void sendCurrentScore() {
        // Posts message code 3, used on the no-lyric path after each perfect frame.
        Message msg = uiHandler.obtainMessage(3, new
                int[]{currentScore, totalScore});
        uiHandler.sendMessage(msg);
    }

    /**
     * 发送当前句内的实时评分消息
     */
    private void sendScoreUpdate() {
        // Posts message code 5, used for frames that fall inside an open lyric segment.
        Message msg = uiHandler.obtainMessage(5, new
                int[]{currentScore, totalScore});
        uiHandler.sendMessage(msg);
    }


    /**
     * Gets the engine from the listener and registers an anonymous engine listener that mostly
     * forwards events to the host. If the listener returns no engine, nothing is registered and
     * playEngine stays null, which the methods with null guards then treat as a no-op.
     */
    @Override
    public void startPlayback() {
        playEngine = listener.getKaraokeEngine();
        if (playEngine != null) {
            playEngine.setEngineListener(new IKaraokePlayEngineListener() {
                // Last position at which the lyric view was re-seeked. The tick handler compares
                // each new position against it.
                int lastPosition;

                @Override
                public void onPlayStarted() {
                }

                @Override
                public void onOverlayAdded(View view) {
                    listener.addOverlayView(view);
                }

                @Override
                public void onStopRequested() {
                    if (listener != null) {
                        listener.onStop();
                    }
                }

                @Override
                public void onViewDestroyRequested() {
                    if (listener != null) {
                        listener.onDestroyView();
                    }
                }

                @Override
                public void onResumed() {
                }

                @Override
                public void onScoreUpdated(IKaraokeScoreModel scoreModel) {
                    // Scoring runs only while the engine is recording and a score view is bound.
                    // recordedTime is always 0 here, so a first-frame baseTime taken from this
                    // path is 0.
                    if (playEngine.isRecording() && scoreView != null) {
                        updateScore(scoreModel, 0L);
                    }
                }

                @Override
                public void onMelodyInfo(MI mInfo) {
                    if (scoreView != null) scoreView.setMi(mInfo);
                }

                @Override
                public void onPlayStatusChanged() {
                    if (listener != null && playEngine != null) {
                        Log.i("done", "onPlayStatusChanged: playEngine=" + playEngine + ",playEngine.getPlayStatus()=" + playEngine.getPlayStatus());
                        listener.onPlayStatusChanged(playEngine.getPlayStatus());
                    }
                }

                @Override
                public void onPauseRequested() {
                    if (listener != null) {
                        listener.onPause();
                    }
                }

                @Override
                public void onScoringChanged() {
                    // Scoring in the host follows the engine's singing state.
                    listener.setScoringEnabled(playEngine.isSinging());
                }

                @Override
                public void onMuteChanged() {
                    listener.setMuted(playEngine.isMuted());
                }

                @Override
                public void onPositionTick() {
                    if (listener != null && playEngine != null) {
                        int position = playEngine.getCurrentPosition();
                        // A backward move, such as a seek to an earlier point, lowers lastPosition
                        // to the new position. After this, the difference can only be zero or
                        // positive.
                        if (position < lastPosition) {
                            lastPosition = position;
                        }
                        // A jump of more than 50 re-seeks the lyric view with an offset of
                        // getStartRecord() scaled by 1000. For example, with lastPosition 1000,
                        // position 1060 and start record 2.5, the lyric view seeks to 3560 and the
                        // countdown is shown for 1060.
                        if (position - lastPosition > 50 || position - lastPosition < -50) {
                            if (lyricView != null) {
                                lyricView.seekTo((int) (position + currentSong.getStartRecord() * 1000.0F));
                            }
                            listener.showCountdown(position);
                            lastPosition = position;
                        }
                    }
                }

                @Override
                public void onDurationChanged(int duration) {
                    if (listener != null) {
                        listener.setProgress(duration);
                    }
                }

                @Override
                public void onOverlayRemoved(View view) {
                    listener.removeOverlayView(view);
                }

                @Override
                public void onPopupShown(View view) {
                    listener.showPopupView(view);
                }

                @Override
                public void onEnded() {
                    // A take that reaches the end is finished by release, as 录制完成 finishes it,
                    // so autoRecording is cleared only after its record-finish callback.
                    if (playEngine != null) {
                        Logger.print("zte playEngine=====zte playEngine33");
                        // The engine is released before the singing check, and the check's result
                        // decides whether stopSing is also called.
                        playEngine.release();
                        if (playEngine.isSinging()) {
                            playEngine.stopSing();
                        }
                    }
                    autoRecording = false;
                    if (listener != null) {
                        listener.dismissDialog();
                    }
                }


                @Override
                public void onRecordStarted() {
                    listener.onRecordStatusChanged(IKaraokePlayController.RecordStatus.record_start);
                }

                @Override
                public void onRecordFinish(boolean isfinish) {
                    listener.onRecordStatusChanged(IKaraokePlayController.RecordStatus.record_finish);
                    // The finish model is built only while autoRecording is set. onRecordStop,
                    // switchCamera and exitEditMode clear that flag first.
                    if (autoRecording) {
                        onRecordFinished(isfinish);
                    }
                }

                @Override
                public void onPlayCompleted() {
                    listener.onPlayCompleted();
                }

                @Override
                public void onProgressChanged() {
                    if (listener != null && playEngine != null) {
                        listener.setDuration(playEngine.getPosition());
                    }
                }

                @Override
                public void onErrorOccurred() {
                    listener.showErrorDialog();
                }

                @Override
                public void onScoreValueChanged() {
                    // The value reported as the score value is the engine's volume.
                    listener.setScoreValue(playEngine.getVolume());
                }
            });
        }
    }

    @Override
    public void setPlayPosition(int playPosition) {
        // Does no null check, so startPlayback must already have obtained an engine.
        playEngine.seekTo(playPosition);
    }

    @Override
    public void setControlListener(IPlayKaraokeControlListener listener) {
        this.listener = listener;
    }

    int segmentCount = 0;
    int playTime = 0;
    boolean lyricDelayPending = true;

    /**
     * Builds the record-finish model from the engine's media, start timestamp and duration, hands
     * it to the listener and turns the loading state on. The onRecordFinish callback calls this
     * only while autoRecording is set.
     */
    protected void onRecordFinished(boolean isfinish) {
        recordFinishModel = new RecordFinishModel();
        recordFinishModel.setMedia(playEngine.getMedia());
        recordFinishModel.setFinished(isfinish);
        recordFinishModel.setRecordStartTime(playEngine.getRecordStartTime());//开始录歌时间戳
        recordFinishModel.setRecordVideo(recordVideo);
        int totalTime;
        // Wall-clock mode measures from the engine's start time to now. For example, a start of
        // 10000 and a current time of 25500 give 15500, narrowed to int.
        if (useWallClock) {
            totalTime = (int) (System.currentTimeMillis() - playEngine.getStartTimeMillis());
        } else {
            totalTime = playEngine != null ? playEngine.getRecordDuration() : 0;
        }
        recordFinishModel.setRecordTotalTime(totalTime);    //录歌总时长
        Logger.printTagged("recordFinishModel", "=setRecordTotalTime=" + totalTime);
        Logger.printTagged("recordFinishModel", "=setRecordStartTime=" + playEngine.getRecordStartTime());
        // The audio-only flag comes from the media id through isAudioOnly, which needs playEngine
        // to be non-null.
        recordFinishModel.setAudioOnly(isAudioOnly());
        if (listener != null) {
            listener.showRecordFinish(recordFinishModel);
            listener.setLoading(true);
        }
    }

    /**
     * 设置是否自动录音
     */
    @Override
    public void setRecordingState(boolean autoRecord, boolean record) {
        // Acts only while the engine is recording. Otherwise the flag and the singing state are
        // left unchanged.
        if (playEngine == null || !playEngine.isRecording()) {
            return;
        }
        autoRecording = autoRecord;
        if (record) {
            playEngine.startSing();
        } else {
            playEngine.stopSing();
        }
        // showScoreView releases the engine and stops the lyric view. onPlayReady then resets the
        // scores and prepares the current song again, so this order must stay as it is.
        showScoreView();
        onPlayReady();
    }

    @Override
    public void saveRecording(boolean isFinish, boolean isCamera, String audioPath, int karaokeLevel, boolean isPhone) {
        if (playEngine == null) {
            return;
        }
        //检测是否正在录音
        if (playEngine.isRecording()) {
            if (listener != null) {
                listener.showHint(IKaraokePlayController.KaraokeHint.camera_click_during_recording);
            }
            return;
        }
        if (scoreView != null) {
            // A visible score view blocks only the non-finish path. A finishing call goes ahead
            // even while grading is shown.
            if (!isFinish && scoreView.isVisible()) {//检测评分是否启动
                if (listener != null) {
                    listener.showHint(IKaraokePlayController.KaraokeHint.switch_camera_during_grading);
                }
                return;
            }
        }

        if (isFinish) {
            playEngine.release();
            // The media and mute state are read after release, so they come from the engine as it
            // was just before release.
            pageSwitcher.showSongPlayerWithIndex(playEngine.getMedia(), playEngine.isMuted(), listener.isRecording(), playEngine.getVolume(),
                    isAudioOnly(), karaokeLevel, isPhone, 300);
        } else {
            // Scoring is set to the opposite of the current singing state before the toggle, so it
            // matches the state after the toggle.
            listener.setScoringEnabled(!playEngine.isSinging());
            if (playEngine.isSinging()) {
                playEngine.stopSing();
            } else {
                playEngine.startSing();
            }
        }
    }

    @Override
    public void init() {
        // Needs the listener set by setControlListener. Every line here dereferences it.
        useWallClock = listener.isPlaying();
        pageSwitcher = listener.getPageSwitcher();
        lyricView = listener.getTrcView();
        songs = listener.getSongList();
        songIndex = listener.getCurrentProgress();
        // songs and songIndex are filled in before the engine is obtained. Nothing is prepared
        // here; that happens in onPlayReady.
        startPlayback();
    }

    @Override
    public void setVolume(int offset) {
        // Only the sign of offset matters, so each call steps the volume by exactly one. For
        // example, volume 7 with offset +5 becomes 8. An offset of 0 reports the current volume to
        // the host and changes nothing.
        int nv = playEngine.getVolume();
        if (offset == 0) {
            listener.setScoreValue(nv);
            return;
        } else if (offset > 0) {
            nv++;
        } else if (offset < 0) {
            nv--;
        }
        playEngine.setVolume(nv);
    }

    @Override
    public void setMicMuted(boolean autoRecord) {
        // Like setRecordingState, this acts only while the engine is recording.
        if (playEngine == null || !playEngine.isRecording()) {
            return;
        }
        setRecordFlag(autoRecord);
    }

    @Override
    public void release() {
        // setRecordFlag clears autoRecording and releases the engine before singing is stopped and
        // the engine is destroyed.
        setRecordFlag(false);
        if (playEngine != null) {
            playEngine.stopSing();
            playEngine.destroy();
        }
    }

    @Override
    public void setLyricVisible(boolean visible) {
        // Despite the parameter name, the value only sets the record-video flag that goes into the
        // record-finish model.
        this.recordVideo = visible;
    }

    @Override
    public void stopPlayback() {
        // Reloads the song list and gives the engine the song at songIndex without preparing it.
        // songIndex must be within the new list, because get is not range-checked here.
        songs = listener.getSongList();
        currentSong = songs.get(songIndex);
        playEngine.setMedia(currentSong);
    }

    @Override
    public void setAccompanimentOnly(boolean accompanimentOnly) {
        if (playEngine == null) {
            Logger.print("isAutoRecord_playEngine_null");
            return;
        }
        // With audio-only media, only a request for accompaniment-only goes ahead.
        if (isAudioOnly() && !accompanimentOnly) {
            return;
        }

        // Acts only while playing. While recording, it defers to the host's back handling.
        // Otherwise it releases and reloads the current song, then starts recording if requested.
        if (playEngine.getPlayStatus() == PlayStatus.play) {
            if (playEngine.isRecording()) {
                listener.onBackPressed();
                return;
            }
            showScoreView();
            onPlayReady();

            if (accompanimentOnly) {
                playEngine.startRecord();
            }
            if (listener != null) {
                listener.setLoading(false);
            }
        }
    }

    @Override
    public void resumePlayback() {
        Logger.print("zte playEngine=====zte playEngine34");
        playEngine.release();
        // Moves to the next song with wrap-around. For example, with 3 songs, index 2 becomes 3
        // and then wraps to 0 before the song is loaded.
        songIndex += 1;
        if (songIndex >= songs.size()) {
            songIndex = 0;
        }
        onPlayReady();
    }

    @Override
    public void setCameraEnabled(boolean useCamera) {
        // Blocked by a hint while recording or while grading is visible. The camera flag passed on
        // combines the headset state with a device check from DeviceUtilsImpl.
        if (playEngine != null && playEngine.isRecording()) {
            listener.showHint(IKaraokePlayController.KaraokeHint.camera_click_during_recording);
            return;
        }
        if (scoreView != null && scoreView.isVisible()) {
            listener.showHint(IKaraokePlayController.KaraokeHint.switch_camera_during_grading);
            return;
        }
        if (useCamera) {
            pageSwitcher.showFragmentSong(listener.getHostFragment(),
                    playEngine.getMedia(), playEngine.isMuted(),
                    listener.isRecording(), playEngine.getVolume(),
                    HeadsetMonitor.headsetConnected && DeviceUtilsImpl.getInstance(BaseApplication.getAppContext()).isZte());
        } else {
            // Uses the same singing toggle as the non-finish path of saveRecording: scoring
            // follows the state after the toggle.
            listener.setScoringEnabled(!playEngine.isSinging());
            if (playEngine.isSinging()) {
                playEngine.stopSing();
            } else {
                playEngine.startSing();
            }
        }
    }

    @Override
    public void finishRecording() {
        Logger.print("zte playEngine=====zte playEngine35");
        playEngine.release();
        // Moves to the previous song with wrap-around. For example, with 3 songs, index 0 becomes
        // -1 and then wraps to 2.
        songIndex = songIndex - 1;
        if (songIndex < 0) {
            songIndex = songs.size() - 1;
        }
        onPlayReady();
    }

    @Override
    public int getPlayProgress() {
        // The progress reported is the current song index, not a playback position.
        return songIndex;
    }

    @Override
    public void onPlayReady() {
        // resetScore also fetches the score view from the listener again, so score state and view
        // are both fresh before the song loads.
        resetScore();
        if (currentSong != null) {
            currentSong = null;
        }
        // An empty list or an out-of-range songIndex leaves currentSong null. The lines below
        // dereference it, so the method returns early in that case.
        if (songs != null && songs.size() > 0 && songIndex < songs.size() && songIndex >= 0) {
            currentSong = songs.get(songIndex);
        }
        if (listener != null) {
            listener.showSongInfo(currentSong);
        }
        if (currentSong == null) {
            return;
        }
        // Set before prepare, so a record-finish callback for this song builds its model unless
        // something clears the flag first.
        autoRecording = true;
        playEngine.setMedia(currentSong);
        playEngine.prepare();
        // Applies the engine's existing mute state to the newly prepared media.
        playEngine.setMuted(playEngine.isMuted());
        playEngine.setEffectEnabled(listener.isScoring());
        // Because && binds tighter than ||, lyrics go through loadLyric either when there is no
        // video and the media is not audio-only, or when the camera is on and there is video. All
        // other cases set up the lyric view inline below.
        if (currentSong.getVideoPath() == null && !isAudioOnly() || listener.isCameraOn() && currentSong.getVideoPath() != null) {
            loadLyric();
        } else {
            lyricView = listener.getTrcView();
            // With no lyric path, the method returns here and skips setLoading(false) at the end.
            if (currentSong.getTrcPath() == null || currentSong.getTrcPath().equals("")) {
                lyricView.setLayoutWeight(8);
                return;
            }
            // A null or blank video path gives the lyric view weight 0, and a video gives it
            // weight 8.
            if (currentSong.getVideoPath() == null || "".equals(currentSong.getVideoPath().trim())) {
                lyricView.setLayoutWeight(0);
            } else {
                lyricView.setLayoutWeight(8);
            }
            if (lyricView != null && currentSong != null) {
                // The extension check ignores case, so "song.LRC" goes to isInPlaylist and any
                // other path goes to hasTrack.
                if (currentSong.getTrcPath().toLowerCase().contains(".lrc")) {
                    lyricView.isInPlaylist(currentSong.getTrcPath());
                } else {
                    lyricView.hasTrack(currentSong.getTrcPath());
                }
                lyricView.play();
                listener.bindTrcView(lyricView);
            }
        }
        if (listener != null) {
            listener.setLoading(false);
        }
    }

    @Override
    public void onRecordStart() {
        // Reloads lyrics under the same condition onPlayReady uses. It needs currentSong and
        // listener to be non-null.
        if (currentSong.getVideoPath() == null && !isAudioOnly() || listener.isCameraOn() && currentSong.getVideoPath() != null) {
            loadLyric();
        }
    }

    @Override
    public void onRecordStop() {
        // The flag is cleared before release, so a record-finish callback during release builds no
        // model. Camera switching happens between release and prepare.
        autoRecording = false;
        playEngine.release();
        playEngine.switchCamera();
        playEngine.prepare();
        if (currentSong.getVideoPath() == null && !isAudioOnly() || listener.isCameraOn() && currentSong.getVideoPath() != null) {
            loadLyric();
        }
    }

    @Override
    public void switchCamera() {
        // Same as onRecordStop but without the camera switch: the current song is released and
        // prepared again, and lyrics are reloaded.
        autoRecording = false;
        playEngine.release();
        playEngine.prepare();
        if (currentSong.getVideoPath() == null && !isAudioOnly() || listener.isCameraOn() && currentSong.getVideoPath() != null) {
            loadLyric();
        }
    }

    @Override
    public void showScoreView() {
        // Despite the name, this only stops the lyric view and releases the engine, leaving the
        // score view itself untouched.
        if (playEngine == null) return;
        if (lyricView != null) {
            lyricView.stop();
        }
        playEngine.release();
    }

    @Override
    public void hideScoreView() {
        if (playEngine != null) {
            // Acts like a play/pause toggle. Playing pauses, paused resumes, stopped reloads the
            // song through onPlayReady, and prepare does nothing.
            PlayStatus status = playEngine.getPlayStatus();
            Logger.print("vivo=======status-=" + status);
            if (status == PlayStatus.play) {
                playEngine.pause();
            } else if (status == PlayStatus.pause) {
                playEngine.resume();
            } else if (status == PlayStatus.stop) {
                onPlayReady();
            } else if (status == PlayStatus.prepare) {

            }
        }
    }

    @Override
    public void releasePlayer() {
        // Starts singing only when it is not already active, so repeated calls make no difference.
        if (this.playEngine != null && !this.playEngine.isSinging()) {
            this.playEngine.startSing();
        }
    }

    @Override
    public void openSongList() {
        // Stops singing only when it is active.
        if (this.playEngine != null && this.playEngine.isSinging()) {
            this.playEngine.stopSing();
        }
    }

    @Override
    public void restartSong() {
        // While recording, the host's switch is turned off. Otherwise the host is asked to get
        // ready to play.
        if (this.playEngine != null && this.playEngine.isRecording()) {
            if (listener != null) {
                listener.setSwitchEnabled(false);
            }
        } else {
            if (listener != null) {
                listener.onPlayReady();
            }
        }
    }

    @Override
    public void toggleRecording() {
        // Does nothing without an engine, a current song and a listener. While singing it only
        // shows a hint.
        if (this.playEngine == null || currentSong == null || listener == null) {
            return;
        }
        if (this.playEngine.isSinging()) {
            listener.showHint(IKaraokePlayController.KaraokeHint.switch_camera_during_grading);
        } else if (this.scoreView != null && this.scoreView.isVisible()) {
            if (this.playEngine.isRecording()) {
                listener.setBackEnabled(true);
            } else {
                listener.setScoringEnabled(false);
            }
        } else if (playEngine != null) {
            // Sets the shared static sscoreLib.hasScoreFile from whether the song has a non-empty
            // score path. This is read-shared state, not a field of this controller.
            sscoreLib.hasScoreFile = !TextUtils.isEmpty(currentSong.getScorePath());
            if (!sscoreLib.hasScoreFile) {
                listener.showHint(IKaraokePlayController.KaraokeHint.no_score_file);
            } else if (this.playEngine.isRecording()) {
                listener.setBackEnabled(false);
            } else {
                listener.setScoringEnabled(true);
            }
        }
    }

    @Override
    public void showTrcView() {
        if (playEngine == null) {
            return;
        }

        // When not recording, it first makes sure playback is running, then checks storage, then
        // schedules recording. When recording, it allows the switch only once the recorded
        // duration is more than 5000.
        if (!playEngine.isRecording()) {
            PlayStatus currentStatus = playEngine.getPlayStatus();
            if (currentStatus == PlayStatus.stop) {
                onPlayReady();
            } else if (currentStatus == PlayStatus.pause) {
                playEngine.resume();
            }
            //唱歌直接录音时，先判断剩余空间是否足够，不足则提示；
            if (!StorageUtils.hasSpaceAtLeast(50L)) {
                if (listener != null) {
                    listener.showHint(IKaraokePlayController.KaraokeHint.record_not_enough_space);
                }
                return;
            }
            // If onPlayReady left the engine stopped, for example because there is no current
            // song, no recording is scheduled.
            if (this.playEngine.getPlayStatus() != PlayStatus.stop) {
                Runnable r;
                boolean connected = TypecMonitorManager.getInstance(BaseApplication.getAppContext()).connected;
                // The start delay is 100 when the Type-C monitor reports a connection, and 500
                // otherwise.
                long delay = connected ? 100L : 500L;
                r = new Runnable() {
                    @Override
                    public void run() {
                        autoRecording = true;
                        playEngine.startRecord();
                        if (listener != null) {
                            listener.setLoading(false);
                        }
                    }
                };
                MainThreadDispatcher.postTaskDelayed(r, delay);
            }
        } else {
            // A take of 5000 or less is rejected with a too-short hint, and the switch stays as it
            // is.
            if (this.playEngine.getRecordDuration() > 5000) {
                if (listener != null) {
                    listener.setSwitchEnabled(true);
                }
            } else {
                if (listener != null) {
                    listener.showHint(IKaraokePlayController.KaraokeHint.record_time_too_short);
                }
            }
        }
    }

    @Override
    public void hideTrcView() {
        // The camera can be switched only while not recording. Without an engine, this line
        // throws.
        if (playEngine.isRecording()) {
            listener.showHint(IKaraokePlayController.KaraokeHint.switch_camera_during_recording);
            return;
        }
        playEngine.switchCamera();
    }

    private void loadLyric() {

        // Fetches the lyric view from the listener again each time, so a view replaced by the host
        // is picked up. Without a lyric path, the view is given weight 8 and not played.
        lyricView = listener.getTrcView();
        if (lyricView == null) {
            return;
        }
        if (currentSong == null) {
            return;
        }
        Logger.printf("ddddddd" + currentSong.getTrcPath());
        if (currentSong.getTrcPath() == null || currentSong.getTrcPath().equals("")) {
            lyricView.setLayoutWeight(8);
            return;
        }
        Logger.printf("ddddddd" + currentSong.getTrcPath());
        // The same case-insensitive ".lrc" split as onPlayReady decides which lyric loader runs.
        if (currentSong.getTrcPath().toLowerCase().contains(".lrc")) {
            lyricView.isInPlaylist(currentSong.getTrcPath());
        } else {
            lyricView.hasTrack(currentSong.getTrcPath());
        }
        lyricView.play();
        listener.bindTrcView(lyricView);
    }

    private void setRecordFlag(boolean autoRecord) {
        // Also releases the engine, so every caller (release, setMicMuted) ends the current
        // playback.
        autoRecording = autoRecord;
        if (playEngine != null) {
            Logger.print("zte playEngine=====zte playEngine32");
            playEngine.release();
        }
    }

    private void resetScore() {
        // Puts every scoring accumulator back to its start state. With lyricDelayPending set to
        // true, the next perfect frame reads a new first boundary.
        this.totalScore = 0;
        this.currentScore = 0;
        this.noteCount = 0;
        this.segmentScore = 0;
        this.segmentCount = 0;
        this.lyricDelay = 0;
        this.lyricDelayPending = true;
        this.lastNote = null;
        if (listener != null) {
            scoreView = listener.getScoreView();
            if (scoreView != null) {
                scoreView.clearScore();
            }
        }
    }

    private boolean isAudioOnly() {
        // Needs playEngine and its media to be non-null, because neither is checked here.
        return playEngine.getMedia().getId() == 1;
    }

    @Override
    public void enterEditMode() {
        // Flips the engine's mute state and then reports the new value to the host, which keeps
        // the two in step.
        playEngine.setMuted(!playEngine.isMuted());
        listener.setMuted(playEngine.isMuted());
    }

    @Override
    public void exitEditMode() {
        // Only clears the flag, so a later record-finish callback builds no model until
        // onPlayReady or showTrcView sets it again.
        autoRecording = false;
    }
}
