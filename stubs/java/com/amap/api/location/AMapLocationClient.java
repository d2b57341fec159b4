package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for AMap's location client. The device's location service can't be had here: a fix
 * comes from the location a test sets with {@link #setLocation}, or else from the system
 * properties amap.latitude and amap.longitude (with amap.province, amap.city, amap.district,
 * amap.street, amap.address and amap.citycode). With neither, startLocation reports a failure
 * (error code 12). The fix is delivered once per startLocation, on the main thread.
 */
public class AMapLocationClient {

    private static AMapLocation location;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    public AMapLocationClient(Context context) {
    }

    /** Sets the fix every client hands out from now on; null takes it back. */
    public static void setLocation(AMapLocation fix) {
        location = fix;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    public void startLocation() {
        started = true;
        final AMapLocation fix = currentFix();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (started && listener != null) {
                    listener.onLocationChanged(fix);
                }
            }
        });
    }

    public void stopLocation() {
        started = false;
    }

    public void onDestroy() {
        started = false;
        listener = null;
    }

    private AMapLocation currentFix() {
        if (location != null) {
            return location;
        }
        String lat = System.getProperty("amap.latitude");
        String lng = System.getProperty("amap.longitude");
        AMapLocation fix = new AMapLocation("lbs");
        if (lat == null || lng == null) {
            fix.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION);
            fix.setErrorInfo("no location");
            return fix;
        }
        fix.setLatitude(Double.parseDouble(lat));
        fix.setLongitude(Double.parseDouble(lng));
        if (option.isNeedAddress()) {
            fix.setProvince(System.getProperty("amap.province", ""));
            fix.setCity(System.getProperty("amap.city", ""));
            fix.setDistrict(System.getProperty("amap.district", ""));
            fix.setStreet(System.getProperty("amap.street", ""));
            fix.setAddress(System.getProperty("amap.address", ""));
            fix.setCityCode(System.getProperty("amap.citycode", ""));
        }
        return fix;
    }
}
