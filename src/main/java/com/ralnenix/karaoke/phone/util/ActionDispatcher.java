/*
 * Routes a selection result back to the code that asked for it, through one shared
 * ActionDispatcher holding a single listener. startAction stores the listener, arranges for it to
 * be dropped when the given activity is destroyed, and opens the page through
 * ActivityPageSwitcher. dispatchResult later hands the five values to whatever listener is
 * current, or drops them if there is none.
 */
package com.ralnenix.karaoke.phone.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.ralnenix.karaoke.phone.comment.CommentEmojiView;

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
        // Set before the null check, so even a null activity replaces the earlier listener.
        this.listener = l;
        if (activity == null) return;
        releaseOnDestroy(activity, l);
        new ActivityPageSwitcher(activity).openSelectUgc(type);
    }

    private void releaseOnDestroy(final Activity activity, final ActionListener l) {
        // Each startAction registers its own callback, which stays until that activity is
        // destroyed; it hears every activity of the application, hence the identity check below.
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle b) { }
            @Override public void onActivityStarted(Activity a) { }
            @Override public void onActivityResumed(Activity a) { }
            @Override public void onActivityPaused(Activity a) { }
            @Override public void onActivityStopped(Activity a) { }
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            @Override public void onActivityDestroyed(Activity a) {
                if (a != activity) return;
                // Cleared only if no later startAction swapped in another listener: if A starts
                // with l1 and then B with l2, destroying A leaves l2 in place.
                if (listener == l) listener = null;
                a.getApplication().unregisterActivityLifecycleCallbacks(this);
            }
        });
    }
}
