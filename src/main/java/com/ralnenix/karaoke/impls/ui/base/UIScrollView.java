/*
 * Wraps a vertical ScrollView whose touch handling reads a flag, so setScrollEnabled can freeze
 * scrolling without taking the view out of the layout.
 */
package com.ralnenix.karaoke.impls.ui.base;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.ralnenix.karaoke.interfaces.ui.base.IUIScrollView;

/**
 * A vertical ScrollView of the framework, holding one child; scrolling can be switched off.
 */
public class UIScrollView extends UIViewGroup implements IUIScrollView {
    private boolean scrollEnabled = true;

    public UIScrollView(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        return new ScrollView(getContext()) {
            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                // With the flag off the ScrollView never intercepts, so touches go on to the
                // child, and the && skips the super call entirely.
                return scrollEnabled && super.onInterceptTouchEvent(ev);
            }

            @Override
            public boolean onTouchEvent(MotionEvent ev) {
                // Returning false here means the ScrollView does not consume the gesture, so the
                // position stays put until the flag is switched back on.
                return scrollEnabled && super.onTouchEvent(ev);
            }
        };
    }

    public ScrollView getScrollView() {
        return (ScrollView) view;
    }

    public void setScrollEnabled(boolean enabled) {
        this.scrollEnabled = enabled;
    }

    public void setFillViewport(boolean fill) {
        getScrollView().setFillViewport(fill);
    }

    public void scrollTo(int x, int y) {
        getScrollView().scrollTo(x, y);
    }

}
