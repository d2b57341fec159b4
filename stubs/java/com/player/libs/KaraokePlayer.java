package com.player.libs;

import android.view.Surface;

/**
 * Stand-in for the native karaoke player (a JNI decoder and renderer, not rebuilt here). It keeps
 * the sources and settings it is given; preparing reports ready when a source is set and an error
 * when none is, and stopping reports the end. No media is decoded, so duration and position stay 0.
 */
public class KaraokePlayer {
    public static int currentTone;

    private final PlayerCallback callback;
    private String dataSource;
    private Surface surface;
    private int track;
    private boolean mute;

    public KaraokePlayer(PlayerCallback callback) {
        this.callback = callback;
    }

    public void setDataSource(String path) {
        dataSource = path;
    }

    public void setMediaSources(String video, String music, String extra) {
        dataSource = music != null ? music : video;
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    public void prepare() {
        callback.onPlayStateChanged(dataSource == null || dataSource.isEmpty() ? -1 : 1);
    }

    public void start() {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void stop() {
        callback.onPlayStateChanged(6);
    }

    public void release() {
        dataSource = null;
        surface = null;
    }

    public void seekTo(long ms) {
    }

    public long getDuration() {
        return 0;
    }

    public long getCurrentPosition() {
        return 0;
    }

    public void selectTrack(int track) {
        this.track = track;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void setTone(int tone) {
        currentTone = tone;
    }
}
