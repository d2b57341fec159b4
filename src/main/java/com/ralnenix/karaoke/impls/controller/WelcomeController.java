/*
 * Runs the splash screen. init builds cached image options, registers for login events and starts
 * a token re-login. It then either asks for a first-run hint on vivo devices or picks a splash
 * path. With a TIANLAI splash config, the first ad model is shown only inside its time window, and
 * the move onward is scheduled when its image loads; with no ad type, the move is delayed or
 * immediate depending on a stored flag. All timed moves share one Runnable, so scheduling and
 * cancelling act on the same task.
 */
package com.ralnenix.karaoke.impls.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.ralnenix.common.activity.WelcomActivity;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.impls.business.ad.AdConfig;
import com.ralnenix.karaoke.impls.business.ad.TlkgAdData;
import com.ralnenix.karaoke.impls.controller.login.LoginFlow;
import com.ralnenix.karaoke.impls.database.LoginManager;
import com.ralnenix.karaoke.impls.prefs.PreferenceUtils;
import com.ralnenix.karaoke.interfaces.controller.IWelcomeActivityControlListener;
import com.ralnenix.karaoke.interfaces.controller.IWelcomeActivityController;
import com.ralnenix.karaoke.interfaces.login.ILoginManager;
import com.ralnenix.karaoke.interfaces.login.ILoginManagerListener;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.util.DeviceInfo;
import com.ralnenix.karaoke.util.MainThreadDispatcher;
import com.ralnenix.log.Logger;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class WelcomeController implements IWelcomeActivityController, ILoginManagerListener {

    private IWelcomeActivityControlListener listener = null;
    // 设置的显示显示时间
    private long showDuration = 3 * 1000;
    DisplayImageOptions displayOptions;
    private TlkgAdData adData;
    private ILoginManager loginManager;
    /**
     * Set by release and checked in the image callback. An image that finishes after the screen is
     * gone therefore shows nothing and schedules nothing.
     */
    private boolean destroyed = false;

    private void showAdIfInRange(TlkgAdData data) {
        // Both times are normalized through AppHelper.formatDefaultDate and parsed in the default
        // time zone. The bounds are exclusive, so the ad shows only strictly between start and
        // end. A parse failure just skips the ad.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date startDate = sdf.parse(AppHelper.formatDefaultDate((Object) data.getStartTime()));
            Date endDate = sdf.parse(AppHelper.formatDefaultDate((Object) data.getEndTime()));
            long current = System.currentTimeMillis();
            if (current > startDate.getTime() &&
                    current < endDate.getTime()) {
                adData = data;
                loadAdImage(true, data);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void loadAdImage(final boolean show, final TlkgAdData data) {
        // Only a completed load shows the ad and starts the countdown. Started, failed and
        // cancelled loads do nothing here.
        ImageLoader.getInstance().loadImage(data.getImage(), displayOptions, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                if (!destroyed && show && listener != null) {
                    listener.showAD(bitmap, data);
                    scheduleNextPage();
                }
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }

    public void showSplash() {
        AdConfig config = AdConfig.getAdConfig();
        String type = config.getSdkType();
        // 该类型的开屏广告单独来处理
        if ("TIANLAI".equals(type) && config.containSpalsh()) {
            try {
                ArrayList<TlkgAdData> arr = AdConfig.getAdConfig().getModels();
                if (arr != null && arr.size() > 0) {
                    adData = arr.get(0);
                    showAdIfInRange(adData);
                    setShowDuration(adData.getShowTime() * 1000);
                    if (listener != null) {
                        // The listener is cast to WelcomActivity to reach the ad ImageView, so on
                        // this path the listener must be that activity.
                        final ImageView adView = ((WelcomActivity) listener).getTLAdView();
                        adView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Clicks are disabled and any pending timed move is cancelled. The
                                // tap itself then moves on with toNextPage, followed by toViewPage
                                // with the ad.
                                adView.setClickable(false);
                                MainThreadDispatcher.cancelTask(toNextPageTask);
                                WelcomeController.this.listener.toNextPage();
                                WelcomeController.this.listener.toViewPage(adData);
                            }
                        });
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (type == null || "".equals(type)) {
            // The listener is cast to Context to read preferences. With unFirstBoot true, the move
            // is posted after a fixed 3000 ms; otherwise it happens at once.
            if (PreferenceUtils.getInstance((Context) listener).getBoolean("unFirstBoot",false)) {
                setShowDuration(showDuration);
                MainThreadDispatcher.postTaskDelayed(toNextPageTask, 3000L);
            } else {
                listener.toNextPage();
            }
        }
    }

    public void setShowDuration(long showDuration) {
        this.showDuration = showDuration;
    }

    public void setListener(IWelcomeActivityControlListener listener) {
        this.listener = listener;
    }

    @Override
    public void init() {

            Logger.info("welcomeActivity onShow");
            displayOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .cacheOnDisk(true)
                    .build();
            loginManager = KaraokeFactory.getInstance().getLoginFactory()
                    .getLoginManager();
            // Registered before the token login so its outcome reaches onLogin or
            // onLoginStateChange.
            loginManager.addListener(this);
            DeviceInfo.setLoginManager(loginManager);
            loginManager.reLogin();
        if (listener != null) {
            // On vivo devices, the vivoFirstHint preference (true by default) makes the screen
            // show a hint instead of the splash.
            if (AppHelper.isVivoDevice()) {
                if (PreferenceUtils.getInstance(listener.getActivity()).getBoolean("vivoFirstHint", true)) {
                    IWelcomeActivityControlListener tempListener = listener;
                    if (tempListener != null) {
                        tempListener.hint();
                    }
                } else {
                    showSplash();
                }
            } else {
                showSplash();
            }

        }
    }

    /**
     * A single instance, so cancelTask removes exactly what scheduleNextPage or the plain delay
     * posted. It calls the listener directly, which is why release cancels it before clearing the
     * listener.
     */
    private Runnable toNextPageTask = new Runnable() {
        @Override
        public void run() {
            listener.toNextPage();
        }
    };

    @Override
    public void release() {
        destroyed = true;
        MainThreadDispatcher.cancelTask(toNextPageTask);
        if (loginManager != null) {
            loginManager.removeListener(this);
        }
        listener = null;
    }

    /**
     * Called once the splash has its permissions: the token login and then the splash ad (or the
     * plain delay) start from here.
     */
    public void requestAd() {
        init();
    }

    /**
     * Stops the pending move to the next page; an ad that is being shown starts its own.
     */
    public void cancelCountdown() {
        MainThreadDispatcher.cancelTask(toNextPageTask);
    }

    public void scheduleNextPage() {
        MainThreadDispatcher.postTaskDelayed(toNextPageTask, showDuration);
    }

    @Override
    public void onLogin() {
        // Reads the logged-in state from the LoginManager singleton. Only when logged in is a
        // LoginFlow started, with a callback that overrides nothing.
        if (LoginManager.getInstance().isLoggedIn()) {
            LoginFlow loginFlow = new LoginFlow();
            loginFlow.setCallback(new LoginFlow.Callback() {
            });
            loginFlow.start();
        }
    }

    @Override
    public void onLoginStateChange() {
    }
}
