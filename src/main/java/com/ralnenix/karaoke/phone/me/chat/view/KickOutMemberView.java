package com.ralnenix.karaoke.phone.me.chat.view;

import com.ralnenix.karaoke.interfaces.model.IDiscussMemberModel;

import java.util.ArrayList;

/**
 * The page that removes members from a group, as its presenter reports to it. type is the tag
 * the load was asked with ("refresh" or "load").
 */
public interface KickOutMemberView {
    void showMembers(ArrayList<IDiscussMemberModel> members, String type);

    void showSearchResults(ArrayList<IDiscussMemberModel> list, String type);

    /** The server answered with no list; message is its text. */
    void onDataEmpty(String message);

    void onKickOutSuccess(String message);

    void showMessage(String message);

    void showError(String message);
}
