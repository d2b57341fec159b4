package com.amap.api.maps2d;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap map controller. No map tiles are had here: it keeps the markers, the
 * camera target and the click listener, and draws nothing.
 */
public class AMap {

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    private final List<Marker> markers = new ArrayList<Marker>();
    private OnMapClickListener clickListener;
    private LatLng cameraTarget;
    private float zoom;

    public void setOnMapClickListener(OnMapClickListener listener) {
        this.clickListener = listener;
    }

    public OnMapClickListener getOnMapClickListener() {
        return clickListener;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public List<Marker> getMapScreenMarkers() {
        return markers;
    }

    public void clear() {
        markers.clear();
    }

    public void moveCamera(CameraUpdate update) {
        cameraTarget = update.target;
        zoom = update.zoom;
    }

    public LatLng getCameraTarget() {
        return cameraTarget;
    }
}
