package com.ralnenix.karaoke.impls.ui.base;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.ralnenix.karaoke.interfaces.ui.base.IUIFrameLayout;

/**
 * A FrameLayout of the framework: children lie over each other, placed by their gravity.
 */
public class UIFrameLayout extends UIViewGroup implements IUIFrameLayout {

    public UIFrameLayout(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        return new FrameLayout(getContext());
    }

}
