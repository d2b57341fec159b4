/*
 * Requests the level tasks from the me business when init runs and passes the task list, or the
 * error, to the listener set through setListener. No loading callback is used. release clears the
 * listener, so an answer that arrives afterwards is ignored.
 */
package com.ralnenix.karaoke.impls.controller.me;

import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.me.ILevelTaskResult;
import com.ralnenix.karaoke.interfaces.controller.me.ITodayIntefralActivityController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.phone.business.BusinessProvider;

/**
 * Controller for today's points page: init loads the level tasks and how far each has come.
 */
public class TodayIntefralActivityController implements ITodayIntefralActivityController {
    private ITodayIntefralActivityListener listener;

    public void setListener(ITodayIntefralActivityListener listener) {
        this.listener = listener;
    }

    @Override
    public void init() {
        BusinessProvider.getMeBusiness().getLevelTasks(new IBusinessListener<ILevelTaskResult>() {
            @Override
            public void onLoading(Object o) {

            }

            @Override
            public void onLoadComplete(ILevelTaskResult result, Object extra) {
                // The listener is null after release, and the reply is then dropped.
                if (listener != null) {
                    // Only the task list taken from the result reaches the page.
                    listener.onTaskListLoaded(result.getLevelTaskList());
                }
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object extra) {
                if (listener != null) {
                    listener.onError(error);
                }
            }
        }, null);
    }

    @Override
    public void release() {
        listener = null;
    }
}
