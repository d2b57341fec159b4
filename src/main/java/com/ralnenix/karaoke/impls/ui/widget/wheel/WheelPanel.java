package com.ralnenix.karaoke.impls.ui.widget.wheel;

import android.content.Context;

import com.ralnenix.karaoke.impls.ui.widget.SeekBarItem;

/**
 * A volume row of the effect panels: a titled bar with its value, sized more finely than a plain
 * SeekBarItem.
 */
public class WheelPanel extends SeekBarItem {

    public WheelPanel(Context context) {
        super(context);
    }

    public void setValue(int value) {
        setProgress(value);
    }

    public void setTitleSize(int size) {
        titleText.setTextSize(size);
    }

    public void setTitleMargin(int margin) {
        titleText.setRightMargin(margin);
    }

    public void setValueWidth(int width) {
        valueText.setSize(width, -2);
    }

    /**
     * Height of the bar.
     */
    public void setBarLength(int height) {
        seekBar.setSize(0, height);
    }

    /**
     * Left and top margin, then width and height.
     */
    public void setRect(int left, int top, int width, int height) {
        setLayout(left, top, width, height);
    }
}
