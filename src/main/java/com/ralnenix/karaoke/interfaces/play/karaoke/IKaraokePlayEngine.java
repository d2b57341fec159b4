package com.ralnenix.karaoke.interfaces.play.karaoke;

import com.ralnenix.karaoke.impls.play.audio.engine.BaseAudioEngine;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;
import com.ralnenix.karaoke.interfaces.play.base.IBasePlayEngine;
import com.ralnenix.karaoke.interfaces.play.base.PlayStatus;

/**
 * Adds a second lifecycle, prepareSing through resetSing, beside the inherited play, pause and
 * stop.
 */
public interface IKaraokePlayEngine extends IBasePlayEngine<IMvLibSongModel> {

    public void setOriginalVolume(int volume);

    public void setAccompanimentVolume(int volume);

    // 获取分数
    public int getScore();

    public void setEngineListener(IKaraokePlayEngineListener karaokePlayEngineListener);

    public void setRecordListener(BaseAudioEngine.SourceType type);

    // 判断是否有人唱歌
    public boolean isAccompanying();

    // 设置歌曲音调
    public void setPitch(int pitch);

    // 拿到歌曲的音调
    public int getPitchLevel();

    // 设置歌曲的速度
    public void setTempo(int tempo);

    public void setLyricOffset(int offset);

    void setReverb(boolean bOpen);

    void setMicVolume(int volume);

    void prepareSing();

    void startSing();

    void pauseSing();

    void seekSing(int seekto);

    void stopSing();

    void resetSing();

    boolean isVocalMuted();

    void setVocalMute(boolean mute);

    boolean isScoring();

    /**
     * Returns a long, while the inherited getPosition returns an int.
     */
    long getSingPosition();

    long getSingDuration();

    // What the play screens and their controller ask of the player besides the above.

    /** Decodes and plays the song (the same as play). */
    void prepare();

    /** Goes on after a pause, or starts recording the voice if it is not yet recording. */
    void resume();

    /** Starts recording the voice (the same as startSing). */
    void startRecord();

    boolean isRecording();

    boolean isSinging();

    /** Whether the original (sung) track plays instead of the accompaniment (isVocalMuted). */
    boolean isMuted();

    void setMuted(boolean muted);

    /** The same as getPosition. */
    int getCurrentPosition();

    long getPositionMs();

    long getDurationMs();

    /** The same as getPlayStatus. */
    PlayStatus getStatus();

    IMvLibSongModel getSong();

    IMvLibSongModel getSongModel();

    /** When the voice began to be recorded (System.currentTimeMillis), 0 before. */
    long getRecordStartTime();

    long getStartTimeMillis();

    /** How long the voice has been recorded, in ms. */
    int getRecordDuration();

    /** The level of the voice as the engine last measured it. */
    int getVolume();

    void setVolume(int volume);

    /** Key shift in semitones (setPitch, getPitchLevel). */
    void setTone(int tone);

    int getTone();

    int getKeyShift();

    void setMusicVolume(int volume);

    void setAccompanyVolume(int volume);

    /** true: the accompaniment plays (not the original track). */
    void setAccompanyMode(boolean accompany);

    void setSourceType(BaseAudioEngine.SourceType type);

    void setPhoneMode(boolean phoneMode);

    void setKaraokeMode(boolean karaokeMode);

    void setRecordMode(int mode);

    void setMonitorMode(int mode);

    void setAudioSource(int source);

    void setAutoPlay(boolean autoPlay);

    void setEffectEnabled(boolean enabled);

    boolean isMvMode();

    boolean isCameraMode();

    boolean isCameraOpen();

    void switchCamera();

    void closeCamera();

    void exitVideo();

    /** Releases everything (the same as release). */
    void destroy();
}
