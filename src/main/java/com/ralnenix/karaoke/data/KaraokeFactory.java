/*
 * Wires up the app at startup and hands out the other factory singletons. init copies Config
 * values into static holders, chooses a storage root and creates the working folders. It then
 * initializes the utils, business and play factories and the login manager, and finally binds the
 * download service. The getters only delegate to each factory's getInstance and hold nothing
 * themselves.
 */
package com.ralnenix.karaoke.data;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.ralnenix.karaoke.KaraokeApplication;
import com.ralnenix.karaoke.core.factory.ModelFactory;
import com.ralnenix.karaoke.config.CachePaths;
import com.ralnenix.karaoke.config.ScreenSize;
import com.ralnenix.karaoke.config.ServerUrls;
import com.ralnenix.karaoke.config.StoragePaths;
import com.ralnenix.karaoke.config.Switches;
import com.ralnenix.karaoke.impls.ui.base.DensityUtil;
import com.ralnenix.karaoke.impls.work.WorkManager;
import com.ralnenix.karaoke.interfaces.factory.IBusinessFactory;
import com.ralnenix.karaoke.interfaces.factory.IDownloadFactory;
import com.ralnenix.karaoke.interfaces.factory.IKaraokeFactorys;
import com.ralnenix.karaoke.interfaces.factory.ILoginFactory;
import com.ralnenix.karaoke.interfaces.factory.IModelFactory;
import com.ralnenix.karaoke.interfaces.factory.IPlayFactory;
import com.ralnenix.karaoke.interfaces.factory.IUtilsFactory;
import com.ralnenix.karaoke.util.DeviceInfo;
import com.ralnenix.karaoke.util.FileUtil;
import com.ralnenix.libs.Karaoke;

import java.io.File;

public class KaraokeFactory implements IKaraokeFactorys {
    private Context context;
    private static volatile KaraokeFactory instance;
    private KaraokeFactory() {
    }

    public static IKaraokeFactorys getInstance() {

        if (null == instance) {
            synchronized (KaraokeFactory.class) {
                if (instance == null) {
                    KaraokeFactory factory = new KaraokeFactory();
                    factory.context = KaraokeApplication.appContext;
                    instance = factory;

                }
            }
        }

        return instance;
    }
    /**
     * Returns the named folder under the external storage root, creating it and its parents if
     * needed. It returns null when the folder is missing and mkdirs fails.
     */
    private static File getExternalDir(Context context, String sub) {
        File dir = new File(Environment.getExternalStorageDirectory(), sub);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return dir;
    }
    /**
     * Uses external storage only when useSmallPic is true, the state is MEDIA_MOUNTED and
     * WRITE_EXTERNAL_STORAGE is granted. Otherwise, or when the external folder cannot be made, it
     * falls back to suffix under the app's private files folder. The result always ends in a
     * slash; for example, brand Vocalbox with external storage off gives the files folder path
     * plus "/Vocalbox/".
     */
    private String getStoragePath(String suffix, boolean useSmallPic) {
        String stateStr = "";
        // If reading the state throws either caught error, stateStr stays empty, the mounted check
        // fails and the private folder is used.
        try {
            stateStr = Environment.getExternalStorageState();
        } catch (NullPointerException e) {
        } catch (IncompatibleClassChangeError e) {
        }
        File cacheDir = null;
        if (useSmallPic && Environment.MEDIA_MOUNTED.equals(stateStr) && hasWriteStoragePermission(context)) {
            cacheDir = getExternalDir(context, suffix);
        }
        if (cacheDir == null) {
            cacheDir = new File(context.getFilesDir(), suffix);
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
        }
        return cacheDir.getAbsolutePath() + "/";
    }

    /**
     * Checks whether the calling process or this app holds the write-storage permission.
     */
    private static boolean hasWriteStoragePermission(Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The order matters. The context must be set first because getStoragePath reads it. The
     * StoragePaths root and suffixes must be set before initComponents, whose folder getters build
     * on them.
     */
    @Override
    public void init(Context context, int screenWidth, int screenHeight, Config config) {
        this.context = context.getApplicationContext();
        ServerUrls.baseHost = config.serverUrl;
        Switches.testMode = config.testMode;
        Switches.logEnabled = config.logEnabled;
        Switches.keepAlive = config.keepAlive;
        Switches.silentInstall = config.silentInstall;
        StoragePaths.useParentRoot = config.useParentRoot;
        // rootPath and basePath come from identical calls, so the storage root and the cache base
        // point at the same folder.
        String rootPath = getStoragePath(config.brand, config.useExternalStorage);
        StoragePaths.setRootDir(rootPath);
        String basePath = getStoragePath(config.brand, config.useExternalStorage);
        CachePaths.setBasePath(basePath);
        StoragePaths.setUserSuffix(config.brand);
        DeviceInfo.setDeviceType(config.platform);
        StoragePaths.setMusicSuffix(config.musicFolder);
        StoragePaths.setRecordSuffix(config.recordFolder);
        StoragePaths.setLocalDirName(config.appFolder);
        ScreenSize.setRotation(config.rotation);
        ScreenSize.setWidth(config.width);
        ScreenSize.setHeight(config.maxHeight);
        // Karaoke is initialized before density is set because the next step calls
        // Karaoke.isCheck.
        Karaoke.init(this.context, 0, 0);

        try {
            // When isCheck returns 0, density is set from 1 instead of config.height. Any
            // exception from either call is ignored, so startup continues.
            DensityUtil.setDensity(Karaoke.isCheck(this.context) == 0 ? 1 : config.height);
        }catch (Exception e){}
        // Runs after the StoragePaths setters above, so the folders are created under the chosen
        // root.
        initComponents();
        // Sub-factories are given the application context. Until this point the business and utils
        // factories held KaraokeApplication.appContext, and the play factory held none.
        this.getUtilsFactory().init(this.context);
        this.getBusinessFactory().init(this.context);
        this.getPlayFactory().init(this.context);
        this.getLoginFactory().getLoginManager().init(this.context);
        // DeviceInfo gets the same login manager that was just initialized.
        DeviceInfo.setLoginManager(this.getLoginFactory().getLoginManager());
        // DeviceInfo gets the display size measured by DensityUtil, not the config width and
        // maxHeight given to ScreenSize.
        DeviceInfo.setScreenSize(DensityUtil.getScreenWidth(this.context), DensityUtil.getScreenHeight(this.context));
        WorkManager.getInstance().bindDownloadService(this.context);
    }

    @Override
    public IBusinessFactory getBusinessFactory() {
        return BusinessFactory.getInstance();
    }

    @Override
    public IUtilsFactory getUtilsFactory() {
        return UtilsFactory.getInstance();
    }

    @Override
    public IPlayFactory getPlayFactory() {
        return PlayFactory.getInstance();
    }

    @Override
    public IModelFactory getModelFactory() {
        return ModelFactory.getInstance();
    }

    @Override
    public IDownloadFactory getDownloadFactory() {
        return DownloadFactory.getInstance();
    }

    @Override
    public ILoginFactory getLoginFactory() {
        return LoginFactory.getInstance();
    }


    /**
     * Static, so it depends only on the StoragePaths state set earlier in init.
     */
    private static void initComponents() {



        FileUtil.createDir(StoragePaths.getCacheDir());
        FileUtil.createDir(StoragePaths.getMusicDir());
        FileUtil.createDir(StoragePaths.getRecordDir());
        FileUtil.createDir(StoragePaths.getWorksDir());
        FileUtil.createDir(StoragePaths.getLocalDir());

    }

}
