package com.ralnenix.karaoke.impls.play.ugc;

import android.content.Context;

import com.ralnenix.karaoke.interfaces.play.base.PlayInterface;

/**
 * A player of a work's stream: a subclass loads the address into its PlayInterface (media);
 * this class plays, pauses and seeks it and tells the listener what the player reports.
 */
public abstract class PlayerEngine implements PlayInterface.OnPreparedListener, PlayInterface.OnCompletionListener,
        PlayInterface.OnBufferingUpdateListener {
    public interface Listener {
        void onPlayerCreated();

        void onPlayerPrepared();

        void onPlayerComplete();

        void onPlayError();

        /** Percent of the stream buffered. */
        void onBufferUpdate(int progress);

        /** The player paused on its own (lost focus, a call). */
        void onRenderStart();
    }

    protected final Context context;
    protected final Listener listener;
    protected PlayInterface media;

    public PlayerEngine(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Opens url and prepares it; the listener hears onPlayerPrepared. */
    public abstract void load(String url);

    public void start() {
        if (media != null) media.start();
    }

    public void pause() {
        if (media != null) media.pause();
    }

    public void seekTo(int ms) {
        if (media != null) media.seekTo(ms);
    }

    public boolean isPlaying() {
        return media != null && media.isPlaying();
    }

    public int getPosition() {
        return media == null ? 0 : media.getCurrentPosition();
    }

    public int getDuration() {
        return media == null ? 0 : media.getDuration();
    }

    public void release() {
        if (media != null) {
            try {
                media.stop();
            } catch (IllegalStateException e) {
                // not prepared yet: nothing plays
            }
        }
    }

    @Override
    public void onPrepared(PlayInterface mp) {
        if (listener != null) listener.onPlayerPrepared();
    }

    @Override
    public void onCompletion(PlayInterface mp) {
        if (listener != null) listener.onPlayerComplete();
    }

    @Override
    public void onBufferingUpdate(PlayInterface player, int percent) {
        if (listener != null) listener.onBufferUpdate(percent);
    }
}
