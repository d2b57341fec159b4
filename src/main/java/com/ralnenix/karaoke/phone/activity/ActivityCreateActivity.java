/*
 * Builds the screen for creating a community activity (mode 1) or editing one (mode 2) as a
 * vertical list: a cover header holding the title bar and cover picker, seven value rows, and in
 * mode 2 a cancel button. Each row edit goes through an option menu, text editor, date wheel or
 * picker provider, updates plain fields on the activity, and asks the controller to refresh the
 * row text. On the confirm button those fields are packed into request parameters for the
 * controller to create the activity, or in mode 2 only the announcement is sent for update.
 * onCreate fixes the order: defaults, intent mode, views, items, list, then controller listeners
 * and start.
 */
package com.ralnenix.karaoke.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.widget.ImageView;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.dialog.LoadingDialog2;
import com.ralnenix.karaoke.dialog.MenuListDialog;
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.karaoke.util.Toasts;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.impls.model.BaseModel;
import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.widget.BaseListItemView;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.impls.ui.widget.RemoteImageView;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.impls.ui.widget.wheel.DateWheelDialog;
import com.ralnenix.karaoke.impls.ui.widget.wheel.WheelPicker;
import com.ralnenix.karaoke.impls.controller.activity.ActivityCreateController;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.activity.IActivityCreateController;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ICommunityActivityCompleteModel;
import com.ralnenix.karaoke.interfaces.model.IMvLibCategoryModel;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.dialog.IListDialog;
import com.ralnenix.karaoke.interfaces.ui.widget.dialog.IMenuDialog;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemWithTypeListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewOnItemClickListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.CategoryProvider;
import com.ralnenix.karaoke.phone.util.CropImageLauncher;
import com.ralnenix.karaoke.phone.util.DateUtils;
import com.ralnenix.karaoke.phone.util.DialogHelper;
import com.ralnenix.karaoke.phone.util.MvLibSongProvider;
import com.ralnenix.karaoke.phone.util.ShakeHelper;
import com.ralnenix.karaoke.phone.util.ShapeDrawables;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Form state lives in plain package-private fields that the menu and picker callbacks overwrite;
 * collectParams reads them all at submit time, so any new field must be set in a callback and
 * added there.
 */
public class ActivityCreateActivity extends BaseActivity {
    // 数据相关
    ActivityCreateController controller;
    /**
     * Read from the "what" intent extra in onCreate before any view is built, because initViews,
     * buildItems and the click handlers all branch on it.
     */
    int mode = 1;// 1 创建活动 2 修改活动
    /**
     * List position equals index here: 0 is the cover, 1 to 7 are the value rows (row id =
     * position - 1), and in mode 2 position 8 is the cancel item. controller.updateItem and
     * onCreateResult use these same indexes.
     */
    ArrayList<CreatActivityModle> items = new ArrayList<CreatActivityModle>();
    /**
     * Parallel arrays: buildItems reads rightTexts[i] for every i in leftTexts, so both must hold
     * seven entries in the same row order.
     */
    String[] leftTexts;
    String[] rightTexts;

    // UI相关
    LoadingDialog2 progressDialog;

    TitleBarView titleView;
    UIRelativeLayout rootLayout;
    private RemoteImageView coverImage;
    RecyclerViewWithData<CreatActivityModle> itemList;

    IPageSwitcher pageSwitcher;

    /**
     * Local file path of a cropped image, or the same string as image when the picked cover came
     * back as a network path; passed to createActivity together with imageSource.
     */
    String imagePath;// 图片地址

    String activityName = "";
    int activityId;// 活动ID
    String announcement = ResourceUtil
            .getString(R.string.create_activity_join);// 活动公告
    String startTime = "";// 开始时间
    /**
     * Values 1 to 4, taken as option index + 1 from the row at position 7; endTime is recomputed
     * from startTime and this value.
     */
    int durationType = 1;// 持续时间类型
    /**
     * Must be recomputed whenever startTime or durationType changes; the date wheel and the
     * duration menu both call DateUtils.endTimeOf after updating their field.
     */
    String endTime = "";// 依赖开始时间和持续时间生成
    String image = "";// 封面地址（网络路径）
    String password = "";
    /**
     * Holds ids in brackets: one singer id gives "[7]", and songs 12 and 34 give "[12,34,]" from
     * the append loop. Each new pick replaces the buffer before appending.
     */
    StringBuffer limitIds = new StringBuffer();
    int limitType = 0;// 0不限 1指定歌手 2指定歌曲
    int uploadLimitType = 0;
    /**
     * Default 3 is the value applyScoreType assigns for option 0, which is the label rightTexts
     * shows initially, so the default and the displayed text agree.
     */
    int scoreType = 3;
    int passwordEnabled = 0;// 是否需要密码:0不需要密码，1需要密码
    RequestParams params = new RequestParams();

    /**
     * Songs last chosen for the song limit; handed back to the song provider through loadSongs so
     * the picker can start from the current selection.
     */
    ArrayList<IMvLibSongModel> songs = new ArrayList<IMvLibSongModel>();

    /**
     * Set to 1 by the two local crop branches and 2 by the network branch of the cover menu, and
     * sent to createActivity so the controller knows how to treat imagePath.
     */
    int imageSource = 1;// =1是本地图片，=2是网络图片
    /**
     * Set by every edit callback; the back button only asks for confirmation while this is true.
     */
    boolean modified = false;

    public Context getContext() {
        return this;
    }

    /**
     * Writes every form field into the shared params object under the server's key names. limitId
     * is only added when a limit is active and password only when passwordEnabled is non-zero;
     * type and limitCount are always 0. Example: limitType 2 with limitIds "[12,34,]" adds limitId
     * "[12,34,]".
     */
    public RequestParams collectParams()  {
        params.put("name", activityName);
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        params.put("content", announcement);
        params.put("image", image);
        params.put("limitType", limitType);
        if(limitType != 0) {
            params.put("limitId", limitIds.toString());
        }
        params.put("limitUpType", uploadLimitType);
        // type and limitCount are sent as the constant 0 on every create.
        params.put("type", 0);
        params.put("isPass", passwordEnabled);
        if(passwordEnabled != 0) {
            params.put("password", password);
        }
        params.put("scoresType", scoreType);
        params.put("limitCount", 0);
        return params;
    }

    /**
     * Builds the header that CoverItem later places as the list's first row: a full-width cover
     * image 810 high, the transparent title bar over it, and the cover add button. Must run before
     * initList, which reads rootLayout's view id, and before CoverItem is created.
     */
    public void initViews() {
        rootLayout = new UIRelativeLayout(this);
        rootLayout.setSize(-1, -2);
        coverImage = new RemoteImageView(this);
        coverImage.setSize(-1, 810);
        coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
        coverImage.setImageResource(R.drawable.k40_tongyong_mrbjtp_hs);
        rootLayout.addView(coverImage);

        titleView = new TitleBarView(this, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        titleView.setBackgroundColor(0);
        // Title text differs between editing (mode 2) and creating.
        if (mode == 2) {
            titleView.addTextButton(getResources().getString(R.string.activity_create_title_xghd));
        } else {
            titleView.addTextButton(getResources().getString(R.string.activity_create_title_cjhd));
        }

        titleView.addImageButton(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj});
        titleView.addRightTextButton(getResources().getString(R.string.ty_wc));
        titleView.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase iuiViewBase) {
                // With unsaved edits the user must confirm; the right button of the dialog goes
                // back and the left button leaves the page as it is.
                if (modified) {
                    DialogHelper.showConfirmDialog(ActivityCreateActivity.this,
                            ResourceUtil.getString(R.string.ty_dialog_xzfh),
                            new ConfirmDialog.ButtonClickListener() {
                                @Override
                                public void onLeftClicked(IUIViewBase iuiViewBase) {

                                }

                                @Override
                                public void onRightClicked(IUIViewBase iuiViewBase) {
                                    controller.back();
                                }
                            },  new String[]{ ResourceUtil.getString(R.string.ty_qx), ResourceUtil.getString(R.string.ty_qd)});
                } else {
                    controller.back();
                }
            }

            @Override
            public void onRightClick(IUIViewBase iuiViewBase) {
                // Editing sends only activityId and the announcement, since in mode 2 the
                // announcement row is the only one that accepts clicks; creating packs the whole
                // form.
                if (mode == 2) {
                    controller.updateActivity(activityId, announcement);
                } else {
                    if (startTime == "") {
                        startTime = KaraokeFactory
                                .getInstance().getUtilsFactory().getDateUtils()
                                .formatDate("yyyy-MM-dd HH:mm:ss");
                    }
                    // imagePath and imageSource go separately from params because the controller
                    // receives the cover as a file path or URL rather than as the image field
                    // alone.
                    controller.createActivity(collectParams(), imagePath, imageSource);
                }
            }
        });
        rootLayout.addView(titleView);

        // Button on the cover that opens the three-choice image menu; itemIndex -1 tells
        // showOptionMenu that the choice is for the cover and not a list row.
        addButton = new UIRelativeLayout(this);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(0x304B4B4B);
        drawable.setStroke(2, Color.WHITE);
        drawable.setCornerRadius(15);
        addButton.setBackground(drawable);
        addButton.setSize(300, 100);
        addButton.setHeight(36);
        addButton.setMinHeight(644);

        addButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase v) {
                // The cover cannot be changed while editing an existing activity.
                if(mode == 2){
                    return;
                }
                showOptionMenu(
                        new MenuListDialog(ActivityCreateActivity.this),
                        new String[]{
                                getResources().getString(R.string.ty_sjxc),
                                getResources().getString(R.string.ty_tlxc),
                                getResources().getString(R.string.ty_pz)},
                        -1, -1);
            }
        });
        rootLayout.addView(addButton, 11);
        UIImageView img = new UIImageView(this);
        img.setPadding(20, 0, 48, 48);
        img.setViewId(100);
        img.setImageResource(R.drawable.k40_tongyong_tj_wdj);
        addButton.addView(img, 15);
        UITextView text = new UITextView(this);
        text.setPadding(20, 0, -2, -2);
        text.setText(getResources().getString(R.string.activity_create_item_szhb));
        TextStyler.applyStyle(text, 4);
        addButton.addView(text, 15, 1, img.getLeft2());
    }

    /**
     * Row model for the list. type picks the view (1 cover, 2 value row, 3 cancel button); left
     * and right are the label and the shown value; id is the index into leftTexts and is set only
     * for value rows.
     */
    class CreatActivityModle extends BaseModel {
        String left;
        String right;
        int id;
        int type; // 1 封面 2 一般 3 取消活动
        /**
         * Set from buildItems and later from the flag passed to onCreateResult; the rows shown
         * here do not read it.
         */
        boolean isDefaut;

        public String getLeft() {
            return left;
        }

        public void setLeft(String left) {
            this.left = left;
        }

        public String getRight() {
            return right;
        }

        public void setRight(String right) {
            this.right = right;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        /**
         * Rows are built locally in buildItems, so there is no JSON to parse.
         */
        @Override
        public void parseJson(IJson json) {

        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public boolean isDefaut() {
            return isDefaut;
        }

        public void setIsDefaut(boolean defaut) {
            isDefaut = defaut;
        }
    }

    /**
     * Rebuilds the whole item list from leftTexts and rightTexts; it runs once in onCreate and
     * again when the loaded activity arrives, so rightTexts must already hold the new values.
     * Result: 8 items in mode 1, 9 in mode 2.
     */
    private void buildItems() {
        items.clear();

        CreatActivityModle coverItem = new CreatActivityModle();
        coverItem.setType(1);
        // The flag is true for every row when creating; when editing only the announcement row (i
        // == 1, position 2) and the cancel item are flagged.
        if (mode == 2) {
            coverItem.setIsDefaut(false);
        } else if (mode == 1) {
            coverItem.setIsDefaut(true);
        }
        items.add(coverItem);
        for (int i = 0; i < leftTexts.length; i++) {
            CreatActivityModle item = new CreatActivityModle();
            item.setLeft(leftTexts[i]);
            item.setRight(rightTexts[i]);
            if (mode == 2) {
                if (i != 1) {
                    item.setIsDefaut(false);
                } else {
                    item.setIsDefaut(true);
                }
            } else if (mode == 1) {
                item.setIsDefaut(true);
            }

            item.setId(i);
            item.setType(2);
            items.add(item);
        }
        // Only an existing activity can be cancelled, so the cancel item is appended in mode 2
        // alone.
        if (mode == 2) {
            CreatActivityModle item = new CreatActivityModle();
            item.setType(3);
            item.setIsDefaut(true);
            items.add(item);
        }
    }

    /**
     * Shows a list menu and applies the picked option either to the cover (itemIndex -1) or to the
     * row at itemIndex. The preselected entry is selectedIndex unless the row's current right text
     * equals one of the options, in which case that option's index wins. Example: if row 3 shows
     * the second option's text, index becomes 1 even when 0 was passed.
     */
    public void showOptionMenu(final IMenuDialog dialog, final String[] options, final int selectedIndex, final int itemIndex) {
        int index = selectedIndex;
        // The itemIndex != -1 test skips the lookup for the cover menu, where items has no
        // matching row text.
        for (int i = 0; i < options.length && itemIndex != -1; i++) {
            if (items.get(itemIndex).getRight().equals(options[i])) {
                index = i;
                break;
            }
        }
        dialog.setItems(options);
        dialog.setSelectedIndex(index);
        dialog.setListener(new IListDialog.IListDialogListener() {

            @Override
            public void onItemSelected(final int index) {
                if (itemIndex == -1) {
                    if (index == 0) {
                        // Option 0 crops in launcher mode 1 and shows the result as a local
                        // bitmap; a null path means nothing was picked and leaves the cover
                        // unchanged.
                        CropImageLauncher.getInstance().startCrop(ActivityCreateActivity.this, 1, new CropImageLauncher.CropCallback() {
                            @Override
                            public void onCropResult(String path) {
                                imagePath = path;
                                if (imagePath != null) {
                                    modified = true;
                                    Bitmap bm = BitmapFactory.decodeFile(imagePath);
                                    coverImage.setImageBitmap(bm);
                                    imageSource = 1;
                                }
                            }
                        });
                    } else if (index == 1) {
                        // Option 1 treats the returned path as a network image: image and
                        // imagePath both take it, imageSource becomes 2, and the cover loads it by
                        // URL with the default drawable as fallback.
                        CropImageLauncher.getInstance().startCrop(ActivityCreateActivity.this, 3, new CropImageLauncher.CropCallback() {
                            @Override
                            public void onCropResult(String path) {
                                if (path == null) {
                                    return;
                                }
                                modified = true;
                                image = path;
                                imagePath = image;
                                imageSource = 2;
                                coverImage.setImageUrl(image, R.drawable.k40_tongyong_mrbjtp_hs);
                            }
                        });
                    } else if (index == 2) {
                        // Option 2 crops in launcher mode 0; unlike option 0, modified is set
                        // before the null check, so a cancelled pick still counts as an edit.
                        CropImageLauncher.getInstance().startCrop(ActivityCreateActivity.this, 0, new CropImageLauncher.CropCallback() {
                            @Override
                            public void onCropResult(String path) {
                                modified = true;
                                imagePath = path;
                                if (imagePath != null) {
                                    Bitmap bm = BitmapFactory.decodeFile(imagePath);
                                    coverImage.setImageBitmap(bm);
                                    imageSource = 1;
                                }
                            }
                        });
                    }
                } else {
                    // itemIndex is the list position of the row that opened the menu; positions 1,
                    // 2 and 6 never open a menu, so the default branch only stores the label.
                    switch (itemIndex) {
                        // Participation limit row: option 0 clears the limit at once, option 1
                        // waits for a category pick, option 2 waits for a song selection.
                        case 3:
                            if (index == 0) {
                                modified = true;
                                controller.updateItem(itemIndex, options[0], false);
                                limitType = 0;
                            } else if (index == 1) {
                                // The callback stays registered on the provider singleton only
                                // until the first result, then clears itself. A null model leaves
                                // limitType and the row unchanged.
                                CategoryProvider.getInstance().setCallback(new CategoryProvider.CategoryCallback() {
                                    @Override
                                    public void onCategorySelected(IMvLibCategoryModel model) {
                                        if (model != null) {
                                            modified = true;
                                            limitType = 1;
                                            controller.updateItem(itemIndex, model.getName(), false);
                                            if (limitIds != null) {
                                                limitIds = new StringBuffer();
                                            }
                                            limitIds.append("[");
                                            limitIds.append(model.getId());
                                            limitIds.append("]");
                                        }
                                        CategoryProvider.getInstance().setCallback((CategoryProvider.CategoryCallback) null);
                                    }
                                });
                                // Called right after the callback is registered; the category
                                // result arrives later through onCategorySelected.
                                pageSwitcher.clearPageStack();
                            } else if (index == 2) {
                                // Starts the song selection flow; the provider registered below
                                // supplies the current songs and reports the result through
                                // showSongs.
                                controller.selectSongs(getResources().getString(R.string.activity_create_item_zdgq), getResources().getString(R.string.activity_create_item_tjgq));
                                MvLibSongProvider.getInstance().setCallback(new MvLibSongProvider.MvLibCallback() {

                                    @Override
                                    public ArrayList<IMvLibSongModel> loadSongs() {
                                        return songs;
                                    }

                                    @Override
                                    public void showView(IUIViewBase view) {
                                        if(songs == null || songs.isEmpty()) {
                                            controller.updateItem(itemIndex, options[0], true);
                                            limitType = 0;
                                        }
                                    }

                                    @Override
                                    public void showSongs(IUIViewBase view, ArrayList<IMvLibSongModel> data) {
                                        modified = true;
                                        // An empty selection resets the row to the first option
                                        // and drops the stored songs, so the limit falls back to
                                        // none.
                                        if(data.size() == 0) {
                                            controller.updateItem(itemIndex, options[0], true);
                                            songs.clear();
                                            limitType = 0;
                                        } else {
                                            // index is 2 here, so limitType becomes 2 and the row
                                            // shows the third option's text.
                                            songs = data;
                                            controller.updateItem(itemIndex, options[index], true);
                                            limitType = index;
                                            if(limitIds != null) {
                                                limitIds = new StringBuffer();
                                            }
                                            limitIds.append("[");
                                            for(int i = 0; i < data.size(); i++) {
                                                limitIds.append(data.get(i).getId());
                                                limitIds.append(",");
                                            }
                                            limitIds.append("]");
                                        }
                                    }
                                });
                            }
                            break;
                        // Upload type row: the option index is stored directly as uploadLimitType
                        // (0 or 1).
                        case 4:
                            modified = true;
                            controller.updateItem(itemIndex, options[index], false);
                            uploadLimitType = index;
                            break;
                        // Ranking rule row: the option index is translated to a score code by
                        // applyScoreType before the row text is updated.
                        case 5:
                            modified = true;
                            applyScoreType(index);
                            controller.updateItem(itemIndex, options[index], false);
                            break;
                        // Duration row: option 0 to 3 becomes durationType 1 to 4, e.g. option 2
                        // gives 3, and endTime is rebuilt from the current startTime.
                        case 7:
                            modified = true;
                            durationType = index + 1;
                            endTime = DateUtils.endTimeOf(startTime, durationType);
                            controller.updateItem(itemIndex, options[index], false);
                            break;
                        default:
                            modified = true;
                            controller.updateItem(itemIndex, options[index], false);
                            break;
                    }
                }
                // The dialog closes after any choice, including the cover branches whose crop
                // results arrive later through callbacks.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Maps ranking menu index to the scoresType code sent to the server: 0 gives 3, 1 gives 5, 2
     * gives 1. Other indexes leave scoreType as it was.
     */
    private void applyScoreType(int index) {
        switch (index) {
            case 0:
                scoreType = 3;
                break;
            case 1:
                scoreType = 5;
                break;
            case 2:
                scoreType = 1;
                break;
            default:
                break;
        }
    }

    /**
     * Creates the list under the header layout, bound to items, with three view types and click
     * handling per position. Must run after initViews and buildItems.
     */
    public void initList() {
        itemList = new RecyclerViewWithData<CreatActivityModle>(this);
        itemList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        itemList.setLayout(0, rootLayout.getViewId(), -1, -1);
        itemList.setItems(items);
        itemList.setItemClickListener(new IListViewOnItemClickListener() {
            @Override
            public void onItemClick(final int position) {
                // While editing, only the announcement row at position 2 reacts to clicks; in both
                // modes the cover at position 0 is ignored here because the cover has its own add
                // button.
                if (mode == 2 && position != 2) {
                    return;
                }
                if (position == 0) {
                    return;
                }
                switch (position) {
                    // Text rows register a ShakeHelper listener first and then open the editor
                    // with the current value; the listener stores the typed text and refreshes the
                    // same row.
                    case 1:
                        ShakeHelper.getInstance().setListener(new ShakeHelper.ShakeClickListener() {
                            @Override
                            public void onClick(CharSequence text) {
                                modified = true;
                                activityName = text.toString();
                                controller.updateItem(position, activityName, false);
                            }
                        });
                        controller.editText(getResources().getString(R.string.activity_create_item_hdmc), activityName);
                        break;
                    case 2:
                        ShakeHelper.getInstance().setListener(new ShakeHelper.ShakeClickListener() {
                            @Override
                            public void onClick(CharSequence text) {
                                modified = true;
                                announcement = text.toString();
                                controller.updateItem(position, announcement, false);
                            }
                        });
                        controller.editText(getResources().getString(R.string.activity_create_item_hdgg), announcement);
                        break;
                    case 3:
                        // Limit row: with no limit the menu opens directly; with a singer limit a
                        // confirm dialog quoting the current row value must be accepted first;
                        // otherwise the menu opens with the song option preselected.
                        if (limitType == 0) {
                            showOptionMenu(
                                    new MenuListDialog(ActivityCreateActivity.this),
                                    new String[]{
                                            getResources().getString(R.string.activity_create_item_bxz),
                                            getResources().getString(R.string.activity_create_item_zdgs),
                                            getResources().getString(R.string.activity_create_item_zdgq)},
                                    0, 3);
                        } else if (limitType == 1) {
                            final ConfirmDialog dialog = new ConfirmDialog(ActivityCreateActivity.this);
                            dialog.setMessage(String.format(getResources().getString(R.string.activity_create_dialog_nyxdgssfcxxz), items.get(3).getRight()));
                            dialog.setButtonListener(new ConfirmDialog.ButtonClickListener() {
                                @Override
                                public void onLeftClicked(IUIViewBase view) {
                                    dialog.dismiss();
                                }

                                @Override
                                public void onRightClicked(IUIViewBase view) {
                                    showOptionMenu(
                                            new MenuListDialog(ActivityCreateActivity.this),
                                            new String[]{
                                                    getResources().getString(R.string.activity_create_item_bxz),
                                                    getResources().getString(R.string.activity_create_item_zdgs),
                                                    getResources().getString(R.string.activity_create_item_zdgq)},
                                            1, 3);
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        } else {
                            showOptionMenu(
                                    new MenuListDialog(ActivityCreateActivity.this),
                                    new String[]{
                                            getResources().getString(R.string.activity_create_item_bxz),
                                            getResources().getString(R.string.activity_create_item_zdgs),
                                            getResources().getString(R.string.activity_create_item_zdgq)},
                                    2, 3);
                        }
                        break;
                    case 4:
                        showOptionMenu(
                                new MenuListDialog(ActivityCreateActivity.this),
                                new String[]{
                                        getResources().getString(R.string.activity_create_item_bxz),
                                        getResources().getString(R.string.activity_create_item_zyxzpspzp)},
                                0, 4);
                        break;
                    case 5:
                        showOptionMenu(
                                new MenuListDialog(ActivityCreateActivity.this),
                                new String[]{
                                        getResources().getString(R.string.activity_create_item_shrc),
                                        getResources().getString(R.string.charm_value),
                                        getResources().getString(R.string.activity_create_item_bfcs)},
                                0, 5);
                        break;
                    // Start time row uses a date wheel instead of a menu.
                    case 6:
                        final DateWheelDialog dateWheelDialog = new DateWheelDialog(ActivityCreateActivity.this);
                        dateWheelDialog.setDateSetListener(new WheelPicker.DateSetListener() {
                            @Override
                            public void onDateSet(int year, int month, int day, int hour, int minute) {
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                // The picker's minute argument is not passed on; the last two
                                // fields given to toDate are zero.
                                Date date = DateUtils.toDate(year, month, day, hour, 0, 0);
                                modified = true;
                                startTime = sdf.format(date);
                                controller.updateItem(6, startTime, true);
                                // endTime follows startTime here so the duration stays the same
                                // after the start moves.
                                endTime = DateUtils.endTimeOf(startTime, durationType);
                            }
                        });
                        dateWheelDialog.show();
                        break;
                    case 7:
                        showOptionMenu(
                                new MenuListDialog(ActivityCreateActivity.this),
                                new String[]{
                                        getResources().getString(R.string.activity_create_item_yz),
                                        getResources().getString(R.string.activity_create_item_ez),
                                        getResources().getString(R.string.activity_create_item_sanz),
                                        getResources().getString(R.string.activity_create_item_siz)},
                                0, 7);
                        break;
                    default:
                        break;
                }

            }
        });
        // Maps model type to view type and back: type 1 gives view 0 (CoverItem), type 2 gives
        // view 1 (ValueRowItem), anything else gives view 2 (CancelActivityItem). getItemTypeCount
        // must stay equal to the number of view types.
        itemList.setItemWithTypeListener(new IListViewItemWithTypeListener<CreatActivityModle>() {
            @Override
            public int getItemTypeCount() {
                return 3;
            }

            @Override
            public int getItemType(CreatActivityModle data) {
                int type = data.getType();
                if (type == 1) {
                    return 0;
                } else if (type == 2) {
                    return 1;
                }
                return 2;
            }

            @Override
            public IUIListItem<CreatActivityModle> createItem(int type) {
                if (type == 0) {
                    return new CoverItem(ActivityCreateActivity.this);
                } else if (type == 2) {
                    return new CancelActivityItem(ActivityCreateActivity.this);
                }
                return new ValueRowItem(ActivityCreateActivity.this);
            }
        });
        root.addView(itemList);
    }

    /**
     * Handles a singer picked in another screen (request 100 with result 101) the same way as the
     * category callback: limitType 1, row 3 shows the singer name and limitIds holds "[id]". Any
     * exception, such as a null data intent, is caught and only printed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (resultCode == 101) {
                if (requestCode == 100) {
                    if (data.getParcelableExtra("singer") != null) {
                        modified = true;
                        limitType = 1;
                        controller.updateItem(3, ((IMvLibCategoryModel) data.getParcelableExtra("singer")).getName(), false);
                        if (limitIds != null) {
                            limitIds = new StringBuffer();
                        }
                        limitIds.append("[");
                        limitIds.append(((IMvLibCategoryModel) data.getParcelableExtra("singer")).getId());
                        limitIds.append("]");
                    }
                }
            } else if (resultCode == 8023) {
                data.getExtras().getSerializable("locationmap");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets default times, row texts and mode, builds views and list, registers all controller
     * listeners, and only then starts the controller so no callback can arrive before its listener
     * exists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        pageSwitcher = new ActivityPageSwitcher(this);
        // The default start is the start of the current day, and endTime is derived from it with
        // durationType 1.
        startTime = DateUtils.startOfDay(KaraokeFactory.getInstance().getUtilsFactory().getDateUtils().formatDate("yyyy-MM-dd HH:mm:ss"));
        endTime = DateUtils.endTimeOf(startTime, durationType);
        leftTexts = new String[]{
                getResources().getString(R.string.activity_create_item_hdmc),
                getResources().getString(R.string.activity_create_item_hdgg),
                getResources().getString(R.string.activity_create_item_hdqm),
                getResources().getString(R.string.activity_create_item_zplx),
                getResources().getString(R.string.activity_create_item_pmgz),
                getResources().getString(R.string.activity_create_item_kssj),
                getResources().getString(R.string.activity_create_item_cxsj)
        };
        // Index 5 shows the computed startTime so the start row matches the default value sent on
        // create.
        rightTexts = new String[]{
                getResources().getString(R.string.activity_create_item_djsrhdmj),
                getResources().getString(R.string.activity_create_item_djsrhdgg),
                getResources().getString(R.string.activity_create_item_bxz),
                getResources().getString(R.string.activity_create_item_bxz),
                getResources().getString(R.string.activity_create_item_shrc),
                startTime,
                getResources().getString(R.string.activity_create_item_yz)
        };

        controller = new ActivityCreateController();

        // In mode 2 the activity is requested from the controller here; its fields arrive later
        // through the cancel listener's onCancelComplete, which rebuilds the rows.
        Intent intent = getIntent();
        if(intent != null) {
            mode = intent.getExtras().getInt("what");
            if(mode == 2) {
                activityId = intent.getExtras().getInt("activityId");
                controller.loadActivity(activityId);
            }
        }

        initViews();
        buildItems();
        initList();

        progressDialog = new LoadingDialog2(getContext());

        // onCancelComplete fills the form from a loaded activity model: it converts the limit,
        // upload and score enums to their labels, copies name, times, announcement and image,
        // derives durationType from the two times, then replaces rightTexts, rebuilds items and
        // reloads the cover.
        controller.addCancelListener(new IActivityCreateController.IActivityCancelListener() {
            @Override
            public void onCancelComplete(ICommunityActivityCompleteModel model) {
                String limitString = "";
                String upLimitString = "";
                String scoreString = "";
                if (model.getLimitType() == ICommunityActivityCompleteModel.ActivityLimitType.none) {
                    limitString = getResources().getString(R.string.activity_create_item_bxz);
                } else if (model.getLimitType() == ICommunityActivityCompleteModel.ActivityLimitType.singer) {
                    limitString = getResources().getString(R.string.activity_create_item_zdgs);
                } else {
                    limitString = getResources().getString(R.string.activity_create_item_zdgq);
                }
                if (model.getUploadLimitType() == ICommunityActivityCompleteModel.ActivityUploadLimitType.none) {
                    upLimitString = getResources().getString(R.string.activity_create_item_bxz);
                } else {
                    upLimitString = getResources().getString(R.string.activity_create_item_zyxzpspzp);
                }
                if (model.getScoreType() == ICommunityActivityCompleteModel.ActivityScoreType.flowerTime) {
                    scoreString = getResources().getString(R.string.activity_create_item_shrc);
                } else if (model.getScoreType() == ICommunityActivityCompleteModel.ActivityScoreType.flower) {
                    scoreString = getResources().getString(R.string.activity_create_item_xhs);
                } else if (model.getScoreType() == ICommunityActivityCompleteModel.ActivityScoreType.play) {
                    scoreString = getResources().getString(R.string.activity_create_item_bfcs);
                } else if (model.getScoreType() == ICommunityActivityCompleteModel.ActivityScoreType.contribution) {
                    scoreString = getResources().getString(R.string.charm_value);
                } else {
                    scoreString = getResources().getString(R.string.activity_create_item_slrc);
                }

                activityName = model.getName();
                startTime = model.getStartTime();
                endTime = model.getEndTime();
                announcement = model.getAnnoucement();
                image = model.getImage();
                // Any duration type other than 1, 2 or 3 falls through to the fourth label below.
                durationType = DateUtils.durationType(startTime, endTime);
                String dayString = ResourceUtil.getString(R.string.activity_create_item_yz);
                if (durationType == 1) {
                    dayString = getResources().getString(R.string.activity_create_item_yz);
                } else if (durationType == 2) {
                    dayString = getResources().getString(R.string.activity_create_item_ez);
                } else if (durationType == 3) {
                    dayString = getResources().getString(R.string.activity_create_item_sanz);
                } else {
                    dayString = getResources().getString(R.string.activity_create_item_siz);
                }

                // Order must match leftTexts, because buildItems pairs the two arrays by index.
                String[] strings = {activityName, announcement, limitString, upLimitString, scoreString, startTime, dayString};
                rightTexts = strings;

                buildItems();

                itemList.setItems(items);
                coverImage.setImageUrl(image, R.drawable.k40_tongyong_mrbjtp_hs);
            }
        });
        controller.addChangeListener(new IActivityCreateController.IActivityChangeListener() {
        });

        // onCreateResult is the row refresh path: itemIndex is a position in items, value becomes
        // the shown text and the flag is stored on the row, then the whole list is reset.
        controller.addCreateListener(new IActivityCreateController.IActivityCreateListener() {
            @Override
            public void onCreateSuccess() {
                if (progressDialog != null && !progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }

            @Override
            public void onCreateResult(int itemIndex, String value, boolean disjunction) {
                items.get(itemIndex).setRight(value);
                items.get(itemIndex).setIsDefaut(disjunction);
                itemList.setItems(items);
            }

            // Error toasts are placed 24 below the title bar so they do not cover it.
            @Override
            public void onCreateFailed(String error, int errorCode, String url) {
                Toasts.showToast(ActivityCreateActivity.this, error, titleView.getTitleHeight() + 24);
            }

            @Override
            public void onCancel() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });
        // Loading hooks are left empty; the controller gets page navigation from here through
        // getPageSwitcher.
        controller.addControlListener(new IActivityCreateController.IActivityCreateControlListener() {

            @Override
            public void showLoading() {

            }

            @Override
            public void showError(String message) {
                Toasts.showToast(ActivityCreateActivity.this, message);
            }

            @Override
            public void hideLoading() {

            }

            @Override
            public void showToast(String message) {
                Toasts.showToast(ActivityCreateActivity.this, message, titleView.getTitleHeight() + 24);
            }

            @Override
            public IPageSwitcher getPageSwitcher() {
                return pageSwitcher;
            }
        });

        controller.start();
    }

    /**
     * Releases the controller and clears listeners held by singleton helpers, so callbacks from
     * later pages do not reach this closed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        controller.release();
        ShakeHelper.getInstance().setListener((ShakeHelper.ShakeClickListener) null);
        CropImageLauncher.getInstance().startCrop(null, 3, null);
        MvLibSongProvider.getInstance().setCallback(null);
    }

    /**
     * First list row: reuses the header layout built in initViews instead of creating its own
     * views.
     */
    class CoverItem extends BaseListItemView<CreatActivityModle> {

        public CoverItem(Context context) {
            super(context);
            addView(rootLayout);
        }
    }

    /**
     * Value row: label on the left, arrow on the right, single-line value between them cut with an
     * ellipsis, and a bottom divider.
     */
    class ValueRowItem extends BaseListItemView<CreatActivityModle> {
        UIRelativeLayout row;
        UITextView leftText;
        UIImageView arrowIcon;
        UITextView rightText;
        DividerView divider;

        public ValueRowItem(Context context) {
            super(context);
            row = new UIRelativeLayout(context);
            // Each row is 130 high on a white background (-1 is the colour with all bits set).
            row.setSize(-1, 130);
            row.setBackgroundColor(-1);
            addView(row);
            leftText = new UITextView(context);
            leftText.setPadding(36, 0, -2, -2);
            TextStyler.applyStyle(leftText, 2);
            leftText.setViewId(100);
            row.addView(leftText, 15);
            arrowIcon = new UIImageView(context);
            arrowIcon.setViewId(112);
            arrowIcon.setSize(36, 36);
            arrowIcon.setHeight(36);
            arrowIcon.setImageResource(R.drawable.k40_tongyong_xyjt_wdj_03);
            row.addView(arrowIcon, 15, 11);
            rightText = new UITextView(context);
            rightText.setPadding(48, 0, -1, -1);
            TextStyler.applyStyle(rightText, 1);
            rightText.setElevation(16);
            rightText.setSingleLine();
            rightText.setEllipsize(TextUtils.TruncateAt.END);
            rightText.setHeight(80);
            // 位于箭头左侧、左侧文字右侧
            row.addView(rightText, 0, arrowIcon.getLeft2(), 1, leftText.getLeft2());

            divider = new DividerView(context);
            divider.setPadding(36, 0, -1, 1);
            divider.setBackgroundColor(0xffdddddd);
            row.addView(divider, 10);
        }

        /**
         * Rows with id 3, 5 or 6 (positions 4, 6 and 7) show the divider with min height 0; every
         * other row hides it (visibility 8) and uses min height 36.
         */
        @Override
        public void setModel(CreatActivityModle data) {
            super.setModel(data);
            leftText.setText(data.getLeft());
            rightText.setText(data.getRight());
            if (data.getId() == 3 || data.getId() == 5 || data.getId() == 6) {
                row.setMinHeight(0);
                divider.setVisibility(0);
            } else {
                row.setMinHeight(36);
                divider.setVisibility(8);
            }
        }
    }

    /**
     * Cover add button created in initViews and placed on rootLayout.
     */
    UIRelativeLayout addButton;

    /**
     * Full-width rounded button shown as the last row while editing; a click asks the controller
     * to cancel the activity with the id read from the intent.
     */
    class CancelActivityItem extends BaseListItemView<CreatActivityModle> {

        UIRelativeLayout button;

        public CancelActivityItem(Context context) {
            super(context);
            button = new UIRelativeLayout(context);
            button.setViewId(156);
            button.setSize(-1, 104);
            button.setBackground(ShapeDrawables.createRoundedRect(45, -13649668));

            UITextView text = new UITextView(context);
            text.setPadding(24, 0, -2, -2);
            TextStyler.applyStyle(text, 4);
            text.setText(ActivityCreateActivity.this.getResources().getString(R.string.activity_create_item_qxhd));

            button.addView(text, 13);
            button.setOnClickListener(new IUIViewBase.OnClickListener() {
                @Override
                public void onClick(IUIViewBase v) {
                    controller.cancelActivity(activityId);
                }
            });
            addView(button, 13);
            // Horizontal padding of 138 on each side narrows the button inside the row.
            setPaddings(138, 30, 138, 30);
        }
    }
}
