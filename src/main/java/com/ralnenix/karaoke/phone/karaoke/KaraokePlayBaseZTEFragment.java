package com.ralnenix.karaoke.phone.karaoke;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.config.StoragePaths;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.dialog.KeyShiftDialog;
import com.ralnenix.karaoke.dialog.MenuListDialog;
import com.ralnenix.karaoke.impls.controller.KaraokePlayController;
import com.ralnenix.karaoke.impls.model.MvLibSongModel;
import com.ralnenix.karaoke.impls.prefs.DeviceUtilsImpl;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.widget.BaseSeekBar;
import com.ralnenix.karaoke.impls.ui.widget.BaseSeekBar2;
import com.ralnenix.karaoke.impls.ui.widget.MenuButton;
import com.ralnenix.karaoke.impls.ui.widget.RecordTipView;
import com.ralnenix.karaoke.impls.ui.widget.KaraokeScoreView;
import com.ralnenix.karaoke.impls.ui.widget.ViewAlignment;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.impls.ui.widget.TrcPlayView;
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
import com.ralnenix.karaoke.phone.live.SongErrorFragment;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.ActivityRegistry;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.DialogHelper;
import com.ralnenix.karaoke.phone.util.DialogManager;
import com.ralnenix.karaoke.phone.util.EffectManager;
import com.ralnenix.karaoke.phone.util.ShapeDrawables;
import com.ralnenix.karaoke.util.EffectHelper;
import com.ralnenix.karaoke.util.MainThreadDispatcher;
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.karaoke.util.Toasts;
import com.ralnenix.log.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public class KaraokePlayBaseZTEFragment extends BaseFragment {

    SharedPreferences recordPrefs;
    protected TrcPlayView trcPlayView;
    protected UITextView smallTimeView;
    protected UITextView smallTotalTimeView;
    protected UIImageView pauseButton;
    protected UIImageView recordButton;
    protected UIImageView switchButton;
    protected UIImageView cameraOffButton;
    protected UIImageView cameraToggleButton;
    protected KeyShiftDialog leftMenuDialog;
    protected KeyShiftDialog rightMenuDialog;
    protected UIRelativeLayout videoContainer;
    protected BaseSeekBar2 topSeekBar;
    protected BaseSeekBar2 bottomSeekBar;
    protected UITextView timeView;
    protected UITextView totalTimeView;
    protected IKalaokScoreView scoreView;
    protected UIRelativeLayout previewContainer;
    /* 清唱的判断*/
    protected boolean isQingchang;
    AudioManager audioManager5;
    protected boolean isChorus;
    protected IPageSwitcher pageSwitcher;
    protected boolean autoRecordEnabled;
    protected boolean wasRecording;
    ConfirmDialog recordDialog;
    private UITextView recordLabel;
    private UITextView resingLabel;
    private UIRelativeLayout recordOverlay;
    private UIImageView zoomButton;
    private UITextView rejectTipView;
    private UILinearLayout controlLayout;
    private UIRelativeLayout controlContainer;
    private UILinearLayout titleRow;
    private UITextView hintLabel;
    private UIRelativeLayout bottomContainer;
    private UIRelativeLayout overlayLayout;
    private UIImageView recordToggleLabel;
    private UIImageView resingButton;
    private UILinearLayout topBar;
    private MenuListDialog songErrorDialog;
    private int backgroundColor;
    public int randomIndex;
    protected IKaraokePlayEngine playEngine;
    protected UILinearLayout playControl;
    protected UILinearLayout startRecordControl;
    protected UILinearLayout resingControl;
    protected MvLibSongModel song;
    protected UIImageView playButton;
    protected UITextView playLabel;
    protected boolean isLandscape;
    protected IKaraokePlayController playController;
    protected TitleBarView titleView;
    UIRelativeLayout landscapeBar;
    UITextView songNameLabel;
    MenuButton lastOptionButton;
    UILinearLayout landscapeButtonRow;

    protected String[] optionTitles = {ResourceUtil.getString(R.string.record_play_origin),
            ResourceUtil.getString(R.string.record_rise_down), ResourceUtil.getString(R.string.record_open_score)};
    protected int[] pressedIcons = {R.drawable.k40_hply_byc_wdj,
            R.drawable.k40_hply_sjd_wdj1, R.drawable.k40_hply_kqpf_wdj1};
    protected int[] secondaryIcons = {R.drawable.k40_hply_byc_wdj, R.drawable.k40_hply_ty_wdj,
            R.drawable.k40_hply_kqpf_wdj};
    protected int[] activeIcons = {R.drawable.k40_ly_byc, R.drawable.k40_tongyong_sjd_dj,
            R.drawable.k40_tongyong_kqpf_dj};
    protected ArrayList<MenuButton> optionButtons = new ArrayList<MenuButton>();
    ArrayList<MenuButton> titleOptionButtons = new ArrayList<MenuButton>();
    String[] errorMenuItems = new String[]{ResourceUtil.getString(R.string.songErrorFragment_titleName)};
    boolean listenerPending = true;

    protected HeadsetMonitor.HeadsetListener screenListener = new HeadsetMonitor.HeadsetListener() {

        @Override
        public void onHeadsetChanged(boolean connected) {
            onScreenStateChanged(connected);
            if (playEngine != null && playController != null) {

                if (!playEngine.isAccompanying() && playEngine.getPlayStatus() == PlayStatus.play && song.getId() != 1) {
                    playEngine.play();
                    return;
                } else if (playEngine.isAccompanying()) {
                    boolean pitchLevel = listenerPending;
                    if (pitchLevel) {
                        if (playEngine.getPitchLevel() < 5000) {
                            Toasts.showToast(getActivity(), "录制时间不能少于5秒哦！", titleView.getTitleHeight() + 24);
                            playController.setMicMuted(false);
                        } else
                            playController.setMicMuted(true);
                    }
                }
                listenerPending = true;
            }
        }
    };

    protected ArrayList<IMvLibSongModel> songHistory = new ArrayList<>();
    private int aspectMode = 1;
    boolean pendingRefresh = false;

    AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            if (playEngine.getPlayStatus() == PlayStatus.play) {
                playEngine.play();

            }
        }
    };

    private Runnable restoreOrientationTask = new Runnable() {

        @Override
        public void run() {
            Activity activity = getActivity();
            if (activity != null)
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    };
    private Runnable hideControlsTask = new Runnable() {

        @Override
        public void run() {
            boolean state = false;
            if (isLandscape) {
                state = songNameLabel.isVisible();
            } else {
                state = titleView.isVisible();
            }
            if (state) {
                toggleControls();
            }
        }
    };
    private Runnable hideHintTask = new Runnable() {

        @Override
        public void run() {
            hintLabel.setVisibility(View.GONE);
            rejectTipView.setVisibility(View.GONE);
        }
    };

    boolean hasPermissions = false;
    // Portrait video height and top of the seek bar; the layout code uses the literal values
    private final int videoHeight;
    private final int seekBarTop;

    public KaraokePlayBaseZTEFragment() {
        videoHeight = 810;
        seekBarTop = 793;
    }

    @Override
    public boolean isAudioFocusEnabled() {

        if (playEngine.isAccompanying()) {
            showRecordFinishDialog(false);
            return true;
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            setLandscape(false);
            MainThreadDispatcher.cancelTask(restoreOrientationTask);
            MainThreadDispatcher.postTaskDelayed(restoreOrientationTask, 1500);
            return true;
        }
        {
            MainActivity.communityModel = null;
            AppHelper.getAppPrefs(getActivity()).edit().putBoolean("record", false).commit();
            return super.isAudioFocusEnabled();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (resultCode == Activity.RESULT_OK) {
            if (autoRecordEnabled) {
                listenerPending = false;
                playController.showTrcView();
            } else {
                playController.onPlayReady();
            }
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setLandscape(true);
            DialogManager.dismissDialog();
            AppHelper.getAppPrefs(getActivity()).edit().putBoolean("record", false).commit();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            setLandscape(false);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        audioManager5 = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        pageSwitcher = new ActivityPageSwitcher(getActivity());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {

                hasPermissions = false;
                Intent okIntent;
                okIntent = getActivity().getPackageManager().getLaunchIntentForPackage(getActivity().getPackageName());
                okIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(okIntent);
            } else if (getActivity().checkSelfPermission(Manifest.permission.RECORD_AUDIO)
                    == PackageManager.PERMISSION_GRANTED) {
                hasPermissions = true;
            }
        } else {
            hasPermissions = true;
        }
        ActivityRegistry.registerWindow(getActivity().getWindow());
        loadSongModel();

        isQingchang = getArguments().getBoolean("qingchang");

        isChorus = getArguments().getBoolean("isChorus", false);
        buildLayout();
        initPlayEngine();
        initPlayController();
        if (hasPermissions) {
            startPlayback();
        }
    }

    private void loadSongModel() {
        Random random = new Random();
        randomIndex = random.nextInt(AppHelper.mhIconIds.length);
        backgroundColor = AppHelper.mhIconIds[randomIndex];
        song = getArguments().getParcelable("model");
        if (song != null && song.getId() == 1) {
            song.name = ResourceUtil.getString(R.string.kg_qc);
        }

        if (song == null) {
            pageSwitcher.showProfilePage();
            Toasts.showToast(getActivity(), ResourceUtil.getString(R.string.record_song_error_tip), titleView.getTitleHeight());
            return;
        }

        rootView.setBackgroundResource(AppHelper.mhIconIds[randomIndex]);
        songHistory.add(song);

    }

    protected void initPlayEngine() {
        playEngine = KaraokeFactory.getInstance().getPlayFactory().createKaraokePlayEngine(IPlayFactory.KaraokePlayEngineType.zte);
        playEngine.setReverb(true);

    }

    private void buildLayout() {
        int[] gradient = new int[3];
        gradient[0] = 0x7F000000;
        gradient[1] = 0x3F000000;
        gradient[2] = 0x00000000;
        GradientDrawable topGradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, gradient);
        topGradient.setShape(GradientDrawable.RECTANGLE);
        videoContainer = new UIRelativeLayout(getActivity());
        videoContainer.setSize(1080, 810);
        videoContainer.setId(1111);
        videoContainer.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                if (!isLandscape) {
                    titleView.toggleBar();
                } else {
                    toggleControls();
                }
                scheduleHideControls();
            }
        });
        rootView.addView(videoContainer);


        if ((song.getId() == 1 || TextUtils.isEmpty(song.getVideoPath()))) {
            videoContainer.setBackgroundResource(backgroundColor);
        } else {
            videoContainer.setBackgroundColor(Color.BLACK);
        }


        titleView = new TitleBarView(getActivity(), IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        titleView.setId(131);
        titleView.addImageButton(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj, R.drawable.k40_tongyong_dbbt_fh_dj});
        if (isQingchang) {
            titleView.addTextButton(getResources().getString(R.string.kg_qc));
        }
        if (!isQingchang && song.getUpType() == 0 && song.getId() != 1 && !isChorus && !song.isLocalAccompany) {
            titleView.addRightButtons(new int[]{R.drawable.k40_tongyong_dbbt_gd_wdj, R.drawable.k40_tongyong_dbbt_gd_dj});
        }

        titleView.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase view) {
                playController.enterEditMode();

            }

            @Override
            public void onRightClick(IUIViewBase view) {
                if (titleView.isAnimating()) {
                    titleView.toggleBar();
                } else {
                    showSongErrorMenu();
                }
                scheduleHideControls();
            }

        });
        titleView.setBackground(topGradient);
        rootView.addView(titleView);


        titleRow = new UILinearLayout(getActivity());
        titleRow.setSize(-1, -1);
        titleRow.setPadding(0, 0, 23, 0);
        titleRow.setBackgroundColor(0x55000000);
        titleRow.setVertical(true);
        rootView.addView(titleRow, -1, 3, videoContainer.getViewId());

        topSeekBar = new BaseSeekBar2(getActivity());
        topSeekBar.setBounds(0, 50 + 743, -1, 40);
        topSeekBar.setSeekEnabled(false);
        topSeekBar.setTrackStyle(8, false, false);
        topSeekBar.setBackgroundColor(0xFF);
        topSeekBar.setThumbResource(R.drawable.k40_ugc_jdan);
        topSeekBar.setColors(getResources().getColor(R.color.label_bg0), 0x7FFFFFFF);
        rootView.addView(topSeekBar);


        UIRelativeLayout timeRow = new UIRelativeLayout(getActivity());
        timeRow.setSize(-1, 50);
        timeRow.setPadding(30, 30, 0, 0);
        titleRow.addView(timeRow);

        timeView = new UITextView(getActivity());
        timeView.setSize(-200, -1);
        timeView.setText("00:00");
        timeView.setId(1119);
        timeView.setGravity(Gravity.CENTER_VERTICAL);
        TextStyler.applyStyle(timeView, 18);
        timeRow.addView(timeView);

        totalTimeView = new UITextView(getActivity());
        totalTimeView.setSize(-200, -1);
        if (isQingchang || song.getUpType() != 0 || song.getId() == 1 || isChorus) {
            totalTimeView.setText("30:00");
        } else {
            totalTimeView.setText("00:00");
        }
        totalTimeView.setId(1133);
        totalTimeView.setGravity(Gravity.CENTER_VERTICAL);
        TextStyler.applyStyle(totalTimeView, 18);
        timeRow.addView(totalTimeView, RelativeLayout.ALIGN_PARENT_RIGHT);


        bottomContainer = new UIRelativeLayout(getActivity());
        bottomContainer.setSize(-1, -1);
        titleRow.addView(bottomContainer);

        hintLabel = new UITextView(getActivity());
        hintLabel.setSize(-1, 76);
        hintLabel.setBackgroundColor(0x55000000);
        hintLabel.setText(ResourceUtil.getString(R.string.record_crej_tip));
        hintLabel.setGravity(Gravity.CENTER);
        hintLabel.setVisibility(View.GONE);
        TextStyler.applyStyle(hintLabel, 5);
        bottomContainer.addView(hintLabel, RelativeLayout.ALIGN_PARENT_TOP);

        overlayLayout = new UIRelativeLayout(getActivity());
        overlayLayout.setSize(-2, -2);
        overlayLayout.setMarginRight(106);
        overlayLayout.setId(1115);
        bottomContainer.addView(overlayLayout, 1, RelativeLayout.CENTER_HORIZONTAL);


        initPlayButtons();

        buildBottomOptions();

        initControls();

        buildTitleBar();

        initPreview();

        showRecordTip();
    }

    private void buildBottomOptions() {

        topBar = new UILinearLayout(getActivity());
        topBar.setSize(-1, 140);
        topBar.setId(1140);
        topBar.setGravity(Gravity.CENTER);
        topBar.setBackgroundColor(0x80000000);
        topBar.setVertical(false);
        rootView.addView(topBar, RelativeLayout.ALIGN_PARENT_BOTTOM);

        for (int i = 0; i < optionTitles.length; i++) {
            MenuButton btn = new MenuButton(getActivity());

            if (song.getId() == 1 && isChorus && !DeviceUtilsImpl.getInstance(getActivity()).isNceDevice()) {
                topBar.setVisibility(View.GONE);
            } else {
                if ((i == 0 && (song.getId() == 1 || TextUtils.isEmpty(song.getVideoPath()))) || (i == 1 && isChorus) || (i == 0 || i == 3) && song.getUpType() != 0) {
                    btn.setVisibility(View.GONE);
                }
            }

            if (i == 0) {
                btn.setSize(-1, -1);
                btn.setIconSize(92, 54);
                btn.setIconMargin(15, 20);
                btn.setGravity(Gravity.CENTER_VERTICAL);
            }

            btn.setSize(-1, -1);
            btn.setGravity(Gravity.CENTER);
            btn.setLabelStyle(12);
            btn.setId(i);
            btn.setIcons(pressedIcons[i], activeIcons[i], optionTitles[i]);
            btn.setOnClickListener(new IUIViewBase.OnClickListener() {
                @Override
                public void onClick(IUIViewBase view) {
                    onBottomOptionClick(view);
                }
            });
            topBar.addView(btn, 1, 16);

            optionButtons.add(btn);
        }
        UITextView divider = new UITextView(getActivity());
        divider.setSize(-1, 1);
        divider.setBackgroundColor(0xFF646464);
        rootView.addView(divider, -1, 6, topBar.getViewId());
    }

    protected void buildTitleBar() {
        landscapeBar = new UIRelativeLayout(getActivity());
        landscapeBar.setSize(-1, 132);
        landscapeBar.setVisibility(View.GONE);
        landscapeBar.setBackground(ShapeDrawables.createGradient(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{}));
        landscapeBar.setPadding(0);
        rootView.addView(landscapeBar, -1, 8, titleView.getViewId());


        UIRelativeLayout leftButtonBox = new UIRelativeLayout(getActivity());
        leftButtonBox.setSize(144, 132);
        UIImageView buttonIcon = new UIImageView(getActivity());
        buttonIcon.setSize(132, 132);
        buttonIcon.setImage(ResourceUtil.createStateDrawable(R.drawable.k40_tongyong_dbbt_fh_wdj, R.drawable.k40_tongyong_dbbt_fh_dj));
        leftButtonBox.addView(buttonIcon, RelativeLayout.CENTER_IN_PARENT);
        landscapeBar.addView(leftButtonBox);
        leftButtonBox.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                playController.enterEditMode();
            }
        });

        songNameLabel = new UITextView(getActivity());
        songNameLabel.setBounds(180, 0, -2, -2);
        TextStyler.applyStyle(songNameLabel, 6);
        landscapeBar.addView(songNameLabel, RelativeLayout.CENTER_VERTICAL);


        landscapeButtonRow = new UILinearLayout(getActivity());
        landscapeButtonRow.setSize(650, 132);
        landscapeButtonRow.setGravity(Gravity.CENTER);
        landscapeButtonRow.setVertical(false);
        landscapeBar.addView(landscapeButtonRow, RelativeLayout.ALIGN_PARENT_RIGHT);

        for (int i = 0; i < optionTitles.length; i++) {
            lastOptionButton = new MenuButton(getActivity());
            lastOptionButton.setSize(0, 132);
            if (song.getId() == 1 && isChorus && !DeviceUtilsImpl.getInstance(getActivity()).isNceDevice()) {
                topBar.setVisibility(View.GONE);
            } else {
                if ((i == 0 && (song.getId() == 1 || TextUtils.isEmpty(song.getVideoPath()))) || (i == 1 && isChorus) || (i == 0 || i == 3) && song.getUpType() != 0) {
                    lastOptionButton.setVisibility(View.GONE);
                }
            }

            if (i == 0) {
                lastOptionButton.setIconSize(92, 54);
                lastOptionButton.setIconMargin(15, 20);
                lastOptionButton.setGravity(Gravity.CENTER_VERTICAL);
            }


            lastOptionButton.setSize(-1, -1);
            lastOptionButton.setGravity(Gravity.CENTER_VERTICAL);
            lastOptionButton.setGravity(Gravity.CENTER);
            lastOptionButton.setId(i);
            TextStyler.applyStyle(lastOptionButton.label, 7);
            lastOptionButton.setIcons(secondaryIcons[i], pressedIcons[i], optionTitles[i]);
            lastOptionButton.setOnClickListener(new IUIViewBase.OnClickListener() {
                @Override
                public void onClick(IUIViewBase view) {
                    onTitleOptionClick(view);
                }
            });
            titleOptionButtons.add(lastOptionButton);
            landscapeButtonRow.addView(lastOptionButton, 1, Gravity.CENTER_VERTICAL);
        }


    }

    protected void onBottomOptionClick(IUIViewBase view) {
        int id = view.getViewId();
        switch (id) {
            case 0:
                playController.enterEditMode();

                break;
            case 1:
                showLeftMenu();
                break;
            case 2:
                stopRecording();

                break;
        }
    }

    private void showRecordMenu() {
        if (rightMenuDialog == null) {
            rightMenuDialog = new KeyShiftDialog(getActivity(), true);
            rightMenuDialog.setListener(new KeyShiftDialog.Listener() {
                @Override
                public void onIncrease(IUIViewBase view) {

                    playController.setVolume(1);
                }

                @Override
                public void onDecrease(IUIViewBase view) {
                    playController.setVolume(-1);
                }
            });
        }
        rightMenuDialog.show();
        playController.setVolume(0);
    }

    public void startPlayback() {
        audioManager5.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        if (playEngine != null && !playEngine.isAccompanying() && (song.getId() != 1 || getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)) {

            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }

        ((RelativeLayout) (previewContainer.getNativeView())).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (song.getId() == 1) {
                    playButton.setAlpha(0.5f);
                    playLabel.setAlpha(0.5f);
                    playButton.setEnabled(false);
                }
                playController.init();
                playController.onPlayReady();
                autoRecordEnabled = EffectManager.getInstance().isEffectEnabled(EffectManager.EffectType.autoRecord);
                wasRecording = autoRecordEnabled;
                if (autoRecordEnabled) {
                    playController.showTrcView();
                }
            }
        }, 60);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        audioManager5.abandonAudioFocus(audioFocusListener);

    }

    protected void setLandscape(boolean isLandscape) {
        if (isLandscape) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                    && titleView.getTitleType() == IUIBaseTitleView.TITLE.USE_NOTIFICATION) {
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
        this.isLandscape = isLandscape;

        if (isLandscape) {
            topBar.setVisibility(View.GONE);
            titleRow.setVisibility(View.GONE);
            topSeekBar.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
            titleView.setAutoHide(false);
            videoContainer.setSize(-1, -1);

            if (scoreView != null) {
                scoreView.setSize(-1, 343);
                scoreView.setBottomMargin(272);
            }
            if (leftMenuDialog != null && leftMenuDialog.isShowing()) {
                leftMenuDialog.dismiss();
                showRecordMenu();
            }


            landscapeBar.setVisibility(View.VISIBLE);
            landscapeButtonRow.setVisibility(View.GONE);
            songNameLabel.setVisibility(View.GONE);



            applyAspectRatio(1);
        } else {
            playController.openSongList();
            topBar.setVisibility(View.VISIBLE);
            titleRow.setVisibility(View.VISIBLE);
            topSeekBar.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.VISIBLE);
            titleView.setAutoHide(true);
            landscapeBar.setVisibility(View.GONE);

            videoContainer.setSize(-1, 810);

            if (scoreView != null) {
                scoreView.setSize(-1, 343);
                scoreView.setBottomMargin(140);
            }
            if (rightMenuDialog != null && rightMenuDialog.isShowing()) {
                rightMenuDialog.dismiss();
                showLeftMenu();
            }

            applyAspectRatio(2);
            recordOverlay.setVisibility(View.GONE);

        }
    }

    protected void initPlayButtons() {
        playControl = new UILinearLayout(getActivity());
        playControl.setSize(200, -2);
        playControl.setId(1112);
        playControl.setVertical(true);
        playControl.setGravity(Gravity.CENTER_HORIZONTAL);
        overlayLayout.addView(playControl);

        playButton = new UIImageView(getActivity());
        playButton.setSize(116, 116);
        playButton.setMarginRight(28);
        playButton.setVisibility(View.INVISIBLE);
        playButton.setMarginBottom(28);
        playButton.setImage(ResourceUtil.createStateDrawable(R.drawable.k40_kg_ly_bf_wdj, R.drawable.k40_kg_ly_bf_dj));
        playControl.addView(playButton);
        playButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                if (AppHelper.isRapidClick()) {
                    return;
                }
                if (song.getId() != 1 || playEngine.isAccompanying()) {
                    toggleRecording();
                    Log.e("zte playEngine", "zte playEngine50");
                    Logger.debug("zte playEngine======zte playEngine50");
                }
            }
        });

        playLabel = new UITextView(getActivity());
        playLabel.setBounds(0, 28, -2, -2);
        playLabel.setSingleLine();
        playLabel.setVisibility(View.INVISIBLE);
        playLabel.setText(ResourceUtil.getString(R.string.ty_play));
        TextStyler.applyStyle(playLabel, 5);
        playControl.addView(playLabel, 0, 1);

        startRecordControl = new UILinearLayout(getActivity());
        startRecordControl.setSize(-2, -2);
        startRecordControl.setId(1113);
        startRecordControl.setVertical(true);
        startRecordControl.setMarginTop(61);
        overlayLayout.addView(startRecordControl, -1, 1, playControl.getViewId());

        recordToggleLabel = new UIImageView(getActivity());
        recordToggleLabel.setSize(172, 172);
        recordToggleLabel.setImage(ResourceUtil.createStateDrawable(getResources().getDrawable(R.drawable.k40_tongyong_wkqly_wdj), getResources().getDrawable(R.drawable.k40_tongyong_wkqly_dj)));
        startRecordControl.addView(recordToggleLabel, 0, 1);
        recordToggleLabel.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                playController.showTrcView();
            }
        });

        recordLabel = new UITextView(getActivity());
        recordLabel.setBounds(0, 28, -2, -2);
        recordLabel.setText(ResourceUtil.getString(R.string.record_start));
        TextStyler.applyStyle(recordLabel, 5);
        startRecordControl.addView(recordLabel, 0, 1);

        resingControl = new UILinearLayout(getActivity());
        resingControl.setSize(200, -2);
        resingControl.setId(1114);
        resingControl.setVertical(true);
        resingControl.setGravity(Gravity.CENTER_HORIZONTAL);
        resingControl.setMarginTop(68);
        resingControl.setVisibility(View.INVISIBLE);
        overlayLayout.addView(resingControl, -1, 1, startRecordControl.getViewId());

        resingButton = new UIImageView(getActivity());
        resingButton.setSize(116, 116);
        resingButton.setMarginRight(28);
        resingButton.setMarginBottom(28);
        resingButton.setImage(ResourceUtil.createStateDrawable(getResources().getDrawable(R.drawable.k40_kg_ly_cc_wdj), getResources().getDrawable(R.drawable.k40_kg_ly_cc_dj)));
        resingControl.addView(resingButton);
        resingButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                playController.setAccompanimentOnly(autoRecordEnabled && playEngine.isAccompanying());
            }
        });

        resingLabel = new UITextView(getActivity());
        resingLabel.setBounds(0, 28, -2, -2);
        resingLabel.setText(ResourceUtil.getString(R.string.ty_resing));
        TextStyler.applyStyle(resingLabel, 5);
        resingControl.addView(resingLabel, 0, 1);
    }

    protected void onRecordStatusChanged(IKaraokePlayController.RecordStatus status) {
        if (status == IKaraokePlayController.RecordStatus.record_start) {
            playController.setLyricVisible(HeadsetMonitor.headsetConnected);
            if (song.getId() == 1) {
                playButton.setAlpha(1.0f);
                playLabel.setAlpha(1.0f);
                playButton.setEnabled(true);
            } else {
                if (playEngine.isScoring()) {
                    pauseButton.setAlpha(0.5f);
                    pauseButton.setEnabled(false);
                }
            }
            recordToggleLabel.setImage(ResourceUtil.createStateDrawable(getResources().getDrawable(R.drawable.k40_kg_ly_jsly_wdj), getResources().getDrawable(R.drawable.k40_kg_ly_jsly_dj)));
            recordButton.setImage(ResourceUtil.createStateDrawable(getResources().getDrawable(R.drawable.k40_kg_ly_jsly_wdj), getResources().getDrawable(R.drawable.k40_kg_ly_jsly_dj)));
            recordLabel.setText(ResourceUtil.getString(R.string.record_stop));
            MainThreadDispatcher.cancelTask(restoreOrientationTask);
            if (isLandscape) {

                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {

                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }


            setHintVisible(true);
        } else if (status == IKaraokePlayController.RecordStatus.record_finish) {

            if (song.getId() == 1) {
                playButton.setAlpha(0.5f);
                playLabel.setAlpha(0.5f);
                playButton.setEnabled(false);
            } else {
                if (playEngine.isScoring()) {
                    pauseButton.setAlpha(1.0f);
                    pauseButton.setEnabled(true);
                }
            }
            recordToggleLabel.setImage(ResourceUtil.createStateDrawable(getResources().getDrawable(R.drawable.k40_tongyong_wkqly_wdj), getResources().getDrawable(R.drawable.k40_tongyong_wkqly_dj)));
            recordButton.setImage(ResourceUtil.createStateDrawable(getResources().getDrawable(R.drawable.k40_tongyong_wkqly_wdj), getResources().getDrawable(R.drawable.k40_tongyong_wkqly_dj)));

            recordLabel.setText(ResourceUtil.getString(R.string.record_start));

            if (song.getId() != 1) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
            setHintVisible(false);
        }

    }

    private void scheduleHideControls() {
        MainThreadDispatcher.cancelTask(hideControlsTask);
        MainThreadDispatcher.postTaskDelayed(hideControlsTask, 5000);
    }

    private void toggleControls() {
        AlphaAnimation anim;
        if (isLandscape) {
            if (!landscapeButtonRow.isVisible()) {
                anim = new AlphaAnimation(0f, 1f);
                anim.setDuration(500L);
                landscapeBar.setVisibility(View.VISIBLE);
                landscapeButtonRow.setAnimation(anim);
                landscapeButtonRow.setVisibility(View.VISIBLE);
                songNameLabel.setAnimation(anim);
                songNameLabel.setVisibility(View.VISIBLE);
                scheduleHideControls();
            } else {
                anim = new AlphaAnimation(1f, 0f);
                anim.setDuration(500L);
                landscapeButtonRow.setAnimation(anim);
                landscapeButtonRow.setVisibility(View.GONE);
                songNameLabel.setAnimation(anim);
                songNameLabel.setVisibility(View.GONE);
                MainThreadDispatcher.cancelTask(hideControlsTask);

            }
            if (!recordOverlay.isVisible()) {
                anim = new AlphaAnimation(0f, 1f);
                anim.setDuration(500L);
                recordOverlay.setAnimation(anim);
                recordOverlay.setVisibility(View.VISIBLE);
                return;
            }
            anim = new AlphaAnimation(1f, 0f);
            anim.setDuration(500L);
            recordOverlay.setAnimation(anim);
            recordOverlay.setVisibility(View.GONE);
        } else {
            if (!titleView.isVisible()) {
                return;
            }
            if (titleView.isAnimating()) {
                return;
            }

            titleView.setAutoHide(true);
        }
        MainThreadDispatcher.cancelTask(hideControlsTask);
    }

    protected void setHintVisible(boolean shouldShow) {
        MainThreadDispatcher.cancelTask(hideHintTask);
        if (shouldShow && !HeadsetMonitor.headsetConnected) {
            hintLabel.setVisibility(View.VISIBLE);
            if (isLandscape) {
                rejectTipView.setVisibility(View.VISIBLE);
            }
            MainThreadDispatcher.postTaskDelayed(hideHintTask, 5000);
        } else {
            hintLabel.setVisibility(View.GONE);
            rejectTipView.setVisibility(View.GONE);
        }
    }

    protected void initPlayController() {
        playController = new KaraokePlayController();

        playController.setControlListener(new IKaraokePlayController.IPlayKaraokeControlListener() {
            @Override
            public IKaraokePlayEngine getKaraokeEngine() {
                return playEngine;
            }

            @Override
            public void showCountdown(int position) {

                topSeekBar.setProgress(position);
                bottomSeekBar.setProgress(position);
                long time = position;
                timeView.setText(AppHelper.formatDuration(time));
                smallTimeView.setText(AppHelper.formatDuration(time));
                if (scoreView != null && scoreView.isVisible()) {
                    scoreView.setTime(time);
                }
            }

            @Override
            public void addOverlayView(View view) {
                if (videoContainer != null && videoContainer.getChildCount() > 0) {
                    for (int i = 0; i < videoContainer.getChildCount(); i++) {
                        View view2 = videoContainer.getChildAt(i);
                        if (view2 instanceof SurfaceView) {
                            videoContainer.removeView(view2);
                            break;
                        }
                    }
                }

                videoContainer.addView(view);

            }

            @Override
            public void showHint(IKaraokePlayController.KaraokeHint hint) {
                if (hint == IKaraokePlayController.KaraokeHint.camera_click_during_recording) {
                    if (isLandscape) {
                        ConfirmDialog dialog = new ConfirmDialog(getActivity());
                        dialog.setMessage(ResourceUtil.getString(R.string.record_reRecord_tip));
                        dialog.show();
                        dialog.setButtonListener(new ConfirmDialog.ButtonClickListener() {
                            @Override
                            public void onLeftClicked(IUIViewBase view) {

                            }

                            @Override
                            public void onRightClicked(IUIViewBase view) {
                                wasRecording = playEngine.isAccompanying();
                                boolean notScoring = !playEngine.isScoring();
                                playController.setRecordingState(false, notScoring);
                                if (!notScoring && autoRecordEnabled && wasRecording) {
                                    playController.showTrcView();
                                }
                            }
                        });
                    } else {
                        DialogHelper.showConfirm(getActivity(), ResourceUtil.getString(R.string.record_open_camera_stop_tip), new ConfirmDialog.ButtonClickListener() {
                            @Override
                            public void onLeftClicked(IUIViewBase view) {

                            }

                            @Override
                            public void onRightClicked(IUIViewBase view) {

                                playController.setMicMuted(false);
                                pageSwitcher.showFragmentSong(KaraokePlayBaseZTEFragment.this, playEngine.getMedia(), playEngine.isVocalMuted(), isChorus, playEngine.getScore(),
                                        HeadsetMonitor.headsetConnected && DeviceUtilsImpl.getInstance(getActivity()).isZte());

                            }
                        }, new String[]{ResourceUtil.getString(R.string.ty_qx), ResourceUtil.getString(R.string.ty_qd)});
                    }

                } else if (hint == IKaraokePlayController.KaraokeHint.record_time_too_short) {
                    ConfirmDialog recordDialog = new ConfirmDialog(getActivity());
                    recordDialog.setMessage(ResourceUtil.getString(R.string.record_finish_tip));
                    recordDialog.show();
                    recordDialog.setButtonListener(new ConfirmDialog.ButtonClickListener() {
                        @Override
                        public void onLeftClicked(IUIViewBase view) {
                        }

                        @Override
                        public void onRightClicked(IUIViewBase view) {
                            if (playEngine.getPitchLevel() < 5000) {
                                Toasts.showToast(getActivity(), ResourceUtil.getString(R.string.record_finish_not_long_tip), titleView.getTitleHeight() + 24);
                                playController.setMicMuted(false);
                                return;
                            }
                            Logger.debug("");
                            playController.onRecordStop();
                        }
                    });

                } else if (hint == IKaraokePlayController.KaraokeHint.record_time_too_short_no_dialog) {
                    Toasts.showToast(getActivity(), ResourceUtil.getString(R.string.record_finish_not_long_tip), titleView.getTitleHeight() + 24);
                    setScoreVisible(false);
                } else if (hint == IKaraokePlayController.KaraokeHint.record_not_enough_space) {

                } else if (hint == IKaraokePlayController.KaraokeHint.switch_camera_during_recording) {
                    showCameraStopDialog();
                } else if (hint == IKaraokePlayController.KaraokeHint.switch_camera_during_grading) {
                    Toasts.showToast(getActivity(), ResourceUtil.getString(R.string.record_pf_or_sxt_tip), titleView.getTitleHeight() + 24);
                } else if (hint == IKaraokePlayController.KaraokeHint.no_score_file) {
                    Toasts.showToast(getActivity(), ResourceUtil.getString(R.string.record_song_zsbzcpf_tip), titleView.getTitleHeight() + 24);
                }
            }

            @Override
            public void onRecordStatusChanged(IKaraokePlayController.RecordStatus status) {
                KaraokePlayBaseZTEFragment.this.onRecordStatusChanged(status);
            }

            @Override
            public void showSongInfo(IMvLibSongModel song) {
                titleView.addTextButton(song.getName());
                songNameLabel.setText(song.getName());

                if (song.getId() == 1) {
                    optionButtons.get(0).setSelected(false);
                    optionButtons.get(2).setSelected(false);
                    resetScoreOption();
                }
            }

            @Override
            public void showRecordFinish(IRecordFinishModel data) {
                File file = new File(StoragePaths.getRecordFile());
                if (file.exists() && file.length() < 100) {
                    Toasts.showToast(getActivity(), ResourceUtil.getString(R.string.record_authorize_system), titleView.getTitleHeight() + 24);
                    return;
                }

                if (recordDialog != null && recordDialog.isShowing()) {
                    recordDialog.dismiss();
                }
                pageSwitcher.showFragmentRecord(KaraokePlayBaseZTEFragment.this, data);
            }

            @Override
            public void onPlayStatusChanged(PlayStatus status) {
                if (status == PlayStatus.play) {
                    playButton.setImage(ResourceUtil.createStateDrawable(getResources().getDrawable(R.drawable.k40_kg_ly_zt_wdj), getResources().getDrawable(R.drawable.k40_kg_ly_zt_dj)));
                    pauseButton.setImage(ResourceUtil.createStateDrawable(getResources().getDrawable(R.drawable.k40_kg_ly_zt_wdj), getResources().getDrawable(R.drawable.k40_kg_ly_zt_dj)));
                    playLabel.setText(ResourceUtil.getString(R.string.ty_pause));
                } else if (status == PlayStatus.stop || status == PlayStatus.error) {
                    if (song.getId() == 1) {
                        playButton.setImage(ResourceUtil.createStateDrawable(getResources().getDrawable(R.drawable.k40_kg_ly_zt_wdj), getResources().getDrawable(R.drawable.k40_kg_ly_zt_dj)));
                        pauseButton.setImage(ResourceUtil.createStateDrawable(getResources().getDrawable(R.drawable.k40_kg_ly_zt_wdj), getResources().getDrawable(R.drawable.k40_kg_ly_zt_dj)));
                        playLabel.setText(ResourceUtil.getString(R.string.ty_pause));

                    } else {
                        playButton.setImage(ResourceUtil.createStateDrawable(getResources().getDrawable(R.drawable.k40_kg_ly_bf_wdj), getResources().getDrawable(R.drawable.k40_kg_ly_bf_dj)));
                        playLabel.setText(ResourceUtil.getString(R.string.ty_play));
                        pauseButton.setImage(ResourceUtil.createStateDrawable(getResources().getDrawable(R.drawable.k40_kg_ly_bf_wdj), getResources().getDrawable(R.drawable.k40_kg_ly_bf_dj)));

                    }

                    bottomSeekBar.setProgress(0);
                    topSeekBar.setProgress(0);
                    timeView.setText("00:00");
                    smallTimeView.setText("00:00");
                    setHintVisible(false);

                } else if (status == PlayStatus.pause) {
                    playButton.setImage(ResourceUtil.createStateDrawable(getResources().getDrawable(R.drawable.k40_kg_ly_bf_wdj), getResources().getDrawable(R.drawable.k40_kg_ly_bf_dj)));
                    pauseButton.setImage(ResourceUtil.createStateDrawable(getResources().getDrawable(R.drawable.k40_kg_ly_bf_wdj), getResources().getDrawable(R.drawable.k40_kg_ly_bf_dj)));
                    playLabel.setText(!playEngine.isAccompanying() ? ResourceUtil.getString(R.string.ty_play) :
                            ResourceUtil.getString(R.string.record_continue));


                }
                if (status == PlayStatus.error) {
                    Toasts.showToast(getActivity(), ResourceUtil.getString(R.string.ty_play_error), titleView.getTitleHeight() + 24);
                }
            }

            @Override
            public void bindTrcView(ITrcPlayView trcView) {
                //增加歌词
                if (videoContainer != null && videoContainer.getChildCount() > 0) {
                    for (int i = 0; i < videoContainer.getChildCount(); i++) {
                        View view2 = videoContainer.getChildAt(i);
                        if (view2 instanceof ITrcPlayView) {

                            videoContainer.removeView(view2);
                            break;
                        }
                    }
                }


                videoContainer.addView(trcView);
            }

            @Override
            public void setLoading(boolean loading) {
            }

            @Override
            public void setProgress(int result) {
                long duration = result;
                totalTimeView.setText(AppHelper.formatDuration(duration));
                smallTotalTimeView.setText(AppHelper.formatDuration(duration));
                topSeekBar.setMax(result);
                bottomSeekBar.setMax(result);
            }

            @Override
            public void removeOverlayView(View view) {
                videoContainer.removeView(view);
            }

            @Override
            public void setScoringEnabled(boolean enabled) {
                setScoreVisible(enabled);
            }

            @Override
            public boolean isRecording() {
                return isChorus;
            }

            @Override
            public void onPlayCompleted() {

            }

            @Override
            public void setScoreValue(int value) {
                if (leftMenuDialog != null) {
                    leftMenuDialog.getValueText().setText("" + value);
                }
                if (rightMenuDialog != null) {
                    rightMenuDialog.getValueText().setText("" + value);
                }
            }

            @Override
            public void showPopupView(View view) {
                previewContainer.setVisibility(View.VISIBLE);
                if (((ViewGroup) previewContainer.getNativeView()).indexOfChild(view) == -1) {
                    previewContainer.addChildWithLayoutParams(view, new RelativeLayout.LayoutParams(-1, -1));
                }
            }

            @Override
            public void setSwitchEnabled(boolean enabled) {
                if (!enabled) {
                    showRecordFinishDialog(false);
                } else {
                    showFinishDialog();
                }
            }

            @Override
            public ArrayList<IMvLibSongModel> getSongList() {

                return songHistory;
            }

            @Override
            public void setDuration(int volume) {

            }

            @Override
            public void setMuted(boolean muted) {
                if (muted) {
                    optionButtons.get(0).setText(ResourceUtil.getString(R.string.ty_play_bc));
                    titleOptionButtons.get(0).setText(ResourceUtil.getString(R.string.ty_play_bc));
                    optionButtons.get(0).setIcon(R.drawable.k40_ly_bbc, 12);
                    titleOptionButtons.get(0).setIcon((R.drawable.k40_ly_bbc), 7);
                } else {
                    optionButtons.get(0).setText(ResourceUtil.getString(R.string.ty_play_yc));
                    titleOptionButtons.get(0).setText(ResourceUtil.getString(R.string.ty_play_yc));
                    optionButtons.get(0).setIcon(R.drawable.k40_ly_byc, 12);
                    titleOptionButtons.get(0).setIcon((R.drawable.k40_ly_byc), 7);
                }
            }

            @Override
            public int getCurrentProgress() {
                return 0;
            }

            @Override
            public void setPlayerVisible(boolean visible) {
                if (visible) {
                    titleOptionButtons.get(1).setText(ResourceUtil.getString(R.string.record_close_camera));
                    cameraToggleButton.setVisibility(View.VISIBLE);
                } else {
                    previewContainer.removeAllViews();
                    previewContainer.setVisibility(View.GONE);
                    titleOptionButtons.get(1).setText(ResourceUtil.getString(R.string.record_open_camera));
                    cameraToggleButton.setVisibility(View.INVISIBLE);
                    cameraOffButton.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void dismissDialog() {
                Logger.debug("zte playEngine=====zte playEngine29");
                if (playEngine != null) {
                    playEngine.release();
                }
                Toasts.showToast(getActivity(), "", titleView.getTitleHeight() + 24);
            }

            @Override
            public void setBackEnabled(boolean enabled) {
                confirmScoreToggle(enabled);
            }

            @Override
            public ITrcPlayView getTrcView() {
                if (trcPlayView == null) {
                    trcPlayView = new TrcPlayView(getActivity());
                }
                return trcPlayView;
            }

            @Override
            public void showErrorDialog() {
                if (autoRecordEnabled && wasRecording) {
                    playController.showTrcView();
                } else {

                    if (song.getId() != 1 && playEngine.getPlayStatus() == PlayStatus.stop) {
                        playEngine.pause();
                    }

                }
            }

            @Override
            public IPageSwitcher getPageSwitcher() {
                return pageSwitcher;
            }

            @Override
            public boolean isPlaying() {
                return false;
            }

            @Override
            public IKalaokScoreView getScoreView() {
                if (scoreView == null) {
                    scoreView = new KaraokeScoreView(getActivity());
                    scoreView.setVisibility(View.GONE);
                    scoreView.setSize(1080, 343);
                    scoreView.setBottomMargin(140);
                }
                rootView.addView(scoreView, 12, 11);
                return scoreView;
            }

            @Override
            public void onBackPressed() {
                ConfirmDialog recordDialog = new ConfirmDialog(getActivity());
                recordDialog.setMessage(ResourceUtil.getString(R.string.record_reRecord_tip));
                recordDialog.show();
                recordDialog.setButtonListener(new ConfirmDialog.ButtonClickListener() {
                    @Override
                    public void onLeftClicked(IUIViewBase view) {
                    }

                    @Override
                    public void onRightClicked(IUIViewBase view) {
                        if (song.getId() == 1) {
                            playController.setMicMuted(false);

                        } else {
                            wasRecording = playEngine.isAccompanying();
                            boolean wasScoring = playEngine.isScoring();
                            playController.setRecordingState(false, wasScoring);
                            boolean needSongList = wasScoring || !autoRecordEnabled || !wasRecording;
                            if (needSongList) {
                                Logger.debug("zte playEngine====================劈劈啪啪===========");
                                playController.onRecordStop();
                                playController.onPlayReady();
                                return;
                            }

                        }
                        playController.showTrcView();

                    }
                });


            }

            @Override
            public void onStop() {
                MainActivity.communityModel = null;
                pageSwitcher.showProfilePage();
            }

            @Override
            public int getScoreLevel() {

                return EffectHelper.getMusicVolume(getActivity());
            }

            @Override
            public boolean isScoring() {
                return false;
            }

            @Override
            public void onPause() {

            }

            @Override
            public void onPlayReady() {

            }

            @Override
            public void onDestroyView() {

            }

            @Override
            public int getVolume() {
                return 0;
            }

            @Override
            public boolean isCameraOn() {
                return HeadsetMonitor.headsetConnected && DeviceUtilsImpl.getInstance(getActivity()).isZte();
            }

            @Override
            public Fragment getHostFragment() {
                return KaraokePlayBaseZTEFragment.this;
            }

        });
    }

    protected void confirmScoreToggle(boolean newState) {
        ConfirmDialog dialog = new ConfirmDialog(getActivity());
        dialog.setMessage(ResourceUtil.getString(R.string.record_kg_score_tip));
        dialog.show();
        dialog.setButtonListener(new ConfirmDialog.ButtonClickListener() {
            @Override
            public void onLeftClicked(IUIViewBase view) {
            }


            @Override
            public void onRightClicked(IUIViewBase view) {
                applyScoreToggle(newState);
            }
        });
    }

    protected void applyScoreToggle(boolean newState) {
        playController.setMicMuted(false);

        toggleRecording();
        if (newState) {
            hideScoreView();
            optionButtons.get(2).setText(ResourceUtil.getString(R.string.record_open_score));
            titleOptionButtons.get(2).setText(ResourceUtil.getString(R.string.record_open_score));
        } else {
            playController.toggleRecording();

        }
    }


    protected void setScoreVisible(boolean visible) {
        if (scoreView != null) {
            scoreView.setShowScore(visible);
        }
        if (visible) {
            optionButtons.get(2).setText(ResourceUtil.getString(R.string.record_close_score));
            titleOptionButtons.get(2).setText(ResourceUtil.getString(R.string.record_close_score));
        } else {
            optionButtons.get(2).setText(ResourceUtil.getString(R.string.record_open_score));
            titleOptionButtons.get(2).setText(ResourceUtil.getString(R.string.record_open_score));
        }
    }

    private void initControls() {

        rejectTipView = new UITextView(getActivity());
        rejectTipView.setSize(-1, 50);
        rejectTipView.setText(ResourceUtil.getString(R.string.record_crej_tip));
        rejectTipView.setVisibility(View.GONE);
        rejectTipView.setId(224);
        rejectTipView.setGravity(Gravity.CENTER_VERTICAL);
        rejectTipView.setMarginTop(24);
        rejectTipView.setMarginBottom(0xfb);
        TextStyler.applyStyle(rejectTipView, 4);
        rootView.addView(rejectTipView, RelativeLayout.ALIGN_PARENT_BOTTOM);


        recordOverlay = new UIRelativeLayout(getActivity());
        recordOverlay.setSize(-1, 227);
        recordOverlay.setId(13121);
        recordOverlay.setVisibility(View.GONE);
        recordOverlay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        rootView.addView(recordOverlay, RelativeLayout.ALIGN_PARENT_BOTTOM);


        controlContainer = new UIRelativeLayout(getActivity());
        controlContainer.setSize(-1, 204);
        controlContainer.setBackgroundColor(getResources().getColor(R.color.color_29261e) | 0xB2000000);
        recordOverlay.addView(controlContainer, RelativeLayout.ALIGN_PARENT_BOTTOM);

        bottomSeekBar = new BaseSeekBar2(getActivity());
        bottomSeekBar.setSize(-1, 40);
        bottomSeekBar.setSeekEnabled(false);
        bottomSeekBar.setTrackStyle(8, false, false);
        bottomSeekBar.setThumbResource(R.drawable.k40_ugc_jdan);
        bottomSeekBar.setAlignment(ViewAlignment.Position.top);
        bottomSeekBar.setColors(getResources().getColor(R.color.label_bg0), Integer.MAX_VALUE);
        recordOverlay.addView(bottomSeekBar);

        controlLayout = new UILinearLayout(getActivity());
        controlLayout.setSize(-2, -1);
        controlLayout.setId(260);
        controlLayout.setVertical(false);
        controlContainer.addView(controlLayout, RelativeLayout.CENTER_HORIZONTAL);


        cameraToggleButton = new UIImageView(getActivity());
        cameraToggleButton.setSize(116, 116);

        cameraToggleButton.setVisibility(View.INVISIBLE);
        cameraToggleButton.setBackground(ResourceUtil.createStateDrawable(getResources().getDrawable(R.drawable.k40_kqsxt_qhsxt_wdj), getResources().getDrawable(R.drawable.k40_kqsxt_qhsxt_dj)));
        cameraToggleButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                playController.switchCamera();
            }
        });

        controlLayout.addView(cameraToggleButton, 0, Gravity.CENTER_VERTICAL);


        pauseButton = new UIImageView(getActivity());
        pauseButton.setBounds(64, 0, 116, 116);
        pauseButton.setImage(ResourceUtil.createStateDrawable(getResources().getDrawable(R.drawable.k40_kg_ly_bf_wdj), getResources().getDrawable(R.drawable.k40_kg_ly_bf_dj)));
        pauseButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                if (playEngine.isAccompanying()) {
                    if (playEngine.getPitchLevel() < 5000) {
                        Toasts.showToast(getActivity(), ResourceUtil.getString(R.string.record_finish_not_long_tip), titleView.getTitleHeight() + 24);
                        return;
                    }
                    timeView.setText("00:00");
                    smallTimeView.setText("00:00");
                    topSeekBar.setProgress(0);
                    bottomSeekBar.setProgress(0);
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }
                toggleRecording();

            }
        });

        controlLayout.addView(pauseButton, 0, Gravity.CENTER_VERTICAL);


        recordButton = new UIImageView(getActivity());
        recordButton.setBounds(64, 0, 172, 172);
        recordButton.setImage(ResourceUtil.createStateDrawable(getResources().getDrawable(R.drawable.k40_tongyong_wkqly_wdj), getResources().getDrawable(R.drawable.k40_tongyong_wkqly_dj)));
        recordButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                playController.showTrcView();
            }
        });
        controlLayout.addView(recordButton, 0, Gravity.CENTER_VERTICAL);


        switchButton = new UIImageView(getActivity());
        switchButton.setBounds(64, 0, 116, 116);
        switchButton.setBackground(ResourceUtil.createStateDrawable(getResources().getDrawable(R.drawable.k40_kg_ly_cc_wdj), getResources().getDrawable(R.drawable.k40_kg_ly_cc_dj)));
        switchButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {

                playController.setAccompanimentOnly(autoRecordEnabled && playEngine.isAccompanying());
            }
        });
        controlLayout.addView(switchButton, 0, Gravity.CENTER_VERTICAL);


        //关闭按钮一直隐藏
        cameraOffButton = new UIImageView(getActivity());
        cameraOffButton.setBounds(64, 0, 116, 116);
        cameraOffButton.setVisibility(View.INVISIBLE);
        cameraOffButton.setBackground(ResourceUtil.createStateDrawable(getResources().getDrawable
                (R.drawable.k40_kqsxt_lj_wdj), getResources().getDrawable(R.drawable.k40_kqsxt_lj_dj)));
        cameraOffButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {

            }
        });

        controlLayout.addView(cameraOffButton, 0, Gravity.CENTER_VERTICAL);

        smallTimeView = new UITextView(getActivity());

        smallTimeView.setBounds(30, 30, -200, -1);
        smallTimeView.setText("00:00");
        TextStyler.applyStyle(smallTimeView, 18);
        controlContainer.addView(smallTimeView);

        smallTotalTimeView = new UITextView(getActivity());
        smallTotalTimeView.setSize(-200, -1);
        smallTotalTimeView.setText("00:00");
        smallTotalTimeView.setMarginRight(30);
        smallTotalTimeView.setMarginLeft(30);
        TextStyler.applyStyle(smallTotalTimeView, 18);
        controlContainer.addView(smallTotalTimeView, RelativeLayout.ALIGN_PARENT_RIGHT);

        zoomButton = new UIImageView(getActivity());
        zoomButton.setSize(80, 80);
        zoomButton.setMarginLeft(24);
        zoomButton.setMarginRight(84);
        zoomButton.setImage(ResourceUtil.createStateDrawable(getResources().getDrawable(R.drawable.k40_tongyong_ysbl_wdj), getResources().getDrawable(R.drawable.k40_tongyong_ysbl_dj)));
        zoomButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                cycleAspectRatio();
            }
        });
        controlContainer.addView(zoomButton, RelativeLayout.ALIGN_PARENT_RIGHT);
    }

    private void cycleAspectRatio() {
        if (aspectMode == 1) {
            Toasts.showToast(getActivity(), ResourceUtil.getString(R.string.record_auto_zoom));
            zoomButton.setImage(ResourceUtil.createStateDrawable(getResources().getDrawable(R.drawable.k40_tongyong_zdsf_wdj), getResources().getDrawable(R.drawable.k40_tongyong_zdsf_dj)));
            aspectMode = 2;
            applyAspectRatio(2);
        } else if (aspectMode == 2) {
            Toasts.showToast(getActivity(), ResourceUtil.getString(R.string.record_full_screen));
            zoomButton.setImage(ResourceUtil.createStateDrawable(getResources().getDrawable(R.drawable.k40_tongyong_qpms_wdj), getResources().getDrawable(R.drawable.k40_tongyong_qpms_dj)));
            aspectMode = 3;
            applyAspectRatio(3);
        } else if (aspectMode == 3) {
            Toasts.showToast(getActivity(), ResourceUtil.getString(R.string.record_original_ratio));
            zoomButton.setImage(ResourceUtil.createStateDrawable(getResources().getDrawable(R.drawable.k40_tongyong_ysbl_wdj), getResources().getDrawable(R.drawable.k40_tongyong_ysbl_dj)));
            aspectMode = 1;
            applyAspectRatio(1);
        }
    }


    private void showSongErrorMenu() {
        if (songErrorDialog == null) {
            songErrorDialog = new MenuListDialog(getActivity());
            songErrorDialog.setListener(new IListDialog.IListDialogListener() {
                @Override
                public void onItemSelected(int position) {
                    if ((position == 0)) {
                        SongErrorFragment fragment = new SongErrorFragment();
                        Bundle bundle = new Bundle();
                        bundle.putInt("songId", playEngine.getMedia().getId());
                        fragment.setArguments(bundle);
                        pushFragment(fragment);
                        songErrorDialog.dismiss();
                    }
                }
            });
        }
        songErrorDialog.setItems(errorMenuItems);
        songErrorDialog.show();
    }

    private void applyAspectRatio(int mode) {
        for (int i = 0; i < videoContainer.getChildCount(); i++) {
            View view = videoContainer.getChildAt(i);
            if (!(view instanceof SurfaceView)) {
                continue;
            }
            int w = -1;
            int h;
            if (mode == 1) {
                h = AppHelper.getScreenHeight(getActivity());
                w = h * 4 / 3;
            } else if (mode == 2) {
                w = AppHelper.getScreenWidth(getActivity());
                h = w * 3 / 4;
            } else if (mode == 3) {
                w = AppHelper.getScreenWidth(getActivity());
                h = AppHelper.getScreenHeight(getActivity());
            } else {
                h = -1;
            }
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w, h);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            view.setLayoutParams(lp);
            break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.debug("zte playEngine=====================男男女女==========");

        playController.onRecordStop();

        HeadsetMonitor.getInstance(getActivity()).removeListener(screenListener);
    }

    private void refreshOrientation() {
        if (hasPermissions && playEngine != null && !playEngine.isAccompanying() && (song.getId() != 1 || getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

    protected void onScreenStateChanged(boolean connected) {

    }


    protected void onTitleOptionClick(IUIViewBase view) {
        int id = view.getViewId();
        switch (id) {
            case 0:
                playController.enterEditMode();

                break;
            case 1:
                showRecordMenu();
                break;
            case 2:
                stopRecording();
                break;
        }
    }

    protected void stopRecording() {
        playController.toggleRecording();

    }

    public void switchPlayMode() {
        if (DeviceUtilsImpl.getInstance(getActivity()).isZteBa620()) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        playController.setCameraEnabled(isLandscape ? false : true);

    }

    protected void resetScoreOption() {
        optionButtons.get(2).setSelected(false);
    }

    protected void showLeftMenu() {
        if (leftMenuDialog == null) {
            leftMenuDialog = new KeyShiftDialog(getActivity(), false);
            leftMenuDialog.setListener(new KeyShiftDialog.Listener() {
                @Override
                public void onIncrease(IUIViewBase view) {
                    playController.setVolume(-1);
                }

                @Override
                public void onDecrease(IUIViewBase view) {
                    playController.setVolume(1);
                }
            });
        }
        leftMenuDialog.show();
        playController.setVolume(0);
    }

    protected void showCameraStopDialog() {

        ConfirmDialog dialog = new ConfirmDialog(getActivity());
        dialog.setMessage(ResourceUtil.getString(R.string.record_open_camera_stop_tip));
        dialog.show();
        dialog.setButtonListener(new ConfirmDialog.ButtonClickListener() {
            @Override
            public void onLeftClicked(IUIViewBase view) {

            }


            @Override
            public void onRightClicked(IUIViewBase view) {
                playController.setMicMuted(false);
                playController.hideTrcView();

            }
        });
    }

    protected void toggleRecording() {
        if (playEngine.getPlayStatus() != PlayStatus.play) {
            audioManager5.abandonAudioFocus(audioFocusListener);
            audioManager5.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

        }

        playController.hideScoreView();

    }

    protected void showRecordFinishDialog(final boolean shouldSave) {
        recordDialog = new ConfirmDialog(getActivity());
        if (shouldSave) {
            recordDialog.setMessage(ResourceUtil.getString(R.string.record_reRecord_tip));
        } else {
            recordDialog.setMessage(ResourceUtil.getString(R.string.record_finish_tip));
        }
        recordDialog.show();
        recordDialog.setButtonListener(new ConfirmDialog.ButtonClickListener() {
            @Override
            public void onLeftClicked(IUIViewBase view) {
            }

            @Override
            public void onRightClicked(IUIViewBase view) {
                if (shouldSave) {
                    playController.setMicMuted(false);
                    MainThreadDispatcher.postTaskDelayed(new Runnable() {
                        @Override
                        public void run() {
                            playController.onPlayReady();
                        }
                    }, 100);

                } else {
                    playController.setMicMuted(false);
                    pageSwitcher.showProfilePage();
                    MainActivity.communityModel = null;
                }
            }
        });
    }

    protected void showFinishDialog() {
        recordDialog = new ConfirmDialog(getActivity());
        recordDialog.setMessage(ResourceUtil.getString(R.string.record_finish_tip));
        recordDialog.show();
        recordDialog.setButtonListener(new ConfirmDialog.ButtonClickListener() {
            @Override
            public void onLeftClicked(IUIViewBase view) {
            }

            @Override
            public void onRightClicked(IUIViewBase view) {
                Logger.debug("zte playEngine=====zte playEngine31");
                playEngine.release();
                setScoreVisible(false);
            }
        });
    }

    protected void hideScoreView() {
        if (scoreView != null) {
            scoreView.setShowScore(false);
        }
    }

    private void initPreview() {
        previewContainer = new UIRelativeLayout(getActivity());
        previewContainer.setSize(568, 426);
        previewContainer.setElevation(24);
        previewContainer.setVisibility(View.GONE);
        previewContainer.setBackgroundColor(Color.BLACK);
        rootView.addView(previewContainer);

        final int screenHeight = AppHelper.getScreenHeight(getActivity());

        if (AppHelper.getSdkVersion() >= 14) {
            previewContainer.setOnTouchListener(new View.OnTouchListener() {
                float dx;
                float dy;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // 获取相对于屏幕的坐标，即以屏幕左上角为原点
                    float x = (int) event.getRawX();
                    float y = (int) event.getRawY();

                    View view = v;
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        // 获取相对于View的坐标，即以此View左上角为原点
                        dx = x - view.getX();
                        dy = y - view.getY();
                    }
                    if (v != previewContainer.getNativeView()) {

                        return false;
                    }
                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        int vWidth = view.getWidth();
                        int vHeight = view.getHeight();

                        float rx = x - dx;

                        if (rx < 0) {
                            rx = 0;
                        }

                        if (rx > screenHeight - vHeight) {
                            //Do not exceed the RIGHT range of the screen
                            rx = screenHeight - vHeight;
                        }

                        float ry = y - dy;
                        if (ry < 0) {
                            ry = 0;
                        }

                        float maxY = 1080 - vHeight;
                        if (ry > maxY) {
                            //Do not exceed the bottom of the screen
                            ry = maxY;
                        }
                        // Set the position of the view
                        view.setX(rx);
                        view.setY(ry);
                    }
                    return true;
                }
            });
        }


    }


    @Override
    public void onResume() {
        super.onResume();

        refreshOrientation();
        scheduleHideControls();
        setScoreVisible(false);
        if (listenerPending) {
            listenerPending = false;
            HeadsetMonitor.getInstance(getActivity()).addListener(screenListener);
        }
        if (pendingRefresh) {
            if (playEngine != null) {
                boolean shouldAccompany = playEngine.isAccompanying();
                playController.setAccompanimentOnly(playEngine != null && autoRecordEnabled && shouldAccompany);
                pendingRefresh = false;
            }
        }
    }


    public void setPendingRefresh(boolean b) {
        pendingRefresh = b;
    }

    protected void showRecordTip() {
        if (song != null && song.getUpType() == 0 && !isQingchang) {
            recordPrefs = AppHelper.getAppPrefs(getActivity());
            if (recordPrefs.getBoolean("record", true)) {
                DialogManager.showDialog(getActivity(), DeviceUtilsImpl.getInstance(getActivity()).isNceDevice() ? RecordTipView.RecordType.recordVivo : RecordTipView.RecordType.record, isChorus, TextUtils.isEmpty(song.getVideoPath()), 0);
            }
        }
    }
}
