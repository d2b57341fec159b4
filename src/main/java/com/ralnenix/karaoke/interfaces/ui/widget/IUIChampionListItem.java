/*
 * Champion list item that takes a click handler for its head image.
 */
package com.ralnenix.karaoke.interfaces.ui.widget;

import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;

public interface IUIChampionListItem<T> extends IUIListItem<T> {
    void setHeadClick(IUIViewBase.OnClickListener onHeadClickListener);

}
