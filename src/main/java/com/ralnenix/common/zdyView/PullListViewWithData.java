/*
 * Wraps a pull-to-refresh ListView with two overlay layers, one for empty-state views and one for
 * a loading view, and switches visibility among the three. Row data lives in one ArrayList that
 * the inner adapter reads directly; for each row it asks the registered item listener for a
 * BaseListItem and binds the list, index and element to it. The adapter is created and attached
 * only on the first setData, so setData must run before refresh or a non-empty appendData.
 * Pull-down and pull-up gestures hide the empty layer and reach the refresh listener as onRefresh
 * and onLoadMore. The caller answers with setData or appendData, which end the pull animation
 * through onComplete, except for setData(null).
 */
package com.ralnenix.common.zdyView;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIEmptyView;
import com.ralnenix.karaoke.interfaces.ui.widget.IUILoadingView;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.ILoadingLayout;

import java.util.ArrayList;

/**
 * T is only the element type passed to each row's setData; this class never inspects elements
 * itself.
 */
public class PullListViewWithData<T> extends LinearLayout {
    private final int itemId = 130301;
    protected UIListViewAdapter adapter;
    private ArrayList<IUIEmptyView> emptyViews;
    private UIRelativeLayout emptyLayout;
    /**
     * Position of the focused row, set to -1 when onFocus reports a focus loss; it starts at 0.
     */
    protected int focusIndex;
    /**
     * Both setItemListener overloads clear all four row-factory listeners first, so at most one of
     * itemListener and itemTypeListener is set, and the adapter prefers the typed one.
     */
    protected IListViewItemListener itemListener;
    protected IListViewOnItemLongClickListener itemLongClickListener;
    private IUIRecyclerViewWithData.IEmptyClickListener listener;
    private ArrayList<T> list;
    private UIRelativeLayout loadingLayout;
    private IUILoadingView loadingView;
    protected IListViewItemWithTypeListener<T> itemTypeListener;
    protected IListViewOnItemClickListener itemClickListener;
    /**
     * When bigSmall or rankitemTypeListener is non-null, both scroll methods halve the requested
     * position.
     */
    protected IRecyclerViewBigItemWithTypeListener bigSmall;
    protected IRecyclerViewRankItemWithTypeListener rankitemTypeListener;
    private PullToRefreshListView listView;
    private boolean refresh = true;
    private IUIRecyclerViewWithData.IRecyclerViewRefreshListener listenerRefresh;
    /**
     * When true, every refresh smooth-scrolls to the last element.
     */
    private boolean isAutoScrollToBottom = false;
    /**
     * Guards the one-time adapter creation in setData and stays true afterwards, so later setData
     * calls reuse the same adapter.
     */
    private boolean isAdapterAttached;

    public PullListViewWithData(Context context) {
        super(context);
        list = new ArrayList<T>();
        emptyViews = new ArrayList<IUIEmptyView>();

        // createView adds the built hierarchy at once, so listView, emptyLayout and loadingLayout
        // are non-null when construction returns.
        createView();
    }

    public PullListViewWithData(Context context, AttributeSet attrs) {
        super(context, attrs);
        list = new ArrayList<T>();
        emptyViews = new ArrayList<IUIEmptyView>();

        createView();
    }

    private void clear() {
        list.clear();
    }

    /**
     * Resets only the listeners that choose row views; the click and long-click listeners are
     * kept.
     */
    private void clearListener() {
        itemListener = null;
        itemTypeListener = null;
        rankitemTypeListener = null;
        bigSmall = null;
    }

    private void createAdapter() {
        adapter = new UIListViewAdapter();
    }

    private void setAdapter(BaseAdapter adapter) {
        getListView().setAdapter(adapter);
    }

    /**
     * Installs the click handler only when a listener and at least one empty view both exist;
     * setEmptyClickListener and setEmptyView both call this, so the order of those two calls does
     * not matter.
     */
    private void setEmptyClick() {
        if (listener != null && emptyViews.size() > 0) {
            emptyLayout.setOnClickListener(new IUIViewBase.OnClickListener() {

                @Override
                public void onClick(IUIViewBase v) {
                    // The empty layer is swapped for the loading layer before the listener is
                    // notified, so the loading view is already up when a reload starts.
                    hideEmptyView();
                    showLoadingView();
                    listener.onEmptyClick();
                }
            });
        }
    }

    //---------------	UI 操作 -------------------

    public void addHeaderFooter(ILoadingLayout header, ILoadingLayout footer) {

    }

    public void appendData(ArrayList<T> data) {

        // 新数据为空时只结束刷新；否则追加数据、刷新列表并让最后一项获得焦点
        if (data == null || data.size() == 0) {

            listView.onRefreshComplete();

        } else {
            // New elements go into the same list the adapter reads, so the notify inside refresh
            // is enough to show them.
            this.list.addAll(data);

            refresh();

            // Takes the last row view currently attached to the ListView, which may be a visible
            // row rather than the new last element; with no attached rows it is null and focus is
            // left alone.
            final View lastView = getListView().getChildAt(getListView().getChildCount() - 1);
            if (lastView != null) {
                lastView.setFocusable(true);
                lastView.setFocusableInTouchMode(true);
                // The focus request is posted to the view's message queue rather than made
                // directly, so it runs after the current call returns.
                lastView.post(new Runnable() {
                    @Override
                    public void run() {
                        lastView.requestFocus();
                    }
                });
            }
        }
    }

    /**
     * Adds without notifying the adapter; the row appears only after refresh or another data call.
     */
    public void appendItem(T item) {
        this.list.add(item);
    }

    /**
     * Unlike refresh, this does not end a running pull animation, and it works before setData
     * because the adapter is null-checked.
     */
    public void clearData() {
        clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds a RelativeLayout holding the empty layer, the loading layer and the list, each
     * filling the parent; both overlays start hidden and the list starts visible. Returns the
     * native view, which is also added to this layout.
     */
    protected View createView() {
        UIRelativeLayout layout = new UIRelativeLayout(getContext());
        layout.setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        emptyLayout = new UIRelativeLayout(getContext());
        emptyLayout.setVisible(false);
        emptyLayout.setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layout.addChild(emptyLayout);

        loadingLayout = new UIRelativeLayout(getContext());
        loadingLayout.setVisible(false);
        loadingLayout.setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layout.addChild(loadingLayout);


        listView = new PullToRefreshListView(getContext());
        ((ListView) listView.getRefreshableView()).setSelector(android.R.color.transparent);
        ((ListView) listView.getRefreshableView()).setDividerHeight(0);
        ((ListView) listView.getRefreshableView()).setOverScrollMode(ListView.OVER_SCROLL_NEVER);

        // Both pull directions hide the empty layer first so the list is visible while the refresh
        // runs.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                hideEmptyView();
                if (listenerRefresh != null) {
                    listenerRefresh.onRefresh();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                hideEmptyView();
                if (listenerRefresh != null) {
                    listenerRefresh.onLoadMore();
                }
            }
        });
        layout.addChildWithLayoutParams(listView.getRootView(), new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.addView(layout.getNativeView());
        return layout.getNativeView();
    }

    public ArrayList<T> getData() {
        return this.list;
    }

    public int getFocusIndex() {
        return this.focusIndex;
    }

    public ListView getListView() {
        return listView.getRefreshableView();
    }

    public void hideEmptyView() {
        if (emptyLayout.getAlpha() == 0) {
            listView.setVisibility(VISIBLE);
            emptyLayout.setVisible(false);
            // Stops any running frame animation on the empty views' icons, matching the starts in
            // showEmptyView.
            for (IUIEmptyView emptyView : emptyViews) {
                if (emptyView.getLoadingIcon() instanceof AnimationDrawable) {
                    if (((AnimationDrawable) emptyView.getLoadingIcon()).isRunning()) {
                        ((AnimationDrawable) emptyView.getLoadingIcon()).stop();
                    }
                }
            }
        }
    }

    public void hideLoadingView() {
        if (loadingLayout.getAlpha() == 0) {
            loadingLayout.setVisible(false);
            listView.setVisibility(VISIBLE);
            emptyLayout.setVisible(false);

        }
        // The icon animation is stopped even when the alpha check above skips the visibility
        // changes.
        if (loadingView != null && loadingView.getLoadingIcon() instanceof AnimationDrawable) {
            ((AnimationDrawable) loadingView.getLoadingIcon()).stop();
        }
    }

    /**
     * Both constructors create list and it is never reassigned, so this reduces to a size check.
     */
    public boolean isListEmpty() {
        return list == null || list.size() == 0;
    }

    public void onComplete() {
        listView.onRefreshComplete();
    }

    public void onFocus(IUIViewBase view, boolean focused) {
        // Casts view to IUIListItem, so only list item views may report focus here.
        this.focusIndex = focused ? ((IUIListItem) view).getPosition() : -1;
    }

    /**
     * Ends the pull animation and notifies the adapter. If auto scroll is on and the list is
     * non-empty, it scrolls to the last index; for example, 10 elements scroll to position 9.
     */
    public void refresh() {
        onComplete();
        adapter.notifyDataSetChanged();
        if (isAutoScrollToBottom && !list.isEmpty()) {
            smoothScrollToPosition(list.size() - 1);
        }
    }

    public void scrollToPosition(int postion) {
        if (listView == null || listView.getRefreshableView() == null || adapter == null) {
            return;
        }
        // Positions are halved, rounding up: 4 becomes 5, then 2; 5 becomes 6, then 3.
        if (rankitemTypeListener != null || bigSmall != null) {
            postion++;
            postion /= 2;
        }
        ((ListView) listView.getRefreshableView()).setSelection(postion);
    }

    public void setAutoScrollToBottom(boolean auto) {
        isAutoScrollToBottom = auto;
    }

    public void setData(ArrayList<T> data) {
        if (!isAdapterAttached) {
            createAdapter();
            setAdapter(adapter);
            isAdapterAttached = true;
        }
        // The list is emptied before the null check, so setData(null) drops old data but neither
        // notifies the adapter nor ends the pull animation.
        clear();
        if (data == null) {
            hideLoadingView();
            return;
        }
        this.list.addAll(data);
        refresh();
        hideLoadingView();

        // The empty layer is hidden only when the new data is non-empty and the list is still
        // hidden; setData itself never shows the empty view.
        if (data.size() == 0 || listView.getVisibility() != View.GONE) {
            return;
        }
        hideEmptyView();
    }

    public void setEmptyClickListener(IUIRecyclerViewWithData.IEmptyClickListener listener) {
        this.listener = listener;
        setEmptyClick();
    }

    /**
     * Several empty views can be added. They stack centred, and showEmptyView(view) shows one
     * and hides the others.
     */
    public void setEmptyView(IUIEmptyView view) {
        // setEmptyClick runs again here, so a listener registered before any empty view is
        // attached once the first view arrives.
        emptyViews.add(view);
        view.setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setEmptyClick();
        emptyLayout.addChildAtRule(view, RelativeLayout.CENTER_IN_PARENT);
    }

    public void setItemClickListener(IListViewOnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Each overload clears every row-factory listener first, so the last call decides whether rows
     * use one view kind or typed views.
     */
    public void setItemListener(IListViewItemListener listener) {
        clearListener();
        this.itemListener = listener;

    }

    public void setItemListener(IListViewItemWithTypeListener<T> listener) {
        clearListener();
        this.itemTypeListener = listener;
    }

    public void setItemLongClickListener(IListViewOnItemLongClickListener listener) {
        this.itemLongClickListener = listener;
    }

    public void setLoadingView(IUILoadingView view) {
        // Removes the previous loading view from whatever parent holds it, so only the newest one
        // stays inside loadingLayout; view must be non-null.
        if (loadingView != null && loadingView.getNativeView().getParent() instanceof ViewGroup) {
            ((ViewGroup) loadingView.getNativeView().getParent()).removeView(loadingView.getNativeView());
        }
        loadingView = view;
        loadingView.setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        loadingLayout.addChildAtRule(loadingView, RelativeLayout.CENTER_IN_PARENT);
    }

    public void setMode(IUIRecyclerViewWithData.Mode mode) {
        // Default kept when mode is null or matches none of the values below.
        PullToRefreshBase.Mode m = PullToRefreshBase.Mode.PULL_FROM_START;
        if (mode == IUIRecyclerViewWithData.Mode.PULL_FROM_START) {
            m = PullToRefreshBase.Mode.PULL_FROM_START;
        } else if (mode == IUIRecyclerViewWithData.Mode.PULL_FROM_END) {
            m = PullToRefreshBase.Mode.PULL_FROM_END;
        } else if (mode == IUIRecyclerViewWithData.Mode.BOTH) {
            m = PullToRefreshBase.Mode.BOTH;
        } else if (mode == IUIRecyclerViewWithData.Mode.DISABLED) {
            m = PullToRefreshBase.Mode.DISABLED;
        }
        listView.setMode(m);
    }

    public void setOnRefreshListener(IUIRecyclerViewWithData.IRecyclerViewRefreshListener listener) {
        this.listenerRefresh = listener;
    }

    public void setRefreshView(String pullText, String refreshingText, String releaseTip
            , Drawable loadingDrawable, Drawable adDrawble, boolean noData) {
        // Passes noData and its negation as the proxy's include-start and include-end flags, so
        // labels and drawables go to the start layouts when noData is true and to the end layouts
        // otherwise.
        final ILoadingLayout header = listView.getLoadingLayoutProxy(noData, !noData);

        header.setLoadingDrawable(loadingDrawable);
        header.setPullLabel(pullText);
        header.setRefreshingLabel(refreshingText);
        header.setReleaseLabel(releaseTip);
        header.setAdDrawable(adDrawble);
    }

    public void setScrollMyListViewToBottom() {
        // Needs more than one row; a single-row list is left where it is.
        if (getListView() != null && adapter != null && adapter.getCount() > 1)
            getListView().setSelection(adapter.getCount() - 1);

    }

    public void setSelector(int resId) {
        ((ListView) listView.getRefreshableView()).setSelector(resId);
    }

    public void setSelector(Drawable drawable) {
        ((ListView) listView.getRefreshableView()).setSelector(drawable);
    }

    public void setTranscriptMode(int mode) {
        ((ListView) listView.getRefreshableView()).setTranscriptMode(mode);
    }

    public void showEmptyView() {
        // Individual empty views keep their visibility, so after showEmptyView(view) only that
        // view stays visible. Animations still start on every empty view, hidden ones included.
        listView.setVisibility(GONE);
        emptyLayout.setVisible(true);
        loadingLayout.setVisible(false);
        for (IUIEmptyView emptyView : emptyViews) {
            if (emptyView.getLoadingIcon() instanceof AnimationDrawable) {
                ((AnimationDrawable) emptyView.getLoadingIcon()).start();
            }
        }
    }

    public void showEmptyView(IUIEmptyView emptyView) {
        // A null view is ignored. Otherwise only the given view is shown, and only its
        // animation starts.
        if (emptyView == null) {
            return;
        }

        listView.setVisibility(GONE);
        for (IUIEmptyView view : emptyViews) {
            view.setVisible(view == emptyView);
        }
        emptyLayout.setVisible(true);
        loadingLayout.setVisible(false);

        if (emptyView.getLoadingIcon() instanceof AnimationDrawable) {
            ((AnimationDrawable) emptyView.getLoadingIcon()).start();
        }
    }

    public void showLoadingView() {
        // Shows the loading layer and hides both the list and the empty layer; the empty-click
        // handler relies on this after hiding the empty layer.
        loadingLayout.setVisible(true);
        listView.setVisibility(GONE);
        emptyLayout.setVisible(false);
        if (loadingView != null && loadingView.getLoadingIcon() instanceof AnimationDrawable) {
            ((AnimationDrawable) loadingView.getLoadingIcon()).start();
        }
    }

    public void smoothScrollToPosition(int postion) {
        if (listView == null || listView.getRefreshableView() == null || adapter == null) {
            return;
        }
        if (rankitemTypeListener != null || bigSmall != null) {
            postion++;
            postion /= 2;
        }
        ((ListView) listView.getRefreshableView()).smoothScrollToPosition(postion);
    }

    //	--------	内部类	---------

    class UIListViewAdapter extends BaseAdapter {
        /**
         * The row count reads the shared list directly, so any list change needs
         * notifyDataSetChanged before the ListView sees it.
         */
        public int getCount() {
            return list.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int id) {
            return 0;
        }

        @Override
        public int getItemViewType(int position) {
            // With a typed listener, each element decides its own type, and the values must lie in
            // 0 to getViewTypeCount()-1, as BaseAdapter requires.
            if (itemTypeListener != null) {
                T t = list.get(position);
                return itemTypeListener.getItemViewType(t);
            }
            return super.getItemViewType(position);
        }

        @SuppressWarnings("unchecked")
        public View getView(int position, View convertView, ViewGroup parent) {

            T t = list.get(position);
            View view = null;
            BaseListItem item = null;
            // A new row asks the typed listener first, then the plain one. If neither is set, it
            // throws a RuntimeException with a localized message.
            if (convertView == null) {
                if (itemTypeListener != null) {
                    item = itemTypeListener.getListItem(getItemViewType(position));
                } else if (itemListener != null) {
                    item = itemListener.getListItem();
                } else {
                    throw new RuntimeException(ResourceUtil.getString(R.string.not_setting_listener));
                }
                view = item;
                // The item stores itself as its tag, and recycled convertViews are read back
                // through getTag, so convertView must be a view created here.
                item.setTag(item);
            } else {
                item = (BaseListItem) convertView.getTag();
                view = convertView;
            }
            // Every bind, new or recycled, resets list, index and data, so a reused item shows the
            // current element.
            item.setList(list);
            item.setIndex(position);
            item.setData(t);

            return view;
        }

        @Override
        public int getViewTypeCount() {
            if (itemTypeListener != null) {
                return itemTypeListener.getViewTypeCount();
            }
            return super.getViewTypeCount();
        }
    }
}
