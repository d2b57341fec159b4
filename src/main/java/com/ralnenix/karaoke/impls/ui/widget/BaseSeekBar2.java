package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;

/**
 * The seek bar of the play screens' progress rows.
 */
public class BaseSeekBar2 extends SeekBarView {

    public BaseSeekBar2(Context context) {
        super(context);
    }
}
