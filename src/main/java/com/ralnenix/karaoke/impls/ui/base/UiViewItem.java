package com.ralnenix.karaoke.impls.ui.base;

import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;

/**
 * One child of a view of this framework, with its place among its siblings.
 */
public class UiViewItem {
    public final IUIViewBase view;
    public final int index;

    public UiViewItem(IUIViewBase view, int index) {
        this.view = view;
        this.index = index;
    }
}
