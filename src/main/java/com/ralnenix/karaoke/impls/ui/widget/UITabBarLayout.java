package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;

import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;

/**
 * A layout that holds a fixed (not scrolling) tab bar filling it.
 */
public class UITabBarLayout extends UIRelativeLayout {
    private final TabBar tabBar;

    public UITabBarLayout(Context context) {
        super(context);
        tabBar = new TabBar(context);
        tabBar.setSize(-1, -1);
        tabBar.setScrollEnabled(false);
        addChild(tabBar);
        // its tabs' titles are white (TextStyler style 4): the bar is blue under them
        setBackgroundColor(0xFF2FB8FC);
    }

    public TabBar getTabs() {
        return tabBar;
    }
}
