package com.player.libs;

/** Stand-in for the native karaoke player: hears the player's state (1 ready, 4 started, 6 ended, -1 error). */
public interface PlayerCallback {
    void onPlayStateChanged(int state);
}
