package com.ralnenix.karaoke.impls.controller.community;

import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.me.IGetSearchUserResult;
import com.ralnenix.karaoke.interfaces.controller.community.ISearchAttentionController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.phone.business.BusinessProvider;

import java.util.ArrayList;

/**
 * Searches users by a keyword, 20 at a time, for the user search dialog, and opens the page of a
 * user picked from the results.
 */
public class SearchAttentionController implements ISearchAttentionController {

    public interface SearchResultListener {
        void onLoading();

        void onFailed(String result);

        /** flag is the one the search was asked with. */
        void onSuccess(ArrayList<ICommunityUserModel> list, Object flag);
    }

    private static final int PAGE_SIZE = 20;
    private ISearchAttentionControllerListener controllerListener;
    private SearchResultListener resultListener;

    @Override
    public void init() {
    }

    @Override
    public void release() {
        resultListener = null;
    }

    @Override
    public void setControllerListener(ISearchAttentionControllerListener listener) {
        this.controllerListener = listener;
    }

    public void setResultListener(SearchResultListener listener) {
        this.resultListener = listener;
    }

    @Override
    public void search(String keyword, int start, final Object flag) {
        BusinessProvider.getCommunityBusiness().searchUser(keyword, start, PAGE_SIZE, new IBusinessListener<IGetSearchUserResult>() {
            @Override
            public void onLoading(Object tag) {
                if (resultListener != null) {
                    resultListener.onLoading();
                }
            }

            @Override
            public void onLoadComplete(IGetSearchUserResult result, Object tag) {
                if (resultListener != null) {
                    ArrayList<ICommunityUserModel> users = result.getUserList();
                    resultListener.onSuccess(users != null ? users : new ArrayList<ICommunityUserModel>(), flag);
                }
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {
                if (resultListener != null) {
                    resultListener.onFailed(error.getErrorMessage());
                }
            }
        }, flag);
    }

    /**
     * The role tag of the page: "wo" for the user's own, "ta_mx" for a star (attest 1), else
     * "ta_pt".
     */
    @Override
    public void addAttention(int currentUserId, int otherUserId, int attest, String userName) {
        if (controllerListener == null || controllerListener.getPageSwitcher() == null) {
            return;
        }
        String role = currentUserId == otherUserId ? "wo" : attest == 1 ? "ta_mx" : "ta_pt";
        controllerListener.getPageSwitcher().showPageWithThreeStrings(otherUserId, userName, role, "find_page");
    }
}
