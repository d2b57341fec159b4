package com.ralnenix.karaoke.impls.ui.base;

import android.content.Context;

/**
 * A line between views: a plain view whose background is the line colour.
 */
public class DividerView extends UIView {

    public DividerView(Context context) {
        super(context);
    }

    public void setColor(int color) {
        setBackgroundColor(color);
    }

    public void setBackgroundColorValue(int color) {
        setBackgroundColor(color);
    }
}
