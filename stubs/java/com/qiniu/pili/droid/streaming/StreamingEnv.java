package com.qiniu.pili.droid.streaming;

import android.content.Context;

/**
 * Stand-in for the start of Qiniu's PILI streaming engine (native code, not rebuilt here):
 * it loads nothing and only notes that it was started.
 */
public class StreamingEnv {

    private static boolean initialized;

    public static void init(Context context) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
