package com.ralnenix.karaoke.impls.play.ugc;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ralnenix.karaoke.impls.play.base.PlayerFactory;
import com.ralnenix.karaoke.interfaces.play.base.PlayInterface;

/**
 * A player of a video work that draws on a SurfaceView of the subclass: the picture goes to the
 * surface while it is there, and an error goes to the listener's onPlayError.
 */
public abstract class SurfacePlayerEngine extends PlayerEngine implements SurfaceHolder.Callback,
        PlayInterface.OnErrorListener, PlayInterface.OnVideoSizeChangedListener {
    protected boolean surfaceReady;

    public SurfacePlayerEngine(Context context, Listener listener) {
        super(context, listener);
    }

    /** The surface the picture is drawn on (null while there is none). */
    protected abstract SurfaceView getSurface();

    /** The player is made: the subclass has its view put on the screen. */
    protected abstract void attachView();

    @Override
    public void load(String url) {
        media = PlayerFactory.create(context).createPlayer();
        media.setOnPreparedListener(this);
        media.setOnCompletionListener(this);
        media.setOnBufferingUpdateListener(this);
        media.setOnErrorListener(this);
        media.setOnVideoSizeChangedListener(this);
        if (listener != null) listener.onPlayerCreated();
        attachView();
        try {
            media.setDataSource(url);
            if (surfaceReady) media.setDisplay(getSurface().getHolder());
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
}
