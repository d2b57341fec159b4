/*
 * Contract for a video player that exposes its rendering SurfaceView and has the audio player's
 * control calls, but no volume, current position or URL input.
 */
package com.ralnenix.karaoke.interfaces.play.karaoke.avseparate;

import android.view.SurfaceView;

public interface IKaraokeVideoPlayer {
    void setListener(IKaraokeVideoPlayerListener listener);

    void setPath(String path);

    void setLooping(boolean loop);

    void start();

    void seekTo(int pos);

    void pause();

    void stop();

    void release();

    void prepare();

    SurfaceView getSurfaceView();

    int getDuration();
}
