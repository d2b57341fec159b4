/*
 * Binds the generic list item contract to IYYRoomModel, adding no members.
 */
package com.ralnenix.karaoke.interfaces.ui.widget.list.item;

import com.ralnenix.karaoke.interfaces.model.IYYRoomModel;

public interface IUIYYRoomListItem extends IUIListItem<IYYRoomModel> {

}
