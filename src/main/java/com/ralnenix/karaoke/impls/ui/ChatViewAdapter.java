/*
 * Adapts a chat list to a ListView by keeping its items as an ordered series of segments instead
 * of one flat list, so whole batches can be added at the head or tail without copying. Each
 * adapter operation becomes a SegmentedList call. Count, item lookup, type lookup and getView all
 * reach positions through SegmentedList.get, which walks the segments in order. Rows are built
 * from the listeners inherited from TypedListAdapter and recycled through the view tag.
 */
package com.ralnenix.karaoke.impls.ui;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;

import java.util.ArrayList;

public class ChatViewAdapter<T> extends TypedListAdapter<T> {
	/**
	 * The overridden methods below read and write this segmented list instead of the inherited
	 * items list.
	 */
	SegmentedList<T> items2 = new SegmentedList<T>();

	public ChatViewAdapter() {
		// Starts with no listeners, so getView throws for a new row until setTypeListener supplies
		// one.
		super(null, null);
	}

	@Override
	public ArrayList<T> getItems() {
		return items2;
	}

	@Override
	public void addItem(T item) {
		// Adds to the last segment, so at least one segment must already exist, for example after
		// appendItems.
		items2.appendAtEnd(item);
	}

	@Override
	public void appendItems(ArrayList<T> items) {
		if (this.items2 != null) {
			// Resolves to SegmentedList.addAll(ArrayList), which keeps the passed list itself as a
			// new tail segment, so later changes to that list show in the adapter.
			items2.addAll(items);
		}
	}

	@Override
	public void clear2() {
		if (this.items2 != null) {
			items2.clear();

		}
	}

	@Override
	public void removeItem(T item) {
		items2.remove(item);
	}

	@Override
	public void prependItems(ArrayList<T> items) {
		items2.appendAtHead(items);
	}

	@Override
	public void addItemsAtEnd(ArrayList<T> items) {
		items2.appendAtEnd(items);
	}

	@Override
	public int getCount() {
		return items2.size();
	}

	@Override
	public Object getItem(int arg0) {
		return items2 == null ? null : items2.get(arg0);
	}

	@Override
	public int getItemViewType(int position) {
		if (typeListener != null) {

			T item = items2.get(position);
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
				item =
						typeListener.createItem(getItemViewType(arg0));
			} else {
				if (listener != null) {
					item = listener.getListItem();
				} else {
					throw new RuntimeException(ResourceUtil.getString(R.string.not_setting_listener));
				}
			}
			view = item.getNativeView();
			view.setTag(item);
		} else {
			view = convertView;
			item = (IUIListItem) view.getTag();
		}
		item.setModelList(items2);
		item.setPosition(arg0);
		item.setModel(model);
		return view;
	}

	/**
	 * 由多段列表拼接而成的列表，按顺序把各段看作一个整体
	 */
	public static class SegmentedList<T> extends ArrayList<T> {

		private ArrayList<ArrayList<T>> list = new ArrayList<ArrayList<T>>();

		public boolean addAll(ArrayList<T> list) {
			Log.i("UIChatViewAdapter","SIZE="+list.size());
			this.list.add(list);
			return true;
		}

		public void setData(ArrayList<T> arrayList) {
			list.add(arrayList);
		}

		public void appendAtEnd(T item) {
			list.get(list.size() - 1).add(item);
		}

		public void appendAtEnd(ArrayList<T> items) {
			setData(items);
		}

		public void appendAtHead(ArrayList<T> items) {
			list.add(0, items);
		}

		@Override
		public void clear() {
			list.clear();
		}

		@Override
		public T get(int index) {

			// Walks the segments, subtracting each skipped segment's size from the index. With
			// segments [a, b] and [c], index 2 skips the first segment, becomes 0 and returns c.
			for (ArrayList<T> ll : list) {
				if (ll.size() > index) {
					return ll.get(index);
				}
				index -= ll.size();
			}

			// An index past the end returns null instead of throwing.
			return null;
		}

		@Override
		public boolean remove(Object object) {

			for (ArrayList<T> ll : list) {
				// Removes only the first match, taken from the earliest segment that holds it.
				if (ll.remove(object)) {
					return true;
				}
			}

			return false;
		}

		@Override
		public int size() {
			int size = 0;
			for (ArrayList<T> ll : list) {
				size += ll.size();
			}
			return size;
		}
	}

}
