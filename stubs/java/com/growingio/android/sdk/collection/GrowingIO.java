package com.growingio.android.sdk.collection;

import android.app.Application;

/**
 * Stand-in for the GrowingIO analytics SDK: starting it keeps and sends nothing.
 */
public class GrowingIO {

    public static GrowingIO startWithConfiguration(Application application, Configuration configuration) {
        return new GrowingIO();
    }
}
