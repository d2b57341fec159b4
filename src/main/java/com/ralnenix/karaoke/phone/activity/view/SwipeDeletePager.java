/*
 * Sliding scrolls the row's content with scrollTo, between 0 and the last child's width, rather
 * than moving the children. onInterceptTouchEvent records the press and takes over the gesture
 * once a sideways move passes the touch slop, so children still get taps. onTouchEvent then
 * follows the finger and settles on open or closed at release. open and close can also be called
 * directly, and notify chooses whether the listener hears it.
 */
package com.ralnenix.karaoke.phone.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A row that slides left to show its last child (the delete button) and back. A drag past half of
 * that child's width opens the row when let go, a shorter one closes it; a tap without a drag is
 * an item click. The listener hears each step.
 */
public class SwipeDeletePager extends LinearLayout {

    /**
     * onStartOpen or onStartClose fires once per drag, when it passes the slop; onOpened or
     * onClosed fires when the row settles; onItemClick fires on a release without a drag.
     */
    public interface OnSwipeListener {
        void onClosed(SwipeDeletePager pager);

        void onOpened(SwipeDeletePager pager);

        void onStartOpen(SwipeDeletePager pager);

        void onStartClose(SwipeDeletePager pager);

        void onItemClick();
    }

    /**
     * Distance in pixels a finger must move sideways before a gesture counts as a drag.
     */
    private final int touchSlop;
    private OnSwipeListener listener;
    private float downX;
    /**
     * The scroll offset at the press; a drag is applied relative to it, so dragging an open row
     * starts from the open position.
     */
    private int downScroll;
    private boolean dragging;
    private boolean open;

    public SwipeDeletePager(Context context) {
        this(context, null);
    }

    public SwipeDeletePager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        this.listener = listener;
    }

    private int openWidth() {
        // 0 when there are no children, so such a row cannot scroll open.
        return getChildCount() == 0 ? 0 : getChildAt(getChildCount() - 1).getWidth();
    }

    public boolean isOpen() {
        return open;
    }

    public void open(boolean notify) {
        // Jumps to the end position without animation.
        scrollTo(openWidth(), 0);
        open = true;
        if (notify && listener != null)
            listener.onOpened(this);
    }

    public void close(boolean notify) {
        scrollTo(0, 0);
        open = false;
        if (notify && listener != null)
            listener.onClosed(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The drag state is reset here as well, because when a child takes the press, onTouchEvent
        // never sees the DOWN.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downScroll = getScrollX();
            dragging = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downScroll = getScrollX();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves left, which scrolls the row open.
                float dx = downX - ev.getX();
                if (!dragging && Math.abs(dx) > touchSlop) {
                    dragging = true;
                    if (listener != null) {
                        if (open)
                            listener.onStartClose(this);
                        else
                            listener.onStartOpen(this);
                    }
                }
                if (dragging)
                    scrollTo(Math.max(0, Math.min(openWidth(), downScroll + (int) dx)), 0);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    // A cancel without a drag is not a click.
                    if (ev.getAction() == MotionEvent.ACTION_UP && listener != null)
                        listener.onItemClick();
                } else if (getScrollX() > openWidth() / 2) {
                    open(true);
                } else {
                    close(true);
                }
                dragging = false;
                return true;
        }
        // Other actions fall through to LinearLayout.
        return super.onTouchEvent(ev);
    }
}
