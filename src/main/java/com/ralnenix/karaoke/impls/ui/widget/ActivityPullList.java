/*
 * Shows an ArrayList of its own in a ListView through a BaseAdapter. setData and addData change
 * that list and notify the adapter. The adapter asks the item listener for a new row only when the
 * recycled view carries no row in its tag. It then hands the row its position, the whole list and
 * its model. Click and long-click positions go to their listeners, with header views treated
 * differently by each.
 */
package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.ralnenix.karaoke.impls.ui.base.UIViewGroup;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewOnItemClickListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewOnItemLongClickListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIGroupListView;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;

import java.util.ArrayList;

/**
 * A plain list that holds its rows' data: rows come from the item listener and are reused, each
 * bound to its position, the whole data and its model. The refresh and load-more listeners declare
 * no calls, so the two switches only keep their state.
 */
public class ActivityPullList<T> extends UIViewGroup implements IUIGroupListView<T> {
    /**
     * getData returns this same instance, so edits made through it reach the screen only at the
     * next setData or addData, which notify the adapter.
     */
    private final ArrayList<T> data = new ArrayList<>();
    private IListViewItemListener itemListener;
    private IListViewOnItemClickListener itemClickListener;
    private IListViewOnItemLongClickListener itemLongClickListener;
    private IListViewRefreshListener refreshListener;
    private IListViewLoadMoreListener loadMoreListener;
    private boolean refreshEnabled;
    private boolean loadMoreEnabled;

    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are just positions, so they change when rows are inserted earlier in the list.
            return position;
        }

        @SuppressWarnings("unchecked")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            IUIListItem<T> item = convertView == null ? null : (IUIListItem<T>) convertView.getTag();
            if (item == null) {
                // itemListener must be set before the list first draws a row, because it is called
                // without a null check.
                item = (IUIListItem<T>) itemListener.getListItem();
                item.getNativeView().setTag(item);
            }
            // Position and list are set before the model, so they are in place when setModel runs.
            item.setPosition(position);
            item.setModelList(data);
            item.setModel(data.get(position));
            return item.getNativeView();
        }
    };

    public ActivityPullList(Context context) {
        super(context);
        getListView().setAdapter(adapter);
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the list's own position: a header view counts, as its callers' row indexes do
                if (itemClickListener != null)
                    itemClickListener.onItemClick(position);
            }
        });
        getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning false with no listener leaves the long press to the list's default
                // handling.
                if (itemLongClickListener == null)
                    return false;
                // The index is into data. With one header view, a long press on the first data row
                // gives position 1 and passes 0.
                itemLongClickListener.onItemLongClick(position - getListView().getHeaderViewsCount());
                return true;
            }
        });
    }

    @Override
    protected View createView() {
        return new ListView(getContext());
    }

    public ListView getListView() {
        // The cast holds while createView is what builds the native view.
        return (ListView) getNativeView();
    }

    @Override
    public void setItemListener(IListViewItemListener listener) {
        itemListener = listener;
    }

    @Override
    public void setData(ArrayList<T> list) {
        // A null list leaves the data empty, since addData skips null.
        data.clear();
        addData(list);
    }

    @Override
    public void addData(ArrayList<T> list) {
        if (list != null)
            data.addAll(list);
        // This is called even for a null list, so setData(null) still clears the screen.
        adapter.notifyDataSetChanged();
    }

    @Override
    public ArrayList<T> getData() {
        return data;
    }

    @Override
    public void setItemClickListener(IListViewOnItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public void setItemLongClickListener(IListViewOnItemLongClickListener listener) {
        itemLongClickListener = listener;
    }

    @Override
    public void setLoadMoreListener(IListViewLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    @Override
    public void setRefreshListener(IListViewRefreshListener listener) {
        refreshListener = listener;
    }

    @Override
    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    @Override
    public void addHeaderView(IUIViewBase view) {
        // Each header shifts the list's own positions by one: item clicks pass those positions as
        // they are, while long clicks subtract the header count.
        getListView().addHeaderView(view.getNativeView());
    }

    @Override
    public void setAdapter(BaseAdapter adapter) {
        // This replaces the internal adapter on the ListView, so later setData and addData calls
        // notify an adapter the list no longer shows.
        getListView().setAdapter(adapter);
    }
}
