package com.ralnenix.karaoke.impls.play.base;

import com.ralnenix.karaoke.interfaces.business.ugc.IUgcGetPlayUrlResult;
import com.ralnenix.karaoke.interfaces.play.base.PlayStatus;

/**
 * The base of the play engines of songs, works and the camera: it keeps the play status and
 * turns play, pause, stop and getPosition into the steps a subclass fills in (startPlay or
 * resumePlay, pausePlay, stopPlay, getCurrentPosition). A step a subclass leaves out does
 * nothing.
 */
public abstract class BaseMvPlayEngine<T> {
    private PlayStatus playStatus = PlayStatus.none;
    private T media;

    /** The song or work to play. */
    public void setMedia(T media) {
        this.media = media;
    }

    public T getMedia() {
        return media;
    }

    public PlayStatus getPlayStatus() {
        return playStatus;
    }

    protected void setPlayStatus(PlayStatus status) {
        playStatus = status;
    }

    protected void setStatus(PlayStatus status) {
        setPlayStatus(status);
    }

    public void play() {
        if (getPlayStatus() == PlayStatus.pause) resumePlay();
        else startPlay();
    }

    public void pause() {
        pausePlay();
    }

    public void stop() {
        stopPlay();
    }

    public void release() {
        stopPlay();
    }

    public int getPosition() {
        return getCurrentPosition();
    }

    public void startPlay() {
    }

    public void pausePlay() {
    }

    public void resumePlay() {
    }

    public void stopPlay() {
    }

    public int getCurrentPosition() {
        return 0;
    }

    public int getDuration() {
        return 0;
    }

    public void seekTo(int ms) {
    }

    /** Where to play from, for media the server streams. */
    public void setPlayUrlResult(IUgcGetPlayUrlResult playUrlResult) {
    }

    public void stopRecording() {
    }
}
