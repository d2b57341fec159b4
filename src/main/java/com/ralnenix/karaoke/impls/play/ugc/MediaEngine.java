/*
 * Extends SurfacePlayerEngine with a SurfaceView made in the constructor. That view is registered
 * for its own surface callbacks, used as the render surface, returned as the view to show, and
 * handed to the listener on attachView. When the player reports a new video size, the width is
 * corrected by the sample aspect ratio before the listener lays out the view.
 */
package com.ralnenix.karaoke.impls.play.ugc;

import android.content.Context;
import android.view.SurfaceView;
import android.view.View;

import com.ralnenix.karaoke.interfaces.play.base.PlayInterface;

/**
 * The player of a video work: it shows the stream on its own SurfaceView, which the listener
 * puts on the screen (attachView) and lays out to the video's size (onViewSizeChanged).
 */
public class MediaEngine extends SurfacePlayerEngine {
    public interface MediaListener extends PlayerEngine.Listener {
        void attachView(SurfaceView view);

        void onViewSizeChanged(SurfaceView surfaceView, int width, int height, int left, int top);
    }

    private final SurfaceView surfaceView;
    private final MediaListener mediaListener;

    public MediaEngine(Context context, MediaListener listener) {
        super(context, listener);
        mediaListener = listener;
        surfaceView = new SurfaceView(context);
        // Registers the engine itself, so it is called as the surface is created, changed and
        // destroyed.
        surfaceView.getHolder().addCallback(this);
    }

    public View getView() {
        return surfaceView;
    }

    @Override
    protected SurfaceView getSurface() {
        return surfaceView;
    }

    @Override
    protected void attachView() {
        if (mediaListener != null) mediaListener.attachView(surfaceView);
    }

    @Override
    public void onVideoSizeChanged(PlayInterface player, int width, int height, int sarNum, int sarDen) {
        // Reports without a size yet are skipped.
        if (mediaListener != null && width > 0 && height > 0) {
            // For example, 720x576 with a sample ratio of 16/15 gives width 768; a zero numerator
            // or denominator keeps 720. The view's current left and top pass through unchanged.
            mediaListener.onViewSizeChanged(surfaceView, sarNum > 0 && sarDen > 0 ? width * sarNum / sarDen : width, height,
                    surfaceView.getLeft(), surfaceView.getTop());
        }
    }
}
