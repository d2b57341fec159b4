package com.ralnenix.karaoke.impls.ui.base;

import android.content.Context;

/**
 * The scrolling body of a screen under its title bar: it fills its height with its child.
 */
public class DefaultContainerView extends UIScrollView {

    public DefaultContainerView(Context context) {
        super(context);
        setFillViewport(true);
    }

    public void setScrollable(boolean scrollable) {
        setScrollEnabled(scrollable);
    }

    public void setClipEnabled(boolean clip) {
        setClipChildren(clip);
    }
}
