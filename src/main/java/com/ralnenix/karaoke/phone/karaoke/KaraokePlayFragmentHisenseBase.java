package com.ralnenix.karaoke.phone.karaoke;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.ralnenix.jni.PhonePlayEngine;
import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.config.StoragePaths;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.dialog.MenuListDialog;
import com.ralnenix.karaoke.dialog.widget.ModeView;
import com.ralnenix.karaoke.dialog.widget.ModeListener;
import com.ralnenix.karaoke.dialog.widget.RisingFallingToneView;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.impls.business.typec.TypecMonitorManager;
import com.ralnenix.karaoke.impls.controller.KaraokePlayController;
import com.ralnenix.karaoke.impls.controller.NetworkUtils;
import com.ralnenix.karaoke.impls.model.MvLibSongModel;
import com.ralnenix.karaoke.impls.model.TKE_EffectModel;
import com.ralnenix.karaoke.impls.play.audio.engine.BaseAudioEngine;
import com.ralnenix.karaoke.impls.prefs.DeviceUtilsImpl;
import com.ralnenix.karaoke.impls.prefs.PreferenceUtils;
import com.ralnenix.karaoke.impls.ui.base.DensityUtil;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.soundeffect.EffectPanel;
import com.ralnenix.karaoke.impls.ui.soundeffect.VoiceEffectPanel;
import com.ralnenix.karaoke.impls.ui.widget.BaseSeekBar;
import com.ralnenix.karaoke.impls.ui.widget.KaraokeScoreView;
import com.ralnenix.karaoke.impls.ui.widget.MenuButton;
import com.ralnenix.karaoke.impls.ui.widget.BaseSeekBar2;
import com.ralnenix.karaoke.impls.ui.widget.RecordType;
import com.ralnenix.karaoke.impls.ui.widget.RemoteImageView;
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
import com.ralnenix.karaoke.phone.util.ActivityRegistry;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.DialogHelper;
import com.ralnenix.karaoke.phone.util.DialogManager;
import com.ralnenix.karaoke.phone.util.ShapeDrawables;
import com.ralnenix.karaoke.phone.util.RecordSettings;
import com.ralnenix.karaoke.util.AdConfig2;
import com.ralnenix.karaoke.util.EffectHelper;
import com.ralnenix.karaoke.util.EffectManager;
import com.ralnenix.karaoke.util.MainThreadDispatcher;
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.karaoke.util.Toasts;
import com.ralnenix.karaoke.util.TypecChecker;
import com.ralnenix.log.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public class KaraokePlayFragmentHisenseBase extends BaseFragment {
    private static final String KEY_RECORD_PREFS = "record";
    private static final String KEY_VOICE_INPUT = "voiceInput";

    public static int pendingVolume = -1;
    SharedPreferences prefs;
    public UIRelativeLayout rootLayout;
    protected boolean isQingChang;
    boolean isBuffering;
    SeekBarItem musicSeekBar;
    SeekBarItem voiceSeekBar;
    MenuButton effectMenuItem;
    MenuButton landscapeEffectMenuItem;
    protected UIRelativeLayout adPanel;
    protected RemoteImageView adImageView;
    protected UITextView adTitleText;
    protected UITextView adDetailButton;
    protected UIImageView adCloseButton;
    boolean resumeAfterPause;
    boolean hasStoragePermission;
    TypecChecker typecDetector;
    AudioManager audioManager6;
    EffectPanel effectPanel;
    TKE_EffectModel effectModel;
    VoiceEffectPanel voiceEffectPanel;
    private int currentIndex;
    private ConfirmDialog confirmDialog;
    private boolean headsetPlugged;
    private UITextView recordText;
    private UITextView resingText;
    private TrcPlayView trcView;
    private UIRelativeLayout landscapeControlPanel;
    private UITextView landscapeCurrentTime;
    private UITextView landscapeTotalTime;
    private UIImageView scaleModeButton;
    private UITextView landscapeHeadsetTip;
    private UIImageView landscapePlayButton;
    private UIImageView landscapeRecordButton;
    private UIImageView landscapeResingButton;
    private UIImageView cameraSwitchButton;
    private UILinearLayout landscapeButtonRow;
    private UIRelativeLayout landscapeBottomBar;
    private UIRelativeLayout videoContainer;
    float touchDownX;
    float touchX;
    float touchDownY;
    float touchY;
    int previousSongIndex;
    boolean skipRebuild;
    boolean restartOnResume;
    ModeView.ModeType modeType;
    PopupWindow modePopup;
    ModeView modeView;
    RisingFallingToneView risingTonePanel;
    PopupWindow risingPopup;
    RisingFallingToneView fallingTonePanel;
    PopupWindow fallingPopup;
    PopupWindow modeViewPopup;
    ModeView modeViewSecondary;
    IKaraokeMonitorManager monitorManager;
    private UIImageView backgroundImage;
    private UILinearLayout portraitControls;
    private UILinearLayout volumePanel;
    private UITextView headsetTip;
    private UIRelativeLayout bottomArea;
    private UIRelativeLayout buttonArea;
    private UIImageView recordButton;
    private UIImageView resingButton;
    private UIRelativeLayout menuContainer;
    private UILinearLayout menuRow;
    private BaseSeekBar2 progressBar;
    private BaseSeekBar2 landscapeProgressBar;
    private UITextView currentTimeText;
    private UITextView totalTimeText;
    private IKalaokScoreView scoreView;
    private MenuListDialog songErrorDialog;
    private boolean isChorus;
    private IPageSwitcher pageSwitcher;
    private int backgroundResId;
    private boolean autoRecord;
    private boolean wasRecording;
    private boolean isVivoPhone;
    private int audioOriginalCopyright;
    private int mvCopyright;
    public int backgroundIndex;
    protected IKaraokePlayEngine playEngine;
    protected UILinearLayout playRow;
    protected UILinearLayout recordRow;
    protected UILinearLayout resingRow;
    protected UILinearLayout previousRow;
    protected UILinearLayout nextRow;
    protected MvLibSongModel currentSong;
    protected UIImageView playButton;
    protected UITextView playText;
    protected boolean isLandscape;
    protected IKaraokePlayController playController;
    protected TitleBarView titleView;
    UIRelativeLayout landscapeTopPanel;
    UITextView songNameText;
    MenuButton modeItem;
    UILinearLayout landscapeBottomRow;
    protected String[] menuLabels = {ResourceUtil.getString(R.string.record_play_origin),
            ResourceUtil.getString(R.string.record_rise_down), ResourceUtil.getString(R.string.record_mode),
            ResourceUtil.getString(R.string.record_effect), ResourceUtil.getString(R.string.record_open_score)};
    protected int[] menuIconsNormal = {R.drawable.k40_tongyong_byc_wdj, R.drawable.k40_tongyong_sjd_wdj,
            R.drawable.k40_tongyong_ms_wdj, R.drawable.k40_tongyong_yx_wdj, R.drawable.k40_tongyong_kqpf_wdj};
    protected int[] menuIconsPressed = {R.drawable.k40_tongyong_bbc_dj, R.drawable.k40_tongyong_sjd_dj,
            R.drawable.k40_tongyong_ms_dj, R.drawable.k40_tongyong_yx_dj, R.drawable.k40_tongyong_kqpf_dj};
    protected ArrayList<MenuButton> menuItems = new ArrayList<>();
    ArrayList<MenuButton> landscapeMenuItems = new ArrayList<>();
    String[] dialogTitles = {ResourceUtil.getString(R.string.songErrorFragment_titleName)};
    HeadsetMonitor.HeadsetListener screenStateListener = new HeadsetMonitor.HeadsetListener() {
        @Override
        public void onHeadsetChanged(boolean plugged) {
            KaraokePlayFragmentHisenseBase.this.headsetPlugged = plugged;
            KaraokePlayFragmentHisenseBase.this.onScoreToggled(plugged);
        }
    };
    private ArrayList<IMvLibSongModel> songList = new ArrayList<>();
    ScaleMode scaleMode = ScaleMode.原始比例;
    protected Runnable restoreOrientationTask = new Runnable() {
        @Override
        public void run() {
            Activity activity = KaraokePlayFragmentHisenseBase.this.getActivity();
            if (activity != null) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
        }
    };
    private Runnable hideControlsTask = new Runnable() {
        @Override
        public void run() {
            KaraokePlayFragmentHisenseBase.this.toggleControls();
        }
    };
    private Runnable hideTipTask = new Runnable() {
        @Override
        public void run() {
            KaraokePlayFragmentHisenseBase.this.headsetTip.setVisibility(View.GONE);
            KaraokePlayFragmentHisenseBase.this.landscapeHeadsetTip.setVisibility(View.GONE);
        }
    };
    boolean isPaused = false;
    boolean isAutoRotateOn = false;
    AudioManager.OnAudioFocusChangeListener playFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            if (KaraokePlayFragmentHisenseBase.this.playEngine.getStatus() == PlayStatus.play) {
                KaraokePlayFragmentHisenseBase.this.playEngine.pause();
            }
        }
    };
    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Intent.ACTION_SCREEN_ON.equals(action);
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                KaraokePlayFragmentHisenseBase.this.playController.restartSong();
            }
            Intent.ACTION_USER_PRESENT.equals(action);
            if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                Toasts.showToast(context, "");
            }
            Intent.ACTION_PACKAGE_ADDED.equals(action);
            if (Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
                DialogHelper.showDialog(context,
                        "\u63d2\u4ef6\u66f4\u65b0\u6210\u529f\uff0c\u8bf7\u9000\u51fa\u6b64\u754c\u9762\u91cd\u65b0\u6f14\u5531\u3002",
                        new ConfirmDialog.ButtonClickListener() {
                    @Override
                    public void onLeftClicked(IUIViewBase iuiViewBase) {
                    }

                    @Override
                    public void onRightClicked(IUIViewBase iuiViewBase) {
                        KaraokePlayFragmentHisenseBase.this.playController.restartSong();
                    }
                }, "");
            }
        }
    };
    private TypecChecker.TypecCallback typecCallback = new TypecChecker.TypecCallback() {
        @Override
        public void onResult(boolean attached) {
            if (attached) {
                KaraokePlayFragmentHisenseBase.this.registerMonitor(false);
                KaraokePlayFragmentHisenseBase.this.openTypecDevice();
            }
            KaraokePlayFragmentHisenseBase.this.typecDetector.setListener(null);
        }
    };
    AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            if (KaraokePlayFragmentHisenseBase.this.playEngine.getStatus() == PlayStatus.play) {
                KaraokePlayFragmentHisenseBase.this.playEngine.pause();
            }
        }
    };
    boolean hasPendingRestart = false;
    private final int videoHeight;
    private final int progressBarTop;
    View.OnTouchListener volumeTouchListener;
    boolean isPendingSwitch;
    String guideType;
    public boolean isTypecConnected;
    boolean needsRecordRestart;
    boolean isEngineRestarting;
    int tutorialShown;
    Runnable tutorialTask;
    boolean isTypecDialogShown;
    boolean isVivoDialogShown;
    boolean needsRestoreLayout;
    boolean isSoundPanelPending;

    public KaraokePlayFragmentHisenseBase() {
        videoHeight = 810;
        progressBarTop = 793;
        volumeTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (!KaraokePlayFragmentHisenseBase.this.isRecordingLocked()) {
                        if (!KaraokePlayFragmentHisenseBase.this.isLandscape) {
                            KaraokePlayFragmentHisenseBase.this.titleView.toggleBar();
                        } else {
                            KaraokePlayFragmentHisenseBase.this.toggleControls();
                        }
                        KaraokePlayFragmentHisenseBase.this.scheduleHideControls();
                    }
                    return true;
                }
                if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    KaraokePlayFragmentHisenseBase.this.touchY = motionEvent.getY();
                    KaraokePlayFragmentHisenseBase.this.touchX = motionEvent.getX();
                    AudioManager volumeManager = (AudioManager) KaraokePlayFragmentHisenseBase.this.getActivity()
                            .getSystemService(Context.AUDIO_SERVICE);
                    volumeManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    volumeManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    // a vertical swipe of more than 100px changes the music volume
                    if (KaraokePlayFragmentHisenseBase.this.touchDownY - KaraokePlayFragmentHisenseBase.this.touchY > 100.0F
                            && Math.abs(KaraokePlayFragmentHisenseBase.this.touchDownX - KaraokePlayFragmentHisenseBase.this.touchX)
                            < Math.abs(KaraokePlayFragmentHisenseBase.this.touchDownY - KaraokePlayFragmentHisenseBase.this.touchY)) {
                        volumeManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                    } else if (KaraokePlayFragmentHisenseBase.this.touchY - KaraokePlayFragmentHisenseBase.this.touchDownY > 100.0F
                            && Math.abs(KaraokePlayFragmentHisenseBase.this.touchDownX - KaraokePlayFragmentHisenseBase.this.touchX)
                            < Math.abs(KaraokePlayFragmentHisenseBase.this.touchDownY - KaraokePlayFragmentHisenseBase.this.touchY)) {
                        volumeManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                    }
                } else if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    KaraokePlayFragmentHisenseBase.this.touchDownY = motionEvent.getY();
                    KaraokePlayFragmentHisenseBase.this.touchDownX = motionEvent.getX();
                }
                return true;
            }
        };
        isPendingSwitch = false;
        guideType = "guide";
        isTypecConnected = false;
        needsRecordRestart = false;
        isEngineRestarting = false;
        tutorialShown = 0;
        tutorialTask = new Runnable() {
            @Override
            public void run() {
                try {
                    int count = NetworkUtils.PreferenceUtil.getIntPref(KaraokePlayFragmentHisenseBase.this.getActivity(),
                            "record_count", "record_typec_count", 0);
                    NetworkUtils.PreferenceUtil.putIntPref(KaraokePlayFragmentHisenseBase.this.getActivity(),
                            "record_count", "record_typec_count", count + 1);
                    KaraokePlayFragmentHisenseBase.this.tutorialShown = 1;
                    Intent intent = new Intent(KaraokePlayFragmentHisenseBase.this.getActivity(), TypeCTutorial.class);
                    KaraokePlayFragmentHisenseBase.this.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        isTypecDialogShown = false;
        isVivoDialogShown = false;
        needsRestoreLayout = false;
        isSoundPanelPending = false;
    }

    private void releaseTypec() {
        IKaraokePlayEngine engine = playEngine;
        boolean released;
        if (engine != null && engine.isRecording() && !restartOnResume || playEngine.isCameraMode()) {
            releaseTypec2();
            released = true;
        } else {
            if (isBuffering) {
                return;
            }
            IKaraokePlayEngine current = playEngine;
            if (current != null && current.getStatus() == PlayStatus.play) {
                playEngine.pause();
            }
            released = false;
        }
        resumeAfterPause = released;
    }

    private void releaseTypec2() {
        playController.release();
        HeadsetMonitor.getInstance(getActivity()).removeListener(screenStateListener);
        restartOnResume = false;
        getActivity().unregisterReceiver(screenReceiver);
    }

    private void registerScreenReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addDataScheme("package");
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        getActivity().registerReceiver(screenReceiver, intentFilter);
    }

    private void requestAudioFocus6() {
        if (audioManager6 == null) {
            audioManager6 = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        }
        if (audioManager6.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
                != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            Logger.info("KaraokeCameraPlayFragment", "request audio focus fail!");
        } else {
            Logger.info("KaraokeCameraPlayFragment", "request audio focus success!");
        }
    }

    private void setSensorOrientation() {
        IKaraokePlayEngine engine = playEngine;
        if (engine != null && !engine.isRecording()) {
            MvLibSongModel song = this.currentSong;
            if (song != null && song.getId() != 1
                    || getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                Logger.debug("KaraokePlay", "setRequestedOIrientation to SCREEN_ORIENTATION_SENSOR");
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                return;
            }
        }
        Logger.debug("KaraokePlay", "setRequestedOIrientation can not changte to SCREEN_ORIENTATION_SENSOR");
    }

    private void pickRandomBackground() {
        backgroundIndex = new Random().nextInt(AppHelper.smallIconIds.length);
        backgroundResId = AppHelper.smallIconIds[backgroundIndex];
    }

    private void loadArguments() {
        pickRandomBackground();
        currentSong = (MvLibSongModel) getArguments().getParcelable("model");
        audioOriginalCopyright = currentSong.isAudioOriginalCopyright();
        mvCopyright = currentSong.isMVCopyright();
        if (TextUtils.isEmpty(currentSong.getOriginPath())) {
            menuIconsNormal = new int[]{R.drawable.k40_ly_dc_wdj, R.drawable.k40_tongyong_sjd_wdj,
                    R.drawable.k40_tongyong_ms_wdj, R.drawable.k40_tongyong_yx_wdj, R.drawable.k40_tongyong_kqpf_wdj};
            menuIconsPressed = new int[]{R.drawable.k40_ly_dc_dj, R.drawable.k40_tongyong_sjd_dj,
                    R.drawable.k40_tongyong_ms_dj, R.drawable.k40_tongyong_yx_dj, R.drawable.k40_tongyong_kqpf_dj};
            menuLabels = new String[]{ResourceUtil.getString(R.string.record_guide_to_sing),
                    ResourceUtil.getString(R.string.record_rise_down), ResourceUtil.getString(R.string.record_mode),
                    ResourceUtil.getString(R.string.record_effect), ResourceUtil.getString(R.string.record_open_score)};
        } else {
            menuIconsNormal = new int[]{R.drawable.k40_tongyong_byc_wdj, R.drawable.k40_tongyong_sjd_wdj,
                    R.drawable.k40_tongyong_ms_wdj, R.drawable.k40_tongyong_yx_wdj, R.drawable.k40_tongyong_kqpf_wdj};
            menuIconsPressed = new int[]{R.drawable.k40_tongyong_bbc_dj, R.drawable.k40_tongyong_sjd_dj,
                    R.drawable.k40_tongyong_ms_dj, R.drawable.k40_tongyong_yx_dj, R.drawable.k40_tongyong_kqpf_dj};
            menuLabels = new String[]{ResourceUtil.getString(R.string.record_play_origin),
                    ResourceUtil.getString(R.string.record_rise_down), ResourceUtil.getString(R.string.record_mode),
                    ResourceUtil.getString(R.string.record_effect), ResourceUtil.getString(R.string.record_open_score)};
        }
        MvLibSongModel song = this.currentSong;
        if (song != null && song.getId() == 1) {
            currentSong.name = ResourceUtil.getString(R.string.kg_qc);
        }
        if (currentSong == null) {
            pageSwitcher.back();
            Toasts.showToast(getActivity(), ResourceUtil.getString(R.string.record_song_error_tip),
                    titleView.getTitleHeight() + 24);
            return;
        }
        if ((ArrayList) getArguments().getParcelableArrayList("list") != null) {
            songList = getArguments().getParcelableArrayList("list");
            if (!songList.contains(currentSong)) {
                songList.add(currentSong);
            }
            currentIndex = songList.indexOf(currentSong);
        }
    }

    private void startRecordIfNeeded() {
        MvLibSongModel song = this.currentSong;
        if (song != null && song.getUpType() == 0 && !isQingChang) {
            prefs = AppHelper.getAppPrefs(getActivity());
            if (prefs.getBoolean(KEY_RECORD_PREFS, true)) {
                DialogManager.showDialog(getActivity(), isVivoPhone ? RecordType.Kind.recordVivo : RecordType.Kind.record,
                        isChorus, TextUtils.isEmpty(currentSong.getOriginPath()), 0, isTypecConnected);
            }
        }
    }

    private void restoreVolume() {
        if (pendingVolume != -1) {
            EffectHelper.setMusicVolume(getActivity(), pendingVolume);
            pendingVolume = -1;
        }
    }

    private void setupPlayController() {
        if (playController == null) {
            playController = new KaraokePlayController();
        }
        playController.setControlListener(new IKaraokePlayController.IPlayKaraokeControlListener() {
            @Override
            public IKaraokePlayEngine getKaraokeEngine() {
                return playEngine;
            }

            @Override
            public void showCountdown(int ms) {
                progressBar.setProgress(ms);
                landscapeProgressBar.setProgress(ms);
                long time = ms;
                currentTimeText.setText(AppHelper.formatDuration(time));
                landscapeCurrentTime.setText(AppHelper.formatDuration(time));
                if (scoreView != null && scoreView.isShown()) {
                    scoreView.setTime(time);
                }
            }

            @Override
            public void addOverlayView(View overlayView) {
                if (videoContainer != null && videoContainer.getChildCount() > 0) {
                    for (int i = 0; i < videoContainer.getChildCount(); i++) {
                        View child = videoContainer.getChildAt(i);
                        if (child instanceof SurfaceView) {
                            videoContainer.removeView(child);
                            break;
                        }
                    }
                }
                videoContainer.addView(overlayView);
                backgroundImage.setVisible(false);
                if (isLandscape) {
                    applyScaleMode(scaleMode);
                }
            }

            @Override
            public void showHint(IKaraokePlayController.KaraokeHint hint) {
                if (hint == IKaraokePlayController.KaraokeHint.camera_click_during_recording) {
                    if (isLandscape) {
                        confirmDialog.setMessage(ResourceUtil.getString(R.string.record_reRecord_tip));
                        confirmDialog.show();
                        confirmDialog.setButtonListener(new ConfirmDialog.ButtonClickListener() {
                            @Override
                            public void onLeftClicked(IUIViewBase iuiViewBase) {
                            }

                            @Override
                            public void onRightClicked(IUIViewBase iuiViewBase) {
                                wasRecording = playEngine.isRecording();
                                boolean withoutCamera = !playEngine.isCameraMode();
                                if (playController != null) {
                                    playController.setRecordingState(false, withoutCamera);
                                }
                                if (!withoutCamera && autoRecord && wasRecording) {
                                    setMonitorMode();
                                    playController.showTrcView();
                                }
                            }
                        });
                    } else {
                        confirmDialog.setMessage(ResourceUtil.getString(R.string.record_open_camera_stop_tip));
                        confirmDialog.show();
                        confirmDialog.setButtonListener(new ConfirmDialog.ButtonClickListener() {
                            @Override
                            public void onLeftClicked(IUIViewBase iuiViewBase) {
                            }

                            @Override
                            public void onRightClicked(IUIViewBase iuiViewBase) {
                                playController.setMicMuted(false);
                                pageSwitcher.showSongPlayer(playEngine.getSongModel(), playEngine.isMuted(),
                                        isChorus, playEngine.getTone(), isQingChang, backgroundIndex, isVivoPhone);
                            }
                        });
                    }
                } else if (hint == IKaraokePlayController.KaraokeHint.record_time_too_short) {
                    confirmDialog.setMessage(ResourceUtil.getString(R.string.record_termination_tip));
                    confirmDialog.show();
                    confirmDialog.setButtonListener(new ConfirmDialog.ButtonClickListener() {
                        @Override
                        public void onLeftClicked(IUIViewBase iuiViewBase) {
                        }

                        @Override
                        public void onRightClicked(IUIViewBase iuiViewBase) {
                            if (playEngine.getRecordDuration() < 5000) {
                                Toasts.showToast(getActivity(), ResourceUtil.getString(R.string.record_finish_not_long_tip),
                                        titleView.getTitleHeight() + 24);
                                restartPlayback();
                                return;
                            }
                            playController.onRecordStop();
                        }
                    });
                } else if (hint == IKaraokePlayController.KaraokeHint.record_not_enough_space) {
                    return;
                } else if (hint == IKaraokePlayController.KaraokeHint.switch_camera_during_recording) {
                    showSwitchCameraDialog();
                } else if (hint == IKaraokePlayController.KaraokeHint.no_score_file) {
                    Toasts.showToast(getActivity(), ResourceUtil.getString(R.string.record_song_zsbzcpf_tip),
                            titleView.getTitleHeight() + 24);
                } else if (hint == IKaraokePlayController.KaraokeHint.switch_camera_during_grading) {
                    Toasts.showToast(getActivity(), ResourceUtil.getString(R.string.record_pf_or_sxt_tip),
                            titleView.getTitleHeight() + 24);
                }
            }

            @Override
            public void onRecordStatusChanged(IKaraokePlayController.RecordStatus recordStatus) {
                KaraokePlayFragmentHisenseBase.this.onRecordStatusChanged(recordStatus);
            }

            @Override
            public void showSongInfo(IMvLibSongModel iMvLibSongModel) {
                titleView.setTitle(iMvLibSongModel.getName());
                songNameText.setText(iMvLibSongModel.getName());
                if (iMvLibSongModel.getId() == 1) {
                    menuItems.get(0).setVisible(false);
                    menuItems.get(1).setVisible(false);
                    resetScoreMenu();
                }
            }

            @Override
            public void showRecordFinish(IRecordFinishModel recordFinishModel) {
                File recordFile = new File(StoragePaths.getRealtimeFile());
                if (recordFile.exists() && recordFile.length() < 100L) {
                    Toasts.showToast(getActivity(), ResourceUtil.getString(R.string.record_authorize_system),
                            titleView.getTitleHeight() + 24);
                    return;
                }
                if (scoreView != null) {
                    scoreView.clearScore();
                }
                if (!isTypecConnected && !needsRecordRestart || isEngineRestarting || effectModel == null) {
                    if (!DeviceUtilsImpl.getInstance(getContext()).isNceDevice()) {
                        recordFinishModel.setEffectJson(EffectHelper.getSelectedEffectJson(getContext()));
                    }
                } else {
                    recordFinishModel.setTypecMode(true);
                    recordFinishModel.setEffectSid(effectModel.getSid());
                    recordFinishModel.setEffectJson(effectModel.buildJsonString());
                    if (needsRecordRestart) {
                        KaraokePlayActivity.effectFromTypec = true;
                    }
                }
                recordFinishModel.setVersion("2.0");
                recordFinishModel.setChorus(isChorus);
                pageSwitcher.showFragmentRecordFlag(KaraokePlayFragmentHisenseBase.this, recordFinishModel, isScoring());
                needsRecordRestart = false;
            }

            @Override
            public void onPlayStatusChanged(PlayStatus playStatus) {
                try {
                    if (playStatus == PlayStatus.play) {
                        playButton.setImageDrawable(ResourceUtil.createStateDrawable(
                                getResources().getDrawable(R.drawable.k40_kg_ly_zt_wdj),
                                getResources().getDrawable(R.drawable.k40_kg_ly_zt_dj)));
                        landscapePlayButton.setImageDrawable(ResourceUtil.createStateDrawable(
                                getResources().getDrawable(R.drawable.k40_kg_ly_zt_wdj),
                                getResources().getDrawable(R.drawable.k40_kg_ly_zt_dj)));
                        playText.setText(ResourceUtil.getString(R.string.ty_pause));
                        backgroundImage.setVisible(false);
                    } else if (playStatus != PlayStatus.stop) {
                        if (playStatus == PlayStatus.pause) {
                            playButton.setImageDrawable(ResourceUtil.createStateDrawable(
                                    getResources().getDrawable(R.drawable.k40_kg_ly_bf_wdj),
                                    getResources().getDrawable(R.drawable.k40_kg_ly_bf_dj)));
                            landscapePlayButton.setImageDrawable(ResourceUtil.createStateDrawable(
                                    getResources().getDrawable(R.drawable.k40_kg_ly_bf_wdj),
                                    getResources().getDrawable(R.drawable.k40_kg_ly_bf_dj)));
                            if (playEngine.isRecording()) {
                                playText.setText(ResourceUtil.getString(R.string.record_continue));
                            } else {
                                playText.setText(ResourceUtil.getString(R.string.ty_play));
                            }
                        } else if (playStatus == PlayStatus.error) {
                            if (playEngine != null) {
                                Logger.debug("acme playEngine=====acme playEngine41");
                                playEngine.stop();
                            }
                            DialogHelper.showDialog(getContext(), getString(R.string.play_error), null,
                                    getString(R.string.back_to_exit));
                        }
                    } else {
                        if (currentSong.getId() == 1) {
                            requestAudioFocus6();
                            playButton.setImageDrawable(ResourceUtil.createStateDrawable(
                                    getResources().getDrawable(R.drawable.k40_kg_ly_zt_wdj),
                                    getResources().getDrawable(R.drawable.k40_kg_ly_zt_dj)));
                            landscapePlayButton.setImageDrawable(ResourceUtil.createStateDrawable(
                                    getResources().getDrawable(R.drawable.k40_kg_ly_zt_wdj),
                                    getResources().getDrawable(R.drawable.k40_kg_ly_zt_dj)));
                            playText.setText(ResourceUtil.getString(R.string.ty_pause));
                        } else {
                            playButton.setImageDrawable(ResourceUtil.createStateDrawable(
                                    getResources().getDrawable(R.drawable.k40_kg_ly_bf_wdj),
                                    getResources().getDrawable(R.drawable.k40_kg_ly_bf_dj)));
                            playText.setText(ResourceUtil.getString(R.string.ty_play));
                            landscapePlayButton.setImageDrawable(ResourceUtil.createStateDrawable(
                                    getResources().getDrawable(R.drawable.k40_kg_ly_bf_wdj),
                                    getResources().getDrawable(R.drawable.k40_kg_ly_bf_dj)));
                        }
                        landscapeProgressBar.setProgress(0);
                        progressBar.setProgress(0);
                        currentTimeText.setText("00:00");
                        landscapeCurrentTime.setText("00:00");
                        updateScoreTimer(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void bindTrcView(ITrcPlayView trcPlayView) {
                if (videoContainer != null && videoContainer.getChildCount() > 0) {
                    for (int i = 0; i < videoContainer.getChildCount(); i++) {
                        View child = videoContainer.getChildAt(i);
                        if (child instanceof ITrcPlayView) {
                            videoContainer.removeView(child);
                            break;
                        }
                    }
                }
                videoContainer.addView(trcPlayView);
            }

            @Override
            public void setLoading(boolean loading) {
                isBuffering = loading;
            }

            @Override
            public void setProgress(int progress) {
                long time = progress;
                totalTimeText.setText(AppHelper.formatDuration(time));
                landscapeTotalTime.setText(AppHelper.formatDuration(time));
                progressBar.setMax(progress);
                landscapeProgressBar.setMax(progress);
            }

            @Override
            public void removeOverlayView(View overlayView) {
                videoContainer.removeView(overlayView);
                if (TextUtils.isEmpty(currentSong.getVideoPath())) {
                    videoContainer.setBackgroundResource(backgroundResId);
                }
            }

            @Override
            public void setScoringEnabled(boolean enabled) {
                updateScoreVisibility(enabled);
            }

            @Override
            public boolean isRecording() {
                return isChorus;
            }

            @Override
            public void onPlayCompleted() {
                Logger.debug("acme playEngine=====acme playEngine49");
                if (playEngine != null && playEngine.isRecording()) {
                    playEngine.stop();
                } else {
                    playNext();
                }
            }

            @Override
            public void setScoreValue(int value) {
                if (risingTonePanel != null) {
                    risingTonePanel.setValueTv("" + value);
                }
                if (fallingTonePanel != null) {
                    fallingTonePanel.setValueTv("" + value);
                }
            }

            @Override
            public void showPopupView(View popupView) {
                rootLayout.setVisibility(View.VISIBLE);
                if (((ViewGroup) rootLayout.getView()).indexOfChild(popupView) == -1) {
                    rootLayout.addChildWithLayoutParams(popupView, new RelativeLayout.LayoutParams(-1, -1));
                }
            }

            @Override
            public void setSwitchEnabled(boolean enabled) {
                if (!enabled) {
                    showRecordFinishDialog(false);
                } else {
                    showTerminateDialog();
                }
            }

            @Override
            public ArrayList<IMvLibSongModel> getSongList() {
                return songList;
            }

            @Override
            public void setDuration(int duration) {
                scoreView.setTime(duration);
            }

            @Override
            public void setMuted(boolean muted) {
                updateMenuItem(0, muted);
            }

            @Override
            public int getCurrentProgress() {
                return currentIndex;
            }

            @Override
            public void setPlayerVisible(boolean visible) {
                if (!visible) {
                    MainThreadDispatcher.postTask(new Runnable() {
                        @Override
                        public void run() {
                            rootLayout.removeAllViews();
                            rootLayout.setVisible(false);
                        }
                    });
                }
                if (modeViewSecondary != null) {
                    modeViewSecondary.setMvStatus(visible);
                }
                cameraSwitchButton.setVisible(visible);
            }

            @Override
            public void dismissDialog() {
                Logger.debug("acme playEngine=====acme playEngine40");
                if (playEngine != null) {
                    playEngine.stop();
                }
                Toasts.showToast(getActivity(), getActivity().getResources().getString(R.string.play_error),
                        titleView.getTitleHeight() + 24);
            }

            @Override
            public void setBackEnabled(boolean enabled) {
                showKgScoreDialog(enabled);
            }

            @Override
            public ITrcPlayView getTrcView() {
                if (trcView == null) {
                    try {
                        trcView = new TrcPlayView(getActivity());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return trcView;
            }

            @Override
            public void onPlayReady() {
                if (autoRecord && wasRecording) {
                    setMonitorMode();
                    playController.showTrcView();
                } else if (currentSong.getId() != 1 && playEngine.getStatus() == PlayStatus.stop) {
                    playEngine.play();
                }
            }

            @Override
            public IPageSwitcher getPageSwitcher() {
                return pageSwitcher;
            }

            @Override
            public boolean isScoring() {
                return isVivoPhone;
            }

            @Override
            public IKalaokScoreView getScoreView() {
                if (scoreView == null) {
                    scoreView = new KaraokeScoreView(getActivity());
                    scoreView.setVisibility(View.GONE);
                    scoreView.setShowScore(false);
                    scoreView.setSize(1080, 486);
                    scoreView.setTopMargin(870);
                    try {
                        Bitmap bitmap = ((BitmapDrawable) rootView.getView().getBackground()).getBitmap();
                        scoreView.setCoverBitmap(bitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    }
                    updateScoreLayout(getResources().getConfiguration().orientation
                            == Configuration.ORIENTATION_LANDSCAPE);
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
                    public void onLeftClicked(IUIViewBase iuiViewBase) {
                    }

                    @Override
                    public void onRightClicked(IUIViewBase iuiViewBase) {
                        restartPlayback();
                    }
                });
            }

            @Override
            public void showErrorDialog() {
                MainActivity.communityModel = null;
                pageSwitcher.back();
            }

            @Override
            public int getScoreLevel() {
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
            public int getVolume() {
                if (trcView != null) {
                    return trcView.getCurrentPosition();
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

    private void restartPlayback() {
        if (currentSong.getId() == 1) {
            this.playController.setMicMuted(false);
            if (!autoRecord) {
                return;
            }
        } else {
            wasRecording = playEngine.isRecording();
            boolean cameraMode = playEngine.isCameraMode();
            IKaraokePlayController controller = this.playController;
            if (controller != null) {
                controller.setRecordingState(false, cameraMode);
            }
            if (!autoRecord || !wasRecording) {
                if (!wasRecording) {
                    this.playController.onRecordStop();
                    this.playController.onPlayReady();
                }
                return;
            }
        }
        setMonitorMode();
        this.playController.showTrcView();
    }

    private void setMonitorMode() {
        if (playEngine != null) {
            IKaraokeMonitorManager manager = this.monitorManager;
            if (manager != null && manager.isConnected()) {
                playEngine.setMonitorMode(3);
            } else {
                playEngine.setMonitorMode(2);
            }
        }
    }

    private void scheduleHideControls() {
        MainThreadDispatcher.postTaskDelayed(hideControlsTask, 5000L);
    }

    private void initMenuRow() {
        ArrayList<MenuButton> items = menuItems;
        if (items != null) {
            items.clear();
        }
        if (menuContainer == null) {
            menuContainer = new UIRelativeLayout(getActivity());
        }
        menuContainer.setSize(-2, -2);
        menuContainer.removeAllViews();
        rootView.addView(menuContainer, 12);
        if (menuRow == null) {
            menuRow = new UILinearLayout(getActivity());
        }
        menuRow.removeAllViews();
        menuRow.setSize(-1, 140);
        menuRow.setId(143);
        menuRow.setGravity(Gravity.CENTER);
        menuRow.setBackgroundColor(0x80000000);
        menuRow.setVertical(false);
        menuRow.setVisible(this.currentSong.id != 1);
        menuContainer.addView(menuRow);
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < menuLabels.length; i++) {
                    MenuButton menuItem = new MenuButton(getActivity());
                    if (i == 0) {
                        if (currentSong.getUpType() != 0 || currentSong.getId() == 1) {
                            menuItem.setVisibility(View.GONE);
                        }
                    } else if (i == 3) {
                        effectMenuItem = menuItem;
                        if (!isTypecConnected) {
                            menuItem.setVisibility(View.GONE);
                        }
                    } else if (i == 4) {
                        if (currentSong.getUpType() != 0 || isVivoPhone || currentSong.isLocalAccompany) {
                            menuItem.setVisibility(View.GONE);
                        }
                    }
                    menuItem.setSize(-1, -1);
                    menuItem.setIconSize(86, 64);
                    menuItem.setIconMargin(15, 17);
                    menuItem.setGravity(Gravity.CENTER_VERTICAL);
                    menuItem.setTextStyle(7);
                    menuItem.setId(i);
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
                        public void onClick(IUIViewBase iuiViewBase) {
                            switch (iuiViewBase.getId()) {
                                case 0:
                                    if (TextUtils.isEmpty(currentSong.getOriginPath())) {
                                        if (playEngine != null && playEngine.isRecording()) {
                                            showRecordingDialog();
                                        } else {
                                            isPendingSwitch = true;
                                            playController.exitEditMode();
                                            Logger.debug("acme playEngine=====acme playEngine422");
                                            playEngine.stop();
                                            pageSwitcher.showSongPageWithTitle(currentSong, guideType);
                                        }
                                    } else {
                                        playController.enterEditMode();
                                    }
                                    break;
                                case 1:
                                    updateMenuItem(1, true);
                                    showRisingToneAbove();
                                    break;
                                case 2:
                                    updateMenuItem(2, true);
                                    showModePopup();
                                    break;
                                case 3:
                                    updateMenuItem(3, true);
                                    showPanel(true);
                                    break;
                                case 4:
                                    stopRecordSong();
                                    break;
                            }
                        }
                    });
                    menuRow.addView(menuItem, 1, 16);
                    menuItems.add(menuItem);
                }
            }
        });
        MvLibSongModel song = this.currentSong;
        if (song != null) {
            modeType = song.getUpType() != 0 ? ModeView.ModeType.加入合唱 : ModeView.ModeType.独唱;
        }
        isChorus = false;
        if (modeView != null) {
            modeView = null;
        }
        if (modeViewSecondary != null) {
            modeViewSecondary = null;
        }
        UITextView divider = new UITextView(getActivity());
        divider.setSize(-1, 1);
        divider.setBackgroundColor(0xFF646464);
        menuContainer.addView(divider, -1, 6, menuRow.getId());
        skipRebuild = true;
        if (this.currentSong.id == 1) {
            MainThreadDispatcher.postTaskDelayed(new Runnable() {
                @Override
                public void run() {
                    menuRow.setVisible(true);
                }
            }, 250L);
        }
    }

    private void showRecordingDialog() {
        ConfirmDialog dialog = new ConfirmDialog(getContext());
        dialog.setMessage("录音中选择导唱，已录部分将不会被保存哦～");
        dialog.setButtonListener(new ConfirmDialog.ButtonClickListener() {
            @Override
            public void onLeftClicked(IUIViewBase iuiViewBase) {
            }

            @Override
            public void onRightClicked(IUIViewBase iuiViewBase) {
                isPendingSwitch = true;
                playController.exitEditMode();
                Logger.debug("acme playEngine=====acme playEngine43");
                playEngine.stop();
                pageSwitcher.showSongPageWithTitle(currentSong, guideType);
            }
        });
        dialog.show();
    }

    private void showModePopup() {
        Rect rect = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        if (modePopup == null) {
            int height = rect.height() + rect.top - me.lxw.dtl.scale.ScreenAdapter.scale(810);
            int popupHeight = DeviceUtilsImpl.getInstance(getContext()).isMeizu()
                    ? rect.height() - me.lxw.dtl.scale.ScreenAdapter.scale(810) : height;
            modePopup = new PopupWindow(me.lxw.dtl.scale.ScreenAdapter.getPortraitHeight(), popupHeight);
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
                    onModeStart();
                }

                @Override
                public void onChorusClick() {
                    onModeChangeRequested();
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

    private void onModeChangeRequested() {
        IKaraokePlayEngine engine = playEngine;
        if (engine != null && engine.isRecording()) {
            DialogHelper.showDialog(getActivity(), ResourceUtil.getString(R.string.play_karaokemodel_replace),
                    new ConfirmDialog.ButtonClickListener() {
                @Override
                public void onLeftClicked(IUIViewBase iuiViewBase) {
                }

                @Override
                public void onRightClicked(IUIViewBase iuiViewBase) {
                    switchModeType();
                    restartPlayback();
                }
            }, new String[]{ResourceUtil.getString(R.string.ty_qx), ResourceUtil.getString(R.string.ty_qd)});
        } else {
            switchModeType();
            playController.onRecordStop();
            playController.onPlayReady();
        }
    }

    private void switchModeType() {
        if (playEngine.isCameraMode()) {
            playController.hideTrcView();
        }
        updateMenuItem(2, false);
        dismissModePopups();
        isChorus = modeType == ModeView.ModeType.独唱 || modeType == ModeView.ModeType.加入合唱;
        if (modeView != null) {
            modeView.setStatus(modeType);
        }
        if (modeViewSecondary != null) {
            modeViewSecondary.setStatus(modeType);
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
        Toasts.showToast(getActivity(), String.format(ResourceUtil.getString(R.string.hint_currentKaraokeModel),
                modeType.name()), isLandscape ? 164 : 188);
    }

    private void showRisingToneAbove() {
        if (menuRow.getChildAt(1) != null) {
            Rect rect = new Rect();
            getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            int popupHeight = rect.height() + rect.top - me.lxw.dtl.scale.ScreenAdapter.scale(810)
                    - me.lxw.dtl.scale.ScreenAdapter.scale(menuRow.getLayoutHeight());
            if (DeviceUtilsImpl.getInstance(getContext()).isMeizu()) {
                popupHeight = rect.height() - me.lxw.dtl.scale.ScreenAdapter.scale(810) - me.lxw.dtl.scale.ScreenAdapter.scale(menuRow.getLayoutHeight());
            }
            if (risingPopup == null) {
                risingPopup = new PopupWindow(me.lxw.dtl.scale.ScreenAdapter.scale(1080), popupHeight);
                risingPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        updateMenuItem(1, false);
                    }
                });
            }
            risingTonePanel = new RisingFallingToneView(getContext(), false,
                    (int) menuRow.getChildAt(1).getX() + menuRow.getChildAt(1).getWidth() / 2, popupHeight);
            risingTonePanel.setOnRisingFallingToneChangeListener(new RisingFallingToneView.ToneChangeListener() {
                @Override
                public void onClose() {
                    if (risingPopup != null && risingPopup.isShowing()) {
                        risingPopup.dismiss();
                    }
                }

                @Override
                public void onRise(int val) {
                    playController.setVolume(1);
                }

                @Override
                public void onFall(int val) {
                    playController.setVolume(-1);
                }
            });
            playController.setVolume(0);
            risingPopup.setContentView(risingTonePanel);
            risingPopup.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.k40_ly_sjd_zz));
            risingPopup.setFocusable(true);
            risingPopup.setTouchable(true);
            int[] location = new int[2];
            menuRow.getChildAt(1).getLocationOnScreen(location);
            risingPopup.showAtLocation(rootView.getView(), Gravity.NO_GRAVITY, location[0],
                    location[1] - risingPopup.getHeight());
        }
    }

    private void dismissPopups() {
        if (!getActivity().isFinishing() && risingPopup != null && risingPopup.isShowing()) {
            risingPopup.dismiss();
        }
        if (!getActivity().isFinishing() && fallingPopup != null && fallingPopup.isShowing()) {
            fallingPopup.dismiss();
        }
        updateMenuItem(1, false);
    }

    private void showRisingToneBelow() {
        MainThreadDispatcher.cancelTask(hideControlsTask);
        UILinearLayout row = this.landscapeBottomRow;
        if (row != null && row.getChildAt(1) != null) {
            int[] location = new int[2];
            landscapeBottomRow.getChildAt(1).getLocationOnScreen(location);
            int x = (int) (location[0] + landscapeBottomRow.getChildAt(1).getWidth() / 2
                    - me.lxw.dtl.scale.ScreenAdapter.scale(150.0F, getContext()) / 2.0F);
            int y = location[1] + landscapeBottomRow.getChildAt(1).getHeight() + 16;
            fallingTonePanel = new RisingFallingToneView(getContext(), true, x, y);
            fallingTonePanel.setOnRisingFallingToneChangeListener(new RisingFallingToneView.ToneChangeListener() {
                @Override
                public void onClose() {
                    if (fallingPopup != null && fallingPopup.isShowing()) {
                        fallingPopup.dismiss();
                    }
                }

                @Override
                public void onRise(int val) {
                    playController.setVolume(1);
                    MainThreadDispatcher.cancelTask(hideControlsTask);
                    scheduleHideControls();
                }

                @Override
                public void onFall(int val) {
                    playController.setVolume(-1);
                    MainThreadDispatcher.cancelTask(hideControlsTask);
                    scheduleHideControls();
                }
            });
            playController.setVolume(0);
            if (fallingPopup == null) {
                fallingPopup = new PopupWindow(me.lxw.dtl.scale.ScreenAdapter.getPortraitWidth(), me.lxw.dtl.scale.ScreenAdapter.getPortraitHeight());
                fallingPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        updateMenuItem(1, false);
                    }
                });
            }
            fallingPopup.setContentView(fallingTonePanel);
            fallingPopup.setBackgroundDrawable(null);
            fallingPopup.setFocusable(true);
            fallingPopup.setTouchable(true);
            fallingPopup.showAtLocation(rootView.getView(), Gravity.TOP, 0, 0);
        }
    }

    private void initFloatingPanel() {
        rootLayout = new UIRelativeLayout(getActivity());
        rootLayout.setSize(568, 426);
        rootLayout.setPadding(24);
        rootLayout.setVisibility(View.GONE);
        rootLayout.setBackgroundColor(Color.BLACK);
        rootView.addView(rootLayout, 11, 15);
        final int screenHeight = AppHelper.getScreenHeight((Context) getActivity());
        if (AppHelper.getSdkVersion() >= 14) {
            // the floating panel can be dragged inside the screen
            rootLayout.setOnTouchListener(new View.OnTouchListener() {
                float dX;
                float dY;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    float x = (int) event.getRawX();
                    float y = (int) event.getRawY();
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        dX = x - v.getX();
                        dY = y - v.getY();
                    }
                    if (v != rootLayout.getView()) {
                        return false;
                    }
                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        v.getWidth();
                        int height = v.getHeight();
                        float newX = x - dX;
                        if (newX < 0.0F) {
                            newX = 0.0F;
                        }
                        if (newX > screenHeight - height) {
                            newX = screenHeight - height;
                        }
                        float newY = y - dY;
                        if (newY < 0.0F) {
                            newY = 0.0F;
                        }
                        float maxY = 1080 - height;
                        float finalY = !(newY > maxY) ? newY : maxY;
                        v.setX(newX);
                        v.setY(finalY);
                    }
                    return true;
                }
            });
        }
    }

    private void initControls() {
        landscapeHeadsetTip = new UITextView(getActivity());
        landscapeHeadsetTip.setSize(-1, 70);
        landscapeHeadsetTip.setText(ResourceUtil.getString(R.string.record_crej_tip));
        landscapeHeadsetTip.setVisibility(View.GONE);
        landscapeHeadsetTip.setId(145);
        landscapeHeadsetTip.setGravity(Gravity.CENTER);
        landscapeHeadsetTip.addRule(RelativeLayout.CENTER_HORIZONTAL);
        landscapeHeadsetTip.setBackgroundColor(0x55000000);
        landscapeHeadsetTip.setBottomMargin(228);
        TextStyler.applyStyle(landscapeHeadsetTip, 4);
        rootView.addView(landscapeHeadsetTip, 12);

        landscapeControlPanel = new UIRelativeLayout(getActivity());
        landscapeControlPanel.setSize(-1, 227);
        landscapeControlPanel.setId(146);
        landscapeControlPanel.setVisibility(View.GONE);
        landscapeControlPanel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        rootView.addView(landscapeControlPanel, 12);

        landscapeBottomBar = new UIRelativeLayout(getActivity());
        landscapeBottomBar.setSize(-1, 204);
        landscapeBottomBar.setBackgroundColor(0x33000000);
        landscapeControlPanel.addView(landscapeBottomBar, 12);

        landscapeProgressBar = new BaseSeekBar2(getActivity());
        landscapeProgressBar.setSize(1920, 40);
        landscapeProgressBar.setTouchable(false);
        landscapeProgressBar.setTrackStyle(8, false, false);
        landscapeProgressBar.setThumbResource(R.drawable.k40_ugc_jdan);
        landscapeProgressBar.setAlignment(ViewAlignment.Position.top);
        landscapeProgressBar.setColors(getResources().getColor(R.color.label_bg0), Integer.MAX_VALUE);
        landscapeControlPanel.addView(landscapeProgressBar);

        landscapeButtonRow = new UILinearLayout(getActivity());
        landscapeButtonRow.setSize(-2, -1);
        landscapeButtonRow.setId(147);
        landscapeButtonRow.setVertical(false);
        landscapeBottomBar.addView(landscapeButtonRow, 14);

        UIImageView previousButton = new UIImageView(getActivity());
        previousButton.setSize(116, 116);
        previousButton.setScaleType(ImageView.ScaleType.FIT_XY);
        previousButton.setImageDrawable(ResourceUtil.createStateDrawable(R.drawable.k40_kg_ly_sys_wdj, R.drawable.k40_kg_ly_sys_dj));
        landscapeButtonRow.addView(previousButton, 0, 16);
        previousButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase iuiViewBase) {
                if (playEngine != null && playEngine.isRecording()) {
                    DialogHelper.showDialog(getActivity(), ResourceUtil.getString(R.string.play_record_replace),
                            new ConfirmDialog.ButtonClickListener() {
                        @Override
                        public void onLeftClicked(IUIViewBase iuiViewBase) {
                        }

                        @Override
                        public void onRightClicked(IUIViewBase iuiViewBase) {
                            playController.setMicMuted(false);
                            playPrevious();
                        }
                    }, new String[]{ResourceUtil.getString(R.string.ty_qx), ResourceUtil.getString(R.string.ty_qd)});
                } else {
                    playPrevious();
                }
            }
        });

        landscapePlayButton = new UIImageView(getActivity());
        landscapePlayButton.setBounds(64, 0, 116, 116);
        landscapePlayButton.setImageDrawable(ResourceUtil.createStateDrawable(getResources().getDrawable(R.drawable.k40_kg_ly_bf_wdj),
                getResources().getDrawable(R.drawable.k40_kg_ly_bf_dj)));
        landscapePlayButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase iuiViewBase) {
                playPauseToggle();
            }
        });
        landscapeButtonRow.addView(landscapePlayButton, 0, 16);

        landscapeRecordButton = new UIImageView(getActivity());
        landscapeRecordButton.setBounds(64, 0, 172, 172);
        landscapeRecordButton.setImageDrawable(ResourceUtil.createStateDrawable(getResources().getDrawable(R.drawable.k40_kg_ly_lyks_wdj),
                getResources().getDrawable(R.drawable.k40_kg_ly_lyks_dj)));
        landscapeRecordButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase iuiViewBase) {
                if (playEngine != null && playEngine.isCameraMode() && Build.VERSION.SDK_INT < 18) {
                    Toasts.showToast(getActivity(), getResources().getString(R.string.api_low_tip), 164);
                } else {
                    setMonitorMode();
                    playController.showTrcView();
                }
            }
        });
        landscapeButtonRow.addView(landscapeRecordButton, 0, 16);

        landscapeResingButton = new UIImageView(getActivity());
        landscapeResingButton.setBounds(64, 0, 116, 116);
        landscapeResingButton.setBackground(ResourceUtil.createStateDrawable(getResources().getDrawable(R.drawable.k40_kg_ly_cc_wdj),
                getResources().getDrawable(R.drawable.k40_kg_ly_cc_dj)));
        landscapeResingButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase iuiViewBase) {
                if (playEngine.isCameraMode()) {
                    playController.hideTrcView();
                }
                setMonitorMode();
                playController.setAccompanimentOnly(autoRecord && playEngine.isRecording());
            }
        });
        landscapeButtonRow.addView(landscapeResingButton, 0, 16);

        UIImageView nextButton = new UIImageView(getActivity());
        nextButton.setBounds(64, 0, 116, 116);
        nextButton.setScaleType(ImageView.ScaleType.FIT_XY);
        nextButton.setImageDrawable(ResourceUtil.createStateDrawable(R.drawable.k40_kg_ly_xys_wdj, R.drawable.k40_kg_ly_xys_dj));
        landscapeButtonRow.addView(nextButton, 0, 16);
        nextButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase iuiViewBase) {
                if (playEngine != null && playEngine.isRecording()) {
                    DialogHelper.showDialog(getActivity(), ResourceUtil.getString(R.string.play_record_replace),
                            new ConfirmDialog.ButtonClickListener() {
                        @Override
                        public void onLeftClicked(IUIViewBase iuiViewBase) {
                        }

                        @Override
                        public void onRightClicked(IUIViewBase iuiViewBase) {
                            playController.setMicMuted(false);
                            playNext();
                        }
                    }, new String[]{ResourceUtil.getString(R.string.ty_qx), ResourceUtil.getString(R.string.ty_qd)});
                } else {
                    playNext();
                }
            }
        });

        cameraSwitchButton = new UIImageView(getActivity());
        cameraSwitchButton.setSize(80, 80);
        cameraSwitchButton.setVisible(false);
        cameraSwitchButton.setLeftMargin(24);
        cameraSwitchButton.setTopMargin(84);
        cameraSwitchButton.setImageDrawable(getResources().getDrawable(R.drawable.k40_tongyong_qh_wdj));
        cameraSwitchButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase iuiViewBase) {
                playController.switchCamera();
            }
        });
        landscapeBottomBar.addView(cameraSwitchButton, 9);

        landscapeCurrentTime = new UITextView(getActivity());
        landscapeCurrentTime.setBounds(30, 30, -200, -1);
        landscapeCurrentTime.setText("00:00");
        TextStyler.applyStyle(landscapeCurrentTime, 18);
        landscapeBottomBar.addView(landscapeCurrentTime);

        landscapeTotalTime = new UITextView(getActivity());
        landscapeTotalTime.setSize(-200, -1);
        landscapeTotalTime.setText("00:00");
        landscapeTotalTime.setTopMargin(30);
        landscapeTotalTime.setRightMargin(30);
        TextStyler.applyStyle(landscapeTotalTime, 18);
        landscapeBottomBar.addView(landscapeTotalTime, 11);

        scaleModeButton = new UIImageView(getActivity());
        scaleModeButton.setSize(80, 80);
        scaleModeButton.setRightMargin(24);
        scaleModeButton.setTopMargin(84);
        scaleModeButton.setImageDrawable(ResourceUtil.createStateDrawable(getResources().getDrawable(R.drawable.k40_tongyong_ysbl_wdj),
                getResources().getDrawable(R.drawable.k40_tongyong_ysbl_dj)));
        scaleModeButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase iuiViewBase) {
                cycleScaleMode();
            }
        });
        landscapeBottomBar.addView(scaleModeButton, 11);
    }

    private void initLandscapeMenu() {
        ArrayList<MenuButton> items = this.landscapeMenuItems;
        if (items != null) {
            items.clear();
        }
        if (landscapeTopPanel == null) {
            landscapeTopPanel = new UIRelativeLayout(getActivity());
        }
        landscapeTopPanel.removeAllViews();
        landscapeTopPanel.setSize(-1, 140);
        landscapeTopPanel.setVisibility(View.GONE);
        landscapeTopPanel.setBackground(ShapeDrawables.createGradient(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{}));
        landscapeTopPanel.setPaddingTop(0);
        rootView.addView(landscapeTopPanel, -1, 8, titleView.getId());

        UIRelativeLayout backButtonLayout = new UIRelativeLayout(getActivity());
        backButtonLayout.setSize(144, 132);
        UIImageView backButton = new UIImageView(getActivity());
        backButton.setSize(132, 132);
        backButton.setImageDrawable(ResourceUtil.createStateDrawable(R.drawable.k40_tongyong_dbbt_fh_wdj,
                R.drawable.k40_tongyong_dbbt_fh_dj));
        backButtonLayout.addView(backButton, 13);
        landscapeTopPanel.addView(backButtonLayout);
        backButtonLayout.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase iuiViewBase) {
                playController.restartSong();
            }
        });

        songNameText = new UITextView(getActivity());
        songNameText.setBounds(180, 0, -2, -2);
        TextStyler.applyStyle(songNameText, 6);
        landscapeTopPanel.addView(songNameText, 15);

        landscapeBottomRow = new UILinearLayout(getActivity());
        landscapeBottomRow.setSize(650, 132);
        landscapeBottomRow.setGravity(Gravity.CENTER);
        landscapeBottomRow.setVertical(false);
        landscapeTopPanel.addView(landscapeBottomRow, 11);

        for (int i = 0; i < menuLabels.length; i++) {
            this.modeItem = new MenuButton(getActivity());
            if (i == 0) {
                if (currentSong.getUpType() != 0 || currentSong.getId() == 1) {
                    this.modeItem.setVisibility(View.GONE);
                }
            } else if (i == 3) {
                if (currentSong.getUpType() != 0) {
                    this.modeItem.setVisibility(View.GONE);
                }
                landscapeEffectMenuItem = this.modeItem;
                if (!isTypecConnected) {
                    this.modeItem.setVisibility(View.GONE);
                }
            } else if (i == 4) {
                if (currentSong.getUpType() != 0 || isVivoPhone || currentSong.isLocalAccompany) {
                    this.modeItem.setVisibility(View.GONE);
                }
            }
            this.modeItem.setSize(-1, -1);
            this.modeItem.setIconSize(86, 64);
            this.modeItem.setIconMargin(15, 17);
            this.modeItem.setGravity(Gravity.CENTER_VERTICAL);
            this.modeItem.setId(i);
            TextStyler.applyStyle(this.modeItem.label, 7);
            if (TextUtils.isEmpty(currentSong.getOriginPath())) {
                if (i == 0) {
                    this.modeItem.setItem(menuIconsNormal[i], menuIconsPressed[i], "");
                } else {
                    this.modeItem.setItem(menuIconsNormal[i], menuIconsPressed[i], menuLabels[i]);
                }
            } else {
                this.modeItem.setItem(menuIconsNormal[i], menuIconsPressed[i], menuLabels[i]);
            }
            this.modeItem.setOnClickListener(new IUIViewBase.OnClickListener() {
                @Override
                public void onClick(IUIViewBase iuiViewBase) {
                    switch (iuiViewBase.getId()) {
                        case 0:
                            if (TextUtils.isEmpty(currentSong.getOriginPath())) {
                                if (playEngine != null && playEngine.isRecording()) {
                                    showRecordingDialog();
                                } else {
                                    isPendingSwitch = true;
                                    playController.exitEditMode();
                                    Logger.debug("acme playEngine=====acme playEngine45");
                                    playEngine.stop();
                                    pageSwitcher.showSongPageWithTitle(currentSong, guideType);
                                }
                            } else {
                                playController.enterEditMode();
                            }
                            break;
                        case 1:
                            updateMenuItem(1, true);
                            showRisingToneBelow();
                            break;
                        case 2:
                            updateMenuItem(2, true);
                            showModeViewPopup();
                            break;
                        case 3:
                            updateMenuItem(3, true);
                            showPanel(false);
                            break;
                        case 4:
                            stopRecordSong();
                            break;
                    }
                }
            });
            this.landscapeMenuItems.add(this.modeItem);
            landscapeBottomRow.addView(this.modeItem, 1, 16);
        }
    }

    private void dismissModePopups() {
        if (!getActivity().isFinishing() && modePopup != null && modePopup.isShowing()) {
            modePopup.dismiss();
        }
        if (!getActivity().isFinishing() && modeViewPopup != null && modeViewPopup.isShowing()) {
            modeViewPopup.dismiss();
        }
        updateMenuItem(2, false);
    }

    private void onModeStart() {
        dismissModePopups();
        if (isChorus) {
            Toasts.showToast(getActivity(), String.format(ResourceUtil.getString(R.string.modeling_start_mv),
                    modeType.name()), isLandscape ? 164 : 188);
            return;
        }
        if (Build.VERSION.SDK_INT < 23) {
            wasRecording = playEngine.isRecording();
            IKaraokePlayController controller = this.playController;
            if (controller != null) {
                controller.saveRecording(!isLandscape, isTypecConnected,
                        effectModel == null ? "" : effectModel.buildJsonString(), backgroundIndex, isVivoPhone);
            }
        } else {
            ((KaraokePlayActivity) getActivity()).prepareRecord();
            restartOnResume = true;
        }
    }

    private void applyScaleMode(ScaleMode mode) {
        for (int i = 0; i < videoContainer.getChildCount(); i++) {
            View child = videoContainer.getChildAt(i);
            if (!(child instanceof SurfaceView)) {
                continue;
            }
            int width = -1;
            int height;
            if (mode == ScaleMode.原始比例) {
                height = AppHelper.getScreenHeight((Context) getActivity());
                width = height * 4 / 3;
                scaleModeButton.setImageDrawable(ResourceUtil.createStateDrawable(getResources().getDrawable(R.drawable.k40_tongyong_ysbl_wdj),
                        getResources().getDrawable(R.drawable.k40_tongyong_ysbl_dj)));
            } else if (mode == ScaleMode.自动缩放) {
                width = AppHelper.getScreenWidth((Context) getActivity());
                height = width * 3 / 4;
                scaleModeButton.setImageDrawable(ResourceUtil.createStateDrawable(getResources().getDrawable(R.drawable.k40_tongyong_zdsf_wdj),
                        getResources().getDrawable(R.drawable.k40_tongyong_zdsf_dj)));
            } else if (mode != ScaleMode.全屏模式) {
                height = -1;
            } else {
                width = AppHelper.getScreenWidth((Context) getActivity());
                height = AppHelper.getScreenHeight((Context) getActivity());
                scaleModeButton.setImageDrawable(ResourceUtil.createStateDrawable(getResources().getDrawable(R.drawable.k40_tongyong_qpms_wdj),
                        getResources().getDrawable(R.drawable.k40_tongyong_qpms_dj)));
            }
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            child.setLayoutParams(lp);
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

    private void showSwitchCameraDialog() {
        confirmDialog.setMessage(ResourceUtil.getString(R.string.record_open_camera_stop_tip));
        confirmDialog.show();
        confirmDialog.setButtonListener(new ConfirmDialog.ButtonClickListener() {
            @Override
            public void onLeftClicked(IUIViewBase iuiViewBase) {
            }

            @Override
            public void onRightClicked(IUIViewBase iuiViewBase) {
                playController.setMicMuted(false);
                playController.setCameraEnabled(true);
            }
        });
    }

    private void showTerminateDialog() {
        confirmDialog.setMessage(ResourceUtil.getString(R.string.record_termination_tip));
        confirmDialog.show();
        confirmDialog.setButtonListener(new ConfirmDialog.ButtonClickListener() {
            @Override
            public void onLeftClicked(IUIViewBase iuiViewBase) {
            }

            @Override
            public void onRightClicked(IUIViewBase iuiViewBase) {
                Logger.debug("acme playEngine=====acme playEngine46");
                playEngine.stop();
                updateScoreVisibility(false);
            }
        });
    }

    private void showSongErrorDialog() {
        if (songErrorDialog == null) {
            songErrorDialog = new MenuListDialog(getActivity());
            songErrorDialog.setListener(new IListDialog.IListDialogListener() {
                @Override
                public void onItemSelected(int index) {
                    if (index == 0) {
                        Intent intent = new Intent(getActivity(), SongErrorActivity.class);
                        intent.putExtra("songId", playEngine.getSongModel().getId());
                        startActivityForResult(intent, 10);
                        songErrorDialog.dismiss();
                    }
                }
            });
        }
        songErrorDialog.setItems(dialogTitles);
        songErrorDialog.show();
    }

    private void openTypecDevice() {
        Logger.verbose("openTkeDevice", "openTKEDevice");
        IKaraokeMonitorManager manager = this.monitorManager;
        if (manager == null) {
            return;
        }
        isTypecConnected = manager.isConnected();
        if (isTypecConnected && isVivoPhone) {
            if (!isTypecDialogShown) {
                showChangeToTypecDialog();
            }
            return;
        }
        if (isTypecConnected) {
            DialogManager.dismissDialog();
            if (adPanel != null && adPanel.isShown()) {
                adPanel.setVisible(false);
            }
            this.monitorManager.setRecordLevel(EffectManager.getMusicVolume2(getActivity()));
            this.monitorManager.setEqGain(EffectManager.getMicVolume2(getActivity()));
            IKaraokeMonitorManager.TypeState typeState = this.monitorManager.getTypeState();
            if (typeState != null && typeState.earBack != 1) {
                this.monitorManager.setRecordEnabled(true);
            }
            this.monitorManager.setReverbMode(1);
            int effectIndex = EffectManager.getYinXiaoModel2(getActivity());
            if (effectModel == null) {
                effectModel = new TKE_EffectModel();
                if (effectIndex >= 1 && effectIndex < EffectHelper.typecEffectNames.length) {
                    int presetIndex = effectIndex - 1;
                    effectModel.normal_effect = effectModel.getNormal_effect(presetIndex);
                    effectModel.setName(EffectHelper.typecEffectNames[effectIndex]);
                    effectModel.parseJson(EffectHelper.presetJsons[effectIndex]);
                    this.monitorManager.setEqMode(presetIndex);
                } else {
                    String effectJson = EffectManager.getEffectNameAt(getActivity(),
                            effectIndex - EffectHelper.typecEffectNames.length);
                    if (effectJson != null && !effectJson.trim().equals("")) {
                        effectModel.parseJson(effectJson);
                        this.monitorManager.setEffect(effectJson);
                    }
                }
                if (effectModel.typecId == null) {
                    effectModel.typecId = this.monitorManager.getSerial();
                }
            }
            setMenuItemsVisible(true);
            if (NetworkUtils.PreferenceUtil.getIntPref(getActivity(), "record_count", "record_typec_count", 0) < 3
                    && tutorialShown == 0 && AdConfig2.tipMessage != null && !AdConfig2.tipMessage.trim().equals("")) {
                MainThreadDispatcher.postTaskDelayed(tutorialTask, 3000L);
            }
        } else {
            setMenuItemsVisible(false);
        }
    }

    private void showChangeToTypecDialog() {
        DialogHelper.showDialog(getActivity(), getActivity().getResources().getString(R.string.yx_changtotypec),
                new ConfirmDialog.ButtonClickListener() {
            @Override
            public void onLeftClicked(IUIViewBase iuiViewBase) {
                isTypecDialogShown = false;
            }

            @Override
            public void onRightClicked(IUIViewBase iuiViewBase) {
                isTypecDialogShown = false;
                finishActivity();
            }
        }, new String[]{getActivity().getResources().getString(R.string.ty_qx),
                getActivity().getResources().getString(R.string.yx_use)});
        isTypecDialogShown = true;
    }

    private void showChangeToVivoDialog() {
        DialogHelper.showDialog(getActivity(), getActivity().getResources().getString(R.string.yx_changeToVivo),
                new ConfirmDialog.ButtonClickListener() {
            @Override
            public void onLeftClicked(IUIViewBase iuiViewBase) {
                isVivoDialogShown = false;
                finishActivity();
            }

            @Override
            public void onRightClicked(IUIViewBase iuiViewBase) {
                isVivoDialogShown = false;
                finishActivity();
            }
        }, getActivity().getResources().getString(R.string.yx_ljsy));
        isVivoDialogShown = true;
    }

    private void showSoundEffectPanel() {
        initSoundEffectPanel();
        effectPanel.setVisibility(View.VISIBLE);
        MainThreadDispatcher.postTaskDelayed(new Runnable() {
            @Override
            public void run() {
                updateMenuItem(3, false);
            }
        }, 500L);
    }

    private void initSoundEffectPanel() {
        if (effectPanel == null) {
            effectPanel = new EffectPanel(getActivity(), backgroundIndex, isQingChang);
            rootView.addView(effectPanel, 12);
            effectPanel.setVisibility(View.GONE);
            effectPanel.setItemClick(new EffectPanel.EffectItemListener() {
                @Override
                public void onPanelClick() {
                    openSoundManagerFragment();
                }

                @Override
                public void onMusicVolumeChanged(int index) {
                    if (voiceSeekBar != null) {
                        voiceSeekBar.setProgress(index);
                        voiceSeekBar.setValueText("" + index);
                    }
                }

                @Override
                public void onModelChanged(TKE_EffectModel model) {
                    effectModel = model;
                }

                @Override
                public void onModelClicked(TKE_EffectModel model, int index) {
                    if (model.isClickSelfModel) {
                        openEffectFragment();
                    } else {
                        effectModel = model;
                        if (model.normal_effect != null) {
                            monitorManager.setEqMode(model.normal_effect.ordinal());
                        } else {
                            String json = model.buildJsonString();
                            if (json != null && !json.trim().equals("")) {
                                monitorManager.setEffect(json);
                            }
                        }
                        EffectManager.setYinXiaoModel2(getActivity(), index);
                    }
                }

                @Override
                public void onVolumeChanged(int volume) {
                    if (musicSeekBar != null) {
                        musicSeekBar.setProgress(volume);
                        musicSeekBar.setValueText("" + volume);
                    }
                    if (playEngine != null) {
                        playEngine.setMusicVolume(volume);
                    }
                    EffectHelper.setMusicVolume(getActivity(), volume);
                }
            });
        }
        effectPanel.syncServerEffects();
    }

    private void showSoundManagerPanel() {
        if (voiceEffectPanel == null) {
            voiceEffectPanel = new VoiceEffectPanel(getActivity(), backgroundIndex, isQingChang);
            rootView.addView(voiceEffectPanel, 12);
            voiceEffectPanel.setItemClick(new VoiceEffectPanel.EffectCallback() {
                @Override
                public void onManageClick() {
                    openSoundManagerFragment();
                }

                @Override
                public void onVoiceVolumeChanged(int volume) {
                    if (voiceSeekBar != null) {
                        voiceSeekBar.setProgress(volume);
                        voiceSeekBar.setValueText("" + volume);
                    }
                }

                @Override
                public void onEffectReset(TKE_EffectModel model) {
                    effectModel = model;
                }

                @Override
                public void onEffectSelected(TKE_EffectModel model, int index) {
                    if (model.isClickSelfModel) {
                        model.setIsSelect(false);
                        openEffectFragment();
                    } else {
                        effectModel = model;
                        if (model.normal_effect != null) {
                            monitorManager.setEqMode(model.normal_effect.ordinal());
                        } else {
                            String json = model.buildJsonString();
                            if (json != null && !json.trim().equals("")) {
                                monitorManager.setEffect(json);
                            }
                        }
                        EffectManager.setYinXiaoModel2(getActivity(), index);
                    }
                }

                @Override
                public void onBgmVolumeChanged(int volume) {
                    if (musicSeekBar != null) {
                        musicSeekBar.setProgress(volume);
                        musicSeekBar.setValueText("" + volume);
                    }
                    if (playEngine != null) {
                        playEngine.setMusicVolume(volume);
                    }
                    EffectHelper.setMusicVolume(getActivity(), volume);
                }
            });
            voiceEffectPanel.setVisibilityListener(new VoiceEffectPanel.VisibilityListener() {
                @Override
                public void onShownChanged(boolean shown) {
                }
            });
        }
        voiceEffectPanel.setVisibility(View.VISIBLE);
        MainThreadDispatcher.postTaskDelayed(new Runnable() {
            @Override
            public void run() {
                updateMenuItem(3, false);
            }
        }, 500L);
    }

    private void openEffectFragment() {
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        TypecEffectFragment fragment = new TypecEffectFragment();
        pushFragment(fragment);
        fragment.setRestoreOrientation(true);
        needsRestoreLayout = true;
    }

    private void openSoundManagerFragment() {
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        TypecSoundManagerFragment fragment = new TypecSoundManagerFragment();
        fragment.setOrientationLocked(true);
        pushFragment(fragment);
        needsRestoreLayout = true;
    }

    private void updateScoreLayout(boolean isLandscape) {
        if (scoreView != null) {
            if (isLandscape) {
                scoreView.setAlpha(playEngine.getStatus() != PlayStatus.play ? 0.8F : 1.0F);
                scoreView.setSize(-1, 262);
                scoreView.setTopMargin(600);
                scoreView.setShowScore(true);
            } else {
                if (playEngine.getStatus() != PlayStatus.play) {
                    scoreView.setAlpha(1.0F);
                }
                scoreView.setSize(-1, 486);
                scoreView.setTopMargin(890);
                scoreView.setShowScore(false);
            }
        }
    }

    private void updateScoreTimer(boolean start) {
        MainThreadDispatcher.cancelTask(hideTipTask);
        if (start && !HeadsetMonitor.headsetConnected) {
            if (!isTypecConnected) {
                headsetTip.setVisibility(View.VISIBLE);
            }
            if (isLandscape) {
                if (scoreView != null && scoreView.isVisible()) {
                    landscapeHeadsetTip.setBottomMargin(480);
                } else {
                    landscapeHeadsetTip.setBottomMargin(218);
                }
                if (!isTypecConnected) {
                    landscapeHeadsetTip.setVisibility(View.VISIBLE);
                }
            }
            MainThreadDispatcher.postTaskDelayed(hideTipTask, 5000L);
        } else {
            headsetTip.setVisibility(View.GONE);
            landscapeHeadsetTip.setVisibility(View.GONE);
        }
    }

    private void showKgScoreDialog(final boolean isTerminate) {
        confirmDialog.setMessage(ResourceUtil.getString(R.string.record_kg_score_tip));
        confirmDialog.show();
        confirmDialog.setButtonListener(new ConfirmDialog.ButtonClickListener() {
            @Override
            public void onLeftClicked(IUIViewBase iuiViewBase) {
            }

            @Override
            public void onRightClicked(IUIViewBase iuiViewBase) {
                playController.setMicMuted(false);
                playController.hideScoreView();
                if (isTerminate) {
                    updateScoreVisibility(false);
                } else {
                    playController.toggleRecording();
                }
            }
        });
    }

    private void registerMonitor(boolean msg) {
        if (monitorManager == null) {
            monitorManager = TypecMonitorManager.getInstance(getActivity());
        }
        monitorManager.addStateChangeListener(new IKaraokeMonitorManager.StateChangeListener() {
            @Override
            public void onStateChanged(int newVal) {
                if (isPaused) {
                    return;
                }
                EffectManager.setMicVolume2(getActivity(), newVal);
                if (effectPanel != null && effectPanel.isShown()) {
                    effectPanel.setRecordVolume(newVal);
                }
                if (voiceEffectPanel != null && voiceEffectPanel.isShown()) {
                    voiceEffectPanel.setVoiceVolume(newVal);
                }
                if (voiceSeekBar != null && voiceSeekBar.isShown()) {
                    voiceSeekBar.setProgress(newVal);
                    voiceSeekBar.setValueText("" + newVal);
                }
            }

            @Override
            public void onTypeStateChanged(IKaraokeMonitorManager.TypeState typeState) {
                if (typeState != null) {
                    int effectIndex = typeState.eqMode + 1;
                    Logger.verbose("effectStateChanged", "eqmode" + typeState.eqMode + "|" + typeState.earBack
                            + "|" + typeState.recordType);
                    if (effectIndex >= 1 && effectIndex < EffectHelper.typecEffectNames.length) {
                        EffectManager.setYinXiaoModel2(getActivity(), effectIndex);
                        if (effectPanel != null && effectPanel.isShown()) {
                            effectPanel.notifyDataChanged(effectIndex);
                        } else if (voiceEffectPanel != null && voiceEffectPanel.isShown()) {
                            voiceEffectPanel.selectItem(effectIndex);
                        } else {
                            Toasts.showToast(getActivity(), String.format(getResources().getString(R.string.yx_current),
                                    EffectHelper.typecEffectNames[effectIndex]), 184);
                        }
                    }
                }
            }

            @Override
            public void onEnabledChanged(boolean enabled) {
                try {
                    if (playEngine != null && playEngine.isRecording()) {
                        Toasts.showToast(getActivity(), ResourceUtil.getString(R.string.hint_plugtypec),
                                titleView.getLayoutHeight() + 24);
                    }
                    if (enabled) {
                        if (playEngine != null && playEngine.isRecording() && playController != null
                                && !DeviceUtilsImpl.getInstance(getContext()).isNceDevice()) {
                            Logger.debug("acme playEngine=====acme playEngine47");
                            if (playEngine.getRecordDuration() >= 5000) {
                                isEngineRestarting = true;
                                playEngine.stop();
                                updateScoreVisibility(false);
                            } else {
                                playController.setMicMuted(false);
                            }
                        }
                        openTypecDevice();
                    } else {
                        isTypecConnected = false;
                        setMenuItemsVisible(false);
                        if (effectPanel != null && effectPanel.isShown()) {
                            effectPanel.setVisibility(View.GONE);
                        }
                        if (voiceEffectPanel != null && voiceEffectPanel.isShown()) {
                            voiceEffectPanel.setVisibility(View.GONE);
                        }
                        if (needsRestoreLayout) {
                            attachToActivity();
                            needsRestoreLayout = false;
                        }
                        if (playEngine != null && playEngine.isRecording() && playController != null) {
                            Logger.debug("acme playEngine=====acme playEngine48");
                            if (playEngine.getRecordDuration() >= 5000) {
                                needsRecordRestart = true;
                                playEngine.stop();
                                updateScoreVisibility(false);
                                return;
                            }
                            playController.setMicMuted(false);
                            if (isVivoDialogShown || !DeviceUtilsImpl.getInstance(getActivity()).isNceDevice()) {
                                return;
                            }
                        } else {
                            if (playEngine == null || playEngine.isRecording() || isVivoDialogShown) {
                                return;
                            }
                        }
                        showChangeToVivoDialog();
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRecordingChanged(boolean isRecording) {
                if (effectPanel != null && effectPanel.isShown()) {
                    effectPanel.setEnabledState(isRecording);
                }
                if (voiceEffectPanel != null && voiceEffectPanel.isShown()) {
                    voiceEffectPanel.setEffectOn(isRecording);
                }
            }
        });
    }

    protected void setMenuItemsVisible(boolean isVisible) {
        if (DeviceUtilsImpl.getInstance(getContext()).isNceDevice()) {
            return;
        }
        if (isVisible) {
            if (effectMenuItem != null) effectMenuItem.setVisibility(View.VISIBLE);
            if (landscapeEffectMenuItem != null) landscapeEffectMenuItem.setVisibility(View.VISIBLE);
            if (voiceSeekBar != null) voiceSeekBar.setVisibility(View.VISIBLE);
        } else {
            if (effectMenuItem != null) effectMenuItem.setVisibility(View.GONE);
            if (landscapeEffectMenuItem != null) landscapeEffectMenuItem.setVisibility(View.GONE);
            if (voiceSeekBar != null) voiceSeekBar.setVisibility(View.GONE);
        }
    }

    public void startPlayback() {
        audioManager6.requestAudioFocus(playFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        IKaraokePlayEngine engine = playEngine;
        if (engine != null && !engine.isRecording() && (currentSong.getId() != 1
                || getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        ((RelativeLayout) rootLayout.getView()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (currentSong.getId() == 1) {
                    playButton.setAlpha(0.5F);
                    playText.setAlpha(0.5F);
                    playButton.setEnabled(false);
                }
                playController.init();
                playController.onPlayReady();
                autoRecord = wasRecording = RecordSettings.getInstance().isEnabled(RecordSettings.Option.autoRecord);
                if (autoRecord) {
                    playController.showTrcView();
                }
            }
        }, 60L);
    }

    public void setVoiceInput(int inputIndex) {
        if (inputIndex == 0) {
            PreferenceUtils.getInstance(getActivity()).putInt(KEY_VOICE_INPUT, inputIndex);
            PhonePlayEngine.getInstance().setMixerPath(inputIndex, 0);
        } else if (inputIndex == 1) {
            PreferenceUtils.getInstance(getActivity()).putInt(KEY_VOICE_INPUT, inputIndex);
            PhonePlayEngine.getInstance().setMixerPath(inputIndex, 1);
        }
    }

    protected void updateMenuItem(int index, boolean isPress) {
        if (index < menuItems.size()) {
            int labelStyle = 7;
            int iconId = menuIconsNormal[index];
            String text = TextUtils.isEmpty(currentSong.getOriginPath()) ? "" : ResourceUtil.getString(R.string.ty_play_yc);
            if (isPress) {
                labelStyle = 15;
                iconId = menuIconsPressed[index];
                if (index == 0) {
                    if (TextUtils.isEmpty(currentSong.getOriginPath())) {
                        iconId = R.drawable.k40_ly_dc_dj;
                        text = "";
                    } else {
                        iconId = R.drawable.k40_tongyong_bbc_dj;
                        text = ResourceUtil.getString(R.string.ty_play_bc);
                    }
                }
            }
            if (index == 0) {
                menuItems.get(index).setText(text);
                landscapeMenuItems.get(index).setText(text);
            }
            menuItems.get(index).setIcon(iconId, labelStyle);
            landscapeMenuItems.get(index).setIcon(iconId, labelStyle);
        }
    }

    protected void onRecordStatusChanged(IKaraokePlayController.RecordStatus status) {
        if (status == IKaraokePlayController.RecordStatus.record_start) {
            playController.setLyricVisible(HeadsetMonitor.headsetConnected);
            if (currentSong.getId() == 1) {
                playButton.setAlpha(1.0F);
                playText.setAlpha(1.0F);
                playButton.setEnabled(true);
            } else if (playEngine.isCameraMode() || isVivoPhone) {
                landscapePlayButton.setAlpha(0.5F);
                landscapePlayButton.setEnabled(false);
            }
            recordButton.setImageDrawable(ResourceUtil.createStateDrawable(getResources().getDrawable(R.drawable.k40_kg_ly_jsly_wdj),
                    getResources().getDrawable(R.drawable.k40_kg_ly_jsly_dj)));
            landscapeRecordButton.setImageDrawable(ResourceUtil.createStateDrawable(getResources().getDrawable(R.drawable.k40_kg_ly_jsly_wdj),
                    getResources().getDrawable(R.drawable.k40_kg_ly_jsly_dj)));
            recordText.setText(ResourceUtil.getString(R.string.record_complete));
            MainThreadDispatcher.cancelTask(restoreOrientationTask);
            if (isLandscape) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            updateScoreTimer(true);
        } else if (status == IKaraokePlayController.RecordStatus.record_finish) {
            if (currentSong.getId() == 1) {
                playButton.setAlpha(0.5F);
                playText.setAlpha(0.5F);
                playButton.setEnabled(false);
            } else if (playEngine.isCameraMode()) {
                landscapePlayButton.setAlpha(1.0F);
                landscapePlayButton.setEnabled(true);
            }
            recordButton.setImageDrawable(ResourceUtil.createStateDrawable(getResources().getDrawable(R.drawable.k40_kg_ly_lyks_wdj),
                    getResources().getDrawable(R.drawable.k40_kg_ly_lyks_dj)));
            landscapeRecordButton.setImageDrawable(ResourceUtil.createStateDrawable(getResources().getDrawable(R.drawable.k40_kg_ly_lyks_wdj),
                    getResources().getDrawable(R.drawable.k40_kg_ly_lyks_dj)));
            recordText.setText(ResourceUtil.getString(R.string.record_start));
            if (currentSong.getId() != 1) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
            updateScoreTimer(false);
        }
    }

    protected void onScoreToggled(boolean scoreOn) {
        setVoiceInput(scoreOn ? 0 : 1);
    }

    protected void initPlayEngine() {
        playEngine = KaraokeFactory.getInstance().getPlayFactory()
                .createKaraokePlayEngine(IPlayFactory.KaraokePlayEngineType.Hisense);
        playEngine.setAutoPlay(true);
        if (currentSong.isLocalAccompany) {
            playEngine.setSourceType(BaseAudioEngine.SourceType.MP3);
        } else if (currentSong.getId() == 1) {
            playEngine.setSourceType(BaseAudioEngine.SourceType.QingChang);
        } else {
            playEngine.setSourceType(BaseAudioEngine.SourceType.MP4);
        }
    }

    public void setPendingRestart(boolean pending) {
        hasPendingRestart = pending;
    }

    protected void initViews() {
        AppHelper.setBlurBackground(getActivity(), "drawable://" + backgroundResId, rootView, 50);
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{0x7F000000, 0x3F000000, 0});
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        videoContainer = new UIRelativeLayout(getActivity());
        videoContainer.setSize(1080, 810);
        videoContainer.setId(111);
        videoContainer.setOnTouchListener(volumeTouchListener);
        rootView.addView(videoContainer);
        if (TextUtils.isEmpty(currentSong.getVideoPath())) {
            videoContainer.setBackgroundResource(backgroundResId);
        } else {
            videoContainer.setBackgroundColor(Color.BLACK);
        }
        videoContainer.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase iuiViewBase) {
                if (!isLandscape) {
                    titleView.toggleBar();
                } else {
                    toggleControls();
                }
                scheduleHideControls();
            }
        });
        backgroundImage = new UIImageView(getActivity());
        backgroundImage.setSize(1080, 810);
        backgroundImage.setImageResource(backgroundResId);
        backgroundImage.setVisible(false);
        rootView.addView(backgroundImage);

        titleView = new TitleBarView(getActivity(), IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        titleView.setId(112);
        titleView.setLeftImages(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj, R.drawable.k40_tongyong_dbbt_fh_dj});
        if (isQingChang) {
            titleView.setTitle(getResources().getString(R.string.kg_qc));
        }
        if (!isQingChang && currentSong.getUpType() == 0 && currentSong.getId() != 1 && !isChorus
                && !currentSong.isLocalAccompany) {
            titleView.setRightImages(new int[]{R.drawable.k40_tongyong_dbbt_gd_wdj, R.drawable.k40_tongyong_dbbt_gd_dj});
        }
        titleView.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase view) {
                playController.restartSong();
            }

            @Override
            public void onRightClick(IUIViewBase view) {
                if (!titleView.isVisible()) {
                    titleView.toggleBar();
                } else {
                    showSongErrorDialog();
                }
                scheduleHideControls();
            }
        });
        titleView.setBackground(gradientDrawable);
        rootView.addView(titleView);

        portraitControls = new UILinearLayout(getActivity());
        portraitControls.setSize(-1, -1);
        portraitControls.setPaddings(0, 0, 10, 0);
        portraitControls.setBackgroundColor(0x55000000);
        portraitControls.setVertical(true);
        rootView.addView(portraitControls, -1, 3, videoContainer.getId());

        progressBar = new BaseSeekBar2(getActivity());
        progressBar.setBounds(0, 793, -1, 40);
        progressBar.setTouchable(false);
        progressBar.setTrackStyle(8, false, false);
        progressBar.setBackgroundColor(255);
        progressBar.setThumbResource(R.drawable.k40_ugc_jdan);
        progressBar.setColors(getResources().getColor(R.color.label_bg0), Integer.MAX_VALUE);
        rootView.addView(progressBar);

        UIRelativeLayout timeBar = new UIRelativeLayout(getActivity());
        timeBar.setSize(-1, 70);
        portraitControls.addView(timeBar);

        currentTimeText = new UITextView(getActivity());
        currentTimeText.setSize(-200, 60);
        currentTimeText.setText("00:00");
        currentTimeText.setId(113);
        currentTimeText.setLeftMargin(30);
        currentTimeText.setSingleLine();
        currentTimeText.setGravity(Gravity.CENTER_VERTICAL);
        TextStyler.applyStyle(currentTimeText, 18);
        timeBar.addView(currentTimeText);

        totalTimeText = new UITextView(getActivity());
        totalTimeText.setSize(-200, 50);
        if (!isQingChang && currentSong.getUpType() == 0 && currentSong.getId() != 1 && !isChorus) {
            totalTimeText.setText("00:00");
        } else {
            totalTimeText.setText("30:00");
        }
        totalTimeText.setId(114);
        totalTimeText.setRightMargin(30);
        totalTimeText.setGravity(Gravity.CENTER_VERTICAL);
        TextStyler.applyStyle(totalTimeText, 18);
        timeBar.addView(totalTimeText, 11);

        headsetTip = new UITextView(getActivity());
        headsetTip.setSize(-1, 76);
        headsetTip.setBackgroundColor(0x55000000);
        headsetTip.setText(ResourceUtil.getString(R.string.record_crej_tip));
        headsetTip.setGravity(Gravity.CENTER);
        headsetTip.setVisibility(View.GONE);
        TextStyler.applyStyle(headsetTip, 5);
        timeBar.addView(headsetTip);

        bottomArea = new UIRelativeLayout(getActivity());
        bottomArea.setSize(-1, -1);
        portraitControls.addView(bottomArea);
        buttonArea = new UIRelativeLayout(getActivity());
        buttonArea.setSize(-2, -1);
        buttonArea.setTopMargin(86);
        buttonArea.setId(115);
        buttonArea.setBottomMargin(120);
        bottomArea.addView(buttonArea, 14);
        initPlayButtons();
        if (!isVivoPhone) {
            MvLibSongModel song = this.currentSong;
            if (song != null && song.getId() != 1) {
                volumePanel = new UILinearLayout(getActivity());
                volumePanel.setBackgroundColor(0x26000000);
                volumePanel.setSize(-1, -2);
                volumePanel.setBottomMargin(140);
                volumePanel.setVertical(true);
                bottomArea.addView(volumePanel, 0, 12);

                voiceSeekBar = new SeekBarItem(getActivity());
                voiceSeekBar.setBounds(36, 0, -1, 117);
                voiceSeekBar.setTitle(ResourceUtil.getString(R.string.record_people_voice));
                voiceSeekBar.seekBar.setMaxProgress(100);
                voiceSeekBar.setMax(100);
                voiceSeekBar.setMaxValue(100);
                voiceSeekBar.setId(604);
                voiceSeekBar.setValueText("0");
                voiceSeekBar.setVisibility(View.GONE);
                int micVolume = EffectManager.getMicVolume2(getActivity());
                voiceSeekBar.setValueText("" + micVolume);
                voiceSeekBar.setProgress(micVolume);
                voiceSeekBar.seekBar.setOnSeekBarSeekChangeListener(new BaseSeekBar.OnSeekBarSeekChangeListener() {
                    @Override
                    public void onSeekChanged(SeekBarView seekBarView, int progress) {
                        if (isTypecConnected && monitorManager != null
                                && EffectManager.getMicVolume2(getContext()) != progress) {
                            voiceSeekBar.setValueText(String.valueOf(progress));
                            voiceSeekBar.setProgress(progress);
                            monitorManager.setEqGain(progress);
                            EffectManager.setMicVolume2(getActivity(), progress);
                        }
                        EffectHelper.setMicVolume(getActivity(), progress);
                        playEngine.setMicVolume(progress);
                    }
                });
                volumePanel.addView(voiceSeekBar, 0, 15);

                musicSeekBar = new SeekBarItem(getActivity());
                musicSeekBar.setBounds(36, 0, -1, 117);
                musicSeekBar.setTitle(ResourceUtil.getString(R.string.record_banzou));
                musicSeekBar.seekBar.setMaxProgress(100);
                musicSeekBar.setMax(100);
                musicSeekBar.setMaxValue(100);
                musicSeekBar.setId(116);
                musicSeekBar.setVisibility(View.GONE);
                int musicVolume = EffectHelper.getMusicVolume(getContext());
                musicSeekBar.setProgress(musicVolume);
                musicSeekBar.setValueText(String.valueOf(musicVolume));
                musicSeekBar.seekBar.setOnSeekBarSeekChangeListener(new BaseSeekBar.OnSeekBarSeekChangeListener() {
                    @Override
                    public void onSeekChanged(SeekBarView seekBarView, int progress) {
                        musicSeekBar.setValueText(String.valueOf(progress));
                        musicSeekBar.setProgress(progress);
                        if (isTypecConnected && monitorManager != null
                                && EffectManager.getMusicVolume2(getContext()) != progress) {
                            monitorManager.setRecordLevel(progress);
                            EffectManager.setMusicVolume2(getActivity(), progress);
                        }
                        EffectHelper.setMusicVolume(getActivity(), progress);
                        pendingVolume = progress;
                        playEngine.setMusicVolume(progress);
                    }
                });
                volumePanel.addView(musicSeekBar, 0, 15);
                initDetailPanel();
            }
        }
        if (!TextUtils.isEmpty(AdConfig2.detailUrl)) {
            UIRelativeLayout panel = adPanel;
            if (panel != null) {
                panel.setVisibility(View.VISIBLE);
            }
        }
        initMenuRow();
        initControls();
        initLandscapeMenu();
        initFloatingPanel();
    }

    protected void updateScoreVisibility(boolean isVisible) {
        IKalaokScoreView view = this.scoreView;
        if (view == null) {
            return;
        }
        if (isVisible) {
            Animation showAnimation = new TranslateAnimation(AppHelper.getScreenWidth(getContext()), 0.0F, 0.0F, 0.0F);
            showAnimation.setDuration(1000L);
            scoreView.startAnimation(showAnimation);
            buttonArea.setTopMargin(520);
            scoreView.setVisibility(View.VISIBLE);
            if (volumePanel != null) {
                volumePanel.setVisibility(View.GONE);
            }
            if (isLandscape && playEngine.getStatus() != PlayStatus.play) {
                scoreView.setAlpha(0.8F);
            } else {
                scoreView.setAlpha(1.0F);
            }
        } else {
            if (view != null) {
                view.clearScore();
            }
            scoreView.setVisibility(View.GONE);
            buttonArea.setTopMargin(86);
        }
        String text;
        int iconId;
        int labelStyle;
        if (isVisible) {
            text = ResourceUtil.getString(R.string.record_close_score);
            iconId = menuIconsPressed[4];
            labelStyle = 15;
        } else {
            iconId = menuIconsNormal[4];
            text = ResourceUtil.getString(R.string.record_open_score);
            labelStyle = 7;
        }
        menuItems.get(4).setText(text);
        landscapeMenuItems.get(4).setText(text);
        menuItems.get(4).setIcon(iconId, labelStyle);
        landscapeMenuItems.get(4).setIcon(iconId, labelStyle);
        if (scoreView.isShown()) {
            if (adPanel != null && adPanel.isShown()) {
                adPanel.setVisible(false);
            }
        } else {
            if (adPanel != null && !adPanel.isShown()) {
                adPanel.setVisible(true);
            }
        }
    }

    protected void playPauseToggle() {
        if (AppHelper.isRapidClick()) {
            return;
        }
        requestAudioFocus6();
        if (currentSong.getId() != 1 || playEngine.isRecording()) {
            playController.hideScoreView();
        }
    }

    protected void onFullscreenChanged(boolean isLandscape) {
        this.isLandscape = isLandscape;
        if (isLandscape) {
            menuRow.setVisibility(View.GONE);
            portraitControls.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
            titleView.setAutoHide(false);
            videoContainer.setSize(-1, -1);
            backgroundImage.setSize(-1, -1);
            updateScoreLayout(isLandscape);
            MainThreadDispatcher.postTaskDelayed(new Runnable() {
                @Override
                public void run() {
                    landscapeTopPanel.setVisibility(View.VISIBLE);
                    landscapeBottomRow.setVisibility(View.VISIBLE);
                    songNameText.setVisibility(View.VISIBLE);
                    landscapeControlPanel.setVisibility(View.VISIBLE);
                    scheduleHideControls();
                }
            }, 100L);
            applyScaleMode(ScaleMode.原始比例);
        } else {
            IKaraokePlayController controller = this.playController;
            if (controller != null) {
                controller.hideTrcView();
            }
            menuRow.setVisibility(View.VISIBLE);
            portraitControls.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.VISIBLE);
            titleView.setAutoHide(true);
            landscapeTopPanel.setVisibility(View.GONE);
            landscapeBottomRow.setVisibility(View.GONE);
            videoContainer.setSize(-1, 810);
            backgroundImage.setSize(1080, 810);
            updateScoreLayout(isLandscape);
            applyScaleMode(ScaleMode.自动缩放);
            landscapeControlPanel.setVisibility(View.GONE);
        }
        dismissPopups();
        dismissModePopups();
    }

    protected void showRecordFinishDialog(final boolean isRerecord) {
        if (isRerecord) {
            confirmDialog.setMessage(ResourceUtil.getString(R.string.record_reRecord_tip));
        } else {
            confirmDialog.setMessage(ResourceUtil.getString(R.string.record_finish_tip));
        }
        confirmDialog.show();
        confirmDialog.setButtonListener(new ConfirmDialog.ButtonClickListener() {
            @Override
            public void onLeftClicked(IUIViewBase iuiViewBase) {
            }

            @Override
            public void onRightClicked(IUIViewBase iuiViewBase) {
                if (isRerecord) {
                    playController.setMicMuted(false);
                    MainThreadDispatcher.postTaskDelayed(new Runnable() {
                        @Override
                        public void run() {
                            playController.onPlayReady();
                        }
                    }, 100L);
                } else {
                    playController.setMicMuted(false);
                    pageSwitcher.back();
                    MainActivity.communityModel = null;
                }
            }
        });
    }

    protected boolean isRecordingLocked() {
        return false;
    }

    protected void initPlayButtons() {
        previousRow = new UILinearLayout(getActivity());
        previousRow.setSize(200, -2);
        previousRow.setId(117);
        previousRow.setVertical(true);
        previousRow.setGravity(Gravity.CENTER_HORIZONTAL);
        buttonArea.addView(previousRow);
        if (isQingChang) {
            previousRow.setVisible(false);
        }
        UIImageView previousButton = new UIImageView(getActivity());
        previousButton.setSize(116, 116);
        previousButton.setTopMargin(28);
        previousButton.setBottomMargin(28);
        previousButton.setScaleType(ImageView.ScaleType.FIT_XY);
        previousButton.setImageDrawable(ResourceUtil.createStateDrawable(R.drawable.k40_kg_ly_sys_wdj, R.drawable.k40_kg_ly_sys_dj));
        previousRow.addView(previousButton);
        previousButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase iuiViewBase) {
                if (playEngine != null && playEngine.isRecording()) {
                    DialogHelper.showDialog(getActivity(), ResourceUtil.getString(R.string.play_record_replace),
                            new ConfirmDialog.ButtonClickListener() {
                        @Override
                        public void onLeftClicked(IUIViewBase iuiViewBase) {
                        }

                        @Override
                        public void onRightClicked(IUIViewBase iuiViewBase) {
                            playController.setMicMuted(false);
                            playPrevious();
                        }
                    }, new String[]{ResourceUtil.getString(R.string.ty_qx), ResourceUtil.getString(R.string.ty_qd)});
                } else {
                    playPrevious();
                }
            }
        });
        UITextView previousLabel = new UITextView(getActivity());
        previousLabel.setBounds(0, 28, -2, -2);
        previousLabel.setSingleLine();
        previousLabel.setText(getContext().getResources().getString(R.string.play_record_previous));
        TextStyler.applyStyle(previousLabel, 7);
        previousRow.addView(previousLabel, 0, 1);

        playRow = new UILinearLayout(getActivity());
        playRow.setSize(124, -2);
        playRow.setId(118);
        playRow.setVertical(true);
        playRow.setLeftMargin(20);
        playRow.setGravity(Gravity.CENTER_HORIZONTAL);
        buttonArea.addView(playRow, -1, 1, previousRow.getId());

        playButton = new UIImageView(getActivity());
        playButton.setSize(116, 116);
        playButton.setTopMargin(28);
        playButton.setBottomMargin(28);
        playButton.setImageDrawable(ResourceUtil.createStateDrawable(R.drawable.k40_kg_ly_bf_wdj, R.drawable.k40_kg_ly_bf_dj));
        playRow.addView(playButton);
        playButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase iuiViewBase) {
                playPauseToggle();
            }
        });

        playText = new UITextView(getActivity());
        playText.setBounds(0, 28, -2, -2);
        playText.setSingleLine();
        playText.setText(ResourceUtil.getString(R.string.ty_play));
        TextStyler.applyStyle(playText, 7);
        playRow.addView(playText, 0, 1);

        recordRow = new UILinearLayout(getActivity());
        recordRow.setSize(-2, -2);
        recordRow.setId(119);
        recordRow.setVertical(true);
        recordRow.setLeftMargin(78);
        buttonArea.addView(recordRow, -1, 1, playRow.getId());
        recordButton = new UIImageView(getActivity());
        recordButton.setSize(172, 172);
        recordButton.setImageDrawable(ResourceUtil.createStateDrawable(getResources().getDrawable(R.drawable.k40_kg_ly_lyks_wdj),
                getResources().getDrawable(R.drawable.k40_kg_ly_lyks_dj)));
        recordRow.addView(recordButton, 0, 1);
        recordButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase iuiViewBase) {
                setMonitorMode();
                playController.showTrcView();
            }
        });

        recordText = new UITextView(getActivity());
        recordText.setBounds(0, 28, -2, -2);
        recordText.setText(ResourceUtil.getString(R.string.record_start));
        TextStyler.applyStyle(recordText, 7);
        recordRow.addView(recordText, 0, 1);

        resingRow = new UILinearLayout(getActivity());
        resingRow.setSize(116, -2);
        resingRow.setId(141);
        resingRow.setVertical(true);
        resingRow.setGravity(Gravity.CENTER_HORIZONTAL);
        resingRow.setLeftMargin(78);
        buttonArea.addView(resingRow, -1, 1, recordRow.getId());

        resingButton = new UIImageView(getActivity());
        resingButton.setSize(116, 116);
        resingButton.setTopMargin(28);
        resingButton.setBottomMargin(28);
        resingButton.setImageDrawable(ResourceUtil.createStateDrawable(getResources().getDrawable(R.drawable.k40_kg_ly_cc_wdj),
                getResources().getDrawable(R.drawable.k40_kg_ly_cc_dj)));
        resingRow.addView(resingButton);
        resingButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase iuiViewBase) {
                setMonitorMode();
                playController.setAccompanimentOnly(autoRecord && playEngine.isRecording());
            }
        });
        resingText = new UITextView(getActivity());
        resingText.setBounds(0, 28, -2, -2);
        resingText.setText(ResourceUtil.getString(R.string.ty_resing));
        TextStyler.applyStyle(resingText, 7);
        resingRow.addView(resingText, 0, 1);

        nextRow = new UILinearLayout(getActivity());
        nextRow.setSize(200, -2);
        nextRow.setId(142);
        nextRow.setVertical(true);
        nextRow.setLeftMargin(20);
        nextRow.setGravity(Gravity.CENTER_HORIZONTAL);
        buttonArea.addView(nextRow, -1, 1, resingRow.getId());
        if (isQingChang) {
            nextRow.setVisible(false);
        }
        UIImageView nextButton = new UIImageView(getActivity());
        nextButton.setSize(116, 116);
        nextButton.setTopMargin(28);
        nextButton.setBottomMargin(28);
        nextButton.setImageDrawable(ResourceUtil.createStateDrawable(R.drawable.k40_kg_ly_xys_wdj, R.drawable.k40_kg_ly_xys_dj));
        nextRow.addView(nextButton);
        nextButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase iuiViewBase) {
                if (playEngine != null && playEngine.isRecording()) {
                    DialogHelper.showDialog(getActivity(), ResourceUtil.getString(R.string.play_record_replace),
                            new ConfirmDialog.ButtonClickListener() {
                        @Override
                        public void onLeftClicked(IUIViewBase iuiViewBase) {
                        }

                        @Override
                        public void onRightClicked(IUIViewBase iuiViewBase) {
                            playController.setMicMuted(false);
                            playNext();
                        }
                    }, new String[]{ResourceUtil.getString(R.string.ty_qx), ResourceUtil.getString(R.string.ty_qd)});
                } else {
                    playNext();
                }
            }
        });

        UITextView nextLabel = new UITextView(getActivity());
        nextLabel.setBounds(0, 28, -2, -2);
        nextLabel.setSingleLine();
        nextLabel.setText(getContext().getResources().getString(R.string.play_record_next));
        TextStyler.applyStyle(nextLabel, 7);
        nextRow.addView(nextLabel, 0, 1);
    }

    protected void showPanel(boolean isEffect) {
        if (isEffect) {
            showSoundEffectPanel();
        } else {
            showSoundManagerPanel();
        }
        Runnable task = this.tutorialTask;
        if (task != null) {
            MainThreadDispatcher.cancelTask(task);
        }
        if (tutorialShown == 0
                && NetworkUtils.PreferenceUtil.getIntPref(getActivity(), "record_count", "record_typec_count", 0) < 3
                && AdConfig2.tipMessage != null && !AdConfig2.tipMessage.trim().equals("")) {
            MainThreadDispatcher.postTaskDelayed(this.tutorialTask, 3000L);
        }
    }

    protected void playPrevious() {
        if (playEngine.getStatus() == PlayStatus.play) {
            playController.finishRecording();
            previousSongIndex = currentIndex;
            currentIndex = playController.getPlayProgress();
            currentSong = (MvLibSongModel) songList.get(currentIndex);
            skipRebuild = false;
            refreshSongView();
        }
    }

    @Override
    public boolean isAudioFocusEnabled() {
        EffectPanel panel = this.effectPanel;
        if (panel != null && panel.isShown()) {
            this.effectPanel.setVisibility(View.GONE);
            return true;
        }
        VoiceEffectPanel voicePanel = this.voiceEffectPanel;
        if (voicePanel != null && voicePanel.isShown()) {
            this.voiceEffectPanel.setVisibility(View.GONE);
            return true;
        }
        if (playEngine.isRecording()) {
            showRecordFinishDialog(false);
            return true;
        }
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            onFullscreenChanged(false);
            MainThreadDispatcher.cancelTask(restoreOrientationTask);
            MainThreadDispatcher.postTaskDelayed(restoreOrientationTask, 1500L);
            return true;
        }
        if (risingPopup != null && risingPopup.isShowing()) {
            risingPopup.dismiss();
            return true;
        }
        MainActivity.communityModel = null;
        AppHelper.getAppPrefs(getActivity()).edit().putBoolean(KEY_RECORD_PREFS, false).commit();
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
                setMonitorMode();
                playController.showTrcView();
            } else {
                playController.onPlayReady();
            }
        }
        if (resultCode == 100) {
            Toasts.showToast(getActivity(), ResourceUtil.getString(R.string.songErrorFragment_gxndfkwmjjkclcwt),
                    titleView.getTitleHeight() + 24);
        }
        if (requestCode == 200 && data != null) {
            String message = data.getStringExtra("failed");
            Toasts.showToast(getActivity(), message, titleView.getTitleHeight() + 24);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (!isAutoRotateOn) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return;
        }
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            onFullscreenChanged(true);
            DialogManager.dismissDialog();
            AppHelper.getAppPrefs(getActivity()).edit().putBoolean(KEY_RECORD_PREFS, false).commit();
            EffectPanel panel = this.effectPanel;
            if (panel != null && panel.getVisibility() == View.VISIBLE) {
                this.effectPanel.setVisibility(View.GONE);
                showSoundManagerPanel();
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            onFullscreenChanged(false);
            VoiceEffectPanel voicePanel = this.voiceEffectPanel;
            if (voicePanel != null && voicePanel.isShown()) {
                this.voiceEffectPanel.setVisibility(View.GONE);
                showSoundEffectPanel();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageSwitcher = new ActivityPageSwitcher(getActivity());
        confirmDialog = new ConfirmDialog(getActivity());
        isAutoRotateOn = Settings.System.getInt(getActivity().getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
        hasStoragePermission = true;
        if (Build.VERSION.SDK_INT >= 23 && getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            hasStoragePermission = false;
            Intent launchIntent = getActivity().getPackageManager().getLaunchIntentForPackage(getActivity().getPackageName());
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(launchIntent);
        }
        ActivityRegistry.applyWindowFlags(getActivity().getWindow());
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        isVivoPhone = getArguments().getBoolean("isVivoPhone", false);
        loadArguments();
        isQingChang = getArguments().getBoolean("qingchang", false);
        isChorus = getArguments().getBoolean("isChorus", false);
        autoRecord = wasRecording = RecordSettings.getInstance().isEnabled(RecordSettings.Option.autoRecord);
        initViews();
        initPlayEngine();
        setupPlayController();
        if (monitorManager == null) {
            monitorManager = TypecMonitorManager.getInstance(getActivity());
        }
        if (hasStoragePermission) {
            ((RelativeLayout) rootLayout.getView()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    startPlayback();
                    setSensorOrientation();
                }
            }, 60L);
        }
        HeadsetMonitor.getInstance(getActivity()).addListener(screenStateListener);
        if (headsetPlugged) {
            PhonePlayEngine.getInstance().setMixerPath(0, 0);
        } else {
            PhonePlayEngine.getInstance().setMixerPath(1, 1);
        }
        registerScreenReceiver();
    }

    @Override
    public void onDestroy() {
        Logger.error("play==", "onDestroy----");
        if (!resumeAfterPause) {
            releaseTypec2();
        }
        TypecChecker detector = typecDetector;
        if (detector != null) {
            detector.setListener(null);
            typecDetector = null;
        }
        EffectPanel panel = this.effectPanel;
        if (panel != null) {
            panel.unregisterListener();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        isPaused = true;
        releaseTypec();
        AudioManager manager = audioManager6;
        if (manager != null) {
            AudioManager.OnAudioFocusChangeListener listener = audioFocusListener;
            if (listener != null) {
                manager.abandonAudioFocus(listener);
            }
        }
        restartOnResume = false;
        restoreVolume();
        PopupWindow popup = this.modeViewPopup;
        if (popup != null && popup.isShowing()) {
            this.modeViewPopup.dismiss();
        }
        if (currentSong.getId() != 1 && !TextUtils.isEmpty(currentSong.getVideoPath())) {
            backgroundImage.setVisible(true);
        }
        Runnable task = this.tutorialTask;
        if (task != null) {
            MainThreadDispatcher.cancelTask(task);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;
        requestAudioFocus6();
        ConfirmDialog dialog = this.confirmDialog;
        if (dialog != null && dialog.isShowing()) {
            this.confirmDialog.dismiss();
        }
        setSensorOrientation();
        scheduleHideControls();
        updateScoreVisibility(false);
        isTypecConnected = false;
        if (getResources().getBoolean(R.bool.isUseTypec)) {
            if (EffectManager.isEchoOn) {
                registerMonitor(false);
                openTypecDevice();
            } else if (!EffectManager.isReverbOn) {
                if (typecDetector == null) {
                    typecDetector = new TypecChecker();
                    typecDetector.setListener(typecCallback);
                }
                typecDetector.checkTypecSupport(getActivity());
            }
        }
        if (hasPendingRestart) {
            IKaraokePlayEngine engine = playEngine;
            if (engine != null && !engine.isRecording()) {
                boolean recording = playEngine.isRecording();
                setMonitorMode();
                playController.setAccompanimentOnly(playEngine != null && autoRecord && recording);
                hasPendingRestart = false;
            }
        }
        if (musicSeekBar != null) {
            int volume = EffectHelper.getMusicVolume(getContext());
            if (isTypecConnected) {
                IKaraokeMonitorManager manager = this.monitorManager;
                if (manager != null) {
                    manager.setRecordLevel(volume);
                }
            }
            musicSeekBar.setProgress(volume);
            musicSeekBar.setValueText(String.valueOf(volume));
            IKaraokePlayEngine engine = playEngine;
            if (engine != null) {
                engine.setMusicVolume(volume);
            }
        }
        if (isTypecConnected) {
            UIRelativeLayout panel = adPanel;
            if (panel != null) {
                panel.setVisibility(View.GONE);
            }
            if (this.monitorManager != null && voiceSeekBar != null) {
                int micVolume = EffectManager.getMicVolume2(getContext());
                voiceSeekBar.setProgress(micVolume);
                voiceSeekBar.setValueText("" + micVolume);
            }
        }
        needsRecordRestart = false;
        isEngineRestarting = false;
        startRecordIfNeeded();
        if (isPendingSwitch) {
        }
    }

    protected void playNext() {
        if (playEngine.getStatus() == PlayStatus.play) {
            playController.resumePlayback();
            previousSongIndex = currentIndex;
            currentIndex = playController.getPlayProgress();
            currentSong = (MvLibSongModel) songList.get(currentIndex);
            skipRebuild = false;
            refreshSongView();
        }
    }

    public void refreshSongView() {
        if (TextUtils.isEmpty(currentSong.getVideoPath())) {
            videoContainer.setBackgroundResource(backgroundResId);
            ITrcPlayView view = this.trcView;
            if (view != null) {
                view.setVisible(true);
            }
        } else {
            videoContainer.setBackgroundColor(Color.BLACK);
            ITrcPlayView view = this.trcView;
            if (view != null) {
                view.setVisible(false);
            }
        }
        if (titleView != null) {
            MvLibSongModel song = this.currentSong;
            if (song != null && !isQingChang && song.getUpType() == 0 && currentSong.getId() != 1
                    && !currentSong.isLocalAccompany) {
                titleView.setRightImages(new int[]{R.drawable.k40_tongyong_dbbt_gd_wdj, R.drawable.k40_tongyong_dbbt_gd_dj});
            } else {
                titleView.clearRightIcons();
            }
        }
        if (!skipRebuild) {
            initMenuRow();
            initLandscapeMenu();
        }
        if (isLandscape) {
            landscapeTopPanel.setVisible(true);
            menuRow.setVisible(false);
        } else {
            landscapeTopPanel.setVisible(false);
            menuRow.setVisible(true);
        }
        if (playEngine.isCameraMode()) {
            playEngine.closeCamera();
        }
        songNameText.setText(currentSong.getName());
        resetPlaybackState();
    }

    protected void resetScoreMenu() {
        menuItems.get(4).setVisible(false);
    }

    protected final void setFullscreenFlags() {
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= 19 && titleView.getTitleType() == IUIBaseTitleView.TITLE.USE_NOTIFICATION) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    protected void toggleControls() {
        if (isLandscape) {
            if (!songNameText.isShown()) {
                AlphaAnimation animation = new AlphaAnimation(0.0F, 1.0F);
                animation.setDuration(500L);
                landscapeTopPanel.setVisibility(View.VISIBLE);
                landscapeBottomRow.startAnimation(animation);
                landscapeBottomRow.setVisibility(View.VISIBLE);
                songNameText.startAnimation(animation);
                songNameText.setVisibility(View.VISIBLE);
                landscapeControlPanel.startAnimation(animation);
                landscapeControlPanel.setVisibility(View.VISIBLE);
                return;
            }
            AlphaAnimation animation = new AlphaAnimation(1.0F, 0.0F);
            animation.setDuration(500L);
            landscapeBottomRow.startAnimation(animation);
            landscapeBottomRow.setVisibility(View.GONE);
            songNameText.startAnimation(animation);
            songNameText.setVisibility(View.GONE);
            landscapeControlPanel.startAnimation(animation);
            landscapeControlPanel.setVisibility(View.GONE);
        } else {
            if (!titleView.isShown() || !titleView.isVisible()) {
                return;
            }
            titleView.setAutoHide(true);
        }
        MainThreadDispatcher.cancelTask(hideControlsTask);
    }

    protected void initDetailPanel() {
        adPanel = new UIRelativeLayout(getContext());
        adPanel.setSize(-1, 144);
        volumePanel.addView(adPanel, 0, 15);

        adImageView = new RemoteImageView(getContext());
        adImageView.setId(1010);
        adImageView.setSize(-1, -1);
        adImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        adImageView.loadImage(AdConfig2.adImage, R.drawable.sk_gg_dt);
        adPanel.addView(adImageView);

        adTitleText = new UITextView(getContext());
        adTitleText.setId(1011);
        adTitleText.setSize(604, -2);
        TextStyler.applyStyle(adTitleText, 4);
        adTitleText.setRightMargin(20);
        adTitleText.setGravity(Gravity.CENTER_VERTICAL);
        adTitleText.setText("");
        adPanel.addView(adTitleText, 15, 1, adImageView.getId());

        adDetailButton = new UITextView(getContext());
        adDetailButton.setSize(180, 76);
        adDetailButton.setRightMargin(22);
        adDetailButton.setText(ResourceUtil.getString(R.string.detail));
        adDetailButton.setText(AdConfig2.detailTitle);
        TextStyler.applyStyle(adDetailButton, 4);
        adDetailButton.setGravity(Gravity.CENTER);
        adDetailButton.setBackground(ShapeDrawables.createStrokedRoundRect(60, 0xFFFFB763, 2, 0xFFFFB763));
        adDetailButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase iuiViewBase) {
                onDetailClicked();
            }
        });
        adDetailButton.addRule(RelativeLayout.CENTER_VERTICAL);
        adDetailButton.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        adPanel.addView(adDetailButton);

        UILinearLayout closeButtonWrapper = new UILinearLayout(getContext());
        closeButtonWrapper.setSize(48, 48);
        adCloseButton = new UIImageView(getContext());
        adCloseButton.setSize(36, 36);
        adCloseButton.setTopMargin(10);
        adCloseButton.setRightMargin(10);
        adCloseButton.setVisibility(View.GONE);
        adCloseButton.setBackgroundResource(R.drawable.adv_gb_wdj);
        closeButtonWrapper.addView(adCloseButton);
        adPanel.addView(closeButtonWrapper, 11);
    }

    protected void onDetailClicked() {
        if (!TextUtils.isEmpty(AdConfig2.detailUrl)) {
            pageSwitcher.showPageUrlTitleRange("", AdConfig2.detailUrl, 0, 0);
        }
    }

    protected void stopRecordSong() {
        playController.toggleRecording();
    }

    public void closeAll() {
        IKaraokePlayController controller = this.playController;
        if (controller != null) {
            controller.saveRecording(!isLandscape, isTypecConnected, EffectHelper.getSelectedEffectJson(getActivity()),
                    backgroundIndex, isVivoPhone);
        }
    }

    protected void resetPlaybackState() {
        dismissPopups();
        IKaraokePlayEngine engine = playEngine;
        if (engine != null) {
            engine.setTone(0);
            playEngine.setAccompanyMode(true);
        }
        IKaraokePlayController controller = this.playController;
        if (controller != null) {
            controller.setVolume(0);
            this.playController.enterEditMode();
        }
        updateScoreVisibility(false);
    }

    protected void showModeViewPopup() {
        if (modeViewPopup == null) {
            modeViewPopup = new PopupWindow(me.lxw.dtl.scale.ScreenAdapter.getPortraitWidth(), (int) DensityUtil.dpToPx(getContext(), 666.0F));
            modeViewPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    updateMenuItem(2, false);
                }
            });
        }
        if (modeViewSecondary == null) {
            modeViewSecondary = new ModeView(getContext(), modeType, true);
            IKaraokePlayEngine engine = playEngine;
            modeViewSecondary.setMvStatus(engine != null ? engine.isCameraMode() : false);
            modeViewSecondary.setOnModeListenter(new ModeListener() {
                @Override
                public void onSelfieClick() {
                    onModeStart();
                }

                @Override
                public void onChorusClick() {
                    onModeChangeRequested();
                }

                @Override
                public void onCloseClick() {
                    dismissModePopups();
                }

                @Override
                public void onBackgroundClick() {
                    if (modeViewPopup != null && modeViewPopup.isShowing()) {
                        modeViewPopup.dismiss();
                    }
                }
            });
        }
        modeViewPopup.setContentView(modeViewSecondary);
        modeViewPopup.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.k40_hply_zz));
        modeViewPopup.setFocusable(true);
        modeViewPopup.setTouchable(true);
        modeViewPopup.setOutsideTouchable(true);
        modeViewPopup.showAtLocation(rootView.getView(), Gravity.BOTTOM, 0, 0);
    }

    enum ScaleMode {
        原始比例,
        自动缩放,
        全屏模式
    }
}
