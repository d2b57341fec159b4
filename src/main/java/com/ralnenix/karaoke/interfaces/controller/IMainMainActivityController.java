/*
 * Declares the main activity controller. The screen registers a listener through setMainListener
 * that hears tab changes and supplies the message manager. The screen then calls the controller to
 * show messages, open links and share a UGC item.
 */
package com.ralnenix.karaoke.interfaces.controller;

import com.ralnenix.karaoke.interfaces.model.ICommunityUgcModel;
import com.ralnenix.karaoke.interfaces.notification.IMessageManager;

public interface IMainMainActivityController extends IBaseController {

    void setMainListener(IMainMainActivityControllerlistener listener);


    interface IMainMainActivityControllerlistener {
        void onMainTabChanged(String tabId);

        IMessageManager getMessageManager();
    }

    void showMainMessage(int messageType, String messageJson);
    void openMainLink(String url, String title);
    void shareUgc(ICommunityUgcModel ugcModel, int type, String shareUrl);

}
