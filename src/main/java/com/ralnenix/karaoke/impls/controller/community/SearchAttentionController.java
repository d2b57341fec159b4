package com.ralnenix.karaoke.impls.controller.community;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.KaraokeApplication;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.community.IGetAttentionStatusResult;
import com.ralnenix.karaoke.interfaces.business.me.IGetSearchUserResult;
import com.ralnenix.karaoke.interfaces.controller.community.ISearchAttentionController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.phone.business.BusinessProvider;
import com.ralnenix.karaoke.util.Toasts;

import java.util.ArrayList;

/**
 * Searches users by a keyword, 20 at a time, for the user search dialog, and follows a user picked
 * from the results.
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
     * Follows otherUserId as the logged-in user, through the same call as the 关注 of a user's page,
     * and shows 已关注 with userName, or the server's message when it refuses. The server takes the
     * follower from the login, and a follow has no use for attest.
     */
    @Override
    public void addAttention(int currentUserId, int otherUserId, int attest, final String userName) {
        BusinessProvider.getCommunityBusiness().getAttentionStatus(otherUserId, new IBusinessListener<IGetAttentionStatusResult>() {
            @Override
            public void onLoading(Object tag) {
            }

            @Override
            public void onLoadComplete(IGetAttentionStatusResult result, Object tag) {
                Toasts.showDefaultToast(KaraokeApplication.getAppContext(), ResourceUtil.getString(R.string.already_attention) + userName);
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {
                Toasts.showDefaultToast(KaraokeApplication.getAppContext(), error.getErrorMessage());
            }
        }, null);
    }
}
