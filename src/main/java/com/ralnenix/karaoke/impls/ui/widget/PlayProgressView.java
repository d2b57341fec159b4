/*
 * Shows a preview's play position as one horizontal row: a fixed-width current-time label, a bar
 * that takes the width left over, and a fixed-width total-time label. Callers set the bar's
 * maximum and position in one unit and format both times themselves; both labels start at 00:00.
 */
package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.view.Gravity;

import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;

/**
 * The play position of a preview: the current time, a bar of position against duration, and the
 * total time.
 */
public class PlayProgressView extends UILinearLayout {
    private final UITextView currentTimeText;
    private final SeekBarView seekBar;
    private final UITextView totalTimeText;

    public PlayProgressView(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        currentTimeText = new UITextView(context);
        currentTimeText.setSize(140, -2);
        currentTimeText.setGravity(Gravity.CENTER);
        currentTimeText.setText("00:00");
        addChild(currentTimeText);
        seekBar = new SeekBarView(context);
        // Zero width leaves the bar's width to the 1 passed to addChild, so it takes whatever the
        // two 140-wide labels leave.
        seekBar.setSize(0, 60);
        addChild(seekBar, 1, Gravity.CENTER_VERTICAL);
        totalTimeText = new UITextView(context);
        totalTimeText.setSize(140, -2);
        totalTimeText.setGravity(Gravity.CENTER);
        totalTimeText.setText("00:00");
        addChild(totalTimeText);
    }

    public void setMax(int max) {
        seekBar.setMax(max);
    }

    /**
     * Progress is read against the value last given to setMax.
     */
    public void setProgress(int progress) {
        seekBar.setProgress(progress);
    }

    public void setCurrentTime(String time) {
        currentTimeText.setText(time);
    }

    public void setTotalTime(String time) {
        totalTimeText.setText(time);
    }

    public void setSeekEnabled(boolean enabled) {
        seekBar.setSeekEnabled(enabled);
    }
}
