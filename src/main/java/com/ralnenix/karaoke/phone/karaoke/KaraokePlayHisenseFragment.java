package com.ralnenix.karaoke.phone.karaoke;

import com.ralnenix.karaoke.phone.util.ActivityRegistry;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.dialog.MenuListDialog;
import com.ralnenix.karaoke.dialog.widget.ModeListener;
import com.ralnenix.karaoke.dialog.widget.ModeView;
import com.ralnenix.karaoke.dialog.widget.RisingFallingToneView;
import com.ralnenix.karaoke.impls.business.typec.TypecMonitorManager;
import com.ralnenix.karaoke.impls.controller.PreferenceUtil;
import com.ralnenix.karaoke.impls.prefs.DeviceUtilsImpl;
import com.ralnenix.karaoke.impls.model.MvLibSongModel;
import com.ralnenix.karaoke.impls.model.TKE_EffectModel;
import com.ralnenix.karaoke.impls.ui.base.DensityUtil;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.soundeffect.EffectPanel;
import com.ralnenix.karaoke.impls.ui.soundeffect.VoiceEffectPanel;
import com.ralnenix.karaoke.impls.ui.widget.BaseSeekBar;
import com.ralnenix.karaoke.impls.ui.widget.BaseSeekBar2;
import com.ralnenix.karaoke.impls.ui.widget.GuideView;
import com.ralnenix.karaoke.impls.ui.widget.MenuButton;
import com.ralnenix.karaoke.impls.ui.widget.RemoteImageView;
import com.ralnenix.karaoke.impls.ui.widget.SeekBarItem;
import com.ralnenix.karaoke.impls.ui.widget.SeekBarView;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.impls.ui.widget.ViewAlignment;
import com.ralnenix.karaoke.interfaces.business.typec.IKaraokeMonitorManager;
import com.ralnenix.karaoke.interfaces.controller.IKaraokePlayController;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;
import com.ralnenix.karaoke.interfaces.play.base.PlayStatus;
import com.ralnenix.karaoke.interfaces.play.karaoke.IKaraokePlayEngine;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IKalaokScoreView;
import com.ralnenix.karaoke.interfaces.ui.widget.ITrcPlayView;
import com.ralnenix.karaoke.impls.ui.widget.TrcPlayView;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.dialog.IListDialog;
import com.ralnenix.karaoke.phone.BaseFragment;
import com.ralnenix.karaoke.phone.MainActivity;
import com.ralnenix.karaoke.phone.TypeCTutorial;
import com.ralnenix.karaoke.phone.live.SongErrorActivity;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.DialogHelper;
import com.ralnenix.karaoke.phone.util.DialogManager;
import com.ralnenix.karaoke.phone.util.RecordSettings;
import com.ralnenix.karaoke.phone.util.ShapeDrawables;
import com.ralnenix.karaoke.util.AdConfig2;
import com.ralnenix.karaoke.util.EffectHelper;
import com.ralnenix.karaoke.util.EffectManager;
import com.ralnenix.karaoke.util.MainThreadDispatcher;
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.karaoke.util.Toasts;
import com.ralnenix.karaoke.util.TypecChecker;
import com.ralnenix.log.Logger;

import me.lxw.dtl.scale.ScreenAdapter;

import java.util.ArrayList;
import java.util.Random;

public class KaraokePlayHisenseFragment extends BaseFragment {

    public static int savedAccompanyVolume = -1;

    SharedPreferences prefs;
    public UIRelativeLayout floatingView;
    protected boolean casualMode;
    boolean switching;
    SeekBarItem accompanyVolumeBar;
    SeekBarItem voiceVolumeBar;
    MenuButton effectMenuItem;
    MenuButton effectMenuItemPortrait;
    protected UIRelativeLayout lyricPanel;
    protected RemoteImageView coverImage;
    protected UITextView titleText;
    protected UITextView detailButton;
    protected UIImageView adIcon;
    boolean releaseOnDestroy;
    boolean permissionGranted;
    TypecChecker typecDetector;
    AudioManager audioManager7;
    EffectPanel effectListView;
    TKE_EffectModel selectedEffect;
    VoiceEffectPanel soundListView;
    private int songIndex;
    private ConfirmDialog finishDialog;
    private UITextView startLabel;
    private UITextView resingLabel;
    private TrcPlayView videoView;
    private UIRelativeLayout topOverlay;
    private UITextView elapsedLabel;
    private UITextView remainLabel;
    private UIImageView scaleButton;
    private UITextView recordTipText;
    private UIImageView playButton;
    private UIImageView lyricButton;
    private UIImageView resingButton;
    private UIImageView switchButton;
    private UILinearLayout titleBarRow;
    private UIRelativeLayout bottomPanel;
    private UIRelativeLayout videoLayer;
    private UIImageView backgroundImage;
    private UILinearLayout controlLayer;
    float touchStartX;
    float touchCurrentX;
    float touchStartY;
    float touchCurrentY;
    int previousIndex;
    boolean menuBuilt;
    boolean selfieRequested;
    ModeView.ModeType modeType;
    PopupWindow modePopup;
    ModeView modeView;
    RisingFallingToneView risingToneView;
    PopupWindow risingPopup;
    RisingFallingToneView fallingToneView;
    PopupWindow fallingPopup;
    PopupWindow modeSheetPopup;
    ModeView modeSheetView;
    IKaraokeMonitorManager monitorManager;
    private UILinearLayout volumeBars;
    private UITextView tipText;
    private UIRelativeLayout rightPanel;
    private UIRelativeLayout sideBar;
    private UIImageView lyricSideButton;
    private UIImageView resingSideButton;
    private UIRelativeLayout menuContainer;
    private UILinearLayout menuBar;
    private BaseSeekBar2 topBar;
    private BaseSeekBar2 bottomBar;
    private UITextView timeLabel;
    private UITextView durationLabel;
    private IKalaokScoreView scoreView;
    private MenuListDialog listDialog;
    private boolean chorusMode;
    private IPageSwitcher pageSwitcher;
    private int backgroundRes;
    private boolean autoRecord;
    private boolean autoRecordActive;
    private boolean vivoPhone;
    private int audioCopyright;
    private int mvCopyright;
    public int randomIndex;
    protected IKaraokePlayEngine playEngine;
    protected UILinearLayout prevRow;
    protected UILinearLayout playRow;
    protected UILinearLayout resingRow;
    protected UILinearLayout rightPanelRow;
    protected UILinearLayout nextRow;
    protected MvLibSongModel currentSong;
    protected UIImageView playIcon;
    protected UITextView playLabel;
    protected boolean fullscreen;
    protected IKaraokePlayController playController;
    protected TitleBarView titleBar;
    UIRelativeLayout toolbar;
    UITextView songTitleText;
    MenuButton menuItem;
    UILinearLayout titleTextRow;

    protected String[] menuLabels = {
            ResourceUtil.getString(R.string.record_play_origin), ResourceUtil.getString(R.string.record_rise_down), ResourceUtil.getString(R.string.record_mode),
            ResourceUtil.getString(R.string.record_effect),
            ResourceUtil.getString(R.string.record_open_score)};
    protected int[] menuIconsNormal = {
            R.drawable.k40_tongyong_byc_wdj,
            R.drawable.k40_tongyong_sjd_wdj, R.drawable.k40_tongyong_ms_wdj, R.drawable.k40_tongyong_yx_wdj,
            R.drawable.k40_tongyong_kqpf_wdj};
    protected int[] menuIconsPressed = {R.drawable.k40_tongyong_bbc_dj,
            R.drawable.k40_tongyong_sjd_dj, R.drawable.k40_tongyong_ms_dj, R.drawable.k40_tongyong_yx_dj,
            R.drawable.k40_tongyong_kqpf_dj};

    protected ArrayList<MenuButton> menuItems = new ArrayList<MenuButton>();
    ArrayList<MenuButton> portraitMenuItems = new ArrayList<MenuButton>();
    String[] errorTitles = {ResourceUtil.getString(R.string.songErrorFragment_titleName)};

    ActivityRegistry.HeadsetListener connectionListener = new ActivityRegistry.HeadsetListener() {

        @Override
        public void onHeadsetChanged(boolean bConnected) {
            onScoreToggled(bConnected);
            if (playEngine != null && playController != null && playEngine.isRecording()) {
                if (vivoPhone) {
                    Toasts.showToast(getActivity(), ResourceUtil.getString(R.string.hint_plugheadmic), titleBar.getTitleHeight() + 24);
                } else {
                    pausePlayback();
                }
            }
        }
    };

    private ArrayList<IMvLibSongModel> songList = new ArrayList<IMvLibSongModel>();
    ScaleMode scaleMode = ScaleMode.原始比例;

    protected Runnable restoreOrientation = new Runnable() {

        @Override
        public void run() {
            Activity activity = getActivity();
            if (activity != null) {
                activity.setRequestedOrientation(4);
            }
        }
    };

    private Runnable hideControlsTask = new Runnable() {
        @Override
        public void run() {
            toggleControls();
        }
    };

    private Runnable hideTipsTask = new Runnable() {
        @Override
        public void run() {
            tipText.setVisibility(8);
            recordTipText.setVisibility(8);
        }
    };

    boolean paused = false;
    boolean autoRotateEnabled = false;

    private TypecChecker.TypecCallback typecListener = new TypecChecker.TypecCallback() {
        @Override
        public void onResult(boolean typecOn) {
            if (typecOn) {
                registerMonitorListener(false);
                openTypecDevice();
            }
            typecDetector.setListener(null);
        }
    };

    AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            if ((focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT || focusChange == AudioManager.AUDIOFOCUS_LOSS)
                    && playEngine != null && playEngine.getPlayStatus() == PlayStatus.play) {
                boolean keepRecord = false;
                if (!vivoPhone) {
                    if (!monitorOn) {
                        pausePlayback();
                        return;
                    }
                    // with the monitor attached the recording is kept once it has passed the threshold
                    if (playEngine == null || playEngine.getPosition() > 5) {
                        if (playEngine == null || playEngine.getPosition() <= 5) {
                            return;
                        }
                        keepRecord = true;
                    }
                }
                playController.setMicMuted(keepRecord);
            }
        }
    };

    boolean switchingFlag = false;
    private final int videoAreaHeight = 810;
    private final int progressBarTop = 793;

    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (!isOverlayMode()) {
                    if (!fullscreen) {
                        titleBar.toggleBar();
                    } else {
                        toggleControls();
                    }
                    scheduleHideControls();
                }
                return true;
            }
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                touchCurrentY = event.getY();
                touchCurrentX = event.getX();
                AudioManager mAudioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
                mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                // vertical swipes change the music volume
                if (touchStartY - touchCurrentY > 100.0F && Math.abs(touchStartX - touchCurrentX) < Math.abs(touchStartY - touchCurrentY)) {
                    mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                } else if (touchCurrentY - touchStartY > 100.0F && Math.abs(touchStartX - touchCurrentX) < Math.abs(touchStartY - touchCurrentY)) {
                    mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                }
            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                touchStartY = event.getY();
                touchStartX = event.getX();
            }
            return true;
        }
    };

    boolean pendingSingMode = false;
    String guideKey = "guide";
    public boolean monitorOn = false;
    boolean resumeAfterCall = false;
    boolean resumeAfterCallAlt = false;
    int tutorialShown = 0;

    Runnable tutorialTask = new Runnable() {

        @Override
        public void run() {
            try {
                int typecCount = PreferenceUtil.getInt(getActivity(), "record_count", "record_typec_count", 0);
                PreferenceUtil.putInt(getActivity(), "record_count", "record_typec_count", typecCount + 1);
                tutorialShown = 1;
                Intent tutorial = new Intent(getActivity(), TypeCTutorial.class);
                startActivity(tutorial);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    boolean typecDialogShown = false;
    boolean vivoDialogShown = false;
    boolean effectFragmentOpen = false;
    boolean effectFragmentTurnLandscape = false;

    private void initSong() {
        pickBackground();
        currentSong = (MvLibSongModel) getArguments().getParcelable("model");
        audioCopyright = currentSong.isAudioOriginalCopyright();
        mvCopyright = currentSong.isMVCopyright();
        if (TextUtils.isEmpty(currentSong.getOriginPath())) {
            menuIconsNormal = new int[]{R.drawable.k40_ly_dc_wdj, R.drawable.k40_tongyong_sjd_wdj, R.drawable.k40_tongyong_ms_wdj
                    , R.drawable.k40_tongyong_yx_wdj, R.drawable.k40_tongyong_kqpf_wdj};
            menuIconsPressed = new int[]{R.drawable.k40_ly_dc_dj, R.drawable.k40_tongyong_sjd_dj, R.drawable.k40_tongyong_ms_dj
                    , R.drawable.k40_tongyong_yx_dj, R.drawable.k40_tongyong_kqpf_dj};
            menuLabels = new String[]{
                    ResourceUtil.getString(R.string.record_guide_to_sing), ResourceUtil.getString(R.string.record_rise_down), ResourceUtil.getString(R.string.record_mode), ResourceUtil.getString(R.string.record_effect),
                    ResourceUtil.getString(R.string.record_open_score)};
        } else {
            menuIconsNormal = new int[]{
                    R.drawable.k40_tongyong_byc_wdj,
                    R.drawable.k40_tongyong_sjd_wdj, R.drawable.k40_tongyong_ms_wdj, R.drawable.k40_tongyong_yx_wdj,
                    R.drawable.k40_tongyong_kqpf_wdj};
            menuIconsPressed = new int[]{R.drawable.k40_tongyong_bbc_dj,
                    R.drawable.k40_tongyong_sjd_dj, R.drawable.k40_tongyong_ms_dj, R.drawable.k40_tongyong_yx_dj,
                    R.drawable.k40_tongyong_kqpf_dj};
            menuLabels = new String[]{
                    ResourceUtil.getString(R.string.record_play_origin), ResourceUtil.getString(R.string.record_rise_down), ResourceUtil.getString(R.string.record_mode), ResourceUtil.getString(R.string.record_effect),
                    ResourceUtil.getString(R.string.record_open_score)};
        }
        if (currentSong != null && currentSong.getId() == 1) {
            currentSong.name = ResourceUtil.getString(R.string.kg_qc); //清唱
        }
        if (currentSong == null) {
            pageSwitcher.goBack();
            Toasts.showToast(getActivity(), ResourceUtil.getString(R.string.record_song_error_tip), titleBar.getTitleHeight() + 24);
            return;
        }
        if ((ArrayList) getArguments().getParcelableArrayList("list") != null) {
            songList = getArguments().getParcelableArrayList("list");
            if (!songList.contains(currentSong)) {
                songList.add(currentSong);
            }
            songIndex = songList.indexOf(currentSong);
        }
    }

    private void showGuideIfNeeded() {
        if (currentSong != null && currentSong.getUpType() == 0 && !casualMode) {
            prefs = AppHelper.getAppPrefs(getActivity());
            if (prefs.getBoolean("record", true)) {
                DialogManager.showDialog(getActivity(), vivoPhone ? GuideView.GuideType.recordVivo : GuideView.GuideType.record, chorusMode, TextUtils.isEmpty(currentSong.getOriginPath()), 0, monitorOn);
            }
        }
    }

    private void restoreAccompanyVolume() {
        if (savedAccompanyVolume != -1) {
            EffectHelper.setMusicVolume(getActivity(), savedAccompanyVolume);
            savedAccompanyVolume = -1;
        }
    }

    private void applyModeChange() {
        if (currentSong.getId() == 1) {
            playController.setMicMuted(false);
            if (!autoRecord) return;
        } else {
            autoRecordActive = playEngine.isRecording();
            boolean mvMode = playEngine.isMvMode();
            if (playController != null) {
                playController.setRecordingState(false, mvMode);
            }
            if (!autoRecord || !autoRecordActive) {
                if (!autoRecordActive) {
                    playController.onRecordStop();
                    playController.onPlayReady();
                }
                return;
            }
        }
        setupAudioSource();
        playController.showTrcView();
    }

    private void setupAudioSource() {
        if (playEngine != null) {
            if (monitorManager != null && monitorManager.isConnected()) {
                playEngine.setAudioSource(3);
            } else {
                playEngine.setAudioSource(2);
            }
        }
    }

    private void scheduleHideControls() {
        MainThreadDispatcher.postTaskDelayed(hideControlsTask, 5000L);
    }

    private void buildMenuBar() {
        if (menuItems != null) {
            menuItems.clear();
        }
        if (menuContainer == null) {
            menuContainer = new UIRelativeLayout(getActivity());
        }
        menuContainer.setSize(-2, -2);
        menuContainer.removeAllViews();
        rootView.addViewWithRule(menuContainer, 12);
        if (menuBar == null) {
            menuBar = new UILinearLayout(getActivity());
        }
        menuBar.removeAllViews();
        menuBar.setSize(-1, 140);
        menuBar.setId(143);
        menuBar.setGravity(Gravity.CENTER);
        menuBar.setBackgroundColor(0x80000000);
        menuBar.setVertical(false);
        menuBar.setShown(currentSong.id != 1);
        menuContainer.addView(menuBar);
        for (int i = 0; i < menuLabels.length; i++) {
            MenuButton item = new MenuButton(getActivity());
            if (i == 0) {
                if (currentSong.getUpType() != 0 || currentSong.getId() == 1) {
                    item.setVisibility(8);
                }
            } else if (i == 3) {
                effectMenuItem = item;
                effectMenuItem.setVisibility(0);
            } else if (i == 4) {
                if (currentSong.getUpType() != 0 || vivoPhone || currentSong.isLocalAccompany) {
                    item.setVisibility(8);
                }
            }
            item.setSize(-1, -1);
            item.setIconSize(86, 64);
            item.setIconMargin(15, 17);
            item.setGravity(Gravity.CENTER_VERTICAL);
            item.setTextStyle(7);
            item.setId(i);
            if (TextUtils.isEmpty(currentSong.getOriginPath())) {
                if (i == 0) {
                    item.setItem(menuIconsNormal[i], menuIconsPressed[i], "");
                } else {
                    item.setItem(menuIconsNormal[i], menuIconsPressed[i], menuLabels[i]);
                }
            } else {
                item.setItem(menuIconsNormal[i], menuIconsPressed[i], menuLabels[i]);
            }
            item.setOnClickListener(new IUIViewBase.OnClickListener() {
                @Override
                public void onClick(IUIViewBase view) {
                    int index = view.getId();
                    switch (index) {
                        case 0:
                            if (TextUtils.isEmpty(currentSong.getOriginPath())) {
                                if (playEngine != null && playEngine.isRecording()) {
                                    confirmGuideSing();
                                } else {
                                    pendingSingMode = true;
                                    playController.exitEditMode();
                                    Logger.print("zte playEngine=====zte playEngine42" + 2);
                                    playEngine.stop();
                                    pageSwitcher.showSongPageWithTitle(currentSong, guideKey);
                                }
                            } else {
                                playController.enterEditMode();
                            }
                            break;
                        case 1:
                            updateMenuItem(1, true);
                            showTonePopup();
                            break;
                        case 2:
                            updateMenuItem(2, true);
                            showModePopup();
                            break;
                        case 3:
                            updateMenuItem(3, true);
                            showEffect(true);
                            break;
                        case 4:
                            toggleScore();
                            break;
                    }
                }
            });
            menuBar.addViewWithParams(item, 1, Gravity.CENTER_VERTICAL);
            menuItems.add(item);
        }

        if (currentSong != null) {
            if (currentSong.getUpType() != 0) {
                modeType = ModeView.ModeType.加入合唱;
            } else {
                modeType = ModeView.ModeType.独唱;
            }
        }

        chorusMode = false;
        if (modeView != null) {
            modeView = null;
        }

        if (modeSheetView != null) {
            modeSheetView = null;
        }

        UITextView divider = new UITextView(getActivity());
        divider.setSize(-1, 1);
        divider.setBackgroundColor(0xff646464);
        menuContainer.addViewBeside(divider, -1, 6, menuBar.getId());

        menuBuilt = true;

        if (currentSong.id == 1) {
            MainThreadDispatcher.postTaskDelayed(new Runnable() {
                @Override
                public void run() {
                    menuBar.setShown(true);
                }
            }, 250L);
        }
    }

    private void confirmGuideSing() {
        final ConfirmDialog confirmDialog = new ConfirmDialog(getContext());
        confirmDialog.setMessage("录音中选择导唱，已录部分将不会被保存哦～");
        confirmDialog.setButtonListener(new ConfirmDialog.ButtonClickListener() {
            @Override
            public void onLeftClicked(IUIViewBase confirmUIView) {
            }

            @Override
            public void onRightClicked(IUIViewBase confirmUIView) {
                pendingSingMode = true;
                playController.exitEditMode();
                Logger.print("zte playEngine=====zte playEngine43");
                playEngine.stop();
                pageSwitcher.showSongPageWithTitle(currentSong, guideKey);
            }
        });
        confirmDialog.show();
    }

    private void showModePopup() {
        final Rect rect = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        if (modePopup == null) {
            int height = ScreenAdapter.scale(810);
            height = rect.height() + rect.top - height;
            if (DeviceUtilsImpl.getInstance(getContext()).isMeizu()) {
                height = rect.height() - ScreenAdapter.scale(810);
            }
            modePopup = new PopupWindow(ScreenAdapter.getPortraitHeight(), height);
            modePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    updateMenuItem(2, false);
                }
            });
        }

        if (modeView == null) {
            modeView = new ModeView(getContext(), modeType, false);
            modeView.setOnModeListenter(new ModeListener() {
                @Override
                public void onSelfieClick() {
                    startSelfie();
                }

                @Override
                public void onChorusClick() {
                    onChorusModeClick();
                }

                @Override
                public void onCloseClick() {
                    dismissModePopups();
                }

                @Override
                public void onBackgroundClick() {
                    if (modePopup != null && modePopup.isShowing()) {
                        modePopup.dismiss();
                    }
                }
            });
        }

        modePopup.setContentView(modeView);
        modePopup.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.k40_ly_ms_zz));
        modePopup.setFocusable(true);
        modePopup.setTouchable(true);
        modePopup.showAtLocation(rootView.getView(), Gravity.BOTTOM, 0, 0);
    }

    private void onChorusModeClick() {
        if (playEngine != null && playEngine.isRecording()) {
            DialogHelper.showConfirm(getActivity(), ResourceUtil.getString(R.string.play_karaokemodel_replace), new ConfirmDialog.ButtonClickListener() {

                @Override
                public void onLeftClicked(IUIViewBase confirmUIView) {
                }

                @Override
                public void onRightClicked(IUIViewBase confirmUIView) {
                    switchModeType();
                    applyModeChange();
                }
            }, new String[]{ResourceUtil.getString(R.string.ty_qx), ResourceUtil.getString(R.string.ty_qd)});
        } else {
            switchModeType();
            playController.onRecordStop();
            playController.onPlayReady();
        }
    }

    private void switchModeType() {
        if (playEngine.isMvMode()) {
            playController.hideTrcView();
        }
        updateMenuItem(2, false);
        dismissModePopups();
        chorusMode = modeType == ModeView.ModeType.独唱 || modeType == ModeView.ModeType.加入合唱;
        if (modeView != null) {
            modeView.setStatus(modeType);
        }
        if (modeSheetView != null) {
            modeSheetView.setStatus(modeType);
        }
        if (modeType == ModeView.ModeType.独唱) {
            modeType = ModeView.ModeType.发起合唱;
        } else if (modeType == ModeView.ModeType.发起合唱) {
            modeType = ModeView.ModeType.独唱;
        } else if (modeType == ModeView.ModeType.加入合唱) {
            modeType = ModeView.ModeType.发起多人合唱;
        } else if (modeType == ModeView.ModeType.发起多人合唱) {
            modeType = ModeView.ModeType.加入合唱;
        }
        Toasts.showToast(getActivity(), String.format(ResourceUtil.getString(R.string.hint_currentKaraokeModel), modeType.name()), fullscreen ? 155 + 9 : 188);
    }

    private void showTonePopup() {
        if (menuBar.getChildAt(1) != null) {
            final Rect rect = new Rect();
            int height = ScreenAdapter.scale(810);

            getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            height = rect.height() + rect.top - height;

            height -= ScreenAdapter.scale(menuBar.getLayoutHeight());
            if (DeviceUtilsImpl.getInstance(getContext()).isMeizu()) {
                height = rect.height() - ScreenAdapter.scale(810) - ScreenAdapter.scale(menuBar.getLayoutHeight());
            }
            if (risingPopup == null) {
                risingPopup = new PopupWindow(ScreenAdapter.scale(1080), height);
                risingPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        updateMenuItem(1, false);
                    }
                });
            }
            risingToneView = new RisingFallingToneView(getContext(), false, (int) menuBar.getChildAt(1).getX() + menuBar.getChildAt(1).getWidth() / 2, height);

            risingToneView.setOnRisingFallingToneChangeListener(new RisingFallingToneView.ToneChangeListener() {

                @Override
                public void onRise(int n) {
                    playController.setVolume(1);
                }

                @Override
                public void onFall(int n) {
                    playController.setVolume(-1);
                }

                @Override
                public void onClose() {
                    if (risingPopup != null && risingPopup.isShowing()) {
                        risingPopup.dismiss();
                    }
                }
            });
            playController.setVolume(0);

            risingPopup.setContentView(risingToneView);
            risingPopup.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.k40_ly_sjd_zz));
            risingPopup.setFocusable(true);
            risingPopup.setTouchable(true);
            int[] location = new int[2];
            menuBar.getChildAt(1).getLocationOnScreen(location);
            // show right above the tone menu item
            risingPopup.showAtLocation(rootView.getView(), Gravity.NO_GRAVITY, location[0], location[1] - risingPopup.getHeight());
        }
    }

    private void dismissTonePopups() {
        if (!getActivity().isFinishing() && risingPopup != null && risingPopup.isShowing()) {
            risingPopup.dismiss();
        }
        if (!getActivity().isFinishing() && fallingPopup != null && fallingPopup.isShowing()) {
            fallingPopup.dismiss();
        }
        updateMenuItem(1, false);
    }

    private void showFullscreenTonePopup() {
        MainThreadDispatcher.cancelTask(hideControlsTask);
        if (titleTextRow != null && titleTextRow.getChildAt(1) != null) {
            int[] location = new int[2];
            titleTextRow.getChildAt(1).getLocationOnScreen(location);
            int x = (int) (location[0] + titleTextRow.getChildAt(1).getWidth() / 2 - ScreenAdapter.scale(150.0F, getContext()) / 2.0F);
            int y = location[1] + titleTextRow.getChildAt(1).getHeight() + 16;
            fallingToneView = new RisingFallingToneView(getContext(), true, x, y);
            fallingToneView.setOnRisingFallingToneChangeListener(new RisingFallingToneView.ToneChangeListener() {
                @Override
                public void onRise(int flag) {
                    playController.setVolume(1);
                    MainThreadDispatcher.cancelTask(hideControlsTask);
                    scheduleHideControls();
                }

                @Override
                public void onFall(int flag) {
                    playController.setVolume(-1);
                    MainThreadDispatcher.cancelTask(hideControlsTask);
                    scheduleHideControls();
                }

                @Override
                public void onClose() {
                    if (fallingPopup != null && fallingPopup.isShowing()) {
                        fallingPopup.dismiss();
                    }
                }
            });

            playController.setVolume(0);
            if (fallingPopup == null) {
                fallingPopup = new PopupWindow(ScreenAdapter.getPortraitWidth(), ScreenAdapter.getPortraitHeight());
                fallingPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        updateMenuItem(1, false);
                    }
                });
            }
            fallingPopup.setContentView(fallingToneView);
            fallingPopup.setBackgroundDrawable(null);
            fallingPopup.setFocusable(true);
            fallingPopup.setTouchable(true);
            fallingPopup.showAtLocation(rootView.getView(), Gravity.TOP, 0, 0);
        }
    }

    private void buildFloatingView() {
        floatingView = new UIRelativeLayout(getActivity());
        floatingView.setSize(568, 426);
        floatingView.setPadding(24);
        floatingView.setVisibility(View.GONE);
        floatingView.setBackgroundColor(0xff000000);
        rootView.addChildWithRules(floatingView, 11, 15);
        int screenW = AppHelper.getScreenHeight((Context) getActivity());
        if (AppHelper.getSdkVersion() >= 14) {
            // the floating view can be dragged but stays inside the screen
            floatingView.setOnTouchListener(new View.OnTouchListener() {
                float dx;
                float dy;

                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    float x = (int) event.getRawX();
                    float y = (int) event.getRawY();
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        dx = x - view.getX();
                        dy = y - view.getY();
                    }
                    if (view != floatingView.getView()) return false;
                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        view.getWidth();
                        int viewHeight = view.getHeight();

                        x = x - dx;
                        if (x < 0) {
                            x = 0;
                        }
                        if (x > screenW - viewHeight) {
                            x = screenW - viewHeight;
                        }

                        y = y - dy;
                        if (y < 0) {
                            y = 0;
                        }
                        if (y > 1080 - viewHeight) {
                            y = 1080 - viewHeight;
                        }

                        view.setX(x);
                        view.setY(y);
                    }
                    return true;
                }
            });
        }
    }

    private void buildFullscreenControls() {
        recordTipText = new UITextView(getActivity());
        recordTipText.setSize(-1, 70);
        recordTipText.setText(ResourceUtil.getString(R.string.record_crej_tip));
        recordTipText.setVisibility(8);
        recordTipText.setId(145);
        recordTipText.setGravity(Gravity.CENTER);
        recordTipText.addRule(14);
        recordTipText.setBackgroundColor(0x55000000);
        recordTipText.setMarginBottom(228);
        TextStyler.applyStyle(recordTipText, 4);
        rootView.addViewWithRule(recordTipText, 12);

        topOverlay = new UIRelativeLayout(getActivity());
        topOverlay.setSize(-1, 227);
        topOverlay.setId(146);
        topOverlay.setVisibility(8);
        topOverlay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        rootView.addViewWithRule(topOverlay, 12);
        bottomPanel = new UIRelativeLayout(getActivity());
        bottomPanel.setSize(-1, 204);
        bottomPanel.setBackgroundColor(0x33000000);
        topOverlay.addViewWithRule(bottomPanel, 12);
        bottomBar = new BaseSeekBar2(getActivity());
        bottomBar.setSize(1920, 40);
        bottomBar.setDraggable(false);
        bottomBar.setTrackStyle(8, false, false);
        bottomBar.setThumbResource(R.drawable.k40_ugc_jdan);
        bottomBar.setAlignment(ViewAlignment.Position.top);
        bottomBar.setProgressColors(getResources().getColor(R.color.label_bg0), Integer.MAX_VALUE);
        topOverlay.addView(bottomBar);
        titleBarRow = new UILinearLayout(getActivity());
        titleBarRow.setSize(-2, -1);
        titleBarRow.setId(147);
        titleBarRow.setVertical(false);
        bottomPanel.addViewWithRule(titleBarRow, 14);
        UIImageView sys = new UIImageView(getActivity());
        sys.setSize(116, 116);
        sys.setScaleType(ImageView.ScaleType.FIT_XY);
        sys.setImageDrawable(ResourceUtil.selector(R.drawable.k40_kg_ly_sys_wdj, R.drawable.k40_kg_ly_sys_dj));
        titleBarRow.addViewWithParams(sys, 0, Gravity.CENTER_VERTICAL);
        sys.setOnClickListener(new IUIViewBase.OnClickListener() {

            @Override
            public void onClick(IUIViewBase view) {
                if (playEngine != null && playEngine.isRecording()) {
                    DialogHelper.showConfirm(getActivity(), ResourceUtil.getString(R.string.play_record_replace), new ConfirmDialog.ButtonClickListener() {

                        @Override
                        public void onRightClicked(IUIViewBase confirmUIView) {
                            playController.setMicMuted(false);
                            playPrevious();
                        }

                        @Override
                        public void onLeftClicked(IUIViewBase confirmUIView) {
                        }
                    }, new String[]{ResourceUtil.getString(R.string.ty_qx), ResourceUtil.getString(R.string.ty_qd)});
                } else {
                    playPrevious();
                }
            }
        });
        playButton = new UIImageView(getActivity());
        playButton.setBounds(64, 0, 116, 116);
        playButton.setImageDrawable(ResourceUtil.selectorOf(getResources().getDrawable(R.drawable.k40_kg_ly_bf_wdj), getResources().getDrawable(R.drawable.k40_kg_ly_bf_dj)));
        playButton.setOnClickListener(new IUIViewBase.OnClickListener() {

            @Override
            public void onClick(IUIViewBase view) {
                togglePlay();
            }
        });
        titleBarRow.addViewWithParams(playButton, 0, Gravity.CENTER_VERTICAL);

        lyricButton = new UIImageView(getActivity());
        lyricButton.setBounds(64, 0, 172, 172);
        lyricButton.setImageDrawable(ResourceUtil.selectorOf(getResources().getDrawable(R.drawable.k40_kg_ly_lyks_wdj), getResources().getDrawable(R.drawable.k40_kg_ly_lyks_dj)));
        lyricButton.setOnClickListener(new IUIViewBase.OnClickListener() {

            @Override
            public void onClick(IUIViewBase view) {
                if (playEngine != null && playEngine.isMvMode() && Build.VERSION.SDK_INT < 18) {
                    Toasts.showToast(getActivity(), getResources().getString(R.string.api_low_tip), 164);
                } else {
                    setupAudioSource();
                    playController.showTrcView();
                }
            }
        });
        titleBarRow.addViewWithParams(lyricButton, 0, Gravity.CENTER_VERTICAL);
        resingButton = new UIImageView(getActivity());
        resingButton.setBounds(64, 0, 116, 116);
        resingButton.setBackgroundDrawable(ResourceUtil.selectorOf(getResources().getDrawable(R.drawable.k40_kg_ly_cc_wdj), getResources().getDrawable(R.drawable.k40_kg_ly_cc_dj)));
        resingButton.setOnClickListener(new IUIViewBase.OnClickListener() {

            @Override
            public void onClick(IUIViewBase view) {
                if (playEngine.isMvMode()) {
                    playController.hideTrcView();
                }
                setupAudioSource();
                playController.setAccompanimentOnly(autoRecord && playEngine.isRecording());
            }
        });
        titleBarRow.addViewWithParams(resingButton, 0, Gravity.CENTER_VERTICAL);
        UIImageView next = new UIImageView(getActivity());
        next.setBounds(64, 0, 116, 116);
        next.setScaleType(ImageView.ScaleType.FIT_XY);
        next.setImageDrawable(ResourceUtil.selector(R.drawable.k40_kg_ly_xys_wdj, R.drawable.k40_kg_ly_xys_dj));
        titleBarRow.addViewWithParams(next, 0, Gravity.CENTER_VERTICAL);
        next.setOnClickListener(new IUIViewBase.OnClickListener() {

            @Override
            public void onClick(IUIViewBase view) {
                if (playEngine != null && playEngine.isRecording()) {
                    DialogHelper.showConfirm(getActivity(), ResourceUtil.getString(R.string.play_record_replace), new ConfirmDialog.ButtonClickListener() {

                        @Override
                        public void onRightClicked(IUIViewBase confirmUIView) {
                            playController.setMicMuted(false);
                            playNext();
                        }

                        @Override
                        public void onLeftClicked(IUIViewBase confirmUIView) {
                        }
                    }, new String[]{ResourceUtil.getString(R.string.ty_qx), ResourceUtil.getString(R.string.ty_qd)});
                } else {
                    playNext();
                }
            }
        });
        switchButton = new UIImageView(getActivity());
        switchButton.setSize(80, 80);
        switchButton.setShown(false);
        switchButton.setMarginLeft(24);
        switchButton.setMarginTop(84);
        switchButton.setImageDrawable(getResources().getDrawable(R.drawable.k40_tongyong_qh_wdj));
        switchButton.setOnClickListener(new IUIViewBase.OnClickListener() {

            @Override
            public void onClick(IUIViewBase view) {
                playController.switchCamera();
            }
        });
        bottomPanel.addViewWithRule(switchButton, 9);
        elapsedLabel = new UITextView(getActivity());
        elapsedLabel.setBounds(30, 30, -200, -1);
        elapsedLabel.setText("00:00");
        TextStyler.applyStyle(elapsedLabel, 18);
        bottomPanel.addView(elapsedLabel);
        remainLabel = new UITextView(getActivity());
        remainLabel.setSize(-200, -1);
        remainLabel.setText("00:00");
        remainLabel.setMarginTop(30);
        remainLabel.setMarginRight(30);
        TextStyler.applyStyle(remainLabel, 18);
        bottomPanel.addViewWithRule(remainLabel, 11);
        scaleButton = new UIImageView(getActivity());
        scaleButton.setSize(80, 80);
        scaleButton.setMarginRight(24);
        scaleButton.setMarginTop(84);
        scaleButton.setImageDrawable(ResourceUtil.selectorOf(getResources().getDrawable(R.drawable.k40_tongyong_ysbl_wdj), getResources().getDrawable(R.drawable.k40_tongyong_ysbl_dj)));
        scaleButton.setOnClickListener(new IUIViewBase.OnClickListener() {

            @Override
            public void onClick(IUIViewBase view) {
                cycleScaleMode();
            }
        });
        bottomPanel.addViewWithRule(scaleButton, 11);
    }

    private void updateScoreLayout(boolean var) {
        if (scoreView != null) {
            if (var) {
                if (playEngine.getPlayStatus() != PlayStatus.play) {
                    scoreView.setAlpha(0.8f);
                } else {
                    scoreView.setAlpha(1.0f);
                }
                scoreView.setSize(-1, 262);
                scoreView.setTopMargin(600);
                scoreView.setShowScore(true);
            } else {
                if (playEngine.getPlayStatus() != PlayStatus.play) {
                    scoreView.setAlpha(1.0f);
                }
                scoreView.setSize(-1, 486);
                scoreView.setTopMargin(890);
                scoreView.setShowScore(false);
            }
        }
    }

    protected void setFullscreen(boolean var) {
        fullscreen = var;
        if (var) {
            menuBar.setVisibility(8);
            controlLayer.setVisibility(8);
            topBar.setVisibility(View.GONE);
            titleBar.setVisibility(View.GONE);
            titleBar.setAutoHide(false);
            videoLayer.setSize(-1, -1);
            backgroundImage.setSize(-1, -1);
            updateScoreLayout(var);
            MainThreadDispatcher.postTaskDelayed(new Runnable() {

                @Override
                public void run() {
                    toolbar.setVisibility(View.VISIBLE);
                    titleTextRow.setVisibility(View.VISIBLE);
                    songTitleText.setVisibility(View.VISIBLE);
                    topOverlay.setVisibility(View.VISIBLE);
                    scheduleHideControls();
                }
            }, 100L);
            applyScaleMode(ScaleMode.原始比例);
        } else {
            if (playController != null) {
                playController.hideTrcView();
            }
            menuBar.setVisibility(View.VISIBLE);
            controlLayer.setVisibility(View.VISIBLE);
            topBar.setVisibility(View.VISIBLE);
            titleBar.setVisibility(View.VISIBLE);
            titleBar.setAutoHide(true);
            toolbar.setVisibility(View.GONE);
            titleTextRow.setVisibility(View.GONE);
            videoLayer.setSize(-1, 810);
            backgroundImage.setSize(1080, 810);
            updateScoreLayout(var);
            applyScaleMode(ScaleMode.自动缩放);
            topOverlay.setVisibility(View.GONE);
        }
        dismissTonePopups();
        dismissModePopups();
    }

    private void applyScaleMode(ScaleMode mode) {
        for (int i = 0; i < videoLayer.getChildCount(); i++) {
            View child = videoLayer.getChildAt(i);
            if (child instanceof SurfaceView) {
                int width = -1;
                int height = -1;
                if (mode == ScaleMode.原始比例) {
                    height = AppHelper.getScreenHeight((Context) getActivity());
                    width = height * 4 / 3;
                    scaleButton.setImageDrawable(ResourceUtil.selectorOf(getResources().getDrawable(R.drawable.k40_tongyong_ysbl_wdj), getResources().getDrawable(R.drawable.k40_tongyong_ysbl_dj)));
                } else if (mode == ScaleMode.自动缩放) {
                    width = AppHelper.getScreenWidth((Context) getActivity());
                    height = width * 3 / 4;
                    scaleButton.setImageDrawable(ResourceUtil.selectorOf(getResources().getDrawable(R.drawable.k40_tongyong_zdsf_wdj), getResources().getDrawable(R.drawable.k40_tongyong_zdsf_dj)));
                } else if (mode == ScaleMode.全屏模式) {
                    width = AppHelper.getScreenWidth((Context) getActivity());
                    height = AppHelper.getScreenHeight((Context) getActivity());
                    scaleButton.setImageDrawable(ResourceUtil.selectorOf(getResources().getDrawable(R.drawable.k40_tongyong_qpms_wdj), getResources().getDrawable(R.drawable.k40_tongyong_qpms_dj)));
                }
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                child.setLayoutParams(params);
                break;
            }
        }
    }

    private void buildFullscreenMenu() {
        if (portraitMenuItems != null) {
            portraitMenuItems.clear();
        }
        if (toolbar == null) {
            toolbar = new UIRelativeLayout(getActivity());
        }
        toolbar.removeAllViews();
        toolbar.setSize(-1, 140);
        toolbar.setVisibility(8);
        toolbar.setBackgroundDrawable(ShapeDrawables.gradient(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
        }));
        toolbar.setPadding(0);
        rootView.addViewBeside(toolbar, -1, 8, titleBar.getId());
        UIRelativeLayout backBt = new UIRelativeLayout(getActivity());
        backBt.setSize(144, 132);
        UIImageView icon = new UIImageView(getActivity());
        icon.setSize(132, 132);
        icon.setImageDrawable(ResourceUtil.selector(R.drawable.k40_tongyong_dbbt_fh_wdj, R.drawable.k40_tongyong_dbbt_fh_dj));
        backBt.addViewWithRule(icon, 13);
        toolbar.addView(backBt);
        backBt.setOnClickListener(new IUIViewBase.OnClickListener() {

            @Override
            public void onClick(IUIViewBase view) {
                playController.restartSong();
            }
        });

        songTitleText = new UITextView(getActivity());
        songTitleText.setBounds(180, 0, -2, -2);
        TextStyler.applyStyle(songTitleText, 6);
        toolbar.addViewWithRule(songTitleText, 15);

        titleTextRow = new UILinearLayout(getActivity());
        titleTextRow.setSize(650, 132);
        titleTextRow.setGravity(17);
        titleTextRow.setVertical(false);
        toolbar.addViewWithRule(titleTextRow, 11);

        for (int i = 0; i < menuLabels.length; i++) {
            menuItem = new MenuButton(getActivity());
            if (i == 0) {
                if (currentSong.getUpType() != 0 || currentSong.getId() == 1) {
                    menuItem.setVisibility(8);
                }
            } else if (i == 3) {
                effectMenuItemPortrait = menuItem;
                effectMenuItemPortrait.setVisibility(0);
            } else if (i == 4) {
                if (currentSong.getUpType() != 0 || vivoPhone || currentSong.isLocalAccompany) {
                    menuItem.setVisibility(8);
                }
            }
            menuItem.setSize(-1, -1);
            menuItem.setIconSize(86, 64);
            menuItem.setIconMargin(15, 17);
            menuItem.setGravity(Gravity.CENTER_VERTICAL);
            menuItem.setId(i);
            TextStyler.applyStyle(menuItem.label, 7);
            if (TextUtils.isEmpty(currentSong.getOriginPath())) {
                if (i == 0) {
                    menuItem.setItem(menuIconsNormal[i], menuIconsPressed[i], "");
                } else {
                    menuItem.setItem(menuIconsNormal[i], menuIconsPressed[i], menuLabels[i]);
                }
            } else {
                menuItem.setItem(menuIconsNormal[i], menuIconsPressed[i], menuLabels[i]);
            }
            menuItem.setOnClickListener(new IUIViewBase.OnClickListener() {
                @Override
                public void onClick(IUIViewBase view) {
                    int index = view.getId();
                    switch (index) {
                        case 0:
                            if (TextUtils.isEmpty(currentSong.getOriginPath())) {
                                if (playEngine != null && playEngine.isRecording()) {
                                    confirmGuideSing();
                                } else {
                                    pendingSingMode = true;
                                    playController.exitEditMode();
                                    Logger.print("zte playEngine=====zte playEngine45");
                                    playEngine.stop();
                                    pageSwitcher.showSongPageWithTitle(currentSong, guideKey);
                                }
                            } else {
                                playController.enterEditMode();
                            }
                            break;
                        case 1:
                            updateMenuItem(1, true);
                            showFullscreenTonePopup();
                            break;
                        case 2:
                            updateMenuItem(2, true);
                            showModeSheet();
                            break;
                        case 3:
                            updateMenuItem(3, true);
                            showEffect(false);
                            break;
                        case 4:
                            toggleScore();
                            break;
                    }
                }
            });
            portraitMenuItems.add(menuItem);
            titleTextRow.addViewWithParams(menuItem, 1, Gravity.CENTER_VERTICAL);
        }
    }

    private void dismissModePopups() {
        if (!getActivity().isFinishing() && modePopup != null && modePopup.isShowing()) {
            modePopup.dismiss();
        }
        if (!getActivity().isFinishing() && modeSheetPopup != null && modeSheetPopup.isShowing()) {
            modeSheetPopup.dismiss();
        }
        updateMenuItem(2, false);
    }

    private void startSelfie() {
        dismissModePopups();
        if (chorusMode) {
            Toasts.showToast(getActivity(), String.format(ResourceUtil.getString(R.string.modeling_start_mv), modeType.name()), fullscreen ? 155 + 9 : 188);
        } else {
            if (Build.VERSION.SDK_INT < 23) {
                autoRecordActive = playEngine.isRecording();
                if (playController != null) {
                    playController.saveRecording(!fullscreen, monitorOn, selectedEffect == null ? "" : selectedEffect.buildJsonString(), randomIndex, vivoPhone);
                }
            } else {
                ((KaraokePlayActivity) getActivity()).prepareRecord();
                selfieRequested = true;
            }
        }
    }

    private void cycleScaleMode() {
        switch (scaleMode) {
            case 原始比例:
                scaleMode = ScaleMode.自动缩放;
                break;
            case 自动缩放:
                scaleMode = ScaleMode.全屏模式;
                break;
            case 全屏模式:
                scaleMode = ScaleMode.原始比例;
                break;
            default:
                break;
        }
        applyScaleMode(scaleMode);
        Toasts.showToast(getActivity(), scaleMode.name(), 164);
    }

    private void showErrorMenu() {
        if (listDialog == null) {
            listDialog = new MenuListDialog(getActivity());
            listDialog.setListener(new IListDialog.IListDialogListener() {

                @Override
                public void onItemSelected(int index) {
                    if (index == 0) {
                        Intent intent = new Intent(getActivity(), SongErrorActivity.class);
                        intent.putExtra("songId", playEngine.getSong().getId());
                        startActivityForResult(intent, 10);
                        listDialog.dismiss();
                    }
                }
            });
        }
        listDialog.setItems(errorTitles);
        listDialog.show();
    }

    private void openTypecDevice() {
        Logger.debug("openTkeDevice", "openTKEDevice");
        if (monitorManager == null)
            return;
        monitorOn = monitorManager.isConnected();
        if (monitorOn && vivoPhone) {
            if (!typecDialogShown)
                showTypecDialog();
            return;
        }
        if (monitorOn) {
            DialogManager.dismissDialog();
            if (lyricPanel != null && lyricPanel.isShown()) {
                lyricPanel.setShown(false);
            }
            monitorManager.setRecordLevel(EffectManager.getMusicVolume(getActivity()));
            monitorManager.setEqGain(EffectManager.getMicVolume(getActivity()));
            IKaraokeMonitorManager.TypeState tstate = monitorManager.getTypeState();
            if (tstate != null && tstate.earBack != 1) {
                monitorManager.setRecordEnabled(true);
            }
            monitorManager.setReverbMode(1);
            int index = EffectManager.getYinXiaoModel2(getActivity());
            if (selectedEffect == null) {
                selectedEffect = new TKE_EffectModel();
                if (index >= 1 && index < EffectHelper.typecEffectNames.length) {
                    selectedEffect.normal_effect = selectedEffect.getNormal_effect(index - 1);
                    selectedEffect.setName(EffectHelper.typecEffectNames[index]);
                    selectedEffect.parseJson(EffectHelper.presetJsons[index]);
                    monitorManager.setEqMode(index - 1);
                } else {
                    final String effectJson = EffectManager.getEffectNameAt(getActivity(), index - EffectHelper.typecEffectNames.length);
                    if (effectJson != null && !effectJson.trim().equals("")) {
                        selectedEffect.parseJson(effectJson);
                        monitorManager.setEffect(effectJson);
                    }
                }
                if (selectedEffect.typecId == null) {
                    selectedEffect.typecId = monitorManager.getSerial();
                }
            }
            if (PreferenceUtil.getInt(getActivity(), "record_count", "record_typec_count", 0) < 3 && tutorialShown == 0
                    && AdConfig2.tutorialUrl != null && !AdConfig2.tutorialUrl.trim().equals("")) {
                MainThreadDispatcher.postTaskDelayed(tutorialTask, 3000L);
            }
        }
    }

    private void showTypecDialog() {
        DialogHelper.showConfirm(getActivity(), getActivity().getResources().getString(R.string.yx_changtotypec), new ConfirmDialog.ButtonClickListener() {

            @Override
            public void onLeftClicked(IUIViewBase confirmUIView) {
                typecDialogShown = false;
            }

            @Override
            public void onRightClicked(IUIViewBase confirmUIView) {
                typecDialogShown = false;
                goBack();
            }
        }, new String[]{getActivity().getResources().getString(R.string.ty_qx), getActivity().getResources().getString(R.string.yx_use)});
        typecDialogShown = true;
    }

    private void showVivoDialog() {
        DialogHelper.showSingleConfirm(getActivity(), getActivity().getResources().getString(R.string.yx_changeToVivo), new ConfirmDialog.ButtonClickListener() {

            @Override
            public void onLeftClicked(IUIViewBase confirmUIView) {
                vivoDialogShown = false;
                goBack();
            }

            @Override
            public void onRightClicked(IUIViewBase confirmUIView) {
                vivoDialogShown = false;
                goBack();
            }
        }, getActivity().getResources().getString(R.string.yx_ljsy));
        vivoDialogShown = true;
    }

    private void showEffectPanel() {
        initEffectPanel();
        effectListView.setVisibility(0);
        MainThreadDispatcher.postTaskDelayed(new Runnable() {
            @Override
            public void run() {
                updateMenuItem(3, false);
            }
        }, 500L);
    }

    private void initEffectPanel() {
        if (effectListView == null) {
            effectListView = new EffectPanel(getActivity(), randomIndex, casualMode);
            rootView.addViewWithRule(effectListView, 12);
            effectListView.setVisibility(8);
            effectListView.setItemClick(new EffectPanel.EffectItemListener() {
                @Override
                public void onPanelClick() {
                    openSoundManagerFragment();
                }

                @Override
                public void onVolumeChanged(int volume) {
                    if (voiceVolumeBar != null) {
                        voiceVolumeBar.setProgress(volume);
                        voiceVolumeBar.setValueText("" + volume);
                    }
                }

                @Override
                public void onModelChanged(TKE_EffectModel effect) {
                    selectedEffect = effect;
                }

                @Override
                public void onModelClicked(TKE_EffectModel effect, int index) {
                    if (effect.isClickSelfModel) {
                        openEffectFragment();
                    } else {
                        selectedEffect = effect;
                        if (effect.normal_effect != null) {
                            monitorManager.setEqMode(effect.normal_effect.ordinal());
                        } else {
                            String json = effect.buildJsonString();
                            if (json != null && !json.trim().equals("")) {
                                monitorManager.setEffect(json);
                            }
                        }
                        EffectManager.setYinXiaoModel2(getActivity(), index);
                    }
                }

                @Override
                public void onMusicVolumeChanged(int volume) {
                    if (accompanyVolumeBar != null) {
                        accompanyVolumeBar.setProgress(volume);
                        accompanyVolumeBar.setValueText("" + volume);
                    }
                    if (playEngine != null) {
                        playEngine.setAccompanyVolume(volume);
                    }
                    EffectHelper.setMusicVolume(getActivity(), volume);
                }
            });
        }
        effectListView.syncServerEffects();
    }

    private void showVoiceEffectPanel() {
        if (soundListView == null) {
            soundListView = new VoiceEffectPanel(getActivity(), randomIndex, casualMode);
            rootView.addViewWithRule(soundListView, 12);
            soundListView.setItemClick(new VoiceEffectPanel.EffectCallback() {
                @Override
                public void onManageClick() {
                    openSoundManagerFragment();
                }

                @Override
                public void onVoiceVolumeChanged(int volume) {
                    if (voiceVolumeBar != null) {
                        voiceVolumeBar.setProgress(volume);
                        voiceVolumeBar.setValueText("" + volume);
                    }
                }

                @Override
                public void onEffectReset(TKE_EffectModel effect) {
                    selectedEffect = effect;
                }

                @Override
                public void onEffectSelected(TKE_EffectModel effect, int index) {
                    if (effect.isClickSelfModel) {
                        effect.setIsSelect(false);
                        openEffectFragment();
                    } else {
                        selectedEffect = effect;
                        if (effect.normal_effect != null) {
                            monitorManager.setEqMode(effect.normal_effect.ordinal());
                        } else {
                            String json = effect.buildJsonString();
                            if (json != null && !json.trim().equals("")) {
                                monitorManager.setEffect(json);
                            }
                        }
                        EffectManager.setYinXiaoModel2(getActivity(), index);
                    }
                }

                @Override
                public void onBgmVolumeChanged(int volume) {
                    if (accompanyVolumeBar != null) {
                        accompanyVolumeBar.setProgress(volume);
                        accompanyVolumeBar.setValueText("" + volume);
                    }
                    if (playEngine != null) {
                        playEngine.setAccompanyVolume(volume);
                    }
                    EffectHelper.setMusicVolume(getActivity(), volume);
                }
            });
            soundListView.setVisibilityListener(new VoiceEffectPanel.VisibilityListener() {
                @Override
                public void onShownChanged(boolean checked) {
                }
            });
        }
        soundListView.setVisibility(0);
        MainThreadDispatcher.postTaskDelayed(new Runnable() {
            @Override
            public void run() {
                updateMenuItem(3, false);
            }
        }, 500L);
    }

    private void openEffectFragment() {
        getActivity().setRequestedOrientation(1);
        TypecEffectFragment fragment = new TypecEffectFragment();
        pushFragment(fragment);
        fragment.setRestoreOrientation(true);
        effectFragmentOpen = true;
    }

    private void openSoundManagerFragment() {
        getActivity().setRequestedOrientation(1);
        TypecSoundManagerFragment fragment = new TypecSoundManagerFragment();
        fragment.setOrientationLocked(true);
        pushFragment(fragment);
        effectFragmentOpen = true;
    }

    private void registerMonitorListener(boolean src) {
        if (monitorManager == null) {
            monitorManager = TypecMonitorManager.getInstance(getActivity());
        }
        monitorManager.addStateChangeListener(new IKaraokeMonitorManager.StateChangeListener() {

            @Override
            public void onStateChanged(int volume) {
                if (paused)
                    return;
                EffectManager.setMicVolume(getActivity(), volume);
                if (effectListView != null && effectListView.isShown()) {
                    effectListView.setRecordVolume(volume);
                }
                if (soundListView != null && soundListView.isShown()) {
                    soundListView.setVoiceVolume(volume);
                }
                if (voiceVolumeBar != null && voiceVolumeBar.isShown()) {
                    voiceVolumeBar.setProgress(volume);
                    voiceVolumeBar.setValueText("" + volume);
                }
            }

            @Override
            public void onTypeStateChanged(IKaraokeMonitorManager.TypeState typeStateModel) {
                if (typeStateModel != null) {
                    int index = typeStateModel.eqMode + 1;
                    Logger.debug("effectStateChanged", "eqmode" + typeStateModel.eqMode + "|" + typeStateModel.earBack + "|" + typeStateModel.recordType);
                    if (index >= 1 && index < EffectHelper.typecEffectNames.length) {
                        EffectManager.setYinXiaoModel2(getActivity(), index);
                        if (effectListView != null && effectListView.isShown()) {
                            effectListView.notifyDataChanged(index);
                        } else if (soundListView != null && soundListView.isShown()) {
                            soundListView.selectItem(index);
                        } else {
                            Toasts.showToast(getActivity(), String.format(getResources().getString(R.string.yx_current), EffectHelper.typecEffectNames[index]), 184);
                        }
                    }
                }
            }

            @Override
            public void onEnabledChanged(boolean hasOpened) {
                try {
                    if (playEngine != null && playEngine.isRecording()) {
                        Toasts.showToast(getActivity(), ResourceUtil.getString(R.string.hint_plugtypec), titleBar.getLayoutHeight() + 24);
                    }

                    if (hasOpened) {
                        if (playEngine != null && playEngine.isRecording() && playController != null && !vivoPhone) {
                            Logger.print("zte playEngine=====zte playEngine47");
                            if (playEngine.getPosition() >= 5000) {
                                resumeAfterCallAlt = true;
                                playEngine.stop();
                                showScore(false);
                            } else {
                                playController.setMicMuted(false);
                            }
                        }
                        openTypecDevice();
                    } else {
                        monitorOn = false;
                        if (effectListView != null && effectListView.isShown()) {
                            effectListView.setVisibility(View.GONE);
                        }
                        if (soundListView != null && soundListView.isShown()) {
                            soundListView.setVisibility(View.GONE);
                        }
                        if (effectFragmentOpen) {
                            attachToActivity();
                            effectFragmentOpen = false;
                        }
                        if (playEngine != null && playEngine.isRecording() && playController != null) {
                            Logger.print("zte playEngine=====zte playEngine48");
                            if (playEngine.getPosition() >= 5000) {
                                resumeAfterCall = true;
                                playEngine.stop();
                                showScore(false);
                                return;
                            }
                            playController.setMicMuted(false);
                            if (vivoDialogShown || !DeviceUtilsImpl.getInstance(getActivity()).isNceDevice()) {
                                return;
                            }
                        } else if (playEngine == null || playEngine.isRecording() || !DeviceUtilsImpl.getInstance(getActivity()).isNceDevice() || vivoPhone || vivoDialogShown) {
                            return;
                        }
                        showVivoDialog();
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRecordingChanged(boolean var1) {
                if (effectListView != null && effectListView.isShown()) {
                    effectListView.setEnabledState(var1);
                }
                if (soundListView != null && soundListView.isShown()) {
                    soundListView.setEffectOn(var1);
                }
            }
        });
    }

    private void pausePlayback() {
        boolean released;
        if (playEngine != null && vivoPhone && playEngine.isRecording() && !selfieRequested || playEngine.isMvMode()) {
            releasePlayback();
            released = true;
        } else {
            if (switching)
                return;
            if (playEngine != null && playEngine.getPlayStatus() == PlayStatus.play) {
                playEngine.pause();
            }
            released = false;
        }
        releaseOnDestroy = released;
    }

    private void releasePlayback() {
        playController.release();
        ActivityRegistry.getInstance(getActivity()).unregister(connectionListener);
        selfieRequested = false;
    }

    public void requestAudioFocus() {
        if (audioManager7 == null) {
            audioManager7 = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        }
        if (audioManager7.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN) != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            Logger.i("KaraokeCameraPlayFragment", "request audio focus fail!");
        } else {
            Logger.i("KaraokeCameraPlayFragment", "request audio focus success!");
        }
    }

    private void updateOrientation() {
        IKaraokePlayEngine playEngine = this.playEngine;
        if (playEngine != null && !playEngine.isRecording()) {
            if (currentSong != null && currentSong.getId() != 1 || getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                Logger.info("KaraokePlay", "setRequestedOIrientation to SCREEN_ORIENTATION_SENSOR");
                getActivity().setRequestedOrientation(4);
                return;
            }
        }
        Logger.info("KaraokePlay", "setRequestedOIrientation can not changte to SCREEN_ORIENTATION_SENSOR");
    }

    private void pickBackground() {
        randomIndex = new Random().nextInt(AppHelper.smallIconIds.length);
        backgroundRes = AppHelper.smallIconIds[randomIndex];
    }

    protected void buildViews() {
        AppHelper.setBlurBackground(getActivity(), "drawable://" + backgroundRes, rootView, 50);
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
                0x7f000000, 0x3f000000, 0x00000000});
        drawable.setShape(GradientDrawable.RECTANGLE);
        videoLayer = new UIRelativeLayout(getActivity());
        videoLayer.setSize(1080, 810);
        videoLayer.setId(111);
        videoLayer.setOnTouchListener(touchListener);
        rootView.addView(videoLayer);
        if (TextUtils.isEmpty(currentSong.getVideoPath())) {
            videoLayer.setBackgroundResource(backgroundRes);
        } else {
            videoLayer.setBackgroundColor(0xff000000);
        }
        videoLayer.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                if (!fullscreen) {
                    titleBar.toggleBar();
                } else {
                    toggleControls();
                }
                scheduleHideControls();
            }
        });
        backgroundImage = new UIImageView(getActivity());
        backgroundImage.setSize(1080, 810);
        backgroundImage.setImageResource(backgroundRes);
        backgroundImage.setShown(false);
        rootView.addView(backgroundImage);
        titleBar = new TitleBarView(getActivity(), IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        titleBar.setId(112);
        titleBar.setLeftIcons(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj, R.drawable.k40_tongyong_dbbt_fh_dj});
        if (casualMode) {
            titleBar.setTitle(getResources().getString(R.string.kg_qc));
        }

        if (!casualMode && currentSong.getUpType() == 0 && currentSong.getId() != 1 && !chorusMode && !currentSong.isLocalAccompany) {
            titleBar.setRightIcons(new int[]{R.drawable.k40_tongyong_dbbt_gd_wdj, R.drawable.k40_tongyong_dbbt_gd_dj});
        }
        titleBar.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase view) {
                playController.restartSong();
            }

            @Override
            public void onRightClick(IUIViewBase view) {
                if (titleBar.isAnimating()) {
                    titleBar.toggleBar();
                } else {
                    showErrorMenu();
                }
                scheduleHideControls();
            }
        });
        titleBar.setBackgroundDrawable(drawable);
        rootView.addView(titleBar);
        controlLayer = new UILinearLayout(getActivity());
        controlLayer.setSize(-1, -1);
        controlLayer.setPadding(0, 0, 10, 0);
        controlLayer.setBackgroundColor(0x55000000);
        controlLayer.setVertical(true);
        rootView.addViewBeside(controlLayer, -1, 3, videoLayer.getId());
        topBar = new BaseSeekBar2(getActivity());
        topBar.setBounds(0, 793, -1, 40);
        topBar.setDraggable(false);
        topBar.setTrackStyle(8, false, false);
        topBar.setBackgroundColor(255);
        topBar.setThumbResource(R.drawable.k40_ugc_jdan);
        topBar.setProgressColors(getResources().getColor(R.color.label_bg0), Integer.MAX_VALUE);
        rootView.addView(topBar);

        UIRelativeLayout topRow = new UIRelativeLayout(getActivity());
        topRow.setSize(-1, 70);
        controlLayer.addView(topRow);
        timeLabel = new UITextView(getActivity());
        timeLabel.setSize(-200, 60);
        timeLabel.setText("00:00");
        timeLabel.setId(113);
        timeLabel.setMarginLeft(30);
        timeLabel.setSingleLine();
        timeLabel.setGravity(Gravity.CENTER_VERTICAL);
        TextStyler.applyStyle(timeLabel, 18);
        topRow.addView(timeLabel);
        durationLabel = new UITextView(getActivity());
        durationLabel.setSize(-200, 50);
        if (!casualMode && currentSong.getUpType() == 0 && currentSong.getId() != 1 && !chorusMode) {
            durationLabel.setText("00:00");
        } else {
            durationLabel.setText("30:00");
        }
        durationLabel.setId(114);
        durationLabel.setMarginRight(30);
        durationLabel.setGravity(Gravity.CENTER_VERTICAL);
        TextStyler.applyStyle(durationLabel, 18);
        topRow.addViewWithRule(durationLabel, 11);
        tipText = new UITextView(getActivity());
        tipText.setSize(-1, 76);
        tipText.setBackgroundColor(0x55000000);
        tipText.setText(ResourceUtil.getString(R.string.record_crej_tip));
        tipText.setGravity(17);
        tipText.setVisibility(8);
        TextStyler.applyStyle(tipText, 5);
        topRow.addView(tipText);
        rightPanel = new UIRelativeLayout(getActivity());
        rightPanel.setSize(-1, -1);
        controlLayer.addView(rightPanel);
        sideBar = new UIRelativeLayout(getActivity());
        sideBar.setSize(-2, -1);
        sideBar.setMarginTop(86);
        sideBar.setId(115);
        sideBar.setMarginBottom(120);
        rightPanel.addViewWithRule(sideBar, 14);
        buildSideControls();
        if (!vivoPhone && currentSong != null && currentSong.getId() != 1) {
            volumeBars = new UILinearLayout(getActivity());
            volumeBars.setBackgroundColor(0x26000000);
            volumeBars.setSize(-1, -2);
            volumeBars.setMarginBottom(140);
            volumeBars.setVertical(true);
            rightPanel.addChildWithRules(volumeBars, 0, 12);
            voiceVolumeBar = new SeekBarItem(getActivity());
            voiceVolumeBar.setBounds(36, 0, -1, 117);
            voiceVolumeBar.setTitle(ResourceUtil.getString(R.string.record_people_voice));
            voiceVolumeBar.seekBar.setMax(100);
            voiceVolumeBar.setMaxProgress(100);
            voiceVolumeBar.setProgress(100);
            voiceVolumeBar.setId(604);
            voiceVolumeBar.setValueText("0");
            voiceVolumeBar.setVisibility(8);
            int volume = EffectManager.getMicVolume(getActivity());
            voiceVolumeBar.setValueText("" + volume);
            voiceVolumeBar.setProgress(volume);
            voiceVolumeBar.seekBar.setOnSeekBarSeekChangeListener(new BaseSeekBar.OnSeekBarSeekChangeListener() {

                @Override
                public void onSeekChanged(SeekBarView seekBar, int progress) {
                    if (monitorOn && monitorManager != null && EffectManager.getMicVolume(getContext()) != progress) {
                        voiceVolumeBar.setValueText(String.valueOf(progress));
                        voiceVolumeBar.setProgress(progress);
                        monitorManager.setEqGain(progress);
                        EffectManager.setMicVolume(getActivity(), progress);
                    }
                }
            });
            volumeBars.addViewWithParams(voiceVolumeBar, 0, 15);
            accompanyVolumeBar = new SeekBarItem(getActivity());
            accompanyVolumeBar.setBounds(36, 0, -1, 117);
            accompanyVolumeBar.setTitle(ResourceUtil.getString(R.string.record_banzou));
            accompanyVolumeBar.seekBar.setMax(100);
            accompanyVolumeBar.setMaxProgress(100);
            accompanyVolumeBar.setProgress(100);
            accompanyVolumeBar.setId(116);
            int accompanyVolume = EffectHelper.getMusicVolume(getContext());
            accompanyVolumeBar.setProgress(accompanyVolume);
            accompanyVolumeBar.setValueText(String.valueOf(accompanyVolume));
            accompanyVolumeBar.seekBar.setOnSeekBarSeekChangeListener(new BaseSeekBar.OnSeekBarSeekChangeListener() {

                @Override
                public void onSeekChanged(SeekBarView seekBar, int progress) {
                    accompanyVolumeBar.setValueText(String.valueOf(progress));
                    accompanyVolumeBar.setProgress(progress);
                    if (monitorOn && monitorManager != null && EffectManager.getMusicVolume(getContext()) != progress) {
                        monitorManager.setRecordLevel(progress);
                        EffectManager.setMusicVolume(getActivity(), progress);
                    }
                    EffectHelper.setMusicVolume(getActivity(), progress);
                    savedAccompanyVolume = progress;
                    playEngine.setAccompanyVolume(progress);
                }
            });
            volumeBars.addViewWithParams(accompanyVolumeBar, 0, 15);
            buildAdPanel();
        }
        if (!TextUtils.isEmpty(AdConfig2.adLinkUrl)) {
            if (lyricPanel != null) {
                lyricPanel.setVisibility(View.VISIBLE);
            }
        }

        buildMenuBar();
        buildFullscreenControls();
        buildFullscreenMenu();
        buildFloatingView();
    }

    protected void updateMenuItem(int index, boolean pressed) {
        if (index < menuItems.size()) {
            int paddingTop = 7;
            int resId = menuIconsNormal[index];
            String title = ResourceUtil.getString(R.string.ty_play_yc);
            if (pressed) {
                paddingTop = 15;
                resId = menuIconsPressed[index];
                if (index == 0) {
                    resId = R.drawable.k40_tongyong_bbc_dj;
                    title = ResourceUtil.getString(R.string.ty_play_bc);
                }
            }
            if (index == 0) {
                menuItems.get(index).setLabel(title);
                portraitMenuItems.get(index).setLabel(title);
            }
            menuItems.get(index).setIcon(resId, paddingTop);
            portraitMenuItems.get(index).setIcon(resId, paddingTop);
        }
    }

    protected void onScoreToggled(boolean bConnected) {
    }

    protected void togglePlay() {
        if (AppHelper.isRapidClick()) {
            return;
        }
        requestAudioFocus();
        if (currentSong.getId() != 1 || playEngine.isRecording()) {
            playController.hideScoreView();
        }
    }

    protected void showScore(boolean b) {
        if (scoreView != null) {
            if (b) {
                Animation animation = new TranslateAnimation(AppHelper.getScreenWidth(getContext()), 0.0F, 0.0F, 0.0F);
                animation.setDuration(1000L);
                scoreView.startAnimation(animation);
                sideBar.setMarginTop(520);
                scoreView.setVisibility(View.VISIBLE);
                if (volumeBars != null)
                    volumeBars.setVisibility(View.GONE);
                if (fullscreen && playEngine.getPlayStatus() != PlayStatus.play) {
                    scoreView.setAlpha(0.8f);
                } else {
                    scoreView.setAlpha(1.0f);
                }
            } else {
                if (scoreView != null)
                    scoreView.clearScore();
                scoreView.setVisibility(View.GONE);
                if (volumeBars != null)
                    volumeBars.setVisibility(View.VISIBLE);
                sideBar.setMarginTop(86);
            }
            String title;
            int resId;
            int paddingTop;
            if (b) {
                title = ResourceUtil.getString(R.string.record_close_score);
                resId = menuIconsPressed[4];
                paddingTop = 15;
            } else {
                resId = menuIconsNormal[4];
                title = ResourceUtil.getString(R.string.record_open_score);
                paddingTop = 7;
            }
            menuItems.get(4).setLabel(title);
            portraitMenuItems.get(4).setLabel(title);
            menuItems.get(4).setIcon(resId, paddingTop);
            portraitMenuItems.get(4).setIcon(resId, paddingTop);
        }
    }

    protected boolean isOverlayMode() {
        return false;
    }

    protected void buildSideControls() {
        rightPanelRow = new UILinearLayout(getActivity());
        rightPanelRow.setSize(200, -2);
        rightPanelRow.setId(117);
        rightPanelRow.setVertical(true);
        rightPanelRow.setGravity(Gravity.CENTER_HORIZONTAL);
        sideBar.addView(rightPanelRow);
        if (casualMode) {
            rightPanelRow.setShown(false);
        }
        UIImageView sys = new UIImageView(getActivity());
        sys.setSize(116, 116);
        sys.setMarginTop(28);
        sys.setMarginBottom(28);
        sys.setScaleType(ImageView.ScaleType.FIT_XY);
        sys.setImageDrawable(ResourceUtil.selector(R.drawable.k40_kg_ly_sys_wdj, R.drawable.k40_kg_ly_sys_dj));
        rightPanelRow.addView(sys);
        sys.setOnClickListener(new IUIViewBase.OnClickListener() {

            @Override
            public void onClick(IUIViewBase view) {
                if (playEngine != null && playEngine.isRecording()) {
                    DialogHelper.showConfirm(getActivity(), ResourceUtil.getString(R.string.play_record_replace), new ConfirmDialog.ButtonClickListener() {

                        @Override
                        public void onRightClicked(IUIViewBase confirmUIView) {
                            playController.setMicMuted(false);
                            playPrevious();
                        }

                        @Override
                        public void onLeftClicked(IUIViewBase confirmUIView) {
                        }
                    }, new String[]{ResourceUtil.getString(R.string.ty_qx), ResourceUtil.getString(R.string.ty_qd)});
                } else {
                    playPrevious();
                }
            }
        });
        UITextView tipText = new UITextView(getActivity());
        tipText.setBounds(0, 28, -2, -2);
        tipText.setSingleLine();
        tipText.setText(getContext().getResources().getString(R.string.play_record_previous));
        TextStyler.applyStyle(tipText, 7);
        rightPanelRow.addViewWithParams(tipText, 0, Gravity.CENTER_HORIZONTAL);

        prevRow = new UILinearLayout(getActivity());
        prevRow.setSize(124, -2);
        prevRow.setId(118);
        prevRow.setVertical(true);
        prevRow.setMarginLeft(20);
        prevRow.setGravity(Gravity.CENTER_HORIZONTAL);
        sideBar.addViewBeside(prevRow, -1, 1, rightPanelRow.getId());

        playIcon = new UIImageView(getActivity());
        playIcon.setSize(116, 116);
        playIcon.setMarginTop(28);
        playIcon.setMarginBottom(28);
        playIcon.setImageDrawable(ResourceUtil.selector(R.drawable.k40_kg_ly_bf_wdj, R.drawable.k40_kg_ly_bf_dj));
        prevRow.addView(playIcon);
        playIcon.setOnClickListener(new IUIViewBase.OnClickListener() {

            @Override
            public void onClick(IUIViewBase view) {
                togglePlay();
            }
        });
        playLabel = new UITextView(getActivity());
        playLabel.setBounds(0, 28, -2, -2);
        playLabel.setSingleLine();
        playLabel.setText(ResourceUtil.getString(R.string.ty_play));
        TextStyler.applyStyle(playLabel, 7);
        prevRow.addViewWithParams(playLabel, 0, Gravity.CENTER_HORIZONTAL);

        playRow = new UILinearLayout(getActivity());
        playRow.setSize(-2, -2);
        playRow.setId(119);
        playRow.setVertical(true);
        playRow.setMarginLeft(78);
        sideBar.addViewBeside(playRow, -1, 1, prevRow.getId());

        lyricSideButton = new UIImageView(getActivity());
        lyricSideButton.setSize(172, 172);
        lyricSideButton.setImageDrawable(ResourceUtil.selectorOf(getResources().getDrawable(R.drawable.k40_kg_ly_lyks_wdj), getResources().getDrawable(R.drawable.k40_kg_ly_lyks_dj)));
        playRow.addViewWithParams(lyricSideButton, 0, Gravity.CENTER_HORIZONTAL);
        lyricSideButton.setOnClickListener(new IUIViewBase.OnClickListener() {

            @Override
            public void onClick(IUIViewBase v) {
                setupAudioSource();
                playController.showTrcView();
            }
        });

        startLabel = new UITextView(getActivity());
        startLabel.setBounds(0, 28, -2, -2);
        startLabel.setText(ResourceUtil.getString(R.string.record_start));
        TextStyler.applyStyle(startLabel, 7);
        playRow.addViewWithParams(startLabel, 0, Gravity.CENTER_HORIZONTAL);

        resingRow = new UILinearLayout(getActivity());
        resingRow.setSize(116, -2);
        resingRow.setId(141);
        resingRow.setVertical(true);
        resingRow.setGravity(Gravity.CENTER_HORIZONTAL);
        resingRow.setMarginLeft(78);
        sideBar.addViewBeside(resingRow, -1, 1, playRow.getId());

        resingSideButton = new UIImageView(getActivity());
        resingSideButton.setSize(116, 116);
        resingSideButton.setMarginTop(28);
        resingSideButton.setMarginBottom(28);
        resingSideButton.setImageDrawable(ResourceUtil.selectorOf(getResources().getDrawable(R.drawable.k40_kg_ly_cc_wdj), getResources().getDrawable(R.drawable.k40_kg_ly_cc_dj)));
        resingRow.addView(resingSideButton);
        resingSideButton.setOnClickListener(new IUIViewBase.OnClickListener() {

            @Override
            public void onClick(IUIViewBase view) {
                setupAudioSource();
                playController.setAccompanimentOnly(autoRecord && playEngine.isRecording());
            }
        });

        resingLabel = new UITextView(getActivity());
        resingLabel.setBounds(0, 28, -2, -2);
        resingLabel.setText(ResourceUtil.getString(R.string.ty_resing));
        TextStyler.applyStyle(resingLabel, 7);
        resingRow.addViewWithParams(resingLabel, 0, Gravity.CENTER_HORIZONTAL);

        nextRow = new UILinearLayout(getActivity());
        nextRow.setSize(200, -2);
        nextRow.setId(142);
        nextRow.setVertical(true);
        nextRow.setMarginLeft(20);
        nextRow.setGravity(Gravity.CENTER_HORIZONTAL);
        sideBar.addViewBeside(nextRow, -1, 1, resingRow.getId());
        if (casualMode) {
            nextRow.setShown(false);
        }
        UIImageView next = new UIImageView(getActivity());
        next.setSize(116, 116);
        next.setMarginTop(28);
        next.setMarginBottom(28);
        next.setImageDrawable(ResourceUtil.selector(R.drawable.k40_kg_ly_xys_wdj, R.drawable.k40_kg_ly_xys_dj));
        nextRow.addView(next);
        next.setOnClickListener(new IUIViewBase.OnClickListener() {

            @Override
            public void onClick(IUIViewBase view) {
                if (playEngine != null && playEngine.isRecording()) {
                    DialogHelper.showConfirm(getActivity(), ResourceUtil.getString(R.string.play_record_replace), new ConfirmDialog.ButtonClickListener() {

                        @Override
                        public void onRightClicked(IUIViewBase confirmUIView) {
                            playController.setMicMuted(false);
                            playNext();
                        }

                        @Override
                        public void onLeftClicked(IUIViewBase confirmUIView) {
                        }
                    }, new String[]{ResourceUtil.getString(R.string.ty_qx), ResourceUtil.getString(R.string.ty_qd)});
                } else {
                    playNext();
                }
            }
        });
        UITextView tipText2 = new UITextView(getActivity());
        tipText2.setBounds(0, 28, -2, -2);
        tipText2.setSingleLine();
        tipText2.setText(getContext().getResources().getString(R.string.play_record_next));
        TextStyler.applyStyle(tipText2, 7);
        nextRow.addViewWithParams(tipText2, 0, Gravity.CENTER_HORIZONTAL);
    }

    protected void showFinishDialog(final boolean resing) {
        int messageRes;
        if (resing) {
            messageRes = R.string.record_reRecord_tip;
        } else {
            messageRes = R.string.record_finish_tip;
        }
        finishDialog.setMessage(ResourceUtil.getString(messageRes));
        finishDialog.show();
        finishDialog.setButtonListener(new ConfirmDialog.ButtonClickListener() {
            @Override
            public void onLeftClicked(IUIViewBase confirmUIView) {
            }

            @Override
            public void onRightClicked(IUIViewBase confirmUIView) {
                if (resing) {
                    playController.setMicMuted(false);
                    MainThreadDispatcher.postTaskDelayed(new Runnable() {
                        @Override
                        public void run() {
                            playController.onPlayReady();
                        }
                    }, 100L);
                } else {
                    playController.setMicMuted(false);
                    pageSwitcher.goBack();
                    MainActivity.communityModel = null;
                }
            }
        });
    }

    protected void playPrevious() {
        playController.finishRecording();
        previousIndex = songIndex;
        songIndex = playController.getPlayProgress();
        currentSong = (MvLibSongModel) songList.get(songIndex);
        menuBuilt = false;
        refreshSong();
    }

    protected void showEffect(boolean b) {
        if (b) {
            showEffectPanel();
        } else {
            showVoiceEffectPanel();
        }
        if (tutorialTask != null) {
            MainThreadDispatcher.cancelTask(tutorialTask);
        }
        if (tutorialShown == 0 && PreferenceUtil.getInt(getActivity(), "record_count", "record_typec_count", 0) < 3
                && AdConfig2.tutorialUrl != null && !AdConfig2.tutorialUrl.trim().equals("")) {
            MainThreadDispatcher.postTaskDelayed(tutorialTask, 3000L);
        }
    }

    protected void playNext() {
        playController.resumePlayback();
        previousIndex = songIndex;
        songIndex = playController.getPlayProgress();
        currentSong = (MvLibSongModel) songList.get(songIndex);
        menuBuilt = false;
        refreshSong();
    }

    public void refreshSong() {
        if (TextUtils.isEmpty(currentSong.getVideoPath())) {
            videoLayer.setBackgroundResource(backgroundRes);
            if (videoView != null) {
                videoView.setShown(true);
            }
        } else {
            videoLayer.setBackgroundColor(0xff000000);
            if (videoView != null) {
                videoView.setShown(false);
            }
        }

        if (titleBar != null) {
            if (currentSong != null && !casualMode && currentSong.getUpType() == 0 && currentSong.getId() != 1 && !currentSong.isLocalAccompany) {
                titleBar.setRightIcons(new int[]{R.drawable.k40_tongyong_dbbt_gd_wdj, R.drawable.k40_tongyong_dbbt_gd_dj});
            } else {
                titleBar.clearRightIcons();
            }
        }

        if (!menuBuilt) {
            buildMenuBar();
            buildFullscreenMenu();
        }

        if (fullscreen) {
            toolbar.setShown(true);
            menuBar.setShown(false);
        } else {
            toolbar.setShown(false);
            menuBar.setShown(true);
        }

        if (playEngine.isMvMode()) {
            playEngine.exitVideo();
        }

        songTitleText.setText(currentSong.getName());

        resetPlayState();
    }

    @Override
    public boolean isAudioFocusEnabled() {
        if (effectListView != null && effectListView.isShown()) {
            effectListView.setVisibility(View.GONE);
            return true;
        }
        if (soundListView != null && soundListView.isShown()) {
            soundListView.setVisibility(View.GONE);
            return true;
        }
        if (playEngine.isRecording()) {
            showFinishDialog(false);
            return true;
        }
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getActivity().setRequestedOrientation(7);
            setFullscreen(false);
            MainThreadDispatcher.cancelTask(restoreOrientation);
            MainThreadDispatcher.postTaskDelayed(restoreOrientation, 1500L);
            return true;
        }
        if (risingPopup != null && risingPopup.isShowing()) {
            risingPopup.dismiss();
            return true;
        }
        MainActivity.communityModel = null;
        AppHelper.getAppPrefs(getActivity()).edit().putBoolean("record", false).commit();
        return super.isAudioFocusEnabled();
    }

    @Override
    public boolean shouldObserveVoiceFocus() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (autoRecord) {
                setupAudioSource();
                playController.showTrcView();
            } else {
                playController.onPlayReady();
            }
        }
        if (resultCode == 100) {
            Toasts.showToast(getActivity(), ResourceUtil.getString(R.string.songErrorFragment_gxndfkwmjjkclcwt), titleBar.getTitleHeight() + 24);
        }
        if (requestCode == 200 && data != null) {
            String names = data.getStringExtra("failed");
            Toasts.showToast(getActivity(), names, titleBar.getTitleHeight() + 24);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (!autoRotateEnabled) {
            getActivity().setRequestedOrientation(1);
            return;
        }
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setFullscreen(true);
            DialogManager.dismissDialog();
            AppHelper.getAppPrefs(getActivity()).edit().putBoolean("record", false).commit();
            if (effectListView != null && effectListView.getVisibility() == 0) {
                effectListView.setVisibility(View.GONE);
                showVoiceEffectPanel();
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            setFullscreen(false);
            if (soundListView != null && soundListView.isShown()) {
                soundListView.setVisibility(View.GONE);
                showEffectPanel();
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        pageSwitcher = new ActivityPageSwitcher(getActivity());
        finishDialog = new ConfirmDialog(getActivity());
        autoRotateEnabled = Settings.System.getInt(getActivity().getContentResolver(), "accelerometer_rotation", 0) == 1;
        permissionGranted = true;
        if (Build.VERSION.SDK_INT >= 23
                && getActivity().checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") != 0) {
            // without storage permission the app is started again from its launcher activity
            permissionGranted = false;
            Intent launchIntent = getActivity().getPackageManager()
                    .getLaunchIntentForPackage(getActivity().getPackageName());
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(launchIntent);
        }
        ActivityRegistry.setupWindow(getActivity().getWindow());
        getActivity().setRequestedOrientation(1);
        vivoPhone = getArguments().getBoolean("isVivoPhone", false);
        initSong();
        casualMode = getArguments().getBoolean("qingchang", false);
        chorusMode = getArguments().getBoolean("isChorus", false);
        autoRecord = autoRecordActive = RecordSettings.getInstance().isEnabled(RecordSettings.Option.autoRecord);
        buildViews();
        if (monitorManager == null) {
            monitorManager = TypecMonitorManager.getInstance(getActivity());
        }
        ActivityRegistry.getInstance(getActivity()).register(connectionListener);
    }

    @Override
    public void onDestroy() {
        Logger.warn("play==", "onDestroy----");
        if (!releaseOnDestroy) {
            releasePlayback();
        }
        if (typecDetector != null) {
            typecDetector.setListener(null);
            typecDetector = null;
        }
        if (effectListView != null) {
            effectListView.unregisterListener();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        paused = true;
        pausePlayback();
        if (audioManager7 != null && audioFocusListener != null) {
            audioManager7.abandonAudioFocus(audioFocusListener);
        }
        selfieRequested = false;
        restoreAccompanyVolume();
        if (modeSheetPopup != null && modeSheetPopup.isShowing()) {
            modeSheetPopup.dismiss();
        }
        if (currentSong.getId() != 1 && !TextUtils.isEmpty(currentSong.getVideoPath())) {
            backgroundImage.setShown(true);
        }
        if (tutorialTask != null)
            MainThreadDispatcher.cancelTask(tutorialTask);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        requestAudioFocus();
        if (finishDialog != null && finishDialog.isShowing()) {
            finishDialog.dismiss();
        }
        updateOrientation();
        scheduleHideControls();
        showScore(false);
        monitorOn = false;
        if (getResources().getBoolean(R.bool.isUseTypec)) {
            if (EffectManager.isEchoOn) {
                registerMonitorListener(false);
                openTypecDevice();
            } else if (!EffectManager.isReverbOn) {
                if (typecDetector == null) {
                    typecDetector = new TypecChecker();
                    typecDetector.setListener(typecListener);
                }
                typecDetector.checkTypecSupport(getActivity());
            }
        }

        if (switchingFlag && playEngine != null && !playEngine.isRecording()) {
            boolean preCamera = playEngine.isRecording();
            setupAudioSource();
            playController.setAccompanimentOnly(playEngine != null && autoRecord && preCamera);
            switchingFlag = false;
        }

        if (accompanyVolumeBar != null) {
            int accompanyVolume = EffectHelper.getMusicVolume(getContext());
            if (monitorOn) {
                if (monitorManager != null) {
                    monitorManager.setRecordLevel(accompanyVolume);
                }
            }
            accompanyVolumeBar.setProgress(accompanyVolume);
            accompanyVolumeBar.setValueText(String.valueOf(accompanyVolume));
            if (playEngine != null) {
                playEngine.setAccompanyVolume(accompanyVolume);
            }
        }
        if (monitorOn) {
            if (lyricPanel != null) {
                lyricPanel.setVisibility(View.GONE);
            }
            if (monitorManager != null && voiceVolumeBar != null) {
                int volume = EffectManager.getMicVolume(getContext());
                voiceVolumeBar.setProgress(volume);
                voiceVolumeBar.setValueText("" + volume);
            }
        }
        resumeAfterCall = false;
        resumeAfterCallAlt = false;

        showGuideIfNeeded();
    }

    protected void toggleControls() {
        if (fullscreen) {
            if (!songTitleText.isShown()) {
                AlphaAnimation animation = new AlphaAnimation(0.0F, 1.0F);
                animation.setDuration(500L);
                toolbar.setVisibility(View.VISIBLE);
                titleTextRow.startAnimation(animation);
                titleTextRow.setVisibility(View.VISIBLE);
                songTitleText.startAnimation(animation);
                songTitleText.setVisibility(View.VISIBLE);
                topOverlay.startAnimation(animation);
                topOverlay.setVisibility(View.VISIBLE);
                return;
            }
            AlphaAnimation animation = new AlphaAnimation(1.0F, 0.0F);
            animation.setDuration(500L);
            titleTextRow.startAnimation(animation);
            titleTextRow.setVisibility(View.GONE);
            songTitleText.startAnimation(animation);
            songTitleText.setVisibility(View.GONE);
            topOverlay.startAnimation(animation);
            topOverlay.setVisibility(View.GONE);
        } else {
            if (!titleBar.isShown() || titleBar.isAnimating()) {
                return;
            }
            titleBar.setAutoHide(true);
        }
        MainThreadDispatcher.cancelTask(hideControlsTask);
    }

    protected void buildAdPanel() {
        lyricPanel = new UIRelativeLayout(getContext());
        lyricPanel.setSize(-1, 144);
        lyricPanel.setShown(false);
        volumeBars.addViewWithParams(lyricPanel, 0, 15);
        coverImage = new RemoteImageView(getContext());
        coverImage.setId(1010);
        coverImage.setSize(-1, -1);
        coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
        coverImage.loadImage(AdConfig2.adImageUrl, R.drawable.sk_gg_dt);
        lyricPanel.addView(coverImage);
        titleText = new UITextView(getContext());
        titleText.setId(1011);
        titleText.setSize(604, -2);
        TextStyler.applyStyle(titleText, 4);
        titleText.setMarginRight(20);
        titleText.setGravity(Gravity.CENTER_VERTICAL);
        titleText.setText("");
        lyricPanel.addViewBeside(titleText, 15, 1, coverImage.getId());
        detailButton = new UITextView(getContext());
        detailButton.setSize(180, 76);
        detailButton.setMarginRight(22);
        detailButton.setText(ResourceUtil.getString(R.string.detail));
        detailButton.setText(AdConfig2.adButtonText);
        TextStyler.applyStyle(detailButton, 4);
        detailButton.setGravity(17);
        detailButton.setBackgroundDrawable(ShapeDrawables.roundRect(60, -18589, 2, -18589));
        detailButton.setOnClickListener(new IUIViewBase.OnClickListener() {

            @Override
            public void onClick(IUIViewBase view) {
                openAdLink();
            }
        });
        detailButton.addRule(15);
        detailButton.addRule(11);
        lyricPanel.addView(detailButton);
        UILinearLayout iconLayer = new UILinearLayout(getContext());
        iconLayer.setSize(48, 48);
        adIcon = new UIImageView(getContext());
        adIcon.setSize(36, 36);
        adIcon.setMarginTop(10);
        adIcon.setMarginRight(10);
        adIcon.setVisibility(8);
        adIcon.setBackgroundResource(R.drawable.adv_gb_wdj);
        iconLayer.addView(adIcon);
        lyricPanel.addViewWithRule(iconLayer, 11);
    }

    protected void openAdLink() {
        if (!TextUtils.isEmpty(AdConfig2.adLinkUrl)) {
            pageSwitcher.showPageUrlTitleRange("", AdConfig2.adLinkUrl, 0, 0);
        }
    }

    protected void toggleScore() {
        playController.toggleRecording();
    }

    protected void resetPlayState() {
        dismissTonePopups();
        if (playEngine != null) {
            playEngine.setTone(0);
            playEngine.setAccompanyMode(true);
        }
        if (playController != null) {
            playController.setVolume(0);
            playController.enterEditMode();
        }
        showScore(false);
    }

    protected void showModeSheet() {
        if (modeSheetPopup == null) {
            modeSheetPopup = new PopupWindow(ScreenAdapter.getPortraitWidth(), (int) DensityUtil.dipToPx(getContext(), 666));
            modeSheetPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    updateMenuItem(2, false);
                }
            });
        }
        if (modeSheetView == null) {
            modeSheetView = new ModeView(getContext(), modeType, true);
            modeSheetView.setMvStatus(playEngine != null ? playEngine.isMvMode() : false);
            modeSheetView.setOnModeListenter(new ModeListener() {
                @Override
                public void onSelfieClick() {
                    startSelfie();
                }

                @Override
                public void onChorusClick() {
                    onChorusModeClick();
                }

                @Override
                public void onCloseClick() {
                    dismissModePopups();
                }

                @Override
                public void onBackgroundClick() {
                    if (modeSheetPopup != null && modeSheetPopup.isShowing()) {
                        modeSheetPopup.dismiss();
                    }
                }
            });
        }
        modeSheetPopup.setContentView(modeSheetView);
        modeSheetPopup.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.k40_hply_zz));
        modeSheetPopup.setFocusable(true);
        modeSheetPopup.setTouchable(true);
        modeSheetPopup.setOutsideTouchable(true);
        modeSheetPopup.showAtLocation(rootView.getView(), Gravity.BOTTOM, 0, 0);
    }

    enum ScaleMode {
        原始比例, 自动缩放, 全屏模式
    }
}
