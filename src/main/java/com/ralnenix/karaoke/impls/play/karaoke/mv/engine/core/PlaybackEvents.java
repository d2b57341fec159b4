package com.ralnenix.karaoke.impls.play.karaoke.mv.engine.core;

import com.ralnenix.karaoke.interfaces.play.karaoke.IKaraokePlayEngine;

/**
 * What a SongController tells while it follows the play engine of a song.
 */
public class PlaybackEvents {
    public interface Listener {
        /** The song began to play. */
        void onStarted();

        /** The position moved (every 50 ms while it plays). */
        void onProgress();

        /** The engine knows the song's length. */
        void onDurationReady();

        /** The song reached its end (once). */
        void onPositionCheck();

        /** The engine that plays the song. */
        IKaraokePlayEngine getEngine();
    }
}
