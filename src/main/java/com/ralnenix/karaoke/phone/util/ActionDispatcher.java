package com.ralnenix.karaoke.phone.util;

import android.app.Activity;

import com.ralnenix.karaoke.phone.comment.CommentEmojiView;

/**
 * Singleton holding one listener. dispatchResult reaches whoever called startAction last.
 */
public class ActionDispatcher {
    private static ActionDispatcher instance;
    private ActionListener listener;

    private ActionDispatcher() {
    }

    public static ActionDispatcher getInstance() {
        if (instance == null) {
            synchronized (ActionDispatcher.class) {
                if (instance == null) {
                    instance = new ActionDispatcher();
                }
            }
        }
        return instance;
    }

    public interface ActionListener {
        void onResult(int selectFrom, String title, String imagePath, String mediaPath, String mediaSummary);
    }

    public void dispatchResult(int selectFrom, String title, String imagePath, String mediaPath, String mediaSummary) {
        if (listener != null) {
            listener.onResult(selectFrom, title, imagePath, mediaPath, mediaSummary);
        }
    }

    public void startAction(Activity activity, CommentEmojiView.ChatType type, ActionListener l) {
        // Replaced before the null check, so a null activity still drops the earlier listener. It
        // is not cleared after a dispatch.
        this.listener = l;
        if (activity == null) return;
        new ActivityPageSwitcher(activity).openSelectUgc(type);
    }
}
