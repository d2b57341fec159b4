package com.ralnenix.karaoke.impls.play.karaoke.engine.standard;

import android.content.Context;

import com.ralnenix.karaoke.impls.play.audio.engine.AudioTrackEngine;
import com.ralnenix.karaoke.impls.play.audio.engine.BaseAudioEngine;

/**
 * The karaoke player of vivo phones: as on any phone, but the voice is recorded by
 * AudioTrackEngine (vivo's hardware returns it to the headset), as AAC, so it is not scored
 * while it is sung.
 */
public class VivoKaraokePlayer extends DefaultKaraokePlayer {
    public VivoKaraokePlayer(Context context) {
        super(context);
    }

    @Override
    protected BaseAudioEngine createRecorder() {
        return new AudioTrackEngine(getContext());
    }

    @Override
    protected boolean scoresRecord() {
        return false;
    }
}
