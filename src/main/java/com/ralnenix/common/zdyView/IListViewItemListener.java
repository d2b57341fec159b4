/*
 * Supplies the BaseListItem row view that a list displays.
 */
package com.ralnenix.common.zdyView;

public interface IListViewItemListener {

	public BaseListItem<?> getListItem();
}
