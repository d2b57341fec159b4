package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Stand-in for the ByteDance ad SDK's entry (see TTAdManager).
 */
public class TTAdManagerFactory {

    private static final TTAdManager INSTANCE = new TTAdManager();

    public static TTAdManager getInstance(Context context) {
        return INSTANCE;
    }
}
