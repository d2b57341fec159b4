/*
 * PushService backed by the push SDK's PushManager and kept as one lazily created instance. start
 * registers TlGtService as the SDK's service class, and stop asks the SDK to stop its service.
 */
package com.ralnenix.karaoke.phone.notification.push.impl;

import android.content.Context;

import com.ralnenix.karaoke.phone.notification.push.api.PushService;
import com.igexin.sdk.PushManager;

public class GetuiPushService implements PushService {

    private static GetuiPushService instance;

    private GetuiPushService() {
    }

    /**
     * The null check is repeated under the class lock, so two first calls racing here create only
     * one instance.
     */
    public static GetuiPushService getInstance() {
        if (instance == null) {
            synchronized (GetuiPushService.class) {
                if (instance == null) {
                    instance = new GetuiPushService();
                }
            }
        }
        return instance;
    }
    
    @Override
    public void start(Context context) {
        PushManager.getInstance().initialize(context,TlGtService.class);
    }

    @Override
    public void stop(Context context) {
        PushManager.getInstance().stopService(context);
    }
}
