/*
 * Shows a user's photo album as a three-column grid and behaves according to the integer "what"
 * read from the launching Intent. When what is 2, tapping a photo hands it to PictureShareManager.
 * When what is 3, the grid is a multi-select picker with a bottom bar, capped at nine photos. Any
 * other value browses the album; on the user's own album a placeholder add item with id -1 sits at
 * index 0 and the right title button toggles a delete mode. UserAlbumController loads, uploads and
 * deletes through callbacks that replace or extend the grid's data. The pendingReload flag ties a
 * reload to the loading dialog: it is set before reload and cleared when the list arrives.
 */
package com.ralnenix.karaoke.phone.community;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.widget.RelativeLayout;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.dialog.LivePlayOrStopDialog;
import com.ralnenix.karaoke.dialog.LoadingDialog2;
import com.ralnenix.karaoke.dialog.MenuListDialog;
import com.ralnenix.karaoke.impls.controller.community.UserAlbumController;
import com.ralnenix.karaoke.impls.model.AlbumListModel;
import com.ralnenix.karaoke.impls.model.UIPictureModle;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.widget.AlbumListItem;
import com.ralnenix.karaoke.impls.ui.widget.BottomBarView;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.community.IUserAlbumController;
import com.ralnenix.karaoke.interfaces.model.IAlbumListModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.dialog.ILivePlayOrStopDialog;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIEmptyView;
import com.ralnenix.karaoke.interfaces.ui.widget.dialog.IListDialog;
import com.ralnenix.karaoke.interfaces.ui.widget.dialog.IMenuDialog;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.live.LiveRoomManager;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.CallbackDispatcher;
import com.ralnenix.karaoke.phone.util.CropImageLauncher;
import com.ralnenix.karaoke.phone.util.DialogHelper;
import com.ralnenix.karaoke.phone.util.LoadingViews;
import com.ralnenix.karaoke.phone.util.PictureShareManager;
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.karaoke.util.Toasts;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class UserAlbumActivity extends BaseActivity {
    private Context context;

    /**
     * Album owner's id, read from the "userid" extra. The activity compares it with currentUserId
     * to decide whether the add item, edit mode and the index-0 offsets apply.
     */
    int userId;
    String userName;
    UserAlbumController controller;

    RecyclerViewWithData<IAlbumListModel> listView;
    TitleBarView titleBar;
    /**
     * True while the own album is in delete mode. In that mode the add item is removed from the
     * data and taps select photos instead of opening them.
     */
    boolean editMode;
    UIRelativeLayout deleteBar;
    IMenuDialog menuDialog;
    /**
     * A single placeholder model that is reused each time. Its id is set to -1 before it is
     * inserted at index 0, and the click handler tests that id to open the upload menu.
     */
    IAlbumListModel addItemModel;
    int currentUserId;

    IUIEmptyView errorEmptyView;
    IUIEmptyView noPhotoEmptyView;
    LoadingDialog2 loadingDialog;
    /**
     * Set just before a reload that should show the loading dialog. onReloadStart shows the dialog
     * only when the flag is set, and onListLoaded clears the flag and hides the dialog.
     */
    boolean pendingReload;

    BottomBarView bottomBar;//发送逻辑

    /**
     * Mode read from the "what" extra. 2 and 3 are the only values tested; any other value,
     * including the default 0, selects album browsing.
     */
    int what = 0;
    /**
     * Parallel lists handed to controller.showPhotoPage. They are rebuilt on each tap so that they
     * match the current grid order.
     */
    ArrayList<String> imageUrls = new ArrayList<>();
    ArrayList<Integer> imageIds = new ArrayList<>();

    boolean selectMode = false;//进入选择模式

    ArrayList<String> selectedImageUrls = new ArrayList<>();
    ArrayList<String> selectedSmallUrls = new ArrayList<>();
    IPageSwitcher pageSwitcher;
    int selectedCount = 0;
    /**
     * Ids of photos selected in delete mode. The list is rebuilt from the grid after each tap, so
     * its size equals the number of selected items, and the delete bar refuses to act when it is
     * empty.
     */
    ArrayList<Integer> selectedIds = new ArrayList<>();

    /**
     * Static list of picture models filled just before pageSwitcher.showPageWithIds is called.
     * Because it is public and static it can be read outside this instance. onCreate replaces it
     * and onDestroy clears it and sets it to null.
     */
    public static ArrayList<UIPictureModle> selectedPictures;

    /**
     * Entries of the upload menu. The listener maps position 0 to startCrop mode 1 and position 1
     * to startCrop mode 0.
     */
    String[] menuItems = {ResourceUtil.getString(R.string.ty_sjxc), ResourceUtil.getString(R.string.ty_pz)};

    Intent intent = null;

    /**
     * 批量选择时更新已选数量
     *
     * @param isSelectAdd 是否加
     * @return 更新后的已选数量
     */
    private int updateSelectedCount(boolean isSelectAdd) {
        // Adjusts the count by one and pushes it to bottomBar. bottomBar exists only when what is
        // 3, and every caller of this method runs in that mode. Example: with 2 selected,
        // selecting one more gives 3, which is shown and returned.
        selectedCount = isSelectAdd ? selectedCount + 1 : selectedCount - 1;
        bottomBar.setSelectedCount(selectedCount);
        // In picker mode the right title button is enabled only while something is selected. At 1
        // it is enabled; back at 0 it is disabled.
        if (what == 3) {
            if (selectedCount > 0) {
                titleBar.setRightButtonEnabled(true);
            } else {
                titleBar.setRightButtonEnabled(false);
            }
        }

        return selectedCount;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        pageSwitcher = new ActivityPageSwitcher(this);
        selectedPictures = new ArrayList<>();
        context = this;
        // Id of the logged-in user. Comparing it with userId decides the own-album behaviour
        // throughout the activity.
        currentUserId = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId();

        // Reads the "userid", "userName" and "what" extras. When what is absent, getInt returns 0,
        // which means album browsing.
        intent = getIntent();
        if (intent != null) {
            userId = intent.getExtras().getInt("userid");
            userName = intent.getExtras().getString("userName");
            what = intent.getExtras().getInt("what");
        }

        loadingDialog = new LoadingDialog2(this);

        titleBar = new TitleBarView(context, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        // Picker mode (3) starts with its right button disabled, because nothing is selected yet.
        // updateSelectedCount enables it once the count is above zero.
        if (what == 2) {
            titleBar.addTextButton(ResourceUtil.getString(R.string.ty_tlxc));
        } else if (what == 3) {
            titleBar.addTextButton(ResourceUtil.getString(R.string.ty_tlxc));
            titleBar.addRightTextButton(ResourceUtil.getString(R.string.ty_qx));
            titleBar.setRightButtonEnabled(false);
            selectMode = true;
        } else {
            // Own album gets an edit button on the right. Another user's album gets a title built
            // from that user's name.
            if (currentUserId == userId) {
                titleBar.addTextButton(ResourceUtil.getString(R.string.ty_my_wdxc));
                titleBar.addRightTextButton(ResourceUtil.getString(R.string.letter_title_bj)).setLayoutWeight(8);
            } else {
                // A non-empty name cached in AppHelper.cache for this userId takes precedence.
                // Otherwise the userName extra is used.
                if (AppHelper.cache.containsKey(userId)) {
                    String mUserName = (String) AppHelper.cache.get(userId);
                    if (!mUserName.equals("")) {
                        Log.e("baidu", "私信\"走了");
                        titleBar.addTextButton(mUserName + ResourceUtil.getString(R.string.ty_other_xc));
                    } else {
                        Log.e("baidu", "私信\"没有走");
                        titleBar.addTextButton(userName + ResourceUtil.getString(R.string.ty_other_xc));
                    }
                } else {
                    Log.e("baidu", "私信\"还没有走");
                    titleBar.addTextButton(userName + ResourceUtil.getString(R.string.ty_other_xc));
                }
            }
        }

        titleBar.addImageButton(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj});
        titleBar.setViewId(131);
        titleBar.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase v) {
                controller.goBack();
            }

            @Override
            public void onRightClick(IUIViewBase v) {

                // In picker mode the right button clears every selection but keeps items in edit
                // state, so their select controls stay visible. It then resets the count and
                // disables the button again.
                if (what == 3) {
                    for (IAlbumListModel m : listView.getData()) {
                        m.setEdit(true);
                        m.setSelect(false);
                    }
                    listView.completeRefresh();
                    bottomBar.setSelectedCount(0);
                    selectedCount = 0;

                    titleBar.setRightButtonEnabled(selectedCount > 0);
                    return;
                }

                // Toggling is allowed when already in edit mode, or when the grid holds more than
                // one item. Example: an own album holding only the add item has size 1, so the tap
                // is ignored because there is nothing to delete.
                if (editMode || (listView.getData() != null && listView.getData().size() != 1 && listView.getData().size() != 0)) {

                    for (IAlbumListModel m : listView.getData()) {
                        // Flips every item's edit flag. editMode ends up equal to the last item's
                        // new state, and all items share one state because they are always set
                        // together.
                        m.setEdit(m.isEdit() ? false : true);
                        if (m.isEdit()) {
                            editMode = true;
                        } else {
                            editMode = false;
                        }

                        m.setSelect(false);
                    }


                    // Entering delete mode removes the add item at index 0 and shows the delete
                    // bar. Pull-to-refresh is disabled so that a reload cannot put the add item
                    // back mid-selection.
                    if (editMode) {
                        listView.getData().remove(0);
                        deleteBar.setVisible(true);
                        titleBar.addRightTextButton(ResourceUtil.getString(R.string.ty_qx));
                        titleBar.addTextButton(ResourceUtil.getString(R.string.ty_pic_selected) + selectedIds.size() + ResourceUtil.getString(R.string.ty_pic_num));

                        listView.setMode(IUIRecyclerViewWithData.Mode.DISABLED);
                    } else {


                        // Leaving delete mode puts the add item back at index 0, restores refresh,
                        // hides the delete bar and forgets the selected ids. The title is then
                        // reset to the own-album labels.
                        if (addItemModel == null) {
                            addItemModel = new AlbumListModel();
                        }

                        listView.setMode(IUIRecyclerViewWithData.Mode.BOTH);
                        LoadingViews.setupRefresh(listView);

                        addItemModel.setId(-1);
                        listView.getData().add(0, addItemModel);
                        deleteBar.setVisible(false);
                        selectedIds.clear();
                        titleBar.addTextButton(ResourceUtil.getString(R.string.ty_my_wdxc));
                        titleBar.addRightTextButton(ResourceUtil.getString(R.string.letter_title_bj));

                        for (IAlbumListModel iAlbumListModel : listView.getData()) {//退出编辑模式先把选择的置空
                            iAlbumListModel.setEdit(false);
                            if (!iAlbumListModel.isEdit()) {
                                iAlbumListModel.setSelect(false);
                            }
                        }
                    }


                    listView.completeRefresh();
                }
            }
        });
        root.addChild(titleBar);

        listView = new RecyclerViewWithData<>(this);
        listView.setSize(-1, -1);
        listView.setMode(IUIRecyclerViewWithData.Mode.BOTH);
        LoadingViews.setupRefresh(listView);
        // Three columns, scrolling vertically.
        listView.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));

        errorEmptyView = LoadingViews.createDefaultEmptyView(context, ResourceUtil.getString(R.string.resetPasswordByEmailActivity_wlbglxdzbd), true);
        noPhotoEmptyView = LoadingViews.createDefaultEmptyView(context, ResourceUtil.getString(R.string.ty_pic_no_photo), false);
        listView.setEmptyView(noPhotoEmptyView);
        listView.setEmptyView(errorEmptyView);
        // Tapping the empty view retries the initial load.
        listView.setEmptyClickListener(new IUIRecyclerViewWithData.IEmptyClickListener() {
            @Override
            public void onEmptyClick() {
                controller.reload();
            }
        });
        listView.setLoadingView(LoadingViews.createLoadingView(context, ResourceUtil.getString(R.string.activity_loading_data_tip)));
        listView.clear();
        listView.setRefreshListener(new IUIRecyclerViewWithData.IRecyclerViewRefreshListener() {
            @Override
            public void onRefresh() {
                controller.refresh();
            }

            @Override
            public void onLoadMore() {
                // Offset for the next page. When browsing one's own album one is subtracted for the
                // add item at index 0; the add item plus 30 photos gives size 31 and offset 30.
                int position = listView.getData().size();
                if (what != 3 && what != 2 && currentUserId == userId) {
                    position = position - 1;
                }
                controller.loadMore(position);
            }
        });
        listView.setItemListener(new IListViewItemListener() {

            @Override
            public IUIListItem<IAlbumListModel> getListItem() {

                // Picker mode builds items with a select callback. Every other mode builds plain
                // items whose taps go to the click listener below.
                final AlbumListItem albumItem = what == 3 ?
                        new AlbumListItem(UserAlbumActivity.this, true, new AlbumListItem.SelectListener() {
                            @Override
                            public boolean onSelect(int position) {

                                IAlbumListModel model = listView.getData().get(position);
                                // Caps the selection at nine. Example: with 9 selected, tapping an
                                // unselected photo shows a toast and returns false, while tapping
                                // a selected one is still allowed and drops the count to 8.
                                if (selectedCount >= 9 && !model.isSelect()) {
                                    Toasts.showToast(UserAlbumActivity.this, ResourceUtil.getString(R.string.sel_pic_num_tip), titleBar.getTitleHeight() + 24);
                                    return false;
                                }
                                // Flips the model's selection first, so that updateSelectedCount
                                // receives the new state and counts up or down to match.
                                model.setSelect(!model.isSelect());

                                updateSelectedCount(model.isSelect());

                                return true;
                            }
                        }) :
                        new AlbumListItem(UserAlbumActivity.this, 0);
                albumItem.setOnClickListener(new IUIViewBase.OnClickListener() {
                    @Override
                    public void onClick(IUIViewBase v) {


                        // When what is 2, the tapped photo's small and full image URLs are handed
                        // to PictureShareManager, then showProfilePage is called on a new
                        // switcher.
                        if (what == 2) {
                            PictureShareManager.getInstance().setPreviewImage(albumItem.getModel().getSmallImage());
                            PictureShareManager.getInstance().removePreviewImage(albumItem.getModel().getSmallImage());
                            PictureShareManager.getInstance().setPicture(albumItem.getModel().getImage(), albumItem.getModel().getSmallImage());

                            new ActivityPageSwitcher(UserAlbumActivity.this).showProfilePage();


                        } else if (what == 3) {
                            // In picker mode a tap opens the preview of every photo rather than
                            // toggling selection; selection is handled by the select callback.
                            openPicturePreview(albumItem.getPosition());
                        } else {


                            if (currentUserId == userId) {


                                // The add item, recognised by its id of -1, opens the upload menu.
                                // The menu dialog is created once and reused.
                                if (albumItem.getModel().getId() == -1) {
                                    if (menuDialog == null) {
                                        menuDialog = new MenuListDialog(context);
                                    }

                                    menuDialog.setItems(menuItems);
                                    menuDialog.setListener(new IListDialog.IListDialogListener() {
                                        @Override
                                        public void onItemSelected(int position) {
                                            switch (position) {
                                                case 0: {
                                                    // Each menu entry starts a crop in its own mode. A
                                                    // non-null result path is uploaded, and a null path
                                                    // means nothing was picked.
                                                    CropImageLauncher.getInstance().startCrop(UserAlbumActivity.this, 1, new CropImageLauncher.CropCallback() {
                                                        @Override
                                                        public void onCropResult(String path) {
                                                            if (path != null) {

                                                                controller.uploadImage(path);
                                                            }
                                                        }
                                                    });
                                                }
                                                break;
                                                case 1: {
                                                    CropImageLauncher.getInstance().startCrop(UserAlbumActivity.this, 0, new CropImageLauncher.CropCallback() {
                                                        @Override
                                                        public void onCropResult(String path) {
                                                            if (path != null) {

                                                                controller.uploadImage(path);
                                                            }
                                                        }
                                                    });
                                                }
                                                break;
                                            }
                                            menuDialog.dismiss();
                                        }
                                    });
                                    menuDialog.show();
                                    return;
                                } else {
                                    // In delete mode a tap toggles the photo. selectedIds is then
                                    // rebuilt by scanning the whole grid, so the count in the
                                    // title always matches the selected items.
                                    if (editMode) {


                                        albumItem.getModel().setSelect(albumItem.getModel().isSelect() ? false : true);
                                        albumItem.refresh();

                                        selectedIds.clear();
                                        for (IAlbumListModel iAlbumListModel : listView.getData()) {
                                            if (iAlbumListModel.isSelect()) {
                                                selectedIds.add(iAlbumListModel.getId());
                                            }
                                        }

                                        titleBar.addTextButton(ResourceUtil.getString(R.string.ty_pic_selected) + selectedIds.size() + ResourceUtil.getString(R.string.ty_pic_num));
                                        return;
                                    }


                                    int count = listView.getData().size();
                                    imageUrls.clear();
                                    imageIds.clear();
                                    // Starts at 1 to skip the add item at index 0. For the same
                                    // reason the tapped position is reduced by one; example:
                                    // tapping position 3 opens photo 2 of the list passed on.
                                    for (int i = 1; i < count; i++) {
                                        String imagePath = listView.getData().get(i).getImage();
                                        int id = listView.getData().get(i).getId();

                                        imageUrls.add(imagePath);
                                        imageIds.add(id);

                                    }

                                    int index = albumItem.getPosition();
                                    controller.showPhotoPage(imageUrls, imageIds, index - 1, userId);
                                }
                            } else {
                                // Another user's album has no add item, so every entry from index
                                // 0 is included and the tapped position is passed unchanged.
                                int count = listView.getData().size();
                                imageUrls.clear();
                                for (int i = 0; i < count; i++) {
                                    String imagePath = listView.getData().get(i).getImage();
                                    String url = imagePath;
                                    imageUrls.add(url);
                                }


                                int index = albumItem.getPosition();
                                controller.showPhotoPage(imageUrls, imageIds, index, userId);
                            }
                        }

                    }
                });

                return albumItem;
            }
        });

        deleteBar = new UIRelativeLayout(context);
        deleteBar.setSize(-1, 142);
        deleteBar.setViewId(1990);
        // Outside picker mode the bar starts hidden and appears only in delete mode. In picker
        // mode it stays visible because it hosts the bottom bar.
        if (what != 3)
            deleteBar.setVisible(false);
        deleteBar.setVisibility(Color.rgb(251, 249, 253));
        deleteBar.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase v) {

                // In picker mode the bar only hosts bottomBar, so taps on the bar itself are
                // ignored.
                if (what == 3) {
                    return;
                }

                // Nothing selected: a toast is shown and no dialog opens.
                if (selectedIds.size() == 0) {
                    Toasts.showToast(UserAlbumActivity.this, ResourceUtil.getString(R.string.ty_pic_you_nosel_photo), titleBar.getTitleHeight() + 24);
                    return;
                }
                // Confirmation dialog with two buttons. The left one does nothing; only the right
                // one deletes.
                DialogHelper.show(context, ResourceUtil.getString(R.string.ty_pic_dialog_delete), new ConfirmDialog.ButtonClickListener() {
                    @Override
                    public void onLeftClicked(IUIViewBase v) {

                    }

                    @Override
                    public void onRightClicked(IUIViewBase v) {

                        // This local StringBuffer hides the selectedIds field inside this method.
                        // It joins the ids of the selected items, each followed by a comma.
                        StringBuffer selectedIds = new StringBuffer();
                        for (IAlbumListModel iAlbumListModel : listView.getData()) {
                            if (iAlbumListModel.isSelect()) {
                                selectedIds.append(iAlbumListModel.getId() + ",");
                            }
                        }

                        // Drops the trailing comma. Example: ids 12 and 40 give "12,40," and send
                        // "12,40".
                        controller.deleteImages(selectedIds.toString().substring(0, selectedIds.toString().length() - 1));
                    }
                }, new String[]{ResourceUtil.getString(R.string.ty_qx), ResourceUtil.getString(R.string.ty_qd)});


            }
        });
        // The delete bar is pinned to the bottom, and the grid fills the space between the title
        // bar and the delete bar.
        root.addChildAtRule(deleteBar, RelativeLayout.ALIGN_PARENT_BOTTOM);
        root.addChildWithRule(listView, RelativeLayout.ABOVE, deleteBar.getLeft2(), RelativeLayout.BELOW, titleBar.getLeft2());

        // Only picker mode creates bottomBar, inside the delete bar.
        if (what == 3) {
            bottomBar = new BottomBarView(getApplicationContext(), new BottomBarView.BottomBarListener() {
                @Override
                public void onConfirm() {

                    // Collects the full and small URLs of the selected photos in grid order. The
                    // two lists stay index-aligned for setPictures.
                    int count = listView.getData().size();
                    selectedImageUrls.clear();
                    selectedSmallUrls.clear();
                    for (int i = 0; i < count; i++) {
                        IAlbumListModel model = listView.getData().get(i);
                        if (model.isSelect()) {
                            selectedImageUrls.add(model.getImage());
                            selectedSmallUrls.add(model.getSmallImage());
                        }
                    }
                    if (!(selectedImageUrls.size() > 0)) {
                        Toasts.showToast(UserAlbumActivity.this, ResourceUtil.getString(R.string.send_pic_null), titleBar.getTitleHeight() + 24);
                        return;
                    }


                    if (!selectedImageUrls.isEmpty()) {
                        PictureShareManager.getInstance().setPictures(selectedImageUrls, selectedSmallUrls);
                    }


                    new ActivityPageSwitcher(UserAlbumActivity.this).showProfilePage();

                }

                @Override
                public void onCancel() {
                    // Cancel routes through sendSelected with index 0, which opens the page for
                    // the selected photos only.
                    sendSelected(0);
                }
            });
            bottomBar.setSize(-1, 142);
            deleteBar.addChild(bottomBar);
        }

        UIRelativeLayout exitImage = new UIRelativeLayout(context);
        exitImage.setSize(-2, -1);

        // The delete icon and its label are attached to the bar only outside picker mode, where
        // bottomBar occupies it instead.
        if (what != 3) {
            deleteBar.addChildAtRule(exitImage, RelativeLayout.CENTER_HORIZONTAL);
        }

        UIImageView exitImageView = new UIImageView(context);
        exitImageView.setSize(64, 64);
        exitImageView.setViewId(72720);
        exitImageView.setImageResource(R.drawable.k40_xc_sc_wdj);

        exitImage.addChildAtRule(exitImageView, RelativeLayout.CENTER_VERTICAL);


        UITextView exitTextView = new UITextView(context);
        exitTextView.setPadding(24, 0, -2, -2);
        TextStyler.applyStyle(exitTextView, 1);
        exitTextView.setText(ResourceUtil.getString(R.string.letter_bottom_sc));

        exitImage.addChildWithMargins(exitTextView, RelativeLayout.CENTER_VERTICAL, 1, exitImageView.getLeft2());


        // The first listener answers the controller's questions about the page switcher, user id
        // and mode. The second listener, of another type, receives the controller's results.
        controller = new UserAlbumController();
        controller.setListener(new IUserAlbumController.IUserAlbumControllerListener() {
            @Override
            public IPageSwitcher getPageSwitcher() {
                return new ActivityPageSwitcher(UserAlbumActivity.this);
            }

            @Override
            public int getUserId() {
                return userId;
            }

            @Override
            public int getWhat() {
                return what;
            }
        });
        controller.setListener(new UserAlbumController.Listener() {

            @Override
            public void onUploadSuccess() {
                // After a successful upload the list is reloaded with the loading dialog shown,
                // until onListLoaded clears pendingReload.
                hideLoading();
                pendingReload = true;
                controller.reload();
            }

            @Override
            public void onUploadResponse(String response) {
                hideLoading();
                // Reads the image URL, small image URL and size from the upload response and
                // passes them to saveAlbumImage. A malformed response is only printed, and the
                // loading dialog has already been hidden.
                try {
                    JSONObject json = new JSONObject(response);
                    String url = json.getString("albumimage");
                    String smallurl = json.getString("albumsmall");

                    int size = json.getInt("albumsize");

                    controller.saveAlbumImage(url, smallurl, size);
                } catch (final JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onListLoaded(ArrayList<IAlbumListModel> list, Object payload) {
                // A payload of "load" or "refresh" replaces the grid contents. Any other payload
                // is a further page that is appended.
                if (payload.equals("load") || payload.equals("refresh")) {
                    if (list.size() == 0) {
                        // An empty result shows the no-photo view only where no add item will be
                        // inserted. The own album in browse mode still receives the add item, so
                        // its grid is never empty.
                        if (userId != currentUserId || what == 2||what == 3) {
                            listView.completeLoadMore();
                            listView.showEmptyView(noPhotoEmptyView);

                        }
                    }
                    if (what == 2||what == 3) {

                    } else if (currentUserId == userId) {

                        // The right button's layout weight is 8 when the own album has no photos
                        // and 0 otherwise.
                        if (list.size() == 0) {
                            titleBar.addRightTextButton(ResourceUtil.getString(R.string.letter_title_bj)).setLayoutWeight(8);
                        } else {
                            titleBar.addRightTextButton(ResourceUtil.getString(R.string.letter_title_bj)).setLayoutWeight(0);
                        }
                        //我自己显示默认的按钮
                        if (addItemModel == null) {
                            // Reinserts the placeholder at index 0 of each fresh page, because
                            // setItems replaces the whole list. Example: 30 photos become 31
                            // items, as the load-more offset expects.
                            addItemModel = new AlbumListModel();
                        }
                        addItemModel.setId(-1);
                        list.add(0, addItemModel);
                    }
                    listView.setItems(list);

                    // Picker mode puts every item in edit state so that select controls show.
                    // Other modes reset edit and selection after each full load.
                    if (what == 3) {
                        for (IAlbumListModel iAlbumListModel : listView.getData()) {
                            iAlbumListModel.setEdit(true);
                        }
                    } else {
                        for (IAlbumListModel iAlbumListModel : listView.getData()) {//退出编辑模式先把选择的置空
                            iAlbumListModel.setEdit(false);
                            if (!iAlbumListModel.isEdit()) {
                                iAlbumListModel.setSelect(false);
                            }
                        }
                    }

                    listView.completeRefresh();
                } else {
                    // Appended pages in picker mode also need edit state, or the new items would
                    // lack select controls.
                    if (what == 3)
                        for (IAlbumListModel iAlbumListModel : list) {
                            iAlbumListModel.setEdit(true);
                        }
                    listView.addItems(list);
                }

                // Ends the dialog-backed reload started by an upload, a resume or an upload error.
                if (pendingReload) {
                    pendingReload = false;
                    hideLoading();
                }
            }

            @Override
            public void onReloadStart() {
                // Only reloads flagged by pendingReload show the dialog. Ordinary loads use the
                // grid's own loading view.
                if (pendingReload)
                    showLoading();
            }

            @Override
            public void onUploadError(String error) {
                // An upload error returns the page to browse state: selections and data are
                // cleared, the list is reloaded with the dialog, refresh is restored and delete
                // mode is turned off.
                hideLoading();
                pendingReload = true;
                Toasts.showToast(UserAlbumActivity.this, error, titleBar.getTitleHeight() + 24);

                selectedIds.clear();
                listView.getData().clear();
                controller.reload();
                listView.setMode(IUIRecyclerViewWithData.Mode.BOTH);
                LoadingViews.setupRefresh(listView);

                editMode = false;
                titleBar.addTextButton(ResourceUtil.getString(R.string.ty_my_wdxc));
                titleBar.addRightTextButton(ResourceUtil.getString(R.string.letter_title_bj));

                deleteBar.setVisible(false);
                listView.setViewId(0);
            }

            @Override
            public void onStartLoading() {
                showLoading();
            }

            @Override
            public void onError(String error) {
                hideLoading();
                Toasts.showToast(UserAlbumActivity.this, error, titleBar.getTitleHeight() + 24);
            }

            @Override
            public void onLoadError(String error) {
                // On a load error the error empty view is shown only when the grid has no data. A
                // failed load-more keeps the photos already shown.
                Toasts.showToast(UserAlbumActivity.this, error, titleBar.getTitleHeight() + 24);
                listView.completeLoadMore();
                if (listView.getData() == null || listView.getData().size() == 0) {
                    listView.showEmptyView(errorEmptyView);
                }

                hideLoading();
            }
        });

        // First load. Its result arrives through onListLoaded.
        controller.reload();


        // Registers this activity with AppHelper, which is also used by finishAllActivities in the
        // receiver below.
        AppHelper.addActivity(this);

    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties and releases the shared static list. Then the crop launcher, the callback
        // dispatcher listener and the PictureShareManager binding are all reset with null
        // arguments.
        if (selectedPictures != null) {
            selectedPictures.clear();
        }
        selectedPictures = null;
        CropImageLauncher.getInstance().startCrop(null, 3, null);
        CallbackDispatcher.getInstance().setListener(null);
        PictureShareManager.getInstance().bind((Activity) null, (PictureShareManager.Callback) null);
    }

    protected void showLoading() {
        // Both helpers check isShowing, so repeated calls to show or hide have no further effect.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    protected void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Fills selectedPictures with only the selected photos. Each keeps its grid position as its
     * index; example: selections at 2 and 5 give two models with indexes 2 and 5. It then
     * registers callbacks and opens the page through showPageWithIds.
     */
    void sendSelected(int index) {
        if (selectedPictures == null) {
            selectedPictures = new ArrayList<>();
        }
        selectedPictures.clear();
        {
            int count = listView.getData().size();

            for (int i = 0; i < count; i++) {
                if (listView.getData().get(i).isSelect()) {
                    UIPictureModle model = new UIPictureModle();
                    model.setIndex(i);
                    model.setIsSelect(listView.getData().get(i).isSelect());
                    model.setPath(listView.getData().get(i).getImage());
                    selectedPictures.add(model);
                }
            }


            // With no selection a toast is shown and no page opens.
            if (selectedPictures.isEmpty()) {
                Toasts.showToast(UserAlbumActivity.this, ResourceUtil.getString(R.string.sel_pic_tip), titleBar.getTitleHeight() + 24);
                return;
            }

            // The dispatcher callback lets the opened page act on this grid. computeValue toggles
            // the photo at a position and returns the updated count, and onUpdate shares the
            // selected URLs and calls showProfilePage.
            CallbackDispatcher.getInstance().setListener(new CallbackDispatcher.Callback() {
                @Override
                public int computeValue(int position) {
                    // Toggles selection first, so that updateSelectedCount counts up or down to
                    // match the new state.
                    listView.getData().get(position).setSelect(listView.getData().get(position).isSelect() ? false : true);

                    listView.setPageSize(position);

                    return updateSelectedCount(listView.getData().get(position).isSelect());
                }

                @Override
                public void onUpdate() {
                    selectedImageUrls.clear();
                    selectedSmallUrls.clear();
                    for (int i = 0; i < listView.getData().size(); i++) {
                        IAlbumListModel model = listView.getData().get(i);
                        if (model.isSelect()) {
                            selectedImageUrls.add(model.getImage());
                            selectedSmallUrls.add(model.getSmallImage());
                        }
                    }

                    if (!selectedImageUrls.isEmpty()) {
                        PictureShareManager.getInstance().setPictures(selectedImageUrls, selectedSmallUrls);
                    }

                    new ActivityPageSwitcher(UserAlbumActivity.this).showProfilePage();


                }
            });
            // Passes the start index, the current selection count and 2 to showPageWithIds.
            pageSwitcher.showPageWithIds(index, selectedCount, 2);
        }
    }

    /**
     * Works like sendSelected, but adds every photo with its current selection state, so the
     * preview can browse the whole album starting at the tapped index.
     */
    void openPicturePreview(int index) {
        if (selectedPictures == null) {
            selectedPictures = new ArrayList<>();
        }
        selectedPictures.clear();
        {
            int count = listView.getData().size();

            for (int i = 0; i < count; i++) {
                UIPictureModle model = new UIPictureModle();
                model.setIndex(i);
                model.setIsSelect(listView.getData().get(i).isSelect());
                model.setPath(listView.getData().get(i).getImage());
                selectedPictures.add(model);
            }


            CallbackDispatcher.getInstance().setListener(new CallbackDispatcher.Callback() {
                @Override
                public int computeValue(int position) {
                    listView.getData().get(position).setSelect(listView.getData().get(position).isSelect() ? false : true);

                    listView.setPageSize(position);

                    return updateSelectedCount(listView.getData().get(position).isSelect());
                }

                @Override
                public void onUpdate() {
                    selectedImageUrls.clear();
                    selectedSmallUrls.clear();
                    for (int i = 0; i < listView.getData().size(); i++) {
                        IAlbumListModel model = listView.getData().get(i);
                        if (model.isSelect()) {
                            selectedImageUrls.add(model.getImage());
                            selectedSmallUrls.add(model.getSmallImage());
                        }
                    }

                    if (!selectedImageUrls.isEmpty()) {
                        PictureShareManager.getInstance().setPictures(selectedImageUrls, selectedSmallUrls);
                    }

                    new ActivityPageSwitcher(UserAlbumActivity.this).showProfilePage();

                }
            });

            // The tapped position is passed as the start index, and it matches the index stored in
            // each model.
            pageSwitcher.showPageWithIds(index, selectedCount, 2);

        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // titleBar is created in onCreate, so the null check only guards a resume before that
        // point.
        if (titleBar != null)
            titleBar.setLiveState(LiveRoomManager.getInstance(getApplicationContext()).isOrdered());

        // Registered on each resume and unregistered in onStop, so registrations stay paired.
        registerTurnToMicReceiver();

        // Picker mode skips the reload triggered by AppHelper.lastFlag, which keeps the current
        // selections intact.
        if (what == 3) {
            return;
        }

        // The flag is cleared before reloading, so the reload runs once per flag. pendingReload
        // makes it show the loading dialog.
        if (AppHelper.lastFlag) {
            pendingReload = true;
            AppHelper.lastFlag = false;
            selectedIds.clear();
            listView.getData().clear();
            controller.reload();
        }

    }

    /**
     * Reacts to the "turntoMic" broadcast by showing a play-or-stop dialog. The user's choice is
     * answered with an "okTurntoMic" or "cancelTurntoMic" broadcast.
     */
    private BroadcastReceiver turnToMicReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("turntoMic")) {
                playOrStopDialog = new LivePlayOrStopDialog(UserAlbumActivity.this);
                playOrStopDialog.setPlayOrStopClickListener(new ILivePlayOrStopDialog.IPlayOrStopClickListener() {

                    @Override
                    public void onPlayClick() {
                        Intent intent = new Intent();
                        intent.setAction("okTurntoMic");
                        sendBroadcast(intent);
                        // Accepting also closes every activity registered with AppHelper,
                        // including this one.
                        AppHelper.finishAllActivities();
                    }

                    @Override
                    public void onStopClick() {
                        Intent intent = new Intent();
                        intent.setAction("cancelTurntoMic");
                        sendBroadcast(intent);
                    }
                });
                playOrStopDialog.show();
                playOrStopDialog.setCountdownText(ResourceUtil.getString(R.string.giveup_mic));
            }
        }
    };
    LivePlayOrStopDialog playOrStopDialog;

    /**
     * Listens only for the "turntoMic" action.
     */
    public void registerTurnToMicReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("turntoMic");
        registerReceiver(turnToMicReceiver, filter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // turnToMicReceiver is set when it is declared and never reassigned here. The dialog is
        // dismissed as well, so it does not stay open after the activity stops.
        if (turnToMicReceiver != null) {
            unregisterReceiver(turnToMicReceiver);
        }
        if (playOrStopDialog != null) {
            playOrStopDialog.dismiss();
        }
    }
}
