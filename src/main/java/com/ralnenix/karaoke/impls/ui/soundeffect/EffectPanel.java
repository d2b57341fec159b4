/*
 * Shows a bottom panel for choosing and tuning a karaoke voice effect, with a switch, a horizontal
 * effect list, a tuning dial and microphone and accompaniment volume wheels. loadModels builds the
 * list from the preset arrays in EffectHelper, then adds effects stored through EffectManager;
 * refreshList binds that list to the RecyclerView. Showing the panel through setVisibility reloads
 * the list when needsReload is set, by managerListener.onUpdate or by the sync worker threads, or
 * when the list is empty. It then runs refreshState, which re-reads the volumes, the device switch
 * state and the saved selection, and posts refreshTask to set the dial 250 ms later.
 * syncServerEffects fetches effects for the device serial, merges them with the stored ones and
 * saves new entries on background threads. User actions go to the monitor manager and to an
 * optional EffectItemListener.
 */
package com.ralnenix.karaoke.impls.ui.soundeffect;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.widget.TextView;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.BaseApplication;
import com.ralnenix.karaoke.impls.business.typec.TypecMonitorManager;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.impls.model.TKE_EffectModel;
import com.ralnenix.karaoke.impls.model.VoiceModel;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.widget.BaseSeekBar;
import com.ralnenix.karaoke.impls.ui.widget.TypeC_Yx_DialView;
import com.ralnenix.karaoke.impls.ui.widget.SeekBarView;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.impls.ui.widget.EffectDial;
import com.ralnenix.karaoke.impls.ui.widget.wheel.WheelPanel;
import com.ralnenix.karaoke.impls.ui.widget.UIVoiceListItem;
import com.ralnenix.karaoke.data.BusinessFactory;
import com.ralnenix.karaoke.util.EffectHelper;
import com.ralnenix.karaoke.util.EffectManager;
import com.ralnenix.karaoke.util.MainThreadDispatcher;
import com.ralnenix.karaoke.util.Toasts;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.typec.IKaraokeMonitorManager;
import com.ralnenix.karaoke.interfaces.business.typec.TypcGetEffectListResult;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewOnItemClickListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Root view of the panel; a click on the root hides it, while the header holds all controls.
 */
public class EffectPanel extends UIRelativeLayout {
    /**
     * Holds the presets at indices 0 to typecEffectNames.length - 1, followed by the stored custom
     * effects; the same instance is handed to effectList.setItems.
     */
    ArrayList<VoiceModel> models = new ArrayList<>();
    /**
     * The selected item; it is cast to TKE_EffectModel throughout, which holds because loadModels
     * only adds TKE_EffectModel instances.
     */
    VoiceModel currentModel;
    /**
     * Mirrors the on/off switch; while false, items are not marked selected and list taps are
     * ignored.
     */
    boolean enabled = true;
    /**
     * Comes from EffectManager.getYinXiaoModel2 and is clamped to at least 1, so the entry at
     * index 0 (flagged isClickSelfModel) never becomes the default selection.
     */
    int currentIndex;
    int mode = 0;
    private final int defaultSpan = 1;
    UIRelativeLayout headerPanel;
    Activity activity;
    UITextView titleText;
    UIImageView switchButton;
    UIRelativeLayout switchRow;
    UIRelativeLayout settingsRow;
    RecyclerViewWithData effectList;
    EffectDial effectDial;
    WheelPanel recordVolumeWheel;
    WheelPanel bgmVolumeWheel;
    /**
     * May be null; every call site checks it first.
     */
    EffectItemListener itemListener;
    IKaraokeMonitorManager monitorManager;
    EffectManager effectManager;
    IListViewOnItemClickListener itemClickListener = new IListViewOnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            // Taps are dropped entirely while the switch is off.
            if(EffectPanel.this.enabled) {
                EffectPanel.this.currentModel = EffectPanel.this.models.get(position);
                if (EffectPanel.this.currentModel != null) {
                    Log.i("currentModel", "" + ((TKE_EffectModel) EffectPanel.this.currentModel).buildJsonString());
                    // Tapping the item that is already selected does nothing, and the listener is
                    // not called either.
                    if (EffectPanel.this.currentModel.isSelect()) {
                        return;
                    }

                    // Only positions past the preset icons, which are the stored custom effects,
                    // get their selection flag moved and the dial reset here; a tap on a preset
                    // only reaches itemListener. For example, with 6 presets, position 6 is the
                    // first custom effect: all flags are cleared, it is selected, and
                    // applyDialValue(0) runs.
                    if (position >= EffectHelper.tpcNormalIcons.length && EffectPanel.this.models.size() > position) {
                        for(int i=0;i<EffectPanel.this.models.size();i++) {
                            EffectPanel.this.models.get(i).setIsSelect(false);
                        }
                        EffectPanel.this.currentModel.setIsSelect(true);
                        EffectPanel.this.effectList.completeRefresh();
                    // Index 0 makes the dial read EffectManager.tuningValues[0].
                    EffectPanel.this.applyDialValue(0);
                    }

                    if (EffectPanel.this.itemListener != null) {
                        EffectPanel.this.itemListener.onModelClicked((TKE_EffectModel) EffectPanel.this.currentModel, position);
                    }

                }
            }
        }
    };
    EffectManager.TuningListener managerListener = new EffectManager.TuningListener() {
        @Override
        public void onUpdate() {
            // Only raises the flag; the reload happens the next time setVisibility makes the panel
            // visible.
            EffectPanel.this.needsReload = true;
        }

        @Override
        public void onEnabledChanged(boolean isEnabled) {
            Log.i("setListView_regi", "setListView***************************************");
            // This checks isEnabled(), not the enabled switch field, before rebuilding the list
            // and re-reading state.
            if(EffectPanel.this.isEnabled()){
                EffectPanel.this.refreshList();
                EffectPanel.this.refreshState();
            }
            if (EffectPanel.this.itemListener != null) {
                EffectPanel.this.itemListener.onModelChanged((TKE_EffectModel) EffectPanel.this.currentModel);
            }

        }
    };
    /**
     * Set by onUpdate and by the sync worker threads after they save; setVisibility clears it when
     * it reloads.
     */
    boolean needsReload = false;
    /**
     * While true, showing the panel first resets the dial to zero; refreshState clears it.
     */
    boolean firstLoad = true;

    /**
     * Builds the view tree from top to bottom: the switch row, a divider, the effect list, a
     * divider, the dial, the mic wheel and, when isShowEffectValue is false, the accompaniment
     * wheel. The accompaniment wheel is created and refreshed either way but is only added to the
     * layout in that case. It then registers with a new EffectManager and may start a server sync.
     */
    public EffectPanel(final Activity activity, int mode,boolean isShowEffectValue) {
        super(activity);
        this.mode = mode;
        this.activity = activity;
        this.monitorManager = TypecMonitorManager.getInstance(activity);
        // Tapping the panel outside the header calls setVisibility with 8, which is
        // View.GONE.
        this.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                EffectPanel.this.setVisibility(8);
            }
        });
        this.headerPanel = new UIRelativeLayout(activity);
        // A clickable header handles its own taps, so they are not taken as taps on the root,
        // which hides the panel.
        this.headerPanel.setClickable(true);
        this.headerPanel.setSize(-2, 1016);
        this.headerPanel.setBackgroundResource(R.drawable.tpc_yx_small_bj);
        this.addChildAtRule(this.headerPanel, 12);
        this.switchRow = new UIRelativeLayout(this.getContext());
        this.switchRow.setSize(-1, 126);
        this.switchRow.setViewId(1130);
        this.headerPanel.addChild(this.switchRow);
        this.titleText = new UITextView(this.getContext());
        this.titleText.setPadding(32, 0, -2, -2);
        this.titleText.setText(ResourceUtil.getString(R.string.yx_ears));
        ((TextView) this.titleText.getNativeView()).setShadowLayer(3.0F, 2.0F, 2.0F, -15461096);
        this.titleText.setViewId(10);
        this.titleText.setTextSize(42);
        this.titleText.setTextColor(-9407623);
        this.switchRow.addChildAtRule(this.titleText, 15);
        this.switchButton = new UIImageView(this.getContext());
        this.switchButton.setPadding(30, 0, 142, 126);
        this.updateSwitchIcon(false);
        this.switchRow.addChildWithMargins(this.switchButton, 15, 1, this.titleText.getLeft2());
        // setEnabledState ends by calling updateSwitchIcon(false), which only redraws the icon;
        // the following updateSwitchIcon(true) also sends the new state to
        // monitorManager.setRecordEnabled.
        this.switchButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                EffectPanel.this.setEnabledState(!EffectPanel.this.enabled);
                EffectPanel.this.updateSwitchIcon(true);
            }
        });
        this.settingsRow = new UIRelativeLayout(this.getContext());
        this.settingsRow.setSize(-2, -2);
        this.settingsRow.setViewId(22);
        this.settingsRow.setRotation(11);
        this.switchRow.addChildAtRule(this.settingsRow, 15);
        UITextView settingsLabel = new UITextView(activity);
        settingsLabel.setSize(-2, -2);
        settingsLabel.setMinWidth(32);
        settingsLabel.setTextSize(42);
        settingsLabel.setTextColor(-9407623);
        settingsLabel.setText(ResourceUtil.getString(R.string.yx_yxgl));
        ((TextView) settingsLabel.getNativeView()).setShadowLayer(3.0F, 2.0F, 2.0F, -15461096);
        this.settingsRow.addChild(settingsLabel);
        // The settings row only forwards the tap to itemListener.onPanelClick.
        this.settingsRow.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                if (EffectPanel.this.itemListener != null) {
                    EffectPanel.this.itemListener.onPanelClick();
                }

            }
        });
        UITextView topDivider = new UITextView(this.getContext());
        topDivider.setViewId(111);
        topDivider.setSize(-1, 6);
        topDivider.setGravity(30);
        topDivider.setMinWidth(30);
        topDivider.setBackgroundResource(R.drawable.tpc_line);
        this.headerPanel.addChildWithMargins(topDivider, -1, 3, this.switchRow.getLeft2());
        this.effectList = new RecyclerViewWithData(this.getContext());
        this.effectList.setSize(-1, 314);
        this.effectList.setMinHeight(28);
        this.effectList.setViewId(28);
        this.effectList.setViewId(100);
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, so the effects scroll sideways in one
        // row.
        this.effectList.setLayoutManager(new LinearLayoutManager(this.getContext(), 0, false));
        // Each row of the list is a new UIVoiceListItem bound to a VoiceModel.
        this.effectList.setItemListener(new IListViewItemListener() {
            @Override
            public IUIListItem<VoiceModel> getListItem() {
                return new UIVoiceListItem(EffectPanel.this.getContext());
            }
        });
        this.effectList.setItemClickListener(this.itemClickListener);
        this.headerPanel.addChildWithMargins(this.effectList, -1, 3, topDivider.getLeft2());
        UITextView bottomDivider = new UITextView(this.getContext());
        bottomDivider.setViewId(222);
        bottomDivider.setSize(-1, 6);
        bottomDivider.setGravity(30);
        bottomDivider.setMinWidth(30);
        bottomDivider.setBackgroundResource(R.drawable.tpc_line);
        this.headerPanel.addChildWithMargins(bottomDivider, -1, 3, this.effectList.getLeft2());
        this.effectDial = new EffectDial(this.getContext());
        this.effectDial.setSize(1080, 205);
        this.effectDial.setMinHeight(26);
        this.effectDial.setViewId(333);
        this.headerPanel.addChildWithMargins(this.effectDial, -1, 3, bottomDivider.getLeft2());
        // The dial starts locked; applyDialValue unlocks it only for a custom effect whose
        // normal_effect is not ORIGIN.
        this.effectDial.setEnabled(false);
        this.effectDial.setSeekEnabled(false);
        this.effectDial.setProgressChangeListener(new TypeC_Yx_DialView.ProgressListener() {
            @Override
            public void onProgressChanged(boolean fromUser, int progress) {
                // While dragging, the progress is only echoed back into the dial; nothing is sent
                // to the device until the drag stops.
                if (EffectPanel.this.monitorManager != null) {
                    EffectPanel.this.effectDial.setProgress(progress);
                }

            }

            @Override
            public void onProgressStopped(boolean fromUser, int progress) {
                // When a drag stops, the final value is sent through applyEffectTuning, but only
                // for a custom model, together with its normal_effect.
                if (EffectPanel.this.currentModel != null && ((TKE_EffectModel) EffectPanel.this.currentModel).isCustome()) {
                    EffectManager.applyEffectTuning(((TKE_EffectModel) EffectPanel.this.currentModel).normal_effect, EffectPanel.this.monitorManager, progress, fromUser);
                }
            }
        });
        this.recordVolumeWheel = new WheelPanel(this.getContext());
        this.recordVolumeWheel.setViewId(444);
        this.recordVolumeWheel.setSize(1080, -2);
        this.recordVolumeWheel.setTitle(ResourceUtil.getString(R.string.record_people_voice));
        // The range is 0 to 100; the starting value comes from the stored mic volume.
        this.recordVolumeWheel.seekBar.setMax(100);
        int micVolume = EffectManager.getMicVolume2(activity);
        this.recordVolumeWheel.setValueText("" + micVolume);
        this.recordVolumeWheel.setValue(micVolume);
        // On each seek the label and value are updated, the level goes to
        // monitorManager.setRecordLevel and is stored with setMicVolume2, and then the listener is
        // told.
        this.recordVolumeWheel.seekBar.setOnSeekBarSeekChangeListener(new BaseSeekBar.OnSeekBarSeekChangeListener() {
            @Override
            public void onSeekChanged(SeekBarView seekBar, int progress) {
                EffectPanel.this.recordVolumeWheel.setValueText(String.valueOf(progress));
                EffectPanel.this.recordVolumeWheel.setValue(progress);
                EffectPanel.this.monitorManager.setRecordLevel(progress);
                EffectManager.setMicVolume2(activity, progress);
                if (EffectPanel.this.itemListener != null) {
                    EffectPanel.this.itemListener.onVolumeChanged(progress);
                }

            }
        });
        this.headerPanel.addChildWithMargins(this.recordVolumeWheel, -1, 3, this.effectDial.getLeft2());
        this.bgmVolumeWheel = new WheelPanel(this.getContext());
        this.bgmVolumeWheel.setSize(1080, -2);
        this.bgmVolumeWheel.setMinHeight(30);
        this.bgmVolumeWheel.setViewId(30);
        this.bgmVolumeWheel.setTitle(ResourceUtil.getString(R.string.record_banzou));
        this.bgmVolumeWheel.seekBar.setMax(100);
        int musicVolume = EffectHelper.getMusicVolume(activity);
        this.bgmVolumeWheel.setValueText("" + musicVolume);
        this.bgmVolumeWheel.setValue(musicVolume);
        // The label always follows the thumb, but the device call, storing the volume and the
        // listener call only happen when monitorManager is non-null.
        this.bgmVolumeWheel.seekBar.setOnSeekBarSeekChangeListener(new BaseSeekBar.OnSeekBarSeekChangeListener() {
            @Override
            public void onSeekChanged(SeekBarView seekBar, int progress) {
                EffectPanel.this.bgmVolumeWheel.setValueText(String.valueOf(progress));
                EffectPanel.this.bgmVolumeWheel.setValue(progress);
                if (EffectPanel.this.monitorManager != null) {
                    EffectPanel.this.monitorManager.setRecordType(progress);
                    EffectManager.setMusicVolume(activity, progress);
                    if (EffectPanel.this.itemListener != null) {
                        EffectPanel.this.itemListener.onMusicVolumeChanged(progress);
                    }
                }

            }
        });
        if (!isShowEffectValue) {
            this.headerPanel.addChildWithMargins(this.bgmVolumeWheel, -1, 3, this.recordVolumeWheel.getLeft2());
        }

        // Registers managerListener; unregisterListener removes it again.
        this.initManager();
        // syncServerEffects sets this static flag when it sends its request, so panels built later
        // while the flag stays true skip the request.
        if (!EffectManager.isVoiceOn) {
            this.syncServerEffects();
        }

    }

    /**
     * Clears and rebuilds this.models. Presets come first, one for each typecEffectNames entry:
     * entry 0 is flagged isClickSelfModel with no effect, and entry i gets getNormal_effect(i -
     * 1). Stored effects are then added from a comma-separated id list, and currentIndex picks the
     * selection. The icon and JSON arrays must be at least as long as typecEffectNames.
     */
    private void loadModels(Context context,ArrayList<VoiceModel> models) {
        this.models.clear();
        currentIndex = EffectManager.getYinXiaoModel2(context);
        if (currentIndex <= 0) {
            currentIndex = 1;
        }

        // The device serial is stamped as typecId on every preset and stored model.
        String id= TypecMonitorManager.getInstance(context).getSerial();
        for(int i = 0; i < EffectHelper.typecEffectNames.length; ++i) {
            TKE_EffectModel model = new TKE_EffectModel();
            if (i == 0) {
                model.isClickSelfModel = true;
            } else {
                ((TKE_EffectModel)model).normal_effect = ((TKE_EffectModel)model).getNormal_effect(i - 1);
            }

            ((VoiceModel)model).setName(EffectHelper.typecEffectNames[i]);
            ((VoiceModel)model).setImgId(EffectHelper.tpcNormalIcons[i], EffectHelper.tpcSelectedIcons[i]);
            ((TKE_EffectModel)model).typecId=id;
            String json = EffectHelper.presetJsons[i];
            ((TKE_EffectModel)model).parseJson(json);
            this.models.add(model);
        }
        String oidstr = EffectManager.getDefaultVoiceName(context);

        if (oidstr != null && oidstr.length() > 0) {//本地加载存在的音效
            // A list such as "3,7" yields the ids 3 and 7. Blank pieces, as in "3,,7", are
            // skipped, and a non-numeric id or a failing parse is caught for that id alone, so the
            // other ids still load.
            String[] ids = oidstr.split(",");
            if (ids != null && ids.length > 0) {

                for (int i=0;i<ids.length;i++) {
                    try {
                        String sid = ids[i];
                        if (sid != null && !sid.trim().equals("")) {
                            String json = EffectManager.getEffectString(context, Integer.parseInt(sid));
                            if (json != null && !json.trim().equals("")) {

                                TKE_EffectModel model = new TKE_EffectModel();
                                model.setImgId(R.drawable.tpc_yx_wdyx_wdj, R.drawable.tpc_yx_wdyx_dj);
                                model.parseJson(json);
                                model.typecId=id;
                                // Set after parseJson, so a stored effect has no preset
                                // NormalEffect whatever its JSON contained.
                                model.normal_effect=null;
                                this.models.add(model);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        if (this.models != null && this.models.size() > 0) {
            // An index that is out of range falls back to 1; for example, a saved index of 12 with
            // 10 models selects index 1. With a single model, index 1 is still out of range, so
            // currentModel keeps its previous value.
            if (currentIndex >= this.models.size()) {
                currentIndex = 1;
            }
            if (currentIndex < this.models.size()) {
                currentModel = this.models.get(currentIndex);
                if (enabled) {
                    currentModel.setIsSelect(true);
                }
            }
        }

    }

    /**
     * A null effect leaves the dial untouched. Any non-null effect unlocks the dial first, but
     * ORIGIN and unlisted values return before any text is set, so the dial keeps its earlier
     * labels. Some effects share one title and subtitle pair: CONCERT, BAR and OPERA share one,
     * and GIRL and BOY share another.
     */
    private void updateModeTexts(TKE_EffectModel.NormalEffect effectMode) {
        if(effectMode != null) {
            this.effectDial.setEnabled(true);
            this.effectDial.setSeekEnabled(true);
            String title = null;
            String subtitle = null;
            switch(effectMode) {
                case VALLEY:
                    title = this.activity.getResources().getString(R.string.yx_xx);
                    subtitle = this.activity.getResources().getString(R.string.yx_kg);
                    break;
                case CONCERT:
                case BAR:
                case OPERA:
                    title = this.activity.getResources().getString(R.string.yx_yj);
                    subtitle = this.activity.getResources().getString(R.string.yx_kk);
                    break;
                case STUDIO:
                    title = this.activity.getResources().getString(R.string.yx_gj);
                    subtitle = this.activity.getResources().getString(R.string.yx_sr);
                    break;
                case KTV:
                    title = this.activity.getResources().getString(R.string.yx_hm);
                    subtitle = this.activity.getResources().getString(R.string.yx_hk);
                    break;
                case GIRL:
                case BOY:
                    title = this.activity.getResources().getString(R.string.yx_wn);
                    subtitle = this.activity.getResources().getString(R.string.yx_ml);
                    break;
                case ORIGIN:
                default:
                    return;
            }

            this.setDialTexts(title, subtitle);
        }

    }

    /**
     * Takes the server sound JSON and adds serverId and the next free index, one past
     * EffectManager.getMaxIndex; for example, a max of 4 gives index 5. It then inserts the effect
     * at that index. The max is read again on every call rather than cached.
     */
    private void saveServerModel(TypcGetEffectListResult.ResultModel results) {
        IJson json = new RequestParams(results.sound);
        json.put("serverId", results.id);
        int nextIndex = EffectManager.getMaxIndex(BaseApplication.getAppContext()) + 1;
        json.put("index", nextIndex);
        EffectManager.insertEffectAt(BaseApplication.getAppContext(), json.toString(), nextIndex);
    }

    /**
     * Blank texts are skipped, so the dial keeps whatever title or subtitle it showed before.
     */
    private void setDialTexts(String title, String subtitle) {
        if(this.effectDial != null) {
            if(title != null && !title.trim().equals("")) {
                this.effectDial.setTitle(title);
            }

            if(subtitle != null && !subtitle.trim().equals("")) {
                this.effectDial.setSubtitle(subtitle);
            }
        }

    }

    /**
     * The parameter i indexes EffectManager.tuningValues, and its sign sets the dial direction:
     * -30 becomes setValue(false, 30) and 25 becomes setValue(true, 25). Models that are not
     * custom, ORIGIN effects, or a missing monitorManager reset the dial to zero and lock it.
     * Callers pass 0 when their index lies outside the preset range.
     */
    private void applyDialValue(int i) {
        if(this.currentModel != null && ((TKE_EffectModel) this.currentModel).isCustome() && ((TKE_EffectModel) this.currentModel).normal_effect != TKE_EffectModel.NormalEffect.ORIGIN && this.monitorManager != null) {
            if (EffectManager.tuningValues[i] >= 0) {
                this.effectDial.setValue(true, EffectManager.tuningValues[i]);
            } else {
                this.effectDial.setValue(false, -EffectManager.tuningValues[i]);
            }
            this.updateModeTexts(((TKE_EffectModel) this.currentModel).normal_effect);
        } else {
            this.effectDial.setValue(true, 0);
            this.effectDial.setEnabled(false);
            this.effectDial.setSeekEnabled(false);
        }
    }

    private void initManager() {
        this.effectManager = new EffectManager();
        this.effectManager.addListener(this.managerListener);
    }

    /**
     * Runs in order: the volume wheels are re-read from storage, the switch follows the device's
     * earBack state, the saved selection is re-applied, the list is refreshed, and the dial update
     * is posted. Any exception is logged and stops the remaining steps.
     */
    private void refreshState() {
        try {
            if (this.bgmVolumeWheel != null) {
                int musicVolume = EffectHelper.getMusicVolume(this.getContext());
                this.bgmVolumeWheel.setValueText("" + musicVolume);
                this.bgmVolumeWheel.setValue(musicVolume);
            }

            if (this.recordVolumeWheel != null) {
                int micVolume = EffectManager.getMicVolume2(this.getContext());
                this.recordVolumeWheel.setValueText("" + micVolume);
                this.recordVolumeWheel.setValue(micVolume);
            }

            if (this.monitorManager != null) {
                IKaraokeMonitorManager.TypeState state = this.monitorManager.getTypeState();
                if (state != null) {
                    // setEnabledState only redraws the icon here, so reading the device state
                    // never writes it back.
                    this.setEnabledState(state.earBack == 1);
                }
            }

            this.currentIndex = EffectManager.getYinXiaoModel2(this.activity);
            if (currentIndex <= 0) {
                currentIndex = 1;
            }

            if (models != null && models.size() > 0) {
                if (currentModel != null) {
                    // Only the previous currentModel loses its flag before the new index is
                    // chosen.
                    currentModel.setIsSelect(false);
                }
                if (currentIndex >= models.size()) {
                    currentIndex = 1;
                }
                if (currentIndex < models.size()) {
                    currentModel = models.get(currentIndex);
                    if (enabled) {
                        currentModel.setIsSelect(true);
                    }
                }

                this.effectList.completeRefresh();
            }

            // The dial update is delayed 250 ms on the main thread. Clearing firstLoad here stops
            // later setVisibility calls from zeroing the dial.
            if (this.firstLoad) {
                MainThreadDispatcher.postTaskDelayed(this.refreshTask, 250L);
                this.firstLoad = false;
            } else {
                MainThreadDispatcher.postTaskDelayed(this.refreshTask, 250L);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Rebuilds and rebinds the list. It scrolls only when the selection is past index 2, so early
     * items keep the start position: with 9 models, index 5 scrolls and index 2 does not.
     */
    private void refreshList() {
        loadModels(getContext(),models);
        this.effectList.setItems(models);
        if(this.currentIndex > 2 && this.currentIndex < this.models.size()) {
            this.effectList.scrollToIndex(this.currentIndex);
        }

    }

    /**
     * Only a preset index is passed to the dial, anything else becomes 0; for example, with 6
     * presets, index 7 becomes applyDialValue(0).
     */
    Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            EffectPanel.this.applyDialValue(EffectPanel.this.currentIndex < EffectHelper.typecEffectNames.length?EffectPanel.this.currentIndex:0);
        }
    };

    /**
     * Selects an item on request from outside the panel. Out-of-range and already-selected indices
     * are ignored. Otherwise all flags are cleared, the item is marked only if the switch is on,
     * the dial is set, the list is refreshed and scrolled to the item. Unlike a tap, this never
     * calls itemListener.
     */
    public void notifyDataChanged(int index) {
        Log.d("notifiDataChange_index", index + "********************************");
        if (this.models != null && this.models.size() > index && index >= 0) {
            if (this.models.get(index).isSelect()) {
                return;
            }

            for (int i = 0; i < this.models.size(); ++i) {
                this.models.get(i).setIsSelect(false);
            }

            this.currentModel = this.models.get(index);
            if (this.enabled) {
                this.currentModel.setIsSelect(true);
            } else {
                this.currentModel.setIsSelect(false);
            }
            this.applyDialValue(index < EffectHelper.typecEffectNames.length ? index : 0);
            this.effectList.completeRefresh();
            this.effectList.scrollToIndex(index);
        }

    }

    /**
     * Marks the item at the saved index, not currentIndex, with the index clamped to at least 1;
     * no completeRefresh is called here. The device is not written, because the icon is updated
     * with applyToDevice set to false.
     */
    public void setEnabledState(boolean enabled) {
        this.enabled = enabled;
        this.updateSwitchIcon(false);
        int index = EffectManager.getYinXiaoModel2(this.activity);
        if (index <= 0) {
            index = 1;
        }

        if (models != null && models.size() > index) {
            if (this.enabled) {
                this.models.get(index).setIsSelect(true);
            } else {
                this.models.get(index).setIsSelect(false);
            }

            this.effectList.setPageSize(index);
        }

    }

    /**
     * Only updates the wheel's display; nothing is sent to the device or stored.
     */
    public void setRecordVolume(int volume) {
        if (this.recordVolumeWheel != null) {
            this.recordVolumeWheel.setValueText("" + volume);
            this.recordVolumeWheel.setValue(volume);
        }

    }

    /**
     * The icon always follows the enabled field; the device is updated only when applyToDevice is
     * true.
     */
    public void updateSwitchIcon(boolean applyToDevice) {
        if (this.enabled) {
            this.switchButton.setImageResource(R.drawable.tpc_yx_on);
            if (!applyToDevice) {
                return;
            }

            this.monitorManager.setRecordEnabled(true);
        } else {
            this.switchButton.setImageResource(R.drawable.tpc_yx_off);
            if (!applyToDevice) {
                return;
            }

            this.monitorManager.setRecordEnabled(false);
        }

    }

    /**
     * Does nothing unless the device serial is non-blank. The static isVoiceOn flag is set before
     * the request and stays set even if it fails, because onLoadFailed does nothing.
     */
    public void syncServerEffects() {
        String serial = TypecMonitorManager.getInstance(this.activity).getSerial();
        if (serial != null && !serial.trim().equals("")) {
            EffectManager.isVoiceOn = true;
            BusinessFactory.getInstance().getTypecEffectBusiness().getEffectList(TypecMonitorManager.getInstance(this.activity).getSerial(), new IBusinessListener() {
                @SuppressLint("StringFormatInvalid")
                public void handleResult(TypcGetEffectListResult result, Object tag) {
                    if (result != null && result.getModels() != null && result.getModels().size() > 0) {
                        // The index holds the count of stored effects; when it has already reached
                        // maxEffectCount, no server effect is saved and the yx_out toast is shown.
                        final int index = EffectManager.getEffectCount(EffectPanel.this.activity);

                        if (index < EffectManager.maxEffectCount) {
                            List<String> effectJson = EffectManager.getEffectJsonList(EffectPanel.this.activity);
                            final List results = result.getModels();
                            int i;
                            Iterator iterator;
                            // Drops from results every server effect already known locally. A
                            // match on sid (after updating the local copy if the server is newer)
                            // or a local osid equal to the server sid removes the entry, and so
                            // does a null or blank sound. Entries with no match stay, and they are
                            // what gets saved as new.
                            if (effectJson != null && effectJson.size() > 0) {
                                for (i = 0; i < effectJson.size(); ++i) {
                                    iterator = results.iterator();

                                    while (iterator.hasNext()) {
                                        final TypcGetEffectListResult.ResultModel model = (TypcGetEffectListResult.ResultModel) iterator.next();
                                        if (model != null && model.sound != null && !model.sound.trim().equals("")) {
                                            String effect = effectJson.get(i);
                                            if (effect == null) {
                                                continue;
                                            }

                                            IJson priJson = new RequestParams(effect);
                                            IJson serJson = new RequestParams(model.sound);
                                            if (priJson.has("sid") && serJson.has("sid") && priJson.getString("sid").equals(serJson.getString("sid"))) {
                                                if (priJson.has("updateTime") && serJson.has("updateTime")) {
                                                    String priTime = priJson.getString("updateTime");
                                                    String serTime = serJson.getString("updateTime");

                                                    try {
                                                        // Times are compared as numbers: a local "100"
                                                        // against a server "200" overwrites the local slot
                                                        // at its index with the server sound. Non-numeric
                                                        // times are caught and skipped.
                                                        if (Long.parseLong(priTime) < Long.parseLong(serTime)) {
                                                            EffectManager.saveEffectSilently(EffectPanel.this.activity, priJson.getInt("index"), model.sound);
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            } else if (!priJson.has("osid") || !serJson.has("sid") || !priJson.getString("osid").equals(serJson.getString("sid"))) {
                                                continue;
                                            }
                                        }

                                        iterator.remove();
                                    }
                                }

                                if (results.size() > 0) {
                                    // The comparison is strict: with a limit of 10 and 7 stored
                                    // effects, 2 new ones are all saved, while 3 or more go to the
                                    // toast branch, which saves only 10 - 7 = 3.
                                    if (results.size() + index < EffectManager.maxEffectCount) {
                                        new Thread() {
                                            @Override
                                            public void run() {
                                                super.run();

                                                for (int i = 0; i < results.size(); ++i) {
                                                    final TypcGetEffectListResult.ResultModel model = (TypcGetEffectListResult.ResultModel) results.get(i);
                                                    if (model != null && model.sound != null && !model.sound.trim().equals("")) {
                                                        EffectPanel.this.saveServerModel(model);
                                                    }
                                                }

                                                // Setting the flag after the loop makes the next
                                                // showing of the panel reload the list from storage.
                                                EffectPanel.this.needsReload = true;
                                            }
                                        }.start();
                                    } else {
                                        Toasts.showToast(EffectPanel.this.activity, String.format(EffectPanel.this.activity.getResources().getString(R.string.yx_sync), new Object[]{Integer.valueOf(results.size() - (9 - index))}), 184);
                                        (new Thread() {
                                            @Override
                                            public void run() {
                                                super.run();

                                                for (int i = 0; i < EffectManager.maxEffectCount - index; ++i) {
                                                    final TypcGetEffectListResult.ResultModel model = (TypcGetEffectListResult.ResultModel) results.get(i);
                                                    if (model != null && model.sound != null && !model.sound.trim().equals("")) {
                                                        EffectPanel.this.saveServerModel(model);
                                                    }
                                                }

                                                EffectPanel.this.needsReload = true;
                                            }
                                        }).start();
                                    }
                                }
                            } else if (results.size() >= EffectManager.maxEffectCount) {
                                (new Thread() {
                                    @Override
                                    public void run() {
                                        super.run();

                                        for (int i = 0; i < EffectManager.maxEffectCount; ++i) {
                                            final TypcGetEffectListResult.ResultModel model = (TypcGetEffectListResult.ResultModel) results.get(i);
                                            if (model != null && model.sound != null && !model.sound.trim().equals("")) {
                                                EffectPanel.this.saveServerModel(model);
                                            }
                                        }

                                        EffectPanel.this.needsReload = true;
                                    }
                                }).start();
                            } else {
                                (new Thread() {
                                    @Override
                                    public void run() {
                                        super.run();

                                        for (int i = 0; i < results.size(); ++i) {
                                            final TypcGetEffectListResult.ResultModel model = (TypcGetEffectListResult.ResultModel) results.get(i);
                                            if (model != null && model.sound != null && !model.sound.trim().equals("")) {
                                                EffectPanel.this.saveServerModel(model);
                                            }
                                        }

                                        EffectPanel.this.needsReload = true;
                                    }
                                }).start();
                            }
                        } else {
                            Toasts.showToast(EffectPanel.this.activity, EffectPanel.this.activity.getResources().getString(R.string.yx_out), 184);
                        }
                    }

                }

                // Loading progress is ignored; a completed load goes to handleResult through a
                // cast, and a failure is dropped silently.
                @Override
                public void onLoading(Object tag) {
                }

                @Override
                @SuppressLint("StringFormatInvalid")
                public void onLoadComplete(Object result, Object tag) {
                    this.handleResult((TypcGetEffectListResult) result, tag);
                }

                @Override
                public void onLoadFailed(IDataSourceError error, Object tag) {
                }
            }, "getList");
        }

    }

    /**
     * Removes managerListener so the EffectManager stops calling back into this panel; exceptions
     * are logged, not thrown.
     */
    public void unregisterListener() {
        try {
            if (this.effectManager != null && this.managerListener != null) {
                this.effectManager.removeListener(this.managerListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setItemClick(EffectItemListener listener) {
        this.itemListener = listener;
    }

    /**
     * Only making the panel visible (0 is View.VISIBLE) triggers work; hiding it only changes
     * visibility. The list is rebuilt when needsReload is set or the list is empty, and
     * refreshState runs on every showing.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == 0) {
            if (this.firstLoad) {
                this.effectDial.setValue(true, 0);
            }

            if (!this.needsReload) {
                if (this.models == null || this.models.size() <= 0) {
                    this.refreshList();
                }
            } else {
                this.needsReload = false;
                this.refreshList();
            }

            this.refreshState();
        }

    }

    /**
     * Callbacks from the panel. onModelClicked fires on list taps and onModelChanged after the
     * manager's enabled change. onVolumeChanged and onMusicVolumeChanged fire on wheel moves, and
     * onPanelClick fires on a tap on the settings row.
     */
    public interface EffectItemListener {
        void onModelClicked(TKE_EffectModel model, int position);

        void onModelChanged(TKE_EffectModel model);

        void onVolumeChanged(int volume);

        void onPanelClick();

        void onMusicVolumeChanged(int volume);
    }
}
