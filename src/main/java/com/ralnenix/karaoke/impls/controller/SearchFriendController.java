/*
 * Runs paged user searches through the community business and reports start, results and failure
 * to a SearchFriendListener. A loading flag limits onSearchStarted to once per request cycle: the
 * first loading callback clears it, and a completion or failure sets it again. release calls
 * cancel on the community business obtained from BusinessProvider.
 */
package com.ralnenix.karaoke.impls.controller;

import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.me.IGetSearchUserResult;
import com.ralnenix.karaoke.interfaces.controller.ISearchFriendController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.phone.business.BusinessProvider;

import java.util.ArrayList;

// 搜索用户模型
public class SearchFriendController implements ISearchFriendController {
    private SearchFriendListener searchListener;
    /**
     * Starts true so that the first loading callback fires onSearchStarted. The flag is shared
     * across searches, so a second search whose loading arrives before the first one completes
     * gets no start callback.
     */
    private boolean loading = true;

    @Override
    public void onSearchResult(SearchFriendListener listener) {
        searchListener = listener;
    }

    @Override
    public void searchFriend(String name, int page, int pageNum) {
        IBusinessListener<IGetSearchUserResult> iBusinessListener = new IBusinessListener<IGetSearchUserResult>() {

            @Override
            public void onLoading(Object obj) {
                if (loading == true) {
                    searchListener.onSearchStarted();
                    loading = false;
                }
            }

            @Override
            public void onLoadFailed(IDataSourceError e, Object obj) {
                searchListener.onSearchFailed();
                loading = true;
            }

            @Override
            public void onLoadComplete(IGetSearchUserResult iGetSearchUserResult, Object obj) {
                ArrayList<ICommunityUserModel> list = iGetSearchUserResult.getUserList();
                searchListener.onSearchLoaded(list);
                loading = true;
            }
        };

        // The searchListener must be set through onSearchResult first, because no callback checks
        // it for null. A null request tag is passed.
        BusinessProvider.getCommunityBusiness().searchUser(name, page, pageNum, iBusinessListener, null);

    }


    @Override
    public void init() {

    }

    @Override
    public void release() {
        BusinessProvider.getCommunityBusiness().cancel();
    }


    public interface SearchFriendListener {
        // 数据加载
        void onSearchLoaded(ArrayList<ICommunityUserModel> list);

        // 正在加载
        void onSearchStarted();

        // 加载失败
        void onSearchFailed();
    }
}
