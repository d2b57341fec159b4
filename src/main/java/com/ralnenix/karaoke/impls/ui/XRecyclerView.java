/*
 * A RecyclerView that wraps the caller's adapter so the header is always the first row and the
 * footer always the last. onTouchEvent follows a finger pulling down while the header's row is
 * attached and lets the header grow with it. On release the header decides whether a refresh
 * starts. onScrollStateChanged starts a load of more rows once scrolling stops with the footer row
 * in view. The loadingMore flag blocks a second load until loadMoreComplete clears it.
 */
package com.ralnenix.karaoke.impls.ui;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ralnenix.karaoke.phone.homerecyclerview.XLoadingMoreFooter;
import com.ralnenix.karaoke.phone.homerecyclerview.XRefreshHeader;

/**
 * A RecyclerView with a pull-to-refresh header above its rows and a loading footer below them.
 * Pulling down past the header's refresh height and letting go asks the listener to refresh;
 * scrolling to the last row asks it for more. refreshComplete and loadMoreComplete end the two.
 */
public class XRecyclerView extends RecyclerView {
    /**
     * The wrapped adapter's view types pass through unchanged, so that adapter must not use these
     * two values or its rows would be taken for the header or footer.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;
    /**
     * The finger's movement is divided by this before it reaches the header: a 60 px drag moves
     * the header 30 px.
     */
    private static final float DRAG_RATE = 2f;

    private final XRefreshHeader header;
    private final XLoadingMoreFooter footer;
    private LoadingListener loadingListener;
    private boolean refreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean loadingMore;
    /**
     * -1 means no gesture is being followed yet.
     */
    private float lastY = -1;

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    public XRecyclerView(Context context) {
        super(context);
        header = new XRefreshHeader(context);
        header.setLoadingAnimation(this);
        footer = new XLoadingMoreFooter(context);
        footer.setVisibility(View.GONE);
        setLayoutManager(new LinearLayoutManager(context));
    }

    public void setLoadingListener(LoadingListener listener) {
        this.loadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        this.refreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        this.loadingMoreEnabled = enabled;
    }

    public void refreshComplete() {
        header.onRefreshComplete();
    }

    public void loadMoreComplete() {
        loadingMore = false;
        footer.setState(1);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter == null ? null : new WrapAdapter(adapter));
    }

    private boolean isOnTop() {
        // True while the header's row is attached to a parent, which is when the top of the list
        // is laid out.
        return header.getParent() != null && header.getParent().getParent() != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // A gesture can reach here without an ACTION_DOWN, so the first event seen sets the
        // starting point.
        if (lastY == -1) {
            lastY = e.getRawY();
        }
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = e.getRawY() - lastY;
                lastY = e.getRawY();
                if (refreshEnabled && isOnTop()) {
                    header.onMove(deltaY / DRAG_RATE);
                    // While the header is showing but not yet refreshing, the list is not handed
                    // the move, so it does not scroll as the header is pulled.
                    if (header.getVisiableHeight() > 0 && header.getState() < XRefreshHeader.STATE_REFRESHING) {
                        return false;
                    }
                }
                break;
            default:
                // Up, cancel and any other action end the gesture; onRelease returning true means
                // the pull went far enough to refresh.
                lastY = -1;
                if (refreshEnabled && isOnTop() && header.onRelease() && loadingListener != null) {
                    loadingListener.onRefresh();
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Only an idle list with a listener, more loading enabled and no load under way can start
        // a load.
        if (state != SCROLL_STATE_IDLE || loadingListener == null || loadingMore || !loadingMoreEnabled) {
            return;
        }
        LayoutManager manager = getLayoutManager();
        if (!(manager instanceof LinearLayoutManager) || getAdapter() == null) {
            return;
        }
        int last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        // The count includes the header and footer rows: with 10 rows the count is 12, so the load
        // starts once position 11, the footer, is visible. No load starts while the header is
        // refreshing.
        if (last >= getAdapter().getItemCount() - 1 && header.getState() < XRefreshHeader.STATE_REFRESHING) {
            loadingMore = true;
            footer.setState(0);
            loadingListener.onLoadMore();
        }
    }

    /**
     * The caller's adapter with the header as the first row and the footer as the last.
     */
    private class WrapAdapter extends Adapter<ViewHolder> {
        private final Adapter<ViewHolder> adapter;

        @SuppressWarnings("unchecked")
        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
            // Positions reported by the caller's adapter are shifted down by one for the header
            // row, so its row 0 is list row 1.
            adapter.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int start, int count) {
                    notifyItemRangeChanged(start + 1, count);
                }

                @Override
                public void onItemRangeInserted(int start, int count) {
                    notifyItemRangeInserted(start + 1, count);
                }

                @Override
                public void onItemRangeRemoved(int start, int count) {
                    notifyItemRangeRemoved(start + 1, count);
                }
            });
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_HEADER;
            }
            if (position == getItemCount() - 1) {
                return TYPE_FOOTER;
            }
            return adapter.getItemViewType(position - 1);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEADER) {
                return new ViewHolder(holderOf(header)) {
                };
            }
            if (viewType == TYPE_FOOTER) {
                return new ViewHolder(holderOf(footer)) {
                };
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        /**
         * A row of its own for the header or footer, which moves into it: the list may make a new
         * row for them while the old one is still held, and two rows must not share one view.
         */
        private View holderOf(View view) {
            if (view.getParent() != null)
                ((ViewGroup) view.getParent()).removeView(view);
            FrameLayout row = new FrameLayout(view.getContext());
            row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            row.addView(view);
            return row;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The header and footer rows carry no data, so only the rows between them are bound,
            // at their position minus one.
            if (position > 0 && position < getItemCount() - 1) {
                adapter.onBindViewHolder(holder, position - 1);
            }
        }

        @Override
        public int getItemCount() {
            // Even an empty adapter gives two rows, the header and the footer.
            return adapter.getItemCount() + 2;
        }
    }
}
