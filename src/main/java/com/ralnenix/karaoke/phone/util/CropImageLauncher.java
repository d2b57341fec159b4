package com.ralnenix.karaoke.phone.util;

import android.app.Activity;
import android.content.Intent;

import com.ralnenix.karaoke.phone.activity.ActivityCropImage;

/**
 * Opens the crop screen for a picture from the camera (source 0) or the album (source 1) and
 * hands the cropped file to the caller's callback. Source 3, or no activity, drops the callback of
 * a screen that is going away.
 */
public class CropImageLauncher {
    public static final int SOURCE_CAMERA = 0;
    public static final int SOURCE_ALBUM = 1;
    public static final int RELEASE = 3;

    private static CropImageLauncher instance;

    private CropCallback callback;

    public interface CropCallback {
        void onCropResult(String path);
    }

    public static synchronized CropImageLauncher getInstance() {
        if (instance == null) {
            instance = new CropImageLauncher();
        }
        return instance;
    }

    public void startCrop(Activity activity, int source, CropCallback callback) {
        startCropWithOptions(activity, source, false, callback);
    }

    public void launch(Activity activity, int source, CropCallback callback) {
        startCrop(activity, source, callback);
    }

    /** createSmall asks the crop screen for a small copy of the picture as well. */
    public void startCropWithOptions(Activity activity, int source, boolean createSmall, CropCallback callback) {
        if (activity == null || source == RELEASE) {
            this.callback = null;
            return;
        }
        this.callback = callback;
        Intent intent = new Intent(activity, ActivityCropImage.class);
        intent.putExtra("type", source);
        intent.putExtra("createSmall", createSmall);
        activity.startActivity(intent);
    }

    /** Called by the crop screen with the cropped file; the callback is used once. */
    public void notifyCropResult(String path) {
        CropCallback current = callback;
        callback = null;
        if (current != null) {
            current.onCropResult(path);
        }
    }
}
