/*
 * Drives the engine that its events listener returns and polls it on the main looper every 50 ms,
 * turning play status, duration and position into one-time start, duration and end events plus
 * repeated progress. The engine is fetched fresh on every call, so without events each engine call
 * is skipped. The one-time flags are cleared only by init and prepare, so one of them must run
 * before a song is followed again.
 */
package com.ralnenix.karaoke.impls.play.karaoke.mv.engine.core;

import android.os.Handler;
import android.os.Looper;

import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;
import com.ralnenix.karaoke.interfaces.play.base.PlayStatus;
import com.ralnenix.karaoke.interfaces.play.karaoke.IKaraokePlayEngine;

/**
 * Plays a song of a live room on the engine its listener gives, and follows it: started, the
 * length once known, progress every 50 ms while it plays, and once at its end.
 */
public class SongController {
    private static final int TICK_MS = 50;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PlaybackEvents.Listener events;
    private IMvLibSongModel song;
    /**
     * following keeps the tick alive; the other three make each one-time event fire once per song.
     */
    private boolean following, durationKnown, startTold, endTold;

    public void setEvents(PlaybackEvents.Listener events) {
        this.events = events;
    }

    /** Forgets the song and what was told of it. */
    public void init() {
        stopFollowing();
        song = null;
        durationKnown = startTold = endTold = false;
    }

    public void setSong(IMvLibSongModel song) {
        this.song = song;
        IKaraokePlayEngine engine = engine();
        // setMedia runs only when both an engine and a song are present; a song set before the
        // events listener is still kept for start.
        if (engine != null && song != null) engine.setMedia(song);
    }

    public void prepare() {
        stopFollowing();
        durationKnown = false;
        startTold = false;
        endTold = false;
    }

    public void start() {
        IKaraokePlayEngine engine = engine();
        if (engine == null || song == null) return;
        engine.play();
        following = true;
        handler.post(tick);
    }

    public void pause() {
        IKaraokePlayEngine engine = engine();
        if (engine != null) engine.pause();
    }

    public void resume() {
        IKaraokePlayEngine engine = engine();
        if (engine != null) engine.play();
        // Following restarts if stop had ended it, but only when a song is set; the one-time flags
        // are left as they are, so onStarted is not sent again.
        if (!following && song != null) {
            following = true;
            handler.post(tick);
        }
    }

    public void stop() {
        stopFollowing();
        IKaraokePlayEngine engine = engine();
        if (engine != null) engine.stop();
    }

    public void release() {
        stopFollowing();
        IKaraokePlayEngine engine = engine();
        if (engine != null) engine.release();
        events = null;
    }

    private IKaraokePlayEngine engine() {
        return events == null ? null : events.getEngine();
    }

    private void stopFollowing() {
        following = false;
        // Removing the pending tick keeps a posted run from firing after following ends.
        handler.removeCallbacks(tick);
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            IKaraokePlayEngine engine = engine();
            // Returns without rescheduling, so the tick ends once following is cleared or no
            // engine is returned.
            if (!following || engine == null) return;
            if (engine.getPlayStatus() == PlayStatus.play) {
                if (!startTold) {
                    startTold = true;
                    events.onStarted();
                }
                // Duration is told on the first tick in play status whose length is positive.
                if (!durationKnown && engine.getDuration() > 0) {
                    durationKnown = true;
                    events.onDurationReady();
                }
                events.onProgress();
            }
            // the end: the position reached the length, or the engine stopped after playing
            if (startTold && !endTold && (durationKnown && engine.getPosition() >= engine.getDuration()
                    || engine.getPlayStatus() == PlayStatus.stop)) {
                // Needs a prior start, so a stop status before playing never counts as the end;
                // with a length of 180000 ms, a position of 180000 triggers it.
                endTold = true;
                events.onPositionCheck();
            }
            // Keeps rescheduling even after the end is told, until stopFollowing.
            handler.postDelayed(this, TICK_MS);
        }
    };
}
