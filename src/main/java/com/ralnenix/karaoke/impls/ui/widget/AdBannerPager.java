/*
 * Builds an AutoScrollViewPager as its native view and passes click, interval, scroll-speed and
 * start/stop calls straight to it. Each forwarding method reaches the pager through
 * getAutoScrollPager.
 */
package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.view.View;

import com.ralnenix.karaoke.autoviewpager.AutoScrollViewPager;
import com.ralnenix.karaoke.impls.ui.base.PagerView;

/**
 * The advert strip: a pager view whose pages turn on their own, see AutoScrollViewPager.
 */
public class AdBannerPager extends PagerView {

    public AdBannerPager(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        AutoScrollViewPager pager = new AutoScrollViewPager(getContext());
        // The pager gets an id of its own when it is created.
        pager.setId(View.generateViewId());
        return pager;
    }

    public AutoScrollViewPager getAutoScrollPager() {
        // The cast holds because createView always returns an AutoScrollViewPager.
        return (AutoScrollViewPager) view;
    }

    public void setOnPageClickListener(AutoScrollViewPager.OnPageClickListener listener) {
        getAutoScrollPager().setOnPageClickListener(listener);
    }

    public void setInterval(long interval) {
        getAutoScrollPager().setInterval(interval);
    }

    public void setScrollDurationFactor(double factor) {
        getAutoScrollPager().setScrollDurationFactor(factor);
    }

    /** Turns the first page after delay ms, then every interval. */
    public void startAutoScroll(int delay) {
        getAutoScrollPager().startAutoScroll(delay);
    }

    public void stopAutoScroll() {
        getAutoScrollPager().stopAutoScroll();
    }
}
