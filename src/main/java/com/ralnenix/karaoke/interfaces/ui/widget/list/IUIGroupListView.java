/*
 * Group list view type that inherits the data-holding list view contract unchanged.
 */
package com.ralnenix.karaoke.interfaces.ui.widget.list;

public interface IUIGroupListView<T> extends IUIListViewWithData<T> {
}
