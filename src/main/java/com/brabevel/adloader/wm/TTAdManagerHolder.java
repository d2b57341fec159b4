/*
 * Hands out the TTAdManager from its factory and configures it the first time it is requested. A
 * static flag, checked before and inside a class lock, keeps doInit from running more than once.
 * The first caller's codeid therefore becomes the app id, and codeids from later calls are
 * ignored.
 */
package com.brabevel.adloader.wm;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdManagerFactory;
import com.brabevel.adloader.R;

/**
 * 可以用一个单例来保存TTAdManager实例，在需要初始化sdk的时候调用
 */
public class TTAdManagerHolder {

    private static boolean sInit;

    /**
     * The factory is asked for the manager on every call; only the configuration step is guarded.
     */
    public static TTAdManager getInstance( Context context,String codeid) {
        TTAdManager adManager = TTAdManagerFactory.getInstance(context);
        if (!sInit) {
            synchronized (TTAdManagerHolder.class) {
                if (!sInit) {
                    doInit(adManager,context,codeid);
                    sInit = true;
                }
            }
        }
        return adManager;
    }

    /**
     * The app name comes from the app_name string resource of the context passed in.
     */
    private static void doInit(TTAdManager ttAdManager, Context context,String codeid) {
        //设置appid
        ttAdManager.setAppId(codeid)
                //设置应用名称
                .setName(context.getResources().getString(R.string.app_name))
                //设置标题栏主题
                .setTitleBarTheme(1)
                //设置SDK允许SDK展示通知栏通知
                .setAllowShowNotifiFromSDK(true)
                .openDebugMode()//调试模式
                .setGlobalAppDownloadListener(null)
                //setDirectDownloadNetworkType 直接下载的网络环境
                .setDirectDownloadNetworkType(4)
                .setAllowLandingPageShowWhenScreenLock(true);  //允许锁屏下展示落地页
    }

}
