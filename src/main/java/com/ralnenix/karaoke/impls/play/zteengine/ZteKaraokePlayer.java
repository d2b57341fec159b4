/*
 * Karaoke player that loads the native engine library once, when the class is first loaded, and
 * uses a ZtePcmEngine as its audio player. createPlayer hands that engine the type stored by
 * setSourceType, so the type has to be set first. Native sources get extra preparation on start
 * and stay in the play state on pause.
 */
package com.ralnenix.karaoke.impls.play.zteengine;

import android.content.Context;

import com.ralnenix.jni.AudioSystemPlayEngine;
import com.ralnenix.karaoke.impls.play.audio.engine.BaseAudioEngine;
import com.ralnenix.karaoke.impls.play.camera.audio.karaoke.KaraokePlayerBase;
import com.ralnenix.karaoke.interfaces.factory.IPlayFactory;
import com.ralnenix.karaoke.interfaces.play.base.PlayStatus;
import com.ralnenix.karaoke.interfaces.play.karaoke.avseparate.IKaraokeAudioPlayer;

public class ZteKaraokePlayer extends KaraokePlayerBase {
    static {
        AudioSystemPlayEngine.loadEngineLibrary(IPlayFactory.KaraokePlayEngineType.zte);
    }

    public ZteKaraokePlayer(Context context) {
        super(context);
    }

    /**
     * Native means either no media is set or the media id is 1; everything else takes the base
     * class paths.
     */
    protected boolean isNativeSource() {
        if (getMedia() == null || getMedia().getId() == 1) {
            return true;
        }
        return false;
    }

    @Override
    public void setSourceType(BaseAudioEngine.SourceType type) {
        sourceType = type;
    }

    @Override
    public void setMicVolume(int volume) {

    }

    @Override
    public void setMusicVolume(int volume) {

    }

    @Override
    public void start() {
        startTime = System.currentTimeMillis();
        if (isNativeSource()) {
            preparePlayback();
        }
        super.start();
    }

    @Override
    public void pause() {
        if (isNativeSource()) {
            // A native source is never paused: its status is set back to play instead.
            setStatus(PlayStatus.play);
        } else {
            super.pause();
        }
    }

    @Override
    protected IKaraokeAudioPlayer createPlayer() {
        ZtePcmEngine engine = new ZtePcmEngine(getContext());
        engine.prepareSource(sourceType);
        return engine;
    }

    @Override
    public void setTone(int volume) {
        // Repeating the same value is ignored and does not notify the listener.
        if (tone == volume) return;
        tone = volume;
        // Tone goes to native volume channel 0, while the engine's setEffect uses channel 1.
        AudioSystemPlayEngine.setVolume(tone, 0);
        if (callback != null) {
            callback.onScoreValueChanged();
        }
    }
}
