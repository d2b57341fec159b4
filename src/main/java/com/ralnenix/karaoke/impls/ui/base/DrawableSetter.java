package com.ralnenix.karaoke.impls.ui.base;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A panel of the framework whose background is set from code (a picture, a blur of one); views
 * built on it make their own content in createNativeView or createContentView.
 */
public class DrawableSetter extends UIViewGroup {

    public DrawableSetter(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        return createNativeView();
    }

    protected View createNativeView() {
        return createContentView();
    }

    /**
     * An empty frame unless a subclass makes other content.
     */
    protected View createContentView() {
        return new FrameLayout(getContext());
    }

    public int getMeasuredWidth() {
        return view.getMeasuredWidth();
    }

    public int getMeasuredHeight() {
        return view.getMeasuredHeight();
    }
}
