/*
 * Contract for an invite-friends screen. Its listener hands the controller the search view, a list
 * of online friends, an item view typed to the same model, the title view and the page switcher.
 */
package com.ralnenix.karaoke.interfaces.controller;

import com.ralnenix.karaoke.interfaces.model.ILiveOnlineFriendsModel;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIInviteFriendItem;
import com.ralnenix.karaoke.interfaces.ui.widget.IUISearchView;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIListViewWithData;

public interface IInviteFriendController extends IBaseController {

    interface InviteFriendControlListener {
        IUISearchView getSearchView();

        /**
         * Typed to ILiveOnlineFriendsModel, matching getItemView.
         */
        IUIListViewWithData<ILiveOnlineFriendsModel> getListView();

        IUIInviteFriendItem<ILiveOnlineFriendsModel> getItemView();

        IUIBaseTitleView getTitleView();

        IPageSwitcher getPageSwitcher();


    }

    void setListener(InviteFriendControlListener listener);


}
