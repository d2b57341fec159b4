/*
 * Sets the static instance2 and appContext in every process of the app. Only in the main process
 * does it initialize analytics, channel and server config, the image loader and streaming. Also in
 * the main process it registers two receivers, watches the storage root and starts push on a
 * background thread. Audio-focus events fan out through AudioFocusListener: ugc broadcasts and
 * phone call states both call every registered listener with pause true or false. Moving or
 * deleting the storage root tears down MessageManager and then either restarts the welcome screen
 * or exits.
 */
package com.ralnenix.karaoke;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.FileObserver;
import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.config.AppConfig;
import com.ralnenix.karaoke.config.BuildInfo;
import com.ralnenix.karaoke.config.CachePaths;
import com.ralnenix.karaoke.config.StoragePaths;
import com.ralnenix.karaoke.data.BusinessFactory;
import com.ralnenix.karaoke.data.Config;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.impls.business.ad.AdConfig;
import com.ralnenix.karaoke.impls.prefs.DeviceUtilsImpl;
import com.ralnenix.karaoke.impls.prefs.PreferenceUtils;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.login.IGioSupportChannel;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.phone.MainActivity;
import com.ralnenix.karaoke.phone.business.BusinessProvider;
import com.ralnenix.karaoke.phone.notification.MessageManager;
import com.ralnenix.karaoke.phone.notification.push.PushProvider;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.ShareHelper;
import com.ralnenix.karaoke.umeng.UmengAnalytics;
import com.ralnenix.karaoke.util.TaskExecutor;
import com.ralnenix.log.Logger;
import com.eguan.monitor.EguanMonitorAgent;
import com.growingio.android.sdk.collection.Configuration;
import com.growingio.android.sdk.collection.GrowingIO;
import com.nostra13.universalimageloader.cache.disc.impl.LimitedAgeDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.pgyersdk.crash.PgyCrashManager;
import com.qiniu.pili.droid.streaming.StreamingEnv;
import com.tendcloud.tenddata.TCAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class KaraokeApplication extends BaseApplication {


    /**
     * Set to the running instance at the start of onCreate, in every process.
     */
    public static KaraokeApplication instance2 = null;

    /**
     * The application context for the factories that are first asked before anything hands them
     * one; set with instance2.
     */
    public static Context appContext = null;


    public static int primaryRank = 1;
    public static int secondaryRank = 1;
    FileObserver fileObserver;
    /**
     * Listeners notified by both broadcast receivers; it is a plain ArrayList, so a listener must
     * not add or remove listeners from inside onAudioFouceChange, or the for-each loops throw
     * ConcurrentModificationException.
     */
    ArrayList<AudioFocusListener> audioListeners = new ArrayList<KaraokeApplication.AudioFocusListener>();

    // ***** Audio Focus Stat & Event *****

    public interface AudioFocusListener {
        /**
         * pause is true for a stopUgc broadcast or a call that is placed, rings or goes off hook,
         * and false on resumeUgc or when the call state returns to idle.
         */
        void onAudioFouceChange(boolean pause);
    }


    /**
     * The same listener added twice is notified twice; remove takes out one occurrence.
     */
    public void addAudioListener(AudioFocusListener listener) {
        audioListeners.add(listener);
    }

    public void removeAudioListener(AudioFocusListener listener) {
        audioListeners.remove(listener);
    }

    public void clearAudioListeners() {
        audioListeners.clear();
    }

    /**
     * Maps the custom resumeUgc and stopUgc actions registered in registerUgcReceiver to resume
     * and pause calls on every listener; any other action does nothing.
     */
    private BroadcastReceiver ugcReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("resumeUgc")) {
                for (AudioFocusListener listener : audioListeners) {
                    listener.onAudioFouceChange(false);
                }
            } else if (action.equals("stopUgc")) {
                for (AudioFocusListener listener : audioListeners) {
                    listener.onAudioFouceChange(true);
                }
            }

        }
    };

    /**
     * An outgoing call always pauses; for PHONE_STATE broadcasts the current call state is read
     * from TelephonyManager, not from the intent extras.
     */
    private BroadcastReceiver phoneStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
                Log.i("phone==", "ACTION_NEW_OUTGOING_CALL");
                for (AudioFocusListener listener : audioListeners) {
                    listener.onAudioFouceChange(true);
                }
            } else {
                //如果是来电
                TelephonyManager tm = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);

                // Ringing and off hook both pause, and only idle resumes, so listeners get false
                // once a call ends.
                switch (tm.getCallState()) {
                    case TelephonyManager.CALL_STATE_RINGING:
                        Log.i("phone==", "CALL_STATE_RINGING");
                        for (AudioFocusListener listener : audioListeners) {
                            listener.onAudioFouceChange(true);
                        }
                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        Log.i("phone==", "CALL_STATE_OFFHOOK");
                        for (AudioFocusListener listener : audioListeners) {
                            listener.onAudioFouceChange(true);
                        }
                        break;
                    case TelephonyManager.CALL_STATE_IDLE:
                        Log.i("phone==", "CALL_STATE_IDLE");
                        for (AudioFocusListener listener : audioListeners) {
                            listener.onAudioFouceChange(false);
                        }
                        break;

                }
            }
        }
    };

    private final String initProcessName = "tlinitproc";

    /**
     * Memory class in megabytes granted when the manifest asks for a large heap; initImageLoader
     * uses it.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static int getLargeHeapSize(ActivityManager manager) {
        return manager.getLargeMemoryClass();
    }

    private static boolean isHoneycombOrLater() {
        return Build.VERSION.SDK_INT >= 11;
    }

    /**
     * True when the application's flags include FLAG_LARGE_HEAP, which comes from the manifest.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static boolean isLargeHeapEnabled(Context context) {
        if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_LARGE_HEAP)
                != 0) {
            return true;
        }
        return false;
    }

    private void enableStrictMode() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }

    /**
     * Below API 21 the runtime loads only the primary dex file, so MultiDex is installed here,
     * before code from secondary dex files can run.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        if (Build.VERSION.SDK_INT < 21) {
            MultiDex.install(this);
        }
    }

    public void initAnalytics() {
        EguanMonitorAgent.getInstance().init(this, "YOUR_APP_KEY");
    }

    /**
     * Reads channel code and app id from resources and overrides them when isZte() is true, by
     * matching strings in the OS version. It then stores them in BuildInfo, picks the server URL
     * and initializes KaraokeFactory, BusinessProvider and MessageManager with the built Config.
     */
    public void initChannelConfig() {
        String channelCode = getResources().getString(R.string.channel);
        String appId = getResources().getString(R.string.updatechannel);
        String osVersion = DeviceUtilsImpl.getInstance(getApplicationContext()).getOsVersion();

        /**
         * 中兴渠道
         */
        if (!TextUtils.isEmpty(osVersion) && DeviceUtilsImpl.getInstance(getAppContext()).isZte()) {
            // The first matching substring wins; a version containing none of them keeps the
            // resource values.
            if (osVersion.contains("A2015")) {
                channelCode = "TLKG39";
                appId = "115";
            } else if (osVersion.contains("B2015")) {
                channelCode = "TLKG40";
                appId = "116";
            } else if (osVersion.contains("C2016")) {
                channelCode = "TLKG44";
                appId = "120";
            } else if (osVersion.contains("A2017")) {
                channelCode = "TLKG47";
                appId = "123";
            } else if (osVersion.contains("B2017")) {
                channelCode = "TLKG48";
                appId = "124";
            }
        }
        BuildInfo.channelCode = channelCode;
        BuildInfo.appId = appId;
        try {
            BuildInfo.versionName = "5.0.1.0";
        } catch (Exception e) {
            e.printStackTrace();
        }

        // In debug builds a server_url preference overrides the host resource; an empty or missing
        // preference falls back to the resource.
        boolean isDebugMode = getResources().getBoolean(R.bool.isDebug);
        String serverUrl = getResources().getString(R.string.host);

        if (isDebugMode) {
            serverUrl = PreferenceUtils.getInstance(BaseApplication.getAppContext()).getString("server_url", "");
            if ("".equals(serverUrl)) {
                serverUrl = getResources().getString(R.string.host);
            }
        }

        // Folder names, the 1080 width and 1920 maximum height, and flags read from boolean
        // resources all go into one Config that KaraokeFactory receives below.
        Config.Builder builder = new Config.Builder()
                .setPlatform("Android")
                .setBrand("Ralnenix")
                .setMusicFolder(".music")
                .setRecordFolder(".autoRecord")
                .setAppFolder(ResourceUtil.getString(R.string.kmusic_sjbz))
                .setSilentInstall(isDebugMode)
                .setTestMode(getResources().getBoolean(R.bool.isTestServer))
                .setLogEnabled(getResources().getBoolean(R.bool.log))
                .setKeepAlive(getResources().getBoolean(R.bool.isOpenUmeng))
                .setUseExternalStorage(true)
                .setWidth(1080)
                .setMaxHeight(1920)
                .setServerUrl(serverUrl);
        AppConfig.debugMode = getResources().getBoolean(R.bool.isUserTest);
        AppConfig.quality = getResources().getString(R.string.vv);
        KaraokeFactory.getInstance().init(getAppContext(), 0, 0, builder.build());

        BusinessProvider.initialize(getApplicationContext());
        MessageManager.getInstance().init(getAppContext());
    }

    /**
     * 加载图片加载
     */
    public void initImageLoader() {
        // RGB_565 stores two bytes per pixel instead of four, halving bitmap memory but dropping
        // alpha; each load waits 1000 ms before it starts.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565).delayBeforeLoading(1000).cacheInMemory(true).build();

        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(
                getAppContext());
        config.threadPriority(3);
        // Keeps only one decoded size per image URI in memory.
        config.denyCacheImageMultipleSizesInMemory();

        // Disk cache in StoragePaths.getCacheDir() with MD5-hashed file names; files older than
        // 259200 seconds, three days, count as expired.
        LimitedAgeDiskCache fileCache = new LimitedAgeDiskCache(new File(
                StoragePaths.getCacheDir()), null, new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator(),
                259200L);
        config.diskCache(fileCache);
        config.threadPoolSize(3);
        // LIFO loads the most recently requested images first.
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        if (getResources().getBoolean(R.bool.isDebug)) {
            config.writeDebugLogs();
        }
        config.defaultDisplayImageOptions(defaultOptions);

        ActivityManager activityManager = (ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);

        // Per-app heap limit in megabytes, replaced by the larger limit when large heap is
        // enabled.
        int memClass = activityManager.getMemoryClass();
        if (isHoneycombOrLater() && isLargeHeapEnabled(getApplicationContext())) {
            memClass = getLargeHeapSize(activityManager);
        }

        // An eighth of the heap, capped at 24 MB: a 128 MB class gives 16 MB, while 256 MB would
        // give 32 MB and is cut to 24 MB.
        final int cacheSize = Math.min(1024 * 1024 * memClass / 8, 24 * 1024 * 1024);
        config.memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache(cacheSize));

        ImageLoader.getInstance().init(config.build());
    }

    public void initTalkingData() {
        TCAgent.LOG_ON = true;
        TCAgent.init(this);
        TCAgent.setReportUncaughtExceptions(false);
    }

    /**
     * Compares this pid and the package name with the running process list. If the list is null,
     * the loop throws and the catch logs it. The method then returns false, so main-process setup
     * is skipped.
     */
    private boolean isMainProcess() {
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfoList = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        try {
            for (ActivityManager.RunningAppProcessInfo info : processInfoList) {
                if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void registerUgcReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("resumeUgc");
        filter.addAction("stopUgc");
        registerReceiver(ugcReceiver, filter);
    }

    /**
     * These broadcasts only arrive when the app holds the matching phone permissions.
     */
    public void registerPhoneStateReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.NEW_OUTGOING_CALL");
        filter.addAction("android.intent.action.PHONE_STATE");
        registerReceiver(phoneStateReceiver, filter);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        instance2 = this;
        appContext = getApplicationContext();
        // Everything in this block runs only in the process whose name equals the package name;
        // other processes of the app only get instance2 and appContext.
        if (isMainProcess()) {
            initAnalytics();
            initChannelConfig();
            ShareHelper.fetchDevInfo(this.getApplicationContext());
            initImageLoader();
            StreamingEnv.init(getApplicationContext());
            CachePaths.clearExpiredCache();
            registerUgcReceiver();
            registerPhoneStateReceiver();
            enableStrictMode();
            UmengAnalytics.init(this.getApplicationContext());
            if (getResources().getBoolean(R.bool.isUsePGY)) { // 蒲公英的crash解决工具

                PgyCrashManager.register(this);
            }
            getResources().getBoolean(R.bool.log);

            String path = StoragePaths.getRootDir();
            File file = new File(path);
            if (file.exists()) {
                // The observer is created only when the root folder already exists, and it is kept
                // in a field so it stays reachable while watching.
                fileObserver = new FileObserver(path) {

                    @Override
                    public void onEvent(int event, String path) {
                        // Masking with ALL_EVENTS drops extra flag bits so the event can be
                        // compared with the single constants below.
                        event &= FileObserver.ALL_EVENTS;
                        // Reacts when an entry of the root is moved away or deleted, or the root
                        // itself is deleted or moved. Messages are cleared and released, and then
                        // the welcome screen is restarted. If MainActivity is exiting, it instead
                        // stops watching, reports the kill and exits the process.
                        if (event == FileObserver.MOVED_FROM || event == FileObserver.DELETE || event == FileObserver.DELETE_SELF || event == FileObserver.MOVE_SELF) {
                            MessageManager.getInstance().clear();
                            MessageManager.getInstance().release();
                            if (MainActivity.exiting == false) {

                                AppHelper.startWelcomeActivity(KaraokeApplication.this.getApplicationContext());
                            } else {
                                fileObserver.stopWatching();
                                UmengAnalytics.onProcessKill(KaraokeApplication.this.getApplicationContext());
                                System.exit(0);
                            }
                        }
                    }
                };
                fileObserver.startWatching();
            }
            // Runs on a TaskExecutor thread. Push starts when isNceDevice() or isZte() is true or
            // the isBeian resource is true, and only while the vivoFirstTip preference is true,
            // which is its default.
            TaskExecutor.executor.submit(new Runnable() {
                @Override
                public void run() {
                    if ((DeviceUtilsImpl.getInstance(KaraokeApplication.this).isNceDevice() || DeviceUtilsImpl.getInstance(KaraokeApplication.this).isZte() || getResources().getBoolean(R.bool.isBeian)) && PreferenceUtils.getInstance(KaraokeApplication.this).getBoolean("vivoFirstTip", true)) {
                        PushProvider.getInstance().getService().start(KaraokeApplication.this);
                    }
                }
            });
            String channelCode = BuildInfo.channelCode;

            // GrowingIO starts only when the loaded IGioSupportChannel reports support, tagged
            // with the channel code set in initChannelConfig; a failed load only logs.
            BusinessFactory.getInstance().getLoginCorrelationBusiness().load(new IBusinessListener<IGioSupportChannel>() {

                @Override
                public void onLoading(Object loadListener) {

                }

                @Override
                public void onLoadComplete(IGioSupportChannel data, Object param) {
                    onChannelLoaded(data, param);
                }

                @Override
                public void onLoadFailed(IDataSourceError error, Object loadListener) {
                    Logger.info("KaraokeApplication====", "onLoadFailed");
                }

                public void onChannelLoaded(IGioSupportChannel data, Object param) {
                    Logger.info("KaraokeApplication====", "onLoadComplete    " + data.isSupport());
                    if(data.isSupport()) {
                        GrowingIO.startWithConfiguration(KaraokeApplication.this, new Configuration()
                                .useID()
                                .trackAllFragments()
                                .setChannel(BuildInfo.channelCode));
                    }
                }
            });
            initTalkingData();
        }
        TaskExecutor.executor.submit(new Runnable() {
            @Override
            public void run() {
            }
        });

    }


    @Override
    public void onTerminate() {
        super.onTerminate();
        AdConfig.relase();
    }


}
