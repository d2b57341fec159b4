package com.ralnenix.karaoke.phone.me.chat.view;

import com.ralnenix.karaoke.interfaces.model.IDiscussMemberModel;

import java.util.ArrayList;

/**
 * The page of a group's members as its presenter reports to it.
 */
public interface IGroupMemberView {
    /** A page of members; tag is the one given to the load ("refresh" or "load"). */
    void onMembersLoaded(ArrayList<IDiscussMemberModel> members, String tag);

    void onError(String message);

    /** userId is the "[id]" string the removal was asked with; index is the row, or -1. */
    void onRemoveResult(String message, int index, String userId);

    void onRemoveFailed(String message, int index);
}
