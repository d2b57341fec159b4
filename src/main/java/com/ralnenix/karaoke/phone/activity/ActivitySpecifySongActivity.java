/*
 * Builds a list of chosen songs on one screen. The screen has a title bar with a back button and a
 * done button, a song list below it, and an add button below the list that opens another page.
 * onCreate must run setupTitleBar, setupSongList and setupAddButton in that order, because each
 * one places its view below the view id of the one built before. selectedSongs is the shared
 * state: the controller reads it through getSongList, a picked song comes back through
 * onActivityResult into the controller, and onSongListChanged resizes and refills the list view.
 * Long-pressing a row asks before removing its song, and the done button passes the whole
 * selection to the provider's callback.
 */
package com.ralnenix.karaoke.phone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.controller.activity.SpecifySongController;
import com.ralnenix.karaoke.impls.ui.base.DensityUtil;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.impls.ui.widget.SongItemView;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.activity.IActivitySpecifySongController;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.DialogHelper;
import com.ralnenix.karaoke.phone.util.MvLibSongProvider;
import com.ralnenix.karaoke.phone.util.ShapeDrawables;
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.karaoke.dialog.ConfirmDialog;

import java.util.ArrayList;

public class ActivitySpecifySongActivity extends BaseActivity {
    TitleBarView titleBar;
    String titleName;
    RecyclerViewWithData<IMvLibSongModel> songList;
    UIRelativeLayout addButtonLayout;
    String addButtonName;
    IPageSwitcher pageSwitcher;
    SpecifySongController songController = new SpecifySongController();
    /**
     * Holds the songs chosen on this page. The controller gets this same list from getSongList,
     * and the back button, the delete dialog and the done button all read it.
     */
    ArrayList<IMvLibSongModel> selectedSongs = new ArrayList<>();
    /**
     * Set while a delete confirmation is open, so that further long presses are ignored until one
     * of the dialog's buttons clears it.
     */
    private boolean isDeleteDialogShowing = false;

    /**
     * 设置标题栏
     */
    public void setupTitleBar() {
        titleBar = new TitleBarView(this);
        titleBar.addTextButton(titleName);
        titleBar.addImageButton(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj});
        titleBar.addRightTextButton(ResourceUtil.getString(R.string.ty_wc));
        // setupSongList anchors the list below this id through titleBar.getViewId(), so the id
        // must be set before that method runs.
        titleBar.setViewId(100);
        titleBar.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(final IUIViewBase v) {
                // With nothing selected there is nothing to lose, so the page closes at once.
                // Otherwise the user must confirm before leaving.
                if (selectedSongs.isEmpty()) {
                    pageSwitcher.closePage();
                    MvLibSongProvider.getInstance().getCallback().showView(v);
                } else {
                    DialogHelper.showConfirmDialog(ActivitySpecifySongActivity.this, ResourceUtil.getString(R.string.ty_dialog_xzfh),
                            new ConfirmDialog.ButtonClickListener() {

                                // The left button does nothing here, so the page and the selection
                                // stay as they are.
                                @Override
                                public void onLeftClicked(IUIViewBase button) {
                                }

                                // The right button leaves the same way as the empty case, without
                                // passing the selection on.
                                @Override
                                public void onRightClicked(IUIViewBase button) {
                                    pageSwitcher.closePage();
                                    MvLibSongProvider.getInstance().getCallback().showView(v);
                                }
                            }, new String[]{ResourceUtil.getString(R.string.ty_qx), ResourceUtil.getString(R.string.ty_qd)});
                }
            }

            @Override
            public void onRightClick(final IUIViewBase v) {
                // Done closes the page and hands the current selection to the provider's callback,
                // whether or not it is empty.
                pageSwitcher.closePage();
                MvLibSongProvider.getInstance().getCallback().showSongs(v, selectedSongs);
            }

        });
        root.addView(titleBar);
    }

    /**
     * 设置添加按钮
     */
    public void setupAddButton() {
        addButtonLayout = new UIRelativeLayout(this);
        addButtonLayout.setViewId(36);
        // Inset by 168 on the left, and by 168 on the right in the next line, so the full-width
        // bar stays centred. It is 104 tall with a top gap of 48 below the list.
        addButtonLayout.setMarginsAndSize(168, 48, ViewGroup.LayoutParams.MATCH_PARENT, 104);
        addButtonLayout.setRightMargin(168);
        //圆角矩形背景
        addButtonLayout.setBackground(ShapeDrawables.createRoundRect(45, 0xff2fb8fc));
        //添加
        root.addView(addButtonLayout, -1, RelativeLayout.BELOW, songList.getViewId());

        UIRelativeLayout addButtonContent = new UIRelativeLayout(this);
        addButtonContent.setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // This wrap-content box is centred horizontally, so the icon and the text are centred
        // together as one group.
        addButtonLayout.addView(addButtonContent, RelativeLayout.CENTER_HORIZONTAL);

        addButtonLayout.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase v) {
                // Tapping anywhere on the rounded bar, not only on the icon or the text, opens the
                // page switcher's message page.
                pageSwitcher.showMessagePage();
            }
        });
        // 加号图标
        UIImageView addButtonIcon = new UIImageView(this);
        addButtonIcon.setSize(72, 72);
        addButtonIcon.setImageResource(R.drawable.k40_tongyong_tj_wdj);
        // The text below is placed right of this icon by this id inside addButtonContent, with its
        // 24 left margin as the gap.
        addButtonIcon.setViewId(100);
        addButtonContent.addView(addButtonIcon, RelativeLayout.CENTER_VERTICAL);
        // 文字

        UITextView addButtonText = new UITextView(this);
        addButtonText.setMarginsAndSize(24, 0, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextStyler.applyStyle(addButtonText, 4);
        addButtonText.setText(addButtonName);
        addButtonContent.addView(addButtonText, RelativeLayout.CENTER_VERTICAL, RelativeLayout.RIGHT_OF, addButtonIcon.getViewId());
    }

    /**
     * 设定歌曲列表
     */
    public void setupSongList() {
        songList = new RecyclerViewWithData<>(this);
        // Starts at the tallest allowed height, which is the screen height minus 248 scaled units.
        // onSongListChanged uses the same cap.
        songList.setSize(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil.getScreenHeight(this) - DensityUtil.scaleSize(this, 248));
        songList.setViewId(200);
        songList.setMode(IUIRecyclerViewWithData.Mode.DISABLED);

        songList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // 8 is View.GONE, so the list stays hidden until onSongListChanged makes it visible.
        songList.setViewVisibility(8);

        root.addView(songList, -1, RelativeLayout.BELOW, titleBar.getViewId());

        songList.setItemListener(new IListViewItemListener() {

            @Override
            public IUIListItem<?> getListItem() {
                // Each row keeps its own item reference, so its delete dialog removes exactly that
                // row's model.
                final IUIListItem item;
                item = new SongItemView(ActivitySpecifySongActivity.this);
                item.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // 每次长按只弹一次确定删除
                        if (isDeleteDialogShowing) {
                            // Returning true consumes this press while a dialog is already open,
                            // so a second dialog cannot stack up.
                            return true;
                        }
                        isDeleteDialogShowing = true;
                        final ConfirmDialog dialog = new ConfirmDialog(ActivitySpecifySongActivity.this);
                        dialog.setMessage(ResourceUtil.getString(R.string.song_isDelete_tip));
                        dialog.setButtonListener(new ConfirmDialog.ButtonClickListener() {
                            @Override
                            public void onLeftClicked(IUIViewBase v) {
                                // Clearing the flag on either button is what allows long presses
                                // again.
                                isDeleteDialogShowing = false;
                                dialog.dismiss();
                            }

                            @Override
                            public void onRightClicked(IUIViewBase v) {
                                isDeleteDialogShowing = false;
                                // Removal only runs on a non-empty selection. ArrayList.remove
                                // drops the first entry equal to this row's model, and then the
                                // controller refreshes.
                                if (selectedSongs.size() > 0) {
                                    selectedSongs.remove(item.getModel());
                                    songController.refresh();
                                }
                            }
                        });
                        dialog.show();
                        // Returns false, leaving the press unconsumed, after showing the single
                        // dialog.
                        return false;
                    }
                });
                return item;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A song is added only for request 1 with result code 2 and a non-null "song" extra. Every
        // other result is ignored.
        if (requestCode == 1) {
            if (resultCode == 2) {
                if (data.getParcelableExtra("song") != null) {
                    songController.addSong((IMvLibSongModel) data.getParcelableExtra("song"));
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageSwitcher = new ActivityPageSwitcher(this);

        // Both labels come from the launching intent, and a missing extra leaves them null.
        titleName = getIntent().getStringExtra("titleName");
        addButtonName = getIntent().getStringExtra("addButtonName");

        // The order matters because setupSongList needs titleBar's id and setupAddButton needs
        // songList's id.
        setupTitleBar();
        setupSongList();
        setupAddButton();
        songController.setControlListener(new IActivitySpecifySongController.IActivitySpecifySongOrSingerControlListener() {
            @Override
            public ArrayList<IMvLibSongModel> getSongList() {
                // Returns the live list rather than a copy, so the controller sees the same
                // entries this activity removes.
                return selectedSongs;
            }

            @Override
            public void onSongListChanged() {
                int maxHeight = DensityUtil.getScreenHeight(ActivitySpecifySongActivity.this) - DensityUtil.scaleSize(ActivitySpecifySongActivity.this, 248);
                // Each row counts as 140 units. With 3 songs the list becomes 420 tall if that is
                // within maxHeight. Past the cap, the height keeps whatever value it last had.
                int totalHeight = selectedSongs.size() * 140;
                if (totalHeight <= maxHeight) {
                    songList.setSize(ViewGroup.LayoutParams.MATCH_PARENT, totalHeight);
                }

                // 0 is View.VISIBLE, so the list is shown the first time the selection changes.
                songList.setViewVisibility(0);
                songList.addItems(selectedSongs);
                songList.notifyDataSetChanged();
            }
        });
        // The controller starts only after its listener is set and all views exist, since the
        // listener works on songList.
        songController.start();
    }
}
