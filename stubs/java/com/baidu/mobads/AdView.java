package com.baidu.mobads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

/**
 * Stand-in for the Baidu banner ad view. The ad service can't be had here: the view stays empty
 * and its listener is told, on the main thread, that no ad came.
 */
public class AdView extends RelativeLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());

    public AdView(Context context, String placeId) {
        super(context);
    }

    public void setListener(final AdViewListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailed("no ad");
            }
        });
    }

    /** Destroys the ad view. */
    public void a() {
        handler.removeCallbacksAndMessages(null);
    }
}
