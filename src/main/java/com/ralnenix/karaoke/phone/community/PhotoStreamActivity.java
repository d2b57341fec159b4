/*
 * Lets the user pick between 3 and 50 album images for the item given by the "mvId" extra, then
 * submit them. A horizontal strip at the top shows the current selection with an "N/50" counter. A
 * three-column grid below lists the albums, headed by a placeholder with id -1 that opens a
 * two-entry picker menu leading to cropping and upload. PhotoStreamController loads, uploads, adds
 * and submits, and reports back through PhotoStreamCallback, whose handlers update the shared
 * selectedModels list, the grid and the loading dialog. The modified flag, set by any selection
 * change or added image, decides whether leaving asks for confirmation.
 */
package com.ralnenix.karaoke.phone.community;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.dialog.LoadingDialog2;
import com.ralnenix.karaoke.dialog.MenuListDialog;
import com.ralnenix.karaoke.impls.controller.ugc.PhotoStreamController;
import com.ralnenix.karaoke.impls.model.AlbumListModel;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.widget.AlbumListItem;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.impls.ui.widget.SelectedPhotoItem;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.ugc.IPhotoStreamController;
import com.ralnenix.karaoke.interfaces.model.IAlbumListModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.dialog.IListDialog;
import com.ralnenix.karaoke.interfaces.ui.widget.dialog.IMenuDialog;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.CropImageLauncher;
import com.ralnenix.karaoke.phone.util.LoadingViews;
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.karaoke.util.Toasts;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PhotoStreamActivity extends BaseActivity {
    PhotoStreamController photoStreamController;
    IUIBaseTitleView titleView;
    UITextView selectedCountView;
    UILinearLayout selectionPanel;

    IMenuDialog pickerMenuDialog;
    /**
     * The two picker entries. Option 0 launches cropping with mode 1 and option 1 with mode 0, as
     * handled in the grid click listener.
     */
    String menuItems[] = {ResourceUtil.getString(R.string.ty_sjxc), ResourceUtil.getString(R.string.ty_pz)};

    IUIRecyclerViewWithData<IAlbumListModel> selectedRecyclerView;
    IUIRecyclerViewWithData<IAlbumListModel> albumGrid;

    /**
     * The selection in order: it drives the counter, the strip and the submitted id string.
     * onSelectedLoaded replaces it with the list the controller supplies.
     */
    ArrayList<IAlbumListModel> selectedModels = new ArrayList<>();
    /**
     * One placeholder model reused across loads. It gets id -1 and is put at index 0 of each
     * "load"/"refresh" album list, so that cell opens the picker.
     */
    AlbumListModel addItemModel;

    Context context;

    LoadingDialog2 loadingDialog;

    int mvId;
    /**
     * Set by deselecting, selecting or a successful image add; when true, the back button asks for
     * confirmation before leaving.
     */
    boolean modified;
    ConfirmDialog goBackDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        // getExtras() is dereferenced directly, so the activity must be started with an extras
        // bundle. mvId is needed both by the controller and by the final submission.
        mvId = getIntent().getExtras().getInt("mvId");
        root.setBgColor(0xffcecece);

        loadingDialog = new LoadingDialog2(this);

        titleView = new TitleBarView(this, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        titleView.addImageButton(new int[] {
                R.drawable.k40_tongyong_dbbt_fh_wdj,
                R.drawable.k40_tongyong_dbbt_fh_dj
        });
        titleView.addTextButton(ResourceUtil.getString(R.string.ty_zpbfsx));
        titleView.setViewId(131);
        titleView.addRightTextButton(ResourceUtil.getString(R.string.ty_wc));
        titleView.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase button) {
                // With changes pending, a new ConfirmDialog is built on each press; its right
                // button leaves through the controller and its left one only closes the dialog.
                if (modified) {
                    goBackDialog = new ConfirmDialog(context);
                    goBackDialog.setMessage(ResourceUtil.getString(R.string.ty_goback_tip));
                    goBackDialog.setButtonListener(new ConfirmDialog.ButtonClickListener() {
                        @Override
                        public void onLeftClicked(IUIViewBase view) {
                            goBackDialog.dismiss();
                        }

                        @Override
                        public void onRightClicked(IUIViewBase view) {
                            photoStreamController.goBack();
                        }
                    });
                    goBackDialog.show();
                } else {
                    photoStreamController.goBack();
                }
            }

            @Override
            public void onRightClick(IUIViewBase button) {
                // Fewer than three selected images are refused with a toast offset by the title
                // height plus 24.
                if (selectedModels.size() < 3) {
                    Toasts.showToast(PhotoStreamActivity.this,
                            ResourceUtil.getString(R.string.ty_pic_atLeast_tip),
                            titleView.getTitleHeight() + 24);
                } else {
                    // Builds a comma-separated id list, then cuts the trailing comma: ids 5, 8 and
                    // 12 give "5,8,12," and then "5,8,12", which is submitted with mvId.
                    StringBuffer buffer = new StringBuffer();
                    for (int i = 0; i < selectedModels.size(); i++) {
                        buffer.append(selectedRecyclerView.getData().get(i).getId() + ",");
                    }
                    photoStreamController.submitAlbumIds(mvId, buffer.toString().substring(0, buffer.toString().length() - 1));
                }
            }
        });
        root.addChild(titleView);

        selectionPanel = new UILinearLayout(context);
        // Holds the counter and the selection strip; its view id from getLeft2() is what the grid
        // container is positioned against.
        selectionPanel.setSize(-1, 468);
        selectionPanel.setMargins(36, 0, 0, 36);
        selectionPanel.setVertical(true);
        selectionPanel.setViewId(468);
        root.addChild(selectionPanel, -1, 3, titleView.getLeft2());

        selectedCountView = new UITextView(context);
        selectedCountView.setSize(-1, 116);
        // Starts at 0/50 and is rewritten with the live count whenever the selection changes or is
        // loaded.
        selectedCountView.setContentText(ResourceUtil.getString(R.string.ty_pic_has_sel) + "0/50");
        TextStyler.applyStyle(selectedCountView, 1);
        selectedCountView.setTextGravity(16);
        selectionPanel.addChild(selectedCountView);

        selectedRecyclerView = new RecyclerViewWithData<>(context);
        selectedRecyclerView.setSize(-1, 316);
        // Pull refresh is switched off for the strip, which scrolls horizontally.
        selectedRecyclerView.setMode(IUIRecyclerViewWithData.Mode.DISABLED);
        LoadingViews.setupRefresh(selectedRecyclerView);
        selectedRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        selectedRecyclerView.setItemListener(new IListViewItemListener() {
            @Override
            public IUIListItem<IAlbumListModel> getListItem() {
                final IUIListItem<IAlbumListModel> item = new SelectedPhotoItem(context);
                item.setOnClickListener(new IUIViewBase.OnClickListener() {
                    @Override
                    public void onClick(IUIViewBase b) {
                        // Tapping a thumbnail in the strip deselects that model.
                        updateSelection(item.getModel(), false);
                        modified = true;
                    }
                });
                return item;
            }
        });
        selectionPanel.addChild(selectedRecyclerView);

        UIRelativeLayout gridContainer = new UIRelativeLayout(context);
        gridContainer.setSize(-1, -2);
        gridContainer.setMargins(0, 0, 36, 0);
        gridContainer.setBgColor(0xffffffff);
        root.addChild(gridContainer, -1, 3, selectionPanel.getLeft2());

        albumGrid = new RecyclerViewWithData<>(context);
        albumGrid.setSize(-1, -2);
        // The grid only pulls at its end, so new pages come through onLoadMore while onRefresh
        // does nothing.
        albumGrid.setMode(IUIRecyclerViewWithData.Mode.PULL_FROM_END);
        LoadingViews.setupRefresh(albumGrid);
        // Three columns, vertical orientation, not reversed.
        albumGrid.setLayoutManager(new GridLayoutManager(this, 3, 1, false));
        albumGrid.setRefreshListener(new IUIRecyclerViewWithData.IRecyclerViewRefreshListener() {
            @Override
            public void onRefresh() {

            }

            // For example, a grid holding the placeholder plus 30 albums has size 31, so 30 is
            // passed as the offset.
            @Override
            public void onLoadMore() {
                // 不计入顶部的添加图片项
                photoStreamController.loadMoreAlbums(albumGrid.getData().size() - 1);
            }
        });
        albumGrid.setItemListener(new IListViewItemListener() {
            @Override
            public IUIListItem<IAlbumListModel> getListItem() {
                final IUIListItem<IAlbumListModel> item = new AlbumListItem(context, 1);
                item.setOnClickListener(new IUIViewBase.OnClickListener() {
                    @Override
                    public void onClick(IUIViewBase b) {
                        // ID为-1的是添加图片项
                        if (item.getModel().getId() == -1) {
                            // The menu dialog is created once and reused; its items and listener
                            // are set again on every tap, so the newest listener replaces the old
                            // one.
                            if (pickerMenuDialog == null) {
                                pickerMenuDialog = new MenuListDialog(context);
                            }
                            pickerMenuDialog.setItems(menuItems);
                            pickerMenuDialog.setListener(new IListDialog.IListDialogListener() {
                                @Override
                                public void onItemSelected(int option) {
                                    // Each option launches cropping through the singleton and
                                    // uploads only when a non-null file name comes back.
                                    if (option == 0) {
                                        CropImageLauncher.getInstance().launch(PhotoStreamActivity.this, 1, new CropImageLauncher.CropCallback() {
                                            @Override
                                            public void onCropResult(String resultFileName) {
                                                if (resultFileName != null) {
                                                    photoStreamController.uploadImage(resultFileName);
                                                }
                                            }
                                        });
                                    } else if (option == 1) {
                                        CropImageLauncher.getInstance().launch(PhotoStreamActivity.this, 0, new CropImageLauncher.CropCallback() {
                                            @Override
                                            public void onCropResult(String resultFileName) {
                                                if (resultFileName != null) {
                                                    photoStreamController.uploadImage(resultFileName);
                                                }
                                            }
                                        });
                                    }
                                    // Dismissed after any option, including values other than 0
                                    // and 1.
                                    pickerMenuDialog.dismiss();
                                }
                            });
                            pickerMenuDialog.show();
                        } else {
                            // An album that is already selected is not added again.
                            if (isSelected(item.getModel())) {
                                return;
                            }
                            // Runs after the duplicate check: at 49 selected, 49 + 1 = 50 passes
                            // and the 50th is added; at 50, 51 > 50 shows the limit toast.
                            if (selectedModels.size() + 1 > 50) {
                                Toasts.showToast(PhotoStreamActivity.this,
                                        ResourceUtil.getString(R.string.ty_pic_sel_beyond),
                                        titleView.getTitleHeight() + 24);
                            } else {
                                modified = true;
                                updateSelection(item.getModel(), true);
                            }
                        }
                    }
                });
                return item;
            }
        });
        gridContainer.addChild(albumGrid);

        photoStreamController = new PhotoStreamController();
        photoStreamController.setListener(new IPhotoStreamController.IPhotoStreamControllerListener() {
            @Override
            public IPageSwitcher getPageSwitcher() {
                return new ActivityPageSwitcher(PhotoStreamActivity.this);
            }
        });
        // mvId is handed over before the first loadAlbums call so the controller has it for that
        // load.
        photoStreamController.setMvId(mvId);
        photoStreamController.loadAlbums(); //加载所有的专辑到albumGrid
        photoStreamController.setCallback(new PhotoStreamController.PhotoStreamCallback() {

            @Override
            public void onStartLoading() {
                // Only this handler shows the loading dialog; the upload and add-image handlers
                // dismiss it.
                showLoading();
            }

            @Override
            public void onUploadSuccess(String result) {
                dismissLoading();
                // Reads the uploaded image's two URLs and the "albumsize" value and registers the
                // image through addAlbumImage. A malformed reply is only printed, with the dialog
                // already dismissed and nothing added.
                try {
                    JSONObject json = new JSONObject(result);
                    String originalUrl = json.getString("albumimage");
                    String smallUrl = json.getString("albumsmall");
                    int width = json.getInt("albumsize");

                    photoStreamController.addAlbumImage(originalUrl, smallUrl, width);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAddImageSuccess(String result) {
                dismissLoading();
                // Reloads the albums after the add; since firstLoad is already false,
                // onAlbumsLoaded then selects the first album of the reloaded list.
                photoStreamController.loadAlbums();
                modified = true;
            }

            @Override
            public void onSelectedLoaded(ArrayList<IAlbumListModel> albumListModels) {
                // Adopts the controller's list itself as the selection, so later updates change
                // that list.
                selectedModels = albumListModels;
                selectedRecyclerView.addItems(selectedModels);
                selectedCountView.setContentText(ResourceUtil.getString(R.string.ty_pic_has_sel) + selectedModels.size() + "/50");
            }

            @Override
            public void onSelectedLoadFailed(String result) {
                Toasts.showToast(PhotoStreamActivity.this, result, titleView.getTitleHeight() + 24);
            }

            @Override
            public void onUploadFailed(String result) {
                dismissLoading();
                Toasts.showToast(PhotoStreamActivity.this, result, titleView.getTitleHeight() + 24);
            }

            @Override
            public void onAddImageFailed(String result) {
                dismissLoading();
                Toasts.showToast(PhotoStreamActivity.this, result, titleView.getTitleHeight() + 24);
            }

            @Override
            public void onLoadFailed(String result) {
                Toasts.showToast(PhotoStreamActivity.this, result, titleView.getTitleHeight() + 24);
            }

            @Override
            public void onAlbumsLoaded(ArrayList<IAlbumListModel> albumListModels, Object tag) {
                // Only "load" and "refresh" results get the placeholder prepended and go through
                // addItems; any other tag replaces the grid through setItems. tag must not be
                // null, as equals is called on it.
                if(tag.equals("load")||tag.equals("refresh")){
                    // After the first load, a reload selects the first returned album unless 50
                    // are already selected. In that case it toasts and returns before the grid is
                    // updated.
                    if (!firstLoad) {
                        if (selectedModels.size() + 1 > 50) {
                            Toasts.showToast(PhotoStreamActivity.this,
                                    ResourceUtil.getString(R.string.ty_pic_sel_atMost),
                                    titleView.getTitleHeight() + 24);
                            return;
                        }
                        IAlbumListModel model = albumListModels.get(0);
                        updateSelection(model, true);
                    }
                    // Setting id -1 on every pass keeps the shared placeholder recognised by the
                    // grid click listener.
                    if (addItemModel == null) {
                        addItemModel = new AlbumListModel();
                    }
                    addItemModel.setId(-1);
                    albumListModels.add(0, addItemModel);
                    albumGrid.addItems(albumListModels);
                    firstLoad = false;
                }else {
                    albumGrid.setItems(albumListModels);
                }

            }

            @Override
            public void onSubmitSuccess(String albumId) {
                // Keeps the returned album id in AppHelper's static pendingText before leaving the
                // page.
                AppHelper.pendingText = albumId;
                photoStreamController.goBack();
            }

            @Override
            public void onSubmitFailed(String result) {
                Toasts.showToast(PhotoStreamActivity.this, result, titleView.getTitleHeight() + 24);
            }
        });
    }

    /**
     * True until the first "load"/"refresh" result is handled; it keeps the very first album list
     * from selecting its first entry automatically.
     */
    boolean firstLoad = true;

    /**
     * Adds or removes one model, then rewrites the counter, hands the whole selection to the strip
     * and ends its refresh state; adding also scrolls the strip toward the new end.
     */
    private void updateSelection(IAlbumListModel album, boolean add) {
        if (add) {
            selectedModels.add(album);
            selectedRecyclerView.scrollToPosition2(selectedModels.size());
        } else {
            // List.remove(Object) drops the first element equal to the model by equals, whereas
            // isSelected compares ids.
            selectedModels.remove(album);
        }
        selectedCountView.setContentText(ResourceUtil.getString(R.string.ty_pic_has_sel) + selectedModels.size() + "/50");
        selectedRecyclerView.addItems(selectedModels);
        selectedRecyclerView.completeRefresh();
    }

    /**
     * Matches by id, not by object, so a reloaded model whose id is already chosen still counts as
     * selected.
     */
    private boolean isSelected(IAlbumListModel album) {
        for (IAlbumListModel m : selectedModels) {
            if (m.getId() == album.getId()) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Calls the shared CropImageLauncher with a null activity, mode 3 and no callback as the
        // page is torn down.
        CropImageLauncher.getInstance().launch(null, 3, null);
    }

    /**
     * Calls show() only when the dialog exists and is not already showing.
     */
    protected void showLoading() {

        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Counterpart of showLoading: dismisses only a dialog that exists and is showing.
     */
    protected void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
