/*
 * Loads the device's play engine library once, when the class is first used, and gives
 * KaraokePlayerBase a PlaybackEngine prepared for the take's source type.
 */
package com.ralnenix.karaoke.impls.play.karaoke.engine.vendor.hisense;

import android.content.Context;

import com.ralnenix.jni.PhonePlayEngine;
import com.ralnenix.karaoke.impls.play.audio.track.PlaybackEngine;
import com.ralnenix.karaoke.impls.play.camera.audio.karaoke.KaraokePlayerBase;
import com.ralnenix.karaoke.interfaces.factory.IPlayFactory;
import com.ralnenix.karaoke.interfaces.play.karaoke.avseparate.IKaraokeAudioPlayer;

/**
 * Karaoke player of Hisense devices, backed by PlaybackEngine over the device's audio service.
 */
public class HisenseKaraokePlayer extends KaraokePlayerBase {
    static {
        // Runs once at class load, so the library is loaded before any PlaybackEngine is made.
        PhonePlayEngine.loadEngineLibrary(IPlayFactory.KaraokePlayEngineType.Hisense);
    }

    public HisenseKaraokePlayer(Context context) {
        super(context);
    }

    @Override
    protected IKaraokeAudioPlayer createPlayer() {
        PlaybackEngine engine = new PlaybackEngine(getContext());
        // The engine gets the sourceType set at the moment createPlayer runs.
        engine.prepareSource(sourceType);
        return engine;
    }
}
