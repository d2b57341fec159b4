/*
 * Adds to the recycler type callbacks a factory that creates list items for the big or small list
 * type.
 */
package com.ralnenix.karaoke.interfaces.ui.widget.list;

import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;

public abstract interface IRecyclerViewBigItemWithTypeListener<T> extends IRecyclerViewTypeListener {
    public enum ListType {
        big,
        small;
    }

    public abstract IUIListItem<T> createBigItem(ListType type);
}
