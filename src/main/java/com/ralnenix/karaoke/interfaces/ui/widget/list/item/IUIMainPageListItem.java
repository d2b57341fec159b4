/*
 * Binds the generic list item contract to IMainPageModel, adding no members.
 */
package com.ralnenix.karaoke.interfaces.ui.widget.list.item;

import com.ralnenix.karaoke.interfaces.model.IMainPageModel;

public interface IUIMainPageListItem extends IUIListItem<IMainPageModel> {

}
