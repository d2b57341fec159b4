/*
 * Plays a user-generated item through UrlPlayer when the result is audio-only and through
 * MediaEngine otherwise, forwarding player events and status changes to an IUgcPlayEngineListener.
 * startPlay sets prepare; doPlay then picks the player from the result's play duration, and
 * without a result the status stays at prepare. The video engine reports its surface through
 * attachView and onViewSizeChanged, which go to the listener's onViewClick and onViewLayout.
 * Whenever a video engine is stopped or replaced, its view is handed back through onViewAttached
 * before release.
 */
package com.ralnenix.karaoke.impls.play.ugc;

import android.content.Context;
import android.view.SurfaceView;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.play.base.BaseMvPlayEngine;
import com.ralnenix.karaoke.impls.ui.base.BaseVideoView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.interfaces.business.ugc.IUgcGetPlayUrlResult;
import com.ralnenix.karaoke.interfaces.play.base.PlayStatus;
import com.ralnenix.karaoke.interfaces.play.ugc.IUgcPlayEngineListener;
import com.ralnenix.log.Logger;

public abstract class UgcPlayEngine<T> extends BaseMvPlayEngine<T> implements UrlPlayer.Callback, MediaEngine.MediaListener {

    private Context context;
    protected PlayerEngine engine;
    protected IUgcPlayEngineListener listener;
    protected IUgcGetPlayUrlResult urlResult;

    public UgcPlayEngine(Context context) {
        this.context = context;
    }

    /**
     * An existing UrlPlayer is reused; otherwise a MediaEngine's view is handed back before that
     * engine is released and replaced.
     */
    private void playAudio() {
        if (!(engine instanceof UrlPlayer)) {
            if (engine instanceof MediaEngine && listener != null) {
                listener.onViewAttached(((MediaEngine) engine).getView());
            }
            if (engine != null) {
                engine.release();
            }

            engine = new UrlPlayer(context, this);
        }
        if (listener != null) {
            listener.onTagsLoaded(urlResult.getPlayUrls());
        }
        engine.load(urlResult.getPlayUrl());
    }

    private void playVideo() {

        if (engine != null) {
            engine.release();
        }
        // A new MediaEngine is built on every call; it takes no container because it supplies its
        // own surface.
        engine = new MediaEngine(context, this);
        engine.load(urlResult.getPlayUrl());
    }

    @Override
    public void onBufferUpdate(int progress) {
        if (listener == null) {
            return;
        }

        // Below 100 while not playing gives onBack, and otherwise onRefresh; the raw progress
        // always follows through onPageSelected.
        if (progress != 100 && !engine.isPlaying()) {
            listener.onBack();
        } else {
            listener.onRefresh();
        }

        listener.onPageSelected(progress);
    }

    @Override
    public void attachView(SurfaceView view) {
        if (listener != null) {
            listener.onViewClick(view);
        }
    }

    @Override
    public void onViewSizeChanged(SurfaceView surfaceView, int width, int height, int left, int top) {
        if (listener != null) {
            // left and top are passed in the listener's last two layout slots.
            listener.onViewLayout(surfaceView, width, height, left, top);
        }
    }

    /**
     * The engine makes its own surface and hands it to the listener through onViewClick, so a
     * view given here is not drawn on.
     */
    public void setView(BaseVideoView baseVideoView) {
    }

    @Override
    public void setPlayUrlResult(IUgcGetPlayUrlResult result) {
        this.urlResult = result;
    }

    @Override
    protected void setPlayStatus(PlayStatus status) {
        // Stored only when a listener is set and the value changes, so a repeated status fires no
        // onStart.
        if (listener != null && getPlayStatus() != status) {
            super.setPlayStatus(status);
            listener.onStart();
        }
    }

    protected void clearUrlResult() {
        urlResult = null;
    }

    protected void fetchPlayInfo() {
        setPlayStatus(PlayStatus.prepare);

    }


    protected void doPlay() {
        if (listener != null) {
            listener.onBack();
        }

        // A play duration of exactly 1 selects audio; any other value plays video.
        if (urlResult.getPlayDuration() == 1) {
            playAudio();
        } else {
            playVideo();
        }
    }

    @Override
    public void seekTo(int time) {
        if (engine == null) {
            return;
        }
        engine.seekTo(time);

    }

    @Override
    public void onPlayerCreated() {
        if (engine == null) {
            return;
        }

    }

    @Override
    public void onPlayError() {
        // stopPlay runs first, so with an engine the status goes to stop and then to error, ending
        // at error. The title shows the play_error string.
        stopPlay();
        Logger.error("zte playEngine=====zte playEngine4");
        setPlayStatus(PlayStatus.error);
        if (listener != null) {
            listener.onTitleChanged(ResourceUtil.getString(R.string.play_error));
        }

    }

    @Override
    public void onPlayerPrepared() {
        if (engine == null) {
            return;
        }

        engine.start();
        setPlayStatus(PlayStatus.play);
        if (listener != null) {
            listener.onStop();
        }

    }

    @Override
    public void onPlayerComplete() {
        if (engine != null) {
            engine.release();
        }
        if (listener != null) {
            listener.onComplete();
        }

    }

    @Override
    public void onRenderStart() {
        if (listener != null) {
            listener.onPause();
        }
    }

    @Override
    public void startPlay() {
        setPlayStatus(PlayStatus.prepare);


        if (urlResult == null) {
            fetchPlayInfo();
        } else {
            doPlay();
        }
    }

    @Override
    public void pausePlay() {
        if (engine == null) {
            return;
        }
        engine.pause();
        // Trace from play: the change to pause fires onStart once, and the next line fires it a
        // second time. If the status is already pause, only the explicit call fires.
        setPlayStatus(PlayStatus.pause);
        if (listener != null) {
            listener.onStart();
        }
    }

    @Override
    public void resumePlay() {
        if (engine == null) {
            return;
        }
        engine.start();
        setPlayStatus(PlayStatus.play);

    }

    @Override
    public void stopPlay() {
        Logger.error("zte playEngine==========================33=====");
        if (engine == null) {
            return;
        }
        // The view is handed back while the engine still holds it, before release.
        if (engine instanceof MediaEngine && listener != null) {
            listener.onViewAttached(((MediaEngine) engine).getView());
        }
        engine.release();
        setPlayStatus(PlayStatus.stop);
    }

    @Override
    public int getCurrentPosition() {
        // Returns 0 while no engine exists.
        if(engine == null){
            return 0;
        }
        return engine.getPosition();
    }

    @Override
    public int getDuration() {
        if (engine == null) {
            return 0;
        }

        return engine.getDuration();
    }


}
