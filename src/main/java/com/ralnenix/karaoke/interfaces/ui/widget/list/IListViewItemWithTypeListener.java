/*
 * Typed row factory that counts item types, maps each T to a type, and creates an item for a type.
 */
package com.ralnenix.karaoke.interfaces.ui.widget.list;

import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;

public interface IListViewItemWithTypeListener<T> {
    int getItemTypeCount();

    int getItemType(T t);

    IUIListItem<T> createItem(int type);
}
