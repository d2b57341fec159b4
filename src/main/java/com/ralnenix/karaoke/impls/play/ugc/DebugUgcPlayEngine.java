/*
 * Plays a user-generated item through UrlPlayer when the result is audio-only and through
 * VideoEngine otherwise, relaying player callbacks and status changes to an
 * IUgcPlayEngineListener. startPlay sets the prepare status. If no play-url result is present it
 * stops there; otherwise it applies quality and calls doPlay, which picks the player from the
 * result. Player events map onto listener calls with other names: prepared goes to onStop, render
 * start to onPause, a status change to onStart, and buffering to onBack or onRefresh. Only one
 * PlayerEngine is held at a time, and switching type releases the old one.
 */
package com.ralnenix.karaoke.impls.play.ugc;

import android.content.Context;
import android.util.Log;

import com.ralnenix.karaoke.impls.play.base.BaseMvPlayEngine;
import com.ralnenix.karaoke.impls.ui.base.BaseVideoView;
import com.ralnenix.karaoke.interfaces.business.ugc.IUgcGetPlayUrlResult;
import com.ralnenix.karaoke.interfaces.play.base.PlayStatus;
import com.ralnenix.karaoke.interfaces.play.ugc.IUgcPlayEngineListener;
import com.ralnenix.log.Logger;

public abstract class DebugUgcPlayEngine<T> extends BaseMvPlayEngine<T> implements UrlPlayer.Callback, VideoEngine.VideoListener {

    private Context context;
    protected IUgcGetPlayUrlResult urlResult;
    protected IUgcPlayEngineListener listener;
    protected PlayerEngine engine;
    /**
     * Copied into the result's play type on each startPlay that has a result.
     */
    public int quality;
    public DebugUgcPlayEngine(Context context) {
        this.context = context;
    }

    /**
     * An existing UrlPlayer is reused and only loads the new URL. Any other engine is released and
     * replaced, and if it is a VideoEngine the listener's container view is first handed back
     * through onViewAttached.
     */
    private void playAudio() {
        Logger.info("ugc。。。", "playAudio");
        if (!(engine instanceof UrlPlayer)) {
            if (engine instanceof VideoEngine&&listener!=null&&listener.getUiContainer()!=null&&listener.getUiContainer().getView()!=null) {
                listener.onViewAttached(listener.getUiContainer().getView());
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

    /**
     * Always builds a new VideoEngine on the listener's UI container, so listener must be set
     * here; it is read without a null check.
     */
    private void playVideo() {
        Logger.info("ugc。。。", "playVideo");
        if (engine != null) {
            engine.release();
        }
        engine = new VideoEngine(context, this, listener.getUiContainer());
        engine.load(urlResult.getPlayUrl());
    }

    @Override
    public void onBufferUpdate(int progress) {
        if (listener == null) {
            return;
        }

        // Example: progress 40 while not playing gives onBack and then onPageSelected(40), while
        // progress 100, or an engine already playing, gives onRefresh. engine must be set whenever
        // a listener is present.
        if (progress != 100 && !engine.isPlaying()) {
            listener.onBack();
        } else {
            listener.onRefresh();
        }

        listener.onPageSelected(progress);
    }

    @Override
    public void onVideoViewAttached(BaseVideoView videoView) {
        // Only a VideoEngine takes the view; the audio player ignores it.
        if (engine != null && engine instanceof VideoEngine) {
            ((VideoEngine) engine).setVideoView(videoView);
        }
    }

    @Override
    public void onVideoViewSizeChanged(BaseVideoView videoView, int width, int height, int displayHeight, int displayWidth) {
        if (videoView == null) {
            return;
        }
        Logger.info("ugc。。。", "onVideoViewSizeChanged");
        if (listener != null) {
            listener.onViewLayout(videoView.getView(), width, height, displayHeight, displayWidth);
            Log.e("BaseUgcPlayEngine1", "onViewSizeChanged  displayHeight=" + displayHeight + "    displayWidth=" + displayWidth);
        }
    }


    @Override
    public void setPlayUrlResult(IUgcGetPlayUrlResult result) {
        this.urlResult = result;
    }

    @Override
    protected synchronized void setPlayStatus(PlayStatus status) {
        // The status is stored only when a listener is set and the value changes. With no listener
        // the status never moves, and repeating a status fires no onStart.
        if (listener != null && getPlayStatus() != status) {
            super.setPlayStatus(status);
            listener.onStart();
        }
        Logger.info("ugc。。。", "setPlayStatus");
    }

    @Override
    public void onSurfaceCreated(BaseVideoView videoView) {
        if (listener != null&&videoView!=null) {
            // A new surface is reported through onViewClick; a destroyed one is reported through
            // onViewAttached below.
            listener.onViewClick(videoView.getView());
        }
        Logger.info("ugc。。。", "onSurfaceViewCreated");
    }

    protected void clearUrlResult() {
        urlResult = null;
    }

    @Override
    public void onSurfaceDestroyed(BaseVideoView videoView) {
        if(listener!=null)
            listener.onViewAttached(videoView.getView());
        Logger.info("ugc。。。", "onSurfaceViewDestroyed");
    }

    protected void fetchPlayInfo() {
        Logger.info("ugc。。。", "fetchPlayInfo");
        // startPlay has already set prepare, so this changes nothing and fires no onStart; playing
        // then needs setPlayUrlResult and another startPlay.
        setPlayStatus(PlayStatus.prepare);

    }


    protected void doPlay() {
        Logger.info("ugc。。。", "doPlay");
        if (listener != null) {
            listener.onBack();
        }

        // A play duration of exactly 1 selects the audio path; any other value plays video.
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
        Logger.info("ugc。。。", "seekPlay");
    }

    @Override
    public void onPlayerCreated() {
        if (engine == null) {
            return;
        }
        Logger.info("ugc。。。", "onPlayerCreated");
    }

    @Override
    public void onPlayError() {
        Logger.info("ugc。。。", "onPlayError");
        // Trace with a result and an engine: the status goes to interrupt, then stopPlay sets
        // stop, so onStart fires twice and the final status is stop. With no engine, the status
        // stays at interrupt or error.
        setPlayStatus(urlResult != null ? PlayStatus.interrupt : PlayStatus.error);
        Logger.error("zte playEngine==================fff=============");
        stopPlay();
        if (listener != null) {
            listener.onTitleChanged("");
        }

    }

    @Override
    public void onPlayerPrepared() {
        if (engine == null) {
            return;
        }
        Logger.info("ugc。。。", "onPlayerPrepared");
        // Playback begins as soon as the player reports it is prepared.
        engine.start();
        setPlayStatus(PlayStatus.play);
        if (listener != null) {
            listener.onStop();
        }

    }

    @Override
    public void onPlayerComplete() {
        Logger.info("ugc。。。", "onPlayerComplete");
        if (engine != null) {
            // The player is released on completion before the listener is told.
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
        Logger.info("ugc。。。", "startPlay");
        String msg = "";
        if (urlResult == null) {
            // Without a result, this path leaves the status at prepare; see fetchPlayInfo.
            fetchPlayInfo();
            msg = "urlModel == null";
        } else {
            urlResult.setPlayType(quality);
            doPlay();
            msg = "urlModel != null";
        }

        Logger.info("ugc。。。", msg);


    }

    @Override
    public void pausePlay() {
        if (engine == null) {
            return;
        }
        Logger.info("ugc。。。", "pausePlay");

        // The status changes before the engine pauses; resumePlay does the two steps in the
        // opposite order.
        setPlayStatus(PlayStatus.pause);

        engine.pause();

    }

    @Override
    public void resumePlay() {
        if (engine == null) {
            return;
        }
        Logger.info("ugc。。。", "resumePlay");

        engine.start();
        setPlayStatus(PlayStatus.play);

    }

    @Override
    public void stopPlay() {
        if (engine == null) {
            return;
        }

        Logger.info("ugc。。。", "stopPlay");

        Logger.error("zte playEngine=======ttt========================");
        engine.release();

        // The view is read from the engine after release and handed back only when both the
        // wrapper and its inner view exist.
        if (engine instanceof VideoEngine&&((VideoEngine) engine).getView()!=null&&((VideoEngine) engine).getView().getView()!=null) {
            if(listener!=null)
                listener.onViewAttached(((VideoEngine) engine).getView().getView());
        }
        setPlayStatus(PlayStatus.stop);

    }

    @Override
    public int getCurrentPosition() {
        // Both getters return 0 while no engine has been created.
        if (engine == null) {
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
