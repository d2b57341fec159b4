package com.ralnenix.karaoke.impls.play.audio.engine;

import android.content.Context;

import com.ralnenix.karaoke.impls.play.camera.audio.AccompanyPcmSource;
import com.ralnenix.karaoke.interfaces.play.base.ToPCMInterface;
import com.ralnenix.karaoke.interfaces.play.karaoke.avseparate.IKaraokeAudioPlayer;
import com.ralnenix.karaoke.interfaces.play.karaoke.avseparate.IKaraokeAudioPlayerListener;

/**
 * The base of the audio engines of the karaoke screen: it keeps the song's paths, the source of
 * its PCM, the clock (duration and position in ms), the switches (original vocal, recording, key
 * shift, volume) and the two listeners, and answers as an IKaraokeAudioPlayer. Subclasses do the
 * playing and recording. Some engines name the same step otherwise (setMute for setPaused, stop2
 * for stopPlayback, ...): those names call the main ones here, and the player calls the former,
 * so an engine may override either.
 */
public abstract class BaseAudioEngine implements ToPCMInterface.onPreparePCMListener, IKaraokeAudioPlayer {
    /** How the accompaniment comes: an mp3 file, an MP4 file, or none (a cappella). */
    public enum SourceType {
        MP3, MP4, QingChang
    }

    /** What the recording engines report. */
    public interface EngineListener {
        void onPrepared();

        void onError();

        void onFinished();

        void onRecordStarted();

        void onProgress();
    }

    protected Context context;
    protected EngineListener listener;
    protected IKaraokeAudioPlayerListener playListener;
    protected AccompanyPcmSource pcmSource;
    protected SourceType sourceType = SourceType.MP3;
    protected int bufferSize = 1024;
    /** the accompaniment file and the original (sung) track file */
    protected String songPath, songInfo;
    /** the same two paths under the names the vendor engines use */
    protected String accompanySource, originalSource;
    /** playing the original track instead of the accompaniment */
    protected boolean paused, originalVocal;
    protected boolean recording;
    protected int keyShift, pitch;
    protected int volume;
    protected boolean started, dataWritten, decodeFailed, looping, completed;
    protected int totalBytes;
    private int duration, position;

    public BaseAudioEngine(Context context) {
        this.context = context;
        initEngine();
    }

    /** Binds the engine's device; called once, from the constructor. */
    protected void initEngine() {
    }

    public void setEngineListener(EngineListener listener) {
        this.listener = listener;
    }

    public void setDuration(int ms) {
        duration = ms;
    }

    public int getDuration() {
        return duration;
    }

    public void setPosition(int ms) {
        position = ms;
    }

    public int getPosition() {
        return position;
    }

    protected void updateProgress(int ms) {
        setPosition(ms);
        if (duration > 0 && ms >= duration) completed = true;
    }

    /** A recording-only engine stops at this length. */
    protected void setDurationLimit(int ms) {
        setDuration(ms);
    }

    public void setSongPath(String accompanyPath, String originalPath) {
        songPath = accompanySource = accompanyPath;
        songInfo = originalSource = originalPath;
    }

    /** Makes the source of the PCM for this kind of song; it starts decoding at once. */
    public void setSourceType(SourceType sourceType) {
        this.sourceType = sourceType;
    }

    /** Only notes the kind of song: the source is made by prepare, once the paths are set. */
    public void prepareSource(SourceType sourceType) {
        this.sourceType = sourceType;
    }

    public void startPlayback() {
    }

    public void stopPlayback() {
    }

    public void stop2() {
        stopPlayback();
    }

    public void startRecording() {
        recording = true;
    }

    public void stopRecording() {
        recording = false;
    }

    public void seek(int ms) {
        setPosition(ms);
    }

    public void setHold() {
    }

    public void clearHold() {
    }

    public void releaseHold() {
    }

    /** true: the original track plays instead of the accompaniment. */
    public void setPaused(boolean paused) {
        this.paused = paused;
        originalVocal = paused;
    }

    public void setMute(boolean mute) {
        setPaused(mute);
    }

    public void setVolume2(int volume) {
        this.volume = volume;
    }

    public void setEffect(int effect) {
        setVolume2(effect);
    }

    /** -5..5 semitones. */
    public void setKeyShift(int keyShift) {
        this.keyShift = keyShift;
        pitch = keyShift;
    }

    public void setPitch2(int value) {
        setKeyShift(value);
    }

    /** Starts saving the voice. */
    public void resume() {
        recording = true;
    }

    public void playAccompany() {
        resume();
    }

    /** Brings the playing back in sync. */
    public void pause() {
    }

    public void resumeEngine() {
        pause();
    }

    /** Silences the accompaniment. */
    public void mute() {
    }

    public void muteVocal() {
        mute();
    }

    public void unmute() {
    }

    public void unmuteVocal() {
        unmute();
    }

    @Override
    public void onDataPrepareComplete(int totalBytes) {
        setDuration((int) (totalBytes * 2.5 / 441));
        onRealDuration(totalBytes);
        if (playListener != null) playListener.onPrepared();
        startPlayback();
    }

    @Override
    public void onRealDuration(int bytes) {
        totalBytes = bytes / 4;
    }

    @Override
    public void onDecodeFail() {
        decodeFailed = true;
        if (playListener != null) playListener.onError();
        if (listener != null) listener.onError();
    }

    // IKaraokeAudioPlayer

    @Override
    public void setListener(IKaraokeAudioPlayerListener listener) {
        playListener = listener;
    }

    @Override
    public void setPath(String path) {
        setSongPath(path, songInfo);
    }

    @Override
    public void setUrl(String path) {
        setSongPath(songPath, path);
    }

    @Override
    public void setLooping(boolean loop) {
        looping = loop;
    }

    @Override
    public void prepare() {
        setSourceType(sourceType);
    }

    @Override
    public void start() {
        playAccompany();
    }

    @Override
    public void seekTo(int pos) {
        seek(pos);
    }

    @Override
    public void stop() {
        stop2();
    }

    @Override
    public void reset() {
        stop2();
        setPosition(0);
        completed = false;
    }

    @Override
    public void release() {
        stop2();
    }

    @Override
    public boolean isPlaying() {
        return pcmSource != null;
    }

    @Override
    public int getCurrentPosition() {
        return getPosition();
    }

    @Override
    public int getVolume() {
        return volume;
    }

    @Override
    public boolean isCompleted() {
        return completed;
    }

    @Override
    public void setVolume(int volume) {
        setEffect(volume);
    }
}
