/*
 * Runs the launch splash screen: it shows a splash ad, gets past a first-run tip and storage
 * permissions, then opens either the database update screen or the main screen. onCreate calls
 * showAd, which may start a third-party ad loader or schedule the timeOut runnable. About 500 ms
 * later setByPhone shows the tip dialog or goes straight to toCheckPermission, which ends in
 * toNextStep. toNextStep runs once: it starts location, database and zip work, then asks
 * WelcomeController for the in-house ad. The controller's callbacks, the ad listener, timeOut and
 * onResume all lead to toNextPageWithInfo. They share the flags canJumpImmediately, clickAd,
 * isonResume and isShowingAD.
 */
package com.ralnenix.common.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.common.location.store.LocationCache;
import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.BaseApplication;
import com.ralnenix.karaoke.KaraokeApplication;
import com.ralnenix.karaoke.config.StoragePaths;
import com.ralnenix.karaoke.data.BusinessFactory;
import com.ralnenix.karaoke.data.DownloadFactory;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.data.UtilsFactory;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.dialog.RemindCheckDialog;
import com.ralnenix.karaoke.dialog.UpdateNoticeDialog;
import com.ralnenix.karaoke.impls.business.ad.AdConfig;
import com.ralnenix.karaoke.impls.business.ad.TlkgAdData;
import com.ralnenix.karaoke.impls.business.ad.TlkgAdListener;
import com.ralnenix.karaoke.impls.controller.WelcomeController;
import com.ralnenix.karaoke.impls.download.DownloadManagerImpl;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.impls.prefs.DeviceUtilsImpl;
import com.ralnenix.karaoke.impls.prefs.Md5Utils;
import com.ralnenix.karaoke.impls.prefs.PreferenceUtils;
import com.ralnenix.karaoke.impls.prefs.VivoAudioManager;
import com.ralnenix.karaoke.impls.ui.base.DensityUtil;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.common.IGetZipResult;
import com.ralnenix.karaoke.interfaces.controller.IWelcomeActivityControlListener;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.login.ILoginManager;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.utils.ICommonUtils;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.MainActivity;
import com.ralnenix.karaoke.phone.business.BusinessProvider;
import com.ralnenix.karaoke.phone.notification.MessageManager;
import com.ralnenix.karaoke.phone.notification.helper.NotificationHelper;
import com.ralnenix.karaoke.phone.me.chat.ToViewParams;
import com.ralnenix.karaoke.phone.me.chat.UpdateChatDbActivity;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.DialogHelper;
import com.ralnenix.karaoke.phone.util.PackageDownloader;
import com.ralnenix.karaoke.phone.util.PreferencesHelper;
import com.ralnenix.karaoke.umeng.UmengAnalytics;
import com.ralnenix.karaoke.util.BitmapHelper;
import com.ralnenix.karaoke.util.EffectHelper;
import com.ralnenix.karaoke.util.MainThreadDispatcher;
import com.brabevel.adloader.DeviceUtils;
import com.ralnenix.karaoke.util.TaskExecutor;
import com.ralnenix.views.AssetDrawableLoader;
import com.brabevel.adloader.AdComment;
import com.brabevel.adloader.AdLoaderDispatcher;
import com.brabevel.adloader.AdType;
import com.brabevel.adloader.Channel;
import me.lxw.dtl.scale.ScreenAdapter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Receives splash callbacks from WelcomeController through IWelcomeActivityControlListener, and
 * location fixes from the AMap client started in initLocation.
 */
public class WelcomActivity extends BaseActivity implements IWelcomeActivityControlListener, AMapLocationListener {

    /**
     * Holder for third-party splash ad views. timeOut sets it to null once it has moved on, so a
     * second run of timeOut does nothing.
     */
    RelativeLayout adContainer;
    private ImageView ziyouAdImg;
    private ImageView logo;
    UpdateNoticeDialog alertDialogForVivo;
    AdLoaderDispatcher mAdloader;
    /**
     * Lets onResume move on at once. It is set by ad callbacks and at the end of onResume, and
     * cleared in onCreate and onPause.
     */
    boolean canJumpImmediately = false;
    boolean isLoadAd = false;
    /**
     * Set when a third-party ad is clicked, so the next onResume moves on even though onPause
     * cleared canJumpImmediately.
     */
    boolean clickAd = false;
    /**
     * Taken from the "onlyShowAd" intent extra. When true, the screen only shows the ad and then
     * finishes: toNextStep does nothing, and toNextPageWithInfo just calls finish.
     */
    boolean onlyShowAd = false;
    /**
     * Marks that an ad or the hint dialog is on screen, so timeOut will not move on. Read and
     * written only while holding AD_SHOW_LOCK_FLAG.
     */
    public boolean isShowingAD = false;
    /**
     * Lock shared by showAD, the listener's onAdShow, hint and timeOut. They use it to read and
     * set isShowingAD consistently.
     */
    private final String AD_SHOW_LOCK_FLAG = "ad_show_lock_flag";
    private WelcomeController controller;

    /**
     * Keeps the bitmap shown by showAD so that onDestroy can recycle it.
     */
    private Bitmap adBimtap;

    private PackageDownloader downZipFileAndDecUtils;
    RemindCheckDialog tipDialog;
    ICommonUtils iCommonUtils;

    /**
     * Set when getStatusBarHeight returns -2, and cleared as soon as the GL probe in
     * toCheckGpuVersion is built.
     */
    boolean shouldCheckGpu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, so the value is already set when the base class's onCreate
        // runs.
        setIsRegisterTypecStateListenet(false);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_welcom_bootup);
        AdConfig.getAdConfig().addActivity(this);
        isCreateTypecStateListener = false;

        // If this launch only brought an existing task to the front, the splash finishes at once,
        // with a translucent window, and sets up nothing else.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            getWindow().setFormat(PixelFormat.TRANSLUCENT);
            finish();
            return;
        }
        onlyShowAd = getIntent().getBooleanExtra("onlyShowAd", false);
        // Resets the stored "userId" to 0 on every launch.
        PreferenceUtils.getInstance(getApplicationContext()).putInt("userId", 0);

        adContainer = findViewById(R.id.welcome_ad_container);
        ziyouAdImg = findViewById(R.id.welcome_ziyou_img);
        controller = new WelcomeController();
        controller.setListener(this);
        controller.setShowDuration(11);
        // Starts the ad logic before the logo and the delayed tip. showAd may schedule timeOut or
        // start an ad loader from here.
        showAd();

        logo = findViewById(R.id.welcome_logo_img);
        long time = System.currentTimeMillis();
        long beginTime = AppHelper.parseTime("yyyy-MM-dd HH:mm:ss", getResources().getString(R.string.start_time));
        long endTime = AppHelper.parseTime("yyyy-MM-dd HH:mm:ss", getResources().getString(R.string.end_time));
        // Both bounds are exclusive. A time equal to beginTime or endTime falls into the else
        // branch, which shows the default logo with its height scaled from 368.
        if (time > beginTime && time < endTime && !DeviceUtilsImpl.getInstance(getApplicationContext()).isNceDevice()) {
            logo.setImageResource(R.drawable.k40_init_sf);
        } else {
            int height = DensityUtil.scale(this, 368);
            ViewGroup.LayoutParams layoutParams = logo.getLayoutParams();
            layoutParams.height = height;
            logo.setLayoutParams(layoutParams);
            logo.setImageResource(R.drawable.k40_qdy_db_jt);
        }

        downZipFileAndDecUtils = new PackageDownloader(this);


        // Runs on the background executor, so the device checks and closeVivo do not block
        // onCreate.
        TaskExecutor.executor.execute(new Runnable() {
            @Override
            public void run() {
                DeviceUtilsImpl deviceUtils = DeviceUtilsImpl.getInstance(getApplicationContext());
                if (deviceUtils.isNceDevice() && !deviceUtils.isVivoX5L()) {
                    VivoAudioManager.closeVivo();
                }
            }
        });
        canJumpImmediately = false;
        // The tip dialog or permission check is deferred 500 ms after onCreate. showAd therefore
        // runs first, and its early return matches setByPhone's condition.
        MainThreadDispatcher.postTaskDelayed(new Runnable() {
            @Override
            public void run() {
                setByPhone();
            }
        }, 500);

        // Copies three HTML assets to files on each launch.
        AssetDrawableLoader.copyAssetToFile(getApplicationContext(), "rule.html");
        AssetDrawableLoader.copyAssetToFile(getApplicationContext(), "private.html");
        AssetDrawableLoader.copyAssetToFile(getApplicationContext(), "hwrule_gy.html");
    }

    private String action;

    public ImageView getAdView() {
        return ziyouAdImg;
    }

    /**
     * Asks the common business layer for the activity H5 zip description. A local zip whose MD5
     * matches is unpacked; otherwise the zip is downloaded from the given URL. Failures are
     * ignored.
     */
    private void getZip() {
        BusinessProvider.getCommonBusiness().getZip(new IBusinessListener<IGetZipResult>() {
            @Override
            public void onLoading(Object extralData) {
            }


            @Override
            public void onLoadComplete(final IGetZipResult data, Object extralData) {
                File file = new File(AppHelper.h5ZipPath);
                // With no local zip, the download is configured and started directly on the
                // callback's thread. An existing file is checked on the main thread.
                if (file.exists()) {
                    MainThreadDispatcher.postTask(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Compares the local file's MD5 with the server's. A match unzips
                                // the file into the activity H5 directory; any difference starts a
                                // fresh download into that directory.
                                String zipSign = Md5Utils.getFileMd5(file);
                                if (zipSign.equals(data.getZipModel().getMd5())) {
                                    downZipFileAndDecUtils.unzip(file, AppHelper.getActivityH5Dir(), true);
                                } else {
                                    downZipFileAndDecUtils.configure(getApplicationContext(), data.getZipModel().getUrl(), AppHelper.getActivityH5Dir(), "activityH5");
                                    downZipFileAndDecUtils.start();
                                }
                            } catch (FileNotFoundException e) {
                                // IO errors are only printed. The H5 directory is then left as it
                                // was.
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    downZipFileAndDecUtils.configure(getApplicationContext(), data.getZipModel().getUrl(), AppHelper.getActivityH5Dir(), "activityH5");
                    downZipFileAndDecUtils.start();
                }
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object extralData) {
            }


        }, null);
    }

    /**
     * Broadcasts a launcher shortcut request named after the app. It points at this activity with
     * MAIN/LAUNCHER, and duplicates are allowed.
     */
    private void installIcon() {
        Intent shortcut = new Intent("android.intent.action.CREATE_SHORTCUT");

        String name = getString(com.brabevel.moblib.R.string.app_name);

        // 允许重复创建
        shortcut.putExtra("duplicate", true);

        // 需要现实的名称
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);


        // 快捷图片
        Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(this, R.drawable.icon);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);


        // 点击快捷图片，运行的程序
        String startupAction = "android.intent.action.MAIN";
        Intent initialIntent = new Intent(startupAction);
        initialIntent.addCategory("android.intent.category.LAUNCHER");

        initialIntent.setComponent(new ComponentName(this.getPackageName(), "com.ralnenix.common.activity.WelcomActivity"));
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, initialIntent);
        sendBroadcast(shortcut);

    }





    /**
     * Broadcasts a shortcut removal request. It carries the app name and an empty intent as the
     * shortcut target.
     */
    private void deleteShortCut() {
        Intent shortcut = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
        String title = getString(com.brabevel.moblib.R.string.app_name);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent());
        String startupAction = "android.intent.action.MAIN";
        Intent initialIntent = new Intent(startupAction);
        initialIntent.addCategory("android.intent.category.LAUNCHER");
        initialIntent.setComponent(new ComponentName(this.getPackageName(), "com.ralnenix.common.activity.WelcomActivity"));
        sendBroadcast(shortcut);
    }

    /**
     * Runs on the background executor from toNextStep. It does nothing for a null database path or
     * in ad-only mode.
     */
    private void initDB() {
        String path = StoragePaths.getDatabasePath();
        if (path == null || onlyShowAd)
            return;
        File dbFile = new File(path);
        // No database file means a fresh install, so stored messages are reset.
        if (!dbFile.exists()) {
            //重装app清除消息
            MessageManager.getInstance().reset();
        } else {
            // The effect reset runs only while "clearCostomEffect" is 0, and only for the two
            // version names listed. It then stores 2, so it runs once. On any other version the
            // flag stays 0 and is checked again on each launch.
            if (PreferenceUtils.getInstance(getApplicationContext()).getInt("clearCostomEffect", 0) == 0) {
                try {
                    String vision = AppHelper.getVersionName(this);
                    if (vision.equals("4.9.4") || vision.equals("4.9.5")) {
                        EffectHelper.setYinXiaoName(this, "KTV");
                        EffectHelper.setYinXiaoSid(this, "");
                        EffectHelper.clearSelectedEffect(this);
                        EffectHelper.clearEffects(this);
                        PreferenceUtils.getInstance(getApplicationContext()).putInt("clearCostomEffect", 2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Controller callback for when the splash may end. It moves on through the shared navigation
     * path.
     */
    @Override
    public void toNextPage() {
        toNextPageWithInfo("overide");
    }

    /**
     * Starts true and tracks whether the activity is in the foreground. onResume sets it; onStop
     * and onPause clear it. Ad callbacks use it to decide whether to navigate now or leave it to
     * onResume.
     */
    boolean isonResume = true;
    //是否调用过gotoNextStep方法
    boolean isToNextStep = false;

    /**
     * Common exit from the splash, called by the ad callbacks, timeOut, onResume, the hint dialog
     * and the controller. The info text is not used in the routing.
     */
    private void toNextPageWithInfo(String info) {
        if (onlyShowAd) {
            finish();
            return;
        }
        if ("".equals(info)) {
        }
        // Ends the analytics page and session that toNextStep started, before leaving the splash.
        UmengAnalytics.pauseSession(this);
        UmengAnalytics.pageEnd(this.getClass().getSimpleName());
        int isDBSuccess = PreferencesHelper.getIntWithDefault(getBaseContext(), "isDBUpdate", 0);

        int dbVersion = PreferencesHelper.getIntWithDefault(getBaseContext(), "versionNew", 0);

        // The download factory is initialised before either target screen starts.
        DownloadFactory.getInstance().init(getApplicationContext());

        // "isDBUpdate" below KaraokeApplication.secondaryRank, including the default 0, routes to
        // UpdateChatDbActivity first.
        if (isDBSuccess < KaraokeApplication.secondaryRank) {
            // For an external launch, the original intent is retargeted, so its data and extras,
            // including any added by toViewPage, reach the next screen. Otherwise a fresh intent
            // is used.
            if (AppHelper.isFromExternal(getIntent())) {
                Intent intent = getIntent();
                intent.setClass(WelcomActivity.this, UpdateChatDbActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent();
                intent.setClass(WelcomActivity.this, UpdateChatDbActivity.class);
                startActivity(intent);
            }

            // Passing zero for both animations turns off the transition. Finishing removes the
            // splash from the back stack.
            overridePendingTransition(0, 0);
            finish();
            NotificationHelper.clear();
        } else {
            if (AppHelper.isFromExternal(getIntent())) {
                Intent intent = getIntent();
                intent.setClass(WelcomActivity.this, MainActivity.class);
                // Passes the launch data Uri, which may be null, to MainActivity as "_action".
                intent.putExtra("_action", getIntent().getData());
                startActivity(intent);
            } else {
                Intent intent = new Intent();
                intent.setClass(WelcomActivity.this, MainActivity.class);
                intent.putExtra("_action", getIntent().getData());
                startActivity(intent);
            }

            overridePendingTransition(0, 0);
            finish();
        }
    }

    /**
     * Created in showAd only when splash ads are configured. It stays null otherwise, so showAD
     * and toViewPage skip their log reports.
     */
    TlkgAdListener adListener = null;

    /**
     * Chooses a message for the denied permission, falling back to the general request message.
     * The confirm button opens this app's system settings page and finishes; the other button does
     * nothing.
     */
    private void showPermissionDialog(String permission) {
        String tip = ResourceUtil.getString(R.string.request_message);
        switch (permission) {
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                tip = ResourceUtil.getString(R.string.access_prohibit_need_to_set);
                break;
            case Manifest.permission.READ_PHONE_STATE:
                tip = ResourceUtil.getString(R.string.request_message);
                break;
            case Manifest.permission.READ_CONTACTS:
                tip = ResourceUtil.getString(R.string.request_address_phone);
                break;
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                tip = ResourceUtil.getString(R.string.request_bd_address_phone);
                break;
        }

        DialogHelper.showConfirmDialog(this, tip, new ConfirmDialog.ButtonClickListener() {
            @Override
            public void onLeftClicked(IUIViewBase view) {

            }

            @Override
            public void onRightClicked(IUIViewBase view) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        }, ResourceUtil.getString(R.string.ty_qd));
    }

    /**
     * Shows the first-run tip when the device checks or the isBeian flag match and "vivoFirstTip"
     * is still true. Otherwise it goes straight to the permission check. showAd returned early
     * under the same condition, so no ad runs during the tip.
     */
    private void setByPhone() {
        if ((DeviceUtilsImpl.getInstance(this).isNceDevice() || DeviceUtilsImpl.getInstance(this).isZte() || getResources().getBoolean(R.bool.isBeian))
                && PreferenceUtils.getInstance(this).getBoolean("vivoFirstTip", true)) {
            // isDestroyed exists only from API 17 on. The guard keeps the delayed task from
            // opening a dialog on a destroyed activity.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (WelcomActivity.this.isDestroyed()) {
                    return;
                }
            }
            // Only one tip dialog is created per activity instance.
            if (tipDialog != null) {
                return;
            }
            tipDialog = new RemindCheckDialog(this);
            tipDialog.setMessage(getResources().getString(R.string.firstTip));
            tipDialog.setButtonTexts(new String[]{getResources().getString(R.string.ty_qx), getResources().getString(R.string.ty_qd)});
            tipDialog.setButtonListener(new ConfirmDialog.ButtonClickListener() {
                @Override
                public void onLeftClicked(IUIViewBase view) {
                    // Declining resets the stored ad SDK order to 0, closes the ads and finishes.
                    // The app does not continue.
                    PreferenceUtils.getInstance(BaseApplication.getAppContext()).putInt("AD_LOAD_SDK_ORDER", 0);
                    AdConfig.getAdConfig().adClose();
                    finish();

                }

                @Override
                public void onRightClicked(IUIViewBase view) {
                    // The tip stops appearing only if the check box was ticked. Without it, the
                    // next launch shows the tip again and again skips the ad.
                    if (tipDialog.isChecked()) {
                        PreferenceUtils.getInstance(WelcomActivity.this).putBoolean("vivoFirstTip", false);
                    }
                    WelcomActivity.this.toCheckPermission();
                }
            });


            tipDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface arg0) {
                    AdConfig.getAdConfig().adClose();
                    finish();
                }

            });
            tipDialog.show();
        } else {
            toCheckPermission();
        }

    }

    /**
     * Controller callback for the in-house splash image. Under the lock it marks an ad as showing
     * and stops the controller countdown. It draws only a non-null bitmap.
     */
    @Override
    public void showAD(final Bitmap bitmap, final TlkgAdData data) {
        synchronized (AD_SHOW_LOCK_FLAG) {
            isShowingAD = true;
            controller.cancelCountdown();
            if (bitmap != null) {
                adBimtap = bitmap;
                if (ziyouAdImg != null) {
                    ziyouAdImg.setVisibility(View.VISIBLE);
                }
                // The view height is the bitmap height passed through DensityUtil.scale, so the
                // image keeps its pixel height in scaled units.
                int height = DensityUtil.scale(this, bitmap.getHeight());
                ViewGroup.LayoutParams layoutParams = ziyouAdImg.getLayoutParams();

                layoutParams.height = height;
                ziyouAdImg.setLayoutParams(layoutParams);
                if (adContainer != null) {
                    // Hides the third-party ad container so only the in-house image is visible.
                    adContainer.setVisibility(View.GONE);
                }

                // On large screens a copy scaled by 1.5 is shown. The stored original is what
                // onDestroy recycles.
                if (DeviceUtils.isLargeScreen(WelcomActivity.this)) {
                    ziyouAdImg.setImageBitmap(BitmapHelper.scale(bitmap, 1.5f));
                } else {
                    ziyouAdImg.setImageBitmap(bitmap);
                }


                if (adListener != null) {
                    adListener.reportLog("show", String.valueOf(data.getId()), AdType.SPLASH.getName());
                }
            }
        }
    }

    /**
     * Fallback exit, posted by showAd after 1500 or 3000 ms. It moves on only when no ad is marked
     * as showing and the container is still present. For the WM channel it also waits until no ad
     * view has been added.
     */
    private Runnable timeOut = new Runnable() {
        @Override
        public void run() {
            synchronized (AD_SHOW_LOCK_FLAG) {
                if (!isShowingAD && adContainer != null) {
                    if (Channel.WM.getName().equals(AdConfig.getAdConfig().getSdkType())) {
                        if (adContainer.getChildCount() == 0) {
                            adContainer.removeAllViews();
                            // Setting the container to null makes any later run of this runnable
                            // skip the navigation.
                            adContainer = null;
                            toNextPageWithInfo("toutiao自身设置的time out");
                        }
                    } else {
                        adContainer.removeAllViews();
                        adContainer = null;
                        toNextPageWithInfo("baidu自身设置的time out");
                    }
                }
            }
        }
    };

    /**
     * Decides whether a splash ad runs. It returns early, storing ad SDK order 0, while the
     * first-run tip or the first hint is still pending. With no splash config, it schedules only
     * the 1500 ms fallback, and only for returning users.
     */
    private void showAd() {
        if ((DeviceUtilsImpl.getInstance(this).isNceDevice() || DeviceUtilsImpl.getInstance(this).isZte() || getResources().getBoolean(R.bool.isBeian))
                && PreferenceUtils.getInstance(this).getBoolean("vivoFirstTip", true)) {
            PreferenceUtils.getInstance(BaseApplication.getAppContext()).putInt("AD_LOAD_SDK_ORDER", 0);
            return;
        }
        if (AppHelper.isVivoDevice()) {
            if (PreferenceUtils.getInstance(this).getBoolean("vivoFirstHint", true)) {
                PreferenceUtils.getInstance(BaseApplication.getAppContext()).putInt("AD_LOAD_SDK_ORDER", 0);
                return;
            }
        }

        // "unFirstBoot" marks a returning user. On a first boot with no ad config, no fallback is
        // scheduled here, and moving on waits for the permission path.
        boolean isOld = PreferenceUtils.getInstance(this).getBoolean("unFirstBoot", false);
        AdConfig config = AdConfig.getAdConfig();
        if ("".equals(config.getSdkType()) || !config.containSpalsh()) {
            //没有广告的配置
            if (onlyShowAd) {
                finish();
            } else if (isOld) {
                MainThreadDispatcher.postTaskDelayed(timeOut, 1500);
            }
            return;
        }

        adListener = new TlkgAdListener() {
            @Override
            public void onAdDismissed(ViewGroup group, Object extra) {
                // When the ad closes while the activity is stopped, the flag is only set, and the
                // next onResume navigates.
                if (isonResume) {
                    toNextPageWithInfo("");

                }
                canJumpImmediately = true;
            }

            @Override
            public void onAdClose(ViewGroup ad, Object o) {
                toNextPageWithInfo("");
                canJumpImmediately = true;

            }

            @Override
            public void onAdFailed(String s) {

                if (isonResume) {
                    toNextPageWithInfo("");
                }
                canJumpImmediately = true;
                canJumpImmediately = true;
            }

            @Override
            public void onAdShow(String s, String id) {
                synchronized (AD_SHOW_LOCK_FLAG) {
                    // A real ad impression cancels the fallback timer and marks the ad as showing,
                    // so timeOut cannot cut it short.
                    MainThreadDispatcher.cancelTask(timeOut);
                    isShowingAD = true;
                    super.onAdShow(s, id);
                    canJumpImmediately = true;
                }
            }

            @Override
            public void onAdClick(String s, String adType) {
                clickAd = true;
                canJumpImmediately = true;
                super.onAdClick(s, adType);
            }


        };

        // The in-house ad is handled by WelcomeController. Outside ad-only mode, toNextStep is
        // called now, and the later call from the permission path is skipped by isToNextStep.
        if ("TIANLAI".equals(config.getSdkType())) {
            //自己的开屏广告
            if (onlyShowAd) {
                controller.showSplash();
            } else {
                toNextStep();
            }
        } else {
            //百度或toutiao广告

            mAdloader = new AdLoaderDispatcher(this, adListener);
            AdComment comment = config.getAdComment(AdType.SPLASH);
            // Clears the container before the loader fills it. Without a splash entry in the
            // config, the screen either finishes (ad-only) or moves on.
            adContainer.removeAllViews();
            if (comment != null) {
                mAdloader.showAd(comment, adContainer);
            } else {
                if (onlyShowAd) {
                    finish();
                } else {
                    toNextStep();
                }
            }
        }
        // Schedules the 3000 ms fallback for every configured path. An impression cancels it in
        // onAdShow, and onDestroy also removes it.
        MainThreadDispatcher.postTaskDelayed(timeOut, 3000);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Acts only on the combined storage request from toCheckPermission. The first denied
        // permission opens the settings dialog and stops the loop. Empty result arrays leave
        // isAllowed true, so the app continues.
        if (requestCode == WELCOME_REQUEST_CODE_ASK_ALL_PERMISSIONS) {
            boolean isAllowed = true;
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    isAllowed = false;
                    showPermissionDialog(permissions[i]);
                    break;
                }
            }
            if (isAllowed) {
                this.toNextStep();
            }
        }
    }

    /**
     * The request code toCheckPermission uses, and the only code the result handler acts on.
     */
    private static final int WELCOME_REQUEST_CODE_ASK_ALL_PERMISSIONS = 1;
    private static final int WELCOME_REQUEST_CODE_ASK_READ_STORAGE_PERMISSIONS = 0x1111;
    private static final int WELCOME_REQUEST_CODE_ASK_PHONE_PERMISSIONS = 0x1113;

    /**
     * On API 23 and up, checks write storage first and then phone state, requesting only one per
     * call. The first storage request is remembered in "permissionStorage". After that, when no
     * rationale is due, a dialog sends the user to system settings instead.
     */
    public void toCheckPermissionO() {
        if (Build.VERSION.SDK_INT >= 23) {
            int checkWriteStorage = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int checkPhone = checkSelfPermission(Manifest.permission.READ_PHONE_STATE);

            if (checkWriteStorage != PackageManager.PERMISSION_GRANTED) {
                if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) { // 第一次用户没有勾选不在提醒
                    // 会弹框让用户允许/拒绝
                    if (PreferenceUtils.getInstance(this).getBoolean("permissionStorage", true)) {
                        this.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WELCOME_REQUEST_CODE_ASK_READ_STORAGE_PERMISSIONS);
                        PreferenceUtils.getInstance(this).putBoolean("permissionStorage", false);
                    } else {//否则让用户手动授权
                        DialogHelper.showConfirmDialog(this, ResourceUtil.getString(R.string.access_prohibit_need_to_set), new ConfirmDialog.ButtonClickListener() {
                            @Override
                            public void onLeftClicked(IUIViewBase view) {

                            }

                            @Override
                            public void onRightClicked(IUIViewBase view) {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.fromParts("package", getPackageName(), null));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                WelcomActivity.this.finish();
                                AdConfig.getAdConfig().adClose();

                            }
                        }, ResourceUtil.getString(R.string.ty_qd));
                    }
                } else {
                    // 弹框让用户允许/拒绝
                    this.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WELCOME_REQUEST_CODE_ASK_READ_STORAGE_PERMISSIONS);
                }
                return;
            } else if (checkPhone != PackageManager.PERMISSION_GRANTED) {
                if (!shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE)) { // 第一次用户没有勾选不在提醒
                    // 会弹框让用户允许/拒绝
                    this.requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, WELCOME_REQUEST_CODE_ASK_PHONE_PERMISSIONS);
                } else { // 弹框让用户允许/拒绝
                    this.requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, WELCOME_REQUEST_CODE_ASK_PHONE_PERMISSIONS);
                }
                return;
            }
        }


        toNextStep();
    }

    /**
     * Requests whichever of the two storage permissions are missing, all in one request. The flow
     * resumes in onRequestPermissionsResult. If nothing is missing, or below API 23, it goes
     * straight to toNextStep.
     */
    public void toCheckPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] premis = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
            List<String> mPermissionList = new ArrayList<>();
            for (int i = 0; i < premis.length; i++) {
                if (ContextCompat.checkSelfPermission(this, premis[i]) != PackageManager.PERMISSION_GRANTED) {
                    mPermissionList.add(premis[i]);
                }
            }
            if (!mPermissionList.isEmpty()) {//未授予的权限为空，表示都授予了
                ActivityCompat.requestPermissions(this, mPermissionList.toArray(new String[mPermissionList.size()]), WELCOME_REQUEST_CODE_ASK_ALL_PERMISSIONS);
                return;
            }
        }
        this.toNextStep();
    }



    /**
     * Moves on if an ad callback or a click happened while the activity was away. Setting
     * canJumpImmediately only afterwards means the first resume never navigates by itself.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isonResume = true;
        isAllowCheckDB = false;
        if (canJumpImmediately || clickAd) {
            if (onlyShowAd) {
                finish();
            } else {
                toNextPageWithInfo("onresue finish");
            }
        }
        canJumpImmediately = true;

        ScreenAdapter.init(this);
        // Requests music audio focus on each resume with an empty listener. onPause abandons it.
        manager = (AudioManager) getApplication().getSystemService(Context.AUDIO_SERVICE);
        audioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
            }
        };
        manager.requestAudioFocus(audioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

    }

    @Override
    protected void onStop() {
        super.onStop();
        isonResume = false;

    }

    /**
     * Consumes the back key, so the splash cannot be left with back.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onKeyBack() {
        super.onKeyBack();
    }

    /**
     * One-time start-up work, guarded by isToNextStep and skipped in ad-only mode. It runs the GPU
     * probe, location, channel config, background DB and zip work, and analytics. It then pauses
     * all downloads and asks the controller for the in-house ad.
     */
    @Override
    protected void toNextStep() {
        if (!isToNextStep && !onlyShowAd) {
            isToNextStep = true;
            toCheckGpuVersion();
            initLocation();
            ((KaraokeApplication) getApplication()).initChannelConfig();
            TaskExecutor.executor.execute(new Runnable() {
                @Override
                public void run() {
                    initDB();
                    getZip();
                }
            });
            super.toNextStep();

            UmengAnalytics.resumeSession(this);
            UmengAnalytics.reportEvent(this, "APP_START");
            UmengAnalytics.pageStart(this.getClass().getSimpleName());
            DownloadManagerImpl.getInstance(getApplicationContext()).pauseAll();

            controller.requestAd();
        }
    }

    public ILoginManager getLoginBusiness() {
        return KaraokeFactory.getInstance().getLoginFactory().getLoginManager();
    }

    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;

    boolean initLocation = false;

    /**
     * Builds the AMap client once, in high-accuracy mode, GPS first, with address lookup and a
     * 2000 ms interval. Fixes repeat until one succeeds.
     */
    private void initLocation() {
        if (initLocation) {
            return;
        }
        initLocation = true;
        locationClient = new AMapLocationClient(getApplicationContext());
        locationOption = new AMapLocationClientOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationClient.setLocationListener(this);
        locationOption.setGpsFirst(true);
        locationOption.setInterval(2000L);
        locationOption.setNeedAddress(true);
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Only a fix with error code 0 is cached. The address goes into LocationCache.radius.
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                LocationCache.province = amapLocation.getProvince();
                LocationCache.city = amapLocation.getCity();
                LocationCache.district = amapLocation.getDistrict();
                LocationCache.latitude = amapLocation.getLatitude();//获取纬度
                LocationCache.longitude = amapLocation.getLongitude();//获取经度
                LocationCache.radius = amapLocation.getAddress();

                // The location is uploaded only when the login manager reports a non-zero user id.
                if (KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId() != 0) {
                    BusinessFactory.getInstance().getLoginCorrelationBusiness().uploadLocation(LocationCache.latitude, LocationCache.longitude, LocationCache.radius, LocationCache.province, LocationCache.district, LocationCache.city, null, null);
                }
                try {
                    // Stops after the first good fix. Clearing the field makes onDestroy skip the
                    // client cleanup.
                    locationClient.stopLocation();
                    locationClient = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Releases the controller and recycles the ad bitmap before super.onDestroy. Afterwards it
     * stops location, destroys the ad loader, cancels timeOut so it cannot fire after destruction,
     * and dismisses both dialogs.
     */
    @Override
    protected void onDestroy() {
        if (controller != null) {
            controller.release();
        }
        if (adBimtap != null && !adBimtap.isRecycled()) {
            adBimtap.recycle();
        }
        super.onDestroy();

        if (locationClient != null) {
            locationClient.unRegisterLocationListener(this);
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
        if (mAdloader != null) {
            mAdloader.destroy();
        }


        MainThreadDispatcher.cancelTask(timeOut);
        if (tipDialog != null) {
            tipDialog.dismiss();
        }
        if (alertDialogForVivo != null) {
            alertDialogForVivo.dismiss();
        }

    }

    private AudioManager manager;
    private AudioManager.OnAudioFocusChangeListener audioFocusChangeListener;

    @Override
    protected void onPause() {
        super.onPause();
        if (manager != null && audioFocusChangeListener != null) {
            manager.abandonAudioFocus(audioFocusChangeListener);
        }

        isonResume = false;
        canJumpImmediately = false;
    }

    /**
     * Controller callback that shows an uncancellable notice. Marking an ad as showing keeps
     * timeOut from navigating underneath it.
     */
    @Override
    public void hint() {
        synchronized (AD_SHOW_LOCK_FLAG) {
            isShowingAD = true;
        }

        alertDialogForVivo = new UpdateNoticeDialog(this);
        alertDialogForVivo.getConfirmButton().setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase v) {
                // Confirming moves on and stores "vivoFirstHint" as false, so later launches no
                // longer return early in showAd.
                toNextPageWithInfo("hint method");
                PreferenceUtils.getInstance(WelcomActivity.this).putBoolean("vivoFirstHint", false);
                alertDialogForVivo.dismiss();
            }
        });
        alertDialogForVivo.setCancelable(false);
        alertDialogForVivo.setCanceledOnTouchOutside(false);
        alertDialogForVivo.show();
    }


    public ImageView getTLAdView() {
        return ziyouAdImg;
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Handles a click on the in-house ad when it has a target. The target and ad id are put on
     * this activity's intent, which the external-launch path in toNextPageWithInfo passes on. A
     * click is then logged and the target is parsed.
     */
    @Override
    public void toViewPage(TlkgAdData data) {

        if (data.getToview() != null) {
            getIntent().putExtra("from", "ad");
            getIntent().putExtra("toview", data.getToview().toString());
            getIntent().putExtra("advertId", data.getId());

            if (adListener != null) {
                adListener.reportLog("click", String.valueOf(data.getId()), AdType.SPLASH.getName());
            }
            ToViewParams.ToParse(this, new RequestParams(data.getToview()));
        }
    }

    /**
     * When getStatusBarHeight returns -2, adds a 1x1 GL view to the ad container. Its renderer
     * shows the GL renderer name in a toast once the surface is created.
     */
    private void toCheckGpuVersion() {
        iCommonUtils = UtilsFactory.getInstance().getCommonUtils();

        if (iCommonUtils.getStatusBarHeight(this) == -2) {
            shouldCheckGpu = true;
        }

        if (shouldCheckGpu) {
            shouldCheckGpu = false;
            GLSurfaceView glSurfaceView = new GLSurfaceView(this);
            // Asks for 8 bits each of red, green, blue and alpha, with no depth or stencil buffer.
            glSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 0, 0);
            glSurfaceView.setLayoutParams(new ViewGroup.LayoutParams(1, 1));
            glSurfaceView.setRenderer(new GLSurfaceView.Renderer() {

                @Override
                public void onSurfaceCreated(GL10 gl, EGLConfig config) {
                    if (iCommonUtils != null) {
                        iCommonUtils.showToast(WelcomActivity.this, gl.glGetString(GL10.GL_RENDERER));
                    }

                }

                @Override
                public void onSurfaceChanged(GL10 gl, int width, int height) {

                    // The viewport matches the 1x1 view. Nothing is drawn in onDrawFrame.
                    gl.glViewport(0, 0, 1, 1);

                }

                @Override
                public void onDrawFrame(GL10 gl) {

                }
            });

            // Adding the view to the window is what starts the GL thread and triggers
            // onSurfaceCreated.
            adContainer.addView(glSurfaceView);
        }
    }

}
