package com.ralnenix.karaoke.phone.karaoke;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.BaseApplication;
import com.ralnenix.karaoke.config.AppConfig;
import com.ralnenix.karaoke.config.StoragePaths;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.impls.business.typec.TypecMonitorManager;
import com.ralnenix.karaoke.impls.controller.KaraokePlayController;
import com.ralnenix.karaoke.impls.model.MvLibSongModel;
import com.ralnenix.karaoke.impls.model.TKE_EffectModel;
import com.ralnenix.karaoke.impls.model.VoiceModel;
import com.ralnenix.karaoke.impls.play.camera.audio.AccompanyPcmSource;
import com.ralnenix.karaoke.impls.play.audio.engine.BaseAudioEngine;
import com.ralnenix.karaoke.impls.prefs.DeviceUtilsImpl;
import com.ralnenix.karaoke.impls.prefs.PreferenceUtils;
import com.ralnenix.karaoke.impls.prefs.VivoAudioManager;
import com.ralnenix.karaoke.impls.ui.base.DefaultContainerView;
import com.ralnenix.karaoke.impls.ui.base.PagerView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UIScrollView;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.soundeffect.EffectPanel;
import com.ralnenix.karaoke.impls.ui.widget.BaseSeekBar;
import com.ralnenix.karaoke.impls.ui.widget.BaseSeekBar2;
import com.ralnenix.karaoke.impls.ui.widget.EffectSlider;
import com.ralnenix.karaoke.impls.ui.widget.GuideView;
import com.ralnenix.karaoke.impls.ui.widget.SeekBarView;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.impls.ui.widget.TrcPlayView;
import com.ralnenix.karaoke.interfaces.business.typec.IKaraokeMonitorManager;
import com.ralnenix.karaoke.interfaces.controller.IKaraokePlayController;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.factory.IPlayFactory;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;
import com.ralnenix.karaoke.interfaces.model.IRecordFinishModel;
import com.ralnenix.karaoke.interfaces.play.base.PlayStatus;
import com.ralnenix.karaoke.interfaces.play.karaoke.IKaraokePlayEngine;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IKalaokScoreView;
import com.ralnenix.karaoke.interfaces.ui.widget.ITrcPlayView;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.phone.BaseFragment;
import com.ralnenix.karaoke.phone.comment.PageIndicator;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.ActivityRegistry;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.DialogHelper;
import com.ralnenix.karaoke.phone.util.DialogManager;
import com.ralnenix.karaoke.phone.util.RecordSettings;
import com.ralnenix.karaoke.phone.util.ShapeDrawables;
import com.ralnenix.karaoke.umeng.UmengAnalytics;
import com.ralnenix.karaoke.util.EffectHelper;
import com.ralnenix.karaoke.util.EffectManager;
import com.ralnenix.karaoke.util.MainThreadDispatcher;
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.karaoke.util.Toasts;
import com.ralnenix.karaoke.util.TypecChecker;
import com.ralnenix.libs.AudioDecoder;
import com.ralnenix.libs.EffectMode;
import com.ralnenix.log.Logger;

import java.io.File;
import java.util.ArrayList;

public class KaraokeCameraWithFilterPlayFragment extends BaseFragment {

    private static boolean sDefaultFlag = true;
    private static final int TAP_TO_DRAG_DELAY_MS = 300;
    private static final int DRAG_TOUCH_RADIUS = 120;

    float dragOffsetX;
    float dragOffsetY;
    SurfaceView surfaceView;
    DefaultContainerView rootContainer;
    /**
     * 预览容器
     */
    UIRelativeLayout previewContainer;
    UILinearLayout deviceSwitchGroup;
    UILinearLayout recordGroup;
    UILinearLayout recordStartGroup;
    UILinearLayout playButtonGroup;
    UILinearLayout effectGroup;
    UITextView settingLabel;
    UITextView resingLabel;
    /**
     * 开始录制文字
     */
    UITextView recordStartLabel;
    UITextView playLabel;
    UITextView effectLabel;
    UITextView soundLabel;
    UIScrollView filterOverlay;
    UILinearLayout filterRow;
    UIRelativeLayout filterItem;
    UITextView filterItemLabel;
    UIImageView mvButton;
    UIImageView[] filterButtons;
    long[] progressTimes;
    ConfirmDialog dialog;
    int maxHeight;
    boolean isReleased;
    VivoEffectManagerFragment vivoEffectFragment;
    KaraokePlaySound.BackListener backListener;
    private ArrayList<IMvLibSongModel> songList;
    private ITrcPlayView trcPlayView;
    private boolean isChorus;
    private int pitch;
    private IPageSwitcher pageSwitcher;
    private boolean autoRecord;
    private MvLibSongModel songModel;
    private boolean autoRecordActive;
    private UITextView recordHintLabel;
    private int[] filterIconIds;
    private String[] filterNames;
    private boolean controllerBusy;
    private int bgIndex;
    private UIRelativeLayout voiceHeader;
    float trcTouchOffsetY;
    boolean isQingChang;
    int requestCode;
    float touchDownX;
    float touchDownY;
    float touchX;
    float touchY;
    int viewHeight;
    int viewWidth;
    IKaraokeMonitorManager monitorManager;
    TKE_EffectModel effectModel;
    EffectPanel effectPanel;
    AudioManager audioManager;
    TypecChecker typecChecker;
    boolean isLoading;
    private UITextView voiceNameLabel;
    private UIImageView micIcon;
    private UIRelativeLayout deviceRow;
    private UIImageView vivoIcon;
    private UIImageView yamahaIcon;
    private UITextView settingsLabel;
    private UILinearLayout sliderGroup;
    private EffectSlider micVolumeSlider;
    private EffectSlider musicVolumeSlider;
    private PagerView voicePager;
    private PageIndicator pageIndicator;
    private EffectPagerAdapter voiceAdapter;
    private UILinearLayout indicatorRow;
    private UIImageView blurBackground;
    private long firstTapTime;
    private long secondTapTime;
    private int tapCount;
    private boolean tapBusy;
    protected int screenWidth;
    protected int screenHeight;
    protected int windowHeight;
    IKaraokePlayController playController;
    IKaraokePlayEngine playEngine;
    IUIBaseTitleView titleView;
    // 相机
    UIRelativeLayout cameraWindow;
    UIRelativeLayout cameraPreview;
    UIRelativeLayout cameraContent;
    UIImageView cameraToggleButton;
    UIRelativeLayout contentLayout;
    UIRelativeLayout overlayLayout;
    UIRelativeLayout controlPanel;
    UITextView currentTimeLabel;
    BaseSeekBar2 progressSlider;
    UITextView totalTimeLabel;
    UIImageView filterToggleIcon;
    UIImageView recordIcon;
    UIImageView recordStartIcon;
    UIImageView playIcon;
    UIImageView switchIcon;
    UIImageView typecIcon;
    boolean cameraEnabled = false;
    private boolean filterPanelShown = false;
    private boolean autoShowFilter = true;
    private Runnable hideVoiceRunnable = new Runnable() {
        @Override
        public void run() {
            recordHintLabel.setVisible(false);
        }
    };
    private UIRelativeLayout voicePanel = null;
    private ArrayList<VoiceModel> voiceModels = new ArrayList<VoiceModel>();
    int currentFilterIndex = 1;
    private boolean largeWindow = false;
    private float lastTouchX = -1;
    private float lastTouchY = -1;
    boolean isVivoPhone = false;
    public boolean typecConnected = false;
    boolean pendingTypecStop = false;
    boolean pendingErrorStop = false;
    boolean touchEnabled = true;
    boolean typecDialogShowing = false;
    boolean typecDeclined = false;
    boolean vivoDialogShowing = false;
    boolean typecEffectOpened = false;
    boolean voiceLayerShown = false;
    private boolean firstResume = true;
    private TypecChecker.TypecCallback typecStateListener = new TypecChecker.TypecCallback() {
        @Override
        public void onResult(boolean result) {
            if (result) {
                registerMonitorListener(false);
                updateTypecState();
            }
        }
    };
    int randomBgIndex;
    boolean vivoTypecShown = false;

    @Override
    public boolean isAudioFocusEnabled() {
        if (effectPanel != null && effectPanel.isVisible()) {
            effectPanel.setVisibility(8);
            return true;
        }

        if (voicePanel != null && voicePanel.isVisible()) {
            voicePanel.setVisible(false);
            return true;
        }

        if (playEngine.isAccompanying()) {
            dialog.setMessage(ResourceUtil.getString(R.string.record_finish_tip));
            dialog.show();
            dialog.setButtonListener(new ConfirmDialog.ButtonClickListener() {

                @Override
                public void onRightClicked(IUIViewBase b) {
                    playController.setMicMuted(false);
                    playController.openSongList();
                    pageSwitcher.finishPage();
                }

                @Override
                public void onLeftClicked(IUIViewBase b) {

                }
            });
            return true;
        }

        if (cameraEnabled) {
            AppHelper.getAppPrefs(getActivity()).edit().putBoolean("cameraplay", false).commit();
        }

        if (requestCode == 300) {
            finishWithResult();
        }
        return super.isAudioFocusEnabled();
    }

    public void showEffectMode(EffectMode mode) {
        if (mode == EffectMode.CUSTOM) {
            openKaraokeSound();
        } else if (mode == EffectMode.CUSTOM_MANAGER) {
            openVivoEffectManager();
        } else if (mode == EffectMode.CUSTOM_SYSTEM_ITEM) {
            if (systemItemDialog != null) {
                systemItemDialog.show();
            } else {
                showResetDialog();
            }

        }
    }

    private ConfirmDialog systemItemDialog = null;

    private long lastClickTime = 0;
    private long clickInterval = 0;
    IUIViewBase.OnClickListener filterClickListener = new IUIViewBase.OnClickListener() {
        @Override
        public void onClick(IUIViewBase v) {
            autoShowFilter = false;
            int index = (Integer) v.getTag();
            switch (index) {
                case 0:
                    UmengAnalytics.reportEvent(getContext(),
                            "");
                    break;
                case 1:
                    UmengAnalytics.reportEvent(getContext(),
                            "");
                    break;
                case 2:
                    UmengAnalytics.reportEvent(getContext(),
                            "");
                    break;
                case 3:
                    UmengAnalytics.reportEvent(getContext(),
                            "");
                    break;
                case 4:
                    UmengAnalytics.reportEvent(getContext(),
                            "");
                    break;
                case 5:
                    UmengAnalytics.reportEvent(getContext(),
                            "");
                    break;
                case 6:
                    UmengAnalytics.reportEvent(getContext(),
                            "");
                    break;
                case 7:
                    UmengAnalytics.reportEvent(getContext(),
                            "");
                    break;
                case 8:
                    UmengAnalytics.reportEvent(getContext(),
                            "");
                    break;
                case 9:
                    UmengAnalytics.reportEvent(getContext(),
                            "");
                    break;
                case 10:
                    UmengAnalytics.reportEvent(getContext(),
                            "");
                    break;
                case 11:
                    UmengAnalytics.reportEvent(getContext(),
                            "");
                    break;
                case 12:
                    UmengAnalytics.reportEvent(getContext(),
                            "");
                    break;
                case 13:
                    UmengAnalytics.reportEvent(getContext(),
                            "");
                    break;
                case 14:
                    UmengAnalytics.reportEvent(getContext(),
                            "");
                    break;
                case 15:
                    UmengAnalytics.reportEvent(getContext(),
                            "");
                    break;
                case 16:
                    UmengAnalytics.reportEvent(getContext(),
                            "");
                    break;
                case 17:
                    UmengAnalytics.reportEvent(getContext(),
                            "");
                    break;
                case 18:
                    UmengAnalytics.reportEvent(getContext(),
                            "");
                    break;
                default:
                    break;
            }

            if (lastClickTime == 0) {
                lastClickTime = System.currentTimeMillis();
                clickInterval = lastClickTime;
            } else {
                long clickTime = System.currentTimeMillis();
                clickInterval = clickTime - lastClickTime;
                lastClickTime = clickTime;
            }

            if (clickInterval < 500) {
                Toasts.showToast(getActivity(), getResources().getString(R.string.click_fast_tip), titleView.getTitleHeight() + 24);
                return;
            }
            if (!playEngine.isAccompanying()) {
                for (int i = 0; i < filterButtons.length; i++) {
                    if (index == i) {
                        filterButtons[i].setVisibility(0);

                    } else {
                        filterButtons[i].setVisibility(8);
                    }

                }
                if (playController != null) {
                    playController.setPlayPosition(index);
                    currentFilterIndex = index;

                }
            } else {

                showFilterStopDialog(index);
            }
        }
    };

    public KaraokeCameraWithFilterPlayFragment() {
        this.randomBgIndex = (int) (Math.random() * AppHelper.smallIconIds.length);

    }

    private void initEffectPanel() {
        if (effectPanel == null) {
            effectPanel = new EffectPanel(getActivity(), randomBgIndex, isQingChang);
            effectPanel.addRule(8, recordStartLabel.getId());
            effectPanel.setVisibility(8);
            if (AppHelper.hasNavigationBar(getActivity())) {
                int height = AppHelper.getNavigationBarHeight(getActivity());
                if (height > 0) {
                    effectPanel.setBottomMargin(height - 25);
                }
            }
            rootView.addView(effectPanel, 12);
            effectPanel.setItemClick(new EffectPanel.EffectItemListener() {

                @Override
                public void onModelClicked(TKE_EffectModel model, int pos) {
                    if (model.isClickSelfModel) {
                        model.setIsSelect(false);
                        openTypecEffectFragment();
                    } else {
                        effectModel = model;
                        if (model.normal_effect != null) {
                            monitorManager.setEqMode(model.normal_effect.ordinal());
                        } else {
                            String effectInfo = model.buildJsonString();
                            if (effectInfo != null && !effectInfo.trim().equals("")) {
                                monitorManager.setEffect(effectInfo);
                            }
                        }
                        EffectManager.setYinXiaoModel2(getActivity(), pos);
                    }
                }

                @Override
                public void onMusicVolumeChanged(int arg0) {
                    if (playEngine != null) {
                        playEngine.setTempo(arg0);
                    }
                    EffectHelper.setMusicVolume(getActivity(), arg0);
                }

                @Override
                public void onPanelClick() {
                    openSoundManager();
                }

                @Override
                public void onModelChanged(TKE_EffectModel model) {
                    effectModel = model;
                }

                @Override
                public void onVolumeChanged(int index) {
                }
            });
        }
    }

    private void openTypecEffectFragment() {
        this.getActivity().setRequestedOrientation(1);
        pushFragment(new TypecEffectFragment());
        typecEffectOpened = true;
    }

    private void openSoundManager() {

        pushFragment(new TypecSoundManagerFragment());
        typecEffectOpened = true;
    }

    private void resumeController() {
        if (!controllerBusy && playController != null) {
            playController.releasePlayer();
            controllerBusy = true;
        }
    }

    private void pauseController() {
        if (playEngine != null) {
            if (playEngine.isAccompanying()) {
                stopController();
                isReleased = true;
            } else if (!isLoading) {
                if (playEngine.getPlayStatus() == PlayStatus.play) {
                    playEngine.play();
                }
                isReleased = false;
            }
        }
        playController.openSongList();

        controllerBusy = false;
    }

    private void stopController() {
        playController.release();
    }

    private void finishWithResult() {
        this.getActivity().setResult(300);
        this.getActivity().finish();
    }

    private void initRecordUi() {
        recordHintLabel = new UITextView(getActivity());
        recordHintLabel.setSize(-1, 76);
        recordHintLabel.setTopMargin(1354);
        recordHintLabel.setBackgroundColor(1426063360);
        recordHintLabel.setText(ResourceUtil.getString(R.string.record_crej_tip));
        recordHintLabel.setGravity(17);
        recordHintLabel.setVisibility(8);
        TextStyler.applyStyle(recordHintLabel, 5);
        contentLayout.addView(recordHintLabel);
        UIRelativeLayout bottomBar = new UIRelativeLayout(getContext());
        bottomBar.setSize(-1, 480);
        bottomBar.setId(13121);
        AppHelper.setBlurBackground(getActivity(), "drawable://" + AppHelper.smallIconIds[randomBgIndex], bottomBar.getView(), 150);
        contentLayout.addView(bottomBar, 12, 3, previewContainer.getId());

        controlPanel = new UIRelativeLayout(getActivity());
        controlPanel.setSize(-1, 480);
        controlPanel.setBackgroundColor(1426063360);
        bottomBar.addView(controlPanel);

        currentTimeLabel = new UITextView(getActivity());
        currentTimeLabel.setFrame(28, 20, 100, 50);
        currentTimeLabel.setText("00:00");
        TextStyler.applyStyle(currentTimeLabel, 18);
        controlPanel.addView(currentTimeLabel);

        totalTimeLabel = new UITextView(getActivity());
        totalTimeLabel.setFrame(0, 20, 100, 50);
        totalTimeLabel.setRightMargin(28);
        totalTimeLabel.setText("30:00");
        totalTimeLabel.setGravity(5);
        TextStyler.applyStyle(totalTimeLabel, 18);
        controlPanel.addView(totalTimeLabel, 11);
        // 设备切换
        deviceSwitchGroup = new UILinearLayout(getActivity());
        deviceSwitchGroup.setFrame(82, 186, -2, -2);
        deviceSwitchGroup.setId(1161);
        deviceSwitchGroup.setVertical(true);
        deviceSwitchGroup.setGravity(1);
        controlPanel.addView(deviceSwitchGroup);
        switchIcon = new UIImageView(getActivity());
        switchIcon.setSize(80, 80);
        switchIcon.setImageDrawable(
                ResourceUtil.getStateDrawable(
                        getResources().getDrawable(R.drawable.k40_tongyong_qh_wdj),
                        getResources().getDrawable(R.drawable.k40_tongyong_qh_dj)));
        deviceSwitchGroup.setOnClickListener(new IUIViewBase.OnClickListener() {

            @Override
            public void onClick(IUIViewBase v) {
                if (switchIcon != null && switchIcon.isVisible()) {
                    if (!AppHelper.isRapidClick()) {
                        if (playEngine.isAccompanying()) {
                            showSwitchCameraDialog();
                        } else {
                            playController.hideTrcView();
                        }
                    }
                } else if (typecIcon != null && typecIcon.isVisible()) {
                    if (isVivoPhone) {
                        if (TypecMonitorManager.getInstance(getActivity()).isConnected()) {
                            showVivoTypecDialog();
                            return;
                        }
                        showVoicePanel();
                    } else {
                        openEffectPanel();
                    }
                }
            }
        });
        deviceSwitchGroup.addView(switchIcon);
        typecIcon = new UIImageView(getActivity());
        typecIcon.setSize(80, 80);
        typecIcon.setImageDrawable(
                ResourceUtil.getStateDrawable(
                        getResources().getDrawable(R.drawable.k40_tongyong_zipai_yx_wdj),
                        getResources().getDrawable(R.drawable.k40_tongyong_zipai_yx_dj)));
        deviceSwitchGroup.addView(typecIcon);
        settingLabel = new UITextView(getActivity());
        settingLabel.setFrame(0, 54, -2, -2);
        settingLabel.setText(ResourceUtil.getString(R.string.setting_switch));
        TextStyler.applyStyle(settingLabel, 7);
        deviceSwitchGroup.addView(settingLabel);
        soundLabel = new UITextView(getActivity());
        soundLabel.setFrame(0, 54, -2, -2);
        soundLabel.setText(ResourceUtil.getString(R.string.sound_music));
        TextStyler.applyStyle(soundLabel, 7);
        deviceSwitchGroup.addView(soundLabel);
        if (isVivoPhone) {
            switchIcon.setVisible(false);
            settingLabel.setVisible(false);
        } else {
            typecIcon.setVisible(false);
            soundLabel.setVisible(false);
        }

        // 播放器
        playButtonGroup = new UILinearLayout(getActivity());
        playButtonGroup.setFrame(98, 186, -2, -2);
        playButtonGroup.setId(1162);
        playButtonGroup.setVertical(true);
        playButtonGroup.setGravity(1);
        controlPanel.addView(playButtonGroup, -1, 1, deviceSwitchGroup.getId());
        playIcon = new UIImageView(getActivity());
        playIcon.setSize(80, 80);
        playIcon.setImageDrawable(ResourceUtil.getStateDrawable(
                getResources().getDrawable(R.drawable.k40_kg_ly_zipai_bf_wdj),
                getResources().getDrawable(R.drawable.k40_kg_ly_zipai_bf_dj)));
        playButtonGroup.addView(playIcon);
        playIcon.setOnClickListener(new IUIViewBase.OnClickListener() {

            @Override
            public void onClick(IUIViewBase v) {
                togglePlayOrRecord();
            }
        });
        playLabel = new UITextView(getActivity());
        playLabel.setFrame(0, 54, -2, -2);
        playLabel.setText(ResourceUtil.getString(R.string.ty_play));
        TextStyler.applyStyle(playLabel, 7);
        playButtonGroup.addView(playLabel);

        if (songModel.getId() == 1) {
            playIcon.setAlpha(0.5f);
            playLabel.setAlpha(0.5f);
            playIcon.setClickable(false);
            playButtonGroup.setClickable(false);
        }
        //开始录制
        recordStartGroup = new UILinearLayout(getActivity());
        recordStartGroup.setFrame(118, 118, -2, -2);
        recordStartGroup.setId(1163);
        recordStartGroup.setVertical(true);
        recordStartGroup.setGravity(1);
        controlPanel.addView(recordStartGroup, -1, 1, playButtonGroup.getId());
        recordStartIcon = new UIImageView(getActivity());
        recordStartIcon.setSize(172, 172);
        recordStartIcon.setImageDrawable(ResourceUtil.getStateDrawable(
                getResources().getDrawable(R.drawable.k40_kg_ly_lyks_wdj),
                getResources().getDrawable(R.drawable.k40_kg_ly_lyks_dj)));
        recordStartGroup.addView(recordStartIcon);
        recordStartGroup.setOnClickListener(new IUIViewBase.OnClickListener() {

            @Override
            public void onClick(IUIViewBase v) {
                if (Build.VERSION.SDK_INT < 18) {
                    Toasts.showToast(getActivity(), getResources().getString(R.string.api_low_tip), titleView.getTitleHeight() + 24);
                } else {
                    updateMonitorState();
                    playController.resumePlayback();
                }
            }
        });
        recordStartLabel = new UITextView(getActivity());
        recordStartLabel.setFrame(0, 30, -2, -2);
        recordStartLabel.setText(ResourceUtil.getString(R.string.record_start));
        recordStartLabel.setId(10128);
        TextStyler.applyStyle(recordStartLabel, 7);
        recordStartGroup.addView(recordStartLabel);

        //重唱
        recordGroup = new UILinearLayout(getActivity());
        recordGroup.setFrame(118, 186, -2, -2);
        recordGroup.setId(1164);
        recordGroup.setVertical(true);
        recordGroup.setGravity(1);
        controlPanel.addView(recordGroup, -1, 1, recordStartGroup.getId());
        recordIcon = new UIImageView(getActivity());
        recordIcon.setSize(80, 80);
        recordIcon.setImageDrawable(ResourceUtil.getStateDrawable(
                getResources().getDrawable(R.drawable.k40_kg_ly_zipai_cc_wdj),
                getResources().getDrawable(R.drawable.k40_kg_ly_zipai_cc_dj)));
        recordGroup.addView(recordIcon);
        recordGroup.setOnClickListener(new IUIViewBase.OnClickListener() {

            @Override
            public void onClick(IUIViewBase v) {
                MainThreadDispatcher.postTaskDelayed(new Runnable() {

                    @Override
                    public void run() {
                        updateMonitorState();
                        playController.setAccompanimentOnly(autoRecord && playEngine.isAccompanying());
                    }
                }, 200L);

            }
        });
        resingLabel = new UITextView(getActivity());
        resingLabel.setFrame(0, 54, -2, -2);
        resingLabel.setText(ResourceUtil.getString(R.string.ty_resing));
        TextStyler.applyStyle(resingLabel, 7);
        recordGroup.addView(resingLabel);

        // 效果组
        effectGroup = new UILinearLayout(getActivity());
        effectGroup.setFrame(98, 186, -2, -2);
        effectGroup.setVertical(true);
        effectGroup.setVisibility(0);
        effectGroup.setGravity(1);
        effectGroup
                .setOnClickListener(new IUIViewBase.OnClickListener() {

                    @Override
                    public void onClick(IUIViewBase v) {
                        if (filterPanelShown) {
                            filterOverlay.setVisibility(8);
                            filterToggleIcon.setImageResource(R.drawable.k40_tongyong_lj_wdj);
                            TextStyler.applyStyle(effectLabel, 7);
                            filterPanelShown = false;
                        } else {
                            filterOverlay.setVisibility(0);
                            filterToggleIcon.setImageResource(R.drawable.k40_tongyong_lj_dj);
                            TextStyler.applyStyle(effectLabel, 15);
                            if (autoShowFilter && currentFilterIndex < filterButtons.length) {
                                filterButtons[currentFilterIndex].setVisibility(0);
                            }
                            filterPanelShown = true;
                        }
                    }
                });
        controlPanel.addView(effectGroup, -1, 1, recordGroup.getId());
        filterToggleIcon = new UIImageView(getActivity());
        filterToggleIcon.setSize(80, 80);
        filterToggleIcon.setImageResource(R.drawable.k40_tongyong_lj_wdj);
        effectGroup.addView(filterToggleIcon);
        effectLabel = new UITextView(getActivity());
        effectLabel.setFrame(0, 54, -2, -2);
        effectLabel.setText(getResources().getString(R.string.megic_text));
        TextStyler.applyStyle(effectLabel, 7);
        effectGroup.addView(effectLabel);

        // 开启摄像头预览
        mvButton = new UIImageView(getActivity());
        mvButton.setFrame(0, 0, 72, 104);
        mvButton.setVisibility(8);
        mvButton.setBottomMargin(322);
        mvButton.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mvButton.setImageDrawable(
                ResourceUtil.getStateDrawable(
                        R.drawable.k40_kg_ly_kqmv_wdj,
                        R.drawable.k40_kg_ly_kqmv_dj));

        contentLayout.addView(mvButton, -1, 8, previewContainer.getId());

        mvButton
                .setOnClickListener(new IUIViewBase.OnClickListener() {

                    @Override
                    public void onClick(IUIViewBase v) {
                        if (playEngine.getPlayStatus() != PlayStatus.play) {
                            playController.hideScoreView();
                        }
                        showCameraView();
                    }
                });
        filterOverlay = new UIScrollView(getActivity());
        filterOverlay.setSize(-1, 302);
        filterOverlay.setBackgroundColor(-872415232);
        filterOverlay.setVisibility(8);
        filterOverlay.setEnabled(false);
        filterOverlay.setGravity(16);
        contentLayout.addView(filterOverlay, -1, 8, previewContainer.getId());
        // 播放进度
        progressSlider = new BaseSeekBar2(getActivity());
        progressSlider.setFrame(0, -16, -1, 40);
        progressSlider.setDraggable(true);
        progressSlider.setThumbResource(R.drawable.k40_ugc_jdan);
        progressSlider.setTrackStyle(8, false, false);
        progressSlider.setColors(getResources().getColor(
                R.color.label_bg0), Integer.MAX_VALUE);
        progressSlider.setId(100);
        contentLayout.addView(progressSlider, -1, 6, bottomBar.getId());
        progressSlider.setDraggable(false);
        progressSlider.setOnSeekBarSeekChangeListener(new BaseSeekBar.OnSeekBarSeekChangeListener() {

            @Override
            public void onSeekChanged(SeekBarView seekBar, int progress) {
                seekPlayback(progress);
            }
        });
        // 滤镜
        filterRow = new UILinearLayout(getActivity());
        filterRow.setSize(-1, -2);
        filterRow.setVertical(true);
        filterRow.setPadding(36, 12, 36, 36);
        filterRow.setGravity(1);
        filterRow.setOrientation(0);
        filterOverlay.addView(filterRow);
        initFilterButtons();

    }

    private void initVoiceUi() {
        if (!isVivoPhone) return;
        loadVoiceList();
        voicePanel = new UIRelativeLayout(this.getActivity());
        voicePanel.setSize(-2, -2);
        AppHelper.setBlurBackground(getActivity(), "drawable://" + AppHelper.smallIconIds[bgIndex], voicePanel, 150);
        voicePanel.setVisible(false);
        rootView.addView(voicePanel, 12);
        voiceHeader = new UIRelativeLayout(getContext());
        voiceHeader.setSize(-1, 120);
        voiceHeader.setId(1130);
        voiceHeader.setBackgroundColor(637534208);
        voicePanel.addView(voiceHeader);

        voiceNameLabel = new UITextView(getContext());
        voiceNameLabel.setFrame(32, 0, -2, -2);
        voiceNameLabel.setText(ResourceUtil.getString(R.string.yx_name));
        voiceNameLabel.setId(10);

        TextStyler.applyStyle(voiceNameLabel, 4);
        voiceHeader.addView(voiceNameLabel, 15);
        micIcon = new UIImageView(getContext());
        micIcon.setFrame(28, 0, 128, 72);
        refreshVoiceButtons();
        voiceHeader.addView(micIcon, 15, 1, voiceNameLabel.getId());
        micIcon.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase v) {
                if (!HeadsetMonitor.headsetConnected) {
                    if (Build.VERSION.SDK_INT >= 19) {
                        long toastOffset = AppHelper.getScreenHeight(getActivity()) * 1080 * 1L / AppHelper.getScreenWidth(getActivity());
                    }
                    Toasts.showToast(getActivity(), ResourceUtil.getString(R.string.audio_plug_in_headphones), 172);
                    return;
                }
                VivoAudioManager.setEffectOpen(1 - VivoAudioManager.effectOpen);
                VivoAudioManager.restoreEffect();
                refreshVoiceButtons();
            }
        });
        deviceRow = new UIRelativeLayout(getContext());
        deviceRow.setSize(-2, -2);
        deviceRow.setId(22);
        deviceRow.addRule(11);
        voiceHeader.addView(deviceRow, 15);
        vivoIcon = new UIImageView(getContext());
        vivoIcon.setSize(148, 34);
        vivoIcon.setId(188);
        vivoIcon.setBackgroundResource(R.drawable.k40_zb_vivo_bai);
        deviceRow.addView(vivoIcon, 15);
        if (!DeviceUtilsImpl.getInstance(getContext()).isGenericDevice()) {
            yamahaIcon = new UIImageView(getContext());
            yamahaIcon.setSize(148, 34);
            yamahaIcon.setRightMargin(20);
            yamahaIcon.setId(100);
            yamahaIcon.setBackgroundResource(R.drawable.k40_zb_yamaha2_bai);
            deviceRow.addView(yamahaIcon, 15, 1, vivoIcon.getId());
            settingsLabel = new UITextView(getContext());

            settingsLabel.setSize(-2, -2);
            settingsLabel.setText(getContext().getString(R.string.yx_yxgl));
            settingsLabel.setId(101);
            settingsLabel.setRightMargin(32);
            TextStyler.applyStyle(settingsLabel, 4);
            settingsLabel.setOnClickListener(new IUIViewBase.OnClickListener() {
                @Override
                public void onClick(IUIViewBase v) {
                    openVivoEffectManager();
                }
            });
            deviceRow.addView(settingsLabel, 15, 1, yamahaIcon.getId());
        }

        UIRelativeLayout gap = new UIRelativeLayout(getContext());
        gap.setId(666);
        gap.setSize(-1, -2);
        gap.setBackgroundColor(1275068416);
        voicePanel.addView(gap, -1, 3, voiceHeader.getId());

        voicePager = new PagerView(getContext());
        voicePager.setSize(-1, 629);
        voicePager.setId(131);
        voicePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                pageIndicator.setDotColor(i, 1291845631, -1);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        gap.addView(voicePager);
        indicatorRow = new UILinearLayout(getContext());
        indicatorRow.setSize(-2, 60);
        indicatorRow.setTopMargin(50);
        indicatorRow.setBottomMargin(50);
        indicatorRow.setId(22);
        gap.addView(indicatorRow, 14, 3, voicePager.getId());

        sliderGroup = new UILinearLayout(getContext());
        sliderGroup.setSize(-1, songModel.getId() == 1 ? 117 : 235);
        sliderGroup.setVertical(true);
        sliderGroup.setBackgroundColor(637534208);
        sliderGroup.setBottomMargin(100);
        voicePanel.addView(sliderGroup, -1, 3, gap.getId());
        micVolumeSlider = new EffectSlider(getContext());
        micVolumeSlider.setFrame(36, 0, -1, 0);
        micVolumeSlider.setTitle(ResourceUtil.getString(R.string.record_people_voice));
        micVolumeSlider.setTitleWidth(130);

        micVolumeSlider.setRightMargin(36);
        micVolumeSlider.seekBar.setMax(100);

        micVolumeSlider.seekBar.setOnSeekChangeListener(new BaseSeekBar.OnSeekChangeListener() {
            @Override
            public void onSeekFinished(SeekBarView seekBar, int progress) {
                micVolumeSlider.setValueText(String.valueOf(progress));
                micVolumeSlider.setValue(progress);
                VivoAudioManager.setVoiceVolume(progress);
            }

        });

        micVolumeSlider.seekBar.setProgress(VivoAudioManager.voiceVolume);
        micVolumeSlider.setValueText(String.valueOf(VivoAudioManager.voiceVolume));
        sliderGroup.addView(micVolumeSlider, 1, 0);

        musicVolumeSlider = new EffectSlider(getContext());
        musicVolumeSlider.setFrame(36, 0, -1, 0);
        musicVolumeSlider.setRightMargin(36);
        musicVolumeSlider.setTitle(ResourceUtil.getString(R.string.record_banzou));
        musicVolumeSlider.seekBar.setMax(100);
        musicVolumeSlider.setTitleWidth(130);
        musicVolumeSlider.seekBar.setOnSeekBarSeekChangeListener(new BaseSeekBar.OnSeekBarSeekChangeListener() {
            @Override
            public void onSeekChanged(SeekBarView seekBar, int progress) {
                musicVolumeSlider.setValueText(String.valueOf(progress));
                musicVolumeSlider.setValue(progress);
                EffectHelper.setMusicVolume(getContext(), progress);
            }
        });
        musicVolumeSlider.seekBar.setProgress(KaraokePlayFragment.pendingVolume != -1 ? KaraokePlayFragment.pendingVolume : EffectHelper.getMusicVolume(getActivity()));
        musicVolumeSlider.setValueText(String.valueOf(KaraokePlayFragment.pendingVolume != -1 ? KaraokePlayFragment.pendingVolume : EffectHelper.getMusicVolume(getActivity())));
        if (songModel.getId() != 1) {
            sliderGroup.addView(musicVolumeSlider, 1, 0);
        }

        initVoiceList();
    }

    // Type-C 声卡连接时用 3，否则用 2
    private void updateMonitorState() {
        if (playEngine != null) {
            playEngine.setLyricOffset(monitorManager != null && monitorManager.isConnected() ? 3 : 2);
        }
    }

    private void initVoiceList() {
        pageIndicator = new PageIndicator((LinearLayout) indicatorRow.getView(), voiceModels.size() % 8 == 0 ? voiceModels.size() / 8 : voiceModels.size() / 8 + 1);
        pageIndicator.setDotColor(0, 1291845631, -1);
        voiceAdapter = new EffectPagerAdapter(getContext(), voiceModels, false);
        voiceAdapter.setItemClick(new EffectPagerAdapter.ItemActionListener() {
            @Override
            public void onItemSelected(VoiceModel voiceModel) {
                if (!HeadsetMonitor.headsetConnected) {
                    if (Build.VERSION.SDK_INT >= 19) {
                        long toastOffset = AppHelper.getScreenHeight(getActivity()) * 1080 * 1L / AppHelper.getScreenWidth(getActivity());
                    }
                    Toasts.showToast(getActivity(), ResourceUtil.getString(R.string.audio_plug_in_headphones), 172);

                    return;
                }
                if (VivoAudioManager.effectOpen == 0) {
                    VivoAudioManager.setEffectOpen(1 - VivoAudioManager.effectOpen);
                    refreshVoiceButtons();
                }
                EffectMode mode = voiceModel.getMode();
                if (mode != EffectMode.CUSTOM && mode != EffectMode.CUSTOM_SYSTEM_ITEM) {
                    PreferenceUtils.getInstance(BaseApplication.getAppContext()).putString("effectName", voiceModel.getName());
                    VivoAudioManager.effectName = voiceModel.getName();
                    VivoAudioManager.setEffectIndex(EffectHelper.indexFromMode(voiceModel.getMode()));
                    if (voiceModel.getMode() != EffectMode.CUSTOM_ITEM) {
                        EffectHelper.setYinXiaoSid(getContext(), "");
                    } else {
                        EffectHelper.setYinXiaoSid(getContext(), voiceModel.getSid());
                    }
                    VivoAudioManager.restoreEffect();
                } else {
                    showEffectMode(mode);
                }
            }

            @Override
            public boolean canSelect() {
                if (!HeadsetMonitor.headsetConnected) {
                    if (Build.VERSION.SDK_INT >= 19) {
                        long toastOffset = AppHelper.getScreenHeight(getActivity()) * 1080 * 1L / AppHelper.getScreenWidth(getActivity());
                    }
                    Toasts.showToast(getActivity(), ResourceUtil.getString(R.string.audio_plug_in_headphones), 172);

                    return false;
                }
                return true;
            }
        });
        voicePager.setAdapter(voiceAdapter);
    }

    private void showResetDialog() {
        systemItemDialog = DialogHelper.showConfirmDialog(getActivity(), getActivity().getResources().getString(R.string.yx_zdyts), new ConfirmDialog.ButtonClickListener() {
            @Override
            public void onLeftClicked(IUIViewBase v) {
            }

            @Override
            public void onRightClicked(IUIViewBase v) {
                openKaraokeSound();
            }
        }, new String[]{getActivity().getResources().getString(R.string.cancel), getActivity().getResources().getString(R.string.confirm)});
    }

    private void resetVoiceList() {
        if (voiceModels != null) {
            voiceModels.clear();
        }
        loadVoiceList();
        indicatorRow.removeAllViews();
        pageIndicator = null;
        voiceAdapter = null;
        initVoiceList();
    }

    private void loadVoiceList() {
        EffectHelper.fillPresetVoices(getContext(), voiceModels, false);
    }

    private void initFilterButtons() {
        filterButtons = new UIImageView[filterIconIds.length];
        for (int i = 0; i < filterIconIds.length; i++) {
            filterItem = new UIRelativeLayout(getActivity());
            filterItem.setSize(164, 230);
            filterItem.setRightMargin(24);
            filterItem.setBackgroundResource(filterIconIds[i]);
            filterRow.addView(filterItem, 1, 17);

            filterButtons[i] = new UIImageView(getActivity());
            filterButtons[i].setSize(164, 230);
            filterButtons[i].setVisibility(8);
            filterButtons[i].setImageResource(R.drawable.k40_18_tongyong_lj_xzk);
            filterItem.addView(filterButtons[i]);
            filterItemLabel = new UITextView(getActivity());
            filterItemLabel.setSize(-2, -2);
            filterItemLabel.setBottomMargin(15);
            TextStyler.applyStyle(filterItemLabel, 31);
            filterItemLabel.setText(filterNames[i]);
            filterItem.addView(filterItemLabel, 12, 14);
            filterItem.setTag(Integer.valueOf(i));
            filterItem.setOnClickListener(filterClickListener);

        }

    }

    private void showTerminationDialog() {
        dialog.setMessage(ResourceUtil
                .getString(R.string.record_termination_tip));
        dialog.show();
        dialog.setButtonListener(new ConfirmDialog.ButtonClickListener() {

            @Override
            public void onRightClicked(IUIViewBase v) {
                Logger.debug("zte playEngine=====zte playEngine22");
                playEngine.release();
            }

            @Override
            public void onLeftClicked(IUIViewBase v) {
            }
        });
    }

    private void showSwitchCameraDialog() {
        dialog.setMessage(ResourceUtil
                .getString(R.string.switch_camera_stop_tip));
        dialog.show();
        dialog.setButtonListener(new ConfirmDialog.ButtonClickListener() {

            @Override
            public void onRightClicked(IUIViewBase v) {
                playController.switchCamera();
            }

            @Override
            public void onLeftClicked(IUIViewBase v) {
            }
        });
    }

    private void toggleTitleBar() {
        if (voicePanel != null && voicePanel.isVisible()) {
            voicePanel.setVisible(false);
            return;
        }
        if (filterPanelShown) {
            filterOverlay.setVisible(false);
            filterToggleIcon.setImageResource(R.drawable.k40_tongyong_lj_wdj);
            TextStyler.applyStyle(effectLabel, 7);
            filterPanelShown = false;
        }
        if (!titleView.isShown()) {
            AlphaAnimation alpha = new AlphaAnimation(0.0F, 1.0F);
            alpha.setDuration(500L);
            titleView.startAnimation(alpha);
            titleView.setVisibility(0);
        } else {
            AlphaAnimation alpha = new AlphaAnimation(1.0F, 0.0F);
            alpha.setDuration(500L);
            titleView.startAnimation(alpha);
            titleView.setVisibility(8);
        }
    }

    AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {

            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    if (playEngine != null
                            && playEngine.getPlayStatus() == PlayStatus.play) {
                        if (playEngine.isAccompanying()) {
                            playController.setMicMuted(false);
                            resetCameraView();
                        } else {
                            playEngine.play();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void requestAudioFocus4() {
        if (audioManager == null) {
            audioManager = (AudioManager) getActivity().getSystemService(
                    Context.AUDIO_SERVICE);
        }
        int result = audioManager.requestAudioFocus(audioFocusListener,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
        if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            Logger.error("KaraokeCameraPlayFragment", "");

        }
    }

    private void openKaraokeSound() {
        KaraokePlaySound soundFragment = new KaraokePlaySound();
        soundFragment.setBackListener(getPlaySoundCallback());
        pushFragment(soundFragment);
        ActivityRegistry.lockOrientation(getActivity());
    }

    private void showVivoTypecDialog() {
        DialogHelper.showConfirmDialog(getActivity(), getActivity().getResources().getString(R.string.yx_vivo_intypec), new ConfirmDialog.ButtonClickListener() {
            @Override
            public void onLeftClicked(IUIViewBase v) {
                vivoTypecShown = false;
            }

            @Override
            public void onRightClicked(IUIViewBase v) {
                vivoTypecShown = false;
            }
        }, getActivity().getResources().getString(R.string.know_button));
        vivoTypecShown = true;
    }

    private void seekPlayback(int progress) {
        if (playEngine == null) {
            return;
        }
        if (playEngine.getPlayStatus() != PlayStatus.stop
                && playEngine.getPlayStatus() != PlayStatus.pause) {
            AppConfig.seekSampleOffset = progress * 441 / 10;
            progressSlider.setProgress(progress);
            long position = progress;
            currentTimeLabel.setText(AppHelper.formatDuration(position));
            if (playEngine.getPlayStatus() == PlayStatus.play) {
                playEngine.play();
            }
            AudioDecoder.seek(AccompanyPcmSource.musicSource, position);
            if (!TextUtils.isEmpty(playEngine.getMedia().getOriginPath())) {
                AudioDecoder.seek(AccompanyPcmSource.originSource, position);
            }
            playEngine.seekTo(progress);
            if (playEngine != null
                    && playEngine.getPlayStatus() == PlayStatus.pause) {
                playEngine.stop();
            }
        } else {
            togglePlayOrRecord();
        }
    }

    private void setTitleBarVisible(boolean visible) {
        if (titleView == null) {
            return;
        }
        if (visible) {
            titleView.addRightButtons(new int[]{
                    R.drawable.k40_tongyong_qh_wdj,
                    R.drawable.k40_tongyong_qh_dj});
            titleView.setButtonMargin(80, 80);

        } else {
            titleView.updateLayout();

        }
    }

    private void showFilterStopDialog(final int index) {
        dialog.setMessage(ResourceUtil
                .getString(R.string.modified_filter_stop_tip));
        dialog.show();
        dialog.setButtonListener(new ConfirmDialog.ButtonClickListener() {

            @Override
            public void onLeftClicked(IUIViewBase v) {

            }

            @Override
            public void onRightClicked(IUIViewBase v) {
                playController.setMicMuted(false);

                filterOverlay.setVisibility(0);

                filterToggleIcon.setImageResource(R.drawable.k40_tongyong_lj_dj);

                TextStyler.applyStyle(effectLabel, 15);
                for (int i = 0; i < filterButtons.length; i++) {
                    if (index == i) {
                        filterButtons[i].setVisibility(0);
                    } else {
                        filterButtons[i].setVisibility(8);
                    }
                }
                if (playController != null) {
                    playController.setPlayPosition(index);

                }
                if (autoShowFilter) {
                    filterButtons[index].setVisibility(0);
                }
                filterPanelShown = true;
            }
        });
    }

    private void registerMonitorListener(boolean b) {
        if (monitorManager == null) {
            monitorManager = TypecMonitorManager.getInstance(getActivity());
        }
        monitorManager.addStateChangeListener(new IKaraokeMonitorManager.StateChangeListener() {

            @Override
            public void onStateChanged(int state) {
                EffectManager.setMicVolume2(getActivity(), state);
                if (effectPanel != null && effectPanel.isVisible()) {
                    effectPanel.setRecordVolume(state);
                }
            }

            @Override
            public void onTypeStateChanged(
                    IKaraokeMonitorManager.TypeState state) {
                if (state != null) {
                    int effectIndex = state.eqMode + 1;
                    Logger.info("effectStateChanged", "eqmode"
                            + state.eqMode + "|" + state.earBack
                            + "|" + state.recordType);
                    if (effectIndex >= 1
                            && effectIndex < EffectHelper.typecEffectNames.length) {
                        EffectManager.setYinXiaoModel2(getActivity(), effectIndex);
                        if (effectPanel != null
                                && effectPanel.isVisible()) {
                            effectPanel.notifyDataChanged(effectIndex);
                        } else {
                            Toasts.showToast(getActivity(), String.format(getResources().getString(R.string.yx_current), EffectHelper.typecEffectNames[effectIndex]), 184);
                        }
                    }

                }

            }

            @Override
            public void onEnabledChanged(boolean enable) {
                try {
                    if (playEngine != null && playEngine.isAccompanying()) {
                        Toasts.showToast(getActivity(), ResourceUtil.getString(R.string.hint_plugtypec), titleView.getViewId() + 24);
                    }

                    if (enable) {
                        if (playEngine != null
                                && playEngine.isAccompanying() && playController != null && !isVivoPhone) {
                            if (playEngine.getPitchLevel() >= 5000) {
                                pendingErrorStop = true;
                                Logger.debug("zte playEngine====zte playEngine17");
                                playEngine.release();
                            } else {
                                playController.setMicMuted(false);
                            }
                        }
                        if (voicePanel != null)
                            voicePanel.setVisible(false);
                        updateTypecState();
                    } else {
                        typecConnected = false;
                        if (effectPanel != null && effectPanel.isVisible()) {
                            effectPanel.setVisibility(8);
                        }
                        if (typecEffectOpened) {
                            goBack();
                            typecEffectOpened = false;
                        }
                        setTitleBarVisible(false);
                        switchIcon.setVisible(true);
                        settingLabel.setVisible(true);
                        typecIcon.setVisible(false);
                        soundLabel.setVisible(false);
                        if (playEngine != null && playEngine.isAccompanying() && playController != null) {
                            if (playEngine.getPitchLevel() >= 5000) {
                                pendingTypecStop = true;
                                Logger.debug("zte playEngine=====zte playEngine18");
                                playEngine.release();
                                return;
                            }
                            playController.setMicMuted(false);
                            if (!vivoDialogShowing
                                    && DeviceUtilsImpl.getInstance(getActivity()).isNceDevice()) {
                                showSwitchToVivoDialog();
                            }
                        } else if (playEngine != null
                                && !playEngine.isAccompanying()) {
                            if (DeviceUtilsImpl.getInstance(getActivity()).isNceDevice() && !isVivoPhone && !vivoDialogShowing) {
                                showSwitchToVivoDialog();
                            }
                        }

                    }
                } catch (IllegalStateException e) {

                    e.printStackTrace();
                } catch (Exception e) {

                    e.printStackTrace();
                }


            }

            @Override
            public void onRecordingChanged(boolean recording) {
                if (effectPanel != null && effectPanel.isVisible()) {
                    effectPanel.setEnabledState(recording);
                }
            }
        });
    }

    private void setRecordHintVisible(boolean visible) {
        if (typecConnected) return;
        MainThreadDispatcher.cancelTask(hideVoiceRunnable);
        if (visible && !HeadsetMonitor.headsetConnected) {
            recordHintLabel.setVisible(true);
            MainThreadDispatcher.postTaskDelayed(hideVoiceRunnable, 5000L);
        } else {
            recordHintLabel.setVisible(false);
        }
    }

    private void showScoreTipDialog(boolean isReRecord) {
        dialog.setMessage(ResourceUtil.getString(R.string.record_kg_score_tip));
        dialog.show();
        dialog.setButtonListener(new ConfirmDialog.ButtonClickListener() {
            @Override
            public void onLeftClicked(IUIViewBase v) {

            }

            @Override
            public void onRightClicked(IUIViewBase v) {
                playController.setMicMuted(false);
                playController.hideScoreView();
                playController.toggleRecording();
            }
        });
    }

    private void showRecordEndDialog(final boolean isReRecord) {
        dialog.setMessage(ResourceUtil.getString(isReRecord
                ? R.string.record_reRecord_tip : R.string.record_finish_tip));
        dialog.show();
        dialog.setButtonListener(new ConfirmDialog.ButtonClickListener() {
            @Override
            public void onLeftClicked(IUIViewBase v) {
            }

            @Override
            public void onRightClicked(IUIViewBase v) {
                if (isReRecord) {
                    playController.setMicMuted(false);
                    MainThreadDispatcher.postTaskDelayed(new Runnable() {
                        @Override
                        public void run() {
                            playController.onPlayReady();
                        }
                    }, 100L);
                } else {
                    playController.setMicMuted(false);
                }
            }
        });
    }

    private View.OnTouchListener cameraTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            if (event.getAction() == MotionEvent.ACTION_UP) {
                toggleTitleBar();
                return true;
            }
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                touchDownX = event.getX();
                touchDownY = event.getY();
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                touchX = event.getX();
                touchY = event.getY();
                AudioManager audiomanage = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
                // 上下滑动调节音量
                if ((touchY - touchDownY) > 100 && Math.abs(touchY - touchDownY) > Math.abs(touchX - touchDownX)) {
                    audiomanage.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                            AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);

                } else if ((touchDownY - touchY) > 100 && Math.abs(touchDownY - touchY) > Math.abs(touchDownX - touchX)) {
                    audiomanage.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                            AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);

                }
            }
            return true;
        }

    };

    private void initCameraLayer() {
        previewContainer = new UIRelativeLayout(getActivity());
        previewContainer.setSize(1080, 1440);
        previewContainer.setId(90);
        contentLayout.addView(previewContainer);
        //视频容器
        overlayLayout = new UIRelativeLayout(getActivity());
        overlayLayout.setSize(1080, 1440);
        overlayLayout.setOnTouchListener(cameraTouchListener);
        previewContainer.addView(overlayLayout);
        //高斯模糊背景
        blurBackground = new UIImageView(getActivity());
        blurBackground.setSize(-1, -1);
        blurBackground.setImageResource(R.drawable.k40_moren_mohu);
        blurBackground.setVisibility(8);
    }

    private void initCameraPreview() {
        //视频预览框
        cameraWindow = new UIRelativeLayout(getActivity());
        cameraWindow.setSize(552, 422);
        cameraWindow.setVisibility(8);
        cameraWindow.setLeftMargin(36);
        cameraWindow.setBottomMargin(20);
        cameraWindow.requestFocus();
        contentLayout.addView(cameraWindow, -1, 8, previewContainer.getId());

        if (AppHelper.getSdkVersion() >= 14) {
            cameraWindow.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    float scaledX = (int) event.getRawX();
                    float scaledY = (int) event.getRawY();

                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        dragOffsetX = scaledX - v.getX();
                        dragOffsetY = scaledY - v.getY();
                    }

                    // 只处理预览框本身的拖动
                    if (v != cameraWindow.getView())
                        return false;

                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (firstTapTime != 0 && System.currentTimeMillis() - firstTapTime > TAP_TO_DRAG_DELAY_MS) {
                            tapCount = 0;
                        }
                        tapCount++;

                        if (tapCount == 1) {

                            firstTapTime = System.currentTimeMillis();

                        } else if (tapCount == 2) {

                            secondTapTime = System.currentTimeMillis();

                            // 双击切换大小窗口
                            if (secondTapTime - firstTapTime < TAP_TO_DRAG_DELAY_MS && !tapBusy) {

                                tapBusy = true;
                                if (largeWindow) {
                                    cameraWindow.setSize(552, 426);
                                    cameraContent.setSize(520, 390);
                                    cameraPreview.setSize(516, 386);
                                    largeWindow = false;
                                } else {
                                    cameraWindow.setSize(1044, 783);
                                    cameraContent.setSize(1012, 759);
                                    cameraPreview.setSize(1008, 756);
                                    largeWindow = true;
                                }
                                tapBusy = false;
                            }
                        }

                        contentLayout.getViewGroup()
                                .requestDisallowInterceptTouchEvent(
                                        false);
                    }
                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        viewWidth = v.getWidth();
                        viewHeight = v.getHeight();
                        float dragStartX = scaledX
                                - dragOffsetX;
                        if (dragStartX < -(viewWidth - DRAG_TOUCH_RADIUS)) {
                            dragStartX = -(viewWidth - DRAG_TOUCH_RADIUS);
                        }
                        if (dragStartX > screenWidth - DRAG_TOUCH_RADIUS) {
                            dragStartX = screenWidth - DRAG_TOUCH_RADIUS;
                        }

                        float dragStartY = scaledY - dragOffsetY;
                        if (dragStartY < -(viewHeight - DRAG_TOUCH_RADIUS)) {
                            dragStartY = -(viewHeight - DRAG_TOUCH_RADIUS);
                        }
                        if (dragStartY > windowHeight - DRAG_TOUCH_RADIUS) {
                            dragStartY = windowHeight - DRAG_TOUCH_RADIUS;
                        }
                        v.setX(dragStartX);
                        v.setY(dragStartY);

                        contentLayout.getViewGroup()
                                .requestDisallowInterceptTouchEvent(
                                        true);
                        cameraToggleButton.requestFocus();
                    }

                    return true;
                }
            });
        }

        cameraContent = new UIRelativeLayout(getActivity());
        cameraContent.setSize(520, 390);
        cameraContent.setBackground(ShapeDrawables.createStrokedRoundRect(0, -16777216, 2, -1));
        cameraWindow.addView(cameraContent, 9, 12);
        cameraPreview = new UIRelativeLayout(getActivity());
        cameraPreview.setSize(516, 386);
        cameraContent.addView(cameraPreview, 13);
        //关闭视频按钮
        cameraToggleButton = new UIImageView(getActivity());
        cameraToggleButton.setSize(72, 72);
        cameraToggleButton.setImageDrawable(
                ResourceUtil.getStateDrawable(
                        R.drawable.k40_kg_ly_gbmv_wdj,
                        R.drawable.k40_kg_ly_gbmv_dj));
        cameraToggleButton.setScaleType(ImageView.ScaleType.FIT_XY);
        cameraWindow.addView(cameraToggleButton, 10, 11);
        cameraToggleButton.setOnClickListener(new IUIViewBase.OnClickListener() {

            @Override
            public void onClick(IUIViewBase v) {
                resetCameraView();
            }
        });
    }

    private void resetCameraView() {
        if (surfaceView == null) {
            return;
        }
        this.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (cameraWindow != null && cameraWindow.isVisible()) {
                    cameraWindow.setVisibility(8);
                    if (AppHelper.getSdkVersion() >= 14 && surfaceView != null) {
                        surfaceView.setX(windowHeight + viewWidth);
                    }
                    trcPlayView.setVisibility(0);
                    trcPlayView.requestFocus();
                    mvButton.setVisibility(0);
                }
            }
        });
    }

    //显示摄像头预览拖拽界面
    private void showCameraView() {
        if (surfaceView == null) {
            return;
        }
        Log.d("TEST", "1");
        cameraWindow.setVisibility(0);
        trcPlayView.setVisibility(4);
        if (surfaceView != null) {
            surfaceView.setX(0.0F);
        }
        mvButton.setVisibility(8);

    }

    private void showCameraPlayHint() {
        if (AppHelper.getAppPrefs(getActivity()).getBoolean("cameraplay", true)) {
            DialogManager.showDialog(getActivity(), GuideView.GuideType.cameraPlay, false, false, 0);

        }
    }

    private void updateTypecState() {
        if (monitorManager == null) return;
        typecConnected = monitorManager.isConnected();
        if (typecConnected && isVivoPhone) {
            if (!typecDialogShowing) {
                showChangeToTypecDialog();
            }
            return;
        }
        if (typecConnected) {
            monitorManager.setRecordLevel(EffectManager.getMusicVolume2(getActivity()));
            monitorManager.setEqGain(EffectManager.getMicVolume2(getActivity()));
            IKaraokeMonitorManager.TypeState effectState = monitorManager.getTypeState();
            if (effectState != null && effectState.earBack != 1) {
                monitorManager.setRecordEnabled(true);
            }
            if (effectState != null && effectState.recordType != 1) {
                monitorManager.setReverbMode(1);
            }
            int audioEffect = EffectManager.getYinXiaoModel2(getActivity());
            initEffectPanel();
            if (effectModel == null) {
                effectModel = new TKE_EffectModel();

                if (audioEffect >= 1
                        && audioEffect < EffectHelper.typecEffectNames.length) {
                    effectModel.normal_effect = effectModel
                            .getNormal_effect(audioEffect - 1);
                    effectModel
                            .setName(EffectHelper.typecEffectNames[audioEffect]);
                    effectModel
                            .parseJson(EffectHelper.presetJsons[audioEffect]);
                    monitorManager.setEqMode(audioEffect - 1);
                } else {
                    String usbFX = EffectManager
                            .getEffectNameAt(
                                    getActivity(),
                                    audioEffect
                                            - EffectHelper.typecEffectNames.length);
                    if (usbFX != null && !usbFX.trim().equals("")) {
                        effectModel.parseJson(usbFX);
                        monitorManager.setEffect(usbFX);
                    }
                }
                if (effectModel.typecId == null) {
                    effectModel.typecId = monitorManager.getSerial();
                }
            }
            setTitleBarVisible(true);
            switchIcon.setVisible(false);
            settingLabel.setVisible(false);
            typecIcon.setVisible(true);
            soundLabel.setVisible(true);
        } else if (!isVivoPhone) {
            setTitleBarVisible(false);
            switchIcon.setVisible(true);
            settingLabel.setVisible(true);
            typecIcon.setVisible(false);
            soundLabel.setVisible(false);
        }
    }

    private void showChangeToTypecDialog() {
        DialogHelper.showConfirmDialog(getActivity(), getActivity().getResources().getString(R.string.yx_changtotypec), new ConfirmDialog.ButtonClickListener() {
            @Override
            public void onLeftClicked(IUIViewBase v) {
                typecDialogShowing = false;
                typecDeclined = true;
            }

            @Override
            public void onRightClicked(IUIViewBase v) {
                typecDialogShowing = false;
                if (playEngine != null && playEngine.isAccompanying()) {
                    playController.setMicMuted(false);
                    playController.openSongList();
                }
                finishActivity();
            }
        }, new String[]{getActivity().getResources().getString(R.string.ty_qx), getActivity().getResources().getString(R.string.yx_use)});
        typecDialogShowing = true;
    }

    private void showSwitchToVivoDialog() {
        DialogHelper.showConfirmDialog(getActivity(), getActivity().getResources().getString(R.string.yx_changeToVivo), new ConfirmDialog.ButtonClickListener() {
            @Override
            public void onLeftClicked(IUIViewBase v) {
                vivoDialogShowing = false;
                finishActivity();
            }

            @Override
            public void onRightClicked(IUIViewBase v) {
                vivoDialogShowing = false;
                finishActivity();
            }
        }, getActivity().getResources().getString(R.string.yx_ljsy));
        vivoDialogShowing = true;
    }

    private void openEffectPanel() {
        if (!typecConnected) {
            updateTypecState();
        }
        if (!typecConnected) {
            Toasts.showToast(getActivity(), getString(R.string.typec_not_connnect), titleView.getViewId() + 24);
            return;
        }
        Logger.info("KaraokePlayFragment_openEffect", monitorManager.getSerial() + "|" + monitorManager.getDeviceName() + "|" + monitorManager.getVersion());
        if (monitorManager.getSerial() == null) {
            return;
        }
        initEffectPanel();
        effectPanel.setVisibility(0);
    }

    public void togglePlayOrRecord() {
        Logger.info("TRACE===", playEngine.isAccompanying() + "---" + playEngine.getPitchLevel());
        if (playEngine.isAccompanying()) {
            if (playEngine.getPitchLevel() < 5000) {
                Toasts.showToast(getActivity(), getResources().getString(R.string.transcribe_time_short), titleView.getTitleHeight() + 24);
                return;
            }
            currentTimeLabel.setText("00:00");
            progressSlider.setProgress(0);
        }
        playController.hideScoreView();
    }

    public void openVivoEffectManager() {
        this.getActivity().setRequestedOrientation(1);
        if (vivoEffectFragment == null) {
            vivoEffectFragment = new VivoEffectManagerFragment();
            vivoEffectFragment.setExitListener(getPlaySoundCallback());
            Bundle bundle = new Bundle();
            bundle.putInt("index", 3);
            vivoEffectFragment.setArguments(bundle);
        }
        pushFragment(vivoEffectFragment);
        ActivityRegistry.lockOrientation(getActivity());

    }

    public KaraokePlaySound.BackListener getPlaySoundCallback() {
        if (backListener == null) {
            backListener = new KaraokePlaySound.BackListener() {
                @Override
                public void onBack() {

                    ActivityRegistry.unlockOrientation(getActivity());
                    getActivity().setRequestedOrientation(1);
                    resetVoiceList();

                }
            };
        }
        return backListener;
    }

    public void refreshVoiceButtons() {
        micIcon.setImageResource(VivoAudioManager.effectOpen == 1 ? R.drawable.k40_kg_ly_kg_k : R.drawable.k40_kg_ly_kg_g);

        if (voiceAdapter != null) {
            voiceAdapter.notifyPagesChanged();
            voiceAdapter.notifyDataSetChanged();
        }
        if (micVolumeSlider != null) {
            micVolumeSlider.seekBar.setProgress(VivoAudioManager.voiceVolume);
            micVolumeSlider.setValueText(String.valueOf(VivoAudioManager.voiceVolume));
        }
        if (musicVolumeSlider != null) {
            musicVolumeSlider.seekBar.setProgress(KaraokePlayFragment.pendingVolume != -1 ? KaraokePlayFragment.pendingVolume : EffectHelper.getMusicVolume(getActivity()));
            musicVolumeSlider.setValueText(String.valueOf(KaraokePlayFragment.pendingVolume != -1 ? KaraokePlayFragment.pendingVolume : EffectHelper.getMusicVolume(getActivity())));
        }

    }

    void showTip(String message) {
        Toasts.showToast(getActivity(), message, titleView.getTitleHeight() + 24);
    }

    protected void initPlayEngine() {
        if (isVivoPhone) {
            playEngine = KaraokeFactory
                    .getInstance()
                    .getPlayFactory()
                    .createKaraokePlayEngine(
                            IPlayFactory.KaraokePlayEngineType.vivo);

        } else if (DeviceUtilsImpl.getInstance(getContext()).isHlte()) {
            playEngine = KaraokeFactory
                    .getInstance()
                    .getPlayFactory()
                    .createKaraokePlayEngine(
                            IPlayFactory.KaraokePlayEngineType.Hisense);
        } else if (DeviceUtilsImpl.getInstance(getContext()).hasLowLatencyAudio()) {
            playEngine = KaraokeFactory
                    .getInstance()
                    .getPlayFactory()
                    .createKaraokePlayEngine(
                            IPlayFactory.KaraokePlayEngineType.HuaWei);
            if (isQingChang) {
                playEngine.setSourceType(BaseAudioEngine.SourceType.QingChang);
            }

        } else {
            playEngine = KaraokeFactory
                    .getInstance()
                    .getPlayFactory()
                    .createKaraokePlayEngine(
                            IPlayFactory.KaraokePlayEngineType.phone);
        }

        playEngine.setVocalMute(getArguments().getBoolean("isOrigin"));
        playEngine.setOriginalVolume(90);
        if (pitch != 0) {
            playEngine.setPitch(pitch);
        }
    }

    protected void initModel() {
        progressTimes = new long[19];
        filterIconIds = new int[]{};

        filterNames = getActivity().getResources().getStringArray(R.array.mNameIds);
        songModel = getArguments().getParcelable("model");
        songList = new ArrayList<IMvLibSongModel>();
        if (songModel == null) {
            ActivityRegistry.register(this);
            showTip(getResources().getString(R.string.record_song_error_tip));
            return;
        }
        Log.i("done", "initModel: playModel=" + songModel.getOriginPath());
        songList.add(songModel);
    }

    protected void initController() {
        playController = new KaraokePlayController();
        playController
                .setControlListener(new IKaraokePlayController.IPlayKaraokeControlListener() {

                    @Override
                    public IKaraokePlayEngine getKaraokeEngine() {
                        return playEngine;
                    }

                    @Override
                    public void showCountdown(int countdown) {
                        if (countdown > 0) {
                            currentTimeLabel.setText("00:01");
                        }
                        currentTimeLabel.setText(AppHelper.formatDuration((long) countdown));
                        progressSlider.setProgress(countdown);
                    }

                    @Override
                    public void addOverlayView(View view) {
                        surfaceView = (SurfaceView) view;
                        cameraPreview.addView(surfaceView);
                        //显示摄像头预览拖拽界面
                        showCameraView();
                        cameraEnabled = true;
                        showCameraPlayHint();

                    }

                    @Override
                    public void showHint(IKaraokePlayController.KaraokeHint hint) {
                        if (hint == IKaraokePlayController.KaraokeHint.camera_click_during_recording) {
                            showTip(getResources().getString(R.string.recording_hint));
                        } else if (hint == IKaraokePlayController.KaraokeHint.record_time_too_short) {
                            dialog.setMessage(getResources().getString(R.string.record_termination_tip));
                            dialog.show();
                            dialog.setButtonListener(new ConfirmDialog.ButtonClickListener() {

                                @Override
                                public void onRightClicked(IUIViewBase v) {
                                    if (playEngine.getPitchLevel() < 5000) {
                                        Toasts.showToast(getActivity(), getResources().getString(R.string.transcribe_time_short), titleView.getTitleHeight() + 24);

                                        playController.setMicMuted(false);
                                        resetCameraView();
                                        return;
                                    }
                                    Logger.debug("");
                                    playController.finishRecording();
                                }

                                @Override
                                public void onLeftClicked(IUIViewBase v) {
                                }
                            });
                        } else if (hint == IKaraokePlayController.KaraokeHint.no_score_file) {
                            showTip(getResources().getString(
                                    R.string.record_song_bzcpf_tip));
                        } else if (hint == IKaraokePlayController.KaraokeHint.switch_camera_during_grading) {
                            showTip(getResources().getString(
                                    R.string.record_pf_or_sxt_tip));
                        }
                    }

                    @Override
                    public void onRecordStatusChanged(IKaraokePlayController.RecordStatus status) {
                        if (status == IKaraokePlayController.RecordStatus.record_start) {
                            playController.setLyricVisible(HeadsetMonitor.headsetConnected);
                            playIcon.setAlpha(0.5f);
                            playLabel.setAlpha(0.5f);
                            playIcon.setClickable(false);
                            playButtonGroup.setClickable(false);
                            recordStartIcon.setImageDrawable(
                                    ResourceUtil
                                            .getStateDrawable(
                                                    getResources().getDrawable(
                                                            R.drawable.k40_kg_ly_jsly_wdj),
                                                    getResources().getDrawable(
                                                            R.drawable.k40_kg_ly_jsly_dj)));
                            recordStartLabel.setText(ResourceUtil.getString(R.string.record_complete));
                            progressSlider.setDraggable(false);
                            setRecordHintVisible(true);

                        } else if (status == IKaraokePlayController.RecordStatus.record_finish) {
                            if (songModel.getId() == 1) {
                                playIcon.setAlpha(0.5f);
                                playLabel.setAlpha(0.5f);
                                playIcon.setClickable(false);
                                playButtonGroup.setClickable(false);
                            } else {

                                playIcon.setAlpha(1f);
                                playLabel.setAlpha(1f);
                                playIcon.setClickable(true);
                                playButtonGroup.setClickable(true);
                            }
                            recordStartIcon
                                    .setImageDrawable(ResourceUtil.getStateDrawable(
                                            getResources().getDrawable(
                                                    R.drawable.k40_kg_ly_lyks_wdj),
                                            getResources().getDrawable(
                                                    R.drawable.k40_kg_ly_lyks_dj)));
                            recordStartLabel.setText(ResourceUtil.getString(R.string.record_start));
                            progressSlider.setDraggable(true);
                            setRecordHintVisible(false);

                        }

                    }

                    @Override
                    public void showSongInfo(IMvLibSongModel model) {

                        titleView.addTextButton(model.getName());
                    }

                    @Override
                    public void showRecordFinish(IRecordFinishModel model) {
                        File file = new File(StoragePaths.getRecordFile());
                        if (file.exists() && file.length() < 100) {
                            showTip(getResources().getString(R.string.permission_hint));
                            return;
                        }
                        if ((typecConnected || pendingTypecStop)
                                && !pendingErrorStop && !typecDeclined) {
                            model.setEffectSid(effectModel.getSid());
                            model.setEffectJson(effectModel.buildJsonString());
                            model.setHighQuality(true);
                            if (pendingTypecStop) {
                                KaraokeCameraPlayActivity.pendingReturn = true;
                                KaraokePlayActivity.pendingCameraReturn = true;
                            }

                        } else {
                            if (!DeviceUtilsImpl.getInstance(getContext()).isGenericDevice()) {
                                model.setEffectJson(
                                        EffectHelper.getSelectedEffectJson(getActivity()));
                            }
                        }
                        model.setVersion("2.0");
                        pageSwitcher.showFragmentRecordFlag(KaraokeCameraWithFilterPlayFragment.this, model, isVivoPhone);

                    }

                    @Override
                    public void onPlayStatusChanged(PlayStatus status) {
                        if (status == PlayStatus.play) {
                            playIcon.setImageDrawable(ResourceUtil.getStateDrawable(
                                    getResources().getDrawable(R.drawable.k40_kg_ly_zipai_zt_wdj),
                                    getResources().getDrawable(R.drawable.k40_kg_ly_zipai_zt_dj)));
                            playLabel.setText(ResourceUtil.getString(R.string.ty_pause));

                        } else if (status == PlayStatus.stop) {
                            if (songModel.getId() == 1) {
                                requestAudioFocus4();
                                playIcon.setImageDrawable(ResourceUtil.getStateDrawable(
                                        getResources().getDrawable(R.drawable.k40_kg_ly_zipai_zt_wdj),
                                        getResources().getDrawable(R.drawable.k40_kg_ly_zipai_zt_dj)));
                                playLabel.setText(ResourceUtil.getString(R.string.ty_pause));
                            } else {
                                playIcon.setImageDrawable(ResourceUtil.getStateDrawable(
                                        getResources().getDrawable(R.drawable.k40_kg_ly_zipai_bf_wdj),
                                        getResources().getDrawable(R.drawable.k40_kg_ly_zipai_bf_dj)));
                                playLabel.setText(ResourceUtil.getString(R.string.ty_play));
                            }

                            progressSlider.setProgress(0);
                            currentTimeLabel.setText("");

                        } else if (status == PlayStatus.pause) {
                            playIcon.setImageDrawable(ResourceUtil.getStateDrawable(
                                    getResources().getDrawable(R.drawable.k40_kg_ly_zipai_bf_wdj),
                                    getResources().getDrawable(R.drawable.k40_kg_ly_zipai_bf_dj)));
                            playLabel.setText(ResourceUtil.getString(R.string.ty_play));
                        } else if (status == PlayStatus.error) {
                            if (playEngine != null) {
                                Logger.debug("zte playEngine=====zte playEngine21");
                                playEngine.release();
                            }
                            DialogHelper.showConfirmDialog(getContext(), getString(R.string.play_error), null, getString(R.string.back_to_exit));
                        }

                    }

                    @Override
                    public void bindTrcView(ITrcPlayView view) {
                        previewContainer.addView(view, 10);
                    }

                    @Override
                    public void setLoading(boolean loading) {
                        isLoading = loading;
                        if (surfaceView != null && surfaceView.getX() < screenWidth) {
                            mvButton.setVisibility(8);
                        }

                    }

                    @Override
                    public void setProgress(int duration) {
                        totalTimeLabel.setText(AppHelper
                                .formatDuration((long) duration));
                        progressSlider.setMax(duration);
                    }

                    @Override
                    public void removeOverlayView(View view) {
                        cameraPreview
                                .removeView(view);
                    }

                    @Override
                    public void setMuted(boolean muted) {

                    }

                    @Override
                    public boolean isRecording() {
                        return isChorus;
                    }

                    @Override
                    public void onPlayCompleted() {
                        if (!playEngine.isAccompanying()) {
                            playController.resumePlayback();
                        } else {
                            Logger.debug("zte playEngine=====zte playEngine19");
                            playEngine.release();
                        }
                    }

                    @Override
                    public void setDuration(int duration) {

                    }

                    @Override
                    public void showPopupView(View view) {
                        if (((ViewGroup) overlayLayout.getView()).indexOfChild(view) >= 0) {
                            overlayLayout.removeAllViews();
                        }
                        overlayLayout.addNativeView(view, new RelativeLayout.LayoutParams(-1, -1));
                    }

                    @Override
                    public void setSwitchEnabled(boolean enabled) {
                        if (!enabled) {
                            showRecordEndDialog(false);
                        } else {
                            showTerminationDialog();
                        }
                    }

                    @Override
                    public ArrayList<IMvLibSongModel> getSongList() {
                        return songList;
                    }

                    @Override
                    public void setScoreValue(int score) {
                    }

                    @Override
                    public void setScoringEnabled(boolean enable) {
                    }

                    @Override
                    public int getCurrentProgress() {
                        return 0;
                    }

                    @Override
                    public void setPlayerVisible(boolean visible) {

                    }

                    @Override
                    public void dismissDialog() {
                        if (playEngine != null) {
                            Logger.debug("zte playEngine========zte playEngine120");
                            playEngine.release();
                        }
                        Toasts.showToast(getActivity(), getResources().getString(R.string.play_error), titleView.getTitleHeight() + 24);
                    }

                    @Override
                    public void setBackEnabled(boolean canSwitch) {
                        showScoreTipDialog(canSwitch);
                    }

                    @Override
                    public ITrcPlayView getTrcView() {
                        if (trcPlayView == null) {
                            trcPlayView = new TrcPlayView(getActivity());
                            trcPlayView.setFrame(0, 150, -1, 300);
                            trcPlayView.setTextSize(60);
                            trcPlayView.requestFocus();
                            trcPlayView.setOnTouchListener(new View.OnTouchListener() {

                                @Override
                                public boolean onTouch(View view, MotionEvent event) {

                                    float scaledY = (int) event.getRawY();

                                    if (event.getAction() == MotionEvent.ACTION_DOWN) {

                                        trcTouchOffsetY = scaledY - view.getY();

                                        if (!titleView.isShown()) {
                                            AlphaAnimation alpha = new AlphaAnimation(0.0F, 1.0F);
                                            alpha.setDuration(500L);
                                            titleView.startAnimation(alpha);
                                            titleView.setVisibility(0);
                                        }
                                    }

                                    if (event.getAction() == MotionEvent.ACTION_UP) {

                                        MainThreadDispatcher.postTaskDelayed(
                                                new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        toggleTitleBar();
                                                    }
                                                }, 100L);

                                    }

                                    Logger.debug("", "TrcView OnTouch y=" + scaledY + "" + view.getY());
                                    if (event.getAction() == MotionEvent.ACTION_MOVE) {

                                        float dragStartY = scaledY
                                                - trcTouchOffsetY;
                                        if (dragStartY < 150.0F) {
                                            dragStartY = 150.0F;
                                        }
                                        if (dragStartY > windowHeight - 300) {
                                            dragStartY = windowHeight - 300;
                                        }

                                        view.setX(0.0F);
                                        view.setY(dragStartY);

                                        view.getParent()
                                                .requestDisallowInterceptTouchEvent(
                                                        true);

                                    }

                                    return true;
                                }
                            });
                        }
                        return trcPlayView;
                    }

                    @Override
                    public void showErrorDialog() {
                        if (autoRecord && autoRecordActive) {
                            updateMonitorState();
                            playController.resumePlayback();
                        } else if (songModel.getId() != 1 && playEngine.getPlayStatus() == PlayStatus.stop) {
                            isLoading = false;
                        }
                        playController.setPlayPosition(currentFilterIndex);
                        for (int i = 0; i < filterButtons.length; i++) {
                            if (currentFilterIndex == i) {
                                filterButtons[i].setVisibility(0);
                            } else {
                                filterButtons[i].setVisibility(8);
                            }
                        }
                    }

                    @Override
                    public IPageSwitcher getPageSwitcher() {
                        return pageSwitcher;
                    }

                    @Override
                    public boolean isScoring() {
                        return false;
                    }

                    @Override
                    public IKalaokScoreView getScoreView() {
                        return null;
                    }

                    @Override
                    public void onBackPressed() {
                        dialog.setMessage(ResourceUtil.getString(R.string.record_reRecord_tip));
                        dialog.show();
                        dialog.setButtonListener(new ConfirmDialog.ButtonClickListener() {

                            @Override
                            public void onRightClicked(IUIViewBase v) {
                                if (surfaceView != null && surfaceView.getX() > screenWidth) {
                                    mvButton.setVisibility(8);
                                }
                                resetCameraView();
                                autoRecordActive = playEngine.isAccompanying();
                                if (playController != null) {
                                    playController.setRecordingState(false, true);
                                }
                                if (autoRecord && autoRecordActive) {
                                    updateMonitorState();
                                    playController.resumePlayback();
                                }
                            }

                            @Override
                            public void onLeftClicked(IUIViewBase v) {

                            }
                        });

                    }

                    @Override
                    public void onPlayReady() {
                        finishWithResult();
                    }

                    @Override
                    public int getScoreLevel() {
                        return EffectHelper.getMusicVolume(getActivity());
                    }

                    @Override
                    public boolean isPlaying() {
                        return true;
                    }

                    @Override
                    public void onPause() {
                        Toasts.showToast(getActivity(), R.string.open_camera_back_err);
                    }

                    @Override
                    public void onDestroyView() {
                        Toasts.showToast(getActivity(), R.string.open_camera_fore_err);
                    }

                    @Override
                    public void onStop() {
                        Toasts.showToast(getActivity(), R.string.open_camera_check_permission);
                    }

                    @Override
                    public int getVolume() {
                        return 0;
                    }

                    @Override
                    public boolean isCameraOn() {
                        return false;
                    }

                    @Override
                    public Fragment getHostFragment() {
                        return null;
                    }
                });

    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_HEADSETHOOK == keyCode) {
            if (event.getRepeatCount() == 0) {
                if ((songModel.getId() != 1 || playEngine.getPlayStatus() == PlayStatus.play)
                        && !playEngine.isAccompanying()) {
                    playController.hideScoreView();
                }
                return true;
            } else {
                return super.handleKeyDown(keyCode, event);
            }
        } else {
            return super.handleKeyDown(keyCode, event);
        }
    }

    public void showVoicePanel() {
        if (voicePanel != null) {

            voicePanel.setVisible(true);
            refreshVoiceButtons();
        }
    }

    @Override
    public boolean shouldObserveVoiceFocus() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.getActivity().getWindow()
                .addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        this.getActivity().setRequestedOrientation(1);
        autoRecord = autoRecordActive = RecordSettings.getInstance().isEnabled(RecordSettings.Option.autoRecord);
        pageSwitcher = new ActivityPageSwitcher(getActivity());
        dialog = new ConfirmDialog(getActivity());
        isChorus = getArguments().getBoolean("isChorus");
        pitch = getArguments().getInt("pitch");
        isQingChang = getArguments().getBoolean("isQingChang");
        bgIndex = getArguments().getInt("index");
        isVivoPhone = getArguments().getBoolean("isVivoPhone");
        requestCode = getArguments().getInt("requestCode");
        initModel();
        setupViews();
        initPlayEngine();
        initController();
        if (monitorManager == null) {
            monitorManager = TypecMonitorManager.getInstance(getActivity());
        }
        playController.init();

        HeadsetMonitor.getInstance(getActivity()).setListener(new HeadsetMonitor.HeadsetListener() {
            @Override
            public void onHeadsetChanged(boolean plugged) {
                try {
                    if (playEngine != null && playEngine.isAccompanying()) {
                        Toasts.showToast(getActivity(), ResourceUtil.getString(R.string.hint_plugheadmic), titleView.getTitleHeight() + 24);
                    }
                    VivoAudioManager.setEffectOpen(plugged ? 1 : 0);
                    VivoAudioManager.restoreEffect();
                    if (!getActivity().isFinishing() && voicePanel != null && voicePanel.isVisible()) {
                        refreshVoiceButtons();
                    }

                } catch (NoClassDefFoundError e) {

                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        MainThreadDispatcher.postTaskDelayed(new Runnable() {
            @Override
            public void run() {
                toggleTitleBar();
            }
        }, 1000L);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!isReleased) {
            stopController();
        }
        if (typecChecker != null) {
            typecChecker.setListener((TypecChecker.TypecCallback) null);
            typecChecker = null;
        }
        if (effectPanel != null) {
            effectPanel.unregisterListener();
        }
    }

    @Override
    public void onPause() {
        resetCameraView();
        pauseController();
        UmengAnalytics.pauseSession(getActivity());
        if (audioManager != null && audioFocusListener != null) {
            audioManager.abandonAudioFocus(audioFocusListener);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.verbose("", "ONresume");
        if (!getActivity().isFinishing() && dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        UmengAnalytics.resumeSession(getActivity());
        typecConnected = false;

        if (getResources().getBoolean(R.bool.isUseTypec)) {
            if (EffectManager.isEchoOn) {
                registerMonitorListener(false);
                updateTypecState();
            } else if (!EffectManager.isReverbOn) {
                if (this.typecChecker == null) {
                    typecChecker = new TypecChecker();
                    typecChecker.setListener(typecStateListener);
                }
                typecChecker.checkTypecSupport(getActivity());
            }
        }

        MainThreadDispatcher.postTask(new Runnable() {
            @Override
            public void run() {
                resumeController();
                if (!firstResume) {
                    playController.showTrcView();
                }
                if (firstResume && !autoRecord) {
                    playController.onPlayReady();
                }
                firstResume = false;
            }
        });

        //处理拖拽之后切屏回来的录制效果
        if (surfaceView != null && surfaceView.getX() < screenWidth) {
            mvButton.setVisibility(8);
        }

        pendingTypecStop = false;
        pendingErrorStop = false;

    }

    @Override
    public void onStop() {
        super.onStop();

        Logger.debug("CameraPlay", "CameraPlay  onStop onStop onStop");

    }

    void setupViews() {
        rootView.setBackgroundColor(-16777216);
        screenWidth = AppHelper.getScreenWidth(getActivity());
        screenHeight = AppHelper.getScreenHeight(getActivity());
        windowHeight = screenWidth / 3 * 4;
        maxHeight = screenWidth * 4;
        rootContainer = new DefaultContainerView(getActivity());

        rootContainer.setSize(-1, -2);
        rootView.addView(rootContainer);
        // 内容区域布局
        contentLayout = new UIRelativeLayout(getActivity());
        contentLayout.setSize(-1, -1);
        rootContainer.addView(contentLayout);
        // Title Bar
        titleView = new TitleBarView(getActivity(),
                IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        titleView.setId(131);
        if (isVivoPhone) {
            setTitleBarVisible(true);
        }

        titleView.addImageButton(new int[]{
                R.drawable.k40_tongyong_dbbt_fh_wdj, R.drawable.k40_tongyong_dbbt_fh_dj});
        titleView.getView().setBackgroundDrawable(ShapeDrawables.createGradient(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{}));
        titleView.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {

            @Override
            public void onLeftClick(IUIViewBase v) {
                if (playEngine.isAccompanying()) {
                    dialog.setMessage(ResourceUtil.getString(R.string.record_finish_tip));
                    dialog.show();
                    dialog.setButtonListener(new ConfirmDialog.ButtonClickListener() {

                        @Override
                        public void onRightClicked(IUIViewBase v) {
                            playController.setMicMuted(false);
                            playController.openSongList();
                            pageSwitcher.finishPage();
                        }

                        @Override
                        public void onLeftClicked(IUIViewBase v) {

                        }
                    });
                } else {
                    playController.restartSong();
                }
            }

            @Override
            public void onRightClick(IUIViewBase v) {
                if (playEngine.isAccompanying()) {
                    showSwitchCameraDialog();
                } else {
                    playController.hideTrcView();
                }
            }
        });
        titleView.getView().setBackgroundDrawable(ShapeDrawables.createGradient(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{}));

        rootView.addView(titleView);

        initCameraLayer();
        initCameraPreview();

        initRecordUi();
        initVoiceUi();

    }
}
