package com.tendcloud.tenddata;

import android.content.Context;
import android.provider.Settings;

/**
 * Stand-in for the TalkingData analytics agent: it keeps and sends nothing. The device id it hands
 * out is the system's ANDROID_ID.
 */
public class TCAgent {

    public static boolean LOG_ON = false;

    public static void init(Context context) {
    }

    public static void setReportUncaughtExceptions(boolean report) {
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
