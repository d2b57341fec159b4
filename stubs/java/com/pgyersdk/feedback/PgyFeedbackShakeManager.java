package com.pgyersdk.feedback;

import android.app.Activity;

/**
 * Stand-in for Pgyer's shake-to-feedback: it listens to no sensor and sends nothing.
 */
public class PgyFeedbackShakeManager {

    public static void setShakingThreshold(int threshold) {
    }

    public static void register(Activity activity) {
    }

    public static void register(Activity activity, boolean showDialog) {
    }

    public static void unregister() {
    }
}
