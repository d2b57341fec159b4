package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Getui push client: it connects to no push server. Once initialized, a payload a
 * test hands to {@link #deliver} reaches the app as the client's broadcast does: the action
 * "com.igexin.sdk.action." followed by the app id of the manifest's PUSH_APPID meta-data, with the
 * extras action 10001, payload, taskid and messageid. The feedback receipts the app sends are kept
 * in {@link #feedback} as "taskid/messageid/actionid".
 */
public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    public final List<String> feedback = new ArrayList<>();
    private Context context;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<?> userService) {
        this.context = context.getApplicationContext();
    }

    public void stopService(Context context) {
        this.context = null;
    }

    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        feedback.add(taskId + "/" + messageId + "/" + actionId);
        return true;
    }

    /** Broadcasts the payload to the app as a pushed message; answers false while the client is not initialized. */
    public boolean deliver(String taskId, String messageId, byte[] payload) {
        if (context == null) return false;
        String appId;
        try {
            appId = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString("PUSH_APPID");
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        context.sendBroadcast(new Intent("com.igexin.sdk.action." + appId)
                .putExtra("action", 10001).putExtra("payload", payload).putExtra("taskid", taskId).putExtra("messageid", messageId));
        return true;
    }
}
