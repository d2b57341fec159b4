/*
 * Forwards analytics calls to MobclickAgent only while Switches.keepAlive is on; otherwise the
 * Umeng calls are skipped. init turns on debug output when Switches.testMode is set, sets the
 * session continuation interval to 10 minutes (600000 ms), and disables automatic activity
 * duration tracking, leaving pages to pageStart and pageEnd.
 */
package com.ralnenix.karaoke.umeng;

import android.content.Context;

import com.ralnenix.karaoke.config.Switches;
import com.umeng.analytics.MobclickAgent;

public class UmengAnalytics {
    public static boolean processKilled = false;

    public static void init(Context context) {
        if (Switches.keepAlive) {
            MobclickAgent.setDebugMode(Switches.testMode);
            MobclickAgent.setSessionContinueMillis(10 * 60 * 1000);
            MobclickAgent.openActivityDurationTrack(false);
        }
    }

    public static void reportEvent(Context context, String event){
        if (Switches.keepAlive) {
            MobclickAgent.onEvent(context.getApplicationContext(), event);
        }
    }
    public static void pageStart(String page){
        if (Switches.keepAlive) {
            MobclickAgent.onPageStart(page);
        }
    }

    public static void resumeSession(Context context){
        if (Switches.keepAlive) {
            MobclickAgent.onResume(context.getApplicationContext());
        }
    }

    public static void pageEnd(String page){
        if (Switches.keepAlive) {
            MobclickAgent.onPageEnd(page);
        }
    }

    public static void pauseSession(Context context){
        if (Switches.keepAlive) {
            MobclickAgent.onPause(context.getApplicationContext());
        }
    }

    public static void onProcessKill(Context context){
        // Set before the switch check, so UmengUploadScheduler sees the kill even when Umeng calls
        // are off.
        processKilled = true;
        if (Switches.keepAlive) {
            MobclickAgent.onKillProcess(context);
        }
    }
}
