/*
 * Runs a friend search through the community business and reports its start, results and failure
 * to a listener. The listener is registered through onSearchResult, which must be called before
 * searchFriend or the callbacks throw. init and release do nothing, so the listener is the only
 * state the controller keeps.
 */
package com.ralnenix.karaoke.impls.controller;

import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.community.IGetFindAttentionResult;
import com.ralnenix.karaoke.interfaces.controller.ISearchFriendController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.phone.business.BusinessProvider;

import java.util.ArrayList;

/**
 * 加好友搜索
 */
public class SearchFriendController2 implements ISearchFriendController {
    /**
     * Typed as SearchFriendController's listener, so this controller reports to the same listener
     * type as SearchFriendController.
     */
    private SearchFriendController.SearchFriendListener listener;
    @Override
    public void onSearchResult(SearchFriendController.SearchFriendListener listener) {
        this.listener = listener;
    }

    @Override
    public void searchFriend(String search, int start, int pageSize) {
        // start and pageSize go to getFindAttentionList unchanged. The list from getFindUsers is shown as
        // returned, and no tag is attached.
        BusinessProvider.getCommunityBusiness().getFindAttentionList(search, start, pageSize, new IBusinessListener<IGetFindAttentionResult>() {
            @Override
            public void onLoadComplete(IGetFindAttentionResult result, Object tag) {
                ArrayList<ICommunityUserModel> results = result.getFindUsers();
                listener.onSearchLoaded(results);
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {
                // The error object is not passed on; the listener only learns that the search
                // failed.
                listener.onSearchFailed();
            }

            @Override
            public void onLoading(Object tag) {
                // onSearchStarted fires whenever the business reports loading for this request.
                listener.onSearchStarted();
            }
        }, null);
    }


    @Override
    public void init() {

    }

    @Override
    public void release() {

    }


}
