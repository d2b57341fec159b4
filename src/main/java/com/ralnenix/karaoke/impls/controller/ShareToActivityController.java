/*
 * Loads the activity list and shares an item, sending every outcome to one IShareToActivListener.
 * init issues the list request with the current pageSize and page fields, and refresh and
 * loadNextPage change those fields before calling init again, so the fields act as shared request
 * state. shareToActivity makes a separate community-business call. The listener must be set before
 * init or shareToActivity, because every callback uses it without a null check.
 */
package com.ralnenix.karaoke.impls.controller;

import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.interfaces.business.activity.IActivityGetActivityListResult;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.controller.IShareToActivityFragmentController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.phone.business.BusinessProvider;

public class ShareToActivityController implements IShareToActivityFragmentController {
    private IShareToActivListener listener;
    /**
     * refresh resets only page, not pageSize, so after two loadNextPage calls a refresh sends page
     * 1 with pageSize 60.
     */
    private int pageSize = 20;
    private int page = 1;

    @Override
    public void init() {

        KaraokeFactory.getInstance().getBusinessFactory().getActivityBusiness().getActivityList(1, 0, pageSize, new IBusinessListener() {
            public void onResult(IActivityGetActivityListResult result, Object object) {
                listener.onActivityListLoaded(result);
            }

            @Override
            public void onLoading(Object o) {

            }

            @Override
            public void onLoadComplete(Object result, Object tag) {
                onResult((IActivityGetActivityListResult) result, tag);
            }

            @Override
            public void onLoadFailed(IDataSourceError iDataSourceError, Object object) {
                listener.onShareError(iDataSourceError);
            }
        }, page);

    }

    public void refresh() {
        page = 1;
        init();
    }

    public void loadNextPage() {
        // Each call adds 20 to pageSize and sets page to 2: the first call gives 40, the next 60,
        // and page stays 2 every time.
        pageSize = pageSize + 20;
        page = 2;
        init();
    }

    public void shareToActivity(int i, String s) {
        BusinessProvider.getCommunityBusiness().updateUserDetail(i, s, "", new IBusinessListener() {
            public void onResult(IBaseBusinessResult result, Object object) {
                listener.onShareSuccess(result.getText());
            }

            @Override
            public void onLoading(Object o) {

            }

            @Override
            public void onLoadComplete(Object result, Object tag) {
                onResult((IBaseBusinessResult) result, tag);
            }

            @Override
            public void onLoadFailed(IDataSourceError iDataSourceError, Object o) {
                listener.onShareLinkReady(iDataSourceError.getErrorMessage());
            }
        }, "");
    }

    @Override
    public void release() {

    }

    public void setListener(IShareToActivListener listener) {
        this.listener = listener;
    }
}
