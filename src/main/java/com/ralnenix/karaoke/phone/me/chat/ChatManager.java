package com.ralnenix.karaoke.phone.me.chat;

import android.os.Handler;
import android.os.Looper;

import com.ralnenix.karaoke.impls.chatdb.RefreshCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Tells the open message screens to reload their lists after the stored chats changed. Requests
 * that come in quick succession are sent once, on the main thread.
 */
public class ChatManager {
    private static ChatManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<RefreshCallback> listeners = new ArrayList<RefreshCallback>();
    private final Map<ChatUnreadListener, RefreshCallback> wrappers = new HashMap<ChatUnreadListener, RefreshCallback>();
    private final Runnable notifyTask = new Runnable() {
        @Override
        public void run() {
            for (RefreshCallback listener : new ArrayList<RefreshCallback>(listeners)) {
                listener.onRefresh();
            }
        }
    };

    public static synchronized ChatManager getInstance() {
        if (instance == null) {
            instance = new ChatManager();
        }
        return instance;
    }

    public void addRefreshListener(RefreshCallback listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** A screen that reloads through refreshList. */
    public void addListener(final ChatUnreadListener listener) {
        if (wrappers.containsKey(listener)) {
            return;
        }
        RefreshCallback callback = new RefreshCallback() {
            @Override
            public void onRefresh() {
                listener.refreshList();
            }
        };
        wrappers.put(listener, callback);
        addRefreshListener(callback);
    }

    /** Stops reloading a screen that was added through addListener. */
    public void removeListener(ChatUnreadListener listener) {
        removeRefreshListener(wrappers.remove(listener));
    }

    public void removeRefreshListener(RefreshCallback listener) {
        listeners.remove(listener);
    }

    public void refresh() {
        handler.removeCallbacks(notifyTask);
        handler.post(notifyTask);
    }

    public void notifyUpdate() {
        refresh();
    }

    public void notifyChanged() {
        refresh();
    }

    /** The stored chats were emptied; the screens show the empty lists. */
    public void clearMessages() {
        refresh();
    }

    /** Drops a refresh that has not been sent yet. */
    public void pause() {
        handler.removeCallbacks(notifyTask);
    }
}
