package com.ralnenix.karaoke.phone.me.myfamily;

import android.os.Bundle;
import android.widget.RelativeLayout;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.controller.myfamily.FamilyLocationController;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.myfamily.IFamilyLocationActivityController;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.LatLonConverter;
import com.ralnenix.karaoke.util.Toasts;
import com.ralnenix.log.Logger;

import java.util.HashMap;

public class FamilyLocationActivity extends BaseActivity implements AMap.OnMapClickListener, GeocodeSearch.OnGeocodeSearchListener {

    private AMap aMap;
    private MapView mapView;
    private GeocodeSearch geocodeSearch;
    private String address;
    TitleBarView titleView;
    public HashMap<String, Object> params = new HashMap<>();
    IFamilyLocationActivityController controller;
    private double latitude = 0.0;
    private double longitude = 0.0;
    private String location = "";
    private String locationInfo = "";
    int requestCode = 8023;
    private LatLonPoint point = new LatLonPoint(39.976995, 116.422423);


    private void initMap() {
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(this);
        aMap.setOnMapClickListener(this);
    }

    public void initTitle() {
        titleView = new TitleBarView(this, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        titleView.setTitle(ResourceUtil.getString(R.string.my_position));
        titleView.setLeftIcons(new int[]{});
        titleView.setRightText(ResourceUtil.getString(R.string.ty_wc));
        titleView.setViewId(8023);
        root.addChild(titleView);
        titleView.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase view) {
               controller.loadLocations();
            }

            @Override
            public void onRightClick(IUIViewBase view) {
                controller.saveLocation();
            }
        });
    }

    @Override
    public void onMapClick(LatLng latLng) {
        Logger.i("onMapClick", "latitude:" + latLng.latitude + ";" + "longitude=" + latLng.longitude);
        latitude = latLng.latitude;
        longitude = latLng.longitude;
        point = new LatLonPoint(latLng.latitude, latLng.longitude);
        aMap.clear();
        reverseGeocode(point);
    }

    public void reverseGeocode(LatLonPoint latLonPoint) {
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, "autonavi");
        geocodeSearch.getFromLocationAsyn(query);

    }

    /**
     * 地理编码查询回调
     */
    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
        String errorText;
        if (rCode == 0) {
            if (result != null && result.getGeocodeAddressList() != null
                    && result.getGeocodeAddressList().size() > 0) {


                GeocodeAddress address = result.getGeocodeAddressList().get(0);
                aMap.moveCamera(CameraUpdateFactory
                        .newLatLngZoom(LatLonConverter.toLatLng(address.getLatLonPoint()), 15));
                geoMarker.setPosition(LatLonConverter.toLatLng(address.getLatLonPoint()));
              String addressStr = "" + address.getLatLonPoint() + "" + address.getFormatAddress();
                this.address = addressStr;
                errorText = addressStr;
            } else {
                errorText = getString(R.string.no_result);
            }
        } else if (rCode == 27) {
            errorText = getString(R.string.error_network);
        } else if (rCode == 32) {
            errorText = getString(R.string.error_key);
        } else {
            errorText = getString(R.string.error_other) + rCode;
        }
        Toasts.showToast(this, errorText);
    }

    /**
     * 逆地理编码回调
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {

        String errorInfo = "";
        if (rCode == 0) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                this.address = result.getRegeocodeAddress().getFormatAddress() + ResourceUtil.getString(R.string.ty_nearby);
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLonConverter.toLatLng(point), 15));
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(LatLonConverter.toLatLng(point));
                markerOptions.title(this.address);
                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.k40_wdjz_qwz_bj));
                markerOptions.draggable(true);
                nearbyMarker = aMap.addMarker(markerOptions);
                nearbyMarker.showInfoWindow();

                this.location = result.getRegeocodeAddress().getProvince() + " " + result.getRegeocodeAddress().getCity() + result.getRegeocodeAddress().getDistrict();
                this.locationInfo = result.getRegeocodeAddress().getFormatAddress();
                return;
            } else {
                errorInfo = getString(R.string.no_result);
            }
        } else if (rCode == 27) {
            errorInfo = getString(R.string.error_network);
        } else if (rCode == 32) {
            errorInfo = getString(R.string.error_key);
        } else {
            errorInfo = getString(R.string.error_other) + rCode;
        }
        Toasts.showToast(this, errorInfo);
    }

    private Marker geoMarker;
    private Marker nearbyMarker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        latitude = getIntent().getDoubleExtra("latitude", 0.0);
        longitude = getIntent().getDoubleExtra("longitude", 0.0);
        point = new LatLonPoint(latitude, longitude);
        initTitle();
        mapView = new MapView(this);
        mapView.onCreate(savedInstanceState);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.BELOW, titleView.getLeft2());
        root.addChildWithParams(mapView, layoutParams);
        initMap();



        controller = new FamilyLocationController();
        controller.setControllerListener(new IFamilyLocationActivityController.IFamilyLocationActivityControllerListener() {
            @Override
            public void showLoading() {
            }

            @Override
            public void showError(String message) {
            }

            @Override
            public void hideLoading() {
            }

            @Override
            public void onLocationLoaded() {
                params.put("longitude", longitude);
                params.put("latitude", latitude);
                params.put("location", location);
                params.put("locationInfo", locationInfo);
                getPageSwitcher().showPageMap(params, requestCode);
            }

            @Override
            public IPageSwitcher getPageSwitcher() {
                return new ActivityPageSwitcher(FamilyLocationActivity.this);

            }
        });

        controller.init();
        reverseGeocode(point);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

}
