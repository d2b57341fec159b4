/*
 * Fetches a group's members, as a plain page or a keyword search, and removes chosen ids for the
 * removal page. Both fetches share MemberListener, which picks the view method by two things:
 * whether a list came back, and whether the request was a search. The view is fixed at
 * construction, and every answer goes straight to it.
 */
package com.ralnenix.karaoke.phone.me.chat.presenter;

import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.chat.IGroupMemberListResult;
import com.ralnenix.karaoke.interfaces.business.chat.IKickOutResult;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.phone.business.BusinessProvider;
import com.ralnenix.karaoke.phone.me.chat.view.KickOutMemberView;

/**
 * Loads and searches a group's members for the removal page, and removes the chosen ones.
 */
public class KickOutMemberPresenter {
    private final KickOutMemberView view;

    public KickOutMemberPresenter(KickOutMemberView view) {
        this.view = view;
    }

    public void loadMembers(int groupId, int start, int length, final String type) {
        // type serves as the request tag and is also kept in the listener, so showMembers receives
        // it back.
        BusinessProvider.getGroupChatBusiness().getGroupMembers(groupId, start, length, new MemberListener(type, false), type, false);
    }

    /**
     * The first page with one row more: the page drops the first entry, the group's owner.
     */
    public void refreshMembers(int groupId, String type) {
        // With the owner's row dropped by the page, 21 rows leave 20 members shown: the owner plus
        // members 1 to 20 come back, and members 1 to 20 appear.
        loadMembers(groupId, 0, 21, type);
    }

    public void searchMembers(int groupId, int start, int length, String keyword, final String type) {
        // Same listener class with search set, so these answers go to showSearchResults instead of
        // showMembers.
        BusinessProvider.getGroupChatBusiness().getGroupMembersByKeyword(groupId, start, length, keyword, new MemberListener(type, true), type, false);
    }

    /** ids is a JSON array of the user ids, e.g. "[12,15]". */
    public void kickOutMembers(int groupId, String ids) {
        BusinessProvider.getGroupChatBusiness().kickOutMember(groupId, ids, new IBusinessListener<IKickOutResult>() {
            @Override
            public void onLoading(Object tag) {
            }

            @Override
            public void onLoadComplete(IKickOutResult result, Object tag) {
                view.onKickOutSuccess(result.getText());
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {
                view.showMessage(error.getErrorMessage());
            }
        }, "kickOut", false);
    }

    /**
     * One instance per request carries that request's type and search flag, so a page answer and a
     * search answer are routed independently even when both are in flight.
     */
    private class MemberListener implements IBusinessListener<IGroupMemberListResult> {
        private final String type;
        private final boolean search;

        MemberListener(String type, boolean search) {
            this.type = type;
            this.search = search;
        }

        @Override
        public void onLoading(Object tag) {
        }

        @Override
        public void onLoadComplete(IGroupMemberListResult result, Object tag) {
            // A missing list takes priority over the search flag: a null list from either fetch
            // goes to onDataEmpty with the server's text, while an empty but non-null list still
            // goes to showMembers or showSearchResults.
            if (result.getMemberList() == null) {
                view.onDataEmpty(result.getText());
            } else if (search) {
                view.showSearchResults(result.getMemberList(), type);
            } else {
                view.showMembers(result.getMemberList(), type);
            }
        }

        @Override
        public void onLoadFailed(IDataSourceError error, Object tag) {
            view.showError(error.getErrorMessage());
        }
    }
}
