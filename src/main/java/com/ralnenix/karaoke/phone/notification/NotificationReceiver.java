/*
 * Reacts to every broadcast it is registered for by starting NotificationService, except on ZTE
 * devices. There the stored isZteBackgrounder value decides: it must be 2 or 4. onReceive makes
 * that decision and logs the action and the value it used.
 */
package com.ralnenix.karaoke.phone.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralnenix.karaoke.impls.prefs.DeviceUtilsImpl;
import com.ralnenix.karaoke.impls.prefs.PreferenceUtils;
import com.ralnenix.log.Logger;

/**
 * 中兴手机只有在后台启动模式为2或4时才启动通知服务
 */
public class NotificationReceiver extends BroadcastReceiver {

    private void startNotificationService(Context context) {
        Intent service = new Intent(context, NotificationService.class);
        context.startService(service);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Stays 0 on other devices, so their log shows 0. On a ZTE device a missing preference
        // also reads 0 and is rejected.
        int isZteBackgrounder = 0;
        // 中兴手机
        if (DeviceUtilsImpl.getInstance(context).isZte()) {
            isZteBackgrounder = PreferenceUtils.getInstance(context).getInt("isZteBackgrounder", 0);
            if (isZteBackgrounder != 2 && isZteBackgrounder != 4) {
                return;
            }
        }
        Logger.log("receivestart" + intent.getAction() + "|" + isZteBackgrounder);
        // The application context is passed so that starting the service does not depend on the
        // receiver's context.
        startNotificationService(context.getApplicationContext());
    }
}
