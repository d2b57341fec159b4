/*
 * Pager wrapper built on the support library ViewPager that takes its PagerAdapter and page-change
 * listener, with setters for the current page index and the page margin.
 */
package com.ralnenix.karaoke.interfaces.ui.base;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

public interface IUIViewPager extends IUIViewGroup {
    void setPagerAdapter(PagerAdapter viewPagerAdapter);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener);
    void setCurrentItem(int index);

    int getCurrentItem();

    void setPageMargin(int margin);
}
