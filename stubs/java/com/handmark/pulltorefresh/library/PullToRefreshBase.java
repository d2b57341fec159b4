/*
 * Every move here jumps with scrollTo, where the library scrolls smoothly, so the header or footer
 * snaps into place on release and snaps away when the refresh completes.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Stand-in for the pull-to-refresh library's base view (not on Maven Central; the app uses a
 * fork with extra members). It stacks a header, the refreshable view and a footer. Pulling the
 * view down from its top (mode PULL_FROM_START or BOTH) past the header's height and releasing
 * calls onPullDownToRefresh; pulling it up from its bottom (PULL_FROM_END or BOTH) past the
 * footer's height calls onPullUpToRefresh. onRefreshComplete() puts it back at rest.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    private static final float FRICTION = 2.0f;

    public enum Mode {
        /**
         * The library's Mode also has MANUAL_REFRESH_ONLY, which is absent here.
         */
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean showsHeader() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean showsFooter() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private ILoadingLayout headerLayout;
    private ILoadingLayout footerLayout;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> listener;
    private boolean overScrollEnabled = true;
    private boolean refreshing;
    private int pullDirection; // 1 down (header), -1 up (footer), 0 none
    private float initialY;
    private final int touchSlop;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshableView = createRefreshableView(context, attrs);
        headerLayout = new LoadingLayout(context);
        footerLayout = new LoadingLayout(context);
        addView((View) headerLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(refreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
        addView((View) footerLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        updateLoadingViews();
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
        updateLoadingViews();
    }

    public Mode getMode() {
        return mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    public void setPullToRefreshOverScrollEnabled(boolean enabled) {
        // The flag is stored but read nowhere in this stub, whereas the library uses it to let an
        // overscroll of the inner view pull the header or footer.
        this.overScrollEnabled = enabled;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** The header and/or footer settings: start for the header, end for the footer. */
    public ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        final java.util.List<ILoadingLayout> layouts = new java.util.ArrayList<ILoadingLayout>();
        if (includeStart) {
            layouts.add(headerLayout);
        }
        if (includeEnd) {
            layouts.add(footerLayout);
        }
        return new ILoadingLayout() {
            @Override
            public void setLoadingDrawable(android.graphics.drawable.Drawable drawable) {
                for (ILoadingLayout l : layouts) l.setLoadingDrawable(drawable);
            }

            @Override
            public void setPullLabel(CharSequence label) {
                for (ILoadingLayout l : layouts) l.setPullLabel(label);
            }

            @Override
            public void setRefreshingLabel(CharSequence label) {
                for (ILoadingLayout l : layouts) l.setRefreshingLabel(label);
            }

            @Override
            public void setReleaseLabel(CharSequence label) {
                for (ILoadingLayout l : layouts) l.setReleaseLabel(label);
            }

            @Override
            public void setAdDrawable(android.graphics.drawable.Drawable drawable) {
                for (ILoadingLayout l : layouts) l.setAdDrawable(drawable);
            }
        };
    }

    /**
     * The fork's own member, under its shortened name (no real name known): puts these views in
     * place of the header and footer (a null one keeps the current).
     */
    public void a(ILoadingLayout header, ILoadingLayout footer) {
        if (header instanceof View) {
            replace(headerLayout, (View) header);
            headerLayout = header;
        }
        if (footer instanceof View) {
            replace(footerLayout, (View) footer);
            footerLayout = footer;
        }
        updateLoadingViews();
    }

    private void replace(ILoadingLayout old, View view) {
        int index = indexOfChild((View) old);
        removeView((View) old);
        addView(view, index, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** The header's visibility: View.VISIBLE, INVISIBLE or GONE. */
    public void setHeaderVisibility(int visibility) {
        ((View) headerLayout).setVisibility(visibility);
    }

    public void onRefreshComplete() {
        // Unlike the library, which acts only while refreshing, this resets the scroll, labels and
        // padding on any call.
        refreshing = false;
        pullDirection = 0;
        scrollTo(0, 0);
        reset(headerLayout);
        reset(footerLayout);
        updateLoadingViews();
    }

    private void updateLoadingViews() {
        ((View) headerLayout).setVisibility(mode.showsHeader() || pullDirection == 1 ? VISIBLE : INVISIBLE);
        ((View) footerLayout).setVisibility(mode.showsFooter() || pullDirection == -1 ? VISIBLE : INVISIBLE);
        int headerHeight = measuredHeight((View) headerLayout);
        int footerHeight = measuredHeight((View) footerLayout);
        // The header sits above the top edge and the footer below the bottom edge until pulled.
        setPadding(getPaddingLeft(), -headerHeight, getPaddingRight(), -footerHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // the header and footer can grow after they were hidden (their texts, the app's scaling)
        int top = -((View) headerLayout).getMeasuredHeight();
        int bottom = -((View) footerLayout).getMeasuredHeight();
        if (getPaddingTop() != top || getPaddingBottom() != bottom) {
            setPadding(getPaddingLeft(), top, getPaddingRight(), bottom);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private int measuredHeight(View view) {
        if (view.getMeasuredHeight() == 0) {
            view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
        return view.getMeasuredHeight();
    }

    private static void reset(ILoadingLayout layout) {
        if (layout instanceof LoadingLayout) {
            ((LoadingLayout) layout).reset();
        }
    }

    /**
     * Readiness comes from canScrollVertically here, where the library asks each subclass for it.
     */
    private boolean isReadyForPullStart() {
        return !refreshableView.canScrollVertically(-1);
    }

    private boolean isReadyForPullEnd() {
        return !refreshableView.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED || refreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = event.getY();
                pullDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                return startsPull(event);
            default:
                break;
        }
        return false;
    }

    /** Decides from a move whether a pull starts, and which way. */
    private boolean startsPull(MotionEvent event) {
        float dy = event.getY() - initialY;
        if (dy > touchSlop && mode.showsHeader() && isReadyForPullStart()) {
            pullDirection = 1;
        } else if (dy < -touchSlop && mode.showsFooter() && isReadyForPullEnd()) {
            pullDirection = -1;
        }
        return pullDirection != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED || refreshing) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Nothing inside took the touch: the pull may still start from here.
            initialY = event.getY();
            pullDirection = 0;
            return true;
        }
        if (pullDirection == 0) {
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                startsPull(event);
                return true;
            }
            return false;
        }
        View loading = (View) (pullDirection == 1 ? headerLayout : footerLayout);
        int pulled = Math.round((event.getY() - initialY) / FRICTION);
        int distance = pullDirection == 1 ? Math.max(0, pulled) : Math.max(0, -pulled);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                scrollTo(0, -pullDirection * distance);
                if (loading instanceof LoadingLayout) {
                    if (distance >= loading.getMeasuredHeight()) {
                        ((LoadingLayout) loading).releaseToRefresh();
                    } else {
                        ((LoadingLayout) loading).pullToRefresh();
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (distance >= loading.getMeasuredHeight()) {
                    startRefresh(pullDirection);
                } else {
                    onRefreshComplete();
                }
                return true;
            default:
                return true;
        }
    }

    private void startRefresh(int direction) {
        refreshing = true;
        View loading = (View) (direction == 1 ? headerLayout : footerLayout);
        scrollTo(0, -direction * loading.getMeasuredHeight());
        if (loading instanceof LoadingLayout) {
            ((LoadingLayout) loading).refreshing();
        }
        if (listener != null) {
            if (direction == 1) {
                listener.onPullDownToRefresh(this);
            } else {
                listener.onPullUpToRefresh(this);
            }
        }
    }
}
