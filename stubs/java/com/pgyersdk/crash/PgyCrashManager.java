package com.pgyersdk.crash;

import android.content.Context;

/**
 * Stand-in for the Pgyer crash reporter: it keeps and sends nothing.
 */
public class PgyCrashManager {

    public static void register(Context context) {
    }

    public static void unregister() {
    }

    public static void reportCaughtException(Context context, Exception e) {
    }
}
