package com.ralnenix.karaoke.interfaces.live;

/**
 * What a live room's player tells the room: preparing, start, the song in turn, its position,
 * its end and errors.
 */
public interface ILivePlayStateListener {

    enum ERRORTYPE {
        NET_ERROR, PLAY_ERROR, OTHER_ERROR, FRONT_CAMERA_ERROR, BACK_CAMERA_ERROR, PLAY
    }

    void onPrepare(boolean isFirst);

    void onStart(boolean started);

    void onPrepared();

    void onSongChanged(int songId, boolean sameSong);

    void onComplete();

    void onPositionChanged(long duration, long position);

    void onError(ERRORTYPE errortype);

    /** Whether a next song waits after this one; a room that does not show it ignores it. */
    default void onHasNextSong(boolean hasNext) {
    }

    /** The player paused or resumed; a room that does not show it ignores it. */
    default void onPauseChanged(boolean paused) {
    }
}
