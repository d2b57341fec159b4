/*
 * Drives one activity's page through two listeners. The data listener receives models: the
 * activity, the season, the vote modes, the works and the votes left. The control listener
 * receives loading, toasts, errors and page switches. The activity field is set only in load's
 * callback, so loadUgc can put the activity at the head of a batch only after load has finished;
 * load's success ends with onLoadUgc so the page can start that request. Both listeners are used
 * without null checks, so they must be set before load, loadUgc, vote or any page switch.
 */
package com.ralnenix.karaoke.impls.controller.activity;

import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.impls.model.VoteUgcMode;
import com.ralnenix.karaoke.interfaces.business.activity.IActivityGetInfoResult;
import com.ralnenix.karaoke.interfaces.business.activity.IActivityGetUgcListResult;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.toupiao.ITouPiaoResult;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.activity.IActivityHomePageController;
import com.ralnenix.karaoke.interfaces.datasource.DataSourceErrorType;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.ICommunityActivityCompleteModel;
import com.ralnenix.karaoke.interfaces.model.IModel;
import com.ralnenix.karaoke.phone.business.BusinessProvider;
import com.ralnenix.karaoke.phone.me.chat.ToViewParams;

import java.util.ArrayList;

/**
 * One activity's page: reads the activity with its vote modes (the first one's season is the
 * page's), then its works (the first batch starts with the activity itself, the page's head), and
 * carries out collect, vote, edit, report and share records. A failed read shows the network view
 * for a network error and the "removed" view otherwise.
 */
public class ActivityHomePageController implements IActivityHomePageController {

    /**
     * The data side of the page. On a successful load its calls come in this order: activity,
     * season, vote modes, then onLoadUgc.
     */
    public interface ControllerListener {
        void onUserVotes(int votes);

        void onLoadUgc();

        void onSeasonLoaded(String season);

        IPageSwitcher getPageSwitcher();

        void onUgcLoaded(ArrayList<IModel> ugcs);

        void onActivityLoaded(ICommunityActivityCompleteModel activityModel);

        void onVoteModesLoaded(ArrayList<IModel> voteModes);
    }

    /** The report page's own kind, used for an activity. */
    private static final int REPORT_TYPE = 5;
    /** The create page in edit mode. */
    private static final int EDIT_MODE = 2;

    /**
     * Fixed at construction and used by every request and page switch except vote, which takes its
     * own id.
     */
    private final int activityId;
    private ControllerListener dataListener;
    private IActivityHomePageControlListener controlListener;
    /**
     * Null until load succeeds; getCreatorId and the head of the "load" batch both depend on it.
     */
    private ICommunityActivityCompleteModel activity;
    /**
     * Set from the activity info, then changed only by a successful collect or cancel.
     */
    private boolean collected;

    public ActivityHomePageController(int activityId) {
        this.activityId = activityId;
    }

    public void setDataListener(ControllerListener dataListener) {
        this.dataListener = dataListener;
    }

    public void setControlListener(IActivityHomePageControlListener controlListener) {
        this.controlListener = controlListener;
    }

    /**
     * Read again on every request, so a login between calls is picked up.
     */
    private int userId() {
        return KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId();
    }

    public boolean isCollected() {
        return collected;
    }

    /** The activity's maker; -1 until the activity is read. */
    public int getCreatorId() {
        // -1 covers both an activity that has not been read and an activity without a user.
        return activity == null || activity.getUser() == null ? -1 : activity.getUser().getId();
    }

    public void load() {
        KaraokeFactory.getInstance().getBusinessFactory().getActivityBusiness().getActivityInfo(activityId, userId(),
                new IBusinessListener<IActivityGetInfoResult>() {
                    @Override
                    public void onLoading(Object tag) {
                        // Only this request shows and hides the loading view.
                        controlListener.showLoading();
                    }

                    @Override
                    public void onLoadComplete(IActivityGetInfoResult result, Object tag) {
                        controlListener.hideLoading();
                        activity = result.getActivity();
                        collected = result.isCollected();
                        // The network time is passed on only when the server sends one.
                        if (result.getTime() != null)
                            controlListener.onNetTime(result.getTime());
                        controlListener.onScoreTypeChanged(activity.getScoreType());
                        dataListener.onActivityLoaded(activity);
                        ArrayList<IModel> voteModes = new ArrayList<>();
                        // Only VoteUgcMode items are kept. For example, items [mode with season 3,
                        // other, mode with season 4] give two modes and the season "3".
                        for (IModel item : result.getItems())
                            if (item instanceof VoteUgcMode)
                                voteModes.add(item);
                        // With no vote modes, neither the season nor the vote-mode callback fires,
                        // but onLoadUgc still does.
                        if (!voteModes.isEmpty()) {
                            dataListener.onSeasonLoaded(String.valueOf(((VoteUgcMode) voteModes.get(0)).getSeason()));
                            dataListener.onVoteModesLoaded(voteModes);
                        }
                        dataListener.onLoadUgc();
                    }

                    @Override
                    public void onLoadFailed(IDataSourceError error, Object tag) {
                        controlListener.hideLoading();
                        // A network error shows its message; any other error type calls onRefresh
                        // on the control listener.
                        if (error.getErrorType() == DataSourceErrorType.network_error)
                            controlListener.showError(error.getErrorMessage());
                        else
                            controlListener.onRefresh();
                    }
                }, null);
    }

    public void loadUgc(String tag) {
        // The start offset is always 0, so each call asks for the same first page. The method's
        // tag comes back as the callback's tag parameter, which shadows it.
        KaraokeFactory.getInstance().getBusinessFactory().getActivityBusiness().getUgcList(0, userId(), 0, 0, String.valueOf(activityId),
                new IBusinessListener<IActivityGetUgcListResult>() {
                    @Override
                    public void onLoading(Object tag) {
                    }

                    @Override
                    public void onLoadComplete(IActivityGetUgcListResult result, Object tag) {
                        ArrayList<IModel> batch = new ArrayList<>();
                        // Only the tag "load" with an activity already read puts the activity
                        // first. For example, "refresh" delivers only the works.
                        if ("load".equals(tag) && activity != null)
                            batch.add(activity);
                        batch.addAll(result.getUgcs());
                        dataListener.onUgcLoaded(batch);
                    }

                    @Override
                    public void onLoadFailed(IDataSourceError error, Object tag) {
                        // A failure only shows a toast; the data listener hears nothing.
                        controlListener.showToast(error.getErrorMessage());
                    }
                }, tag);
    }

    /**
     * One answer shape serves both collect and cancel. The flag passed in becomes collected only
     * on success, and a failure leaves it unchanged.
     */
    private IBusinessListener<IBaseBusinessResult> collectAnswer(final boolean collect) {
        return new IBusinessListener<IBaseBusinessResult>() {
            @Override
            public void onLoading(Object tag) {
            }

            @Override
            public void onLoadComplete(IBaseBusinessResult result, Object tag) {
                collected = collect;
                controlListener.showToast(result.getText());
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {
                controlListener.showToast(error.getErrorMessage());
            }
        };
    }

    public void collect() {
        // Collecting and cancelling go through two different businesses, but both use
        // collectAnswer.
        BusinessProvider.getCollectActivityBusiness().collectActivity(activityId, collectAnswer(true), null);
    }

    public void cancelCollect() {
        BusinessProvider.getActivityDeleteBusiness().deleteCollection(activityId, collectAnswer(false), null);
    }

    /** count votes of the given type and season for one work; the user's votes left come back. */
    public void vote(int activityId, int type, int ugcId, int season, int count) {
        // The activityId parameter shadows the field, so the vote goes to the id passed in. The
        // business takes type first, then the activity id.
        KaraokeFactory.getInstance().getBusinessFactory().getActivityBusiness().voteActivity(type, activityId, ugcId, season, count,
                new IBusinessListener<ITouPiaoResult>() {
                    @Override
                    public void onLoading(Object tag) {
                    }

                    @Override
                    public void onLoadComplete(ITouPiaoResult result, Object tag) {
                        // The votes left go to the data listener before the server's text is
                        // shown.
                        dataListener.onUserVotes(result.getVotes());
                        controlListener.showToast(result.getText());
                    }

                    @Override
                    public void onLoadFailed(IDataSourceError error, Object tag) {
                        controlListener.showToast(error.getErrorMessage());
                    }
                }, null);
    }

    public void login() {
        controlListener.getPageSwitcher().showSuccessPage();
    }

    public void editActivity() {
        // The edit mode comes first and the activity id second.
        controlListener.getPageSwitcher().popPagePair(EDIT_MODE, activityId);
    }

    public void report() {
        // The argument order is the reverse of editActivity: the activity id comes first and the
        // report kind second.
        controlListener.getPageSwitcher().refreshPagePair(activityId, REPORT_TYPE);
    }

    /** Records a share of the activity's page to the named platform. */
    public void recordShare(String platform, String url) {
        ToViewParams.upShareThird(platform, url);
    }
}
