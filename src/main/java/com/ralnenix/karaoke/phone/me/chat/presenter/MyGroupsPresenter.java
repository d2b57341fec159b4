/*
 * Builds the rows of the user's families-and-group-chats page from one list call and runs the
 * leave and dissolve actions on them. loadGroups turns families and group chats into GroupInfo
 * rows, adding families only on a fresh load and flagging the first row of each kind as carrying
 * the head. The other actions send one request each and return the caller's row index to the view.
 * The presenter also keeps, in memory, the family state the picker reports through
 * FamilyController. Every view call is skipped once release has cleared the view.
 */
package com.ralnenix.karaoke.phone.me.chat.presenter;

import android.content.Context;
import android.util.SparseIntArray;

import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.impls.model.GroupInfo;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.chat.IMyGroupListResult;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.IDiscussGroupModel;
import com.ralnenix.karaoke.interfaces.model.IFamilyAllInfoModel;
import com.ralnenix.karaoke.phone.business.BusinessProvider;
import com.ralnenix.karaoke.phone.me.chat.controller.FamilyController;
import com.ralnenix.karaoke.phone.me.chat.view.IMyGroupsView;

import java.util.ArrayList;

/**
 * Loads the user's families and group chats as list rows, and leaves or dissolves them. Families
 * come first and are the joinable rows; the first row of each kind on a fresh load carries the
 * head. After release the answers still in flight are dropped.
 */
public class MyGroupsPresenter implements FamilyController {
    /**
     * Length of every list request: the server is asked for 20 rows after the given start.
     */
    private static final int PAGE_SIZE = 20;
    private final Context context;
    private IMyGroupsView view;
    /**
     * Family id mapped to picker state, held in memory only; nothing here sends or saves it.
     */
    private final SparseIntArray familyStates = new SparseIntArray();

    public MyGroupsPresenter(Context context, IMyGroupsView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * start and id are 0 for the first page, else the last group's request id; tag comes back
     * as the segCode of onDataLoaded.
     */
    public void loadGroups(int start, final String tag, int id) {
        BusinessProvider.getGroupChatBusiness().getMyGroupList(start, PAGE_SIZE, id, new IBusinessListener<IMyGroupListResult>() {
            @Override
            public void onLoading(Object requestTag) {
            }

            @Override
            public void onLoadComplete(IMyGroupListResult result, Object requestTag) {
                if (view == null) {
                    return;
                }
                // Only the exact tag "loadMore" counts as a next page. Any other tag, null
                // included, is a fresh load, so a differently named paging tag would re-add the
                // families and heads.
                boolean fresh = !"loadMore".equals(tag);
                ArrayList<GroupInfo> rows = new ArrayList<GroupInfo>();
                // Families are added only on a fresh load, so a next page contributes group chats
                // alone.
                if (fresh && result.getFamilyList() != null) {
                    for (IFamilyAllInfoModel family : result.getFamilyList()) {
                        GroupInfo row = new GroupInfo();
                        row.setFamilyInfo(family);
                        row.setJoinable(true);
                        // True only while the list is still empty, so only the first family row
                        // carries the head.
                        row.setVisible(rows.isEmpty());
                        rows.add(row);
                    }
                }
                // Number of family rows, used to find the first group row: with 2 families, the
                // group added when rows.size() is 2 gets the head, and the next one, at 3, does
                // not.
                int families = rows.size();
                if (result.getGroupList() != null) {
                    for (IDiscussGroupModel group : result.getGroupList()) {
                        GroupInfo row = new GroupInfo();
                        row.setDiscussGroup(group);
                        row.setJoinable(false);
                        // On a next page no group row carries the head; on a fresh load with no
                        // families, families is 0 and the very first group gets it.
                        row.setVisible(fresh && rows.size() == families);
                        rows.add(row);
                    }
                }
                // onEmpty comes first, and onDataLoaded is still called with the empty list and
                // total 0, so the view receives both calls.
                if (fresh && rows.isEmpty()) {
                    view.onEmpty();
                }
                // total is this answer's row count, not a server-wide count: 2 families and 3
                // groups give 5.
                view.onDataLoaded(rows, rows.size(), tag);
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object requestTag) {
                if (view != null) {
                    view.onLoadError(error.getErrorMessage());
                }
            }
        }, tag);
    }

    /** Takes the signed-in user out of the family. */
    public void exitFamily(int familyId, final int index) {
        // The member removed is the signed-in user, read from the login manager at call time.
        int userId = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId();
        // Families go through the community business rather than the group-chat one.
        BusinessProvider.getCommunityBusiness().deletefamilymember(userId, familyId, new IBusinessListener<IBaseBusinessResult>() {
            @Override
            public void onLoading(Object tag) {
            }

            @Override
            public void onLoadComplete(IBaseBusinessResult result, Object tag) {
                if (view != null) {
                    // index is the caller's, passed through unchanged; per the view's contract, -1
                    // asks it to reload rather than remove one row.
                    view.onRemoveResult(result.getText(), index);
                }
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {
                if (view != null) {
                    view.onMessageError(error.getErrorMessage());
                }
            }
        }, "exitFamily");
    }

    public void quitGroup(int groupId, final int index, final boolean isFriendSearch) {
        // isFriendSearch is not sent with the request; it only rides back with index so the view
        // can find the row it came from.
        BusinessProvider.getGroupChatBusiness().quitGroup(groupId, new IBusinessListener<IBaseBusinessResult>() {
            @Override
            public void onLoading(Object tag) {
            }

            @Override
            public void onLoadComplete(IBaseBusinessResult result, Object tag) {
                if (view != null) {
                    view.onGroupRemoved(result.getText(), index, isFriendSearch);
                }
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {
                if (view != null) {
                    view.onOperationError(error.getErrorMessage());
                }
            }
        }, "quitGroup", false);
    }

    public void dissolveGroup(int groupId, final int index, final boolean isFriendSearch) {
        BusinessProvider.getGroupChatBusiness().dismissGroup(groupId, new IBusinessListener<IBaseBusinessResult>() {
            @Override
            public void onLoading(Object tag) {
            }

            @Override
            public void onLoadComplete(IBaseBusinessResult result, Object tag) {
                if (view != null) {
                    view.onGroupDeleted(result.getText(), index, isFriendSearch);
                }
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {
                if (view != null) {
                    view.onOperationError(error.getErrorMessage());
                }
            }
        }, "dissolveGroup", false);
    }

    /**
     * Kept for this page only: no server call is known for it.
     */
    @Override
    public void setFamilyState(int familyId, int state) {
        familyStates.put(familyId, state);
    }

    public int getFamilyState(int familyId) {
        // A family never set reads as 0, which is distinct from the -1 the picker uses for not
        // picked.
        return familyStates.get(familyId, 0);
    }

    public void release() {
        view = null;
    }
}
