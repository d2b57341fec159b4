/*
 * Process-wide entry point for push: one lazily created PushProvider hands out the PushService to
 * use. That service is always the single GetuiPushService instance, so callers start and stop push
 * through the interface only.
 */
package com.ralnenix.karaoke.phone.notification.push;

import com.ralnenix.karaoke.phone.notification.push.api.PushService;
import com.ralnenix.karaoke.phone.notification.push.impl.GetuiPushService;

public class PushProvider {
    
    private static PushProvider instance;
    private PushProvider() {
    }
    public static PushProvider getInstance() {
        if (instance == null) {
            synchronized (PushProvider.class) {
                if (instance == null) {
                    instance = new PushProvider();
                }
            }
        }
        return instance;
    }
    
    public PushService getService() {
        return GetuiPushService.getInstance();
    }
}
