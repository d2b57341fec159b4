package com.pili.pldroid.player;

import android.content.Context;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Stand-in for the PLDroid media player (a native decoder, not rebuilt here). It takes a source and
 * the player's state calls; preparing a source that is set reports prepared, and without one
 * reports an error. Nothing is decoded, so the duration and position stay 0.
 */
public class PLMediaPlayer {

    private String dataSource;
    private boolean playing;
    private PLOnPreparedListener preparedListener;
    private PLOnCompletionListener completionListener;
    private PLOnErrorListener errorListener;

    public PLMediaPlayer(Context context) {
    }

    public void setDataSource(String path) throws IOException {
        if (path == null || path.isEmpty()) {
            throw new IOException("no data source");
        }
        dataSource = path;
    }

    public void prepareAsync() {
        if (dataSource != null) {
            if (preparedListener != null) {
                preparedListener.onPrepared(0);
            }
        } else if (errorListener != null) {
            errorListener.onError(-1);
        }
    }

    public void start() {
        playing = dataSource != null;
    }

    public void stop() {
        playing = false;
    }

    public void release() {
        playing = false;
        dataSource = null;
    }

    public void seekTo(long ms) {
    }

    public boolean isPlaying() {
        return playing;
    }

    public long getDuration() {
        return 0;
    }

    public void setDisplay(SurfaceHolder holder) {
    }

    public void setSurface(Surface surface) {
    }

    public void setOnPreparedListener(PLOnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnCompletionListener(PLOnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnErrorListener(PLOnErrorListener listener) {
        errorListener = listener;
    }
}
