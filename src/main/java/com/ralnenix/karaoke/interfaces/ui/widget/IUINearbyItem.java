package com.ralnenix.karaoke.interfaces.ui.widget;

import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;

/**
 * Generic list item type for nearby entries.
 */
public interface IUINearbyItem<T> extends IUIListItem<T>
{
}
