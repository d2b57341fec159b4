package com.netease.mobsec.rjsb;

import android.content.Context;

/**
 * Stand-in for NetEase's device anti-fraud token service, which can't be had here: it hands out
 * no token.
 */
public class watchman {

    public static void init(Context context, String businessId) {
    }

    public static String getToken(String key) {
        return null;
    }
}
