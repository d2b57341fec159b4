/*
 * Wraps a pull-to-refresh ListView together with a loading layer and an empty layer, switches
 * between them, and feeds the list through a BaseListAdapter. createView must run first, since it
 * builds the layers the other methods touch. Callers choose an item listener and then call
 * setItems. The first setItems call builds a TypedListAdapter from whichever listener is set,
 * unless setAdapter2 already supplied an adapter, and later calls clear and refill that same
 * adapter. Pull gestures call showEmpty and then the refresh listener, and refresh ends the pull
 * animation, redraws the rows and may scroll to the end.
 */
package com.ralnenix.karaoke.impls.ui;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ralnenix.karaoke.impls.ui.base.DrawableSetter;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIEmptyView;
import com.ralnenix.karaoke.interfaces.ui.widget.IUILoadingView;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemWithTypeListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewOnItemClickListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewOnItemLongClickListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IRecyclerViewBigItemWithTypeListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IRecyclerViewRankItemWithTypeListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class PullRefreshListLayout<T> extends DrawableSetter {

    private final int                    defaultId = 130301;
    /**
     * loading中
     */
    private IUILoadingView               loadingView;
    /**
     * 页面主体
     */
    private PullToRefreshListView        pullListView;
    /**
     * 加载时显示的View
     */
    private UIRelativeLayout             loadingLayout;
    /**
     * 空页面时显示的View
     */
    private UIRelativeLayout             emptyLayout;
    /**
     * 监听器
     */
    protected IListViewItemListener              itemListener;
    /**
     * 监听器2
     */
    protected IListViewItemWithTypeListener<T>      typeListener;

    protected IRecyclerViewRankItemWithTypeListener<T> rankItemListener;

    protected IRecyclerViewBigItemWithTypeListener<T> bigItemListener;

    /**
     * 刷新listener
     */
    private IUIRecyclerViewWithData.IRecyclerViewRefreshListener refreshListener;
    /**
     * 适配器
     */
    protected BaseListAdapter<T>          adapter;
    /**
     * 判断是否初始化过
     */
    private boolean                      initialized;

    private boolean enabled = true;

    /**
     * Empty views whose running frame animations showEmpty stops.
     */
    private ArrayList<IUIEmptyView> emptyViews = new ArrayList<IUIEmptyView>();

    protected IListViewOnItemClickListener itemClickListener;

    protected IListViewOnItemLongClickListener itemLongClickListener;

    /**
     * When true, refresh scrolls to the last item after redrawing.
     */
    private boolean autoScroll = false;

    public PullRefreshListLayout(Context context) {
        super(context);
    }

    /**
     * Only one item-building listener is kept at a time, so each listener setter clears the others
     * first.
     */
    private void clearListeners() {
        itemListener = null;
        typeListener = null;
        rankItemListener = null;
        bigItemListener = null;
    }

    private void resetAdapter() {
        // Empties the adapter's data without notifying it; callers notify afterwards.
        adapter.clear2();
    }

    @Override
    protected View createView() {
        UIRelativeLayout rootLayout = new UIRelativeLayout(getContext());
        emptyLayout = new UIRelativeLayout(getContext());
        // Both overlay layers start hidden, so the list shows until showLoading is called.
        emptyLayout.setVisible(false);
        emptyLayout.setSize(-1, -1);
        rootLayout.addChild(emptyLayout);
        loadingLayout = new UIRelativeLayout(getContext());
        loadingLayout.setVisible(false);
        loadingLayout.setSize(-1, -1);
        rootLayout.addChild(loadingLayout);
        pullListView = new PullToRefreshListView(getContext());
        ((ListView) pullListView.getRefreshableView()).setSelector(android.R.color.transparent);
        ((ListView) pullListView.getRefreshableView()).setDividerHeight(0);
        // Both pull directions reset the layers through showEmpty, then ask the refresh listener
        // for fresh data (pull down) or more data (pull up).
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                showEmpty();
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                showEmpty();
                if (refreshListener != null)
                    refreshListener.onLoadMore();
            }

        });
        rootLayout.getLayout().addView(pullListView,
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        return rootLayout.getNativeView();
    }

    public void scrollToPosition(int position) {
        if (pullListView != null && pullListView.getRefreshableView() != null && adapter != null) {
            int scrollPosition = position;
            // 双列条目时每行显示两个元素
            if (rankItemListener != null || bigItemListener != null) {
                // With either two-column listener set, each row holds two items, so the item index
                // is turned into a row index: item 5 scrolls to row 3 and item 4 to row 2.
                scrollPosition = (scrollPosition + 1) / 2;
            }
            ((ListView) pullListView.getRefreshableView()).smoothScrollToPosition(scrollPosition);
        }
    }

    public void setAdapter2(BaseListAdapter adapter) {
        this.adapter = adapter;
        // Setting the field here makes a later setItems reuse this adapter instead of building a
        // TypedListAdapter.
        getListView().setAdapter(adapter);
    }

    public void setLoadingView(IUILoadingView view) {

        // Detaches the previous loading view from its parent first, so replacing it does not leave
        // two loading views in the layout.
        if (loadingView != null && loadingView.getNativeView().getParent() instanceof ViewGroup)
            ((ViewGroup) loadingView.getNativeView().getParent()).removeView(loadingView.getNativeView());
        loadingView = view;
        loadingView.setSize(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Rule 13 is the value of RelativeLayout.CENTER_IN_PARENT.
        loadingLayout.addChildAtRule(loadingView, 13);
    }

    public void setItemListener(IListViewItemListener itemListener) {
        clearListeners();
        // The adapter reads this listener only when setItems builds it, so the listener must be
        // set before the first setItems call to take effect.
        this.itemListener = itemListener;
    }

    public void setTypeListener(IListViewItemWithTypeListener<T> typeListener) {
        clearListeners();
        this.typeListener = typeListener;
    }

    public void setRefreshListener(IUIRecyclerViewWithData.IRecyclerViewRefreshListener listener) {
        refreshListener = listener;
    }

    public void setMode(IUIRecyclerViewWithData.Mode mode) {
        // Any mode not matched below, including null, leaves pulling from the start.
        PullToRefreshBase.Mode mode2 = PullToRefreshBase.Mode.PULL_FROM_START;
        if (mode == IUIRecyclerViewWithData.Mode.PULL_FROM_START) {
            mode2 = PullToRefreshBase.Mode.PULL_FROM_START;
        } else if (mode == IUIRecyclerViewWithData.Mode.PULL_FROM_END) {
            mode2 = PullToRefreshBase.Mode.PULL_FROM_END;
        } else if (mode == IUIRecyclerViewWithData.Mode.BOTH) {
            mode2 = PullToRefreshBase.Mode.BOTH;
        } else if (mode == IUIRecyclerViewWithData.Mode.DISABLED) {
            mode2 = PullToRefreshBase.Mode.DISABLED;
        }
        pullListView.setMode(mode2);
    }

    public void setLabels(String pullLabel, String refreshingLabel, String releaseLabel,
                          Drawable loadingDrawable, Drawable adDrawable, boolean isStart) {
        // Passing isStart and its negation edits either the header labels or the footer labels,
        // never both.
        ILoadingLayout layout = pullListView.getLoadingLayoutProxy(isStart, !isStart);
        layout.setLoadingDrawable(loadingDrawable);
        layout.setPullLabel(pullLabel);
        layout.setRefreshingLabel(refreshingLabel);
        layout.setReleaseLabel(releaseLabel);
        layout.setAdDrawable(adDrawable);
    }

    public void setItems(ArrayList<T> items) {
        // The adapter is built only once. After that, initialized stays true, so changing the
        // listener later does not rebuild it.
        if (!initialized) {
            if (adapter == null) {
                adapter = new TypedListAdapter<T>(typeListener, itemListener);
                setAdapter2(adapter);
            }
            initialized = true;
        }
        // Each call replaces the adapter's contents rather than adding to them.
        resetAdapter();
        if (items == null) {
            // A null list leaves the adapter empty and shows the list.
            adapter.notifyDataSetChanged();
            showContent();
        } else {
            // For ChatViewAdapter, this makes the given list the only segment.
            adapter.appendItems(items);
            refresh();
            showContent();
            // After showLoading the list is GONE. If showContent left it hidden because the
            // loading layer's alpha was not 0, a non-empty result still brings it back through
            // showEmpty, provided the empty layer's alpha is 0.
            if (items.size() != 0) {
                if (pullListView.getVisibility() == View.GONE) {
                    showEmpty();
                }
            }
        }
    }

    public void setAutoScroll(boolean autoScroll) {
        this.autoScroll = autoScroll;
    }

    public void setTranscriptMode2(int type) {
        ((ListView) pullListView.getRefreshableView()).setTranscriptMode(type);
    }

    /**
     * 显示内容界面
     */
    public void showContent() {
        // Layer visibility changes only when the loading layer's alpha is 0, but the loading
        // animation is stopped either way.
        if (loadingLayout.getAlpha() == 0) {
            loadingLayout.setVisible(false);
            pullListView.setVisibility(View.VISIBLE);
            emptyLayout.setVisible(false);
        }
        if (loadingView != null && loadingView.getLoadingIcon() instanceof AnimationDrawable) {
            ((AnimationDrawable) loadingView.getLoadingIcon()).stop();
        }
    }

    public void scrollToLast() {
        // Needs more than one item. With 10 items the selection jumps straight to index 9, without
        // the smooth scroll that scrollToPosition uses.
        if (getListView() != null && adapter != null && adapter.getCount() > 1) {
            getListView().setSelection(adapter.getCount() - 1);
        }
    }

    public void showEmpty() {
        // Shows the list and hides the empty layer, but only while the empty layer's alpha is 0;
        // any running empty-view frame animation is stopped at the same time.
        if (emptyLayout.getAlpha() == 0) {
            pullListView.setVisibility(View.VISIBLE);
            emptyLayout.setVisible(false);
            for (IUIEmptyView emptyView : emptyViews) {
                if (emptyView.getLoadingIcon() instanceof AnimationDrawable && ((AnimationDrawable) emptyView.getLoadingIcon()).isRunning()) {
                    ((AnimationDrawable) emptyView.getLoadingIcon()).stop();
                }
            }
        }
    }

    /**
     * 获取内容listview
     */
    public ListView getListView() {
        return (ListView) pullListView.getRefreshableView();
    }
    
    public ArrayList<T> getListItems() {
        // Needs an adapter, so call this only after setItems or setAdapter2.
        return adapter.getItems();
    }

    public void refresh() {
        // Ends any pull animation first, so the header or footer closes even when the data did not
        // change.
        completeRefresh();
        if (adapter != null)
            adapter.notifyDataSetChanged();
        if (autoScroll && adapter != null && !adapter.isEmpty()) {
            // Goes through scrollToPosition, so in two-column mode the last index is turned into a
            // row index.
            scrollToPosition(adapter.getCount() - 1);
        }
    }

    public void completeRefresh() {
        pullListView.onRefreshComplete();
    }

    /**
     * Base for the adapters this layout drives. Subclasses must supply getItems, appendItems and
     * clear2. Adding one item, removing an item, and adding batches at the head or tail do nothing
     * by default; TypedListAdapter keeps these no-ops and ChatViewAdapter overrides them.
     */
    public static abstract class BaseListAdapter<T> extends BaseAdapter {
        public abstract ArrayList<T> getItems();

        public void addItem(T item) {

        }

        public abstract void appendItems(ArrayList<T> item);

        public abstract void clear2();

        public void removeItem(T item) {

        }

        public void prependItems(ArrayList<T> items) {

        }

        public void addItemsAtEnd(ArrayList<T> items) {

        }
    }

    /**
     * 显示加载提示效果
     */
    public void showLoading() {
        loadingLayout.setVisible(true);
        // setItems checks for GONE, rather than INVISIBLE, to decide whether to bring the list
        // back.
        pullListView.setVisibility(View.GONE);
        emptyLayout.setVisible(false);
        // Starts the frame animation that showContent later stops.
        if (loadingView != null && loadingView.getLoadingIcon() instanceof AnimationDrawable) {
            ((AnimationDrawable) loadingView.getLoadingIcon()).start();
        }
    }

    public void setItemClickListener(IListViewOnItemClickListener clickListener) {
        this.itemClickListener = clickListener;
    }

    public void setItemLongClickListener(IListViewOnItemLongClickListener longClickListener) {
        this.itemLongClickListener = longClickListener;
    }
}
