/*
 * Binds the list item contract to ICommunityUgcModel and nests a listener interface that has no
 * members.
 */
package com.ralnenix.karaoke.interfaces.ui.widget.list.item;

import com.ralnenix.karaoke.interfaces.model.ICommunityUgcModel;

public interface IUIUgcListItem extends IUIListItem<ICommunityUgcModel> {
    interface IUIUgcListItemListener{
    }
}
