/*
 * Pages through the works of one activity for a list page. Through DataCallback the page supplies
 * the sort index and the count of rows it already shows. Each load asks the activity business for
 * the signed-in user's view from a start offset. The tag passed in comes back with the reply,
 * which sends the answer to onLoaded for a fresh list or to onMoreLoaded to append. Progress and
 * errors go to the control listener. Both listeners must be set before init.
 */
package com.ralnenix.karaoke.impls.controller.activity;

import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.interfaces.business.activity.IActivityGetUgcListResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.controller.activity.IActivityAllUgcController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.ICommunityActivityUgcModel;

import java.util.ArrayList;

/**
 * Loads all works entered in one activity, in the order the page's sort index picks. "loadMore"
 * asks from the rows the page holds; any other tag asks from the start.
 */
public class ActivityAllUgcController implements IActivityAllUgcController {

    public interface DataCallback {
        int getLoadedCount();

        void onLoaded(ArrayList<ICommunityActivityUgcModel> models);

        int getSortIndex();

        void onMoreLoaded(ArrayList<ICommunityActivityUgcModel> models);
    }

    /**
     * Sent as a string id with every page request.
     */
    private final int activityId;
    private DataCallback dataCallback;
    private IActivityAllUgcControlListener controlListener;

    public ActivityAllUgcController(int activityId, String activityPassword) {
        this.activityId = activityId;
    }

    public void setDataCallback(DataCallback dataCallback) {
        this.dataCallback = dataCallback;
    }

    public void setControlListener(IActivityAllUgcControlListener controlListener) {
        this.controlListener = controlListener;
    }

    @Override
    public void init() {
        start();
    }

    public void start() {
        load("load");
    }

    public void load(String tag) {
        // Offset of the first work to fetch. If the page shows 20 works, loadMore asks from 20,
        // while any other tag asks from 0.
        int start = "loadMore".equals(tag) ? dataCallback.getLoadedCount() : 0;
        int uid = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId();
        KaraokeFactory.getInstance().getBusinessFactory().getActivityBusiness().getUgcList(dataCallback.getSortIndex(), uid, start, 0,
                String.valueOf(activityId), new IBusinessListener<IActivityGetUgcListResult>() {
                    @Override
                    public void onLoading(Object tag) {
                        controlListener.showLoading();
                    }

                    @Override
                    public void onLoadComplete(IActivityGetUgcListResult result, Object tag) {
                        controlListener.hideLoading();
                        // The tag handed back by the business decides whether the rows start the
                        // page's list afresh or extend it.
                        if ("loadMore".equals(tag))
                            dataCallback.onMoreLoaded(result.getUgcs());
                        else
                            dataCallback.onLoaded(result.getUgcs());
                    }

                    @Override
                    public void onLoadFailed(IDataSourceError error, Object tag) {
                        // On failure only the spinner closes and the message shows; no rows are
                        // passed to the page.
                        controlListener.hideLoading();
                        controlListener.showError(error.getErrorMessage());
                    }
                }, tag);
    }

    @Override
    public void release() {
    }
}
