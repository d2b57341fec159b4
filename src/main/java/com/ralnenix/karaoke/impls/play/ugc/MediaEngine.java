package com.ralnenix.karaoke.impls.play.ugc;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.ralnenix.karaoke.impls.play.base.PlayerFactory;
import com.ralnenix.karaoke.interfaces.play.base.PlayInterface;

/**
 * The player of a video work: it shows the stream on its own SurfaceView, which the listener
 * puts on the screen (attachView) and lays out to the video's size (onViewSizeChanged).
 */
public class MediaEngine extends PlayerEngine implements SurfaceHolder.Callback, PlayInterface.OnErrorListener,
        PlayInterface.OnVideoSizeChangedListener {
    public interface MediaListener extends PlayerEngine.Listener {
        void attachView(SurfaceView view);

        void onViewSizeChanged(SurfaceView surfaceView, int width, int height, int left, int top);
    }

    private final SurfaceView surfaceView;
    private final MediaListener mediaListener;
    private boolean surfaceReady;

    public MediaEngine(Context context, MediaListener listener) {
        super(context, listener);
        mediaListener = listener;
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
    }

    public View getView() {
        return surfaceView;
    }

    @Override
    public void load(String url) {
        media = PlayerFactory.create(context).createPlayer();
        media.setOnPreparedListener(this);
        media.setOnCompletionListener(this);
        media.setOnBufferingUpdateListener(this);
        media.setOnErrorListener(this);
        media.setOnVideoSizeChangedListener(this);
        if (listener != null) listener.onPlayerCreated();
        if (mediaListener != null) mediaListener.attachView(surfaceView);
        try {
            media.setDataSource(url);
            if (surfaceReady) media.setDisplay(surfaceView.getHolder());
            media.prepareAsync();
        } catch (Exception e) {
            if (listener != null) listener.onPlayError();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (media != null) media.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        if (media != null) media.setDisplay(null);
    }

    @Override
    public boolean onError(PlayInterface mp, int what, int extra) {
        if (listener != null) listener.onPlayError();
        return true;
    }

    @Override
    public void onVideoSizeChanged(PlayInterface player, int width, int height, int sarNum, int sarDen) {
        if (mediaListener != null && width > 0 && height > 0) {
            mediaListener.onViewSizeChanged(surfaceView, width * sarNum / Math.max(1, sarDen), height,
                    surfaceView.getLeft(), surfaceView.getTop());
        }
    }
}
