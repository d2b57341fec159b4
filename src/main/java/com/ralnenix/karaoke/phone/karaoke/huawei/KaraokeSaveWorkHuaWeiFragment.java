/*
 * Shows a just-recorded karaoke take so the user can play it back, rename it, pick a cover, adjust
 * volumes and offsets, and save it through a preview/upload controller. onCreate reads the
 * fragment arguments into a RecordFinishModel, builds the views, creates a KaraokePlayer2 for
 * local playback, hands the controller two listeners that give it the model, processors and UI
 * hooks, and then calls init on it. Both the player and the controller report state through
 * onPlayStatusChanged, which keeps the play button, its label, the time bar and the cover in step.
 * Fields such as coverPath, workName, starProgress, toneProgress and selectedVoiceIndex are
 * written by UI callbacks and read later when playing or saving. The setup order matters: the
 * views need recordModel, the player callbacks need playerLayout and timeBar, and the effect list
 * needs voiceList.
 */
package com.ralnenix.karaoke.phone.karaoke.huawei;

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
import com.ralnenix.karaoke.dialog.TextInputDialog;
import com.ralnenix.karaoke.dialog.UploadProgressDialog;
import com.ralnenix.karaoke.dialog.MenuListDialog;
import com.ralnenix.karaoke.util.EffectHelper;
import com.ralnenix.karaoke.util.EffectManager;
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.karaoke.util.Toasts;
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
import com.ralnenix.karaoke.impls.business.typec.TypecMonitorManager;
import com.ralnenix.karaoke.impls.model.MvLibSongModel;
import com.ralnenix.karaoke.impls.model.RecordFinishModel;
import com.ralnenix.karaoke.impls.model.VoiceModel;
import com.ralnenix.karaoke.impls.ui.base.DensityUtil;
import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.impls.ui.base.DefaultContainerView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.widget.BaseSeekBar;
import com.ralnenix.karaoke.impls.ui.widget.SeekBarItem;
import com.ralnenix.karaoke.impls.ui.widget.SeekBarView;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.impls.ui.widget.OffsetSeekBar;
import com.ralnenix.karaoke.impls.ui.widget.PlayProgressView;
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
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.BaseFragment;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.DialogHelper;
import com.ralnenix.karaoke.phone.util.CropImageLauncher;
import com.ralnenix.karaoke.phone.karaoke.CustomEffectFragment;
import com.ralnenix.karaoke.phone.karaoke.KaraokeCameraPlayActivity;
import com.ralnenix.karaoke.phone.karaoke.KaraokePlayActivity;
import com.ralnenix.karaoke.phone.karaoke.KaraokePlayer2;
import com.ralnenix.karaoke.phone.karaoke.SoundManagerFragment;
import com.ralnenix.karaoke.phone.karaoke.ValueHolder;
import com.ralnenix.karaoke.phone.karaoke.VideoPlayEngine;
import com.ralnenix.karaoke.phone.karaoke.SaveOption;
import com.ralnenix.libs.EffectMode;
import com.ralnenix.log.Logger;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Most view fields stay null until initViews and initPlayerLayout run from onCreate, and
 * playEngine and previewController are also created there, so the listeners registered in onCreate
 * depend on that order.
 */
public class KaraokeSaveWorkHuaWeiFragment extends BaseFragment {


    /**
     * Created only on the branch of initViews where showEffect is false.
     */
    UITextView saveButton;
    UILinearLayout scrollContent;
    /**
     * Created only alongside saveButton, which is why initKaraokeMonitor checks it for null before
     * hiding it.
     */
    DividerView divider;

    /**
     * Built in onCreate from the arguments, read by every view builder, and handed to the
     * controller through the listener's getRecordModel.
     */
    protected IRecordFinishModel recordModel;
    /**
     * Holds the voice list, the volume and offset rows and the save button, and is GONE when
     * built.
     */
    protected UILinearLayout contentLayout;

    /**
     * Called first in onCreate, because setPreviewUploadListener, setSaveWorkListener and init are
     * all called on the controller later in the same method.
     */
    protected void createPreviewEngine() {
        previewController = new PreviewUploadControllerImpl(getContext());
    }

    /**
     * Supplies the engine the controller receives each time it calls the listener's getPlayEngine;
     * being protected, a subclass can override it.
     */
    @NonNull
    protected IWorkPlayEngine createWorkPlayEngine() {
        return null;
    }

    /**
     * Reached through the listener's setRecordRange, so setRecordRange(100, 40) becomes
     * setProgress(100, 40). The dialog is made only once and then reused. The format is the
     * save-progress text by default and the make-work text when the controller option is
     * previewAudio, previewCamera or previewVideo; the dialog is shown only if it is not already
     * visible.
     */
    private void showSaveProgress(int total, int progress) {
        if (progressDialog == null) {
            progressDialog = new UploadProgressDialog(getActivity());
            progressDialog.setProgressFormat(ResourceUtil.getString(R.string.ty_save_progess));
            progressDialog.setButtonListener(new UploadProgressDialog.ButtonListener() {
                @Override
                public void onConfirm(IUIViewBase dialog) {
                }

                @Override
                public void onCancel(IUIViewBase dialog) {
                    // Cancelling releases the preview controller; confirm does nothing.
                    previewController.release();
                }
            });
        } else {
            // A reused dialog gets the default format back on every call, so a make-work format
            // from an earlier call does not carry over once the option has changed.
            progressDialog.setProgressFormat(ResourceUtil.getString(R.string.ty_save_progess));
        }
        if (previewController.getOption() == IBasePreviewUploadController.Option.previewAudio
                || previewController.getOption() == IBasePreviewUploadController.Option.previewCamera
                || previewController.getOption() == IBasePreviewUploadController.Option.previewVideo) {
            progressDialog.setProgressFormat(ResourceUtil.getString(R.string.ty_make_work_progess));
        }
        // The first call shows the dialog and later calls only move the bar.
        progressDialog.setProgress(total, progress);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Builds the exit confirmation, registers the login listener, takes a default cover from the
     * logged-in user, and adds the title bar to rootView. It runs after initViews in onCreate, and
     * titleView must exist before onCreate adds the song name to it.
     */
    void initTitleBar() {
        exitDialog = new ConfirmDialog(getActivity());
        exitDialog.setMessage(ResourceUtil.getString(R.string.ty_no_save_left));
        exitDialog.setButtonTexts(new String[]{
                ResourceUtil.getString(R.string.ty_qx), ResourceUtil.getString(R.string.ty_qd)});
        exitDialog.setButtonListener(new ConfirmDialog.ButtonClickListener() {
            @Override
            public void onLeftClicked(IUIViewBase dialog) {
                // The left button only closes the dialog and leaves the page as it is.
                exitDialog.dismiss();
            }

            @Override
            public void onRightClicked(IUIViewBase dialog) {
                // Playback is stopped only while the engine is playing, and then finishWithResult
                // sets requestCode as the activity result and moves to the profile page.
                if (playEngine != null && playEngine.getStatus() == PlayStatus.play) {
                    playEngine.stop();
                }
                finishWithResult();
            }
        });

        // Removed again in onDestroy, so the listener lives as long as the fragment.
        LoginManager.getInstance().addListener(loginListener);
        // The user's image becomes the cover only when no cover path has been set yet, so a
        // cropped cover is never replaced here.
        if (LoginManager.getInstance().isLoggedIn()) {
            if (TextUtils.isEmpty(coverPath)) {
                coverPath = LoginManager.getInstance().getLoginModel().getUserModel().getImage();
            }
        }
        titleView = new TitleBarView(getActivity(), IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        titleView.addTextButton(ResourceUtil.getString(R.string.record_name));

        titleView.setId(100);
        titleView.addImageButton(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj});
        titleView.setBackgroundColor(0x4d000000);
        titleView.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase view) {
                // The back button opens the exit dialog unless it is already on screen, so
                // repeated taps do not stack dialogs.
                if (exitDialog != null && !exitDialog.isShowing()) {
                    exitDialog.show();
                }
            }

            @Override
            public void onRightClick(IUIViewBase view) {

            }
        });
        rootView.addView(titleView);


    }

    private ConfirmDialog exitDialog;

    /**
     * onLogin starts a LoginFlow with an empty callback, but only when the login manager reports a
     * logged-in user.
     */
    private ILoginManagerListener loginListener = new ILoginManagerListener() {

        @Override
        public void onLogin() {
            if (LoginManager.getInstance().isLoggedIn()) {
                LoginFlow loginFlow = new LoginFlow();
                loginFlow.setCallback(new LoginFlow.Callback() {
                });
                loginFlow.start();
            }
        }

        // After a login the avatar becomes the cover path only when none was set before.
        @Override
        public void onLoginStateChange() {
            if (LoginManager.getInstance().isLoggedIn() && TextUtils.isEmpty(coverPath)) {
                coverPath = LoginManager.getInstance().getLoginModel().getUserModel().getImage();
            }
        }

    };
    /**
     * Empty until the user image or a cropped picture is stored. The save listener's getWorkName
     * returns it, and a random drawable reference is used when it is empty. onResume shows the
     * cover view when it is not blank.
     */
    private String coverPath = "";
    private DefaultContainerView mainLayout;

    private IUIBaseTitleView titleView;
    /**
     * Starts as the song name in onCreate and is replaced by the rename dialog; the save
     * listener's getWorkPath returns it.
     */
    private String workName = "";

    /**
     * Gates the effect panel, the voice list, the music and offset rows, and whether slider moves
     * reach the engines. onCreate reads it from the arguments and then sets it to false before
     * initViews runs.
     */
    public boolean showEffect;

    /**
     * Adds the scroll container to rootView and fills it top to bottom in this order: player area,
     * time bar, row of three action buttons, then the content panel. The order of the addView
     * calls is the order on screen, and the builders read recordModel, which must already be set.
     */
    protected void initViews() {
        mainLayout = new DefaultContainerView(getActivity());
        mainLayout.setSize(-1, -1);
        mainLayout.setFillViewport(true);
        this.rootView.addView(mainLayout);

        scrollContent = new UILinearLayout(getActivity());
        scrollContent.setId(101);
        scrollContent.setBackgroundColor(0x55000000);
        scrollContent.setSize(-1, 1922);
        scrollContent.setVertical(true);
        scrollContent.setGravity(1);
        mainLayout.addView(scrollContent);
        // Must run before the time bar is added, because it is initPlayerLayout that adds
        // playerLayout to scrollContent and so places the player above the bar.
        initPlayerLayout();
        timeBar = new PlayProgressView(getActivity());
        timeBar.setBounds(0, -17, -1, 80);
        scrollContent.addView(timeBar);
        // Seeking by touch is off; the bar only reflects progress pushed by the player callbacks
        // and by setPlayRange.
        timeBar.setSeekEnabled(false);
        Logger.debug("recordFinishModel", "=recordTime 1=" + AppHelper.formatDuration((long) recordModel.getRecordTime()));
        // The total is formatted from the model's record time, and onDuration and setPlayRange
        // later rewrite it from the same value.
        timeBar.setTotalTime(AppHelper.formatDuration((long) recordModel.getRecordTime()));

        actionContainer = new UIRelativeLayout(getActivity());
        actionContainer.setSize(-1, 314);
        scrollContent.addView(actionContainer);


        IUILinearLayout playButtonContainer = new UILinearLayout(getActivity());
        playButtonContainer.setId(802);
        playButtonContainer.setSize(-2, -2);
        playButtonContainer.setId(1001);
        playButtonContainer.setVertical(true);
        actionContainer.addView(playButtonContainer, 14);

        playButton = new UIImageView(getActivity());
        playButton.setSize(172, 172);
        playButton.setId(160);
        playButton.setImageResource(R.drawable.k40_ly_bf);
        playButtonContainer.addView(playButton, 0, 1);
        playButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                // The same toggle serves the headset hook key in handleKeyDown.
                togglePlay();
            }
        });
        playLabel = new UITextView(getActivity());
        playLabel.setBounds(0, 22, -2, -2);
        playLabel.setText(ResourceUtil.getString(R.string.yx_yl));
        TextStyler.applyStyle(playLabel, 7);
        playButtonContainer.addView(playLabel, 0, 1);

        IUILinearLayout resingButtonContainer = new UILinearLayout(getActivity());
        resingButtonContainer.setId(803);
        resingButtonContainer.setSize(-2, -2);
        resingButtonContainer.setRightMargin(98);
        resingButtonContainer.setVertical(true);
        actionContainer.addView(resingButtonContainer, 1, playButtonContainer.getViewId(),
                8, playButtonContainer.getViewId());
        UIImageView resingButton = new UIImageView(getActivity());
        resingButton.setSize(115, 115);
        resingButton.setId(161);
        resingButton.setImageDrawable(ResourceUtil.getSelector(R.drawable.k40_kg_ly_cc_wdj, R.drawable.k40_kg_ly_cc_dj));
        resingButtonContainer.addView(resingButton, 0, 1);
        resingButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                // Re-singing stops local playback, releases the controller, reports RESULT_OK to
                // the activity and moves to the profile page without saving.
                playEngine.stop();
                previewController.release();
                getActivity().setResult(Activity.RESULT_OK);
                pageSwitcher.showProfilePage();
            }
        });
        UITextView resingLabel = new UITextView(getActivity());
        resingLabel.setBounds(0, 50, -2, -2);
        resingLabel.setText(ResourceUtil.getString(R.string.ty_resing));
        TextStyler.applyStyle(resingLabel, 7);
        resingButtonContainer.addView(resingLabel, 0, 1);
        UILinearLayout saveButtonContainer = new UILinearLayout(getActivity());
        saveButtonContainer.setId(804);
        saveButtonContainer.setSize(-2, -2);
        saveButtonContainer.setLeftMargin(98);
        saveButtonContainer.setVertical(true);
        actionContainer.addView(saveButtonContainer, 0, playButtonContainer.getViewId(),
                8, playButtonContainer.getViewId());
        UIImageView saveIcon = new UIImageView(getActivity());
        saveIcon.setSize(116, 116);
        saveIcon.setId(162);
        saveIcon.setImageDrawable(ResourceUtil.getSelector(R.drawable.k40_kg_ly_bc_wdj, R.drawable.k40_kg_ly_bc_wdj));
        saveButtonContainer.addView(saveIcon, 0, 1);
        // The save icon stores the effect parameters and version, stops local playback and waits
        // for it, stops the preview, then either saves at once or offers a menu of save options
        // built from the model flags.
        saveIcon.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                if (listDialog == null)
                    listDialog = new MenuListDialog(getActivity());

                if (showEffect) {
                    recordModel.setEffectParams(EffectHelper.getSelectedEffectJson(getActivity()));
                }
                // Every save path that follows sees the model with this version string.
                recordModel.setVersion("2.0");

                // The loop checks the status every 10 ms and holds the calling thread until the
                // engine reports stop or none. An interrupted sleep is only printed, and the loop
                // keeps checking.
                if (playEngine != null) {
                    playEngine.stop();
                    // wait until the preview player has fully stopped
                    while (playEngine.getStatus() != PlayStatus.stop && playEngine.getStatus() != PlayStatus.none) {
                        Logger.trace("Preview", " previewKaraoke.getPlayStatus() = " + playEngine.getStatus());
                        try {
                            Thread.sleep(10);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                Logger.print("zte playEngine=================哦哦哦哦==============");
                previewController.stopPreview();
                // Acappella takes exit preview and shows no menu. Camera takes get three options
                // when the take is a chorus or the song has no video path, otherwise four.
                // Non-camera chorus or video-less takes save at once. Any other take gets three
                // options. Example: a camera take that is not a chorus and has a video path gets
                // audio, video, camera and all.
                if (recordModel.isAcappella()) {
                    previewController.exitPreview();
                    return;
                } else if (recordModel.isCamera()) {
                    if (recordModel.isChorus() || TextUtils.isEmpty(songModel.getVideoPath())) {
                        saveMenuItems = new String[]{ResourceUtil.getString(R.string.ty_bcypb), ResourceUtil.getString(R.string.work_save_mv),
                                ResourceUtil.getString(R.string.work_save_all)};
                        // saveTypes is parallel to saveMenuItems, so a menu position indexes both
                        // arrays and the two must keep the same length and order.
                        saveTypes = new SaveOption[]{
                                SaveOption.audio, SaveOption.camera, SaveOption.all
                        };
                    } else {
                        saveMenuItems = new String[]{ResourceUtil.getString(R.string.ty_bcypb), ResourceUtil.getString(R.string.work_save_ktv),
                                ResourceUtil.getString(R.string.work_save_mv), ResourceUtil.getString(R.string.work_save_all)};
                        saveTypes = new SaveOption[]{
                                SaveOption.audio, SaveOption.video, SaveOption.camera, SaveOption.all
                        };
                    }
                } else if (recordModel.isChorus() || TextUtils.isEmpty(songModel.getVideoPath())) {

                    previewController.saveWork();
                    return;
                } else {
                    saveMenuItems = new String[]{ResourceUtil.getString(R.string.ty_bcypb), ResourceUtil.getString(R.string.work_save_ktv),
                            ResourceUtil.getString(R.string.work_save_all)};
                    saveTypes = new SaveOption[]{
                            SaveOption.audio, SaveOption.video, SaveOption.all
                    };
                }
                // listDialog is shared with the player-area menu; its items and listener are
                // replaced on every open, so the last opener decides what a selection does.
                listDialog.setItems(saveMenuItems);
                listDialog.setListener(new IListDialog.IListDialogListener() {
                    @Override
                    public void onItemSelected(int position) {
                        // The effect parameters are read again at selection time, in case the
                        // chosen effect changed while the menu was open.
                        if (showEffect) {
                            recordModel.setEffectParams(EffectHelper.getSelectedEffectJson(getActivity()));
                        }
                        // audio calls saveWork, video calls deleteWork, camera calls retryUpload
                        // and all calls stopRecording. Example: in the four-item camera menu,
                        // position 2 is camera, so retryUpload runs.
                        switch (saveTypes[position]) {
                            case audio:
                                previewController.saveWork();
                                break;
                            case video:
                                previewController.deleteWork();
                                break;
                            case camera:
                                previewController.retryUpload();
                                break;
                            case all:
                                previewController.stopRecording();
                                break;
                            default:
                                break;
                        }
                        listDialog.dismiss();
                    }
                });
                listDialog.show();
            }
        });
        UITextView saveLabel = new UITextView(getActivity());
        saveLabel.setBounds(0, 50, -2, -2);
        saveLabel.setText(ResourceUtil.getString(R.string.ty_save));
        TextStyler.applyStyle(saveLabel, 7);
        saveButtonContainer.addView(saveLabel, 0, 1);

        contentLayout = new UILinearLayout(getActivity());
        contentLayout.setSize(-1, -1);
        contentLayout.setVertical(true);
        // The panel is hidden when built, so its rows exist but are not displayed until its
        // visibility is changed.
        contentLayout.setVisibility(View.GONE);
        contentLayout.setGravity(17);
        if (!showEffect)
            contentLayout.setBackgroundColor(0x55000000);
        scrollContent.addView(contentLayout);

        // Must run after contentLayout exists, because initVoiceList adds the list to it when
        // showEffect is true.
        initVoiceList();

        UILinearLayout effectLayout = new UILinearLayout(getActivity());
        effectLayout.setSize(-1, 220);
        effectLayout.setVertical(true);
        contentLayout.setVisibility(View.GONE);
        effectLayout.setBackgroundColor(0x55000000);
        // The bars below are built and wired either way, but they reach the screen only when this
        // layout is attached.
        if (showEffect) {
            contentLayout.addView(effectLayout);
        }
        final SeekBarItem recordVolumeBar = new SeekBarItem(getActivity());
        recordVolumeBar.setBounds(36, 0, -1, -2);
        recordVolumeBar.setTitle(ResourceUtil.getString(R.string.record_people_voice));
        recordVolumeBar.seekBar.setMax(100);
        recordVolumeBar.seekBar.setProgressColor(0xff2b292d);
        recordVolumeBar.setTitleWidth(80);
        recordVolumeBar.setMax(100);
        recordVolumeBar.setLeftMargin(36);
        recordVolumeBar.setId(600);
        // The mic volume is stored through EffectHelper, and both the bar and its value text start
        // from it.
        int micVolume = EffectHelper.getMicVolume(getActivity());
        recordVolumeBar.setProgress(micVolume);
        recordVolumeBar.setValueText(String.valueOf(micVolume));
        recordVolumeBar.seekBar.setOnSeekBarSeekChangeListener(new BaseSeekBar.OnSeekBarSeekChangeListener() {
            @Override
            public void onSeekChanged(SeekBarView seek, int progress) {
                // With showEffect false the slider thumb still moves, but neither the value text
                // nor the engines change.
                if (showEffect) {
                    recordVolumeBar.setValueText(String.valueOf(progress));
                    playEngine.setRecordVolume(progress);
                    previewController.setVolume(progress);
                }

            }
        });
        recordVolumeBar.seekBar.setOnSeekChangeListener(new BaseSeekBar.OnSeekChangeListener() {
            @Override
            public void onSeekFinished(SeekBarView seekBarView, int progress) {

            }
        });
        effectLayout.addView(recordVolumeBar, 1, 0);

        // For a song whose id is 1 this check skips the accompaniment bar, and the next check
        // skips the offset row.
        if (recordModel.getSong().getId() != 1) {

            final SeekBarItem musicVolumeBar = new SeekBarItem(getActivity());
            musicVolumeBar.setBounds(36, 0, -1, -2);
            musicVolumeBar.setTitle(ResourceUtil.getString(R.string.record_banzou));
            musicVolumeBar.setLeftMargin(36);
            musicVolumeBar.seekBar.setMax(100);
            musicVolumeBar.seekBar.setProgressColor(0xff2b292d);
            musicVolumeBar.setTitleWidth(80);
            musicVolumeBar.setMax(100);
            musicVolumeBar.setId(603);
            int musicVolume = EffectHelper.getMusicVolume(getActivity());
            musicVolumeBar.setProgress(musicVolume);
            musicVolumeBar.setValueText(String.valueOf(musicVolume));
            musicVolumeBar.seekBar.setOnSeekBarSeekChangeListener(new BaseSeekBar.OnSeekBarSeekChangeListener() {
                @Override
                public void onSeekChanged(SeekBarView seek, int progress) {
                    if (showEffect) {
                        // musicProgress is written to preferences under "music"/"progress" in
                        // onPause.
                        musicProgress = progress;
                        musicVolumeBar.setValueText(String.valueOf(progress));
                        playEngine.setMusicVolume(progress);
                        previewController.setMusicVolume(progress);
                    }

                }
            });
            musicVolumeBar.seekBar.setOnSeekChangeListener(new BaseSeekBar.OnSeekChangeListener() {
                @Override
                public void onSeekFinished(SeekBarView seekBarView, int progress) {

                }
            });
            effectLayout.addView(musicVolumeBar, 1, 0);
        }
        if (recordModel.getSong().getId() != 1) {

            if (showEffect) {
                // The offset row is built only in effect mode; otherwise starProgress stays 0.
                UIRelativeLayout starProgressLayout = new UIRelativeLayout(getActivity());
                starProgressLayout.setSize(-1, 164);
                starProgressLayout.setId(1000111);
                starProgressLayout.setBackgroundColor(0x55000000);
                contentLayout.addView(starProgressLayout);

                starLabel = new UITextView(getActivity());
                starLabel.setBounds(72, 0, -2, -2);
                starLabel.setId(108);
                starLabel.setText(ResourceUtil.getString(R.string.work_rsbjdq));
                TextStyler.applyStyle(starLabel, 4);
                starProgressLayout.addView(starLabel, 14);
                OffsetSeekBar starOffsetBar;
                starOffsetBar = new OffsetSeekBar(getActivity());
                starOffsetBar.setSize(-1, -2);
                starOffsetBar.setButtonSize(72, 72);
                starOffsetBar.setLeftMargin(26);
                starOffsetBar.setRightMargin(55);
                starOffsetBar.setTextSize(40);
                // The range is set to 1000 with 10 step counts.
                starOffsetBar.setTextMargin(5);
                starOffsetBar.setBottomMargin(15);
                starOffsetBar.setButtonImages(R.drawable.k40_lvjs_xh, R.drawable.k40_lvjs_xh_dj,
                        R.drawable.k40_lvjs_xq, R.drawable.k40_lvjs_xq_dj);
                starProgressLayout.addView(starOffsetBar, -1, 3, starLabel.getViewId());
                starOffsetBar.setMax(1000);
                starOffsetBar.setProgress(0);
                starOffsetBar.setStepCount(10);
                starOffsetBar.setOnProgressChangedListener(new OffsetSeekBar.OnProgressChangedListener() {
                    @Override
                    public void onProgressChanged(int progress, boolean isMove) {
                        Logger.verbose("xing===", "fragment   " + progress);
                        // starProgress is kept for togglePlay, which seeks to it when starting
                        // from stop or none. The label shows default text at 0, one format for
                        // negative values and another for positive ones, each with the absolute
                        // value. Example: -30 formats work_rsqy with 30.
                        starProgress = progress;
                        if (progress == 0) {
                            starLabel.setText(ResourceUtil.getString(R.string.work_rsbjdq));
                        } else {
                            if (progress < 0) {
                                starLabel.setText(String.format(ResourceUtil.getString(R.string.work_rsqy), Math.abs(progress)));
                            } else {
                                starLabel.setText(String.format(ResourceUtil.getString(R.string.work_rshy), Math.abs(progress)));
                            }
                        }
                        // Only a drag (isMove) with the concrete controller passes the offset on
                        // through setUploadType, and local playback is then stopped, so the next
                        // togglePlay seeks to the new starProgress.
                        if (isMove && previewController instanceof PreviewUploadControllerImpl) {
                            ((IPreviewUploadController) previewController).setUploadType(starProgress);
                            if (playEngine != null) {
                                playEngine.stop();
                            }
                        }
                    }
                });

            }
        }
        // Only camera takes get the video offset row, whatever showEffect holds.
        if (recordModel.isCamera()) {
            final UIRelativeLayout videoProgressLayout = new UIRelativeLayout(getActivity());
            videoProgressLayout.setSize(-1, 164);
            if (showEffect) {
                videoProgressLayout.setBackgroundColor(0x55000000);
            }
            contentLayout.addView(videoProgressLayout);
            toneLabel = new UITextView(getActivity());
            toneLabel.setBounds(72, 0, -2, -2);
            toneLabel.setId(108);
            toneLabel.setText(ResourceUtil.getString(R.string.work_zpspypdq));
            TextStyler.applyStyle(toneLabel, 4);
            videoProgressLayout.addView(toneLabel, 14);
            OffsetSeekBar videoProgress;
            videoProgress = new OffsetSeekBar(getActivity());
            videoProgress.setSize(-1, -2);
            videoProgress.setButtonSize(72, 72);
            videoProgress.setLeftMargin(26);
            videoProgress.setRightMargin(!showEffect ? 60 : 55);
            videoProgress.setTextSize(40);
            videoProgress.setTextMargin(10);
            videoProgress.setBottomMargin(15);
            videoProgress.setButtonImages(R.drawable.k40_lvjs_xh, R.drawable.k40_lvjs_xh_dj,
                    R.drawable.k40_lvjs_xq, R.drawable.k40_lvjs_xq_dj);
            videoProgressLayout.addView(videoProgress, -1, 3, toneLabel.getViewId());
            videoProgress.setMax(1000);
            videoProgress.setProgress(0);
            videoProgress.setStepCount(10);
            videoProgress.setOnProgressChangedListener(new OffsetSeekBar.OnProgressChangedListener() {
                @Override
                public void onProgressChanged(int progress, boolean isMove) {
                    // The label logic matches the star row: 0 shows default text, a negative value
                    // uses the work_spqy format and a positive one the work_sphy format, each with
                    // the absolute value.
                    toneProgress = progress;
                    if (progress == 0) {
                        toneLabel.setText(ResourceUtil.getString(R.string.work_zpspypdq));
                    } else {
                        if (progress < 0) {
                            toneLabel.setText(String.format(ResourceUtil.getString(R.string.work_spqy), Math.abs(progress)));
                        } else {
                            toneLabel.setText(String.format(ResourceUtil.getString(R.string.work_sphy), Math.abs(progress)));
                        }
                    }
                    // The offset is negated before it reaches both the controller's
                    // setPlayPosition and the player's setVideoSeek, so a slider value of 200 is
                    // sent as -200; playback is then stopped.
                    if (isMove && previewController instanceof PreviewUploadControllerImpl) {
                        previewController.setPlayPosition(-toneProgress);
                        playEngine.setVideoSeek(-toneProgress);
                        if (playEngine != null) {
                            playEngine.stop();
                        }
                    }
                }
            });
        }
        // The plain layout: one volume row feeding the monitor's record type, a divider and a
        // full-width save button.
        if (!showEffect) {
            volumeBar = new SeekBarItem(getActivity());
            volumeBar.setBounds(36, 30, -1, 117);
            volumeBar.setLeftMargin(30);
            volumeBar.setRightMargin(36);
            volumeBar.setTitle(ResourceUtil.getString(R.string.volume));
            volumeBar.seekBar.setMax(100);
            volumeBar.setTitleWidth(100);
            volumeBar.setMax(100);
            volumeBar.setId(603);
            // Starts at 100, the same value initKaraokeMonitor writes to the monitor, so the
            // slider and the monitor agree before any drag.
            volumeBar.setProgress(100);
            volumeBar.setValueText(String.valueOf(100));

            volumeBar.seekBar.setOnSeekBarSeekChangeListener(new BaseSeekBar.OnSeekBarSeekChangeListener() {
                @Override
                public void onSeekChanged(SeekBarView seek, int progress) {
                    volumeBar.setValueText(String.valueOf(progress));
                    // karaokeMonitor is set only in onResume, so drags made before that only
                    // change the text.
                    if (karaokeMonitor != null) {
                        karaokeMonitor.setRecordType(progress);
                    }
                }
            });
            contentLayout.addView(volumeBar);

            divider = createDivider();
            // Camera takes have the extra video offset row above, so the divider sits closer to
            // it.
            if (recordModel.isCamera())
                divider.setTopMargin(14);
            else
                divider.setTopMargin(58);
            contentLayout.addView(divider);

            saveButton = new UITextView(getActivity());
            saveButton.setSize(724, 116);
            saveButton.setBottomMargin(48);
            saveButton.setBackgroundResource(R.drawable.selector_record_save_button_bg);
            // The top margin is 48 for camera takes, 106 when a navigation bar height is reported,
            // and 166 otherwise.
            int height = AppHelper.getNavigationBarHeight(getActivity());
            if (recordModel.isCamera()) {
                saveButton.setTopMargin(48);
            } else if (height > 0) {
                saveButton.setTopMargin(106);
            } else {
                saveButton.setTopMargin(166);
            }
            // saveType is 2 only for camera takes, as onCreate sets it, and in that case the
            // button shows the MV save text.
            saveButton.setText(saveType == 2 ? getResources().getString(R.string.work_fsave_mv) : getResources().getString(R.string.ty_fbcypb));
            TextStyler.applyStyle(saveButton, 4);
            saveButton.setGravity(17);

            saveButton.setOnClickListener(new IUIViewBase.OnClickListener() {
                @Override
                public void onClick(IUIViewBase view) {
                    // Unlike the save icon, this path neither stops the local player nor sets the
                    // version. Acappella exits the preview; saveType 2 stops the preview and calls
                    // retryUpload; anything else stops the preview and calls saveWork.
                    if (recordModel.isAcappella()) {
                        previewController.exitPreview();
                    } else {
                        if (saveType == 2) {
                            if (previewController != null) {
                                Logger.print("zte playEngine==================俄而额=============");
                                previewController.stopPreview();
                                previewController.retryUpload();
                            }
                        } else {
                            if (previewController != null) {
                                Logger.print("zte playEngine===============仍然仍然================");
                                previewController.stopPreview();
                                previewController.saveWork();
                            }
                        }
                    }
                }
            });
            contentLayout.addView(saveButton);
        }

    }

    /**
     * Built in initVoiceList. It is added to the screen only when showEffect is true, but
     * applyEffect and loadEffectList use it either way.
     */
    private RecyclerViewWithData<VoiceModel> voiceList;
    /**
     * Filled by EffectHelper.fillCustomVoices, and index 0 is treated as the custom-effect entry
     * by selectEffect.
     */
    private ArrayList<VoiceModel> voiceModels = new ArrayList<VoiceModel>();
    /**
     * Holds the custom effects returned by fillCustomVoices; applyEffect reads entries from it at
     * selectedVoiceIndex minus the first custom index.
     */
    private JSONArray effectArray;

    /**
     * Lists the voice effects horizontally. Tapping an item that is already selected does nothing,
     * and any other tap goes to selectEffect.
     */
    private void initVoiceList() {
        voiceList = new RecyclerViewWithData<VoiceModel>(getActivity());
        voiceList.setBackgroundColor(0x55000000);
        voiceList.setSize(-1, 350);
        voiceList.setVisibility(View.GONE);
        voiceList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        if (showEffect) {
            contentLayout.addView(voiceList);
        }
        voiceList.setItemListener(new IListViewItemListener() {
            @Override
            public IUIListItem<VoiceModel> getListItem() {
                return new UIVoiceListItem(getActivity());
            }
        });
        voiceList.setItemClickListener(new IListViewOnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                VoiceModel model = voiceList.getData().get(index);
                if (model.isSelect()) {
                    return;
                }
                selectEffect(index);
            }
        });
    }

    /**
     * Index 0 opens the custom effect editor and leaves the selection as it is. Any other index
     * becomes selectedVoiceIndex, and its mode goes to both the controller and the local player,
     * so preview and playback sound the same.
     */
    private void selectEffect(int index) {
        if (index == 0) {
            openCustomEffect();
        } else {
            selectedVoiceIndex = index;
            VoiceModel model = voiceModels.get(index);
            EffectMode effect = model.getMode();
            previewController.setEffectMode(effect);
            playEngine.setEffectMode(effect);
        }
    }

    /**
     * Scans at most 30 entries returned by getRunningServices and compares each class name with a
     * fixed string; only serviceCheckTask calls it, to log the result.
     */
    public boolean isServiceRunning() {
        ActivityManager am = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        ArrayList<ActivityManager.RunningServiceInfo> infos = (ArrayList<ActivityManager.RunningServiceInfo>) am.getRunningServices(30);
        for (int i = 0; i < infos.size(); i++) {
            if (infos.get(i).service.getClassName().toString().equals("com.ralnenix.karaok.tlkgmic.service")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Called before the player-area menu opens, so the take does not keep playing behind the
     * dialog.
     */
    protected void pauseIfPlaying() {
        if (playEngine.getStatus() == PlayStatus.play) {
            playEngine.pause();
        }
    }

    /**
     * Maps a status onto the UI. prepare, play and pause give camera or video songs a black player
     * background; play also dismisses the progress dialog and hides the cover. stop shows the
     * cover, resets the time bar to zero and restores the random background. error restores the
     * background but leaves the time bar and cover as they are.
     */
    protected void onPlayStatusChanged(PlayStatus playStatus) {
        switch (playStatus) {
            case prepare:
                if (recordModel.isCamera() || !TextUtils.isEmpty(recordModel.getSong().getVideoPath())) {
                    playerLayout.setBackgroundColor(0xff000000);
                }
                playButton.setImageResource(R.drawable.k40_ly_bf);
                break;
            case play:
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                updateCoverState(playStatus);
                if (recordModel.isCamera() || !TextUtils.isEmpty(recordModel.getSong().getVideoPath())) {
                    playerLayout.setBackgroundColor(0xff000000);
                }
                playButton.setImageResource(R.drawable.k40_ly_zt);
                playLabel.setText(ResourceUtil.getString(R.string.ty_pause));
                break;
            case pause:
                if (recordModel.isCamera() || !TextUtils.isEmpty(recordModel.getSong().getVideoPath())) {
                    playerLayout.setBackgroundColor(0xff000000);
                }
                playButton.setImageResource(R.drawable.k40_ly_bf);
                playLabel.setText(ResourceUtil.getString(R.string.yx_yl));
                break;
            case stop:
                updateCoverState(playStatus);
                playButton.setImageResource(R.drawable.k40_ly_bf);
                playLabel.setText(ResourceUtil.getString(R.string.yx_yl));
                timeBar.setProgress(0);
                timeBar.setCurrentTime("00:00");
                playerLayout.setBackgroundResource(randomCoverIndex);
                break;
            case error:
                playButton.setImageResource(R.drawable.k40_ly_bf);
                playerLayout.setBackgroundResource(randomCoverIndex);
                playLabel.setText(ResourceUtil.getString(R.string.yx_yl));
                break;
        }
    }

    /**
     * The cover is visible only for stop; every other status passed here hides it.
     */
    private void updateCoverState(PlayStatus playStatus) {
        coverView.setShown(playStatus == PlayStatus.stop);
    }

    /**
     * Clears and refills voiceModels, keeps the returned custom-effect array, and adds the models
     * to the list; onCreate calls it once the list exists.
     */
    void loadEffectList() {
        voiceModels.clear();
        effectArray = EffectHelper.fillCustomVoices(getContext(), voiceModels, false, false);
        voiceList.addItems(voiceModels);
    }

    /**
     * The editor's refresh callback reloads the effects, so a custom effect saved there shows up
     * in this list.
     */
    private void openCustomEffect() {

        CustomEffectFragment effectFragment = new CustomEffectFragment();
        effectFragment.setListener(new CustomEffectFragment.ChangeListener() {
            @Override
            public void onRefresh() {
                reloadEffects();
            }
        });
        pushFragment(effectFragment, true);

    }

    /**
     * Refills the models, takes the first one marked selected as the current index and mode, and
     * passes that mode to the player and the controller only if a selected item was found.
     */
    private void reloadEffects() {
        voiceModels.clear();
        effectArray = EffectHelper.fillCustomVoices(getContext(), voiceModels, false, false);
        EffectMode effectMode = null;
        for (int i = 0; i < voiceModels.size(); i++) {
            VoiceModel voiceModel = voiceModels.get(i);
            if (voiceModel.isSelect()) {
                effectMode = voiceModel.getMode();
                selectedVoiceIndex = i;
                break;
            }
        }
        voiceList.addItems(voiceModels);
        if (effectMode != null) {
            playEngine.setEffectMode(effectMode);
            previewController.setEffectMode(effectMode);
        }
    }

    /**
     * Set in onResume through getInstance, and null before the first resume.
     */
    TypecMonitorManager karaokeMonitor;
    private SeekBarItem volumeBar;

    /**
     * Runs on every onResume. It turns recording off and sets record type 100 on the monitor,
     * registers a state listener, and shows the volume row only when the monitor is connected,
     * showEffect is false and the row exists.
     */
    private void initKaraokeMonitor() {
        karaokeMonitor = TypecMonitorManager.getInstance(getActivity());
        karaokeMonitor.setRecordEnabled(false);
        karaokeMonitor.setRecordType(100);
        karaokeMonitor.addStateChangeListener(new IKaraokeMonitorManager.StateChangeListener() {
            @Override
            public void onStateChanged(int state) {

            }

            @Override
            public void onEnabledChanged(boolean enabled) {
                // When the monitor is enabled, the row's visibility is rechecked and the monitor
                // and slider go back to 100. When it is disabled, the row and divider are hidden,
                // and for a headset take both play activities get pendingReturn set.
                if (enabled) {
                    if (karaokeMonitor.connected && !showEffect && volumeBar != null) {
                        volumeBar.setShown(true);
                    } else {
                        if (volumeBar != null)
                            volumeBar.setShown(false);
                    }
                    karaokeMonitor.setRecordEnabled(false);
                    karaokeMonitor.setRecordType(100);
                    if (volumeBar != null) {
                        volumeBar.setProgress(100);
                        volumeBar.setValueText("100");
                    }
                } else {
                    if (volumeBar != null)
                        volumeBar.setShown(false);
                    if (divider != null) {

                        if (!showEffect) {
                            divider.setShown(false);
                        }
                    }
                    if (recordModel != null && recordModel.isHeadset()) {
                        KaraokePlayActivity.pendingReturn = true;
                        KaraokeCameraPlayActivity.pendingReturn = true;
                    }
                }
            }

            @Override
            public void onRecordingChanged(boolean recording) {

            }

            @Override
            public void onTypeStateChanged(IKaraokeMonitorManager.TypeState type) {

            }
        });
        if (karaokeMonitor.connected && !showEffect && volumeBar != null) {
            volumeBar.setShown(true);
        } else {
            if (volumeBar != null)
                volumeBar.setShown(false);
        }

        if (divider != null) {
            if (!showEffect) {
                divider.setShown(false);
            }
        }
    }

    private UIImageView coverView;
    private UIRelativeLayout playerLayout;
    protected PlayProgressView timeBar;
    /**
     * Last accompaniment slider value; it is written to preferences in onPause.
     */
    int musicProgress;
    private UITextView playLabel;
    private UITextView toneLabel;
    private UITextView starLabel;
    /**
     * Last video offset; its negation is what the player and controller receive.
     */
    private int toneProgress;
    /**
     * Last star offset; togglePlay seeks to it when starting from stop or none, and it stays 0
     * when the offset row is not built.
     */
    private int starProgress;
    private UIImageView playButton;
    /**
     * Local playback engine made in initPlayEngine; most handlers call it without a null check, so
     * they rely on onCreate having finished.
     */
    private KaraokePlayer2 playEngine;
    private MvLibSongModel songModel;
    /**
     * Created by createPreviewEngine; it receives the two listeners in onCreate and is released in
     * onDestroy, on cancel and on re-sing.
     */
    protected IBasePreviewUploadController previewController;
    private UploadProgressDialog progressDialog;
    protected UIRelativeLayout actionContainer;
    private IPageSwitcher pageSwitcher;
    /**
     * 1 by default; onCreate sets it from the camera flag, 2 for camera takes and 1 otherwise, and
     * the save button text and action follow it.
     */
    private int saveType = 1;
    /**
     * Passed to the player constructor in initPlayEngine; reloadEffects uses a local variable of
     * the same name rather than this field.
     */
    private EffectMode effectMode;
    private MenuListDialog listDialog;
    private SaveOption[] saveTypes;
    /**
     * Position 0 opens the rename dialog and position 1 the cover source menu, matching the switch
     * in initPlayerLayout; the strings are resolved when the field is initialised.
     */
    private String[] mainMenuItems = new String[]{ResourceUtil.getString(R.string.record_update_workName)
            , ResourceUtil.getString(R.string.ty_xgzpfm)};
    /**
     * Position 0 starts cropping with mode 1 and position 1 with mode 0, in the nested dialog of
     * initPlayerLayout.
     */
    private String[] cameraMenuItems = new String[]{ResourceUtil.getString(R.string.ty_sjxc), ResourceUtil.getString(R.string.ty_pz)};
    /**
     * Replaced by the save icon handler before the save menu is shown.
     */
    private String[] saveMenuItems = new String[]{ResourceUtil.getString(R.string.ty_bcypb)};

    /**
     * Builds the player area with the cover image and a text overlay; a tap pauses playback and
     * opens the rename and cover menu.
     */
    private void initPlayerLayout() {
        playerLayout = new UIRelativeLayout(getActivity());
        playerLayout.setSize(-1, 810);
        playerLayout.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                pauseIfPlaying();
                if (listDialog == null)
                    listDialog = new MenuListDialog(getActivity());
                listDialog.setItems(mainMenuItems);
                listDialog.setListener(new IListDialog.IListDialogListener() {
                    @Override
                    public void onItemSelected(int position) {
                        switch (position) {
                            case 0:
                                TextInputDialog inputDialog = new TextInputDialog(getActivity());
                                inputDialog.setHint(getResources().getString(R.string.kg_srzpmc));
                                inputDialog.setListener(new TextInputDialog.TextInputListener() {
                                    @Override
                                    public void onConfirm(IUIViewBase dialog, String text) {
                                        // An empty entry is ignored. Otherwise workName changes, a
                                        // text button with the new name is added to the title bar,
                                        // and a toast appears 24 px below the bar's height.
                                        if (!text.isEmpty()) {
                                            workName = text;
                                            titleView.addTextButton(workName);
                                            Toasts.showToast(getActivity(), ResourceUtil.getString(R.string.record_update_name_success), titleView.getHeight() + 24);
                                        }
                                    }

                                    @Override
                                    public void onCancel(IUIViewBase dialog, String text) {
                                    }
                                });
                                inputDialog.setButtons(new String[]{ResourceUtil.getString(R.string.ty_qx), ResourceUtil.getString(R.string.ty_qd)});
                                inputDialog.setMessage((CharSequence) ResourceUtil.getString(R.string.record_update_workName));
                                inputDialog.setText(workName, true);
                                inputDialog.show();
                                break;
                            case 1:
                                MenuListDialog cameraDialog = new MenuListDialog(getActivity());
                                cameraDialog.setItems(cameraMenuItems);
                                cameraDialog.setListener(new IListDialog.IListDialogListener() {
                                    @Override
                                    public void onItemSelected(int position) {
                                        switch (position) {
                                            case 0:
                                                // The picked file is decoded into the cover view,
                                                // copied into the works directory under a timestamp
                                                // name, and the returned copy path becomes
                                                // coverPath, which getWorkName returns at save time.
                                                CropImageLauncher.getInstance().startCrop((BaseActivity) getActivity(), 1, new CropImageLauncher.CropCallback() {
                                                    @Override
                                                    public void onCropResult(String filePath) {
                                                        coverView.setImageBitmap(BitmapFactory.decodeFile(filePath));
                                                        String imageUrl = FileUtils.copyFile(filePath, TimeUtils.formatTimestamp() + ".jpg",
                                                                StoragePaths.getWorksDir());
                                                        coverPath = imageUrl;
                                                    }
                                                });
                                                break;
                                            case 1:
                                                CropImageLauncher.getInstance().startCrop((BaseActivity) getActivity(), 0, new CropImageLauncher.CropCallback() {
                                                    @Override
                                                    public void onCropResult(String filePath) {
                                                        coverView.setImageBitmap(BitmapFactory.decodeFile(filePath));
                                                        String imageUrl = FileUtils.copyFile(filePath, TimeUtils.formatTimestamp() + ".jpg",
                                                                StoragePaths.getWorksDir());
                                                        coverPath = imageUrl;
                                                    }
                                                });
                                                break;
                                        }
                                        cameraDialog.dismiss();
                                    }
                                });
                                cameraDialog.show();
                                break;
                        }
                        // The main menu closes after any choice, while the rename or cover dialog
                        // it opened stays up.
                        listDialog.dismiss();
                    }
                });
                listDialog.show();
            }
        });
        // Added here, before initViews adds the time bar, so the player area is the top row of
        // scrollContent.
        scrollContent.addView(playerLayout);
        coverView = new UIImageView(getActivity());
        coverView.setSize(-1, -1);
        coverView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Fills the player area; updateCoverState hides it during playback, and onResume shows it
        // when a cover path is set.
        playerLayout.addView(coverView);

        UITextView coverLayout = new UITextView(getActivity());
        coverLayout.setSize(700, 76);
        coverLayout.setPadding(20, 20, 10, 10);
        coverLayout.setBackgroundColor(0x66000000);
        coverLayout.setText(getResources().getString(R.string.ly_szfm));
        TextStyler.applyStyle(coverLayout, 4);
        coverLayout.setGravity(17);
        playerLayout.addView(coverLayout, 13);
    }

    /**
     * A one-pixel line in the horizontal line colour, placed between the volume row and the save
     * button.
     */
    private DividerView createDivider() {
        DividerView divider = new DividerView(getActivity());
        divider.setSize(-2, 1);
        divider.setBackgroundColor(getResources().getColor(R.color.horizontal_line_bg));
        return divider;
    }

    /**
     * All of the player's state callbacks route here, so the UI always follows the engine's
     * current status rather than the event name.
     */
    public void refreshPlayStatus() {
        onPlayStatusChanged(playEngine.getStatus());
    }

    /**
     * When the exit dialog exists and is hidden, this shows it and returns true; once the dialog
     * is up, later calls fall through to the base class.
     */
    @Override
    public boolean isAudioFocusEnabled() {
        if (exitDialog != null && !exitDialog.isShowing()) {
            exitDialog.show();
            return true;
        } else {
            return super.isAudioFocusEnabled();
        }
    }

    /**
     * Reads the arguments, builds the model and views, creates the player, wires the controller,
     * then starts playback and loads the effects and cover. initViews must follow the model setup,
     * initPlayEngine must follow initViews, and previewController.init must follow both
     * setListener calls.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createPreviewEngine();
        saveType = getArguments().getInt("save_type", 1);
        showEffect = getArguments().getBoolean("is_show_effect");
        pageSwitcher = new ActivityPageSwitcher(this.getActivity());
        songModel = getArguments().getParcelable("model");
        requestCode = getArguments().getInt("requestCode", 0);
        // The song's download is started before the model is built around it.
        KaraokeFactory.getInstance().getDownloadFactory().getDownloadManager().startDownload(songModel);
        recordModel = new RecordFinishModel();
        recordModel.setSong(songModel);
        recordModel.setScoreAvg(getArguments().getString("scoreAvg"));
        recordModel.setRecordStart(getArguments().getFloat("rec_start", 0));
        recordModel.setRecordTotal(getArguments().getFloat("rec_total", 0));
        recordModel.setCamera(getArguments().getBoolean("camera", false));
        recordModel.setChorus(getArguments().getBoolean("isChorus", false));
        recordModel.setAcappella(getArguments().getBoolean("isQingChang", false));
        recordModel.setHeadset(getArguments().getBoolean("isHeadset", false));
        // Every take is marked high quality whatever the arguments say.
        recordModel.setHighQuality(true);

        // Whatever is_show_effect held, showEffect is false from here on, so initViews builds the
        // plain layout of volume row, divider and save button, and the effect rows are not
        // attached.
        showEffect = false;
        recordModel.setEffectParams(getArguments().getString("effectParams"));
        // The saveType argument read above is replaced here: camera takes get 2 and all others get
        // 1.
        if (recordModel.isCamera()) {
            saveType = 2;
        } else {
            saveType = 1;

        }
        initViews();
        initTitleBar();
        // The song name becomes both the title text and the default work name.
        if (songModel != null) {
            titleView.addTextButton(songModel.getName());
            workName = songModel.getName();
        }

        // Runs after initViews because the player callbacks write to playerLayout and timeBar.
        initPlayEngine();
        // Gives the controller the record model and song, fresh processors, and hooks into the
        // player area, the time bar, the progress dialog and the effect list.
        previewController.setPreviewUploadListener(new IPreviewUploadControlListener() {
            @Override
            public IRecordFinishModel getRecordModel() {
                return recordModel;
            }

            @Override
            public IWorkPlayEngine getPlayEngine() {
                return createWorkPlayEngine();
            }

            @Override
            public IEncodeProcessor getEncodeProcessor() {
                return createEncodeProcessor();
            }

            @Override
            public IComposeProcessor getMixProcessor() {
                // Both the mix and compose requests get a new ComposeProcessor on every call.
                return new ComposeProcessor(getActivity());
            }

            @Override
            public IComposeProcessor getComposeProcessor() {
                return new ComposeProcessor(getActivity());
            }

            @Override
            public IEffectProcessor getEffectProcessor() {
                return new EffectProcessor(getActivity());
            }

            // Mirrors the controller's status into the UI and asks for audio focus again if it is
            // still playing.
            @Override
            public void onStop() {
                PlayStatus playStatus = previewController.getPlayStatus();
                onPlayStatusChanged(playStatus);
                switch (playStatus) {
                    case play:
                        requestAudioFocus();
                        break;
                    default:
                        break;
                }
            }

            // CUSTOM opens the editor at once; CUSTOM_SYSTEM_ITEM first asks for confirmation and
            // opens the editor only on the right button.
            @Override
            public void applyRecordEffect(EffectMode effect) {
                if (effect == EffectMode.CUSTOM) {
                    openCustomEffect();
                } else if (effect == EffectMode.CUSTOM_SYSTEM_ITEM) {

                    DialogHelper.showConfirmDialog(getActivity(),
                            getActivity().getResources().getString(R.string.yx_zdyts), new ConfirmDialog.ButtonClickListener() {
                                @Override
                                public void onLeftClicked(IUIViewBase view) {

                                }

                                @Override
                                public void onRightClicked(IUIViewBase view) {
                                    openCustomEffect();
                                }
                            }, new String[]{getActivity().getResources().getString(R.string.cancel),
                                    getActivity().getResources().getString(R.string.confirm)});
                }
            }

            // The value is stored as the mic volume through EffectHelper.
            @Override
            public void setSpeed(int progress) {
                EffectHelper.setMicVolume(getActivity(), progress);
            }

            @Override
            public void setRecordRange(int count, int index) {
                showSaveProgress(count, index);
            }

            @Override
            public IMvLibSongModel getSongModel() {
                return songModel;
            }

            // Views from the controller are added to or removed from the same player area the
            // local engine's video view uses.
            @Override
            public void setPreviewView(View view) {
                playerLayout.addView(view);
            }

            @Override
            public void showToast(String t) {

            }

            @Override
            public void setUploadView(View view) {
                playerLayout.removeView(view);
            }

            // Marks only the item at selectedVoiceIndex as selected, refreshes the list, then
            // stores the effect's name and mode index. For CUSTOM_ITEM the JSON entry index is
            // selectedVoiceIndex minus (getCustomMaxIndex() + 1): with a maximum of 5 and index 8
            // it reads entry 2, and it returns before storing the sid if the array is null or
            // shorter than 3. Other modes store empty JSON and an empty sid.
            @Override
            public void applyEffect(EffectMode effect) {

                String ebtName = "";
                for (int i = 0; i < voiceList.getData().size(); i++) {

                    VoiceModel voiceModel = voiceList.getData().get(i);
                    if (i == selectedVoiceIndex) {
                        voiceModel.setIsSelect(true);
                    } else {
                        voiceModel.setIsSelect(false);
                    }
                }
                voiceList.completeRefresh();

                try {
                    EffectHelper.setYinXiaoName(getActivity(), voiceList.getData().get(selectedVoiceIndex).getName());
                    EffectHelper.setYinXiaoEffect(getActivity(), EffectHelper.toModeIndex(voiceList.getData().get(selectedVoiceIndex).getMode()));
                    int customStartIndex = EffectHelper.getCustomMaxIndex() + 1;
                    if (effect == EffectMode.CUSTOM_ITEM) {
                        if (effectArray == null) {
                            return;
                        }
                        if (effectArray.length() <= selectedVoiceIndex - customStartIndex) {
                            return;
                        }
                        EffectHelper.saveSelectedEffectJson(getActivity(), effectArray.getJSONObject(selectedVoiceIndex - customStartIndex).toString());
                        ebtName = voiceList.getData().get(selectedVoiceIndex).getSid();
                    } else {
                        EffectHelper.saveSelectedEffectJson(getActivity(), "");
                    }
                    EffectHelper.setYinXiaoSid(getActivity(), ebtName);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // For a headset take both this and getVolume return EffectManager.musicVolume;
            // otherwise they read the stored mic and music volumes.
            @Override
            public int getProgress() {
                if (recordModel != null && recordModel.isHeadset()) {
                    return EffectManager.musicVolume;
                }
                return EffectHelper.getMicVolume(getActivity());
            }

            @Override
            public int getVolume() {
                if (recordModel != null && recordModel.isHeadset()) {
                    return EffectManager.musicVolume;
                }
                return EffectHelper.getMusicVolume(getActivity());

            }

            // The music volume is stored only for takes without a headset.
            @Override
            public void setVolume(int value) {
                if (recordModel != null && !recordModel.isHeadset()) {
                    EffectHelper.setMusicVolume(getActivity(), value);
                }
            }

            @Override
            public boolean isRecording() {
                return true;
            }

            // Opens the sound manager page, and its refresh callback reloads the effect list.
            @Override
            public void release() {
                SoundManagerFragment soundManagerFragment = new SoundManagerFragment();
                soundManagerFragment.setListener(new CustomEffectFragment.ChangeListener() {
                    @Override
                    public void onRefresh() {
                        reloadEffects();
                    }
                });
                pushFragment(soundManagerFragment, true);
            }

            // Not part of the listener interface; setPlayRange uses it to reach the device
            // utilities.
            public Activity getHostActivity() {
                return KaraokeSaveWorkHuaWeiFragment.this.getActivity();
            }

            // With low-latency audio the bar maximum is half the reported position, so 60000 gives
            // a maximum of 30000. The progress and current time come from range, and the total is
            // taken again from the record time.
            @Override
            public void setPlayRange(int position, int range) {
                if (DeviceUtilsImpl.getInstance(getHostActivity()).hasLowLatencyAudio()) {
                    timeBar.setMax(position / 2);
                } else {
                    timeBar.setMax(position);
                }
                timeBar.setProgress(range);

                timeBar.setTotalTime(AppHelper.formatDuration((long) recordModel.getRecordTime()));
                timeBar.setCurrentTime(AppHelper.formatDuration((long) range));

            }

            // State 0 shows a save-success toast, state 4 resets the UI as a stop does, and other
            // values are ignored.
            @Override
            public void setPlayProgress(int state) {
                if (state == 0) {
                    Toasts.showToast(getActivity(), ResourceUtil.getString(R.string.ty_save_sucess));
                } else if (state == 4) {
                    if (playButton != null) {
                        playButton.setImageResource(R.drawable.k40_ly_bf);
                    }
                    updateCoverState(PlayStatus.stop);
                    playButton.setImageResource(R.drawable.k40_ly_bf);
                    playLabel.setText(ResourceUtil.getString(R.string.yx_yl));
                    timeBar.setProgress(0);
                    timeBar.setCurrentTime("00:00");
                    playerLayout.setBackgroundResource(randomCoverIndex);
                }
            }

        });
        previewController.setSaveWorkListener(new IBasePreviewUploadController.ISaveWorkActivityListener() {
            @Override
            public String getWorkPath() {
                return workName;
            }

            @Override
            public String getWorkName() {
                if (!TextUtils.isEmpty(coverPath)) {
                    return coverPath;
                } else {
                    return "drawable://" + new Random().nextInt(AppHelper.smallIconIds.length);
                }
            }

            @Override
            public void onSaveFinished() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                pageSwitcher.closePage();
                KaraokeSaveWorkHuaWeiFragment.this.finishActivity();
            }
        });
        // Called only after both listeners are set, since the controller reaches the model and
        // views through them.
        previewController.init();

        // Non-camera takes start playing as soon as the page opens; camera takes wait for the play
        // button.
        if (!recordModel.isCamera())
            togglePlay();
        // loadEffectList needs voiceList from initViews, and initCover needs playerLayout and
        // rootView.
        loadEffectList();
        initCover();
    }


    /**
     * Creates the local engine with volumes 100 and 90, prepares it with the camera, music and
     * realtime file paths, and routes its view, progress and state events into this fragment.
     */
    private void initPlayEngine() {
        playEngine = new KaraokePlayer2(getActivity(), effectMode);
        playEngine.setRecordVolume(100);
        playEngine.setMusicVolume(90);
        playEngine.prepare(recordModel, StoragePaths.getCamFile(), StoragePaths.getMusicFile(), StoragePaths.getRealtimeFile());
        playEngine.setPlayListener(new VideoPlayEngine.VideoViewListener<IMvLibSongModel>() {

            @Override
            public void onViewAdded(View videoView) {
                // The engine's video view is centred in the player area through its RelativeLayout
                // parameters.
                playerLayout.addView(videoView);
                ((RelativeLayout.LayoutParams) videoView.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT);
            }

            @Override
            public void onViewRemoved(View videoView) {
                playerLayout.removeView(videoView);
            }

            // The bar is touched only when the duration differs from the last one seen, tracked in
            // lastPlayPosition.
            @Override
            public void onDuration(int position) {
                if (lastPlayPosition != position) {
                    lastPlayPosition = position;
                    timeBar.setMax(position);
                    timeBar.setTotalTime(AppHelper.formatDuration((long) recordModel.getRecordTime()));
                }
            }

            @Override
            public void onProgress(int position) {
                Logger.verbose("onPlayProcess", "position=" + position);
                Logger.verbose("onPlayProcess", "getPlayStatus=" + playEngine.getStatus());
                timeBar.setProgress(position);
                // Milliseconds go to whole seconds by integer division, so 65432 shows as 65
                // seconds.
                int currentTime = (position / 1000);
                Logger.info("onPlayProcess", "preCurrentTiem=" + AppHelper.formatSeconds(currentTime));
                timeBar.setCurrentTime(AppHelper.formatSeconds(currentTime));
            }

            @Override
            public void onStart() {
                refreshPlayStatus();
            }

            @Override
            public void onPause() {
                refreshPlayStatus();
            }

            @Override
            public void onStop() {
                refreshPlayStatus();
            }

            @Override
            public void onResume() {
                refreshPlayStatus();

            }

            @Override
            public void onComplete() {
                refreshPlayStatus();
            }

            @Override
            public void onItemChanged(ValueHolder<IMvLibSongModel> newItem) {
            }

            @Override
            public void onSeek(int whereto) {
            }

            @Override
            public void onVolumeChanged(int percent) {
            }
        });
        // A portrait video (vw < vh) fills the width and the player grows to vh * 1080 / vw;
        // 720x1280 gives 1920. Landscape resets the player to 810 and then, by the height ratio,
        // fits the height for ratios over 0.75, fits the width for ratios under it (1920x1080
        // gives 0.5625), and fills both at exactly 0.75.
        playEngine.setVideoCallback(new VideoPlayEngine.VideoSizeListener() {
            @Override
            public void onSizeChanged(View view, int vw, int vh) {
                WindowManager windowManager = getActivity().getWindowManager();
                windowManager.getDefaultDisplay().getWidth();
                windowManager.getDefaultDisplay().getHeight();
                videoSized = true;
                if (vw < vh) {
                    view.getLayoutParams().width = -1;
                    view.getLayoutParams().height = DensityUtil.scale(getActivity(), 1080) * vh / vw;
                    playerLayout.setSize(-1, vh * 1080 / vw);
                } else {
                    float ratio = vh * 1.0f / vw;
                    if (ratio > 0.75f) {
                        view.getLayoutParams().width = DensityUtil.scale(getActivity(), 1080) * 3 / 4 * vw / vh;
                        view.getLayoutParams().height = -1;
                    } else if (ratio < 0.75) {
                        view.getLayoutParams().width = -1;
                        view.getLayoutParams().height = DensityUtil.scale(getActivity(), 1080) * vh / vw;
                    } else {
                        view.getLayoutParams().width = -1;
                        view.getLayoutParams().height = -1;
                    }
                    playerLayout.setSize(-1, 810);
                }
            }
        });
    }

    /**
     * The AudioManager is fetched once and reused. Focus is requested for stream type 3,
     * AudioManager.STREAM_MUSIC, and a refusal is only logged.
     */
    public void requestAudioFocus() {
        if (audioService == null) {
            this.audioService = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        }
        int status = audioService.requestAudioFocus(this.audioFocusListener, 3, AudioManager.AUDIOFOCUS_GAIN);
        if (status != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            Logger.info("KaraokeSaveWorkFragment", "请求音频焦点失败!");
        }
    }

    /**
     * Only full or transient loss is handled; ducking is ignored. The local player is paused first
     * if it is playing; otherwise a playing controller preview is paused and its status mirrored
     * into the UI.
     */
    AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT
                    || focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                if (playEngine != null && playEngine.getStatus() == PlayStatus.play) {
                    playEngine.pause();
                    playButton.setImageResource(R.drawable.k40_ly_bf);
                    playLabel.setText(ResourceUtil.getString(R.string.yx_yl));
                } else if (previewController != null && previewController.getPlayStatus() != null) {
                    if (previewController.getPlayStatus() == PlayStatus.play) {
                        previewController.pausePreview();
                        onPlayStatusChanged(previewController.getPlayStatus());
                    }
                }
            }
        }
    };

    /**
     * Last duration passed to onDuration, so repeated callbacks with the same value do not reset
     * the bar.
     */
    private int lastPlayPosition = 0;

    /**
     * Drawable id from initCover; it is restored as the player background on stop, on error and on
     * state 4.
     */
    int randomCoverIndex;

    /**
     * Handed to the controller through getEncodeProcessor; protected so a subclass can supply
     * another processor.
     */
    protected IEncodeProcessor createEncodeProcessor() {
        return new PhoneEncodeProcessor(getActivity());
    }

    AudioManager audioService;

    /**
     * Only the first press of the headset hook toggles playback; repeats and all other keys go to
     * the base class.
     */
    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_HEADSETHOOK:
                if (event.getRepeatCount() == 0) {
                    togglePlay();
                    return true;
                } else {
                    return super.handleKeyDown(keyCode, event);
                }
        }
        return super.handleKeyDown(keyCode, event);
    }

    /**
     * Playing pauses. none or stop requests focus and calls seek with starProgress, which is 0
     * unless the offset row moved. pause requests focus and resumes. prepare and error change
     * nothing.
     */
    protected void togglePlay() {
        if (playEngine.getStatus() == PlayStatus.play) {
            playEngine.pause();
        } else if (playEngine.getStatus() == PlayStatus.none || playEngine.getStatus() == PlayStatus.stop) {
            requestAudioFocus();
            playEngine.seek(starProgress);
        } else if (playEngine.getStatus() == PlayStatus.pause) {
            requestAudioFocus();
            playEngine.resume();
        }
    }

    private boolean videoSized = false;

    /**
     * Picks a random small icon as the player background and uses the same drawable for the
     * blurred page background.
     */
    private void initCover() {

        randomCoverIndex = AppHelper.randomSmallIcon();
        playerLayout.setBackgroundResource(randomCoverIndex);
        AppHelper.setBlurBackground(getActivity(), "drawable://" + randomCoverIndex, rootView, 50);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * For a headset take the music stream volume is set back to savedVolume when
     * streamAudioManager is set. The login listener is removed, and the controller is released
     * after the base class's onDestroy.
     */
    @Override
    public void onDestroy() {

        if (recordModel != null && recordModel.isHeadset() && streamAudioManager != null) {
            streamAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
        }
        LoginManager.getInstance().removeListener(loginListener);
        super.onDestroy();
        previewController.release();
        CropImageLauncher.getInstance().startCrop(null, 3, null);
    }

    /**
     * Saves the accompaniment value, stops both the local player and the preview, and gives up
     * audio focus before the base class pauses.
     */
    @Override
    public void onPause() {
        PreferenceUtil.putInt(getContext(), "music", "progress", musicProgress);
        if (playEngine != null) {
            playEngine.stop();
        }
        if (previewController != null) {
            Logger.print("zte playEngine===================全球全球全球全球全球============");
            previewController.stopPreview();
        }
        if (audioService != null && audioFocusListener != null) {
            audioService.abandonAudioFocus(audioFocusListener);
        }
        super.onPause();
    }

    /**
     * Takes audio focus again, shows the cover when a cover path is set, reapplies the selected
     * voice effect in effect mode, and sets up the monitor, which also makes karaokeMonitor
     * non-null for the volume row.
     */
    @Override
    public void onResume() {
        super.onResume();
        requestAudioFocus();
        if (coverPath != null && !coverPath.trim().equals("")) {
            coverView.setShown(true);
        }
        if (showEffect) {
            if (voiceModels != null && voiceModels.size() > 0) {
                for (int i = 0; i < voiceModels.size(); i++) {
                    if (voiceModels.get(i).isSelect()) {
                        selectEffect(i);
                        break;
                    }
                }
            }

        }

        initKaraokeMonitor();

    }

    /**
     * Starts at 1, because index 0 is the entry that opens the custom effect editor.
     */
    private int selectedVoiceIndex = 1;
    AudioManager streamAudioManager;
    int savedVolume = 0;
    int requestCode;

    /**
     * Gives the activity requestCode as its result, then moves to the profile page.
     */
    private void finishWithResult() {
        getActivity().setResult(requestCode);
        pageSwitcher.showProfilePage();
    }

    /**
     * Logs whether isServiceRunning finds the service; it does nothing else.
     */
    Runnable serviceCheckTask = new Runnable() {
        @Override
        public void run() {

            Logger.error("karaoke_playThread", " 服务在吗？--" + isServiceRunning());

        }
    };
}
