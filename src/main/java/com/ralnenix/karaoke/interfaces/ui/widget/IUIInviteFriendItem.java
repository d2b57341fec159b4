/*
 * List item for inviting a friend.
 */
package com.ralnenix.karaoke.interfaces.ui.widget;

import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;

public interface IUIInviteFriendItem<T> extends IUIListItem<T>{
    /*
     * 邀请点击
     */
    void setInviteOnClick(IUIViewBase.OnClickListener listener);

}
