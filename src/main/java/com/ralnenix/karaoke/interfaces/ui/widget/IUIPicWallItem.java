package com.ralnenix.karaoke.interfaces.ui.widget;

import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;

/**
 * Generic list item type for picture wall entries.
 */
public interface IUIPicWallItem<T> extends IUIListItem<T>{
}
