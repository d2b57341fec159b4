/*
 * Wraps a media player behind a call surface like Android's MediaPlayer. A data source is set,
 * output goes to a SurfaceHolder or a Surface, prepareAsync prepares playback, and start, pause,
 * stop, seekTo and setLooping control it. Events come back through one listener per kind, each
 * with its own setter, and each callback receives the PlayInterface that raised it, so one
 * listener can serve several players.
 */
package com.ralnenix.karaoke.interfaces.play.base;

import android.view.Surface;
import android.view.SurfaceHolder;

public interface PlayInterface {
    /**
     * Declared to throw any Exception, so every caller must catch it or declare it.
     */
    public void setDataSource(String dataSource) throws Exception;

    public void setDisplay(SurfaceHolder surfaceHolder);

    public void setSurface(Surface surface);

    public void start();

    public void stop();

    public void pause();

    /**
     * Prepares without blocking, and readiness is reported through OnPreparedListener.
     */
    public void prepareAsync();

    public void setLooping(boolean looping);

    public boolean isPlaying();

    /**
     * The position is in milliseconds, the same unit as getCurrentPosition and getDuration.
     */
    public void seekTo(int msec);

    public int getCurrentPosition();

    public int getDuration();

    /*设置静音*/
    void setMute(boolean mute);

    /*设置音量*/
    void setVolume(int volume);

    public interface OnPauseListener{
        public void getMedia();
    }

    public void setOnPauseListener(OnPauseListener onPauseListener);

    public interface OnVideoSizeChangedListener {
        /**
         * sar_num and sar_den give the sample aspect ratio as a fraction. For example, width 720
         * with 4 and 3 displays as 720*4/3 = 960 pixels wide.
         */
        public void onVideoSizeChanged(PlayInterface player, int width, int height,
                                       int sar_num, int sar_den);
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    public interface OnBufferingUpdateListener {
        /**
         * percent gives how much of the stream is buffered, from 0 to 100.
         */
        public void onBufferingUpdate(PlayInterface player, int percent);
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

    public interface OnCompletionListener {
        public void onCompletion(PlayInterface mp);
    }

    public void setOnCompletionListener(OnCompletionListener listener);

    public interface OnPreparedListener {
        public void onPrepared(PlayInterface mp);
    }

    public void setOnPreparedListener(OnPreparedListener listener);

    public interface OnSeekCompleteListener {
        public void onSeekComplete(PlayInterface mp);
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener);

    public interface OnErrorListener {
        /**
         * what and extra are error codes. The boolean return tells the player whether the error
         * was handled.
         */
        public boolean onError(PlayInterface mp, int what, int extra);
    }

    public void setOnErrorListener(OnErrorListener listener);

    public interface OnInfoListener {
        public boolean onInfo(PlayInterface mp, int what, int extra);
    }

    public void setOnInfoListener(OnInfoListener listener);
}
