/*
 * Asks the me business for the user's point figures when init runs and hands the answer to the
 * listener set through setListener. Each answer, whether data or error, ends with onLoadFinished
 * so the page can drop its loading state. release clears the listener, so an answer that arrives
 * later is ignored.
 */
package com.ralnenix.karaoke.impls.controller.me;

import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.me.IMyInteralResult;
import com.ralnenix.karaoke.interfaces.controller.me.IMyIntegralActivityController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.phone.business.BusinessProvider;

/**
 * Controller for the "my points" page: init loads the user's level, experience, wealth and charm.
 */
public class MyIntegralActivityController implements IMyIntegralActivityController {
    private IMIntegralActivityListener listener;

    public void setListener(IMIntegralActivityListener listener) {
        this.listener = listener;
    }

    /**
     * Needs setListener first, because the listener is read here without a null check.
     */
    public void goBack() {
        listener.getPageSwitcher().back();
    }

    @Override
    public void init() {
        BusinessProvider.getMeBusiness().getMyInteral(new IBusinessListener<IMyInteralResult>() {
            @Override
            public void onLoading(Object o) {

            }

            @Override
            public void onLoadComplete(IMyInteralResult result, Object extra) {
                // The listener is null after release, so a reply that arrives later is dropped.
                if (listener != null) {
                    listener.onIntegralLoaded(result, extra);
                    // Called after the data or the error in both branches, so the page leaves its
                    // loading state once per request.
                    listener.onLoadFinished();
                }
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object extra) {
                if (listener != null) {
                    listener.onError(error);
                    listener.onLoadFinished();
                }
            }
        }, null);
    }

    @Override
    public void release() {
        listener = null;
    }
}
