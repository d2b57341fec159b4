package com.ralnenix.karaoke.interfaces.ui.widget.list;

import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;

/**
 * T names the rows' data type for the callers that give it; the factory's wildcard takes rows of
 * any data type.
 */
public interface IListViewItemListener<T> {
    /**
     * Factory for rows. The wildcard lets it return a row of any data type.
     */
    IUIListItem<?> getListItem();
}
