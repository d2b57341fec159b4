package com.ralnenix.karaoke.impls.controller.activity;

import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.interfaces.business.activity.IActivityGetActivityListResult;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.controller.activity.IMyActivityController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.phone.business.BusinessProvider;

/**
 * The user's own activities: loads them whole (the page replaces its list on "loadMore"),
 * deletes one, and opens the create page once the server allows the user to create one. Without
 * a login the page is told to go to the login page instead.
 */
public class ActivityListController implements IMyActivityController {
    private IMyActivityControlListener listener;

    public void setListener(IMyActivityControlListener listener) {
        this.listener = listener;
    }

    @Override
    public void init() {
        loadActivities("refresh");
    }

    @Override
    public void release() {
        listener = null;
    }

    /**
     * The tag comes back with the list, so the page knows whether to replace or append.
     */
    public void loadActivities(final Object tag) {
        int userId = listener.getLoginManager().getUserId();
        if (userId == 0) {
            listener.onRefreshComplete();
            return;
        }
        KaraokeFactory.getInstance().getBusinessFactory().getActivityBusiness().getMyActivities(0, userId, 0,
                new IBusinessListener<IActivityGetActivityListResult>() {
                    @Override
                    public void onLoading(Object extra) {
                    }

                    @Override
                    public void onLoadComplete(IActivityGetActivityListResult result, Object extra) {
                        if (listener != null)
                            listener.onActivitiesLoaded(result.getActivities(), extra);
                    }

                    @Override
                    public void onLoadFailed(IDataSourceError error, Object extra) {
                        if (listener != null)
                            listener.onLoadError(error, extra);
                    }
                }, tag);
    }

    /**
     * The list loads again once the activity is gone.
     */
    public void deleteActivity(int activityId) {
        BusinessProvider.getActivityDeleteBusiness().deleteActivity(activityId, new ToastOnFailure() {
            @Override
            public void onLoadComplete(IBaseBusinessResult result, Object extra) {
                if (listener == null)
                    return;
                listener.showToast(result.getText());
                loadActivities("refresh");
            }
        }, null);
    }

    /**
     * A result of 1 opens the create page; any other result shows the server's text.
     */
    public void createActivity() {
        BusinessProvider.getCheckCreateActivityBusiness().checkCreateActivity(new ToastOnFailure() {
            @Override
            public void onLoadComplete(IBaseBusinessResult result, Object extra) {
                if (listener == null)
                    return;
                if (result.getResult() == 1) {
                    listener.getPageSwitcher().refreshPageAt(0);
                } else {
                    listener.showToast(result.getText());
                }
            }
        }, null);
    }

    /**
     * Answers of the delete and create checks: a failure shows its message.
     */
    private abstract class ToastOnFailure implements IBusinessListener<IBaseBusinessResult> {
        @Override
        public void onLoading(Object extra) {
        }

        @Override
        public void onLoadFailed(IDataSourceError error, Object extra) {
            if (listener != null)
                listener.showToast(error.getErrorMessage());
        }
    }
}
