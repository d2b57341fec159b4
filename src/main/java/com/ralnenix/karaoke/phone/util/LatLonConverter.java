/*
 * Copies latitude and longitude from an AMap search LatLonPoint into a new maps2d LatLng; a null
 * point throws NullPointerException.
 */
package com.ralnenix.karaoke.phone.util;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

public class LatLonConverter {

    /**
     * 坐标类型转换 高德LatLonPoint-->LatLng
     */
    public static LatLng toLatLng(LatLonPoint latlon) {
        LatLng ll = new LatLng(latlon.getLatitude(), latlon.getLongitude());
        return ll;
    }
}
