/*
 * Binds the generic list item contract to ICommunityUserModel, adding no members.
 */
package com.ralnenix.karaoke.interfaces.ui.widget.list.item;

import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;

public interface IUIUserListItem extends IUIListItem<ICommunityUserModel> {
}
