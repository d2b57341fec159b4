/*
 * Saves a bitmap as a JPEG at quality 90 in the activity's cache directory and returns the file,
 * or null if writing fails. The last file written is kept so that reset can delete it. Release
 * only drops the listener.
 */
package com.ralnenix.karaoke.impls.controller.activity;

import android.app.Activity;
import android.graphics.Bitmap;

import com.ralnenix.karaoke.interfaces.controller.activity.IActivityCropImgController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes the cropped picture as a JPEG into the app's cache folder under the given name; the file
 * last written is deleted on reset.
 */
public class ActivityCropImgController implements IActivityCropImgController {
    private IActivityCropImgControllerListener listener;
    private File lastFile;

    @Override
    public void init() {
    }

    @Override
    public File cropImage(Bitmap bitmap, Activity activity, String destPath) {
        // destPath is taken relative to the cache directory, and a file already there with that
        // name is overwritten.
        File file = new File(activity.getCacheDir(), destPath);
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                // Closing in finally releases the stream even when compress throws; an IOException
                // from close also ends in the catch and returns null.
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // On failure lastFile is left as it was, so a later reset still deletes the file from
            // the previous successful crop.
            return null;
        }
        // Only a successful write is remembered, and each new crop replaces the reference, so
        // reset deletes just the newest file.
        lastFile = file;
        return file;
    }

    @Override
    public void setListener(IActivityCropImgControllerListener listener) {
        this.listener = listener;
    }

    @Override
    public void reset() {
        if (lastFile != null) {
            lastFile.delete();
            // Clearing the reference makes a second reset do nothing.
            lastFile = null;
        }
    }

    @Override
    public void release() {
        listener = null;
    }
}
