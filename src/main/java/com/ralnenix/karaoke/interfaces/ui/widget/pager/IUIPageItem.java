/*
 * Reuses the generic list item contract for pager pages, adding no members.
 */
package com.ralnenix.karaoke.interfaces.ui.widget.pager;

import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;

public interface IUIPageItem<T> extends IUIListItem<T> {

}
