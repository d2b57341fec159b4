/*
 * Sends a friend's new remark to the community business and reports the outcome: success goes to
 * the listener with the remark as typed, failure to a toast. save keeps the business it used so
 * that release can cancel it.
 */
package com.ralnenix.karaoke.impls.controller.chat;

import com.ralnenix.karaoke.KaraokeApplication;
import com.ralnenix.karaoke.interfaces.business.base.IBaseAlterFriendRemark;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.community.ICommunityBusiness;
import com.ralnenix.karaoke.interfaces.controller.chat.IMateriaActivityController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.phone.business.BusinessProvider;
import com.ralnenix.karaoke.util.Toasts;

/**
 * Saves the remark name of a friend. The listener may be set after save: it is read when the
 * server answers; a failure's text is shown as a toast.
 */
public class RemarksController {

    IMateriaActivityController.IRemarksActivityListener listener;
    ICommunityBusiness business;

    public void setListener(IMateriaActivityController.IRemarksActivityListener listener) {
        this.listener = listener;
    }

    public void save(int userId, final String remark) {
        // A business is taken anew on each save and stored in the field, so the field holds the
        // last one taken, and that is the one release cancels.
        business = BusinessProvider.getCommunityBusiness();
        business.alterFriendRemark(userId, remark, new IBusinessListener<IBaseAlterFriendRemark>() {
            @Override
            public void onLoading(Object attachObject) {
            }

            @Override
            public void onLoadComplete(IBaseAlterFriendRemark result, Object attachObject) {
                // After release the listener is null, so a late answer is dropped; the remark
                // reported is the one passed to save, not a value read from the result.
                if (listener != null) {
                    listener.onRemarksSaved(remark);
                }
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object attachObject) {
                // The toast uses the application context, so showing a failure needs no listener.
                Toasts.showDefaultToast(KaraokeApplication.getAppContext(), error.getErrorMessage());
            }
        }, null);
    }

    public void release() {
        listener = null;
        // business stays null until the first save, so a release before any save only clears the
        // listener.
        if (business != null) {
            business.cancel();
        }
    }
}
