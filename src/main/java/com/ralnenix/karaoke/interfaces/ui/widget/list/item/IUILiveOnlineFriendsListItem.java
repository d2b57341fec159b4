/*
 * Binds the generic list item contract to ILiveOnlineFriendsModel, adding no members.
 */
package com.ralnenix.karaoke.interfaces.ui.widget.list.item;

import com.ralnenix.karaoke.interfaces.model.ILiveOnlineFriendsModel;

public interface IUILiveOnlineFriendsListItem extends IUIListItem<ILiveOnlineFriendsModel> {

}
