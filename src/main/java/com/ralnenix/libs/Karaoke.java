package com.ralnenix.libs;

import android.content.Context;

/**
 * The startup check of the app. Its native library is not in this project; the Java side checks
 * what it can see: that the running package is the one the app's resources were built for
 * (1), else 0.
 */
public class Karaoke {
    private static Context appContext;

    public static void init(Context c, int flags, int mode) {
        appContext = c == null ? null : c.getApplicationContext();
    }

    public static int isCheck(Context c) {
        Context context = c != null ? c : appContext;
        if (context == null) return 0;
        return com.ralnenix.kalaok.R.class.getPackage().getName().equals(context.getPackageName()) ? 1 : 0;
    }
}
