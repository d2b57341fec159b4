/*
 * Centres a single line of tip text, pads it 24 across and 8 down, and lays it on a translucent
 * black rounded rectangle, radius 30, with no border.
 */
package com.ralnenix.karaoke.impls.ui.base;

import android.content.Context;
import android.view.Gravity;

/**
 * A short tip on a dark rounded label.
 */
public class TipTextView extends UITextView {

    public TipTextView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine();
        setTextPadding(24, 8, 24, 8);
        setBackground(ResourceUtil.createShapeDrawable(context, 0x99000000, 0, 0, 30));
    }
}
