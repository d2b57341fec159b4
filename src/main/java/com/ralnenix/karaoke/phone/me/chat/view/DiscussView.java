package com.ralnenix.karaoke.phone.me.chat.view;

import com.ralnenix.karaoke.interfaces.model.IGroupHomePageModel;

/**
 * The group chat's info page, as its presenter reports to it.
 */
public interface DiscussView {
    void onGroupInfoLoaded(IGroupHomePageModel model);

    void onGroupInfoFailed(String msg);

    void onQuitSuccess(String msg);

    void onQuitFailed(String msg);

    void onDissolveSuccess(String msg);

    void onDissolveFailed(String msg);

    /** isshield 1: messages come in; 2: the group is muted. */
    void onShieldChanged(String msg, int isshield);

    void showMessage(boolean isShow, String msg);
}
