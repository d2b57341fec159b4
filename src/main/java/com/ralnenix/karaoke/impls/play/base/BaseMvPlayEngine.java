package com.ralnenix.karaoke.impls.play.base;

import com.ralnenix.karaoke.interfaces.play.base.PlayStatus;

/**
 * The base of the play engines of songs, works and the camera: it keeps the play status.
 */
public abstract class BaseMvPlayEngine<T> {
    private PlayStatus playStatus = PlayStatus.none;

    public PlayStatus getPlayStatus() {
        return playStatus;
    }

    protected void setPlayStatus(PlayStatus status) {
        playStatus = status;
    }

    protected void setStatus(PlayStatus status) {
        setPlayStatus(status);
    }
}
