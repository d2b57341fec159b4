/*
 * Builds a sound-effect editing screen in code and keeps its controls in step with the shared
 * effect state held in VivoAudioManager.currentEffect. onCreate creates the title bar with two
 * tabs and the horizontal effect list, then calls initSoundSection, initEqSection and
 * initButtonBar in that order, and finally fills both the horizontal list and the four-column grid
 * through populateVoiceList from the same EffectHelper preset tables. Each slider move and each
 * grid pick writes into currentEffect, applies the value through the audio manager and sets the
 * modified flag. A pick in the horizontal list instead loads a whole effect through applyPreset
 * and copies its values back onto every slider and the grid. Saving stores currentEffect under a
 * user-entered name, and leaving with unsaved changes first shows a discard-or-save prompt.
 */
package com.ralnenix.karaoke.phone.karaoke;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MotionEvent;
import android.view.View;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.dialog.TextInputDialog;
import com.ralnenix.karaoke.impls.model.VoiceModel;
import com.ralnenix.karaoke.impls.prefs.VivoAudioManager;
import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.widget.BaseSeekBar;
import com.ralnenix.karaoke.impls.ui.widget.SeekBarView;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.impls.ui.widget.VoiceItemView;
import com.ralnenix.karaoke.impls.ui.widget.TabTitleView;
import com.ralnenix.karaoke.impls.ui.widget.UIVoiceListItem;
import com.ralnenix.karaoke.impls.ui.widget.EffectSlider;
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
 * 音效设置界面：标题栏两个标签分别切换两个面板，下方为音效列表，底部为保存按钮和标识
 */
public class KaraokePlaySound extends BaseFragment {

    /**
     * 离开页面的回调
     */
    public interface BackListener {
        /**
         * Called from isAudioFocusEnabled when the page is left with no pending changes.
         */
        void onBack();
    }


    /**
     * Set by any slider drag, grid pick or list pick, and cleared only by a confirmed save or by
     * the discard button; isAudioFocusEnabled reads it to decide whether to prompt before leaving.
     */
    private boolean modified;
    /**
     * May stay null; the leave path checks for null before calling it.
     */
    BackListener backListener;

    //  顶层标签
    String[] tabTitles = {ResourceUtil.getString(R.string.yx_hx), ResourceUtil.getString(R.string.yx_jh)};

    //  Views
    TabTitleView titleBar;                         // 标题栏（返回 + 标签）
    RecyclerViewWithData<VoiceModel> topVoiceList;   // 音效选择横向列表
    UIRelativeLayout tabVoiceLayout;               // 第二个标签页：均衡器面板容器
    UIRelativeLayout soundPanel;                   // 第一个标签页：滑杆与声效类型面板容器
    UIRelativeLayout effectPanel;                  // 声效类型区域（标题 + 分割线 + 网格）
    UITextView effectTitle;                         // 声效类型标题
    RecyclerViewWithData<VoiceModel> gridVoiceList;  // 声效类型网格（4 列）
    DividerView divider;                           // 声效类型标题下方的分割线
    UILinearLayout topSeekPanel;                   // 第一个标签页的滑杆区
    UILinearLayout eqSeekPanel;                    // 均衡器滑杆区（5 个）
    UIImageView leftLogo;                          // 左侧标识
    UIImageView rightLogo;                        // 右侧标识
    UITextView saveButton;                              // 保存按钮
    UIRelativeLayout buttonRow;                     // 标识行
    UIRelativeLayout bottomBar;                     // 底部栏（标识行 + 保存按钮）

    //  数据
    ArrayList<VoiceModel> voiceModels = new ArrayList<>();
    /**
     * Index 0 edits currentEffect.mode and the surround level, index 1 edits currentEffect.variant
     * and the EQ level; applyPreset writes both back from a loaded effect.
     */
    EffectSlider[] topSliders = new EffectSlider[2];

    /**
     * Slider i writes currentEffect.bands[i], so this array, eqSliderLabels and the bands array
     * must all have at least five entries.
     */
    EffectSlider[] eqSliders = new EffectSlider[5];

    /**
     * Labels for topSliders, matched by index; the slider loop reads exactly two.
     */
    private String[] topSliderLabels = {ResourceUtil.getString(R.string.yx_hsqd), ResourceUtil.getString(R.string.yx_zy_s)};

    /**
     * Band labels matched to eqSliders by index; applyPreset loops over this array's length, so a
     * sixth label without a sixth slider and band would run past the end of eqSliders.
     */
    private String[] eqSliderLabels = {ResourceUtil.getString(R.string.yx_yd_cdy), ResourceUtil.getString(R.string.yx_yd_dy), ResourceUtil.getString(R.string.yx_yd_zy), ResourceUtil.getString(R.string.yx_yd_zgy), ResourceUtil.getString(R.string.yx_yd_gx)};

    //  初始化：第一个标签页面板

    private void initSoundSection() {
        // Builds the panel in order: the two sliders, then the effect-type title, divider and
        // grid, each added against the view made just before it, so topVoiceList must already
        // exist when this runs.
        soundPanel = new UIRelativeLayout(getActivity());
        soundPanel.setSize(-1, -2);
        rootView.addChildWithMargins(soundPanel, -1,
                3, topVoiceList.getLeft2());

        // 两个滑杆的区域
        topSeekPanel = new UILinearLayout(getActivity());
        topSeekPanel.setSize(-1, 314);
        topSeekPanel.setVertical(true);
        topSeekPanel.setViewId(1332);
        topSeekPanel.setMargins(36, 36, 0,0);
        soundPanel.addChild(topSeekPanel);

        // 两个滑杆
        for (int i = 0; i < 2; i++) {
            topSliders[i] = new EffectSlider(getActivity());
            topSliders[i].setLabel(topSliderLabels[i]);
            topSliders[i].setElevation(16);
            topSliders[i].setSize(-1, -2);
            topSliders[i].setLabelWidth(162);
            topSliders[i].setItemSpacing(7);
            topSliders[i].setMax(100);
            topSliders[i].setProgress(4);
            topSliders[i].setValueText(String.valueOf(4));
            topSliders[i].seekBar.setProgressColor(0xff2b292d);

            // A final copy of the loop index, so each listener knows which slider and which effect
            // field it owns.
            final int index = i;
            topSliders[i].seekBar.setOnSeekBarSeekChangeListener(new BaseSeekBar.OnSeekBarSeekChangeListener() {
                @Override
                public void onSeekChanged(SeekBarView seekbar, int value) {
                    // Any drag counts as an unsaved change, even if the value ends where it
                    // started.
                    modified = true;
                    topSliders[index].setProgress(value);
                    topSliders[index].setValueText(String.valueOf(value));

                    // 写入当前音效参数并应用
                    if (index == 0) {
                        VivoAudioManager.currentEffect.mode = value;
                        VivoAudioManager.setSurroundLevel(value);
                    } else {
                        VivoAudioManager.currentEffect.variant = value;
                        VivoAudioManager.setEqLevel(value);
                    }
                }
            });

            topSeekPanel.addWeightedChild(topSliders[i], 1, 16);
        }

        // 声效类型区域
        effectPanel = new UIRelativeLayout(getActivity());
        effectPanel.setSize(-1, -2);
        effectPanel.setViewId(1224);
        effectPanel.setVisibility(0x7fffffff);
        soundPanel.addChildWithMargins(effectPanel, -1,
                3, topSeekPanel.getLeft2());

        // "声效类型" 标题
        effectTitle = new UITextView(getActivity());
        effectTitle.setSize(-1, 111);
        effectTitle.setText(ResourceUtil.getString(R.string.yx_kjlx));
        effectTitle.setViewId(1122);
        effectTitle.setElevation(17);
        TextStyler.applyStyle(effectTitle, 5);
        effectPanel.addChild(effectTitle);

        // 声效类型下方分割线
        divider = new DividerView(getActivity());
        divider.setSize(-1, 1);
        divider.setViewId(11);
        divider.setVisibility(0xffa5a3a4);
        effectPanel.addChildWithMargins(divider, -1,
                3, effectTitle.getLeft2());

        // 声效类型网格选择（4 列）
        gridVoiceList = new RecyclerViewWithData<>(getActivity());
        // Vertical grid of four columns inside a fixed height; with n effects it needs ceil(n / 4)
        // rows, so 10 effects fill 3 rows.
        gridVoiceList.setSize(-1, 594);
        gridVoiceList.setMode(IUIRecyclerViewWithData.Mode.DISABLED);
        gridVoiceList.setLayoutManager(new GridLayoutManager(getActivity(), 4, GridLayoutManager.VERTICAL, false));
        // Grid cells are VoiceItemView while the horizontal list uses UIVoiceListItem, though both
        // show VoiceModel items built by populateVoiceList.
        gridVoiceList.setItemListener(new IListViewItemListener() {
            @Override
            public IUIListItem<VoiceModel> getListItem() {
                return new VoiceItemView(getActivity(), false, false);
            }
        });

        gridVoiceList.setItemClickListener(new IListViewOnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Clicking the cell that is already selected does nothing and leaves modified
                // untouched.
                if (gridVoiceList.getData().get(position).isSelect()) {
                    return;
                }
                modified = true;
                // The grid only changes the reverb type: the cell's mode is turned into an index,
                // stored in currentEffect.level and applied; the sliders keep their values.
                int modeIdx = EffectHelper.indexFromMode(gridVoiceList.getData().get(position).getMode());
                VivoAudioManager.currentEffect.level = modeIdx;
                VivoAudioManager.setReverbType(modeIdx);
                // Clear every selection before marking the clicked one, so one cell stays
                // selected.
                for (int i = 0; i < gridVoiceList.getData().size(); i++) {
                    gridVoiceList.getData().get(i).setIsSelect(false);
                }
                if (position != gridVoiceList.getData().size()) {
                    gridVoiceList.getData().get(position).setIsSelect(true);
                }
                // Redraw after the selection flags changed.
                gridVoiceList.completeRefresh();
            }
        });

        // The grid goes after the divider, closing the title, divider and grid chain.
        effectPanel.addChildWithMargins(gridVoiceList, -1,
                3, divider.getLeft2());
    }

    //  初始化：均衡器滑杆区

    private void initEqSection() {

        // Builds the equalizer panel, anchored to topVoiceList the same way as soundPanel;
        // switchTab decides which of the two gets layout weight.
        tabVoiceLayout = new UIRelativeLayout(getActivity());
        tabVoiceLayout.setSize(-1, -2);
        rootView.addChildWithMargins(tabVoiceLayout, -1,
                3, topVoiceList.getLeft2());


        // 均衡器滑杆区
        eqSeekPanel =  new UILinearLayout(getActivity());
        eqSeekPanel.setSize(-1, 830);
        eqSeekPanel.setVertical(true);
        eqSeekPanel.setViewId(1830);
        eqSeekPanel.setMargins(36, 30, 0,0);
        tabVoiceLayout.addChild(eqSeekPanel);

        // 五个均衡器滑杆
        for (int i = 0; i < 5; i++) {
            eqSliders[i] = new EffectSlider(getActivity());
            eqSliders[i].setLabel(eqSliderLabels[i]);
            eqSliders[i].setElevation(16);
            eqSliders[i].setSize(-1, -2);
            eqSliders[i].setMax(100);
            eqSliders[i].setLabelWidth(120);
            eqSliders[i].setItemSpacing(15);
            eqSliders[i].setProgress(8);
            eqSliders[i].setValueText(String.valueOf(8));
            eqSliders[i].seekBar.setProgressColor(0xff2b292d);

            final int index = i;
            eqSliders[i].seekBar.setOnSeekBarSeekChangeListener(new BaseSeekBar.OnSeekBarSeekChangeListener() {
                @Override
                public void onSeekChanged(SeekBarView seekbar, int value) {
                    modified = true;
                    eqSliders[index].setProgress(value);
                    eqSliders[index].setValueText(String.valueOf(value));

                    // 写入对应频段参数并应用
                    int bandIdx = index;
                    // Index i writes bands[i] and then applies band i with the same value, so
                    // slider 3 moved to 40 sets bands[3] = 40 and calls setEffectValue(3, 40); any
                    // index outside 0 to 4 returns before touching the audio manager.
                    if (bandIdx == 0) {
                        VivoAudioManager.currentEffect.bands[0] = value;
                        bandIdx = 0;
                    } else if (bandIdx == 1) {
                        VivoAudioManager.currentEffect.bands[1] = value;
                        bandIdx = 1;
                    } else if (bandIdx == 2) {
                        VivoAudioManager.currentEffect.bands[2] = value;
                        bandIdx = 2;
                    } else if (bandIdx == 3) {
                        VivoAudioManager.currentEffect.bands[3] = value;
                        bandIdx = 3;
                    } else if (bandIdx == 4) {
                        VivoAudioManager.currentEffect.bands[4] = value;
                        bandIdx = 4;
                    } else {
                        return;
                    }
                    VivoAudioManager.setEffectValue(bandIdx, value);
                }
            });

            eqSeekPanel.addWeightedChild(eqSliders[i],1,16);
        }
    }

    //  初始化：底部按钮区

    private void initButtonBar() {
        // Bottom bar holding the logo row and, placed against it, the save button.
        bottomBar = new UIRelativeLayout(getActivity());
        bottomBar.setSize(-2, -2);
        bottomBar.setViewId(62);
        bottomBar.setRotation(14);
        rootView.addChildAtRule(bottomBar, 12);

        // 标识行：两个标识
        buttonRow = new UIRelativeLayout(getActivity());
        buttonRow.setSize(-2, -2);
        buttonRow.setViewId(22);
        bottomBar.addChildAtRule(buttonRow, 14);

        // 左侧标识
        leftLogo = new UIImageView(getActivity());
        leftLogo.setSize(148,34);
        leftLogo.setViewId(188);
        leftLogo.setImageResource(R.drawable.k40_zb_vivo_bai);
        buttonRow.addChildAtRule(leftLogo, 15);

        // 右侧标识
        rightLogo = new UIImageView(getActivity());
        rightLogo.setSize(148,34);
        rightLogo.setImageResource(R.drawable.k40_zb_yamaha2_bai);
        // The right logo is placed against leftLogo's reference, so leftLogo must be added to
        // buttonRow first.
        buttonRow.addChildWithMargins(rightLogo, 15,
                1, leftLogo.getLeft2());


        // 保存按钮
        saveButton = new UITextView(getActivity());
        saveButton.setPadding(0, 62, 454, 102);
        saveButton.setText(ResourceUtil.getString(R.string.yx_bcsz));
        saveButton.setBackground(ShapeDrawables.createStrokedRoundRect(51, 0xff2fb8fc, 2, 0xff2fb8fc));
        TextStyler.applyStyle(saveButton, 4);
        saveButton.setElevation(17);
        // Opens the naming dialog, which first enforces the saved-effect limit.
        saveButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                showSaveDialog();
            }
        });
        bottomBar.addChildWithMargins(saveButton, 14,
                3, buttonRow.getLeft2());
    }

    //  保存对话框

    private void showSaveDialog() {
        // At 15 or more saved effects only a toast is shown and no dialog opens; both save paths,
        // the button and the discard prompt, pass through this check.
        if (VivoAudioManager.getEffectCount() >= 15) {
            Toasts.showDefaultToast(getActivity(),getActivity().getResources().getString(R.string.yx_limite));
            return;
        }
        // Two buttons, cancel then confirm, with names capped at 20 characters.
        TextInputDialog dialog = new TextInputDialog(getActivity());
        dialog.setButtons(new String[]{getContext().getResources().getString(R.string.cancel), getContext().getResources().getString(R.string.confirm)});
        dialog.setMessage((CharSequence) getContext().getResources().getString(R.string.yx_named));
        dialog.setMaxLength(20);
        dialog.setListener(new TextInputDialog.TextInputListener() {
            // Cancel does nothing, leaving modified set, so leaving the page will prompt again.
            @Override
            public void onCancel(IUIViewBase view, String message) {
            }

            @Override
            public void onConfirm(IUIViewBase view, String content) {
                // 以输入的名称保存当前音效参数
                modified = false;
                // Stores currentEffect under the typed name, then sets the effect index to 12 and
                // calls restoreEffect, the same call applyPreset uses for ids of 8 and up.
                VivoAudioManager.saveCustomEffect(VivoAudioManager.currentEffect,content);
                VivoAudioManager.setEffectIndex(12);
                VivoAudioManager.restoreEffect();
                // The success text is a format string filled with the entered name.
                Toasts.showDefaultToast(getActivity(),String.format(ResourceUtil.getString(R.string.yx_save_succ),content));

                // modified was cleared above, so a later leave check does not prompt for the
                // effect just saved.
                goBack();
            }
        });
        // Prefilled name: while effectList is not null it is the yx_myyx text followed by the
        // saved count plus one, so with 3 saved effects the suffix is 4; otherwise a fixed default
        // string.
        dialog.setText(VivoAudioManager.effectList != null?getString(R.string.yx_myyx)+(VivoAudioManager.getEffectCount()+1):getString(R.string.my_voice_one), false);
        dialog.show();
    }

    //  返回时的退出保存确认

    private void showDiscardDialog() {
        // Asks whether to save before leaving: the left button discards the changes, the right one
        // opens the save dialog.
        DialogHelper.showConfirmDialog(getActivity(), getResources().getString(R.string.yx_bcts), new ConfirmDialog.ButtonClickListener() {
            @Override
            public void onLeftClicked(IUIViewBase view) {
                // Clearing modified before goBack lets the page leave without prompting again.
                modified = false;
                goBack();
            }

            @Override
            public void onRightClicked(IUIViewBase view) {
                // The right button goes to the naming dialog, which makes the effect-count check.
                showSaveDialog();
            }
        }, new String[]{getResources().getString(R.string.ty_qx),getResources().getString(R.string.ty_qd)});
    }

    //  外部调用：选中指定 index 的音效

    /**
     * 在声效类型网格中选中与给定模式序号对应的音效。
     *
     * @param effectIndex 模式序号
     */
    public void selectVoiceMode(int effectIndex) {
        // Marks every grid item whose mode equals the mode for effectIndex and clears the rest;
        // with duplicate modes several items stay selected, and with no match none do. The grid is
        // not redrawn here, so callers refresh it themselves.
        for (int i = 0; i < gridVoiceList.getData().size(); i++) {
            if (gridVoiceList.getData().get(i).getMode() == EffectHelper.fromModeIndex(effectIndex)) {
                gridVoiceList.getData().get(i).setIsSelect(true);
            } else {
                gridVoiceList.getData().get(i).setIsSelect(false);
            }
        }
    }

    /**
     * 应用指定音效并把其参数同步到各滑杆
     */
    void applyPreset(int voiceId, String effectName) {
        // 小于 8 时应用预设，否则恢复已保存的音效
        if (voiceId < 8) {
            VivoAudioManager.setPresetIndex(voiceId);
        } else {
            VivoAudioManager.restoreEffect();
        }
        // With no current effect the sliders keep their old values and the grid selection is left
        // as it was.
        if (VivoAudioManager.currentEffect == null) return;
        VivoAudioManager.EffectParams ep = VivoAudioManager.currentEffect;

        // 更新前两个滑杆（mode、variant）
        topSliders[0].setProgress(ep.mode);
        topSliders[0].setValueText(String.valueOf(ep.mode));
        topSliders[1].setProgress(ep.variant);
        topSliders[1].setValueText(String.valueOf(ep.variant));

        // 更新均衡器滑杆（bands）
        for (int i = 0; i < eqSliderLabels.length; i++) {
            // Band i of the loaded effect goes to EQ slider i, both as position and as the shown
            // number.
            eqSliders[i].setProgress(ep.bands[i]);
            eqSliders[i].setValueText(String.valueOf(ep.bands[i]));
        }

        // level holds the reverb index written by the grid, so the grid selection follows the
        // loaded effect.
        selectVoiceMode(ep.level);
    }

    /**
     * Rebuilds voiceModels from the preset tables, hands it to the given view, then applies the
     * current effect to the sliders. Entry 0 of presetNames is skipped, so n names give n - 1
     * items; an item gets a mode only when presetModes is long enough, and is checked only when
     * both mode and name match the current effect.
     */
    void populateVoiceList(RecyclerViewWithData view) {

        voiceModels.clear();
        EffectMode curMode = EffectHelper.getCurrentMode();
        String curName = EffectHelper.getEffectName();


        for (int i = 1; i < EffectHelper.presetNames.length; i++) {
            VoiceModel model = new VoiceModel();
            model.setName(EffectHelper.presetNames[i]);
            if (i < EffectHelper.presetModes.length) {
                model.setMode(EffectHelper.presetModes[i]);
                // 底层 mode 和名称同时匹配才打勾
                if (EffectHelper.presetModes[i] == curMode && model.getName().equals(curName)) {
                    model.setIsSelect(true);
                }
            }
            // The icon arrays are read at the same index i, so they must be at least as long as
            // presetNames.
            model.setImgId(EffectHelper.k40NormalIcons[i],EffectHelper.k40SelectedIcons[i]);
            voiceModels.add(model);
        }
        view.setItems(voiceModels);

        // Runs once per list during onCreate; on the second call the grid's items have just been
        // set, so selectVoiceMode marks the current effect in them.
        applyPreset(EffectHelper.indexFromMode(curMode), VivoAudioManager.effectName);
    }

    public void setBackListener(BackListener backListener) {
        this.backListener = backListener;
    }

    //  离开页面：有未保存的修改时先弹出确认框
    @Override
    public boolean isAudioFocusEnabled() {
        // Acts as the leave handler: with unsaved changes it shows the prompt and returns true
        // without leaving; otherwise it restores sensor orientation, notifies backListener and
        // defers to the base class.
        if (modified) {
            showDiscardDialog();
            return true;
        }
        // Undoes the portrait lock set in onCreate.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        if (backListener != null) {
            backListener.onBack();
        }
        return super.isAudioFocusEnabled();

    }



    /**
     * Order matters here: the title bar and topVoiceList are made before the init methods because
     * the panels are anchored to topVoiceList, and the lists are filled last because applyPreset
     * touches every slider and the grid.
     */
    @Override
    public void onCreate(Bundle savedInstanceState
    ) {
        super.onCreate(savedInstanceState);
        // Portrait is locked while the page is open; both leave paths set the orientation back to
        // sensor.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // ---- 根布局：拦截触摸，避免下层交互穿透 ----
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 消费触摸事件
                return true;
            }
        });

        // Background index comes from the "index" argument, falling back to 3 when there are no
        // arguments or no such key; it picks an entry of AppHelper.smallIconIds.
        int pvi = (getArguments() != null && getArguments().containsKey("index")) ? getArguments().getInt("index") : 3;
        // ---- 背景图 ----
        AppHelper.setBlurBackground(getActivity(), "drawable://" + AppHelper.smallIconIds[pvi], rootView, 150);


        // ---- 标题栏 ----
        titleBar = new TabTitleView(getActivity(), IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        titleBar.setViewId(1232);
        titleBar.addImageButton(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj, R.drawable.k40_tongyong_dbbt_fh_dj});
        titleBar.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase view) {
                // The title bar's left button restores sensor orientation and leaves through
                // goBack.
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                goBack();
            }

            @Override
            public void onRightClick(IUIViewBase view) {

            }
        });
        // Two tabs; each tab label calls switchTab with its own position.
        titleBar.getTabBar().setTabViewListener(new IUITabView.IUITabViewListener() {
            @Override
            public int getTabCount() {
                return 2;
            }

            // Selects the tab and swaps layout weights between the panels: position 0 gives
            // tabVoiceLayout 8 and soundPanel 0, any other position the reverse.
            public void switchTab(int position) {
                if (position == 0) {
                    titleBar.getTabBar().setCurrentTab(0);
                    tabVoiceLayout.setLayoutWeight(8);
                    soundPanel.setLayoutWeight(0);
                } else {
                    titleBar.getTabBar().setCurrentTab(1);
                    tabVoiceLayout.setLayoutWeight(0);
                    soundPanel.setLayoutWeight(8);
                }
            }

            @Override
            public IUIViewBase getTabView(final int position) {

                UITextView uiTextView = new UITextView(getActivity());
                uiTextView.setElevation(17);
                uiTextView.setText(tabTitles[position]);
                uiTextView.setTextColor(Color.rgb(255, 255, 255));
                uiTextView.setOnClickListener(new IUIViewBase.OnClickListener() {
                    @Override
                    public void onClick(IUIViewBase view) {
                        switchTab(position);
                    }
                });

                return uiTextView;
            }
        });
        rootView.addChild(titleBar);

        // Tab 0 starts selected, matching the weights set after the init methods.
        titleBar.getTabBar().setCurrentTab(0);

        // ---- 音效选择横向 RecyclerView ----
        topVoiceList = new RecyclerViewWithData<>(getActivity());
        topVoiceList.setVisibility(0x55ffffff);
        topVoiceList.setSize(-1, 336);
        topVoiceList.setViewId(1336);
        topVoiceList.setLayoutManager(new LinearLayoutManager(getActivity(),
                LinearLayoutManager.HORIZONTAL, false));
        topVoiceList.setItemListener(new IListViewItemListener() {
            @Override
            public IUIListItem<VoiceModel> getListItem() {
                return new UIVoiceListItem(getActivity());
            }
        });
        // 放在标题栏下方
        rootView.addChildWithMargins(topVoiceList, -1,
                3, titleBar.getLeft2());
        // Picking a list item loads its whole effect through applyPreset and mirrors the selection
        // into the grid at the same position.
        topVoiceList.setItemClickListener(new IListViewOnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Picking the item already selected does nothing and leaves modified untouched.
                if (topVoiceList.getData().get(position).isSelect()) {
                    return;
                }
                modified = true;
                // The item's mode becomes the voice id: ids below 8 load a preset, others restore
                // the saved effect.
                int voiceId = EffectHelper.indexFromMode(topVoiceList.getData().get(position).getMode());
                applyPreset(voiceId, topVoiceList.getData().get(position).getName());
                // The grid is indexed with the list's positions, which lines up because
                // populateVoiceList builds both from the same preset tables.
                for (int i = 0; i < topVoiceList.getData().size(); i++) {
                    topVoiceList.getData().get(i).setIsSelect(false);
                    gridVoiceList.getData().get(i).setIsSelect(false);
                }
                if (position != topVoiceList.getData().size()) {
                    topVoiceList.getData().get(position).setIsSelect(true);
                    gridVoiceList.getData().get(position).setIsSelect(true);
                }

                // Both views are redrawn since both selection states changed.
                topVoiceList.completeRefresh();
                gridVoiceList.completeRefresh();
            }
        });


        // initSoundSection must run before populateVoiceList because the grid filled there is
        // created in it.
        initSoundSection();
        initEqSection();
        initButtonBar();

        // Initial weights match what switchTab(0) sets.
        tabVoiceLayout.setLayoutWeight(8);
        soundPanel.setLayoutWeight(0);

        // Filled last so applyPreset finds every slider already created.
        populateVoiceList(topVoiceList);
        populateVoiceList(gridVoiceList);

    }

}
