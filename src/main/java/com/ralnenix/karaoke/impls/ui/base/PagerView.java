/*
 * Wraps a support ViewPager behind the IUIViewPager interface: each method reaches the pager
 * through getViewPager and forwards to it, with setAdapter and applyAdapter as other names for
 * setPagerAdapter.
 */
package com.ralnenix.karaoke.impls.ui.base;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ralnenix.karaoke.interfaces.ui.base.IUIViewPager;

/**
 * A ViewPager of the framework; the pages come from its adapter.
 */
public class PagerView extends UIViewGroup implements IUIViewPager {

    public PagerView(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        ViewPager pager = new ViewPager(getContext());
        // The generated id gives the pager a unique id, which it needs to save and restore its
        // state and which fragment-based adapters use to tag their pages.
        pager.setId(View.generateViewId());
        return pager;
    }

    public ViewPager getViewPager() {
        return (ViewPager) view;
    }

    @Override
    public void setPagerAdapter(PagerAdapter adapter) {
        getViewPager().setAdapter(adapter);
    }

    public void setAdapter(PagerAdapter adapter) {
        setPagerAdapter(adapter);
    }

    public void applyAdapter(PagerAdapter adapter) {
        setPagerAdapter(adapter);
    }

    public PagerAdapter getAdapter() {
        return getViewPager().getAdapter();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // This older setter holds a single listener, so a new call replaces the last one.
        getViewPager().setOnPageChangeListener(listener);
    }

    @Override
    public void setCurrentItem(int index) {
        getViewPager().setCurrentItem(index);
    }

    public void setCurrentItem(int index, boolean smooth) {
        getViewPager().setCurrentItem(index, smooth);
    }

    @Override
    public int getCurrentItem() {
        return getViewPager().getCurrentItem();
    }

    @Override
    public void setPageMargin(int margin) {
        // The margin is converted by px before it reaches the pager.
        getViewPager().setPageMargin(px(margin));
    }

    public void setOffscreenPageLimit(int limit) {
        getViewPager().setOffscreenPageLimit(limit);
    }

}
