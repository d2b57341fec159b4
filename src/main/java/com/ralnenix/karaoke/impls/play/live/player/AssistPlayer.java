/*
 * Wraps one lazily created Android MediaPlayer that plays a path into a SurfaceHolder on the music
 * stream. play() resets the player and starts an asynchronous prepare. The player's prepared and
 * completion events come back through this object and are passed on to the listeners a caller
 * registered, so playback can be started from the prepared callback with start(). Player errors
 * also end in the completion listener, because onError returns false. release() drops the player,
 * and the next play() builds a fresh one.
 */
package com.ralnenix.karaoke.impls.play.live.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.ralnenix.log.Logger;

public class AssistPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener
{
    Context context;
    MediaPlayer mediaPlayer;
    /**
     * Kept so that a holder set before the player exists is attached on the next play().
     */
    SurfaceHolder surfaceHolder;

    MediaPlayer.OnCompletionListener completionListener;
    MediaPlayer.OnPreparedListener preparedListener;

    public AssistPlayer(Context context)
    {
        this.context = context;
    }

    public void start()
    {
        if (mediaPlayer != null)
        {
            mediaPlayer.start();
        }
    }

    /**
     * Seeks are applied only while playing; during preparation or pause the call is ignored.
     */
    public void seekTo(int time)
    {
        if (mediaPlayer != null && mediaPlayer.isPlaying())
        {
            mediaPlayer.seekTo(time);
        }
    }

    public void setVideoSurface(Surface surface)
    {
        if (this.mediaPlayer != null)
        {
            this.mediaPlayer.setSurface(surface);
        }
    }

    public void setVideoDisplay(SurfaceHolder surfaceHolder)
    {
        this.surfaceHolder = surfaceHolder;
        if (this.mediaPlayer != null)
        {
            this.mediaPlayer.setDisplay(surfaceHolder);
        }
    }

    public void play(String uriPath)
    {
        if (uriPath == null) return;

        if (this.mediaPlayer == null)
        {
            this.mediaPlayer = new MediaPlayer();
        }
        try
        {
            // While already playing, the given path is not loaded; only the display is reattached
            // and start() is called again.
            if (!this.mediaPlayer.isPlaying())
            {
                // reset() returns the player to the idle state, which setDataSource needs before a
                // new source can be loaded.
                this.mediaPlayer.reset();
                this.mediaPlayer.setDataSource(uriPath);
                this.mediaPlayer.setDisplay(this.surfaceHolder);
                this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                this.mediaPlayer.setOnPreparedListener(this);
                this.mediaPlayer.setOnCompletionListener(this);
                this.mediaPlayer.setOnErrorListener(this);
                // Playback does not begin here; onPrepared forwards the event and the listener
                // decides when to call start().
                this.mediaPlayer.prepareAsync();
            }
            else
            {
                this.mediaPlayer.setDisplay(this.surfaceHolder);
                this.mediaPlayer.start();
            }
        }
        catch (Exception e)
        {
            // A failure is printed and reported through completionListener, as player errors are.
            e.printStackTrace();
            onCompletion(this.mediaPlayer);
        }
    }

    public void reset()
    {
        if (this.mediaPlayer != null)
            this.mediaPlayer.reset();
    }

    public void stop()
    {
        if (this.mediaPlayer != null)
        {
            this.mediaPlayer.stop();
            this.mediaPlayer.reset();
            // The prepared listener stays detached until the next play() sets it again.
            this.mediaPlayer.setOnPreparedListener(null);
        }
    }

    public void release()
    {
        if (this.mediaPlayer != null)
        {
            this.mediaPlayer.release();
        }
        // Nulled so isPlaying() reports false and play() creates a new player.
        this.mediaPlayer = null;
    }

    public boolean isPlaying()
    {
        return this.mediaPlayer != null ? this.mediaPlayer.isPlaying() : false;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer)
    {
        if (completionListener != null)
            completionListener.onCompletion(mediaPlayer);
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i1)
    {
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer)
    {
        Logger.debug("ZegoLivePlayer", "AssistPlayer onPrepared ");
        if (preparedListener != null)
            preparedListener.onPrepared(mediaPlayer);
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener completionListener)
    {
        this.completionListener = completionListener;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener preparedListener)
    {
        this.preparedListener = preparedListener;
    }
}
