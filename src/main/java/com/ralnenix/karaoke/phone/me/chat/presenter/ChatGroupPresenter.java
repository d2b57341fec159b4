/*
 * Sends the contact picker's four requests through the group-chat business and hands each answer
 * to a ChooseContantsView. The four requests load mutual contacts, create a group from chosen ids,
 * invite ids into an existing group, and read a group's audit switch. Every callback checks the
 * view first because release sets it to null, so an answer that arrives after the page is gone
 * reaches nothing. No request here waits on another, so they may be made in any order.
 */
package com.ralnenix.karaoke.phone.me.chat.presenter;

import android.content.Context;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.chat.ICreateGroupResult;
import com.ralnenix.karaoke.interfaces.business.chat.IGroupContantsListResult;
import com.ralnenix.karaoke.interfaces.business.chat.IGroupInfoResult;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.phone.business.BusinessProvider;
import com.ralnenix.karaoke.phone.me.chat.view.ChooseContantsView;

/**
 * For the contact picker: loads the mutual followers, makes a group chat of the chosen ones,
 * invites them into a group and reads whether that group lets members invite straight in.
 * After release the answers still in flight are dropped.
 */
public class ChatGroupPresenter {
    private final Context context;
    /**
     * Not final, because release clears it; each callback reads it when the answer arrives, not
     * when the request was made.
     */
    private ChooseContantsView view;

    public ChatGroupPresenter(Context context, ChooseContantsView view) {
        this.context = context;
        this.view = view;
    }

    /** length -1 asks for the whole list. */
    public void loadUsers(int start, int length, final String type) {
        // type is both the request tag and, captured, the argument handed back to onUsersLoaded,
        // so the view can tell which load an answer belongs to.
        BusinessProvider.getGroupChatBusiness().getGroupContacts(start, length, new IBusinessListener<IGroupContantsListResult>() {
            @Override
            public void onLoading(Object tag) {
            }

            @Override
            public void onLoadComplete(IGroupContantsListResult result, Object tag) {
                if (view != null) {
                    // The contact list goes to the view exactly as the result returns it; an empty
                    // list is left to the view.
                    view.onUsersLoaded(result.getContactsList(), type);
                }
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {
                if (view != null) {
                    view.showLoadFailure(error.getErrorMessage());
                }
            }
        }, type, false);
    }

    /** ids is a JSON array of the user ids, e.g. "[12,15]". */
    public void createGroup(String name, String ids) {
        // The name and the id string go to the server unchanged; the view gets back the group the
        // server made, not the inputs.
        BusinessProvider.getGroupChatBusiness().createGroup(name, ids, new IBusinessListener<ICreateGroupResult>() {
            @Override
            public void onLoading(Object tag) {
            }

            @Override
            public void onLoadComplete(ICreateGroupResult result, Object tag) {
                if (view != null) {
                    view.onDiscussGroupChosen(result.getDiscussGroup());
                }
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {
                if (view != null) {
                    view.showErrorToast(error.getErrorMessage());
                }
            }
        }, "createGroup", false);
    }

    /** type 1 invites straight in, type 2 asks the owner with the reason. */
    public void inviteMembers(int groupId, String ids, String reason, final int type) {
        // The captured type is not sent with this request; it only rides back to onInviteResult so
        // the view knows which kind of invite the answer is for.
        BusinessProvider.getGroupChatBusiness().setGroupRemark(groupId, ids, reason, new IBusinessListener<IBaseBusinessResult>() {
            @Override
            public void onLoading(Object tag) {
            }

            @Override
            public void onLoadComplete(IBaseBusinessResult result, Object tag) {
                if (view != null) {
                    view.onInviteResult(result.getText(), type);
                }
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {
                if (view != null) {
                    view.showWarning(error.getErrorMessage());
                }
            }
        }, "invite", false);
    }

    /** Reads the group's audit switch, which is the invite mode. */
    public void loadMembers(int groupId) {
        BusinessProvider.getGroupChatBusiness().getGroupInfoById(groupId, new IBusinessListener<IGroupInfoResult>() {
            @Override
            public void onLoading(Object tag) {
            }

            @Override
            public void onLoadComplete(IGroupInfoResult result, Object tag) {
                // When the result holds no group, setInviteMode is not called and the view keeps
                // whatever mode it already had, so an answer without a group changes nothing on
                // the page.
                if (view != null && result.getDiscussGroup() != null) {
                    view.setInviteMode(result.getDiscussGroup().getIsAudit());
                }
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {
                if (view != null) {
                    // A failed read shows only a message; the invite mode stays as it was.
                    view.showInfo(error.getErrorMessage());
                }
            }
        }, "groupInfo", false);
    }

    public void release() {
        view = null;
    }
}
