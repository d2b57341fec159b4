/*
 * Wraps a pull-to-refresh RecyclerView in a LinearLayout with an empty-state layout and a loading
 * layout, and keeps the item list that its inner adapter shows. Callers fill it through setData or
 * appendData. These copy items into the list, notify the adapter, end any pull in progress and
 * switch the loading and empty overlays, while pull gestures call out through the refresh
 * listener. Which item listener is set picks the adapter's row scheme: one item per row, or
 * grouped rows where one top or big item sits beside rows holding several column items. Each
 * setItemListener overload clears the others, so one scheme is active at a time, and a listener
 * must be set before rows are created or row creation throws.
 */
package com.ralnenix.common.zdyView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIEmptyView;
import com.ralnenix.karaoke.interfaces.ui.widget.IUILoadingView;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.handmark.pulltorefresh.library.ILoadingLayout;

import java.util.ArrayList;

/**
 * T is the item type. The list field is the single store the adapter reads, so any change to it
 * shows only after a notify call such as refresh, clearData or setData.
 */
public class RecycleViewWithData<T> extends LinearLayout {
    /**
     * Matches the literal base used for column item ids: column i is given id 130301 + i + 1,
     * which rank and bigSmall look up as 130302 + i.
     */
    private final int itemId = 130301;
    private PullToRefreshRecyclerView recyclerView;
    /**
     * Items in display order. getData hands out this same instance, so callers who change it must
     * call refresh to redraw.
     */
    private ArrayList<T> list = new ArrayList<>();
    protected RecycleViewWithData<T>.UIListViewAdapter adapter;
    private boolean refresh = true;
    /**
     * Every empty view registered through setEmptyView. showEmptyView(retry) shows one of them and
     * hides the rest, and animations on their icons are started and stopped as a group.
     */
    private ArrayList<IUIEmptyView> emptyViews = new ArrayList<>();
    private RelativeLayout emptyLayout, loadingLayout;
    private IUILoadingView loadingView;
    private IEmptyClickListener listener;
    private IRecyclerViewRefreshListener listenerRefresh;
    /**
     * Each setItemListener overload nulls all four of these before storing its own, so at most one
     * of them is non-null, and that one picks the adapter's row scheme.
     */
    protected IListViewItemListener itemListener;
    protected IListViewItemWithTypeListener<T> itemTypeListener;
    protected IRecyclerViewRankItemWithTypeListener rankitemTypeListener;
    protected IRecyclerViewBigItemWithTypeListener bigSmall;
    /**
     * When true, refresh smooth-scrolls toward the last item after each notify.
     */
    private boolean isAutoScrollToBottom = false;
    protected IListViewOnItemLongClickListener itemLongClickListener;
    protected IListViewOnItemClickListener itemClickListener;
    /**
     * Index of the focused item as reported through onFocus, or -1 once focus is lost; it is 0
     * until onFocus is first called.
     */
    protected int focusIndex;
    boolean hasFocus;

    Handler mHandler;

    public RecycleViewWithData(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RecycleViewWithData(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public RecycleViewWithData(Context context) {
        super(context);
        initView(context);
    }

    private void createAdapter() {
        adapter = new UIListViewAdapter();
    }

    /**
     * Builds the child views shared by all three constructors. Pulling stays off until setMode
     * changes it, and both pull callbacks hide the empty view first so the list shows while it
     * reloads.
     */
    private void initView(Context context) {

        // With a null root the inflated view's own layout attributes are not applied, and addView
        // gives it default LinearLayout params.
        View view = LayoutInflater.from(context).inflate(R.layout.recycleveiw_withdata_layout, null);
        this.addView(view);
        emptyLayout = (RelativeLayout) view.findViewById(R.id.empty_layout);
        loadingLayout = (RelativeLayout) view.findViewById(R.id.loading_layout);
        recyclerView = (PullToRefreshRecyclerView) view.findViewById(R.id.pullRefreshRecyclerView);
        recyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
        recyclerView.setMode(PullToRefreshBase.Mode.DISABLED);
        recyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                hideEmptyView();
                if (listenerRefresh != null) {
                    listenerRefresh.onRefresh();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                hideEmptyView();
                if (listenerRefresh != null) {
                    listenerRefresh.onLoadMore();
                }
            }
        });
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(listener);
        }
    }

    /**
     * Goes to the inner RecyclerView from getRefreshableView, not to the pull-to-refresh wrapper;
     * the same holds for setLayoutManager.
     */
    public void addItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        ((RecyclerView) recyclerView.getRefreshableView()).addItemDecoration(itemDecoration);
    }

    public void setLayoutManager(RecyclerView.LayoutManager value) {
        ((RecyclerView) recyclerView.getRefreshableView()).setLayoutManager(value);
    }

    public void removeOnScrollListener(RecyclerView.OnScrollListener listener) {
        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(listener);
        }
    }

    /**
     * The view is cast to BaseListItem only when focus is gained, so a view losing focus may be of
     * any type.
     */
    public void onFocus(View view, boolean hasFocus) {
        this.hasFocus = hasFocus;
        this.focusIndex = hasFocus ? ((BaseListItem) view).getIndex() : -1;
    }

    /**
     * The last overload called wins. Setting a listener does not notify the adapter by itself, so
     * rows already created keep the views made under the old scheme until the next notify.
     */
    public void setItemListener(IListViewItemListener listener) {
        clearListener();
        itemListener = listener;
    }

    public void setItemListener(IListViewItemWithTypeListener listener) {
        clearListener();
        itemTypeListener = listener;
    }

    public void setItemListener(IRecyclerViewRankItemWithTypeListener listener) {
        clearListener();
        rankitemTypeListener = listener;
    }

    public void setItemListener(IRecyclerViewBigItemWithTypeListener listener) {
        clearListener();
        bigSmall = listener;
    }

    public int getFocusIndex() {
        return focusIndex;
    }

    /**
     * Empties the list and, once an adapter exists, redraws with zero rows; the empty view is not
     * shown here.
     */
    public void clearData() {
        clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Empties without notifying, so callers notify afterward themselves.
     */
    private void clear() {
        list.clear();
    }

    private void clearListener() {
        itemListener = null;
        itemTypeListener = null;
        rankitemTypeListener = null;
        bigSmall = null;
    }

    public void addHeaderFooter(ILoadingLayout header, ILoadingLayout footer) {
        recyclerView.a(header, footer);
    }


    public void setAutoScrollToBottom(boolean isAutoScrollToBottom) {
        this.isAutoScrollToBottom = isAutoScrollToBottom;
    }

    private void setAdapter(RecyclerView.Adapter adapter) {
        getListView().setAdapter(adapter);
    }

    /**
     * Set by the first setData, so the adapter is created and attached once. Until then adapter is
     * null and refresh, scrolling and the notify methods return early.
     */
    private boolean isAdapterAttached;

    /**
     * Replaces all contents and notifies through refresh, which also ends a pull in progress.
     * Loading is hidden in every case, but the empty view is hidden only for a non-empty list, so
     * an empty list leaves the overlays as they were.
     */
    public void setData(ArrayList<T> listData) {
        if (!isAdapterAttached) {
            createAdapter();
            setAdapter(adapter);
            isAdapterAttached = true;
        }
        clear();
        // A null argument only empties the backing list, notifies the adapter and hides loading.
        if (listData == null) {
            // This path skips refresh, so a pull in progress is not ended here.
            adapter.notifyDataSetChanged();
            hideLoadingView();
            return;
        }
        list.addAll(listData);
        refresh();
        hideLoadingView();
        if (listData.size() != 0) {
            hideEmptyView();
        }
    }

    public void scrollToPosition(int pos) {
        if (recyclerView == null || recyclerView.getRefreshableView() == null) {
            return;
        }
        if (adapter == null) {
            return;
        }

        // In the grouped schemes the item index becomes a row index as (pos + 1) / 2: item 3 maps
        // to row 2 and item 4 also to row 2. In the plain scheme pos is used as given.
        if (rankitemTypeListener != null || bigSmall != null) {
            int temp = (pos + 1) / 2;
            pos = temp;
        }

        ((RecyclerView) recyclerView.getRefreshableView()).scrollToPosition(pos);
    }

    public void smoothScrollToPosition(int pos) {
        if (recyclerView == null || recyclerView.getRefreshableView() == null) {
            return;
        }
        if (adapter == null) {
            return;
        }

        if (rankitemTypeListener != null || bigSmall != null) {
            int temp = (pos + 1) / 2;
            pos = temp;
        }

        // Any exception thrown by the scroll is printed and not passed to the caller.
        try {
            ((RecyclerView) recyclerView.getRefreshableView()).smoothScrollToPosition(pos);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds one page at the end. A null or empty page only ends the pull. Otherwise refresh
     * notifies and ends it, then the last child view is made focusable and asked for focus.
     */
    public void appendData(ArrayList<T> pagedListData) {
        if (pagedListData == null || pagedListData.size() == 0) {
            recyclerView.onRefreshComplete();
            return;
        }
        list.addAll(pagedListData);
        this.refresh();
        // notifyDataSetChanged only schedules a layout, so this child is still the last view laid
        // out before the new rows. Its focus request is posted so it runs later on the UI thread.
        final View old = getListView().getChildAt(getListView().getChildCount() - 1);
        if (old != null) {
            old.setFocusable(true);
            old.setFocusableInTouchMode(true);
            old.post(new Runnable() {
                @Override
                public void run() {
                    old.requestFocus();
                }
            });
        }
    }

    /**
     * Adds without notifying, so refresh must follow for the item to show. Before the first
     * setData there is no adapter and refresh does nothing.
     */
    public void appendItem(T t) {
        list.add(t);
    }

    public ArrayList<T> getData() {
        return list;
    }

    public RecyclerView getListView() {
        return ((RecyclerView) recyclerView.getRefreshableView());
    }

    public void onComplete() {
        recyclerView.onRefreshComplete();
    }

    /**
     * Raw-typed adapter over the outer list. With rankitemTypeListener, row 0 is the top item and
     * later rows hold rankColumn items each. With bigSmall, rows of small items come first and the
     * last row holds the big item. Otherwise there is one row per item. In the grouped schemes
     * view type 0 marks the single-item row and 1 a column row.
     */
    class UIListViewAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (rankitemTypeListener != null || bigSmall != null) {
                LinearLayout layout = null;
                // The single item gets id recycler_view_with_data_top and is its own tag, so rank
                // and bigSmall can find it in the row and read it back.
                if (viewType == 0) {
                    layout = new LinearLayout(parent.getContext());
                    BaseListItem listItem = null;
                    int margin = 0;
                    if (bigSmall != null) {
                        listItem = bigSmall.getListItem(IRecyclerViewBigItemWithTypeListener.ListType.big);
                        margin = bigSmall.getTopMargin();
                    } else {
                        listItem = rankitemTypeListener.getListItem(IRecyclerViewRankItemWithTypeListener.RankType.top);
                        margin = rankitemTypeListener.getTopMargin();
                    }
                    listItem.setTag(listItem);
                    listItem.setId(R.id.recycler_view_with_data_top);
                    LayoutParams itemParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    itemParams.topMargin = margin;
                    // Only the big item gets these params with the top margin; the rank scheme's
                    // top item keeps whatever params it already has.
                    if (bigSmall != null) {
                        listItem.setLayoutParams(itemParams);
                    }
                    layout.addView(listItem);

                    // The click listener is read when the row is created, so one set later reaches
                    // only rows created afterward.
                    if (itemClickListener != null) {
                        final BaseListItem topItem = listItem;
                        listItem.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The top or big item reports its own index.
                                itemClickListener.onItemClicked(topItem.getIndex());
                            }
                        });
                    }
                } else {
                    // Builds rankColumn items. Each one gets topMargin, and each after the first
                    // also gets centerMargin as its left margin.
                    layout = new LinearLayout(parent.getContext());
                    layout.setOrientation(LinearLayout.VERTICAL);
                    int rankColumn = bigSmall == null ? rankitemTypeListener.getRankColumn() : bigSmall.getRankColumn();
                    int topMargin = bigSmall == null ? rankitemTypeListener.getTopMargin() : bigSmall.getTopMargin();
                    int centerMargin = bigSmall == null ? rankitemTypeListener.getCenterMargin() : bigSmall.getCenterMargin();
                    for (int i = 0; i < rankColumn; i++) {
                        BaseListItem rankItem1 = null;
                        if (bigSmall != null) {
                            rankItem1 = bigSmall.getListItem(IRecyclerViewBigItemWithTypeListener.ListType.small);
                        } else {
                            rankItem1 = rankitemTypeListener.getListItem(IRecyclerViewRankItemWithTypeListener.RankType.underColumn);
                        }
                        rankItem1.setTag(rankItem1);
                        LayoutParams itemParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

                        itemParams.topMargin = topMargin;
                        rankItem1.setLayoutParams(itemParams);

                        // The same params object is changed and set again, so the first item keeps
                        // a left margin of 0.
                        if (i != 0) {
                            itemParams.leftMargin = centerMargin;
                            rankItem1.setLayoutParams(itemParams);
                        }

                        layout.addView(rankItem1);
                        // Worked through: column 0 gets 130302 and column 2 gets 130304, the ids
                        // that binding finds with 130302 + i.
                        rankItem1.setId(130301 + i + 1);
                        if (itemClickListener != null) {
                            final BaseListItem rankItem = rankItem1;
                            rankItem1.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    itemClickListener.onItemClicked(rankItem.getIndex());
                                }
                            });
                        }
                    }
                }
                return new RankViewHolder(layout);
            } else {
                // itemTypeListener is given the view type from getItemViewType. With neither plain
                // listener set, creation throws a RuntimeException whose message comes from a
                // string resource.
                BaseListItem listItem = null;
                if (itemTypeListener != null) {
                    listItem = itemTypeListener.getListItem(viewType);
                } else if (itemListener != null) {
                    listItem = itemListener.getListItem();
                } else {
                    throw new RuntimeException(ResourceUtil.getString(R.string.not_setting_listener));
                }

                if (itemClickListener != null) {
                    final BaseListItem rankItem = listItem;
                    listItem.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            itemClickListener.onItemClicked(rankItem.getIndex());
                        }
                    });
                }

                // The holder tags the item with itself, and onBindViewHolder reads the item back
                // through getTag.
                ViewHolder holder = new ViewHolder(listItem);
                return holder;
            }
        }

        /**
         * rankitemTypeListener is checked before bigSmall. In the plain scheme the item takes the
         * adapter position as its index.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (rankitemTypeListener != null) {
                rank(holder, position);
            } else if (bigSmall != null) {
                bigSmall(holder, position);
            } else {
                BaseListItem listItem = (BaseListItem) holder.itemView.getTag();
                listItem.setIndex(position);
                listItem.setData(list.get(position));
            }
        }

        // Row 0 holds the single top item; every other row holds rankColumn items.
        private void rank(RecyclerView.ViewHolder holder, int position) {
            // Row r (r >= 1) maps column i to item (r - 1) * column + 1 + i; with column 3, row 2
            // shows items 4, 5 and 6. Columns past the list end are set GONE, so a short last row
            // shows fewer items.
            int column = rankitemTypeListener.getRankColumn();
            // The row layout is its own tag, set in RankViewHolder.
            LinearLayout layout = (LinearLayout) holder.itemView.getTag();
            if (position == 0) {
                BaseListItem rankItem0 = (BaseListItem) layout.findViewById(R.id.recycler_view_with_data_top).getTag();
                rankItem0.setIndex(position);
                rankItem0.setData(list.get(position));
            } else {
                for (int i = 0; i < column; i++) {
                    BaseListItem rankItem = (BaseListItem) layout.findViewById(130302 + i).getTag();
                    int index = (position - 1) * column + 1 + i;
                    if (index < list.size()) {
                        rankItem.setVisibility(View.VISIBLE);
                        rankItem.setIndex(index);
                        rankItem.setData(list.get(index));
                    } else {
                        rankItem.setVisibility(View.GONE);
                    }

                }
            }
        }

        // The last row holds the big item with the last element; the rows before hold small items.
        private void bigSmall(RecyclerView.ViewHolder holder, int position) {
            // Row r maps column i to item r * column + i, kept below list.size() - 1 because the
            // last item is held for the big row. With 7 items and column 3, row 0 shows 0 to 2,
            // row 1 shows 3 to 5, and row 2 shows item 6 as big. With 6 items, row 1 shows 3 and 4
            // and hides its third column.
            int column = bigSmall.getRankColumn();
            LinearLayout layout = (LinearLayout) holder.itemView.getTag();

            if (position == getItemCount() - 1) {
                BaseListItem rankItem0 = (BaseListItem) layout.findViewById(R.id.recycler_view_with_data_top).getTag();
                rankItem0.setIndex(list.size() - 1);
                rankItem0.setData(list.get(list.size() - 1));
            } else {
                for (int i = 0; i < column; i++) {
                    BaseListItem rankItem = (BaseListItem) layout.findViewById(130302 + i).getTag();
                    int index = (position) * column + i;
                    if (index < list.size() - 1) {
                        rankItem.setVisibility(View.VISIBLE);
                        rankItem.setIndex(index);
                        rankItem.setData(list.get(index));
                    } else {
                        rankItem.setVisibility(View.GONE);
                    }
                }
            }
        }

        /**
         * The grouped count is one single-item row plus the remaining n - 1 items in rows of
         * rankColumn, rounded up by adding rankColumn - 1 before dividing. For n = 7 and
         * rankColumn 3 that is (6 + 2) / 3 + 1 = 3 rows; for n = 1 it is 1 row, and an empty list
         * gives 0.
         */
        @Override
        public int getItemCount() {
            if (rankitemTypeListener == null && bigSmall == null) {
                return list != null ? list.size() : 0;
            } else {
                int rankColumn = 0;
                if (bigSmall != null) {
                    rankColumn = bigSmall.getRankColumn();
                } else {
                    rankColumn = rankitemTypeListener.getRankColumn();
                }

                return ((list == null || list.size() == 0) ? 0 : ((list.size() - 1 + (rankColumn - 1)) / rankColumn + 1));
            }
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Type 0 goes to row 0 in the rank scheme and to the last row in the bigSmall scheme. With
         * itemTypeListener the type comes from the item, and otherwise the superclass default
         * applies.
         */
        @Override
        public int getItemViewType(int position) {
            if (rankitemTypeListener != null) {
                return (position == 0) ? 0 : 1;
            } else if (bigSmall != null) {
                return (getItemCount() - 1) == position ? 0 : 1;
            } else if (itemTypeListener != null) {
                return itemTypeListener.getItemViewType(list.get(position));
            } else
                return super.getItemViewType(position);
        }

        class RankViewHolder extends RecyclerView.ViewHolder {

            public RankViewHolder(View itemView) {
                super(itemView);
                itemView.setTag(itemView);
            }
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            public ViewHolder(View itemView) {
                super(itemView);
                itemView.setTag(itemView);
            }
        }
    }

    public void setItemLongClickListener(IListViewOnItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    /**
     * Read only when rows are created, so it reaches only rows created after it is set.
     */
    public void setItemClickListener(IListViewOnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public boolean isListEmpty() {
        return (list == null || list.size() == 0);
    }

    /**
     * Registers another empty view, centered in the empty layout. Calling setEmptyClick here wires
     * the tap when the click listener was set before any empty view existed.
     */
    public void setEmptyView(IUIEmptyView emptyView) {
        emptyViews.add(emptyView);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        emptyView.getNativeView().setLayoutParams(layoutParams);
        setEmptyClick();
        emptyLayout.addView(emptyView.getNativeView());
    }

    public void setEmptyView(IUIEmptyView emptyView, boolean showRetry) {
        emptyViews.add(emptyView);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        emptyView.getNativeView().setLayoutParams(layoutParams);
        setEmptyClick();
        emptyLayout.addView(emptyView.getNativeView());
    }

    /**
     * setEmptyClick wires the tap only once an empty view exists; otherwise a later setEmptyView
     * wires it.
     */
    public void setEmptyClickListener(IEmptyClickListener listener) {
        this.listener = listener;
        setEmptyClick();
    }

    /**
     * Only in the rank scheme, positions above 0 become row indexes as (pos + 1) / 2, and item 0
     * stays row 0. bigSmall positions pass through unchanged.
     */
    public void notifyItemRemoved(int pos) {
        if (adapter == null) {
            return;
        }

        if (rankitemTypeListener != null) {
            if (pos > 0) {
                int temp = (pos + 1) / 2;
                pos = temp;
            }
        }

        adapter.notifyItemRemoved(pos);
    }

    /**
     * Uses the same position mapping as notifyItemRemoved before asking the adapter to rebind that
     * row.
     */
    public void refresh(int pos) {
        if (adapter == null) {
            return;
        }

        if (rankitemTypeListener != null) {
            if (pos > 0) {
                int temp = (pos + 1) / 2;
                pos = temp;
            }
        }
        adapter.notifyItemChanged(pos);
    }

    /**
     * Ends any pull, then rebinds every row. With auto-scroll on it scrolls toward the last item,
     * whose index smoothScrollToPosition turns into a row index in the grouped schemes.
     */
    public void refresh() {
        if (adapter == null) {
            return;
        }
        onComplete();
        adapter.notifyDataSetChanged();

        if (isAutoScrollToBottom) {
            if (!list.isEmpty()) {
                smoothScrollToPosition(list.size() - 1);
            }
        }
    }

    /**
     * A tap hides the empty layout and shows loading before the listener runs, so the listener's
     * reload starts with loading on screen. Each call sets a new click listener in place of the
     * old one.
     */
    private void setEmptyClick() {
        if (listener != null && emptyViews.size() > 0) {
            emptyLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideEmptyView();
                    showLoadingView();
                    if (listener != null) {
                        listener.onEmptyClicked();
                    }
                }
            });
        }
    }

    /**
     * Draws a bar of size pixels after each attached child, using the paint's color: below each
     * child for VERTICAL through drawHorizontal, and to the right for HORIZONTAL through
     * drawVertical. With size still 0 the bars have no height or width. As a non-static inner
     * class it needs an outer instance to be created.
     */
    public class DividerLine extends RecyclerView.ItemDecoration {
        public static final int HORIZONTAL = 0;
        public static final int VERTICAL = 1;
        private int orientation;
        private Paint paint;
        private int size;
        private int color;

        public DividerLine() {
            this(VERTICAL);
        }

        public DividerLine(int orientation) {
            this.orientation = orientation;
            paint = new Paint();
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDrawOver(c, parent, state);
            if (orientation == VERTICAL) {
                drawHorizontal(c, parent);
            } else {
                drawVertical(c, parent);
            }

        }


        protected void drawHorizontal(Canvas c, RecyclerView parent) {
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The bar starts below the child's bottom margin and spans the parent's width
                // inside its padding.
                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + size;
                c.drawRect(left, top, right, bottom, paint);
            }
        }

        protected void drawVertical(Canvas c, RecyclerView parent) {
            final int top = parent.getPaddingTop();
            final int bottom = parent.getHeight() - parent.getPaddingBottom();

            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The bar starts past the child's right margin and spans the parent's height
                // inside its padding.
                final int left = child.getRight() + params.rightMargin;
                final int right = left + size;
                c.drawRect(left, top, right, bottom, paint);
            }
        }

        public void setColor(int color) {
            this.color = color;
            paint.setColor(color);
        }

        public void setSize(int size) {
            this.size = size;
        }
    }

    /**
     * A null retry changes nothing. The list is set GONE only when hideList is true; otherwise it
     * stays visible beneath the overlay. Loading is hidden, and retry's icon animation starts if
     * it is an AnimationDrawable.
     */
    public void showEmptyView(IUIEmptyView retry, boolean hideList) {
        if (retry == null) {
            return;
        }
        if (hideList) {
            recyclerView.setVisibility(View.GONE);
        }

        for (IUIEmptyView v : emptyViews) {
            // Only the given empty view shows; all others are hidden.
            v.setVisible(v == retry ? true : false);
        }
        emptyLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        if (retry.getLoadingIcon() instanceof AnimationDrawable) {
            ((AnimationDrawable) retry.getLoadingIcon()).start();
        }
    }

    /**
     * Like the two-argument form, but the list always becomes INVISIBLE, which keeps its layout
     * space where GONE would not.
     */
    public void showEmptyView(IUIEmptyView retry) {
        if (retry == null) {
            return;
        }
        recyclerView.setVisibility(View.INVISIBLE);
        for (IUIEmptyView v : emptyViews) {
            v.setVisible(v == retry ? true : false);
        }
        emptyLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        if (retry.getLoadingIcon() instanceof AnimationDrawable) {
            ((AnimationDrawable) retry.getLoadingIcon()).start();
        }
    }

    /**
     * Leaves the visibility of each registered empty view as it was, and starts the animation of
     * every empty view whose icon animates.
     */
    public void showEmptyView() {
        recyclerView.setVisibility(View.INVISIBLE);
        emptyLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        for (IUIEmptyView v : emptyViews) {
            if (v.getLoadingIcon() instanceof AnimationDrawable) {
                ((AnimationDrawable) v.getLoadingIcon()).start();
            }
        }
    }

    /**
     * The list is hidden only when hideList is true; the rest matches the no-argument form.
     */
    public void showEmptyView(boolean hideList) {
        if (hideList) {
            recyclerView.setVisibility(View.GONE);
        }
        emptyLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        for (IUIEmptyView v : emptyViews) {
            if (v.getLoadingIcon() instanceof AnimationDrawable) {
                ((AnimationDrawable) v.getLoadingIcon()).start();
            }
        }
    }

    /**
     * Acts only while the empty layout is visible. So after showLoadingView has set the list GONE,
     * this call leaves the list hidden. It stops only animations that are running.
     */
    public void hideEmptyView() {
        if (emptyLayout != null && emptyLayout.getVisibility() == View.VISIBLE) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);

            for (IUIEmptyView v : emptyViews) {
                if (v.getLoadingIcon() instanceof AnimationDrawable && ((AnimationDrawable) v.getLoadingIcon()).isRunning()) {
                    ((AnimationDrawable) v.getLoadingIcon()).stop();
                }
            }
        }
    }

    /**
     * Each call adds another view to the loading layout, but only the latest one is kept, so only
     * its animation is started and stopped.
     */
    public void setLoadingView(IUILoadingView loadingView) {
        this.loadingView = loadingView;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        loadingView.getNativeView().setLayoutParams(layoutParams);
        loadingLayout.addView(loadingView.getNativeView());
    }

    /**
     * The list is set GONE, not INVISIBLE, so it gives up its layout space while loading shows.
     */
    public void showLoadingView() {
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
        recyclerView.setVisibility(View.GONE);
        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.GONE);
        }

        if (loadingView != null && loadingView.getLoadingIcon() instanceof AnimationDrawable) {
            ((AnimationDrawable) loadingView.getLoadingIcon()).start();
        }

    }

    /**
     * The list is restored and the empty layout hidden only if loading was visible, while the
     * loading animation is stopped in either case.
     */
    public void hideLoadingView() {
        if (loadingLayout.getVisibility() == View.VISIBLE) {
            loadingLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
        if (loadingView != null) {
            if (loadingView.getLoadingIcon() instanceof AnimationDrawable) {
                ((AnimationDrawable) loadingView.getLoadingIcon()).stop();
            }
        }

    }

    /**
     * Maps the interface's Mode onto the library's Mode. A value that matches none of the four,
     * including null, falls back to PULL_FROM_START.
     */
    public void setMode(IUIRecyclerViewWithData.Mode mode) {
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

        recyclerView.setMode(mode2);
    }

    /**
     * str becomes the pull label, str1 the refreshing label and str2 the release label. The two
     * flags passed for the proxy are always opposite, so useRotate alone decides which one is
     * chosen.
     */
    public void setRefreshView(String str, String str1, String str2, Drawable drawable, Drawable drawable2, boolean useRotate) {
        ILoadingLayout header = recyclerView.getLoadingLayoutProxy(useRotate, !useRotate);
        header.setLoadingDrawable(drawable);
        header.setPullLabel(str);
        header.setRefreshingLabel(str1);
        header.setReleaseLabel(str2);
        header.setAdDrawable(drawable2);
    }

    /**
     * Called from a tap on the empty layout, after the empty view is hidden and loading is shown.
     */
    public interface IEmptyClickListener {
        void onEmptyClicked();
    }


    /**
     * onRefresh runs on a pull from the start and onLoadMore on a pull from the end. The pull
     * stays in progress until setData, appendData, refresh or onComplete ends it.
     */
    public interface IRecyclerViewRefreshListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * setMode takes the Mode from IUIRecyclerViewWithData, not this enum.
     */
    public enum Mode {
        DISABLED(0),
        PULL_FROM_START(1),
        PULL_FROM_END(2),
        BOTH(3),
        MANUAL_REFRESH_ONLY(4);

        private int mIntValue;

        Mode(int mIntValue) {
            this.mIntValue = mIntValue;
        }
    }

    /**
     * Read when a pull happens, so it may be set at any time before then.
     */
    public void setOnRefreshListener(IRecyclerViewRefreshListener listener) {
        this.listenerRefresh = listener;
    }
}
