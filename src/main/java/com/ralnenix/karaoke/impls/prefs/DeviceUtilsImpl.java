/*
 * Singleton around the application context that supplies device identifiers and model or
 * manufacturer checks. Most checks lowercase getOsVersion, which is Build.MODEL with spaces
 * removed, and test it for a substring, so a model name of several words is matched in its joined
 * form. Some identifier getters cache their result: getDeviceId keeps the agent id and
 * getMacAddress keeps the SIM serial, while getManufacturer queries the agent on every call.
 */
package com.ralnenix.karaoke.impls.prefs;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ralnenix.karaoke.interfaces.utils.IDeviceUtils;
import com.tendcloud.tenddata.TCAgent;

import java.util.Locale;

public class DeviceUtilsImpl implements IDeviceUtils {
    private Context context;

    private DeviceUtilsImpl(Context context){
        // Keeping the application context rather than the caller's lets the singleton outlive an
        // Activity without holding on to it.
        this.context = context.getApplicationContext();
    }
    private static DeviceUtilsImpl deviceUtils = null;
    /**
     * 获取DeviceUtils的实例构造方法
     */
    public static DeviceUtilsImpl getInstance(Context context) {
        // Double-checked locking; the context from the first call is kept, and contexts passed on
        // later calls are ignored.
        if (deviceUtils == null) {
            synchronized (DeviceUtilsImpl.class) {
                if (deviceUtils == null) {
                    deviceUtils = new DeviceUtilsImpl(context);
                }
            }
        }
        return deviceUtils;
    }

    /**
     * Screen size buckets of large and above count as a pad: a large layout gives AndroidPad and a
     * normal one gives Android.
     */
    public static String getDeviceType(Context context) {
        boolean isTab = ((context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE);
        if (isTab) {
            return "AndroidPad";
        } else {
            return "Android";
        }
    }


    @Override
    public String getManufacturer() {
        return TCAgent.getDeviceId(context);
    }

    @Override
    public String getModel() {
        return Build.VERSION.SDK_INT+"";
    }

    @Override
    public String getOsVersion(){
        return Build.MODEL.replaceAll(" ", "");
    }

    public boolean isZteBa620() {
        // Because spaces were removed, a model whose two parts are separated by a space still
        // matches the joined key.
        String model = getOsVersion().toLowerCase();
        if(model == null)  return false;
        return model.contains("zteba620");
    }
    private String cachedDeviceKey = null;
    public boolean hasLowLatencyAudio(){
      // Returns false early unless the manufacturer check passes; below API 17, where
      // AudioManager.getProperty does not exist, hw also stays false.
      if(!isHuawei()) return  false;
        AudioManager manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        boolean  hw = false;
        if (manager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            String isSupport = null;
            isSupport  = manager.getProperty("android.media.property.SUPPORT_HWKARAOKE_EFFECT");

            // A property that is absent, true or the literal text null defers to the platform's
            // low-latency audio feature flag; any other value gives false.
            if(isSupport != null && !(isSupport.equals("true")||isSupport.equals("null")) )
            {
              hw = false;
            }else{
              hw = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_AUDIO_LOW_LATENCY);
            }
        }

        if (hw) {
            return true;
        } else {
           return false;
        }


    }
    @Override
    public String getDeviceId(){
        // The agent id is fetched once and reused; a null result leaves the cache empty, so the
        // next call asks again.
        if (cachedDeviceKey == null) {
            cachedDeviceKey = TCAgent.getDeviceId(context);
        }
        return cachedDeviceKey;
    }
    public boolean isGenericDevice(){
        // Substring keys overlap: a model matched by isVivoX5Max also matches isVivoX5 and
        // isVivoX5M, so test the longer keys first when the difference matters.
        return !isVivoX5()&&!isVivoX5Max();
    }
    public boolean isVivoX5(){
        String model = getOsVersion().toLowerCase();
        if (TextUtils.isEmpty(model)) {
            return false;
        }
        // The pro variant is excluded explicitly because its model string also contains the
        // shorter key.
        return model.contains("vivox5") && (!model.contains("vivox5pro"))  ;
    }

    public boolean isVivoX5Sl(){
        String model = getOsVersion().toLowerCase();
        if (TextUtils.isEmpty(model)) {
            return false;
        }
        return model.contains("x5sl") ;
    }

    public boolean isVivoX5L(){
        String model = getOsVersion().toLowerCase();
        if (TextUtils.isEmpty(model)) {
            return false;
        }
        return model.contains("vivox5l") ;
    }

    public boolean isVivoX7Plus(){
        String model = getOsVersion().toLowerCase();
        if (TextUtils.isEmpty(model)) {
            return false;
        }
        return model.contains("vivox7plus") ;
    }

    public boolean isVivoX5Max(){
        String model = getOsVersion().toLowerCase();
        if (TextUtils.isEmpty(model)) {
            return false;
        }
        return model.contains("vivox5max") ;
    }

    public boolean isVivoX5M(){
        String model = getOsVersion().toLowerCase();
        if (TextUtils.isEmpty(model)) {
            return false;
        }
        return model.contains("vivox5m")  ;
    }

    public boolean isZte(){
        String model = getOsVersion().toLowerCase();
        if(model == null)  return false;
        return model.contains("zte");
    }

    public boolean isXiaomi(){
        String model = getOsVersion().toLowerCase();
        if(model == null)  return false;
        return model.contains("mi") || model.contains("xiaomi");
    }

    public boolean isHuawei() {
       // Unlike the model checks, this reads Build.MANUFACTURER through getManufacturer2; a null,
       // empty or blank value gives false.
       String manufacturer =  getManufacturer2();
       if(manufacturer == null || manufacturer.trim().equals("")) return  false;

       return  manufacturer.toLowerCase().contains("huawei");

    }

    public String getManufacturer2() {
        try {
            // Returns the manufacturer with spaces removed, or null if reading or replacing it
            // throws.
            return Build.MANUFACTURER.replaceAll(" ", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    public boolean isNce(){
        String model = getOsVersion().toLowerCase();
        if(model == null)  return false;
        return model.contains("nce");
    }

    public boolean isNceDevice(){
       return VivoAudioManager.isSupported();
    }
    public boolean isHuaweiModel(){
        String model = getOsVersion().toLowerCase();
        if(model == null)  return false;
        return model.contains("huawei");
    }
    private boolean verified = false;
    public void setVerified(boolean v)
    {
      this.verified = v;
    }
    public boolean isHlte(){
        String model = getOsVersion().toLowerCase();
        if(model == null)  return false;
        // isHlte returns false for every model until setVerified(true) is called, and again after
        // setVerified(false).
        if(!verified)
        {
          return  false;
        }
        return model.contains("hlte310t") || model.contains("hlte510t");
    }


    public boolean isSamsung(){
        String model = getOsVersion().toLowerCase();
        if(model == null)  return false;
        return model.contains("samsung");
    }


    public boolean isMeizu(){
        String model = getOsVersion().toLowerCase();
        if(model == null)  return false;
        return model.contains("meizu");

    }

    public boolean isOppo(){
        String model = getOsVersion().toLowerCase();
        if(model == null)  return false;
        return model.contains("oppo");

    }

    @Override
    public String getAppVersion(){
        return Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /**
     * 根据系统语言返回：1 简体中文或其他语言，2 其他地区的中文，3 英文
     */
    @Override
    public int getScreenWidth(){
        // For example, language zh with country TW gives 2, zh with CN gives 1, en with any
        // country gives 3, and ja falls through to 1.
        String country = Locale.getDefault().getCountry();
        String language = Locale.getDefault().getLanguage();

        if("zh".equalsIgnoreCase(language)){
            if("cn".equalsIgnoreCase(country)){
                return 1;
            }else{
                return 2;
            }
        }else if("en".equalsIgnoreCase(language)){
            return 3;
        }
        return 1;
    }

    @Override
    public String getMacAddress(){
        // Returns the cached SIM serial; after a failure, such as a missing permission making the
        // call throw, it stays null, so the lookup is retried on each call until it succeeds.
        if (cachedSimSerial != null) {
            return cachedSimSerial;
        }
        try {
            if (context == null) {
                return cachedSimSerial;
            }
            TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            cachedSimSerial = telMgr.getSimSerialNumber();
        } catch (Exception e) {
        }
        return cachedSimSerial;
    }
    private String cachedSimSerial = null;

    @Override
    public String getImei() {
        String mac = null;
        try {
            // Returns null when no Wi-Fi service exists, but an empty string when there is no
            // connection info, no address, or an exception occurs.
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wifi == null) {
                return null;
            }
            WifiInfo info = wifi.getConnectionInfo();
            if (info == null) {
                return "";
            }
            mac = info.getMacAddress();
        } catch (Exception e) {
        }
        if (TextUtils.isEmpty(mac)) {
            return "";
        }
        return mac;
    }

}
