package com.ralnenix.karaoke.util;

import android.graphics.Bitmap;

/**
 * Picture size helpers.
 */
public class BitmapHelper {

    /** A copy of the bitmap with both sides multiplied by factor. */
    public static Bitmap scale(Bitmap bitmap, float factor) {
        int width = Math.max(1, Math.round(bitmap.getWidth() * factor));
        int height = Math.max(1, Math.round(bitmap.getHeight() * factor));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
