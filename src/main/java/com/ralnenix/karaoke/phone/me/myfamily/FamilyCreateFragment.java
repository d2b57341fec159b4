/*
 * Builds the screen for creating a family or, when a "model" argument is present, editing one. A
 * title bar sits over a list of nine rows built from resource string arrays. The params map holds
 * everything later handed to the controller. onCreate must load the arrays, read the model and
 * fill params before initTitle creates contentLayout, which initList needs. Editing pages report
 * back through ShakeHelper, LabelSelectorManager, activity results and AMap location callbacks;
 * each writes params and the matching row's text. submit checks image, name and location, then
 * saves when no model was passed and updates otherwise.
 */
package com.ralnenix.karaoke.phone.me.myfamily;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.ralnenix.karaoke.dialog.LoadingDialog;
import com.ralnenix.karaoke.dialog.MenuListDialog;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.impls.controller.myfamily.FamilyCreateControllerImpl;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.base.UIView;
import com.ralnenix.karaoke.impls.ui.widget.BaseListItemView;
import com.ralnenix.karaoke.impls.ui.widget.UILabelViewGroup;
import com.ralnenix.karaoke.impls.ui.widget.RemoteImageView;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.myfamily.IFamilyCreateActivityController;
import com.ralnenix.karaoke.interfaces.model.IFamilyAllInfoModel;
import com.ralnenix.karaoke.interfaces.model.IFamilyLabelModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIRelativeLayout;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.dialog.IListDialog;
import com.ralnenix.karaoke.interfaces.ui.widget.dialog.IMenuDialog;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemWithTypeListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewOnItemClickListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.BaseFragment;
import com.ralnenix.karaoke.phone.activity.ActivityCropImage;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.CropImageLauncher;
import com.ralnenix.karaoke.phone.util.DialogHelper;
import com.ralnenix.karaoke.phone.util.LabelSelectorManager;
import com.ralnenix.karaoke.phone.util.RightClickNotifier;
import com.ralnenix.karaoke.phone.util.ShakeHelper;
import com.ralnenix.karaoke.phone.util.ShapeDrawables;
import com.ralnenix.karaoke.util.Toasts;
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.kalaok.R;
import com.ralnenix.log.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/*
 * 功能说明：创建家族
 */
public class FamilyCreateFragment extends BaseFragment implements AMapLocationListener {
    /**
     * Row values read from valueArr. In edit mode buildItems replaces them with model fields, and
     * bulletinListener later falls back to entry 4.
     */
    private String[] values;
    /**
     * Row labels from keyArr. Their count sets how many rows exist and how many item types the
     * list reports, so valueArr must be at least this long.
     */
    private String[] keys;
    /**
     * Join-permission texts: buildItems picks one for row 7, and the index chosen in the type 1
     * menu selects one.
     */
    private String[] joinPermissions;
    /**
     * Menu texts for the image-source dialog; their order must match cases 0 to 2 in showMenu.
     */
    private String[] albumClasses;

    /**
     * Labels currently chosen; the model's list in edit mode. labelsListener compares a new
     * selection against it by name.
     */
    public ArrayList<IFamilyLabelModel> labels = new ArrayList<>();
    /**
     * hashMap为KEY，创建家族接口需要传递的所有参数。
     */
    public HashMap<String, Object> params = new HashMap<String, Object>();

    /**
     * 主视图
     */
    TitleBarView titleBar;
    /**
     * Vertical container for the list, created in initTitle, so initList must run after initTitle.
     * Toasts also use its layout.
     */
    UILinearLayout contentLayout;
    /**
     * 家族头像背景布局
     */
    IUIRelativeLayout headLayout;

    /**
     * List showing items. Each row gets its own view type equal to its index, so createItem can
     * choose the row view by number.
     */
    IUIRecyclerViewWithData<ListEntry> listView;
    /**
     * One entry per key, rebuilt by buildItems. Code elsewhere reaches rows by fixed index (0
     * image, 1 name, 2 tips, 4 bulletin, 5 location, 7 permission, 8 toggle), so the key order in
     * resources must not change.
     */
    ArrayList<ListEntry> items;

    /**
     * Distinct request codes for onActivityResult. The album and camera results both go on to an
     * ActivityCropImage started with cropRequestCode.
     */
    int albumRequestCode = 1010;
    int cropRequestCode = 2020;
    int cameraRequestCode = 3030;
    /**
     * Built once when the fragment is created, so the timestamp in the file name stays fixed for
     * the fragment's life. The camera branch of onActivityResult reads this path back.
     */
    String cameraPhotoPath = Environment.getExternalStorageDirectory() + "/my_camera/" + System.currentTimeMillis() + ".jpg";
    IPageSwitcher pageSwitcher;

    /**
     * Starts at 0 and changes only inside the controller listener's getFamilyId, which copies the
     * model's id. onCreate tests it to decide whether to start locating.
     */
    int familyId = 0;
    LoadingDialog loadingDialog;
    IFamilyAllInfoModel familyModel;
    FamilyCreateControllerImpl controller;

    /**
     * Index of the chosen join permission. It is seeded from the model, preselected when the
     * permission menu opens, and overwritten on each choice.
     */
    private int addLimitIndex = 0;
    /**
     * Used as both the request code and the expected result code for the map page opened from row
     * 5.
     */
    private static int locationRequestCode = 8023;

    /**
     * Recreated by each startLocation call and released in onDestroy. Null means no client is
     * running.
     */
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    /**
     * Last known position. Both values at 0 means no position has arrived yet, which makes a row 5
     * click ask for permission and locate again instead of opening the map.
     */
    private double latitude = 0;
    private double longitude = 0;
    private String address = "";

    /**
     * Continues the image and map flows by request code. An album pick goes on to cropping. A crop
     * result with a "pic" extra is uploaded. A camera result goes to cropping only with RESULT_OK.
     * A map result is accepted only when both codes are 8023. The album and crop branches run for
     * any result code. Any exception raised here, such as from a null data Intent, ends in the
     * empty catch, and the screen is left unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            if (requestCode == albumRequestCode) {
                if (data.getData() != null) {
                    Intent intent = new Intent(getActivity(), ActivityCropImage.class);
                    intent.setData(data.getData());
                    startActivityForResult(intent, cropRequestCode);
                }
            } else if (requestCode == cropRequestCode) {
                String resultPic = data.getStringExtra("pic");
                if (resultPic != null) {
                    controller.uploadImage(resultPic);
                }
            } else if (resultCode == Activity.RESULT_OK && requestCode == cameraRequestCode) {
                Uri uri = Uri.fromFile(new File(cameraPhotoPath));
                Intent intent = new Intent(getActivity(), ActivityCropImage.class);
                intent.setData(uri);
                startActivityForResult(intent, cropRequestCode);
            } else if (requestCode == locationRequestCode && resultCode == locationRequestCode) {
                // Stops live updates so a later onLocationChanged cannot overwrite the place
                // picked on the map.
                if (locationClient != null) {
                    locationClient.stopLocation();
                }
                Bundle bundle = data.getExtras();
                // The map page is expected to return a serializable map whose latitude and
                // longitude are Double; any other type fails the cast and lands in the catch.
                HashMap<String, Object> locationMap = (HashMap<String, Object>) bundle.getSerializable("locationmap");
                latitude = (Double) locationMap.get("latitude");
                longitude = (Double) locationMap.get("longitude");
                params.put("longitude", locationMap.get("longitude"));
                params.put("latitude", locationMap.get("latitude"));
                params.put("location", locationMap.get("location"));
                params.put("locationInfo", locationMap.get("locationInfo"));
                Logger.i("location", "location:" + locationMap.get("location"));
                Logger.i("location", "locationInfo:" + locationMap.get("locationInfo"));
                // Row 5 shows locationInfo from the map, while onLocationChanged writes the
                // shorter district text there. refreshList rebuilds the whole list instead of one
                // row.
                items.get(5).setText(locationMap.get("locationInfo").toString());
                refreshList();
            }

        } catch (Exception e) {

        }
    }

    /**
     * Order matters: the arrays and the model must be loaded before initParams and buildItems use
     * them. initTitle must create contentLayout before initList adds the list to it. The
     * controller is built last, and the list's click handlers only reach it later, when the user
     * acts.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        keys = getContext().getResources().getStringArray(R.array.keyArr);
        values = getContext().getResources().getStringArray(R.array.valueArr);
        albumClasses = getContext().getResources().getStringArray(R.array.album_class);
        joinPermissions = getContext().getResources().getStringArray(R.array.joinPermissionArr);
        familyModel = (IFamilyAllInfoModel) getArguments().getParcelable("model");
        initParams();
        //建立对话框。
        loadingDialog = new LoadingDialog(getActivity(), IUIBaseTitleView.TITLE.NO_USE_NOTIFICATION);
        loadingDialog.setTipText(ResourceUtil.getString(R.string.requesting));
        loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        initTitle();
        initList();
        pageSwitcher = new ActivityPageSwitcher(getActivity());
        controller = new FamilyCreateControllerImpl();
        // Callbacks the controller uses to drive this screen: loading dialog, toasts, closing
        // after a save, the family id, and new image URLs.
        controller.setControllerListener(new IFamilyCreateActivityController.IFamilyCreateActivityControllerListener() {
            @Override
            public void showLoading() {
                if (loadingDialog != null) {
                    loadingDialog.show();
                }
            }

            @Override
            public void hideLoadingWithMessage(String str) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                Toasts.showToast(getActivity(), "" + str, -1090519040,
                        4, 72, 156, 24, 24, contentLayout
                                .getLayout());
            }

            @Override
            public void hideLoading() {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            // Passes the saved id to RightClickNotifier before closing, so whatever listens there
            // learns of the save first.
            @Override
            public void onFamilySaved(String familyId) {
                RightClickNotifier.getInstance().notifyRightClick(familyId);
                goBack();
            }

            @Override
            public IPageSwitcher getPageSwitcher() {
                return pageSwitcher;
            }

            @Override
            public void showError(String error) {
                Toasts.showToast(getActivity(), "" + error, -1090519040,
                        4, 72, 156, 24, 24, contentLayout
                                .getLayout());
            }

            // Returns the model's id in edit mode. In create mode it returns 0, and the familyId
            // field stays 0 as well.
            @Override
            public int getFamilyId() {
                if (familyModel != null) {
                    familyId = familyModel.getId();
                }
                return familyId;
            }

            // The uploaded URL becomes both the image param that submit checks and row 0's text,
            // which HeadItem loads as the photo.
            @Override
            public void onImageUploaded(String imgUrl) {//家族头像更新后刷新列表
                params.put("image", imgUrl);
                items.get(0).setText(imgUrl);
                refreshList();
            }

            @Override
            public void showImageMenu() {
                showMenu(new MenuListDialog(getActivity()), albumClasses, -1, -1);
            }
        });
        controller.init();
        // familyId becomes nonzero only if controller.init called getFamilyId with a model whose
        // id is nonzero. Otherwise, including every create session, location starts here.
        if (familyId == 0) {
            checkLocationPermission();
        }
    }

    /**
     * @param dialog   MenuDialog
     * @param items    内容
     * @param defIndex 默认选中项
     * @param type     -1 选择图片，1 加入权限
     */
    private void showMenu(final IMenuDialog dialog, final String[] items, int defIndex, final int type) {
        // Type -1 gives each image-source index its own crop mode (1, 3 or 0). Index 1 hands the
        // path to handlePickedImage, and indices 0 and 2 upload it. Any index, even one outside 0
        // to 2, closes the dialog. Type 1 stores the permission. Any other type shows the dialog
        // with no listener.
        dialog.setItems(items);
        dialog.setSelectedIndex(defIndex);
        if (type == -1) {
            dialog.setListener(new IListDialog.IListDialogListener() {
                @Override
                public void onItemSelected(int index) {
                    switch (index) {
                        case 0:
                            CropImageLauncher.getInstance().startCrop((BaseActivity) getActivity(), 1, new CropImageLauncher.CropCallback() {
                                @Override
                                public void onCropResult(String croppedPath) {
                                    if (croppedPath != null) {
                                        controller.uploadImage(croppedPath);
                                    }
                                }
                            });
                            break;
                        case 1:
                            CropImageLauncher.getInstance().startCrop((BaseActivity) getActivity(), 3, new CropImageLauncher.CropCallback() {
                                @Override
                                public void onCropResult(String croppedPath) {
                                    if (croppedPath != null) {
                                        controller.handlePickedImage(croppedPath);
                                    }
                                }
                            });
                            break;
                        case 2:
                            CropImageLauncher.getInstance().startCrop((BaseActivity) getActivity(), 0, new CropImageLauncher.CropCallback() {
                                @Override
                                public void onCropResult(String croppedPath) {
                                    if (croppedPath != null) {
                                        controller.uploadImage(croppedPath);
                                    }
                                }
                            });
                            break;
                    }
                    dialog.dismiss();
                }
            });
        } else if (type == 1) {
            dialog.setListener(new IListDialog.IListDialogListener() {
                @Override
                public void onItemSelected(int index) {
                    addLimitIndex = index;
                    // The menu index itself is what gets sent as addLimit, so joinPermissions must
                    // be ordered to match the values the server expects.
                    params.put("addLimit", index);
                    // The outer qualifier is needed because the items parameter, a String array,
                    // hides the row list field here.
                    FamilyCreateFragment.this.items.get(7).setText(joinPermissions[index]);
                    listView.notifyItemChanged(7);
                    dialog.dismiss();
                }
            });
        }
        dialog.show();
    }

    /**
     * Stops and destroys the location client and clears the field, so a later null check will not
     * reuse a destroyed client.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
    }

    /**
     * 初始化创建家族参数
     */
    private void initParams() {
        // Creation starts with empty fields, the default welcome text as bulletin, zero
        // coordinates and permission index 0. Editing copies the name, image, bulletin, location,
        // permission, labels and tips from the model. Coordinates, content and locationInfo start
        // empty even in edit mode.
        if (familyModel == null) {
            params.put("name", "");
            params.put("image", "");
            params.put("content", "");
            params.put("bulletin", ResourceUtil.getString(R.string.welcome_join_family));
            params.put("longitude", 0);
            params.put("latitude", 0);
            params.put("location", "");
            params.put("locationInfo", "");
            params.put("addLimit", 0);
            params.put("labels", null);
            params.put("tips", "");
        } else {
            params.put("name", familyModel.getName());
            params.put("image", familyModel.getImage());
            params.put("content", "");
            params.put("bulletin", familyModel.getBulletin());
            params.put("longitude", 0);
            params.put("latitude", 0);
            params.put("location", familyModel.getLocation());
            params.put("locationInfo", "");
            addLimitIndex = familyModel.getAddLimit();
            params.put("addLimit", familyModel.getAddLimit());
            params.put("labels", familyModel.getLabels());
            params.put("tips", familyModel.getTips());
        }
    }

    /**
     * 初始化标题栏
     */
    private void initTitle() {
        // In edit mode the title is the family name with a leading space. The right-hand text,
        // whose click calls submit, is set only when creating or when the model's role is 1 or 2.
        titleBar = new TitleBarView(getActivity(),
                IUIBaseTitleView.TITLE.NO_USE_NOTIFICATION);
        {   //根据是否是修改家族还是创建家族，来赋予标题栏不同的内容。
            if (familyModel != null) {
                titleBar.setTitle(" " + familyModel.getName());
            } else {
                titleBar.setTitle(ResourceUtil.getString(R.string.create_family));
            }
            titleBar.setLeftIcons(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj});

            if (familyModel == null || familyModel.getIsManager() == 1 || familyModel.getIsManager() == 2) {
                titleBar.setRightText(ResourceUtil.getString(R.string.ty_wc));
            }
            titleBar.setBgColor(0);
            // background layout
            contentLayout = new UILinearLayout(getActivity());
            contentLayout.setSize(-1, -1);
            contentLayout.setVertical(true);
            // contentLayout is added to rootView before titleBar, so the title bar comes later
            // among rootView's children.
            rootView.addChild(contentLayout);
        }
        rootView.addChild(titleBar);

        titleBar.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase view) {//标题栏取消点击事件
                goBack();
            }

            @Override
            public void onRightClick(IUIViewBase view) {//标题栏完成点击事件
                submit();
            }
        });
    }

    /**
     * 刷新List
     */
    private void refreshList() {
        // Used after row 0 or row 5 changes. Other edits call notifyItemChanged on the single row
        // instead.
        listView.clear();
        listView.setItems(items);
    }

    /**
     * items赋值
     */
    private void buildItems() {
        //编辑界面时，用家族信息填充各项的值。
        if (familyModel != null) {
            // In edit mode the values come from the model, in row order. The bulletin is cut to
            // its first 20 characters, so a 25-character bulletin shows only 20. An addLimit of 0
            // picks the first permission text and any other value picks the second. Row 3 gets the
            // id as text.
            labels = familyModel.getLabels();
            Logger.i("getListviewData", "getListviewData=" + labels.size());
            String joinPermission = "";
            if (familyModel.getAddLimit() == 0) {
                joinPermission = joinPermissions[0];
            } else {
                joinPermission = joinPermissions[1];
            }
            values = new String[]{
                    familyModel.getImage(),
                    familyModel.getName(),
                    familyModel.getTips(),
                    familyModel.getId() + "",
                    familyModel.getBulletin().length() > 20 ? familyModel.getBulletin().substring(0, 20) : familyModel.getBulletin(),
                    familyModel.getLocation(),
                    ResourceUtil.getString(R.string.click_family_label_set),
                    joinPermission,
                    familyModel.getShowTips() + ""
            };

        }
        // Each row keeps its key as image, its value as text, and its index as view type. Role is
        // copied only in edit mode; in create mode it stays 0, which InfoItem treats like a
        // non-manager when deciding on arrows.
        items = new ArrayList();
        for (int i = 0; i < keys.length; i++) {
            ListEntry et = new ListEntry();
            et.setImage(keys[i]);
            et.setText(values[i]);
            et.setViewType(i);
            if (familyModel != null) {
                et.setRole(familyModel.getIsManager());
            }
            items.add(et);
        }

    }

    /**
     * 开始定位
     */
    private void startLocation() {//初始化定位
        // A new client and option are built on each call, after the previous client is stopped and
        // destroyed. A row 5 click can call this again through checkLocationPermission while no
        // position has arrived.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        // High-accuracy, GPS-first updates every 2000 ms with addresses. Callbacks keep arriving
        // until stopLocation is called after a map result or in onDestroy.
        locationClient = new AMapLocationClient(getActivity());
        locationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位监听
        locationClient.setLocationListener(this);
        locationOption.setGpsFirst(true);
        locationOption.setInterval(2000L);
        locationOption.setNeedAddress(true);
        //给定位客户端对象设置定位参数
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
    }

    /**
     * Each successful fix overwrites the coordinates and location params. The location text is
     * district, a space, then province and street joined with nothing between; for example
     * district "A", province "B" and street "C" give "A BC". Row 5 is refreshed only in create
     * mode. A nonzero error code shows the SDK's error text just below the title bar.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                latitude = aMapLocation.getLatitude();
                longitude = aMapLocation.getLongitude();
                address = aMapLocation.getAddress();
                String locations = aMapLocation.getDistrict() + " " + aMapLocation.getProvince() + aMapLocation.getStreet();

                address = aMapLocation.getAddress();
                if (params != null) {
                    params.put("longitude", longitude);
                    params.put("latitude", latitude);
                    params.put("location", locations);
                    params.put("locationInfo", address);
                }

                if (listView != null && items != null && familyModel == null) {
                    items.get(5).setText(locations);
                    listView.notifyItemChanged(5);
                }
                Logger.i("onLocationChanged", "mLatitude=" + latitude + ";mLontitude=" + longitude + ";mAddr=" + address);
            } else {
                Toasts.showToast(getActivity(), aMapLocation.getErrorInfo(), titleBar.getViewHeight() + 24);
            }
        }
    }

    /**
     * 检查位置权限
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void checkLocationPermission() {
        // Both branches of the rationale test make the same request with code 100, so the answer
        // always comes back to onRequestPermissionsResult. Before Android M, locating starts at
        // once. Only coarse location is checked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getActivity().checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                startLocation();
            } else { //没权限
                if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 100);
                } else {
                    requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 100);
                }
            }
        } else {
            startLocation();
        }
    }

    /**
     * If granted, locating starts. If denied, a confirm dialog either closes the screen or asks
     * again, and asking again leads back to this method. An empty result array, as when the
     * request is cancelled, does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //判断是我们申请的权限
        if (requestCode == 100) {
            //然后再判断权限默认的选项
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startLocation();
                //用户同意，开始定位
            } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                //权限不开，二次提醒弹框，于是弹出dialog，
                DialogHelper.showConfirmDialog(getActivity(), ResourceUtil.getString(R.string.familylocation_authorize_tip), new ConfirmDialog.ButtonClickListener() {
                    @Override
                    public void onLeftClicked(IUIViewBase view) {//如果点击不同意，直接退出fragment。
                        goBack();
                    }

                    @Override
                    public void onRightClicked(IUIViewBase view) {//如果点击同意，再次申请权限。
                        requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 100);
                    }
                }, new String[]{ResourceUtil.getString(R.string.ty_qx), ResourceUtil.getString(R.string.ty_qd)});
            }
        }
    }

    /**
     * 提交数据
     */
    void submit() {
        // Checks run in order: image, then name, then location. The first one that fails shows its
        // toast and nothing is sent. In create mode, location is filled only by a location fix or
        // a map result, so saving waits on one of those.
        if ((params.get("image").equals("") || params.get("image").toString().trim().equals(""))) {
            Toasts.showToast(getActivity(), getResources().getString(R.string.family_head_setting), -1090519040,
                    4, 72, 156, 24, 24, contentLayout
                            .getLayout());
        } else if ((params.get("name") == null || params.get("name").toString().trim().equals(""))) {
            Toasts.showToast(getActivity(), getResources().getString(R.string.family_name_no), -1090519040,
                    4, 72, 156, 24, 24, contentLayout
                            .getLayout());
        } else if ((params.get("location") == null || params.get("location").toString().trim().equals(""))) {
            Toasts.showToast(getActivity(), getResources().getString(R.string.family_place_no), -1090519040,
                    4, 72, 156, 24, 24, contentLayout
                            .getLayout());
        } else {
            if (familyModel == null) {
                controller.saveFamilyInfo(params);
            } else {
                controller.updateFamilyInfo(params);
            }
        }
    }

    /**
     * 初始化list
     */
    public void initList() {
        {
            //数据加载ListView
            listView = new RecyclerViewWithData<>(getActivity());
            // Fixed view id 455. The list is full size inside contentLayout and vertical, and
            // setMode(DISABLED) is applied as given.
            listView.setViewId(455);
            listView.setSize(-1, -1);
            listView.setMode(IUIRecyclerViewWithData.Mode.DISABLED);
            listView.setLayoutManager(new LinearLayoutManager(getActivity(),
                    LinearLayoutManager.VERTICAL, false));
            contentLayout.addChild(listView);
        }
        listView
                .setItemWithTypeListener(new IListViewItemWithTypeListener<ListEntry>() {
                    @Override
                    public int getItemTypeCount() {
                        return keys.length;
                    }

                    @Override
                    public int getItemType(ListEntry data) {
                        return data.getViewType();
                    }

                    // Because buildItems gives row i the view type i, the number switched on here
                    // names the same row whether it is a type or a position. Row 0 gets the
                    // 810-tall header, rows 1 to 7 the info view, and row 8 the toggle. Any other
                    // number returns null.
                    @Override
                    public IUIListItem<ListEntry> createItem(
                            final int position) {
                        Logger.i("getListItem", "getListItem=" + position);
                        switch (position) {
                            case 0:
                                HeadItem headItem = new HeadItem(
                                        getActivity());
                                headItem.setSize(-1, 810);
                                return headItem;
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                            case 6:
                            case 7:
                                InfoItem infoItem = new InfoItem(
                                        getActivity());
                                return infoItem;
                            case 8:

                                final ToggleItem toggle = new ToggleItem(
                                        getActivity());
                                toggle.setRightIconClickListener(new IUIViewBase.OnClickListener() {
                                    @Override
                                    public void onClick(IUIViewBase uiView) {

                                        // Flips the stored text: "1" becomes "0", and any other
                                        // text becomes "1". The value is kept only in the row
                                        // entry; params gets no key for it.
                                        String text = items.get(position).getText();
                                        String state = text.equals("1") ? "0" : "1";
                                        toggle.setState(state);
                                        items.get(position).setText(state);
                                    }
                                });
                                return toggle;
                        }
                        return null;
                    }
                });
        // Before opening an edit page, the click registers the listener that will receive its
        // result. Rows 1 and 2 open only for creators or roles 1 and 2. Row 4 always opens, as
        // editable for those users and, for other roles, through showPageUrlTitleId. Row 5 acts
        // only in create mode. Rows 6 and 7 are closed to roles other than 1 and 2. Rows 0, 3 and
        // 8 do nothing here; row 0's header handles its own click.
        listView.setItemClickListener(new IListViewOnItemClickListener() {
            @Override
            public void onItemClick(int position) {//每一项Item点击事件
                switch (position) {
                    case 1:
                        if (familyModel == null || familyModel.getIsManager() == 1 || familyModel.getIsManager() == 2) {
                            ShakeHelper.getInstance().setListener(nameListener);
                            pageSwitcher.refreshPageUrlPair(keys[position], String.valueOf(params.get("name")));
                        } else {
                            return;
                        }
                        break;
                    case 2:
                        if (familyModel == null || familyModel.getIsManager() == 1 || familyModel.getIsManager() == 2) {
                            ShakeHelper.getInstance().setListener(tipsListener);
                            pageSwitcher.refreshPageUrlPair(keys[position], String.valueOf(params.get("tips")));
                        } else {
                            return;
                        }
                        break;
                    case 4:
                        ShakeHelper.getInstance().setListener(bulletinListener);
                        if (familyModel != null) {
                            if (familyModel.getIsManager() == 1 || familyModel.getIsManager() == 2) {
                                pageSwitcher.refreshPageUrlPair(keys[position], String.valueOf(params.get("bulletin")));
                            } else {
                                pageSwitcher.showPageUrlTitleId(keys[position], String.valueOf(params.get("bulletin")), 1);
                            }
                        } else {
                            pageSwitcher.refreshPageUrlPair(keys[position], String.valueOf(params.get("bulletin")));
                        }
                        break;
                    case 5:
                        if (familyModel != null && familyModel.getIsManager() != 1 && familyModel.getIsManager() != 2) {
                            return;
                        } else if (familyModel == null) {
                            // With no position yet, the click retries permission and locating
                            // instead of opening a map with no center.
                            if (latitude == 0 && longitude == 0) {
                                FamilyCreateFragment.this.checkLocationPermission();
                            } else {
                                pageSwitcher.showMapPage(latitude, longitude, locationRequestCode);
                            }
                        } else {
                            return;
                        }
                        break;
                    case 6://标签部分的点击，标签选择事件
                        if (familyModel != null && familyModel.getIsManager() != 1 && familyModel.getIsManager() != 2) {
                            return;
                        }

                        LabelSelectorManager.getInstance().setListener(labelsListener);
                        pageSwitcher.showFamilyLabelPage(labels);
                        break;
                    case 7:
                        if (familyModel != null && familyModel.getIsManager() != 1 && familyModel.getIsManager() != 2) {
                            return;
                        }
                        showMenu(new MenuListDialog(getActivity()), joinPermissions, addLimitIndex, 1);
                        break;
                }
            }
        });
        initItemsAndRefresh();
    }

    /**
     * 输入框输入内容，点击右上角改名字
     */
    ShakeHelper.ShakeClickListener nameListener = new ShakeHelper.ShakeClickListener() {
        // Receives the edited name, trims it, and stores the same text in params and row 1, so
        // submit's blank-name check sees what the row shows.
        @Override
        public void onClick(CharSequence name) {
            Logger.i("onRightClick", "1name-sequence:" + name.toString());
            params.put("name", name.toString().trim());
            items.get(1).setText(name.toString().trim());
            listView.notifyItemChanged(1);
        }
    };

    /**
     * 输入框输入内容，点击右上角获取Tips
     */
    ShakeHelper.ShakeClickListener tipsListener = new ShakeHelper.ShakeClickListener() {
        // Same pattern as the name listener, but for tips and row 2; the text is trimmed before it
        // is stored.
        @Override
        public void onClick(CharSequence tips) {
            Logger.i("onRightClick", "2name-sequence:" + tips.toString());
            params.put("tips", tips.toString().trim());
            items.get(2).setText(tips.toString().trim());
            listView.notifyItemChanged(2);
        }
    };

    /**
     * 输入框输入内容，点击右上角输入bulletin
     */
    ShakeHelper.ShakeClickListener bulletinListener = new ShakeHelper.ShakeClickListener() {
        // A blank bulletin falls back to values[4]: the resource text in create mode, or the
        // model's bulletin cut to 20 characters in edit mode. params keeps the text untrimmed,
        // while the row shows it trimmed.
        @Override
        public void onClick(CharSequence bulletin) {
            String strBulletin = bulletin.toString();
            Logger.i("onRightClick", "3name-sequence:" + strBulletin);
            if (strBulletin == null || strBulletin.trim().equals("")) {
                strBulletin = values[4];
            }
            params.put("bulletin", strBulletin);
            items.get(4).setText(strBulletin.trim());
            listView.notifyItemChanged(4);
        }
    };

    /**
     * Builds the rows and hands them to the list. It runs once, at the end of initList; later
     * changes use refreshList or notifyItemChanged.
     */
    private void initItemsAndRefresh()

    {
        buildItems();

        listView.setItems(items);
    }

    /**
     * Keeps the old labels when the new list has the same size and contains every current name;
     * for example, [A,B] against [B,A] changes nothing. [A,B] against [A,C] fails on B and
     * replaces the list. Two empty lists still count as a change, because the loop never sets the
     * flag. In edit mode the new labels also go to controller.showLabels. Row 6's text is not
     * changed.
     */
    LabelSelectorManager.LabelSelectListener labelsListener = new LabelSelectorManager.LabelSelectListener() {
        @Override
        public void onLabelsSelected(IUIViewBase view, Object extra) {
            ArrayList<IFamilyLabelModel> allLabels = (ArrayList<IFamilyLabelModel>) extra;
            Logger.i("onRightClick", "size=" + allLabels.size());
            if (labels.size() == allLabels.size()) {
                boolean flag = false;
                for (IFamilyLabelModel labelModel : labels) {
                    flag = false;
                    for (int index = 0; index < allLabels.size(); index++) {
                        if (labelModel.getName().equals(allLabels.get(index).getName())) {
                            flag = true;
                        }
                    }
                    Logger.i("onRightClick", "flag=" + flag);
                    if (flag == false) {
                        break;
                    }
                }
                if (flag == false) {
                    labels = allLabels;
                    params.put("labels", labels);
                    if (familyModel != null) {
                        controller.showLabels(labels);
                    }
                }
            } else {
                labels = allLabels;
                params.put("labels", labels);
                if (familyModel != null) {
                    controller.showLabels(labels);
                }
            }
            // Clears the listener after each callback; the next row 6 click sets it again.
            LabelSelectorManager.getInstance().setListener(null);
        }
    };

    /**
     * Drops the ShakeHelper listener so the singleton no longer holds this fragment's listeners
     * once the view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ShakeHelper.getInstance().setListener(null);
    }

    /**
     * Plain holder for one row. image carries the key label shown on the left, text carries the
     * value, viewType is the row index, and role is the model's manager value.
     */
    public class ListEntry {
        String image, text;
        int viewType;
        int role;

        public void setViewType(int viewType) {
            this.viewType = viewType;
        }

        public int getViewType() {
            return viewType;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public void setRole(int role) {
            this.role = role;
        }

        public int getRole() {
            return role;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getImage() {
            return image;
        }
    }

    // #region item
    public class HeadItem extends BaseListItemView<ListEntry> {
        /**
         * Context kept so initHeadView can build its views after the constructor's setup.
         */
        Context context;
        UIRelativeLayout root;
        RemoteImageView photo;
        UITextView nameText;

        public HeadItem(Context context) {
            super(context);
            this.context = context;
            root = new UIRelativeLayout(context);
            root.setViewId(100);
            root.setSize(-1, 810);
            addChild(root);
            // Full-width, 810-tall photo on a grey background; setModel loads row 0's text into it
            // as a URL.
            photo = new RemoteImageView(context);
            photo.setSize(-1, 810);
            photo.setImageScaleType(ImageView.ScaleType.FIT_XY);
            photo.setBgColor(0xff666666);
            root.addChild(photo);
            /**
             * 家族头像布局
             */
            initHeadView();
        }

        /**
         * 初始化家头像布局
         */
        private void initHeadView() {
            // Writes the fragment's headLayout field, so each HeadItem built replaces the earlier
            // reference. The header is anchored with rule 12 inside root.
            headLayout = new UIRelativeLayout(context);
            headLayout.setViewId(8054);
            headLayout.setSize(-1, 202);
            // For roles other than 1 and 2 in edit mode, touch is turned off. The click handler
            // also checks the role, so chooseImage runs only for creators and managers.
            if (familyModel != null && familyModel.getIsManager() != 1 && familyModel.getIsManager() != 2) {
                headLayout.setTouchEnabled(false);
            }
            headLayout.setBgColor(0);
            root.addChildWithRule(headLayout, 12);
            headLayout.setOnClickListener(new IUIViewBase.OnClickListener() {
                @Override
                public void onClick(IUIViewBase iuiViewBase) {
                    if (familyModel == null || familyModel.getIsManager() == 1 || familyModel.getIsManager() == 2) {
                        controller.chooseImage();
                    } else {
                        return;
                    }
                }
            });
            UILinearLayout addPhotoLayout = new UILinearLayout(context);
            addPhotoLayout.setSize(-2,
                    -2);
            addPhotoLayout.setVertical(false);
            addPhotoLayout.setPaddings(36, 36, 14, 14);
            addPhotoLayout.setMarginRight(36);
            addPhotoLayout
                    .setBackground(ShapeDrawables.createStrokedRoundRect(45, 0, 2, -1));
            headLayout.addChildWithRules(addPhotoLayout, 11, 15);

            // This local icon hides the photo field only inside this method; setModel still uses
            // the remote photo field.
            UIImageView photo = new UIImageView(context);
            photo.setSize(48, 48);
            photo.setViewId(8055);
            photo.setImageRes(R.drawable.k40_tongyong_tj_wdj);
            addPhotoLayout.addChild(photo);
            nameText = new UITextView(context);
            nameText.setViewId(8056);
            nameText.setSize(-2, -1);
            nameText.setText(ResourceUtil.getString(R.string.ty_xgfm));
            nameText.setTextSizePx(24);
            nameText.setTextGravity(0x10);
            TextStyler.applyStyle(nameText, 7);
            addPhotoLayout.addChild(nameText);
        }

        /**
         * The row's text is the image URL, which is empty when creating and set by
         * onImageUploaded. A default drawable is passed along with it.
         */
        @Override
        public void setModel(ListEntry rm) {
            super.setModel(rm);
            photo.loadImage(rm.getText(),
                    R.drawable.k40_tongyong_mrbjtp_hs);
        }
    }

    /**
     * Shared view for rows 1 to 7: key label on the left, value on the right, an arrow, and a
     * bottom divider. A labels area exists but starts hidden.
     */
    public class InfoItem extends BaseListItemView<ListEntry> {
        Context context;
        UIRelativeLayout root;
        UITextView title, avatar;
        UIImageView arrow;
        UIView divider;
        UIRelativeLayout subLayout;
        UILabelViewGroup labelGroup;

        public InfoItem(Context context) {
            super(context);
            this.context = context;
            root = new UIRelativeLayout(context);
            root.setSize(-1, 128);
            root.setBgColor(-1);
            addChild(root);
            /**
             * Avatar
             */
            avatar = new UITextView(context);
            avatar.setBounds(72, 0, -2, -2);
            TextStyler.applyStyle(avatar, 2);
            avatar.setViewId(100);

            root.addChildWithRule(avatar, 15);
            /**
             * arrow
             */
            arrow = new UIImageView(context);
            arrow.setSize(72, 72);
            arrow.setPaddingRight(36);
            arrow.setImageRes(R.drawable.k40_tongyong_xyjt_wdj);
            root.addChildWithRules(arrow, 15, 11);

            /**
             * title
             */
            title = new UITextView(context);
            title.setBounds(285, 0, -1, 130);
            TextStyler.applyStyle(title, 1);
            title.setTextGravity(0x10);
            title.setSingleLine();

            title.setEllipsize(TextUtils.TruncateAt.END);
            title.setPaddingRight(80);
            root.addChildWithRules(title, 0, arrow.getViewId());

            /**
             * sub root
             */
            subLayout = new UIRelativeLayout(context);
            subLayout.setBounds(48, 0, -1, -1);
            subLayout.setPaddings(0, 12, 12, 24);
            // Starts hidden and holds labelGroup; setModel here never shows it.
            subLayout.setViewVisibility(View.GONE);
            root.addChildWithRules(subLayout, 0, arrow.getViewId(), 1, avatar.getViewId());

            /**
             * label group
             */
            labelGroup = new UILabelViewGroup(context);
            RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            subLayout.addChildWithParams(labelGroup, lps);
            divider = new UIView(context);
            divider.setBounds(72, 0, -1, 1);
            divider.setBgColor(0xffdddddd);
            root.addChildWithRule(divider, 10);
        }

        /**
         * Layout depends on the row. Rows 1, 4 and 5 get a bottom margin and no divider. Row 3
         * hides its arrow and shows only when its text is not empty; in edit mode that text is the
         * id and never empty. Row 2 is always hidden. Row 5 never has an arrow.
         */
        @Override
        public void setModel(ListEntry rm) {
            super.setModel(rm);
            avatar.setTextContent(rm.getImage());
            title.setTextContent(rm.getText());
            if (getPosition() == 1 || getPosition() == 4 || getPosition() == 5) {
                root.setMarginBottom(36);
                divider.setViewVisibility(View.GONE);
            } else if (getPosition() == 3) {
                arrow.setViewVisibility(View.GONE);
                if (rm.getText() != null && !rm.getText().equals("")) {
                    root.setViewVisibility(View.VISIBLE);
                } else {
                    root.setViewVisibility(View.GONE);
                }
            } else if (getPosition() == 2) {
                root.setViewVisibility(View.GONE);
            }
            if (getPosition() == 5) {
                arrow.setViewVisibility(View.GONE);
            }

            // For roles 1 and 2 the arrows stay as set above. Every other role, including 0 in
            // create mode, sees an arrow only on row 4.
            if (rm.getRole() == 1 || rm.getRole() == 2) {//管理员不改变箭头的显示
            } else if (getPosition() == 4) {
                arrow.setViewVisibility(View.VISIBLE);
            } else {
                arrow.setViewVisibility(View.GONE);
            }
        }
    }

    /**
     * Row 8 view: key label on the left and an on/off icon on the right, whose click handler
     * createItem supplies.
     */
    public class ToggleItem extends BaseListItemView<ListEntry> {
        UIRelativeLayout root;
        UIImageView rightIcon;
        UITextView title, avatar;

        public ToggleItem(Context context) {
            super(context);
            root = new UIRelativeLayout(context);
            root.setSize(-1, 128);
            root.setMarginBottom(36);
            root.setBgColor(-1);
            addChild(root);
            /**
             * Avatar
             */
            avatar = new UITextView(context);
            avatar.setBounds(72, 0, -2, -2);
            TextStyler.applyStyle(avatar, 2);
            avatar.setViewId(100);

            root.addChildWithRule(avatar, 15);
            /**
             * rightIcon
             */
            rightIcon = new UIImageView(context);
            rightIcon.setBounds(0, 29, -2, -2);
            rightIcon.setMarginRight(36);
            rightIcon.addRule(11);
            root.addChildWithRules(rightIcon, 15, 11);

            /**
             * title
             */
            title = new UITextView(context);
            title.setBounds(48, 0, -1, -1);
            TextStyler.applyStyle(title, 1);
            title.setTextGravity(0x10);
            title.setSingleLine();

            title.setEllipsize(TextUtils.TruncateAt.END);
            title.setPaddingRight(80);
            root.addChildWithRules(title, 0, rightIcon.getViewId(), 1, avatar.getViewId());
        }

        @Override
        public void setModel(ListEntry rm) {
            super.setModel(rm);
            avatar.setTextContent(rm.getImage());
            setState(rm.getText());
            // The whole row is hidden on every bind, so the toggle is never shown, though its
            // state is still drawn.
            root.setViewVisibility(View.GONE);
        }

        /**
         * Only the text "1" shows the first icon; any other text shows the second.
         */
        public void setState(String state) {
            if (state.equals("1")) {
                rightIcon.setImageRes(R.drawable.k40_tongyong_kg_k);
            } else {
                rightIcon.setImageRes(R.drawable.k40_tongyong_kg_g);
            }
        }

        public void setRightIconClickListener(IUIViewBase.OnClickListener listener) {
            rightIcon.setOnClickListener(listener);
        }
    }

    // #endregion
}
