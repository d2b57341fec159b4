/*
 * Pages through a group's members and removes single members for an IGroupMemberView. loadMembers
 * does the fetching, and reloadMembers restarts it at offset 0 with a page of 20. removeMember
 * sends the removal and returns the row index and id string it was given. Each callback checks the
 * view, which release clears.
 */
package com.ralnenix.karaoke.phone.me.chat.presenter;

import android.content.Context;

import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.chat.IGroupMemberListResult;
import com.ralnenix.karaoke.interfaces.business.chat.IKickOutResult;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.phone.business.BusinessProvider;
import com.ralnenix.karaoke.phone.me.chat.view.IGroupMemberView;

/**
 * Loads a group's members page by page and removes members, telling the view of each answer.
 * After release the answers still in flight are dropped.
 */
public class GroupMemberPresenter {
    /**
     * Length used only by reloadMembers; loadMembers itself accepts whatever length the caller
     * gives.
     */
    private static final int PAGE_SIZE = 20;
    private final Context context;
    private IGroupMemberView view;

    public GroupMemberPresenter(Context context, IGroupMemberView view) {
        this.context = context;
        this.view = view;
    }

    public void loadMembers(int groupId, int start, int length, final String tag) {
        BusinessProvider.getGroupChatBusiness().getGroupMembers(groupId, start, length, new IBusinessListener<IGroupMemberListResult>() {
            // The listener's parameter is named requestTag so the captured tag stays in scope; the
            // view always gets the caller's string back, not the Object the business layer passes
            // in.
            @Override
            public void onLoading(Object requestTag) {
            }

            @Override
            public void onLoadComplete(IGroupMemberListResult result, Object requestTag) {
                if (view != null) {
                    view.onMembersLoaded(result.getMemberList(), tag);
                }
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object requestTag) {
                if (view != null) {
                    view.onError(error.getErrorMessage());
                }
            }
        }, tag, false);
    }

    /** Loads the first page again. */
    public void reloadMembers(int groupId, String tag) {
        loadMembers(groupId, 0, PAGE_SIZE, tag);
    }

    /** userIds is a JSON array of ids, e.g. "[12]". */
    public void removeMember(int groupId, final String userIds, final int index) {
        BusinessProvider.getGroupChatBusiness().kickOutMember(groupId, userIds, new IBusinessListener<IKickOutResult>() {
            @Override
            public void onLoading(Object requestTag) {
            }

            @Override
            public void onLoadComplete(IKickOutResult result, Object requestTag) {
                if (view != null) {
                    // index and userIds are captured from the call, not read from the result, so
                    // the view can drop the exact row it asked about; for example removeMember(7,
                    // "[12]", 3) reports row 3 and "[12]".
                    view.onRemoveResult(result.getText(), index, userIds);
                }
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object requestTag) {
                if (view != null) {
                    // The failure reports the same index back, so the view can restore or unmark
                    // that row.
                    view.onRemoveFailed(error.getErrorMessage(), index);
                }
            }
        }, "kickOut", false);
    }

    public void release() {
        view = null;
    }
}
