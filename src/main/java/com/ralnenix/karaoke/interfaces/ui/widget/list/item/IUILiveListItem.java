/*
 * Binds the generic list item contract to ILiveRoomModel, adding no members.
 */
package com.ralnenix.karaoke.interfaces.ui.widget.list.item;

import com.ralnenix.karaoke.interfaces.model.ILiveRoomModel;

public interface IUILiveListItem extends IUIListItem<ILiveRoomModel> {

}
