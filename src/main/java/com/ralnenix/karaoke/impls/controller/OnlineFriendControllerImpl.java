/*
 * Loads friend lists through two business calls and passes each outcome to a listener: a start
 * notice while loading, an end notice on failure, and the friend list on success. init starts the
 * combined load, which tags the first entry of the online and recent lists and merges them into
 * one list. loadOnlineFriends fetches one page of live friends. Every callback calls the listener
 * without a null check, so setListener must come before init.
 */
package com.ralnenix.karaoke.impls.controller;

import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.impls.business.live.model.LiveOnlineFriendsResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.common.IOnlineFriendResult;
import com.ralnenix.karaoke.interfaces.controller.IOnlineFriendController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.ILiveOnlineFriendsModel;
import com.ralnenix.karaoke.phone.business.BusinessProvider;

public class OnlineFriendControllerImpl implements IOnlineFriendController {
    /**
     * Number of entries loadOnlineFriends asks for in each page request.
     */
    private int pageSize = 20;
    private OnlineFriendListener listener;

    public void loadFriends() {
        BusinessProvider.getCommonBusiness().getOnlineFriends(
                new IBusinessListener() {
                    @Override
                    public void onLoading(Object sid) {
                        listener.onLoadStart();
                    }

                    @Override
                    public void onLoadFailed(IDataSourceError error, Object sid) {
                        // Failure only ends the loading state; no list is delivered and the error
                        // itself is dropped.
                        listener.onLoadEnd();
                    }

                    @Override
                    public void onLoadComplete(Object data, Object sid) {
                        onFriendsLoaded((IOnlineFriendResult) data, sid);
                    }

                    public void onFriendsLoaded(
                            IOnlineFriendResult result, Object sid) {
                        // Each non-empty list has its first entry tagged before the merge; an
                        // empty list gets no tag.
                        if (!result.getOnlineFriends().isEmpty()) {
                            ((ILiveOnlineFriendsModel) result.getOnlineFriends().get(0)).setTag("friend");
                        }
                        if (!result.getRecentOnlineFriends().isEmpty()) {
                            ((ILiveOnlineFriendsModel) result.getRecentOnlineFriends().get(0)).setTag("recommend");
                        }
                        // Appends the recent list onto the result's own online list, changing it
                        // in place, so online entries come first. Example: online [A, B] and
                        // recent [C] give A tagged friend, C tagged recommend, and [A, B, C]
                        // delivered.
                        result.getOnlineFriends().addAll(result.getRecentOnlineFriends());
                        // The request was tagged "load"; the sid the business layer hands back is
                        // converted to a string for the listener.
                        listener.onFriendsLoaded(result.getOnlineFriends(), sid.toString());
                    }
                }, "load");
    }

    @Override
    public void loadOnlineFriends(int currPage, String sid) {
        // Requests page currPage with pageSize entries; the caller's sid goes with the request,
        // and the callback's sid is forwarded as a string along with the page's list, which is not
        // changed.
        KaraokeFactory
                .getInstance()
                .getBusinessFactory()
                .getLiveBusiness()
                .onlineFriends(
                        currPage, pageSize,
                        new IBusinessListener() {
                            @Override
                            public void onLoading(Object sid) {
                                listener.onLoadStart();
                            }

                            @Override
                            public void onLoadFailed(IDataSourceError error, Object sid) {
                                listener.onLoadEnd();
                            }

                            @Override
                            public void onLoadComplete(Object data, Object sid) {
                                onLiveFriendsLoaded((LiveOnlineFriendsResult) data, sid);
                            }

                            public void onLiveFriendsLoaded(LiveOnlineFriendsResult result, Object sid) {
                                listener.onFriendsLoaded(result.getList(), sid.toString());
                            }
                        }, sid);
    }

    @Override
    public void init() {
        loadFriends();
    }

    @Override
    public void setListener(OnlineFriendListener listener) {
        this.listener = listener;
    }

    @Override
    public void release() {
    }
}
