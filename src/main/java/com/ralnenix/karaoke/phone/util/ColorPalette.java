package com.ralnenix.karaoke.phone.util;

import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;

/**
 * Progress bar pictures made from plain colours: the track, the secondary progress and the
 * progress, layered the way a progress bar draws them.
 */
public class ColorPalette {

    public static Drawable createProgressDrawable(int backgroundColor, int secondaryColor, int progressColor) {
        LayerDrawable layers = new LayerDrawable(new Drawable[]{
                new ColorDrawable(backgroundColor),
                new ClipDrawable(new ColorDrawable(secondaryColor), Gravity.LEFT, ClipDrawable.HORIZONTAL),
                new ClipDrawable(new ColorDrawable(progressColor), Gravity.LEFT, ClipDrawable.HORIZONTAL)});
        layers.setId(0, android.R.id.background);
        layers.setId(1, android.R.id.secondaryProgress);
        layers.setId(2, android.R.id.progress);
        return layers;
    }

    /**
     * The track, secondary progress and progress colours, in that order, as
     * SeekBarView.setProgressColors(int[]) takes them.
     */
    public static int[] createStateColors(int backgroundColor, int secondaryColor, int progressColor) {
        return new int[]{backgroundColor, secondaryColor, progressColor};
    }
}
