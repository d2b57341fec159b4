/*
 * Row factory for lists with several view types, chosen for each data item.
 */
package com.ralnenix.common.zdyView;

public interface IListViewItemWithTypeListener<T> {

	public BaseListItem<T> getListItem(int type);

	public int getViewTypeCount();

	public int getItemViewType(T data);
}
