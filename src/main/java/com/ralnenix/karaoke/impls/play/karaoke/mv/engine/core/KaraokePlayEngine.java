package com.ralnenix.karaoke.impls.play.karaoke.mv.engine.core;

import android.content.Context;

import com.ralnenix.karaoke.impls.play.karaoke.engine.standard.DefaultKaraokePlayer;

/**
 * The karaoke player the live rooms use to play the song and record the singer: the phone's.
 */
public class KaraokePlayEngine extends DefaultKaraokePlayer {
    protected final boolean live;

    public KaraokePlayEngine(Context context) {
        this(context, false);
    }

    public KaraokePlayEngine(Context context, boolean live) {
        super(context);
        this.live = live;
    }
}
