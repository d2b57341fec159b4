package com.pili.pldroid.player;

/** Stand-in for the PLDroid player: the media is ready to play. */
public interface PLOnPreparedListener {
    void onPrepared(int preparedTime);
}
