/*
 * Routes an ad request to a channel-specific loader. showAd picks a Baidu or Toutiao loader from
 * the request's channel, initializes it with the app and placement IDs, then calls the show method
 * that matches the ad type. Each ILoader method here just forwards to the loader chosen last, so
 * showAd has to run before any of them except destroy.
 */
package com.brabevel.adloader;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.RelativeLayout;

import com.brabevel.adloader.adinterface.AdListener;
import com.brabevel.adloader.adinterface.ILoader;
import com.brabevel.adloader.bd.BdAdLoaderImpl;
import com.brabevel.adloader.wm.WmAdLoaderImpl;

/**
 * <b>类说明</b>：</br>
 *      通过分发显示TIANLAI/BAIDU/TOUTIAO
 */
public class AdLoaderDispatcher implements ILoader {

    /**
     * Replaced on every showAd call whose channel is BD or WM, and null until then.
     */
    private ILoader loader;
    private AdListener adListener;
    private Context context;


    /**
     * 构造方法，方便回调监听;
     *
     * @param context
     * @param adListener
     */
    public AdLoaderDispatcher(Context context, AdListener adListener) {
        this.adListener = adListener;
        this.context = context;
    }


    /**
     * 显示广告
     *
     * @param adComment 广告各项属性
     * @param viewGroup 哪里显示广告
     */
    public void showAd(@NonNull AdComment adComment,@NonNull RelativeLayout viewGroup) {
        // HW and DB match no case, so initLoader and the show call then use whatever loader was
        // chosen before, or null.
        switch (adComment.channel ){
            // ZY returns before any loader is created or initialized, so nothing is shown for it.
            case ZY:
                //内部渠道，不用显示。 直接返回
                return;
            case BD:
                //百度
                loader = new BdAdLoaderImpl(context, viewGroup, adListener);
                break;
            case WM:
                //头条
                loader = new WmAdLoaderImpl(context, viewGroup, adListener);
                break;
        }
        // 初始化广告
        initLoader(adComment.appId, adComment.placeId);

        // 显示广告
        switch (adComment.adType) {
            case SPLASH:
                showSplashAd();
                break;
            // Only RECY passes adPosition on; the other types do not use it.
            case RECY:
                showRecyleViewAd(adComment.adPosition);
                break;
            case SAVEMEDIA:
                showSaveMediaAd();
                break;
            case SINGIN:
                showSignInAd();
                break;
        }

    }
    /**
     * 释放内存
     */
    @Override
    public void destroy() {
        // Still null if showAd never chose a BD or WM loader, and then destroy does nothing.
        if (loader!=null) {
            loader.destroy();
        }
    }

    @Override
    public void initLoader(String appId, String posId) {
        loader.initLoader(appId, posId);
    }

    @Override
    public void showRecyleViewAd(int position) {
        loader.showRecyleViewAd(position);
    }

    @Override
    public void showSaveMediaAd() {
        loader.showSaveMediaAd();
    }

    @Override
    public void showSignInAd() {
        loader.showSignInAd();
    }

    @Override
    public void showSplashAd() {
        loader.showSplashAd();
    }
}
