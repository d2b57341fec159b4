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

    /** The players' own names for these calls, each the room's call with the same arguments: a start
     *  without arguments is the player's prepared one, a single flag its start (the song's publishing
     *  under way), two numbers its position, a stop its end. */
    default void onStart() {
        onPrepared();
    }

    default void onPlayStart() {
        onPrepared();
    }

    default void onInfiniteSing(boolean started) {
        onStart(started);
    }

    default void onInfiSingChanged(boolean started) {
        onStart(started);
    }

    default void onSingStateChanged(boolean started) {
        onStart(started);
    }

    default void onReady(boolean started) {
        onStart(started);
    }

    default void onProgress(long duration, long position) {
        onPositionChanged(duration, position);
    }

    default void onProgressChanged(long duration, long position) {
        onPositionChanged(duration, position);
    }

    default void onPlayComplete() {
        onComplete();
    }

    default void onPlayStop() {
        onComplete();
    }

    /** Whether a next song waits after this one; a room that does not show it ignores it. */
    default void onHasNextSong(boolean hasNext) {
    }

    /** The player paused or resumed; a room that does not show it ignores it. */
    default void onPauseChanged(boolean paused) {
    }
}
