/*
 * Backs the page where the user picks works to enter into an activity. loadData asks the activity
 * business for the works that may enter and passes them to the UgcListener. commit sends the
 * chosen ids, the activity id and the password through the community business's updateUserDetail
 * call, then passes the server's text to onCommitSuccess. Both steps show a spinner through the
 * control listener while loading. Both report failures through onCommitError, so the page tells
 * them apart only by which step it started. Both listeners must be set before init.
 */
package com.ralnenix.karaoke.impls.controller.activity;

import android.text.TextUtils;

import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.interfaces.business.activity.IActivityGetAvailableUgcResult;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.controller.activity.IActivityCommitUgcController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.ICommunityUgcModel;
import com.ralnenix.karaoke.phone.business.BusinessProvider;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lists the user's works that may enter an activity and enters the picked ones, with the
 * activity's password, through the activity's add-work call.
 */
public class ActivityCommitUgcController implements IActivityCommitUgcController {

    public interface UgcListener {
        void onCommitSuccess(String msg);

        void onUgcListLoaded(ArrayList<ICommunityUgcModel> modelList);
    }

    private final int activityId;
    /**
     * Kept from construction and sent with every commit.
     */
    private final String activityPassword;
    private UgcListener ugcListener;
    private IActivityCommitUgcControlListener controlListener;

    public ActivityCommitUgcController(int activityId, String activityPassword) {
        this.activityId = activityId;
        // A null password becomes empty, so the commit request always carries a string.
        this.activityPassword = activityPassword == null ? "" : activityPassword;
    }

    public void setUgcListener(UgcListener ugcListener) {
        this.ugcListener = ugcListener;
    }

    public void setControlListener(IActivityCommitUgcControlListener controlListener) {
        this.controlListener = controlListener;
    }

    @Override
    public void init() {
        loadData();
    }

    public void loadData() {
        KaraokeFactory.getInstance().getBusinessFactory().getActivityBusiness().getAvailableUgc(activityId,
                new IBusinessListener<IActivityGetAvailableUgcResult>() {
                    @Override
                    public void onLoading(Object tag) {
                        // Runs when the business starts the request, so the spinner covers the
                        // wait.
                        controlListener.showLoading();
                    }

                    @Override
                    public void onLoadComplete(IActivityGetAvailableUgcResult result, Object tag) {
                        controlListener.hideLoading();
                        // The whole available list is handed over in one call; the request takes
                        // no offset.
                        ugcListener.onUgcListLoaded(result.getUgcs());
                    }

                    @Override
                    public void onLoadFailed(IDataSourceError error, Object tag) {
                        controlListener.hideLoading();
                        controlListener.onCommitError(error);
                    }
                }, null);
    }

    /** The works' ids go to the server as one comma list. */
    public void commit(Object[] ugcIds) {
        // For ids 3, 8 and 12 the request carries "3,8,12"; each id is turned into text by its own
        // toString.
        BusinessProvider.getCommunityBusiness().updateUserDetail(activityId, TextUtils.join(",", Arrays.asList(ugcIds)), activityPassword,
                new IBusinessListener<IBaseBusinessResult>() {
                    @Override
                    public void onLoading(Object tag) {
                        controlListener.showLoading();
                    }

                    @Override
                    public void onLoadComplete(IBaseBusinessResult result, Object tag) {
                        controlListener.hideLoading();
                        // The server's reply text is passed on as the success message.
                        ugcListener.onCommitSuccess(result.getText());
                    }

                    @Override
                    public void onLoadFailed(IDataSourceError error, Object tag) {
                        controlListener.hideLoading();
                        controlListener.onCommitError(error);
                    }
                }, null);
    }

    @Override
    public void release() {
    }
}
