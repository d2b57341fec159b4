/*
 * Hides the inherited title and puts one TabBar, centred, in its place in the bar; getTabBar,
 * getTabView and getTabs all return that same TabBar.
 */
package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.widget.RelativeLayout;

import com.ralnenix.karaoke.interfaces.ui.widget.IUITitleView;

/**
 * A title bar whose middle holds tabs instead of a title.
 */
public class TabTitleView extends TitleBarView implements IUITitleView {
    private final TabBar tabBar;

    public TabTitleView(Context context, TITLE mode) {
        super(context, mode);
        titleText.setVisible(false);
        tabBar = new TabBar(context);
        // Wraps the tabs' width and takes the bar's full height; with scrolling off, a drag on the
        // tabs is never taken as a sideways scroll.
        tabBar.setSize(-2, -1);
        tabBar.setScrollEnabled(false);
        bar.addChild(tabBar, RelativeLayout.CENTER_IN_PARENT);
    }

    public TabBar getTabBar() {
        return tabBar;
    }

    @Override
    public TabBar getTabView() {
        return tabBar;
    }

    public TabBar getTabs() {
        return tabBar;
    }
}
