/*
 * Builds a SurfaceView inside a BaseVideoView and hands it to SurfacePlayerEngine, which draws the
 * picture on it once the surface exists. setVideoView swaps the container and resets surfaceReady
 * until the new surface reports itself. The surface callbacks first update the player's display
 * through the superclass and then tell the VideoListener. Video size reports become a display
 * width through the sample aspect ratio and are passed on with the container's current size.
 */
package com.ralnenix.karaoke.impls.play.ugc;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ralnenix.karaoke.impls.ui.base.BaseVideoView;
import com.ralnenix.karaoke.interfaces.play.base.PlayInterface;

/**
 * The player of a video work that shows the picture in the screen's BaseVideoView: it puts its
 * SurfaceView there and tells the listener when the surface comes and goes and what size the
 * video has.
 */
public class VideoEngine extends SurfacePlayerEngine {
    public interface VideoListener extends PlayerEngine.Listener {
        void onVideoViewAttached(BaseVideoView videoView);

        void onVideoViewSizeChanged(BaseVideoView videoView, int width, int height, int displayHeight, int displayWidth);

        void onSurfaceCreated(BaseVideoView videoView);

        void onSurfaceDestroyed(BaseVideoView videoView);
    }

    /**
     * The same object as the superclass listener, kept with its wider type so the video callbacks
     * can be reached.
     */
    private final VideoListener videoListener;
    private BaseVideoView videoView;
    private SurfaceView surface;

    public VideoEngine(Context context, VideoListener listener, BaseVideoView container) {
        super(context, listener);
        videoListener = listener;
        // The surface is built right away, so a later load can find it.
        setVideoView(container);
    }

    public BaseVideoView getView() {
        return videoView;
    }

    /** Shows the picture in view (its surface moves there). */
    public void setVideoView(BaseVideoView view) {
        // Skips work only when the same view already holds a live SurfaceView. After release the
        // surface is null, so passing the same view again builds a new one.
        if (view == videoView && surface != null) return;
        if (videoView != null) videoView.release();
        videoView = view;
        surface = null;
        // Reset so load sets no display until the new surface's surfaceCreated arrives.
        surfaceReady = false;
        if (view == null) return;
        surface = new SurfaceView(context);
        // The callback is added before the view joins the container, so the surface's creation is
        // not missed.
        surface.getHolder().addCallback(this);
        view.addView(surface);
    }

    @Override
    protected SurfaceView getSurface() {
        return surface;
    }

    @Override
    protected void attachView() {
        if (videoListener != null && videoView != null) videoListener.onVideoViewAttached(videoView);
    }

    @Override
    public void release() {
        super.release();
        // The view itself stays in videoView; only its surface and ready flag are dropped below.
        if (videoView != null) videoView.release();
        surface = null;
        surfaceReady = false;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The superclass sets the player's display first, so the listener is told only once the
        // picture has a target.
        super.surfaceCreated(holder);
        if (videoListener != null) videoListener.onSurfaceCreated(videoView);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        super.surfaceDestroyed(holder);
        if (videoListener != null) videoListener.onSurfaceDestroyed(videoView);
    }

    @Override
    public void onVideoSizeChanged(PlayInterface player, int width, int height, int sarNum, int sarDen) {
        if (videoListener != null && videoView != null && width > 0 && height > 0) {
            // Width is scaled by the sample aspect ratio, multiplying before the integer division:
            // 720 wide with sar 4/3 gives 720*4/3 = 960, and a zero or negative part leaves 720.
            // The container's height comes before its width, matching the interface's parameter
            // order.
            videoListener.onVideoViewSizeChanged(videoView,
                    sarNum > 0 && sarDen > 0 ? width * sarNum / sarDen : width, height,
                    videoView.getHeight(), videoView.getWidth());
        }
    }
}
