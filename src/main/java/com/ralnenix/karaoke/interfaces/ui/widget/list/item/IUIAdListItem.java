/*
 * Binds the generic list item contract to IAdModel, adding no members.
 */
package com.ralnenix.karaoke.interfaces.ui.widget.list.item;

import com.ralnenix.karaoke.interfaces.model.IAdModel;

public interface IUIAdListItem extends IUIListItem<IAdModel> {
}
