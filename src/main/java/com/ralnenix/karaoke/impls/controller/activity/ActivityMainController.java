package com.ralnenix.karaoke.impls.controller.activity;

import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.impls.network.BusinessError;
import com.ralnenix.karaoke.interfaces.business.activity.IActivityGetActivityListResult;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.controller.activity.IActivityMainController;
import com.ralnenix.karaoke.interfaces.datasource.DataSourceErrorType;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.phone.business.BusinessProvider;

/**
 * Loads one tab of the activity lists a page at a time, removes a collected activity and asks the
 * server whether the user may create one. The tag handed to the business ("refresh" or the caller's
 * word) comes back with the list, so the page knows whether to replace or append.
 */
public class ActivityMainController implements IActivityMainController {
    /** The collected activities' tab, which needs a login. */
    private static final int TYPE_COLLECT = 3;

    private IActivityMainControlListener listener;
    private ICheckCreateActivity checkListener;

    public void setControlListener(IActivityMainControlListener listener) {
        this.listener = listener;
    }

    public void setCheckCreateListener(ICheckCreateActivity checkListener) {
        this.checkListener = checkListener;
    }

    @Override
    public void init() {
        refresh();
    }

    public void refresh() {
        load(0, "refresh");
    }

    public void loadMore(String tag) {
        load(listener.getDataCount(), tag);
    }

    private void load(int start, String tag) {
        int type = listener.getActivityType();
        if (type == TYPE_COLLECT && !listener.getLoginManager().isLoggedIn()) {
            listener.showLoginEmptyView();
            return;
        }
        KaraokeFactory.getInstance().getBusinessFactory().getActivityBusiness().getActivityList(type, listener.getLoginManager().getUserId(), start,
                new IBusinessListener<IActivityGetActivityListResult>() {
                    @Override
                    public void onLoading(Object tag) {
                        if (listener != null)
                            listener.showLoading();
                    }

                    @Override
                    public void onLoadComplete(IActivityGetActivityListResult result, Object tag) {
                        if (listener == null)
                            return;
                        listener.hideLoading();
                        if (result.getTime() != null)
                            listener.setNetTime(result.getTime());
                        listener.onActivitiesLoaded(result.getActivities(), (String) tag);
                    }

                    @Override
                    public void onLoadFailed(IDataSourceError error, Object tag) {
                        if (listener == null)
                            return;
                        listener.hideLoading();
                        listener.showError(error.getErrorMessage());
                    }
                }, tag);
    }

    /**
     * Takes the activity out of the user's collection. The list reloads once it is done.
     */
    public void removeCollect(int activityId) {
        BusinessProvider.getActivityDeleteBusiness().deleteCollection(activityId, new IBusinessListener<IBaseBusinessResult>() {
            @Override
            public void onLoading(Object tag) {
            }

            @Override
            public void onLoadComplete(IBaseBusinessResult result, Object tag) {
                if (listener != null)
                    refresh();
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {
                if (listener != null)
                    listener.showError(error.getErrorMessage());
            }
        }, null);
    }

    /**
     * A result of 1 lets the user go on to the create page; any other result shows the server's
     * text as an error.
     */
    public void checkCreateActivity() {
        BusinessProvider.getCheckCreateActivityBusiness().checkCreateActivity(new IBusinessListener<IBaseBusinessResult>() {
            @Override
            public void onLoading(Object tag) {
                checkListener.onCheckPassed();
            }

            @Override
            public void onLoadComplete(IBaseBusinessResult result, Object tag) {
                checkListener.showCreateDialog();
                if (result.getResult() == 1) {
                    checkListener.getPageSwitcher().refreshPageAt(0);
                } else {
                    checkListener.onCheckError(new BusinessError(DataSourceErrorType.business_error, result.getText()));
                }
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {
                checkListener.onCheckError(error);
            }
        }, null);
    }

    @Override
    public void release() {
        listener = null;
    }
}
