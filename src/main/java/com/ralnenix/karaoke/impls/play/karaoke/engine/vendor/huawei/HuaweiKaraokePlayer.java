package com.ralnenix.karaoke.impls.play.karaoke.engine.vendor.huawei;

import android.content.Context;

import com.ralnenix.karaoke.impls.play.karaoke.engine.standard.DefaultKaraokePlayer;

/**
 * Karaoke player of Huawei phones. Their karaoke hardware only takes the effects (through
 * SetBackPlayEngine, from the play screen); playing and recording go as on any phone.
 */
public class HuaweiKaraokePlayer extends DefaultKaraokePlayer {
    protected final boolean camera;

    public HuaweiKaraokePlayer(Context context, boolean camera) {
        super(context);
        this.camera = camera;
    }
}
