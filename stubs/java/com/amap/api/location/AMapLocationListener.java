package com.amap.api.location;

/**
 * Stand-in for AMap's location listener (see AMapLocationClient).
 */
public interface AMapLocationListener {

    void onLocationChanged(AMapLocation location);
}
