package com.ralnenix.karaoke.interfaces.ui.widget;

import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;

/**
 * Ranking list item with a head click hook.
 */
public interface IUIRankingItem<T> extends IUIListItem<T> {
    /**
     * Handler for a tap on the head image.
     */
    void setHeadClick(IUIViewBase.OnClickListener onClickListener);
}
