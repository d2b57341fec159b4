/*
 * Adapts a flat item list to a ListView and builds each row from one of two listeners: a typed
 * listener, which supports several row types, or a plain listener, which has one row type. getView
 * creates a row item on first use and stores it in the view's tag. When a view is recycled, the
 * same item is rebound to the new position and model.
 */
package com.ralnenix.karaoke.impls.ui;

import android.view.View;
import android.view.ViewGroup;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemWithTypeListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;

import java.util.ArrayList;

public class TypedListAdapter<T> extends PullRefreshListLayout.BaseListAdapter<T> {
	IListViewItemWithTypeListener<T> typeListener;
	IListViewItemListener listener;
	ArrayList<T> items = new ArrayList<T>();

	public TypedListAdapter(IListViewItemWithTypeListener<T> typeListener,
	                        IListViewItemListener listener) {
		super();
		this.typeListener = typeListener;
		this.listener = listener;
	}

	@Override
	public ArrayList<T> getItems() {
		return items;
	}

	public void setTypeListener(IListViewItemWithTypeListener<T> typeListener) {
		this.typeListener = typeListener;
	}

	/**
	 * Copies the elements into the adapter's own list, so later changes to the passed list do not
	 * show in the adapter.
	 */
	@Override
	public void appendItems(ArrayList<T> items) {
		if (this.items != null) {
			this.items.addAll(items);
		}
	}

	@Override
	public void clear2() {
		if (this.items != null) {
			this.items.clear();

		}
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int arg0) {
		return items == null ? null : items.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The position doubles as the id, so an item's id changes whenever items before it are
		// added or removed.
		return arg0;
	}

	@Override
	public int getItemViewType(int position) {
		if (typeListener != null) {

			// getItemType must return a value from 0 to getViewTypeCount() - 1, which ListView
			// needs for recycling.
			T item = items.get(position);
			return typeListener.getItemType(item);
		}
		return super.getItemViewType(position);
	}

	@Override
	public View getView(int arg0, View convertView, ViewGroup arg2) {
		Object model = getItem(arg0);
		View view = null;
		IUIListItem item = null;
		if (convertView == null) {
			if (typeListener != null) {
				item = typeListener.createItem(getItemViewType(arg0));
			} else {
				if (listener != null) {
					item = listener.getListItem();
				} else {
					// With neither listener set, a new row cannot be built, so getView throws.
					throw new RuntimeException(ResourceUtil.getString(R.string.not_setting_listener));
				}
			}
			view = item.getNativeView();
			view.setTag(item);
		} else {
			view = convertView;
			item = (IUIListItem) view.getTag();
		}
		// Binds the whole list, then the position, then the model on every call, so recycled rows
		// show the new position's data.
		item.setModelList(items);
		item.setPosition(arg0);
		item.setModel(model);
		return view;
	}

	@Override
	public int getViewTypeCount() {
		// Must cover every value the typed listener returns as an item type, so that ListView
		// keeps one recycle pool per type.
		return typeListener != null ? typeListener.getItemTypeCount() : super.getViewTypeCount();
	}
}
