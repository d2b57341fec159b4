package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;

import com.ralnenix.karaoke.impls.ui.base.UIFrameLayout;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIMainContentView;

/**
 * The area of the main page above the bottom tabs. It holds the page of the current tab, which its
 * listener puts in (by this view's id) when the index changes.
 */
public class MainContentView extends UIFrameLayout implements IUIMainContentView {

    private IUIMainContentViewListener listener;
    private int currentIndex = -1;

    public MainContentView(Context context) {
        super(context);
    }

    @Override
    public int getCurrentIndex() {
        return currentIndex;
    }

    @Override
    public void setCurrentIndex(int index) {
        int previous = currentIndex;
        currentIndex = index;
        if (listener != null) {
            listener.onContentChanged(previous, index);
        }
    }

    @Override
    public void setListener(IUIMainContentViewListener listener) {
        this.listener = listener;
    }

    @Override
    public int getTabHeight() {
        return getBottomMargin();
    }
}
