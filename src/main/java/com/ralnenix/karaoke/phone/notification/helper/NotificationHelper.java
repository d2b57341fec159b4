package com.ralnenix.karaoke.phone.notification.helper;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.ralnenix.karaoke.BaseApplication;

/**
 * The unread count on the app's launcher icon, and the app's notifications as a whole.
 */
public class NotificationHelper {

    /**
     * After a message came in: the icon shows the unread count that MessageManager keeps.
     */
    public static void refresh(Context context, int unreadCount) {
        setBadgeCount(context, unreadCount);
    }

    /**
     * Launchers that read the badge broadcast show the count on the app's icon; 0 takes it away.
     */
    public static void setBadgeCount(Context context, int count) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        if (launch != null && launch.getComponent() != null) {
            intent.putExtra("badge_count_class_name", launch.getComponent().getClassName());
        }
        context.sendBroadcast(intent);
    }

    /**
     * Removes every notification the app has posted.
     */
    public static void clear() {
        Context context = BaseApplication.getAppContext();
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }

    /**
     * On a restart of the app: no notification and no count are left behind.
     */
    public static void release() {
        clear();
        setBadgeCount(BaseApplication.getAppContext(), 0);
    }
}
