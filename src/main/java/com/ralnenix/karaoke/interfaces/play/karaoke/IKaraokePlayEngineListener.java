package com.ralnenix.karaoke.interfaces.play.karaoke;

import android.view.View;

import com.ralnenix.karaoke.interfaces.model.IKaraokeScoreModel;
import com.tallazo.singscore.MI;

/**
 * What a karaoke play engine tells the screen's controller while a song is sung.
 */
public interface IKaraokePlayEngineListener {
    void onPlayStarted();

    /** A view of the engine (the camera's preview, the MV) goes on the screen. */
    void onOverlayAdded(View view);

    void onOverlayRemoved(View view);

    void onPopupShown(View view);

    void onStopRequested();

    void onViewDestroyRequested();

    void onResumed();

    void onScoreUpdated(IKaraokeScoreModel scoreModel);

    /** The song's reference melody, for the score view. */
    void onMelodyInfo(MI mInfo);

    void onPlayStatusChanged();

    void onPauseRequested();

    void onScoringChanged();

    void onMuteChanged();

    void onPositionTick();

    void onDurationChanged(int duration);

    void onEnded();

    void onRecordStarted();

    void onRecordFinish(boolean isfinish);

    void onPlayCompleted();

    void onProgressChanged();

    void onErrorOccurred();

    void onScoreValueChanged();

    /** The camera engine's own events, which the karaoke controller does not take. */
    default void onPreviewStart() {
    }

    default void onCameraSwitched() {
    }

    default void onRecordStop() {
    }

    default void onPictureTaken() {
    }
}
