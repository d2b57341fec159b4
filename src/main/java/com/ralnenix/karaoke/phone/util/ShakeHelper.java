/*
 * Process-wide helper that plays a short horizontal shake animation on a layout and relays click
 * events to one registered listener; the two jobs share only the singleton instance.
 */
package com.ralnenix.karaoke.phone.util;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

import com.ralnenix.karaoke.interfaces.ui.base.IUIRelativeLayout;

public class ShakeHelper {
    public interface ShakeClickListener {
        void onClick(CharSequence event);
    }

    private static ShakeHelper instance;
    private ShakeHelper() {

    }

    public static ShakeHelper getInstance() {
        if (instance == null) {
            synchronized (ShakeHelper.class){
                if (instance == null) {
                    instance = new ShakeHelper();
                }
            }
        }
        return instance;
    }
    private ShakeClickListener listener;
    public void shake(Context context, IUIRelativeLayout view) {
        // Moves between 10 and -10 pixels along x. At 80 ms per pass, 3 repeats in reverse mode
        // give four passes, about 320 ms in all.
        TranslateAnimation alphaAnimation = new TranslateAnimation(10.0F, -10.0F, 0, 0);
        alphaAnimation.setDuration(80);
        alphaAnimation.setRepeatCount(3);
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        alphaAnimation.setInterpolator(new LinearInterpolator());

        view.startAnimation(alphaAnimation);
    }

    public void setListener(ShakeClickListener listener) {
        this.listener = listener;
    }
    /**
     * Does nothing when no listener is set; each setListener call replaces the previous listener.
     */
    public void notifyClick(CharSequence str) {
        if (listener != null) {
            listener.onClick(str);
        }
    }

}
