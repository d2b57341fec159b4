package com.ralnenix.karaoke.interfaces.ui.widget;

import android.widget.SeekBar;

import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;

/**
 * Seek bar view that takes the platform's change listener directly.
 */
public interface IUISeekBar extends IUIViewBase{
    void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener);
}
