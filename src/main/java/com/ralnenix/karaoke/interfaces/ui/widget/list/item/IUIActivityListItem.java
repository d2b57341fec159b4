/*
 * Binds the generic list item contract to ICommunityActivityModel, adding no members.
 */
package com.ralnenix.karaoke.interfaces.ui.widget.list.item;

import com.ralnenix.karaoke.interfaces.model.ICommunityActivityModel;

public interface IUIActivityListItem extends IUIListItem<ICommunityActivityModel> {
}
