/*
 * Loads the works the user's friends entered in one activity and sends them to the page. The start
 * offset comes from the data listener's row count for "loadMore" and is 0 for any other tag. The
 * tag travels with the request and decides in the callback whether rows are appended or replace
 * the list. Empty answers go to the control listener, while rows and errors go to the data
 * listener.
 */
package com.ralnenix.karaoke.impls.controller.activity;

import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.interfaces.business.activity.IActivityFriendUgcResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.controller.activity.IActivityFriendUgcController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.ICommunityUgcModel;

import java.util.ArrayList;

/**
 * Loads the works the user's friends entered in one activity. "loadMore" asks from the rows the
 * list holds and appends, with the activity's score type for the rows' status icon; any other tag
 * loads from the start and replaces the list.
 */
public class FriendUgcController implements IActivityFriendUgcController {

    /**
     * getCount supplies the "loadMore" offset. onDataLoaded replaces the list, and onDataLoadedAt
     * appends rows together with a score type.
     */
    public interface DataListener {
        int getCount();

        void onLoadError(IDataSourceError error);

        void onDataLoaded(ArrayList<ICommunityUgcModel> communityUgcModels);

        void onDataLoadedAt(ArrayList<ICommunityUgcModel> communityUgcModels, int count);
    }

    private final int activityId;
    private DataListener dataListener;
    private IActivityFriendUgcControlListener controlListener;

    public FriendUgcController(int activityId) {
        this.activityId = activityId;
    }

    public void setDataListener(DataListener dataListener) {
        this.dataListener = dataListener;
    }

    public void setControlListener(IActivityFriendUgcControlListener controlListener) {
        this.controlListener = controlListener;
    }

    @Override
    public void init() {
        // init uses "refresh", so the first request starts at 0.
        loadData("refresh");
    }

    public void loadData(final String tag) {
        // For example, with 20 rows held, "loadMore" asks from 20, while "refresh" asks from 0.
        int start = "loadMore".equals(tag) ? dataListener.getCount() : 0;
        int uid = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId();
        KaraokeFactory.getInstance().getBusinessFactory().getActivityBusiness().getFriendUgc(start, uid, activityId,
                new IBusinessListener<IActivityFriendUgcResult>() {
                    @Override
                    public void onLoading(Object tag) {
                    }

                    @Override
                    public void onLoadComplete(IActivityFriendUgcResult result, Object tag) {
                        ArrayList<ICommunityUgcModel> works = result.getUgcList();
                        // A null list calls onEmpty and an empty one calls onNoContent. Both
                        // return before the data listener, so a "loadMore" with no new rows
                        // appends nothing.
                        if (works == null) {
                            controlListener.onEmpty();
                            return;
                        }
                        if (works.isEmpty()) {
                            controlListener.onNoContent();
                            return;
                        }
                        if ("loadMore".equals(tag))
                            dataListener.onDataLoadedAt(works, result.getActivity() == null ? 0 : result.getActivity().getActivityScoreType());
                        else
                            dataListener.onDataLoaded(works);
                    }

                    @Override
                    public void onLoadFailed(IDataSourceError error, Object tag) {
                        // Errors go to the data listener, not the control listener.
                        dataListener.onLoadError(error);
                    }
                }, tag);
    }

    @Override
    public void release() {
    }
}
