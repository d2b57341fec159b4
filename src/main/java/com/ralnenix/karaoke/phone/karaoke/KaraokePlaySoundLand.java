/*
 * Builds a landscape sound-effect editor: a vertical preset list on the left and, to its right,
 * two tab panels. One panel has two sliders plus a two-column mode grid, the other has five
 * equalizer sliders. Each slider move or new grid pick writes straight into
 * VivoAudioManager.currentEffect, pushes the value to the audio manager and sets the modified
 * flag. Picking a list entry instead calls applyEffect, which loads a preset or saved effect and
 * then copies currentEffect back into every slider and the grid selection. Leaving while modified
 * goes through a discard-or-save dialog, and saving stores currentEffect as a named custom effect.
 */
package com.ralnenix.karaoke.phone.karaoke;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.dialog.TextInputDialog;
import com.ralnenix.karaoke.impls.model.VoiceModel;
import com.ralnenix.karaoke.impls.prefs.PreferenceUtils;
import com.ralnenix.karaoke.impls.prefs.VivoAudioManager;
import com.ralnenix.karaoke.impls.ui.base.DensityUtil;
import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.widget.BaseSeekBar;
import com.ralnenix.karaoke.impls.ui.widget.EffectSlider;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.impls.ui.widget.SeekBarView;
import com.ralnenix.karaoke.impls.ui.widget.TabTitleView;
import com.ralnenix.karaoke.impls.ui.widget.VoiceItemView;
import com.ralnenix.karaoke.impls.ui.widget.UIVoiceListItem;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewOnItemClickListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IUIRecyclerViewWithData;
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

import java.util.ArrayList;

/**
 * onCreate builds the whole view tree in code, so the panels, sliders and lists below stay null
 * until it has run.
 */
public class KaraokePlaySoundLand extends BaseFragment {
    /**
     * Its view id anchors the list, divider and both panels, so it must be created before any of
     * them.
     */
    TabTitleView titleBar;
    /**
     * Left-hand preset list; a click applies the whole effect and mirrors the selection into
     * voiceGrid at the same position.
     */
    RecyclerViewWithData<VoiceModel> effectList;
    /**
     * initEffectPanel lays its panel out against this view's id, so the divider must exist before
     * that call.
     */
    DividerView divider;
    UIRelativeLayout contentLayout;
    UIRelativeLayout sliderLayout;
    UILinearLayout scrollLayout;
    UITextView labelView;
    /**
     * Two-column grid built from the same preset table; a click only changes the reverb type
     * stored in currentEffect.level and leaves the other values alone.
     */
    RecyclerViewWithData<VoiceModel> voiceGrid;
    UIRelativeLayout equalizerLayout;
    UILinearLayout equalizerScroll;

    /**
     * Optional; called after each onPause when set.
     */
    OnPauseListener pauseListener;


    public interface OnPauseListener {
        void onPaused();
    }

    /**
     * Marks every grid entry whose mode equals EffectHelper.fromModeIndex(mode) and clears all others.
     * This only updates the models and does not refresh the grid itself.
     */
    public void selectMode(int mode) {
        for (int i = 0; i < voiceGrid.getData().size(); i++) {
            if (voiceGrid.getData().get(i).getMode() == EffectHelper.fromModeIndex(mode)) {
                voiceGrid.getData().get(i).setIsSelect(true);
            } else {
                voiceGrid.getData().get(i).setIsSelect(false);
            }
        }

    }

    /**
     * Index matches the tab position: 0 shows contentLayout, 1 shows equalizerLayout.
     */
    String[] tabTitles = new String[]{
            ResourceUtil.getString(R.string.yx_hx),
            ResourceUtil.getString(R.string.yx_jh)
    };

    /**
     * Working buffer that loadVoices clears and refills on each call before handing it to a list.
     */
    ArrayList<VoiceModel> voiceItems = new ArrayList<>();

    String[] effectTitles = new String[]{
            ResourceUtil.getString(R.string.yx_wdyx11),
            ResourceUtil.getString(R.string.yx_wdyx22),
            ResourceUtil.getString(R.string.yx_wdyx33)
    };

    /**
     * Slot 0 edits currentEffect.mode through setSurroundLevel, slot 1 edits currentEffect.variant
     * through setEqLevel; applyEffect writes both back after a new effect is loaded.
     */
    EffectSlider[] effectBars = new EffectSlider[2];

    private String[] effectLabels = new String[]{
            ResourceUtil.getString(R.string.yx_hsqd),
            ResourceUtil.getString(R.string.yx_hsjg)
    };

    /**
     * Slider i maps to currentEffect.bands[i], so bands needs at least five entries.
     */
    EffectSlider[] equalizerBars = new EffectSlider[5];
    private String[] equalizerLabels = new String[]{
            ResourceUtil.getString(R.string.yx_yd_cdy),
            ResourceUtil.getString(R.string.yx_yd_dy),
            ResourceUtil.getString(R.string.yx_yd_zy),
            ResourceUtil.getString(R.string.yx_yd_zgy),
            ResourceUtil.getString(R.string.yx_yd_gx)
    };

    /**
     * Taken from the "index" argument and 0 without it; it picks the blurred background icon, so
     * it must be a valid index into AppHelper.smallIconIds.
     */
    private int effectIndex;
    // set when the user changed the effect without saving it
    private boolean modified;
    /**
     * Notified from isAudioFocusEnabled only when there are no unsaved changes.
     */
    private KaraokePlaySound.BackListener backListener;

    /**
     * Builds the first tab: a row of two sliders in scrollLayout and, beside it, sliderLayout
     * holding a title, a rule and the voice grid. titleBar and divider must already exist because
     * their ids anchor this layout.
     */
    private void initEffectPanel() {
        contentLayout = new UIRelativeLayout(getActivity());
        contentLayout.setSize(0xffffffff, 0xfffffffe);
        rootView.addChildWithRule(contentLayout, 3, titleBar.getViewId(), 1, divider.getViewId());

        scrollLayout = new UILinearLayout(getActivity());
        scrollLayout.setSize(630, 0xffffffff);
        scrollLayout.setVertical(false);
        scrollLayout.setViewId(1332);
        scrollLayout.setMargins(0, 0, 153, 50);
        contentLayout.addChild(scrollLayout);

        // Both sliders share the range 0 to 7 and start at 4 until applyEffect overwrites them
        // with the loaded effect.
        for (int i = 0; i < 2; i++) {
            effectBars[i] = new EffectSlider(getActivity());
            effectBars[i].setLabel(effectLabels[i]);
            effectBars[i].setGravity(Gravity.CENTER_HORIZONTAL);
            effectBars[i].setSize(0xfffffffe, 0xffffffff);
            effectBars[i].setLabelWidth(180);
            effectBars[i].setMax(7);
            effectBars[i].setProgress(4);
            effectBars[i].setValueText(String.valueOf(4));
            // Per-iteration copy of i, so each listener knows which slider it belongs to.
            final int index = i;
            effectBars[index].seekBar.setOnSeekBarSeekChangeListener(new BaseSeekBar.OnSeekBarSeekChangeListener() {
                @Override
                public void onSeekChanged(SeekBarView seekBar, int progress) {
                    // Any slider move marks the effect unsaved, which sends the next exit through
                    // confirmExit.
                    modified = true;
                    effectBars[index].setProgress(progress);
                    effectBars[index].setValueText(String.valueOf(progress));
                    // For example, moving slider 1 to 6 stores variant = 6 and calls
                    // setEqLevel(6); slider 0 would store mode and call setSurroundLevel instead.
                    if (index == 0) {
                        VivoAudioManager.currentEffect.mode = progress;
                        VivoAudioManager.setSurroundLevel(progress);
                    } else {
                        VivoAudioManager.currentEffect.variant = progress;
                        VivoAudioManager.setEqLevel(progress);
                    }

                }
            });
            scrollLayout.addChildWithWeight(effectBars[i], 1, 1);
        }
            // Placed relative to titleBar and scrollLayout, so scrollLayout must already be added
            // to contentLayout.
            sliderLayout = new UIRelativeLayout(getActivity());
            sliderLayout.setFrame(105, 0, 804, 0xffffffff);
            sliderLayout.setViewId(1224);
            sliderLayout.setMargins(0, 0, 0, 70);
            sliderLayout.setPadding(22);
            sliderLayout.setBackgroundDrawable(ShapeDrawables.createRoundedRect(30, 637534208));
            contentLayout.addChildWithRule(sliderLayout, 3, titleBar.getViewId(), 1, scrollLayout.getViewId());
            labelView = new UITextView(getActivity());
            labelView.setSize(0xffffffff, 111);
            labelView.setText(ResourceUtil.getString(R.string.yx_kjlx));
            labelView.setViewId(1122);
            labelView.setGravity(Gravity.CENTER);
            TextStyler.applyStyle(labelView, 5);
            sliderLayout.addChild(labelView);
            // Horizontal rule placed under labelView, above the grid.
            DividerView line = new DividerView(getActivity());
            line.setSize(0xffffffff, 1);
            line.setViewId(11);
            line.setBackgroundColor(-5921884);
            sliderLayout.addChildWithMargins(line, 0xffffffff, 3, labelView.getViewId());
            voiceGrid = new RecyclerViewWithData<VoiceModel>(getActivity());
            voiceGrid.setSize(0xffffffff, 0xffffffff);
            voiceGrid.setMode(IUIRecyclerViewWithData.Mode.DISABLED);
            // Two columns filled row by row; for example, five presets give three rows with one
            // entry in the last.
            voiceGrid.setLayoutManager(new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false));
            voiceGrid.setItemListener(new IListViewItemListener() {
                @Override
                public IUIListItem<VoiceModel> getListItem() {
                    return new VoiceItemView(getActivity(), true, false);
                }
            });
            voiceGrid.setItemClickListener(new IListViewOnItemClickListener() {
                @Override
                public void onItemClick(int i) {
                    // Clicking the mode that is already selected does nothing: it neither marks
                    // the effect modified nor re-sends the reverb type.
                    if (voiceGrid.getData().get(i).isSelect()) {
                        return;
                    }
                    modified = true;
                    // The entry's mode is turned into its index, stored as currentEffect.level,
                    // then pushed as the reverb type.
                    int modeIndex = EffectHelper.indexFromMode(voiceGrid.getData().get(i).getMode());
                    VivoAudioManager.currentEffect.level = modeIndex;
                    VivoAudioManager.setReverbType(modeIndex);
                    // Clears every flag first so only the clicked entry ends up selected.
                    for (int j = 0; j < voiceGrid.getData().size(); j++) {
                        voiceGrid.getData().get(j).setIsSelect(false);
                    }
                    if (i != voiceGrid.getData().size()) {
                        voiceGrid.getData().get(i).setIsSelect(true);
                    }
                    // Redraws the grid so the new selection shows.
                    voiceGrid.notifyDataChanged();
                }
            });
            sliderLayout.addChildWithMargins(voiceGrid, 0xffffffff, 3, divider.getViewId());
    }

    /**
     * Builds the second tab of five equalizer sliders; it is laid out against titleBar and
     * effectList, so both must already exist.
     */
    private void initEqualizerPanel() {
        equalizerLayout = new UIRelativeLayout(getActivity());
        equalizerLayout.setSize(0xffffffff, 0xffffffff);
        rootView.addChildWithRule(equalizerLayout, 3, titleBar.getViewId(), 1, effectList.getViewId());

        equalizerScroll = new UILinearLayout(getActivity());
        equalizerScroll.setSize(0xffffffff, 0xffffffff);
        equalizerScroll.setVertical(false);
        equalizerScroll.setViewId(1830);
        equalizerScroll.setMargins(0, 0, 153, 50);
        equalizerLayout.addChild(equalizerScroll);

        // Each band ranges from 0 to 15 and starts at 8 until applyEffect loads real values.
        for (int i = 0; i < 5; i++) {
            equalizerBars[i] = new EffectSlider(getActivity());
            equalizerBars[i].setLabel(equalizerLabels[i]);
            equalizerBars[i].setGravity(Gravity.CENTER_HORIZONTAL);
            equalizerBars[i].setSize(0xfffffffe, 0xffffffff);
            equalizerBars[i].setLabelWidth(135);
            equalizerBars[i].setMax(15);
            equalizerBars[i].setProgress(8);
            equalizerBars[i].setValueText(String.valueOf(8));
            final int index = i;
            equalizerBars[index].seekBar.setOnSeekBarSeekChangeListener(new BaseSeekBar.OnSeekBarSeekChangeListener() {
                @Override
                public void onSeekChanged(SeekBarView seekBar, int progress) {
                    modified = true;
                    equalizerBars[index].setProgress(progress);
                    equalizerBars[index].setValueText(String.valueOf(progress));
                    // The band index equals the slider index: slider 2 moved to 11 sets bands[2] =
                    // 11 and calls setEffectValue(2, 11).
                    int paramIndex = 0;
                    switch (index) {
                        case 0:
                            VivoAudioManager.currentEffect.bands[0] = progress;
                            paramIndex = 0;
                            break;
                        case 1:
                            VivoAudioManager.currentEffect.bands[1] = progress;
                            paramIndex = 1;
                            break;
                        case 2:
                            VivoAudioManager.currentEffect.bands[2] = progress;
                            paramIndex = 2;
                            break;
                        case 3:
                            VivoAudioManager.currentEffect.bands[3] = progress;
                            paramIndex = 3;
                            break;
                        case 4:
                            VivoAudioManager.currentEffect.bands[4] = progress;
                            paramIndex = 4;
                            break;
                        default:
                            return;
                    }
                    VivoAudioManager.setEffectValue(paramIndex, progress);

                }
            });
            equalizerScroll.addChildWithWeight(equalizerBars[i], 1, 1);
        }
    }

    /**
     * Asks for a name and saves currentEffect as a custom effect, refusing with a toast once the
     * saved count reaches the limit.
     */
    private void showSaveDialog() {
        // At a count of 15 or more no dialog opens; at 14 the save goes ahead.
        if (VivoAudioManager.getEffectCount() >= 15) {
            Toasts.showDefaultToast(getActivity(), getActivity().getResources().getString(R.string.yx_limite));
            return;
        }
        TextInputDialog dlg = new TextInputDialog(getActivity());
        dlg.setButtons(new String[]{
                getContext().getResources().getString(R.string.cancel),
                getContext().getResources().getString(R.string.confirm)});
        dlg.setMessage((CharSequence) getContext().getResources().getString(R.string.yx_named));
        dlg.setHint(getContext().getResources().getString(R.string.yx_intput_emptyhint));
        // The dialog caps names at 20 characters.
        dlg.setMaxLength(20);
        dlg.setListener(new TextInputDialog.TextInputListener() {
            // Cancel leaves modified set, so the next exit check asks again.
            @Override
            public void onCancel(IUIViewBase owner, String text) {
            }

            @Override
            public void onConfirm(IUIViewBase owner, String text) {
                // Cleared first so later exit checks treat the effect as saved.
                modified = false;
                VivoAudioManager.saveCustomEffect(VivoAudioManager.currentEffect, text);
                // Same order as the saved-effect path in applyEffect: the effect index is set
                // before restoreEffect is called.
                VivoAudioManager.setEffectIndex(12);
                VivoAudioManager.restoreEffect();
                Toasts.showToast(getActivity(), String.format(ResourceUtil.getString(R.string.yx_save_succ), text));
                goBack();
            }
        });
        // Suggested name is the prefix string plus the next number, e.g. with 3 saved effects the
        // suffix is 4; a fixed default name is used when effectList is null.
        dlg.setText(VivoAudioManager.effectList != null ? getString(R.string.yx_myyx) + (VivoAudioManager.getEffectCount() + 1) : getString(R.string.my_voice_one), false);
        dlg.show();
    }

    /**
     * Left button discards the changes by clearing modified and leaving. Right button opens the
     * save dialog, and cancelling that dialog keeps the fragment open.
     */
    private void confirmExit() {
        DialogHelper.showConfirmDialog(getActivity(), getResources().getString(R.string.yx_bcts), new ConfirmDialog.ButtonClickListener() {
            @Override
            public void onLeftClicked(IUIViewBase owner) {
                modified = false;
                goBack();
            }

            @Override
            public void onRightClicked(IUIViewBase owner) {
                showSaveDialog();
            }
        }, new String[]{getResources().getString(R.string.ty_qx), getResources().getString(R.string.ty_qd)});
    }

    /**
     * Serves as the exit check. With unsaved changes it shows confirmExit and returns true,
     * skipping the orientation reset and the backListener call. Otherwise it restores sensor
     * orientation, notifies backListener and defers to the base class.
     */
    @Override
    public boolean isAudioFocusEnabled() {
        if (modified) {
            confirmExit();
            return true;
        }
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        if (backListener != null)
            backListener.onBack();
        return super.isAudioFocusEnabled();
    }

    /**
     * Replaces any earlier listener; with null, nothing is notified.
     */
    public void setOnBackListener(KaraokePlaySound.BackListener backListener) {
        this.backListener = backListener;
    }

    /**
     * Order matters: titleBar, effectList and divider come first because the panels anchor to
     * their ids. Both panels are built next, and only then does loadVoices run, since applyEffect
     * writes into effectBars, equalizerBars and voiceGrid.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Forces landscape while open; the back-arrow click and isAudioFocusEnabled switch back to
        // sensor orientation.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Without an "index" argument effectIndex stays 0.
        if (getArguments() != null) {
            if (getArguments().containsKey("index")) {
                effectIndex = getArguments().getInt("index");
            }
        }

        // Returning true consumes every touch on the root view, so touches on empty areas are not
        // passed on.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });


        // Both blur calls target rootView; the second uses the icon picked by effectIndex.
        AppHelper.setBlurBackground(getActivity(), "drawable://" + AppHelper.randomSmallIcon(), rootView, 150);
        AppHelper.setBlurBackground(getActivity(), "drawable://" + AppHelper.smallIconIds[effectIndex], rootView, 150);

        titleBar = new TabTitleView(getActivity(), IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        titleBar.setViewId(1232);
        titleBar.setRightText(ResourceUtil.getString(R.string.ty_save));
        titleBar.setBackgroundColor(0);
        titleBar.getRightTextView().setBackgroundDrawable(ShapeDrawables.createStrokedRoundRect(30, 0, 2, Color.rgb(38, 149, 202)));
        titleBar.setLeftIcons(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj, R.drawable.k40_tongyong_dbbt_fh_dj});
        titleBar.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase iuiViewBase) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                goBack();
            }

            @Override
            public void onRightClick(IUIViewBase iuiViewBase) {
                showSaveDialog();
            }
        });
        titleBar.getTabs().setTabViewListener(new IUITabView.IUITabViewListener() {
            @Override
            public IUIViewBase getTabView(int pos) {
                UITextView button = new UITextView(getActivity());
                button.setGravity(Gravity.CENTER);
                button.setText(tabTitles[pos]);
                button.setTextColor(Color.rgb(255, 255, 255));
                button.setOnClickListener(new IUIViewBase.OnClickListener() {
                    @Override
                    public void onClick(IUIViewBase v) {
                        // pos is captured from getTabView, so each button selects its own tab.
                        onTabSelected(pos);
                    }
                });
                return button;
            }

            @Override
            public int getTabCount() {
                return 2;
            }

            // Tab 0 shows the effect panel and hides the equalizer; any other position does the
            // reverse.
            public void onTabSelected(int pos) {
                if (pos == 0) {
                    titleBar.getTabs().setCurrentTab(0);
                    equalizerLayout.setVisibility(View.GONE);
                    contentLayout.setVisibility(View.VISIBLE);
                } else {
                    titleBar.getTabs().setCurrentTab(1);
                    equalizerLayout.setVisibility(View.VISIBLE);
                    contentLayout.setVisibility(View.GONE);
                }
            }
        });

        rootView.addChild(titleBar);
        // Starts on tab 0, matching the panel visibility set once both panels are built.
        titleBar.getTabs().setCurrentTab(0);

        effectList = new RecyclerViewWithData<VoiceModel>(getActivity());
        effectList.setSize(324, 0xffffffff);
        effectList.setViewId(1336);
        effectList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        effectList.setItemListener(new IListViewItemListener() {
            @Override
            public IUIListItem<VoiceModel> getListItem() {
                IUIListItem<VoiceModel> listItem = new UIVoiceListItem(getActivity());
                // Each row is at least 324 dp wide, converted to pixels for the screen density.
                listItem.getView().setMinimumWidth(DensityUtil.dipToPx(getActivity(), 324));
                return listItem;
            }
        });
        rootView.addChildWithMargins(effectList, 0xffffffff, 3, titleBar.getViewId());

        effectList.setItemClickListener(new IListViewOnItemClickListener() {


            @Override
            public void onItemClick(int i) {
                // A click on the preset that is already selected is ignored.
                if (effectList.getData().get(i).isSelect()) {
                    return;
                }
                modified = true;
                // Loads the whole preset or saved effect from its mode index, name and sid, which
                // also refreshes every slider.
                int modeIndex = EffectHelper.indexFromMode(effectList.getData().get(i).getMode());
                applyEffect(modeIndex, effectList.getData().get(i).getName(), effectList.getData().get(i).getSid());
                // Clears both lists by the same position, so voiceGrid must hold at least as many
                // entries as effectList; loadVoices fills both from the same preset table.
                for (int j = 0; j < effectList.getData().size(); j++) {
                    effectList.getData().get(j).setIsSelect(false);
                    voiceGrid.getData().get(j).setIsSelect(false);
                }
                if (i != effectList.getData().size()) {
                    effectList.getData().get(i).setIsSelect(true);
                    voiceGrid.getData().get(i).setIsSelect(true);
                }
                effectList.notifyDataChanged();
                voiceGrid.notifyDataChanged();
            }
        });
        divider = new DividerView(getActivity());
        divider.setSize(1, 0xffffffff);
        divider.setViewId(11);
        divider.setBackgroundColor(-9408400);
        rootView.addChildWithRule(divider, 1, effectList.getViewId(), 3, titleBar.getViewId());

        // Both panels must exist before loadVoices because applyEffect fills their sliders and
        // selectMode reads voiceGrid.
        initEffectPanel();
        initEqualizerPanel();
        // The equalizer starts hidden to match tab 0.
        equalizerLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);

        // Runs once per list; each run also calls applyEffect for the current mode.
        loadVoices(effectList);
        loadVoices(voiceGrid);
    }


    /**
     * Fills a list from EffectHelper's preset tables starting at index 1, so entry 0 of
     * presetNames is never shown, then reapplies the current effect.
     */
    void loadVoices(final RecyclerViewWithData<VoiceModel> voiceList) {
        voiceItems.clear();
        EffectMode effect = EffectHelper.getCurrentMode();
        String soundName = EffectHelper.getEffectName();
        for (int i = 1; i < EffectHelper.presetNames.length; i++) {
            VoiceModel voice = new VoiceModel();
            voice.setSid("");
            voice.setName(EffectHelper.presetNames[i]);
            // Names beyond presetModes get no mode and are never pre-selected; the icon arrays
            // must still cover every name index.
            if (i < EffectHelper.presetModes.length) {
                voice.setMode(EffectHelper.presetModes[i]);
                // Pre-selected only when both the mode and the display name match the current
                // effect.
                if (EffectHelper.presetModes[i] == effect && voice.getName().equals(soundName) && voice.getSid().equals("")) {
                    voice.setIsSelect(true);
                }
            }
            voice.setImgId(EffectHelper.k40NormalIcons[i], EffectHelper.k40SelectedIcons[i]);
            voiceItems.add(voice);
        }
        voiceList.setItems(voiceItems);
        // Re-applies the current effect so the sliders and grid selection match it; the name and
        // sid come from stored state, not from a list entry.
        applyEffect(EffectHelper.indexFromMode(effect), VivoAudioManager.effectName, EffectHelper.getYinXiaoSid(getContext()));
    }

    /**
     * Indexes below 8 go through setPresetIndex and clear the stored sid. Indexes from 8 up store
     * the name and sid, set the effect index and call restoreEffect. For example, index 3 takes
     * the first path and index 10 the second.
     */
    void applyEffect(int index, String name, String sid) {
        if (index < 8) {
            VivoAudioManager.setPresetIndex(index);
            EffectHelper.setYinXiaoSid(getContext(), "");
        } else {
            PreferenceUtils.getInstance(getContext()).putString("effectName", name);
            VivoAudioManager.setEffectIndex(index);
            EffectHelper.setYinXiaoSid(getContext(), sid);
            VivoAudioManager.restoreEffect();
        }

        // Either way the controls are then refreshed from currentEffect: mode and variant go to
        // the two effect sliders, bands[0..4] to the equalizer and level to the grid selection.
        VivoAudioManager.EffectParams effect = VivoAudioManager.currentEffect;
        effectBars[0].setProgress(effect.mode);
        effectBars[0].setValueText(String.valueOf(effect.mode));
        effectBars[1].setProgress(effect.variant);
        effectBars[1].setValueText(String.valueOf(effect.variant));
        for (int i = 0; i < equalizerLabels.length; i++) {
            equalizerBars[i].setProgress(effect.bands[i]);
            equalizerBars[i].setValueText(String.valueOf(effect.bands[i]));
        }
        selectMode(effect.level);
    }


    /**
     * The base class runs first, then the optional pause listener.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (pauseListener != null)
            pauseListener.onPaused();
    }

    public void setOnPauseListener(OnPauseListener pauseListener) {
        this.pauseListener = pauseListener;
    }
}
