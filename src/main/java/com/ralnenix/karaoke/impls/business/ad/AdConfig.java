/*
 * Keeps one shared ad configuration for the process. It is built lazily from the ad config JSON
 * cached in preferences, picks an ad SDK by rotating through the configured SDK order each time a
 * new instance is built, and loads that SDK's app and placement ids from string resources. The
 * constructor loads the config, then loadConfig picks sdkType, and only then can initConfig choose
 * the matching resource ids. getAdComment re-reads the cached config on each call, checks the time
 * window and ad type, and builds an AdComment with channel, app id and placement id, or returns
 * null. saveConfig writes a newer server result back to preferences; sdkType itself is only
 * recomputed when relase drops the instance and getAdConfig builds a new one. The class also holds
 * per-slot closed flags, activities to finish when an ad closes, and a pause timestamp for the
 * resume check.
 */
package com.ralnenix.karaoke.impls.business.ad;

import android.app.Activity;
import android.content.Context;

import com.ralnenix.karaoke.BaseApplication;
import com.ralnenix.karaoke.KaraokeApplication;
import com.ralnenix.karaoke.data.UtilsFactory;
import com.ralnenix.karaoke.impls.business.common.bean.AdConfigData;
import com.ralnenix.karaoke.impls.business.common.bean.AdConfigResult;
import com.ralnenix.karaoke.impls.prefs.PreferenceStore;
import com.ralnenix.karaoke.impls.prefs.PreferenceUtils;
import com.ralnenix.karaoke.util.JsonUtils;
import com.ralnenix.log.Logger;
import com.ralnenix.kalaok.R;
import com.brabevel.adloader.AdComment;
import com.brabevel.adloader.AdType;
import com.brabevel.adloader.Channel;
import com.brabevel.adloader.wm.TTAdManagerHolder;

import java.util.ArrayList;

public class AdConfig {
    /**
     * Six slots, filled in initConfig: index 0 starts true and 1 to 5 start false. An index
     * outside 0 to 5 makes ArrayList throw IndexOutOfBoundsException in the setter and getter
     * below.
     */
    private ArrayList<Boolean> infoStreamAdClose;
    /**
     * Stays empty when loadConfig returns early. An empty value matches neither branch in
     * initConfig and falls to the default case in getAdComment, which then returns null.
     */
    private String sdkType = "";
    /**
     * Set by loadConfig to the config timestamps with '-', ' ' and ':' removed. Both stay 0 when
     * loadConfig returns early, so the check in isValidateTime can then never pass.
     */
    private long startTime;
    private long endTime;
    private boolean isCloseSingIn = false;
    private boolean isCloseSaveMedia = false;
    /**
     * Entries parsed from the "adModel" preference; null when that key is absent or fails to
     * parse.
     */
    ArrayList<TlkgAdData> models;
    private ArrayList<Activity> adCloseActivity;


    /**
     * 10 * 60 * 1000 = 600000 ms, the pause length after which resumeTime reports true.
     */
    private long gapMillis = 10 * 60 * 1000;
    long pauseTime = 0;
    /**
     * Guards loadConfig, so the SDK rotation advances at most once per instance.
     */
    private boolean initConfig = false;
    AdConfigData configData;
    String logAddress;
    String[] home_id_all;
    String splash_id;
    String signin_id;
    String save_media_id;
    String app_id;
    boolean isttInit;
    /**
     * volatile, so getUseAdConfig, which does not synchronize, sees a fully assigned reference.
     */
    private static volatile AdConfig mConfig = null;

    private AdConfig() {
        // An empty string means nothing is cached, and configData stays null.
        String str = PreferenceUtils.getInstance(BaseApplication.getAppContext()).getString("SHARE_AD_CONFIG_RESULT", "");
        if (str.length() > 0) {
            AdConfigResult adConfigResult = JsonUtils.fromJson(str, AdConfigResult.class);
            if (adConfigResult != null) {
                configData = adConfigResult.getData();
            }
        }
    }

    /**
     * Returns the current instance without creating one: null before the first getAdConfig call or
     * after relase.
     */
    public static AdConfig getUseAdConfig() {
        return mConfig;
    }

    /**
     * Synchronized, so concurrent first calls build a single instance. The order matters:
     * initConfig reads the sdkType that loadConfig sets.
     */
    public static synchronized AdConfig getAdConfig() {
        if (mConfig == null) {
            mConfig = new AdConfig();
            mConfig.loadConfig();
            mConfig.loadTLSplashAdData();
            mConfig.initConfig();
        }
        return mConfig;
    }

    private void initConfig() {
        infoStreamAdClose = new ArrayList<>(6);
        infoStreamAdClose.add(true);
        for (int i = 0; i < 5; i++) {
            infoStreamAdClose.add(false);
        }
        adCloseActivity = new ArrayList<>();
        // The timer starts at creation, so resumeTime stays false for the first ten minutes even
        // if pauseTime is never called.
        pauseTime = System.currentTimeMillis();
        // For any other sdkType the ids stay null and home_id_all stays null.
        if ("BAIDU".equals(sdkType)) {
            splash_id = KaraokeApplication.getAppContext().getResources().getString(R.string.bd_splash_id);
            // Split on commas: a resource value "a,b,c" gives home ids 0 to 2, chosen by the index
            // passed to getAdComment for HOME_ADVERT.
            home_id_all = KaraokeApplication.getAppContext().getResources().getString(R.string.bd_home_id_all).split(",");
            signin_id = KaraokeApplication.getAppContext().getResources().getString(R.string.bd_signin_id);
            save_media_id = KaraokeApplication.getAppContext().getResources().getString(R.string.bd_save_media_id);
            app_id = KaraokeApplication.getAppContext().getResources().getString(R.string.bd_app_id);
            Logger.debug("AdConfig", "splash_id=" + splash_id + ",home_id_all=" + home_id_all + ",signin_id=" +
                    signin_id + ",save_media_id=" + save_media_id);
        } else if ("TOUTIAO".equals(sdkType)) {
            app_id = KaraokeApplication.getAppContext().getResources().getString(R.string.tt_app_id);
            splash_id = KaraokeApplication.getAppContext().getResources().getString(R.string.tt_splash_id);
            home_id_all = KaraokeApplication.getAppContext().getResources().getString(R.string.tt_home_id_all).split(",");
            signin_id = KaraokeApplication.getAppContext().getResources().getString(R.string.tt_signin_id);
            save_media_id = KaraokeApplication.getAppContext().getResources().getString(R.string.tt_save_media_id);
        }

        // Read whatever the SDK is. getAdComment refuses TOUTIAO comments when it is false.
        isttInit = KaraokeApplication.getAppContext().getResources().getBoolean(R.bool.isttInit);
    }

    private void loadConfig() {
        // Returns with sdkType still empty if there is no config, if this instance already loaded
        // it, or if the SDK order is empty.
        if (configData == null || initConfig || configData.getSdkOrder() == null || configData.getSdkOrder().size() <= 0)
            return;
        initConfig = true;
        logAddress = configData.getLogAddres();//上报日志
        ArrayList<String> stringArrayList = configData.getSdkOrder();
        try {
            // A null or non-numeric time throws here, before the rotation below, and the catch
            // falls back to the first SDK.
            startTime = Long.parseLong(configData.getStartTime().replaceAll("-", "").replaceAll(" ", "").replaceAll(":", "").trim());
            endTime = Long.parseLong(configData.getEndTime().replaceAll("-", "").replaceAll(" ", "").replaceAll(":", "").trim());
            // Round-robin over the SDK order. With an order of size 3 and a stored index of 2,
            // sdkType is the third entry, upOrder becomes 3, wraps to 0, and 0 is stored for the
            // next instance. A stored index past the end of a shorter order throws, and the catch
            // resets to 0.
            int currentOrder = PreferenceUtils.getInstance(BaseApplication.getAppContext()).getInt("AD_LOAD_SDK_ORDER", 0);
            sdkType = stringArrayList.get(currentOrder);
            int upOrder = currentOrder + 1;
            Logger.e("AdConfig", " load order update: " + sdkType + "  ,currentOrder: " + currentOrder + " ,upOrder:" + upOrder + " ,sdkOrder.size()" + stringArrayList.size());
            if (upOrder >= stringArrayList.size()) {
                upOrder = 0;
            }
            PreferenceUtils.getInstance(BaseApplication.getAppContext()).putInt("AD_LOAD_SDK_ORDER", upOrder);
            Logger.e("AdConfig", " load config sdkType: " + sdkType + "  ,currentOrder: " + currentOrder + ",upOrder:" + upOrder);
        } catch (Exception e) {
            sdkType = stringArrayList.get(0);
            PreferenceUtils.getInstance(BaseApplication.getAppContext()).putInt("AD_LOAD_SDK_ORDER", 0);
            Logger.e("AdConfig", e.toString() + " exception :crrsdkType: " + sdkType);
        }
    }

    private void loadTLSplashAdData() {
        // Reads from the UtilsFactory preferences store, not the PreferenceUtils one used for the
        // ad config.
        String adModel = UtilsFactory.getInstance().getSharedPreferencesUtils().getString("adModel", null);
        if (adModel != null) {
            try {
                // A null parse result makes getData throw; the catch leaves models unchanged.
                models = JsonUtils.fromJson(adModel, TlkgAdResult.class).getData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Resets the flags and drops the singleton. The next getAdConfig call builds a fresh instance,
     * which rereads preferences and advances the SDK rotation again.
     */
    public static void relase() {
        if (mConfig != null) {
            mConfig.isCloseSingIn = false;
            mConfig.isCloseSaveMedia = false;
            mConfig.infoStreamAdClose.clear();
            mConfig = null;
        }
    }


    /**
     * Removes finishing activities before adding the new one. The loop runs backwards so that a
     * removal never shifts an index it has yet to visit. Duplicates are not checked.
     */
    public void addActivity(Activity activity) {
        if (adCloseActivity == null) {
            adCloseActivity = new ArrayList<>();
        }
        for (int i = adCloseActivity.size() - 1; i >= 0; i--) {
            if (adCloseActivity.get(i).isFinishing()) {
                adCloseActivity.remove(i);
            }
        }
        adCloseActivity.add(activity);
    }


    /**
     * Finishes every registered activity. The list is emptied afterwards.
     */
    public void adClose() {
        for (Activity activity : adCloseActivity) {
            activity.finish();
        }
        adCloseActivity.clear();
    }

    /**
     * Valid indexes are 0 to 5; see infoStreamAdClose.
     */
    public void setInfoStreamAdClose(int index) {
        infoStreamAdClose.set(index, true);
    }


    public boolean isInfoStreamAdClose(int index) {
        return infoStreamAdClose.get(index);
    }

    public void setCloseSingIn(boolean closeSingIn) {
        isCloseSingIn = closeSingIn;
    }

    public boolean isCloseSingIn() {
        return isCloseSingIn;
    }

    public boolean isCloseSaveMedia() {
        return isCloseSaveMedia;
    }

    public void setCloseSaveMedia(boolean flag) {
        isCloseSaveMedia = flag;
    }


    /**
     * 是否包含启动页广告
     */
    public boolean containSpalsh() {
        // Returns true only when the config lists "KAIPING_ADVERT" among its advert types; a
        // missing config, or an empty or null list, gives false.
        if (configData != null) {
            ArrayList<String> strings = configData.getAdvertTypes();
            if (strings != null && strings.size() > 0) {
                return strings.contains("KAIPING_ADVERT");
            }
        }
        return false;
    }


    /**
     * 判断时间
     */
    public boolean isValidateTime() {
        // Refreshes configData from preferences, but the window bounds are still those parsed by
        // loadConfig when this instance was built.
        String str = PreferenceUtils.getInstance(BaseApplication.getAppContext()).getString("SHARE_AD_CONFIG_RESULT", "");
        if (str.length() > 0) {
            AdConfigResult adConfigResult = JsonUtils.fromJson(str, AdConfigResult.class);
            if (adConfigResult != null) {
                configData = adConfigResult.getData();
            }
        }
        if (configData != null) {
            // The current time as a yyyyMMddHHmmss number, so it orders the same way as the
            // stripped config bounds. Both comparisons are strict: a time equal to either bound
            // counts as outside.
            long currentTime = Long.parseLong(PreferenceStore.getInstance().formatDate("yyyyMMddHHmmss"));
            ArrayList<String> stringArrayList = configData.getSdkOrder();
            if (currentTime > startTime && currentTime < endTime)
                return true;
        }
        return false;
    }


    /**
     * Index 0 selects the first home placement id for HOME_ADVERT.
     */
    public AdComment getAdComment(AdType adType) {
        return getAdComment(adType, 0);
    }

    public String getSdkType() {
        return sdkType;
    }

    /**
     * Overwrites app_id with the tt_app_id resource whatever sdkType is; getAdComment later copies
     * app_id into the comment.
     */
    public void initTT(Context context) {
        app_id = KaraokeApplication.getAppContext().getResources().getString(R.string.tt_app_id);
        TTAdManagerHolder.getInstance(context.getApplicationContext(), app_id).requestPermissionIfNecessary(context);
    }


    public AdComment getAdComment(AdType adType, int index) {
        // Same refresh as in isValidateTime, which runs again below.
        String str = PreferenceUtils.getInstance(BaseApplication.getAppContext()).getString("SHARE_AD_CONFIG_RESULT", "");
        if (str.length() > 0) {
            AdConfigResult adConfigResult = JsonUtils.fromJson(str, AdConfigResult.class);
            if (adConfigResult != null) {
                configData = adConfigResult.getData();
            }
        }
        AdComment adComment = null;
        if (configData != null) {
            try {
                if (!isValidateTime()) {
                    return null;
                }
                ArrayList<String> advertTypes = configData.getAdvertTypes();
                // A null advertTypes throws here; the catch then returns adComment, which is still
                // null at this point.
                if (advertTypes.isEmpty()) {
                    return null;
                }
                if (!advertTypes.contains(adType.getName())) {
                    return null;
                }
                adComment = new AdComment();
                adComment.startTime = startTime;
                adComment.endTime = endTime;
                adComment.adType = adType;
                // The chosen SDK decides the channel and app id. TIANLAI and unknown types give
                // null. DANGBEI and HUANWANG leave channel and appId unset but still receive a
                // placeId below.
                switch (sdkType) {
                    case "TIANLAI":
                        adComment = null;
                        break;
                    case "BAIDU":
                        adComment.channel = Channel.BD;
                        String APPID = app_id;
                        adComment.appId = APPID;
                        break;
                    case "TOUTIAO":
                        // TOUTIAO comments are only produced when the isttInit resource is true.
                        if (!isttInit) {
                            return null;
                        }
                        adComment.channel = Channel.WM;
                        String TTAPPID = app_id;
                        adComment.appId = TTAPPID;
                        break;
                    case "DANGBEI":
                    case "HUANWANG":
                        break;
                    default:
                        adComment = null;
                        break;
                }
                if (null != adComment) {
                    // Maps the ad type name to the placement id loaded in initConfig. Only
                    // HOME_ADVERT uses index, which must lie within home_id_all.
                    switch (adType.getName()) {
                        case "KAIPING_ADVERT":
                            adComment.placeId = splash_id;
                            break;
                        case "HOME_ADVERT":
                            adComment.placeId = home_id_all[index];
                            break;
                        case "SIGNIN_ADVERT":
                            adComment.placeId = signin_id;
                            break;
                        case "UPLOAD_ADVERT":
                            adComment.placeId = save_media_id;
                            break;
                        // Ad types not listed here give null even though the channel was already
                        // set.
                        default:
                            return null;
                    }

                }
                return adComment;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return adComment;
    }

    public boolean resumeTime() {
        // Strictly greater: 600000 ms after the last pause gives false, and 600001 ms gives true.
        return System.currentTimeMillis() - pauseTime > gapMillis;
    }

    public void pauseTime() {
        pauseTime = System.currentTimeMillis();
    }


    /**
     * The first result (no configData yet) is always stored. Later results are stored only when
     * their data's toString differs from the current configData's, and a result with null data is
     * not stored. configData is not assigned here; getAdComment and isValidateTime pick up the
     * stored JSON on their next call.
     */
    public void saveConfig(AdConfigResult mAdConfigResult) {
        boolean isUpdateConfig = false;
        if (mAdConfigResult == null) {
            return;
        }
        AdConfigData data = mAdConfigResult.getData();
        if (configData == null) {
            //第一次获取配置文件
            isUpdateConfig = true;
            this.initConfig = false;
        } else {
            configData.getMd5();
            if (data != null) {
                data.getMd5();
            }
            //配置文件有更新
            if (data != null) {
                if (!configData.toString().equals(data.toString())) {
                    isUpdateConfig = true;
                }
            }
        }
        if (isUpdateConfig) {
            // Storing a new config restarts the rotation at the first SDK for the next instance.
            PreferenceUtils.getInstance(BaseApplication.getAppContext()).putInt("AD_LOAD_SDK_ORDER", 0);
            PreferenceUtils.getInstance(BaseApplication.getAppContext()).putString("SHARE_AD_CONFIG_RESULT", mAdConfigResult.getJsonString());
        }
    }

    public String getLogAddress() {
        if (logAddress == null) {
            return null;
        }
        // Replaces every "SDK_TYPE" placeholder in the template with the current sdkType;
        // TlkgAdListener fills in the remaining placeholders.
        return logAddress.replace("SDK_TYPE", sdkType);
    }

    /**
     * Returns the list itself, which may be null.
     */
    public ArrayList<TlkgAdData> getModels() {
        return models;
    }
}
