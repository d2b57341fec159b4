package com.ralnenix.karaoke.phone.karaoke;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.config.AppConfig;
import com.ralnenix.karaoke.config.StoragePaths;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.dialog.MenuListDialog;
import com.ralnenix.karaoke.dialog.widget.ModeListener;
import com.ralnenix.karaoke.dialog.widget.ModeView;
import com.ralnenix.karaoke.dialog.widget.RisingFallingToneView;
import com.ralnenix.karaoke.impls.business.typec.TypecMonitorManager;
import com.ralnenix.karaoke.impls.controller.KaraokePlayController;
import com.ralnenix.karaoke.impls.controller.PreferenceUtil;
import com.ralnenix.karaoke.impls.model.MvLibSongModel;
import com.ralnenix.karaoke.impls.model.TKE_EffectModel;
import com.ralnenix.karaoke.impls.play.camera.audio.AccompanyPcmSource;
import com.ralnenix.karaoke.impls.play.audio.engine.BaseAudioEngine;
import com.ralnenix.karaoke.impls.prefs.DeviceUtilsImpl;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.DensityUtil;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.soundeffect.EffectPanel;
import com.ralnenix.karaoke.impls.ui.soundeffect.VoiceEffectPanel;
import com.ralnenix.karaoke.impls.ui.widget.BaseSeekBar;
import com.ralnenix.karaoke.impls.ui.widget.BaseSeekBar2;
import com.ralnenix.karaoke.impls.ui.widget.DialogType;
import com.ralnenix.karaoke.impls.ui.widget.MenuButton;
import com.ralnenix.karaoke.impls.ui.widget.RemoteImageView;
import com.ralnenix.karaoke.impls.ui.widget.KaraokeScoreView;
import com.ralnenix.karaoke.impls.ui.widget.SeekBarItem;
import com.ralnenix.karaoke.impls.ui.widget.SeekBarView;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.impls.ui.widget.TrcPlayView;
import com.ralnenix.karaoke.impls.ui.widget.ViewAlignment;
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
import com.ralnenix.karaoke.phone.util.ActivityRegistry;
import com.ralnenix.karaoke.util.AdConfig2;
import com.ralnenix.karaoke.util.EffectHelper;
import com.ralnenix.karaoke.util.EffectManager;
import com.ralnenix.karaoke.util.MainThreadDispatcher;
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.karaoke.util.Toasts;
import com.ralnenix.karaoke.util.TypecChecker;
import com.ralnenix.libs.AudioDecoder;
import com.ralnenix.log.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public class KaraokePlayFragment extends BaseFragment {
    public static int pendingVolume = -1;
    SharedPreferences prefs;
    public UIRelativeLayout miniWindow;
    protected boolean qingChang;
    boolean loading;
    SeekBarItem accompanySeek;
    SeekBarItem vocalSeek;
    MenuButton effectRowA;
    MenuButton effectRowB;
    protected UIRelativeLayout adPanel;
    protected RemoteImageView adView;
    protected UITextView adTitleView;
    protected UITextView adDetailView;
    protected UIImageView adCloseIcon;
    boolean stopped;
    boolean permissionGranted;
    TypecChecker typecChecker;
    AudioManager audioManager;
    EffectPanel effectPanel;
    TKE_EffectModel selectedEffect;
    VoiceEffectPanel voiceEffectPanel;
    private int currentSongIndex;
    private ConfirmDialog confirmDialog;
    private UITextView startLabel;
    private UITextView resingLabel;
    private ITrcPlayView trcPlayView;
    private UIRelativeLayout trcOverlay;
    private UITextView landscapeCurrentTime;
    private UITextView landscapeTotalTime;
    private UIImageView scaleButton;
    private UITextView tipLabel;
    private UIImageView playPauseButton;
    private UIImageView landscapeRecordButton;
    private UIImageView repeatButton;
    private UIImageView switchButton;
    private UILinearLayout landscapeControlRow;
    private UIRelativeLayout landscapeControlBg;
    private UIRelativeLayout videoContainer;
    private UIImageView videoCover;
    private UILinearLayout mainLayout;
    float touchDownX;
    float touchMoveX;
    float touchDownY;
    float touchMoveY;
    int previousIndex;
    boolean menuReady;
    boolean waitingRecordPermission;
    ModeView.ModeType modeType;
    PopupWindow modePopup;
    ModeView modeView;
    RisingFallingToneView toneView;
    PopupWindow tonePopup;
    RisingFallingToneView bgmToneView;
    PopupWindow bgmPopup;
    PopupWindow modeViewPopup;
    ModeView modeViewMv;
    IKaraokeMonitorManager monitorManager;
    private UILinearLayout volumeRow;
    private UITextView recordTipHolder;
    private UIRelativeLayout contentLayer;
    private UIRelativeLayout controlLayer;
    private UIImageView startButton;
    private UIImageView replayButton;
    private UIRelativeLayout menuContainer;
    private UILinearLayout menuInner;
    private BaseSeekBar2 progressTop;
    private BaseSeekBar2 progressBottom;
    private UITextView currentTimeLabel;
    private UITextView totalTimeLabel;
    private IKalaokScoreView scoreView;
    private MenuListDialog songErrorDialog;
    private boolean chorusMode;
    private IPageSwitcher pageSwitcher;
    private int bgIconRes;
    private boolean autoRecord;
    private boolean wasRecording;
    private boolean vivoPhone;
    private int audioCopyright;
    private int mvCopyright;
    public int randomIndex;
    protected IKaraokePlayEngine playEngine;
    protected UILinearLayout playRow;
    protected UILinearLayout startRow;
    protected UILinearLayout resingRow;
    protected UILinearLayout prevRow;
    protected UILinearLayout nextRow;
    protected MvLibSongModel currentSong;
    protected UIImageView playButton;
    protected UITextView playLabel;
    protected boolean landscape;
    protected IKaraokePlayController playController;
    protected TitleBarView titleBar;
    UIRelativeLayout landscapeTop;
    UITextView titleLabel;
    MenuButton rowButton;
    UILinearLayout landscapeRow;
    protected String[] labels = {ResourceUtil.getString(R.string.record_play_origin),
            ResourceUtil.getString(R.string.record_rise_down), ResourceUtil.getString(R.string.record_mode),
            ResourceUtil.getString(R.string.record_effect), ResourceUtil.getString(R.string.record_open_score)};
    protected int[] normalIcons = {R.drawable.k40_tongyong_byc_wdj, R.drawable.k40_tongyong_sjd_wdj,
            R.drawable.k40_tongyong_ms_wdj, R.drawable.k40_tongyong_yx_wdj, R.drawable.k40_tongyong_kqpf_wdj};
    protected int[] selectedIcons = {R.drawable.k40_tongyong_bbc_dj, R.drawable.k40_tongyong_sjd_dj,
            R.drawable.k40_tongyong_ms_dj, R.drawable.k40_tongyong_yx_dj, R.drawable.k40_tongyong_kqpf_dj};
    protected ArrayList<MenuButton> rowButtonsList = new ArrayList<>();
    ArrayList<MenuButton> landscapeRowButtons = new ArrayList<>();
    String[] songErrorTitles = {ResourceUtil.getString(R.string.songErrorFragment_titleName)};
    HeadsetMonitor.HeadsetListener headsetListener = new HeadsetMonitor.HeadsetListener() {
        @Override
        public void onHeadsetChanged(boolean connected) {
            KaraokePlayFragment.this.onHeadsetChanged(connected);
            if (playEngine != null && playController != null && playEngine.isRecording()) {
                if (vivoPhone) {
                    Toasts.showToast(getActivity(), ResourceUtil.getString(R.string.hint_plugheadmic),
                            titleBar.getTitleHeight() + 24);
                } else {
                    stopIfNeeded();
                }
            }
        }
    };
    private ArrayList<IMvLibSongModel> songList = new ArrayList<>();
    ScaleMode scaleMode = ScaleMode.原始比例;
    protected Runnable sensorOrientationTask = new Runnable() {
        @Override
        public void run() {
            Activity activity = KaraokePlayFragment.this.getActivity();
            if (activity != null) {
                activity.setRequestedOrientation(4);
            }
        }
    };
    private Runnable toggleControlsTask = new Runnable() {
        @Override
        public void run() {
            toggleControls();
        }
    };
    private Runnable hideTipTask = new Runnable() {
        @Override
        public void run() {
            recordTipHolder.setVisibility(8);
            tipLabel.setVisibility(8);
        }
    };
    boolean paused = false;
    boolean autoRotate = false;
    private TypecChecker.TypecCallback typecCallback = new TypecChecker.TypecCallback() {
        @Override
        public void onResult(boolean supported) {
            if (supported) {
                registerMonitor(false);
                openTypecDevice();
            }
            typecChecker.setListener(null);
        }
    };
    AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focus) {
            if ((focus == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT || focus == AudioManager.AUDIOFOCUS_LOSS)
                    && playEngine != null && playEngine.getPlayStatus() == PlayStatus.play) {
                boolean save = false;
                if (!vivoPhone) {
                    if (!typecConnected) {
                        stopIfNeeded();
                        return;
                    }
                    if (playEngine == null || playEngine.getRecordDuration() > 5) {
                        if (playEngine == null || playEngine.getRecordDuration() <= 5) {
                            return;
                        }
                        save = true;
                    }
                }
                playController.setMicMuted(save);
            }
        }
    };
    boolean restartOnResume = false;
    private final int videoHeight;
    private final int progressBarTop;
    View.OnTouchListener touchListener;
    boolean guideRequested;
    String pageTag;
    public boolean typecConnected;
    boolean pendingRecordSave;
    boolean skipSave;
    int tutorialShown;
    Runnable tutorialTask;
    boolean typecDialogShown;
    boolean vivoDialogShown;
    protected boolean effectPageOpened;
    boolean soundPageOpened;

    public KaraokePlayFragment() {
        videoHeight = 810;
        progressBarTop = 793;
        // Tap toggles the controls; a vertical swipe changes the music volume.
        touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == 1) {
                    if (!isScoreOverlay()) {
                        if (!landscape) {
                            titleBar.toggleBar();
                        } else {
                            toggleControls();
                        }
                        postHideBar();
                    }
                    return true;
                }
                if (event.getAction() == 2) {
                    touchMoveY = event.getY();
                    touchMoveX = event.getX();
                    AudioManager systemService = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
                    systemService.getStreamMaxVolume(3);
                    systemService.getStreamVolume(3);
                    if (touchDownY - touchMoveY > 100.0F
                            && Math.abs(touchDownX - touchMoveX) < Math.abs(touchDownY - touchMoveY)) {
                        systemService.adjustStreamVolume(3, 1, 1);
                    } else if (touchMoveY - touchDownY > 100.0F
                            && Math.abs(touchDownX - touchMoveX) < Math.abs(touchDownY - touchMoveY)) {
                        systemService.adjustStreamVolume(3, -1, 1);
                    }
                } else if (event.getAction() == 0) {
                    touchDownY = event.getY();
                    touchDownX = event.getX();
                }
                return true;
            }
        };
        guideRequested = false;
        pageTag = "guide";
        typecConnected = false;
        pendingRecordSave = false;
        skipSave = false;
        tutorialShown = 0;
        tutorialTask = new Runnable() {
            @Override
            public void run() {
                try {
                    int count = PreferenceUtil.getInt(getActivity(), "record_count", "record_typec_count", 0);
                    PreferenceUtil.putInt(getActivity(), "record_count", "record_typec_count", count + 1);
                    tutorialShown = 1;
                    Intent intent = new Intent(getActivity(), TypeCTutorial.class);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        typecDialogShown = false;
        vivoDialogShown = false;
        effectPageOpened = false;
        soundPageOpened = false;
    }

    private void stopIfNeeded() {
        IKaraokePlayEngine engine = playEngine;
        if (engine != null && vivoPhone && engine.isRecording() && !waitingRecordPermission
                || playEngine.isCameraOpen() || !loading) {
            unbindHeadset();
            stopped = true;
        }
    }

    private void unbindHeadset() {
        playController.release();
        HeadsetMonitor.getInstance(getActivity()).removeListener(headsetListener);
        waitingRecordPermission = false;
    }

    private void requestAudioFocusCompat() {
        if (audioManager == null) {
            audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        }
        if (audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
                != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            Logger.info("KaraokeCameraPlayFragment", "request audio focus fail!");
        } else {
            Logger.info("KaraokeCameraPlayFragment", "request audio focus success!");
        }
    }

    private void updateOrientationLock() {
        IKaraokePlayEngine engine = playEngine;
        if (engine != null && !engine.isRecording()) {
            MvLibSongModel song = currentSong;
            if (song != null && song.getId() != 1 || getResources().getConfiguration().orientation == 2) {
                Logger.debug("KaraokePlay", "setRequestedOIrientation to SCREEN_ORIENTATION_SENSOR");
                getActivity().setRequestedOrientation(4);
                return;
            }
        }
        Logger.debug("KaraokePlay", "setRequestedOIrientation can not changte to SCREEN_ORIENTATION_SENSOR");
    }

    private void pickRandomIcon() {
        randomIndex = new Random().nextInt(AppHelper.smallIconIds.length);
        bgIconRes = AppHelper.smallIconIds[randomIndex];
    }

    private void loadSongArgs() {
        pickRandomIcon();
        currentSong = (MvLibSongModel) getArguments().getParcelable("model");
        audioCopyright = currentSong.isAudioOriginalCopyright();
        mvCopyright = currentSong.isMVCopyright();

        if (TextUtils.isEmpty(currentSong.getOriginPath())) {
            normalIcons = new int[]{R.drawable.k40_ly_dc_wdj, R.drawable.k40_tongyong_sjd_wdj, R.drawable.k40_tongyong_ms_wdj, R.drawable.k40_tongyong_yx_wdj, R.drawable.k40_tongyong_kqpf_wdj};
            selectedIcons = new int[]{R.drawable.k40_ly_dc_dj, R.drawable.k40_tongyong_sjd_dj, R.drawable.k40_tongyong_ms_dj, R.drawable.k40_tongyong_yx_dj, R.drawable.k40_tongyong_kqpf_dj};
            labels = new String[]{ResourceUtil.getString(R.string.record_guide_to_sing), ResourceUtil.getString(R.string.record_rise_down), ResourceUtil.getString(R.string.record_mode), ResourceUtil.getString(R.string.record_effect), ResourceUtil.getString(R.string.record_open_score)};
        } else {
            normalIcons = new int[]{R.drawable.k40_tongyong_byc_wdj, R.drawable.k40_tongyong_sjd_wdj, R.drawable.k40_tongyong_ms_wdj, R.drawable.k40_tongyong_yx_wdj, R.drawable.k40_tongyong_kqpf_wdj};
            selectedIcons = new int[]{R.drawable.k40_tongyong_bbc_dj, R.drawable.k40_tongyong_sjd_dj, R.drawable.k40_tongyong_ms_dj, R.drawable.k40_tongyong_yx_dj, R.drawable.k40_tongyong_kqpf_dj};
            labels = new String[]{ResourceUtil.getString(R.string.record_play_origin), ResourceUtil.getString(R.string.record_rise_down), ResourceUtil.getString(R.string.record_mode), ResourceUtil.getString(R.string.record_effect), ResourceUtil.getString(R.string.record_open_score)};
        }

        if (currentSong != null && currentSong.getId() == 1) {
            currentSong.name = ResourceUtil.getString(R.string.kg_qc);
        }

        if (currentSong == null) {
            pageSwitcher.closePage();
            Toasts.showToast(getActivity(), ResourceUtil.getString(R.string.record_song_error_tip), titleBar.getTitleHeight() + 24);
            return;
        }
        if (getArguments().getParcelableArrayList("list") != null) {
            songList = getArguments().getParcelableArrayList("list");
            if (!songList.contains(currentSong)) {
                songList.add(currentSong);
            }
            currentSongIndex = songList.indexOf(currentSong);
        }
    }

    private void showRecordGuide() {
        if (currentSong != null && currentSong.getUpType() == 0 && !qingChang) {
            prefs = AppHelper.getAppPrefs(getActivity());
            if (prefs.getBoolean("record", true)) {
                DialogManager.showDialog(getActivity(),
                        vivoPhone ? DialogType.Kind.recordVivo : DialogType.Kind.record,
                        chorusMode, TextUtils.isEmpty(currentSong.getOriginPath()), 0,
                        typecConnected);
            }
        }
    }

    private void clearPendingVolume() {
        if (pendingVolume != -1) {
            EffectHelper.setMusicVolume(getActivity(), pendingVolume);
            pendingVolume = -1;
        }
    }

    private void initPlayController() {
        if (playController == null) {
            playController = new KaraokePlayController();
        }
        playController.setControlListener(new IKaraokePlayController.IPlayKaraokeControlListener() {
            @Override
            public IKaraokePlayEngine getKaraokeEngine() {
                return playEngine;
            }

            @Override
            public void showCountdown(int progress) {
                progressTop.setProgress(progress);
                progressBottom.setProgress(progress);
                long position = progress;
                currentTimeLabel.setText(AppHelper.formatDuration(position));
                landscapeCurrentTime.setText(AppHelper.formatDuration(position));
                if (scoreView != null && scoreView.isVisible()) {
                    scoreView.setTime(position);
                }
                onPlayProgress();
            }

            @Override
            public void addOverlayView(View view) {
                if (videoContainer != null && videoContainer.getChildCount() > 0) {
                    for (int index = 0; index < videoContainer.getChildCount(); index++) {
                        View child = videoContainer.getChildAt(index);
                        if (child instanceof SurfaceView) {
                            videoContainer.removeView(child);
                            break;
                        }
                    }
                }
                videoContainer.addView(view);
                videoCover.setVisible(false);
                if (landscape) {
                    applyScaleMode(scaleMode);
                }
            }

            @Override
            public void showHint(IKaraokePlayController.KaraokeHint hint) {
                if (hint == IKaraokePlayController.KaraokeHint.camera_click_during_recording) {
                    if (landscape) {
                        confirmDialog.setMessage(ResourceUtil.getString(R.string.record_reRecord_tip));
                        confirmDialog.show();
                        confirmDialog.setButtonListener(new ConfirmDialog.ButtonClickListener() {
                            @Override
                            public void onLeftClicked(IUIViewBase leftButton) {
                            }

                            @Override
                            public void onRightClicked(IUIViewBase rightButton) {
                                wasRecording = playEngine.isRecording();
                                boolean withoutCamera = !playEngine.isCameraOpen();
                                if (playController != null) {
                                    playController.setRecordingState(false, withoutCamera);
                                }
                                if (!withoutCamera && autoRecord && wasRecording) {
                                    applySingMode();
                                    playController.showTrcView();
                                }
                            }
                        });
                    } else {
                        confirmDialog.setMessage(ResourceUtil.getString(R.string.record_open_camera_stop_tip));
                        confirmDialog.show();
                        confirmDialog.setButtonListener(new ConfirmDialog.ButtonClickListener() {
                            @Override
                            public void onLeftClicked(IUIViewBase leftButton) {
                            }

                            @Override
                            public void onRightClicked(IUIViewBase rightButton) {
                                playController.setMicMuted(false);
                                pageSwitcher.showSongPlayer(playEngine.getSong(), playEngine.isMuted(), chorusMode,
                                        playEngine.getKeyShift(), qingChang, randomIndex, vivoPhone);
                            }
                        });
                    }
                } else if (hint == IKaraokePlayController.KaraokeHint.record_time_too_short) {
                    confirmDialog.setMessage(ResourceUtil.getString(R.string.record_termination_tip));
                    confirmDialog.show();
                    confirmDialog.setButtonListener(new ConfirmDialog.ButtonClickListener() {
                        @Override
                        public void onLeftClicked(IUIViewBase leftButton) {
                        }

                        @Override
                        public void onRightClicked(IUIViewBase rightButton) {
                            if (playEngine.getRecordDuration() < 5000) {
                                Toasts.showToast(getActivity(), ResourceUtil.getString(R.string.record_finish_not_long_tip), titleBar.getTitleHeight() + 24);
                                restartRecording();
                                return;
                            }
                            playController.onRecordStop();
                        }
                    });
                } else if (hint == IKaraokePlayController.KaraokeHint.record_not_enough_space) {
                    return;
                } else if (hint == IKaraokePlayController.KaraokeHint.switch_camera_during_recording) {
                    confirmCameraSwitch();
                } else if (hint == IKaraokePlayController.KaraokeHint.no_score_file) {
                    Toasts.showToast(getActivity(), ResourceUtil.getString(R.string.record_song_zsbzcpf_tip), titleBar.getTitleHeight() + 24);
                } else if (hint == IKaraokePlayController.KaraokeHint.switch_camera_during_grading) {
                    Toasts.showToast(getActivity(), ResourceUtil.getString(R.string.record_pf_or_sxt_tip), titleBar.getTitleHeight() + 24);
                }
            }

            @Override
            public void onRecordStatusChanged(IKaraokePlayController.RecordStatus status) {
                onRecordStatus(status);
            }

            @Override
            public void showSongInfo(IMvLibSongModel model) {
                titleBar.setTitle(model.getName());
                titleLabel.setText(model.getName());
                if (model.getId() == 1) {
                    rowButtonsList.get(0).setVisible(false);
                    rowButtonsList.get(1).setVisible(false);
                    hideScoreButton();
                }
            }

            @Override
            public void showRecordFinish(IRecordFinishModel model) {
                File file = new File(StoragePaths.getCamFile());
                if (file.exists() && file.length() < 100L) {
                    Toasts.showToast(getActivity(), ResourceUtil.getString(R.string.record_authorize_system), titleBar.getTitleHeight() + 24);
                    return;
                }
                if (scoreView != null) {
                    scoreView.clearScore();
                }
                if (!typecConnected && !pendingRecordSave || skipSave || selectedEffect == null) {
                    if (!DeviceUtilsImpl.getInstance(getContext()).isNceDevice()) {
                        model.setEffectJson(EffectHelper.getSelectedEffectJson(getContext()));
                    }
                } else {
                    model.setTypec(true);
                    model.setTypecSid(selectedEffect.getSid());
                    model.setEffectJson(selectedEffect.buildJsonString());
                    if (pendingRecordSave) {
                        KaraokePlayActivity.autoSaved = true;
                    }
                }
                model.setVersion("2.0");
                model.setChorus(chorusMode);
                pageSwitcher.showFragmentRecordFlag(KaraokePlayFragment.this, model, vivoPhone);
                pendingRecordSave = false;
                AppConfig.seekSampleOffset = 0;
            }

            @Override
            public void onPlayStatusChanged(PlayStatus status) {
                try {
                    if (status == PlayStatus.play) {
                        playButton.setImageDrawable(ResourceUtil.getStateDrawable(getResources().getDrawable(R.drawable.k40_kg_ly_zt_wdj), getResources().getDrawable(R.drawable.k40_kg_ly_zt_dj)));
                        playPauseButton.setImageDrawable(ResourceUtil.getStateDrawable(getResources().getDrawable(R.drawable.k40_kg_ly_zt_wdj), getResources().getDrawable(R.drawable.k40_kg_ly_zt_dj)));
                        playLabel.setText(ResourceUtil.getString(R.string.ty_pause));
                        videoCover.setVisible(false);
                        if (playEngine.isRecording()) {
                            setProgressVisible(false);
                        } else {
                            setProgressVisible(true);
                        }
                    } else if (status != PlayStatus.stop) {
                        if (status == PlayStatus.pause) {
                            playButton.setImageDrawable(ResourceUtil.getStateDrawable(getResources().getDrawable(R.drawable.k40_kg_ly_bf_wdj), getResources().getDrawable(R.drawable.k40_kg_ly_bf_dj)));
                            playPauseButton.setImageDrawable(ResourceUtil.getStateDrawable(getResources().getDrawable(R.drawable.k40_kg_ly_bf_wdj), getResources().getDrawable(R.drawable.k40_kg_ly_bf_dj)));
                            if (playEngine.isRecording()) {
                                playLabel.setText(ResourceUtil.getString(R.string.record_continue));
                            } else {
                                playLabel.setText(ResourceUtil.getString(R.string.ty_play));
                            }
                        } else if (status == PlayStatus.error) {
                            if (playEngine != null) {
                                Logger.debug("oem playEngine=====oem playEngine41");
                                playEngine.stop();
                            }
                            DialogHelper.showConfirmDialog(getContext(),
                                    getString(R.string.play_error),
                                    null,
                                    getString(R.string.back_to_exit));
                        }
                    } else {
                        if (currentSong.getId() == 1) {
                            requestAudioFocusCompat();
                            playButton.setImageDrawable(ResourceUtil.getStateDrawable(getResources().getDrawable(R.drawable.k40_kg_ly_zt_wdj), getResources().getDrawable(R.drawable.k40_kg_ly_zt_dj)));
                            playPauseButton.setImageDrawable(ResourceUtil.getStateDrawable(getResources().getDrawable(R.drawable.k40_kg_ly_zt_wdj), getResources().getDrawable(R.drawable.k40_kg_ly_zt_dj)));
                            playLabel.setText(ResourceUtil.getString(R.string.ty_pause));
                        } else {
                            playButton.setImageDrawable(ResourceUtil.getStateDrawable(getResources().getDrawable(R.drawable.k40_kg_ly_bf_wdj), getResources().getDrawable(R.drawable.k40_kg_ly_bf_dj)));
                            playLabel.setText(ResourceUtil.getString(R.string.ty_play));
                            playPauseButton.setImageDrawable(ResourceUtil.getStateDrawable(getResources().getDrawable(R.drawable.k40_kg_ly_bf_wdj), getResources().getDrawable(R.drawable.k40_kg_ly_bf_dj)));
                        }
                        progressBottom.setProgress(0);
                        progressTop.setProgress(0);
                        currentTimeLabel.setText("00:00");
                        landscapeCurrentTime.setText("00:00");
                        updateRecordTip(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void bindTrcView(ITrcPlayView view) {
                if (videoContainer != null && videoContainer.getChildCount() > 0) {
                    for (int index = 0; index < videoContainer.getChildCount(); index++) {
                        View child = videoContainer.getChildAt(index);
                        if (child instanceof ITrcPlayView) {
                            videoContainer.removeView(child);
                            break;
                        }
                    }
                }
                videoContainer.addView(view);
            }

            @Override
            public void setLoading(boolean enable) {
                loading = enable;
            }

            @Override
            public void setProgress(int duration) {
                long length = duration;
                totalTimeLabel.setText(AppHelper.formatDuration(length));
                landscapeTotalTime.setText(AppHelper.formatDuration(length));
                progressTop.setMax(duration);
                progressBottom.setMax(duration);
            }

            @Override
            public void removeOverlayView(View view) {
                videoContainer.removeView(view);
                if (TextUtils.isEmpty(currentSong.getVideoPath())) {
                    videoContainer.setBackgroundResource(bgIconRes);
                }
            }

            @Override
            public void setScoringEnabled(boolean show) {
                updateScoreView(show);
            }

            @Override
            public boolean isRecording() {
                return chorusMode;
            }

            @Override
            public void dismissDialog() {
                Logger.debug("oem playEngine=====oem playEngine49");
                if (playEngine != null && playEngine.isRecording()) {
                    playEngine.stop();
                } else {
                    nextSong();
                }
            }

            @Override
            public void setScoreValue(int tone) {
                if (toneView != null) {
                    toneView.setValueTv("" + tone);
                }
                if (bgmToneView != null) {
                    bgmToneView.setValueTv("" + tone);
                }
            }

            @Override
            public void showPopupView(View view) {
                miniWindow.setVisibility(0);
                if (((ViewGroup) miniWindow.getView()).indexOfChild(view) == -1) {
                    miniWindow.addNativeView(view, new RelativeLayout.LayoutParams(-1, -1));
                }
            }

            @Override
            public void setSwitchEnabled(boolean terminate) {
                if (!terminate) {
                    confirmRecordEnd(false);
                } else {
                    confirmTerminate();
                }
            }

            @Override
            public ArrayList<IMvLibSongModel> getSongList() {
                return songList;
            }

            @Override
            public void setDuration(int score) {
                scoreView.setScore(score);
            }

            @Override
            public void setMuted(boolean original) {
                setRowState(0, original);
            }

            @Override
            public int getCurrentProgress() {
                return currentSongIndex;
            }

            @Override
            public void setPlayerVisible(boolean open) {
                if (!open) {
                    MainThreadDispatcher.postTask(new Runnable() {
                        @Override
                        public void run() {
                            miniWindow.removeAllViews();
                            miniWindow.setVisible(false);
                        }
                    });
                }
                if (modeViewMv != null) {
                    modeViewMv.setMvStatus(open);
                }
                switchButton.setVisible(open);
            }

            @Override
            public void showErrorDialog() {
                Logger.debug("oem playEngine=====oem playEngine40");
                if (playEngine != null) {
                    playEngine.stop();
                }
                Toasts.showToast(getActivity(), getActivity().getResources().getString(R.string.play_error), titleBar.getTitleHeight() + 24);
            }

            @Override
            public void setBackEnabled(boolean restart) {
                confirmScoreTip(restart);
            }

            @Override
            public ITrcPlayView getTrcView() {
                if (trcPlayView == null) {
                    try {
                        trcPlayView = new TrcPlayView(getActivity());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return trcPlayView;
            }

            @Override
            public void onPlayCompleted() {
                if (autoRecord && wasRecording) {
                    applySingMode();
                    playController.showTrcView();
                } else if (currentSong.getId() != 1 && playEngine.getPlayStatus() == PlayStatus.stop) {
                    playEngine.play();
                }
            }

            @Override
            public IPageSwitcher getPageSwitcher() {
                return pageSwitcher;
            }

            @Override
            public boolean isScoring() {
                return vivoPhone;
            }

            @Override
            public IKalaokScoreView getScoreView() {
                if (scoreView == null) {
                    scoreView = new KaraokeScoreView(getActivity());
                    scoreView.setVisibility(8);
                    scoreView.setShowScore(false);
                    scoreView.setSize(1080, 486);
                    scoreView.setTopMargin(870);
                    try {
                        Bitmap textureBitmap = ((BitmapDrawable) rootView.getView().getBackground()).getBitmap();
                        scoreView.setCoverBitmap(textureBitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    }
                    applyScoreLayout(getResources().getConfiguration().orientation == 2);
                }
                rootView.addView(scoreView, 10, 11);
                return scoreView;
            }

            @Override
            public void onBackPressed() {
                confirmDialog.setMessage(ResourceUtil.getString(R.string.record_reRecord_tip));
                confirmDialog.show();
                confirmDialog.setButtonListener(new ConfirmDialog.ButtonClickListener() {
                    @Override
                    public void onLeftClicked(IUIViewBase leftButton) {
                    }

                    @Override
                    public void onRightClicked(IUIViewBase rightButton) {
                        restartRecording();
                    }
                });
            }

            @Override
            public void onPlayReady() {
                MainActivity.communityModel = null;
                pageSwitcher.closePage();
            }

            @Override
            public int getVolume() {
                return pendingVolume != -1 ? pendingVolume : EffectHelper.getMusicVolume(getActivity());
            }

            @Override
            public boolean isPlaying() {
                return false;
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
            public int getScoreLevel() {
                if (trcPlayView != null) {
                    return ((TrcPlayView) trcPlayView).offset;
                }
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

    private void restartRecording() {
        if (currentSong.getId() == 1) {
            playController.setMicMuted(false);
            if (!autoRecord) {
                return;
            }
        } else {
            wasRecording = playEngine.isRecording();
            boolean cameraOpen = playEngine.isCameraOpen();
            if (playController != null) {
                playController.setRecordingState(false, cameraOpen);
            }
            if (!autoRecord || !wasRecording) {
                if (!wasRecording) {
                    playController.onRecordStop();
                    playController.onPlayReady();
                }
                return;
            }
        }
        applySingMode();
        playController.showTrcView();
    }

    private void applySingMode() {
        if (playEngine != null) {
            if (monitorManager != null && monitorManager.isConnected()) {
                playEngine.setRecordMode(3);
            } else {
                playEngine.setRecordMode(2);
            }
        }
    }

    private void postHideBar() {
        MainThreadDispatcher.postTaskDelayed(toggleControlsTask, 5000L);
    }

    private void buildMenu() {
        if (rowButtonsList != null) {
            rowButtonsList.clear();
        }
        if (menuContainer == null) {
            menuContainer = new UIRelativeLayout(getActivity());
        }
        menuContainer.setSize(-2, -2);
        menuContainer.removeAllViews();
        rootView.addView(menuContainer, 12);
        if (menuInner == null) {
            menuInner = new UILinearLayout(getActivity());
        }
        menuInner.removeAllViews();
        menuInner.setSize(-1, 140);
        menuInner.setId(143);
        menuInner.setGravity(17);
        menuInner.setBackgroundColor(0x80000000);
        menuInner.setVertical(false);
        menuInner.setVisible(currentSong.id != 1);
        menuContainer.addView(menuInner);

        for (int i = 0; i < labels.length; i++) {
            MenuButton button = new MenuButton(getActivity());

            switch (i) {
                case 0:
                    if (currentSong.getUpType() != 0 || currentSong.getId() == 1) {
                        button.setVisibility(8);
                    }
                    break;
                case 3:
                    effectRowA = button;
                    if (!typecConnected) {
                        button.setVisibility(8);
                    }
                    break;
                case 4:
                    if (currentSong.getUpType() != 0 || vivoPhone || currentSong.isLocalAccompany) {
                        button.setVisibility(8);
                    }
                    break;
                default:
                    break;
            }

            button.setSize(-1, -1);
            button.setIconSize(86, 64);
            button.setIconMargin(15, 17);
            button.setGravity(16);
            button.setTextStyle(7);
            button.setId(i);

            if (TextUtils.isEmpty(currentSong.getOriginPath())) {
                if (i == 0) {
                    button.setItem(normalIcons[i], selectedIcons[i], "");
                } else {
                    button.setItem(normalIcons[i], selectedIcons[i], labels[i]);
                }
            } else {
                button.setItem(normalIcons[i], selectedIcons[i], labels[i]);
            }

            button.setOnClickListener(new IUIViewBase.OnClickListener() {
                @Override
                public void onClick(IUIViewBase view) {
                    switch (view.getId()) {
                        case 0:
                            if (TextUtils.isEmpty(currentSong.getOriginPath())) {
                                if (playEngine != null && playEngine.isRecording()) {
                                    confirmReplaceRecording();
                                } else {
                                    guideRequested = true;
                                    playController.exitEditMode();
                                    Logger.debug("oem playEngine=====oem playEngine422");
                                    playEngine.stop();
                                    pageSwitcher.showSongPageWithTitle(currentSong, pageTag);
                                }
                            } else {
                                playController.enterEditMode();
                            }
                            break;
                        case 1:
                            setRowState(1, true);
                            showToneSheet();
                            break;
                        case 2:
                            setRowState(2, true);
                            showModePopup();
                            break;
                        case 3:
                            setRowState(3, true);
                            openEffectOrVoice(true);
                            break;
                        case 4:
                            openScoreToggle();
                            break;
                    }
                }
            });

            menuInner.addView(button, 1, 16);
            rowButtonsList.add(button);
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
        if (modeViewMv != null) {
            modeViewMv = null;
        }

        UITextView divider = new UITextView(getActivity());
        divider.setSize(-1, 1);
        divider.setBackgroundColor(-10197916);
        menuContainer.addView(divider, -1, 6, menuInner.getId());

        menuReady = true;
        if (currentSong.id == 1) {
            MainThreadDispatcher.postTaskDelayed(new Runnable() {
                @Override
                public void run() {
                    menuInner.setVisible(true);
                }
            }, 250L);
        }
    }

    private void confirmReplaceRecording() {
        ConfirmDialog dialog = new ConfirmDialog(getContext());
        dialog.setMessage("录音中选择导唱，已录部分将不会被保存哦～");
        dialog.setButtonListener(new ConfirmDialog.ButtonClickListener() {
            @Override
            public void onLeftClicked(IUIViewBase leftButton) {
            }

            @Override
            public void onRightClicked(IUIViewBase rightButton) {
                guideRequested = true;
                playController.exitEditMode();
                Logger.debug("oem playEngine=====oem playEngine43");
                playEngine.stop();
                pageSwitcher.showSongPageWithTitle(currentSong, pageTag);
            }
        });
        dialog.show();
    }

    private void showModePopup() {
        Rect rect = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        if (modePopup == null) {
            int heightWithTop = rect.height() + rect.top - me.lxw.dtl.scale.ScreenAdapter.scale(810);
            int menuHeight = DeviceUtilsImpl.getInstance(getContext()).isMeizu()
                    ? rect.height() - me.lxw.dtl.scale.ScreenAdapter.scale(810) : heightWithTop;
            modePopup = new PopupWindow(me.lxw.dtl.scale.ScreenAdapter.getPortraitHeight(), menuHeight);
            modePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setRowState(2, false);
                }
            });
        }

        if (modeView == null) {
            modeView = new ModeView(getContext(), modeType, false);
            modeView.setOnModeListenter(new ModeListener() {
                @Override
                public void onSelfieClick() {
                    applyModeSelection();
                }

                @Override
                public void onChorusClick() {
                    confirmModeChange();
                }

                @Override
                public void onBackgroundClick() {
                    dismissModePopups();
                }

                @Override
                public void onCloseClick() {
                    if (modePopup != null && modePopup.isShowing()) {
                        modePopup.dismiss();
                    }
                }
            });
        }

        modePopup.setContentView(modeView);
        modePopup.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.k40_ly_ms_zz));
        modePopup.setFocusable(true);
        modePopup.setTouchable(true);
        modePopup.showAtLocation(rootView.getView(), 80, 0, 0);
    }

    private void confirmModeChange() {
        if (playEngine != null && playEngine.isRecording()) {
            DialogHelper.showConfirmDialog(getActivity(), ResourceUtil.getString(R.string.play_karaokemodel_replace),
                    new ConfirmDialog.ButtonClickListener() {
                        @Override
                        public void onLeftClicked(IUIViewBase leftButton) {
                        }

                        @Override
                        public void onRightClicked(IUIViewBase rightButton) {
                            switchModeType();
                            restartRecording();
                        }
                    }, new String[]{ResourceUtil.getString(R.string.ty_qx), ResourceUtil.getString(R.string.ty_qd)});
        } else {
            switchModeType();
            playController.onRecordStop();
            playController.onPlayReady();
        }
    }

    private void switchModeType() {
        if (playEngine.isCameraOpen()) {
            playController.hideTrcView();
        }
        setRowState(2, false);
        dismissModePopups();

        chorusMode = modeType == ModeView.ModeType.独唱 || modeType == ModeView.ModeType.加入合唱;
        if (modeView != null) {
            modeView.setStatus(modeType);
        }
        if (modeViewMv != null) {
            modeViewMv.setStatus(modeType);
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

        Toasts.showToast(getActivity(), String.format(ResourceUtil.getString(R.string.hint_currentKaraokeModel), modeType.name()), landscape ? 164 : 188);
    }

    private void showToneSheet() {
        if (menuInner.getChildAt(1) != null) {
            Rect rect = new Rect();
            getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            int menuHeight = rect.height() + rect.top - me.lxw.dtl.scale.ScreenAdapter.scale(810) - me.lxw.dtl.scale.ScreenAdapter.scale(menuInner.getHeight());
            if (DeviceUtilsImpl.getInstance(getContext()).isMeizu()) {
                menuHeight = rect.height() - me.lxw.dtl.scale.ScreenAdapter.scale(810) - me.lxw.dtl.scale.ScreenAdapter.scale(menuInner.getHeight());
            }
            if (tonePopup == null) {
                tonePopup = new PopupWindow(me.lxw.dtl.scale.ScreenAdapter.scale(1080), menuHeight);
                tonePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        setRowState(1, false);
                    }
                });
            }
            toneView = new RisingFallingToneView(getContext(), false, (int) menuInner.getChildAt(1).getX() + menuInner.getChildAt(1).getWidth() / 2, menuHeight);
            toneView.setOnRisingFallingToneChangeListener(new RisingFallingToneView.ToneChangeListener() {
                @Override
                public void onClose() {
                    if (tonePopup != null && tonePopup.isShowing()) {
                        tonePopup.dismiss();
                    }
                }

                @Override
                public void onRise(int value) {
                    playController.setVolume(1);
                }

                @Override
                public void onFall(int value) {
                    playController.setVolume(-1);
                }
            });
            playController.setVolume(0);
            tonePopup.setContentView(toneView);
            tonePopup.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.k40_ly_sjd_zz));
            tonePopup.setFocusable(true);
            tonePopup.setTouchable(true);
            int[] locations = new int[2];
            menuInner.getChildAt(1).getLocationOnScreen(locations);
            tonePopup.showAtLocation(rootView.getView(), 0, locations[0], locations[1] - tonePopup.getHeight());
        }
    }

    private void dismissPopups() {
        if (!getActivity().isFinishing() && tonePopup != null && tonePopup.isShowing()) {
            tonePopup.dismiss();
        }
        if (!getActivity().isFinishing() && bgmPopup != null && bgmPopup.isShowing()) {
            bgmPopup.dismiss();
        }
        setRowState(1, false);
    }

    private void showBgmToneSheet() {
        MainThreadDispatcher.cancelTask(toggleControlsTask);
        if (landscapeRow != null && landscapeRow.getChildAt(1) != null) {
            int[] locs = new int[2];
            landscapeRow.getChildAt(1).getLocationOnScreen(locs);
            int toneX = (int) (locs[0] + landscapeRow.getChildAt(1).getWidth() / 2 - me.lxw.dtl.scale.ScreenAdapter.scale(150.0F, getContext()) / 2.0F);
            int toneY = locs[1] + landscapeRow.getChildAt(1).getHeight() + 16;
            bgmToneView = new RisingFallingToneView(getContext(), true, toneX, toneY);
            bgmToneView.setOnRisingFallingToneChangeListener(new RisingFallingToneView.ToneChangeListener() {
                @Override
                public void onClose() {
                    if (bgmPopup != null && bgmPopup.isShowing()) {
                        bgmPopup.dismiss();
                    }
                }

                @Override
                public void onRise(int value) {
                    playController.setVolume(1);
                    MainThreadDispatcher.cancelTask(toggleControlsTask);
                    postHideBar();
                }

                @Override
                public void onFall(int value) {
                    playController.setVolume(-1);
                    MainThreadDispatcher.cancelTask(toggleControlsTask);
                    postHideBar();
                }
            });
            playController.setVolume(0);

            if (bgmPopup == null) {
                bgmPopup = new PopupWindow(me.lxw.dtl.scale.ScreenAdapter.getPortraitWidth(), me.lxw.dtl.scale.ScreenAdapter.getPortraitHeight());
                bgmPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        setRowState(1, false);
                    }
                });
            }

            bgmPopup.setContentView(bgmToneView);
            bgmPopup.setBackgroundDrawable(null);
            bgmPopup.setFocusable(true);
            bgmPopup.setTouchable(true);
            bgmPopup.showAtLocation(rootView.getView(), 48, 0, 0);
        }
    }

    private void initDragListener() {
        miniWindow = new UIRelativeLayout(getActivity());
        miniWindow.setSize(568, 426);
                miniWindow.setVisibility(8);
        miniWindow.setBackgroundColor(-16777216, 24);
        rootView.addView(miniWindow, 11, 15);

        final int maxX = AppHelper.getScreenHeight((Context) getActivity());
        if (AppHelper.getSdkVersion() >= 14) {
            // Lets the small camera window be dragged around the screen.
            miniWindow.setOnTouchListener(new View.OnTouchListener() {
                float downOffsetX;
                float downOffsetY;

                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    float rawX = (int) event.getRawX();
                    float rawY = (int) event.getRawY();
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        downOffsetX = rawX - view.getX();
                        downOffsetY = rawY - view.getY();
                    }
                    if (view != miniWindow.getView()) {
                        return false;
                    }
                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        view.getWidth();
                        int height = view.getHeight();
                        float x = rawX - downOffsetX;
                        if (x < 0.0F) {
                            x = 0.0F;
                        }
                        if (x > maxX - height) {
                            x = maxX - height;
                        }
                        float y = rawY - downOffsetY;
                        if (y < 0.0F) {
                            y = 0.0F;
                        }
                        float maxY = 1080 - height;
                        float clampedY = !(y > maxY) ? y : maxY;
                        view.setX(x);
                        view.setY(clampedY);
                    }
                    return true;
                }
            });
        }
    }

    private void buildTopBar() {
        tipLabel = new UITextView(getActivity());
        tipLabel.setSize(-1, 70);
        tipLabel.setText(ResourceUtil.getString(R.string.record_crej_tip));
        tipLabel.setVisibility(8);
        tipLabel.setId(145);
        tipLabel.setGravity(17);
        tipLabel.addRule(14);
        tipLabel.setBackgroundColor(0x55000000);
        tipLabel.setBottomMargin(228);
        TextStyler.applyStyle(tipLabel, 4);
        rootView.addView(tipLabel, 12);

        trcOverlay = new UIRelativeLayout(getActivity());
        trcOverlay.setSize(-1, 227);
        trcOverlay.setId(146);
        trcOverlay.setVisibility(8);
        trcOverlay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        rootView.addView(trcOverlay, 12);

        landscapeControlBg = new UIRelativeLayout(getActivity());
        landscapeControlBg.setSize(-1, 204);
        landscapeControlBg.setBackgroundColor(0x33000000);
        trcOverlay.addView(landscapeControlBg, 12);

        progressBottom = new BaseSeekBar2(getActivity());
        progressBottom.setSize(1920, 40);
        progressBottom.setSeekEnabled(true);
        progressBottom.setTrackStyle(8, false, false);
        progressBottom.setThumbResource(R.drawable.k40_ugc_jdan);
        progressBottom.setAlignment(ViewAlignment.Position.top);
        progressBottom.setColors(getResources().getColor(R.color.label_bg0), 0x7FFFFFFF);
        trcOverlay.addView(progressBottom);

        landscapeControlRow = new UILinearLayout(getActivity());
        landscapeControlRow.setSize(-2, -1);
        landscapeControlRow.setId(147);
        landscapeControlRow.setVertical(false);
        landscapeControlBg.addView(landscapeControlRow, 14);

        UIImageView prevIcon = new UIImageView(getActivity());
        prevIcon.setSize(116, 116);
        prevIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        prevIcon.setImageDrawable(ResourceUtil.getStateDrawable(R.drawable.k40_kg_ly_sys_wdj, R.drawable.k40_kg_ly_sys_dj));
        landscapeControlRow.addView(prevIcon, 0, 16);
        prevIcon.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                if (playEngine != null && playEngine.isRecording()) {
                    DialogHelper.showConfirmDialog(getActivity(), ResourceUtil.getString(R.string.play_record_replace),
                            new ConfirmDialog.ButtonClickListener() {
                                @Override
                                public void onLeftClicked(IUIViewBase leftButton) {
                                }

                                @Override
                                public void onRightClicked(IUIViewBase rightButton) {
                                    playController.setMicMuted(false);
                                    previousSong();
                                }
                            }, new String[]{ResourceUtil.getString(R.string.ty_qx), ResourceUtil.getString(R.string.ty_qd)});
                } else {
                    previousSong();
                }
            }
        });

        playPauseButton = new UIImageView(getActivity());
        playPauseButton.setFrame(64, 0, 116, 116);
        playPauseButton.setImageDrawable(ResourceUtil.getStateDrawable(getResources().getDrawable(R.drawable.k40_kg_ly_bf_wdj), getResources().getDrawable(R.drawable.k40_kg_ly_bf_dj)));
        playPauseButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                onPlayClick();
            }
        });
        landscapeControlRow.addView(playPauseButton, 0, 16);

        landscapeRecordButton = new UIImageView(getActivity());
        landscapeRecordButton.setFrame(64, 0, 172, 172);
        landscapeRecordButton.setImageDrawable(ResourceUtil.getStateDrawable(getResources().getDrawable(R.drawable.k40_kg_ly_lyks_wdj), getResources().getDrawable(R.drawable.k40_kg_ly_lyks_dj)));
        landscapeRecordButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                if (playEngine != null && playEngine.isCameraOpen() && Build.VERSION.SDK_INT < 18) {
                    Toasts.showToast(getActivity(), getResources().getString(R.string.api_low_tip), 164);
                } else {
                    applySingMode();
                    playController.showTrcView();
                }
            }
        });
        landscapeControlRow.addView(landscapeRecordButton, 0, 16);

        repeatButton = new UIImageView(getActivity());
        repeatButton.setFrame(64, 0, 116, 116);
        repeatButton.setBackgroundDrawable(ResourceUtil.getStateDrawable(getResources().getDrawable(R.drawable.k40_kg_ly_cc_wdj), getResources().getDrawable(R.drawable.k40_kg_ly_cc_dj)));
        repeatButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                if (playEngine.isCameraOpen()) {
                    playController.hideTrcView();
                }
                applySingMode();
                playController.setAccompanimentOnly(autoRecord && playEngine.isRecording());
            }
        });
        landscapeControlRow.addView(repeatButton, 0, 16);

        UIImageView nextIcon = new UIImageView(getActivity());
        nextIcon.setFrame(64, 0, 116, 116);
        nextIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        nextIcon.setImageDrawable(ResourceUtil.getStateDrawable(R.drawable.k40_kg_ly_xys_wdj, R.drawable.k40_kg_ly_xys_dj));
        landscapeControlRow.addView(nextIcon, 0, 16);
        nextIcon.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                if (playEngine != null && playEngine.isRecording()) {
                    DialogHelper.showConfirmDialog(getActivity(), ResourceUtil.getString(R.string.play_record_replace),
                            new ConfirmDialog.ButtonClickListener() {
                                @Override
                                public void onLeftClicked(IUIViewBase leftButton) {
                                }

                                @Override
                                public void onRightClicked(IUIViewBase rightButton) {
                                    playController.setMicMuted(false);
                                    nextSong();
                                }
                            }, new String[]{ResourceUtil.getString(R.string.ty_qx), ResourceUtil.getString(R.string.ty_qd)});
                } else {
                    nextSong();
                }
            }
        });

        switchButton = new UIImageView(getActivity());
        switchButton.setSize(80, 80);
        switchButton.setVisible(false);
        switchButton.setLeftMargin(24);
        switchButton.setTopMargin(84);
        switchButton.setImageDrawable(getResources().getDrawable(R.drawable.k40_tongyong_qh_wdj));
        switchButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                playController.switchCamera();
            }
        });
        landscapeControlBg.addView(switchButton, 9);

        landscapeCurrentTime = new UITextView(getActivity());
        landscapeCurrentTime.setFrame(30, 30, -200, -1);
        landscapeCurrentTime.setText("00:00");
        TextStyler.applyStyle(landscapeCurrentTime, 18);
        landscapeControlBg.addView(landscapeCurrentTime);

        landscapeTotalTime = new UITextView(getActivity());
        landscapeTotalTime.setSize(-200, -1);
        landscapeTotalTime.setText("00:00");
        landscapeTotalTime.setTopMargin(30);
        landscapeTotalTime.setRightMargin(30);
        TextStyler.applyStyle(landscapeTotalTime, 18);
        landscapeControlBg.addView(landscapeTotalTime, 11);

        scaleButton = new UIImageView(getActivity());
        scaleButton.setSize(80, 80);
        scaleButton.setRightMargin(24);
        scaleButton.setTopMargin(84);
        scaleButton.setImageDrawable(ResourceUtil.getStateDrawable(
                getResources().getDrawable(R.drawable.k40_tongyong_ysbl_wdj),
                getResources().getDrawable(R.drawable.k40_tongyong_ysbl_dj)));
        scaleButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                cycleScaleMode();
            }
        });
        landscapeControlBg.addView(scaleButton, 11);

        progressBottom.setOnSeekBarSeekChangeListener(new BaseSeekBar.OnSeekBarSeekChangeListener() {
            @Override
            public void onSeekChanged(SeekBarView seekBar, int progress) {
                seekTo(progress);
            }
        });
    }

    private void buildLandscapeRows() {
        if (landscapeRowButtons != null) {
            landscapeRowButtons.clear();
        }
        if (landscapeTop == null) {
            landscapeTop = new UIRelativeLayout(getActivity());
        }
        landscapeTop.removeAllViews();
        landscapeTop.setSize(-1, 140);
        landscapeTop.setVisibility(8);
        landscapeTop.setBackgroundDrawable(ShapeDrawables.createGradient(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{}));
        landscapeTop.setPadding(0);
        rootView.addView(landscapeTop, -1, 8, titleBar.getId());

        UIRelativeLayout backLayer = new UIRelativeLayout(getActivity());
        backLayer.setSize(144, 132);
        UIImageView backIcon = new UIImageView(getActivity());
        backIcon.setSize(132, 132);
        backIcon.setImageDrawable(ResourceUtil.getStateDrawable(R.drawable.k40_tongyong_dbbt_fh_wdj, R.drawable.k40_tongyong_dbbt_fh_dj));
        backLayer.addView(backIcon, 13);
        landscapeTop.addView(backLayer);
        backLayer.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                playController.restartSong();
            }
        });

        titleLabel = new UITextView(getActivity());
        titleLabel.setFrame(180, 0, -2, -2);
        TextStyler.applyStyle(titleLabel, 6);
        landscapeTop.addView(titleLabel, 15);

        landscapeRow = new UILinearLayout(getActivity());
        landscapeRow.setSize(650, 132);
        landscapeRow.setGravity(17);
        landscapeRow.setVertical(false);
        landscapeTop.addView(landscapeRow, 11);

        for (int i = 0; i < labels.length; i++) {
            rowButton = new MenuButton(getActivity());

            switch (i) {
                case 0:
                    if (currentSong.getUpType() != 0 || currentSong.getId() == 1) {
                        rowButton.setVisibility(8);
                    }
                    break;
                case 3:
                    if (currentSong.getUpType() != 0) {
                        rowButton.setVisibility(8);
                    }
                    effectRowB = rowButton;
                    if (!typecConnected) {
                        effectRowB.setVisibility(8);
                    }
                    break;
                case 4:
                    if (currentSong.getUpType() != 0 || vivoPhone || currentSong.isLocalAccompany) {
                        rowButton.setVisibility(8);
                    }
                    break;
                default:
                    break;
            }

            rowButton.setSize(-1, -1);
            rowButton.setIconSize(86, 64);
            rowButton.setIconMargin(15, 17);
            rowButton.setGravity(16);
            rowButton.setId(i);
            TextStyler.applyStyle(rowButton.labelView, 7);

            if (TextUtils.isEmpty(currentSong.getOriginPath())) {
                if (i == 0) {
                    rowButton.setItem(normalIcons[i], selectedIcons[i], "");
                } else {
                    rowButton.setItem(normalIcons[i], selectedIcons[i], labels[i]);
                }
            } else {
                rowButton.setItem(normalIcons[i], selectedIcons[i], labels[i]);
            }

            rowButton.setOnClickListener(new IUIViewBase.OnClickListener() {
                @Override
                public void onClick(IUIViewBase view) {
                    switch (view.getId()) {
                        case 0:
                            if (TextUtils.isEmpty(currentSong.getOriginPath())) {
                                if (playEngine != null && playEngine.isRecording()) {
                                    confirmReplaceRecording();
                                } else {
                                    guideRequested = true;
                                    playController.exitEditMode();
                                    Logger.debug("oem playEngine=====oem playEngine45");
                                    playEngine.stop();
                                    pageSwitcher.showSongPageWithTitle(currentSong, pageTag);
                                }
                            } else {
                                playController.enterEditMode();
                            }
                            break;
                        case 1:
                            setRowState(1, true);
                            showBgmToneSheet();
                            break;
                        case 2:
                            setRowState(2, true);
                            showModeViewPopupLandscape();
                            break;
                        case 3:
                            setRowState(3, true);
                            openEffectOrVoice(false);
                            break;
                        case 4:
                            openScoreToggle();
                            break;
                    }
                }
            });

            landscapeRowButtons.add(rowButton);
            landscapeRow.addView(rowButton, 1, 16);
        }
    }

    private void dismissModePopups() {
        if (!getActivity().isFinishing() && modePopup != null && modePopup.isShowing()) {
            modePopup.dismiss();
        }
        if (!getActivity().isFinishing() && modeViewPopup != null && modeViewPopup.isShowing()) {
            modeViewPopup.dismiss();
        }
        setRowState(2, false);
    }

    private void applyModeSelection() {
        dismissModePopups();
        if (chorusMode) {
            Toasts.showToast(getActivity(), String.format(ResourceUtil.getString(R.string.modeling_start_mv), modeType.name()), landscape ? 164 : 188);
            return;
        }
        if (Build.VERSION.SDK_INT < 23) {
            wasRecording = playEngine.isRecording();
            if (playController != null) {
                playController.saveRecording(!landscape, typecConnected, selectedEffect == null ? "" : selectedEffect.buildJsonString(), randomIndex, vivoPhone);
            }
        } else {
            ((KaraokePlayActivity) getActivity()).prepareRecord();
            waitingRecordPermission = true;
        }
    }

    private void seekTo(int progress) {
        if (playEngine == null) {
            return;
        }
        if (playEngine.getPlayStatus() != PlayStatus.stop && playEngine.getPlayStatus() != PlayStatus.pause) {
            AppConfig.seekSampleOffset = progress * 441 / 10;
            Logger.verbose("tester===2==", "-----" + AppConfig.seekSampleOffset);
            progressTop.setProgress(progress);
            progressBottom.setProgress(progress);
            long position = progress;
            currentTimeLabel.setText(AppHelper.formatDuration(position));
            landscapeCurrentTime.setText(AppHelper.formatDuration(position));
            if (playEngine.getPlayStatus() == PlayStatus.play) {
                playEngine.pause();
            }
            AudioDecoder.seek(AccompanyPcmSource.accompanySource, position);
            if (!TextUtils.isEmpty(playEngine.getSong().getOriginPath())) {
                AudioDecoder.seek(AccompanyPcmSource.vocalSource, position);
            }
            playEngine.seekTo(progress);
            if (playEngine != null && playEngine.getPlayStatus() == PlayStatus.pause) {
                playEngine.resume();
            }
        } else {
            onPlayClick();
        }
    }

    private void applyScaleMode(ScaleMode mode) {
        int index = 0;
        while (index < videoContainer.getChildCount()) {
            View view = videoContainer.getChildAt(index);
            if (!(view instanceof SurfaceView)) {
                index++;
                continue;
            }
            int width = -1;
            int height;
            if (mode == ScaleMode.原始比例) {
                height = AppHelper.getScreenHeight((Context) getActivity());
                width = height * 4 / 3;
                scaleButton.setImageDrawable(ResourceUtil.getStateDrawable(getResources().getDrawable(R.drawable.k40_tongyong_ysbl_wdj),
                        getResources().getDrawable(R.drawable.k40_tongyong_ysbl_dj)));
            } else if (mode == ScaleMode.自动缩放) {
                width = AppHelper.getScreenWidth((Context) getActivity());
                height = width * 3 / 4;
                scaleButton.setImageDrawable(ResourceUtil.getStateDrawable(getResources().getDrawable(R.drawable.k40_tongyong_zdsf_wdj),
                        getResources().getDrawable(R.drawable.k40_tongyong_zdsf_dj)));
            } else if (mode != ScaleMode.全屏模式) {
                height = -1;
            } else {
                width = AppHelper.getScreenWidth((Context) getActivity());
                height = AppHelper.getScreenHeight((Context) getActivity());
                scaleButton.setImageDrawable(ResourceUtil.getStateDrawable(getResources().getDrawable(R.drawable.k40_tongyong_qpms_wdj),
                        getResources().getDrawable(R.drawable.k40_tongyong_qpms_dj)));
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            params.addRule(13);
            view.setLayoutParams(params);
            break;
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

    private void confirmCameraSwitch() {
        confirmDialog.setMessage(ResourceUtil.getString(R.string.record_open_camera_stop_tip));
        confirmDialog.show();
        confirmDialog.setButtonListener(new ConfirmDialog.ButtonClickListener() {
            @Override
            public void onLeftClicked(IUIViewBase leftButton) {
            }

            @Override
            public void onRightClicked(IUIViewBase rightButton) {
                playController.setMicMuted(false);
                playController.setCameraEnabled(true);
            }
        });
    }

    private void confirmTerminate() {
        confirmDialog.setMessage(ResourceUtil.getString(R.string.record_termination_tip));
        confirmDialog.show();
        confirmDialog.setButtonListener(new ConfirmDialog.ButtonClickListener() {
            @Override
            public void onLeftClicked(IUIViewBase leftButton) {
            }

            @Override
            public void onRightClicked(IUIViewBase rightButton) {
                Logger.debug("oem playEngine=====oem playEngine46");
                playEngine.stop();
                updateScoreView(false);
            }
        });
    }

    private void showSongErrorDialog() {
        if (songErrorDialog == null) {
            songErrorDialog = new MenuListDialog(getActivity());
            songErrorDialog.setListener(new IListDialog.IListDialogListener() {
                @Override
                public void onItemSelected(int idx) {
                    if (idx == 0) {
                        Intent intent = new Intent(getActivity(), SongErrorActivity.class);
                        intent.putExtra("songId", playEngine.getSong().getId());
                        startActivityForResult(intent, 10);
                        songErrorDialog.dismiss();
                    }
                }
            });
        }
        songErrorDialog.setItems(songErrorTitles);
        songErrorDialog.show();
    }

    private void openTypecDevice() {
        Logger.verbose("openTkeDevice", "openTKEDevice");
        if (monitorManager == null) {
            return;
        }
        typecConnected = monitorManager.isConnected();
        if (typecConnected && vivoPhone) {
            if (!typecDialogShown) {
                promptTypecSwitch();
            }
            return;
        }
        if (typecConnected) {
            DialogManager.dismissDialog();
            if (adPanel != null && adPanel.isVisible()) {
                adPanel.setVisible(false);
            }
            monitorManager.setRecordLevel(EffectManager.getMusicVolume2(getActivity()));
            monitorManager.setEqGain(EffectManager.getMicVolume2(getActivity()));
            IKaraokeMonitorManager.TypeState typeState = monitorManager.getTypeState();
            if (typeState != null && typeState.earBack != 1) {
                monitorManager.setRecordEnabled(true);
            }
            monitorManager.setReverbMode(1);
            int effectIndex = EffectManager.getYinXiaoModel2(getActivity());
            if (selectedEffect == null) {
                selectedEffect = new TKE_EffectModel();
                if (effectIndex >= 1 && effectIndex < EffectHelper.typecEffectNames.length) {
                    int presetIndex = effectIndex - 1;
                    selectedEffect.normal_effect = selectedEffect.getNormal_effect(presetIndex);
                    selectedEffect.setName(EffectHelper.typecEffectNames[effectIndex]);
                    selectedEffect.parseJson(EffectHelper.presetJsons[effectIndex]);
                    monitorManager.setEqMode(presetIndex);
                } else {
                    String data = EffectManager.getEffectNameAt(getActivity(), effectIndex - EffectHelper.typecEffectNames.length);
                    if (data != null && !data.trim().equals("")) {
                        selectedEffect.parseJson(data);
                        monitorManager.setEffect(data);
                    }
                }
                if (selectedEffect.typecId == null) {
                    selectedEffect.typecId = monitorManager.getSerial();
                }
            }
            setSwitchVisible(true);
            if (PreferenceUtil.getInt(getActivity(), "record_count", "record_typec_count", 0) < 3 && tutorialShown == 0
                    && AdConfig2.typecTutorialUrl != null && !AdConfig2.typecTutorialUrl.trim().equals("")) {
                MainThreadDispatcher.postTaskDelayed(tutorialTask, 3000L);
            }
        } else {
            setSwitchVisible(false);
        }
    }

    private void promptTypecSwitch() {
        DialogHelper.showConfirmDialog(getActivity(), getActivity().getResources().getString(R.string.yx_changtotypec),
                new ConfirmDialog.ButtonClickListener() {
                    @Override
                    public void onLeftClicked(IUIViewBase leftButton) {
                        typecDialogShown = false;
                    }

                    @Override
                    public void onRightClicked(IUIViewBase rightButton) {
                        typecDialogShown = false;
                        finishActivity();
                    }
                }, new String[]{getActivity().getResources().getString(R.string.ty_qx), getActivity().getResources().getString(R.string.yx_use)});
        typecDialogShown = true;
    }

    private void promptVivoSwitch() {
        DialogHelper.showConfirmDialog(getActivity(), getActivity().getResources().getString(R.string.yx_changeToVivo),
                new ConfirmDialog.ButtonClickListener() {
                    @Override
                    public void onLeftClicked(IUIViewBase leftButton) {
                        vivoDialogShown = false;
                        finishActivity();
                    }

                    @Override
                    public void onRightClicked(IUIViewBase rightButton) {
                        vivoDialogShown = false;
                        finishActivity();
                    }
                }, getActivity().getResources().getString(R.string.yx_ljsy));
        vivoDialogShown = true;
    }

    private void showEffectPanel() {
        ensureEffectPanel();
        effectPanel.setVisibility(0);
        MainThreadDispatcher.postTaskDelayed(new Runnable() {
            @Override
            public void run() {
                setRowState(3, false);
            }
        }, 500L);
    }

    private void ensureEffectPanel() {
        if (effectPanel == null) {
            effectPanel = new EffectPanel(getActivity(), randomIndex, qingChang);
            rootView.addView(effectPanel, 12);
            effectPanel.setVisibility(8);
            effectPanel.setItemClick(new EffectPanel.EffectItemListener() {
                @Override
                public void onPanelClick() {
                    openSoundManager();
                }

                @Override
                public void onVolumeChanged(int progress) {
                    if (vocalSeek != null) {
                        vocalSeek.setProgress(progress);
                        vocalSeek.setValueText("" + progress);
                    }
                }

                @Override
                public void onModelChanged(TKE_EffectModel model) {
                    selectedEffect = model;
                }

                @Override
                public void onModelClicked(TKE_EffectModel effectModel, int position) {
                    if (effectModel.isClickSelfModel) {
                        openTypecEffect();
                    } else {
                        selectedEffect = effectModel;
                        if (effectModel.normal_effect != null) {
                            monitorManager.setEqMode(effectModel.normal_effect.ordinal());
                        } else {
                            String json = effectModel.buildJsonString();
                            if (json != null && !json.trim().equals("")) {
                                monitorManager.setEffect(json);
                            }
                        }
                        EffectManager.setYinXiaoModel2(getActivity(), position);
                    }
                }

                @Override
                public void onMusicVolumeChanged(int progress) {
                    if (accompanySeek != null) {
                        accompanySeek.setProgress(progress);
                        accompanySeek.setValueText("" + progress);
                    }
                    if (playEngine != null) {
                        playEngine.setAccompanyVolume(progress);
                    }
                    EffectHelper.setMusicVolume(getActivity(), progress);
                }
            });
        }
        effectPanel.syncServerEffects();
    }

    private void showVoicePanel() {
        if (voiceEffectPanel == null) {
            voiceEffectPanel = new VoiceEffectPanel(getActivity(), randomIndex, qingChang);
            rootView.addView(voiceEffectPanel, 12);
            voiceEffectPanel.setItemClick(new VoiceEffectPanel.EffectCallback() {
                @Override
                public void onManageClick() {
                    openSoundManager();
                }

                @Override
                public void onVoiceVolumeChanged(int progress) {
                    if (vocalSeek != null) {
                        vocalSeek.setProgress(progress);
                        vocalSeek.setValueText("" + progress);
                    }
                }

                @Override
                public void onEffectReset(TKE_EffectModel model) {
                    selectedEffect = model;
                }

                @Override
                public void onEffectSelected(TKE_EffectModel model, int position) {
                    if (model.isClickSelfModel) {
                        model.setIsSelect(false);
                        openTypecEffect();
                    } else {
                        selectedEffect = model;
                        if (model.normal_effect != null) {
                            monitorManager.setEqMode(model.normal_effect.ordinal());
                        } else {
                            String json = model.buildJsonString();
                            if (json != null && !json.trim().equals("")) {
                                monitorManager.setEffect(json);
                            }
                        }
                        EffectManager.setYinXiaoModel2(getActivity(), position);
                    }
                }

                @Override
                public void onBgmVolumeChanged(int progress) {
                    if (accompanySeek != null) {
                        accompanySeek.setProgress(progress);
                        accompanySeek.setValueText("" + progress);
                    }
                    if (playEngine != null) {
                        playEngine.setAccompanyVolume(progress);
                    }
                    EffectHelper.setMusicVolume(getActivity(), progress);
                }
            });
            voiceEffectPanel.setVisibilityListener(new VoiceEffectPanel.VisibilityListener() {
                @Override
                public void onShownChanged(boolean visible) {
                }
            });
        }
        voiceEffectPanel.setVisibility(0);
        MainThreadDispatcher.postTaskDelayed(new Runnable() {
            @Override
            public void run() {
                setRowState(3, false);
            }
        }, 500L);
    }

    private void openTypecEffect() {
        getActivity().setRequestedOrientation(1);
        TypecEffectFragment fragment = new TypecEffectFragment();
        pushFragment(fragment);
        fragment.setRestoreOrientation(true);
        effectPageOpened = true;
    }

    private void openSoundManager() {
        getActivity().setRequestedOrientation(1);
        TypecSoundManagerFragment fragment = new TypecSoundManagerFragment();
        fragment.setOrientationLocked(true);
        pushFragment(fragment);
        effectPageOpened = true;
    }

    private void applyScoreLayout(boolean landscapeLayout) {
        if (scoreView != null) {
            if (landscapeLayout) {
                if (playEngine.getPlayStatus() != PlayStatus.play) {
                    scoreView.setAlpha(0.8F);
                } else {
                    scoreView.setAlpha(1.0F);
                }
                scoreView.setSize(-1, 262);
                scoreView.setTopMargin(600);
                scoreView.setShowScore(true);
            } else {
                if (playEngine.getPlayStatus() != PlayStatus.play) {
                    scoreView.setAlpha(1.0F);
                }
                scoreView.setSize(-1, 486);
                scoreView.setTopMargin(890);
                scoreView.setShowScore(false);
            }
        }
    }

    private void updateRecordTip(boolean show) {
        MainThreadDispatcher.cancelTask(hideTipTask);
        if (show && !HeadsetMonitor.headsetConnected) {
            if (!typecConnected) {
                recordTipHolder.setVisibility(0);
            }
            if (landscape) {
                if (scoreView != null && scoreView.isVisible()) {
                    tipLabel.setBottomMargin(480);
                } else {
                    tipLabel.setBottomMargin(218);
                }
                if (!typecConnected) {
                    tipLabel.setVisibility(0);
                }
            }
            MainThreadDispatcher.postTaskDelayed(hideTipTask, 5000L);
        } else {
            recordTipHolder.setVisibility(8);
            tipLabel.setVisibility(8);
        }
    }

    private void confirmScoreTip(final boolean restart) {
        confirmDialog.setMessage(ResourceUtil.getString(R.string.record_kg_score_tip));
        confirmDialog.show();
        confirmDialog.setButtonListener(new ConfirmDialog.ButtonClickListener() {
            @Override
            public void onLeftClicked(IUIViewBase leftButton) {
            }

            @Override
            public void onRightClicked(IUIViewBase rightButton) {
                playController.setMicMuted(false);
                setProgressVisible(true);
                playController.hideScoreView();
                if (restart) {
                    updateScoreView(false);
                } else {
                    playController.toggleRecording();
                }
            }
        });
    }

    private void registerMonitor(boolean force) {
        if (monitorManager == null) {
            monitorManager = TypecMonitorManager.getInstance(getActivity());
        }
        monitorManager.addStateChangeListener(new IKaraokeMonitorManager.StateChangeListener() {
            @Override
            public void onStateChanged(int micVolume) {
                if (paused) {
                    return;
                }
                EffectManager.setMicVolume2(getActivity(), micVolume);
                if (effectPanel != null && effectPanel.isVisible()) {
                    effectPanel.setRecordVolume(micVolume);
                }
                if (voiceEffectPanel != null && voiceEffectPanel.isVisible()) {
                    voiceEffectPanel.setVoiceVolume(micVolume);
                }
                if (vocalSeek != null && vocalSeek.isVisible()) {
                    vocalSeek.setProgress(micVolume);
                    vocalSeek.setValueText("" + micVolume);
                }
            }

            @Override
            public void onTypeStateChanged(IKaraokeMonitorManager.TypeState state) {
                if (state != null) {
                    int effectIndex = state.eqMode + 1;
                    Logger.verbose("effectStateChanged", "eqmode" + state.eqMode + "|" + state.earBack + "|" + state.recordType);
                    if (effectIndex >= 1 && effectIndex < EffectHelper.typecEffectNames.length) {
                        EffectManager.setYinXiaoModel2(getActivity(), effectIndex);
                        if (effectPanel != null && effectPanel.isVisible()) {
                            effectPanel.notifyDataChanged(effectIndex);
                        } else if (voiceEffectPanel != null && voiceEffectPanel.isVisible()) {
                            voiceEffectPanel.selectItem(effectIndex);
                        } else {
                            Toasts.showToast(getActivity(), String.format(getResources().getString(R.string.yx_current), EffectHelper.typecEffectNames[effectIndex]), 184);
                        }
                    }
                }
            }

            @Override
            public void onEnabledChanged(boolean isEnabled) {
                try {
                    if (playEngine != null && playEngine.isRecording()) {
                        Toasts.showToast(getActivity(), ResourceUtil.getString(R.string.hint_plugtypec), titleBar.getViewHeight() + 24);
                    }
                    if (isEnabled) {
                        if (playEngine != null && playEngine.isRecording() && playController != null && !vivoPhone) {
                            Logger.debug("oem playEngine=====oem playEngine47");
                            if (playEngine.getRecordDuration() >= 5000) {
                                skipSave = true;
                                playEngine.stop();
                                updateScoreView(false);
                            } else {
                                playController.setMicMuted(false);
                            }
                        }
                        openTypecDevice();
                    } else {
                        typecConnected = false;
                        setSwitchVisible(false);
                        if (effectPanel != null && effectPanel.isVisible()) {
                            effectPanel.setVisibility(8);
                        }
                        if (voiceEffectPanel != null && voiceEffectPanel.isVisible()) {
                            voiceEffectPanel.setVisibility(8);
                        }
                        if (effectPageOpened) {
                            goBack();
                            effectPageOpened = false;
                        }
                        if (playEngine != null && playEngine.isRecording() && playController != null) {
                            Logger.debug("oem playEngine=====oem playEngine48");
                            if (playEngine.getRecordDuration() >= 5000) {
                                pendingRecordSave = true;
                                playEngine.stop();
                                updateScoreView(false);
                                return;
                            }
                            playController.setMicMuted(false);
                            if (vivoDialogShown || !DeviceUtilsImpl.getInstance(getActivity()).isNceDevice()) {
                                return;
                            }
                        } else {
                            if (playEngine == null || playEngine.isRecording()
                                    || !DeviceUtilsImpl.getInstance(getActivity()).isNceDevice()
                                    || vivoPhone || vivoDialogShown) {
                                return;
                            }
                        }
                        promptVivoSwitch();
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRecordingChanged(boolean isRecording) {
                if (effectPanel != null && effectPanel.isVisible()) {
                    effectPanel.setEnabledState(isRecording);
                }
                if (voiceEffectPanel != null && voiceEffectPanel.isVisible()) {
                    voiceEffectPanel.setEffectOn(isRecording);
                }
            }
        });
    }

    private void setSwitchVisible(boolean visible) {
        if (vivoPhone || DeviceUtilsImpl.getInstance(getContext()).isNceDevice()) {
            return;
        }
        if (visible) {
            if (effectRowA != null) {
                effectRowA.setVisibility(0);
            }
            if (effectRowB != null) {
                effectRowB.setVisibility(0);
            }
            if (vocalSeek == null) {
                return;
            }
            vocalSeek.setVisibility(0);
        } else {
            if (effectRowA != null) {
                effectRowA.setVisibility(8);
            }
            if (effectRowB != null) {
                effectRowB.setVisibility(8);
            }
            if (vocalSeek == null) {
                return;
            }
            vocalSeek.setVisibility(8);
        }
    }

    private void setProgressVisible(boolean visible) {
        progressTop.setSeekEnabled(visible);
        progressBottom.setSeekEnabled(visible);
    }

    protected void showModeViewPopupLandscape() {
        if (modeViewPopup == null) {
            modeViewPopup = new PopupWindow(me.lxw.dtl.scale.ScreenAdapter.getPortraitWidth(),
                    (int) DensityUtil.toPx(getContext(), 666.0F));
            modeViewPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setRowState(2, false);
                }
            });
        }
        if (modeViewMv == null) {
            modeViewMv = new ModeView(getContext(), modeType, true);
            modeViewMv.setMvStatus(playEngine != null ? playEngine.isCameraOpen() : false);
            modeViewMv.setOnModeListenter(new ModeListener() {
                @Override
                public void onSelfieClick() {
                    applyModeSelection();
                }

                @Override
                public void onChorusClick() {
                    confirmModeChange();
                }

                @Override
                public void onBackgroundClick() {
                    dismissModePopups();
                }

                @Override
                public void onCloseClick() {
                    if (modeViewPopup != null && modeViewPopup.isShowing()) {
                        modeViewPopup.dismiss();
                    }
                }
            });
        }
        modeViewPopup.setContentView(modeViewMv);
        modeViewPopup.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.k40_hply_zz));
        modeViewPopup.setFocusable(true);
        modeViewPopup.setTouchable(true);
        modeViewPopup.setOutsideTouchable(true);
        modeViewPopup.showAtLocation(rootView.getView(), 80, 0, 0);
    }

    protected void initEngineSource() {
        playEngine = KaraokeFactory.getInstance().getPlayFactory().createKaraokePlayEngine(IPlayFactory.KaraokePlayEngineType.phone);
        playEngine.setPhoneMode(true);
        String sourceName;
        if (currentSong.isLocalAccompany) {
            playEngine.setSourceType(BaseAudioEngine.SourceType.MP3);
            sourceName = "";
        } else if (currentSong.getId() == 1) {
            playEngine.setSourceType(BaseAudioEngine.SourceType.QingChang);
            sourceName = "QingChang";
        } else {
            playEngine.setSourceType(BaseAudioEngine.SourceType.MP4);
            sourceName = "";
        }
        Logger.info("TEST", sourceName);
    }

    protected void setRowState(int index, boolean isActive) {
        if (index < rowButtonsList.size()) {
            int iconState = 7;
            int iconRes = normalIcons[index];
            String rightText = ResourceUtil.getString(R.string.ty_play_yc);

            if (isActive) {
                iconState = 15;
                iconRes = selectedIcons[index];
                if (index == 0) {
                    iconRes = R.drawable.k40_tongyong_bbc_dj;
                    rightText = ResourceUtil.getString(R.string.ty_play_bc);
                }
            } else if (TextUtils.isEmpty(currentSong.getOriginPath()) && index == 0) {
                iconRes = R.drawable.k40_ly_dc_wdj;
                rightText = "";
            }

            if (index == 0) {
                rowButtonsList.get(index).setLabel(rightText);
                landscapeRowButtons.get(index).setLabel(rightText);
            }

            rowButtonsList.get(index).setIcon(iconRes, iconState);
            landscapeRowButtons.get(index).setIcon(iconRes, iconState);
        }
    }

    protected void onRecordStatus(IKaraokePlayController.RecordStatus status) {
        if (status == IKaraokePlayController.RecordStatus.record_start) {
            setProgressVisible(false);
            playController.setLyricVisible(HeadsetMonitor.headsetConnected);
            if (currentSong.getId() == 1) {
                playButton.setAlpha(1.0F);
                playLabel.setAlpha(1.0F);
                playButton.setEnabled(true);
            } else if (playEngine.isCameraOpen() || vivoPhone) {
                playPauseButton.setAlpha(0.5F);
                playPauseButton.setEnabled(false);
            }
            startButton.setImageDrawable(ResourceUtil.getStateDrawable(getResources().getDrawable(R.drawable.k40_kg_ly_jsly_wdj), getResources().getDrawable(R.drawable.k40_kg_ly_jsly_dj)));
            landscapeRecordButton.setImageDrawable(ResourceUtil.getStateDrawable(getResources().getDrawable(R.drawable.k40_kg_ly_jsly_wdj), getResources().getDrawable(R.drawable.k40_kg_ly_jsly_dj)));
            startLabel.setText(ResourceUtil.getString(R.string.record_complete));
            setProgressVisible(false);
            MainThreadDispatcher.cancelTask(sensorOrientationTask);
            if (landscape) {
                getActivity().setRequestedOrientation(0);
            } else {
                getActivity().setRequestedOrientation(1);
            }
            updateRecordTip(true);
        } else if (status == IKaraokePlayController.RecordStatus.record_finish) {
            if (currentSong.getId() == 1) {
                playButton.setAlpha(0.5F);
                playLabel.setAlpha(0.5F);
                playButton.setEnabled(false);
            } else if (playEngine.isCameraOpen() || vivoPhone) {
                playPauseButton.setAlpha(1.0F);
                playPauseButton.setEnabled(true);
            }
            startButton.setImageDrawable(ResourceUtil.getStateDrawable(getResources().getDrawable(R.drawable.k40_kg_ly_lyks_wdj), getResources().getDrawable(R.drawable.k40_kg_ly_lyks_dj)));
            landscapeRecordButton.setImageDrawable(ResourceUtil.getStateDrawable(getResources().getDrawable(R.drawable.k40_kg_ly_lyks_wdj), getResources().getDrawable(R.drawable.k40_kg_ly_lyks_dj)));
            startLabel.setText(ResourceUtil.getString(R.string.record_start));
            setProgressVisible(false);
            if (currentSong.getId() != 1) {
                getActivity().setRequestedOrientation(4);
            }
            updateRecordTip(false);
        }
    }

    protected void onHeadsetChanged(boolean connected) {
    }

    protected void initLayout() {
        AppHelper.setBlurBackground(getActivity(), "drawable://" + bgIconRes, rootView, 50);
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{0x7f000000, 0x3f000000, 0x00000000});
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);

        videoContainer = new UIRelativeLayout(getActivity());
        videoContainer.setSize(1080, 810);
        videoContainer.setId(111);
        videoContainer.setOnTouchListener(touchListener);
        rootView.addView(videoContainer);
        if (TextUtils.isEmpty(currentSong.getVideoPath())) {
            videoContainer.setBackgroundResource(bgIconRes);
        } else {
            videoContainer.setBackgroundColor(-16777216);
        }
        videoContainer.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase v) {
                if (!landscape) {
                    titleBar.toggleBar();
                } else {
                    toggleControls();
                }
                postHideBar();
            }
        });

        videoCover = new UIImageView(getActivity());
        videoCover.setSize(1080, 810);
        videoCover.setImageResource(bgIconRes);
        videoCover.setVisible(false);
        rootView.addView(videoCover);

        titleBar = new TitleBarView(getActivity(), IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        titleBar.setId(112);
        titleBar.setLeftIcons(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj, R.drawable.k40_tongyong_dbbt_fh_dj});
        if (qingChang) {
            titleBar.setTitle(getResources().getString(R.string.kg_qc));
        }
        if (!qingChang && currentSong.getUpType() == 0 && currentSong.getId() != 1 && !chorusMode && !currentSong.isLocalAccompany) {
            titleBar.setRightIcons(new int[]{R.drawable.k40_tongyong_dbbt_gd_wdj, R.drawable.k40_tongyong_dbbt_gd_dj});
        }
        titleBar.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase btn) {
                playController.restartSong();
            }

            @Override
            public void onRightClick(IUIViewBase btn) {
                if (titleBar.isAnimating()) {
                    titleBar.toggleBar();
                } else {
                    showSongErrorDialog();
                }
                postHideBar();
            }
        });
        titleBar.setBackgroundDrawable(gradientDrawable);
        rootView.addView(titleBar);

        mainLayout = new UILinearLayout(getActivity());
        mainLayout.setSize(-1, -1);
        mainLayout.setPadding(0, 0, 10, 0);
        mainLayout.setBackgroundColor(0x55000000);
        mainLayout.setVertical(true);
        rootView.addView(mainLayout, -1, 3, videoContainer.getId());

        progressTop = new BaseSeekBar2(getActivity());
        progressTop.setFrame(0, 793, -1, 40);
        progressTop.setTrackStyle(8, false, false);
        progressTop.setBackgroundColor(255);
        progressTop.setThumbResource(R.drawable.k40_ugc_jdan);
        progressTop.setColors(getResources().getColor(R.color.label_bg0), Integer.MAX_VALUE);
        rootView.addView(progressTop);

        UIRelativeLayout timeRow = new UIRelativeLayout(getActivity());
        timeRow.setSize(-1, 70);
        mainLayout.addView(timeRow);

        currentTimeLabel = new UITextView(getActivity());
        currentTimeLabel.setSize(-200, 60);
        currentTimeLabel.setText("00:00");
        currentTimeLabel.setId(113);
        currentTimeLabel.setLeftMargin(30);
        currentTimeLabel.setSingleLine();
        currentTimeLabel.setGravity(16);
        TextStyler.applyStyle(currentTimeLabel, 18);
        timeRow.addView(currentTimeLabel);

        totalTimeLabel = new UITextView(getActivity());
        totalTimeLabel.setSize(-200, 50);
        if (!qingChang && currentSong.getUpType() == 0 && currentSong.getId() != 1 && !chorusMode) {
            totalTimeLabel.setText("00:00");
        } else {
            totalTimeLabel.setText("30:00");
        }
        totalTimeLabel.setId(114);
        totalTimeLabel.setRightMargin(30);
        totalTimeLabel.setGravity(16);
        TextStyler.applyStyle(totalTimeLabel, 18);
        timeRow.addView(totalTimeLabel, 11);

        progressTop.setOnSeekBarSeekChangeListener(new BaseSeekBar.OnSeekBarSeekChangeListener() {
            @Override
            public void onSeekChanged(SeekBarView seekBar, int progress) {
                seekTo(progress);
            }
        });

        recordTipHolder = new UITextView(getActivity());
        recordTipHolder.setSize(-1, 76);
        recordTipHolder.setBackgroundColor(0x55000000);
        recordTipHolder.setText(ResourceUtil.getString(R.string.record_crej_tip));
        recordTipHolder.setGravity(17);
        recordTipHolder.setVisibility(8);
        TextStyler.applyStyle(recordTipHolder, 5);
        timeRow.addView(recordTipHolder);

        contentLayer = new UIRelativeLayout(getActivity());
        contentLayer.setSize(-1, -1);
        mainLayout.addView(contentLayer);

        controlLayer = new UIRelativeLayout(getActivity());
        controlLayer.setSize(-2, -1);
        controlLayer.setTopMargin(86);
        controlLayer.setId(115);
        controlLayer.setBottomMargin(120);
        contentLayer.addView(controlLayer, 14);
        buildSideButtons();

        if (!vivoPhone && currentSong != null && currentSong.getId() != 1) {
            volumeRow = new UILinearLayout(getActivity());
            volumeRow.setBackgroundColor(637534208);
            volumeRow.setSize(-1, -2);
            volumeRow.setBottomMargin(140);
            volumeRow.setVertical(true);
            contentLayer.addView(volumeRow, 0, 12);

            vocalSeek = new SeekBarItem(getActivity());
            vocalSeek.setFrame(36, 0, -1, 117);
            vocalSeek.setTitle(ResourceUtil.getString(R.string.record_people_voice));
            vocalSeek.seekBar.setMax(100);
            vocalSeek.setMaxValue(100);
            vocalSeek.setMaxProgress(100);
            vocalSeek.setId(604);
            vocalSeek.setValueText("0");
            int micVolume = EffectManager.getMicVolume2(getActivity());
            vocalSeek.setValueText("" + micVolume);
            vocalSeek.setProgress(micVolume);
            vocalSeek.seekBar.setOnSeekBarSeekChangeListener(new BaseSeekBar.OnSeekBarSeekChangeListener() {
                @Override
                public void onSeekChanged(SeekBarView seekBar, int progress) {
                    if (typecConnected && monitorManager != null
                            && EffectManager.getMicVolume2(getContext()) != progress) {
                        vocalSeek.setValueText(String.valueOf(progress));
                        vocalSeek.setProgress(progress);
                        monitorManager.setEqGain(progress);
                        EffectManager.setMicVolume2(getActivity(), progress);
                    }
                }
            });
            volumeRow.addView(vocalSeek, 0, 15);

            accompanySeek = new SeekBarItem(getActivity());
            accompanySeek.setFrame(36, 0, -1, 117);
            accompanySeek.setTitle(ResourceUtil.getString(R.string.record_banzou));
            accompanySeek.seekBar.setMax(100);
            accompanySeek.setMaxValue(100);
            accompanySeek.setMaxProgress(100);
            accompanySeek.setId(116);
            int musicVolume = EffectHelper.getMusicVolume(getContext());
            accompanySeek.setProgress(musicVolume);
            accompanySeek.setValueText(String.valueOf(musicVolume));
            accompanySeek.seekBar.setOnSeekBarSeekChangeListener(new BaseSeekBar.OnSeekBarSeekChangeListener() {
                @Override
                public void onSeekChanged(SeekBarView seekBar, int progress) {
                    accompanySeek.setValueText(String.valueOf(progress));
                    accompanySeek.setProgress(progress);
                    if (typecConnected && monitorManager != null
                            && EffectManager.getMusicVolume2(getContext()) != progress) {
                        monitorManager.setRecordLevel(progress);
                        EffectManager.setMusicVolume2(getActivity(), progress);
                    }
                    EffectHelper.setMusicVolume(getActivity(), progress);
                    pendingVolume = progress;
                    playEngine.setAccompanyVolume(progress);
                }
            });
            volumeRow.addView(accompanySeek, 0, 15);
            buildAdPanel();
        }

        if (!TextUtils.isEmpty(AdConfig2.adLink) && adPanel != null) {
            adPanel.setVisibility(0);
        }

        buildMenu();
        buildTopBar();
        buildLandscapeRows();
        initDragListener();
        setProgressVisible(false);
    }

    public void setRestartOnResume(boolean restart) {
        restartOnResume = restart;
    }

    protected void onPlayClick() {
        Logger.debug("vivo=======id-=" + currentSong.getId() + "==isRecording==" + playEngine.isRecording() + "==isFastClick()=" + AppHelper.isRapidClick());
        if (AppHelper.isRapidClick()) {
            return;
        }
        requestAudioFocusCompat();
        if (currentSong.getId() != 1 || playEngine.isRecording()) {
            playController.hideScoreView();
        }
    }

    protected void updateScoreView(boolean isVisible) {
        if (scoreView != null) {
            if (isVisible) {
                Animation animation = new TranslateAnimation(AppHelper.getScreenWidth(getContext()), 0.0F, 0.0F, 0.0F);
                animation.setDuration(1000L);
                scoreView.setAnimation(animation);
                controlLayer.setTopMargin(520);
                scoreView.setVisibility(0);
                if (volumeRow != null) {
                    volumeRow.setVisibility(8);
                }
                if (landscape && playEngine.getPlayStatus() != PlayStatus.play) {
                    scoreView.setAlpha(0.8F);
                } else {
                    scoreView.setAlpha(1.0F);
                }
            } else {
                if (scoreView != null) {
                    scoreView.clearScore();
                }
                scoreView.setVisibility(8);
                if (volumeRow != null) {
                    volumeRow.setVisibility(0);
                }
                controlLayer.setTopMargin(86);
            }

            String text;
            int iconRes;
            int iconState;
            if (isVisible) {
                text = ResourceUtil.getString(R.string.record_close_score);
                iconRes = selectedIcons[4];
                iconState = 15;
            } else {
                iconRes = normalIcons[4];
                text = ResourceUtil.getString(R.string.record_open_score);
                iconState = 7;
            }
            rowButtonsList.get(4).setLabel(text);
            landscapeRowButtons.get(4).setLabel(text);
            rowButtonsList.get(4).setIcon(iconRes, iconState);
            landscapeRowButtons.get(4).setIcon(iconRes, iconState);
        }
    }

    protected void setLandscape(boolean isLandscape) {
        landscape = isLandscape;
        if (isLandscape) {
            menuInner.setVisibility(8);
            mainLayout.setVisibility(8);
            progressTop.setVisibility(8);
            titleBar.setVisibility(8);
            titleBar.setAutoHide(false);
            videoContainer.setSize(-1, -1);
            videoCover.setSize(-1, -1);
            applyScoreLayout(isLandscape);
            MainThreadDispatcher.postTaskDelayed(new Runnable() {
                @Override
                public void run() {
                    landscapeTop.setVisibility(0);
                    landscapeRow.setVisibility(0);
                    titleLabel.setVisibility(0);
                    trcOverlay.setVisibility(0);
                    postHideBar();
                }
            }, 100L);
            applyScaleMode(ScaleMode.原始比例);
        } else {
            if (playController != null) {
                playController.hideTrcView();
            }
            menuInner.setVisibility(0);
            mainLayout.setVisibility(0);
            progressTop.setVisibility(0);
            titleBar.setVisibility(0);
            titleBar.setAutoHide(true);
            landscapeTop.setVisibility(8);
            landscapeRow.setVisibility(8);
            videoContainer.setSize(-1, 810);
            videoCover.setSize(1080, 810);
            applyScoreLayout(isLandscape);
            applyScaleMode(ScaleMode.自动缩放);
            trcOverlay.setVisibility(8);
        }
        dismissPopups();
        dismissModePopups();
    }

    protected boolean isScoreOverlay() {
        return false;
    }

    protected void buildSideButtons() {
        prevRow = new UILinearLayout(getActivity());
        prevRow.setSize(200, -2);
        prevRow.setId(117);
        prevRow.setVertical(true);
        prevRow.setGravity(1);
        controlLayer.addView(prevRow);
        if (qingChang) {
            prevRow.setVisible(false);
        }

        UIImageView prevIcon = new UIImageView(getActivity());
        prevIcon.setSize(116, 116);
        prevIcon.setTopMargin(28);
        prevIcon.setBottomMargin(28);
        prevIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        prevIcon.setImageDrawable(ResourceUtil.getStateDrawable(R.drawable.k40_kg_ly_sys_wdj, R.drawable.k40_kg_ly_sys_dj));
        prevRow.addView(prevIcon);
        prevIcon.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase v) {
                if (playEngine != null && playEngine.isRecording()) {
                    DialogHelper.showConfirmDialog(getActivity(), ResourceUtil.getString(R.string.play_record_replace),
                            new ConfirmDialog.ButtonClickListener() {
                                @Override
                                public void onLeftClicked(IUIViewBase leftButton) {
                                }

                                @Override
                                public void onRightClicked(IUIViewBase rightButton) {
                                    playController.setMicMuted(false);
                                    previousSong();
                                }
                            }, new String[]{ResourceUtil.getString(R.string.ty_qx), ResourceUtil.getString(R.string.ty_qd)});
                } else {
                    previousSong();
                }
            }
        });

        UITextView prevLabel = new UITextView(getActivity());
        prevLabel.setFrame(0, 28, -2, -2);
        prevLabel.setSingleLine();
        prevLabel.setText(getActivity().getResources().getString(R.string.play_record_previous));
        TextStyler.applyStyle(prevLabel, 7);
        prevRow.addView(prevLabel, 0, 1);

        playRow = new UILinearLayout(getActivity());
        playRow.setSize(124, -2);
        playRow.setId(118);
        playRow.setVertical(true);
        playRow.setLeftMargin(20);
        playRow.setGravity(1);
        controlLayer.addView(playRow, -1, 1, prevRow.getId());

        playButton = new UIImageView(getActivity());
        playButton.setSize(116, 116);
        playButton.setTopMargin(28);
        playButton.setBottomMargin(28);
        playButton.setImageDrawable(ResourceUtil.getStateDrawable(R.drawable.k40_kg_ly_bf_wdj, R.drawable.k40_kg_ly_bf_dj));
        playRow.addView(playButton);
        playButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase v) {
                onPlayClick();
            }
        });

        playLabel = new UITextView(getActivity());
        playLabel.setFrame(0, 28, -2, -2);
        playLabel.setSingleLine();
        playLabel.setText(ResourceUtil.getString(R.string.ty_play));
        TextStyler.applyStyle(playLabel, 7);
        playRow.addView(playLabel, 0, 1);

        startRow = new UILinearLayout(getActivity());
        startRow.setSize(-2, -2);
        startRow.setId(119);
        startRow.setVertical(true);
        startRow.setLeftMargin(78);
        controlLayer.addView(startRow, -1, 1, playRow.getId());

        startButton = new UIImageView(getActivity());
        startButton.setSize(172, 172);
        startButton.setImageDrawable(ResourceUtil.getStateDrawable(getResources().getDrawable(R.drawable.k40_kg_ly_lyks_wdj), getResources().getDrawable(R.drawable.k40_kg_ly_lyks_dj)));
        startRow.addView(startButton, 0, 1);
        startButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase v) {
                applySingMode();
                playController.showTrcView();
            }
        });

        startLabel = new UITextView(getActivity());
        startLabel.setFrame(0, 28, -2, -2);
        startLabel.setText(ResourceUtil.getString(R.string.record_start));
        TextStyler.applyStyle(startLabel, 7);
        startRow.addView(startLabel, 0, 1);

        resingRow = new UILinearLayout(getActivity());
        resingRow.setSize(116, -2);
        resingRow.setId(141);
        resingRow.setVertical(true);
        resingRow.setGravity(1);
        resingRow.setLeftMargin(78);
        controlLayer.addView(resingRow, -1, 1, startRow.getId());

        replayButton = new UIImageView(getActivity());
        replayButton.setSize(116, 116);
        replayButton.setTopMargin(28);
        replayButton.setBottomMargin(28);
        replayButton.setImageDrawable(ResourceUtil.getStateDrawable(getResources().getDrawable(R.drawable.k40_kg_ly_cc_wdj), getResources().getDrawable(R.drawable.k40_kg_ly_cc_dj)));
        resingRow.addView(replayButton);
        replayButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase v) {
                applySingMode();
                playController.setAccompanimentOnly(autoRecord && playEngine.isRecording());
            }
        });

        resingLabel = new UITextView(getActivity());
        resingLabel.setFrame(0, 28, -2, -2);
        resingLabel.setText(ResourceUtil.getString(R.string.ty_resing));
        TextStyler.applyStyle(resingLabel, 7);
        resingRow.addView(resingLabel, 0, 1);

        nextRow = new UILinearLayout(getActivity());
        nextRow.setSize(200, -2);
        nextRow.setId(142);
        nextRow.setVertical(true);
        nextRow.setLeftMargin(20);
        nextRow.setGravity(1);
        controlLayer.addView(nextRow, -1, 1, resingRow.getId());
        if (qingChang) {
            nextRow.setVisible(false);
        }

        UIImageView nextIcon = new UIImageView(getActivity());
        nextIcon.setSize(116, 116);
        nextIcon.setTopMargin(28);
        nextIcon.setBottomMargin(28);
        nextIcon.setImageDrawable(ResourceUtil.getStateDrawable(R.drawable.k40_kg_ly_xys_wdj, R.drawable.k40_kg_ly_xys_dj));
        nextRow.addView(nextIcon);
        nextIcon.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase v) {
                if (playEngine != null && playEngine.isRecording()) {
                    DialogHelper.showConfirmDialog(getActivity(), ResourceUtil.getString(R.string.play_record_replace),
                            new ConfirmDialog.ButtonClickListener() {
                                @Override
                                public void onLeftClicked(IUIViewBase leftButton) {
                                }

                                @Override
                                public void onRightClicked(IUIViewBase rightButton) {
                                    playController.setMicMuted(false);
                                    nextSong();
                                }
                            }, new String[]{ResourceUtil.getString(R.string.ty_qx), ResourceUtil.getString(R.string.ty_qd)});
                } else {
                    nextSong();
                }
            }
        });

        UITextView nextLabel = new UITextView(getActivity());
        nextLabel.setFrame(0, 28, -2, -2);
        nextLabel.setSingleLine();
        nextLabel.setText(getActivity().getResources().getString(R.string.play_record_next));
        TextStyler.applyStyle(nextLabel, 7);
        nextRow.addView(nextLabel, 0, 1);
    }

    protected void confirmRecordEnd(final boolean reRecord) {
        confirmDialog.setMessage(ResourceUtil.getString(reRecord ? R.string.record_reRecord_tip : R.string.record_finish_tip));
        confirmDialog.show();
        confirmDialog.setButtonListener(new ConfirmDialog.ButtonClickListener() {
            @Override
            public void onLeftClicked(IUIViewBase leftButton) {
            }

            @Override
            public void onRightClicked(IUIViewBase rightButton) {
                if (reRecord) {
                    playController.setMicMuted(false);
                    MainThreadDispatcher.postTaskDelayed(new Runnable() {
                        @Override
                        public void run() {
                            playController.onPlayReady();
                        }
                    }, 100L);
                } else {
                    playController.setMicMuted(false);
                    pageSwitcher.closePage();
                    MainActivity.communityModel = null;
                }
            }
        });
    }

    protected void previousSong() {
        playController.finishRecording();
        previousIndex = currentSongIndex;
        currentSongIndex = playController.getPlayProgress();
        currentSong = (MvLibSongModel) songList.get(currentSongIndex);
        menuReady = false;
        loadSongUi();
    }

    protected void openEffectOrVoice(boolean portraitPanel) {
        if (portraitPanel) {
            showEffectPanel();
        } else {
            showVoicePanel();
        }
        if (tutorialTask != null) {
            MainThreadDispatcher.cancelTask(tutorialTask);
        }
        if (tutorialShown == 0 && PreferenceUtil.getInt(getActivity(), "record_count", "record_typec_count", 0) < 3
                && AdConfig2.typecTutorialUrl != null && !AdConfig2.typecTutorialUrl.trim().equals("")) {
            MainThreadDispatcher.postTaskDelayed(tutorialTask, 3000L);
        }
    }

    protected void nextSong() {
        playController.resumePlayback();
        previousIndex = currentSongIndex;
        currentSongIndex = playController.getPlayProgress();
        currentSong = (MvLibSongModel) songList.get(currentSongIndex);
        menuReady = false;
        loadSongUi();
    }

    @Override
    public boolean isAudioFocusEnabled() {
        if (effectPanel != null && effectPanel.isVisible()) {
            effectPanel.setVisibility(8);
            return true;
        }
        if (voiceEffectPanel != null && voiceEffectPanel.isVisible()) {
            voiceEffectPanel.setVisibility(8);
            return true;
        }
        if (playEngine.isRecording()) {
            confirmRecordEnd(false);
            return true;
        }
        if (getResources().getConfiguration().orientation == 2) {
            getActivity().setRequestedOrientation(7);
            setLandscape(false);
            MainThreadDispatcher.cancelTask(sensorOrientationTask);
            MainThreadDispatcher.postTaskDelayed(sensorOrientationTask, 1500L);
            return true;
        }
        if (tonePopup != null && tonePopup.isShowing()) {
            tonePopup.dismiss();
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

    /** Set while a call has paused the take, so that only the call's end resumes it. */
    private boolean pausedByCall;

    /**
     * A call (pause) pauses a playing take as 暂停 does; its end resumes the take it paused.
     */
    @Override
    public void onAudioFouceChange(boolean pause) {
        if (playEngine == null) {
            return;
        }
        PlayStatus status = playEngine.getPlayStatus();
        if (pause ? status == PlayStatus.play : pausedByCall && status == PlayStatus.pause) {
            playController.hideScoreView();
            pausedByCall = pause;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (autoRecord) {
                applySingMode();
                setProgressVisible(false);
                playController.showTrcView();
            } else {
                playController.onPlayReady();
            }
        }
        if (resultCode == 100) {
            Toasts.showToast(getActivity(), ResourceUtil.getString(R.string.songErrorFragment_gxndfkwmjjkclcwt), titleBar.getTitleHeight() + 24);
        }
        if (requestCode == 200 && data != null) {
            String content = data.getStringExtra("failed");
            Toasts.showToast(getActivity(), content, titleBar.getTitleHeight() + 24);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (!autoRotate) {
            getActivity().setRequestedOrientation(1);
            return;
        }
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == 2) {
            setLandscape(true);
            DialogManager.dismissDialog();
            AppHelper.getAppPrefs(getActivity()).edit().putBoolean("record", false).commit();
            if (effectPanel != null && effectPanel.getVisibility() == 0) {
                effectPanel.setVisibility(8);
                showVoicePanel();
            }
        } else if (newConfig.orientation == 1) {
            setLandscape(false);
            if (voiceEffectPanel != null && voiceEffectPanel.isVisible()) {
                voiceEffectPanel.setVisibility(8);
                showEffectPanel();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageSwitcher = new ActivityPageSwitcher(getActivity());
        confirmDialog = new ConfirmDialog(getActivity());
        autoRotate = Settings.System.getInt(getActivity().getContentResolver(), "accelerometer_rotation", 0) == 1;
        permissionGranted = true;
        if (Build.VERSION.SDK_INT >= 23
                && getActivity().checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") != 0) {
            permissionGranted = false;
            Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(getActivity().getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        ActivityRegistry.applyWindowStyle(getActivity().getWindow());
        getActivity().setRequestedOrientation(1);
        vivoPhone = getArguments().getBoolean("isVivoPhone", false);
        loadSongArgs();
        qingChang = getArguments().getBoolean("qingchang", false);
        chorusMode = getArguments().getBoolean("isChorus", false);
        autoRecord = wasRecording = RecordSettings.getInstance().isEnabled(RecordSettings.Option.autoRecord);
        initLayout();
        initEngineSource();
        initPlayController();
        if (monitorManager == null) {
            monitorManager = TypecMonitorManager.getInstance(getActivity());
        }
        if (permissionGranted) {
            ((RelativeLayout) miniWindow.getView()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (currentSong.getId() == 1) {
                        playButton.setAlpha(0.5F);
                        playLabel.setAlpha(0.5F);
                        playButton.setEnabled(false);
                    }
                    playController.init();
                    playController.onPlayReady();
                    if (autoRecord) {
                        applySingMode();
                        playController.showTrcView();
                        setProgressVisible(false);
                    }
                    updateOrientationLock();
                }
            }, 60L);
        }
        HeadsetMonitor.getInstance(getActivity()).addListener(headsetListener);
    }

    @Override
    public void onDestroy() {
        Logger.warn("play==", "onDestroy----");
        if (!stopped) {
            unbindHeadset();
        }
        if (typecChecker != null) {
            typecChecker.setListener(null);
            typecChecker = null;
        }
        if (effectPanel != null) {
            effectPanel.unregisterListener();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        paused = true;
        stopIfNeeded();
        if (audioManager != null && focusListener != null) {
            audioManager.abandonAudioFocus(focusListener);
        }
        waitingRecordPermission = false;
        clearPendingVolume();
        if (modeViewPopup != null && modeViewPopup.isShowing()) {
            modeViewPopup.dismiss();
        }
        if (currentSong.getId() != 1 && !TextUtils.isEmpty(currentSong.getVideoPath())) {
            videoCover.setVisible(true);
        }
        if (tutorialTask != null) {
            MainThreadDispatcher.cancelTask(tutorialTask);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        requestAudioFocusCompat();
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        updateOrientationLock();
        postHideBar();
        updateScoreView(false);
        typecConnected = false;
        if (getResources().getBoolean(R.bool.isUseTypec)) {
            if (EffectManager.isEchoOn) {
                registerMonitor(false);
                openTypecDevice();
            } else if (!EffectManager.isReverbOn) {
                if (typecChecker == null) {
                    typecChecker = new TypecChecker();
                    typecChecker.setListener(typecCallback);
                }
                typecChecker.checkTypecSupport(getActivity());
            }
        }
        if (restartOnResume) {
            if (playEngine != null && !playEngine.isRecording()) {
                boolean isRecording = playEngine.isRecording();
                applySingMode();
                playController.setAccompanimentOnly(playEngine != null && autoRecord && isRecording);
                restartOnResume = false;
            }
        }
        if (accompanySeek != null) {
            int musicVolume = EffectHelper.getMusicVolume(getContext());
            if (typecConnected && monitorManager != null) {
                monitorManager.setRecordLevel(musicVolume);
            }
            accompanySeek.setProgress(musicVolume);
            accompanySeek.setValueText(String.valueOf(musicVolume));
            if (playEngine != null) {
                playEngine.setAccompanyVolume(musicVolume);
            }
        }
        if (typecConnected) {
            if (adPanel != null) {
                adPanel.setVisibility(8);
            }
            if (monitorManager != null && vocalSeek != null) {
                int micVolume = EffectManager.getMicVolume2(getContext());
                vocalSeek.setProgress(micVolume);
                vocalSeek.setValueText("" + micVolume);
            }
        }
        pendingRecordSave = false;
        skipSave = false;
        showRecordGuide();
        boolean guide = guideRequested;
    }

    public void loadSongUi() {
        if (TextUtils.isEmpty(currentSong.getVideoPath())) {
            videoContainer.setBackgroundResource(bgIconRes);
            if (trcPlayView != null) {
                trcPlayView.setVisible(true);
            }
        } else {
            videoContainer.setBackgroundColor(-16777216);
            if (trcPlayView != null) {
                trcPlayView.setVisible(false);
            }
        }
        if (titleBar != null) {
            if (currentSong != null && !qingChang && currentSong.getUpType() == 0 && currentSong.getId() != 1 && !currentSong.isLocalAccompany) {
                titleBar.setRightIcons(new int[]{R.drawable.k40_tongyong_dbbt_gd_wdj, R.drawable.k40_tongyong_dbbt_gd_dj});
            } else {
                titleBar.clearRightIcons();
            }
        }
        if (!menuReady) {
            buildMenu();
            buildLandscapeRows();
        }
        if (landscape) {
            landscapeTop.setVisible(true);
            menuInner.setVisible(false);
        } else {
            landscapeTop.setVisible(false);
            menuInner.setVisible(true);
        }
        if (playEngine.isCameraOpen()) {
            playEngine.closeCamera();
        }
        titleLabel.setText(currentSong.getName());
        resetPlayback();
    }

    protected void onPlayProgress() {
    }

    protected void hideScoreButton() {
        rowButtonsList.get(4).setVisible(false);
    }

    protected final void enterFullScreen() {
        getActivity().getWindow().addFlags(1024);
    }

    protected final void exitFullScreen() {
        getActivity().getWindow().clearFlags(1024);
        if (Build.VERSION.SDK_INT >= 19 && titleBar.getTitleType() == IUIBaseTitleView.TITLE.USE_NOTIFICATION) {
            getActivity().getWindow().addFlags(67108864);
        }
    }

    protected void toggleControls() {
        if (landscape) {
            if (!titleLabel.isVisible()) {
                AlphaAnimation animation = new AlphaAnimation(0.0F, 1.0F);
                animation.setDuration(500L);
                landscapeTop.setVisibility(0);
                landscapeRow.setAnimation(animation);
                landscapeRow.setVisibility(0);
                titleLabel.setAnimation(animation);
                titleLabel.setVisibility(0);
                trcOverlay.setAnimation(animation);
                trcOverlay.setVisibility(0);
                return;
            }
            AlphaAnimation animation = new AlphaAnimation(1.0F, 0.0F);
            animation.setDuration(500L);
            landscapeRow.setAnimation(animation);
            landscapeRow.setVisibility(8);
            titleLabel.setAnimation(animation);
            titleLabel.setVisibility(8);
            trcOverlay.setAnimation(animation);
            trcOverlay.setVisibility(8);
        } else {
            if (!titleBar.isVisible() || titleBar.isAnimating()) {
                return;
            }
            titleBar.setAutoHide(true);
        }
        MainThreadDispatcher.cancelTask(toggleControlsTask);
    }

    protected void buildAdPanel() {
        adPanel = new UIRelativeLayout(getContext());
        adPanel.setSize(-1, 144);
        adPanel.setVisible(false);
        volumeRow.addView(adPanel, 0, 15);

        adView = new RemoteImageView(getContext());
        adView.setId(1010);
        adView.setSize(-1, -1);
        adView.setScaleType(ImageView.ScaleType.FIT_XY);
        adView.loadImage(AdConfig2.adImageUrl, R.drawable.sk_gg_dt);
        adPanel.addView(adView);

        adTitleView = new UITextView(getContext());
        adTitleView.setId(1011);
        adTitleView.setSize(604, -2);
        TextStyler.applyStyle(adTitleView, 4);
        adTitleView.setRightMargin(20);
        adTitleView.setGravity(16);
        adTitleView.setText("");
        adPanel.addView(adTitleView, 15, 1, adView.getId());

        adDetailView = new UITextView(getContext());
        adDetailView.setSize(180, 76);
        adDetailView.setRightMargin(22);
        adDetailView.setText(ResourceUtil.getString(R.string.detail));
        adDetailView.setText(AdConfig2.adButtonText);
        TextStyler.applyStyle(adDetailView, 4);
        adDetailView.setGravity(17);
        adDetailView.setBackgroundDrawable(ShapeDrawables.createStrokedRoundRect(60, -18589, 2, -18589));
        adDetailView.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase v) {
                openAdPage();
            }
        });
        adDetailView.addRule(15);
        adDetailView.addRule(11);
        adPanel.addView(adDetailView);

        UILinearLayout adCloseRow = new UILinearLayout(getContext());
        adCloseRow.setSize(48, 48);
        adCloseIcon = new UIImageView(getContext());
        adCloseIcon.setSize(36, 36);
        adCloseIcon.setTopMargin(10);
        adCloseIcon.setRightMargin(10);
        adCloseIcon.setVisibility(8);
        adCloseIcon.setBackgroundResource(R.drawable.adv_gb_wdj);
        adCloseRow.addView(adCloseIcon);
        adPanel.addView(adCloseRow, 11);
    }

    protected void openAdPage() {
        if (!TextUtils.isEmpty(AdConfig2.adLink)) {
            pageSwitcher.showPageUrlTitleRange("", AdConfig2.adLink, 0, 0);
        }
    }

    protected void openScoreToggle() {
        playController.toggleRecording();
    }

    public void refreshController() {
        if (playController != null) {
            playController.saveRecording(!landscape, typecConnected, EffectHelper.getSelectedEffectJson(getActivity()), randomIndex, vivoPhone);
        }
    }

    protected void resetPlayback() {
        dismissPopups();
        if (playEngine != null) {
            playEngine.setTone(0);
            playEngine.setAccompanyMode(true);
        }
        if (playController != null) {
            playController.setVolume(0);
            playController.enterEditMode();
        }
        updateScoreView(false);
    }

    enum ScaleMode {
        原始比例,
        自动缩放,
        全屏模式
    }
}
