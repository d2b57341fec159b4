package com.ralnenix.karaoke.interfaces.live;

/**
 * What a live room's player tells the room: preparing, start, the song in turn, its position,
 * its end and errors.
 */
public interface ILivePlayStateListener {

    enum ERRORTYPE {
        NET_ERROR, PLAY_ERROR, OTHER_ERROR
    }

    void onPrepare(boolean isFirst);

    void onStart(boolean started);

    void onPrepared();

    void onSongChanged(int songId, boolean sameSong);

    void onComplete();

    void onPositionChanged(long duration, long position);

    void onError(ERRORTYPE errortype);
}
