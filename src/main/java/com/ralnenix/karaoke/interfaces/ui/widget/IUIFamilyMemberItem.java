/*
 * Family member list item with separate head and setting click handlers.
 */
package com.ralnenix.karaoke.interfaces.ui.widget;

import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;

public interface IUIFamilyMemberItem<T> extends IUIListItem<T>
{
    void setHeadClick(IUIViewBase.OnClickListener listener);

    /**
     * Handler for the item's settings control, apart from the head click.
     */
    void setSettingClick(IUIViewBase.OnClickListener listener);
}
