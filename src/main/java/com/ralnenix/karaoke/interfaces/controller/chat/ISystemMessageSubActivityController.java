package com.ralnenix.karaoke.interfaces.controller.chat;

import com.ralnenix.karaoke.interfaces.model.IChatInfoModel;
import com.ralnenix.karaoke.interfaces.notification.IMessageManager;

import java.util.ArrayList;

/**
 * One category of system notifications (fans, comments, flowers, invitations, official, system),
 * read from the message store page by page.
 */
public interface ISystemMessageSubActivityController {

    interface ISystemMessageSubActivityListener {
        /** The category, as NotificationListener.NotificationType numbers it. */
        int getType();

        void onDataLoaded(ArrayList<IChatInfoModel> list, String action);

        IMessageManager getMessageManager();
    }

    void setListener(ISystemMessageSubActivityListener listener);

    /** Loads the newest page again. */
    void refresh();

    /** Loads one more page after the shown count; the answer holds every entry up to it. */
    void loadMore(int type, int shown, String action);
}
