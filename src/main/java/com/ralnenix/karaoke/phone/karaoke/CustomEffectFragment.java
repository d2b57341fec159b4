/*
 * Builds a screen for editing and saving a custom voice effect: a horizontal list of effects, a
 * first tab of reverb and echo seek bars, a second tab of four equalizer bands, and a save button
 * below whichever tab is shown. onCreate builds the views in a fixed order, loads the stored
 * effects into voiceModels and savedEffects through EffectHelper, then calls applyMode to fill
 * every control from the persisted selection. Moving a seek bar sets the shared changed flag.
 * Saving copies the controls into reverbParams and eqParams through collectParams and appends a
 * JSON object to savedEffects. Leaving goes through checkUnsavedAndExit, which asks before
 * dropping changes.
 */
package com.ralnenix.karaoke.phone.karaoke;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.dialog.TextInputDialog;
import com.ralnenix.karaoke.impls.business.typec.TypecMonitorManager;
import com.ralnenix.karaoke.impls.model.VoiceModel;
import com.ralnenix.karaoke.impls.prefs.DeviceUtilsImpl;
import com.ralnenix.karaoke.impls.ui.base.DefaultContainerView;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.widget.BaseSeekBar;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.impls.ui.widget.SeekBarItem;
import com.ralnenix.karaoke.impls.ui.widget.SeekBarView;
import com.ralnenix.karaoke.impls.ui.widget.SliderItem;
import com.ralnenix.karaoke.impls.ui.widget.TabTitleView;
import com.ralnenix.karaoke.impls.ui.widget.UIVoiceListItem;
import com.ralnenix.karaoke.interfaces.business.typec.IKaraokeMonitorManager;
import com.ralnenix.karaoke.interfaces.login.ILoginManager;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewOnItemClickListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.interfaces.ui.widget.tab.IUITabView;
import com.ralnenix.karaoke.phone.BaseFragment;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.DialogHelper;
import com.ralnenix.karaoke.phone.util.ShapeDrawables;
import com.ralnenix.karaoke.util.EffectHelper;
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.karaoke.util.Toasts;
import com.ralnenix.libs.EffectMode;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the SliderListener of the twelve equalizer sliders, but onEffectChanged is
 * empty, so slider moves reach this class only through checkUnsavedAndExit and applyMode, which
 * read isChecked() on each slider.
 */
public class CustomEffectFragment extends BaseFragment implements SliderItem.SliderListener {
    /**
     * Holds two entries, read from resources in onCreate; getTabCount returns this length and
     * getTabView indexes it.
     */
    String[] tabNames;

    /**
     * Its data list is what itemClickListener walks and changes; it is filled from voiceModels by
     * setItems in onCreate and in the refresh callback.
     */
    RecyclerViewWithData<VoiceModel> voiceList;
    /**
     * Filled by EffectHelper.fillCustomVoices; the refresh callback clears it before refilling, so
     * old entries do not stay in the list.
     */
    ArrayList<VoiceModel> voiceModels = new ArrayList<>();
    /**
     * Four sliders created in initEffectSwitches inside layouts that start with visibility 8; no
     * change listener is set on them, and checkUnsavedAndExit and the preset branch of applyMode
     * uncheck any that report isChecked().
     */
    SliderItem[] effectSwitches = new SliderItem[4];
    private SeekBarItem reverbMixBar;
    /**
     * Three sliders per band across four bands: frequency, a second value, and a dB slider at
     * indexes 2, 5, 8 and 11 that starts with visibility 8. The band gain shown to the user comes
     * from band2GainBar to band5GainBar instead.
     */
    SliderItem[] eqBands = new SliderItem[12];
    UIRelativeLayout mixLayout;
    UILinearLayout bandLayout;
    SeekBarItem roomSizeBar;
    SeekBarItem decayBar;
    SeekBarItem delayBar;
    SeekBarItem reflectionBar;
    UIRelativeLayout rootLayout;
    TabTitleView titleView;
    private TextInputDialog nameDialog;
    UIRelativeLayout contentLayout;
    /**
     * Set to true by every seek bar listener and by checkUnsavedAndExit when it finds a checked
     * slider; cleared only in the confirm dialog callbacks.
     */
    boolean changed = false;
    /**
     * Starts false; becomes true only when the screen is left through checkUnsavedAndExit's
     * no-change path or its discard button, or after saveEffect succeeds. isAudioFocusEnabled
     * reads it.
     */
    boolean saved = false;
    UIRelativeLayout secondTabLayout;
    UIRelativeLayout saveLayout;
    IKaraokeMonitorManager monitorManager;

    private SeekBarItem dryGainBar;
    private SeekBarItem earlyGainBar;
    private SeekBarItem wetGainBar;
    private SeekBarItem reverbTimeBar;
    private SeekBarItem reverbDelayBar;
    private SeekBarItem echoIntervalBar;
    private SeekBarItem echoDurationBar;
    private SeekBarItem echoGainBar;
    /**
     * The four band gain bars run from 0 to 24 and stand for -12 to +12 dB: every reader subtracts
     * 12 and every writer adds 12, so progress 12 is 0 dB.
     */
    private SeekBarItem band2GainBar;
    private SeekBarItem band3GainBar;
    private SeekBarItem band4GainBar;
    private SeekBarItem band5GainBar;
    /**
     * Neutral position is 5000 of 10000; its listener also writes gainScale from the position.
     */
    private SeekBarItem earlyOverallBar;

    /**
     * Handles a tap in the effect list. Taps on the item that is already selected and on
     * CUSTOM_SYSTEM_ITEM entries are ignored; otherwise the selection moves to the tapped item,
     * the choice is persisted through EffectHelper, and applyMode loads the controls for the
     * item's mode.
     */
    IListViewOnItemClickListener itemClickListener = new IListViewOnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            VoiceModel item = voiceList.getData().get(position);
            if (item.isSelect()) {
                return;
            }

            // CUSTOM_SYSTEM_ITEM entries cannot become the selection from this screen, so the
            // earlier selection and the controls stay as they were.
            if (item.getMode() == EffectMode.CUSTOM_SYSTEM_ITEM) {
                return;
            }

            // Clears every item before marking the tapped one, so at most one item is selected;
            // completeRefresh then redraws the list.
            for (int i = 0; i < voiceList.getData().size(); i++) {
                voiceList.getData().get(i).setIsSelect(false);
            }
            item.setIsSelect(true);
            voiceList.completeRefresh();

            // Must happen before applyMode: its custom branch looks up savedEffects by the name it
            // reads back from EffectHelper.getYinXiaoName, so storing the tapped item's name first
            // is what lets it find the matching entry.
            EffectHelper.setYinXiaoName(getActivity(), item.getName());
            // Only CUSTOM_ITEM entries carry a sid worth keeping. For any other mode the stored
            // selected effect JSON and the sid are cleared, so nothing from an earlier custom
            // effect stays attached to the mode.
            if (item.getMode() == EffectMode.CUSTOM_ITEM) {
                EffectHelper.setYinXiaoSid(getActivity(), item.getSid());
            } else {
                EffectHelper.saveSelectedEffectJson(getActivity(), "");
                EffectHelper.setYinXiaoSid(getActivity(), "");
            }
            // Persists the mode as an index from EffectHelper.toModeIndex; onCreate and the
            // refresh callback turn it back into a mode with EffectHelper.modeFromIndex.
            EffectHelper.setYinXiaoEffect(getActivity(), EffectHelper.toModeIndex(voiceList.getData().get(position).getMode()));
            applyMode(voiceList.getData().get(position).getMode());
        }

    };


    /**
     * Ten reverb values in this order: mix, dry gain, early gain, wet gain, reverb time, reverb
     * delay, echo interval, echo duration, echo gain, early overall. applyMode reads the stored
     * "reverbs" array by the same indexes.
     */
    private int[] reverbParams = new int[10];
    /**
     * Twelve equalizer values, three per band in the same slots as eqBands. Slots 2, 5, 8 and 11
     * hold the dB gain taken from the band gain bars, and slots 6 and 9 hold the slider value
     * times 10.
     */
    private int[] eqParams = new int[12];


    /**
     * JSON array returned by fillCustomVoices. Each entry has the keys saveEffect writes
     * (effectName, sid, reverbs, equalizers and others); applyMode searches it by name, saveEffect
     * appends to it, and showSaveDialog refuses to save once it has 15 entries.
     */
    private JSONArray savedEffects;
    /**
     * Told to refresh when this screen is left without changes, when changes are discarded, and
     * after a save.
     */
    ChangeListener listener;

    /**
     * Empty: slider changes from eqBands do not set changed here.
     */
    @Override
    public void onEffectChanged() {
    }

    /**
     * Shared by the seek bar listeners; ##0.0 keeps at least one integer digit and one decimal, so
     * a progress of 15000 shown as 15000 / 10000 becomes "1.5" and 1000 becomes "0.1".
     */
    DecimalFormat oneDecimalFormat = new DecimalFormat("##0.0");
    DecimalFormat twoDecimalFormat = new DecimalFormat("##0.00");

    /**
     * Copies the current control positions into reverbParams and eqParams. It only reads widgets,
     * so it must run before saveEffect, which serialises the arrays without looking at the
     * controls. Frequencies and second values come from the sliders and gains from the gain bars
     * minus 12. Slots 6 and 9 are multiplied by 10, the inverse of the division by 10 in
     * applyMode.
     */
    public void collectParams(int position) {
        // Each reverb value is the raw seek bar progress, already snapped to its step by that
        // bar's listener, for example dryGainBar at 8000 rather than the 0.8 it displays.
        reverbParams[0] = reverbMixBar.seekBar.getProgress();
        reverbParams[1] = dryGainBar.seekBar.getProgress();
        reverbParams[2] = earlyGainBar.seekBar.getProgress();
        reverbParams[3] = wetGainBar.seekBar.getProgress();
        reverbParams[4] = reverbTimeBar.seekBar.getProgress();
        reverbParams[5] = reverbDelayBar.seekBar.getProgress();
        reverbParams[6] = echoIntervalBar.seekBar.getProgress();
        reverbParams[7] = echoDurationBar.seekBar.getProgress();
        reverbParams[8] = echoGainBar.seekBar.getProgress();
        reverbParams[9] = earlyOverallBar.seekBar.getProgress();
        eqParams[0] = eqBands[0].getValue();
        eqParams[1] = eqBands[1].getValue();
        // Gain bar progress 0 to 24 becomes -12 to 12 dB; for example progress 15 is stored as 3
        // and progress 12 as 0.
        eqParams[2] = band2GainBar.seekBar.getProgress() - 12;
        eqParams[3] = eqBands[3].getValue();
        eqParams[4] = eqBands[4].getValue();
        eqParams[5] = band3GainBar.seekBar.getProgress() - 12;
        // Times 10 on save and divided by 10 in applyMode, so a slider value of 250 is stored as
        // 2500 and restored as 250.
        eqParams[6] = eqBands[6].getValue() * 10;
        eqParams[7] = eqBands[7].getValue();
        eqParams[8] = eqBands[8].getValue();
        eqParams[8] = band4GainBar.seekBar.getProgress() - 12;
        eqParams[9] = eqBands[9].getValue() * 10;
        eqParams[10] = eqBands[10].getValue();
        eqParams[11] = band5GainBar.seekBar.getProgress() - 12;

        // Logs the collected values at error level, using a shorter run of the same values as the
        // tag.
        Log.e(reverbParams[0] + "=" + reverbParams[1] + "=" + reverbParams[2] + "=" + reverbParams[3] + "=" +

                        reverbParams[4] + "=" + reverbParams[5],
                reverbParams[0] + "=" + reverbParams[1] + "=" + reverbParams[2] + "=" + reverbParams[3] + "=" +
                        reverbParams[4] + "=" + reverbParams[5] + "=" + reverbParams[6] + "=" + reverbParams[7]);

        Log.e(eqParams[0] + "=" + eqParams[1] + "=" + eqParams[2] + "=" + eqParams[3] + "=" +

                        eqParams[4] + "=" + eqParams[5] + "=" + eqParams[6] + "=" +
                        eqParams[7] + "=" + eqParams[8] + "=" + eqParams[9] +
                        "=" + eqParams[10] + "=" + eqParams[11],
                eqParams[0] + "=" + eqParams[1] + "=" + eqParams[2] + "=" + eqParams[3] + "=" +

                        eqParams[4] + "=" + eqParams[5] + "=" + eqParams[6] + "=" +
                        eqParams[7] + "=" + eqParams[8] + "=" + eqParams[9] +
                        "=" + eqParams[10] + "=" + eqParams[11]);
    }

    /**
     * Builds the whole screen, loads the stored effects and applies the persisted selection. The
     * order of the init calls matters because each layout is placed relative to a view built by an
     * earlier call, and applyMode touches every bar.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView.setOnClickListener(null);
        tabNames = new String[]{
                getResources().getString(R.string.yx_hx),
                getResources().getString(R.string.yx_jh)
        };
        rootLayout = new UIRelativeLayout(getActivity());
        rootLayout.setSize(-1, -1);
        // Sets rootLayout's background through AppHelper from a randomly chosen small icon,
        // passing the value 150.
        AppHelper.setBlurBackground(getActivity(), "drawable://" + AppHelper.randomSmallIcon(), rootLayout, 150);
        monitorManager = TypecMonitorManager.getInstance(getActivity());
        rootView.addChild(rootLayout);
        // titleView must exist before initMainLayout and initVoiceList anchor to it; voiceList
        // before initMixControls and initSecondTab; mixLayout before initSaveButton.
        // initTitleBar's own selectTab(0) runs while mixLayout is still null and returns early.
        initTitleBar();
        initMainLayout();
        initVoiceList();
        initMixControls();
        initSecondTab();
        initSaveButton();

        // Must run before applyMode, because applyMode's custom branch reads savedEffects; the
        // same call rebuilds both voiceModels and the array.
        savedEffects = EffectHelper.fillCustomVoices(getContext(), voiceModels, false, true);

        voiceList.setItems(voiceModels);

        // Restores the controls for the mode saved in EffectHelper, whether it was chosen here, in
        // the list, or by an earlier save, which stores 12.
        applyMode(EffectHelper.modeFromIndex(EffectHelper.getYinXiaoEffect(getActivity())));
    }

    /**
     * Creates the tab title bar with a back image button, a right text button and two tabs, then
     * places it in rootLayout and selects the first tab.
     */
    void initTitleBar() {
        titleView = new TabTitleView(getActivity(), IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        titleView.setViewId(1232);
        titleView.addImageButton(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj});
        titleView.addRightTextButton("音效管理");

        titleView.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase view) {
                // The back button goes through the same unsaved-changes check as
                // isAudioFocusEnabled.
                checkUnsavedAndExit();
            }

            @Override
            public void onRightClick(IUIViewBase view) {
                // Opens the effect management screen; its refresh callback reloads the effect list
                // and reapplies the persisted mode, since that screen may have changed the stored
                // effects or the selection.
                SoundManagerFragment fragment = new SoundManagerFragment();
                fragment.setListener(new ChangeListener() {
                    @Override
                    public void onRefresh() {

                        voiceModels.clear();
                        savedEffects = EffectHelper.fillCustomVoices(getContext(), voiceModels, false, true);
                        voiceList.setItems(voiceModels);

                        applyMode(EffectHelper.modeFromIndex(EffectHelper.getYinXiaoEffect(getActivity())));
                    }
                });
                pushFragment(fragment, true);
            }
        });

        // Tab labels are built on demand from tabNames; the final index captured by each click
        // listener makes each label select its own tab.
        titleView.getTabView().setTabViewListener(new IUITabView.IUITabViewListener() {
            @Override
            public int getTabCount() {
                return tabNames.length;
            }

            @Override
            public IUIViewBase getTabView(final int index) {
                final UITextView label = new UITextView(getActivity());
                label.setTextGravity(17);
                label.setText(tabNames[index]);
                label.setTextColor(Color.rgb(255, 255, 255));
                label.setOnClickListener(new IUIViewBase.OnClickListener() {
                    @Override
                    public void onClick(IUIViewBase view) {
                        selectTab(index);
                    }
                });
                return label;
            }
        });

        rootLayout.addChildAtRule(titleView, 10);
        // At this point mixLayout is null, so selectTab only sets the current tab; which tab
        // layout shows at first comes from initMixControls and initSecondTab.
        selectTab(0);
    }

    /**
     * Nests a linear layout, a DefaultContainerView and a second linear layout around
     * contentLayout, which is the parent for the effect list, both tab layouts and the save area.
     */
    public void initMainLayout() {
        UILinearLayout mainLayout = new UILinearLayout(getActivity());
        mainLayout.setSize(-1, -1);
        mainLayout.setOnClickListener(
                new IUIViewBase.OnClickListener() {
                    @Override
                    public void onClick(IUIViewBase view) {

                    }
                }
        );
        // Anchored with rule 3 to the view from titleView.getLeft2(), the same call form every
        // anchored child in this class uses.
        rootLayout.addChildWithMargins(mainLayout, 0, 3, titleView.getLeft2());
        DefaultContainerView container = new DefaultContainerView(getActivity());
        container.setSize(-1, -1);
        container.setOnClickListener(null);

        mainLayout.addChild(container);
        UILinearLayout horizontalLayout = new UILinearLayout(getActivity());
        horizontalLayout.setSize(-1, -1);
        container.addChild(horizontalLayout);
        contentLayout = new UIRelativeLayout(getActivity());
        contentLayout.setSize(-1, -1);
        horizontalLayout.addChild(contentLayout);
    }

    /**
     * Sets up the horizontal effect list: a LinearLayoutManager in HORIZONTAL orientation, a
     * UIVoiceListItem for each row, and itemClickListener for taps.
     */
    public void initVoiceList() {
        voiceList = new RecyclerViewWithData<>(getActivity());
        voiceList.setBackgroundColor(0x55000000);
        voiceList.setSize(-1, 336);
        voiceList.setViewId(100);
        voiceList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        contentLayout.addChildWithMargins(voiceList, 0, 3, titleView.getLeft2());
        voiceList.setItemListener(new IListViewItemListener() {
            @Override
            public IUIListItem<VoiceModel> getListItem() {
                return new UIVoiceListItem(getActivity());
            }
        });
        voiceList.setItemClickListener(itemClickListener);
    }

    /**
     * Builds the first tab. initReverbControls adds the visible reverb and echo bars,
     * initEffectSwitches creates bandLayout, and initReflectionControls anchors its first bar to
     * bandLayout, so these three calls cannot be reordered.
     */
    public void initMixControls() {
        mixLayout = new UIRelativeLayout(getActivity());
        mixLayout.setSize(-1, -2);
        mixLayout.setViewId(2000);
        contentLayout.addChildWithMargins(mixLayout, 0, 3, voiceList.getLeft2());
        initReverbControls();
        initEffectSwitches();
        initReflectionControls();
    }

    /**
     * The second tab starts with visibility 8, the same value selectTab uses for the tab that is
     * not shown.
     */
    public void initSecondTab() {
        secondTabLayout = new UIRelativeLayout(getActivity());
        secondTabLayout.setSize(-1, -2);
        secondTabLayout.setVisibility(8);
        secondTabLayout.setViewId(2001);
        contentLayout.addChildWithMargins(secondTabLayout, 0, 3, voiceList.getLeft2());
        initBandControls();
    }

    /**
     * Builds two rows in mixLayout, both starting with visibility 8, each holding two sliders.
     * Ranges are 0 to 100, 1 to 40 with unit "s", 0 to 100 and 0 to 100.
     */
    public void initEffectSwitches() {
        UILinearLayout secondHalf = new UILinearLayout(getActivity());
        secondHalf.setSize(-1, -2);
        secondHalf.setViewId(200);
        secondHalf.setMinHeight(80);
        secondHalf.setPaddingLeft(30);
        secondHalf.setPaddingRight(30);
        secondHalf.setVisibility(8);
        mixLayout.addChild(secondHalf);

        bandLayout = new UILinearLayout(getActivity());
        bandLayout.setBounds(0, 50, -1, -2);
        bandLayout.setViewId(300);
        bandLayout.setVisibility(8);
        bandLayout.setMinHeight(80);
        bandLayout.setPaddingLeft(30);
        bandLayout.setPaddingRight(30);
        // bandLayout is anchored to secondHalf, and initReflectionControls anchors roomSizeBar to
        // bandLayout in turn.
        mixLayout.addChildWithMargins(bandLayout, 0, 3, secondHalf.getLeft2());

        effectSwitches[0] = new SliderItem(getActivity(), getResources().getString(R.string.yx_gsb), "");
        effectSwitches[0].setSize(-2, -2);
        effectSwitches[0].setMinValue(0);
        effectSwitches[0].setMaxValue(100);
        secondHalf.addChildAtOffset(effectSwitches[0], 1, 17);

        effectSwitches[1] = new SliderItem(getActivity(), getResources().getString(R.string.yx_hxsj), "s");
        effectSwitches[1].setSize(-2, -2);
        effectSwitches[1].setMinValue(1);
        effectSwitches[1].setMaxValue(40);
        secondHalf.addChildAtOffset(effectSwitches[1], 1, 17);

        effectSwitches[2] = new SliderItem(getActivity(), getResources().getString(R.string.yx_hxzy), "");
        effectSwitches[2].setSize(-2, -2);
        effectSwitches[2].setMinValue(0);
        effectSwitches[2].setMaxValue(100);
        bandLayout.addChildAtOffset(effectSwitches[2], 1, 17);

        effectSwitches[3] = new SliderItem(getActivity(), getResources().getString(R.string.yx_fjdx), "");
        effectSwitches[3].setSize(-2, -2);
        effectSwitches[3].setMinValue(0);
        effectSwitches[3].setMaxValue(100);
        bandLayout.addChildAtOffset(effectSwitches[3], 1, 17);
    }

    /**
     * Returns true without calling the base class while saved is false, after starting the
     * unsaved-changes check. Once saved is true, the base class result is returned.
     */
    @Override
    public boolean isAudioFocusEnabled() {
        if (!saved) {
            checkUnsavedAndExit();
            return true;
        }

        return super.isAudioFocusEnabled();
    }

    /**
     * Builds the first tab's reverb and echo section as a chain of bars, each anchored to the one
     * before: title, mix, dry, early overall, early gain, wet, time, delay, echo title, interval,
     * duration, echo gain. Each listener snaps the bar to its step, writes the shown value and
     * sets changed.
     */
    public void initReverbControls() {
        UITextView title = new UITextView(getContext());
        title.setText("混响");
        title.setSize(-1, 150);
        title.setTextGravity(16);
        title.setGravity(48);
        title.setMargins(30, 0, 0, 0);
        mixLayout.addChild(title);

        reverbMixBar = new SeekBarItem(getActivity());
        reverbMixBar.setSize(-1, 150);
        reverbMixBar.setTitle("混响模式");
        reverbMixBar.setBackgroundColor(0x19FFFFFF);
        reverbMixBar.setStyle(4);
        reverbMixBar.setMinHeight(150);
        // Mix range 0 to 5; its current position picks the branch in wetGainBar's listener and is
        // saved as reverbs[0].
        reverbMixBar.seekBar.setMax(5);
        reverbMixBar.setViewId(1000);
        reverbMixBar.seekBar.setOnSeekBarSeekChangeListener(new BaseSeekBar.OnSeekBarSeekChangeListener() {
            @Override
            public void onSeekChanged(SeekBarView seekBarView, int percent) {
                reverbMixBar.seekBar.setProgress(percent);
                reverbMixBar.setValueText(String.valueOf(percent));
                changed = true;
            }
        });
        mixLayout.addChildWithMargins(reverbMixBar, 0, 3, title.getLeft2());

        dryGainBar = new SeekBarItem(getActivity());
        dryGainBar.setSize(-1, 150);
        dryGainBar.setTitle("干声增益");
        dryGainBar.setStyle(4);
        dryGainBar.setBackgroundColor(0x19FFFFFF);
        dryGainBar.seekBar.setMax(15000);
        dryGainBar.setViewId(2000);
        dryGainBar.seekBar.setOnSeekBarSeekChangeListener(new BaseSeekBar.OnSeekBarSeekChangeListener() {
            @Override
            public void onSeekChanged(SeekBarView seekBarView, int percent) {
                // Raised to at least 1000, then floored to a multiple of 1000: 8730 becomes 8000
                // and shows "0.8", 400 becomes 1000 and shows "0.1", and the top, 15000, shows
                // "1.5".
                if (percent < 1000) percent = 1000;
                dryGainBar.seekBar.setProgress(percent / 1000 * 1000);
                dryGainBar.setValueText(oneDecimalFormat.format(dryGainBar.seekBar.getProgress() / 10000.0f));
                changed = true;
            }
        });
        mixLayout.addChildWithMargins(dryGainBar, 0, 3, reverbMixBar.getLeft2());

        earlyOverallBar = new SeekBarItem(getActivity());
        earlyOverallBar.setSize(-1, 150);
        earlyOverallBar.setTitle("early,fdn整体调节；+增益 -衰减");
        earlyOverallBar.setStyle(4);
        // Hidden with visibility 8 and started at 5000 of 10000, the neutral point, with the text
        // "0" to match.
        earlyOverallBar.setMax(10000);
        earlyOverallBar.setViewId(3000);
        earlyOverallBar.setVisibility(8);
        earlyOverallBar.setValueAndMax(5000, 10000);
        earlyOverallBar.setValueText("0");
        earlyOverallBar.seekBar.setOnSeekBarSeekChangeListener(new BaseSeekBar.OnSeekBarSeekChangeListener() {
            @Override
            public void onSeekChanged(SeekBarView seekBarView, int percent) {
                // Floored to a multiple of 100. For example 7349 becomes 7300, value = 2300 / 5000
                // = 0.46 shown as "0.46", and gainScale becomes 1.46. Position 0 gives -1.00 and
                // gainScale 0; position 10000 gives 1.00 and gainScale 2.
                int newValue = percent / 100 * 100;
                earlyOverallBar.seekBar.setProgress(newValue);
                // 5000 is the neutral position; the value maps to -1..+1
                float value = (float) (newValue - 5000) / 5000;
                gainScale = 1 + value;
                if (newValue - 5000 > 0) {
                    earlyOverallBar.setValueText("" + twoDecimalFormat.format(value));
                } else if (newValue == 5000) {
                    earlyOverallBar.setValueText("0");
                } else if (newValue - 5000 < 0) {
                    earlyOverallBar.setValueText("" + twoDecimalFormat.format(value));
                }
                changed = true;
            }
        });
        mixLayout.addChildWithMargins(earlyOverallBar, 0, 3, dryGainBar.getLeft2());

        earlyGainBar = new SeekBarItem(getActivity());
        earlyGainBar.setSize(-1, 150);
        // Hidden with visibility 8; changed by the user only through wetGainBar's listener, which
        // moves it with setValueAndMaxSmooth.
        earlyGainBar.setTitle("早起反射增益；范围0.1-1.0(0.1)");
        earlyGainBar.setStyle(4);
        earlyGainBar.setMax(10000);
        earlyGainBar.setVisibility(8);
        earlyGainBar.setViewId(4000);
        earlyGainBar.seekBar.setOnSeekBarSeekChangeListener(new BaseSeekBar.OnSeekBarSeekChangeListener() {
            @Override
            public void onSeekChanged(SeekBarView seekBarView, int percent) {
                // Floored to a multiple of 100 and shown with two decimals: 3456 becomes 3400 and
                // shows "0.34".
                earlyGainBar.seekBar.setProgress(percent / 100 * 100);
                earlyGainBar.setValueText(twoDecimalFormat.format(earlyGainBar.seekBar.getProgress() / 10000.0f));
                changed = true;
            }
        });
        mixLayout.addChildWithMargins(earlyGainBar, 0, 3, earlyOverallBar.getLeft2());

        wetGainBar = new SeekBarItem(getActivity());
        wetGainBar.setSize(-1, 150);
        wetGainBar.setTitle("湿声增益");
        wetGainBar.setStyle(4);
        wetGainBar.setBackgroundColor(0x19FFFFFF);
        // Allows 15000, while the listener passes 10000 as the max to setValueAndMax.
        wetGainBar.setMax(15000);
        wetGainBar.setViewId(5000);
        wetGainBar.seekBar.setOnSeekBarSeekChangeListener(new BaseSeekBar.OnSeekBarSeekChangeListener() {
            @Override
            public void onSeekChanged(SeekBarView seekBarView, int percent) {
                // The early reflection gain follows the wet gain, scaled per reverb mode
                switch (reverbMixBar.seekBar.getProgress()) {
                    // The cases cover reverbMixBar's range 0..5, read from the bar's current
                    // position.
                    case 0:
                    case 3:
                        // In each case temp plus the offset gives back percent, so wetGainBar gets
                        // the raw position. earlyGainBar gets a linear function of it that is 0 at
                        // position 0 and the base constant at the offset. Case 0 or 3: percent
                        // 13650 gives temp 0 and 1050; percent 0 gives -13650 / 13 = -1050, plus
                        // 1050, so 0; percent 14950 gives 1300 / 13 + 1050 = 1150.
                        int temp = percent - 13650;
                        earlyGainBar.setValueAndMaxSmooth(temp / 13 + 1050, 10000, true);
                        wetGainBar.setValueAndMax(temp + 13650, 10000);
                        break;
                    case 1:
                        // Offset 11200, slope 1/16, base 700: percent 0 gives -11200 / 16 + 700 =
                        // 0, and percent 12800 gives 1600 / 16 + 700 = 800.
                        temp = percent - 11200;
                        earlyGainBar.setValueAndMaxSmooth(temp / 16 + 700, 10000, true);
                        wetGainBar.setValueAndMax(temp + 11200, 10000);
                        break;
                    case 2:
                        temp = percent - 2625;
                        // Multiplies before dividing to keep precision in integer math: percent
                        // 5125 gives temp 2500, 5000 / 5 = 1000, plus 1050, so 2050; percent 0
                        // gives -5250 / 5 + 1050 = 0.
                        earlyGainBar.setValueAndMaxSmooth(temp * 2 / 5 + 1050, 10000, true);
                        wetGainBar.setValueAndMax(temp + 2625, 10000);
                        break;
                    case 4:
                        temp = percent - 8775;
                        // Slope 10/195 with base 450: percent 10725 gives temp 1950, 19500 / 195 =
                        // 100, so 550; percent 0 gives -87750 / 195 = -450, so 0.
                        earlyGainBar.setValueAndMaxSmooth(temp * 10 / 195 + 450, 10000, true);
                        wetGainBar.setValueAndMax(temp + 8775, 10000);
                        break;
                    case 5:
                        temp = percent - 5250;
                        // Offset 5250, slope 1/5, base 1050: percent 7750 gives 2500 / 5 + 1050 =
                        // 1550.
                        earlyGainBar.setValueAndMaxSmooth(temp / 5 + 1050, 10000, true);
                        wetGainBar.setValueAndMax(temp + 5250, 10000);
                        break;
                }
                // Set after the switch for every position of the mix bar.
                changed = true;
            }
        });
        mixLayout.addChildWithMargins(wetGainBar, 0, 3, earlyGainBar.getLeft2());
        reverbTimeBar = new SeekBarItem(getActivity());
        reverbTimeBar.setSize(-1, 150);
        reverbTimeBar.setTitle("混响时间");
        reverbTimeBar.setStyle(4);
        reverbTimeBar.setBackgroundColor(0x19FFFFFF);
        reverbTimeBar.setMax(10000);
        reverbTimeBar.setViewId(6000);
        reverbTimeBar.seekBar.setOnSeekBarSeekChangeListener(new BaseSeekBar.OnSeekBarSeekChangeListener() {
            @Override
            public void onSeekChanged(SeekBarView seekBarView, int percent) {
                // Same clamp and 1000 step as the dry gain: 999 becomes 1000 and shows "0.1", and
                // the top, 10000, shows "1.0".
                if (percent < 1000) percent = 1000;
                reverbTimeBar.seekBar.setProgress(percent / 1000 * 1000);
                reverbTimeBar.setValueText(oneDecimalFormat.format(reverbTimeBar.seekBar.getProgress() / 10000.0f));
                changed = true;
            }
        });
        mixLayout.addChildWithMargins(reverbTimeBar, 0, 3, wetGainBar.getLeft2());
        reverbDelayBar = new SeekBarItem(getActivity());
        reverbDelayBar.setSize(-1, 200);
        reverbDelayBar.setMinHeight(120);
        reverbDelayBar.setTitle("混响延时；0-200ms(10)；");
        reverbDelayBar.setStyle(4);
        // Hidden with visibility 8; its listener floors to steps of 10 within 0 to 200, so 137
        // becomes 130.
        reverbDelayBar.setMax(200);
        reverbDelayBar.setViewId(7000);
        reverbDelayBar.setVisibility(8);
        reverbDelayBar.seekBar.setOnSeekBarSeekChangeListener(new BaseSeekBar.OnSeekBarSeekChangeListener() {
            @Override
            public void onSeekChanged(SeekBarView seekBarView, int percent) {
                reverbDelayBar.seekBar.setProgress(percent / 10 * 10);
                reverbDelayBar.setValueText(String.valueOf(reverbDelayBar.seekBar.getProgress()));
                changed = true;
            }
        });
        mixLayout.addChildWithMargins(reverbDelayBar, 0, 3, reverbTimeBar.getLeft2());

        UITextView echoTitle = new UITextView(getContext());
        echoTitle.setText("回声");
        echoTitle.setSize(-1, 150);
        echoTitle.setTextGravity(16);
        echoTitle.setGravity(48);
        echoTitle.setMargins(30, 0, 0, 0);
        mixLayout.addChildWithMargins(echoTitle, 0, 3, reverbDelayBar.getLeft2());

        echoIntervalBar = new SeekBarItem(getActivity());
        echoIntervalBar.setSize(-1, 150);
        echoIntervalBar.setTitle("回声间隔");
        echoIntervalBar.setStyle(4);
        echoIntervalBar.setMinHeight(900);
        echoIntervalBar.setBackgroundColor(0x19FFFFFF);
        echoIntervalBar.setViewId(8000);
        echoIntervalBar.setMax(1000);
        echoIntervalBar.seekBar.setOnSeekBarSeekChangeListener(new BaseSeekBar.OnSeekBarSeekChangeListener() {
            @Override
            public void onSeekChanged(SeekBarView seekBarView, int percent) {
                // Steps of 10 on a 0 to 1000 range; the shown text is the raw snapped progress,
                // for example 455 becomes 450.
                echoIntervalBar.seekBar.setProgress(percent / 10 * 10);
                echoIntervalBar.setValueText(String.valueOf(echoIntervalBar.seekBar.getProgress()));
                changed = true;
            }
        });
        mixLayout.addChildWithMargins(echoIntervalBar, 0, 3, echoTitle.getLeft2());

        echoDurationBar = new SeekBarItem(getActivity());
        echoDurationBar.setSize(-1, 150);
        echoDurationBar.setTitle("回声时长");
        echoDurationBar.setStyle(4);
        echoDurationBar.setViewId(9000);
        echoDurationBar.setMax(10000);
        echoDurationBar.setBackgroundColor(0x19FFFFFF);
        echoDurationBar.seekBar.setOnSeekBarSeekChangeListener(new BaseSeekBar.OnSeekBarSeekChangeListener() {
            @Override
            public void onSeekChanged(SeekBarView seekBarView, int percent) {
                // Floored to a step of 1000 and shown through float-to-string concatenation rather
                // than a DecimalFormat: 3999 becomes 3000 and shows "0.3".
                echoDurationBar.seekBar.setProgress(percent / 1000 * 1000);
                echoDurationBar.setValueText("" + echoDurationBar.seekBar.getProgress() / 10000.0f);
                changed = true;
            }
        });
        mixLayout.addChildWithMargins(echoDurationBar, 0, 3, echoIntervalBar.getLeft2());

        echoGainBar = new SeekBarItem(getActivity());
        echoGainBar.setSize(-1, 150);
        echoGainBar.setTitle("回声增益");
        echoGainBar.setStyle(4);
        echoGainBar.setViewId(100000);
        echoGainBar.setMax(10000);
        echoGainBar.setBackgroundColor(0x19FFFFFF);
        echoGainBar.seekBar.setOnSeekBarSeekChangeListener(new BaseSeekBar.OnSeekBarSeekChangeListener() {

            @Override
            public void onSeekChanged(SeekBarView seekBarView, int percent) {
                // Same 1000 step and float text as the echo duration: 10000 shows "1.0".
                echoGainBar.seekBar.setProgress(percent / 1000 * 1000);
                echoGainBar.setValueText("" + echoGainBar.seekBar.getProgress() / 10000.0f);
                changed = true;
            }
        });
        mixLayout.addChildWithMargins(echoGainBar, 0, 3, echoDurationBar.getLeft2());
    }

    /**
     * Builds four bars, each starting with visibility 8. They use onSeekFinished, so they update
     * once when a drag ends. delayBar and reflectionBar feed disvalue and gainvalue in saveEffect.
     */
    public void initReflectionControls() {
        roomSizeBar = new SeekBarItem(getActivity());
        roomSizeBar.setBounds(0, 80, -1, 150);
        roomSizeBar.setTitle(getResources().getString(R.string.yx_hxmd));
        roomSizeBar.setStyle(4);
        roomSizeBar.seekBar.setMax(100);
        roomSizeBar.setViewId(600);
        roomSizeBar.setVisibility(8);
        roomSizeBar.seekBar.setOnSeekChangeListener(new BaseSeekBar.OnSeekChangeListener() {
            @Override
            public void onSeekFinished(SeekBarView seekBarView, int percent) {
                roomSizeBar.seekBar.setProgress(percent);
                roomSizeBar.setValueText(String.valueOf(percent));
                changed = true;
            }
        });
        // roomSizeBar hangs off bandLayout, which initEffectSwitches must already have created.
        mixLayout.addChildWithMargins(roomSizeBar, 0, 3, bandLayout.getLeft2());

        decayBar = new SeekBarItem(getActivity());
        decayBar.setSize(-1, 150);
        decayBar.setTitle(getResources().getString(R.string.yx_hxks));
        decayBar.setStyle(4);
        decayBar.setMax(100);
        decayBar.setViewId(700);
        decayBar.setVisibility(8);
        decayBar.seekBar.setOnSeekChangeListener(new BaseSeekBar.OnSeekChangeListener() {
            @Override
            public void onSeekFinished(SeekBarView seekBarView, int percent) {
                decayBar.seekBar.setProgress(percent);
                decayBar.setValueText(String.valueOf(percent));
                changed = true;
            }
        });
        mixLayout.addChildWithMargins(decayBar, 0, 3, roomSizeBar.getLeft2());

        delayBar = new SeekBarItem(getActivity());
        delayBar.setSize(-1, 150);
        delayBar.setTitle(getResources().getString(R.string.yx_hsjg));
        delayBar.setStyle(4);
        delayBar.setViewId(800);
        delayBar.setMax(40);
        delayBar.setVisibility(8);
        delayBar.seekBar.setOnSeekChangeListener(new BaseSeekBar.OnSeekChangeListener() {
            @Override
            public void onSeekFinished(SeekBarView seekBarView, int percent) {
                delayBar.seekBar.setProgress(percent);
                // Shows progress times 10 plus 200, so 0 to 40 reads 200 to 600 and 15 reads 350;
                // saveEffect stores disvalue with the same formula.
                delayBar.setValueText(String.valueOf(percent * 10 + 200));
                changed = true;
            }
        });
        mixLayout.addChildWithMargins(delayBar, 0, 3, decayBar.getLeft2());

        reflectionBar = new SeekBarItem(getActivity());
        reflectionBar.setSize(-1, 150);
        reflectionBar.setTitle(getResources().getString(R.string.yx_hxsj));
        reflectionBar.setStyle(4);
        // Range 0 to 8; saveEffect stores the raw progress as gainvalue.
        reflectionBar.setMax(8);
        reflectionBar.setVisibility(8);
        reflectionBar.seekBar.setOnSeekChangeListener(new BaseSeekBar.OnSeekChangeListener() {
            @Override
            public void onSeekFinished(SeekBarView seekBarView, int percent) {
                reflectionBar.seekBar.setProgress(percent);
                reflectionBar.setValueText(String.valueOf(percent));
                changed = true;
            }
        });
        mixLayout.addChildWithMargins(reflectionBar, 0, 3, delayBar.getLeft2());
    }

    /**
     * Builds the second tab as four column layouts stacked in secondTabLayout: leftLayout,
     * centerLayout, rightLayout, cutLayout. Each holds a 33-high spacer, a row of three band
     * sliders, a row of three captions and a gain bar. The third slider and the third caption
     * start with visibility 8, so each band shows frequency, second value and gain bar.
     */
    public void initBandControls() {
        UILinearLayout titles1 = new UILinearLayout(getActivity());
        titles1.setBounds(0, 0, -1, -2);
        titles1.setViewId(100);
        UILinearLayout titles2 = new UILinearLayout(getActivity());
        titles2.setBounds(0, 30, -1, -2);
        titles2.setViewId(100);
        UILinearLayout titles3 = new UILinearLayout(getActivity());
        titles3.setBounds(0, 30, -1, -2);
        titles3.setViewId(100);
        UILinearLayout titles4 = new UILinearLayout(getActivity());
        titles4.setBounds(0, 30, -1, -2);
        titles4.setViewId(100);

        UILinearLayout leftLayout = new UILinearLayout(getActivity());
        leftLayout.setBounds(0, 0, -1, -2);
        leftLayout.setViewId(200);
        leftLayout.setBackgroundColor(0x19FFFFFF);
        leftLayout.setMinHeight(33);
        secondTabLayout.addChild(leftLayout);

        UILinearLayout centerLayout = new UILinearLayout(getActivity());
        centerLayout.setBounds(0, 10, -1, -2);
        centerLayout.setViewId(300);
        centerLayout.setBackgroundColor(0x19FFFFFF);
        centerLayout.setMinHeight(33);
        secondTabLayout.addChildWithMargins(centerLayout, 0, 3, leftLayout.getLeft2());

        UILinearLayout rightLayout = new UILinearLayout(getActivity());
        rightLayout.setBounds(0, 10, -1, -2);
        rightLayout.setViewId(400);
        rightLayout.setBackgroundColor(0x19FFFFFF);
        rightLayout.setMinHeight(33);
        secondTabLayout.addChildWithMargins(rightLayout, 0, 3, centerLayout.getLeft2());

        UILinearLayout cutLayout = new UILinearLayout(getActivity());
        cutLayout.setBounds(0, 10, -1, -2);
        cutLayout.setMinHeight(33);
        cutLayout.setBackgroundColor(0x19FFFFFF);
        secondTabLayout.addChildWithMargins(cutLayout, 0, 3, rightLayout.getLeft2());

        // Caption rows match the slider rows: the third caption of each row starts with visibility
        // 8, like the dB slider above it.
        UITextView[] titleTexts1 = new UITextView[3];
        titleTexts1[0] = new UITextView(getActivity());
        titleTexts1[0].setSize(300, -2);
        titleTexts1[0].setText(getResources().getString(R.string.yx_pl));
        titleTexts1[0].setTextGravity(17);
        titleTexts1[0].setTextColor(Color.WHITE);
        titles1.addChildAtOffset(titleTexts1[0], 1, 0);

        titleTexts1[1] = new UITextView(getActivity());
        titleTexts1[1].setSize(300, -2);
        titleTexts1[1].setText(getResources().getString(R.string.yx_qz));
        titleTexts1[1].setTextGravity(17);
        titleTexts1[1].setTextColor(Color.WHITE);
        titles1.addChildAtOffset(titleTexts1[1], 1, 0);

        titleTexts1[2] = new UITextView(getActivity());
        titleTexts1[2].setSize(300, -2);
        titleTexts1[2].setText(getResources().getString(R.string.yx_zydb));
        titleTexts1[2].setTextGravity(17);
        titleTexts1[2].setTextColor(Color.WHITE);
        titleTexts1[2].setVisibility(8);
        titles1.addChildAtOffset(titleTexts1[2], 1, 0);

        UITextView[] titleTexts2 = new UITextView[3];
        titleTexts2[0] = new UITextView(getActivity());
        titleTexts2[0].setSize(300, -2);
        titleTexts2[0].setText(getResources().getString(R.string.yx_pl));
        titleTexts2[0].setTextGravity(17);
        titleTexts2[0].setTextColor(Color.WHITE);
        titles2.addChildAtOffset(titleTexts2[0], 1, 0);

        titleTexts2[1] = new UITextView(getActivity());
        titleTexts2[1].setSize(300, -2);
        titleTexts2[1].setText(getResources().getString(R.string.yx_qz));
        titleTexts2[1].setTextGravity(17);
        titleTexts2[1].setTextColor(Color.WHITE);
        titles2.addChildAtOffset(titleTexts2[1], 1, 0);

        titleTexts2[2] = new UITextView(getActivity());
        titleTexts2[2].setSize(300, -2);
        titleTexts2[2].setText(getResources().getString(R.string.yx_zydb));
        titleTexts2[2].setTextGravity(17);
        titleTexts2[2].setTextColor(Color.WHITE);
        titleTexts2[2].setVisibility(8);
        titles2.addChildAtOffset(titleTexts2[2], 1, 0);

        UITextView[] titleTexts3 = new UITextView[3];
        titleTexts3[0] = new UITextView(getActivity());
        titleTexts3[0].setSize(300, -2);
        titleTexts3[0].setText(getResources().getString(R.string.yx_plk));
        titleTexts3[0].setTextGravity(17);
        titleTexts3[0].setTextColor(Color.WHITE);
        titles3.addChildAtOffset(titleTexts3[0], 1, 0);

        titleTexts3[1] = new UITextView(getActivity());
        titleTexts3[1].setSize(300, -2);
        titleTexts3[1].setText(getResources().getString(R.string.yx_qz));
        titleTexts3[1].setTextGravity(17);
        titleTexts3[1].setTextColor(Color.WHITE);
        titles3.addChildAtOffset(titleTexts3[1], 1, 0);

        titleTexts3[2] = new UITextView(getActivity());
        titleTexts3[2].setSize(300, -2);
        titleTexts3[2].setText(getResources().getString(R.string.yx_zydb));
        titleTexts3[2].setTextGravity(17);
        titleTexts3[2].setTextColor(Color.WHITE);
        titleTexts3[2].setVisibility(8);
        titles3.addChildAtOffset(titleTexts3[2], 1, 0);

        UITextView[] titleTexts4 = new UITextView[3];
        titleTexts4[0] = new UITextView(getActivity());
        titleTexts4[0].setSize(300, -2);
        titleTexts4[0].setText(getResources().getString(R.string.yx_plk));
        titleTexts4[0].setTextGravity(17);
        titleTexts4[0].setTextColor(Color.WHITE);
        titles4.addChildAtOffset(titleTexts4[0], 1, 0);

        titleTexts4[1] = new UITextView(getActivity());
        titleTexts4[1].setSize(300, -2);
        titleTexts4[1].setText(getResources().getString(R.string.yx_qz));
        titleTexts4[1].setTextGravity(17);
        titleTexts4[1].setTextColor(Color.WHITE);
        titles4.addChildAtOffset(titleTexts4[1], 1, 0);

        titleTexts4[2] = new UITextView(getActivity());
        titleTexts4[2].setSize(300, -2);
        titleTexts4[2].setText(getResources().getString(R.string.yx_zydb));
        titleTexts4[2].setTextGravity(17);
        titleTexts4[2].setTextColor(Color.WHITE);
        titleTexts4[2].setVisibility(8);
        titles4.addChildAtOffset(titleTexts4[2], 1, 0);

        UILinearLayout bandLayout1 = new UILinearLayout(getActivity());
        bandLayout1.setBounds(0, 10, -1, -2);
        bandLayout1.setViewId(300);

        // Band 1 frequency runs 50 to 500 Hz in steps of 10; collectParams stores it unchanged in
        // slot 0.
        eqBands[0] = new SliderItem(getActivity(), "", "Hz");
        eqBands[0].setSize(-2, -2);
        eqBands[0].setMinValue(50);
        eqBands[0].setMaxValue(500);
        eqBands[0].setStep(10);
        eqBands[0].setChangeListener(this);
        bandLayout1.addChildAtOffset(eqBands[0], 1, 0);

        // The second value of every band runs 10 to 400 in steps of 1 and is built with the extra
        // arguments -1 and 0.01f.
        eqBands[1] = new SliderItem(getActivity(), "", "", -1, 0.01f);
        eqBands[1].setSize(-2, -2);
        eqBands[1].setMinValue(10);
        eqBands[1].setMaxValue(400);
        eqBands[1].setStep(1);
        eqBands[1].setChangeListener(this);
        bandLayout1.addChildAtOffset(eqBands[1], 1, 0);

        // Range -12 to 12, starting with visibility 8; slot 2 is read from band2GainBar, and
        // applyMode keeps this slider and that bar in step.
        eqBands[2] = new SliderItem(getActivity(), "", "dB");
        eqBands[2].setSize(-2, -2);
        eqBands[2].setMinValue(-12);
        eqBands[2].setMaxValue(12);
        eqBands[2].setVisibility(8);
        eqBands[2].setChangeListener(this);
        bandLayout1.addChildAtOffset(eqBands[2], 1, 0);
        leftLayout.setOrientation(1);

        // Empty text view of height 33, used as a spacer at the top of the column.
        UITextView titleMargin = new UITextView(getContext());
        titleMargin.setSize(-1, 33);
        leftLayout.addChild(titleMargin);
        leftLayout.addChild(bandLayout1);
        leftLayout.addChild(titles1);

        // Band 1 gain: 0 to 24 with the text showing progress minus 12, so dragging to 20 shows
        // "8" and collectParams stores 8.
        band2GainBar = new SeekBarItem(getActivity());
        band2GainBar.setSize(-1, 150);
        band2GainBar.setTitle("增益");
        band2GainBar.setStyle(4);
        band2GainBar.seekBar.setMax(24);
        band2GainBar.setViewId(1000);
        band2GainBar.seekBar.setOnSeekBarSeekChangeListener(new BaseSeekBar.OnSeekBarSeekChangeListener() {
            @Override
            public void onSeekChanged(SeekBarView seekBarView, int percent) {
                band2GainBar.seekBar.setProgress(percent);
                band2GainBar.setValueText(String.valueOf(percent - 12));
                changed = true;
            }
        });
        leftLayout.addChild(band2GainBar);
        UILinearLayout bandLayout2 = new UILinearLayout(getActivity());
        bandLayout2.setBounds(0, 10, -1, -2);
        bandLayout2.setViewId(300);

        // Band 2 frequency runs 500 to 1000 Hz in steps of 10, picking up where band 1 ends.
        eqBands[3] = new SliderItem(getActivity(), "", "Hz");
        eqBands[3].setSize(-2, -2);
        eqBands[3].setMinValue(500);
        eqBands[3].setMaxValue(1000);
        eqBands[3].setStep(10);
        eqBands[3].setChangeListener(this);
        bandLayout2.addChildAtOffset(eqBands[3], 1, 0);

        eqBands[4] = new SliderItem(getActivity(), "", "", -1, 0.01f);
        eqBands[4].setSize(-2, -2);
        eqBands[4].setMinValue(10);
        eqBands[4].setMaxValue(400);
        eqBands[4].setStep(1);
        eqBands[4].setChangeListener(this);
        bandLayout2.addChildAtOffset(eqBands[4], 1, 0);

        eqBands[5] = new SliderItem(getActivity(), "", "dB");
        eqBands[5].setSize(-2, -2);
        eqBands[5].setMinValue(-12);
        eqBands[5].setMaxValue(12);
        eqBands[5].setVisibility(8);
        eqBands[5].setChangeListener(this);
        bandLayout2.addChildAtOffset(eqBands[5], 1, 0);
        centerLayout.setOrientation(1);

        UITextView titleMargin2 = new UITextView(getContext());
        titleMargin2.setSize(-1, 33);
        centerLayout.addChild(titleMargin2);
        centerLayout.addChild(bandLayout2);
        centerLayout.addChild(titles2);

        band3GainBar = new SeekBarItem(getActivity());
        band3GainBar.setSize(-1, 150);
        band3GainBar.setTitle("增益");
        band3GainBar.setStyle(4);
        band3GainBar.seekBar.setMax(24);
        band3GainBar.setViewId(1000);
        band3GainBar.seekBar.setOnSeekBarSeekChangeListener(new BaseSeekBar.OnSeekBarSeekChangeListener() {
            @Override
            public void onSeekChanged(SeekBarView seekBarView, int percent) {
                band3GainBar.seekBar.setProgress(percent);
                band3GainBar.setValueText(String.valueOf(percent - 12));

                changed = true;
            }
        });
        centerLayout.addChild(band3GainBar);
        UILinearLayout bandLayout3 = new UILinearLayout(getActivity());
        bandLayout3.setBounds(0, 10, -1, -2);
        bandLayout3.setViewId(300);

        // Band 3 uses unit "KHz" with the extra arguments -1 and 0.01f, range 100 to 800;
        // collectParams stores ten times the value, so 400 becomes 4000.
        eqBands[6] = new SliderItem(getActivity(), "", "KHz", -1, 0.01f);
        eqBands[6].setSize(-2, -2);
        eqBands[6].setMinValue(100);
        eqBands[6].setMaxValue(800);
        eqBands[6].setStep(1);
        eqBands[6].setChangeListener(this);
        bandLayout3.addChildAtOffset(eqBands[6], 1, 0);

        eqBands[7] = new SliderItem(getActivity(), "", "", -1, 0.01f);
        eqBands[7].setSize(-2, -2);
        eqBands[7].setMinValue(10);
        eqBands[7].setMaxValue(400);
        eqBands[7].setStep(1);
        eqBands[7].setChangeListener(this);
        bandLayout3.addChildAtOffset(eqBands[7], 1, 0);

        eqBands[8] = new SliderItem(getActivity(), "", "dB");
        eqBands[8].setSize(-2, -2);
        eqBands[8].setMinValue(-12);
        eqBands[8].setMaxValue(12);
        eqBands[8].setVisibility(8);
        eqBands[8].setChangeListener(this);
        bandLayout3.addChildAtOffset(eqBands[8], 1, 0);
        rightLayout.setOrientation(1);

        UITextView titleMargin3 = new UITextView(getContext());
        titleMargin3.setSize(-1, 33);
        rightLayout.addChild(titleMargin3);

        rightLayout.addChild(bandLayout3);
        rightLayout.addChild(titles3);
        band4GainBar = new SeekBarItem(getActivity());
        band4GainBar.setSize(-1, 150);
        band4GainBar.setTitle("增益");
        band4GainBar.setStyle(4);
        band4GainBar.seekBar.setMax(24);
        band4GainBar.setViewId(1000);
        band4GainBar.seekBar.setOnSeekBarSeekChangeListener(new BaseSeekBar.OnSeekBarSeekChangeListener() {
            @Override
            public void onSeekChanged(SeekBarView seekBarView, int percent) {
                band4GainBar.seekBar.setProgress(percent);
                band4GainBar.setValueText(String.valueOf(percent - 12));
                changed = true;
            }
        });
        rightLayout.addChild(band4GainBar);
        UILinearLayout bandLayout4 = new UILinearLayout(getActivity());
        bandLayout4.setBounds(0, 10, -1, -2);
        bandLayout4.setViewId(300);

        // Band 4 runs 800 to 1600 with the same unit and arguments as band 3, and is also stored
        // times 10.
        eqBands[9] = new SliderItem(getActivity(), "", "KHz", -1, 0.01f);
        eqBands[9].setSize(-2, -2);
        eqBands[9].setMinValue(800);
        eqBands[9].setMaxValue(1600);
        eqBands[9].setStep(1);
        eqBands[9].setChangeListener(this);
        bandLayout4.addChildAtOffset(eqBands[9], 1, 0);

        eqBands[10] = new SliderItem(getActivity(), "", "", -1, 0.01f);
        eqBands[10].setSize(-2, -2);
        eqBands[10].setMinValue(10);
        eqBands[10].setMaxValue(400);
        eqBands[10].setStep(1);
        eqBands[10].setChangeListener(this);
        bandLayout4.addChildAtOffset(eqBands[10], 1, 0);

        eqBands[11] = new SliderItem(getActivity(), "", "dB");
        eqBands[11].setSize(-2, -2);
        eqBands[11].setMinValue(-12);
        eqBands[11].setMaxValue(12);
        eqBands[11].setVisibility(8);
        eqBands[11].setChangeListener(this);
        bandLayout4.addChildAtOffset(eqBands[11], 1, 0);
        cutLayout.setOrientation(1);

        UITextView titleMargin4 = new UITextView(getContext());
        titleMargin4.setSize(-1, 33);
        cutLayout.addChild(titleMargin4);
        cutLayout.addChild(bandLayout4);
        cutLayout.addChild(titles4);
        band5GainBar = new SeekBarItem(getActivity());
        band5GainBar.setSize(-1, 150);
        band5GainBar.setTitle("增益");
        band5GainBar.setStyle(4);
        band5GainBar.seekBar.setMax(24);
        band5GainBar.setViewId(1000);
        band5GainBar.seekBar.setOnSeekBarSeekChangeListener(new BaseSeekBar.OnSeekBarSeekChangeListener() {
            @Override
            public void onSeekChanged(SeekBarView seekBarView, int percent) {
                band5GainBar.seekBar.setProgress(percent);
                band5GainBar.setValueText(String.valueOf(percent - 12));
                changed = true;
            }
        });
        cutLayout.addChild(band5GainBar);
    }

    /**
     * Creates the save area below mixLayout; selectTab later moves it below whichever tab layout
     * is visible. Tapping the button opens the naming dialog.
     */
    public void initSaveButton() {
        saveLayout = new UIRelativeLayout(getActivity());
        saveLayout.setBounds(0, 50, -1, 172);
        contentLayout.addChildWithMargins(saveLayout, 0, 3, mixLayout.getLeft2());
        UITextView saveButton = new UITextView(getActivity());
        saveButton.setSize(400, 100);
        saveButton.setBackground(ShapeDrawables.createStrokedRoundRect(50, 0xFF2FB8FC, 2, 0xFF2FB8FC));
        saveButton.setText(getResources().getString(R.string.yx_bcsz));
        TextStyler.applyStyle(saveButton, 4);
        saveButton.setTextGravity(17);
        saveButton.setPaddingRight(72);
        saveButton.setMargins(0, 0, 0, 0);
        saveButton.setPaddingBottom(50);
        saveButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                showSaveDialog();
            }
        });
        saveLayout.addChildAtOffset(saveButton, 12, 14);
    }

    /**
     * Unchecks any checked slider and counts it as a change. With no change it marks the screen
     * saved, notifies the listener, leaves and returns false. Otherwise it shows a confirm dialog
     * and returns true: the left button discards and leaves, the right button opens the save
     * dialog.
     */
    public boolean checkUnsavedAndExit() {
        for (int i = 0; i < effectSwitches.length; i++)
            if (effectSwitches[i].isChecked()) {
                changed = true;
                effectSwitches[i].setChecked(false);
            }

        for (int i = 0; i < eqBands.length; i++)
            if (eqBands[i].isChecked()) {
                changed = true;
                eqBands[i].setChecked(false);
            }

        // changed is false on this path, so the returned value is false.
        if (!changed) {
            saved = true;
            if (listener != null) listener.onRefresh();
            handleBack();
            return changed;
        }
        DialogHelper.showConfirmDialog(getActivity(), getResources().getString(R.string.yx_bcts), new ConfirmDialog.ButtonClickListener() {
            @Override
            public void onLeftClicked(IUIViewBase view) {
                // Discarding clears changed and sets saved before leaving, so a later
                // isAudioFocusEnabled call goes straight to the base class.
                changed = false;
                saved = true;
                if (listener != null) listener.onRefresh();
                handleBack();
            }

            @Override
            public void onRightClicked(IUIViewBase view) {
                // changed is cleared before the name dialog opens, so if that dialog is cancelled,
                // a later exit check sees no change unless a control moves again.
                changed = false;
                showSaveDialog();
            }
        }, new String[]{getResources().getString(R.string.ty_qx), getResources().getString(R.string.ty_qd)});
        return changed;
    }

    /**
     * The listener may stay null; checkUnsavedAndExit checks for null before calling it.
     */
    public void setListener(ChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Callback for refreshing after this screen or SoundManagerFragment finishes; onCreate's title
     * bar builds one for SoundManagerFragment.
     */
    public interface ChangeListener {
        void onRefresh();
    }

    /**
     * Builds a new DecimalFormat on each call with the same pattern as oneDecimalFormat.
     */
    private String formatOneDecimal(float value) {
        DecimalFormat df = new DecimalFormat("##0.0");
        return df.format(value);
    }

    /**
     * Written only by earlyOverallBar's listener as 1 plus the bar's -1 to 1 value; the starting 1
     * matches the neutral 5000.
     */
    private float gainScale = 1;

    /**
     * Loads every control from one of three sources: zeros for NONE, EffectHelper.presetParams for
     * the six named presets, or the savedEffects entry whose effectName matches the stored name
     * for any other mode. Indexes follow collectParams, with frequency slots 6 and 9 divided by 10
     * and gains offset by 12 on the gain bars.
     */
    public void applyMode(EffectMode effectMode) {
        if (effectMode == EffectMode.NONE) {
            reverbMixBar.setProgress(0);
            reverbMixBar.setValueText(String.valueOf(0));
            dryGainBar.setProgress(0);
            dryGainBar.setValueText(formatOneDecimal(0.0f));
            earlyGainBar.setProgress(0);
            earlyGainBar.setValueText(formatTwoDecimals(0.0f));
            wetGainBar.setProgress(0);
            wetGainBar.setValueText(formatOneDecimal(0.0f));
            reverbTimeBar.setProgress(0);
            reverbTimeBar.setValueText(formatOneDecimal(0.0f));
            reverbDelayBar.setProgress(0);
            reverbDelayBar.setValueText(String.valueOf(0));
            echoIntervalBar.setProgress(0);
            echoIntervalBar.setValueText(String.valueOf(0));
            echoDurationBar.setProgress(0);
            echoDurationBar.setValueText(formatOneDecimal(0.0f));
            echoGainBar.setProgress(0);
            echoGainBar.setValueText(formatOneDecimal(0.0f));
            // Position 0 on this bar means -1 relative to the neutral 5000, which is why the text
            // is formatted from -1.0 rather than 0.
            earlyOverallBar.setProgress(0);
            earlyOverallBar.setValueText(formatOneDecimal(-1.0f));
            eqBands[0].setValue(0);
            eqBands[1].setValue(0);
            eqBands[2].setValue(0);
            // Progress 12 on a gain bar is 0 dB, the neutral gain.
            band2GainBar.setProgress(12);
            band2GainBar.setValueText(String.valueOf(0));
            eqBands[3].setValue(0);
            eqBands[4].setValue(0);
            eqBands[5].setValue(0);
            band3GainBar.setProgress(12);
            band3GainBar.setValueText(String.valueOf(0));
            eqBands[6].setValue(0);
            eqBands[7].setValue(0);
            eqBands[8].setValue(0);
            band4GainBar.setProgress(12);
            band4GainBar.setValueText(String.valueOf(0));
            eqBands[9].setValue(0);
            eqBands[10].setValue(0);
            eqBands[11].setValue(0);
            band5GainBar.setProgress(12);
            band5GainBar.setValueText(String.valueOf(0));

        } else if (effectMode == EffectMode.OPERA ||
                effectMode == EffectMode.BAR ||
                effectMode == EffectMode.KTV ||
                effectMode == EffectMode.VALLEY ||
                effectMode == EffectMode.CONCERT ||
                effectMode == EffectMode.STUDIO) {
            // Row 0 holds the ten reverb values and row 1 the twelve equalizer values, in the same
            // order as reverbParams and eqParams.
            int[][] params = EffectHelper.presetParams(effectMode);

            reverbMixBar.setProgress(params[0][0]);
            reverbMixBar.setValueText(String.valueOf(params[0][0]));
            dryGainBar.setProgress(params[0][1]);
            dryGainBar.setValueText(formatOneDecimal(params[0][1] / 10000f));
            earlyGainBar.setProgress(params[0][2]);
            earlyGainBar.setValueText(formatTwoDecimals(params[0][2] / 10000f));
            wetGainBar.setProgress(params[0][3]);
            wetGainBar.setValueText(formatOneDecimal(params[0][3] / 10000f));
            reverbTimeBar.setProgress(params[0][4]);
            reverbTimeBar.setValueText(formatOneDecimal(params[0][4] / 10000f));
            reverbDelayBar.setProgress(params[0][5]);
            reverbDelayBar.setValueText(String.valueOf(params[0][5]));
            echoIntervalBar.setProgress(params[0][6]);
            echoIntervalBar.setValueText(String.valueOf(params[0][6]));
            echoDurationBar.setProgress(params[0][7]);
            echoDurationBar.setValueText(formatOneDecimal(params[0][7] / 10000f));
            echoGainBar.setProgress(params[0][8]);
            echoGainBar.setValueText(formatOneDecimal(params[0][8] / 10000f));
            earlyOverallBar.setProgress(params[0][9]);
            // Converts back to the -1 to 1 scale around 5000: a preset value of 7500 gives 2500 /
            // 5000 = 0.5 and shows "0.5".
            earlyOverallBar.setValueText(formatOneDecimal((params[0][9] - 5000) / (float) 5000));

            eqBands[0].setValue(params[1][0]);
            eqBands[1].setValue(params[1][1]);
            eqBands[2].setValue(params[1][2]);
            // The preset gain is in dB, so 12 is added for the bar: a preset value of -3 puts the
            // bar at 9.
            band2GainBar.setProgress(params[1][2] + 12);
            band2GainBar.setValueText(String.valueOf(params[1][2]));
            eqBands[3].setValue(params[1][3]);
            eqBands[4].setValue(params[1][4]);
            eqBands[5].setValue(params[1][5]);
            band3GainBar.setProgress(params[1][5] + 12);
            band3GainBar.setValueText(String.valueOf(params[1][5]));
            // Preset frequencies for bands 3 and 4 are ten times the slider value, so 4000 sets
            // the slider to 400.
            eqBands[6].setValue(params[1][6] / 10);
            eqBands[7].setValue(params[1][7]);
            eqBands[8].setValue(params[1][8]);
            band4GainBar.setProgress(params[1][8] + 12);
            band4GainBar.setValueText(String.valueOf(params[1][8]));
            eqBands[9].setValue(params[1][9] / 10);
            eqBands[10].setValue(params[1][10]);
            eqBands[11].setValue(params[1][11]);
            band5GainBar.setProgress(params[1][11] + 12);
            band5GainBar.setValueText(String.valueOf(params[1][11]));

            // Choosing a preset unchecks every checked slider and counts that as a change; the
            // NONE and custom branches leave the sliders' checked state alone.
            for (int i = 0; i < effectSwitches.length; i++) {
                if (effectSwitches[i].isChecked()) {
                    changed = true;
                    effectSwitches[i].setChecked(false);
                }
            }

            for (int i = 0; i < eqBands.length; i++) {
                if (eqBands[i].isChecked()) {
                    changed = true;
                    eqBands[i].setChecked(false);
                }
            }
        } else {
            try {
                // With no stored effects, nothing happens and the controls keep their current
                // values.
                if (savedEffects != null && savedEffects.length() > 0) {
                    JSONObject effect = null;
                    // Takes the first entry whose effectName equals the stored name and stores its
                    // JSON as the selected effect; later entries with the same name are never
                    // reached.
                    for (int i = 0; i < savedEffects.length(); i++) {
                        JSONObject candidate = savedEffects.getJSONObject(i);
                        if (candidate.get("effectName").equals(EffectHelper.getYinXiaoName(getActivity())) == true) {
                            effect = candidate;
                            EffectHelper.saveSelectedEffectJson(getActivity(), effect.toString());
                            break;
                        }
                    }
                    // No entry matched the stored name: a toast reports failure and the controls
                    // keep their current values.
                    if (effect == null) {
                        Toasts.showDefaultToast(getActivity(), getString(R.string.yx_set_fail));
                        return;
                    }
                    JSONArray jreverbParams = effect.getJSONArray("reverbs");
                    JSONArray jeqParams = effect.getJSONArray("equalizers");
                    effect.getInt("disvalue");
                    effect.getInt("gainvalue");


                    // Each reverbs index goes to the bar in the order collectParams wrote it. If
                    // an index or key is missing, the JSONException stops the loading partway: the
                    // controls set before it keep their new values, the rest keep their old ones.
                    reverbMixBar.setProgress(jreverbParams.getInt(0));
                    reverbMixBar.setValueText(String.valueOf(jreverbParams.getInt(0)));
                    dryGainBar.setProgress(jreverbParams.getInt(1));
                    dryGainBar.setValueText(formatOneDecimal(jreverbParams.getInt(1) / 10000f));
                    earlyGainBar.setProgress(jreverbParams.getInt(2));
                    earlyGainBar.setValueText(formatTwoDecimals(jreverbParams.getInt(2) / 10000f));
                    wetGainBar.setProgress(jreverbParams.getInt(3));
                    wetGainBar.setValueText(formatOneDecimal(jreverbParams.getInt(3) / 10000f));
                    reverbTimeBar.setProgress(jreverbParams.getInt(4));
                    reverbTimeBar.setValueText(formatOneDecimal(jreverbParams.getInt(4) / 10000f));
                    reverbDelayBar.setProgress(jreverbParams.getInt(5));
                    reverbDelayBar.setValueText(String.valueOf(jreverbParams.getInt(5)));
                    echoIntervalBar.setProgress(jreverbParams.getInt(6));
                    echoIntervalBar.setValueText(String.valueOf(jreverbParams.getInt(6)));
                    echoDurationBar.setProgress(jreverbParams.getInt(7));
                    echoDurationBar.setValueText(formatOneDecimal(jreverbParams.getInt(7) / 10000f));
                    echoGainBar.setProgress(jreverbParams.getInt(8));
                    echoGainBar.setValueText(formatOneDecimal(jreverbParams.getInt(8) / 10000f));
                    earlyOverallBar.setProgress(jreverbParams.getInt(9));
                    earlyOverallBar.setValueText(formatOneDecimal((jreverbParams.getInt(9) - 5000) / (float) 5000));
                    eqBands[0].setValue(jeqParams.getInt(0));
                    eqBands[1].setValue(jeqParams.getInt(1));
                    eqBands[2].setValue(jeqParams.getInt(2));
                    band2GainBar.setProgress(jeqParams.getInt(2) + 12);
                    band2GainBar.setValueText(String.valueOf(jeqParams.getInt(2)));
                    eqBands[3].setValue(jeqParams.getInt(3));
                    eqBands[4].setValue(jeqParams.getInt(4));
                    eqBands[5].setValue(jeqParams.getInt(5));
                    band3GainBar.setProgress(jeqParams.getInt(5) + 12);
                    band3GainBar.setValueText(String.valueOf(jeqParams.getInt(5)));
                    // Stored slots 6 and 9 hold ten times the slider value, so an integer division
                    // by 10 restores it: 2500 becomes 250.
                    eqBands[6].setValue(jeqParams.getInt(6) / 10);
                    eqBands[7].setValue(jeqParams.getInt(7));
                    eqBands[8].setValue(jeqParams.getInt(8));
                    band4GainBar.setProgress(jeqParams.getInt(8) + 12);
                    band4GainBar.setValueText(String.valueOf(jeqParams.getInt(8)));
                    eqBands[9].setValue(jeqParams.getInt(9) / 10);
                    eqBands[10].setValue(jeqParams.getInt(10));
                    eqBands[11].setValue(jeqParams.getInt(11));
                    band5GainBar.setProgress(jeqParams.getInt(11) + 12);
                    band5GainBar.setValueText(String.valueOf(jeqParams.getInt(11)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Marks the tab and shows its layout, hiding the other one. It returns early while titleView
     * or mixLayout is still null, as happens during initTitleBar, and before initSaveButton it
     * skips moving the save area.
     */
    void selectTab(int index) {
        if (titleView == null) return;
        for (int i = 0; i < 2; i++) {
            titleView.getTabView().setCurrentTab(index);
            if (mixLayout == null) return;
        }
        // The save button is re-anchored below the visible tab's layout
        if (index == 0) {
            mixLayout.setVisibility(0);
            secondTabLayout.setVisibility(8);
            if (saveLayout == null) return;
            // The save area is removed and added again, anchored to the visible tab's layout, so
            // it never stays attached below the hidden tab.
            contentLayout.removeChild(saveLayout);
            contentLayout.addChildWithMargins(saveLayout, 0, 3, mixLayout.getLeft2());
        } else {
            mixLayout.setVisibility(8);
            secondTabLayout.setVisibility(0);
            if (saveLayout == null) return;
            contentLayout.removeChild(saveLayout);
            contentLayout.addChildWithMargins(saveLayout, 0, 3, secondTabLayout.getLeft2());
        }
    }

    private String formatTwoDecimals(float value) {
        DecimalFormat df = new DecimalFormat("##0.00");
        return df.format(value);
    }

    /**
     * Refuses to save once 15 effects are stored. Otherwise it opens a name dialog limited to 20
     * characters, with a suggested default name. Confirming snapshots the controls and saves under
     * the entered text; cancelling does nothing.
     */
    private void showSaveDialog() {
        if (savedEffects != null && savedEffects.length() >= 15) {
            Toasts.showDefaultToast(getActivity(), getString(R.string.yx_max_num_tips));
            return;
        }
        nameDialog = new TextInputDialog(getActivity());

        nameDialog.setEmptyMessage(getContext().getResources().getString(R.string.yx_intput_emptyhint));

        nameDialog.setButtons(new String[]{getContext().getResources().getString(R.string.cancel), getContext().getResources().getString(R.string.confirm)});
        nameDialog.setMessage(getContext().getResources().getString(R.string.yx_named));
        nameDialog.setMaxLength(20);
        nameDialog.setListener(new TextInputDialog.TextInputListener() {
            @Override
            public void onCancel(IUIViewBase dialog, String text) {

            }

            @Override
            public void onConfirm(IUIViewBase dialog, String text) {
                // saveEffect appends to savedEffects, so the array has to exist first when no
                // effects were loaded.
                if (savedEffects == null)
                    savedEffects = new JSONArray();

                // collectParams must come first, because saveEffect only serialises the arrays and
                // never reads the controls.
                collectParams(0);
                saveEffect(text);
            }
        });
        // The default name adds the next count to the yx_myyx string: with 3 stored effects the
        // suffix is 4. A null array uses the my_voice_one string instead.
        nameDialog.setText(savedEffects != null ? getString(R.string.yx_myyx) + (savedEffects.length() + 1) : getString(R.string.my_voice_one), false);
        nameDialog.show();
    }

    /**
     * Writes the collected parameters as a new JSON effect and appends it to savedEffects. It also
     * makes the effect the current selection through EffectHelper, persists the whole array, then
     * reports success, leaves the screen and closes the dialog. On a JSONException nothing after
     * the failing step runs and the screen stays open.
     */
    private void saveEffect(String name) {
        try {
            JSONObject effect = new JSONObject();

            JSONArray jreverbParams = new JSONArray();
            JSONArray jeqParams = new JSONArray();
            for (int i = 0; i < reverbParams.length; i++) {
                // The dry gain, slot 1, is raised to at least 10000 before saving, and
                // reverbParams itself is changed: a collected 8000 is stored as 10000.
                if (i == 1 && reverbParams[1] < 10000)
                    reverbParams[1] = 10000;
                jreverbParams.put(i, reverbParams[i]);
            }
            for (int i = 0; i < eqParams.length; i++) {
                jeqParams.put(i, eqParams[i]);
            }

            Date date = new Date();
            // The time has 14 digits and goes down only to the second, so two saves on one device
            // within the same second get the same sid.
            SimpleDateFormat timeFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            String timeStr = timeFormat.format(date);
            // The sid is the device id followed by the save time
            String sid = new StringBuffer().append(DeviceUtilsImpl.getInstance(getActivity()).getDeviceId()).append(timeStr).toString();

            effect.put("effectName", name);
            effect.put("sid", sid);
            // Besides the two parameter arrays, the entry stores disvalue and gainvalue from the
            // two hidden reflection bars. Of these keys, the shown code reads back only
            // effectName, reverbs and equalizers, in applyMode.
            effect.put("device", 0);
            effect.put("reverbs", jreverbParams);
            effect.put("equalizers", jeqParams);
            // Same formula as delayBar's shown text: progress 15 is stored as 350.
            effect.put("disvalue", delayBar.seekBar.getProgress() * 10 + 200);
            effect.put("gainvalue", reflectionBar.seekBar.getProgress());
            effect.put("effect", 12);
            effect.put("isMe", true);

            ILoginManager loginManager = KaraokeFactory.getInstance().getLoginFactory().getLoginManager();
            // Creator fields are added only when the login manager, its login model and the user
            // model are all non-null.
            if (null != loginManager && null != loginManager.getLoginModel()
                    && null != loginManager.getLoginModel().getUserModel()) {
                effect.put("creater", loginManager.getLoginModel().getUserModel().getName());
                effect.put("createrid", loginManager.getLoginModel().getUserModel().getId());
            }

            // The new effect becomes the selection: its JSON, name and sid are stored, and the
            // mode index is set to 12, the same value as its "effect" field. A later applyMode for
            // that index finds it by name.
            EffectHelper.saveSelectedEffectJson(getActivity(), effect.toString());
            EffectHelper.setYinXiaoName(getActivity(), name);
            EffectHelper.setYinXiaoSid(getActivity(), sid);
            EffectHelper.setYinXiaoEffect(getActivity(), 12);

            // The array grows by one on each save, and showSaveDialog's limit of 15 counts these
            // entries; the whole array is then written back as one JSON string.
            savedEffects.put(effect);
            String jsonStr = savedEffects.toString();

            EffectHelper.saveEffectJson(getActivity(), jsonStr);


            Toasts.showDefaultToast(getActivity(), getString(R.string.yx_save_succ, name));
            // Marking the screen saved before leaving lets isAudioFocusEnabled fall through to the
            // base class from then on.
            saved = true;
            listener.onRefresh();
            handleBack();
            nameDialog.dismiss();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
