/*
 * The current MediaPlayer is kept from the prepared callback and handed to the callback on start
 * and pause, so before preparation those calls pass null. Buffering start and end come from the
 * info listener. Full screen only changes the requested orientation of the activity holding the
 * view and fires a callback; any resizing is left to whoever hears it. The controller is linked
 * one way through setMediaController, which gives it this view.
 */
package com.ralnenix.karaoke.phone.activity.view.play;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.VideoView;

/**
 * The activity video player: a VideoView that reports start, pause and buffering with its media
 * player, can switch the screen to full (landscape) and back, and fills its whole frame when fitXY
 * is on instead of keeping the video's aspect.
 */
public class UniversalVideoView extends VideoView {

    public interface VideoViewCallback {
        void onPause(MediaPlayer mediaPlayer);

        void onStart(MediaPlayer mediaPlayer);

        void onBufferingStart(MediaPlayer mediaPlayer);

        void onBufferingEnd(MediaPlayer mediaPlayer);

        void onFullscreenChanged(boolean fullscreen);
    }

    private VideoViewCallback callback;
    private MediaPlayer mediaPlayer;
    private boolean fitXY;
    private boolean fullscreen;

    public UniversalVideoView(Context context) {
        this(context, null);
    }

    public UniversalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Saved for the start and pause callbacks; each new prepare replaces it.
                mediaPlayer = mp;
            }
        });
        setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // Returns false in every case, reporting the info event as not handled.
                if (callback == null)
                    return false;
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START)
                    callback.onBufferingStart(mp);
                else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END)
                    callback.onBufferingEnd(mp);
                return false;
            }
        });
    }

    /**
     * An overload, not the VideoView one: it only gives the controller this view and does not
     * attach it as a MediaController.
     */
    public void setMediaController(UniversalMediaController controller) {
        controller.setPlayer(this);
    }

    public void setFitXY(boolean fitXY) {
        this.fitXY = fitXY;
        // Asks for a new layout so onMeasure applies the new mode.
        requestLayout();
    }

    public void setVideoViewCallback(VideoViewCallback callback) {
        this.callback = callback;
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    public void setFullscreen(boolean fullscreen) {
        // The same value returns early, so no orientation change or callback is repeated.
        if (this.fullscreen == fullscreen)
            return;
        this.fullscreen = fullscreen;
        // When the context is not an Activity itself, only the flag and the callback change.
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).setRequestedOrientation(fullscreen
                    ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (callback != null)
            callback.onFullscreenChanged(fullscreen);
    }

    @Override
    public void start() {
        // super runs first, so the callback comes after playback has been asked to start.
        super.start();
        if (callback != null)
            callback.onStart(mediaPlayer);
    }

    @Override
    public void pause() {
        super.pause();
        if (callback != null)
            callback.onPause(mediaPlayer);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (fitXY) {
            // getDefaultSize with a 0 minimum takes the size the parent offers for AT_MOST or
            // EXACTLY, ignoring the video's aspect; UNSPECIFIED gives 0.
            setMeasuredDimension(View.getDefaultSize(0, widthMeasureSpec), View.getDefaultSize(0, heightMeasureSpec));
        } else {
            // VideoView's own measuring keeps the video's aspect.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
