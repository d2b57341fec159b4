/*
 * Chained setters store marker settings; Marker copies position and title.
 */
package com.amap.api.maps2d.model;

/**
 * Stand-in for AMap's marker options: it holds what it is given.
 */
public class MarkerOptions {

    LatLng position;
    BitmapDescriptor icon;
    String title;
    boolean draggable;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }
}
