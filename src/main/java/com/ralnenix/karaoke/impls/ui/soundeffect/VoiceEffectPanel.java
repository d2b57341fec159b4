/*
 * A bottom-anchored overlay panel lets the user pick a voice effect from a horizontal list, switch
 * the ear-monitor state on or off, tune the selected effect with a dial, and set the voice and
 * accompaniment volumes. Clicking the backdrop hides the panel. Each time it becomes visible,
 * setVisibility rebuilds the effect models and restores the volumes, the on state and the
 * selection from EffectManager and the monitor manager. About 250 ms later, refreshTask sets up
 * the dial for that selection. The methods share models, selectedIndex, selectedModel and
 * effectOn, and they report slider moves, clicks and resets through EffectCallback.
 */
package com.ralnenix.karaoke.impls.ui.soundeffect;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.business.typec.TypecMonitorManager;
import com.ralnenix.karaoke.impls.model.TKE_EffectModel;
import com.ralnenix.karaoke.impls.model.VoiceModel;
import com.ralnenix.karaoke.impls.ui.base.DensityUtil;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.widget.BaseSeekBar;
import com.ralnenix.karaoke.impls.ui.widget.EffectDial;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.impls.ui.widget.SeekBarView;
import com.ralnenix.karaoke.impls.ui.widget.TypeC_Yx_DialView;
import com.ralnenix.karaoke.impls.ui.widget.UIVoiceListItem;
import com.ralnenix.karaoke.impls.ui.widget.wheel.WheelPanel;
import com.ralnenix.karaoke.interfaces.business.typec.IKaraokeMonitorManager;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewOnItemClickListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.util.EffectHelper;
import com.ralnenix.karaoke.util.EffectManager;
import com.ralnenix.karaoke.util.MainThreadDispatcher;

import java.util.ArrayList;

/**
 * The root layout fills its parent and acts as the backdrop. The visible content lives in the
 * child panel, which is anchored to the bottom.
 */
public class VoiceEffectPanel extends UIRelativeLayout {
    /**
     * Receives the panel's events and is set through setItemClick. Every use checks it for null
     * first, so the panel works without one.
     */
    VoiceEffectPanel.EffectCallback itemCallback;
    Activity activity;
    /**
     * Backs effectList. Index 0 is the click-self built-in entry, the indexes up to
     * typecEffectNames.length - 1 are built-in presets, and user-saved effects follow them.
     */
    ArrayList<VoiceModel> models = new ArrayList<>();
    VoiceModel selectedModel;
    /**
     * Starts true. It controls whether the selected entry shows as selected, whether item clicks
     * are handled, and whether the voice slider reaches the device.
     */
    boolean effectOn = true;
    UIRelativeLayout earsRow;
    UITextView earsLabel;
    UIImageView earsToggle;
    UIRelativeLayout manageRow;
    RecyclerViewWithData effectList;
    IKaraokeMonitorManager monitorManager;

    // Container for the dial and the volume sliders, placed below the effect list
    UILinearLayout dialContainer;
    EffectDial dialView;
    WheelPanel voiceVolumeWheel;
    WheelPanel bgmVolumeWheel;

    /**
     * Holds the persisted selection index from getYinXiaoModel2. It is clamped to at least 1 and
     * reset to 1 when it runs past the end of models.
     */
    int selectedIndex;
    /**
     * When true, the accompaniment wheel is still built and wired but never added to the
     * container.
     */
    boolean hideBgm;
    int mode;
    UIRelativeLayout panel;

    com.ralnenix.karaoke.impls.ui.soundeffect.VoiceEffectPanel.VisibilityListener visibilityListener;

    public void setVisibilityListener(com.ralnenix.karaoke.impls.ui.soundeffect.VoiceEffectPanel.VisibilityListener listener) {
        this.visibilityListener = listener;
    }

    public VoiceEffectPanel(Activity activity, int mode, boolean hideBgm) {
        super(activity);
        this.hideBgm = hideBgm;
        this.mode = mode;
        this.activity = activity;
        // The monitor manager is fetched before buildUi, so the listeners created there can read
        // it once the user interacts.
        monitorManager = TypecMonitorManager.getInstance(activity);
        buildUi();
    }

    /**
     * Fills the models field rather than the list argument. It builds one preset model per
     * built-in name, then appends user-saved effects, then picks and flags the selected entry and
     * sets up the dial for it.
     */
    private void loadModels(Context context, ArrayList<VoiceModel> list) {
        models.clear();
        selectedIndex = EffectManager.getYinXiaoModel2(context);
        // A stored value of 0 or below maps to 1, so the click-self entry at index 0 is never
        // chosen as the starting selection.
        if (selectedIndex <= 0) {
            selectedIndex = 1;
        }
        String typecId = TypecMonitorManager.getInstance(context).getSerial();
        for (int i = 0; i < EffectHelper.typecEffectNames.length; i++) {
            VoiceModel model = new TKE_EffectModel();
            // Index 0 gets no scene. Entry i gets scene i - 1, so the scenes line up with the
            // presets that follow the click-self entry.
            if (i == 0) {
                model.isClickSelfModel = true;
            } else {
                ((TKE_EffectModel) model).normal_effect = ((TKE_EffectModel) model).getNormal_effect(i - 1);
            }
            model.setName(EffectHelper.typecEffectNames[i]);
            model.setImgId(EffectHelper.tpcNormalIcons[i], EffectHelper.tpcSelectedIcons[i]);
            ((TKE_EffectModel) model).parseJson(EffectHelper.presetJsons[i]);
            ((TKE_EffectModel) model).typecId = typecId;
            model.setIsSelect(false);
            models.add(model);
        }
        // Custom effects saved by the user
        String customizedIds = EffectManager.getDefaultVoiceName(activity);
        if (customizedIds != null && customizedIds.length() > 0) {
            String[] ids = customizedIds.split(",");
            if (ids != null && ids.length > 0) {
                for (int i = 0; i < ids.length; i++) {
                    try {
                        String id = ids[i];
                        if (id != null && !id.trim().equals("")) {
                            int modelId = Integer.parseInt(id);
                            String json = EffectManager.getEffectString(activity, modelId);
                            // Ids with no stored JSON are skipped, so only effects that still have
                            // saved data appear in the list.
                            if (json != null && !json.trim().equals("")) {
                                VoiceModel model = new TKE_EffectModel();
                                model.setImgId(R.drawable.tpc_yx_wdyx_wdj, R.drawable.tpc_yx_wdyx_dj);
                                ((TKE_EffectModel) model).parseJson(json);
                                ((TKE_EffectModel) model).typecId = typecId;
                                ((TKE_EffectModel) model).normal_effect = null;
                                models.add(model);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        if (models != null && models.size() > 0) {
            // A stale index falls back to 1. For example, a stored 12 with 10 models becomes 1.
            if (selectedIndex >= models.size()) {
                selectedIndex = 1;
            }
            if (selectedIndex < models.size()) {
                selectedModel = models.get(selectedIndex);
                if (effectOn) {
                    selectedModel.setIsSelect(true);
                }
                // Indexes of built-in entries are passed as they are. A user-saved entry passes 0,
                // because applyEffectAt reads tuningValues by built-in position.
                if (selectedIndex < EffectHelper.typecEffectNames.length) {
                    applyEffectAt(selectedIndex);
                } else {
                    applyEffectAt(0);
                }
            }
        }
    }

    /**
     * A null scene returns without touching the dial. Any other scene first enables seeking and
     * the label. A scene not listed in the switch then returns with the previous title and
     * subtitle left in place.
     */
    private void applySceneTexts(TKE_EffectModel.NormalEffect sceneType) {
        if (sceneType == null) {
            return;
        }
        String a = null;
        String b = null;
        dialView.setSeekEnabled(true);
        dialView.setLabelVisible(true);
        switch (sceneType) {
            case KTV:
                a = activity.getResources().getString(R.string.yx_hm);
                b = activity.getResources().getString(R.string.yx_hk);
                break;
            case OPERA:
            case CONCERT:
            case BAR:
                a = activity.getResources().getString(R.string.yx_yj);
                b = activity.getResources().getString(R.string.yx_kk);
                break;
            case VALLEY:
                a = activity.getResources().getString(R.string.yx_xx);
                b = activity.getResources().getString(R.string.yx_kg);
                break;
            case BOY:
            case GIRL:
                a = activity.getResources().getString(R.string.yx_wn);
                b = activity.getResources().getString(R.string.yx_ml);
                break;
            case STUDIO:
                a = activity.getResources().getString(R.string.yx_gj);
                b = activity.getResources().getString(R.string.yx_sr);
                break;
            default:
                return;
        }
        setHintTexts(a, b);
    }

    /**
     * A null or blank string leaves the matching dial text unchanged, so only non-empty texts
     * overwrite it.
     */
    private void setHintTexts(String a, String b) {
        if (dialView != null) {
            if (a != null && !a.trim().equals("")) {
                dialView.setTitle(a);
            }
            if (b != null && !b.trim().equals("")) {
                dialView.setSubtitle(b);
            }
        }
    }

    private void buildUi() {
        // A click on the backdrop hides the whole panel through the overridden setVisibility,
        // which also notifies visibilityListener.
        setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override public void onClick(IUIViewBase v) {
                VoiceEffectPanel.this.setVisibility(View.GONE);
            }
        });
        panel = new UIRelativeLayout(getContext());
        // The panel is clickable, so taps on it are consumed there and do not reach the backdrop's
        // hide listener.
        panel.setClickable(true);
        panel.setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        panel.setVisibility(0xD8000000);
        addChildAtRule(panel, RelativeLayout.ALIGN_PARENT_BOTTOM);

        // Ears toggle row
        earsRow = new UIRelativeLayout(getContext());
        earsRow.setSize(ViewGroup.LayoutParams.MATCH_PARENT, 126);
        earsRow.setViewId(1130);
        panel.addChild(earsRow);

        earsLabel = new UITextView(getContext());
        earsLabel.setPadding(36, 0, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        earsLabel.setText(ResourceUtil.getString(R.string.yx_ears));
        earsLabel.setViewId(10);
        earsLabel.setTextSize(42);
        earsLabel.setTextColor(0xFF707379);
        earsRow.addChildAtRule(earsLabel, RelativeLayout.CENTER_VERTICAL);
        earsToggle = new UIImageView(getContext());
        earsToggle.setPadding(36, 0, 142, 126);
        // Places the toggle to the right of the label, in the same vertically centred row.
        earsRow.addChildWithMargins(earsToggle, RelativeLayout.CENTER_VERTICAL, RelativeLayout.RIGHT_OF, earsLabel.getLeft2());
        earsToggle.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override public void onClick(IUIViewBase v) {
                // setEffectOn only redraws the icon. The following updateEarsToggle(true) is what
                // pushes the new state to the device through setRecordEnabled.
                VoiceEffectPanel.this.setEffectOn(!VoiceEffectPanel.this.effectOn);
                VoiceEffectPanel.this.updateEarsToggle(true);
            }
        });

        // "Effects Manage" button
        manageRow = new UIRelativeLayout(getContext());
        manageRow.setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        manageRow.setViewId(22);
        manageRow.setRotation(11);
        earsRow.addChildAtRule(manageRow, RelativeLayout.CENTER_VERTICAL);
        UITextView manageText = new UITextView(getContext());
        manageText.setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        manageText.setMinWidth(36);
        manageText.setTextSize(42);
        manageText.setTextColor(0xFF707379);
        manageText.setText(ResourceUtil.getString(R.string.yx_yxgl));
        manageRow.addChild(manageText);
        // The manage entry only forwards to the callback. The panel itself does nothing else on
        // this click.
        manageRow.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override public void onClick(IUIViewBase v) {
                if (itemCallback != null) {
                    itemCallback.onManageClick();
                }
            }
        });

        // Horizontal effect list
        effectList = new RecyclerViewWithData<>(activity);
        effectList.setVisibility(0x55000000);
        effectList.setSize(ViewGroup.LayoutParams.MATCH_PARENT, 336);
        effectList.setViewId(100);
        effectList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        // Every row of the list is created as a UIVoiceListItem bound to a VoiceModel.
        effectList.setItemListener(new IListViewItemListener() {
            @Override public IUIListItem<VoiceModel> getListItem() {
                return new UIVoiceListItem(activity);
            }
        });
        // itemClickHandler is a field initializer, so it is already set when the constructor calls
        // buildUi.
        effectList.setItemClickListener(itemClickHandler);
        panel.addChildWithMargins(effectList, -1, RelativeLayout.BELOW, earsRow.getLeft2());

        // Dial and volume sliders, placed below the effect list
        dialContainer = new UILinearLayout(activity);
        dialContainer.setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialContainer.setClipChildren(true);
        dialContainer.setVisibility(0x80000000);
        panel.addChildWithMargins(dialContainer, -1, RelativeLayout.BELOW, effectList.getLeft2());

        dialView = new EffectDial(getContext());
        dialView.setSize(ViewGroup.LayoutParams.MATCH_PARENT, 175);
        dialContainer.addChild(dialView);
        dialView.setTopMargin(40);
        // Screens narrower than 1080 get a left offset of 120, an offset of -38 and a dial size of
        // 125 by 160. Wider screens get 0, 75, and 200 by 120.
        if (DensityUtil.getScreenWidth(getContext()) < 1080) {
            dialView.setLeftOffset(120);
        } else {
            dialView.setLeftOffset(0);
        }
        if (DensityUtil.getScreenWidth(getContext()) < 1080) {
            dialView.setOffset(-38);
        } else {
            dialView.setOffset(75);
        }
        if (DensityUtil.getScreenWidth(getContext()) < 1080) {
            dialView.setDialSize(125, 160);
        } else {
            dialView.setDialSize(200, 120);
        }
        dialView.setProgressChangeListener(new TypeC_Yx_DialView.ProgressListener() {
            // While the dial is dragged, it only moves its own display, and only when a monitor
            // manager exists.
            @Override public void onProgressChanged(boolean positive, int value) {
                if (monitorManager == null) {
                    return;
                }
                dialView.setProgress(value);
            }

            // Tuning is sent once, when the drag stops, and only for a selected model whose
            // isCustome() is true. The sign flag and magnitude go to applyEffectTuning together
            // with that model's scene.
            @Override public void onProgressStopped(boolean positive, int value) {
                if (selectedModel != null && ((TKE_EffectModel) selectedModel).isCustome()) {
                    EffectManager.applyEffectTuning(((TKE_EffectModel) selectedModel).normal_effect, monitorManager, value, positive);
                }
            }
        });

        voiceVolumeWheel = new WheelPanel(getContext());
        voiceVolumeWheel.setRect(36, 0, 1800, 125);
        voiceVolumeWheel.setTitle(ResourceUtil.getString(R.string.record_people_voice));
        voiceVolumeWheel.setTitleSize(36);
        voiceVolumeWheel.setTitleMargin(16);
        voiceVolumeWheel.seekBar.setMaxValue(100);
        voiceVolumeWheel.setValueWidth(120);
        voiceVolumeWheel.setBarLength(100);

        // The starting voice volume comes from the persisted value, so the wheel matches the last
        // saved setting.
        int voice = EffectManager.getMicVolume2(activity);
        voiceVolumeWheel.setValueText(voice + "");
        voiceVolumeWheel.setValue(voice);
        voiceVolumeWheel.seekBar.setOnSeekBarSeekChangeListener(new BaseSeekBar.OnSeekBarSeekChangeListener() {
            @Override
            public void onSeekChanged(SeekBarView seekBar, int value) {
                voiceVolumeWheel.setValueText(String.valueOf(value));
                voiceVolumeWheel.setValue(value);
                // When effects are off, the wheel still shows the new value, but the device, the
                // stored value and the callback are not updated.
                if (!effectOn) {
                    return;
                }
                monitorManager.setEarBack(value);
                EffectManager.setMicVolume2(activity, value);
                if (itemCallback != null) {
                    itemCallback.onVoiceVolumeChanged(value);
                }
            }
        });
        dialContainer.addChildAtOffset(voiceVolumeWheel, 1, 0);

        bgmVolumeWheel = new WheelPanel(getContext());
        bgmVolumeWheel.setRect(36, 0, 1800, 125);
        bgmVolumeWheel.setTitleSize(16);
        bgmVolumeWheel.setTitle(ResourceUtil.getString(R.string.record_banzou));
        bgmVolumeWheel.seekBar.setMaxValue(100);
        bgmVolumeWheel.setTitleMargin(36);
        bgmVolumeWheel.setValueWidth(120);
        bgmVolumeWheel.setBarLength(100);
        int bgm = EffectHelper.getMusicVolume(activity);
        bgmVolumeWheel.setValueText(bgm + "");
        bgmVolumeWheel.setValue(bgm);
        bgmVolumeWheel.seekBar.setOnSeekBarSeekChangeListener(new BaseSeekBar.OnSeekBarSeekChangeListener() {
            @Override
            public void onSeekChanged(SeekBarView view, int value) {
                bgmVolumeWheel.setValueText(String.valueOf(value));
                bgmVolumeWheel.setValue(value);
                // Without a monitor manager, the accompaniment value is only displayed and is
                // neither stored nor reported.
                if (monitorManager == null) {
                    return;
                }
                monitorManager.setRecordType(value);
                EffectManager.setMusicVolume2(activity, value);
                if (itemCallback != null) {
                    itemCallback.onBgmVolumeChanged(value);
                }
            }
        });
        if (!hideBgm) {
            dialContainer.addChildAtOffset(bgmVolumeWheel, 1, 0);
        }
        // Draws the toggle for the initial on state without telling the device.
        updateEarsToggle(false);
        observeChanges();
    }
    /**
     * Registers a tuning listener on a new EffectManager instance. onUpdate does nothing.
     * onEnabledChanged rebuilds and restores the list only while this view is enabled, and reports
     * the current selection through onEffectReset either way.
     */
    private void observeChanges() {
        new EffectManager().addListener(new EffectManager.TuningListener() {
            @Override
            public void onUpdate() {
            }

            @Override
            public void onEnabledChanged(boolean enabled) {
                if (isEnabled()) {
                    reloadModels();
                    restoreSelection();
                }
                if (itemCallback != null) {
                    itemCallback.onEffectReset((TKE_EffectModel) selectedModel);
                }
            }
        });
    }

    /**
     * For a model whose isCustome() is true, the dial is loaded from tuningValues[index], where
     * the sign picks the direction. For example, -30 becomes setValue(false, 30) and 20 becomes
     * setValue(true, 20). The ORIGIN scene, a missing monitor manager or a model whose isCustome()
     * is false resets the dial to 0 and disables it.
     */
    private void applyEffectAt(int index) {
        if (selectedModel != null && ((TKE_EffectModel) selectedModel).isCustome()) {
            TKE_EffectModel.NormalEffect effect = ((TKE_EffectModel) selectedModel).normal_effect;
            if (effect == TKE_EffectModel.NormalEffect.ORIGIN || monitorManager == null) {
                dialView.setValue(true, 0);
                dialView.setLabelVisible(false);
                dialView.setSeekEnabled(false);
                return;
            }
            if (EffectManager.tuningValues[index] >= 0) {
                dialView.setValue(true, EffectManager.tuningValues[index]);
            } else {
                dialView.setValue(false, -EffectManager.tuningValues[index]);
            }
            applySceneTexts(((TKE_EffectModel) selectedModel).normal_effect);
        } else {
            dialView.setValue(true, 0);
            dialView.setLabelVisible(false);
            dialView.setSeekEnabled(false);
        }
    }

    /**
     * Brings the panel back in line with the persisted volumes and selection and the device's
     * ear-monitor state. Any exception is printed and skips the remaining steps, including the
     * delayed dial refresh.
     */
    private void restoreSelection() {
        try {
            if (bgmVolumeWheel != null) {
                int bgm = EffectHelper.getMusicVolume(getContext());
                bgmVolumeWheel.setValueText(bgm + "");
                bgmVolumeWheel.setValue(bgm);
            }
            if (voiceVolumeWheel != null) {
                int voice = EffectManager.getMicVolume2(getContext());
                voiceVolumeWheel.setValueText(voice + "");
                voiceVolumeWheel.setValue(voice);
            }
            // The on state is read back from the device (earBack 1 means on), not from the local
            // flag.
            setEffectOn(monitorManager.getTypeState().earBack == 1);
            selectedIndex = EffectManager.getYinXiaoModel2(getContext());
            if (selectedIndex <= 0) {
                selectedIndex = 1;
            }
            if (models != null && models.size() > 0) {
                // Clears the flag on the previously selected model before choosing the new one, so
                // only one entry shows as selected.
                if (selectedModel != null) {
                    selectedModel.setIsSelect(false);
                }
                if (selectedIndex >= models.size()) {
                    selectedIndex = 1;
                }
                if (selectedIndex < models.size()) {
                    selectedModel = models.get(selectedIndex);
                    if (effectOn) {
                        selectedModel.setIsSelect(true);
                    }
                }
                effectList.completeRefresh();
                // Indexes 0 to 2 are left where they are, because those entries are already at the
                // start of the list.
                if (selectedIndex > 2 && selectedIndex < models.size()) {
                    effectList.scrollToIndex(selectedIndex);
                }
            }
            // The dial is set up 250 ms later on the main thread, through refreshTask, rather than
            // right away.
            MainThreadDispatcher.postTaskDelayed(refreshTask, 250L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets up the dial for selectedIndex. Any index past the built-in names uses 0, which is the
     * same rule loadModels and selectItem follow.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            if (selectedIndex < EffectHelper.typecEffectNames.length) {
                applyEffectAt(selectedIndex);
            } else {
                applyEffectAt(0);
            }
        }
    };

    /**
     * loadModels clears and refills models, and addItems then hands the new list to the recycler
     * before the optional scroll.
     */
    private void reloadModels() {
        models.clear();
        loadModels(activity, models);
        effectList.addItems(models);
        if (selectedIndex > 2 && selectedIndex < models.size()) {
            effectList.scrollToIndex(selectedIndex);
        }
    }

    /**
     * Out-of-range positions and an entry that is already selected are ignored. Otherwise every
     * flag is cleared, the new model is flagged only while effects are on, the dial is updated,
     * and the list is redrawn and scrolled to the entry.
     */
    public void selectItem(int position) {
        if (models == null || models.size() <= position || position < 0) {
            return;
        }
        if (models.get(position).isSelect()) {
            return;
        }
        for (int i = 0; i < this.models.size(); i++) {
            this.models.get(i).setIsSelect(false);
        }
        selectedModel = models.get(position);
        if (effectOn) {
            selectedModel.setIsSelect(true);
        } else {
            selectedModel.setIsSelect(false);
        }
        applyEffectAt(position < EffectHelper.typecEffectNames.length ? position : 0);
        effectList.completeRefresh();
        effectList.scrollToIndex(position);

    }

    /**
     * Clicks are ignored while effects are off. selectedModel is reassigned before the checks, so
     * it points at the clicked model even when an already-selected entry makes the click return
     * early.
     */
    IListViewOnItemClickListener itemClickHandler = new IListViewOnItemClickListener() {
        @Override
        public void onItemClick(int index) {
            if (!effectOn) {
                return;
            }
            selectedModel = models.get(index);
            if (selectedModel == null) {
                return;
            }
            if (selectedModel.isSelect()) {
                return;
            }
            // User-saved effects beyond the built-in ones are selected here directly
            if (index >= EffectHelper.tpcNormalIcons.length && models.size() > index) {
                for (int i = 0; i < models.size(); i++) {
                    models.get(i).setIsSelect(false);
                }
                selectedModel.setIsSelect(true);
                effectList.completeRefresh();
                applyEffectAt(0);
            }
            if (itemCallback != null) {
                itemCallback.onEffectSelected((TKE_EffectModel) selectedModel, index);
            }
        }
    };

    /**
     * Stores the state and redraws the icon without telling the device. It then sets the persisted
     * entry's flag to match, using index 1 when the stored index is 0 or below. This happens only
     * when that index lies inside models.
     */
    public void setEffectOn(boolean selected) {
        effectOn = selected;
        updateEarsToggle(false);
        int voiceModel = EffectManager.getYinXiaoModel2(activity);
        if (voiceModel <= 0) {
            voiceModel = 1;
        }
        if (models != null && models.size() > voiceModel) {
            if (effectOn) {
                models.get(voiceModel).setIsSelect(true);
            } else {
                models.get(voiceModel).setIsSelect(false);
            }
            effectList.setPageSize(voiceModel);
        }
    }

    /**
     * Updates only the voice wheel's display. Nothing is sent to the device, stored or reported.
     */
    public void setVoiceVolume(int volume) {
        if (voiceVolumeWheel != null) {
            voiceVolumeWheel.setValueText(volume + "");
            voiceVolumeWheel.setValue(volume);
        }
    }

    /**
     * The icon always follows effectOn. setRecordEnabled reaches the device only when notifyDevice
     * is true, so this method can also redraw the icon without any side effects.
     */
    public void updateEarsToggle(boolean notifyDevice) {
        if (effectOn) {
            earsToggle.setImageResource(R.drawable.tpc_yx_on);
            if (!notifyDevice) {
                return;
            }
            monitorManager.setRecordEnabled(true);
        } else {
            earsToggle.setImageResource(R.drawable.tpc_yx_off);
            if (!notifyDevice) {
                return;
            }
            monitorManager.setRecordEnabled(false);
        }
    }

    public void setItemClick(VoiceEffectPanel.EffectCallback effectCallback) {
        this.itemCallback = effectCallback;
    }

    @Override
    public void setVisibility(int visibility) {
        // The view's visibility changes first. Becoming VISIBLE then rebuilds the models and
        // restores the selection. The listener hears about every call, with true only for VISIBLE.
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            reloadModels();
            restoreSelection();
        }
        if (visibilityListener != null) {
            visibilityListener.onShownChanged(visibility == View.VISIBLE);
        }
    }

    /**
     * Tells the owner each time setVisibility runs, including when the backdrop click hides the
     * panel.
     */
    public interface VisibilityListener {
        void onShownChanged(boolean visible);
    }

    /**
     * The owner implements this to receive volume changes, manage clicks, effect resets after
     * enable changes, and effect selections with their list index.
     */
    public interface EffectCallback {
        void onVoiceVolumeChanged(int volume);
        void onBgmVolumeChanged(int volume);
        void onManageClick();
        void onEffectReset(TKE_EffectModel model);
        void onEffectSelected(TKE_EffectModel model, int index);
    }
}
