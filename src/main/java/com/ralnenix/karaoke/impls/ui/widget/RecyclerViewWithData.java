/*
 * Shows a generic list of items in a pull-to-refresh RecyclerView, which sits in one relative
 * layout with an empty pane and a loading pane, and switches which of the three is visible.
 * Callers hand rows in through setItems or addItems. Both fill the shared items list, notify the
 * inner adapter and then swap panes, while a pull at either end goes to the refresh listener as a
 * reload or a load-more. The adapter either makes one cell per item from a plain item listener or,
 * with a rank or big listener, packs items into rows of several cells plus one row that holds a
 * single item. Because rank and big rows hold several items, item indexes are turned into row
 * positions before scrolling. The view tree built in createContentView must exist before the pane,
 * scroll and refresh methods run, as most of them use its containers directly.
 */
package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ralnenix.karaoke.impls.ui.base.DrawableSetter;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIEmptyView;
import com.ralnenix.karaoke.interfaces.ui.widget.IUILoadingView;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemWithTypeListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewOnItemClickListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewOnItemLongClickListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IRecyclerViewBigItemWithTypeListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IRecyclerViewRankItemWithTypeListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.ArrayList;

/**
 * T is the model type held in items and handed to each cell through setModel.
 */
public class RecyclerViewWithData<T> extends DrawableSetter implements IUIRecyclerViewWithData<T> {

    // 一行中子项 id 的起始值
    private final int itemTagId = 130301;

    protected RecyclerItemAdapter adapter;
    /**
     * These four item listeners pick the adapter's mode, and each of their setters clears the
     * other three, so only one is set at a time.
     */
    protected IListViewItemListener itemListener;
    protected IListViewItemWithTypeListener<T> itemWithTypeListener;
    protected IRecyclerViewRankItemWithTypeListener<T> rankItemListener;
    protected IRecyclerViewBigItemWithTypeListener<T> bigItemListener;
    /**
     * Read when a holder is created, so only cells created after it is set report clicks.
     */
    protected IListViewOnItemClickListener itemClickListener;
    protected IListViewOnItemLongClickListener itemLongClickListener;
    /**
     * Backing list for every adapter mode. getData hands out this same list, so changes made
     * through it need a notify call before they show.
     */
    private ArrayList<T> items = new ArrayList<T>();
    /**
     * Receives onRefresh for a pull from the top or for startRefresh, and onLoadMore for a pull
     * from the bottom; it may stay null.
     */
    private IRecyclerViewRefreshListener refreshListener;
    private PullToRefreshRecyclerView pullToRefreshView;
    private boolean enabled = true;
    private IUILoadingView loadingView;
    private UIRelativeLayout loadingContainer;
    /**
     * Only one loading view is held at a time, but empty views pile up here, and showEmptyView
     * picks which of them is visible.
     */
    private ArrayList<IUIEmptyView> emptyViews = new ArrayList<IUIEmptyView>();
    private UIRelativeLayout emptyContainer;
    private IEmptyClickListener emptyClickListener; // 点击时间监听
    /**
     * When true, completeRefresh scrolls to the row that holds the last item after each refresh;
     * it is set through setScrollToEnd.
     */
    private boolean scrollToEndEnabled = false;

    public RecyclerViewWithData(Context context) {
        super(context);

        // initialized is a private field with no initializer and only this block sets it, so the
        // adapter is built and attached once here. applyAdapter reads pullToRefreshView, which has
        // to be built by this point.
        if (!initialized) {
            initAdapter();
            applyAdapter(adapter);
            initialized = true;
        }
    }

    /**
     * Resets only the four mode listeners; the click and long-click listeners are kept.
     */
    private void clearListeners() {
        itemListener = null;
        itemWithTypeListener = null;
        rankItemListener = null;
        bigItemListener = null;
    }

    /**
     * Binding needs both a click listener and at least one empty view, so it is called from
     * setEmptyView and from setEmptyClickListener, and whichever comes last does the binding. A
     * click first tries to return to the list, then raises the loading pane through clear, and
     * only then tells the listener, so the listener runs with the loading pane already up.
     */
    private void bindEmptyClickListener() {
        if (emptyClickListener != null && emptyViews.size() > 0) {
            emptyContainer.setOnClickListener(new IUIViewBase.OnClickListener() {
                @Override
                public void onClick(IUIViewBase v) {
                    showContent();
                    clear();
                    emptyClickListener.onEmptyClick();
                }
            });
        }
    }

    private void initAdapter() {
        adapter = new RecyclerItemAdapter();
    }

    /**
     * Empties items in place, keeping the same list object that getData returned; the adapter is
     * not notified here.
     */
    private void clearItems() {
        if (items != null) {
            items.clear();
        }
    }

    private void applyAdapter(RecyclerView.Adapter adapter) {
        getRecyclerView().setAdapter(adapter);
    }

    /**
     * Reports true whenever no items are held, whether or not a pull is in progress; isLoading
     * asks the pull view itself instead.
     */
    @Override
    public boolean isRefreshing() {
        if (null == items || items.size() == 0) {
            return true;
        }
        return false;
    }

    /**
     * Redraws every row, ends the pull state through completeLoadMore and, if scroll-to-end is on
     * and items exist, scrolls to the last item's row. With a null adapter nothing happens, and
     * the pull does not end either.
     */
    @Override
    public void completeRefresh() {
        if (null == adapter) {
            return;
        }
        adapter.notifyDataSetChanged();
        completeLoadMore();

        if (scrollToEndEnabled) {
            if (!items.isEmpty()) {
                // scrollToPosition2 turns the item index into a row in rank and big modes: with 5
                // items, index 4 becomes row (4 + 1) / 2 = 2.
                scrollToPosition2(items.size() - 1);
            }
        }
    }

    /**
     * Takes the pull view out of its refreshing state, for a reload and a load-more alike.
     */
    @Override
    public void completeLoadMore() {
        pullToRefreshView.onRefreshComplete();
    }


    /**
     * Stacks three full-size children in one relative layout: the empty pane, the loading pane and
     * the pull-to-refresh list, each sized -1 (match parent). The panes start hidden and the list
     * visible, and the other methods only toggle visibility to choose which one is seen.
     */
    @Override
    protected View createContentView() {
        UIRelativeLayout root = new UIRelativeLayout(getContext());

        emptyContainer = new UIRelativeLayout(getContext());
        emptyContainer.setVisible(false);
        emptyContainer.setSize(-1, -1);
        root.addChild(emptyContainer);

        loadingContainer = new UIRelativeLayout(getContext());
        loadingContainer.setVisible(false);
        loadingContainer.setSize(-1, -1);
        root.addChild(loadingContainer);

        pullToRefreshView = new PullToRefreshRecyclerView(getContext());
        pullToRefreshView.setFocusable(true);
        // Only the pull from the bottom is active at first, so load-more works before setMode is
        // called and a pull-down reload does not.
        pullToRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        pullToRefreshView.setPullToRefreshOverScrollEnabled(true);
        // Both directions call showContent before asking the refresh listener, which may still be
        // null.
        pullToRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                showContent();
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                showContent();
                if (refreshListener != null) {
                    refreshListener.onLoadMore();
                }
            }
        });
        root.addNativeView(pullToRefreshView, new RelativeLayout.LayoutParams(-1, -1));

        return root.getNativeView();
    }

    /** The pull-down header's visibility: View.VISIBLE, INVISIBLE or GONE. */
    public void setHeaderVisibility(int visibility) {
        pullToRefreshView.setHeaderVisibility(visibility);
    }

    /**
     * Takes an index and redraws the one adapter row at it. Only in rank mode is a positive value
     * turned into a row by halving and rounding up, so 5 becomes (5 + 1) / 2 = 3; zero and
     * negative values pass through unchanged.
     */
    @Override
    public void setPageSize(int pageSize) {
        if (null == adapter) {
            return;
        }
        if (rankItemListener != null && pageSize > 0) {
            pageSize = (pageSize + 1) / 2;
        }
        adapter.notifyItemChanged(pageSize);
    }

    /**
     * Adds the decoration to the inner RecyclerView; pullToRefreshView must already exist.
     */
    public void addItemDecoration2(RecyclerView.ItemDecoration decoration) {
        ((RecyclerView) pullToRefreshView.getRefreshableView()).addItemDecoration(decoration);
    }

    /**
     * A RecyclerView lays out no rows without a layout manager, so callers set one here. The call
     * is skipped if the pull view is not built yet.
     */
    @Override
    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        if (pullToRefreshView != null && pullToRefreshView.getRefreshableView() != null) {
            ((RecyclerView) pullToRefreshView.getRefreshableView()).setLayoutManager(layoutManager);
        }
    }

    @Override
    public void setEmptyView(IUIEmptyView emptyView) {
        // Empty views are added to the list and never replaced. All of them are centered in the
        // same container, and showEmptyView picks which one is visible. A view set again is
        // already held and stays where it is.
        if (emptyViews.contains(emptyView)) {
            return;
        }
        emptyViews.add(emptyView);
        // The wrap-content size (-2) lets the centering rule place the view in the middle of the
        // full-size empty container.
        emptyView.setSize(-2, -2);
        // Binds now in case the click listener was set before the first empty view existed.
        bindEmptyClickListener();
        emptyContainer.addChildAtRule(emptyView, RelativeLayout.CENTER_IN_PARENT);
    }

    /**
     * A loading view given as the empty view is the pane shown while the list waits for its rows.
     */
    public void setEmptyView(IUILoadingView loadingView) {
        setLoadingView(loadingView);
    }

    /**
     * Replaces the single loading view. The old one is removed only if it still sits in the
     * loading container, and the new one is then sized to wrap content and centered. The argument
     * must not be null, as setSize is called on it right after it is stored.
     */
    @Override
    public void setLoadingView(IUILoadingView loadingView) {
        if (this.loadingView != null) {
            if (this.loadingView.getParentView() == loadingContainer.getNativeView()) {
                loadingContainer.removeChild(this.loadingView.getNativeView());
            }
        }

        this.loadingView = loadingView;
        this.loadingView.setSize(-2, -2);
        loadingContainer.addChildAtRule(this.loadingView, RelativeLayout.CENTER_IN_PARENT);
    }

    /**
     * Switches to plain mode with one kind of cell; the rows already shown are not rebuilt or
     * notified here.
     */
    @Override
    public void setItemListener(IListViewItemListener listener) {
        clearListeners();
        itemListener = listener;
    }


    /**
     * Plain mode in which each item's cell kind comes from getItemType, and createItem receives
     * that type.
     */
    @Override
    public void setItemWithTypeListener(IListViewItemWithTypeListener<T> listener) {
        clearListeners();
        itemWithTypeListener = listener;
    }

    /**
     * Big mode: the last item gets a row of its own and the rest fill rows of getTypeCount cells.
     */
    public void setBigItemListener(IRecyclerViewBigItemWithTypeListener<T> listener) {
        clearListeners();
        this.bigItemListener = listener;
    }

    /**
     * Rank mode: the first item gets a top row of its own and the rest fill rows of getTypeCount
     * cells.
     */
    public void setRankItemListener(IRecyclerViewRankItemWithTypeListener<T> listener) {
        clearListeners();
        this.rankItemListener = listener;
    }

    @Override
    public void setEmptyClickListener(IEmptyClickListener emptyClickListener) {
        this.emptyClickListener = emptyClickListener;
        bindEmptyClickListener();
    }

    @Override
    public void setRefreshListener(IRecyclerViewRefreshListener listener) {
        this.refreshListener = listener;
    }

    /**
     * Maps this list's Mode onto the library's Mode one to one. A value that matches no branch,
     * null included, falls back to PULL_FROM_START.
     */
    @Override
    public void setMode(Mode mode) {
        PullToRefreshBase.Mode pullToRefreshMode = PullToRefreshBase.Mode.PULL_FROM_START;
        if (mode == Mode.PULL_FROM_START) {
            pullToRefreshMode = PullToRefreshBase.Mode.PULL_FROM_START;
        } else if (mode == Mode.PULL_FROM_END) {
            pullToRefreshMode = PullToRefreshBase.Mode.PULL_FROM_END;
        } else if (mode == Mode.BOTH) {
            pullToRefreshMode = PullToRefreshBase.Mode.BOTH;
        } else if (mode == Mode.DISABLED) {
            pullToRefreshMode = PullToRefreshBase.Mode.DISABLED;
        }
        pullToRefreshView.setMode(pullToRefreshMode);
    }

    /**
     * Sets the labels and icons of one pull indicator. isTop true selects only the top indicator
     * and false only the bottom one, since the proxy gets the start and end flags as opposites.
     * Any exception is printed and swallowed, so the values set before the failing call stay in
     * place.
     */
    @Override
    public void setEmptyContent(String emptyTipText, String loadingText, String releaseText, Drawable loadingIcon,
                                Drawable adImage, boolean isTop) {
        try {
            ILoadingLayout headerLoadingLayout = pullToRefreshView.getLoadingLayoutProxy(isTop, !isTop);
            headerLoadingLayout.setLoadingDrawable(loadingIcon);
            headerLoadingLayout.setPullLabel(emptyTipText);
            headerLoadingLayout.setRefreshingLabel(loadingText);
            headerLoadingLayout.setReleaseLabel(releaseText);
            headerLoadingLayout.setAdDrawable(adImage);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void addItems(final ArrayList<T> list) {
        // An empty list leaves the items as they are and only calls onRefreshComplete(). A non-empty list is
        // appended to the current items.
        if (list != null && list.size() == 0) {
            pullToRefreshView.onRefreshComplete();
            return;
        }

        // addAll appends after the current items, so earlier rows keep their positions.
        items.addAll(list);
        completeRefresh();
        // the rows replace the loading pane that clear() showed, or the empty pane that showed before them
        hideLoading();
        showContent();
        // getChildAt reads the rows currently laid out, not adapter positions, so this is the last
        // visible row and not always a new one. With no rows the index is -1 and getChildAt
        // returns null, so the block is skipped.
        final View childAt = getRecyclerView().getChildAt(getRecyclerView().getChildCount() - 1);
        if (childAt != null) {
            childAt.setFocusable(true);
            childAt.setFocusableInTouchMode(true);
            // Posting puts requestFocus on a later turn of the view's message queue instead of
            // running it at once.
            childAt.post(new Runnable() {
                @Override
                public void run() {
                    childAt.requestFocus();
                }
            });
        }
    }

    /**
     * Only sets the flag; the scroll itself happens at the next completeRefresh.
     */
    public void setScrollToEnd(boolean enabled) {
        scrollToEndEnabled = enabled;
    }

    @Override
    public void addOnScrollListener(RecyclerView.OnScrollListener onScrollListener) {
        if (pullToRefreshView != null) {
            pullToRefreshView.addOnScrollListener(onScrollListener);
        }
    }


    /**
     * Turns an item index into the adapter row that holds it and scrolls there. In big mode the
     * last item maps to the final single-cell row and any other to index / getTypeCount(): with 7
     * items and 3 columns, index 4 goes to row 1 and index 6 to row 2. Rank mode uses (index + 1)
     * / 2, so index 3 goes to row 2.
     */
    public void scrollToIndex(int index) {
        if (pullToRefreshView == null || pullToRefreshView.getRefreshableView() == null) {
            return;
        }

        if (adapter == null) {
            return;
        }

        if (rankItemListener != null) {
            index = (index + 1) / 2;
        } else if (bigItemListener != null) {
            index = index == items.size() - 1 ? adapter.getItemCount() - 1 : index / bigItemListener.getTypeCount();
        }

        // Any exception from scrollToPosition is printed and swallowed, and the list stays where
        // it was.
        try {
            ((RecyclerView) pullToRefreshView.getRefreshableView()).scrollToPosition(index);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the list and the loading pane and shows the empty pane, with only the given view
     * visible among the held ones. A view never passed to setEmptyView leaves every held view
     * hidden, and a null argument changes nothing.
     */
    @Override
    public void showEmptyView(IUIEmptyView emptyView) {
        if (emptyView == null) {
            return;
        }

        pullToRefreshView.setVisibility(View.GONE);

        for (IUIEmptyView cur : emptyViews) {
            cur.setVisible(cur == emptyView);
        }

        emptyContainer.setVisible(true);
        loadingContainer.setVisible(false);

        try {
            if (emptyView != null) {
                // The icon is started only when it is an AnimationDrawable; showContent stops it
                // again.
                if (emptyView.getLoadingIcon() instanceof AnimationDrawable) {
                    ((AnimationDrawable) emptyView.getLoadingIcon()).start();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Replaces all items with the given list, finishes the refresh at once and swaps panes 200 ms
     * later on the handler's thread. A null list only clears the items and hides the loading pane,
     * with no notify. An empty list skips showContent in the delayed step.
     */
    @Override
    public void setItems(final ArrayList<T> list) {
        if (items != null && items.size() > 0) {
            clearItems();
        }

        if (list == null) {
            hideLoading();
            return;
        }

        items.addAll(list);
        completeRefresh();

        // The delayed step checks the list captured here, so a later setItems does not change
        // which size it sees, and each call posts its own step.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                if (list.size() != 0 && pullToRefreshView.getVisibility() == View.GONE) {
                    showContent();
                }
            }
        }, 200);
    }

    /**
     * Raises the loading pane over the list and the empty pane and starts the loading icon's
     * animation; items and the adapter are not touched.
     */
    @Override
    public void clear() {
        try {
            loadingContainer.setVisible(true);
            pullToRefreshView.setVisibility(View.GONE);
            emptyContainer.setVisible(false);

            if (loadingView != null) {
                if (loadingView.getLoadingIcon() instanceof AnimationDrawable) {
                    ((AnimationDrawable) loadingView.getLoadingIcon()).start();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The swap back to the list happens only when loadingContainer.getAlpha() reads 0. The loading
     * icon's animation is stopped in every case.
     */
    public void hideLoading() {
        if (loadingContainer.getAlpha() == 0) {
            loadingContainer.setVisible(false);
            pullToRefreshView.setVisibility(View.VISIBLE);
            emptyContainer.setVisible(false);
        }

        try {
            if (loadingView != null) {
                if (loadingView.getLoadingIcon() instanceof AnimationDrawable) {
                    ((AnimationDrawable) loadingView.getLoadingIcon()).stop();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like scrollToIndex, but rank and big modes both use (position + 1) / 2, so position 4
     * goes to row 2 in either mode.
     */
    @Override
    public void scrollToPosition2(int poistion) {
        if (pullToRefreshView == null || pullToRefreshView.getRefreshableView() == null) {
            return;
        }

        if (adapter == null) {
            return;
        }

        if (rankItemListener != null || bigItemListener != null) {
            poistion = (poistion + 1) / 2;
        }
        try {
            ((RecyclerView) pullToRefreshView.getRefreshableView()).scrollToPosition(poistion);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the empty pane rather than the loading container and starts every empty view's icon
     * animation. Which empty view is visible is left as it was.
     */
    @Override
    public void showLoading() {
        // a search starting shows the list its dialog hid (the family search's setLayoutWeight(8)),
        // as setRefreshing(true) does for the event search
        setViewVisibility(View.VISIBLE);
        pullToRefreshView.setVisibility(View.GONE);
        emptyContainer.setVisible(true);
        loadingContainer.setVisible(false);

        for (IUIEmptyView emptyView : emptyViews) {
            if (emptyView != null) {
                try {
                    if (emptyView.getLoadingIcon() instanceof AnimationDrawable) {
                        ((AnimationDrawable) emptyView.getLoadingIcon()).start();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * A refreshing list is shown, as the search dialogs hide theirs (setLayoutWeight(8)) until a
     * search starts or answers; its panes stay as they are. false ends the refresh.
     */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            setViewVisibility(View.VISIBLE);
        } else {
            completeRefresh();
        }
    }

    /**
     * Acts only when the empty container exists and its alpha reads 0. The list is then shown, the
     * empty pane hidden and any running empty-view animation stopped. The loading container is not
     * touched here, unlike in hideLoading.
     */
    public void showContent() {
        if (emptyContainer != null && emptyContainer.getAlpha() == 0) {
            pullToRefreshView.setVisibility(View.VISIBLE);
            emptyContainer.setVisible(false);

            for (IUIEmptyView emptyView : emptyViews) {
                if (emptyView != null) {
                    try {
                        if (emptyView.getLoadingIcon() instanceof AnimationDrawable) {
                            AnimationDrawable loadingIcon = ((AnimationDrawable) emptyView.getLoadingIcon());
                            if (loadingIcon.isRunning()) {
                                loadingIcon.stop();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Casts the library's refreshable view to RecyclerView; pullToRefreshView must already be
     * built, or this call fails.
     */
    public RecyclerView getRecyclerView() {
        return (RecyclerView) pullToRefreshView.getRefreshableView();
    }

    /**
     * Empties items in place and redraws, which leaves zero rows in every mode; the panes are not
     * switched.
     */
    @Override
    public void removeAllItems() {
        clearItems();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    @Override
    public ArrayList<T> getData() {
        return items;
    }

    @Override
    public void removeOnScrollListener(RecyclerView.OnScrollListener onScrollListener) {
        if (pullToRefreshView != null) {
            pullToRefreshView.removeOnScrollListener(onScrollListener);
        }
    }

    /**
     * Only holders created after this call get click handling, since onCreateViewHolder checks the
     * listener at creation time.
     */
    @Override
    public void setItemClickListener(IListViewOnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void setItemLongClickListener(IListViewOnItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;

    }

    /**
     * Made with the no-argument Handler constructor, so it posts to the looper of the thread that
     * builds this object; setItems uses it for its delayed pane swap.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
        }
    };

    private boolean initialized;

    /**
     * Runs in plain mode with one cell per item, or in a row mode set by the rank or big listener,
     * where each holder is a row of cells. Every read goes to the outer items and listeners, so a
     * mode change shows at the next notify.
     */
    class RecyclerItemAdapter extends RecyclerView.Adapter {
        /**
         * Holds one plain-mode cell. Binding reads the wrapper back through
         * holder.itemView.getTag(), which relies on setTag2 putting it there.
         */
        class ItemViewHolder extends RecyclerView.ViewHolder {

            public ItemViewHolder(IUIListItem item) {
                super(item.getNativeView());
                item.setTag2(item);
            }
        }

        /**
         * Holds a row of cells. The bind methods read the row layout back the same way and then
         * look up each cell by its view id.
         */
        class GroupViewHolder extends RecyclerView.ViewHolder {
            public GroupViewHolder(UILinearLayout rowView) {
                super(rowView.getNativeView());
                rowView.setTag2(rowView);
            }
        }

        /**
         * In row modes, view type 0 builds the single-cell row and any other type builds a row of
         * getTypeCount cells. Plain mode builds one cell from whichever plain listener is set.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
            if (rankItemListener != null || bigItemListener != null) {
                UILinearLayout rowLayout;
                if (viewType == 0) { //最上面一列
                    rowLayout = new UILinearLayout(parent.getContext());

                    int min = 0;
                    final IUIListItem<T> itemView;
                    if (bigItemListener != null) {
                        itemView = bigItemListener.createBigItem(IRecyclerViewBigItemWithTypeListener.ListType.big);
                        min = bigItemListener.getBigType();
                    } else {
                        itemView = rankItemListener.createRankItem(IRecyclerViewRankItemWithTypeListener.RankType.top);

                    }

                    // The cell is stored as its native view's tag, so the bind methods can get it
                    // back from getChildView.
                    itemView.getNativeView().setTag(itemView);
                    itemView.setViewId(itemTagId);

                    if (bigItemListener != null) {
                        // Only big mode gives the single cell a minimum height, taken from
                        // getBigType.
                        itemView.setMinHeight(min);
                    }

                    rowLayout.addChild(itemView);
                    if (itemClickListener != null) {
                        itemView.setOnClickListener(new IUIViewBase.OnClickListener() {
                            @Override
                            public void onClick(IUIViewBase v) {
                                // getPosition returns the item index set at bind time, so a click
                                // reports the index in items, not the row.
                                itemClickListener.onItemClick(itemView.getPosition());
                            }
                        });
                    }
                } else {
                    rowLayout = new UILinearLayout(parent.getContext());
                    rowLayout.setClipChildren(false);
                    // Although named columnMinWidth, the getBigType value below is set on each
                    // cell as its minimum height.
                    int columnCount = bigItemListener == null ? rankItemListener.getTypeCount() : bigItemListener.getTypeCount();  //每一列的格子个数
                    int columnMinWidth = bigItemListener == null ? rankItemListener.getBigType() : bigItemListener.getBigType();
                    int columnGravity = bigItemListener == null ? rankItemListener.getRankType() : bigItemListener.getRankType();
                    // Cell j gets id itemTagId + j + 1, so with 3 columns the ids are 130302,
                    // 130303 and 130304.
                    for (int j = 0; j < columnCount; j++) {
                        final IUIListItem<T> itemView;
                        if (bigItemListener != null) {
                            itemView = bigItemListener.createBigItem(IRecyclerViewBigItemWithTypeListener.ListType.small);
                        } else {
                            itemView = rankItemListener.createRankItem(IRecyclerViewRankItemWithTypeListener.RankType.underColumn);
                        }

                        itemView.getNativeView().setTag(itemView);
                        itemView.setMinHeight(columnMinWidth);
                        // The first cell keeps its own gravity, and every later cell gets
                        // getRankType's value.
                        if (j != 0) {
                            itemView.setGravity(columnGravity);
                        }
                        rowLayout.addChild(itemView);
                        itemView.setViewId(itemTagId + j + 1);

                        if (itemClickListener != null) {
                            itemView.setOnClickListener(new IUIViewBase.OnClickListener() {
                                @Override
                                public void onClick(IUIViewBase v) {
                                    itemClickListener.onItemClick(itemView.getPosition());
                                }
                            });
                        }
                    }
                }
                return new GroupViewHolder(rowLayout);
            } else {

                IUIListItem item;
                if (itemWithTypeListener != null) {
                    item = itemWithTypeListener.createItem(viewType);
                } else if (itemListener != null) {
                    item = itemListener.getListItem();
                } else {
                    // Plain mode needs one of the two plain listeners set before the first row is
                    // created, or this RuntimeException is thrown.
                    throw new RuntimeException("\u6ca1\u6709\u8bbe\u7f6e IListViewItemListener \u6216\u8005 IListViewItemWithTypeListener");
                }

                final IUIListItem itemView = item;
                if (itemClickListener != null) {
                    item.setOnClickListener(new IUIViewBase.OnClickListener() {
                        @Override
                        public void onClick(IUIViewBase v) {
                            itemClickListener.onItemClick(itemView.getPosition());
                        }
                    });
                }

                return new ItemViewHolder(itemView);
            }
        }

        /**
         * Rank is checked before big, though only one of them can be set at a time. Plain mode
         * binds the item at the same position as the row.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (rankItemListener != null) {
                bindRankItems(holder, position);
            } else if (bigItemListener != null) {
                bindBigItems(holder, position);
            } else {
                IUIListItem item = (IUIListItem) holder.itemView.getTag();
                item.setPosition(position);
                item.setModel(items.get(position));
            }

        }

        private void bindRankItems(RecyclerView.ViewHolder holder, final int position) {
            int columnCount = rankItemListener.getTypeCount();
            UILinearLayout rowView = (UILinearLayout) holder.itemView.getTag();
            IUIListItem itemView;
            // Row 0 shows item 0 in its single cell.
            if (position == 0) {
                itemView = (IUIListItem) rowView.getChildView(itemTagId).getTag();
                itemView.setPosition(position);
                itemView.setModel(items.get(position));
            } else {
                for (int i = 0; i < columnCount; i++) {
                    itemView = (IUIListItem) rowView.getChildView(itemTagId + 1 + i).getTag();
                    // Row 0 already holds item 0, so row p starts at item (p - 1) * columnCount + 1.
                    // Example with columnCount =
                    // 2: row 1 binds items 1 and 2, row 2 binds items 3 and 4. Cells past the end
                    // of items are hidden, not removed.
                    int realPosition = (position - 1) * columnCount + 1 + i;
                    if (realPosition < items.size()) {
                        itemView.setVisible(true);
                        itemView.setPosition(realPosition);
                        itemView.setModel(items.get(realPosition));
                    } else {
                        itemView.setVisible(false);
                    }

                }
            }
        }

        /**
         * The last row holds the last item in its single cell, and row p holds items p *
         * columnCount + i, stopping before the last item. With 7 items and 3 columns, row 0 gets
         * items 0 to 2, row 1 gets 3 to 5, and row 2 gets item 6 as the big cell.
         */
        private void bindBigItems(RecyclerView.ViewHolder holder, final int position) {
            int columnCount = bigItemListener.getTypeCount();
            UILinearLayout rowView = (UILinearLayout) holder.itemView.getTag();
            IUIListItem itemView;
            if (position == getItemCount() - 1) {
                itemView = (IUIListItem) rowView.getChildView(itemTagId).getTag();
                itemView.setPosition(items.size() - 1);
                itemView.setModel(items.get(items.size() - 1));
            } else {
                for (int i = 0; i < columnCount; i++) {
                    itemView = (IUIListItem) rowView.getChildView(itemTagId + 1 + i).getTag();
                    int realPosition = position * columnCount + i;
                    // Comparing with size - 1 leaves out the last item, which the final row
                    // already shows. With 6 items and 3 columns, row 1 shows items 3 and 4 and
                    // hides its third cell.
                    if (realPosition < items.size() - 1) {
                        itemView.setVisible(true);
                        itemView.setPosition(realPosition);
                        itemView.setModel(items.get(realPosition));
                    } else {
                        itemView.setVisible(false);
                    }
                }
            }
        }

        @Override
        public long getItemId(int position) {

            return 0;
        }

        /**
         * Type 0 marks the single-cell row: row 0 in rank mode and the last row in big mode. Typed
         * plain mode returns the listener's type, which onCreateViewHolder passes on to
         * createItem.
         */
        @Override
        public int getItemViewType(int position) {
            if (rankItemListener != null) {

                if (position == 0) {//大图
                    return 0;
                } else {
                    return 1;
                }
            }

            if (bigItemListener != null) {
                if (getItemCount() - 1 == position) {//大图
                    return 0;
                } else {
                    return 1;
                }
            }

            if (itemWithTypeListener != null) {
                T item = items.get(position);
                return itemWithTypeListener.getItemType(item);
            }
            return super.getItemViewType(position);
        }

        /**
         * In row modes, one row holds a single item and the other size - 1 items fill rows of
         * columnCount, rounded up. So 7 items in 3 columns give (6 + 2) / 3 + 1 = 3 rows, one item
         * gives 1 row and none gives 0. getTypeCount must be at least 1, as it is the divisor.
         */
        @Override
        public int getItemCount() {
            if (rankItemListener == null && bigItemListener == null) { //普通列表
                return items != null ? items.size() : 0;
            }
            int columnCount = bigItemListener != null ? bigItemListener.getTypeCount() : rankItemListener.getTypeCount();
            return items == null || items.size() == 0 ? 0 : (items.size() - 1 + columnCount - 1) / columnCount + 1;
        }

    }


    /**
     * The list's own layout, which toasts about the list are shown in.
     */
    public ViewGroup getContainerView() {
        return getViewGroup();
    }

    public void notifyDataChanged() {
        adapter.notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        notifyDataChanged();
    }

    /**
     * Takes an adapter row, which in rank and big modes is not an item index; no conversion is
     * done here.
     */
    public void notifyItemChanged(int position) {
        adapter.notifyItemChanged(position);
    }

    /**
     * onRefreshComplete and stopRefresh both run completeRefresh, so they also redraw every row,
     * not just end the pull.
     */
    public void onRefreshComplete() {
        completeRefresh();
    }

    public void stopRefresh() {
        completeRefresh();
    }

    public void addEmptyView(IUIEmptyView emptyView) {
        setEmptyView(emptyView);
    }

    /**
     * Raises the loading pane through clear; no items are removed.
     */
    public void clearData() {
        clear();
    }

    public void scrollToItem(int index) {
        scrollToIndex(index);
    }

    public void showLoadingView() {
        showLoading();
    }

    /**
     * Goes through showContent, so it depends on the same alpha condition.
     */
    public void hideEmptyView() {
        showContent();
    }

    /**
     * Shows the empty view that was set last, as showEmptyView(emptyView) does for a given one.
     */
    public void showEmptyView() {
        if (!emptyViews.isEmpty()) {
            showEmptyView(emptyViews.get(emptyViews.size() - 1));
        }
    }

    /**
     * Whether a pull to refresh is still running.
     */
    public boolean isLoading() {
        return pullToRefreshView.isRefreshing();
    }

    /**
     * Starts a reload as a pull down does: the list is shown and the refresh listener asked.
     */
    public void startRefresh() {
        showContent();
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }
}
