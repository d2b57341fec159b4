/*
 * Drives an audio engine, built by a subclass, for the play screen and turns its reports into
 * calls on the controller listener. preparePlayback builds the engine once, then gives it the
 * accompaniment path, the original path and the score file whenever a different song object is
 * set; start, prepareSing and startSing all go through it. The status goes to prepare on start and
 * to play when the engine reports onPrepared; play uses the status to choose between resuming and
 * starting fresh. A take is timed by the wall clock from startSing to stopSing, and the score is
 * an average of the engine's perfect results. Most remaining interface methods forward to one of
 * these.
 */
package com.ralnenix.karaoke.impls.play.camera.audio.karaoke;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ralnenix.karaoke.impls.model.KaraokeScoreModel;
import com.ralnenix.karaoke.impls.play.audio.engine.BaseAudioEngine;
import com.ralnenix.karaoke.impls.play.base.BaseMvPlayEngine;
import com.ralnenix.karaoke.impls.ui.base.BaseVideoView;
import com.ralnenix.karaoke.interfaces.business.ugc.IUgcGetPlayUrlResult;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;
import com.ralnenix.karaoke.interfaces.play.base.PlayStatus;
import com.ralnenix.karaoke.interfaces.play.karaoke.IKaraokePlayEngine;
import com.ralnenix.karaoke.interfaces.play.karaoke.IKaraokePlayEngineListener;
import com.ralnenix.karaoke.interfaces.play.karaoke.avseparate.IKaraokeAudioPlayer;
import com.ralnenix.karaoke.interfaces.play.karaoke.avseparate.IKaraokeAudioPlayerListener;
import com.tallazo.singscore.MI;
import com.tallazo.singscore.sscoreLib;

/**
 * The karaoke player of the play screen: it hands the song to an audio engine that a subclass
 * makes (createPlayer), loads the song's score file into the pitch scorer, and tells the
 * controller (callback) what the engine reports. play makes the engine decode and play the
 * accompaniment, startSing makes it record the voice.
 */
public abstract class KaraokePlayerBase extends BaseMvPlayEngine<IMvLibSongModel> implements IKaraokePlayEngine {
    private final Context context;
    /**
     * Bound to the main looper, so anything passed to post runs on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * May be null; every call on it is guarded by a null check.
     */
    protected IKaraokePlayEngineListener callback;
    /**
     * Null until preparePlayback runs and again after release; methods that read it first check
     * for null.
     */
    protected IKaraokeAudioPlayer player;
    protected BaseAudioEngine.SourceType sourceType = BaseAudioEngine.SourceType.MP4;
    /**
     * Wall-clock ms of the last startSing.
     */
    protected long startTime;
    protected int tone;
    protected int micVolume = 100, musicVolume = 100;
    /**
     * Songs are compared by reference, so setting the same object again does not reload it.
     */
    private IMvLibSongModel media, preparedMedia;
    private BaseVideoView view;
    /**
     * ended makes sure onEnded is sent at most once per preparation.
     */
    private boolean singing, vocalMuted, ended;
    private int tempo, lyricOffset;
    private boolean reverb;
    /**
     * Running total and count of the perfect line scores, used by getScore.
     */
    private long scoreSum, scoreCount;
    /**
     * 0 means no take has started, or it was cleared by resetSing.
     */
    private long recordStart;
    /**
     * 0 while a take is running, so getRecordDuration measures up to the current time.
     */
    private long recordEnd;
    /**
     * The last level reported by the engine's onVolume.
     */
    private int voiceLevel;
    private boolean phoneMode, karaokeMode, autoPlay, effectEnabled;
    private int recordMode, monitorMode, audioSource;

    public KaraokePlayerBase(Context context) {
        this.context = context;
    }

    /** The audio engine that plays and records for this kind of device. */
    protected abstract IKaraokeAudioPlayer createPlayer();

    public Context getContext() {
        return context;
    }

    public void setSourceType(BaseAudioEngine.SourceType type) {
        sourceType = type;
    }

    @Override
    public void setRecordListener(BaseAudioEngine.SourceType type) {
        setSourceType(type);
    }

    @Override
    public void setMicVolume(int volume) {
        micVolume = volume;
    }

    public void setMusicVolume(int volume) {
        musicVolume = volume;
        // With no engine yet, the value is only stored in the field.
        if (player != null) player.setVolume(volume);
    }

    /** Key shift in semitones. */
    public void setTone(int tone) {
        this.tone = tone;
        // Only BaseAudioEngine engines get the shift; with any other engine the tone is just
        // stored.
        if (player instanceof BaseAudioEngine) ((BaseAudioEngine) player).setPitch2(tone);
        if (callback != null) callback.onScoreValueChanged();
    }

    @Override
    public void setPitch(int pitch) {
        setTone(pitch);
    }

    /** The length of the take so far, in ms, as the screens read it (a take under 5000 is too short). */
    @Override
    public int getPitchLevel() {
        return getRecordDuration();
    }

    /** Makes the engine, gives it the song and this player's ears, and loads the score file; a song set later is given then. */
    protected void preparePlayback() {
        // Skips work when an engine exists and the same song object was already prepared, so the
        // score average and end flag are kept.
        if (player != null && preparedMedia == media) return;
        if (player == null) {
            player = createPlayer();
            player.setListener(audioListener);
        }
        // Recorded even when media is null, so a later setMedia with a real song does not match
        // and gets loaded.
        preparedMedia = media;
        if (media != null) {
            player.setPath(media.getAccompanyPath());
            player.setUrl(media.getOriginPath());
            String score = media.getScorePath();
            // A static flag shared through sscoreLib; it is set false for a song without a score
            // path, so isScoring reflects the current song.
            sscoreLib.hasScoreFile = !TextUtils.isEmpty(score);
            if (sscoreLib.hasScoreFile) {
                MI melody = sscoreLib.doInit(score.getBytes(), context);
                // onMelodyInfo goes out only when the scorer returns melody data and a controller
                // is set.
                if (melody != null && callback != null) callback.onMelodyInfo(melody);
            }
        }
        // A new preparation starts the average from zero and allows onEnded to fire again.
        scoreSum = scoreCount = 0;
        ended = false;
    }

    /** Decodes and plays the accompaniment. */
    public void start() {
        preparePlayback();
        // The status stays prepare until the engine's onPrepared sets it to play.
        setStatus(PlayStatus.prepare);
        player.prepare();
    }

    @Override
    public void play() {
        // From pause, the existing engine is started again rather than prepared a second time.
        if (player != null && getPlayStatus() == PlayStatus.pause) {
            player.start();
            setStatus(PlayStatus.play);
            notifyStatus();
        } else if (player == null || getPlayStatus() == PlayStatus.stop) {
            start();
        }
    }

    @Override
    public void pause() {
        if (player != null) player.pause();
        // The status becomes pause even when there is no engine yet.
        setStatus(PlayStatus.pause);
        notifyStatus();
    }

    /** Stops playing; a take under way is finished first, as stopSing does. */
    @Override
    public void stop() {
        // stopSing clears singing and then calls stop again, so that second call does the actual
        // stop.
        if (singing) {
            stopSing();
            return;
        }
        if (player != null) player.stop();
        setStatus(PlayStatus.stop);
        notifyStatus();
    }

    @Override
    public void release() {
        if (player != null) {
            player.release();
            // With the engine cleared, the next play or start builds a new engine and reloads the
            // song, because the early return in preparePlayback needs an engine.
            player = null;
        }
        // The status is set without notifying the controller.
        setStatus(PlayStatus.stop);
    }

    private void notifyStatus() {
        if (callback != null) callback.onPlayStatusChanged();
    }

    @Override
    public void setView(BaseVideoView baseVideoView) {
        view = baseVideoView;
    }

    /** Songs are played from their downloaded files. */
    @Override
    public void setPlayUrlResult(IUgcGetPlayUrlResult playUrlResult) {
    }

    @Override
    public void setMedia(IMvLibSongModel media) {
        this.media = media;
    }

    @Override
    public IMvLibSongModel getMedia() {
        return media;
    }

    @Override
    public int getDuration() {
        // 0 when there is no engine.
        return player == null ? 0 : player.getDuration();
    }

    @Override
    public int getPosition() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    @Override
    public void seekTo(int ms) {
        if (player != null) player.seekTo(ms);
    }

    @Override
    public void setOriginalVolume(int volume) {
        setMicVolume(volume);
    }

    @Override
    public void setAccompanimentVolume(int volume) {
        setMusicVolume(volume);
    }

    /** The average of the scores so far. */
    @Override
    public int getScore() {
        // Integer division: a sum of 14 over 4 results gives 3; with no results it is 0.
        return scoreCount == 0 ? 0 : (int) (scoreSum / scoreCount);
    }

    @Override
    public void setEngineListener(IKaraokePlayEngineListener karaokePlayEngineListener) {
        callback = karaokePlayEngineListener;
    }

    @Override
    public boolean isAccompanying() {
        return singing;
    }

    @Override
    public void setTempo(int tempo) {
        this.tempo = tempo;
    }

    @Override
    public void setLyricOffset(int offset) {
        lyricOffset = offset;
    }

    @Override
    public void setReverb(boolean bOpen) {
        reverb = bOpen;
    }

    @Override
    public void prepareSing() {
        preparePlayback();
    }

    /** Starts recording the voice. */
    @Override
    public void startSing() {
        // Makes sure an engine exists, so a take can start without play having been called first.
        preparePlayback();
        startTime = System.currentTimeMillis();
        // The take's start time equals startTime.
        recordStart = startTime;
        // Clearing the end time makes getRecordDuration count up to the current time.
        recordEnd = 0;
        singing = true;
        player.start();
        if (callback != null) callback.onScoringChanged();
    }

    @Override
    public void pauseSing() {
        pause();
    }

    @Override
    public void seekSing(int seekto) {
        seekTo(seekto);
    }

    @Override
    public void stopSing() {
        boolean was = singing;
        // singing is cleared before stop, so stop does not route back into stopSing.
        singing = false;
        // The end time and onRecordFinish only happen when a take was actually running.
        if (was) recordEnd = System.currentTimeMillis();
        stop();
        if (was && callback != null) callback.onRecordFinish(true);
    }

    @Override
    public void resetSing() {
        singing = false;
        // With recordStart at 0, getRecordDuration and getRecordStartTime both return 0 until the
        // next startSing.
        recordStart = 0;
        if (player != null) player.reset();
    }

    @Override
    public boolean isVocalMuted() {
        return vocalMuted;
    }

    /** true: the original (sung) track plays instead of the accompaniment. */
    @Override
    public void setVocalMute(boolean mute) {
        vocalMuted = mute;
        if (player instanceof BaseAudioEngine) ((BaseAudioEngine) player).setMute(mute);
        if (callback != null) callback.onMuteChanged();
    }

    @Override
    public boolean isScoring() {
        return sscoreLib.hasScoreFile;
    }

    public boolean isSinging() {
        return singing;
    }

    @Override
    public long getSingPosition() {
        return getPosition();
    }

    @Override
    public long getSingDuration() {
        return getDuration();
    }

    @Override
    public void prepare() {
        play();
    }

    @Override
    public void resume() {
        // From pause this resumes; otherwise it starts a take unless one is already running, in
        // which case nothing happens.
        if (getPlayStatus() == PlayStatus.pause) play();
        else if (!singing) startSing();
    }

    @Override
    public void startRecord() {
        startSing();
    }

    @Override
    public boolean isRecording() {
        return singing;
    }

    @Override
    public boolean isMuted() {
        return isVocalMuted();
    }

    @Override
    public void setMuted(boolean muted) {
        setVocalMute(muted);
    }

    @Override
    public int getCurrentPosition() {
        return getPosition();
    }

    @Override
    public long getPositionMs() {
        return getPosition();
    }

    @Override
    public long getDurationMs() {
        return getDuration();
    }

    @Override
    public PlayStatus getStatus() {
        return getPlayStatus();
    }

    @Override
    public IMvLibSongModel getSong() {
        return getMedia();
    }

    @Override
    public IMvLibSongModel getSongModel() {
        return getMedia();
    }

    @Override
    public long getRecordStartTime() {
        // recordStart is 0 before the first take and after resetSing, so this is 0 then.
        return singing || recordStart > 0 ? recordStart : 0;
    }

    @Override
    public long getStartTimeMillis() {
        return startTime;
    }

    @Override
    public int getRecordDuration() {
        // For example, recordStart 10000 with the current time 14200 gives 4200 (too short); once
        // stopSing sets recordEnd to 16000, it stays at 6000.
        return recordStart == 0 ? 0 : (int) ((recordEnd > 0 ? recordEnd : System.currentTimeMillis()) - recordStart);
    }

    @Override
    public int getVolume() {
        // Returns the last mic level the engine reported, not the music volume that setVolume
        // sets.
        return voiceLevel;
    }

    @Override
    public void setVolume(int volume) {
        setMusicVolume(volume);
    }

    @Override
    public int getTone() {
        return tone;
    }

    @Override
    public int getKeyShift() {
        return tone;
    }

    @Override
    public void setAccompanyVolume(int volume) {
        setMusicVolume(volume);
    }

    @Override
    public void setAccompanyMode(boolean accompany) {
        // true (accompaniment) unmutes the vocal switch, so the accompaniment plays rather than
        // the original track.
        setVocalMute(!accompany);
    }

    @Override
    public void setPhoneMode(boolean phoneMode) {
        this.phoneMode = phoneMode;
    }

    @Override
    public void setKaraokeMode(boolean karaokeMode) {
        this.karaokeMode = karaokeMode;
    }

    @Override
    public void setRecordMode(int mode) {
        recordMode = mode;
    }

    @Override
    public void setMonitorMode(int mode) {
        monitorMode = mode;
    }

    @Override
    public void setAudioSource(int source) {
        audioSource = source;
    }

    @Override
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    @Override
    public void setEffectEnabled(boolean enabled) {
        effectEnabled = enabled;
    }

    /** An audio player: no MV, no camera. */
    @Override
    public boolean isMvMode() {
        return false;
    }

    @Override
    public boolean isCameraMode() {
        return false;
    }

    @Override
    public boolean isCameraOpen() {
        return false;
    }

    @Override
    public void switchCamera() {
    }

    @Override
    public void closeCamera() {
    }

    @Override
    public void exitVideo() {
    }

    @Override
    public void destroy() {
        // Same as release: the engine is freed and the status becomes stop.
        release();
    }

    /** What the engine reports, on to the controller. */
    protected final IKaraokeAudioPlayerListener audioListener = new IKaraokeAudioPlayerListener() {
        @Override
        public void onPrepared() {
            // The duration is sent after the status change, once the engine is prepared and knows
            // the song's length.
            setStatus(PlayStatus.play);
            if (callback != null) {
                callback.onDurationChanged(getDuration());
                callback.onPlayStatusChanged();
            }
        }

        @Override
        public void onStart() {
            if (callback != null) callback.onPlayStarted();
        }

        @Override
        public void onProgress() {
            if (callback != null) {
                callback.onPositionTick();
                callback.onProgressChanged();
            }
        }

        @Override
        public void onNearEnd() {
            // Repeated near-end reports from the engine produce a single onEnded until the next
            // preparation.
            if (ended) return;
            ended = true;
            if (callback != null) callback.onEnded();
        }

        @Override
        public void onError() {
            // After an error, play does nothing until stop or release changes the status.
            setStatus(PlayStatus.error);
            if (callback != null) callback.onErrorOccurred();
        }

        @Override
        public void onRecordStart() {
            if (callback != null) callback.onRecordStarted();
        }

        @Override
        public void onScore(short[] result, int index) {
            KaraokeScoreModel score = new KaraokeScoreModel(result);
            // Only perfect results count toward the average, but every result is passed to the
            // controller.
            if (score.isPerfect()) {
                scoreSum += score.getStars();
                scoreCount++;
            }
            if (callback != null) callback.onScoreUpdated(score);
        }

        @Override
        public void onVolume(int volume) {
            // Stored so getVolume can return it, then the controller is told the score values
            // changed.
            voiceLevel = volume;
            if (callback != null) callback.onScoreValueChanged();
        }

        @Override
        public void onFocusChange() {
            // Only asks the controller to pause; the engine is not paused here.
            if (callback != null) callback.onPauseRequested();
        }

        @Override
        public void onAudioFocusChanged() {
            onFocusChange();
        }
    };

    /** For engines that report on other threads. */
    protected void post(Runnable r) {
        // Runs the Runnable later on the main thread through the main-looper handler.
        handler.post(r);
    }
}
