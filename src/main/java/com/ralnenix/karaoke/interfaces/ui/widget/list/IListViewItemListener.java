package com.ralnenix.karaoke.interfaces.ui.widget.list;

import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;

public interface IListViewItemListener {
    /**
     * Factory for rows. The wildcard lets it return a row of any data type.
     */
    IUIListItem<?> getListItem();
}
