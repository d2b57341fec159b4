/*
 * Makes media players that wrap Android's MediaPlayer behind PlayInterface. Each createPlayer call
 * builds a new SystemPlayer around its own MediaPlayer on the music stream. SystemPlayer passes
 * transport and position calls straight through to MediaPlayer. It keeps volume and mute itself,
 * so changing one does not lose the other. Each PlayInterface listener is wrapped in a MediaPlayer
 * listener that reports the SystemPlayer, not the inner MediaPlayer, as the source.
 */
package com.ralnenix.karaoke.impls.play.base;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.ralnenix.karaoke.interfaces.play.base.PlayInterface;

/**
 * Makes the players of songs and works: Android's MediaPlayer behind PlayInterface.
 */
public class PlayerFactory {
    /**
     * Handed to every SystemPlayer this factory makes.
     */
    private final Context context;

    /**
     * Private, so instances come only from create.
     */
    private PlayerFactory(Context context) {
        this.context = context;
    }

    public static PlayerFactory create(Context context) {
        return new PlayerFactory(context);
    }

    /**
     * Each call returns an independent player with its own MediaPlayer, so two players never share
     * state.
     */
    public PlayInterface createPlayer() {
        return new SystemPlayer(context);
    }

    /** PlayInterface over MediaPlayer; volume is 0-100. */
    static class SystemPlayer implements PlayInterface {
        /**
         * One MediaPlayer per SystemPlayer, created with it and used for its whole life.
         */
        private final MediaPlayer player = new MediaPlayer();
        private OnPauseListener pauseListener;
        /**
         * Starts at full level (100), so a player plays at full gain until setVolume is called.
         */
        private int volume = 100;
        private boolean muted;
        /**
         * Becomes true after the first successful setDataSource; if MediaPlayer.setDataSource
         * throws, the flag keeps its old value.
         */
        private boolean sourceSet;

        SystemPlayer(Context context) {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }

        @Override
        public void setDataSource(String dataSource) throws Exception {
            // MediaPlayer takes a source only when idle: a player that held a work goes back to idle
            if (sourceSet) {
                // reset returns the MediaPlayer to the Idle state, so the stream type is set again
                // before the new source is given.
                player.reset();
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            }
            player.setDataSource(dataSource);
            sourceSet = true;
        }

        @Override
        public void setDisplay(SurfaceHolder surfaceHolder) {
            player.setDisplay(surfaceHolder);
        }

        @Override
        public void setSurface(Surface surface) {
            player.setSurface(surface);
        }

        @Override
        public void start() {
            // MediaPlayer starts only once prepared, so call this after the OnPreparedListener has
            // fired.
            player.start();
        }

        @Override
        public void stop() {
            player.stop();
        }

        @Override
        public void pause() {
            player.pause();
            if (pauseListener != null) pauseListener.getMedia();
        }

        @Override
        public void prepareAsync() {
            // Returns at once; the listener set through setOnPreparedListener signals when start
            // may be called.
            player.prepareAsync();
        }

        @Override
        public void setLooping(boolean looping) {
            player.setLooping(looping);
        }

        @Override
        public boolean isPlaying() {
            return player.isPlaying();
        }

        @Override
        public void seekTo(int msec) {
            // The seek finishes later and is reported through the OnSeekCompleteListener.
            player.seekTo(msec);
        }

        @Override
        public int getCurrentPosition() {
            return player.getCurrentPosition();
        }

        @Override
        public int getDuration() {
            return player.getDuration();
        }

        @Override
        public void setMute(boolean mute) {
            // Only the flag changes; the stored volume is kept for when mute is turned off.
            muted = mute;
            applyVolume();
        }

        @Override
        public void setVolume(int volume) {
            // The raw value is stored unclamped; applyVolume clamps it each time it is used.
            this.volume = volume;
            applyVolume();
        }

        private void applyVolume() {
            // Clamps to 0-100 and scales to MediaPlayer's 0-1 gain. For example, 40 gives 0.4, 150
            // gives 1.0 and -5 gives 0; when muted the gain is 0 whatever the stored volume.
            float v = muted ? 0 : Math.max(0, Math.min(100, volume)) / 100f;
            // The same gain is applied to the left and right channels.
            player.setVolume(v, v);
        }

        @Override
        public void setOnPauseListener(OnPauseListener onPauseListener) {
            pauseListener = onPauseListener;
        }

        @Override
        public void setOnVideoSizeChangedListener(final OnVideoSizeChangedListener listener) {
            // A null listener clears MediaPlayer's listener. The last two arguments passed on are
            // always 1 and 1, whatever the video reports.
            player.setOnVideoSizeChangedListener(listener == null ? null : new MediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                    listener.onVideoSizeChanged(SystemPlayer.this, width, height, 1, 1);
                }
            });
        }

        @Override
        public void setOnBufferingUpdateListener(final OnBufferingUpdateListener listener) {
            player.setOnBufferingUpdateListener(listener == null ? null : new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    listener.onBufferingUpdate(SystemPlayer.this, percent);
                }
            });
        }

        @Override
        public void setOnCompletionListener(final OnCompletionListener listener) {
            player.setOnCompletionListener(listener == null ? null : new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    listener.onCompletion(SystemPlayer.this);
                }
            });
        }

        @Override
        public void setOnPreparedListener(final OnPreparedListener listener) {
            player.setOnPreparedListener(listener == null ? null : new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    listener.onPrepared(SystemPlayer.this);
                }
            });
        }

        @Override
        public void setOnSeekCompleteListener(final OnSeekCompleteListener listener) {
            player.setOnSeekCompleteListener(listener == null ? null : new MediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(MediaPlayer mp) {
                    listener.onSeekComplete(SystemPlayer.this);
                }
            });
        }

        @Override
        public void setOnErrorListener(final OnErrorListener listener) {
            player.setOnErrorListener(listener == null ? null : new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // The listener's boolean goes back to MediaPlayer unchanged; false there means
                    // the error was not handled, and MediaPlayer then calls its completion
                    // listener.
                    return listener.onError(SystemPlayer.this, what, extra);
                }
            });
        }

        @Override
        public void setOnInfoListener(final OnInfoListener listener) {
            player.setOnInfoListener(listener == null ? null : new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    // As with errors, the listener's return value is given back to MediaPlayer as
                    // is.
                    return listener.onInfo(SystemPlayer.this, what, extra);
                }
            });
        }
    }
}
