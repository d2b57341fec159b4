package com.ralnenix.karaoke.impls.prefs;

/**
 * Shared state of the live stream player.
 */
public class PlayerState {
    /** Set while the stream is being prepared; cleared once the player reports it is ready. */
    public static boolean preparing;
}
