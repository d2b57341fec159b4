/*
 * Drives page turns from a main-thread timer. turnTask advances one page, wrapping to the first,
 * and reposts itself while auto scroll is on and no finger is down. dispatchTouchEvent cancels the
 * pending turn on touch down. On lift or cancel it restarts a full interval, and a lift within
 * touch slop is reported as a page click. Attach and detach restart or cancel the timer so a
 * detached pager has nothing posted. setScrollDurationFactor uses reflection to replace the
 * pager's scroller with one that stretches each slide's duration.
 */
package com.ralnenix.karaoke.autoviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * A ViewPager that turns to the next page on its own every interval, back to the first after the
 * last. A touch holds the turning until the finger is lifted; a tap that does not drag is
 * reported to the page click listener with the page shown.
 */
public class AutoScrollViewPager extends ViewPager {

    public interface OnPageClickListener {
        void onPageClick(AutoScrollViewPager pager, int position);
    }

    /**
     * Bound to the main looper, so turns run on the UI thread whichever thread calls
     * startAutoScroll.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Milliseconds between turns. A new value applies from the next post; a turn already posted
     * keeps its old delay.
     */
    private long interval = 4000;
    private boolean autoScroll;
    /**
     * Set from touch down until up or cancel; while it is set, turnTask does not repost.
     */
    private boolean heldByTouch;
    private OnPageClickListener pageClickListener;
    private DurationScroller scroller;
    private float downX, downY;
    /**
     * Platform slop in pixels. A finger that moves less than this on both axes counts as a tap.
     */
    private final int touchSlop;

    private final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            // With three pages and the last one shown (2), next is 3 and wraps to 0. With zero or
            // one page nothing turns, but the task still reposts.
            int count = adapter == null ? 0 : adapter.getCount();
            if (count > 1) {
                int next = getCurrentItem() + 1;
                setCurrentItem(next >= count ? 0 : next, true);
            }
            if (autoScroll && !heldByTouch) {
                handler.postDelayed(this, interval);
            }
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public long getInterval() {
        return interval;
    }

    public void startAutoScroll() {
        autoScroll = true;
        // Removing the pending turn first keeps exactly one turn queued, so repeated starts don't
        // stack timers.
        handler.removeCallbacks(turnTask);
        handler.postDelayed(turnTask, interval);
    }

    /**
     * Like startAutoScroll, but the first turn waits delay milliseconds; every later turn uses the
     * interval.
     */
    public void startAutoScroll(int delay) {
        autoScroll = true;
        handler.removeCallbacks(turnTask);
        handler.postDelayed(turnTask, delay);
    }

    public void stopAutoScroll() {
        // Clearing the flag also keeps touch lift and reattach from restarting the timer.
        autoScroll = false;
        handler.removeCallbacks(turnTask);
    }

    public boolean isAutoScrolling() {
        return autoScroll;
    }

    public void setOnPageClickListener(OnPageClickListener listener) {
        this.pageClickListener = listener;
    }

    /**
     * Stretches the time a page takes to slide by this factor, e.g. 10 makes a turn ten times
     * slower than the pager's own.
     */
    public void setScrollDurationFactor(double factor) {
        // The scroller is swapped only once; later calls just change the factor on that same
        // scroller.
        if (scroller == null) {
            try {
                // Reads ViewPager's private scroller field and shared interpolator field. If
                // either lookup or set throws, the stack trace is printed and the factor is not
                // applied.
                Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
                scrollerField.setAccessible(true);
                Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
                interpolatorField.setAccessible(true);
                scroller = new DurationScroller(getContext(), (Interpolator) interpolatorField.get(null));
                scrollerField.set(this, scroller);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        scroller.factor = factor;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                heldByTouch = true;
                handler.removeCallbacks(turnTask);
                break;
            case MotionEvent.ACTION_UP:
                // A tap is judged only by distance from the down point, not by time held; the
                // listener gets the page that is current at lift.
                if (pageClickListener != null && Math.abs(ev.getX() - downX) < touchSlop
                        && Math.abs(ev.getY() - downY) < touchSlop) {
                    pageClickListener.onPageClick(this, getCurrentItem());
                }
                // fall through: lifting the finger lets the pages turn again
            case MotionEvent.ACTION_CANCEL:
                heldByTouch = false;
                if (autoScroll) {
                    handler.removeCallbacks(turnTask);
                    handler.postDelayed(turnTask, interval);
                }
                break;
            default:
                break;
        }
        // Every event still reaches the pager, so manual swipes work while the timer is held.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the timer on reattach unless a finger is down, undoing the cancel done in
        // onDetachedFromWindow.
        if (autoScroll && !heldByTouch) {
            handler.removeCallbacks(turnTask);
            handler.postDelayed(turnTask, interval);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(turnTask);
        super.onDetachedFromWindow();
    }

    private static class DurationScroller extends Scroller {
        double factor = 1;

        DurationScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // For example, a 600 ms slide with factor 10 runs 6000 ms. The product is truncated to
            // an int, and the default factor of 1 leaves durations unchanged.
            super.startScroll(startX, startY, dx, dy, (int) (duration * factor));
        }
    }
}
