package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;

/**
 * The seek bar of the play screens' progress rows.
 */
public class BaseSeekBar2 extends SeekBarView {

    public BaseSeekBar2(Context context) {
        super(context);
    }

    /**
     * The drawable of the bar's thumb.
     */
    public void setProgressDrawableRes(int resId) {
        setThumbResource(resId);
    }

    /**
     * Track thickness in layout units; round ends unless square.
     */
    public void setSeekConfig(int strokeWidth, boolean round, boolean unused) {
        setTrackStyle(strokeWidth, round, unused);
    }

    /**
     * Colours of the progress and of the track.
     */
    public void setProgressColor(int progressColor, int trackColor) {
        setProgressColors(progressColor, trackColor);
    }
}
