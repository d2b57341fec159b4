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

public class GeocoderActivity extends BaseActivity implements AMap.OnMapClickListener, GeocodeSearch.OnGeocodeSearchListener {

    @Override
    public void onMapClick(LatLng latLng) {
        Logger.i("onMapClick", "latitude:" + latLng.latitude + ";longitude=" + latLng.longitude);
        latitude = latLng.latitude;
        longitude = latLng.longitude;
        currentPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
        aMap.clear();
        reverseGeocode(currentPoint);
    }

    TitleBarView titleView;
    IFamilyLocationActivityController locationController;

    private GeocodeSearch geocodeSearch;
    private String resultAddress;
    private AMap aMap;
    private MapView mapView;//地图View
    private Marker centerMarker;//中心点marker
    private Marker selectedMarker;//选择之后的marker

    public HashMap<String, Object> params = new HashMap<>();

    //纬度
    private double latitude = 0;
    //经度
    private double longitude = 0;

    private String location = "";
    private String locationInfo = "";

    int requestCode = 8023;


    /**
     * 当前Poi
     */
    private LatLonPoint currentPoint = new LatLonPoint(39.976995, 116.422423);


    /**
     * 初始化AMap对象
     */
    private void initMap() {
        if (aMap == null) {
            aMap = mapView.getMap();
        }

        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(this);
        aMap.setOnMapClickListener(this);
    }

    /**
     * 添加头部栏
     */
    public void initTitleView() {
        titleView = new TitleBarView(this, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        titleView.setTitle(ResourceUtil.getString(R.string.my_position));
        titleView.setLeftIcons(new int[]{});
        titleView.setRightText(ResourceUtil.getString(R.string.ty_wc));
        titleView.setViewId(8023);
        root.addChild(titleView);
        titleView.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {

            @Override
            public void onLeftClick(IUIViewBase v) {

                locationController.loadLocations();

            }

            @Override
            public void onRightClick(IUIViewBase v) {
                locationController.saveLocation();
            }
        });
    }


    /**
     * 响应逆地理编码
     */
    public void reverseGeocode(LatLonPoint latLonPoint) {//逆地址编码
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        geocodeSearch.getFromLocationAsyn(query);
    }


    /**
     * 地理编码查询回调
     */
    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
        if (rCode == 0) {//返回 0 代表成功
            if (result != null && result.getGeocodeAddressList() != null
                    && result.getGeocodeAddressList().size() > 0) {
                GeocodeAddress address = result.getGeocodeAddressList().get(0);
                aMap.moveCamera(CameraUpdateFactory
                        .newLatLngZoom(LatLonConverter.toLatLng(address.getLatLonPoint()), 15));
                centerMarker.setPosition(LatLonConverter.toLatLng(address.getLatLonPoint()));
                resultAddress = ResourceUtil.getString(R.string.latitude_and_longitude_value) + address.getLatLonPoint() + ResourceUtil.getString(R.string.position_description) + address.getFormatAddress();
                Toasts.showToast(this, resultAddress);
            } else {
                Toasts.showToast(this, getString(R.string.no_result));
            }
        } else if (rCode == 27) {
            Toasts.showToast(this, getString(R.string.error_network));
        } else if (rCode == 32) {
            Toasts.showToast(this, getString(R.string.error_key));
        } else {
            Toasts.showToast(this, this.getString(R.string.error_other)
                    + rCode);
        }

    }

    /**
     * 逆地理编码回调
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        if (rCode == 0) {
            if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null
                    && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {

                resultAddress = regeocodeResult.getRegeocodeAddress().getFormatAddress() + ResourceUtil.getString(R.string.ty_nearby);

                aMap.moveCamera(CameraUpdateFactory
                        .newLatLngZoom(LatLonConverter.toLatLng(currentPoint), 15));

                MarkerOptions options = new MarkerOptions();
                options.position(LatLonConverter.toLatLng(currentPoint));
                options.title(resultAddress);
                options.icon(BitmapDescriptorFactory.fromResource(R.drawable.k40_wdjz_qwz_bj));
                options.draggable(true);
                selectedMarker = aMap.addMarker(options);
                selectedMarker.showInfoWindow();

                location = regeocodeResult.getRegeocodeAddress().getProvince() + " " + regeocodeResult.getRegeocodeAddress().getCity() +
                        regeocodeResult.getRegeocodeAddress().getDistrict();
                locationInfo = regeocodeResult.getRegeocodeAddress().getFormatAddress();

            } else {
                Toasts.showToast(this, getString(R.string.no_result));
            }
        } else if (rCode == 27) {
            Toasts.showToast(this, getString(R.string.error_network));
        } else if (rCode == 32) {
            Toasts.showToast(this, getString(R.string.error_key));
        } else {
            Toasts.showToast(this, getString(R.string.error_other) + rCode);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        latitude = getIntent().getDoubleExtra("latitude", 0);
        longitude = getIntent().getDoubleExtra("longitude", 0);
        currentPoint = new LatLonPoint(latitude, longitude);
        initTitleView();
        mapView = new MapView(this);
        mapView.onCreate(bundle);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
        layoutParams.addRule(RelativeLayout.BELOW, titleView.getViewId());
        root.addNativeView(mapView, layoutParams);
        initMap();

        locationController = new FamilyLocationController();

        locationController.setControllerListener(new IFamilyLocationActivityController.IFamilyLocationActivityControllerListener() {
            @Override
            public void showLoading() {
            }

            @Override
            public void showError(String errorMessage) {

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
                return new ActivityPageSwitcher(GeocoderActivity.this);
            }
        });


        locationController.init();

        reverseGeocode(currentPoint);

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
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        mapView.onSaveInstanceState(bundle);
    }
}
