/*
 * Builds the screen shown after a karaoke recording ends, where the user previews the take,
 * adjusts volumes, voice effect and sync offsets, sets a cover and name, and picks how to save.
 * onCreate copies the fragment arguments into a RecordFinishModel, then builds the whole view tree
 * in code and creates two players: a local KaraokePlayer2 for preview and a preview/upload
 * controller that performs saving. Both report status back, and each report is funnelled into
 * updatePlayState, which swaps the play icon, status text, cover visibility and background. Setup
 * order matters: the layout needs the record model and showEffect, the player needs playArea and
 * progressBar, and autoplay needs the player. Pausing, resuming and destroying stop playback,
 * re-request or drop audio focus, and restore the media volume.
 */
package com.ralnenix.karaoke.phone.karaoke;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.config.StoragePaths;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.dialog.MenuListDialog;
import com.ralnenix.karaoke.dialog.TextInputDialog;
import com.ralnenix.karaoke.dialog.UploadProgressDialog;
import com.ralnenix.karaoke.impls.business.typec.TypecMonitorManager;
import com.ralnenix.karaoke.impls.controller.login.LoginFlow;
import com.ralnenix.karaoke.impls.controller.preview.PreviewUploadControllerImpl;
import com.ralnenix.karaoke.impls.controller.storage.FileUtils;
import com.ralnenix.karaoke.impls.controller.PreferenceUtil;
import com.ralnenix.karaoke.impls.database.LoginManager;
import com.ralnenix.karaoke.impls.prefs.ComposeProcessor;
import com.ralnenix.karaoke.impls.prefs.DeviceUtilsImpl;
import com.ralnenix.karaoke.impls.prefs.EffectProcessor;
import com.ralnenix.karaoke.impls.prefs.PhoneEncodeProcessor;
import com.ralnenix.karaoke.impls.prefs.TimeUtils;
import com.ralnenix.karaoke.impls.prefs.VivoAudioManager;
import com.ralnenix.karaoke.impls.model.MvLibSongModel;
import com.ralnenix.karaoke.impls.model.RecordFinishModel;
import com.ralnenix.karaoke.impls.model.VoiceModel;
import com.ralnenix.karaoke.impls.ui.base.DefaultContainerView;
import com.ralnenix.karaoke.impls.ui.base.DensityUtil;
import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.widget.BaseSeekBar;
import com.ralnenix.karaoke.impls.ui.widget.OffsetSeekBar;
import com.ralnenix.karaoke.impls.ui.widget.PlayProgressView;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.impls.ui.widget.SeekBarItem;
import com.ralnenix.karaoke.impls.ui.widget.SeekBarView;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.impls.ui.widget.UIVoiceListItem;
import com.ralnenix.karaoke.interfaces.business.typec.IKaraokeMonitorManager;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.kmusic.IBasePreviewUploadController;
import com.ralnenix.karaoke.interfaces.controller.kmusic.IPreviewUploadControlListener;
import com.ralnenix.karaoke.interfaces.controller.kmusic.IPreviewUploadController;
import com.ralnenix.karaoke.interfaces.login.ILoginManagerListener;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;
import com.ralnenix.karaoke.interfaces.model.IRecordFinishModel;
import com.ralnenix.karaoke.interfaces.play.base.PlayStatus;
import com.ralnenix.karaoke.interfaces.play.work.IWorkPlayEngine;
import com.ralnenix.karaoke.interfaces.ui.base.IUILinearLayout;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.dialog.IListDialog;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewOnItemClickListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.interfaces.utils.IComposeProcessor;
import com.ralnenix.karaoke.interfaces.utils.IEffectProcessor;
import com.ralnenix.karaoke.interfaces.utils.IEncodeProcessor;
import com.ralnenix.karaoke.util.EffectHelper;
import com.ralnenix.karaoke.util.EffectManager;
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.karaoke.util.Toasts;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.BaseFragment;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.CropImageLauncher;
import com.ralnenix.karaoke.phone.util.DialogHelper;
import com.ralnenix.libs.EffectMode;
import com.ralnenix.log.Logger;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Almost every field is assigned during onCreate or setupLayout and then read from listener
 * callbacks, so those callbacks assume onCreate has run to the end.
 */
public class KaraokeSaveWorkHisenseFragment extends BaseFragment {
    /**
     * Assigned by createPreviewController, which subclasses may override; onCreate attaches both
     * listeners to it before calling init().
     */
    protected IBasePreviewUploadController previewUploadController;
    protected UILinearLayout saveContainer;
    protected UIRelativeLayout buttonLayout;
    protected IRecordFinishModel recordFinishModel;
    /**
     * Written only by the accompaniment slider, and only while showEffect is true; onPause stores
     * it under "music"/"progress", so it stores 0 if the slider was never moved.
     */
    int bgmVolume;
    private IPageSwitcher pageSwitcher;
    UILinearLayout contentLayout;
    DividerView divider;
    UITextView saveButton;
    protected PlayProgressView progressBar;

    /**
     * Backing list for the effect strip: loadEffectList and reloadEffects refill it and pass it to
     * voiceList.addItems, and applyEffect reads it by the position the user tapped, so both must
     * keep the same order.
     */
    private ArrayList<VoiceModel> voiceModels = new ArrayList<VoiceModel>();
    /**
     * 封面URL
     */
    private String coverUrl = "";
    /**
     * Starts from the "save_type" argument, but onCreate overwrites it from isUploaded: 2 for an
     * uploaded recording, 1 otherwise. It picks the label and the action of the full-width save
     * button.
     */
    private int saveType = 1;
    /**
     * Only the value 8765 matters: finishActivity2 then passes it to setResult before leaving the
     * page.
     */
    int requestCode;
    public boolean isVivoPhone = false;
    /**
     * Drawable chosen by applyRandomCover; stop, error and controller progress code 4 restore it
     * as the playArea background after the black playing background.
     */
    int backgroundId;
    /**
     * Read from the "is_show_effect" argument and forced to false when the record is top or
     * isVivoPhone is set. setupLayout uses it to choose between the effect strip with per-track
     * sliders and a single volume bar with a save button.
     */
    public boolean showEffect;

    private KaraokePlayer2 playEngine;
    private EffectMode effectMode;


    private UIImageView coverImage;
    /**
     * Registered in setupExitDialog and removed in onDestroy, so it lives as long as the fragment.
     */
    private ILoginManagerListener loginListener = new ILoginManagerListener() {

        @Override
        public void onLoginStateChange() {
            // On login the avatar is used as coverUrl only while no cover has been chosen.
            if (LoginManager.getInstance().isLoggedIn() && TextUtils.isEmpty(coverUrl)) {
                coverUrl = LoginManager.getInstance().getLoginModel().getUserModel().getImage();
            }
        }

        @Override
        public void onLogin() {
            // Starts a LoginFlow with an empty callback once a login completes; nothing from the
            // flow is reported back here.
            if (LoginManager.getInstance().isLoggedIn()) {
                LoginFlow loginFlow = new LoginFlow();
                loginFlow.setCallback(new LoginFlow.Callback() {});
                loginFlow.start();
            }

        }
    };

    /**
     * 歌曲模型
     */
    private MvLibSongModel songModel;

    /**
     * 作品名称
     */
    private String workName = "";

    /**
     * 标题栏
     */
    private IUIBaseTitleView titleView;

    /**
     * 播放区域
     */
    private UIRelativeLayout playArea;

    /**
     * 滚动容器
     */
    private DefaultContainerView scrollContainer;

    private SeekBarItem volumeSeekBar;

    private JSONArray customEffects;
    private RecyclerViewWithData<VoiceModel> voiceList;

    /**
     * 标题的选项
     */
    private MenuListDialog listDialog;
    /**
     * The order here is relied on by the playArea click handler: index 0 renames the work, index 1
     * opens the cover source menu. The strings are resolved when the fragment object is
     * constructed.
     */
    private String[] titleOptions = new String[]{ResourceUtil.getString(R.string.record_update_workName),
            ResourceUtil.getString(R.string.ty_xgzpfm)};
    /**
     * Index 0 starts the crop launcher in mode 1, index 1 in mode 0; both results go through the
     * same callback code.
     */
    private String[] effectOptions = new String[]{ResourceUtil.getString(R.string.ty_sjxc), ResourceUtil.getString(R.string.ty_pz)};


    /**
     * onDuration compares each reported duration with this value and ignores repeats, so the bar
     * maximum is only reset when the duration changes.
     */
    private int lastDuration = 0;//记录上一次，比较是否与本次相同。

    /**
     * Kept in step with saveOptions: the save click rebuilds both arrays together, so the index
     * the menu reports selects the matching mode.
     */
    private SaveOption[] saveModes;
    /**
     * Holds one entry until the save click replaces it with two to four entries, depending on the
     * recording.
     */
    private String[] saveOptions = new String[]{ResourceUtil.getString(R.string.ty_bcypb)};

    private ConfirmDialog exitDialog;
    /**
     * 播放按钮
     */
    private UIImageView playButton;
    /**
     * 播放状态
     */
    private UITextView playStatusText;
    private UITextView vocalOffsetLabel;
    private UITextView videoOffsetLabel;
    /**
     * Signed offset from the vocal alignment bar; togglePlayback seeks to this value when it
     * starts from none or stop, so a changed offset takes effect on the next play.
     */
    private int vocalOffset;
    private int videoOffset;
    private UploadProgressDialog progressDialog;
    private boolean previewReady = false;
    /**
     * Defaults to 1 because position 0 of the effect list opens the custom effect editor and is
     * never kept as a selection; the controller's applyEffect callback marks this position as
     * selected.
     */
    private int selectedEffectIndex = 1;

    /**
     * @return karaoke service is running returns true
     */
    public boolean isKaraokeServiceRunning() {
        ActivityManager manager = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        ArrayList<ActivityManager.RunningServiceInfo> infos = (ArrayList<ActivityManager.RunningServiceInfo>) manager.getRunningServices(30);
        for (int i = 0; i < infos.size(); i++) {
            if (infos.get(i).service.getClassName().toString().equals("com.ralnenix.karaok.tlkgmic.service")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Must run before any other use of previewUploadController; onCreate calls it first.
     */
    protected void createPreviewController() {
        previewUploadController = new PreviewUploadControllerImpl(getContext());
    }


    @NonNull
    protected IWorkPlayEngine createWorkPlayEngine() {
        return null;
    }

    /**
     * Beyond the exit dialog it registers the login listener, seeds coverUrl from the avatar and
     * builds the title bar. onCreate calls it after setupLayout and before setting the title text,
     * so titleView exists by then.
     */
    void setupExitDialog() {
        exitDialog = new ConfirmDialog(getActivity());
        exitDialog.setMessage(ResourceUtil.getString(R.string.ty_no_save_left));
        exitDialog.setButtonTexts(new String[]{ResourceUtil.getString(R.string.ty_qx),
                ResourceUtil.getString(R.string.ty_qd)});
        exitDialog.setButtonListener(new ConfirmDialog.ButtonClickListener() {
            @Override
            public void onLeftClicked(IUIViewBase dialog) {
                exitDialog.dismiss();

            }

            @Override
            public void onRightClicked(IUIViewBase dialog) {

                // The player is stopped only while it plays; a paused or stopped player is left as
                // is before leaving the page.
                if (playEngine != null && playEngine.getStatus() == PlayStatus.play) {
                    playEngine.stop();
                }
                finishActivity2();
            }
        });

        LoginManager.getInstance().addListener(loginListener);
        // Same rule as the login listener: the avatar is used only while no cover has been chosen,
        // so an existing cover is not replaced.
        if (LoginManager.getInstance().isLoggedIn() && TextUtils.isEmpty(coverUrl)) {
            coverUrl = LoginManager.getInstance().getLoginModel().getUserModel().getImage();
        }

        titleView = new TitleBarView(getActivity(), IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        titleView.addTextButton(ResourceUtil.getString(R.string.record_name));
        titleView.setViewId(100);
        titleView.addImageButton(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj});
        // ARGB colour: alpha 0x4d (77 of 255, about 30%) over black, a translucent title bar.
        titleView.setBackgroundColor(0x4d000000);
        titleView.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase view) {
                // The show call is skipped while the dialog is already visible, so repeated taps
                // do not stack dialogs.
                if (exitDialog != null && !exitDialog.isShowing()) {
                    exitDialog.show();

                }

            }

            @Override
            public void onRightClick(IUIViewBase view) {

            }
        });
        rootView.addChild(titleView);
    }

    /**
     * Reads recordFinishModel, showEffect and saveType, so onCreate sets all three first. It
     * builds a scrolling column holding the play area, progress bar and button row, then a lower
     * container whose contents depend on showEffect, isUploaded and the song id.
     */
    protected void setupLayout() {
        scrollContainer = new DefaultContainerView(getActivity());
        scrollContainer.setSize(-1, -1);
        scrollContainer.setScrollable(true);
        rootView.addChild(scrollContainer);

        contentLayout = new UILinearLayout(getActivity());
        contentLayout.setViewId(101);
        contentLayout.setBackgroundColor(0x55000000);
        contentLayout.setSize(-1, 1922);
        contentLayout.setVertical(true);
        contentLayout.setGravity(1);
        scrollContainer.addChild(contentLayout);

        playArea = new UIRelativeLayout(getActivity());
        playArea.setSize(-1, 810);
        playArea.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {

                // Playback is paused before the menu opens, so the rename or crop flow does not
                // run over an active preview.
                pausePlayback();
                // listDialog is shared with the save button, which also calls setItems and
                // setListener, so each user must set both again before calling show.
                if (listDialog == null) {
                    listDialog = new MenuListDialog(getActivity());
                }
                listDialog.setItems(titleOptions);
                listDialog.setListener(new IListDialog.IListDialogListener() {
                    @Override
                    public void onItemSelected(int index) {
                        if (index == 0) {
                            final TextInputDialog dialog = new TextInputDialog(getActivity());
                            dialog.setHint(getResources().getString(R.string.kg_srzpmc));
                            dialog.setListener(new TextInputDialog.TextInputListener() {
                                @Override
                                public void onCancel(IUIViewBase dialog, String text) {

                                }

                                @Override
                                public void onConfirm(IUIViewBase dialog, String text) {
                                    // An empty entry is ignored and keeps the previous name.
                                    // Otherwise the name goes to workName, which getWorkPath later
                                    // hands to the controller.
                                    if (!text.isEmpty()) {
                                        workName = text;
                                        // The title bar shows the new name through another
                                        // addTextButton call.
                                        titleView.addTextButton(workName);
                                        Toasts.showToast(getActivity(), ResourceUtil.getString(R.string.record_update_name_success),
                                                titleView.getTitleHeight() + 24);
                                    }
                                }
                            });
                            dialog.setButtons(new String[]{ResourceUtil.getString(R.string.ty_qx),
                                    ResourceUtil.getString(R.string.ty_qd)});
                            dialog.setMessage(ResourceUtil.getString(R.string.record_update_workName));
                            dialog.setText(workName, true);
                            dialog.show();
                        } else if (index == 1) {
                            final MenuListDialog effectListDialog = new MenuListDialog(getActivity());
                            effectListDialog.setItems(effectOptions);
                            effectListDialog.setListener(new IListDialog.IListDialogListener() {
                                @Override
                                public void onItemSelected(int index) {
                                    if (index == 0) {
                                        // The crop callback shows the decoded image at once, then
                                        // copies the file into the works directory under a
                                        // timestamped name. The return value of copyFile becomes
                                        // coverUrl, which getWorkName supplies when saving.
                                        CropImageLauncher.getInstance().startCrop((BaseActivity) getActivity(),
                                                1, new CropImageLauncher.CropCallback() {
                                                    @Override
                                                    public void onCropResult(String path) {
                                                        coverImage.setImageBitmap(BitmapFactory.decodeFile(path));
                                                        coverUrl = FileUtils.copyFile(path,
                                                                TimeUtils.formatTimestamp() + ".jpg", StoragePaths.getWorksDir());
                                                    }
                                                });
                                    } else if (index == 1) {
                                        CropImageLauncher.getInstance().startCrop((BaseActivity) getActivity(),
                                                0, new CropImageLauncher.CropCallback() {
                                                    @Override
                                                    public void onCropResult(String path) {

                                                        coverImage.setImageBitmap(BitmapFactory.decodeFile(path));
                                                        coverUrl = FileUtils.copyFile(path,
                                                                TimeUtils.formatTimestamp() + ".jpg", StoragePaths.getWorksDir());
                                                    }
                                                });
                                    }
                                    // The source menu closes as soon as cropping starts; the
                                    // result arrives later through the callback.
                                    effectListDialog.dismiss();
                                }
                            });
                            effectListDialog.show();
                        }
                        // The first menu is dismissed after any follow-up dialog has been shown.
                        listDialog.dismiss();
                    }
                });
                listDialog.show();
            }
        });

        contentLayout.addChild(playArea);

        coverImage = new UIImageView(getActivity());
        coverImage.setSize(-1, -1);
        coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
        playArea.addChild(coverImage);

        UITextView editCoverButton = new UITextView(getActivity());
        editCoverButton.setSize(700, 76);
        editCoverButton.setPadding(20, 20, 10, 10);
        editCoverButton.setBackgroundColor(0x66000000);
        editCoverButton.setText(getResources().getString(R.string.ly_szfm));
        TextStyler.applyStyle(editCoverButton, 4);
        editCoverButton.setGravity(17);
        playArea.addChildWithRule(editCoverButton, 13);

        progressBar = new PlayProgressView(getActivity());
        progressBar.setPositionAndSize(0, -17, -1, 80);
        contentLayout.addChild(progressBar);
        progressBar.setSeekEnabled(false);
        // getScore holds the "rec_total" argument that onCreate stored, so the total time label
        // comes from that float, cast to long before formatting; for example 183000.0f becomes
        // 183000.
        Logger.debug("recordFinishModel", "=recordTime 1=" + AppHelper.formatDuration((long) recordFinishModel.getScore()));
        progressBar.setTotalTime(AppHelper.formatDuration((long) recordFinishModel.getScore()));


        buttonLayout = new UIRelativeLayout(getActivity());

        buttonLayout.setSize(-1, 314);
        contentLayout.addChild(buttonLayout);

        IUILinearLayout playLayout = new UILinearLayout(getActivity());
        playLayout.setViewId(802);
        playLayout.setSize(-2, -2);
        // The second setViewId wins, so the sibling layouts below anchor to id 1001 through
        // getViewId; this id must be set before those calls.
        playLayout.setViewId(1001);
        playLayout.setVertical(true);
        buttonLayout.addChildWithRule(playLayout, 14);

        playButton = new UIImageView(getActivity());
        playButton.setSize(172, 172);
        playButton.setViewId(160);
        playButton.setImageResource(R.drawable.k40_ly_bf);
        playLayout.addChildInLine(playButton, 0, 1);
        playButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {

                // Tapping toggles the same way as the headset button in handleKeyDown.
                togglePlayback();
            }
        });
        playStatusText = new UITextView(getActivity());
        playStatusText.setPositionAndSize(0, 22, -2, -2);
        playStatusText.setText(ResourceUtil.getString(R.string.yx_yl));
        TextStyler.applyStyle(playStatusText, 7);
        playLayout.addChildInLine(playStatusText, 0, 1);

        IUILinearLayout reSingLayout = new UILinearLayout(getActivity());
        reSingLayout.setViewId(803);
        reSingLayout.setSize(-2, -2);
        reSingLayout.setLeftMargin(98);
        reSingLayout.setVertical(true);
        buttonLayout.addChildWithRules(reSingLayout, 1, playLayout.getViewId(),
                8, playLayout.getViewId());

        UIImageView reSingButton = new UIImageView(getActivity());
        reSingButton.setSize(115, 115);
        reSingButton.setViewId(161);
        reSingButton.setImageDrawable(ResourceUtil.createSelector(R.drawable.k40_kg_ly_cc_wdj, R.drawable.k40_kg_ly_cc_dj));
        reSingLayout.addChildInLine(reSingButton, 0, 1);
        reSingButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {

                // Re-sing stops the local player and releases the controller before returning
                // RESULT_OK and switching pages; playEngine is assumed to exist here.
                playEngine.stop();
                previewUploadController.release();
                getActivity().setResult(Activity.RESULT_OK);
                pageSwitcher.showProfilePage();
            }
        });
        UITextView reSingText = new UITextView(getActivity());
        reSingText.setPositionAndSize(0, 50, -2, -2);
        reSingText.setText(ResourceUtil.getString(R.string.ty_resing));
        TextStyler.applyStyle(reSingText, 7);
        reSingLayout.addChildInLine(reSingText, 0, 1);

        UILinearLayout saveLayout = new UILinearLayout(getActivity());
        saveLayout.setViewId(804);
        saveLayout.setSize(-2, -2);
        saveLayout.setRightMargin(98);
        saveLayout.setVertical(true);
        buttonLayout.addChildWithRules(saveLayout, 0, playLayout.getViewId(), 8, playLayout.getViewId());

        UIImageView saveButton = new UIImageView(getActivity());
        saveButton.setSize(116, 116);
        saveButton.setViewId(162);
        saveButton.setImageDrawable(ResourceUtil.createSelector(R.drawable.k40_kg_ly_bc_wdj, R.drawable.k40_kg_ly_bc_wdj));
        saveLayout.addChildInLine(saveButton, 0, 1);
        saveButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                if (listDialog == null) {
                    listDialog = new MenuListDialog(getActivity());
                }

                // The selected effect JSON is stored through setTitle, the same field onCreate
                // fills from the "effectParams" argument.
                if (showEffect) {
                    recordFinishModel.setTitle(EffectHelper.getSelectedEffectJson(getActivity()));
                }
                recordFinishModel.setVersion("2.0");
                if (playEngine != null) {
                    // The loop has no timeout: it polls every 10 ms on the click thread and exits
                    // only once the player reports stop or none, so stopPreview and the save calls
                    // below never overlap a playing engine.
                    playEngine.stop();

                    // 等待播放引擎完全停止
                    while (true) {
                        if (playEngine.getStatus() == PlayStatus.stop
                                || playEngine.getStatus() == PlayStatus.none) {
                            break;
                        } else {
                            Logger.print("Preview",
                                    " previewKaraoke.getPlayStatus() = " + playEngine.getStatus());
                            try {
                                Thread.sleep(10);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                Logger.print("vendor playEngine=================\u54e6\u54e6\u54e6\u54e6==============");
                previewUploadController.stopPreview();
                // Acappella recordings skip the menu and leave the preview through exitPreview.
                if (recordFinishModel.isAcappella()) {

                    previewUploadController.exitPreview();
                } else {

                    // Options depend on two tests. Uploaded and neither chorus nor missing video
                    // path: audio, video, camera, all. Uploaded otherwise: audio, camera, all. Not
                    // uploaded with a video path and not chorus: audio, video, all. Not uploaded
                    // and chorus or no video: save at once with no menu.
                    if (recordFinishModel.isUploaded()) {
                        if (recordFinishModel.isChorus()
                                || TextUtils.isEmpty(songModel.getVideoPath())) {
                            saveOptions = new String[]{ResourceUtil.getString(R.string.ty_bcypb),
                                    ResourceUtil.getString(R.string.work_save_mv), ResourceUtil.getString(R.string.work_save_all)};
                            SaveOption[] saveModess = {SaveOption.audio, SaveOption.camera, SaveOption.all};
                            saveModes = saveModess;
                        } else {
                            saveOptions = new String[]{ResourceUtil.getString(R.string.ty_bcypb), ResourceUtil.getString(R.string.work_save_ktv),
                                    ResourceUtil.getString(R.string.work_save_mv), ResourceUtil.getString(R.string.work_save_all)};
                            SaveOption[] saveModess = {SaveOption.audio, SaveOption.video, SaveOption.camera, SaveOption.all};
                            saveModes = saveModess;
                        }

                    } else {
                        if (recordFinishModel.isChorus()
                                || TextUtils.isEmpty(songModel.getVideoPath())) {
                            // The return skips the menu entirely, so this case saves as audio with
                            // no choice shown.
                            previewUploadController.saveWork();
                            return;
                        }
                        saveOptions = new String[]{ResourceUtil.getString(R.string.ty_bcypb), ResourceUtil.getString(R.string.work_save_ktv),
                                ResourceUtil.getString(R.string.work_save_all)};
                        SaveOption[] saveModess = {SaveOption.audio, SaveOption.video, SaveOption.all};
                        saveModes = saveModess;
                    }

                    listDialog.setItems(saveOptions);
                    listDialog.setListener(new IListDialog.IListDialogListener() {
                        @Override
                        public void onItemSelected(int index) {
                            if (showEffect) {
                                recordFinishModel.setTitle(EffectHelper.getSelectedEffectJson(getActivity()));
                            }
                            // The tapped index selects the mode from saveModes; for example, with
                            // four options a tap on index 2 gives camera and calls retryUpload,
                            // while index 1 gives video and calls deleteWork.
                            switch (saveModes[index]) {
                                case audio:
                                    previewUploadController.saveWork();
                                    break;
                                case video:
                                    previewUploadController.deleteWork();
                                    break;
                                case camera:
                                    previewUploadController.retryUpload();
                                    break;
                                case all:
                                    previewUploadController.stopRecording();
                                    break;
                                default:
                                    break;
                            }

                            listDialog.dismiss();
                        }
                    });
                    listDialog.show();
                }

            }
        });

        UITextView saveText = new UITextView(getActivity());
        saveText.setPositionAndSize(0, 50, -2, -2);
        saveText.setText(ResourceUtil.getString(R.string.ty_save));
        TextStyler.applyStyle(saveText, 7);
        saveLayout.addChildInLine(saveText, 0, 1);

        saveContainer = new UILinearLayout(getActivity());
        saveContainer.setSize(-1, -1);
        saveContainer.setVertical(true);
        saveContainer.setLayoutWeight(8);
        saveContainer.setGravity(17);
        // Without the effect strip the container carries the translucent background itself; with
        // it, each child row sets its own.
        if (!showEffect) {
            saveContainer.setBackgroundColor(0x55000000);
        }
        contentLayout.addChild(saveContainer);

        voiceList = new RecyclerViewWithData<VoiceModel>(getActivity());
        voiceList.setBackgroundColor(0x55000000);
        voiceList.setSize(-1, 350);
        voiceList.setLayoutWeight(8);
        voiceList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // The list and its listeners are always created, but the list is attached only when
        // effects are shown, so loadEffectList can fill it either way.
        if (showEffect) {
            saveContainer.addChild(voiceList);

        }
        voiceList.setItemListener(new IListViewItemListener() {
            @Override
            public IUIListItem<VoiceModel> getListItem() {
                return new UIVoiceListItem(getActivity());
            }
        });
        voiceList.setItemClickListener(new IListViewOnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Tapping the item that is already selected does nothing; any other position goes
                // to applyEffect, where position 0 opens the custom editor.
                VoiceModel model = (VoiceModel) voiceList.getData().get(position);
                if (model.isSelect()) {
                    return;
                } else {

                    applyEffect(position);
                }
            }
        });

        UILinearLayout need = new UILinearLayout(getActivity());
        need.setSize(-1, 220);
        need.setVertical(true);
        saveContainer.setLayoutWeight(8);
        need.setBackgroundColor(0x55000000);
        if (showEffect) {
            saveContainer.addChild(need);
        }

        final SeekBarItem voiceItem = new SeekBarItem(getActivity());
        voiceItem.setPositionAndSize(36, 0, -1, -2);
        voiceItem.setLabel(ResourceUtil.getString(R.string.record_people_voice));
        voiceItem.seekBar.setMax(100);
        voiceItem.seekBar.setProgressColor(0xff2b292d);
        voiceItem.setLabelWidth(80);
        voiceItem.setMaxValue(100);
        voiceItem.setRightMargin(36);
        voiceItem.setViewId(600);
        // The slider starts from the stored mic volume in EffectHelper, not from the player.
        int voiceVolume = EffectHelper.getMicVolume(getActivity());
        voiceItem.setProgress(voiceVolume);
        voiceItem.setValueText(String.valueOf(voiceVolume));
        voiceItem.seekBar.setOnSeekBarSeekChangeListener(new BaseSeekBar.OnSeekBarSeekChangeListener() {
            @Override
            public void onSeekChanged(SeekBarView seekBar, int progress) {
                // Changes are forwarded to both the local player and the controller, and only
                // while showEffect is true.
                if (showEffect) {
                    voiceItem.setValueText(String.valueOf(progress));
                    playEngine.setRecordVolume(progress);
                    previewUploadController.setVolume(progress);
                }
            }
        });
        voiceItem.seekBar.setOnSeekChangeListener(new BaseSeekBar.OnSeekChangeListener() {
            @Override
            public void onSeekFinished(SeekBarView seekBar, int progress) {

            }
        });

        need.addChildInLine(voiceItem, 1, 0);

        // Songs whose id equals 1 get no accompaniment slider, and the vocal offset row below is
        // skipped for them too.
        if (recordFinishModel.getSong().getId() != 1) {
            final SeekBarItem bgmItem = new SeekBarItem(getActivity());
            bgmItem.setPositionAndSize(36, 0, -1, -2);
            bgmItem.setLabel(ResourceUtil.getString(R.string.record_banzou));
            bgmItem.setRightMargin(36);
            bgmItem.seekBar.setMax(100);
            bgmItem.seekBar.setProgressColor(0xff2b292d);
            bgmItem.setLabelWidth(80);
            bgmItem.setMaxValue(100);
            bgmItem.setViewId(603);
            // The accompaniment slider starts from the stored music volume, but bgmVolume stays at
            // its old value until the slider moves.
            int musicVolume = EffectHelper.getMusicVolume(getActivity());
            bgmItem.setProgress(musicVolume);
            bgmItem.setValueText(String.valueOf(musicVolume));
            bgmItem.seekBar.setOnSeekBarSeekChangeListener(new BaseSeekBar.OnSeekBarSeekChangeListener() {
                @Override
                public void onSeekChanged(SeekBarView seekBar, int progress) {
                    if (showEffect) {
                        bgmVolume = progress;
                        bgmItem.setValueText(String.valueOf(progress));
                        playEngine.setMusicVolume(progress);
                        previewUploadController.setMusicVolume(progress);
                    }
                }
            });
            bgmItem.seekBar.setOnSeekChangeListener(new BaseSeekBar.OnSeekChangeListener() {
                @Override
                public void onSeekFinished(SeekBarView seekBar, int progress) {
                }
            });
            need.addChildInLine(bgmItem, 1, 0);

        }

        // The vocal alignment row needs both a song id other than 1 and the effect strip.
        if (recordFinishModel.getSong().getId() != 1 && showEffect) {
            UIRelativeLayout collectRow = new UIRelativeLayout(getActivity());
            collectRow.setSize(-1, 164);
            collectRow.setViewId(1000111);
            collectRow.setBackgroundColor(0x55000000);
            saveContainer.addChild(collectRow);

            vocalOffsetLabel = new UITextView(getActivity());
            vocalOffsetLabel.setPositionAndSize(72, 0, -2, -2);
            vocalOffsetLabel.setViewId(108);
            vocalOffsetLabel.setText(ResourceUtil.getString(R.string.work_rsbjdq));
            TextStyler.applyStyle(vocalOffsetLabel, 4);
            collectRow.addChildWithRule(vocalOffsetLabel, 14);

            OffsetSeekBar collectItem = new OffsetSeekBar(getActivity());
            collectItem.setSize(-1, -2);
            collectItem.setButtonSize(72, 72);
            collectItem.setRightMargin(26);
            collectItem.setLeftMargin(55);
            collectItem.setTextSize(40);
            collectItem.setTextMargin(5);
            collectItem.setBottomMargin(15);
            collectItem.setButtonImages(R.drawable.k40_lvjs_xh,
                    R.drawable.k40_lvjs_xh_dj,
                    R.drawable.k40_lvjs_xq,
                    R.drawable.k40_lvjs_xq_dj);
            collectRow.addChildWithAnchor(collectItem, -1, 3, vocalOffsetLabel.getViewId());

            // The bar has a maximum of 1000, starts at 0 and moves in steps of 10, and its
            // listener also receives negative values.
            collectItem.setMax(1000);
            collectItem.setProgress(0);
            collectItem.setStepCount(10);

            collectItem.setOnProgressChangedListener(new OffsetSeekBar.OnProgressChangedListener() {

                @Override
                public void onProgressChanged(int progress, boolean fromUser) {
                    Logger.verbose("offset===", "fragment   " + progress);
                    vocalOffset = progress;
                    // The sign chooses the label: 0 shows the aligned text, a negative value uses
                    // one format string and a positive one another, both filled with the absolute
                    // value; for example -120 fills work_rsqy with 120.
                    if (progress == 0) {
                        vocalOffsetLabel.setText(ResourceUtil.getString(R.string.work_rsbjdq));
                    } else if (progress < 0) {
                        vocalOffsetLabel.setText(String.format(ResourceUtil.getString(R.string.work_rsqy), Math.abs(progress)));
                    } else {
                        vocalOffsetLabel.setText(String.format(ResourceUtil.getString(R.string.work_rshy), Math.abs(progress)));

                    }

                    // Only user moves reach the controller, and only when it is a
                    // PreviewUploadControllerImpl. The local player is then stopped, so the next
                    // play seeks to the new vocalOffset.
                    if (fromUser) {
                        if (previewUploadController instanceof PreviewUploadControllerImpl) {
                            ((IPreviewUploadController) previewUploadController).setUploadType(vocalOffset);
                            if (playEngine != null) {
                                playEngine.stop();
                            }
                        }
                    }

                }
            });

        }
        // The video alignment row appears only for uploaded recordings. Its label reuses view id
        // 108, but it sits in its own row, so the BELOW anchor resolves within that row.
        if (recordFinishModel.isUploaded()) {
            UIRelativeLayout collectRow = new UIRelativeLayout(getActivity());
            collectRow.setSize(-1, 164);
            if (showEffect) {
                collectRow.setBackgroundColor(0x55000000);
            }
            saveContainer.addChild(collectRow);
            videoOffsetLabel = new UITextView(getActivity());
            videoOffsetLabel.setPositionAndSize(72, 0, -2, -2);
            videoOffsetLabel.setViewId(108);
            videoOffsetLabel.setText(ResourceUtil.getString(R.string.work_zpspypdq));
            TextStyler.applyStyle(videoOffsetLabel, 4);
            collectRow.addChildWithRule(videoOffsetLabel, 14);

            OffsetSeekBar collectItem = new OffsetSeekBar(getActivity());
            collectItem.setSize(-1, -2);
            collectItem.setButtonSize(72, 72);
            collectItem.setRightMargin(26);
            collectItem.setLeftMargin(showEffect ? 55 : 60);
            collectItem.setTextSize(40);
            collectItem.setTextMargin(10);
            collectItem.setBottomMargin(15);
            collectItem.setButtonImages(R.drawable.k40_lvjs_xh,
                    R.drawable.k40_lvjs_xh_dj,
                    R.drawable.k40_lvjs_xq,
                    R.drawable.k40_lvjs_xq_dj);
            collectRow.addChildWithAnchor(collectItem, -1, 3, videoOffsetLabel.getViewId());

            collectItem.setMax(1000);
            collectItem.setProgress(0);
            collectItem.setStepCount(10);

            collectItem.setOnProgressChangedListener(new OffsetSeekBar.OnProgressChangedListener() {

                @Override
                public void onProgressChanged(int progress, boolean fromUser) {
                    // Same labelling scheme as the vocal row, using the video strings.
                    videoOffset = progress;
                    if (progress == 0) {
                        videoOffsetLabel.setText(ResourceUtil.getString(R.string.work_zpspypdq));
                    } else if (progress < 0) {
                        videoOffsetLabel.setText(String.format(ResourceUtil.getString(R.string.work_spqy), Math.abs(progress)));
                    } else {
                        videoOffsetLabel.setText(String.format(ResourceUtil.getString(R.string.work_sphy), Math.abs(progress)));

                    }

                    if (fromUser) {
                        if (previewUploadController instanceof PreviewUploadControllerImpl) {
                            // The offset is applied negated to both players; for example a bar
                            // value of +200 moves controller and player to -200.
                            previewUploadController.setPlayPosition(-videoOffset);
                            playEngine.setVideoSeek(-videoOffset);
                            if (playEngine != null) {
                                playEngine.stop();
                            }
                        }
                    }

                }
            });

        }


        // Without effects the screen shows one volume bar that feeds the monitor's record type;
        // monitorManager is set only by setupMonitor in onResume, hence the null check.
        if (!showEffect) {
            volumeSeekBar = new SeekBarItem(getActivity());
            volumeSeekBar.setPositionAndSize(36, 30, -1, 117);
            volumeSeekBar.setRightMargin(30);
            volumeSeekBar.setLeftMargin(36);
            volumeSeekBar.setLabel(ResourceUtil.getString(R.string.volume));
            volumeSeekBar.seekBar.setMax(100);
            volumeSeekBar.setLabelWidth(100);
            volumeSeekBar.setMaxValue(100);
            volumeSeekBar.setViewId(603);
            volumeSeekBar.setProgress(100);
            volumeSeekBar.setValueText(String.valueOf(100));
            volumeSeekBar.seekBar.setOnSeekBarSeekChangeListener(new BaseSeekBar.OnSeekBarSeekChangeListener() {
                @Override
                public void onSeekChanged(SeekBarView seekBar, int progress) {
                    volumeSeekBar.setValueText(String.valueOf(progress));
                    if (monitorManager != null) {
                        monitorManager.setRecordType(progress);
                    }
                }
            });

            saveContainer.addChild(volumeSeekBar);
            divider = createDivider();
            // The divider margin is smaller for uploaded recordings, whose video alignment row
            // already sits above it.
            if (recordFinishModel.isUploaded()) {
                divider.setTopMargin(14);
            } else {
                divider.setTopMargin(58);
            }
            saveContainer.addChild(divider);
            this.saveButton = new UITextView(getActivity());

            this.saveButton.setSize(724, 116);
            this.saveButton.setBottomMargin(48);
            this.saveButton.setBackgroundResource(R.drawable.selector_record_save_button_bg);
            // For recordings that are not uploaded, the button top margin is 106 when a navigation
            // bar has height and 166 when it has none; uploaded recordings always use 48.
            int softwareHeight = AppHelper.getNavigationBarHeight(getActivity());
            if (recordFinishModel.isUploaded()) {
                this.saveButton.setTopMargin(48);
            } else {
                if (softwareHeight > 0) {
                    this.saveButton.setTopMargin(106);
                } else {
                    this.saveButton.setTopMargin(166);
                }
            }
            // saveType 2 (uploaded) labels the button for a video save and calls retryUpload; any
            // other value labels it for audio and calls saveWork. Both paths call stopPreview
            // first.
            if (saveType == 2) {
                this.saveButton.setText(getResources().getString(R.string.work_fsave_mv));
            } else {
                this.saveButton.setText(getResources().getString(R.string.ty_fbcypb));
            }
            TextStyler.applyStyle(this.saveButton, 4);
            this.saveButton.setGravity(17);
            this.saveButton.setOnClickListener(new IUIViewBase.OnClickListener() {

                @Override
                public void onClick(IUIViewBase view) {
                    // Acappella recordings leave through exitPreview whatever saveType holds.
                    if (recordFinishModel.isAcappella()) {

                        previewUploadController.exitPreview();
                    } else {
                        if (saveType == 2) {
                            if (previewUploadController != null) {
                                Logger.print("vendor playEngine==================\u4fc4\u800c\u989d=============");
                                previewUploadController.stopPreview();
                                previewUploadController.retryUpload();
                            }
                        } else {
                            if (previewUploadController != null) {
                                Logger.print("vendor playEngine===============\u4ecd\u7136\u4ecd\u7136================");
                                previewUploadController.stopPreview();
                                previewUploadController.saveWork();
                            }
                        }

                    }
                }
            });
            saveContainer.addChild(this.saveButton);
        }
    }

    /**
     * Called through the controller's setRecordRange callback. The dialog is created once, its
     * confirm button releases the controller, and the save format string is set on every call. For
     * the previewAudio, previewCamera and previewVideo options it is then replaced by the
     * make-work format; any other option keeps the save format.
     */
    private void showSaveProgress(int pos, int max) {
        if (progressDialog == null) {
            progressDialog = new UploadProgressDialog(getActivity());
            progressDialog.setProgressFormat(ResourceUtil.getString(R.string.ty_save_progess));
            progressDialog.setButtonListener(new UploadProgressDialog.ButtonListener() {
                @Override
                public void onConfirm(IUIViewBase dialog) {
                    previewUploadController.release();
                }

                @Override
                public void onCancel(IUIViewBase dialog) {

                }
            });
        } else {
            progressDialog.setProgressFormat(ResourceUtil.getString(R.string.ty_save_progess));
        }

        if (previewUploadController.getOption() == IBasePreviewUploadController.Option.previewAudio) {
            progressDialog.setProgressFormat(ResourceUtil.getString(R.string.ty_make_work_progess));
        } else if (previewUploadController.getOption() == IBasePreviewUploadController.Option.previewCamera) {
            progressDialog.setProgressFormat(ResourceUtil.getString(R.string.ty_make_work_progess));
        } else if (previewUploadController.getOption() == IBasePreviewUploadController.Option.previewVideo) {
            progressDialog.setProgressFormat(ResourceUtil.getString(R.string.ty_make_work_progess));
        }

        // pos and max are passed straight through; the dialog is shown only if hidden, so repeated
        // progress updates reuse one dialog.
        progressDialog.setProgress(pos, max);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }

    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a headset hook press toggles playback; repeats from a held key
        // fall through to the base handler.
        if (KeyEvent.KEYCODE_HEADSETHOOK == keyCode) {
            if (event.getRepeatCount() == 0) {
                togglePlayback();
                return true;
            }
        }
        return super.handleKeyDown(keyCode, event);
    }

    /**
     * Acts only while playing; every other status is left unchanged.
     */
    protected void pausePlayback() {
        if (playEngine.getStatus() == PlayStatus.play) {
            playEngine.pause();
        }
    }

    /**
     * Play pauses; none or stop requests focus and seeks to vocalOffset, so playback restarts from
     * the alignment offset, for example -50 after a change to -50; pause requests focus and
     * resumes. prepare and error do nothing.
     */
    protected void togglePlayback() {

        if (playEngine.getStatus() == PlayStatus.play) {
            playEngine.pause();
        } else if (playEngine.getStatus() == PlayStatus.none
                || playEngine.getStatus() == PlayStatus.stop) {
            this.requestAudioFocus9();
            playEngine.seek(vocalOffset);
        } else if (playEngine.getStatus() == PlayStatus.pause) {
            this.requestAudioFocus9();
            playEngine.resume();
        }
    }

    @Override
    public boolean isAudioFocusEnabled() {
        // When the exit dialog exists and is hidden, it is shown and true is returned; otherwise
        // the base decision applies.
        if (exitDialog != null && !exitDialog.isShowing()) {
            exitDialog.show();
            return true;
        }
        return super.isAudioFocusEnabled();
    }

    /**
     * The player is prepared with the camera, music and realtime files from StoragePaths. Every
     * status callback routes to refreshPlayState, so the UI always reads the engine status rather
     * than the event type.
     */
    private void setupPlayEngine() {
        playEngine = new KaraokePlayer2(getActivity(), effectMode);
        playEngine.prepare(recordFinishModel, StoragePaths.getCamFile(), StoragePaths.getMusicFile(),
                StoragePaths.getRealtimeFile());
        playEngine.setPlayListener(new VideoPlayEngine.VideoViewListener<IMvLibSongModel>() {

            @Override
            public void onResume() {
                refreshPlayState();
            }

            @Override
            public void onItemChanged(ValueHolder<IMvLibSongModel> song) {
                refreshPlayState();
            }

            @Override
            public void onStart() {
                refreshPlayState();
            }

            @Override
            public void onPause() {
                refreshPlayState();
            }

            @Override
            public void onStop() {
                refreshPlayState();
            }

            @Override
            public void onSeek(int whereto) {
            }

            @Override
            public void onVolumeChanged(int percent) {
            }

            @Override
            public void onComplete() {
                refreshPlayState();
            }

            @Override
            public void onViewAdded(View view) {
                playArea.addNativeView(view);
                ((RelativeLayout.LayoutParams) view.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT);
            }

            @Override
            public void onViewRemoved(View view) {
                playArea.removeChild(view);
            }

            @Override
            public void onProgress(int position) {
                Logger.i("onPlayProcess", "position=" + position);
                Logger.i("onPlayProcess", "getPlayStatus=" + playEngine.getStatus());
                // The bar takes the raw position in milliseconds, while the label uses whole
                // seconds from integer division; for example 65432 ms gives progress 65432 and 65
                // seconds for the text.
                int duration = position;
                int timeDuration = duration / 1000;
                if (DeviceUtilsImpl.getInstance(getContext()).isHlte()) {
                    progressBar.setProgress(position);
                    String preCurrentTiem = AppHelper.formatSeconds(timeDuration);
                    Logger.i("onPlayProcess", "preCurrentTiem=" + preCurrentTiem);
                    progressBar.setCurrentTime(AppHelper.formatSeconds(timeDuration));
                } else {
                    progressBar.setProgress(position);
                    String preCurrentTiem = AppHelper.formatSeconds(timeDuration);
                    Logger.i("onPlayProcess", "preCurrentTiem=" + preCurrentTiem);
                    progressBar.setCurrentTime(AppHelper.formatSeconds(timeDuration));
                }

            }


            @Override
            public void onDuration(int position) {
                Logger.i("onPlayDuration", "mDuration=" + AppHelper.formatSeconds(position / 1000));
                if (DeviceUtilsImpl.getInstance(getContext()).isHlte()) {
                    // Repeated durations are ignored. On isHlte devices the bar maximum is half
                    // the reported value, for example 200000 gives 100000; the total time label
                    // always comes from getScore, not from this value.
                    if (lastDuration == position) {
                        return;
                    }
                    lastDuration = position;
                    progressBar.setMax(position / 2);
                    progressBar.setTotalTime(AppHelper.formatDuration((long) recordFinishModel
                            .getScore()));
                } else {
                    if (lastDuration == position) {
                        return;
                    }
                    lastDuration = position;
                    progressBar.setMax(position);
                    progressBar.setTotalTime(AppHelper.formatDuration((long) recordFinishModel
                            .getScore()));
                }

            }
        });


        playEngine.setVideoCallback(new VideoPlayEngine.VideoSizeListener() {
            @Override
            public void onSizeChanged(View view, int videoWidth, int videoHeight) {
                WindowManager wm = getActivity().getWindowManager();
                wm.getDefaultDisplay().getWidth();
                wm.getDefaultDisplay().getHeight();
                // previewReady is set on the first size report and stays true.
                previewReady = true;
                // Portrait video fills the width, with the view height scaled from 1080 by
                // height/width. playArea gets the unscaled height, for example 720x1280 gives
                // 1280*1080/720 = 1920.
                if (videoWidth < videoHeight) {//竖屏
                    view.getLayoutParams().width = -1;
                    view.getLayoutParams().height = DensityUtil.scale(getActivity(), 1080) * videoHeight / videoWidth;
                    playArea.setSize(-1, videoHeight * 1080 / videoWidth);
                } else {
                    // Landscape compares height/width with 0.75 (4:3). Above it the width is
                    // derived from the height, below it the height from the width, and at exactly
                    // 0.75 both fill; playArea returns to 810, which is 1080*3/4.
                    float val = videoHeight * 1.0f / videoWidth;
                    if (val > 0.75F) {
                        // Integer arithmetic runs left to right, so scale(1080)*3/4 is truncated
                        // before the multiply by width and divide by height.
                        view.getLayoutParams().width = DensityUtil.scale(getActivity(), 1080) * 3 / 4
                                * videoWidth / videoHeight;
                        view.getLayoutParams().height = -1;
                    } else if (val < 0.75) {
                        view.getLayoutParams().width = -1;
                        // For example 1280x720 makes val 0.5625, so the height becomes
                        // scale(1080)*720/1280.
                        view.getLayoutParams().height = DensityUtil.scale(getActivity(), 1080) * videoHeight / videoWidth;
                    } else {
                        view.getLayoutParams().width = -1;
                        view.getLayoutParams().height = -1;
                    }
                    playArea.setSize(-1, 810);
                }
            }
        });
    }

    public void refreshPlayState() {
        // Reads the local player status, so controller-driven updates must call updatePlayState
        // directly, as onStop does.
        updatePlayState(playEngine.getStatus());
    }

    protected void updatePlayState(final PlayStatus playStatus) {
        // play dismisses any progress dialog, hides the cover and shows pause; pause and prepare
        // show the play icon; stop also shows the cover and resets the bar to 0 and "00:00"; stop
        // and error restore the random background. The black background is used only for uploaded
        // recordings or songs with a video path.
        switch (playStatus) {
            case play:
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                this.updateCoverState(playStatus);

                if (recordFinishModel.isUploaded()
                        || !TextUtils.isEmpty(recordFinishModel.getSong().getVideoPath())) {
                    playArea.setBackgroundColor(0xff000000);
                }

                playButton.setImageResource(R.drawable.k40_ly_zt);
                playStatusText.setText(ResourceUtil.getString(R.string.ty_pause));
                break;
            case pause:
                if (recordFinishModel.isUploaded()
                        || !TextUtils.isEmpty(recordFinishModel.getSong().getVideoPath())) {
                    playArea.setBackgroundColor(0xff000000);
                }
                playButton.setImageResource(R.drawable.k40_ly_bf);
                playStatusText.setText(ResourceUtil.getString(R.string.yx_yl));
                break;
            case stop:
                this.updateCoverState(playStatus);
                playButton.setImageResource(R.drawable.k40_ly_bf);
                playStatusText.setText(ResourceUtil.getString(R.string.yx_yl));
                progressBar.setProgress(0);
                progressBar.setCurrentTime("00:00");
                playArea.setBackgroundResource(backgroundId);
                break;
            case error:
                playButton.setImageResource(R.drawable.k40_ly_bf);
                playArea.setBackgroundResource(backgroundId);
                playStatusText.setText(ResourceUtil.getString(R.string.yx_yl));
                break;
            case prepare:
                if (recordFinishModel.isUploaded()
                        || !TextUtils.isEmpty(recordFinishModel.getSong().getVideoPath())) {
                    playArea.setBackgroundColor(0xff000000);
                }
                playButton.setImageResource(R.drawable.k40_ly_bf);
                break;
            default:
                break;
        }
    }

    /**
     * The cover is visible only in the stop state; every other status hides it.
     */
    private void updateCoverState(PlayStatus playStatus) {
        if (playStatus == PlayStatus.stop) {
            coverImage.setVisible(true);
        } else {
            coverImage.setVisible(false);
        }
    }

    private void applyEffect(int index) {
        // Position 0 opens the editor and leaves selectedEffectIndex unchanged. Other positions
        // send the mode to both players, and the selection markers are updated when the controller
        // calls back applyEffect.
        if (index == 0) {
            openCustomEffect();
        } else {
            selectedEffectIndex = index;
            VoiceModel model = voiceModels.get(index);
            EffectMode effectMode = model.getMode();
            previewUploadController.setEffectMode(effectMode);
            playEngine.setEffectMode(effectMode);
        }

    }

    private void applyRandomCover() {
        backgroundId = AppHelper.randomSmallIcon();
        playArea.setBackgroundResource(backgroundId);
        AppHelper.setBlurBackground(getActivity(), "drawable://" + backgroundId, rootView, 50);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createPreviewController();
        saveType = getArguments().getInt("save_type", 1);
        showEffect = getArguments().getBoolean("is_show_effect");
        pageSwitcher = new ActivityPageSwitcher(getActivity());
        songModel = (MvLibSongModel) getArguments().getParcelable("model");
        requestCode = getArguments().getInt("requestCode", 0);
        // The download starts for the song passed in, before the model and the layout exist.
        KaraokeFactory.getInstance().getDownloadFactory().getDownloadManager().startDownload(songModel);
        isVivoPhone = getArguments().getBoolean("isVivoPhone");
        recordFinishModel = new RecordFinishModel();
        recordFinishModel.setSong(songModel);
        // Argument keys do not match the setter names: filePath gets "scoreAvg", duration gets
        // "rec_start" and score gets "rec_total". The rest of the screen reads the total time back
        // through getScore.
        recordFinishModel.setFilePath(getArguments().getString("scoreAvg"));
        recordFinishModel.setDuration(getArguments().getFloat("rec_start", 0.0F));
        recordFinishModel.setScore(getArguments().getFloat("rec_total", 0.0F));
        Logger.e("karaoke_playThread", "=recerive=" + recordFinishModel.getDuration());
        Logger.e("karaoke_playThread", "=recerive=" + recordFinishModel.getScore());
        recordFinishModel.setUploaded(getArguments().getBoolean("camera", false));
        recordFinishModel.setPublic(getArguments().getBoolean("isChorus", false));
        recordFinishModel.setShared(getArguments().getBoolean("isQingChang", false));
        recordFinishModel.setSaved(getArguments().getBoolean("isHeadset", false));
        recordFinishModel.setHighQuality(getArguments().getBoolean("isTypecOn", false));
        // Top records and isVivoPhone devices never get the effect strip, whatever
        // "is_show_effect" said.
        if (recordFinishModel.isTop() || isVivoPhone) {
            showEffect = false;
        }
        recordFinishModel.setTitle(getArguments().getString("effectParams"));
        if (recordFinishModel.isTop()) {
            // The current media volume is saved before STREAM_MUSIC is raised to its maximum with
            // no flags; onDestroy restores the saved value, and only for top records.
            audioManager9 = (AudioManager) this.getActivity().getSystemService(Context.AUDIO_SERVICE);
            savedVolume = audioManager9.getStreamVolume(AudioManager.STREAM_MUSIC); // 保存当前媒体音量
            audioManager9.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager9.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);// 设置当前媒体音量为最大值
        }
        if (recordFinishModel.isUploaded()) {
            saveType = 2;
        } else {
            saveType = 1;
        }
        setupLayout();

        setupExitDialog();

        // A song name replaces the default title and becomes the initial work name.
        if (songModel != null) {
            titleView.addTextButton(songModel.getName());
            workName = songModel.getName();

        }

        setupPlayEngine();


        previewUploadController.setPreviewUploadListener(new IPreviewUploadControlListener() {

            @Override
            public IMvLibSongModel getSongModel() {
                return songModel;
            }

            @Override
            public void setPlayProgress(int progress) {
                // Code 0 shows the save success toast and code 4 resets the controls as a stop
                // does; 1 to 3 and other codes are ignored.
                switch (progress) {
                    case 0:
                        Toasts.showToast(getActivity(), ResourceUtil.getString(R.string.ty_save_sucess));
                        break;
                    case 1:
                        break;
                    case 2:
                        break;
                    case 3:
                        break;
                    case 4:
                        // The null check guards the first icon change only; the lines below still
                        // use playButton directly.
                        if (playButton != null) {
                            playButton.setImageResource(R.drawable.k40_ly_bf);
                        }
                        updateCoverState(PlayStatus.stop);
                        playButton.setImageResource(R.drawable.k40_ly_bf);
                        playStatusText.setText(ResourceUtil.getString(R.string.yx_yl));
                        progressBar.setProgress(0);
                        progressBar.setCurrentTime("00:00");
                        playArea.setBackgroundResource(backgroundId);
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void setRecordRange(int pos, int max) {
                showSaveProgress(pos, max);
            }

            @Override
            public void setPreviewView(View playerView) {
                playArea.addNativeView(playerView);
            }

            @Override
            public void applyEffect(EffectMode mode) {
                String sid = "";
                // Marks selectedEffectIndex as the only selected entry, then stores that entry's
                // name and mode index through EffectHelper.
                for (int i = 0; i < voiceList.getData().size(); i++) {
                    VoiceModel model = (VoiceModel) voiceList.getData().get(i);
                    if (i == selectedEffectIndex) {
                        model.setIsSelect(true);
                    } else {
                        model.setIsSelect(false);
                    }
                }
                voiceList.notifyDataChanged();
                try {
                    VoiceModel selected = (VoiceModel) voiceList.getData().get(selectedEffectIndex);
                    EffectHelper.setYinXiaoName(getActivity(), selected.getName());
                    EffectHelper.setYinXiaoEffect(getActivity(),
                            EffectHelper.toModeIndex(((VoiceModel) voiceList.getData().get(selectedEffectIndex)).getMode()));
                    // 自定义音效在列表中排在系统音效之后
                    int customStart = EffectHelper.getCustomMaxIndex() + 1;
                    // Custom entries follow the built-in ones, so the JSON index is
                    // selectedEffectIndex minus customStart. For example, getCustomMaxIndex 7
                    // gives customStart 8, and position 10 reads customEffects[2]. If that entry
                    // is missing, the method returns before the sid is written.
                    if (mode == EffectMode.CUSTOM_ITEM) {
                        if (customEffects == null || customEffects.length() <= selectedEffectIndex - customStart) {
                            return;
                        }
                        EffectHelper.saveSelectedEffectJson(getActivity(),
                                customEffects.getJSONObject(selectedEffectIndex - customStart).toString());
                        sid = ((VoiceModel) voiceList.getData().get(selectedEffectIndex)).getSid();
                    } else {
                        // Built-in effects clear the stored JSON, and their sid is stored as the
                        // empty string.
                        EffectHelper.saveSelectedEffectJson(getActivity(), "");
                    }
                    EffectHelper.setYinXiaoSid(getActivity(), sid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void showToast(String msg) {

            }

            @Override
            public int getVolume() {
                // Top records report the shared EffectManager.musicVolume; others report the
                // stored music volume.
                if (recordFinishModel != null && recordFinishModel.isTop()) {
                    return EffectManager.musicVolume;
                }
                return EffectHelper.getMusicVolume(getActivity());
            }

            @Override
            public void setVolume(int progress) {
                // Top records ignore writes, so their stored music volume stays unchanged.
                if (recordFinishModel != null && !recordFinishModel.isTop()) {
                    EffectHelper.setMusicVolume(getActivity(), progress);
                }
            }

            @Override
            public void setPlayRange(int current, int total) {
                // The first argument sets the bar maximum (halved on isHlte devices) and the
                // second sets both the progress and the current time label; the total label comes
                // from getScore.
                if (DeviceUtilsImpl.getInstance(getHostActivity()).isHlte()) {
                    progressBar.setMax(current / 2);
                    progressBar.setProgress(total);
                    progressBar.setTotalTime(AppHelper.formatDuration((long) recordFinishModel
                            .getScore()));
                } else {
                    progressBar.setMax(current);
                    progressBar.setProgress(total);
                    progressBar.setTotalTime(AppHelper.formatDuration((long) recordFinishModel
                            .getScore()));
                }
                String recordTime = AppHelper.formatDuration((long) current);
                Logger.debug("recordFinishModel", "=recordTime 2=" + recordTime);
                progressBar.setCurrentTime(AppHelper.formatDuration((long) total));
            }

            @Override
            public void setUploadView(View progressView) {
                playArea.removeChild(progressView);
            }

            @Override
            public void applyRecordEffect(EffectMode effectMode) {
                // CUSTOM opens the editor directly, while CUSTOM_SYSTEM_ITEM asks for confirmation
                // first; other modes are ignored.
                if (effectMode == EffectMode.CUSTOM) {
                    openCustomEffect();
                } else if (effectMode == EffectMode.CUSTOM_SYSTEM_ITEM) {
                    DialogHelper.showConfirmDialog(getActivity(),
                            getActivity().getResources().getString(R.string.yx_zdyts),
                            new ConfirmDialog.ButtonClickListener() {
                                @Override
                                public void onLeftClicked(IUIViewBase dialog) {
                                }

                                @Override
                                public void onRightClicked(IUIViewBase dialog) {
                                    openCustomEffect();
                                }
                            },
                            new String[]{getActivity().getResources().getString(
                                    R.string.cancel),
                                    getActivity().getResources().getString(
                                            R.string.confirm)});
                }

            }

            @Override
            public int getProgress() {
                // Source priority: the vivo voice volume first, then EffectManager.musicVolume for
                // top records, then the stored mic volume.
                if (isVivoPhone) {
                    return VivoAudioManager.voiceVolume;
                }
                if (recordFinishModel != null && recordFinishModel.isTop()) {
                    return EffectManager.musicVolume;
                }
                return EffectHelper.getMicVolume(getActivity());
            }

            @Override
            public void setSpeed(int speed) {
                // The value is stored as the voice or mic volume, depending on isVivoPhone.
                if (isVivoPhone) {
                    VivoAudioManager.setVoiceVolume(speed);
                } else {
                    EffectHelper.setMicVolume(getActivity(), speed);
                }
            }

            @Override
            public void onStop() {

                // Mirrors the controller's status into the controls; focus is requested again only
                // when that status is play.
                PlayStatus ps = previewUploadController.getPlayStatus();
                updatePlayState(ps);


                switch (ps) {
                    case play:
                        requestAudioFocus9();
                        break;
                    default:
                        break;
                }

            }

            @Override
            public IEncodeProcessor getEncodeProcessor() {
                // Delegates to a protected hook so subclasses can supply a different encoder; the
                // effect and compose processors are new instances on every call.
                return createEncodeProcessor();
            }

            @Override
            public IEffectProcessor getEffectProcessor() {
                return new EffectProcessor(getActivity());
            }

            @Override
            public IComposeProcessor getMixProcessor() {
                return new ComposeProcessor(getActivity());
            }

            @Override
            public IComposeProcessor getComposeProcessor() {
                return new ComposeProcessor(getActivity());
            }

            @Override
            public IWorkPlayEngine getPlayEngine() {
                return createWorkPlayEngine();
            }

            @Override
            public IRecordFinishModel getRecordModel() {
                return recordFinishModel;
            }

            @Override
            public boolean isRecording() {
                // Reports true unconditionally.
                return true;
            }

            @Override
            public void release() {
                // Opens a SoundManagerFragment whose refresh reloads the effect list, the same way
                // openCustomEffect does.
                SoundManagerFragment customEffectFragment = new SoundManagerFragment();
                customEffectFragment.setListener(new CustomEffectFragment.ChangeListener() {
                    @Override
                    public void onRefresh() {
                        reloadEffects();
                    }
                });
                pushFragment(customEffectFragment, true);
            }

            public Activity getHostActivity() {
                return getActivity();
            }

        });


        previewUploadController.setSaveWorkListener(new IBasePreviewUploadController.ISaveWorkActivityListener() {
            @Override
            public String getWorkName() {
                if (TextUtils.isEmpty(coverUrl)) {
                    return "drawable://" + (new Random().nextInt(AppHelper.smallIconIds.length));
                } else {
                    return coverUrl;
                }

            }

            @Override
            public String getWorkPath() {
                // Returns the name the user entered, or the song name set in onCreate.
                return workName;
            }

            @Override
            public void onSaveFinished() {
                // After saving, the progress dialog closes, the page closes, and attachToActivity
                // runs.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                pageSwitcher.closePage();
                attachToActivity();
            }
        });

        // init runs only after both listeners are attached, so the controller can reach them from
        // the start.
        this.previewUploadController.init();

        // Uploaded recordings wait for the user to press play; all others start at once from
        // vocalOffset, which is 0 at this point.
        if (!recordFinishModel.isUploaded()) {
            togglePlayback();
        }

        loadEffectList();

        applyRandomCover();

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onDestroy() {
        // Restores the saved media volume only for top records, and only if the audio manager was
        // created in onCreate.
        if (recordFinishModel != null) {
            if (recordFinishModel.isTop()) {
                if (audioManager9 != null) {
                    audioManager9.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
                }
            }
        }

        LoginManager.getInstance().removeListener(loginListener);
        super.onDestroy();
        // The controller is released after the base onDestroy; the crop launcher call with mode 3
        // and no activity runs last.
        previewUploadController.release();
        CropImageLauncher.getInstance().startCrop(null, 3, null);
    }


    @Override
    public void onPause() {
        // Persists the last accompaniment slider value before playback is stopped.
        PreferenceUtil.putInt(getContext(), "music",
                "progress", bgmVolume);
        if (playEngine != null) {
            playEngine.stop();
        }
        if (previewUploadController != null) {
            Logger.print("vendor playEngine===================\u5168\u7403\u5168\u7403\u5168\u7403\u5168\u7403\u5168\u7403============");
            previewUploadController.stopPreview();
        }
        // Focus is abandoned here and requested again in onResume.
        if (audioFocusManager != null) {
            if (audioFocusListener != null) {
                audioFocusManager.abandonAudioFocus(audioFocusListener);
            }
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus is requested on every resume, even when nothing is playing.
        this.requestAudioFocus9();

        // A non-blank coverUrl, chosen or taken from the avatar, makes the cover visible again
        // after returning from another page.
        if (coverUrl != null
                && !coverUrl.trim().equals("")) {
            coverImage.setVisible(true);
        }
        // When effects are shown, the first selected model in voiceModels is applied again, so
        // changes made in the editor reach both players; if position 0 were selected, this would
        // open the editor.
        if (!isVivoPhone && showEffect) {

            if (voiceModels != null && voiceModels.size() > 0) {
                for (int i = 0; i < voiceModels.size(); i++) {
                    if (voiceModels.get(i).isSelect()) {
                        applyEffect(i);
                        break;
                    }
                }
            }
        }
        setupMonitor();
    }

    /**
     * typec监听类
     */
    TypecMonitorManager monitorManager;

    /**
     * 设置typec监听类
     */
    private void setupMonitor() {
        // setupMonitor runs on every resume: it turns recording off, sets the record type to 100,
        // adds a state listener and then syncs the volume bar to the current connection.
        this.monitorManager = TypecMonitorManager.getInstance(getActivity());
        this.monitorManager.setRecordEnabled(false);
        this.monitorManager.setRecordType(100);
        this.monitorManager.addStateChangeListener(new IKaraokeMonitorManager.StateChangeListener() {
            @Override
            public void onStateChanged(final int state) {

            }

            @Override
            public void onTypeStateChanged(IKaraokeMonitorManager.TypeState typeState) {


            }

            @Override
            public void onEnabledChanged(boolean enabled) {
                // When enabled, the bar is visible only if the device is connected and effects are
                // off; the monitor and the bar are then reset to 100.
                if (enabled) {

                    if (monitorManager.connected && !showEffect) {
                        if (volumeSeekBar != null) {
                            volumeSeekBar.setVisible(true);
                        }

                    } else {
                        if (volumeSeekBar != null) {
                            volumeSeekBar.setVisible(false);
                        }

                    }

                    monitorManager.setRecordEnabled(false);
                    monitorManager.setRecordType(100);

                    if (volumeSeekBar != null) {
                        volumeSeekBar.setProgress(100);
                        volumeSeekBar.setValueText("100");
                    }
                } else  {
                    // When disabled, the bar and the divider are hidden, and for top records both
                    // play activities get their static pendingReturn flag set.
                    if (volumeSeekBar != null) {
                        volumeSeekBar.setVisible(false);
                    }
                    if (divider != null && !showEffect) {
                        divider.setVisible(false);
                    }
                    if (recordFinishModel != null && recordFinishModel.isTop()) {
                        KaraokePlayActivity.pendingReturn = true;
                        KaraokeCameraPlayActivity.pendingReturn = true;
                    }
                }

            }

            @Override
            public void onRecordingChanged(boolean recording) {

            }
        });
        if (monitorManager.connected && !showEffect) {
            if (volumeSeekBar != null) {
                volumeSeekBar.setVisible(true);
            }

        } else {
            if (volumeSeekBar != null) {
                volumeSeekBar.setVisible(false);
            }

        }
        // With effects off, the divider is hidden after every setup, whatever the connection
        // state.
        if (divider != null && !showEffect) {
            divider.setVisible(false);
        }

    }

    /**
     * 加载音效列表
     */
    void loadEffectList() {
        // EffectHelper.fillCustomVoices fills voiceModels and returns the custom effect JSON that
        // the applyEffect callback indexes into.
        voiceModels.clear();
        customEffects = EffectHelper.fillCustomVoices(getContext(), voiceModels, false, false);
        voiceList.addItems(voiceModels);


    }


    /**
     * 打开自定义音效
     */
    private void openCustomEffect() {
        // The editor's refresh callback reloads the list so new or edited effects appear.
        CustomEffectFragment customEffectFragment = new CustomEffectFragment();

        customEffectFragment.setListener(new CustomEffectFragment.ChangeListener() {
            @Override
            public void onRefresh() {
                reloadEffects();
            }
        });

        pushFragment(customEffectFragment, true);
    }

    /**
     * The first item marked selected becomes selectedEffectIndex, and its mode goes to both
     * players. If none is selected, the index and modes keep their previous values.
     */
    private void reloadEffects() {
        voiceModels.clear();
        customEffects = EffectHelper.fillCustomVoices(getContext(), voiceModels, false, false);
        EffectMode effectMode = null;
        for (int i = 0; i < voiceModels.size(); i++) {
            VoiceModel item = voiceModels.get(i);
            if (item.isSelect()) {
                effectMode = item.getMode();
                selectedEffectIndex = i;
                break;
            }
        }

        voiceList.addItems(voiceModels);
        if (effectMode != null) {
            playEngine.setEffectMode(effectMode);
            previewUploadController.setEffectMode(effectMode);
        }
    }

    private DividerView createDivider() {
        DividerView divider = new DividerView(getActivity());
        // Width -2 with height 1 gives a one-unit line coloured from R.color.horizontal_line_bg.
        divider.setSize(-2, 1);
        divider.setBackgroundColor(getResources().getColor(R.color.horizontal_line_bg));
        return divider;
    }

    protected IEncodeProcessor createEncodeProcessor() {
        // Default encoder; subclasses can override this hook.
        return new PhoneEncodeProcessor(getActivity());
    }

    /**
     * audioManager9 is set only for top records and used to restore the volume; audioFocusManager
     * is created lazily on the first focus request.
     */
    AudioManager audioManager9;
    AudioManager audioFocusManager;

    /**
     * 请求音频焦点
     */
    public void requestAudioFocus9() {
        if (audioFocusManager == null) {
            audioFocusManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        }
        // Requests permanent focus on STREAM_MUSIC; a refusal is only logged, and playback still
        // goes ahead.
        int result = audioFocusManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
        if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            Logger.i("KaraokeSaveWorkFragment", "\u8bf7\u6c42\u97f3\u9891\u7126\u70b9\u5931\u8d25!");
        }
    }

    private void finishActivity2() {
        // Only requestCode 8765 is passed back as the result; in every case the profile page is
        // shown next.
        if (requestCode == 8765) {
            getActivity().setResult(requestCode);
        }
        pageSwitcher.showProfilePage();
    }

    /**
     * 音频焦点变化监听：失去焦点时暂停播放
     */
    AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {

        @Override
        public void onAudioFocusChange(int focusChange) {
            // Permanent or transient loss pauses the local player and resets its controls. If the
            // local player is not playing but the controller is, the controller gets startUpload
            // and the UI is refreshed from its status. Other focus changes are ignored.
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    if (playEngine != null && playEngine.getStatus() == PlayStatus.play) {

                        playEngine.pause();
                        playButton.setImageResource(R.drawable.k40_ly_bf);
                        playStatusText.setText(ResourceUtil.getString(R.string.yx_yl));
                    } else if ((previewUploadController != null) && (previewUploadController.getPlayStatus() != null
                            && previewUploadController.getPlayStatus() == PlayStatus.play)) {
                        previewUploadController.startUpload();
                        updatePlayState(previewUploadController.getPlayStatus());
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Media volume from before onCreate raised it, restored in onDestroy for top records.
     */
    int savedVolume = 0;
    /**
     * Only logs the result of isKaraokeServiceRunning; it does nothing else.
     */
    Runnable serviceCheckTask = new Runnable() {
        @Override
        public void run() {
            Logger.e("karaoke_playThread", " \u670d\u52a1\u5728\u5417\uff1f--" + isKaraokeServiceRunning());
        }
    };



}
