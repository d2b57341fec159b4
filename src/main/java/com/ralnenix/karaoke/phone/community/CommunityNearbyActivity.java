/*
 * Shows a list of people near the device's position, taken from the AMap location client. onCreate
 * builds a title bar and a refreshable, paged list, then sets up a controller whose listener gives
 * it the current latitude, longitude and city code and receives each loaded page or error. Data is
 * requested at once, before any location fix. Location permission is then checked, and location
 * starts once it is held. Each successful fix stores the coordinates and asks the controller to
 * refresh, while a gender filter chosen in a menu dialog is passed back to the controller.
 * onResume sets AppConfig.userId and onDestroy clears it.
 */
package com.ralnenix.karaoke.phone.community;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.LinearLayout;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.config.AppConfig;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.dialog.MenuListDialog;
import com.ralnenix.karaoke.impls.controller.community.CommunityNearbyControllerImpl;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.widget.NearbyItemView;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.community.ICommunityNearbyController;
import com.ralnenix.karaoke.interfaces.model.ICommunityNearbyModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIEmptyView;
import com.ralnenix.karaoke.interfaces.ui.widget.IUINearbyItem;
import com.ralnenix.karaoke.interfaces.ui.widget.dialog.IListDialog;
import com.ralnenix.karaoke.interfaces.ui.widget.dialog.IMenuDialog;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.DialogHelper;
import com.ralnenix.karaoke.phone.util.LoadingViews;
import com.ralnenix.karaoke.util.Toasts;
import com.ralnenix.log.Logger;

import java.util.ArrayList;

public class CommunityNearbyActivity extends BaseActivity implements AMapLocationListener {
    IUIBaseTitleView titleView;
    IUIRecyclerViewWithData<ICommunityNearbyModel> nearbyList;
    ICommunityNearbyController controller;
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    IUIEmptyView errorView;
    IUIEmptyView emptyView;
    /**
     * Coordinates stay 0 and the city code stays empty until the first successful fix. The
     * controller reads them through the listener getters, so the loadData call in onCreate runs
     * with these defaults.
     */
    private double latitude = 0;
    private double longitude = 0;
    private String cityCode = "";
    /**
     * Position of the chosen entry in the range dialog. It is restored as the selection when the
     * dialog is reopened, and 0 is the "all" entry.
     */
    private int rangeIndex = 0;
    /**
     * Gender code sent to the controller. The default 3 matches dialog index 0, so the initial
     * state is the "all" entry.
     */
    private int genderFilter = 3;

    /**
     * Stops and destroys any earlier client before building a new one, so only one client reports
     * to this listener.
     */
    private void startLocation() {
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = new AMapLocationClient(getApplicationContext());
        locationOption = new AMapLocationClientOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        locationClient.setLocationListener(this);
        locationOption.setGpsFirst(true);
        // Updates repeat every 2000 ms, and onLocationChanged refreshes the list on each
        // successful one.
        locationOption.setInterval(2000L);
        locationOption.setNeedAddress(true);
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
    }

    /**
     * Only acts on API 23 and later. If permission is held it starts location directly; otherwise
     * it requests it with code 4377, and onRequestPermissionsResult continues from there. Below
     * API 23 it does nothing, and onCreate starts location itself.
     */
    public void checkLocationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                if (!shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 4377);
                } else {
                    requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 4377);
                }
            } else {
                startLocation();
            }
        }


    }

    /**
     * Must run before initNearbyList, which reads titleView to place the list. The click handlers
     * call controller, which onCreate assigns only after both init methods have run.
     */
    public void initTitleBar() {
        titleView = new TitleBarView(this, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        titleView.addTextButton(ResourceUtil.getString(R.string.people_nearby));
        titleView.addImageButton(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj});
        titleView.addRightButtons(new int[]{R.drawable.k40_tongyong_dbbt_gd_wdj});
        titleView.setViewId(8023);
        // The left image button goes back and the right one opens the controller's "more" action.
        root.addChild(titleView);

        titleView.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase uiViewBase) {
                controller.onBack();
            }

            @Override
            public void onRightClick(IUIViewBase uiViewBase) {
                controller.onMoreClick();
            }
        });
    }

    public void initNearbyList() {
        nearbyList = new RecyclerViewWithData<>(this);
        nearbyList.setViewId(858);
        nearbyList.setSize(-1, -2);
        nearbyList.setMode(IUIRecyclerViewWithData.Mode.BOTH);
        LoadingViews.setupRefresh(nearbyList);
        nearbyList.setLayoutManager(new LinearLayoutManager(this, LinearLayout.VERTICAL, false));
        // Two empty views are kept. errorView is shown after a failed refresh and emptyView after
        // a refresh that returns nothing; the controller listener swaps them in.
        errorView = LoadingViews.createDefaultEmptyView(this, ResourceUtil.getString(R.string.get_position_error), true);
        emptyView = LoadingViews.createDefaultEmptyView(this, ResourceUtil.getString(R.string.has_no_people_nearby), false);
        root.addChildWithMargins(nearbyList, -1, 3, titleView.getLeft2());
        // Tapping whichever empty view is shown reloads the data from scratch.
        nearbyList.setEmptyClickListener(new IUIRecyclerViewWithData.IEmptyClickListener() {
            @Override
            public void onEmptyClick() {
                controller.loadData();
            }
        });
        nearbyList.setLoadingView(LoadingViews.createLoadingView(this, ResourceUtil.getString(R.string.activity_loading_data_tip)));
        nearbyList.clear();
        nearbyList.setRefreshListener(new IUIRecyclerViewWithData.IRecyclerViewRefreshListener() {
            @Override
            public void onRefresh() {
                controller.refreshList();
            }

            @Override
            public void onLoadMore() {
                // The offset is the number of items already held. For example, with 20 rows loaded
                // this calls loadMore(20).
                controller.loadMore(nearbyList.getData().size());
            }
        });
        nearbyList.setItemListener(new IListViewItemListener() {
            @Override
            public IUIListItem getListItem() {
                return createNearbyItem();
            }

            // The item is final so the click handler can read the model bound to it when clicked,
            // not when created, since recycled views get new models.
            public IUINearbyItem<ICommunityNearbyModel> createNearbyItem() {
                final IUINearbyItem<ICommunityNearbyModel> item = new NearbyItemView(CommunityNearbyActivity.this);
                item.setOnClickListener(new IUIViewBase.OnClickListener() {
                    @Override
                    public void onClick(IUIViewBase uiViewBase) {
                        controller.openUserPage(item.getModel().getUser());
                    }
                });
                return item;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        root = new UIRelativeLayout(this);
        root.setSize(-1, -1);
        setContentView(root.getNativeView());
        initTitleBar();
        initNearbyList();
        // Created after the list, so the list callbacks only reach the controller once the user
        // interacts.
        controller = new CommunityNearbyControllerImpl();
        controller.setListener(new ICommunityNearbyController.ICommunityNearbyControllerlistener() {
            @Override
            public void onLoadStart() {

            }

            @Override
            public void onDataLoaded(int requestType, ArrayList<ICommunityNearbyModel> dataList) {
                // Request type 0 replaces the whole list (setItems); any other type appends the
                // page (addItems).
                if (requestType == 0) {
                    nearbyList.setItems(dataList);
                } else {
                    nearbyList.addItems(dataList);
                }
                // An empty page during a refresh shows emptyView and then calls showLoading. An
                // empty page from load-more shows a "no more data" toast at offset 156.
                if (dataList.isEmpty() || dataList == null || dataList.size() == 0) {
                    if (nearbyList.isRefreshing()) {
                        nearbyList.setEmptyView(emptyView);
                        nearbyList.showLoading();
                    } else {
                        Toasts.showToast(getParent(), ResourceUtil.getString(R.string.selected_noMoreData_tip), 156);
                    }
                }
            }

            @Override
            public void onLoadError(String s) {
                // Load-more is completed on every error, so its indicator stops even when the
                // failure came from a refresh.
                nearbyList.completeLoadMore();
                if (nearbyList.isRefreshing()) {
                    nearbyList.setEmptyView(errorView);
                    nearbyList.showLoading();
                } else {
                    // The toast is placed 24 below the title bar height.
                    Toasts.showToast(CommunityNearbyActivity.this, s, titleView.getTitleHeight() + 24);
                }
            }

            @Override
            public void onLoadFinish() {

            }

            @Override
            public String getCityCode() {
                return cityCode;
            }

            @Override
            public double getLatitude() {
                return latitude;
            }

            @Override
            public double getLongitude() {
                return longitude;
            }

            @Override
            public IPageSwitcher getPageSwitcher() {
                // A new switcher bound to this activity is made on each call.
                return new ActivityPageSwitcher(CommunityNearbyActivity.this);
            }

            @Override
            public void showRangeDialog() {
                final IMenuDialog dialog = new MenuListDialog(CommunityNearbyActivity.this);
                dialog.setItems(new String[]{ResourceUtil.getString(R.string.search_range_all), ResourceUtil.getString(R.string.search_range_man), ResourceUtil.getString(R.string.search_range_woman)});
                dialog.setSelectedIndex(rangeIndex);
                dialog.setListener(new IListDialog.IListDialogListener() {
                    @Override
                    public void onItemSelected(int index) {

                        // Maps dialog index to gender code: 0 gives 3, 1 gives 1, 2 gives 2. An
                        // out-of-range index keeps the previous code but still updates rangeIndex.
                        switch (index) {
                            case 0:
                                genderFilter = 3;
                                break;
                            case 1:
                                genderFilter = 1;
                                break;
                            case 2:
                                genderFilter = 2;
                                break;
                            default:
                                break;
                        }
                        rangeIndex = index;
                        // The code is sent even if it is unchanged, and the dialog closes only
                        // after the controller is told.
                        controller.setGenderFilter(genderFilter);
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        // Data is requested before location starts, so the first request carries latitude 0,
        // longitude 0 and an empty city code. The first successful fix then triggers refreshList
        // with real values.
        controller.loadData();
        checkLocationPermission();
        // From API 23 checkLocationPermission starts location once the permission is held.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            startLocation();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is unregistered before stopping and destroying the client, so no fix
        // reaches the finished activity.
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(this);
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        // Clears the page marker that onResume sets.
        AppConfig.userId = "";
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // Logs the raw location, plus its error info and code when it is not null.
        Logger.debug("========" + location + (location != null ? "===" + location.getErrorInfo() + "==" + location.getErrorCode() : ""));
        if (location != null) {
            // An error code of 0 marks a successful fix. Failed fixes are ignored and leave the
            // last good values in place. Every success, including repeats from the 2000 ms
            // interval, calls refreshList.
            if (location.getErrorCode() == 0) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                cityCode = location.getCityCode();
                controller.refreshList();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 4377 matches the request code used in checkLocationPermission and in the dialog's retry
        // button.
        if (requestCode == 4377) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //Allow
                startLocation();
            } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                // The left button finishes the activity and the right button asks for the
                // permission again, which leads back into this method.
                DialogHelper.showConfirmDialog(this,
                        ResourceUtil.getString(R.string.location_authorize_tip),
                        new ConfirmDialog.ButtonClickListener() {
                            @Override
                            public void onLeftClicked(IUIViewBase uiViewBase) {
                                finish();
                            }

                            @Override
                            public void onRightClicked(IUIViewBase uiViewBase) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 4377);
                                }
                            }
                        },
                        new String[]{
                                ResourceUtil.getString(R.string.ty_qx),
                                ResourceUtil.getString(R.string.ty_qd)
                        }
                );
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks this page in AppConfig.userId each time it comes to the foreground.
        AppConfig.userId="near_page";
    }
}
