/*
 * Shows local pictures in a three-column grid and reports the user's choice through the
 * PicSelector singleton. It works in single-pick mode (type 0) or multi-pick mode (type 1), which
 * is read from the launching Intent. onCreate builds the title bar, then the bottom bar (multi
 * mode only), then the grid, and then starts PicSelectController, whose listener fills the grid
 * and exposes the activity's pictures list. In multi mode each UIPictureModle in pictures holds
 * its own selection flag, and changeSelectedCount keeps selectedCount in step with those flags.
 * Preview pages get copies in the static previewPics list and toggle selections back through a
 * CallbackDispatcher callback.
 */
package com.ralnenix.karaoke.phone.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.widget.RelativeLayout;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.dialog.LivePlayOrStopDialog;
import com.ralnenix.karaoke.util.Toasts;
import com.ralnenix.karaoke.impls.model.UIPictureModle;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.impls.ui.widget.BottomBarView;
import com.ralnenix.karaoke.impls.ui.widget.PicGridItem;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.activity.ISelectPicController;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.dialog.ILivePlayOrStopDialog;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewOnItemClickListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.CallbackDispatcher;
import com.ralnenix.karaoke.phone.util.LoadingViews;
import com.ralnenix.karaoke.phone.util.PicSelector;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.live.LiveRoomManager;
import com.ralnenix.karaoke.impls.controller.activity.PicSelectController;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SelectPicActivity extends BaseActivity {

    RecyclerViewWithData<UIPictureModle> picGrid;
    /**
     * Selection loops, previews and single-pick clicks all index this list by grid position, so
     * those indexes only line up while it holds the same items, in the same order, as the grid.
     */
    ArrayList<UIPictureModle> pictures = new ArrayList<>();
    Handler handler = new Handler();
    ExecutorService threadPool = Executors.newFixedThreadPool(5);
    PicSelectController picController;


    TitleBarView titleBar;
    BottomBarView bottomBar;
    IPageSwitcher pageSwitcher;
    int type = 0; //0:单选， 1:多选
    /**
     * Number of selected pictures in multi mode. Only changeSelectedCount changes it, apart from
     * the title bar's right button, which resets it to 0. The grid's select listener refuses new
     * selections once it reaches 9.
     */
    int selectedCount = 0;
    LivePlayOrStopDialog micDialog;
    private boolean micRegistered = false;
    /**
     * Public static list that is refilled before each preview page opens. It is created in
     * onCreate and set to null in onDestroy, so it is null once this activity is destroyed.
     */
    public static ArrayList<UIPictureModle> previewPics;
    /**
     * Set on the first valid single-pick click, so further clicks before the page closes do not
     * notify PicSelector a second time.
     */
    private boolean picked = false;

    /**
     * Moves selectedCount up or down by one to match the new selection state and pushes the count
     * to the bottom bar. In multi mode it enables the right title button only while at least one
     * picture is selected. For example, with 2 selected, toggling a picture on returns 3, which
     * the preview callbacks hand back as computeValue's result. It must only run in multi mode,
     * because bottomBar is only built when type is 1.
     */
    private int changeSelectedCount(boolean isSelected) {
        if (isSelected) {
            this.selectedCount++;
        } else {
            this.selectedCount--;
        }
        bottomBar.setSelectedCount(selectedCount);
        if (type == 1) {
            titleBar.setRightEnabled(selectedCount > 0);
        }
        return selectedCount;
    }

    /**
     * Returns true only for a non-blank path that names an existing regular file. A blank path
     * such as "   " returns false, and any exception from the File checks is printed and treated
     * as false.
     */
    private boolean isPhotoFile(String path) {
        if (path == null || path.trim().equals("")) {
            return false;
        }
        try {
            File file = new File(path);
            if (file.isFile() && file.exists()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private Context getContext() {
        return this;
    }

    /**
     * On cancel, opens a preview of only the selected pictures starting at index 0, or shows a tip
     * when none are selected. On confirm, gathers the selected paths in grid order, rejects an
     * empty list with a toast, and otherwise hands the list to PicSelector and returns to the
     * profile page.
     */
    private void initBottomBar() {
        bottomBar = new BottomBarView(getContext(), new BottomBarView.BottomBarListener() {
            @Override
            public void onCancel() {
                if (selectedCount > 0) {
                    openPreview(0);
                } else {
                    Toasts.showToast((Activity) getContext(), ResourceUtil.getString(R.string.sel_pic_tip), titleBar.getTitleHeight() + 24);
                }
            }

            @Override
            public void onConfirm() {
                ArrayList<String> selectedPaths = new ArrayList<>();
                for (UIPictureModle pic : pictures) {
                    if (pic.isSelect()) {
                        selectedPaths.add(pic.getPath());
                    }
                }
                if (selectedPaths.size() <= 0) {
                    Toasts.showToast(SelectPicActivity.this, ResourceUtil.getString(R.string.send_pic_null), titleBar.getTitleHeight() + 24);
                    return;
                }
                PicSelector.getInstance().notifyPickedList(selectedPaths);
                pageSwitcher.showProfilePage();
            }
        });
        bottomBar.setSize(-1, 142);
        bottomBar.setHeight(510);
        // The bar is pinned to the bottom of the root layout, and initGrid then lays the
        // multi-mode grid out above it.
        root.addChildAtRule(bottomBar, RelativeLayout.ALIGN_PARENT_BOTTOM);
    }

    /**
     * The left button reports a cancel to PicSelector and shows the profile page. In multi mode a
     * right text button is added; it starts disabled and clears every selection.
     */
    private void initTitleBar() {
        titleBar = new TitleBarView(this, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        titleBar.addTextButton(ResourceUtil.getString(R.string.ty_sjxc));
        titleBar.setHeight(431);
        titleBar.addImageButton(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj, R.drawable.k40_tongyong_dbbt_fh_dj});
        if (type == 1) {
            titleBar.addRightTextButton(ResourceUtil.getString(R.string.ty_qx));
            titleBar.setRightEnabled(false);
        }
        titleBar.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase base) {
                PicSelector.getInstance().notifyCancel();
                pageSwitcher.showProfilePage();
            }

            @Override
            public void onRightClick(IUIViewBase base) {
                if (type == 1) {
                    // Unselects each selected model and calls setPageSize with that model's index.
                    // The count is then reset to 0 directly rather than through
                    // changeSelectedCount.
                    for (int i = 0; i < pictures.size(); i++) {
                        UIPictureModle pic = pictures.get(i);
                        if (pic.isSelect()) {
                            pic.setIsSelect(false);
                            picGrid.setPageSize(i);
                        }
                    }
                    selectedCount = 0;
                    bottomBar.setSelectedCount(0);
                    if (selectedCount > 0) {
                        titleBar.setRightEnabled(true);
                    } else {
                        titleBar.setRightEnabled(false);
                    }
                }
            }
        });
        root.addChild(titleBar);
    }

    private void initGrid() {
        picGrid = new RecyclerViewWithData<>(this);
        if (type == 1) {
            root.addChildWithRule(picGrid, RelativeLayout.BELOW, titleBar.getLeft2(), RelativeLayout.ABOVE, bottomBar.getLeft2());
        } else {
            // Single mode has no bottom bar, and 431 is the same height that initTitleBar gives
            // the title bar.
            root.addChildWithMargins(picGrid, -1, RelativeLayout.BELOW, 431);
        }
        picGrid.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        picGrid.setEmptyView(LoadingViews.createDefaultEmptyView(this, ResourceUtil.getString(R.string.local_img_nndsjzmytp), false));
        picGrid.setItemListener(new IListViewItemListener() {
            @Override
            public IUIListItem<UIPictureModle> getListItem() {
                // Single mode builds items with false and no SelectListener, so picking there is
                // done by the item click listener below.
                if (type != 1) {
                    return new PicGridItem(SelectPicActivity.this, false, null);
                }
                final PicGridItem item = new PicGridItem(SelectPicActivity.this, true, new PicGridItem.SelectListener() {
                    @Override
                    public boolean onSelect(int position) {
                        UIPictureModle model = picGrid.getData().get(position);
                        // Caps the selection at 9. With 9 already selected, tapping an unselected
                        // picture shows a tip and returns false, while deselecting is allowed at
                        // any count.
                        if (selectedCount >= 9 && !model.isSelect()) {
                            Toasts.showToast((Activity) getContext(), ResourceUtil.getString(R.string.sel_pic_num_tip), titleBar.getTitleHeight() + 24);
                            return false;
                        }
                        model.setIsSelect(!model.isSelect());
                        changeSelectedCount(model.isSelect());
                        return true;
                    }
                });
                return item;
            }
        });
        picGrid.setItemClickListener(new IListViewOnItemClickListener() {
            @Override
            public void onItemClick(int i) {
                // Multi mode opens the full preview at the tapped position, while single mode
                // picks the tapped picture directly.
                if (type == 1) {
                    openFullPreview(i);
                } else {
                    UIPictureModle pictureModle = pictures.get(i);
                    // A single pick is reported only if the file still exists on disk.
                    if (!isPhotoFile(pictureModle.getPath())) {
                        Toasts.showToast(SelectPicActivity.this, getResources().getString(R.string.no_photo), 172);
                        return;
                    }
                    if (!picked) {
                        picked = true;
                        PicSelector.getInstance().notifyPicked(pictures.get(i).getPath());
                        // Skips the page switch when the activity is already finishing.
                        if (!isFinishing())
                            pageSwitcher.showProfilePage();
                    }
                }
            }
        });
    }

    /**
     * Called only on API 23 or later, as guarded in onCreate. Without read-storage permission it
     * starts the welcome activity instead of loading; with permission the controller loads the
     * pictures.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void checkStoragePermission() {
        int status = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
        if (status != PackageManager.PERMISSION_GRANTED) {
            AppHelper.startWelcomeActivity(this);
        } else {
            picController.loadPictures();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageSwitcher = new ActivityPageSwitcher(this);
        // Each creation gets a fresh list, because onDestroy sets this static field to null.
        previewPics = new ArrayList<UIPictureModle>();
        Intent intent = getIntent();
        if (intent != null) {
            // A missing intent or extra leaves type at 0, which is single mode.
            type = intent.getIntExtra("type", 0);
        }
        initTitleBar();
        if (type == 1) {
            initBottomBar();
        }
        // The grid is built after both bars because in multi mode it is placed using values read
        // from each of them.
        initGrid();
        picController = new PicSelectController();
        picController.setListener(new ISelectPicController.ISelectPicControllerListener() {
            @Override
            public Activity getHostActivity() {
                return SelectPicActivity.this;
            }

            @Override
            public void onPicturesSelected(ArrayList<UIPictureModle> pictures) {
                picGrid.setItems(pictures);
            }

            @Override
            public ArrayList<UIPictureModle> getSelectedPictures() {
                return SelectPicActivity.this.pictures;
            }

            @Override
            public void onDone() {
                picGrid.showLoading();
            }
        });
        // The same isOrdered check gates registering the mic receiver in onResume.
        if (LiveRoomManager.getInstance(this).isOrdered()) {
            AppHelper.addActivity(this);
        }
        // Runtime permission checks exist from API 23 onward; older versions load straight away.
        if (Build.VERSION.SDK_INT >= 23) {
            checkStoragePermission();
        } else {
            picController.loadPictures();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Because previewPics is static, clearing and nulling it here drops the copies that were
        // kept for the preview pages.
        if (previewPics != null) {
            previewPics.clear();
            previewPics = null;
        }
        if (picController != null) {
            picController.release();
        }

        if (!threadPool.isTerminated()) {
            threadPool.shutdownNow();
        }
        // Removes the selection callback installed by openPreview or openFullPreview, which refers
        // back to this activity.
        CallbackDispatcher.getInstance().setListener(null);
    }

    @Override
    protected void onKeyBack() {
        // Reports a cancel to PicSelector before the base class handles the key.
        PicSelector.getInstance().notifyCancel();
        super.onKeyBack();
    }

    @Override
    protected void onPause() {
        // Dismisses the mic dialog, the only one still shown.
        if (micDialog!=null) {
            micDialog.dismiss();
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on resume while isOrdered is true, and unregistered on stop if it was registered.
        if (!micRegistered && LiveRoomManager.getInstance(this).isOrdered()) {
            registerMicReceiver();
            micRegistered = true;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The micRegistered check prevents unregisterReceiver from running on a receiver that was
        // never registered, which would throw IllegalArgumentException.
        if (micReceiver != null && micRegistered){
            unregisterReceiver(micReceiver);
            micRegistered = false;
        }
    }

    /**
     * The override is empty, so the default Activity back-press handling does not run here.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * 注册上麦相关广播
     */
    public void registerMicReceiver() {
        // onReceive compares the incoming intent's action against these same three strings.
        IntentFilter filter = new IntentFilter();
        filter.addAction("successMic");
        filter.addAction("turntoMic");
        filter.addAction("failmic");
        registerReceiver(micReceiver, filter);
    }

    void openPreview(int index) {
        previewPics.clear();
        for (int i = 0; i < pictures.size(); i++) {
            UIPictureModle pic = pictures.get(i);
            if (pic.isSelect()) {
                UIPictureModle temp = new UIPictureModle();
                temp.setPath("file:///" + pic.getPath());
                temp.setIndex(i);
                temp.setIsSelect(pic.isSelect());
                previewPics.add(temp);
            }
        }
        // computeValue toggles the picture at a grid index, refreshes that position through
        // setPageSize and returns the new count. onUpdate sends the current selected paths to
        // PicSelector, even when the list is empty, and shows the profile page.
        CallbackDispatcher.getInstance().setListener(new CallbackDispatcher.Callback() {
            @Override
            public int computeValue(int pos) {
                UIPictureModle pic = pictures.get(pos);
                pic.setIsSelect(!pic.isSelect());
                picGrid.setPageSize(pos);
                return changeSelectedCount(pic.isSelect());
            }

            @Override
            public void onUpdate() {
                ArrayList<String> selectedPaths = new ArrayList<>();
                for (UIPictureModle pic : pictures) {
                    if (pic.isSelect()) {
                        selectedPaths.add(pic.getPath());
                    }
                }
                PicSelector.getInstance().notifyPickedList(selectedPaths);
                pageSwitcher.showProfilePage();
            }
        });
        pageSwitcher.showPageWithIds(index, selectedCount, 1);
    }

    /**
     * 上麦广播接收器
     */
    private BroadcastReceiver micReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, Intent intent) {
            // Handles the three actions listed in registerMicReceiver. Each "turntoMic" dismisses
            // the earlier dialog and keeps the new one in micDialog, which onPause dismisses.
            String action = intent.getAction();
            if (action.equals("successMic")) {
                Toasts.showToast(SelectPicActivity.this, getResources().getString(R.string.mic_success), 252);
            } else if (action.equals("turntoMic")) {
                if (micDialog != null) {
                    micDialog.dismiss();
                }
                micDialog = new LivePlayOrStopDialog(SelectPicActivity.this);
                micDialog.setPlayOrStopClickListener(new ILivePlayOrStopDialog.IPlayOrStopClickListener() {
                    @Override
                    public void onPlayClick() {
                        // Accepting broadcasts okTurntoMic and then finishes every activity
                        // tracked by AppHelper, which includes this one if onCreate added it.
                        Intent intent = new Intent();
                        intent.setAction("okTurntoMic");
                        sendBroadcast(intent);
                        AppHelper.finishAllActivities();
                    }

                    @Override
                    public void onStopClick() {
                        // Declining only broadcasts cancelTurntoMic.
                        Intent intent = new Intent();
                        intent.setAction("cancelTurntoMic");
                        sendBroadcast(intent);
                    }
                });
                micDialog.setCountdownText(ResourceUtil.getString(R.string.giveup_mic));
                micDialog.show();

            } else if (action.equals("failmic")) {
                // A failmic broadcast carries the text to show in its "msg" extra.
                String msg = intent.getStringExtra("msg");
                Toasts.showToast(SelectPicActivity.this, msg, 252);
            }
        }
    };

    /**
     * Copies every picture, not only the selected ones, so the preview can page through the whole
     * grid from position. Each copy keeps its grid index and selection flag. The callback toggles
     * selections the same way openPreview's does, but its onUpdate rejects an empty selection with
     * the same toast the bottom bar's confirm uses.
     */
    void openFullPreview(int position) {
        previewPics.clear();
        for (int i = 0; i < pictures.size(); i++) {
            UIPictureModle temp = new UIPictureModle();
            temp.setPath("file:///" + pictures.get(i).getPath());
            temp.setIndex(i);
            temp.setIsSelect(pictures.get(i).isSelect());
            previewPics.add(temp);
        }
        CallbackDispatcher.getInstance().setListener(new CallbackDispatcher.Callback() {
            @Override
            public int computeValue(int pos) {
                pictures.get(pos).setIsSelect(!pictures.get(pos).isSelect());
                picGrid.setPageSize(pos);
                return changeSelectedCount(pictures.get(pos).isSelect());
            }

            @Override
            public void onUpdate() {
                ArrayList<String> selectedPaths = new ArrayList<>();
                for (UIPictureModle pic : pictures) {
                    if (pic.isSelect()) {
                        selectedPaths.add(pic.getPath());
                    }
                }
                if (selectedPaths.size() <= 0) {
                    Toasts.showToast(SelectPicActivity.this, ResourceUtil.getString(R.string.send_pic_null), titleBar.getTitleHeight() + 24);
                    return;
                }
                PicSelector.getInstance().notifyPickedList(selectedPaths);
                pageSwitcher.showProfilePage();
            }
        });
        pageSwitcher.showPageWithIds(position, selectedCount, 1);
    }

}
