/*
 * Serves two pages from one presenter. Built for the permission page, it only fetches the count of
 * picked friends. Built for the pick page, it pages through friends with selectFriends and keeps
 * the running list in userList. Each friend request passes a flag ("load", "refresh" or "more") as
 * its last argument, and loaded compares the tag it gets back with "more" to decide between
 * replacing and appending both userList and the shown rows. Search results go only to the listener
 * and never touch userList. A result reaches either the listener, when one is set, or the pick
 * page's recycler view, never both.
 */
package com.ralnenix.karaoke.phone.activity.presenter;

import com.ralnenix.karaoke.impls.business.live.model.SaveSelectedFriendsResult;
import com.ralnenix.karaoke.impls.model.UserInfoModel;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.live.IGetAppointFriendsResult;
import com.ralnenix.karaoke.interfaces.business.live.ISearchAttentionFriendsResult;
import com.ralnenix.karaoke.interfaces.business.live.ISelectFriendsResult;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.phone.activity.view.EnterPermissionActivity;
import com.ralnenix.karaoke.phone.activity.view.SelectFriendsActivity;
import com.ralnenix.karaoke.phone.business.BusinessProvider;

import java.util.ArrayList;

/**
 * Who may enter a live room: the count of picked friends for the permission page, the mutual
 * friends a page at a time for the pick page (kept in userList), a search among them for the
 * search dialog, and the saving of the picked ids. A pick page without a listener gets the rows
 * straight into its list.
 */
public class EnterPermissionPresenter {
    /**
     * Rows asked for in each friend or search request. loadMore and loadNextPage pass the number
     * of rows already loaded as the start, so offsets count rows, not pages.
     */
    static final int PAGE_SIZE = 20;

    /**
     * When set, this takes every friend-list and search result, failure and request start in place
     * of the pick page's list; flag is the request's tag, so "more" means the rows extend what is
     * already shown.
     */
    public interface FriendsPresenterListener {
        void onError(String error);

        void onDataLoaded(ArrayList<UserInfoModel> data, Object flag);

        void onRequestStart();
    }

    private final EnterPermissionActivity permissionPage;
    private final SelectFriendsActivity pickPage;
    private FriendsPresenterListener listener;
    /**
     * Friends loaded so far for the pick page. It is replaced on a first page or refresh and
     * extended on "more"; search results are never added to it.
     */
    public ArrayList<UserInfoModel> userList = new ArrayList<>();

    /**
     * Exactly one of the two page fields is set, which is how every other method tells which page
     * it serves.
     */
    public EnterPermissionPresenter(EnterPermissionActivity page) {
        permissionPage = page;
        pickPage = null;
    }

    public EnterPermissionPresenter(SelectFriendsActivity page) {
        permissionPage = null;
        pickPage = page;
    }

    public void setListener(FriendsPresenterListener listener) {
        this.listener = listener;
    }

    /** The permission page: how many friends are picked for the room. */
    public void loadData(int roomId) {
        // The count call passes no tag. The reply sets the text only when built for the permission
        // page and its text view exists; a failure leaves the text as it was.
        BusinessProvider.getActivityDeleteBusiness().getAppointFriendsCount(roomId, new IBusinessListener<IGetAppointFriendsResult>() {
            @Override
            public void onLoading(Object tag) {
            }

            @Override
            public void onLoadComplete(IGetAppointFriendsResult result, Object tag) {
                if (permissionPage != null && permissionPage.friendNumText != null)
                    permissionPage.friendNumText.setText("" + result.getFriendsNum());
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {
            }
        }, null);
    }

    public void loadData() {
        loadFriends(0, "load");
    }

    /**
     * The flag is not "more", so loaded replaces userList and the shown rows with this page even
     * when start is not 0.
     */
    public void refresh(int start) {
        loadFriends(start, "refresh");
    }

    public void loadMore(int loadedCount) {
        loadFriends(loadedCount, "more");
    }

    private void loadFriends(int start, String flag) {
        // Room 0 is used when built for the permission page, since only the pick page holds a room
        // id.
        int roomId = pickPage == null ? 0 : pickPage.roomId;
        BusinessProvider.getActivityDeleteBusiness().selectFriends(0, roomId, start, PAGE_SIZE, new IBusinessListener<ISelectFriendsResult>() {
            @Override
            public void onLoading(Object tag) {
                if (listener != null)
                    listener.onRequestStart();
            }

            @Override
            public void onLoadComplete(ISelectFriendsResult result, Object tag) {
                loaded(result.getFriendsList(), tag);
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {
                failed(error);
            }
        }, flag);
    }

    private void loaded(ArrayList<UserInfoModel> friends, Object flag) {
        // A null list counts as an empty page, so a first page with no rows clears both userList
        // and the view.
        if (friends == null)
            friends = new ArrayList<>();
        // Every flag but "more" counts as a first page: refresh(40) still replaces the list, while
        // loadMore(20) appends the next rows to the 20 already held.
        boolean first = !"more".equals(flag);
        // A copy, so later appends to userList do not grow the list handed to the listener or the
        // view.
        if (first)
            userList = new ArrayList<>(friends);
        else
            userList.addAll(friends);
        if (listener != null) {
            listener.onDataLoaded(friends, flag);
        } else if (pickPage != null && pickPage.recyclerView != null) {
            if (first)
                pickPage.recyclerView.setData(friends);
            else
                pickPage.recyclerView.appendData(friends);
            // Ends the list's loading state after the rows are set; failed does the same when
            // there is no listener.
            pickPage.recyclerView.onComplete();
        }
    }

    /**
     * With neither a listener nor a pick-page list, the failure is dropped.
     */
    private void failed(IDataSourceError error) {
        if (listener != null)
            listener.onError(error.getErrorMessage());
        else if (pickPage != null && pickPage.recyclerView != null)
            pickPage.recyclerView.onComplete();
    }

    /** The search dialog: friends whose name holds the key. */
    public void search(String key) {
        loadFirstPage(key, 0);
    }

    /**
     * loadedCount is not used; the search always restarts at row 0.
     */
    public void loadFirstPage(String key, int loadedCount) {
        searchFriends(key, 0, "load");
    }

    public void loadNextPage(String key, int loadedCount) {
        searchFriends(key, loadedCount, "more");
    }

    private void searchFriends(String key, int start, String flag) {
        int roomId = pickPage == null ? 0 : pickPage.roomId;
        BusinessProvider.getActivityDeleteBusiness().searchAttentionFriends(roomId, 0, key, start, PAGE_SIZE,
                new IBusinessListener<ISearchAttentionFriendsResult>() {
                    @Override
                    public void onLoading(Object tag) {
                        if (listener != null)
                            listener.onRequestStart();
                    }

                    @Override
                    public void onLoadComplete(ISearchAttentionFriendsResult result, Object tag) {
                        // Without a listener the search results are discarded; a null list becomes
                        // an empty one.
                        if (listener != null)
                            listener.onDataLoaded(result.getSearchList() == null ? new ArrayList<UserInfoModel>() : result.getSearchList(), tag);
                    }

                    @Override
                    public void onLoadFailed(IDataSourceError error, Object tag) {
                        if (listener != null)
                            listener.onError(error.getErrorMessage());
                    }
                }, flag);
    }

    /** Saves the picked friends' ids, a comma list, for the room. */
    public void submitSelected(String ids) {
        // Built for the permission page, this saves under room 0. A successful save does nothing
        // here; only a failure is reported, to the listener.
        int roomId = pickPage == null ? 0 : pickPage.roomId;
        BusinessProvider.getActivityDeleteBusiness().saveSelectedFriends(roomId, ids, new IBusinessListener<SaveSelectedFriendsResult>() {
            @Override
            public void onLoading(Object tag) {
            }

            @Override
            public void onLoadComplete(SaveSelectedFriendsResult result, Object tag) {
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {
                if (listener != null)
                    listener.onError(error.getErrorMessage());
            }
        }, null);
    }
}
