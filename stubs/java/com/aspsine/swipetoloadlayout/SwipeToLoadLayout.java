/*
 * Lays out the header, list and footer shifted by one shared offset, and runs pull-to-refresh and
 * pull-to-load-more from touch events.
 */
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Stand-in for SwipeToLoadLayout (a small UI library not on Maven Central). It holds a header
 * view (implementing SwipeRefreshTrigger), a target list and a footer view (implementing
 * SwipeLoadMoreTrigger). Pulling the list down from its top past the header's height refreshes;
 * pulling it up from its bottom past the footer's height loads more. Each start tells the
 * trigger view and the listener; setRefreshing(false) / setLoadingMore(false) end it.
 */
public class SwipeToLoadLayout extends ViewGroup {

    private static final float DRAG_RATIO = 0.5f;

    private View headerView;
    private View targetView;
    private View footerView;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    /** Positive while pulled down (header showing), negative while pulled up (footer showing). */
    private int offset;
    private float initialY;
    private int swipe; // 0 none, 1 to refresh, -1 to load more
    private final int touchSlop;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children are picked here by the trigger interface they implement and by their order, the
        // first of each kind winning; the library instead finds them by the ids
        // swipe_refresh_header, swipe_target and swipe_load_more_footer.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof SwipeRefreshTrigger && headerView == null) {
                headerView = child;
            } else if (child instanceof SwipeLoadMoreTrigger && footerView == null) {
                footerView = child;
            } else if (targetView == null) {
                targetView = child;
            }
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public void setRefreshEnabled(boolean enabled) {
        this.refreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        this.loadMoreEnabled = enabled;
    }

    /** Whether a refresh is running. */
    public boolean isRefreshing() {
        return refreshing;
    }

    /** Whether loading more is running. */
    public boolean isLoadingMore() {
        return loadingMore;
    }

    public void setRefreshing(boolean refreshing) {
        if (refreshing == this.refreshing || headerView == null) {
            return;
        }
        this.refreshing = refreshing;
        if (refreshing) {
            setOffset(headerView.getMeasuredHeight());
            ((SwipeTrigger) headerView).onRelease();
            ((SwipeRefreshTrigger) headerView).onRefresh();
            if (refreshListener != null) {
                refreshListener.onRefresh();
            }
        } else {
            ((SwipeTrigger) headerView).onComplete();
            setOffset(0);
            ((SwipeTrigger) headerView).onReset();
        }
    }

    public void setLoadingMore(boolean loadingMore) {
        if (loadingMore == this.loadingMore || footerView == null) {
            return;
        }
        this.loadingMore = loadingMore;
        if (loadingMore) {
            setOffset(-footerView.getMeasuredHeight());
            ((SwipeTrigger) footerView).onRelease();
            ((SwipeLoadMoreTrigger) footerView).onLoadMore();
            if (loadMoreListener != null) {
                loadMoreListener.onLoadMore();
            }
        } else {
            ((SwipeTrigger) footerView).onComplete();
            setOffset(0);
            ((SwipeTrigger) footerView).onReset();
        }
    }

    /**
     * Offsets change at once here and only request a new layout; the library scrolls to them with
     * an animation.
     */
    private void setOffset(int newOffset) {
        offset = newOffset;
        requestLayout();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (targetView == null || refreshing || loadingMore) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = ev.getY();
                swipe = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                return startsSwipe(ev);
            default:
                break;
        }
        return false;
    }

    /** Decides from a move whether a swipe starts, and which way; tells the trigger view. */
    private boolean startsSwipe(MotionEvent ev) {
        float dy = ev.getY() - initialY;
        if (dy > touchSlop && refreshEnabled && headerView != null && !targetView.canScrollVertically(-1)) {
            swipe = 1;
            ((SwipeTrigger) headerView).onPrepare();
        } else if (dy < -touchSlop && loadMoreEnabled && footerView != null && !targetView.canScrollVertically(1)) {
            swipe = -1;
            ((SwipeTrigger) footerView).onPrepare();
        }
        return swipe != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (targetView == null || refreshing || loadingMore) {
            return super.onTouchEvent(ev);
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Nothing inside took the touch: the swipe may still start from here.
            initialY = ev.getY();
            swipe = 0;
            return true;
        }
        if (swipe == 0) {
            if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
                startsSwipe(ev);
                return true;
            }
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int pulled = (int) ((ev.getY() - initialY) * DRAG_RATIO);
                if (swipe == 1) {
                    setOffset(Math.max(0, pulled));
                    ((SwipeTrigger) headerView).onMove(offset, false, false);
                } else {
                    setOffset(Math.min(0, pulled));
                    ((SwipeTrigger) footerView).onMove(-offset, false, false);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int direction = swipe;
                swipe = 0;
                if (direction == 1 && offset >= headerView.getMeasuredHeight()) {
                    setRefreshing(true);
                } else if (direction == -1 && -offset >= footerView.getMeasuredHeight()) {
                    setLoadingMore(true);
                } else {
                    setOffset(0);
                    ((SwipeTrigger) (direction == 1 ? headerView : footerView)).onReset();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        if (targetView != null) {
            targetView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        for (View trigger : new View[]{headerView, footerView}) {
            if (trigger != null) {
                measureChild(trigger, widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = getMeasuredWidth() - getPaddingRight();
        int bottom = getMeasuredHeight() - getPaddingBottom();
        if (headerView != null) {
            headerView.layout(left, top + offset - headerView.getMeasuredHeight(), right, top + offset);
        }
        if (targetView != null) {
            targetView.layout(left, top + offset, right, bottom + offset);
        }
        if (footerView != null) {
            footerView.layout(left, bottom + offset, right, bottom + offset + footerView.getMeasuredHeight());
        }
    }
}
