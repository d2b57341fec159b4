/*
 * Builds the function-settings screen: a title bar over a vertical list of setting rows, one row
 * per entry of a string-array resource. The row set depends on whether DeviceUtilsImpl reports an
 * Nce device. onCreate reads the string arrays, loadSettingItems turns them into SettingItem
 * models, and initSettingList binds those models to SettingItemView rows. Each row acts on its
 * list position, not on its content. Rows 0, 1, 6 and 7 show an on/off switch backed by
 * EffectManager or VivoAudioManager. Rows 2 to 5 show an arrow and open a download-mode dialog,
 * the notification page, a clear-cache confirmation or a clear-local-messages confirmation.
 */
package com.ralnenix.karaoke.phone.me;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.RelativeLayout;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.config.StoragePaths;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.dialog.MenuListDialog;
import com.ralnenix.karaoke.impls.chatdb.ChatDatabase;
import com.ralnenix.karaoke.impls.prefs.DeviceUtilsImpl;
import com.ralnenix.karaoke.impls.prefs.VivoAudioManager;
import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.widget.BaseListItemView;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.dialog.IListDialog;
import com.ralnenix.karaoke.interfaces.ui.widget.dialog.base.IDialogCancelListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.me.chat.ChatManager;
import com.ralnenix.karaoke.phone.notification.MessageManager;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.EffectManager;
import com.ralnenix.karaoke.util.MainThreadDispatcher;
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.karaoke.util.Toasts;

import java.io.File;
import java.util.ArrayList;

public class FunctionSettingActivity extends BaseActivity {
    TitleBarView titleBar;
    RecyclerViewWithData<SettingItem> settingList;
    /**
     * Models shown by the list, filled once by loadSettingItems; the list index is the position
     * every row handler tests.
     */
    ArrayList<SettingItem> items = new ArrayList<SettingItem>();
    /**
     * Row titles for the default list; read from resources in onCreate before loadSettingItems
     * uses them.
     */
    String[] titleNames;
    String[] titleNamesVivo;
    /**
     * Labels for the download-mode dialog, in the same order as the stored values 1, 2 and 3.
     */
    String[] downloadSettingNames;
    IPageSwitcher pageSwitcher;

    /**
     * Icon resource ids matched by index to titleNames; loadSettingItems needs at least as many
     * entries here as titles, or it throws an ArrayIndexOutOfBoundsException.
     */
    int[] iconsDefault = {R.drawable.k40_gnsz_zdly, R.drawable.k40_gnsz_3gkg,
            R.drawable.k40_wd_sz_gnsz_qkbzxzsz, R.drawable.k40_gnsz_sjts,
            R.drawable.k40_gnsz_qchc, R.drawable.k40_wd_sz_gnsz_qcjl};
    /**
     * Eight icons for the Nce-device list, which adds rows 6 and 7 (the VivoAudioManager switches)
     * after the six shared rows.
     */
    int[] iconsVivo = {R.drawable.k40_gnsz_zdly, R.drawable.k40_gnsz_3gkg,
            R.drawable.k40_wd_sz_gnsz_qkbzxzsz, R.drawable.k40_gnsz_sjts,
            R.drawable.k40_gnsz_qchc, R.drawable.k40_wd_sz_gnsz_qcjl,
            R.drawable.k40_gnsz_ef, R.drawable.k40_gnsz_wjyxsb
    };


    /**
     * Created on the first click of row 2 and reused afterwards; its listeners and selection are
     * set again on every open.
     */
    MenuListDialog downloadDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();
        pageSwitcher = new ActivityPageSwitcher(this);
        // The string arrays must be read before loadSettingItems, which indexes them, and
        // loadSettingItems must run before initSettingList hands the items to the list.
        titleNames = this.getResources().getStringArray(R.array.functionSettingActivity_type);
        titleNamesVivo = this.getResources().getStringArray(R.array.functionSettingActivityOfVIVO_type);
        downloadSettingNames = this.getResources().getStringArray(R.array.downloadSetting_type);
        loadSettingItems();
        initSettingList();
    }

    // Deletes the plain files directly inside dir on a background thread, then shows a toast.
    private void deleteDirContents(final File dir) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A null, missing or non-directory path gives a null array, so nothing is deleted
                // but the toast is still posted.
                File[] files = dir != null && dir.exists() && dir.isDirectory() ? dir.listFiles() : null;
                if (files != null) {
                    for (File file : files) {
                        if (file.exists() && file.isDirectory()) {
                            continue;
                        }
                        file.delete();
                    }
                }
                // The deletion runs off the main thread, so the toast is posted back through
                // MainThreadDispatcher rather than shown from this worker thread.
                MainThreadDispatcher.postMessage(0, new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message arg0) {
                        // Places the toast 24 units below the title bar height.
                        Toasts.showToast(FunctionSettingActivity.this, ResourceUtil.getString(R.string.functionSettingActivity_hcqcwc), titleBar.getTitleHeight() + 24);
                        return false;
                    }
                });
            }
        }).start();
    }

    public void loadSettingItems() {
        // Nce devices get the eight-row list. Other devices get the six-row list, so the Vivo
        // switch rows at positions 6 and 7 exist only on Nce devices.
        if (DeviceUtilsImpl.getInstance(this).isNceDevice()) {
            for (int i = 0; i < titleNamesVivo.length; i++) {
                SettingItem item = new SettingItem();
                item.setName(titleNamesVivo[i]);
                // The type field stores the row's icon drawable id; setModel later passes it to
                // setImageResource.
                item.setType(iconsVivo[i]);
                // The effect state is looked up by row index, so the order of the title array must
                // match what EffectManager.fromType expects for each index.
                item.setState(EffectManager.getInstance().fromType(i));
                items.add(item);
            }

        } else {
            for (int i = 0; i < titleNames.length; i++) {
                SettingItem item = new SettingItem();
                item.setName(titleNames[i]);
                item.setType(iconsDefault[i]);
                item.setState(EffectManager.getInstance().fromType(i));
                items.add(item);
            }
        }
    }

    /**
     * Deletes depth-first: the children of a directory are removed before the directory itself. A
     * path that is neither a file nor a directory, such as one that does not exist, is left alone.
     * Runs on the calling thread.
     */
    public void deleteRecursively(File file) {
        if (file.isFile()) {
            file.delete();
        } else if (file.isDirectory()) {
            File[] files = file.listFiles();
            // listFiles returns null when the directory cannot be listed; that case, like an empty
            // directory, goes straight to deleting the directory.
            if (files == null || files.length == 0) {
                file.delete();
            } else {
                for (File temp : files) {
                    deleteRecursively(temp);
                }
                // The directory is deleted only after its children, since File.delete cannot
                // remove a non-empty directory.
                file.delete();
            }
        }
    }


    public void initTitleBar() {
        // The title bar is built before the list, because initSettingList positions the list using
        // titleBar.getLeft2().
        titleBar = new TitleBarView(this, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        titleBar.setBgColor(46);
        titleBar.addTextButton(ResourceUtil.getString(R.string.functionSettingActivity_titleName));
        titleBar.addImageButton(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj, R.drawable.k40_tongyong_dbbt_fh_dj});
        TextStyler.applyStyle(titleBar, 6);
        titleBar.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {

            @Override
            public void onRightClick(IUIViewBase v) {
            }

            @Override
            public void onLeftClick(IUIViewBase v) {

                // The back button opens the profile page through a new switcher; the right button
                // has no action.
                ActivityPageSwitcher pageSwitcher = new ActivityPageSwitcher(FunctionSettingActivity.this);
                pageSwitcher.showProfilePage();
            }
        });

        root.addChild(titleBar);
    }

    /**
     * Row model. type holds an icon drawable id, name the title, and state the EffectManager
     * effect the row reads.
     */
    public class SettingItem {
        private int type;
        private String name;
        private EffectManager.EffectType state;
        /**
         * Flipped by the switch click handler. The switch image itself is driven by EffectManager
         * or VivoAudioManager state, not by this flag.
         */
        boolean checked;

        public String getName() {
            return name;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setState(EffectManager.EffectType state) {
            this.state = state;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getType() {
            return type;
        }

        public EffectManager.EffectType getState() {
            return state;
        }

    }

    public void initSettingList() {
        settingList = new RecyclerViewWithData(this);
        settingList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        root.addChildWithMargins(settingList, -1, 3, titleBar.getLeft2());

        // Every row view gets one click listener that branches on the row's current position, so
        // the behaviour follows list order, not the item's content.
        settingList.setItemListener(new IListViewItemListener<FunctionSettingActivity.SettingItem>() {

            @Override
            public IUIListItem<SettingItem> getListItem() {
                final SettingItemView itemView = new SettingItemView(FunctionSettingActivity.this);
                itemView.setOnClickListener(new IUIViewBase.OnClickListener() {
                    @Override
                    public void onClick(IUIViewBase v) {
                        // Row 2 opens the download-mode dialog.
                        if (itemView.getPosition() == 2) {
                            if (downloadDialog == null) {
                                downloadDialog = new MenuListDialog(FunctionSettingActivity.this);
                            }
                            downloadDialog.setCancelListener(new IDialogCancelListener() {

                                @Override
                                public void onCancel() {
                                    downloadDialog.dismiss();
                                }
                            });
                            // The stored value 1, 2 or 3 maps to dialog index 0, 1 or 2, and the
                            // default of 1 selects index 0. For example, a stored 3 selects index
                            // 2. Any other value leaves the previous selection of the reused
                            // dialog in place.
                            int downloadSetting = AppHelper.getAppPrefs(FunctionSettingActivity.this).getInt("downloadSetting", 1);
                            if (downloadSetting == 1) {
                                downloadDialog.setSelectedIndex(0);
                            } else if (downloadSetting == 2) {
                                downloadDialog.setSelectedIndex(1);
                            } else if (downloadSetting == 3) {
                                downloadDialog.setSelectedIndex(2);
                            }
                            downloadDialog.setItems(downloadSettingNames);
                            // This is the reverse mapping: index 1 stores 2. The value is written
                            // with commit, so it is on disk before the dialog closes.
                            downloadDialog.setListener(new IListDialog.IListDialogListener() {

                                @Override
                                public void onItemSelected(int index) {
                                    if (index == 0) {
                                        AppHelper.getAppPrefs(FunctionSettingActivity.this).edit().putInt("downloadSetting", 1).commit();
                                    } else if (index == 1) {
                                        AppHelper.getAppPrefs(FunctionSettingActivity.this).edit().putInt("downloadSetting", 2).commit();
                                    } else if (index == 2) {
                                        AppHelper.getAppPrefs(FunctionSettingActivity.this).edit().putInt("downloadSetting", 3).commit();
                                    }
                                    downloadDialog.dismiss();
                                }
                            });
                            downloadDialog.show();

                        }

                        // Row 3 opens the notification settings page.
                        if (itemView.getPosition() == 3) {
                            ActivityPageSwitcher notificationPageSwitcher = new ActivityPageSwitcher(FunctionSettingActivity.this);
                            notificationPageSwitcher.openNotificationType();
                        }

                        if (itemView.getPosition() == 4) {
                            showClearCacheDialog();

                        }

                        // Row 5 runs the clear-local flow only for a logged-in user; otherwise it
                        // routes through showSuccessPage and clears nothing.
                        if (itemView.getPosition() == 5) {
                            if (!KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLoggedIn()) {
                                // The field is normally set in onCreate; this creates it only if
                                // it is still null.
                                if (pageSwitcher == null) {
                                    pageSwitcher = new ActivityPageSwitcher(FunctionSettingActivity.this);
                                }
                                FunctionSettingActivity.this.pageSwitcher.showSuccessPage();
                            } else {
                                showClearLocalDialog();
                            }
                        }
                    }
                });


                return itemView;
            }

        });
        // The items are bound after the item listener is set, so every row view is created with
        // its click handler.
        settingList.setItems(items);
    }

    /**
     * Row view. One layout serves every setting, and setModel picks the switch or the arrow from
     * the row position.
     */
    class SettingItemView extends BaseListItemView<SettingItem> {
        UIRelativeLayout rowLayout;
        UIImageView arrowView;
        UIImageView iconView;
        UITextView titleText;
        DividerView divider;
        UIImageView switchView;
        /**
         * Caches the EffectManager state read in setModel; refreshSwitch reads the state again
         * instead of using this.
         */
        boolean enabled = false;


        public SettingItemView(Context context) {
            super(context);

            rowLayout = new UIRelativeLayout(context);
            rowLayout.setSize(-1, 128);
            rowLayout.setVisibility(-1);
            addChild(rowLayout);


            iconView = new UIImageView(context);
            iconView.setPadding(50, 28, 72, 72);
            rowLayout.addChildAtOffset(iconView, -2, 15);

            arrowView = new UIImageView(context);
            arrowView.setSize(36, 36);
            arrowView.setMinWidth(36);
            arrowView.setRotation(11);
            rowLayout.addChildAtOffset(arrowView, -1, 15);

            switchView = new UIImageView(context);
            switchView.setPadding(0, 29, 150, 90);
            switchView.setMinWidth(30);
            switchView.setTag2(getPosition());
            switchView.setRotation(11);
            rowLayout.addChildAtOffset(switchView, -1, 15);
            switchView.setOnClickListener(new IUIViewBase.OnClickListener() {

                @Override
                public void onClick(IUIViewBase view) {
                    // Flips the model flag, then refreshSwitch updates the image and the stored
                    // state. refreshSwitch does nothing for positions 2 to 5, whose switch is
                    // hidden.
                    getModel().checked = !getModel().checked;
                    refreshSwitch();

                }
            });

            titleText = new UITextView(context);
            titleText.setPadding(172, 29, -2, -2);
            TextStyler.applyStyle(titleText, 1);
            rowLayout.addChildAtOffset(titleText, -2, 15);

            divider = new DividerView(context);
            divider.setPadding(172, 126, -1, 1);
            divider.setVisibility(0xffdddddd);
            rowLayout.addChildAtRule(divider, RelativeLayout.ALIGN_PARENT_BOTTOM);

        }

        @Override
        public void setModel(SettingItem model) {
            super.setModel(model);


            // The icon comes from the model's type field, which holds the drawable id chosen in
            // loadSettingItems.
            iconView.setImageResource(model.getType());
            titleText.setText(model.getName());
            if (getPosition() == 2 || getPosition() == 3) {
                rowLayout.setMinHeight(36);
            }
            if (getPosition() == 1) {
                divider.setLayoutWeight(4);
            }
            // The off image is kg_g and the on image is kg_k. This pairing is used the same way in
            // every switch branch here and in refreshSwitch.
            enabled = EffectManager.getInstance().isEffectEnabled(model.getState());
            if (getPosition() == 1 || getPosition() == 0) {
                switchView.setVisible(true);
                arrowView.setVisible(false);
                if (!enabled) {
                    switchView.setImageResource(R.drawable.k40_tongyong_kg_g);
                } else {
                    switchView.setImageResource(R.drawable.k40_tongyong_kg_k);
                }
            } else if (getPosition() == 6) {
                // Row 6 reflects VivoAudioManager.isVivoEnabled rather than an EffectManager
                // effect.
                switchView.setVisible(true);
                arrowView.setVisible(false);
                if (!VivoAudioManager.isVivoEnabled()) {
                    switchView.setImageResource(R.drawable.k40_tongyong_kg_g);
                } else {
                    switchView.setImageResource(R.drawable.k40_tongyong_kg_k);
                }
            } else if (getPosition() == 7) {
                // Row 7 reflects VivoAudioManager.isExtSpeaker.
                switchView.setVisible(true);
                arrowView.setVisible(false);
                if (!VivoAudioManager.isExtSpeaker()) {
                    switchView.setImageResource(R.drawable.k40_tongyong_kg_g);
                } else {
                    switchView.setImageResource(R.drawable.k40_tongyong_kg_k);
                }
            } else {
                // Every row without a switch, positions 2 to 5, shows the arrow, with a state
                // drawable built from two arrow images.
                switchView.setVisible(false);
                arrowView.setVisible(true);

                arrowView.setBackground(ResourceUtil.createStateDrawable(FunctionSettingActivity.this.getResources().getDrawable(R.drawable.k40_tongyong_xyjt_wdj_032), FunctionSettingActivity.this.getResources()
                        .getDrawable(R.drawable.k40_tongyong_xyjt_wdj_03)));
            }


        }

        // Toggles the switch of this row and stores the new state.
        public void refreshSwitch() {
            // The state is read before it changes, and the image is set to the opposite of it. For
            // example, with the effect on, the row shows kg_g and stores false.
            boolean wasEnabled = EffectManager.getInstance().isEffectEnabled(getModel().getState());
            if (getPosition() == 0) {
                if (wasEnabled) {
                    switchView.setImageResource(R.drawable.k40_tongyong_kg_g);
                    EffectManager.getInstance().setEffectEnabled(getModel().getState(), false);

                } else {
                    switchView.setImageResource(R.drawable.k40_tongyong_kg_k);
                    EffectManager.getInstance().setEffectEnabled(getModel().getState(), true);

                }
            } else if (getPosition() == 1) {
                if (wasEnabled) {
                    switchView.setImageResource(R.drawable.k40_tongyong_kg_g);
                    EffectManager.getInstance().setEffectEnabled(getModel().getState(), false);

                } else {
                    switchView.setImageResource(R.drawable.k40_tongyong_kg_k);
                    EffectManager.getInstance().setEffectEnabled(getModel().getState(), true);

                }
            } else if (getPosition() == 6) {
                // Same pattern for Vivo: if it was off, show kg_k, then store the negation of the
                // old value. setVivoEnabled takes the activity as its context, while setExtSpeaker
                // below does not.
                if (!VivoAudioManager.isVivoEnabled()) {
                    switchView.setImageResource(R.drawable.k40_tongyong_kg_k);
                } else {
                    switchView.setImageResource(R.drawable.k40_tongyong_kg_g);
                }
                VivoAudioManager.setVivoEnabled(FunctionSettingActivity.this, !VivoAudioManager.isVivoEnabled());
            } else if (getPosition() == 7) {
                if (!VivoAudioManager.isExtSpeaker()) {
                    switchView.setImageResource(R.drawable.k40_tongyong_kg_k);
                } else {
                    switchView.setImageResource(R.drawable.k40_tongyong_kg_g);
                }
                VivoAudioManager.setExtSpeaker(!VivoAudioManager.isExtSpeaker());
            }

        }

    }

    void showClearCacheDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setMessage(ResourceUtil.getString(R.string.functionSettingActivity_nsfqdyqchc));
        // The button listener is attached after show(); it is in place before any click can be
        // handled.
        dialog.show();
        dialog.setButtonListener(new ConfirmDialog.ButtonClickListener() {

            @Override
            public void onLeftClicked(IUIViewBase view) {
            }

            @Override
            public void onRightClicked(IUIViewBase view) {
                // The cache directory is cleared only when StoragePaths gives a non-empty path.
                // Only its top-level files are removed, on a background thread.
                String pathCh = StoragePaths.getCacheDir();
                if (pathCh != null && !pathCh.equals("")) {
                    File dirCh = new File(pathCh);
                    deleteDirContents(dirCh);
                }
                // The H5 directory is deleted recursively on the UI thread. Any exception from the
                // lookup or the deletion is only printed, so the cache step above still happens.
                try {
                    String pathCm = AppHelper.getActivityH5Dir();
                    if (pathCm != null) {
                        File dirCm = new File(pathCm);
                        deleteRecursively(dirCm);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    void showClearLocalDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setMessage(ResourceUtil.getString(R.string.func_clear_local_message));
        dialog.show();
        dialog.setButtonListener(new ConfirmDialog.ButtonClickListener() {

            @Override
            public void onLeftClicked(IUIViewBase view) {
            }

            @Override
            public void onRightClicked(IUIViewBase view) {
                // The chat tables are cleared first. Then MessageManager is started and reset, and
                // ChatManager's copy is emptied, so the in-memory messages match the emptied
                // database before the toast appears.
                ChatDatabase.clearMessageTables();
                MessageManager.getInstance().start();
                MessageManager.getInstance().reset();
                ChatManager.getInstance().clearMessages();
                Toasts.showDefaultToast(FunctionSettingActivity.this, ResourceUtil.getString(R.string.func_clear_local_toast));
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Hands the Vivo toggles changed through rows 6 and 7 to VivoAudioManager.saveSettings
        // before the activity is torn down.
        VivoAudioManager.saveSettings(this);
        super.onDestroy();
    }
}
