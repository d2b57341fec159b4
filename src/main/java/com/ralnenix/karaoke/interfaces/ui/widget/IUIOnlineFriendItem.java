package com.ralnenix.karaoke.interfaces.ui.widget;

import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;

/**
 * Online friend list item with a head click hook.
 */
public interface IUIOnlineFriendItem<T> extends IUIListItem<T> {

    /**
     * Handler for a tap on the friend's head image.
     */
    void setHeadClick(IUIViewBase.OnClickListener listener);
}
