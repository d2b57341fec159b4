/*
 * Contract for a recycler view that holds a list of T and adds paging, refresh, and empty and
 * loading states. Items are replaced with setItems, appended with addItems, and emptied with clear
 * or removeAllItems, and rows come from either a plain or a typed item listener. Refresh and
 * load-more requests both go to one IRecyclerViewRefreshListener, with completeRefresh and
 * completeLoadMore as the matching calls to end each one.
 */
package com.ralnenix.karaoke.interfaces.ui.widget.list;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;

import com.ralnenix.karaoke.interfaces.ui.base.IUIViewGroup;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIEmptyView;
import com.ralnenix.karaoke.interfaces.ui.widget.IUILoadingView;

import java.util.ArrayList;

public interface IUIRecyclerViewWithData<T> extends IUIViewGroup {
    boolean isRefreshing();

    void completeRefresh();

    void completeLoadMore();

    void setPageSize(int pageSize);

    void setLayoutManager(RecyclerView.LayoutManager manager);

    void notifyDataSetChanged();

    void notifyItemChanged(int position);

    void setEmptyView(IUIEmptyView emptyView);

    void setLoadingView(IUILoadingView loadingView);

    void setItemListener(IListViewItemListener listener);

    void setItemWithTypeListener(IListViewItemWithTypeListener<T> listener);

    void setEmptyClickListener(IEmptyClickListener listener);

    void setRefreshListener(IRecyclerViewRefreshListener listener);

    void setMode(Mode mode);

    void setEmptyContent(String text, String buttonText, String contentText, Drawable icon, Drawable smile, boolean showButton);

    void addItems(ArrayList<T> list);

    void addOnScrollListener(RecyclerView.OnScrollListener listener);

    void showEmptyView(IUIEmptyView emptyView);

    void setItems(ArrayList<T> list);

    void clear();

    void scrollToPosition2(int position);

    void showLoading();

    void removeAllItems();
    public ArrayList<T> getData();

    void removeOnScrollListener(RecyclerView.OnScrollListener listener);



    void setItemClickListener(IListViewOnItemClickListener listener);

    void setItemLongClickListener(IListViewOnItemLongClickListener listener);

    interface IEmptyClickListener {
        void onEmptyClick();
    }

    /**
     * Each constant carries an int: the two pull directions are 1 and 2, BOTH is 3 (their bitwise
     * OR), manual refresh is the separate bit 4, and DISABLED is 0.
     */
    public enum Mode
    {
        DISABLED(0x0),

        PULL_FROM_START(0x1),

        PULL_FROM_END(0x2),

        BOTH(0x3),

        MANUAL_REFRESH_ONLY(0x4);

        /**
         * Set once, by the constructor, to the constant's int.
         */
        private int mIntValue;

        Mode(int modeInt)
        {
            mIntValue = modeInt;
        }

    }
    /**
     * Unlike IUIPullListView, a single listener here takes both the refresh and the load-more
     * callbacks.
     */
    interface IRecyclerViewRefreshListener {
        void onRefresh();
        void onLoadMore();
    }
}
