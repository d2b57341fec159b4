/*
 * Builds the settings screen: a title bar over a vertical list whose rows come from a string
 * array, each paired by index with an icon, where an icon of 0 marks the final logout row drawn by
 * a second view type. Row clicks are sent by position to page switches, dialogs, logout or the
 * crash log upload. The upload scans the crash directory for zip files, queues them in pendingLogs
 * and sends them one at a time through a single WorkUploadTask. That task's callbacks drive a
 * progress dialog and an error dialog with a retry button, and after the last file succeeds the
 * directory is cleared.
 */
package com.ralnenix.karaoke.phone.me;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;

import com.ralnenix.log.Logger;
import com.ralnenix.common.upload.WorkUploadTask;
import com.ralnenix.common.upload.interfaces.IUploadTaskListener;
import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.CrashHandler;
import com.ralnenix.karaoke.KaraokeApplication;
import com.ralnenix.karaoke.config.ServerUrls;
import com.ralnenix.karaoke.data.BusinessFactory;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.dialog.ConfirmDialog2;
import com.ralnenix.karaoke.dialog.MenuListDialog;
import com.ralnenix.karaoke.dialog.UploadProgressDialog;
import com.ralnenix.karaoke.impls.controller.NetworkUtils.PreferenceUtil;
import com.ralnenix.karaoke.impls.network.sign.RequestSigner;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.impls.model.WorkModel;
import com.ralnenix.karaoke.impls.prefs.PreferenceUtils;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.impls.ui.widget.BaseListItemView;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.interfaces.business.ugc.IUgcCommitUploadResult;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.dialog.IListDialog;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemWithTypeListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewOnItemClickListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.activity.view.GuideCommentDialog;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.CrashLogUtil;
import com.ralnenix.karaoke.phone.util.DialogHelper;
import com.ralnenix.karaoke.util.DeviceInfo;
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.karaoke.util.Toasts;
import com.ralnenix.karaoke.util.MainThreadDispatcher;

import java.io.File;
import java.util.ArrayList;

public class SettingActivity extends BaseActivity {
    TitleBarView titleBar;
    /**
     * Row titles loaded in onCreate; its length sets the row count, and each index also picks the
     * icon at the same index in itemIcons.
     */
    String[] typeNames;
    RecyclerViewWithData<SettingItem> listView;
    ArrayList<SettingItem> items = new ArrayList<>();
    /**
     * Entries for the menu dialog opened by row 7; positions 0 to 3 map to the page actions in
     * that dialog's listener.
     */
    String[] dialogNames;
    IPageSwitcher pageSwitcher;
    int appStoreScoreOff;
    UploadProgressDialog progressDialog;
    /**
     * Created anew by each uploadCrashLogs call and cancelled from the progress and error dialog
     * buttons; it is null until the first upload, so every use checks for null.
     */
    WorkUploadTask uploadTask;
    /**
     * Rebuilt by each uploadCrashLogs call. While it is showing, the start, progress and URL-start
     * callbacks return early, so the progress dialog is neither updated nor reopened behind it.
     */
    ConfirmDialog2 errorDialog;
    /**
     * Path of the most recent file handed to uploadFile; the error dialog's retry button re-sends
     * this one file.
     */
    String lastUploadPath;
    /** The crash log zips still to upload, one after another: the task's engine holds one file at a time. */
    private final ArrayList<String> pendingLogs = new ArrayList<String>();
    /**
     * Set when external storage is mounted and recomputed on success if still null, so the
     * directory can be cleared after the last upload.
     */
    String crashLogDir;

    /**
     * One icon per row, indexed like typeNames, so typeNames must hold at most nine entries or
     * buildItems throws ArrayIndexOutOfBoundsException. The trailing 0 is no drawable; it marks
     * the logout row, which getItemType maps to view type 1.
     */
    int[] itemIcons = {R.drawable.k40_sz_lxkf, R.drawable.k40_sz_pjwm, R.drawable.k40_sz_gywm,
            R.drawable.k40_w_sz_gxsm, R.drawable.k40_sz_scrz, R.drawable.k40_sz_gnsz, R.drawable.k40_sz_yssz,
            R.drawable.k40_sz_zhmm, 0};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created first because the title bar listener and every row click go through it.
        pageSwitcher = new ActivityPageSwitcher(this);
        root.setVisibility(Color.rgb(235, 233, 238));
        typeNames = getResources().getStringArray(R.array.settingActivity_type);
        dialogNames = getResources().getStringArray(R.array.settingActivity_dialogStr);
        titleBar = new TitleBarView(this, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        titleBar.addTextButton(ResourceUtil.getString(R.string.settingActivity_titleName));
        titleBar.setViewId(43);
        titleBar.addImageButton(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj, R.drawable.k40_tongyong_dbbt_fh_dj});
        titleBar.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase view) {
                pageSwitcher.showProfilePage();
            }

            @Override
            public void onRightClick(IUIViewBase view) {

            }
        });
        root.addChild(titleBar);
        // Must run before the list is filled below, because setItems(items) takes the list built
        // here.
        buildItems();
        listView = new RecyclerViewWithData<SettingItem>(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        listView.setLayoutManager(layoutManager);
        listView.setSize(-1, -1);
        root.addChildWithMargins(listView, -1, 3, titleBar.getLeft2());
        listView.setItemWithTypeListener(new IListViewItemWithTypeListener<SettingItem>() {
            @Override
            public int getItemTypeCount() {
                return 2;
            }

            @Override
            public int getItemType(SettingItem settingItem) {
                if (settingItem.getIcon() == 0) {
                    return 1;
                } else {
                    return 0;
                }
            }

            @Override
            public IUIListItem<SettingItem> createItem(int itemType) {
                Logger.i("getListItem", "getListItem=" + itemType);
                if (itemType == 0) {
                    return new SettingItemView(SettingActivity.this);
                } else if (itemType == 1) {
                    return new LogoutItemView(SettingActivity.this);
                }
                return null;
            }
        });

        // Made once here and reused by every upload run. Both of its buttons do the same thing:
        // they stop the current upload if there is one, then close the dialog.
        progressDialog = new UploadProgressDialog(this);
        progressDialog.setButtonListener(new UploadProgressDialog.ButtonListener() {
            @Override
            public void onCancel(IUIViewBase view) {
                if (uploadTask != null)
                    uploadTask.cancelUpload();
                progressDialog.dismiss();
            }

            @Override
            public void onConfirm(IUIViewBase view) {
                if (uploadTask != null)
                    uploadTask.cancelUpload();
                progressDialog.dismiss();
            }
        });
        listView.setItemClickListener(new IListViewOnItemClickListener() {
            @Override
            public void onItemClick(final int index) {
                switch (index) {
                    case 0:
                        //客服
                        if (KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLoggedIn()) {
                            // Logged-in users open the support page through the page switcher with
                            // a fixed numeric id, a title and an image URL.
                            pageSwitcher.showPageWithNameAndId(52902866, ResourceUtil.getString(R.string.settingActivity_tlkf), "http://file6.cdn.example/web/share/logo_xiaobian.jpg");
                        } else {
                            // Logged-out users get a signed web URL instead. The path passed to
                            // sign must match the one passed to getHost, or the
                            // signature covers a different path.
                            RequestParams requ = new RequestParams();
                            String json = DeviceInfo.buildRequestJson();
                            requ.put("common", json);
                            requ.put("type", 4);
                            String url = ServerUrls.getHost("/tian/help/feedback.action");
                            url = url + RequestSigner.sign(requ, "/tian/help/feedback.action");
                            pageSwitcher.showPageTwoStr(ResourceUtil.getString(R.string.contact_customer_service),url);
                        }
                        break;
                    case 1:
                        //好评
                        new GuideCommentDialog(SettingActivity.this).show();
                        break;
                    case 2:
                        //关于我们
                        pageSwitcher.releaseAllPages();
                        break;
                    case 3:
                        pageSwitcher.showMyPage();
                        break;
                    case 4:
                        // Log upload needs a login: the confirm dialog starts uploadCrashLogs only
                        // from its submit button, and logged-out users are sent to showSuccessPage
                        // instead.
                        if (KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLoggedIn()) {
                            DialogHelper.showConfirmDialog(SettingActivity.this,
                                    getResources().getString(R.string.setting_upload_log),
                                    getResources().getString(R.string.setting_upload_log_message),
                                    new ConfirmDialog2.ConfirmListener() {

                                        @Override
                                        public void onCancel(IUIViewBase view) {
                                        }

                                        @Override
                                        public void onConfirm(IUIViewBase view) {
                                            uploadCrashLogs();
                                        }
                                    }, getResources().getString(R.string.cancel), getResources().getString(R.string.submit));
                        } else {
                            pageSwitcher.showSuccessPage();
                        }
                        break;
                    case 5:
                        pageSwitcher.showSettingPage();
                        break;
                    case 6:
                        // Same login gate as row 4; only logged-in users reach the account page.
                        if (KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLoggedIn()) {
                            pageSwitcher.showAccountPage();
                        } else {
                            pageSwitcher.showSuccessPage();
                        }
                        break;
                    case 7:
                        // Kept in a final local so its listener can dismiss it after a choice;
                        // positions other than 0 to 3 only close it.
                        final MenuListDialog dialog = new MenuListDialog(SettingActivity.this);
                        dialog.setItems(dialogNames);
                        dialog.setListener(new IListDialog.IListDialogListener() {
                            @Override
                            public void onItemSelected(int positon) {
                                if (positon == 0) {
                                    pageSwitcher.showPageStr("reset");
                                } else if (positon == 1) {
                                    pageSwitcher.refreshPageUrl("reset");
                                } else if (positon == 2) {
                                    pageSwitcher.popPageUrl("reset");
                                } else if (positon == 3) {
                                    pageSwitcher.closePageByUrl("reset");
                                }
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                        break;
                    case 8:
                        // Logout runs only from the right button of this confirmation; the left
                        // button has no action here.
                        DialogHelper.showMessageDialog(SettingActivity.this, ResourceUtil.getString(R.string.settingActivity_nqdyzxdlm), new ConfirmDialog.ButtonClickListener() {
                            @Override
                            public void onLeftClicked(IUIViewBase view) {
                            }

                            @Override
                            public void onRightClicked(IUIViewBase view) {
                                // The business logout runs first and the local login manager
                                // logout second, both before the profile page is shown. After that
                                // the "isChange" flag is set to true and the "NoDistyrbList" entry
                                // is emptied.
                                BusinessFactory.getInstance().getLoginCorrelationBusiness().logout(null, null);
                                KaraokeFactory.getInstance().getLoginFactory().getLoginManager().logout();
                                pageSwitcher.showProfilePage();
                                listView.setPageSize(index);
                                PreferenceUtil.putBoolean(SettingActivity.this, "userRelation", "isChange", true);
                                PreferenceUtils.getInstance(KaraokeApplication.getAppContext()).putString("NoDistyrbList", "");
                            }
                        }, new String[]{ResourceUtil.getString(R.string.ty_qx), ResourceUtil.getString(R.string.ty_qd)});
                        break;
                }
            }
        });
        listView.setItems(items);
        // appStoreScoreOff is updated only when the login info has a config. Otherwise it keeps
        // its default of 0, and row 1 is then never shown.
        if (KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginSwitchModel() != null) {
            appStoreScoreOff = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginSwitchModel().getAppStoreScoreOff();
        }
    }

    /**
     * Each call starts a fresh run. The queue is emptied, a new error dialog and upload task are
     * made, and both listeners are attached before the first file is started.
     */
    private void uploadCrashLogs() {
        pendingLogs.clear();
        createErrorDialog();
        uploadTask = new WorkUploadTask(this);
        uploadTask.setListener(new IUploadTaskListener() {
            @Override
            public void onUploadStarted(Object arg, long fileSize) {
                if (null != errorDialog && errorDialog.isShowing()) {
                    return;
                }
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.setProgress(100, 20);
            }

            @Override
            public void onUploadProgress(Object arg, double progress, long fileSize, int percent) {
                if (null != errorDialog && errorDialog.isShowing()) {
                    return;
                }
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.setProgress(fileSize / 6 * 10, fileSize / 6 * 2 + progress);
            }

            @Override
            public void onUploadFailed(Object arg, String error) {
                if (uploadTask != null) {
                    uploadTask.cancelUpload();
                }
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                if (null != errorDialog && !errorDialog.isShowing()) {
                    errorDialog.show();
                }
            }

            @Override
            public void onUploadComplete(Object arg, IUgcCommitUploadResult uploadInfoModel, String keyId) {

            }

            @Override
            public void onUploadCancel(Object arg) {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
            }

            @Override
            public void onCheckKeyFail(String checkInfo, String status) {

            }

            @Override
            public void onCheckKeyStart() {

            }

            @Override
            public void onCheckComplete(RequestParams params) {

            }

            @Override
            public void onSelectedUploadType() {

            }
        });

        uploadTask.setUploadLogUsingUrlListener(new WorkUploadTask.UploadLogUsingUrlListener() {
            // When the device is online, opens the progress dialog at 0 of 1. Offline, it shows
            // the error dialog instead, whose retry re-sends lastUploadPath.
            @Override
            public void onRequestUploadUrlStart() {
                if (null != errorDialog && errorDialog.isShowing()) {
                    return;
                }
                if (AppHelper.isNetworkConnected(SettingActivity.this)) {
                    if (null != progressDialog) {
                        progressDialog.show();
                        progressDialog.setProgress(1, 0);
                    }
                } else {
                    if (null != errorDialog && !errorDialog.isShowing()) {
                        errorDialog.show();
                    }
                }
            }

            @Override
            public void onUploadUrlError() {
                if (uploadTask != null) {
                    uploadTask.cancelUpload();
                }
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                if (null != errorDialog && !errorDialog.isShowing()) {
                    errorDialog.show();
                }
            }

            @Override
            public void onUploadUrlSuccess() {
                if (!pendingLogs.isEmpty()) {
                    uploadFile(pendingLogs.remove(0));
                    return;
                }
                if (progressDialog != null && progressDialog.isShowing()) {
                    // Fills the bar, then closes it after 1000 ms with a success toast placed
                    // below the title bar, so the full bar stays visible for that second.
                    progressDialog.setProgress(100, 100);
                    MainThreadDispatcher.postTaskDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            Toasts.showToast(SettingActivity.this, getResources().getString(R.string.setting_upload_success),titleBar.getTitleHeight() + 24);
                        }
                    }, 1000);
                }
                // Recomputes the same path as uploadCrashLogs if it is still null, so clearDir
                // always gets a directory.
                if (crashLogDir == null) {
                    crashLogDir = Environment.getExternalStorageDirectory().getPath() + File.separator + CrashHandler.getInstance().crashDir;
                }
                // The crash directory is cleared only after the last queued log succeeds; on a
                // failure the files are left in place.
                CrashLogUtil.clearDir(crashLogDir);
            }
        });
        // Without mounted external storage nothing is queued and no message is shown.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            crashLogDir = Environment.getExternalStorageDirectory().getPath() + File.separator + CrashHandler.getInstance().crashDir;
            if (crashLogDir != null) {
                CrashLogUtil.prepareDir(crashLogDir);
                File dir = new File(crashLogDir);
                // listFiles is called only on an existing directory; a missing directory, or a
                // listing that returns null, leads to the empty toast.
                File[] files = dir.exists() ? dir.listFiles() : null;
                if (files != null && files.length > 0) {
                    for (int i = 0; i < files.length; i++) {
                        // Only names containing ".zip" are uploaded, and all of them go through
                        // the same uploadTask, in turn. If files exist but none match, nothing
                        // happens and no toast is shown.
                        if (files[i].getName().contains(".zip")) {
                            pendingLogs.add(files[i].getAbsolutePath());
                        }
                    }
                    // The first file is started here and the rest from onUploadUrlSuccess. An
                    // exception while starting it is only printed, and no dialog is shown for it.
                    if (!pendingLogs.isEmpty()) {
                        try {
                            uploadFile(pendingLogs.remove(0));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Shown only when the directory holds no files at all, zip or not.
                    Toasts.showToast(SettingActivity.this, getResources().getString(R.string.setting_upload_log_empty));
                }

            }
        }
    }

    /**
     * Ignores null or empty paths. Otherwise it wraps the path in a WorkModel of type "file"
     * flagged as a log upload and starts it on the shared task. It then records the path as
     * lastUploadPath, which the error dialog's retry re-sends.
     */
    private void uploadFile(String path) {
        if (path != null && path.length() > 0) {
            WorkModel m = new WorkModel();
            m.setFilePath(path);
            m.setType("file");
            m.uploadLog = true;
            if (uploadTask != null)
                uploadTask.startUpload(m);
            lastUploadPath = path;
        }
    }

    /**
     * Cancel stops the task. Retry passes only lastUploadPath back to uploadFile, so the failed
     * file is tried again, and once it succeeds the queue continues from onUploadUrlSuccess.
     */
    private void createErrorDialog() {
        errorDialog = new ConfirmDialog2(this);
        errorDialog.setTitle(getResources().getString(R.string.setting_upload_tip));
        errorDialog.setMessage(getResources().getString(R.string.setting_upload_error));
        errorDialog.setButtons(getResources().getString(R.string.cancel), getResources().getString(R.string.do_try));
        errorDialog.setListener(new ConfirmDialog2.ConfirmListener() {
            @Override
            public void onCancel(IUIViewBase mdialog) {
                if (uploadTask != null) {
                    uploadTask.cancelUpload();
                }
            }

            @Override
            public void onConfirm(IUIViewBase mialog) {
                uploadFile(lastUploadPath);
            }
        });
    }

    /**
     * Rows appear in array order, and both the click switch and the position checks in
     * SettingItemView depend on that order.
     */
    private void buildItems() {
        for (int i = 0; i < typeNames.length; i++) {
            SettingItem item = new SettingItem();
            item.setTitle(typeNames[i]);
            item.setIcon(itemIcons[i]);
            items.add(item);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String pwd = intent.getStringExtra("pwd");
        if (null != pwd && !pwd.trim().equals("")) {
            Toasts.showToast(SettingActivity.this, ResourceUtil.getString(R.string.findPasswordActivityByAccount_czmmcg), titleBar.getTitleHeight() + 24);
        }
    }

    /**
     * Row model holding a title and a drawable id; an icon of 0 selects the logout view type.
     */
    class SettingItem {
        private String title;
        private int icon;

        public int getIcon() {
            return icon;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }
    }


    class SettingItemView extends BaseListItemView<SettingItem> {
        UITextView titleView;
        UIImageView iconView, arrowView;
        DividerView subtitleView;
        UIRelativeLayout itemLayout;

        public SettingItemView(Context context) {
            super(context);
            itemLayout = new UIRelativeLayout(context);
            itemLayout.setVisibility(-1);
            itemLayout.setSize(-1, 130);
            addChild(itemLayout);

            iconView = new UIImageView(context);
            iconView.setPadding(50, 29, 72, 72);
            itemLayout.addChildAtRule(iconView, 15);

            arrowView = new UIImageView(context);
            arrowView.setSize(36, 36);
            arrowView.setMinWidth(36);
            arrowView.setRotation(11);
            itemLayout.addChildAtOffset(arrowView, -1, 15);

            titleView = new UITextView(context);
            titleView.setPadding(172, 29, -2, -2);
            TextStyler.applyStyle(titleView, 1);
            itemLayout.addChild(titleView);

            subtitleView = new com.ralnenix.karaoke.impls.ui.base.DividerView(getContext());
            subtitleView.setPadding(170, 126, -1, 1);
            subtitleView.setVisibility(0xffdddddd);
            itemLayout.addChildAtRule(subtitleView, 12);
        }

        @Override
        public void setModel(SettingItem item) {
            super.setModel(item);
            titleView.setText(item.getTitle());
            iconView.setImageResource(item.getIcon());
            Drawable normal = SettingActivity.this.getResources().getDrawable(R.drawable.k40_tongyong_xyjt_wdj_032);
            Drawable press = SettingActivity.this.getResources().getDrawable(R.drawable.k40_tongyong_xyjt_wdj_03);
            arrowView.setBackground(ResourceUtil.createSelector(normal, press));
            if (getPosition() == 4 || getPosition() == 7) {
                itemLayout.setMinHeight(36);
            }
            if (getPosition() == 3 || getPosition() == 6) {
                subtitleView.setLayoutWeight(4);
            }
            if (getPosition() == 1) {
                // Row 1 is shown only when appStoreScoreOff is 1.
                itemLayout.setVisible((appStoreScoreOff == 1) ? true : false);
            }
        }
    }

    /**
     * Has no click handler of its own; case 8 of the list's item click listener handles this row.
     */
    class LogoutItemView extends BaseListItemView<SettingItem> {
        UIRelativeLayout layout;
        UITextView logoutButton;

        public LogoutItemView(Context context) {
            super(context);
            layout = new UIRelativeLayout(context);
            layout.setViewId(434);
            layout.setSize(-1, -2);
            addChild(layout);
            logoutButton = new UITextView(context);
            logoutButton.setPadding(0, 50, 720, 126);
            logoutButton.setViewId(50);
            TextStyler.applyStyle(logoutButton, 5);
            logoutButton.setText(ResourceUtil.getString(R.string.settingActivity_tcdl));//退出登录
            logoutButton.setElevation(17);

            logoutButton.setBackground(ResourceUtil.createRoundRectDrawable(context, 0xff2fb8fc, 1, 0xff2fb8fc, 90));

            layout.addChildAtRule(logoutButton, 14);
            // Button visibility follows the login state at the time the view is created.
            if (KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLoggedIn()) {
                logoutButton.setVisible(true);
            } else {
                logoutButton.setVisible(false);
            }
        }

        @Override
        public void setModel(SettingItem item) {
            super.setModel(item);
            // Checked again on every bind, so a view that is bound again after a logout hides the
            // button.
            if (KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLoggedIn()) {
                logoutButton.setVisible(true);
            } else {
                logoutButton.setVisible(false);
            }
        }
    }
}
