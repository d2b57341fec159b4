package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.ralnenix.karaoke.impls.ui.base.UIImageView;

/**
 * Shows a picture from a file filling the view, and gives the largest centred square of it as the
 * crop. Large pictures are read at a reduced size, no side below MAX_SIDE where the file allows.
 */
public class CropImageView extends UIImageView {
    private static final int MAX_SIDE = 1280;
    private Bitmap source;

    public CropImageView(Context context) {
        super(context);
        setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    public void setImagePath(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.min(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        source = BitmapFactory.decodeFile(path, options);
        setImageBitmap(source);
    }

    /** Null until a picture has been read. */
    public Bitmap getCroppedBitmap() {
        if (source == null)
            return null;
        int side = Math.min(source.getWidth(), source.getHeight());
        return Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2, side, side);
    }
}
