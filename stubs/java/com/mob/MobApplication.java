package com.mob;

import android.app.Application;

import cn.sharesdk.framework.ShareSDK;

/**
 * Stand-in for MobTech's MobApplication, the base of the share/SMS SDKs' application class: it
 * hands the application context to the ShareSDK stand-in and starts no vendor service.
 */
public class MobApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ShareSDK.init(this);
    }
}
