/*
 * Shows an editable settings screen for a live room: a cover image header, a list of label/value
 * rows, and a title bar whose right button submits and whose left button leaves. The controller
 * loads the room and calls onRoomCreated, which copies the model into roomParams with fillParams
 * and draws it with refreshItems. Edits write into the shared roomParams and set changed. These
 * edits come from the cover menu, the option menus, the text pages that answer through ShakeHelper
 * callbacks, and the entry-permission screen's result. Most of them then re-run refreshItems. The
 * done button passes roomParams and imageChanged to controller.createRoom, and leaving with
 * changed set asks for confirmation first.
 */
package com.ralnenix.karaoke.phone.live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.dialog.InputDialog2;
import com.ralnenix.karaoke.dialog.LoadingDialog2;
import com.ralnenix.karaoke.dialog.MenuListDialog;
import com.ralnenix.karaoke.impls.controller.live.RoomCreateActivityController;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.widget.ActivityPullList;
import com.ralnenix.karaoke.impls.ui.widget.RemoteImageView;
import com.ralnenix.karaoke.impls.ui.widget.LabelValueRowView;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.live.IRoomCreateActivityController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.ILiveRoomInfoModel;
import com.ralnenix.karaoke.interfaces.model.ILiveRoomModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIRelativeLayout;
import com.ralnenix.karaoke.interfaces.ui.base.IUITextView;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.dialog.IListDialog;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewOnItemClickListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIListViewWithData;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.activity.view.EnterPermissionActivity;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.CropImageLauncher;
import com.ralnenix.karaoke.phone.util.DialogHelper;
import com.ralnenix.karaoke.phone.util.PictureShareManager;
import com.ralnenix.karaoke.phone.util.ShakeHelper;
import com.ralnenix.karaoke.phone.util.ShapeDrawables;
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.karaoke.util.Toasts;

public class RoomCreateActivity extends BaseActivity {
    /**
     * Builds one row per label, pairing labels[i] with values[i]. The activity passes its own
     * itemValues array here, so refreshItems changes a row's text by writing into that array and
     * calling notifyDataSetChanged.
     */
    public class SettingsAdapter extends BaseAdapter {
        String[] labels;
        String[] values;
        Context context;

        public SettingsAdapter(Context context, String[] strings, String[] strings1) {
            this.context = context;
            this.labels = strings;
            this.values = strings1;
            // valueViews is the outer activity's field. It is sized to the label count so that
            // getView can store each row's value view at its position.
            valueViews = new UITextView[strings.length];
        }

        @Override
        public int getCount() {
            return labels.length;
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself, because rows are built from the two string arrays
            // rather than from item objects.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new row is built on every call and the recycled view is ignored. Each
            // notifyDataSetChanged therefore rebuilds rows from the current values and replaces
            // valueViews[i] with the new row's value view.
            LabelValueRowView itemView = new LabelValueRowView(context, labels[i], values[i]);
            itemView.setSize(-1, 128);
            valueViews[i] = itemView.getValueView();
            // The narrow right margin is tied to these positions. If rows are reordered, this list
            // must change with them.
            if (i == 1 || i == 4 || i == 5 || i == 6) {
                itemView.setRightMargin(1);
            } else {
                itemView.setRightMargin(36);
            }
            return itemView.getNativeView();
        }
    }

    TitleBarView titleView;
    UILinearLayout contentLayout;
    UIRelativeLayout mainLayout;
    /**
     * Filled by SettingsAdapter.getView. It holds the value view of the latest row built at each
     * position.
     */
    IUITextView[] valueViews;
    IUIListViewWithData<ILiveRoomModel> listView;
    private SettingsAdapter adapter;
    IUIRelativeLayout moreButton;
    IPageSwitcher pageSwitcher;
    IRoomCreateActivityController controller;
    LoadingDialog2 loadingDialog;
    private RemoteImageView coverImage;
    /**
     * Holds six labels, which fix the row count through getCount.
     */
    private String[] itemLabels;
    /**
     * Loaded from a resource array and then overwritten slot by slot in refreshItems, which writes
     * slots 0 to 6.
     */
    private String[] itemValues;
    /**
     * Set by accepted edits, read by both back handlers to decide whether to confirm, and cleared
     * in hideLoading.
     */
    boolean changed = false;
    private String[] photoOptions;
    /**
     * The pending room settings. fillParams fills it, each edit updates it, refreshItems reads it,
     * and the done button passes it to controller.createRoom.
     */
    RequestParams roomParams = new RequestParams();
    private int ownerId;
    /**
     * Read from the launching intent's "roomId" extra, defaulting to 0. It is passed to the edit
     * pages and the entry-permission screen, and returned by getRoomType.
     */
    int roomId;
    /**
     * Stays 0 throughout this class and serves only as the fallback selection given to
     * showOptionDialog.
     */
    private int selectedPosition = 0;
    /**
     * Zero-based position of the entry rule, with code 3 collapsed to 2. It is sent one-based as
     * "index" to EnterPermissionActivity.
     */
    private int entryPosition;
    private String[] entryLabels;
    private String[] selectSongLabels;
    private String[] uploadLabels;
    private String[] priceLabels;
    private int memberNum;
    private String roomName;
    /**
     * True after a cropped cover and false after a PictureShareManager pick. It is sent with
     * roomParams to createRoom.
     */
    private boolean imageChanged = false;

    // optionType -1 shows the cover image source menu, otherwise it is the list item index
    private void showOptionDialog(MenuListDialog listDialog, String[] strings, int p, final int optionType) {
        // Starts from p, which survives only when optionType is -1 or strings is empty. Otherwise
        // the loop compares the row's current text, itemValues[optionType - 1], with each label.
        // Example: with selectSongLabels and slot 3 holding the second label, the loop breaks with
        // selectIndex 1.
        int selectIndex = p;
        //select item; without a match the last option stays selected
        for (int i = 0; i < strings.length && optionType != -1; i++) {
            if (itemValues[optionType - 1].equals(strings[i])) {
                selectIndex = i;
                break;
            }
            selectIndex = i;
        }
        // Captured so that the settings listener can tell when the user re-picks the option
        // already shown.
        final int currentIndex = selectIndex;

        // show select item dialog
        final MenuListDialog dialog = listDialog == null ? new MenuListDialog(getActivityContext()) : listDialog;
        dialog.setItems(strings);
        dialog.setSelectedIndex(selectIndex);
        // optionType -1 selects the cover-source listener. Any other value selects the settings
        // listener, which switches on optionType (the list index) rather than on the picked item.
        dialog.setListener(optionType == -1 ? new IListDialog.IListDialogListener() {
            @Override
            public void onItemSelected(int i) {
                switch (i) {
                    case 0: {
                        // Option 0 starts a crop in mode 1. A non-null result is shown, stored as
                        // "image", and marks both changed and imageChanged; a null result changes
                        // nothing.
                        CropImageLauncher.getInstance().startCrop((BaseActivity) getActivityContext(), 1, new CropImageLauncher.CropCallback() {
                            @Override
                            public void onCropResult(String filePath) {
                                if (filePath != null) {
                                    imageChanged = true;
                                    changed = true;
                                    coverImage.loadImage("file:///" + filePath, 0);
                                    roomParams.put("image", filePath);
                                }
                            }
                        });
                        break;
                    }
                    case 1: {
                        // Option 1 registers a callback on the PictureShareManager singleton. A
                        // selection stores the path and marks the room changed but leaves
                        // imageChanged false. A loaded picture also stores the path and displays
                        // it with a drawable placeholder.
                        PictureShareManager.getInstance().setCallback((Activity) getActivityContext(), new PictureShareManager.PictureCallback() {
                            @Override
                            public void onPictureSelected(String path) {
                                imageChanged = false;
                                changed = true;
                                roomParams.put("image", path);
                            }

                            @Override
                            public void onPictureLoaded(String path) {
                                roomParams.put("image", path);
                                coverImage.loadImage(path, R.drawable.k40_tongyong_zjfmmrt);
                            }
                        });
                        break;
                    }
                    case 2: {
                        // Same as option 0 except that the crop runs in mode 2's slot with mode 0.
                        CropImageLauncher.getInstance().startCrop((BaseActivity) getActivityContext(), 0, new CropImageLauncher.CropCallback() {
                            @Override
                            public void onCropResult(String filePath) {
                                if (filePath != null) {
                                    imageChanged = true;
                                    changed = true;
                                    coverImage.loadImage("file:///" + filePath, 0);
                                    roomParams.put("image", filePath);
                                }
                            }
                        });
                        break;
                    }
                }

                // Runs for every option, including indexes that match no case.
                dialog.dismiss();
            }
        } : new IListDialog.IListDialogListener() {
            @Override
            public void onItemSelected(int i) {
                // Callers in this class pass only 4 and 6; cases 5 and 7 run only if a call passes
                // those values.
                switch (optionType) {
                    case 4: {
                        // Re-picking the current option returns before refreshItems and dismiss.
                        // roomParams and changed stay as they were, and the menu stays open.
                        if (i == currentIndex) {
                            return;
                        }
                        roomParams.put("selectSong", i);
                        changed = true;
                        break;
                    }
                    case 5: {
                        if (i == currentIndex) {
                            return;
                        }
                        roomParams.put("entryLimit", i);
                        changed = true;
                        break;
                    }
                    case 6: {
                        if (i == currentIndex) {
                            return;
                        }
                        // Menu position 1 is stored as code 2, which refreshItems maps back to the
                        // second upload label. Position 0 is stored as 0.
                        if (i == 1) {
                            roomParams.put("uploadLimit", 2);
                        } else {
                            roomParams.put("uploadLimit", i);
                        }
                        changed = true;
                        break;
                    }
                    case 7: {
                        // Position 0 means free, so the price is set to 0. Any other position
                        // opens a price input dialog instead.
                        if (i == 0) {
                            if (i == currentIndex) {
                                return;
                            }
                            roomParams.put("price", 0);
                            changed = true;
                        } else {
                            final InputDialog2 inputDialog = new InputDialog2(getActivityContext());
                            inputDialog.setMessage((CharSequence) getResources().getString(R.string.live_dialog_szndfjmpjg));
                            inputDialog.setInputText(getResources().getString(R.string.live_dialog_qsrkbsl));
                            inputDialog.setTipText(getResources().getString(R.string.live_dialog_mpjgbxs10dbs));
                            inputDialog.getInputView().addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {

                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    // Blank text is skipped so that parseDouble never sees it.
                                    if (inputDialog.getInputView().getText().toString().trim().isEmpty()) {
                                        return;
                                    }
                                    // Values above 99990 are replaced with "99990". setText fires
                                    // this watcher again, which then reads 99990 and leaves it
                                    // unchanged.
                                    if (Double.parseDouble(inputDialog.getInputView().getText().toString().trim()) > 99990) {
                                        inputDialog.getInputView().setText("99990");
                                    }
                                    if (inputDialog.getInputView().getText().toString().length() > 0) {
                                        TextStyler.applyStyle(inputDialog.getInputView(), 9);
                                    } else {
                                        TextStyler.applyStyle(inputDialog.getInputView(), 10);
                                    }

                                }
                            });
                            inputDialog.setListener(new InputDialog2.InputListener() {
                                @Override
                                public void onCancel(IUIViewBase view) {
                                    inputDialog.dismiss();
                                }

                                @Override
                                public void onConfirm(IUIViewBase view, String value) {
                                    // Confirming blank input resets the price to 0.
                                    if (value.trim().isEmpty()) {
                                        roomParams.put("price", 0);
                                        refreshItems(roomParams);
                                        changed = true;
                                    } else {
                                        // Example: 120 passes the check, is stored, and is shown
                                        // through the formatted price label. For 125 nothing is
                                        // stored, yet the dialog still closes.
                                        int price = Integer.parseInt(value);
                                        // only multiples of 10 are accepted
                                        if ((price % 10) == 0) {
                                            roomParams.put("price", price);
                                            refreshItems(roomParams);
                                            changed = true;
                                        }
                                    }
                                    inputDialog.dismiss();
                                }
                            });
                            inputDialog.show();
                        }
                        break;
                    }
                }
                // On the price-input path this runs right after the input dialog is shown. The
                // menu closes then, and the entered price appears later through the refreshItems
                // call inside onConfirm.
                refreshItems(roomParams);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Builds the title bar, the content column and the header (mainLayout with the cover image).
     * initListView attaches that header to the list, so this method must run first.
     */
    private void initTitleBar() {
        titleView = new TitleBarView(this);
        titleView.setTitle(getResources().getString(R.string.create_room_cjfj));
        titleView.addImageButton(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj});
        titleView.addRightTextButton(getResources().getString(R.string.ty_wc));
        titleView.setVisibility(View.VISIBLE);


        contentLayout = new UILinearLayout(this);
        contentLayout.setSize(-1, -1);
        contentLayout.setVertical(true);

        root.addChild(contentLayout);
        root.addChild(titleView);

        titleView.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase view) {
                // With unsaved edits, controller.init2 runs only from the dialog's right button;
                // the left button does nothing and keeps the user on the screen. Without edits,
                // init2 runs at once.
                if (changed) {
                    DialogHelper.showConfirmDialog(
                            getActivityContext(),
                            getResources().getString(R.string.ty_dialog_xzfh),
                            new ConfirmDialog.ButtonClickListener() {
                                @Override
                                public void onLeftClicked(IUIViewBase view) {

                                }

                                @Override
                                public void onRightClicked(IUIViewBase view) {
                                    controller.init2();
                                }
                            },
                            new String[]{getResources().getString(R.string.ty_qx),
                                    getResources().getString(R.string.ty_qd)});
                    return;
                }
                controller.init2();
            }

            @Override
            public void onRightClick(IUIViewBase view) {
                // Submits everything gathered in roomParams, together with imageChanged, which is
                // true only when the last cover came from a crop.
                controller.createRoom(roomParams, imageChanged);
            }
        });

        mainLayout = new UIRelativeLayout(this);
        coverImage = new RemoteImageView(this);
        coverImage.setSize(-1, 810);
        coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
        coverImage.setImageResource(R.drawable.k40_tongyong_mrbjtp_hs);
        mainLayout.addChild(coverImage);
        // Called after mainLayout exists, because the cover button is added to it.
        initEditSection();
    }

    /**
     * Adds the outlined cover-change button over the header, holding an icon and a label in one
     * horizontal row.
     */
    private void initEditSection() {
        moreButton = new UIRelativeLayout(this);
        moreButton.setViewId(8054);
        moreButton.setSize(-2, -2);
        moreButton.setMinWidth(36);
        moreButton.setMinHeight(650);
        moreButton.setMargins(36, 36, 14, 14);
        moreButton.setBackground(ShapeDrawables.createStrokedRoundRect(45, Color.TRANSPARENT, 2, Color.WHITE));
        mainLayout.addChildWithMargins(moreButton, -1, 11, mainLayout.getLeft2());
        moreButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase button) {
                // Passing -1 for both p and optionType opens the cover-source menu over
                // photoOptions.
                showOptionDialog(new MenuListDialog(getActivityContext()), photoOptions, -1, -1);
            }
        });

        UILinearLayout innerLayout = new UILinearLayout(this);
        innerLayout.setSize(-2, -2);
        innerLayout.setVertical(false);
        moreButton.addChildAtOffset(innerLayout, -1, 13);

        UIImageView iconArrow = new UIImageView(this);
        iconArrow.setSize(-2, -2);
        iconArrow.setViewId(8055);
        iconArrow.setImageResource(R.drawable.k40_tongyong_tj_wdj);
        innerLayout.addChild(iconArrow);

        UITextView xgfm = new UITextView(this);
        xgfm.setViewId(8056);
        xgfm.setSize(-2, -1);
        xgfm.setText(getResources().getString(R.string.ty_xgfm));
        xgfm.setGravity(24);
        xgfm.setElevation(16);
        TextStyler.applyStyle(xgfm, 7);
        innerLayout.addChild(xgfm);
    }

    /**
     * Click indexes run one above itemValues slots: index 1 edits the name in slot 0, and index 4
     * reads slot 3. This matches mainLayout sitting at the top as the header. Pull-to-refresh is
     * turned off.
     */
    public void initListView() {
        listView = new ActivityPullList<ILiveRoomModel>(this);
        listView.setPadding(0, mainLayout.getViewId(), -1, -1);
        listView.addHeaderView(mainLayout);
        listView.setRefreshEnabled(false);
        listView.setAdapter(adapter);
        contentLayout.addChild(listView);
        listView.setItemClickListener(new IListViewOnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                // This local shadows the roomName field, which keeps the intent's name for
                // hideLoading.
                String roomName;
                // Indexes with no case, such as 2 for the ID row, ignore clicks.
                switch (index) {
                    case 1: {
                        // The edited text comes back through the ShakeHelper singleton listener,
                        // which is registered before the page opens. It stores "name", sets
                        // changed and redraws the rows.
                        ShakeHelper.getInstance().setListener(new ShakeHelper.ShakeClickListener() {
                            @Override
                            public void onClick(CharSequence value) {
                                changed = true;
                                roomParams.put("name", value.toString());
                                refreshItems(roomParams);
                            }
                        });
                        // Falls back to the row's text while roomParams holds no name.
                        roomName = roomParams.getString("name") == null ? itemValues[0] : roomParams.getString("name");
                        // Names over 20 characters are cut to their first 18 before being used as
                        // the page's initial text. A 25-character name passes 18 characters, while
                        // a 20-character name passes unchanged.
                        if (roomName.length() > 20) {
                            roomName = roomName.substring(0, 18);
                        }
                        pageSwitcher.showPageUrlTitleFlag(getResources().getString(R.string.live_item_fjmc), roomName, roomId, true);
                        return;
                    }
                    case 3: {
                        ShakeHelper.getInstance().setListener(new ShakeHelper.ShakeClickListener() {
                            @Override
                            public void onClick(CharSequence value) {
                                changed = true;
                                roomParams.put("content", value.toString());
                                refreshItems(roomParams);
                            }
                        });
                        // The notice page opens with empty text, and its result is written back as
                        // "content".
                        pageSwitcher.showPageUrlTitleFlag(getResources().getString(R.string.live_item_fjgg), "", roomId, true);
                        return;
                    }
                    case 4: {
                        showOptionDialog(new MenuListDialog(RoomCreateActivity.this), selectSongLabels, selectedPosition, index);
                        break;
                    }
                    case 6: {
                        showOptionDialog(new MenuListDialog(RoomCreateActivity.this), uploadLabels, selectedPosition, index);
                        break;
                    }
                    case 5: {
                        // Entry permission is edited in a separate activity, given the owner, the
                        // room and the one-based entryPosition. Its answer arrives in
                        // onActivityResult.
                        Intent intent = new Intent(RoomCreateActivity.this, EnterPermissionActivity.class);
                        intent.putExtra("userId", ownerId);
                        intent.putExtra("roomId", roomId);
                        intent.putExtra("index", entryPosition + 1);
                        startActivityForResult(intent, 1);
                        break;
                    }
                }
            }
        });
    }

    /**
     * Slots 0 and 2 copy name and content, and slot 1 shows the id as text. Slots 3 to 5 map
     * numeric codes to labels, and slot 6 shows free or a formatted price. A code with no branch,
     * such as entryLimit 2 or uploadLimit 1, keeps the slot's previous text.
     */
    void refreshItems(RequestParams requestParams) {
        itemValues[0] = requestParams.getString("name");
        itemValues[1] = "" + requestParams.getInt("id");
        itemValues[2] = requestParams.getString("content");
        if (requestParams.getInt("selectSong") == 0) {
            itemValues[3] = getResources().getString(R.string.live_item_ktv);
        } else if (requestParams.getInt("selectSong") == 1) {
            itemValues[3] = getResources().getString(R.string.live_item_ych);
        } else if (requestParams.getInt("selectSong") == 2) {
            itemValues[3] = getResources().getString(R.string.live_item_gyh);
        }
        if (requestParams.getInt("entryLimit") == 0) {
            itemValues[4] = getResources().getString(R.string.live_item_yxsyrjr);
        } else if (requestParams.getInt("entryLimit") == 1) {
            itemValues[4] = getResources().getString(R.string.live_item_zyxwgzdrjr);
        } else if (requestParams.getInt("entryLimit") == 3) {
            itemValues[4] = getResources().getString(R.string.permission_appoint_friend);
        }
        if (requestParams.getInt("uploadLimit") == 0) {
            itemValues[5] = getResources().getString(R.string.live_item_bxz);
        } else if (requestParams.getInt("uploadLimit") == 2) {
            itemValues[5] = getResources().getString(R.string.live_item_zyxsppm);
        }
        int p = requestParams.getInt("price");
        if (p == 0) {
            itemValues[6] = getResources().getString(R.string.live_item_mf);
        } else {
            // Example: price 120 formats live_item_dkb with 120.
            itemValues[6] = String.format(getResources().getString(R.string.live_item_dkb), Integer.valueOf(p));
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Writes the same keys that refreshItems reads and that edits update. "image" starts empty and
     * is replaced only when a cover is picked.
     */
    void fillParams(RequestParams roomParams, ILiveRoomInfoModel room) {
        roomParams.put("id", room.getId());
        roomParams.put("name", room.getName());
        roomParams.put("content", room.getContent());
        roomParams.put("image", "");
        roomParams.put("selectSong", room.getSelectSong());
        roomParams.put("entryLimit", room.entryLimit());
        roomParams.put("uploadLimit", room.getUploadLimit());
        roomParams.put("price", room.getPrice());
    }

    Context getActivityContext() {
        return this;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Compares against 1, not RESULT_OK (-1), so the entry screen must finish with 1 for its
        // result to apply. The request code is not checked.
        if (resultCode == 1) {
            int position = data.getIntExtra("position", 0);
            roomParams.put("entryLimit", position);
            String entryLimitFlag = data.getStringExtra("entryLimit");
            // roomParams is always updated here, but the rows are redrawn only when the
            // "entryLimit" extra reads "entryLimit".
            if (entryLimitFlag != null && entryLimitFlag.equals("entryLimit")) {
                refreshItems(roomParams);
            }
            entryPosition = position;
            // refreshItems shows code 3 with the third entry label, so it maps to position 2. A
            // returned 3 gives entryPosition 2, and the next launch then sends index 3.
            if (position == 3) {
                entryPosition = 2;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        itemLabels = new String[]{
            getResources().getString(R.string.live_item_fjmc),
            getResources().getString(R.string.live_item_fjid),
            getResources().getString(R.string.live_item_fjgg),
            getResources().getString(R.string.live_item_fjlx),
            getResources().getString(R.string.live_item_jrqx),
            getResources().getString(R.string.live_item_pmxz)
        };
        // This same array object is handed to the adapter. Writes made later in refreshItems
        // appear after notifyDataSetChanged.
        itemValues = getResources().getStringArray(R.array.create_room_itemValues);
        photoOptions = new String[]{
            getResources().getString(R.string.ty_sjxc),
            getResources().getString(R.string.ty_tlxc),
            getResources().getString(R.string.ty_pz)
        };
        entryLabels = new String[]{
            getResources().getString(R.string.live_item_yxsyrjr),
            getResources().getString(R.string.live_item_zyxwgzdrjr),
            getResources().getString(R.string.permission_appoint_friend)
        };
        selectSongLabels = new String[]{
            getResources().getString(R.string.live_item_ktv),
            getResources().getString(R.string.live_item_ych),
            getResources().getString(R.string.live_item_gyh)
        };
        uploadLabels = new String[]{
            getResources().getString(R.string.live_item_bxz),
            getResources().getString(R.string.live_item_zyxsppm)
        };
        priceLabels = new String[]{
            getResources().getString(R.string.live_item_mf),
            getResources().getString(R.string.live_item_szmpjg)
        };
        // Created before initListView, which attaches it to the list.
        adapter = new SettingsAdapter(this, itemLabels, itemValues);
        Intent intent = getIntent();
        if (intent != null) {
            // Without an intent, roomId and memberNum stay 0 and roomName stays null.
            roomId = intent.getIntExtra("roomId", 0);
            roomName = intent.getStringExtra("name");
            memberNum = intent.getIntExtra("num", 0);
        }
        loadingDialog = new LoadingDialog2(this);
        // initTitleBar creates mainLayout, which initListView uses as its header, so this order is
        // required.
        initTitleBar();
        initListView();
        pageSwitcher = new ActivityPageSwitcher(this);
        controller = new RoomCreateActivityController();
        controller.setListener(new IRoomCreateActivityController.IRoomCreateActivityListener() {
            @Override
            public IPageSwitcher getPageSwitcher() {
                return pageSwitcher;
            }

            @Override
            public void onError(IDataSourceError error) {

            }

            @Override
            public void onRoomCreated(ILiveRoomInfoModel roomModel) {
                // Stores the owner id for the permission screen and collapses entry code 3 to
                // position 2, as onActivityResult does. It then loads roomParams and redraws the
                // rows.
                ownerId = roomModel.getUser().getId();
                entryPosition = roomModel.entryLimit();
                if (roomModel.entryLimit() == 3) {
                    entryPosition = 2;
                }
                fillParams(roomParams, roomModel);
                refreshItems(roomParams);
            }

            @Override
            public void showToast(String message) {
                // Places the toast 24 below the title bar's height.
                Toasts.showToast(RoomCreateActivity.this, message, titleView.getTitleHeight() + 24);
            }

            @Override
            public void showLoading() {
            }

            @Override
            public void hideLoading() {
                // Clearing changed before navigating means a later back press does not ask for
                // confirmation. The pages then open with the intent's roomId, roomName and
                // memberNum.
                changed = false;
                pageSwitcher.showPageWithNameFlags(roomId, roomName, memberNum, false, -1, -1);
                pageSwitcher.showProfilePage();
            }

            @Override
            public void onSuccess() {
                // Creates the loading dialog if needed. It skips show when the dialog is already
                // visible, so repeated calls do not stack.
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog2(getActivityContext());
                }
                if (!loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
            }

            @Override
            public void onCancel() {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public int getRoomType() {
                return roomId;
            }
        });
        // Runs last, once views, adapter and listener all exist, so an onRoomCreated callback can
        // fill and redraw the rows.
        controller.init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears this activity's callbacks from the three singletons, because the anonymous
        // callbacks hold references to this activity. The crop launcher receives a null activity,
        // mode 3 and a null callback.
        CropImageLauncher.getInstance().startCrop(null, 3, null);
        ShakeHelper.getInstance().setListener((ShakeHelper.ShakeClickListener) null);
        PictureShareManager.getInstance().setCallback((Activity) null, (PictureShareManager.PictureCallback) null);
    }

    @Override
    protected void onKeyBack() {
        // Repeats the title bar's left-button logic, so the two must be changed together.
        if (changed) {
            DialogHelper.showConfirmDialog(
                getActivityContext(),
                getResources().getString(R.string.ty_dialog_xzfh),
                new ConfirmDialog.ButtonClickListener() {
                    @Override
                    public void onLeftClicked(IUIViewBase view) {

                    }

                    @Override
                    public void onRightClicked(IUIViewBase view) {
                        controller.init2();
                    }
                },
                new String[]{getResources().getString(R.string.ty_qx),
                        getResources().getString(R.string.ty_qd)});
            return;
        }
        controller.init2();
    }
}
