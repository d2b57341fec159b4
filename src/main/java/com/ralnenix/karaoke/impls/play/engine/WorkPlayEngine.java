package com.ralnenix.karaoke.impls.play.engine;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ralnenix.karaoke.impls.play.base.BaseMvPlayEngine;
import com.ralnenix.karaoke.impls.play.base.PlayerFactory;
import com.ralnenix.karaoke.impls.ui.base.BaseVideoView;
import com.ralnenix.karaoke.interfaces.business.ugc.IUgcGetPlayUrlResult;
import com.ralnenix.karaoke.interfaces.play.base.PlayInterface;
import com.ralnenix.karaoke.interfaces.play.base.PlayStatus;
import com.ralnenix.karaoke.interfaces.play.work.IWorkPlayEngine;
import com.ralnenix.karaoke.interfaces.play.work.IWorkPlayEngineListener;

/**
 * Plays a saved work (its file path is the media) through a PlayerFactory player, as the local
 * works screen calls it: play opens the media set last (it starts at once when autoPlay is on,
 * else it waits paused), pause pauses the work that plays, resume goes on with a paused one; the
 * listener hears each change and the end. A camera work's picture goes to a SurfaceView handed to
 * the listener (onViewReady).
 */
public class WorkPlayEngine extends BaseMvPlayEngine<String> implements IWorkPlayEngine {
    private final Context context;
    private IWorkPlayEngineListener listener;
    private PlayInterface player;
    private String media;
    private boolean autoPlay;
    private BaseVideoView view;
    private SurfaceView surface;

    public WorkPlayEngine(Context context) {
        this.context = context;
    }

    @Override
    public void setListener(IWorkPlayEngineListener listener) {
        this.listener = listener;
    }

    @Override
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    @Override
    public void setView(BaseVideoView baseVideoView) {
        view = baseVideoView;
    }

    /** A local work needs no address from the server. */
    @Override
    public void setPlayUrlResult(IUgcGetPlayUrlResult playUrlResult) {
    }

    @Override
    public void setMedia(String media) {
        stop();
        player = null;
        this.media = media;
    }

    @Override
    public String getMedia() {
        return media;
    }

    @Override
    public int getDuration() {
        return player == null || getPlayStatus() == PlayStatus.prepare ? 0 : player.getDuration();
    }

    @Override
    public int getPosition() {
        return player == null || getPlayStatus() == PlayStatus.prepare ? 0 : player.getCurrentPosition();
    }

    @Override
    public void seekTo(int ms) {
        if (player != null && getPlayStatus() != PlayStatus.prepare) player.seekTo(ms);
    }

    /** Opens the media: it starts when autoPlay is on, else it waits, paused. */
    @Override
    public void play() {
        if (media == null) return;
        if (player != null && getPlayStatus() != PlayStatus.stop && getPlayStatus() != PlayStatus.error) return;
        player = PlayerFactory.create(context).createPlayer();
        player.setOnPreparedListener(new PlayInterface.OnPreparedListener() {
            @Override
            public void onPrepared(PlayInterface mp) {
                if (autoPlay) {
                    mp.start();
                    started();
                } else {
                    setPlayStatus(PlayStatus.pause);
                }
            }
        });
        player.setOnCompletionListener(new PlayInterface.OnCompletionListener() {
            @Override
            public void onCompletion(PlayInterface mp) {
                setPlayStatus(PlayStatus.stop);
                if (listener != null) listener.onComplete();
            }
        });
        player.setOnErrorListener(new PlayInterface.OnErrorListener() {
            @Override
            public boolean onError(PlayInterface mp, int what, int extra) {
                setPlayStatus(PlayStatus.error);
                if (listener != null) listener.onStop();
                return true;
            }
        });
        try {
            player.setDataSource(media);
            if (hasVideo(media)) showVideo();
            setPlayStatus(PlayStatus.prepare);
            player.prepareAsync();
        } catch (Exception e) {
            setPlayStatus(PlayStatus.error);
            if (listener != null) listener.onStop();
        }
    }

    /** Whether the work's file holds a video track (a camera work). */
    private static boolean hasVideo(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return "yes".equals(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO));
        } catch (RuntimeException e) {
            return false;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
            }
        }
    }

    /** A camera work is shown on a SurfaceView that the listener puts on the screen. */
    private void showVideo() {
        if (surface == null) {
            surface = new SurfaceView(context);
            surface.getHolder().addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    if (player != null) player.setDisplay(holder);
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                    if (player != null) player.setDisplay(null);
                }
            });
        } else if (surface.getHolder().getSurface() != null && surface.getHolder().getSurface().isValid()) {
            player.setDisplay(surface.getHolder());
        }
        if (listener != null) listener.onViewReady(surface);
    }

    private void started() {
        setPlayStatus(PlayStatus.play);
        if (listener != null) listener.onStart();
    }

    /** Pauses the work that plays. */
    @Override
    public void pause() {
        if (player != null && getPlayStatus() == PlayStatus.play) {
            player.pause();
            setPlayStatus(PlayStatus.pause);
            if (listener != null) listener.onPause();
        }
    }

    /** Goes on with the paused work. */
    @Override
    public void resume() {
        if (player != null && getPlayStatus() == PlayStatus.pause) {
            player.start();
            started();
        }
    }

    @Override
    public void stop() {
        if (player != null && getPlayStatus() != PlayStatus.stop && getPlayStatus() != PlayStatus.none) {
            player.stop();
            setPlayStatus(PlayStatus.stop);
            if (listener != null) listener.onStop();
        }
    }

    @Override
    public void release() {
        stop();
        player = null;
        view = null;
    }
}
