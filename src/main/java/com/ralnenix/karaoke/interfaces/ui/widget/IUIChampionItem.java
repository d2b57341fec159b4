package com.ralnenix.karaoke.interfaces.ui.widget;

import com.ralnenix.karaoke.interfaces.model.IUserInfoModel;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;

/**
 * Generic list item for a champion entry, whose listener is passed the user model of the tapped
 * user.
 */
public interface IUIChampionItem<T> extends IUIListItem<T> {

    interface IUIChampionItemListener {
        void onUserClick(IUserInfoModel model);
    }

    /**
     * Registers the listener that receives user clicks from this item.
     */
    void setChampionItemListener(IUIChampionItemListener iuiChampionItemListener);
}
