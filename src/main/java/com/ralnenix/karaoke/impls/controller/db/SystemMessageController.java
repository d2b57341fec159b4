/*
 * Queries the system notifications of one category from the listener's message manager and hands
 * each resulting list back with the action string that started the query. Every query reads from
 * offset 0, so loading more grows the count instead of moving the offset.
 */
package com.ralnenix.karaoke.impls.controller.db;

import com.ralnenix.karaoke.impls.chatdb.NotificationListener;
import com.ralnenix.karaoke.interfaces.controller.chat.ISystemMessageSubActivityController;
import com.ralnenix.karaoke.interfaces.model.IChatInfoModel;
import com.ralnenix.karaoke.interfaces.notification.IMessageManager;

import java.util.ArrayList;

/**
 * Reads one category of system notifications from the listener's message manager.
 */
public class SystemMessageController implements ISystemMessageSubActivityController {

    static final int PAGE_SIZE = 20;

    ISystemMessageSubActivityListener listener;

    @Override
    public void setListener(ISystemMessageSubActivityListener listener) {
        this.listener = listener;
    }

    @Override
    public void refresh() {
        query(listener.getType(), PAGE_SIZE, "refresh");
    }

    @Override
    public void loadMore(int type, int shown, String action) {
        // Re-reads the whole list one page longer: with 40 messages shown, the query asks for 60
        // from offset 0.
        query(type, shown + PAGE_SIZE, action);
    }

    private void query(int type, int count, final String action) {
        listener.getMessageManager().queryMessages(NotificationListener.NotificationType.forValue(type), 0, count, new IMessageManager.IMessageListResultListener() {
            @Override
            public void onResult(ArrayList<IChatInfoModel> chatList, Object tag) {
                // The action is captured from the call because the query itself is sent with a
                // null tag.
                listener.onDataLoaded(chatList, action);
            }
        }, null);
    }
}
