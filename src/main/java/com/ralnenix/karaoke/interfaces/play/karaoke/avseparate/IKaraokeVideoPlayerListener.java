/*
 * Callbacks a video player fires: surface events carry the SurfaceView, while playback events
 * carry no arguments, so a receiver serving several players cannot tell them apart from the call
 * alone.
 */
package com.ralnenix.karaoke.interfaces.play.karaoke.avseparate;

import android.view.SurfaceView;

public interface IKaraokeVideoPlayerListener {

    void onSurfaceCreated(SurfaceView surfaceView);

    void onSurfaceDestroyed(SurfaceView surfaceView);

    void onCompletion();

    void onPrepared();

    void onError();

    void onStart();

    void onStop();
}
