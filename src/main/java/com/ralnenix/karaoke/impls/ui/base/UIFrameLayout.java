package com.ralnenix.karaoke.impls.ui.base;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.ralnenix.karaoke.interfaces.ui.base.IUIFrameLayout;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;

/**
 * A FrameLayout of the framework: children lie over each other, placed by their gravity.
 */
public class UIFrameLayout extends BaseView implements IUIFrameLayout {

    public UIFrameLayout(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        return new FrameLayout(getContext());
    }

    @Override
    public void addChild(IUIViewBase child) {
        addChildView(child, -1);
    }

    @Override
    public void addView(IUIViewBase child) {
        addChild(child);
    }

    @Override
    public void addNativeView(View nativeView) {
        ((FrameLayout) view).addView(nativeView);
    }

    @Override
    public void removeChild(IUIViewBase child) {
        ((FrameLayout) view).removeView(child.getNativeView());
    }

    @Override
    public void clearChildren() {
        ((FrameLayout) view).removeAllViews();
    }

    @Override
    public int getChildCount2() {
        return ((FrameLayout) view).getChildCount();
    }

    @Override
    public void addView(View nativeView) {
        addNativeView(nativeView);
    }

    @Override
    public void removeAllViews() {
        clearChildren();
    }

    @Override
    public void removeAllChildren() {
        clearChildren();
    }
}
