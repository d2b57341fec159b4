package com.amap.api.maps2d.model;

/**
 * Stand-in for AMap's marker image: it names the drawable resource.
 */
public class BitmapDescriptor {

    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
