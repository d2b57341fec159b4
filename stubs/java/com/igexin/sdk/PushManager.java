package com.igexin.sdk;

import android.content.Context;

/**
 * Stand-in for the Getui push client: it connects to no push server and delivers nothing by
 * itself, so no broadcast ever reaches the app's push receiver from here.
 */
public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<?> userService) {
    }

    public void stopService(Context context) {
    }

    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        return false;
    }
}
