/*
 * Reads the image file paths from the media store on a new background thread, newest-modified
 * first, then switches to the activity's UI thread to hand them to the listener. setListener must
 * come before init, because loadPictures reads the host activity from the listener at once.
 * release only sets a flag that the UI-thread step checks, so a load already running still
 * finishes its query, but its results are dropped.
 */
package com.ralnenix.karaoke.impls.controller.activity;

import android.app.Activity;
import android.database.Cursor;
import android.provider.MediaStore;

import com.ralnenix.karaoke.impls.model.UIPictureModle;
import com.ralnenix.karaoke.interfaces.controller.activity.ISelectPicController;

import java.util.ArrayList;

/**
 * Reads the phone's pictures, newest first, off the main thread. The page's own list is refilled
 * and the pictures are handed to the page on the main thread; with none found the page is told it
 * is done.
 */
public class PicSelectController implements ISelectPicController {
    private ISelectPicControllerListener listener;
    /**
     * Written by release and read in the posted UI-thread step; volatile, so that step sees the
     * latest value.
     */
    private volatile boolean released;

    public void setListener(ISelectPicControllerListener listener) {
        this.listener = listener;
    }

    @Override
    public void init() {
        loadPictures();
    }

    public void loadPictures() {
        // Taken before the thread starts; the background thread and the posted step both use this
        // same activity.
        final Activity activity = listener.getHostActivity();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<UIPictureModle> found = new ArrayList<>();
                // The projection has one column, so getString(0) below is the DATA path. A null
                // cursor leaves found empty, which ends in onDone.
                Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
                if (cursor != null) {
                    try {
                        while (cursor.moveToNext()) {
                            UIPictureModle picture = new UIPictureModle();
                            picture.setPath(cursor.getString(0));
                            // The index is the picture's position in newest-first order: 0, 1, 2
                            // and so on.
                            picture.setIndex(found.size());
                            found.add(picture);
                        }
                    } finally {
                        // In finally, so the cursor is closed even if reading a row throws.
                        cursor.close();
                    }
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (released)
                            return;
                        // Clearing and then adding replaces the page's list rather than appending
                        // to it. A second load leaves only its own results. found itself, a
                        // separate list holding the same objects, is what onPicturesSelected
                        // receives.
                        ArrayList<UIPictureModle> pictures = listener.getSelectedPictures();
                        pictures.clear();
                        pictures.addAll(found);
                        if (found.isEmpty())
                            listener.onDone();
                        else
                            listener.onPicturesSelected(found);
                    }
                });
            }
        }).start();
    }

    @Override
    public void release() {
        released = true;
    }
}
