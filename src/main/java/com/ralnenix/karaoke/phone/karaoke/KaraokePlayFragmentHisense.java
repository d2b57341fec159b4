/*
 * Drives a karaoke playback screen on top of its base fragment. It builds a hidden sound-effect
 * panel with a paged preset picker and mic and accompaniment sliders, a portrait volume panel, and
 * a button that switches the voice input path. Effect presets are written into numbered storage
 * slots by initDefaultEffects during onCreate. On every progress tick past 1, applySavedEffect
 * reads the selected slot back and pushes it into the native engine. A KaraokePlayController is
 * wired through one large listener that routes playback, recording, scoring and hint events back
 * into menus, progress bars and dialogs. The firstStart and returnedFromSettings flags, shared by
 * onResume, onActivityResult and onKaraokeFocusChanged, decide when the play engine is torn down
 * and recreated.
 */
package com.ralnenix.karaoke.phone.karaoke;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralnenix.jni.PhonePlayEngine;
import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.config.StoragePaths;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.dialog.KeyShiftDialog;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.impls.controller.KaraokePlayController;
import com.ralnenix.karaoke.impls.prefs.DeviceUtilsImpl;
import com.ralnenix.karaoke.impls.prefs.PreferenceUtils;
import com.ralnenix.karaoke.impls.prefs.VivoAudioManager;
import com.ralnenix.karaoke.impls.model.VoiceModel;
import com.ralnenix.karaoke.impls.ui.base.PagerView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.soundeffect.SoundEffectDialog;
import com.ralnenix.karaoke.impls.ui.widget.BaseSeekBar;
import com.ralnenix.karaoke.impls.ui.widget.BaseSeekBar2;
import com.ralnenix.karaoke.impls.ui.widget.DialogType;
import com.ralnenix.karaoke.impls.ui.widget.EffectSlider;
import com.ralnenix.karaoke.impls.ui.widget.KaraokeScoreView;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.impls.ui.widget.SeekBarItem;
import com.ralnenix.karaoke.impls.ui.widget.SeekBarView;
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
import com.ralnenix.karaoke.phone.MainActivity;
import com.ralnenix.karaoke.phone.comment.PageIndicator;
import com.ralnenix.karaoke.phone.util.ActivityRegistry;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.DialogHelper;
import com.ralnenix.karaoke.phone.util.DialogManager;
import com.ralnenix.karaoke.util.EffectHelper;
import com.ralnenix.karaoke.util.MainThreadDispatcher;
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.karaoke.util.Toasts;
import com.ralnenix.libs.EffectMode;
import com.ralnenix.log.Logger;

import java.io.File;
import java.util.ArrayList;

public class KaraokePlayFragmentHisense extends KaraokePlayBaseHisenseFragment {
    /**
     * Landscape effect on/off icon. refreshEffectSwitch touches it only in landscape and only when
     * customEffectPanel is non-null.
     */
    UIImageView recordIconView;
    SeekBarItem recordSeekPanel;
    /**
     * Landscape effect list. reloadEffects hands it the refreshed voiceModels only while
     * customEffectPanel is open, and refreshEffectSwitch calls completeRefresh on it in landscape.
     */
    RecyclerViewWithData recordPanel;
    /**
     * Built once by getBackListener, so every effect-manager fragment gets the same callback
     * instance, and closing it always triggers reloadEffects.
     */
    KaraokePlaySound.BackListener soundCallback;
    /**
     * Portrait effect dialog. It is created lazily by showEffectDialog, and setLandscape swaps it
     * for presetMenuDialog when the screen turns to landscape while it is showing.
     */
    SoundEffectDialog effectMenuDialog;
    /**
     * Landscape counterpart of effectMenuDialog. It has the same volume callbacks but never gets
     * its music slider enabled.
     */
    SoundEffectDialog presetMenuDialog;
    /**
     * Mic row slider of the portrait volume panel. It stays null until initViews builds the panel,
     * which is why onResume and updateMicSlider check for null before use.
     */
    private BaseSeekBar2 micVolumeSlider;
    /**
     * Accompaniment row slider. It exists only when the song id is not 1, because initViews builds
     * a single row for that song, so it can stay null for the whole lifetime of the fragment.
     */
    private BaseSeekBar2 musicVolumeSlider;
    /**
     * Never filled by the shown code: initViews builds at most two rows, and only a third row
     * would assign this slider and its label.
     */
    private BaseSeekBar2 scoreVolumeSlider;
    private UITextView micVolumeLabel;
    private UITextView musicVolumeLabel;
    private UITextView scoreVolumeLabel;
    /**
     * Obtained in onCreate and used again in onDestroy to unregister the call listener, so
     * onDestroy depends on onCreate having run.
     */
    private TelephonyManager telephonyManager;
    /**
     * Created on first use by showEffectManager and then reused, so its finish listener and
     * "index" argument are set only once.
     */
    private HisenseEffectManagerFragment effectManagerFragment;
    private UILinearLayout volumePanel;
    /**
     * Switches the voice input path between its two values. It is shown only in portrait with a
     * headset connected, and setVoiceInput swaps its icon to match the stored choice.
     */
    private UIRelativeLayout voiceInputButton;
    /**
     * Top bar of the effect panel. Its view id 121 is the anchor that the slider container below
     * it is placed against.
     */
    UIRelativeLayout headerPanel;
    UITextView effectTitleLabel;
    UIImageView playToggleButton;
    UIRelativeLayout toolsPanel;
    UITextView effectManagerLabel;
    UILinearLayout seekBarPanel;
    EffectSlider micSeekBar;
    EffectSlider musicSeekBar;
    /**
     * Pages of effect presets, eight per page. effectListPanel below it holds the page dots.
     */
    PagerView effectPager;
    PageIndicator pageIndicator;
    /**
     * Rebuilt from scratch by reloadEffects in portrait, because the number of pages can change
     * after the effect manager edits the list.
     */
    EffectPagerAdapter voiceModelAdapter;
    UILinearLayout effectListPanel;
    UIRelativeLayout customEffectPanel;
    /**
     * Row labels of the portrait volume panel, indexed by row: row 0 is the mic voice, row 1 the
     * accompaniment.
     */
    private String[] optionNames = new String[]{ResourceUtil.getString(R.string.record_people_voice),
            ResourceUtil.getString(R.string.record_banzou), ResourceUtil.getString(R.string.record_dafen)};
    /**
     * Starts true and is cleared by the first onKaraokeFocusChanged. onResume sets it back to true
     * unless the fragment came back from settings, so only a return from settings leads to
     * restartEngine.
     */
    boolean firstStart = true;
    /**
     * Registered for call-state changes in onCreate and removed in onDestroy. Only the ringing
     * state changes anything beyond logging.
     */
    private PhoneStateListener phoneStateListener = new PhoneStateListener() {
        // 可以捕获来电状态，从而处理一些操作
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:// 电话响铃
                    System.out.println("tlcy--------->"+"响铃:来电号码" + incomingNumber);// 输出来电号码
                    // Any exception from releasing the controller or finishing the activity is
                    // swallowed, so a ringing event never propagates an error out of the telephony
                    // callback.
                    try {
                        // Playback is released before the activity finishes, so audio stops as
                        // soon as the phone starts ringing rather than when teardown reaches the
                        // engine.
                        playController.release();
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    } catch (Exception e) {
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:// 接听电话
                    System.out.println("tlcy--------->"+ "接听");
                    break;
                case TelephonyManager.CALL_STATE_IDLE:// 挂断电话
                    System.out.println("tlcy--------->"+ "挂断");
                    break;
            }
        }

    };
    /**
     * Full-screen effect panel. It is built hidden by initEffectPanel, opened by showEffectPanel
     * and closed first by hideEffectPanels.
     */
    UIRelativeLayout rootPanel = null;
    /**
     * Effect presets shown in the pager. The list is cleared and refilled in place, so the adapter
     * built in initEffectPager keeps referring to the same list object.
     */
    ArrayList<VoiceModel> voiceModels = new ArrayList<>();
    /**
     * Main effect block, ten values matching params[0][0..9] as copied by applySavedEffect and as
     * written for each preset in initDefaultEffects.
     */
    private int[] effectParams = new int[10];
    /**
     * Second effect block, twelve values matching params[1][0..11].
     */
    private int[] effectExtraParams = new int[12];
    /**
     * Derived from effectParams[9] as (p9 - 5000) / 5000 + 1 in float math: 2500 gives 0.5, 4000
     * gives 0.8, 5000 gives 1.0, and 6500 gives 1.3.
     */
    private float volumeScale = 1.0f;
    /**
     * Kept so the portrait camera-during-recording hint is not stacked: a second hint is ignored
     * while this dialog is still showing.
     */
    ConfirmDialog exitDialog = null;
    /**
     * Set by onActivityResult for result code 101 or RESULT_OK. It makes the next onResume and
     * onKaraokeFocusChanged treat the return as a restart and call restartEngine.
     */
    boolean returnedFromSettings = false;

    /**
     * Menu titles and icon arrays are assigned before super.onCreate, so any base-class setup run
     * in that call already sees this screen's four entries.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        menuTitles = new String[]{ResourceUtil.getString(R.string.record_play_origin),
                ResourceUtil.getString(R.string.record_rise_down), ResourceUtil.getString(R.string.record_effect),
                ResourceUtil.getString(R.string.record_open_score)};
        menuIconsSelected = new int[]{R.drawable.k40_hply_byc_wdj, R.drawable.k40_hply_sjd_wdj1, R.drawable.k40_tongyong_yx_wdj,
                R.drawable.k40_hply_kqpf_wdj1};
        menuIconsNormal = new int[]{R.drawable.k40_hply_byc_wdj, R.drawable.k40_hply_ty_wdj, R.drawable.k40_tongyong_yx_wdj, R.drawable.k40_hply_kqpf_wdj};
        menuIconsAlt = new int[]{R.drawable.k40_ly_byc, R.drawable.k40_tongyong_sjd_dj, R.drawable.k40_tongyong_yx_dj,
                R.drawable.k40_tongyong_kqpf_dj};
        // Registers the score listener for headset plug changes. onResume replays the current
        // headset state into the same listener on later resumes.
        HeadsetMonitor.getInstance(getActivity()).addListener(scoreListener);

        // 获取TelephonyManager对象
        telephonyManager = (TelephonyManager) (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        // Starts call-state listening. It is paired with the LISTEN_NONE call in onDestroy.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        // Writes the preset slots before anything reads them, so applySavedEffect later finds slot
        // data for every model index below the stored count.
        initDefaultEffects();
        super.onCreate(savedInstanceState);

        // The voice list must be filled before initEffectPanel, because initEffectPager sizes the
        // page indicator from voiceModels.size().
        loadVoiceModels();
        initEffectPanel();
    }

    @Override
    public void onDestroy() {
        // Stops call-state updates, so the listener cannot finish an activity for a fragment that
        // is already destroyed.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Re-reads stored mic and music volumes on every resume, because the effect dialogs and
        // other screens persist volumes through EffectHelper without necessarily touching these
        // sliders.
        if (this.micVolumeSlider != null) {
            this.micVolumeSlider.setProgress(EffectHelper.getMicVolume(getActivity()));
        }
        if (this.micVolumeLabel != null) {
            this.micVolumeLabel.setText(String.valueOf(EffectHelper.getMicVolume(getActivity())));
        }
        if (this.musicVolumeSlider != null) {
            this.musicVolumeSlider.setProgress(EffectHelper.getMusicVolume(getActivity()));
        }
        if (this.musicVolumeLabel != null) {
            this.musicVolumeLabel.setText(String.valueOf(EffectHelper.getMusicVolume(getActivity())));
        }
        // Not run on the very first resume. On later ones firstStart becomes true unless the
        // fragment came back from settings (false then), and the current headset state is pushed
        // to the score listener.
        if (!firstStart) {
            firstStart = !returnedFromSettings;
            scoreListener.onHeadsetChanged(HeadsetMonitor.headsetConnected);
        }
        super.onResume();
    }

    /**
     * Loads the slot of the selected model and pushes it into the native engine with mode 100.
     * Slots are numbered from 1, so model 0 reads slot 1, matching the i + 1 used when
     * initDefaultEffects saved them. It is called on every progress tick past 1, so a slot edited
     * elsewhere takes effect during playback.
     */
    private void applySavedEffect() {
        int value = EffectHelper.getYinXiaoModel(getActivity());
        int[][] params = EffectHelper.loadDeviceEffect(getActivity(), value + 1);
        this.effectParams[0] = params[0][0];
        this.effectParams[1] = params[0][1];
        this.effectParams[9] = params[0][9];
        // volumeScale is recomputed from the loaded value 9 with the same formula as the presets:
        // a stored 4000 gives 0.8.
        this.volumeScale = (float) (this.effectParams[9] - 5000) / 5000 + 1.0f;
        this.effectParams[2] = params[0][2];
        this.effectParams[3] = params[0][3];
        this.effectParams[4] = params[0][4];
        this.effectParams[5] = params[0][5];
        this.effectParams[6] = params[0][6];
        this.effectParams[7] = params[0][7];
        this.effectParams[8] = params[0][8];

        this.effectExtraParams[0] = params[1][0];
        this.effectExtraParams[1] = params[1][1];
        this.effectExtraParams[2] = params[1][2];
        this.effectExtraParams[3] = params[1][3];
        this.effectExtraParams[4] = params[1][4];
        this.effectExtraParams[5] = params[1][5];
        this.effectExtraParams[6] = params[1][6];
        this.effectExtraParams[7] = params[1][7];
        this.effectExtraParams[8] = params[1][8];
        this.effectExtraParams[9] = params[1][9];
        this.effectExtraParams[10] = params[1][10];
        this.effectExtraParams[11] = params[1][11];
        // Both blocks are sent together after every index is copied, so the engine never sees a
        // half-updated effect.
        PhonePlayEngine.setCustomEffect(100, effectParams, effectExtraParams);
    }

    /**
     * Builds the hidden effect panel into rootView: a header with title, on/off toggle and manager
     * entry, a bar holding the preset pager and its page dots, and a slider container beneath.
     * Children are positioned relative to each other through the view ids assigned here, so
     * changing an id means updating every placement that refers to it.
     */
    private void initEffectPanel() {
        UIRelativeLayout bar;

        rootPanel = new UIRelativeLayout(getActivity());
        rootPanel.setSize(-2, -2);
        AppHelper.setBlurBackground(getActivity(), "drawable://" + AppHelper.mhIconIds[randomIndex], rootPanel, 150);
        // The panel starts hidden and is shown only through showEffectPanel, which also refreshes
        // its switch icon and sliders.
        rootPanel.setVisible(false);
        rootView.addChildAtRule(rootPanel, 12);
        headerPanel = new UIRelativeLayout(getContext());
        headerPanel.setSize(-1, 120);
        headerPanel.setViewId(121);
        headerPanel.setBackgroundColor(637534208);
        rootPanel.addChild(headerPanel);
        effectTitleLabel = new UITextView(getContext());
        effectTitleLabel.setPadding(32, 0, -2, -2);
        effectTitleLabel.setText(ResourceUtil.getString(R.string.yx_name));
        effectTitleLabel.setViewId(122);
        TextStyler.applyStyle(effectTitleLabel, 4);
        headerPanel.addChildAtRule(effectTitleLabel, 15);
        playToggleButton = new UIImageView(getContext());
        playToggleButton.setPadding(28, 0, 128, 72);
        // Sets the toggle's icon from the current effectOpen flag before it is added.
        // playToggleButton is already assigned here, and in portrait refreshEffectSwitch
        // dereferences it.
        refreshEffectSwitch();
        headerPanel.addChildWithMargins(playToggleButton, 15, 1, effectTitleLabel.getViewId());
        playToggleButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                // Without a headset the toggle only shows a hint toast and leaves the effect state
                // unchanged.
                if (!HeadsetMonitor.headsetConnected) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        long height = AppHelper.getStatusBarHeight() * 1080 * 1L / AppHelper.getScreenWidthCached();
                    }
                    Toasts.showToast(getActivity(), ResourceUtil.getString(R.string.audio_plug_in_headphones), 172);
                    return;
                }
                // 1 - effectOpen flips between 0 and 1. restoreEffect then reapplies the audio
                // effect for the new flag, and refreshEffectSwitch redraws the icon and sliders.
                VivoAudioManager.setEffectOpen(1 - VivoAudioManager.effectOpen);
                VivoAudioManager.restoreEffect();
                refreshEffectSwitch();
            }
        });
        toolsPanel = new UIRelativeLayout(getContext());
        toolsPanel.setSize(-2, -2);
        toolsPanel.setViewId(123);
        toolsPanel.addRule(11);
        headerPanel.addChildAtRule(toolsPanel, 15);
        effectManagerLabel = new UITextView(getContext());
        effectManagerLabel.setSize(-2, -2);
        effectManagerLabel.setText(getContext().getString(R.string.yx_yxgl));
        effectManagerLabel.setViewId(126);
        effectManagerLabel.setMinWidth(32);
        TextStyler.applyStyle(effectManagerLabel, 4);
        effectManagerLabel.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                showEffectManager();
            }
        });
        toolsPanel.addChildAtRule(effectManagerLabel, 15);
        bar = new UIRelativeLayout(getContext());
        bar.setViewId(127);
        bar.setSize(-1, -2);
        bar.setBackgroundColor(1275068416);
        // The bar is placed relative to headerPanel's id, so headerPanel must be added to
        // rootPanel first.
        rootPanel.addChildWithMargins(bar, -1, 3, headerPanel.getViewId());
        effectPager = new PagerView(getContext());
        effectPager.setSize(-1, 629);
        effectPager.setViewId(128);
        effectPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Repaints the page dots so the selected page gets the second, opaque color and
                // the others the first.
                pageIndicator.setDotColor(position, 0x4CFFFFFF, 0xFFFFFFFF);
            }

            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        bar.addChild(effectPager);
        effectListPanel = new UILinearLayout(getContext());
        effectListPanel.setSize(-2, 60);
        effectListPanel.setMinHeight(50);
        effectListPanel.setTopMargin(50);
        effectListPanel.setViewId(129);
        // The dot row is anchored to the pager's id, and initEffectPager builds the dots inside
        // this layout.
        bar.addChildWithMargins(effectListPanel, 14, 3, effectPager.getViewId());
        this.seekBarPanel = new UILinearLayout(getContext());
        // In unaccompanied mode only the mic row is added, so the container is about half as tall:
        // 117 against 235.
        if (qingchang) {
            this.seekBarPanel.setSize(-1, 117);
        } else {
            this.seekBarPanel.setSize(-1, 235);
        }
        this.seekBarPanel.setVertical(true);
        this.seekBarPanel.setBackgroundColor(637534208);
        rootPanel.addChildWithMargins(this.seekBarPanel, -1, 3, bar.getViewId());

        micSeekBar = new EffectSlider(getContext());
        micSeekBar.setPadding(36, 0, -1, 0);
        micSeekBar.setTitle(ResourceUtil.getString(R.string.record_people_voice));
        micSeekBar.setItemId(130);
        micSeekBar.setLabelWidth(36);
        micSeekBar.seekBar.setMax(100);
        // The mic slider acts only when the drag ends. It updates its own text, stores the value
        // in the audio manager, and mirrors it into the portrait volume panel through
        // setMicProgress.
        micSeekBar.seekBar.setOnSeekChangeListener(new BaseSeekBar.OnSeekChangeListener() {
            @Override
            public void onSeekFinished(SeekBarView seekBar, int progress) {
                micSeekBar.setValueText(String.valueOf(progress));
                micSeekBar.setValue(progress);
                VivoAudioManager.setVoiceVolume(progress);
                setMicProgress(progress);
            }
        });
        // Starts from the audio manager's stored voice volume. refreshEffectSwitch resyncs it from
        // the same source whenever the panel is shown.
        micSeekBar.seekBar.setProgress(VivoAudioManager.voiceVolume);
        micSeekBar.setValueText(String.valueOf(VivoAudioManager.voiceVolume));

        this.seekBarPanel.addChildInLine(micSeekBar, 1, 0);
        musicSeekBar = new EffectSlider(getContext());
        musicSeekBar.setPadding(36, 0, -1, 0);
        musicSeekBar.setLabelWidth(36);
        musicSeekBar.setTitle(ResourceUtil.getString(R.string.record_banzou));
        musicSeekBar.seekBar.setMax(100);
        musicSeekBar.setItemId(130);
        // The accompaniment slider reacts on every change, not only on release: it persists the
        // value and sets engine tempo and the volume-panel slider through setMusicProgress.
        musicSeekBar.seekBar.setOnSeekBarSeekChangeListener(new BaseSeekBar.OnSeekBarSeekChangeListener() {
            @Override
            public void onSeekChanged(SeekBarView seekBar, int progress) {
                musicSeekBar.setValueText(String.valueOf(progress));
                musicSeekBar.setValue(progress);
                EffectHelper.setMusicVolume(getContext(), progress);
                setMusicProgress(progress);
            }
        });
        // Unaccompanied mode leaves the accompaniment slider out of the layout, though it is still
        // built.
        if (!qingchang) {
            this.seekBarPanel.addChildInLine(musicSeekBar, 1, 0);
        }
        // Needs effectListPanel and effectPager from above, and a filled voiceModels list.
        initEffectPager();
    }

    /**
     * Creates the page dots and the pager adapter from voiceModels. Picking a non-custom preset
     * pushes its parameters straight into the native engine, while the custom entries are handed
     * to onEffectModeSelected.
     */
    private void initEffectPager() {
        // eight effects per page
        pageIndicator = new PageIndicator((LinearLayout) effectListPanel.getNativeView(), voiceModels.size() % 8 == 0 ? voiceModels.size() / 8 : (voiceModels.size() / 8) + 1);
        // Marks the first page as current when the pager is first shown.
        pageIndicator.setDotColor(0, 0x4CFFFFFF, 0xFFFFFFFF);
        voiceModelAdapter = new EffectPagerAdapter(getContext(), voiceModels, false);
        voiceModelAdapter.setItemClick(new EffectPagerAdapter.ItemActionListener() {
            @Override
            public boolean canSelect() {
                // Every item is always selectable.
                return true;
            }

            @Override
            public void onItemSelected(VoiceModel index) {
                EffectMode mode = index.getMode();
                // The custom entries open screens instead of applying parameters. The return skips
                // the preset lookup, which would otherwise run for them.
                if (mode == EffectMode.CUSTOM || mode == EffectMode.CUSTOM_SYSTEM_ITEM) {
                    onEffectModeSelected(mode);
                    return;
                }
                // Row 0 of the preset is the ten-value block and row 1 the twelve-value block,
                // passed in the same order as in applySavedEffect.
                int[][] param = EffectHelper.presetParams(mode);
                PhonePlayEngine.setCustomEffect(100, param[0], param[1]);
            }
        });
        effectPager.setPagerAdapter(voiceModelAdapter);
    }

    /**
     * Refreshes the effect list after the effect manager closes. Landscape only updates the open
     * list view. Portrait throws away the dots and adapter and rebuilds them, since the page count
     * can change with the number of presets.
     */
    private void reloadEffects() {
        if (this.voiceModels != null) this.voiceModels.clear();
        loadVoiceModels();
        if (landscape) {
            if (customEffectPanel != null && customEffectPanel.isEnabled()) {
                recordPanel.setItems(voiceModels);
            }
        } else {
            // Old dots must be removed first, because initEffectPager adds a fresh set into the
            // same layout.
            effectListPanel.clearChildren();
            pageIndicator = null;
            voiceModelAdapter = null;
            initEffectPager();
        }
    }

    private void loadVoiceModels() {
        // Appends into voiceModels rather than replacing it, so callers clear the list first to
        // avoid duplicates, as reloadEffects does.
        EffectHelper.fillVoiceList(getContext(), voiceModels, false);
    }

    private void showCustomEffect() {
        // Opens the custom effect editor as a new fragment on the back stack.
        CustomEffectFragmentHisense fragment = new CustomEffectFragmentHisense(getContext());
        pushFragment(fragment, true);
    }

    /**
     * Returns true when it closed one of the effect panels, so isControlsLocked consumes that
     * input. Only one panel is closed per call, the root panel first. In this file
     * setVisible(true/false) opens and closes these panels, and isEnabled tests whether one is
     * open.
     */
    private boolean hideEffectPanels() {
        if (rootPanel != null && rootPanel.isEnabled()) {
            rootPanel.setVisible(false);
            return true;
        } else if (customEffectPanel != null && customEffectPanel.isEnabled()) {
            customEffectPanel.setVisible(false);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Makes sure a model count is stored (6 when none is set) and then writes one preset into each
     * slot from 1 up to that count. It runs on every onCreate, so these slots are rewritten with
     * the presets each time the fragment is created. Indices past 5 match no branch and are saved
     * with whatever values the arrays last held.
     */
    public void initDefaultEffects() {
        // A stored count of 0 is treated as unset and replaced by the six built-in presets.
        if (EffectHelper.getModelCount(getContext()) == 0) {
            EffectHelper.setModelCount(getContext(), 6);
        } else {
            EffectHelper.setModelCount(getContext(), EffectHelper.getModelCount(getContext()));
        }

        // Slot numbering is model index + 1: model 0 is saved to slot 1, matching the value + 1
        // lookup in applySavedEffect.
        for (int i = 0; i < EffectHelper.getModelCount(getContext()); i++) {
            if (i == 0) {
                // Value 9 feeds volumeScale: 2500 gives (2500 - 5000) / 5000 + 1 = 0.5 for this
                // preset.
                this.effectParams[9] = 2500;
                this.volumeScale = (float) (this.effectParams[9] - 5000) / 5000 + 1.0f;
                // ktv
                this.effectParams[0] = 3;
                this.effectParams[1] = 10000;
                this.effectParams[2] = 500;
                this.effectParams[3] = 6000;
                this.effectParams[4] = 3000;
                this.effectParams[5] = 0;
                this.effectParams[6] = 200;
                this.effectParams[7] = 4000;
                this.effectParams[8] = 4000;

                this.effectExtraParams[0] = 200;
                this.effectExtraParams[1] = 1;
                this.effectExtraParams[2] = 4;
                this.effectExtraParams[3] = 500;
                this.effectExtraParams[4] = 3;
                this.effectExtraParams[5] = -6;
                this.effectExtraParams[6] = 250;
                this.effectExtraParams[7] = 170;
                this.effectExtraParams[8] = 4;
                this.effectExtraParams[9] = 1250;
                this.effectExtraParams[10] = 160;
                this.effectExtraParams[11] = 3;
                // The display name is stored under the model index, while the parameters below go
                // to slot i + 1.
                EffectHelper.setModeName(getContext(), i, "KTV");
            } else if (i == 1) {
                // 酒吧
                this.effectParams[9] = 4000;
                this.effectParams[0] = 1;
                this.effectParams[1] = 10000;
                this.effectParams[2] = 400;
                this.effectParams[3] = 6000;
                this.effectParams[4] = 6000;
                this.effectParams[5] = 0;
                this.effectParams[6] = 0;
                this.effectParams[7] = 0;
                this.effectParams[8] = 0;

                this.effectExtraParams[0] = 250;
                this.effectExtraParams[1] = 200;
                this.effectExtraParams[2] = 2;
                this.effectExtraParams[3] = 900;
                this.effectExtraParams[4] = 310;
                this.effectExtraParams[5] = 3;
                this.effectExtraParams[6] = 300;
                this.effectExtraParams[7] = 100;
                this.effectExtraParams[8] = 5;
                this.effectExtraParams[9] = 1000;
                this.effectExtraParams[10] = 260;
                this.effectExtraParams[11] = 5;
                EffectHelper.setModeName(getContext(), i, "酒吧");
            } else if (i == 2) {
                // 剧场
                this.effectParams[9] = 4000;
                this.volumeScale = (float) (this.effectParams[9] - 5000) / 5000 + 1.0f;
                this.effectParams[0] = 2;
                this.effectParams[1] = 10000;
                this.effectParams[2] = 1000;
                this.effectParams[3] = 4000;
                this.effectParams[4] = 7000;
                this.effectParams[5] = 0;
                this.effectParams[6] = 0;
                this.effectParams[7] = 0;
                this.effectParams[8] = 0;

                this.effectExtraParams[0] = 300;
                this.effectExtraParams[1] = 140;
                this.effectExtraParams[2] = -3;
                this.effectExtraParams[3] = 600;
                this.effectExtraParams[4] = 280;
                this.effectExtraParams[5] = -6;
                this.effectExtraParams[6] = 600;
                this.effectExtraParams[7] = 200;
                this.effectExtraParams[8] = 5;
                this.effectExtraParams[9] = 1400;
                this.effectExtraParams[10] = 200;
                this.effectExtraParams[11] = 4;
                EffectHelper.setModeName(getContext(), i, "剧场");
            } else if (i == 3) {
                // 演唱会
                this.effectParams[9] = 4000;
                this.volumeScale = (float) (this.effectParams[9] - 5000) / 5000 + 1.0f;
                this.effectParams[0] = 5;
                this.effectParams[1] = 10000;
                this.effectParams[2] = 800;
                this.effectParams[3] = 4000;
                this.effectParams[4] = 6000;
                this.effectParams[5] = 0;
                this.effectParams[6] = 240;
                this.effectParams[7] = 6000;
                this.effectParams[8] = 3000;

                this.effectExtraParams[0] = 300;
                this.effectExtraParams[1] = 100;
                this.effectExtraParams[2] = -4;
                this.effectExtraParams[3] = 600;
                this.effectExtraParams[4] = 300;
                this.effectExtraParams[5] = -4;
                this.effectExtraParams[6] = 300;
                this.effectExtraParams[7] = 110;
                this.effectExtraParams[8] = 5;
                this.effectExtraParams[9] = 1400;
                this.effectExtraParams[10] = 260;
                this.effectExtraParams[11] = 3;
                EffectHelper.setModeName(getContext(), i, "演唱会");
            } else if (i == 4) {
                // 录音棚
                this.effectParams[9] = 6500;
                this.volumeScale = (float) (this.effectParams[9] - 5000) / 5000 + 1.0f;
                this.effectParams[0] = 0;
                this.effectParams[1] = 12000;
                this.effectParams[2] = 1000;
                this.effectParams[3] = 9000;
                this.effectParams[4] = 6000;
                this.effectParams[5] = 0;
                this.effectParams[6] = 0;
                this.effectParams[7] = 0;
                this.effectParams[8] = 0;

                this.effectExtraParams[0] = 300;
                this.effectExtraParams[1] = 2;
                this.effectExtraParams[2] = 0;
                this.effectExtraParams[3] = 700;
                this.effectExtraParams[4] = 2;
                this.effectExtraParams[5] = 0;
                this.effectExtraParams[6] = 400;
                this.effectExtraParams[7] = 2;
                this.effectExtraParams[8] = 0;
                this.effectExtraParams[9] = 1200;
                this.effectExtraParams[10] = 2;
                this.effectExtraParams[11] = 0;
                EffectHelper.setModeName(getContext(), i, "录音棚");
            } else if (i == 5) {
                // 山谷
                this.effectParams[9] = 5000;
                this.volumeScale = (float) (this.effectParams[9] - 5000) / 5000 + 1.0f;
                this.effectParams[0] = 4;
                this.effectParams[1] = 10000;
                this.effectParams[2] = 200;
                this.effectParams[3] = 4000;
                this.effectParams[4] = 6000;
                this.effectParams[5] = 0;
                this.effectParams[6] = 360;
                this.effectParams[7] = 5000;
                this.effectParams[8] = 4000;

                this.effectExtraParams[0] = 300;
                this.effectExtraParams[1] = 130;
                this.effectExtraParams[2] = -5;
                this.effectExtraParams[3] = 500;
                this.effectExtraParams[4] = 250;
                this.effectExtraParams[5] = -7;
                this.effectExtraParams[6] = 300;
                this.effectExtraParams[7] = 2700;
                this.effectExtraParams[8] = 3;
                this.effectExtraParams[9] = 1200;
                this.effectExtraParams[10] = 140;
                this.effectExtraParams[11] = 4;
                EffectHelper.setModeName(getContext(), i, "山谷");
            }
            // Both arrays are shared across iterations and overwritten fully by each branch, so
            // each slot receives exactly the values of its own branch.
            EffectHelper.saveEffectBundle(getActivity(), this.effectParams, this.effectExtraParams, i + 1);
        }
    }

    /**
     * Shows the original-voice or accompaniment label and icon on the first menu item, in both
     * portrait and landscape, depending on whether the engine's vocal track is muted. setMuted in
     * the controller listener applies the same mapping.
     */
    public void updateOriginButton() {
        if (playEngine.isVocalMuted()) {
            portraitMenuItems.get(0).setText(ResourceUtil.getString(R.string.ty_play_bc));
            landscapeMenuItems.get(0).setText(ResourceUtil.getString(R.string.ty_play_bc));
            portraitMenuItems.get(0).setIcon(R.drawable.k40_ly_bbc, 12);
            landscapeMenuItems.get(0).setIcon(R.drawable.k40_ly_bbc, 7);
        } else {
            portraitMenuItems.get(0).setText(ResourceUtil.getString(R.string.ty_play_yc));
            landscapeMenuItems.get(0).setText(ResourceUtil.getString(R.string.ty_play_yc));
            portraitMenuItems.get(0).setIcon(R.drawable.k40_ly_byc, 12);
            landscapeMenuItems.get(0).setIcon(R.drawable.k40_ly_byc, 7);
        }
    }

    /**
     * Writes the engine's current value into the value text of whichever key-shift dialogs exist.
     * The volume dialog listeners call it only while playback is stopped.
     */
    public void updateKeyLabel() {
        if (this.volumeDialog != null) {
            this.volumeDialog.getValueText().setText("" + this.playEngine.getScore());
        }
        if (landscapeVolumeDialog != null) {
            this.landscapeVolumeDialog.getValueText().setText("" + this.playEngine.getScore());
        }
    }

    /**
     * Replaces the play engine after a return from settings: release the old one, build a new one
     * through createPlayEngine, run start then stop through the controller, and redraw the origin
     * button from the new engine's mute state. The guard matches the firstStart trace: it passes
     * when firstStart is false or the settings flag is still set.
     */
    public void restartEngine() {
        if (!firstStart || returnedFromSettings) {
            Logger.debug("zte " + "playEngine=====" + "zte " + "playEngine1");
            this.playEngine.release();
            Logger.debug("zte " + "onMediaPlayError1");
            // createPlayEngine checks the headset again, so the new engine can be of a different
            // type than the one released.
            createPlayEngine();
            this.playController.startPlayback();
            playController.stopPlayback();
            updateOriginButton();
        }
    }

    /**
     * Shows the portrait effect dialog. It is built once and refreshed before every show. Its
     * callbacks persist each change, push it into the engine and mirror it into the volume panel,
     * so both controls stay in step.
     */
    public void showEffectDialog() {
        if (this.effectMenuDialog == null) {
            this.effectMenuDialog = new SoundEffectDialog(getActivity(), randomIndex);
            // The music slider is enabled only for the song whose id is 1.
            this.effectMenuDialog.setMusicSliderEnabled(this.song.getId() == 1);
            this.effectMenuDialog.setItemClick(new SoundEffectDialog.VolumeListener() {
                @Override
                public void onMicValueChanged(int progress) {
                    EffectHelper.setMicVolume(getActivity(), progress);
                    // Mic level goes to the engine through seekSing, the call the volume panel
                    // also uses for its mic row.
                    playEngine.seekSing(progress);
                    KaraokePlayFragmentHisense.this.updateMicSlider(progress);
                }

                @Override
                public void onMusicValueChanged(int progress) {
                    // Accompaniment level goes to the engine through setTempo, the same call used
                    // by the volume panel's second row.
                    playEngine.setTempo(progress);
                    EffectHelper.setMusicVolume(getActivity(), progress);
                    KaraokePlayFragmentHisense.this.updateMusicSlider(progress);
                }
            });
        }
        // refresh before show lets a reused dialog pick up values changed since it was last open.
        this.effectMenuDialog.refresh();
        this.effectMenuDialog.show();
    }

    /**
     * Landscape twin of showEffectDialog with identical callbacks. setLandscape and
     * onKaraokeFocusChanged treat the two as a pair.
     */
    public void showPresetDialog() {
        if (this.presetMenuDialog == null) {
            this.presetMenuDialog = new SoundEffectDialog(getActivity(), randomIndex);
            this.presetMenuDialog.setItemClick(new SoundEffectDialog.VolumeListener() {
                @Override
                public void onMicValueChanged(int progress) {
                    EffectHelper.setMicVolume(getActivity(), progress);
                    playEngine.seekSing(progress);
                    KaraokePlayFragmentHisense.this.updateMicSlider(progress);
                }

                @Override
                public void onMusicValueChanged(int progress) {
                    playEngine.setTempo(progress);
                    EffectHelper.setMusicVolume(getActivity(), progress);
                    KaraokePlayFragmentHisense.this.updateMusicSlider(progress);
                }
            });
        }
        this.presetMenuDialog.refresh();
        this.presetMenuDialog.show();
    }

    /**
     * Null-safe sync of the accompaniment slider and its label. It does not persist anything or
     * touch the engine.
     */
    private void updateMusicSlider(int progress) {
        if (this.musicVolumeSlider != null) {
            this.musicVolumeSlider.setProgress(progress);
        }
        if (this.musicVolumeLabel != null) {
            this.musicVolumeLabel.setText(String.valueOf(progress));
        }
    }

    /**
     * Null-safe sync of the mic slider and its number. Persisting and engine calls happen in the
     * callers.
     */
    private void updateMicSlider(int progress) {
        if (this.micVolumeSlider != null) {
            this.micVolumeSlider.setProgress(progress);
        }
        if (this.micVolumeLabel != null) {
            this.micVolumeLabel.setText(String.valueOf(progress));
        }
    }

    /**
     * Mirrors a mic value from the effect panel into the portrait volume panel. Unlike
     * updateMicSlider it dereferences the slider and label directly, so initViews must have built
     * them.
     */
    public void setMicProgress(int progress) {
        this.micVolumeSlider.setProgress(progress);
        this.micVolumeLabel.setText(String.valueOf(progress));
    }

    /**
     * Applies an accompaniment value to the engine as tempo and then mirrors it into the volume
     * panel through the null-safe helper.
     */
    public void setMusicProgress(int progress) {
        this.playEngine.setTempo(progress);
        updateMusicSlider(progress);
    }

    @Override
    protected void onPortraitMenuClick(IUIViewBase v) {
        int id = v.getViewId();
        switch (id) {
            // Item 0 hands the original-voice toggle to the controller. The button is only redrawn
            // here while stopped, and during playback the setMuted callback does it.
            case 0:
                playController.enterEditMode();
                if (playEngine.getPlayStatus() == PlayStatus.stop) {
                    updateOriginButton();
                }
                break;
            // Item 2 opens the effect panel in portrait, whereas landscape opens the preset dialog
            // for the same id.
            case 2:
                showEffectPanel();
                break;
            case 3:
                onCancelRecord();
                break;
            // Item 1 and any other id fall through to the base class.
            default:
                super.onPortraitMenuClick(v);
                break;
        }
    }

    @Override
    protected void onLandscapeMenuClick(IUIViewBase v) {
        int id = v.getViewId();
        switch (id) {
            case 2:
                showPresetDialog();
                break;
            case 3:
                onCancelRecord();
                break;
            default:
                super.onLandscapeMenuClick(v);
                break;
        }
    }

    /**
     * Only the three custom modes do something here: CUSTOM opens the editor, CUSTOM_MANAGER opens
     * the manager, and CUSTOM_SYSTEM_ITEM is matched only to be ignored. Any other mode does
     * nothing.
     */
    public void onEffectModeSelected(EffectMode modeId) {
        if (modeId == EffectMode.CUSTOM) {
            showCustomEffect();
        } else if (modeId == EffectMode.CUSTOM_SYSTEM_ITEM) {
        } else if (modeId == EffectMode.CUSTOM_MANAGER) {
            showEffectManager();
        }
    }

    /**
     * Shows or hides the score view and sets menu item 3 to the close-score text when scoring is
     * on, otherwise the open-score text.
     */
    @Override
    protected void updateScoreToggle(boolean enabled) {
        if (scoreView != null) {
            scoreView.setVisible(enabled);
        }
        int textId;
        if (enabled) {
            textId = R.string.record_close_score;
        } else {
            textId = R.string.record_open_score;
        }
        portraitMenuItems.get(3).setText(ResourceUtil.getString(textId));
        landscapeMenuItems.get(3).setText(ResourceUtil.getString(textId));
    }

    /**
     * With a headset the factory's dedicated karaoke engine is built and put into karaoke mode.
     * Without one, the base class chooses the engine. restartEngine relies on this check being
     * made again each time.
     */
    @Override
    protected void createPlayEngine() {
        if (HeadsetMonitor.headsetConnected) {
            Logger.log("wangwu", "zte playEngine");
            playEngine = KaraokeFactory.getInstance().getPlayFactory()
                    .createKaraokePlayEngine(IPlayFactory.KaraokePlayEngineType.Hisense);
            playEngine.setKaraokeMode(true);
        } else {
            Logger.log("wangwu", "phone playEngine");
            super.createPlayEngine();
        }
    }

    /**
     * Shows the recording tip dialog only for a song with upType 0 outside unaccompanied mode, and
     * only while the "record" preference is true (the default when unset).
     */
    @Override
    protected void showRecordTipIfNeeded() {
        if (song != null && song.getUpType() == 0 && !qingchang) {
            appPrefs = AppHelper.getAppPrefs(getActivity());
            if (appPrefs.getBoolean("record", true)) {
                // The empty-video-path test is passed to the dialog, so it can tell an audio-only
                // song from one with video.
                DialogManager.showDialog(getActivity(), DialogType.Type.recordZTE, chorus,
                        TextUtils.isEmpty(song.getVideoPath()), 0);
            }
        }
    }

    /**
     * Adds the portrait volume panel and the voice-input button after the base views. The song
     * with id 1 gets a single mic row of height 116, and any other song gets mic and accompaniment
     * rows of height 233. Each row holds a label, a slider and a value text, and its index decides
     * what the slider controls.
     */
    @Override
    protected void initViews() {
        super.initViews();
        this.volumePanel = new UILinearLayout(getActivity());
        this.volumePanel.setBackgroundColor(637534208);
        this.volumePanel.setVertical(true);
        int num;
        if (song.getId() == 1) {
            this.volumePanel.setSize(-1, 116);
            num = 1;
        } else {
            this.volumePanel.setSize(-1, 233);
            num = 2;
        }
        this.volumePanel.setTopMargin(200);
        // Row i takes its label from optionNames[i], so num may not exceed the length of that
        // array.
        for (int i = 0; i < num; ++i) {
            // 线性布局
            UILinearLayout linearLayout = new UILinearLayout(getActivity());
            linearLayout.setSize(-1, -1);
            this.volumePanel.addChildInLine(linearLayout, 1, 0);
            final UITextView volumeOptionLabel = new UITextView(getActivity());
            volumeOptionLabel.setSize(180, -2);
            volumeOptionLabel.setMargins(36, 0, 0, 0);
            volumeOptionLabel.setText(optionNames[i]);
            TextStyler.applyStyle(volumeOptionLabel, 4);
            linearLayout.addChildInLine(volumeOptionLabel, 0, 16);

            final BaseSeekBar2 progressBar = new BaseSeekBar2(getActivity());
            progressBar.setSize(-1, 50);
            progressBar.setProgressColor(-13948626);
            progressBar.setTrackStyle(6, true, false);
            progressBar.setThumbResource(R.drawable.k40_zb_hl);
            linearLayout.addChildInLine(progressBar, 1, 16);

            // 调整右边
            final UITextView volumeOptionValueLabel = new UITextView(getActivity());
            volumeOptionValueLabel.setSize(120, -2);
            volumeOptionValueLabel.setMargins(0, 36, 0, 0);
            volumeOptionValueLabel.setElevation(5);
            TextStyler.applyStyle(volumeOptionValueLabel, 4);
            linearLayout.addChildInLine(volumeOptionValueLabel, 0, 16);

            // A final copy of the loop index for the listeners, which run long after the loop has
            // ended.
            final int index = i;
            // The drag and release listeners do the same work, so the value is saved and broadcast
            // on every change and again on release. For example, row 1 dragged to 40 stores a
            // music volume of 40, sets engine tempo to 40 and broadcasts action "musicValue" with
            // extra "music" = 40.
            progressBar.setOnSeekBarSeekChangeListener(new BaseSeekBar.OnSeekBarSeekChangeListener() {
                @Override
                public void onSeekChanged(SeekBarView seekBar, int progress) {
                    volumeOptionValueLabel.setText(String.valueOf(progress));

                    String action = "";
                    String extraKey = "";
                    if (index == 0) {
                        EffectHelper.setMicVolume(getActivity(), progress);
                        playEngine.seekSing(progress);
                        action = "micValue";
                        extraKey = "mic";
                    } else if (index == 1) {
                        EffectHelper.setMusicVolume(getActivity(), progress);
                        playEngine.setTempo(progress);
                        action = "musicValue";
                        extraKey = "music";
                    } else {
                        EffectHelper.setScoreFlag(getActivity(), progress);
                        playEngine.setMicVolume(progress);
                        action = "scoreFlag";
                        extraKey = "score";
                    }
                    // Other components can follow volume changes through a broadcast named after
                    // the changed value, with the new level under the matching extra key.
                    Intent intent = new Intent(action);
                    intent.putExtra(extraKey, progress);
                    getActivity().sendBroadcast(intent);
                }
            });

            progressBar.setOnSeekChangeListener(new BaseSeekBar.OnSeekChangeListener() {
                @Override
                public void onSeekFinished(SeekBarView seekBar, int progress) {
                    volumeOptionValueLabel.setText(String.valueOf(progress));
                    String action = "";
                    String extraKey = "";
                    if (index == 0) {
                        EffectHelper.setMicVolume(getActivity(), progress);
                        playEngine.seekSing(progress);
                        action = "micValue";
                        extraKey = "mic";
                    } else if (index == 1) {
                        EffectHelper.setMusicVolume(getActivity(), progress);
                        playEngine.setTempo(progress);
                        action = "musicValue";
                        extraKey = "music";
                    } else {
                        EffectHelper.setScoreFlag(getActivity(), progress);
                        playEngine.setMicVolume(progress);
                        action = "scoreFlag";
                        extraKey = "score";
                    }
                    Intent intent = new Intent(action);
                    intent.putExtra(extraKey, progress);
                    getActivity().sendBroadcast(intent);
                }
            });

            // Row 0 and row 1 range from 0 to 100 and start from the stored mic and music volumes.
            // They are kept in fields so other code paths can move them.
            if (i == 0) {
                progressBar.setMax(100);
                int progress = EffectHelper.getMicVolume(getActivity());
                progressBar.setProgress(progress);
                volumeOptionValueLabel.setText(String.valueOf(progress));
                micVolumeSlider = progressBar;
                micVolumeLabel = volumeOptionValueLabel;
            } else if (i == 1) {
                int progress = EffectHelper.getMusicVolume(getActivity());
                progressBar.setMax(100);
                progressBar.setProgress(progress);
                volumeOptionValueLabel.setText(String.valueOf(progress));
                musicVolumeSlider = progressBar;
                musicVolumeLabel = volumeOptionValueLabel;
            } else {
                int progress = EffectHelper.getScoreFlag(getActivity());
                progressBar.setMax(2);
                progressBar.setProgress(progress);
                volumeOptionValueLabel.setText(String.valueOf(progress));
                scoreVolumeSlider = progressBar;
                scoreVolumeLabel = volumeOptionValueLabel;
            }
        }

        this.rootView.addChildAtRule(this.volumePanel, 12);
        this.voiceInputButton = new UIRelativeLayout(getActivity());
        this.voiceInputButton.setSize(536, 90);
        // Places the button below the panel: 200 for the panel's top margin, plus 200 and 80,
        // gives a top margin of 480.
        this.voiceInputButton.setTopMargin(volumePanel.getTopMargin() + 200 + 80);
        this.rootView.addChildWithRules(this.voiceInputButton, 14, 12);
        // The icon follows the stored "voiceInput" value, where 0 selects one drawable and
        // anything else the other. Without a headset the button is hidden.
        if (HeadsetMonitor.headsetConnected) {
            if (0 == PreferenceUtils.getInstance(getActivity()).getInt("voiceInput", 0)) {
                this.voiceInputButton.setBackgroundResource(R.drawable.k40_ly_htxz_ejht);
            } else {
                this.voiceInputButton.setBackgroundResource(R.drawable.k40_ly_htxz_sjht);
            }
        } else {
            this.voiceInputButton.setVisible(false);
        }
        this.voiceInputButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                // Flips the stored choice between 0 and 1. setVoiceInput then saves it, updates
                // the icon and switches the mixer path.
                setVoiceInput(1 - PreferenceUtils.getInstance(getActivity()).getInt("voiceInput", 0));
            }
        });
    }

    /**
     * Creates the controller and binds a listener that serves as its view of this screen. The
     * controller reads the engine, song list and views through the getters and pushes progress,
     * status, hints and record results back through the other callbacks. Callbacks left empty, or
     * returning fixed values, are ignored on this screen.
     */
    @Override
    protected void initPlayController() {
        this.playController = new KaraokePlayController();
        this.playController.setControlListener(new IKaraokePlayController.IPlayKaraokeControlListener() {
            @Override
            public IKaraokePlayEngine getKaraokeEngine() {
                return playEngine;
            }

            @Override
            public void setProgress(int progress) {
                // Progress arrives in milliseconds, the same unit setDuration uses for the bars'
                // maximum, so both bars and elapsed labels advance together.
                portraitProgressBar.setProgress(progress);
                landscapeProgressBar.setProgress(progress);
                portraitElapsedLabel.setText(AppHelper.formatDuration((long) progress));
                fullscreenElapsedLabel.setText(AppHelper.formatDuration((long) progress));
                // The score view follows playback time only while it is enabled.
                if (scoreView != null && scoreView.isEnabled()) {
                    scoreView.setTime((long) progress);
                }
                // Past the first tick, every progress update reloads the selected effect slot and
                // sends it to the native engine.
                if (progress > 1) {
                    applySavedEffect();
                }
            }

            @Override
            public void addOverlayView(View view) {
                // At most one existing SurfaceView is removed before the new view is added, so
                // repeated calls swap the surface instead of stacking them.
                if (previewContainer != null && previewContainer.getChildCount2() > 0) {
                    for (int i = 0; i < previewContainer.getChildCount2(); i++) {
                        View view1 = previewContainer.getChildAt(i);
                        if (view1 instanceof SurfaceView) {
                            previewContainer.removeView(view1);
                            break;
                        }
                    }
                }
                previewContainer.addView(view);
            }

            @Override
            public void showHint(IKaraokePlayController.KaraokeHint hint) {
                // While recording, a camera press asks for confirmation. Landscape uses a plain
                // dialog that ends recording. Portrait uses a guarded confirm that unmutes the mic
                // and moves to the song page.
                if (hint == IKaraokePlayController.KaraokeHint.camera_click_during_recording) {
                    if (landscape) {
                        ConfirmDialog pauseDialog = new ConfirmDialog(getActivity());
                        pauseDialog.setMessage(ResourceUtil.getString(R.string.record_reRecord_tip));
                        pauseDialog.show();
                        pauseDialog.setButtonListener(new ConfirmDialog.ButtonClickListener() {
                            @Override
                            public void onLeftClicked(IUIViewBase dialog) {
                            }

                            @Override
                            public void onRightClicked(IUIViewBase dialog) {
                                // autoRecordPending is captured before recording stops, so the check
                                // below sees the state from before the change.
                                autoRecordPending = playEngine.isScoring();
                                // Recording is stopped with start set to the opposite of the
                                // accompaniment state. Only when the engine was accompanying does
                                // the auto-record path go back to the lyric view.
                                boolean start = !playEngine.isAccompanying();
                                playController.setRecordingState(false, start);
                                if (!start) {
                                    if (autoRecord && autoRecordPending) {
                                        playController.showTrcView();
                                    }
                                }
                            }
                        });

                    } else {
                        // Returns early while the previous confirm is still open, so repeated
                        // camera presses show one dialog.
                        if (exitDialog != null && exitDialog.isShowing()) return;
                        exitDialog = DialogHelper.showConfirm(getActivity(),
                                ResourceUtil.getString(R.string.record_open_camera_stop_tip), new ConfirmDialog.ButtonClickListener() {
                                    @Override
                                    public void onLeftClicked(IUIViewBase dialog) {
                                    }

                                    @Override
                                    public void onRightClicked(IUIViewBase dialog) {
                                        playController.setMicMuted(false);
                                        // The song page gets the media, mute state, chorus flag
                                        // and current value. The last argument is true only with a
                                        // headset on the device model that isCameraOn also checks.
                                        pageSwitcher.showFragmentSong(KaraokePlayFragmentHisense.this, playEngine.getMedia(), playEngine.isVocalMuted(), chorus, playEngine.getScore(),
                                                HeadsetMonitor.headsetConnected && DeviceUtilsImpl.getInstance(getActivity()).isZteBa620());
                                    }
                                }, new String[]{ResourceUtil.getString(R.string.ty_qx), ResourceUtil.getString(R.string.ty_qd)});

                    }
                } else if (hint == IKaraokePlayController.KaraokeHint.record_time_too_short) {
                    ConfirmDialog pauseDialog = new ConfirmDialog(getActivity());
                    pauseDialog.setMessage(ResourceUtil.getString(R.string.record_finish_tip));
                    pauseDialog.show();
                    pauseDialog.setButtonListener(new ConfirmDialog.ButtonClickListener() {
                        @Override
                        public void onLeftClicked(IUIViewBase dialog) {
                        }

                        @Override
                        public void onRightClicked(IUIViewBase dialog) {
                            // After confirmation, a pitch level under 5000 counts as too little
                            // singing: a toast is shown and scoring is turned off. Otherwise the
                            // score view appears.
                            if (playEngine.getPitchLevel() < 5000) {
                                Toasts.showToast(getActivity(), ResourceUtil.getString(R.string.record_finish_not_long_tip),
                                        titleView.getBarHeight() + 24);
                                playController.setMicMuted(false);
                                KaraokePlayFragmentHisense.this.updateScoreToggle(false);
                            } else {
                                Logger.debug("zte " + "playEngine===================" + "笑嘻嘻小" + "============");
                                playController.showScoreView();
                            }
                        }
                    });
                } else if (hint == IKaraokePlayController.KaraokeHint.record_not_enough_space) {

                } else if (hint == IKaraokePlayController.KaraokeHint.switch_camera_during_recording) {
                    showSwitchCameraDialog();
                } else if (hint == IKaraokePlayController.KaraokeHint.no_score_file) {
                    // Toasts are offset below the title bar by its height plus 24.
                    Toasts.showToast(getActivity(), ResourceUtil.getString(R.string.record_song_zsbzcpf_tip),
                            KaraokePlayFragmentHisense.this.titleView.getBarHeight() + 24);
                } else if (hint == IKaraokePlayController.KaraokeHint.switch_camera_during_grading) {
                    Toasts.showToast(getActivity(), ResourceUtil.getString(R.string.record_pf_or_sxt_tip),
                            KaraokePlayFragmentHisense.this.titleView.getBarHeight() + 24);
                } else if (hint == IKaraokePlayController.KaraokeHint.record_time_too_short_no_dialog) {
                    Toasts.showToast(getActivity(), ResourceUtil.getString(R.string.record_finish_not_long_tip),
                            KaraokePlayFragmentHisense.this.titleView.getBarHeight() + 24);
                    KaraokePlayFragmentHisense.this.updateScoreToggle(false);
                }
            }

            @Override
            public void onRecordStatusChanged(IKaraokePlayController.RecordStatus status) {
                KaraokePlayFragmentHisense.this.onRecordStatusChanged(status);
            }

            @Override
            public void showSongInfo(IMvLibSongModel model) {
                titleView.setTitle(model.getName());
                songNameLabel.setText(model.getName());
                // Song id 1 hides the first two menu items and hides the score entry.
                if (model.getId() == 1) {
                    portraitMenuItems.get(0).setVisible(false);
                    portraitMenuItems.get(1).setVisible(false);
                    hideScoreMenuItem();
                }
            }

            @Override
            public void showRecordFinish(IRecordFinishModel model) {
                // A recording file that exists but is under 100 bytes is treated as a recording
                // that captured nothing. A toast is shown and the record page is not opened. A
                // missing file does not stop the page switch.
                File fp = new File(StoragePaths.getRecordFile());
                if (fp.exists() && fp.length() < 100) {
                    Toasts.showToast(getActivity(), ResourceUtil.getString(R.string.record_authorize_system),
                            titleView.getBarHeight() + 24);
                    return;
                }
                // An open re-record dialog is closed first, so it does not stay above the record
                // page.
                if (reRecordDialog != null && reRecordDialog.isShowing()) {
                    reRecordDialog.dismiss();
                }
                pageSwitcher.showFragmentRecord(KaraokePlayFragmentHisense.this, model);
            }

            @Override
            public void onPlayStatusChanged(PlayStatus status) {
                // Any exception while updating the views is caught and ignored, so a failed update
                // leaves the remaining updates undone without reaching the controller.
                try {

                    // Play shows the pause drawable and text on both play buttons.
                    if (status == PlayStatus.play) {
                        playButton.setStateDrawable(
                                ResourceUtil.createStateList(getResources().getDrawable(R.drawable.k40_kg_ly_zt_wdj),
                                        getResources().getDrawable(R.drawable.k40_kg_ly_zt_dj)));
                        landscapePlayButton.setStateDrawable(
                                ResourceUtil.createStateList(getResources().getDrawable(R.drawable.k40_kg_ly_zt_wdj),
                                        getResources().getDrawable(R.drawable.k40_kg_ly_zt_dj)));
                        playLabel.setText(ResourceUtil.getString(R.string.ty_pause));
                    } else if (status == PlayStatus.stop || status == PlayStatus.error) {
                        // For the song with id 1, stop and error still show the pause drawable and
                        // text. Other songs switch back to the play drawable.
                        if (song.getId() == 1) {
                            playButton.setStateDrawable(
                                    ResourceUtil.createStateList(getResources().getDrawable(R.drawable.k40_kg_ly_zt_wdj),
                                            getResources().getDrawable(R.drawable.k40_kg_ly_zt_dj)));
                            landscapePlayButton.setStateDrawable(
                                    ResourceUtil.createStateList(getResources().getDrawable(R.drawable.k40_kg_ly_zt_wdj),
                                            getResources().getDrawable(R.drawable.k40_kg_ly_zt_dj)));
                            playLabel.setText(ResourceUtil.getString(R.string.ty_pause));
                        } else {
                            playButton.setStateDrawable(
                                    ResourceUtil.createStateList(getResources().getDrawable(R.drawable.k40_kg_ly_bf_wdj),
                                            getResources().getDrawable(R.drawable.k40_kg_ly_bf_dj)));
                            playLabel.setText(ResourceUtil.getString(R.string.ty_play));
                            landscapePlayButton.setStateDrawable(ResourceUtil.createStateList(
                                    getResources().getDrawable(R.drawable.k40_kg_ly_bf_wdj), getResources().getDrawable(R.drawable.k40_kg_ly_bf_dj)));

                        }
                        // Stop or error rewinds both bars and both elapsed labels to zero, then
                        // shows the finish dialog and hides the score view.
                        landscapeProgressBar.setProgress(0);
                        portraitProgressBar.setProgress(0);

                        portraitElapsedLabel.setText("00:00");
                        fullscreenElapsedLabel.setText("00:00");

                        showFinishDialog(false);
                        hideScoreView();
                    } else if (status == PlayStatus.pause) {
                        playButton.setStateDrawable(ResourceUtil.createStateList(getResources().getDrawable(R.drawable.k40_kg_ly_bf_wdj),
                                getResources().getDrawable(R.drawable.k40_kg_ly_bf_dj)));
                        landscapePlayButton.setStateDrawable(ResourceUtil.createStateList(getResources().getDrawable(R.drawable.k40_kg_ly_bf_wdj),
                                getResources().getDrawable(R.drawable.k40_kg_ly_bf_dj)));
                        // While paused during scoring, the button reads as continue instead of
                        // play.
                        if (playEngine.isScoring()) {
                            playLabel.setText(ResourceUtil.getString(R.string.record_continue));
                        } else {
                            playLabel.setText(ResourceUtil.getString(R.string.ty_play));
                        }
                    }

                    // Error also falls through the stop branch above, so the view is reset and
                    // then the error toast is shown.
                    if (status == PlayStatus.error) {
                        Toasts.showToast(getActivity(), ResourceUtil.getString(R.string.ty_play_error),
                                KaraokePlayFragmentHisense.this.titleView.getBarHeight() + 24);
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void bindTrcView(ITrcPlayView view) {
                // Like addOverlayView, but it swaps out the first existing lyric view before
                // adding the new one.
                if (previewContainer != null && previewContainer.getChildCount2() > 0) {
                    for (int i = 0; i < previewContainer.getChildCount2(); i++) {
                        View view1 = previewContainer.getChildAt(i);
                        if (view1 instanceof ITrcPlayView) {
                            previewContainer.removeView(view1);
                            break;
                        }
                    }
                }
                previewContainer.addView(view);
            }

            @Override
            public void setLoading(boolean value) {
            }

            @Override
            public void setDuration(int ms) {
                // Sets the total-time labels and makes ms the maximum of both bars, so progress
                // values passed to setProgress fill them proportionally.
                totalLabel.setText(AppHelper.formatDuration((long) ms));
                fullscreenTotalLabel.setText(AppHelper.formatDuration((long) ms));
                portraitProgressBar.setMax(ms);
                landscapeProgressBar.setMax(ms);
            }

            @Override
            public void removeOverlayView(View view) {
                previewContainer.removeView(view);
            }

            @Override
            public void setScoringEnabled(boolean value) {
                KaraokePlayFragmentHisense.this.updateScoreToggle(value);
            }

            @Override
            public boolean isRecording() {
                // Reports the chorus flag to the controller as its recording state.
                return chorus;
            }

            @Override
            public void onPlayCompleted() {
            }

            @Override
            public void setScoreValue(int key) {
                // Puts the controller's value into whichever key-shift dialogs exist, the same
                // target updateKeyLabel writes to.
                if (volumeDialog != null) {
                    volumeDialog.getValueText().setText("" + key);
                }
                if (landscapeVolumeDialog != null) {
                    landscapeVolumeDialog.getValueText().setText("" + key);
                }
            }

            @Override
            public void showPopupView(View view) {
                // Makes the draggable preview visible and adds the view only when it is not
                // already a child, so repeated calls do not add it twice.
                draggablePreview.setVisibility(View.VISIBLE);
                if (((ViewGroup) draggablePreview.getNativeView()).indexOfChild(view) == -1) {
                    draggablePreview.addChildWithParams(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT));
                }
            }

            @Override
            public void setSwitchEnabled(boolean start) {
                // True shows the finish-recording dialog, false the plain finish dialog.
                if (start) {
                    showFinishRecordDialog();
                } else {
                    showFinishDialog(false);
                }
            }

            @Override
            public ArrayList<IMvLibSongModel> getSongList() {
                return songList;
            }

            @Override
            public void showCountdown(int mode) {
            }

            @Override
            public void setMuted(boolean ismuted) {
                // Same text and icon mapping as updateOriginButton, driven by the value passed in
                // rather than by the engine.
                if (ismuted) {
                    portraitMenuItems.get(0).setText(ResourceUtil.getString(R.string.ty_play_bc));
                    landscapeMenuItems.get(0).setText(ResourceUtil.getString(R.string.ty_play_bc));
                    portraitMenuItems.get(0).setIcon(R.drawable.k40_ly_bbc, 12);
                    landscapeMenuItems.get(0).setIcon(R.drawable.k40_ly_bbc, 7);
                } else {
                    portraitMenuItems.get(0).setText(ResourceUtil.getString(R.string.ty_play_yc));
                    landscapeMenuItems.get(0).setText(ResourceUtil.getString(R.string.ty_play_yc));
                    portraitMenuItems.get(0).setIcon(R.drawable.k40_ly_byc, 12);
                    landscapeMenuItems.get(0).setIcon(R.drawable.k40_ly_byc, 7);
                }
            }

            @Override
            public int getCurrentProgress() {
                return 0;
            }

            @Override
            public void setPlayerVisible(boolean start) {
                // The values passed to setVisibility are the platform's View constants: 0 shows
                // the switch-camera button. Turning the player off clears and hides the preview
                // with 8, and hides both camera buttons with 4, which keeps their space.
                if (start) {
                    landscapeMenuItems.get(1).setText(ResourceUtil.getString(R.string.record_close_camera));
                    landscapeSwitchCameraButton.setVisibility(0);
                } else {
                    draggablePreview.clearChildren();
                    draggablePreview.setVisibility(8);
                    landscapeMenuItems.get(1).setText(ResourceUtil.getString(R.string.record_open_camera));
                    landscapeSwitchCameraButton.setVisibility(4);
                    landscapeCameraButton.setVisibility(4);
                }
            }

            @Override
            public void dismissDialog() {
                Logger.debug("zte " + "playEngine=====" + "zte " + "playEngine50");
                // Releases the engine when one exists and shows a fixed playback error toast below
                // the title bar.
                if (playEngine != null) {
                    playEngine.release();
                }
                Toasts.showToast(getActivity(), "播放错误", titleView.getBarHeight() + 24);
            }

            @Override
            public void setBackEnabled(boolean start) {
                showScoreDialog(start);
            }

            @Override
            public ITrcPlayView getTrcView() {
                // The lyric view is created once and reused for later requests.
                if (playView == null) {
                    playView = new TrcPlayView(getActivity());
                }
                return playView;
            }

            @Override
            public void showErrorDialog() {
                // With auto record and a pending auto recording, the lyric view is shown.
                // Otherwise a stopped engine is told that playback is ready, except for the song
                // with id 1.
                if (autoRecord && autoRecordPending) {
                    KaraokePlayFragmentHisense.this.playController.showTrcView();
                } else {
                    if (song.getId() != 1) {
                        if (playEngine.getPlayStatus() == PlayStatus.stop) {
                            KaraokePlayFragmentHisense.this.playController.onPlayReady();
                        }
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
                // The score view is built once at 1080 by 343 and starts hidden. It is added to
                // rootView with rules on every call.
                if (scoreView == null) {
                    scoreView = new KaraokeScoreView(getActivity());
                    scoreView.setVisibility(8);
                    scoreView.setSize(1080, 343);
                    scoreView.setTopMargin(140);
                }
                rootView.addChildWithRules(scoreView, 12, 11);
                return scoreView;
            }

            @Override
            public void onBackPressed() {
                // Asks for confirmation before handling back during recording. Only the right
                // button acts.
                ConfirmDialog pauseDialog = new ConfirmDialog(getActivity());
                pauseDialog.setMessage(ResourceUtil.getString(R.string.record_reRecord_tip));
                pauseDialog.show();
                pauseDialog.setButtonListener(new ConfirmDialog.ButtonClickListener() {
                    @Override
                    public void onLeftClicked(IUIViewBase dialog) {

                    }

                    @Override
                    public void onRightClicked(IUIViewBase dialog) {
                        boolean start;
                        // For the song with id 1 the mic is unmuted and control falls through to
                        // showTrcView below.
                        if (song.getId() == 1) {
                            // 纯录
                            playController.setMicMuted(false);
                        } else {
                            autoRecordPending = playEngine.isScoring();
                            start = playEngine.isAccompanying();
                            playController.setRecordingState(false, start);
                            // Returns after showing the score view when the engine was
                            // accompanying, or when auto record is off or not pending. Only a stop
                            // without accompaniment and with a pending auto recording reaches
                            // showTrcView.
                            if (start || !autoRecord || !autoRecordPending) {
                                Logger.debug("zte " + "playEngine===================" + "改革改革" + "============");
                                playController.showScoreView();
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
                // Clears the shared community model before going to the profile page.
                MainActivity.communityModel = null;
                KaraokePlayFragmentHisense.this.pageSwitcher.showProfilePage();
            }

            @Override
            public int getScoreLevel() {
                // Reports the stored music volume as the score level.
                return EffectHelper.getMusicVolume(getActivity());
            }

            @Override
            public boolean isPlaying() {
                return false;
            }

            @Override
            public void onPlayReady() {
            }

            @Override
            public void onDestroyView() {
            }

            @Override
            public void onPause() {
            }

            @Override
            public int getVolume() {
                return 0;
            }

            @Override
            public boolean isCameraOn() {
                // True only with a headset connected on the device model reported by
                // DeviceUtilsImpl. The same test feeds the song-page call above.
                return HeadsetMonitor.headsetConnected && DeviceUtilsImpl.getInstance(getActivity()).isZteBa620();
            }

            @Override
            public Fragment getHostFragment() {
                return KaraokePlayFragmentHisense.this;
            }
        });
    }

    /**
     * Turns scoring off in the controller and unmutes the mic. A pressed request also hides the
     * score view and resets item 3 to the open-score text. Otherwise playback resumes.
     */
    @Override
    protected void onScoreRequested(boolean pressed) {
        playController.setMicMuted(false);
        playController.hideScoreView();
        if (pressed) {
            hideScoreView();
            portraitMenuItems.get(3).setText(ResourceUtil.getString(R.string.record_open_score));
            landscapeMenuItems.get(3).setText(ResourceUtil.getString(R.string.record_open_score));
        } else {
            playController.resumePlayback();
        }
    }

    /**
     * Runs when karaoke focus changes. The first call after a normal start only clears firstStart.
     * Later calls that follow a return from settings recreate the engine and clear the flag.
     * Losing focus hides the voice-input button and turns the effect off. Gaining it re-applies
     * the stored input and turns the effect on. Open effect dialogs are then refreshed to show the
     * new state.
     */
    @Override
    protected void onKaraokeFocusChanged(final boolean enabled) {
        if (firstStart && !returnedFromSettings) {
            firstStart = false;
        } else {
            restartEngine();
            returnedFromSettings = false;
        }
        if (!enabled) {
            // -1 is not a valid choice, so setVoiceInput only hides the button and leaves the
            // stored choice and mixer path unchanged.
            setVoiceInput(-1);
            VivoAudioManager.setEffectOpen(0);
        } else {
            setVoiceInput(PreferenceUtils.getInstance(getActivity()).getInt("voiceInput", 0));
            VivoAudioManager.setEffectOpen(1);
        }
        // Applies the effectOpen value just set to the audio output.
        VivoAudioManager.restoreEffect();
        if (effectMenuDialog != null && effectMenuDialog.isShowing()) {
            effectMenuDialog.refresh();
        }
        if (presetMenuDialog != null && presetMenuDialog.isShowing()) {
            presetMenuDialog.refresh();
        }
    }

    /**
     * The volume panel is hidden in landscape, and the voice-input button also needs a headset to
     * show. An open effect dialog is replaced by its twin for the new orientation.
     */
    @Override
    protected void setLandscape(boolean horizontal) {
        super.setLandscape(horizontal);
        this.volumePanel.setVisible(!horizontal);
        this.voiceInputButton.setVisible(!horizontal && (HeadsetMonitor.headsetConnected));
        if (horizontal) {
            if (effectMenuDialog != null) {
                if (effectMenuDialog.isShowing()) {
                    effectMenuDialog.dismiss();
                    showPresetDialog();
                }
            }
        } else {
            if (presetMenuDialog != null) {
                if (presetMenuDialog.isShowing()) {
                    presetMenuDialog.dismiss();
                    showEffectDialog();
                }
            }
        }
    }

    /**
     * Only 0 and 1 are stored and sent to setMixerPath. Any other value, such as the -1 passed on
     * headset unplug, just hides the button and returns. The stored choice therefore survives
     * an unplug and is re-applied on replug.
     */
    public void setVoiceInput(int which) {
        if (which == 0) {
            if (this.voiceInputButton != null) {
                // In landscape only the icon changes, and the button's visibility is left as it
                // is.
                if (!landscape) {
                    this.voiceInputButton.setVisible(true);
                }
                this.voiceInputButton.setBackgroundResource(R.drawable.k40_ly_htxz_ejht);
            }
        } else if (which == 1) {
            if (this.voiceInputButton != null) {
                if (!landscape) {
                    this.voiceInputButton.setVisible(true);
                }
                this.voiceInputButton.setBackgroundResource(R.drawable.k40_ly_htxz_sjht);
            }
        } else {
            if (this.voiceInputButton != null) {
                this.voiceInputButton.setVisible(false);
            }
            return;
        }
        // Stored before the mixer path is switched, so the next focus gain or button press starts
        // from this value.
        PreferenceUtils.getInstance(getActivity()).putInt("voiceInput", which);
        PhonePlayEngine.getInstance().setMixerPath(which, 0);
    }

    /**
     * Result code 101 only marks the return from settings. RESULT_OK also marks it and, 500 ms
     * later on the main thread, shows the lyric view when auto record is on or reports playback
     * ready otherwise.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == 101) {
            returnedFromSettings = true;
        } else if (resultCode == Activity.RESULT_OK) {
            returnedFromSettings = true;
            MainThreadDispatcher.postTaskDelayed(new Runnable() {
                @Override
                public void run() {
                    if (autoRecord) {
                        // skipNextCallback is cleared before showTrcView, so the next callback
                        // after the lyric view appears is handled.
                        skipNextCallback = false;
                        playController.showTrcView();
                    } else {
                        playController.onPlayReady();
                    }
                }
            }, 500L);
        }
    }

    /**
     * Effect panels take priority over other controls: while one is open, the input only closes
     * it.
     */
    @Override
    protected boolean isControlsLocked() {
        return hideEffectPanels();
    }

    @Override
    protected void hideScoreMenuItem() {
        // Hides only the portrait score entry. The landscape menu keeps its item 3.
        portraitMenuItems.get(3).setVisible(false);
    }

    /**
     * Builds the key-shift dialog once. onIncrease passes -1 and onDecrease passes 1 to the
     * controller's setVolume, and the label is refreshed directly only while stopped.
     */
    @Override
    protected void showVolumeDialog() {
        if (volumeDialog == null) {
            volumeDialog = new KeyShiftDialog(getActivity(), false);
            volumeDialog.setListener(new KeyShiftDialog.Listener() {
                @Override
                public void onIncrease(IUIViewBase view) {
                    playController.setVolume(-1);
                    if (playEngine.getPlayStatus() == PlayStatus.stop) {
                        updateKeyLabel();
                    }
                }

                @Override
                public void onDecrease(IUIViewBase view) {
                    playController.setVolume(1);
                    if (playEngine.getPlayStatus() == PlayStatus.stop) {
                        updateKeyLabel();
                    }
                }
            });
        }
        volumeDialog.show();
        // Called with 0 each time the dialog is shown, after show.
        playController.setVolume(0);
    }

    @Override
    protected void initLandscapeMenu() {
        super.initLandscapeMenu();
        // Widens the landscape menu bar to 800 by 132 after the base class builds it.
        this.landscapeMenuBar.setSize(800, 132);
    }

    /**
     * Redraws the effect on/off icon from the audio manager's effectOpen flag and resyncs the list
     * and mic slider for the current orientation. Portrait uses the panel's own toggle and pager
     * adapter. Landscape touches its views only when customEffectPanel exists.
     */
    public void refreshEffectSwitch() {
        if (VivoAudioManager.effectOpen == 1) {
            if (this.landscape) {
                if (customEffectPanel != null) {
                    this.recordIconView.setImageResource(R.drawable.k40_kg_ly_kg_k);
                }
            } else {
                this.playToggleButton.setImageResource(R.drawable.k40_kg_ly_kg_k);
            }
        } else {
            if (this.landscape) {
                if (customEffectPanel != null) {
                    this.recordIconView.setImageResource(R.drawable.k40_kg_ly_kg_g);
                }
            } else {
                this.playToggleButton.setImageResource(R.drawable.k40_kg_ly_kg_g);
            }
        }
        if (!this.landscape) {
            // Notifies both the pages and the data, so the adapter redraws item states that depend
            // on whether the effect is on.
            if (voiceModelAdapter != null) {
                voiceModelAdapter.notifyPagesChanged();
                voiceModelAdapter.notifyDataSetChanged();
            }
            if (micSeekBar != null) {
                // The mic slider is reset from the audio manager's voice volume, the same value
                // its seek listener writes.
                micSeekBar.seekBar.setProgress(VivoAudioManager.voiceVolume);
                micSeekBar.setValueText(String.valueOf(VivoAudioManager.voiceVolume));
            }
        } else {
            if (customEffectPanel != null) {
                if (this.recordSeekPanel != null) {
                    this.recordSeekPanel.seekBar.setProgress(VivoAudioManager.voiceVolume);
                    this.recordSeekPanel.setValueText(String.valueOf(VivoAudioManager.voiceVolume));
                }
                recordPanel.completeRefresh();
            }
        }
    }

    /**
     * Opens the effect panel and refreshes its switch and sliders so they match the current state.
     * It does nothing before initEffectPanel has built the panel.
     */
    public void showEffectPanel() {
        if (this.rootPanel != null) {
            this.rootPanel.setVisible(true);
            refreshEffectSwitch();
        }
    }

    /**
     * Forces portrait orientation with the platform's value 1 before opening the effect manager,
     * and reuses one manager fragment whose closing calls back into getBackListener.
     */
    public void showEffectManager() {
        getActivity().setRequestedOrientation(1);
        if (effectManagerFragment == null) {
            effectManagerFragment = new HisenseEffectManagerFragment();
            effectManagerFragment.setFinishListener(getBackListener());
            Bundle arg = new Bundle();
            // The manager receives the same randomIndex that this screen uses for its blurred
            // background.
            arg.putInt("index", randomIndex);
            effectManagerFragment.setArguments(arg);
        }
        pushFragment(effectManagerFragment, true);
    }

    /**
     * Returns the single back callback. When the effect manager closes, it reloads the effect
     * list, removes the activity from the registry, and forces portrait again for the song with id
     * 1.
     */
    public KaraokePlaySound.BackListener getBackListener() {
        if (this.soundCallback == null) {
            soundCallback = new KaraokePlaySound.BackListener() {
                @Override
                public void onBack() {
                    reloadEffects();
                    ActivityRegistry.remove(getActivity());
                    if (song != null && song.id == 1) {
                        getActivity().setRequestedOrientation(1);
                    }
                }
            };
        }
        return soundCallback;
    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        // No key handling is added here. Every key goes to the base class.
        return super.handleKeyDown(keyCode, event);
    }
}
