package com.ralnenix.karaoke.interfaces.play.karaoke;

import android.view.View;

/**
 * Receives IKaraokeCamera events, one callback per camera action, starting with the View that
 * shows the preview.
 */
public interface IKaraokeCameraListener {
    void onViewReady(View view);

    void onPreviewStart();

    void onCameraSwitched();

    void onRecordStart();

    void onRecordStop();

    void onPictureTaken();
}
