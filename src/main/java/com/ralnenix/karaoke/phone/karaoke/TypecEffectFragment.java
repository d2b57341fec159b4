/*
 * Builds a portrait screen where the user picks a voice effect from a horizontal list, tunes its
 * reverb, echo, filter, equalizer, mixer and tone values, sends those values to an
 * IKaraokeMonitorManager, and saves the result as a custom effect. onCreate assembles the views in
 * a fixed order, and loadEffects fills voiceModels with preset models and stored custom models,
 * marks one selected and sets currentEffect to its clone. That working model is the shared state:
 * seek and slider callbacks write into it while dragging and send its fields to monitorManager
 * when a drag ends, and refreshEffectViews copies it back onto every control. Saving goes through
 * a text dialog, saveEffect and EffectSaver, whose answer arrives in onResult, which reloads the
 * list.
 */
package com.ralnenix.karaoke.phone.karaoke;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.config.ServerUrls;
import com.ralnenix.karaoke.dialog.TextInputDialog;
import com.ralnenix.karaoke.impls.business.typec.TypecMonitorManager;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.impls.model.TKE_EffectModel;
import com.ralnenix.karaoke.impls.model.VoiceModel;
import com.ralnenix.karaoke.impls.network.sign.RequestSigner;
import com.ralnenix.karaoke.impls.ui.base.DefaultContainerView;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.widget.BaseSeekBar;
import com.ralnenix.karaoke.impls.ui.widget.EqSlider;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.impls.ui.widget.SeekBarView;
import com.ralnenix.karaoke.impls.ui.widget.TabTitleView;
import com.ralnenix.karaoke.impls.ui.widget.UIVoiceListItem;
import com.ralnenix.karaoke.impls.ui.widget.wheel.WheelPanel;
import com.ralnenix.karaoke.interfaces.business.typec.IKaraokeMonitorManager;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewOnItemClickListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.interfaces.ui.widget.tab.IUITabView;
import com.ralnenix.karaoke.phone.BaseFragment;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.util.DeviceInfo;
import com.ralnenix.karaoke.util.EffectHelper;
import com.ralnenix.karaoke.util.EffectManager;
import com.ralnenix.karaoke.util.MainThreadDispatcher;
import com.ralnenix.karaoke.util.Toasts;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Acts as the listener for every wheel seek bar, through both the live and the finished seek
 * interfaces, as the click listener of the four filter buttons, and as the ConfirmCallback that
 * receives save results from EffectSaver.
 */
public class TypecEffectFragment extends BaseFragment implements BaseSeekBar.OnSeekChangeListener, BaseSeekBar.OnSeekBarSeekChangeListener,
        IUIViewBase.OnClickListener, ConfirmCallback {
    /**
     * Backing list for effectList. loadEffects clears and refills this same instance, and onResult
     * hands it to effectList again after each reload.
     */
    ArrayList<VoiceModel> voiceModels = new ArrayList<>();
    /**
     * Working effect that the controls edit. It is replaced by clone() of a list entry on
     * selection and on reload, and saveEffect changes it before it goes to EffectSaver. Most
     * callbacks return early when it is null.
     */
    TKE_EffectModel currentEffect;
    /**
     * Created on the first right-button tap and reused after that.
     */
    ActivityPageSwitcher explainLoader;
    /**
     * Holds the last signed explain URL built in onRightClick; it is rebuilt on every tap.
     */
    private String explainUrl = null;
    /**
     * The same path goes to ServerUrls.getHost and to RequestSigner.sign, so the host lookup and
     * the signature agree on it.
     */
    private final String explainPath = "/tian/typec/explain.action";
    private final int wheelInset = 10;
    private final int wheelHeight = 90;
    private final int wheelWidth = 144;
    /**
     * Stored effect count, reread in saveEffect and used there for the limit check and the default
     * name suffix.
     */
    int customCount = 0;
    /**
     * Divider placed below the effect list. Both panels are anchored BELOW its view id, so it must
     * exist before buildReverbPanel or buildEqPanel runs.
     */
    UILinearLayout listFooter;
    /**
     * Reverb and echo panel shown for tab 0; null until buildReverbPanel runs.
     */
    UILinearLayout headerPanel;
    /**
     * Filter, equalizer and mixer panel shown for tab 1; null until buildEqPanel runs.
     */
    UILinearLayout footerPanel;
    RecyclerViewWithData<VoiceModel> effectList;
    TabTitleView titleBar;
    EffectSaver effectSaver;
    /**
     * Tab labels read by getTabView. They must be filled before buildTitleBar registers the tab
     * listener.
     */
    String[] tabTitles;
    DefaultContainerView rootLayout;
    WheelPanel reverbPreDelayWheel;
    WheelPanel reverbRt60Wheel;
    WheelPanel reverbInWheel;
    WheelPanel reverbDryWheel;
    WheelPanel reverbWetWheel;
    WheelPanel echoDelayWheel;
    WheelPanel echoDecayWheel;
    WheelPanel echoDryWheel;
    WheelPanel echoWetWheel;
    WheelPanel mixerEchoWheel;
    WheelPanel mixerInWheel;
    WheelPanel mixerReverbWheel;
    WheelPanel toneWheel;
    UIImageView filter0Button;
    UIImageView filter50Button;
    UIImageView filter100Button;
    UIImageView filter200Button;
    EqSlider eq50HzSlider;
    EqSlider eq500HzSlider;
    EqSlider eq1800HzSlider;
    EqSlider eq4000HzSlider;
    EqSlider eq6000HzSlider;
    /**
     * Set once in onCreate. onSeekFinished and onClick call it directly, so it must be set before
     * any control can fire.
     */
    IKaraokeMonitorManager monitorManager;
    UIRelativeLayout contentLayout;
    /**
     * Handles a tap on a list entry. A tap on the entry that is already selected does nothing; any
     * other tap moves the selection, redraws the list and makes the clone of the tapped model the
     * new currentEffect.
     */
    IListViewOnItemClickListener itemClickListener = new IListViewOnItemClickListener() {

        @Override
        public void onItemClick(int pos) {
            // Returning here avoids resending the same effect and rebuilding the views.
            if (effectList.getData().get(pos).isSelect())
                return;
            // Every flag is cleared first so that exactly one entry ends up selected.
            for (int i = 0; i < effectList.getData().size(); i++) {
                effectList.getData().get(i).setIsSelect(false);
            }
            effectList.getData().get(pos).setIsSelect(true);
            effectList.completeRefresh();

            // currentEffect is set to clone() of the entry at pos in voiceModels, the list given
            // to effectList by setItems, and not to the entry object itself.
            currentEffect = ((TKE_EffectModel) voiceModels.get(pos)).clone();
            if (currentEffect != null) {
                try {
                    // The view refresh and the monitor update are posted as one task through
                    // MainThreadDispatcher; exceptions from posting are only printed.
                    MainThreadDispatcher.postTask(new Runnable() {
                        @Override
                        public void run() {
                            refreshEffectViews();
                            // Entries with a normal_effect, which are the presets built in
                            // loadEffects, are sent as that value's ordinal through setEqMode.
                            // Custom entries have normal_effect null and are sent as the JSON from
                            // buildJsonString, and nothing is sent when that string is null or
                            // blank.
                            if (currentEffect.normal_effect != null) {
                                monitorManager.setEqMode(currentEffect.normal_effect.ordinal());
                            } else {
                                String effectJson = currentEffect.buildJsonString();

                                if (effectJson != null && !effectJson.trim().equals("")) {
                                    monitorManager.setEffect(effectJson);
                                }
                            }
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

        }


    };
    /**
     * Set by setRestoreOrientation; when true, onDestroy switches the activity back to full-sensor
     * rotation.
     */
    boolean restoreOrientation = false;

    /**
     * Turns a float into display text with 0, 1 or 2 decimals. With 0, string concatenation is
     * used, so 120f becomes "120.0". With 1 the pattern is 0.0, and any other count uses 0.00, so
     * 0.456f with 2 becomes "0.46". If formatting throws, the matching zero string is returned
     * instead.
     */
    private String formatFloat(float f, int decimalPlaces) {
        try {
            if (decimalPlaces == 0) {
                return "" + f;
            }
            DecimalFormat df = decimalPlaces == 1 ? new DecimalFormat("0.0") : new DecimalFormat("0.00");
            return df.format(f);
        } catch (Exception e) {
            e.printStackTrace();
            if (decimalPlaces == 1) {
                return "0.0";
            }
            if (decimalPlaces == 2) {
                return "0.00";
            }
            return "0";
        }
    }

    /**
     * Switches between the two tabs and builds a missing panel on demand. Tab 0 gives headerPanel
     * a layout weight of 0 and footerPanel a weight of 4, and tab 1 does the opposite. The method
     * returns early when the panel that would get weight 4 does not exist.
     */
    private void selectTab(int index) {
        if (titleBar == null)
            return;
        for (int i = 0; i < 2; i++) {
            titleBar.getTabView().setCurrentTab(index);
        }
        if (index == 0) {
            if (headerPanel == null) {
                buildReverbPanel();
            } else {
                headerPanel.setLayoutWeight(0);
            }
            if (footerPanel == null) {
                return;
            }
            footerPanel.setLayoutWeight(4);
        } else {
            if (footerPanel == null) {
                buildEqPanel();
            }
            footerPanel.setLayoutWeight(0);
            if (headerPanel == null) {
                return;
            }
            headerPanel.setLayoutWeight(4);
        }
    }

    /**
     * Rebuilds the given list with presets first and stored custom effects after them. It then
     * marks one entry selected and sets currentEffect to that entry's clone. If nothing is added,
     * currentEffect keeps its previous value.
     */
    private void loadEffects(Context context, ArrayList<VoiceModel> voiceModels) {
        voiceModels.clear();
        // Map the stored effect position onto an index of this list
        int selectedIndex = EffectManager.getYinXiaoModel2(getActivity());
        // Worked mapping: stored 9 gives index 0, stored 5 gives 4, stored 12 gives 10, and stored
        // 1 or 0 gives 0 after the clamp below.
        if (selectedIndex == 9) {
            selectedIndex = 0;
        } else if (selectedIndex < 9) {
            selectedIndex--;
        } else if (selectedIndex > 9) {
            selectedIndex -= 2;
        }
        if (selectedIndex < 0)
            selectedIndex = 0;

        // Serial of the monitor, stamped on every model as typecId, so saveEffect normally finds
        // typecId already set.
        String sn = TypecMonitorManager.getInstance(context).getSerial();
        // The loop starts at 1 and stops before the last slot, so the first and last entries of
        // typecEffectNames get no model. Preset i uses icon and JSON slot i and normal effect i -
        // 1.
        for (int i = 1; i < EffectHelper.typecEffectNames.length - 1; i++) {
            VoiceModel typecModel = new TKE_EffectModel();
            typecModel.setImgId(EffectHelper.tpcNormalIcons[i], EffectHelper.tpcSelectedIcons[i]);
            ((TKE_EffectModel) typecModel).parseJson(EffectHelper.presetJsons[i]);
            ((TKE_EffectModel) typecModel).normal_effect = ((TKE_EffectModel) typecModel).getNormal_effect(i - 1);
            ((TKE_EffectModel) typecModel).typecId = sn;
            // Preset entries get an empty name here.
            typecModel.setName("");
            voiceModels.add(typecModel);
        }


        // Custom effects are stored as one comma-separated string of numeric ids, and each id is
        // looked up with getEffectString. A null or empty string adds no custom entries.
        String customVoiceNames = EffectManager.getDefaultVoiceName(getActivity());
        if (customVoiceNames != null && customVoiceNames.length() > 0) {
            String[] strs = customVoiceNames.split(",");
            if (strs != null && strs.length > 0) {
                for (int i = 0; i < strs.length; i++) {
                    // The try sits inside the loop, so a bad id, such as one Integer.parseInt
                    // rejects, skips only that entry and the loop goes on.
                    try {
                        String vnid = strs[i];
                        // Blank ids, for example from a trailing comma, and blank stored JSON are
                        // skipped.
                        if (vnid == null || vnid.trim().equals(""))
                            continue;
                        String vnjson = EffectManager.getEffectString(getActivity(), Integer.parseInt(vnid));
                        if (vnjson == null || vnjson.trim().equals(""))
                            continue;
                        VoiceModel voiceModel = new TKE_EffectModel();
                        // Custom entries share one icon pair and have normal_effect null, which is
                        // what makes the click handler send them as JSON.
                        voiceModel.setImgId(R.drawable.tpc_yx_wdyx_wdj, R.drawable.tpc_yx_wdyx_dj);
                        ((TKE_EffectModel) voiceModel).parseJson(vnjson);
                        ((TKE_EffectModel) voiceModel).typecId = sn;
                        ((TKE_EffectModel) voiceModel).normal_effect = null;
                        voiceModels.add(voiceModel);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }
        // An index past the end, for example 10 when only 8 models were loaded, falls back to the
        // first entry.
        if (voiceModels != null && voiceModels.size() > 0) {
            if (selectedIndex >= voiceModels.size()) {
                selectedIndex = 0;
            }
            if (selectedIndex < voiceModels.size()) {
                // The selection flag is set on the list entry itself, while currentEffect gets a
                // clone of it.
                voiceModels.get(selectedIndex).setIsSelect(true);
                currentEffect = ((TKE_EffectModel) voiceModels.get(selectedIndex)).clone();
            }

        }

    }

    /**
     * Gives the clicked filter button its selected drawable and the other three their unselected
     * drawable. Any other view leaves all four buttons unchanged.
     */
    private void highlightFilterButton(IUIViewBase viewBase) {
        if (viewBase == filter0Button) {
            filter0Button.setBackground(getResources().getDrawable(R.drawable.typc_yx0_lbqdj));
            filter50Button.setBackground(getResources().getDrawable(R.drawable.typc_yx50_lbqwdj));
            filter100Button.setBackground(getResources().getDrawable(R.drawable.typc_yx100_lbqwdj));
            filter200Button.setBackground(getResources().getDrawable(R.drawable.typc_yx200_lbqwdj));
        } else if (viewBase == filter50Button) {
            filter0Button.setBackground(getResources().getDrawable(R.drawable.typc_yx0_lbqwdj));
            filter50Button.setBackground(getResources().getDrawable(R.drawable.typc_yx50_lbqdj));
            filter100Button.setBackground(getResources().getDrawable(R.drawable.typc_yx100_lbqwdj));
            filter200Button.setBackground(getResources().getDrawable(R.drawable.typc_yx200_lbqwdj));
        } else if (viewBase == filter100Button) {
            filter0Button.setBackground(getResources().getDrawable(R.drawable.typc_yx0_lbqwdj));
            filter50Button.setBackground(getResources().getDrawable(R.drawable.typc_yx50_lbqwdj));
            filter100Button.setBackground(getResources().getDrawable(R.drawable.typc_yx100_lbqdj));
            filter200Button.setBackground(getResources().getDrawable(R.drawable.typc_yx200_lbqwdj));
        } else if (viewBase == filter200Button) {
            filter0Button.setBackground(getResources().getDrawable(R.drawable.typc_yx0_lbqwdj));
            filter50Button.setBackground(getResources().getDrawable(R.drawable.typc_yx50_lbqwdj));
            filter100Button.setBackground(getResources().getDrawable(R.drawable.typc_yx100_lbqwdj));
            filter200Button.setBackground(getResources().getDrawable(R.drawable.typc_yx200_lbqdj));
        }
    }

    /**
     * Save dialog shown for effects whose isCustome() is false. Input is required, at most 20
     * characters, and prefilled with name. Its cancel callback saves with isForce true, keeping
     * currentEffect.index, and its confirm callback saves as a new effect.
     */
    private void showSaveDialog(String name) {
        TextInputDialog ti = new TextInputDialog(getContext());
        ti.setButtons(new String[]{getContext().getResources().getString(R.string.yx_saveload), getContext().getResources().getString(R.string.yx_savenew)});
        ti.setMessage(getContext().getResources().getString(R.string.name_your_sound_effect));
        ti.setMaxLength(20);
        ti.setRequireInput(true);
        ti.setText(name, false);
        ti.setListener(new TextInputDialog.TextInputListener() {
            @Override
            public void onCancel(IUIViewBase dialog, String t) {
                saveEffect(t, true);
            }

            @Override
            public void onConfirm(IUIViewBase dialog, String t) {
                saveEffect(t, false);
            }
        });
        ti.show();
    }

    /**
     * Saving is refused once the stored count reaches EffectManager.maxEffectCount. isForce keeps the
     * current index. A new save takes getMaxIndex + 1.
     */
    private void saveEffect(String name, boolean isForce) {
        // The count is read fresh on each save rather than cached.
        customCount = EffectManager.getEffectCount(getActivity());
        if (customCount >= EffectManager.maxEffectCount) {
            Toasts.showToast(getActivity(), getString(R.string.yx_max_num_tips), 184);
            return;
        }
        if (isForce) {
            // With isForce, the index that currentEffect already carries is kept.
            currentEffect.index = currentEffect.index;
        } else {
            int maxIndex = EffectManager.getMaxIndex(getActivity());
            // Example: if getMaxIndex returns 7, the new effect gets index 8.
            currentEffect.index = maxIndex + 1;
        }
        if (name == null || name.trim().equals("")) {
            // A blank name becomes the yx_myyx string plus count + 1, so with 3 stored effects the
            // suffix is 4.
            currentEffect.setName(getString(R.string.yx_myyx) + (customCount + 1));
        } else {
            currentEffect.setName(name);
        }
        // Clearing normal_effect turns the saved model into a custom one, which the list click
        // handler sends as JSON.
        currentEffect.normal_effect = null;
        // typecId is filled only when it is missing, so a model loaded with a serial keeps it.
        if (monitorManager != null && (currentEffect.typecId == null || currentEffect.typecId.trim().equals(""))) {
            currentEffect.typecId = monitorManager.getSerial();
        }
        // The save time is stored as a millisecond string from System.currentTimeMillis.
        currentEffect.updateTime = System.currentTimeMillis() + "";
        // EffectSaver answers through onResult, the ConfirmCallback method of this fragment, which
        // onCreate passes to its constructor.
        effectSaver.save(currentEffect, isForce);
    }

    /**
     * Shows a toast and ignores null tips. Pad tips are shown with the title bar height plus 24 as
     * the extra argument; other tips use the plain overload.
     */
    private void showTip(boolean isPadTip, String tip) {
        if (tip == null) {
            return;
        }
        if (isPadTip) {
            Toasts.showToast(getActivity(), tip, titleBar.getBarHeight() + 24);
        } else
            Toasts.showToast(getActivity(), tip);
    }

    /**
     * Creates the tab 0 panel below listFooter: a reverb section with five wheels, an echo section
     * with four wheels and a save button. Each wheel's seek bar reports to this fragment:
     * onSeekChanged edits currentEffect while dragging, and onSeekFinished sends the value to
     * monitorManager.
     */
    private void buildReverbPanel() {
        headerPanel = new UILinearLayout(getActivity());
        headerPanel.setVertical(true);
        headerPanel.setSize(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        // listFooter must already exist; buildEffectList creates it.
        contentLayout.addChildWithMargins(headerPanel, 0, RelativeLayout.BELOW, listFooter.getViewId());

        UITextView title = new UITextView(getActivity());
        title.setTextSize(38);
        title.setTextColor(0xff707379);
        title.setSize(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        title.setGravity(Gravity.CENTER_VERTICAL);
        title.setLeftMargin(32);
        title.setText(getActivity().getString(R.string.yx_hx));
        ((TextView) title.getView()).setShadowLayer(3, 2, 2, 0xff141518);
        title.setTopMargin(50);
        headerPanel.addChild(title);

        UILinearLayout row = new UILinearLayout(getContext());
        row.setSize(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        row.setTopMargin(72);
        row.setVertical(true);
        row.setGravity(Gravity.CENTER_VERTICAL);
        headerPanel.addChild(row);

        reverbPreDelayWheel = new WheelPanel(getActivity());
        reverbPreDelayWheel.setSize(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        reverbPreDelayWheel.setTitle(getResources().getString(R.string.yx_yyc));
        // Range 0 to 60, stored unscaled in ReverbPre_delay.
        reverbPreDelayWheel.seekBar.setMax(60);
        reverbPreDelayWheel.seekBar.setOnSeekBarSeekChangeListener(this);
        reverbPreDelayWheel.seekBar.setOnSeekChangeListener(this);
        row.addChild(reverbPreDelayWheel);

        reverbRt60Wheel = new WheelPanel(getActivity());
        reverbRt60Wheel.setSize(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        reverbRt60Wheel.setTopMargin(50);
        reverbRt60Wheel.setTitle(getResources().getString(R.string.yx_hxsj));
        // Range 0 to 100, mapped onto ReverbRT60 from 0.5 to 5.0 in onSeekChanged.
        reverbRt60Wheel.seekBar.setMax(100);
        reverbRt60Wheel.seekBar.setOnSeekBarSeekChangeListener(this);
        reverbRt60Wheel.seekBar.setOnSeekChangeListener(this);
        row.addChild(reverbRt60Wheel);

        reverbInWheel = new WheelPanel(getActivity());
        reverbInWheel.setSize(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        reverbInWheel.setTopMargin(50);
        reverbInWheel.setTitle(getResources().getString(R.string.yx_srzy));
        // Range 0 to 100, stored as a fraction from 0.00 to 1.00; the remaining reverb, echo and
        // mixer wheels with max 100 use the same scaling.
        reverbInWheel.seekBar.setMax(100);
        reverbInWheel.seekBar.setOnSeekBarSeekChangeListener(this);
        reverbInWheel.seekBar.setOnSeekChangeListener(this);
        row.addChild(reverbInWheel);

        reverbDryWheel = new WheelPanel(getActivity());
        reverbDryWheel.setSize(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        reverbDryWheel.setTopMargin(50);
        reverbDryWheel.setTitle(getResources().getString(R.string.yx_gs));
        reverbDryWheel.seekBar.setMax(100);
        reverbDryWheel.seekBar.setOnSeekBarSeekChangeListener(this);
        reverbDryWheel.seekBar.setOnSeekChangeListener(this);
        row.addChild(reverbDryWheel);

        reverbWetWheel = new WheelPanel(getActivity());
        reverbWetWheel.setSize(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        reverbWetWheel.setTopMargin(50);
        reverbWetWheel.setTitle(getResources().getString(R.string.yx_ss));
        reverbWetWheel.seekBar.setMax(100);
        reverbWetWheel.seekBar.setOnSeekBarSeekChangeListener(this);
        reverbWetWheel.seekBar.setOnSeekChangeListener(this);
        row.addChild(reverbWetWheel);

        UITextView line = new UITextView(getActivity());
        line.setSize(LayoutParams.FILL_PARENT, 6);
        line.setLeftMargin(30);
        line.setRightMargin(30);
        line.setTopMargin(50);
        line.setBackgroundResource(R.drawable.tpc_line);
        headerPanel.addChild(line);

        UITextView echoTitle = new UITextView(getActivity());
        echoTitle.setTextSize(38);
        echoTitle.setTextColor(0xff707379);
        echoTitle.setSize(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        echoTitle.setGravity(Gravity.CENTER_VERTICAL);
        echoTitle.setTopMargin(50);
        echoTitle.setLeftMargin(32);
        echoTitle.setText(getActivity().getString(R.string.yx_hs));
        ((TextView) echoTitle.getView()).setShadowLayer(3, 2, 2, 0xff141518);
        headerPanel.addChild(echoTitle);

        UILinearLayout echoRow = new UILinearLayout(getContext());
        echoRow.setSize(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        echoRow.setTopMargin(72);
        echoRow.setVertical(true);
        echoRow.setGravity(Gravity.CENTER_VERTICAL);
        headerPanel.addChild(echoRow);

        echoDelayWheel = new WheelPanel(getActivity());
        echoDelayWheel.setSize(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        echoDelayWheel.setTitle(getResources().getString(R.string.yx_hsjg));
        // Range 0 to 340, stored unscaled in EchoDelay.
        echoDelayWheel.seekBar.setMax(340);
        echoDelayWheel.seekBar.setOnSeekBarSeekChangeListener(this);
        echoDelayWheel.seekBar.setOnSeekChangeListener(this);
        echoRow.addChild(echoDelayWheel);

        echoDecayWheel = new WheelPanel(getActivity());
        echoDecayWheel.setSize(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        echoDecayWheel.setTopMargin(50);
        echoDecayWheel.setTitle(getResources().getString(R.string.yx_hssj));
        echoDecayWheel.seekBar.setMax(100);
        echoDecayWheel.seekBar.setOnSeekBarSeekChangeListener(this);
        echoDecayWheel.seekBar.setOnSeekChangeListener(this);
        echoRow.addChild(echoDecayWheel);

        echoDryWheel = new WheelPanel(getActivity());
        echoDryWheel.setSize(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        echoDryWheel.setTopMargin(50);
        echoDryWheel.setTitle(getResources().getString(R.string.yx_gs));
        echoDryWheel.seekBar.setMax(100);
        echoDryWheel.seekBar.setOnSeekBarSeekChangeListener(this);
        echoDryWheel.seekBar.setOnSeekChangeListener(this);
        echoRow.addChild(echoDryWheel);

        echoWetWheel = new WheelPanel(getActivity());
        echoWetWheel.setSize(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        echoWetWheel.setTopMargin(50);
        echoWetWheel.setTitle(getResources().getString(R.string.yx_ss));
        echoWetWheel.seekBar.setMax(100);
        echoWetWheel.seekBar.setOnSeekBarSeekChangeListener(this);
        echoWetWheel.seekBar.setOnSeekChangeListener(this);
        echoRow.addChild(echoWetWheel);

        UIRelativeLayout saveRow = new UIRelativeLayout(getActivity());
        saveRow.setSize(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        UITextView saveText = new UITextView(getActivity());
        saveText.setSize(500, 154);
        saveText.setTopMargin(178);
        saveText.setBackgroundResource(R.drawable.tpc_save_effect_selector);
        saveRow.addChildAtRule(saveText, RelativeLayout.CENTER_HORIZONTAL);
        headerPanel.addChild(saveRow);
        // Custom effects, where isCustome() is true, go to showNameDialog, which only saves as
        // new. Other effects go to showSaveDialog, prefilled with their name.
        saveText.setOnClickListener(new IUIViewBase.OnClickListener() {

            @Override
            public void onClick(IUIViewBase iuiViewBase) {
                if (currentEffect == null)
                    return;
                if (currentEffect.isCustome()) {
                    showNameDialog();
                } else {
                    showSaveDialog(currentEffect.getName());
                }
            }
        });

    }

    /**
     * Creates the tab 1 panel below listFooter: four filter buttons, five equalizer sliders beside
     * fixed +12, 0 and -12 labels, three mixer wheels and a tone wheel, and a save button that
     * works like the one in buildReverbPanel.
     */
    private void buildEqPanel() {
        footerPanel = new UILinearLayout(getActivity());
        footerPanel.setSize(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        footerPanel.setVertical(true);
        contentLayout.addChildWithMargins(footerPanel, 0, RelativeLayout.BELOW, listFooter.getViewId());
        // This weight is replaced by selectTab, which onCreate calls right after both panels
        // exist.
        footerPanel.setLayoutWeight(8);

        UITextView gtText = new UITextView(getActivity());
        gtText.setTextSize(38);
        gtText.setTextColor(0xff707379);
        gtText.setSize(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        gtText.setLeftMargin(32);
        gtText.setTopMargin(50);
        gtText.setText(getActivity().getString(R.string.yx_gtlbq));
        ((TextView) gtText.getView()).setShadowLayer(3, 2, 2, 0xff141518);
        footerPanel.addChild(gtText);

        UILinearLayout gtRow = new UILinearLayout(getActivity());
        gtRow.setSize(LayoutParams.FILL_PARENT, 200);
        gtRow.setTopMargin(52);
        gtRow.setLeftMargin(30);
        gtRow.setViewId(1000001);
        gtRow.setGravity(Gravity.CENTER);
        footerPanel.addChild(gtRow);

        filter0Button = new UIImageView(getActivity());
        filter0Button.setSize(234, 164);
        filter0Button.setGravity(Gravity.CENTER);
        filter0Button.setBackground(getResources().getDrawable(R.drawable.typc_yx0_lbqwdj));
        gtRow.addChild(filter0Button);
        // The fragment's onClick handles all four buttons by comparing view identity.
        filter0Button.setOnClickListener(this);

        filter50Button = new UIImageView(getActivity());
        filter50Button.setSize(234, 164);
        filter50Button.setLeftMargin(26);
        filter50Button.setGravity(Gravity.CENTER);
        filter50Button.setBackground(getResources().getDrawable(R.drawable.typc_yx50_lbqwdj));
        gtRow.addChild(filter50Button);
        filter50Button.setOnClickListener(this);

        filter100Button = new UIImageView(getActivity());
        filter100Button.setSize(234, 164);
        filter100Button.setLeftMargin(26);
        filter100Button.setGravity(Gravity.CENTER);
        filter100Button.setBackground(getResources().getDrawable(R.drawable.typc_yx100_lbqwdj));
        gtRow.addChild(filter100Button);
        filter100Button.setOnClickListener(this);

        filter200Button = new UIImageView(getActivity());
        filter200Button.setSize(234, 164);
        filter200Button.setLeftMargin(26);
        filter200Button.setGravity(Gravity.CENTER);
        filter200Button.setBackground(getResources().getDrawable(R.drawable.typc_yx200_lbqwdj));
        gtRow.addChild(filter200Button);
        filter200Button.setOnClickListener(this);

        UITextView centerLine = new UITextView(getActivity());
        centerLine.setSize(LayoutParams.FILL_PARENT, 6);
        centerLine.setLeftMargin(30);
        centerLine.setRightMargin(30);
        centerLine.setTopMargin(44);
        centerLine.setBackgroundResource(R.drawable.tpc_line);
        footerPanel.addChild(centerLine);

        UITextView otText = new UITextView(getActivity());
        otText.setTextSize(38);
        otText.setTextColor(0xff707379);
        otText.setSize(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        otText.setLeftMargin(32);
        otText.setTopMargin(50);
        otText.setGravity(Gravity.CENTER_VERTICAL);
        otText.setText(getActivity().getString(R.string.yx_jh));
        ((TextView) otText.getView()).setShadowLayer(3, 2, 2, 0xff141518);
        footerPanel.addChild(otText);

        UILinearLayout equalizePanel = new UILinearLayout(getActivity());
        equalizePanel.setSize(1080, 560);
        equalizePanel.setTopMargin(62);
        equalizePanel.setGravity(Gravity.CENTER_VERTICAL);
        equalizePanel.setVertical(false);
        footerPanel.addChild(equalizePanel);

        UIRelativeLayout labelPanel = new UIRelativeLayout(getActivity());
        labelPanel.setSize(LayoutParams.WRAP_CONTENT, 560);
        labelPanel.setLeftMargin(20 + 46);
        equalizePanel.addChild(labelPanel);

        UITextView maxLabel = new UITextView(getActivity());
        maxLabel.setTextSize(32);
        maxLabel.setTextColor(0xff707379);
        maxLabel.setSize(LayoutParams.WRAP_CONTENT, 80);
        maxLabel.setTopMargin(36);
        maxLabel.setText("+12");
        labelPanel.addChild(maxLabel);

        UITextView middleLabel = new UITextView(getActivity());
        middleLabel.setTextSize(32);
        middleLabel.setTextColor(0xff707379);
        middleLabel.setSize(LayoutParams.WRAP_CONTENT, 80);
        middleLabel.setText("0");
        middleLabel.addRule(RelativeLayout.CENTER_IN_PARENT);
        labelPanel.addChild(middleLabel);

        UITextView minLabel = new UITextView(getActivity());
        minLabel.setTextSize(32);
        minLabel.setTextColor(0xff707379);
        minLabel.setSize(LayoutParams.WRAP_CONTENT, 80);
        minLabel.setBottomMargin(36);
        minLabel.setText("-12");
        labelPanel.addChildWithRules(minLabel, -1, RelativeLayout.ALIGN_PARENT_BOTTOM);

        eq50HzSlider = new EqSlider(getActivity());
        eq50HzSlider.setSize(140, 550);
        eq50HzSlider.setLeftMargin(40);
        eq50HzSlider.setLabel(getActivity().getString(R.string.yx_50hz));
        equalizePanel.addChild(eq50HzSlider);
        // Each slider writes its EQ field while it moves and sends that field to setVolumeRange on
        // release. The first argument is the band position: 0 for this slider, rising to 4 for
        // eq6000HzSlider.
        eq50HzSlider.setListener(new EqSlider.EqSliderListener() {
            @Override
            public void onValueChanged(int value) {
                if (currentEffect != null) {
                    currentEffect.setEQ50HZ(value);
                }
            }

            @Override
            public void onRelease() {
                if (currentEffect != null && monitorManager != null) {
                    monitorManager.setVolumeRange(0, currentEffect.EQ50HZ);
                }
            }
        });

        eq500HzSlider = new EqSlider(getActivity());
        eq500HzSlider.setSize(140, 550);
        eq500HzSlider.setLeftMargin(40);
        eq500HzSlider.setLabel(getActivity().getString(R.string.yx_500hz));
        equalizePanel.addChild(eq500HzSlider);
        eq500HzSlider.setListener(new EqSlider.EqSliderListener() {
            @Override
            public void onValueChanged(int value) {
                if (currentEffect != null) {
                    currentEffect.setEQ500HZ(value);
                }
            }

            @Override
            public void onRelease() {
                if (currentEffect != null && monitorManager != null) {
                    monitorManager.setVolumeRange(1, currentEffect.EQ500HZ);
                }
            }
        });

        eq1800HzSlider = new EqSlider(getActivity());
        eq1800HzSlider.setSize(140, 550);
        eq1800HzSlider.setLeftMargin(40);
        eq1800HzSlider.setLabel(getActivity().getString(R.string.yx_1800hz));
        equalizePanel.addChild(eq1800HzSlider);
        eq1800HzSlider.setListener(new EqSlider.EqSliderListener() {
            @Override
            public void onValueChanged(int value) {
                if (currentEffect != null) {
                    currentEffect.setEQ1800HZ(value);
                }
            }

            @Override
            public void onRelease() {
                if (currentEffect != null && monitorManager != null) {
                    monitorManager.setVolumeRange(2, currentEffect.EQ1800HZ);
                }
            }
        });

        eq4000HzSlider = new EqSlider(getActivity());
        eq4000HzSlider.setSize(140, 550);
        eq4000HzSlider.setLeftMargin(50);
        eq4000HzSlider.setLabel(getActivity().getString(R.string.yx_4000hz));
        equalizePanel.addChild(eq4000HzSlider);
        eq4000HzSlider.setListener(new EqSlider.EqSliderListener() {
            @Override
            public void onValueChanged(int value) {
                if (currentEffect != null) {
                    currentEffect.setEQ4000HZ(value);
                }
            }

            @Override
            public void onRelease() {
                if (currentEffect != null && monitorManager != null) {
                    monitorManager.setVolumeRange(3, currentEffect.EQ4000HZ);
                }
            }
        });

        eq6000HzSlider = new EqSlider(getActivity());
        eq6000HzSlider.setSize(140, 550);
        eq6000HzSlider.setLeftMargin(40);
        eq6000HzSlider.setLabel(getActivity().getString(R.string.yx_6000hz));
        equalizePanel.addChild(eq6000HzSlider);
        eq6000HzSlider.setListener(new EqSlider.EqSliderListener() {
            @Override
            public void onValueChanged(int value) {
                if (currentEffect != null) {
                    currentEffect.setEQ6000HZ(value);
                }
            }

            @Override
            public void onRelease() {
                if (currentEffect != null && monitorManager != null) {
                    monitorManager.setVolumeRange(4, currentEffect.EQ6000HZ);
                }
            }
        });

        UITextView hyLine = new UITextView(getActivity());
        hyLine.setSize(LayoutParams.FILL_PARENT, 6);
        hyLine.setBackgroundResource(R.drawable.tpc_line);
        hyLine.setLeftMargin(30);
        hyLine.setRightMargin(30);
        hyLine.setTopMargin(50);
        footerPanel.addChild(hyLine);

        UITextView hyText = new UITextView(getActivity());
        hyText.setSize(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        hyText.setTopMargin(50);
        hyText.setTextSize(38);
        hyText.setTextColor(0xff707379);
        hyText.setLeftMargin(32);
        hyText.setGravity(Gravity.CENTER_VERTICAL);
        hyText.setText(getActivity().getString(R.string.yx_hy));
        ((TextView) hyText.getView()).setShadowLayer(3, 2, 2, 0xff141518);
        footerPanel.addChild(hyText);

        UILinearLayout europeRow = new UILinearLayout(getActivity());
        europeRow.setSize(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        europeRow.setGravity(Gravity.CENTER);
        europeRow.setVertical(true);
        europeRow.setTopMargin(62);
        footerPanel.addChild(europeRow);

        mixerInWheel = new WheelPanel(getActivity());
        mixerInWheel.setBounds(0, 10, -1, 90);
        mixerInWheel.setTitle(getResources().getString(R.string.yx_srzy));
        mixerInWheel.seekBar.setMax(100);
        mixerInWheel.seekBar.setOnSeekBarSeekChangeListener(this);
        mixerInWheel.seekBar.setOnSeekChangeListener(this);
        europeRow.addChild(mixerInWheel);

        mixerReverbWheel = new WheelPanel(getActivity());
        mixerReverbWheel.setBounds(0, 10, -1, 90);
        mixerReverbWheel.setTopMargin(50);
        mixerReverbWheel.setTitle(getResources().getString(R.string.yx_hx));
        mixerReverbWheel.seekBar.setMax(100);
        mixerReverbWheel.seekBar.setOnSeekBarSeekChangeListener(this);
        mixerReverbWheel.seekBar.setOnSeekChangeListener(this);
        europeRow.addChild(mixerReverbWheel);

        mixerEchoWheel = new WheelPanel(getActivity());
        mixerEchoWheel.setBounds(0, 10, -1, 90);
        mixerEchoWheel.setTopMargin(50);
        mixerEchoWheel.setTitle(getResources().getString(R.string.yx_hs));
        mixerEchoWheel.seekBar.setMax(100);
        mixerEchoWheel.seekBar.setOnSeekBarSeekChangeListener(this);
        mixerEchoWheel.seekBar.setOnSeekChangeListener(this);
        europeRow.addChild(mixerEchoWheel);

        toneWheel = new WheelPanel(getActivity());
        toneWheel.setBounds(0, 10, -1, 90);
        toneWheel.setTopMargin(50);
        toneWheel.setTitle(getResources().getString(R.string.yx_tone));
        // Range 0 to 200, mapped onto Tone from -0.5 to 1.5 in onSeekChanged.
        toneWheel.seekBar.setMax(200);
        toneWheel.seekBar.setOnSeekBarSeekChangeListener(this);
        toneWheel.seekBar.setOnSeekChangeListener(this);
        europeRow.addChild(toneWheel);

        UIRelativeLayout saveRow = new UIRelativeLayout(getActivity());
        saveRow.setSize(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        UITextView saveText = new UITextView(getActivity());
        saveText.setSize(500, 154);
        saveText.setTopMargin(178);
        saveText.setBottomMargin(120);
        saveText.setGravity(Gravity.CENTER);
        saveText.setBackgroundResource(R.drawable.tpc_save_effect_selector);
        saveRow.addChildAtRule(saveText, RelativeLayout.CENTER_HORIZONTAL);
        footerPanel.addChild(saveRow);
        // Same dispatch as the save button in buildReverbPanel.
        saveText.setOnClickListener(new IUIViewBase.OnClickListener() {

            @Override
            public void onClick(IUIViewBase iuiViewBase) {
                if (currentEffect == null)
                    return;
                if (currentEffect.isCustome()) {
                    showNameDialog();
                } else {
                    showSaveDialog(currentEffect.getName());
                }
            }
        });
    }

    /**
     * Copies currentEffect onto every control, turning each value back into seek bar progress and
     * label text. All wheels, filter buttons and sliders must already exist, so both panel
     * builders have to run first.
     */
    private void refreshEffectViews() {
        if (currentEffect == null)
            return;
        reverbPreDelayWheel.setProgress(currentEffect.ReverbPre_delay);
        reverbPreDelayWheel.setValueText("" + currentEffect.ReverbPre_delay);

        // Inverse of the mapping in onSeekChanged: RT60 2.0 gives round(1.5 * 100 / 4.5) = 33.
        int progress = Math.round((currentEffect.ReverbRT60 - 0.5f) * 100 / 4.5f);
        reverbRt60Wheel.setProgress(progress);
        reverbRt60Wheel.setValueText(formatFloat(currentEffect.ReverbRT60, 1));

        // Fractions become percent progress by an int cast, which drops any fractional part after
        // scaling: 0.37 gives 37.
        reverbInWheel.setProgress((int) (currentEffect.ReverbIn * 100));
        reverbInWheel.setValueText(formatFloat(currentEffect.ReverbIn, 2));

        reverbDryWheel.setProgress((int) (currentEffect.ReverbDry * 100));
        reverbDryWheel.setValueText(formatFloat(currentEffect.ReverbDry, 2));

        reverbWetWheel.setProgress((int) (currentEffect.ReverbWet * 100));
        reverbWetWheel.setValueText(formatFloat(currentEffect.ReverbWet, 2));

        // EchoDelay is stored unscaled, so only the fraction is cut off.
        echoDelayWheel.setProgress((int) currentEffect.EchoDelay);
        echoDelayWheel.setValueText(formatFloat(currentEffect.EchoDelay, 0));

        echoDecayWheel.setProgress((int) (currentEffect.EchoDecay * 100));
        echoDecayWheel.setValueText(formatFloat(currentEffect.EchoDecay, 2));

        echoDryWheel.setProgress((int) (currentEffect.EchoDry * 100));
        echoDryWheel.setValueText(formatFloat(currentEffect.EchoDry, 2));

        echoWetWheel.setProgress((int) (currentEffect.EchoWet * 100));
        echoWetWheel.setValueText(formatFloat(currentEffect.EchoWet, 2));

        mixerInWheel.setProgress((int) (currentEffect.MixerIn * 100));
        mixerInWheel.setValueText(formatFloat(currentEffect.MixerIn, 2));

        mixerReverbWheel.setProgress((int) (currentEffect.MixerReverb * 100));
        mixerReverbWheel.setValueText(formatFloat(currentEffect.MixerReverb, 2));

        mixerEchoWheel.setProgress((int) (currentEffect.MixerEcho * 100));
        mixerEchoWheel.setValueText(formatFloat(currentEffect.MixerEcho, 2));

        // Tone 0.3 gives (0.3 + 0.5) * 100 = 80.
        toneWheel.setProgress((int) ((currentEffect.Tone + 0.5) * 100));
        toneWheel.setValueText(formatFloat(currentEffect.Tone, 1));

        // Only 0, 50, 100 and 200 change the highlight; any other value leaves the buttons as they
        // were.
        if (currentEffect.getHighPassFilter() == 0) {
            highlightFilterButton(filter0Button);
        } else if (currentEffect.getHighPassFilter() == 50) {
            highlightFilterButton(filter50Button);
        } else if (currentEffect.getHighPassFilter() == 100) {
            highlightFilterButton(filter100Button);
        } else if (currentEffect.getHighPassFilter() == 200) {
            highlightFilterButton(filter200Button);
        }
        eq50HzSlider.setValue(currentEffect.EQ50HZ);
        eq500HzSlider.setValue(currentEffect.EQ500HZ);
        eq1800HzSlider.setValue(currentEffect.EQ1800HZ);
        eq4000HzSlider.setValue(currentEffect.EQ4000HZ);
        eq6000HzSlider.setValue(currentEffect.EQ6000HZ);
    }

    /**
     * Name dialog for custom effects, prefilled with yx_myyx plus the stored count + 1. Cancel
     * does nothing, and confirm saves as a new effect with a fresh index.
     */
    private void showNameDialog() {
        TextInputDialog ti = new TextInputDialog(getContext());
        ti.setButtons(new String[]{getContext().getResources().getString(R.string.cancel), getContext().getResources().getString(R.string.confirm)});
        ti.setMessage(getContext().getResources().getString(R.string.name_your_sound_effect));
        ti.setMaxLength(20);
        int effectCount = EffectManager.getEffectCount(getActivity());
        ti.setText(getString(R.string.yx_myyx) + (effectCount + 1), false);
        ti.setListener(new TextInputDialog.TextInputListener() {
            @Override
            public void onCancel(IUIViewBase dialog, String t) {

            }

            @Override
            public void onConfirm(IUIViewBase dialog, String t) {
                saveEffect(t, false);
            }
        });
        ti.show();
    }

    public TypecEffectFragment() {
        super();
    }

    /**
     * Builds the top bar with a back button, a right button that opens a signed explain page, and
     * two text tabs that call selectTab. It reads tabTitles and adds the bar to rootView with view
     * id 1232, which onCreate uses to place rootLayout below it.
     */
    void buildTitleBar() {
        titleBar = new TabTitleView(getActivity(), IUIBaseTitleView.TITLE.NO_USE_NOTIFICATION);
        titleBar.setBarBackgroundColor(0xff292b2f);
        titleBar.setViewId(1232);
        titleBar.addImageButton(new int[]{R.drawable.tpc_fh_selector});
        titleBar.addRightButtons(new int[]{R.drawable.tpc_wt_selector});
        titleBar.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase iuiViewBase) {
                goBack();
            }


            @Override
            public void onRightClick(IUIViewBase iuiViewBase) {
                // The page switcher is made once and reused.
                if (explainLoader == null) {
                    explainLoader = new ActivityPageSwitcher(getActivity());
                }
                try {
                    // The request parameters carry device info under common. The signed string
                    // from RequestSigner is appended to the host returned for explainPath.
                    IJson data = new RequestParams();
                    data.put("common", DeviceInfo.buildRequestJson());
                    explainUrl = ServerUrls.getHost(explainPath) + RequestSigner.sign(data, explainPath);
                    // Exceptions from building or opening the page are only printed.
                    explainLoader.openTlkgWebWithColor(explainUrl, 0x292b2f);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });
        titleBar.getTabView().setTabViewListener(new IUITabView.IUITabViewListener() {
            @Override
            public int getTabCount() {
                // This count has to match tabTitles and the two indices that selectTab handles.
                return 2;
            }

            @Override
            public IUIViewBase getTabView(int pos) {
                UITextView tab = new UITextView(getActivity());
                tab.setGravity(Gravity.CENTER);
                tab.setText(tabTitles[pos]);
                tab.setTextColor(Color.rgb(255, 255, 255));
                tab.setOnClickListener(new IUIViewBase.OnClickListener() {
                    @Override
                    public void onClick(IUIViewBase iuiViewBase) {
                        // pos is captured from getTabView's parameter, so each tab selects its own
                        // index.
                        onTabSelected(pos);
                    }
                });

                return tab;
            }

            public void onTabSelected(int pos) {
                selectTab(pos);
            }


        });
        // Marks tab 0 in the bar only; the panel weights are set later by the selectTab(0) call in
        // onCreate.
        titleBar.getTabView().setCurrentTab(0);
        rootView.addChildAtRule(titleBar, RelativeLayout.ALIGN_PARENT_TOP);
    }

    /**
     * Live seek handler. It finds the wheel by identity, writes the new value into currentEffect
     * and updates the wheel label. Scaled values are rounded with formatFloat and parsed back, so
     * the stored float matches the shown text: progress 37 on reverbInWheel stores 0.37. Nothing
     * goes to monitorManager until onSeekFinished.
     */
    @Override
    public void onSeekChanged(SeekBarView seekBar, int progress) {
        if (currentEffect == null) {
            return;
        }

        if (seekBar == reverbPreDelayWheel.seekBar) {
            currentEffect.ReverbPre_delay = progress;

            reverbPreDelayWheel.setProgress(progress);
            reverbPreDelayWheel.setValueText("" + progress);
        } else if (seekBar == reverbRt60Wheel.seekBar) {
            reverbRt60Wheel.setProgress(progress);
            // Progress 33 gives 33 / 100 * 4.5 + 0.5 = 1.985, which formats to one decimal as 2.0,
            // and that is the value stored.
            currentEffect.ReverbRT60 = Float.parseFloat(formatFloat(((float) progress) / 100 * 4.5f + 0.5f, 1));
            reverbRt60Wheel.setValueText(currentEffect.ReverbRT60 + "");
        } else if (seekBar == reverbInWheel.seekBar) {
            reverbInWheel.setProgress(progress);
            String percent = formatFloat(progress / 100f, 2);
            currentEffect.ReverbIn = Float.parseFloat(percent);

            reverbInWheel.setValueText(percent);
        } else if (seekBar == reverbDryWheel.seekBar) {
            reverbDryWheel.setProgress(progress);
            String percent = formatFloat(progress / 100f, 2);
            currentEffect.ReverbDry = Float.parseFloat(percent);

            reverbDryWheel.setValueText(percent);
        } else if (seekBar == reverbWetWheel.seekBar) {
            reverbWetWheel.setProgress(progress);
            String percent = formatFloat(progress / 100f, 2);
            currentEffect.ReverbWet = Float.parseFloat(percent);

            reverbWetWheel.setValueText(percent);
        } else if (seekBar == echoWetWheel.seekBar) {
            echoWetWheel.setProgress(progress);
            String percent = formatFloat(progress / 100f, 2);
            currentEffect.EchoWet = Float.parseFloat(percent);

            echoWetWheel.setValueText(percent);
        } else if (seekBar == echoDecayWheel.seekBar) {
            echoDecayWheel.setProgress(progress);
            String percent = formatFloat(progress / 100f, 2);
            currentEffect.EchoDecay = Float.parseFloat(percent);

            echoDecayWheel.setValueText(percent);
        } else if (seekBar == echoDelayWheel.seekBar) {
            echoDelayWheel.setProgress(progress);
            // formatFloat with 0 decimals yields text like "120.0", which parses back to 120.0.
            String delay = formatFloat(progress, 0);
            currentEffect.EchoDelay = Float.parseFloat(delay);

            echoDelayWheel.setValueText(currentEffect.EchoDelay + "");
        } else if (seekBar == echoDryWheel.seekBar) {
            echoDryWheel.setProgress(progress);
            String percent = formatFloat(progress / 100f, 2);
            currentEffect.EchoDry = Float.parseFloat(percent);

            echoDryWheel.setValueText(percent);
        } else if (seekBar == mixerEchoWheel.seekBar) {
            mixerEchoWheel.setProgress(progress);
            String percent = formatFloat(progress / 100f, 2);
            currentEffect.MixerEcho = Float.parseFloat(percent);

            mixerEchoWheel.setValueText(percent);
        } else if (seekBar == mixerInWheel.seekBar) {
            mixerInWheel.setProgress(progress);
            String percent = formatFloat(progress / 100f, 2);
            currentEffect.MixerIn = Float.parseFloat(percent);

            mixerInWheel.setValueText(currentEffect.MixerIn + "");
        } else if (seekBar == mixerReverbWheel.seekBar) {
            mixerReverbWheel.setProgress(progress);
            String percent = formatFloat(progress / 100f, 2);
            currentEffect.MixerReverb = Float.parseFloat(percent);

            mixerReverbWheel.setValueText(percent);
        } else if (seekBar == toneWheel.seekBar) {
            toneWheel.setProgress(progress);
            // Progress 80 gives 0.8 - 0.5 = 0.3, and progress 0 gives -0.5.
            String percent = formatFloat(progress / 100f - 0.5f, 1);
            currentEffect.Tone = Float.parseFloat(percent);

            toneWheel.setValueText(currentEffect.Tone + "");
        }
    }


    /**
     * Call this before the fragment is destroyed so that onDestroy restores full-sensor
     * orientation.
     */
    public void setRestoreOrientation(boolean b) {
        restoreOrientation = b;
    }

    /**
     * Save result from EffectSaver. On success it shows the success text with s filled in, stores
     * a selection position for new saves, calls notifyEnabledChanged(false), reloads voiceModels
     * and resets the list. On failure s itself is shown.
     */
    @Override
    public void onResult(boolean b, String s, boolean isForce) {
        if (b) {
            showTip(true, String.format(getString(R.string.yx_save_succ), s));
            // With an empty list, both the position update and the notification are skipped.
            if (voiceModels != null && voiceModels.size() > 0) {
                // Example: with 10 entries before the save, 12 is stored. If the reload then
                // yields 11 entries, loadEffects maps 12 to 10, the last entry. Forced saves leave
                // the stored position as it was.
                if (!isForce) {
                    // Store the position of the newly saved effect so it is selected on reload
                    EffectManager.setYinXiaoModel2(getActivity(), voiceModels.size() + 2);
                }
                EffectManager.notifyEnabledChanged(false);
            }
            // The reload also resets currentEffect to the clone of the selected entry.
            loadEffects(getActivity(), voiceModels);
            effectList.setItems(voiceModels);

        } else {
            showTip(true, s);
        }
    }

    /**
     * Creates the horizontal effect list with UIVoiceListItem rows, fills it through loadEffects,
     * then adds listFooter below it. contentLayout must already exist.
     */
    public void buildEffectList() {
        effectList = new RecyclerViewWithData<VoiceModel>(getActivity());
        effectList.setSize(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        effectList.setTopMargin(48);
        effectList.setBottomMargin(48);
        effectList.setLeftMargin(15);
        effectList.setRightMargin(15);
        // View id 100 anchors listFooter, whose id 222 in turn anchors both panels.
        effectList.setViewId(100);
        effectList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        effectList.setItemListener(new IListViewItemListener() {
            @Override
            public IUIListItem<VoiceModel> getListItem() {
                UIVoiceListItem item = new UIVoiceListItem(getActivity());
                return item;
            }
        });
        effectList.setItemClickListener(itemClickListener);
        contentLayout.addChild(effectList);

        // This is where currentEffect first gets a loaded value, replacing the empty model made in
        // onCreate, provided at least one model loads.
        loadEffects(getActivity(), voiceModels);
        effectList.setItems(voiceModels);

        listFooter = new UILinearLayout(getActivity());
        listFooter.setSize(LayoutParams.FILL_PARENT, 6);
        listFooter.setViewId(222);
        listFooter.setLeftMargin(30);
        listFooter.setRightMargin(30);
        listFooter.setBackgroundResource(R.drawable.tpc_line);
        contentLayout.addChildWithMargins(listFooter, 0, RelativeLayout.BELOW, effectList.getViewId());
    }

    /**
     * End-of-drag handler. It sends the value that onSeekChanged stored in currentEffect to
     * monitorManager, and each wheel has its own call: reverbPreDelayWheel uses setPitchMode and
     * toneWheel uses setRecordLevelFloat, for example. Keep each wheel paired with its call when
     * editing either handler.
     */
    @Override
    public void onSeekFinished(SeekBarView seekBar, int progress) {
        if (currentEffect == null)
            return;
        if (seekBar == reverbPreDelayWheel.seekBar) {
            monitorManager.setPitchMode(currentEffect.ReverbPre_delay);
        } else if (seekBar == reverbRt60Wheel.seekBar) {
            monitorManager.setVolumeFloat(currentEffect.ReverbRT60);
        } else if (seekBar == reverbInWheel.seekBar) {
            monitorManager.setVolume(currentEffect.ReverbIn);
        } else if (seekBar == reverbDryWheel.seekBar) {
            monitorManager.setEqGain(currentEffect.ReverbDry);
        } else if (seekBar == reverbWetWheel.seekBar) {
            monitorManager.setRecordLevel(currentEffect.ReverbWet);
        } else if (seekBar == echoWetWheel.seekBar) {
            monitorManager.setTempo(currentEffect.EchoWet);
        } else if (seekBar == echoDecayWheel.seekBar) {
            monitorManager.setPitch(currentEffect.EchoDecay);
        } else if (seekBar == echoDelayWheel.seekBar) {
            monitorManager.setEqGainFloat(currentEffect.EchoDelay);
        } else if (seekBar == echoDryWheel.seekBar) {
            monitorManager.setReverb(currentEffect.EchoDry);
        } else if (seekBar == mixerEchoWheel.seekBar) {
            monitorManager.setMix(currentEffect.MixerEcho);
        } else if (seekBar == mixerInWheel.seekBar) {
            monitorManager.setBalance(currentEffect.MixerIn);
        } else if (seekBar == mixerReverbWheel.seekBar) {
            monitorManager.setDelay(currentEffect.MixerReverb);
        } else if (seekBar == toneWheel.seekBar) {
            monitorManager.setRecordLevelFloat(currentEffect.Tone);
        }
    }

    /**
     * Handles the four filter buttons. The highlight is applied first, even when currentEffect is
     * null. Then the value is stored with setHighPassFilter and the same number is sent to
     * setTempoMode.
     */
    @Override
    public void onClick(IUIViewBase viewBase) {
        highlightFilterButton(viewBase);
        if (viewBase == filter0Button) {
            if (currentEffect == null)
                return;
            currentEffect.setHighPassFilter(0);
            monitorManager.setTempoMode(0);
        } else if (viewBase == filter50Button) {
            if (currentEffect == null)
                return;
            currentEffect.setHighPassFilter(50);
            monitorManager.setTempoMode(50);
        } else if (viewBase == filter100Button) {
            if (currentEffect == null)
                return;
            currentEffect.setHighPassFilter(100);
            monitorManager.setTempoMode(100);
        } else if (viewBase == filter200Button) {
            if (currentEffect == null)
                return;
            currentEffect.setHighPassFilter(200);
            monitorManager.setTempoMode(200);
        }
    }


    /**
     * Order matters here: tabTitles before buildTitleBar, contentLayout before buildEffectList,
     * buildEffectList before the panels that sit below listFooter, and both panels before
     * refreshEffectViews. effectSaver is created last, so the save path can use it only after
     * onCreate returns.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tabTitles = new String[]{getResources().getString(R.string.yx_hxhs), getResources().getString(R.string.yx_jhhy)};
        rootView.setBackgroundResource(R.drawable.k40_yx_bj);
        monitorManager = TypecMonitorManager.getInstance(getActivity());
        // Empty effect that stays in use only if loadEffects adds no models.
        currentEffect = new TKE_EffectModel();

        buildTitleBar();

        rootLayout = new DefaultContainerView(getActivity());
        rootLayout.setClipChildren(false);
        rootLayout.setSize(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        // rootLayout is placed below the title bar's view id, so buildTitleBar must run first.
        rootView.addChildWithMargins(rootLayout, 0, RelativeLayout.BELOW, titleBar.getViewId());

        contentLayout = new UIRelativeLayout(getActivity());
        contentLayout.setSize(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        contentLayout.setBackgroundResource(R.drawable.tpc_yx_bj);
        rootLayout.addChild(contentLayout);

        buildEffectList();

        buildReverbPanel();
        buildEqPanel();
        // Applies the tab 0 panel weights; both panels exist by now, so no builder runs here.
        selectTab(0);

        if (currentEffect != null) {
            refreshEffectViews();
        }

        effectSaver = new EffectSaver(getActivity(), this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Rotation is restored only when setRestoreOrientation(true) was called; otherwise the
        // portrait request from onResume stays in effect.
        if (restoreOrientation) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Portrait is requested again on every resume.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
