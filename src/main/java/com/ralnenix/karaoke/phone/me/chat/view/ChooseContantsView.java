package com.ralnenix.karaoke.phone.me.chat.view;

import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.interfaces.model.IDiscussGroupModel;

import java.util.ArrayList;

/**
 * The contact picker, as its presenter reports to it.
 */
public interface ChooseContantsView {
    /** type is the tag the load was asked with ("refresh" or "load"). */
    void onUsersLoaded(ArrayList<ICommunityUserModel> userList, String type);

    void showLoadFailure(String msg);

    /** The group made from the chosen contacts. */
    void onDiscussGroupChosen(IDiscussGroupModel groupModel);

    void showErrorToast(String msg);

    /** type is the one the invite was sent with: 1 direct, 2 with a reason. */
    void onInviteResult(String data, int type);

    void showWarning(String msg);

    /** 1: members may invite straight in; 2: an invite needs the owner's yes. */
    void setInviteMode(int inviteMode);

    void showInfo(String msg);
}
