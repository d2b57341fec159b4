package com.baidu.mobads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

/**
 * Stand-in for the Baidu splash ad. The ad service can't be had here: nothing is shown and the
 * listener is told, on the main thread, that no ad came.
 */
public class SplashAd {

    private final Handler handler = new Handler(Looper.getMainLooper());

    public SplashAd(Context context, ViewGroup container, final SplashAdListener listener, String placeId,
                    boolean canClick) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailed("no ad");
            }
        });
    }

    /** Destroys the splash ad. */
    public void a() {
        handler.removeCallbacksAndMessages(null);
    }
}
