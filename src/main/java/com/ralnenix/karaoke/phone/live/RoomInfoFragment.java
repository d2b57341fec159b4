package com.ralnenix.karaoke.phone.live;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.dialog.InputDialog2;
import com.ralnenix.karaoke.dialog.LoadingDialog2;
import com.ralnenix.karaoke.dialog.MenuListDialog;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.karaoke.util.Toasts;
import com.ralnenix.karaoke.impls.controller.RoomInfoController;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.impls.model.BaseModel;
import com.ralnenix.karaoke.impls.ui.base.DefaultContainerView;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.widget.RoomCoverInfoView;
import com.ralnenix.karaoke.impls.ui.widget.RoomInfoItemView;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.impls.ui.widget.BaseListItemView;
import com.ralnenix.karaoke.impls.ui.widget.RemoteImageView;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.live.IRoomInfoController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ILiveRoomInfoModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.dialog.IListDialog;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemWithTypeListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewOnItemClickListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.BaseFragment;
import com.ralnenix.karaoke.phone.activity.view.EnterPermissionActivity;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.CropImageLauncher;
import com.ralnenix.karaoke.phone.util.DialogHelper;
import com.ralnenix.karaoke.phone.util.PictureShareManager;
import com.ralnenix.karaoke.phone.util.ShakeHelper;
import com.ralnenix.karaoke.umeng.UmengAnalytics;

import java.util.ArrayList;

public class RoomInfoFragment extends BaseFragment {
    private void showListDialog(MenuListDialog dialog, String[] options, int selected, final int type) {
        for (int i = 0; i < options.length; i++) {
            if (type == -1) {
                break;
            }
            if (displayValues[type - 1].equals(options[i])) {
                selected = i;
                break;
            }
        }
        if (dialog == null) {
            dialog = new MenuListDialog(getContext());
        }

        dialog.setItems(options);
        dialog.setSelectedIndex(selected);

        final MenuListDialog finalDialog = dialog;
        final int selectedIndex = selected;
        if (type == -1) {
            dialog.setListener(new IListDialog.IListDialogListener() {

                @Override
                public void onItemSelected(int index) {
                    switch (index) {
                        case 0:
                            CropImageLauncher.getInstance().startCrop((BaseActivity) getContext(), 1, new CropImageLauncher.CropCallback() {
                                @Override
                                public void onCropResult(String fileName) {
                                    if (fileName != null) {
                                        controller.uploadData(fileName, editJson, 0);
                                    }
                                }
                            });

                            break;
                        case 1:
                            PictureShareManager.getInstance().open((Activity) getContext(), new PictureShareManager.PictureShareCallback() {
                                @Override
                                public void onShared(String fileName, String smallImagePath) {
                                    editJson.put("image", fileName);
                                    controller.updateRoomInfo(roomId, "image", fileName, "image");

                                }
                            });

                            break;
                        case 2:
                            if (!coverLocked) {
                                CropImageLauncher.getInstance().startCrop((BaseActivity) getContext(), 0, new CropImageLauncher.CropCallback() {
                                    @Override
                                    public void onCropResult(String fileName) {
                                        if (fileName != null) {
                                            controller.uploadData(fileName, editJson, 0);
                                        }
                                    }
                                });

                            } else {
                                DialogHelper.showMessageDialog(getActivity(), getString(R.string.no_changecover), null, getString(R.string.know));

                            }
                            break;

                    }
                    finalDialog.dismiss();
                }
            });


        } else
            dialog.setListener(new IListDialog.IListDialogListener() {

                @Override
                public void onItemSelected(int index) {
                    switch (type) {
                        case EnterPermission:
                            break;
                        case RoomType:

                            switch (index) {
                                case 0:
                                    UmengAnalytics.reportEvent(getActivity(), "");
                                    break;

                                case 1:
                                    UmengAnalytics.reportEvent(getActivity(), "");
                                    break;
                                case 2:
                                    UmengAnalytics.reportEvent(getActivity(), "");
                                    break;
                            }


                            if (index == selectedIndex) {
                                return;
                            }
                            editJson.put("selectSong", index);
                            controller.updateRoomInfo(roomId, "selectSong", String.valueOf(index), "selectSong");

                            break;
                        case UploadPermission:
                            if (index == selectedIndex) {
                                return;
                            }
                            if (index == 1) {
                                UmengAnalytics.reportEvent(getActivity(), "");
                                editJson.put("uploadLimit", 2);
                                controller.updateRoomInfo(roomId, "uploadLimit", String.valueOf(2), "uploadLimit");
                            } else {
                                UmengAnalytics.reportEvent(getActivity(), "");
                                editJson.put("uploadLimit", index);
                                controller.updateRoomInfo(roomId, "uploadLimit", String.valueOf(index), "uploadLimit");
                            }

                            break;
                        case TicketPrice:
                            if (index == 0) {
                                if (index == selectedIndex) {
                                    return;
                                }
                                editJson.put("price", 0);
                                controller.updateRoomInfo(roomId, "price", 0 + "", "price");
                            } else {
                                final InputDialog2 dialog2 = new InputDialog2(getContext());
                                dialog2.setMessage(getResources().getString(R.string.live_dialog_szndfjmpjg));
                                dialog2.setInputText(getResources().getString(R.string.live_dialog_mpjgbxs10dbs));
                                dialog2.setTipText("");
                                if (editJson.has("price") && editJson.getInt("price") != 0) {
                                    TextStyler.applyStyle(dialog2.getInputView(), 9);
                                    dialog2.getInputView().setText(editJson.getInt("price") + "");
                                    ((EditText) dialog2.getInputView().getView()).setSelection(dialog2.getInputView().getText().length());
                                }
                                dialog2.getInputView().addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                    }

                                    @Override
                                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                                    }

                                    @Override
                                    public void afterTextChanged(Editable s) {
                                        if (dialog2.getInputView().getText().toString().trim().isEmpty()) {
                                            return;
                                        }
                                        double number = Double.parseDouble(dialog2.getInputView().getText().toString().trim());

                                        if (number > 99990) {
                                            Toasts.showToast(getActivity(), getResources().getString(R.string.ticket_prices_prompt), titleBar.getTitleHeight() + 24);
                                            dialog2.getInputView().setText("99990");
                                            ((EditText) dialog2.getInputView().getView()).setSelection(dialog2.getInputView().getText().length());
                                        }
                                        if (dialog2.getInputView().getText().toString().length() > 0) {
                                            TextStyler.applyStyle(dialog2.getInputView(), 9);
                                        } else {
                                            TextStyler.applyStyle(dialog2.getInputView(), 10);
                                        }

                                    }
                                });
                                dialog2.setListener(new InputDialog2.InputListener() {
                                    @Override
                                    public void onCancel(IUIViewBase view) {
                                        dialog2.dismiss();
                                    }

                                    @Override
                                    public void onConfirm(IUIViewBase view, String text) {

                                        if (text.trim().isEmpty()) {
                                            editJson.put("price", 0);
                                            controller.updateRoomInfo(roomId, "price", 0 + "", "price");
                                            dialog2.dismiss();
                                            return;
                                        }
                                        int price = Integer.parseInt(text);
                                        if (price % 10 != 0) {
                                            dialog2.dismiss();
                                            Toasts.showToast(getActivity(), getResources().getString(R.string.live_dialog_mpjgbxs10dbst), titleBar.getTitleHeight() + 24);
                                            return;
                                        }

                                        editJson.put("price", price);
                                        controller.updateRoomInfo(roomId, "price", price + "", "price");
                                        dialog2.dismiss();

                                    }
                                });
                                dialog2.show();
                            }
                            break;
                    }
                    finalDialog.dismiss();
                }


            });
        dialog.show();
    }

    void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog2(getActivity());
        }
        loadingDialog.show();
    }

    void populateFromJson(IJson json) {
        displayValues[0] = json.getString("name");
        displayValues[1] = json.getInt("roomId") + "";
        displayValues[2] = json.getString("content");

        int select = json.getInt("selectSong");
        if (select == 0) {
            displayValues[3] = getResources().getString(R.string.live_item_ktv);

        } else if (select == 1) {
            if (KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId() == ownerId) {
                displayValues[3] = getResources().getString(R.string.live_item_ych);

            } else {
                displayValues[3] = getResources().getString(R.string.live_item_yf);

            }
        } else if (select == 2) {
            displayValues[3] = getResources().getString(R.string.live_item_gyh);

        }
        int limit = json.getInt("entryLimit");
        if (limit == 0) {
            displayValues[4] = getResources().getString(R.string.permission_all_enter);

        } else if (limit == 1) {
            displayValues[4] = getResources().getString(R.string.permission_myattention);

        } else if (limit == 3) {
            displayValues[4] = getResources().getString(R.string.permission_appoint_friend);

        }
        int up = json.getInt("uploadLimit");
        if (up == 0) {
            displayValues[5] = getResources().getString(R.string.live_item_bxz);

        } else if (up == 2) {
            displayValues[5] = getResources().getString(R.string.live_item_zyxsppm);

        }
        int price = json.getInt("price");
        if (price == 0) {
            displayValues[6] = getResources().getString(R.string.live_item_mf);

        } else {
            displayValues[6] = String.format(
                    getResources().getString(R.string.live_item_dkb),
                    price);

        }
        buildItems();
        roomList.setItems(items);
    }

    void copyJson(IJson json, IJson json2) {
        synchronized (RoomInfoFragment.class) {
            json.put("roomId", json2.getInt("roomId"));
            json.put("name", json2.getString("name"));
            json.put("content", json2.getString("content"));
            json.put("image", json2.getString("image"));
            json.put("selectSong", json2.getInt("selectSong"));
            json.put("entryLimit", json2.getInt("entryLimit"));
            json.put("uploadLimit", json2.getInt("uploadLimit"));
            json.put("", "");
            json.put("price", json2.getInt("price"));
        }
    }

    void copyModelToJson(IJson json, ILiveRoomInfoModel model) {
        json.put("roomId", model.getId());
        json.put("name", model.getName());
        json.put("content", model.getContent());
        json.put("image", model.getImage());
        json.put("selectSong", model.getSelectSong());
        json.put("entryLimit", model.entryLimit());
        json.put("uploadLimit", model.getUploadLimit());
        json.put("", "");
        json.put("price", model.getPrice());
    }

    private String[] coverOptions;
    private String[] entryLimitOptions, songSelectOptions, uploadLimitOptions, priceOptions;
    private int roomId, entryLimitIndex;
    private TitleBarView titleBar;
    UITextView headerTextView;

    private IRoomInfoController controller;
    String[] labels;
    ILiveRoomInfoModel roomModel;
    IJson editJson = new RequestParams();
    IJson originJson = new RequestParams();

    int ownerId;
    private int roomType;
    private RemoteImageView coverImageView;
    private RoomCoverInfoView headerInfoView;
    private String pendingImage = "";
    int coverHeight = 810 - (int) (AppHelper.getStatusBarHeight() * 1080 * 1L / AppHelper.getScreenWidthCached());
    ArrayList<RoomModle> items = new ArrayList<>();
    String[] displayValues = new String[]{"", "", "", "", "", "", "", ""};
    LoadingDialog2 loadingDialog;
    RoomExitListener exitListener;

    boolean hasChanged = false, isOwner = false, isFirst = false;
    private boolean fromFamily;
    boolean coverLocked = false;

    public void setExitListener(RoomExitListener listener) {
        this.exitListener = listener;
    }

    void hideLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog2(getActivity());
        }
        loadingDialog.dismiss();
    }

    RecyclerViewWithData<RoomModle> roomList;

    void initList() {
        roomList = new RecyclerViewWithData<RoomModle>(getActivity());
        roomList.setSize(-1, -1);
        roomList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        roomList.setItemWithTypeListener(new IListViewItemWithTypeListener<RoomModle>() {
            @Override
            public int getItemTypeCount() {
                return 2;
            }

            @Override
            public int getItemType(RoomModle modle) {
                if (modle.getTag() == "head") {
                    return 0;
                }
                return 1;
            }

            @Override
            public IUIListItem<RoomModle> createItem(int type) {
                if (type == 0) {
                    return new HeaderItem(getContext());
                } else {
                    return new RoomInfoItemView(getContext(), fromFamily);
                }
            }
        });
        rootView.addChild(roomList);
        roomList.setItemClickListener(new IListViewOnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                if (index == 3 && !isOwner) {
                    RoomNoticeFragment fragment = new RoomNoticeFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("note", displayValues[2]);
                    fragment.setArguments(bundle);
                    pushFragment(fragment, true);
                    return;
                }
                if (index == 0 || index == 2 || !isOwner) {
                    return;
                }

                EditRoomInfoFragment fragment = null;
                Bundle b = null;
                switch (index) {
                    case RoomInfo:
                        // 修改 房间 名称
                        ShakeHelper.getInstance().setListener(new ShakeHelper.ShakeClickListener() {

                            @Override
                            public void onClick(CharSequence text) {
                                editJson.put("name", text.toString());
                                populateFromJson(editJson);
                            }
                        });

                        fragment = new EditRoomInfoFragment();
                        b = new Bundle();
                        b.putInt("roomId", roomId);
                        b.putBoolean("isUpEdit", true);
                        b.putString("titleText", getResources().getString(R.string.live_item_fjmc));
                        b.putString("content", editJson.getString("name"));
                        fragment.setArguments(b);
                        pushFragment(fragment, false);

                        break;
                    case RoomDes:
                        ShakeHelper.getInstance().setListener(new ShakeHelper.ShakeClickListener() {

                            @Override
                            public void onClick(CharSequence text) {
                                editJson.put("content", text.toString());
                                populateFromJson(editJson);
                            }
                        });


                        fragment = new EditRoomInfoFragment();
                        b = new Bundle();
                        b.putInt("roomId", roomId);
                        b.putBoolean("isUpEdit", true);


                        b.putString("titleText", getResources().getString(R.string.live_item_fjgg));
                        b.putString("content", editJson.getString("content"));
                        fragment.setArguments(b);
                        pushFragment(fragment, true);
                        break;

                    case RoomType:
                        UmengAnalytics.reportEvent(getActivity(), "");
                        MenuListDialog dialog0 = new MenuListDialog(getContext());
                        showListDialog(dialog0, songSelectOptions, 1, index);


                        break;
                    case EnterPermission:
                        UmengAnalytics.reportEvent(getActivity(), "");

                        Intent i = new Intent(getActivity(), EnterPermissionActivity.class);
                        i.putExtra("userId", ownerId);
                        i.putExtra("roomId", roomId);

                        i.putExtra("index", entryLimitIndex + 1);


                        startActivityForResult(i, 1);
                        break;
                    case UploadPermission:
                        UmengAnalytics.reportEvent(getActivity(), "");


                        MenuListDialog dialog = new MenuListDialog(getContext());
                        showListDialog(dialog, uploadLimitOptions, 1, index);

                        break;

                }
            }
        });
    }

    public void initTitleBar() {
        GradientDrawable gdH = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0x7f000000, 0x3f000000, 0x00000000});
        gdH.setShape(GradientDrawable.RECTANGLE);
        titleBar = new TitleBarView(getActivity(), IUIBaseTitleView.TITLE.NO_USE_NOTIFICATION);
        titleBar.setViewId(8070);
        titleBar.setSize(-1, -2);
        titleBar.setTitle(getResources().getString(R.string.live_title_fjxx));
        titleBar.addImageButton(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj});
        titleBar.setBackground(gdH);
        rootView.addChild(titleBar);
        titleBar.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override

            public void onLeftClick(IUIViewBase view) {
                if (isFirst) {
                    controller.load();
                    return;
                }
                if (isOwner && exitListener != null) {
                    exitListener.onExit();
                }
                handleBack();
            }

            @Override
            public void onRightClick(IUIViewBase view) {

            }
        });
    }

    // Row positions in the list; position 0 is the header
    static final int RoomInfo = 1, RoomDes = 3, RoomType = 4, EnterPermission = 5,
            UploadPermission = 6, TicketPrice = 7;


    public class HeaderItem extends BaseListItemView<RoomModle> {
        public HeaderItem(Context context) {
            super(context);
            UILinearLayout allLayout = new UILinearLayout(context);
            allLayout.setOrientation(LinearLayout.VERTICAL);
            this.setRootView(allLayout);

            UIRelativeLayout relativeLayout = new UIRelativeLayout(getActivity());
            relativeLayout.setViewId(22);

            allLayout.addChild(relativeLayout);


            coverImageView = new RemoteImageView(context);

            coverImageView.setSize(-1, coverHeight);
            coverImageView.setScaleType(ImageView.ScaleType.FIT_XY);

            relativeLayout.addChild(coverImageView);

            headerInfoView = new RoomCoverInfoView(getActivity());

            headerInfoView.setFrame(0, coverHeight - headerInfoView.viewHeight, -1, headerInfoView.viewHeight);
            relativeLayout.addChild(headerInfoView);

            headerTextView = headerInfoView.getNameView();
            headerInfoView.getCoverButton().setOnClickListener(new IUIViewBase.OnClickListener() {
                @Override
                public void onClick(IUIViewBase view) {
                    if (!isOwner) {
                        return;
                    }

                    MenuListDialog dialog = new MenuListDialog(getItemContext());
                    showListDialog(dialog, coverOptions, 0, -1);
                }
            });
        }


        @Override
        public void setModel(RoomModle data) {
            super.setModel(data);

            if (roomModel == null) {
                return;
            }

            if (!(pendingImage.equals(""))) {
                String imgUrl = coverImageView.getImageUrl();
                if (pendingImage != imgUrl) {
                    coverImageView.loadImage(pendingImage, R.drawable.k40_tongyong1);
                }

            } else {
                String imgUrl = coverImageView.getImageUrl();
                if (roomModel.getImage() != imgUrl) {
                    coverImageView.loadImage(roomModel.getImage(), R.drawable.k40_tongyong1);
                }

            }
            headerInfoView.setRoomInfo(roomModel);
        }


    }


    @SuppressLint("ParcelCreator")
    public class RoomModle extends BaseModel {
        String title;
        String info;
        String tag = "item";
        boolean isMyRoom;
        int roomType;

        public int getRoomType() {
            return roomType;
        }

        public void setRoomType(int roomType) {
            this.roomType = roomType;
        }


        @Override
        public void parseJson(IJson json) {

        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public void setTitle(String title) {
            this.title = title;
        }


        public String getTitle() {
            return title;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        @Override
        public String getTag() {
            return tag;
        }

        public boolean isMyRoom() {
            return isMyRoom;
        }

        public void setIsMyRoom(boolean isMyRoom) {
            this.isMyRoom = isMyRoom;
        }
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    void refreshList() {
        buildItems();

        roomList.setItems(items);
    }

    public interface RoomExitListener {
        void onExit();
    }

    void buildItems() {
        int len = labels.length + 1;
        if (isFirst) {
            len = labels.length;
        }
        items.clear();
        for (int i = 0; i < len; i++) {
            RoomModle itemModle = new RoomModle();
            RoomModle dataModle = itemModle;
            if (i == 0) {
                dataModle.setTag("head");
                dataModle.setTitle("xx");
                dataModle.setInfo("xxxxx");
            } else {
                dataModle.setTitle(labels[i - 1]);
                dataModle.setInfo(displayValues[i - 1]);
                dataModle.setIsMyRoom(isOwner);
                dataModle.setRoomType(roomType);
            }

            items.add(dataModle);
        }
    }

    @Override
    public boolean isAudioFocusEnabled() {
        if (isOwner && exitListener != null) {
            exitListener.onExit();
        }

        if (loadingDialog.isShowing()) {
            hideLoading();
            controller.release();
            return true;
        }
        return super.isAudioFocusEnabled();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case 1:
                int position = data.getIntExtra("position", 0);
                editJson.put("entryLimit", position);
                String tag = data.getStringExtra("entryLimit");
                if (tag != null && tag.equals("entryLimit")) {
                    populateFromJson(editJson);
                }

                entryLimitIndex = position;
                switch (position) {
                    case 3:
                        entryLimitIndex = 2;
                        break;
                    case 0:
                    case 1:
                        break;
                    default:
                        return;
                }
                controller.updateRoomInfo(roomId, "entryLimit", String.valueOf(position), "entryLimit");

                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        labels = new String[]{
                getResources().getString(R.string.live_item_fjmc),
                getResources().getString(R.string.live_item_fjid),
                getResources().getString(R.string.live_item_fjgg),
                getResources().getString(R.string.live_item_fjlx),
                getResources().getString(R.string.live_item_jrqx),
                getResources().getString(R.string.live_item_pmxz)};

        coverOptions = new String[]{
                getResources().getString(R.string.ty_sjxc),
                getResources().getString(R.string.ty_tlxc),
                getResources().getString(R.string.ty_pz)
        };

        entryLimitOptions = new String[]{
                getResources().getString(R.string.permission_all_enter),
                getResources().getString(R.string.permission_myattention),
                getResources().getString(R.string.permission_appoint_friend)
        };
        songSelectOptions = new String[]{
                getResources().getString(R.string.live_item_ktv),
                getResources().getString(R.string.live_item_ych),
                getResources().getString(R.string.live_item_gyh)
        };
        uploadLimitOptions = new String[]{
                getResources().getString(R.string.live_item_bxz),
                getResources().getString(R.string.live_item_zyxsppm)

        };
        priceOptions = new String[]{
                getResources().getString(R.string.live_item_mf),
                getResources().getString(R.string.live_item_szmpjg)

        };

        rootView.setBackgroundColor(getResources().getColor(R.color.family_bg));

        Bundle bundle = getArguments();
        if (bundle != null) {
            roomId = bundle.getInt("roomId");
            isFirst = bundle.getBoolean("isFirst");
            fromFamily = bundle.getBoolean("isFromFamily");
            coverLocked = bundle.getBoolean("", false);
        }
        DefaultContainerView controlsContainer = new DefaultContainerView(getActivity());
        rootView.addChild(controlsContainer);
        initList();
        initTitleBar();

        controller = new RoomInfoController();
        controller.setListener(new IRoomInfoController.IRoomInfoControllerListener() {
            @Override
            public int getRoomType() {
                return roomId;
            }

            @Override
            public void onError(IDataSourceError error) {
                hideLoading();
            }

            @Override
            public void onRoomInfoLoaded(ILiveRoomInfoModel model) {
                hideLoading();
                if (model == null) {
                    return;
                }

                entryLimitIndex = model.entryLimit();
                switch (model.entryLimit()) {
                    case 3:
                        entryLimitIndex = 2;
                        break;
                }

                roomModel = model;
                roomType = roomModel.getRoomType();

                if (KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLoggedIn() && KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId() == model.getUser().getId()) {
                    isOwner = true;
                }
                ownerId = model.getUser().getId();
                copyModelToJson(editJson, model);

                copyModelToJson(originJson, model);

                populateFromJson(editJson);
            }

            @Override
            public void showMessage(String message) {
                Toasts.showToast(getActivity(), message, titleBar.getTitleHeight() + 24);
            }

            @Override
            public IPageSwitcher getPageSwitcher() {
                return new ActivityPageSwitcher(getActivity());
            }


            @Override
            public void onRoomInfoChanged() {
                showLoading();
            }
        });

        controller.setUpdateListener(new IRoomInfoController.IUpdataListener() {
            @Override
            public void onUpdateStart() {
                showLoading();
            }

            @Override
            public void onUpdateError(IDataSourceError error, String key) {
                hideLoading();
                copyJson(editJson, originJson);
            }

            @Override
            public void onUpdateSuccess(String key) {
                hasChanged = true;
                hideLoading();

                copyJson(originJson, editJson);


                if (key.equals("image")) {

                    pendingImage = editJson.getString("image");
                    coverImageView.loadImage(editJson.getString("image"), R.drawable.k40_tongyong1);
                } else if (key.equals("name") || key.equals("content") || key.equals("selectSong") || key.equals("entryLimit") || key.equals("uploadLimit")) {
                    populateFromJson(editJson);
                } else if (key.equals("price")) {
                    populateFromJson(editJson);

                    controller.init();
                }

            }
        });

        controller.setImgUpdateListener(new IRoomInfoController.IUpdataImgListener() {
            @Override
            public void onImgUploadStart() {
                showLoading();
            }

            @Override
            public void onImgUploaded(String key) {
                if (key.equals("image")) {
                    UmengAnalytics.reportEvent(getActivity(), "");
                    Toasts.showToast(getActivity(), getResources().getString(R.string.cover_successful_audit), titleBar.getTitleHeight() + 24);
                    hideLoading();
                }
            }

            @Override
            public void onImgUploadFailed(String key) {
                UmengAnalytics.reportEvent(getActivity(), "");
                hideLoading();
            }
        });
        refreshList();


        controller.init();

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        controller.release();

        CropImageLauncher.getInstance().startCrop(null, 3, null);
        ShakeHelper.getInstance().setListener((ShakeHelper.ShakeClickListener) null);
        PictureShareManager.getInstance().bind(null, null);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
