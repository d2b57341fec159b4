package com.ralnenix.karaoke.interfaces.ui.widget.list;

import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;

public interface IListViewItemListener<T> {
    /**
     * Factory for rows of the list's data type; used raw, it returns a row of any data type.
     */
    IUIListItem<T> getListItem();
}
