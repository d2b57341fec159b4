/*
 * Plays a bound media item as video on top of PlaybackController. bindItem creates a
 * VideoSurfaceView, registers this class as its holder callback and hands the view to the
 * listener, which must be a VideoViewListener because of the casts. When that surface is created
 * and visible, startPlayback builds a MediaPlayer for the item's path, attaches either the
 * TextureView surface or the SurfaceView holder, and prepares asynchronously. onPrepared starts
 * playback and a Handler loop that runs every 100 ms while playState is 1. On completion canStart
 * releases the player and the views before the listener receives onStop.
 */
package com.ralnenix.karaoke.phone.karaoke;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

public class VideoPlayEngine<T> extends PlaybackController<T> implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnVideoSizeChangedListener,
        SurfaceHolder.Callback {
    protected MediaPlayer mediaPlayer;
    protected VideoSurfaceView surfaceView;
    protected TextureView textureView;
    protected Context context;
    /**
     * Optional and separate from the inherited listener; it receives only video size changes.
     */
    private VideoSizeListener listener2;
    /**
     * Wraps the TextureView's SurfaceTexture and is released in releaseSurface.
     */
    private Surface surface;

    public VideoPlayEngine(Context context) {
        this.context = context;
    }


    /**
     * Registering this class as the holder callback is what starts playback, through
     * surfaceCreated.
     */
    private void createSurfaceView(Context context) {
        surfaceView = new VideoSurfaceView(context);
        surfaceView.setZOrderOnTop(false);
        surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceView.getHolder().addCallback(this);
        ((VideoViewListener) listener).onViewAdded(surfaceView);
    }


    public void setVideoSizeListener(VideoSizeListener listener) {
        listener2 = listener;
    }

    @Override
    protected boolean bindItem(ValueHolder<T> object) {
        super.bindItem(object);
        createSurfaceView(this.context);
        return true;
    }


    /**
     * Stops and releases any player, then removes the views. Resetting playState to 0 ends the
     * progress loop and lets startProgressUpdates start it again later.
     */
    @Override
    protected boolean canStart() {
        super.canStart();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            this.mediaPlayer.release();
        }
        playState = 0;
        mediaPlayer = null;
        releaseSurface();
        return true;
    }


    @Override
    protected boolean canResume() {
        super.canResume();
        if (this.mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                this.mediaPlayer.pause();
            } else {
                return false;
            }
        }

        return true;
    }

    @Override
    protected boolean canPause() {
        super.canPause();
        if (this.mediaPlayer != null) {
            this.mediaPlayer.start();
        }
        return true;
    }

    /**
     * The item must be a MediaSource. A TextureView takes priority over the SurfaceView, and the
     * SurfaceView holder is used only while that view is visible. Exceptions are printed and not
     * rethrown.
     */
    protected void startPlayback() {
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(((MediaSource) item).getPath());
            if (textureView != null) {
                surface = new Surface(textureView.getSurfaceTexture());
                mediaPlayer.setSurface(surface);
            } else if (surfaceView != null && surfaceView.getVisibility() == View.VISIBLE) {
                mediaPlayer.setDisplay(this.surfaceView.getHolder());
            }
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnPreparedListener(this);

            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnInfoListener(this);
            // Returns at once; playback itself starts in onPrepared.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnVideoSizeChangedListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each view is reported removed to the listener and every reference is cleared, so the next
     * bindItem begins with fresh views.
     */
    protected void releaseSurface() {
        if (surfaceView != null) {
            this.surfaceView.release();
            ((VideoViewListener) listener).onViewRemoved(this.surfaceView);
            surfaceView = null;
        }

        if (textureView != null) {
            ((VideoViewListener) listener).onViewRemoved(textureView);
        }

        if (surface != null) {
            surface.release();
            surface = null;
        }

        textureView = null;
    }


    /**
     * 0 means the progress loop is idle and 1 means it is running.
     */
    int playState = 0;
    Handler handler = new Handler();

    /**
     * Re-posts itself every 100 ms for as long as playState stays 1.
     */
    Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (playState == 1)
                handler.postDelayed(progressRunnable, 100);
        }
    };

    /**
     * The guard stops a second loop from being posted while one is already running.
     */
    protected void startProgressUpdates() {
        if (playState == 0) {
            playState = 1;
            handler.post(progressRunnable);
        }
    }


    protected int getCurrentPosition() {
        return this.mediaPlayer.getCurrentPosition();
    }

    protected void updateProgress() {
        if (listener == null) return;
        if (mediaPlayer == null) return;
        if (mediaPlayer.isPlaying()) {
            getCurrentPosition();
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        canStart();
        listener.onStop();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {


        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // The check guards against the player having been cleared by canStart before preparation
        // finished.
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
        startProgressUpdates();

    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (listener2 != null) {
            // Reports whichever view is in use: the TextureView if one is set, otherwise the
            // SurfaceView.
            listener2.onSizeChanged(textureView == null ? surfaceView : textureView, width, height);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Playback starts only if the view is still present and visible when its surface appears.
        if (surfaceView != null && surfaceView.getVisibility() == View.VISIBLE) {
            startPlayback();
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }


    /**
     * release sets the released flag and calls the onReleased hook, which is empty here.
     */
    public class VideoSurfaceView extends SurfaceView {
        boolean released = false;

        public VideoSurfaceView(Context context) {
            super(context);
        }

        public void release() {
            released = true;
            onReleased();
        }

        void onReleased() {

        }


    }

    public interface VideoSizeListener {
        void onSizeChanged(View view, int width, int height);
    }

    /**
     * The listener passed to the controller must implement this interface, because the view
     * callbacks cast listener to it.
     */
    public interface VideoViewListener<T> extends PlaybackController.PlaybackListener<T> {
        void onViewAdded(View surfaceView);

        void onViewRemoved(View surfaceView);

        void onProgress(int position);

        void onDuration(int duration);

        void onComplete();
    }
}
