package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;

/**
 * A sound-effect slider: a seek bar row whose value is kept as a number for the effect.
 */
public class EffectSlider extends SeekBarItem {
    private int value;

    public EffectSlider(Context context) {
        super(context);
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Moves the bar and the shown value to progress.
     */
    public void updateProgress(int progress) {
        setProgress(progress);
        setValue(progress);
    }

    public void setItemId(int id) {
        setViewId(id);
    }

    /**
     * Space on each side of the bar, between it and the title and the value.
     */
    public void setItemSpacing(int spacing) {
        seekBar.setMargins(spacing, 0, spacing, 0);
    }
}
