package com.ralnenix.karaoke.phone.me.chat.view;

import com.ralnenix.karaoke.impls.model.GroupInfo;

import java.util.ArrayList;

/**
 * The page of the user's families and group chats, as its presenter reports to it.
 */
public interface IMyGroupsView {
    /** total is the number of rows in this load; segCode is the tag the load was asked with. */
    void onDataLoaded(ArrayList<GroupInfo> data, int total, Object segCode);

    /** Neither families nor group chats came back. */
    void onEmpty();

    void onLoadError(String msg);

    /** Left a family; index is its row, -1 asks for a reload. */
    void onRemoveResult(String msg, int index);

    void onMessageError(String msg);

    /** Left a group chat. */
    void onGroupRemoved(String msg, int index, boolean isFriendSearch);

    /** Dissolved a group chat. */
    void onGroupDeleted(String msg, int index, boolean isFriendSearch);

    void onOperationError(String msg);
}
