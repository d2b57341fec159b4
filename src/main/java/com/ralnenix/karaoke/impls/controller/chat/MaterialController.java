package com.ralnenix.karaoke.impls.controller.chat;

import com.ralnenix.karaoke.interfaces.business.base.IBaseAddUserShield;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.community.ICommunityBusiness;
import com.ralnenix.karaoke.interfaces.controller.chat.IMateriaActivityController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.phone.business.BusinessProvider;

/**
 * The switches of a friend's chat settings page. A setting is a user shield of the given type;
 * the message no-disturb switch is the shield of type {@link #NO_DISTURB}, the status the page
 * shows for it. Each change reports the server's text through onMessage.
 */
public class MaterialController {

    /** The shield type, and page status, of message no-disturb. */
    static final int NO_DISTURB = 8;

    IMateriaActivityController.IMateriaActivityListener listener;
    ICommunityBusiness business;

    public void setListener(IMateriaActivityController.IMateriaActivityListener listener) {
        this.listener = listener;
    }

    public void start() {
        business = BusinessProvider.getCommunityBusiness();
    }

    public void enableSetting(int type, int userId) {
        business.addUserShield(userId, type, resultListener(type == NO_DISTURB ? NO_DISTURB : 0), null);
    }

    public void disableSetting(int type, int userId) {
        business.deleteUserShield(type, userId, resultListener(0), null);
    }

    public void enableStatus(int userId) {
        enableSetting(NO_DISTURB, userId);
    }

    public void disableStatus(int userId) {
        disableSetting(NO_DISTURB, userId);
    }

    private IBusinessListener<IBaseAddUserShield> resultListener(final int status) {
        return new IBusinessListener<IBaseAddUserShield>() {
            @Override
            public void onLoading(Object attachObject) {
            }

            @Override
            public void onLoadComplete(IBaseAddUserShield result, Object attachObject) {
                if (listener != null) {
                    listener.onMessage(result.getText(), status);
                }
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object attachObject) {
                if (listener != null) {
                    listener.onMessage(error.getErrorMessage(), status);
                }
            }
        };
    }

    public void release() {
        listener = null;
        if (business != null) {
            business.cancel();
        }
    }
}
