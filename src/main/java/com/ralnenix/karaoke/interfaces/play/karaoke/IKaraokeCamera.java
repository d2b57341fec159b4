package com.ralnenix.karaoke.interfaces.play.karaoke;

/**
 * Camera control for karaoke: preview, switching, photos, video recording, zoom and flash, with
 * events reported to the IKaraokeCameraListener that has been set.
 */
public interface IKaraokeCamera {
    void setCameraListener(IKaraokeCameraListener cameraListener);

    void startPreview();

    void stopPreview();

    void switchCamera();

    void takePicture();

    void startRecord();

    void stopRecord();

    boolean isRecording();

    void setZoom(int zoomValue);

    void setFlashOn(boolean bEnable);
}
