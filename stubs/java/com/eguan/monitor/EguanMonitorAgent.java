package com.eguan.monitor;

import android.content.Context;

/**
 * Stand-in for the Eguan analytics agent: it keeps and sends nothing.
 */
public class EguanMonitorAgent {

    private static final EguanMonitorAgent INSTANCE = new EguanMonitorAgent();

    public static EguanMonitorAgent getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appKey) {
    }

    public void onResume(Context context) {
    }

    public void onKillProcess(Context context) {
    }
}
