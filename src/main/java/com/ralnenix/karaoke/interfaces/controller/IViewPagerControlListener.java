/*
 * Supplies a controller with the tab view and the view pager of a tabbed page.
 */
package com.ralnenix.karaoke.interfaces.controller;

import com.ralnenix.karaoke.interfaces.ui.base.IUIViewPager;
import com.ralnenix.karaoke.interfaces.ui.widget.tab.IUITabView;

public interface IViewPagerControlListener {

    /**
     * @return 返回显示tab页的UITabView
     */
    IUITabView getTabView();

    /**
     * @return 返回获取view的UIViewPager
     */
    IUIViewPager getViewPager();
}
