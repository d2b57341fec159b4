/*
 * Builds a two-tab editor for a custom voice effect: a reverb and echo panel of SeekBarItem
 * sliders, an equalizer panel of four bands, a horizontal preset list and a save area. Each slider
 * handler snaps its value, sets modified and calls updateEffect. updateEffect copies all slider
 * positions into reverbValues (10 ints) and eqValues (12 ints) and passes both to
 * PhonePlayEngine.setCustomEffect. Choosing a list item loads either built-in preset parameters or
 * a saved JSON record into the sliders, and applyEffect then sends them. Saving appends a JSON
 * record to savedEffects and stores the whole array through EffectHelper.
 */
package com.ralnenix.karaoke.phone.karaoke;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.ralnenix.jni.PhonePlayEngine;
import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.dialog.TextInputDialog;
import com.ralnenix.karaoke.impls.model.VoiceModel;
import com.ralnenix.karaoke.impls.prefs.DeviceUtilsImpl;
import com.ralnenix.karaoke.impls.prefs.VivoAudioManager;
import com.ralnenix.karaoke.impls.ui.base.DefaultContainerView;
import com.ralnenix.karaoke.impls.ui.base.EditTextView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.widget.BaseSeekBar;
import com.ralnenix.karaoke.impls.ui.widget.SliderItem;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.impls.ui.widget.SeekBarItem;
import com.ralnenix.karaoke.impls.ui.widget.SeekBarView;
import com.ralnenix.karaoke.impls.ui.widget.TabTitleView;
import com.ralnenix.karaoke.impls.ui.widget.UIVoiceListItem;
import com.ralnenix.karaoke.interfaces.login.ILoginManager;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewOnItemClickListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewOnItemLongClickListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.interfaces.ui.widget.tab.IUITabView;
import com.ralnenix.karaoke.phone.BaseFragment;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.DialogHelper;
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
 * Fragment that owns all widgets and the two value arrays, and receives SliderItem row edits
 * through SliderListener.onEffectChanged.
 */
public class CustomEffectFragmentHisense extends BaseFragment
        implements SliderItem.SliderListener
{
  /**
   * The context kept here is what this class's getContext returns, so each getContext call below
   * depends on it.
   */
  public CustomEffectFragmentHisense(Context paramContext)
  {
    this.context = paramContext;
  }

  /**
   * Builds a new DecimalFormat on each call; "##0.0" keeps at least one integer digit and one
   * decimal, so 1.2f prints "1.2" and 0.5364f prints "0.5".
   */
  private String formatOneDecimal(float fp)
  {
    return new DecimalFormat("##0.0").format(fp);
  }

  /**
   * Same with two decimals: an early gain of 700 passed as 0.07f prints "0.07", and 0.1f prints
   * "0.10".
   */
  private String formatTwoDecimals(float paramFloat)
  {
    return new DecimalFormat("##0.00").format(paramFloat);
  }

  /**
   * Shows one of the two panels below the list and moves the save area under it. titleBar must
   * already exist or nothing happens. initTitleBar calls this with 0 before effectPanel is built,
   * and that call only sets the tab bar's current tab before returning at the effectPanel check.
   */
  private void switchTab(int paramInt)
  {
    if (titleBar == null)
      return;
    // The loop sets the tab bar's current tab and leaves the method whenever effectPanel is still
    // null, so panel visibility is touched only once initEffectPanel has run.
    int i = 0;
    while (i < 2)
    {
      titleBar.getTabBar().setCurrentTab(paramInt);
      if (effectPanel == null)
        return;
      i += 1;
    }
    UIRelativeLayout localUIRelativeLayout2;
    UIRelativeLayout localIUIViewBase2;
    UIRelativeLayout localUIRelativeLayout1;
    // Index 0 shows effectPanel (reverb and echo sliders) and hides reverbLayout, which holds the
    // four equalizer bands built by initBandSliders; any other index does the reverse.
    if (paramInt == 0)
    {
      effectPanel.setViewVisibility(View.VISIBLE);
      reverbLayout.setViewVisibility(View.GONE);
      // saveLayout is null until initPresets runs, so a tab switch before that changes visibility
      // but leaves the save area alone.
      if (saveLayout == null)
        return;
      contentLayout.removeView(saveLayout);
      localUIRelativeLayout2 = contentLayout;
      localIUIViewBase2 = saveLayout;
      localUIRelativeLayout1 = effectPanel;
    }
    else
    {
      // 8 and 0 are the platform's View.GONE and View.VISIBLE values, the same states the other
      // branch sets by name.
      effectPanel.setViewVisibility(8);
      reverbLayout.setViewVisibility(0);
      if (saveLayout == null)
        return;
      contentLayout.removeView(saveLayout);
      localUIRelativeLayout2 = contentLayout;
      localIUIViewBase2 = saveLayout;
      localUIRelativeLayout1 = reverbLayout;
    }
    // saveLayout is removed and added again with the shown panel as its anchor, so the save area
    // follows whichever panel is now visible.
    localUIRelativeLayout2.addViewWithRule(localIUIViewBase2, 0, 3, localUIRelativeLayout1.getLeft2());
  }

  /**
   * Called by every slider handler and by onEffectChanged. Reads the current slider positions into
   * reverbValues and eqValues, scaling early and wet gain by the early reflection offset, and
   * sends both arrays to the engine. reverbMixSlider is read first so that a mode change can move
   * three sliders before their positions are read further down.
   */
  private void updateEffect()
  {
    reverbValues[0] = reverbMixSlider.seekBar.getProgress();
    // The mode reset runs only when the effect index stored through EffectHelper is above 9, and
    // only when the reverb mode slider differs from modeIndex; moving any other slider leaves
    // those three sliders alone. For example, moving the mode from 0 to 5 calls the setters with
    // 1050, 5250 and 10953 before the values are read.
    if (EffectHelper.getYinXiaoModel(getActivity()) > 9)
    {
      if (modeIndex != reverbValues[0])
      {
        modeIndex = reverbValues[0];
        // each reverb mode starts from its own early gain, wet gain and reverb time
        switch (modeIndex)
        {
        case 2:
          this.earlyGainSlider.setScaledValuePrecise(1050, 10000, true);
          this.wetGainSlider.setScaledValue(2625, 10000);
          this.reverbTimeSlider.setScaledValue(6146, 10000);
          break;
        // Modes 0 and 3 use the same three starting values.
        case 0:
          this.earlyGainSlider.setScaledValuePrecise(1050, 10000, true);
          this.wetGainSlider.setScaledValue(13650, 10000);
          this.reverbTimeSlider.setScaledValue(5364, 10000);
          break;
        case 3:
          this.earlyGainSlider.setScaledValuePrecise(1050, 10000, true);
          this.wetGainSlider.setScaledValue(13650, 10000);
          this.reverbTimeSlider.setScaledValue(5364, 10000);
          break;
        case 5:
          this.earlyGainSlider.setScaledValuePrecise(1050, 10000, true);
          this.wetGainSlider.setScaledValue(5250, 10000);
          this.reverbTimeSlider.setScaledValue(10953, 10000);
          break;
        case 1:
          this.earlyGainSlider.setScaledValuePrecise(700, 10000, true);
          this.wetGainSlider.setScaledValue(11200, 10000);
          this.reverbTimeSlider.setScaledValue(9241, 10000);
          break;
        case 4:
          this.earlyGainSlider.setScaledValuePrecise(450, 10000, true);
          this.wetGainSlider.setScaledValue(8775, 10000);
          this.reverbTimeSlider.setScaledValue(9241, 10000);
          break;
        default:
          break;
        }
      }
    }
    // modeIndex is updated on every call, whatever the stored effect index, so the wet gain
    // handler works from the latest mode.
    modeIndex = reverbValues[0];
    reverbValues[9] = this.earlyReflectionSlider.seekBar.getProgress();
    // scaleFactor is 1.0 at the neutral position 5000; at 4000 it is (4000 - 5000) / 5000.0 + 1 =
    // 0.8, and at 6500 it is 1.3. The subtraction is integer, the division float.
    scaleFactor = ((reverbValues[9] - 5000) / 5000.0F + 1.0F);
    reverbValues[1] = this.dryGainSlider.seekBar.getProgress();
    // Only early and wet gain are scaled, and Math.round yields the nearest int: an early gain of
    // 1050 at factor 0.8 becomes 840, a wet gain of 13650 at 1.3 becomes 17745. The sliders keep
    // their unscaled positions; only the arrays carry the scaled values.
    reverbValues[2] = Math.round(this.earlyGainSlider.seekBar.getProgress() * scaleFactor);

    reverbValues[3] = Math.round(this.wetGainSlider.seekBar.getProgress() * scaleFactor);

    reverbValues[4] = reverbTimeSlider.seekBar.getProgress();
    reverbValues[5] = reverbDelaySlider.seekBar.getProgress();
    reverbValues[6] = echoIntervalSlider.seekBar.getProgress();
    reverbValues[7] = echoDurationSlider.seekBar.getProgress();
    reverbValues[8] = echoGainSlider.seekBar.getProgress();
    // eqValues holds three entries per band, in band order: frequency row, second row, then gain.
    // The gains come from the band SeekBarItems, whose range 0..24 maps to -12..+12 by subtracting
    // 12, so progress 16 gives 4.
    eqValues[0] = eqBandRows[0].getValue();
    eqValues[1] = eqBandRows[1].getValue();
    eqValues[2] = (band1GainSlider.seekBar.getProgress() - 12);
    eqValues[3] = eqBandRows[3].getValue();
    eqValues[4] = eqBandRows[4].getValue();
    eqValues[5] = (band2GainSlider.seekBar.getProgress() - 12);
    // Bands 3 and 4 read their frequency rows through getScaledValue(1000), while the loading
    // paths set those rows with the stored value divided by 10.
    eqValues[6] = eqBandRows[6].getScaledValue(1000);
    eqValues[7] = eqBandRows[7].getValue();
    eqValues[8] = eqBandRows[8].getValue();
    // The band 3 gain slider's value is the one that reaches index 8, because it is written after
    // the row value.
    eqValues[8] = (band3GainSlider.seekBar.getProgress() - 12);
    eqValues[9] = eqBandRows[9].getScaledValue(1000);
    eqValues[10] = eqBandRows[10].getValue();
    eqValues[11] = (band4GainSlider.seekBar.getProgress() - 12);
    // Both arrays are sent on every call, so each step of any slider reaches the engine with the
    // full parameter set.
    PhonePlayEngine.setCustomEffect(100, reverbValues, eqValues);
  }

  /**
   * Notified after a save and after leaving without unsaved changes; may be null, which both
   * callers check.
   */
  private KaraokePlaySound.BackListener playListener;
  /**
   * Twelve equalizer rows, three per band in eqValues order; the third row of each band is hidden
   * and its gain is edited through the matching band gain SeekBarItem instead. Every row reports
   * changes to this fragment through setChangeListener(this).
   */
  SliderItem[] eqBandRows = new SliderItem[12];
  /**
   * Multiplier applied to early and wet gain when building reverbValues; 1.0 means the early
   * reflection slider is at 5000. Written by the early reflection handler, updateEffect,
   * applyEffect and initSaveButton.
   */
  private float scaleFactor = 1.0F;
  /**
   * Panel of the four equalizer bands shown by tab 1; initEqPanel builds it GONE.
   */
  UIRelativeLayout reverbLayout;
  /**
   * Tab bar with a back icon; the content layers and the preset list are placed below it.
   */
  TabTitleView titleBar;
  private SeekBarItem reverbTimeSlider;
  private SeekBarItem reverbDelaySlider;
  private SeekBarItem echoIntervalSlider;
  private SeekBarItem echoGainSlider;
  private SeekBarItem echoDurationSlider;
  /**
   * Holds the save button; switchTab re-anchors it under the visible panel.
   */
  UIRelativeLayout saveLayout;
  private SeekBarItem band4GainSlider;
  private SeekBarItem band3GainSlider;
  private SeekBarItem band2GainSlider;
  private SeekBarItem band1GainSlider;
  /**
   * Array of saved effect records returned by EffectHelper.fillVoiceList in onCreate; saveEffect
   * appends to it and writes the whole array back. showSaveDialog replaces null with an empty
   * array before saveEffect runs.
   */
  private JSONArray savedEffects;
  /**
   * Preset names filled by initSaveButton, one per model index it walks.
   */
  ArrayList<String> effectNames = new ArrayList<>();
  /**
   * Long clicks on list items are accepted and ignored.
   */
  IListViewOnItemLongClickListener itemLongClickListener = new IListViewOnItemLongClickListener()
  {
    @Override
    public void onItemLongClick(int paramInt)
    {
    }
  };
  Context context;
  UILinearLayout eqRowLayout;
  /**
   * Clicking the item already selected does nothing. Otherwise every item is deselected and the
   * clicked one selected, its position, name and sid are stored through EffectHelper, and
   * selectEffect loads its parameters. The stored position is what updateEffect compares with 9
   * and what the name field's editor action uses as its model index.
   */
  IListViewOnItemClickListener itemClickListener = new IListViewOnItemClickListener()
  {
    @Override
    public void onItemClick(int paramInt)
    {
      if (((VoiceModel)voiceList.getData().get(paramInt)).isSelect())
        return;
      int j = 0;
      while (j < voiceList.getData().size())
      {
        ((VoiceModel)voiceList.getData().get(j)).setIsSelect(false);
        j += 1;
      }
      ((VoiceModel)voiceList.getData().get(paramInt)).setIsSelect(true);
      voiceList.completeRefresh();
      EffectHelper.setYinXiaoModel(getActivity(), paramInt);
      VoiceModel localVoiceModel = (VoiceModel)voiceList.getData().get(paramInt);
      String str1 = localVoiceModel.getName();
      String str2 = localVoiceModel.getSid();
      EffectHelper.setYinXiaoName(getActivity(), str1);
      EffectHelper.setYinXiaoSid(getActivity(), str2);
      selectEffect(paramInt);
    }
  };
  SeekBarItem wetGainSlider;
  private DefaultContainerView nameInputWrapper;
  /**
   * Name field, built GONE; selectEffect writes the mode name into it and its editor action stores
   * edited text.
   */
  private EditTextView nameInput;
  /**
   * Four further SliderItems built hidden by initEqualizers; only their checked state is used,
   * cleared by selectEffect, loadEffect and onBackPressed.
   */
  SliderItem[] mixBandRows = new SliderItem[4];
  UIRelativeLayout contentLayout;
  /**
   * Shared formats used by the slider handlers; the loading paths use formatOneDecimal and
   * formatTwoDecimals, which build their own.
   */
  DecimalFormat oneDecimalFormat = new DecimalFormat("##0.0");
  DecimalFormat twoDecimalFormat = new DecimalFormat("##0.00");
  UIRelativeLayout effectPanel;
  /**
   * Tab titles, two entries matching getTabCount.
   */
  String[] tabNames;
  /**
   * Set by every slider handler and whenever a checked row is cleared; the save button does
   * nothing while it is false, and onBackPressed asks to save only when it is true.
   */
  boolean modified = false;
  /**
   * Horizontal strip of effect presets, filled from voiceModels in onCreate.
   */
  RecyclerViewWithData<VoiceModel> voiceList;
  UIRelativeLayout rootLayout;
  /**
   * Filled by EffectHelper.fillVoiceList in onCreate.
   */
  ArrayList<VoiceModel> voiceModels = new ArrayList<>();
  /**
   * Reverb mode slider, 0..5; its position becomes reverbValues[0] and selects the mode-specific
   * starting values.
   */
  SeekBarItem reverbMixSlider;
  SeekBarItem dryGainSlider;
  /**
   * Early reflection slider, hidden, 0..10000 with 5000 as neutral; its position becomes
   * reverbValues[9] and sets scaleFactor.
   */
  SeekBarItem earlyReflectionSlider;
  SeekBarItem earlyGainSlider;

  /**
   * Nests a full-size linear layout, a DefaultContainerView and a second linear layout under the
   * title bar, and puts contentLayout at the bottom of that chain. Every later panel is added to
   * contentLayout, so this must run after initTitleBar and before initVoiceList.
   */
  public void initContentLayout()
  {
    UILinearLayout localUILinearLayout = new UILinearLayout(getActivity());
    localUILinearLayout.setViewSize(-1, -1);

    localUILinearLayout.setOnClickListener(new IUIViewBase.OnClickListener()
    {
      @Override
      public void onClick(IUIViewBase paramIUIViewBase)
      {
      }
    });
    rootLayout.addViewWithRule(localUILinearLayout, 0, 3, titleBar.getLeft2());

    DefaultContainerView localDefaultContainerView = new DefaultContainerView(getActivity());
    localDefaultContainerView.setViewSize(-1, -1);

    localDefaultContainerView.setOnClickListener(null);

    localUILinearLayout.addView(localDefaultContainerView);
    UILinearLayout localUILinearLayout2 = new UILinearLayout(getActivity());
    localUILinearLayout2.setViewSize(-1, -1);
    localDefaultContainerView.addView(localUILinearLayout2);
    contentLayout = new UIRelativeLayout(getActivity());
    contentLayout.setViewSize(-1, -1);

    localUILinearLayout2.addView(contentLayout);
  }

  public void initVoiceList()
  {
    // Builds the preset strip before the panels, because initEffectPanel and initEqPanel both
    // anchor below voiceList.
    voiceList = new RecyclerViewWithData<>(getActivity());
    voiceList.setViewBackgroundColor(1291845631);
    voiceList.setViewSize(-1, 336);
    voiceList.setViewId(100);
    // Orientation 0 is LinearLayoutManager.HORIZONTAL, so presets scroll sideways; each row is
    // drawn by a new UIVoiceListItem.
    LinearLayoutManager localLinearLayoutManager = new LinearLayoutManager(getActivity(), 0, false);
    voiceList.setLayoutManager(localLinearLayoutManager);

    contentLayout.addViewWithRule(voiceList, 0, 3, titleBar.getLeft2());
    voiceList.setItemListener(new IListViewItemListener()
    {
      @Override
      public IUIListItem<VoiceModel> getListItem()
      {
        return new UIVoiceListItem(getActivity());
      }
    });
    voiceList.setItemClickListener(this.itemClickListener);
    voiceList.setItemLongClickListener(this.itemLongClickListener);
  }

  /**
   * Builds the reverb and echo sliders inside effectPanel, each placed below the one before, with
   * a header text before each group. Each handler snaps the new position to a step, writes it back
   * to the seek bar, updates the label, sets modified and calls updateEffect. Early reflection,
   * early gain and reverb delay are built GONE but still supply their positions to reverbValues.
   */
  public void initMixSliders()
  {
    UITextView localUITextView = new UITextView(getContext());
    localUITextView.setText("混响");
    localUITextView.setViewSize(-1, 150);
    localUITextView.setViewGravity(16);
    localUITextView.setTextSizePx(48);
    localUITextView.setViewPadding(30, 0, 0, 0);
    effectPanel.addView(localUITextView);
    reverbMixSlider = new SeekBarItem(getActivity());
    reverbMixSlider.setViewSize(-1, 150);
    reverbMixSlider.setTitle("混响模式");
    reverbMixSlider.setViewBackgroundColor(436207615);
    reverbMixSlider.setStyle(4);
    reverbMixSlider.setMarginTop(150);
    // Six modes, 0..5, one for each case in updateEffect and in the wet gain handler.
    reverbMixSlider.seekBar.setMax(5);
    reverbMixSlider.setViewId(1000);
    reverbMixSlider.seekBar.setOnSeekBarSeekChangeListener(new BaseSeekBar.OnSeekBarSeekChangeListener()
    {
      @Override
      public void onSeekChanged(SeekBarView paramSeekBarView, int paramInt)
      {
        reverbMixSlider.seekBar.setProgress(paramInt);
        reverbMixSlider.setValueText(String.valueOf(paramInt));
        CustomEffectFragmentHisense.this.modified = true;
        CustomEffectFragmentHisense.this.updateEffect();
      }
    });

    effectPanel.addViewWithRule(reverbMixSlider, 0, 3, localUITextView.getLeft2());
    dryGainSlider = new SeekBarItem(getActivity());
    dryGainSlider.setViewSize(-1, 150);
    dryGainSlider.setTitle("干声增益");
    dryGainSlider.setStyle(4);
    dryGainSlider.setViewBackgroundColor(436207615);
    dryGainSlider.seekBar.setMax(15000);
    dryGainSlider.setViewId(2000);

    dryGainSlider.seekBar.setOnSeekBarSeekChangeListener(new BaseSeekBar.OnSeekBarSeekChangeListener()
    {
      @Override
      public void onSeekChanged(SeekBarView paramSeekBarView, int paramInt)
      {
        int i = paramInt;
        // Values below 1000 are raised to 1000, then cut down to a multiple of 1000: 12345 becomes
        // 12000 and shows "1.2", and 400 becomes 1000 and shows "0.1".
        if (i < 1000)
          i = 1000;
        dryGainSlider.seekBar.setProgress(i / 1000 * 1000);
        dryGainSlider.setValueText(oneDecimalFormat.format(dryGainSlider.seekBar.getProgress() / 10000.0F));
        modified = true;
        updateEffect();
      }
    });

    effectPanel.addViewWithRule(dryGainSlider, 0, 3, reverbMixSlider.getLeft2());
    earlyReflectionSlider = new SeekBarItem(getActivity());
    earlyReflectionSlider.setViewSize(-1, 150);
    earlyReflectionSlider.setTitle("early,fdn整体调节；+增益 -衰减");
    earlyReflectionSlider.setStyle(4);

    // Range 0..10000; it starts at 5000 with the label "0", the neutral point the handler measures
    // from.
    earlyReflectionSlider.setMaxProgress(10000);
    earlyReflectionSlider.setViewId(3000);
    earlyReflectionSlider.setViewVisibility(8);
    earlyReflectionSlider.setScaledValue(5000, 10000);
    earlyReflectionSlider.setValueText("0");
    earlyReflectionSlider.seekBar.setOnSeekBarSeekChangeListener(new BaseSeekBar.OnSeekBarSeekChangeListener()
    {
      @Override
      public void onSeekChanged(SeekBarView paramSeekBarView, int paramInt)
      {
        // Snapped down to a multiple of 100. Trace: 6543 becomes 6500, offset 1500, value 0.3,
        // scaleFactor 1.3 and label "0.30"; 3020 becomes 3000, value -0.4 and label "-0.40".
        int i = paramInt / 100 * 100;
        earlyReflectionSlider.seekBar.setProgress(i);

        // 5000 is the neutral position; the offset scales early and wet gain
        int j = i - 5000;
        float value = j / 5000.0F;
        scaleFactor = (1.0F + value);
        // Positive and negative offsets format the same way; the middle branch only shows "0"
        // instead of "0.00" at exactly 5000.
        if (j > 0)
        {
          SeekBarItem localSeekBarItem3 = earlyReflectionSlider;
          String localString3 = new StringBuilder().append("").append(twoDecimalFormat.format(value)).toString();
          localSeekBarItem3.setValueText(localString3);
        }
        else if (i == 5000)
          earlyReflectionSlider.setValueText("0");
        else if (j < 0)
        {
          SeekBarItem localSeekBarItem4 = earlyReflectionSlider;
          String localString4 = new StringBuilder().append("").append(twoDecimalFormat.format(value)).toString();
          localSeekBarItem4.setValueText(localString4);
        }
        modified = true;
        updateEffect();
      }
    });

    effectPanel.addViewWithRule(earlyReflectionSlider, 0, 3, dryGainSlider.getLeft2());
    earlyGainSlider = new SeekBarItem(getActivity());
    earlyGainSlider.setViewSize(-1, 150);
    earlyGainSlider.setTitle("早起反射增益；范围0.1-1.0(0.1)");
    earlyGainSlider.setStyle(4);

    earlyGainSlider.setMaxProgress(10000);
    earlyGainSlider.setViewVisibility(8);
    earlyGainSlider.setViewId(4000);
    earlyGainSlider.seekBar.setOnSeekBarSeekChangeListener(new BaseSeekBar.OnSeekBarSeekChangeListener()
    {
      @Override
      public void onSeekChanged(SeekBarView paramSeekBarView, int paramInt)
      {
        // Snapped down to a multiple of 100 and shown with two decimals: 1075 becomes 1000 and
        // shows "0.10".
        int i = paramInt / 100 * 100;
        earlyGainSlider.seekBar.setProgress(i);
        earlyGainSlider.setValueText(twoDecimalFormat.format(earlyGainSlider.seekBar.getProgress() / 10000.0F));
        modified = true;
        updateEffect();
      }
    });

    effectPanel.addViewWithRule(earlyGainSlider, 0, 3, earlyReflectionSlider.getLeft2());
    wetGainSlider = new SeekBarItem(getActivity());
    wetGainSlider.setViewSize(-1, 150);
    wetGainSlider.setTitle("湿声增益");
    wetGainSlider.setStyle(4);
    wetGainSlider.setViewBackgroundColor(436207615);
    wetGainSlider.setMaxProgress(15000);
    wetGainSlider.setViewId(5000);
    wetGainSlider.seekBar.setOnSeekBarSeekChangeListener(new BaseSeekBar.OnSeekBarSeekChangeListener()
    {
      @Override
      public void onSeekChanged(SeekBarView paramSeekBarView, int paramInt)
      {
        // the early gain follows the wet gain relative to the mode's start values
        switch (modeIndex)
        {
        case 2:
        {
          // Mode 2 trace: a position of 3625 gives an offset of 1000, so early gain is set from
          // 1050 + 1000 * 2 / 5 = 1450 and wet gain from 3625.
          int num = (paramInt - 2625);
          earlyGainSlider.setScaledValuePrecise(1050 + num * 2 / 5, 10000, true);
          wetGainSlider.setScaledValue((2625 + num), 10000);
          break;
        }
        case 0:
        {
          int num = (paramInt - 13650);
          earlyGainSlider.setScaledValuePrecise(1050 + num / 13, 10000, true);
          wetGainSlider.setScaledValue((13650 + num), 10000);
          break;
        }
        case 3:
        {
          int num = (paramInt - 13650);
          earlyGainSlider.setScaledValuePrecise(1050 + num / 13, 10000, true);
          wetGainSlider.setScaledValue((13650 + num), 10000);
          break;
        }
        case 5:
        {
          int num = (paramInt - 5250);
          earlyGainSlider.setScaledValuePrecise(1050 + num / 5, 10000, true);
          wetGainSlider.setScaledValue((5250 + num), 10000);
          break;
        }
        case 1:
        {
          int num = (paramInt - 11200);
          // Integer division truncates toward zero: at 11185 the offset is -15 and -15 / 16 is 0,
          // so early gain stays at 700.
          earlyGainSlider.setScaledValuePrecise(700 + num / 16, 10000, true);
          wetGainSlider.setScaledValue((11200 + num), 10000);
          break;
        }
        case 4:
        {
          int num = (paramInt - 8775);
          // Mode 4 trace: at 9750 the offset is 975, and 975 * 10 / 195 = 50, so early gain
          // becomes 500.
          earlyGainSlider.setScaledValuePrecise(450 + num * 10 / 195, 10000, true);
          wetGainSlider.setScaledValue((8775 + num), 10000);
          break;
        }
        // With modeIndex still -1, before updateEffect has run, no case matches and only modified
        // and updateEffect run.
        default:
          break;
        }
        modified = true;
        updateEffect();
      }
    });

    effectPanel.addViewWithRule(wetGainSlider, 0, 3, earlyGainSlider.getLeft2());
    reverbTimeSlider = new SeekBarItem(getActivity());
    reverbTimeSlider.setViewSize(-1, 150);
    reverbTimeSlider.setTitle("混响时间");
    reverbTimeSlider.setStyle(4);
    reverbTimeSlider.setViewBackgroundColor(436207615);

    reverbTimeSlider.setMaxProgress(10000);
    reverbTimeSlider.setViewId(6000);
    reverbTimeSlider.seekBar.setOnSeekBarSeekChangeListener(new BaseSeekBar.OnSeekBarSeekChangeListener()
    {
      @Override
      public void onSeekChanged(SeekBarView paramSeekBarView, int paramInt)
      {
        int i = paramInt;
        if (i < 1000)
          i = 1000;
        // Same rule as dry gain, at least 1000 and cut to a multiple of 1000: 5364 becomes 5000
        // and shows "0.5".
        reverbTimeSlider.seekBar.setProgress(i / 1000 * 1000);
        reverbTimeSlider.setValueText(oneDecimalFormat.format(reverbTimeSlider.seekBar.getProgress() / 10000.0F));
        modified = true;
        updateEffect();
      }
    });

    effectPanel.addViewWithRule(reverbTimeSlider, 0, 3, wetGainSlider.getLeft2());
    reverbDelaySlider = new SeekBarItem(getActivity());
    reverbDelaySlider.setViewSize(-1, 200);
    reverbDelaySlider.setMarginTop(120);
    reverbDelaySlider.setTitle("混响延时；0-200ms(10)；");
    reverbDelaySlider.setStyle(4);
    reverbDelaySlider.setMaxProgress(200);
    reverbDelaySlider.setViewId(7000);
    reverbDelaySlider.setViewVisibility(8);
    reverbDelaySlider.seekBar.setOnSeekBarSeekChangeListener(new BaseSeekBar.OnSeekBarSeekChangeListener()
    {
      @Override
      public void onSeekChanged(SeekBarView paramSeekBarView, int paramInt)
      {
        // Range 0..200, snapped down to tens: 137 becomes 130, and the label shows the integer.
        reverbDelaySlider.seekBar.setProgress(paramInt / 10 * 10);
        reverbDelaySlider.setValueText(String.valueOf(reverbDelaySlider.seekBar.getProgress()));
        modified = true;
        updateEffect();
      }
    });

    effectPanel.addViewWithRule(reverbDelaySlider, 0, 3, reverbTimeSlider.getLeft2());
    UITextView localUITextView2 = new UITextView(getContext());
    localUITextView2.setText("回声");
    localUITextView2.setViewSize(-1, 150);
    localUITextView2.setViewGravity(16);
    localUITextView2.setTextSizePx(48);
    localUITextView2.setViewPadding(30, 0, 0, 0);
    effectPanel.addViewWithRule(localUITextView2, 0, 3, reverbDelaySlider.getLeft2());
    echoIntervalSlider = new SeekBarItem(getActivity());
    echoIntervalSlider.setViewSize(-1, 150);
    echoIntervalSlider.setTitle("回声间隔");
    echoIntervalSlider.setStyle(4);
    echoIntervalSlider.setMarginTop(900);
    echoIntervalSlider.setViewBackgroundColor(436207615);
    echoIntervalSlider.setViewId(8000);

    echoIntervalSlider.setMaxProgress(1000);
    echoIntervalSlider.seekBar.setOnSeekBarSeekChangeListener(new BaseSeekBar.OnSeekBarSeekChangeListener()
    {
      @Override
      public void onSeekChanged(SeekBarView paramSeekBarView, int paramInt)
      {
        // Range 0..1000, snapped down to tens: 245 becomes 240.
        echoIntervalSlider.seekBar.setProgress(paramInt / 10 * 10);
        echoIntervalSlider.setValueText(String.valueOf(echoIntervalSlider.seekBar.getProgress()));
        modified = true;
        updateEffect();
      }
    });

    effectPanel.addViewWithRule(echoIntervalSlider, 0, 3, localUITextView2.getLeft2());
    echoDurationSlider = new SeekBarItem(getActivity());
    echoDurationSlider.setViewSize(-1, 150);
    echoDurationSlider.setTitle("回声时长");

    echoDurationSlider.setStyle(4);
    echoDurationSlider.setViewId(9000);
    echoDurationSlider.setMaxProgress(10000);
    echoDurationSlider.setViewBackgroundColor(436207615);

    echoDurationSlider.seekBar.setOnSeekBarSeekChangeListener(new BaseSeekBar.OnSeekBarSeekChangeListener()
    {
      @Override
      public void onSeekChanged(SeekBarView paramSeekBarView, int paramInt)
      {
        // Snapped down to a multiple of 1000; the label is the float's own string, so 4000 shows
        // "0.4" and 0 shows "0.0", unlike the DecimalFormat labels.
        echoDurationSlider.seekBar.setProgress(paramInt / 1000 * 1000);
        echoDurationSlider.setValueText("" + echoDurationSlider.seekBar.getProgress() / 10000.0F);
        modified = true;
        updateEffect();
      }
    });

    effectPanel.addViewWithRule(echoDurationSlider, 0, 3, echoIntervalSlider.getLeft2());
    echoGainSlider = new SeekBarItem(getActivity());
    echoGainSlider.setViewSize(-1, 150);
    echoGainSlider.setTitle("回声增益");
    echoGainSlider.setStyle(4);
    echoGainSlider.setViewId(100000);
    echoGainSlider.setMaxProgress(10000);
    echoGainSlider.setViewBackgroundColor(436207615);

    echoGainSlider.seekBar.setOnSeekBarSeekChangeListener(new BaseSeekBar.OnSeekBarSeekChangeListener()
    {
      @Override
      public void onSeekChanged(SeekBarView paramSeekBarView, int paramInt)
      {
        // Same rule as echo duration: 3500 becomes 3000 and shows "0.3".
        echoGainSlider.seekBar.setProgress(paramInt / 1000 * 1000);
        echoGainSlider.setValueText("" + echoGainSlider.seekBar.getProgress() / 10000.0F);
        modified = true;
        updateEffect();
      }
    });

    effectPanel.addViewWithRule(echoGainSlider, 0, 3, echoDurationSlider.getLeft2());
  }

  /**
   * Builds the equalizer tab inside reverbLayout as four stacked band containers. Each band holds
   * a spacer, a row of three SliderItems (frequency, a second value with range 10..400, and a
   * hidden gain row), a caption row whose third caption is hidden, and a gain SeekBarItem. The
   * four caption rows are built first and attached to their band after the SliderItem row, so the
   * captions sit under the sliders.
   */
  public void initBandSliders()
  {
    UILinearLayout localUILinearLayout1 = new UILinearLayout(getActivity());
    localUILinearLayout1.setPositionAndSize(0, 0, -1, -2);
    localUILinearLayout1.setViewId(100);

    UILinearLayout localUILinearLayout2 = new UILinearLayout(getActivity());
    localUILinearLayout2.setPositionAndSize(0, 30, -1, -2);
    localUILinearLayout2.setViewId(100);

    UILinearLayout localUILinearLayout3 = new UILinearLayout(getActivity());
    localUILinearLayout3.setPositionAndSize(0, 30, -1, -2);
    localUILinearLayout3.setViewId(100);

    UILinearLayout localUILinearLayout4 = new UILinearLayout(getActivity());
    localUILinearLayout4.setPositionAndSize(0, 30, -1, -2);
    localUILinearLayout4.setViewId(100);

    UILinearLayout localUILinearLayout5 = new UILinearLayout(getActivity());
    localUILinearLayout5.setPositionAndSize(0, 0, -1, -2);
    localUILinearLayout5.setViewId(200);
    localUILinearLayout5.setViewBackgroundColor(436207615);
    localUILinearLayout5.setMarginTop(33);
    // Only the first band container is added with addView; the others are anchored below the one
    // before.
    reverbLayout.addView(localUILinearLayout5);
    UILinearLayout localUILinearLayout6 = new UILinearLayout(getActivity());
    localUILinearLayout6.setPositionAndSize(0, 10, -1, -2);
    localUILinearLayout6.setViewId(300);
    localUILinearLayout6.setViewBackgroundColor(436207615);
    localUILinearLayout6.setMarginTop(33);
    reverbLayout.addViewWithRule(localUILinearLayout6, 0, 3, localUILinearLayout5.getLeft2());
    UILinearLayout localUILinearLayout7 = new UILinearLayout(getActivity());
    localUILinearLayout7.setPositionAndSize(0, 10, -1, -2);
    localUILinearLayout7.setViewId(400);
    localUILinearLayout7.setViewBackgroundColor(436207615);
    localUILinearLayout7.setMarginTop(33);
    reverbLayout.addViewWithRule(localUILinearLayout7, 0, 3, localUILinearLayout6.getLeft2());
    UILinearLayout localUILinearLayout8 = new UILinearLayout(getActivity());
    localUILinearLayout8.setPositionAndSize(0, 10, -1, -2);
    localUILinearLayout8.setMarginTop(33);
    localUILinearLayout8.setViewBackgroundColor(436207615);
    reverbLayout.addViewWithRule(localUILinearLayout8, 0, 3, localUILinearLayout7.getLeft2());
    UITextView[] arrayOfUITextView1 = new UITextView[3];
    arrayOfUITextView1[0] = new UITextView(getActivity());
    arrayOfUITextView1[0].setViewSize(300, -2);
    arrayOfUITextView1[0].setText(getResources().getString(R.string.yx_pl));
    arrayOfUITextView1[0].setViewGravity(17);
    arrayOfUITextView1[0].setTextColor(-1);
    localUILinearLayout1.addWeightedView(arrayOfUITextView1[0], 1, 0);
    arrayOfUITextView1[1] = new UITextView(getActivity());
    arrayOfUITextView1[1].setViewSize(300, -2);
    arrayOfUITextView1[1].setText(getResources().getString(R.string.yx_qz));
    arrayOfUITextView1[1].setViewGravity(17);
    arrayOfUITextView1[1].setTextColor(-1);
    localUILinearLayout1.addWeightedView(arrayOfUITextView1[1], 1, 0);
    arrayOfUITextView1[2] = new UITextView(getActivity());
    arrayOfUITextView1[2].setViewSize(300, -2);
    arrayOfUITextView1[2].setText(getResources().getString(R.string.yx_zydb));
    arrayOfUITextView1[2].setViewGravity(17);
    arrayOfUITextView1[2].setTextColor(-1);
    arrayOfUITextView1[2].setViewVisibility(8);
    localUILinearLayout1.addWeightedView(arrayOfUITextView1[2], 1, 0);
    UITextView[] arrayOfUITextView2 = new UITextView[3];
    arrayOfUITextView2[0] = new UITextView(getActivity());
    arrayOfUITextView2[0].setViewSize(300, -2);
    arrayOfUITextView2[0].setText(getResources().getString(R.string.yx_pl));
    arrayOfUITextView2[0].setViewGravity(17);
    arrayOfUITextView2[0].setTextColor(-1);
    localUILinearLayout2.addWeightedView(arrayOfUITextView2[0], 1, 0);
    arrayOfUITextView2[1] = new UITextView(getActivity());
    arrayOfUITextView2[1].setViewSize(300, -2);
    arrayOfUITextView2[1].setText(getResources().getString(R.string.yx_qz));
    arrayOfUITextView2[1].setViewGravity(17);
    arrayOfUITextView2[1].setTextColor(-1);
    localUILinearLayout2.addWeightedView(arrayOfUITextView2[1], 1, 0);
    arrayOfUITextView2[2] = new UITextView(getActivity());
    arrayOfUITextView2[2].setViewSize(300, -2);
    arrayOfUITextView2[2].setText(getResources().getString(R.string.yx_zydb));
    arrayOfUITextView2[2].setViewGravity(17);
    arrayOfUITextView2[2].setTextColor(-1);
    arrayOfUITextView2[2].setViewVisibility(8);
    localUILinearLayout2.addWeightedView(arrayOfUITextView2[2], 1, 0);
    UITextView[] arrayOfUITextView3 = new UITextView[3];
    arrayOfUITextView3[0] = new UITextView(getActivity());
    arrayOfUITextView3[0].setViewSize(300, -2);
    arrayOfUITextView3[0].setText(getResources().getString(R.string.yx_pl));
    arrayOfUITextView3[0].setViewGravity(17);
    arrayOfUITextView3[0].setTextColor(-1);
    localUILinearLayout3.addWeightedView(arrayOfUITextView3[0], 1, 0);
    arrayOfUITextView3[1] = new UITextView(getActivity());
    arrayOfUITextView3[1].setViewSize(300, -2);
    arrayOfUITextView3[1].setText(getResources().getString(R.string.yx_qz));
    arrayOfUITextView3[1].setViewGravity(17);
    arrayOfUITextView3[1].setTextColor(-1);
    localUILinearLayout3.addWeightedView(arrayOfUITextView3[1], 1, 0);
    arrayOfUITextView3[2] = new UITextView(getActivity());
    arrayOfUITextView3[2].setViewSize(300, -2);
    arrayOfUITextView3[2].setText(getResources().getString(R.string.yx_zydb));
    arrayOfUITextView3[2].setViewGravity(17);
    arrayOfUITextView3[2].setTextColor(-1);
    arrayOfUITextView3[2].setViewVisibility(8);
    localUILinearLayout3.addWeightedView(arrayOfUITextView3[2], 1, 0);
    UITextView[] arrayOfUITextView4 = new UITextView[3];
    arrayOfUITextView4[0] = new UITextView(getActivity());
    arrayOfUITextView4[0].setViewSize(300, -2);
    arrayOfUITextView4[0].setText(getResources().getString(R.string.yx_pl));
    arrayOfUITextView4[0].setViewGravity(17);
    arrayOfUITextView4[0].setTextColor(-1);
    localUILinearLayout4.addWeightedView(arrayOfUITextView4[0], 1, 0);
    arrayOfUITextView4[1] = new UITextView(getActivity());
    arrayOfUITextView4[1].setViewSize(300, -2);
    arrayOfUITextView4[1].setText(getResources().getString(R.string.yx_qz));
    arrayOfUITextView4[1].setViewGravity(17);
    arrayOfUITextView4[1].setTextColor(-1);
    localUILinearLayout4.addWeightedView(arrayOfUITextView4[1], 1, 0);
    arrayOfUITextView4[2] = new UITextView(getActivity());
    arrayOfUITextView4[2].setViewSize(300, -2);
    arrayOfUITextView4[2].setText(getResources().getString(R.string.yx_zydb));
    arrayOfUITextView4[2].setViewGravity(17);
    arrayOfUITextView4[2].setTextColor(-1);
    arrayOfUITextView4[2].setViewVisibility(8);
    localUILinearLayout4.addWeightedView(arrayOfUITextView4[2], 1, 0);
    UILinearLayout localUILinearLayout9 = new UILinearLayout(getActivity());
    localUILinearLayout9.setPositionAndSize(0, 10, -1, -2);
    localUILinearLayout9.setViewId(300);
    // Band 1 frequency: 50..500 in steps of 10.
    eqBandRows[0] = new SliderItem(getActivity(), "", "Hz");

    eqBandRows[0].setViewSize(-2, -2);
    eqBandRows[0].setMinValue(50);
    eqBandRows[0].setMaxValue(500);
    eqBandRows[0].setStep(10);
    eqBandRows[0].setChangeListener(this);
    localUILinearLayout9.addWeightedView(eqBandRows[0], 1, 0);
    // The second row of every band uses these constructor arguments and range 10..400 with step 1.
    eqBandRows[1] = new SliderItem(getActivity(), "", "", -1, 0.01F);

    eqBandRows[1].setViewSize(-2, -2);
    eqBandRows[1].setMinValue(10);
    eqBandRows[1].setMaxValue(400);
    eqBandRows[1].setStep(1);
    eqBandRows[1].setChangeListener(this);
    localUILinearLayout9.addWeightedView(eqBandRows[1], 1, 0);
    eqBandRows[2] = new SliderItem(getActivity(), "", "dB");
    eqBandRows[2].setViewSize(-2, -2);
    eqBandRows[2].setMinValue(-12);
    eqBandRows[2].setMaxValue(12);
    eqBandRows[2].setViewVisibility(8);
    eqBandRows[2].setChangeListener(this);
    localUILinearLayout9.addWeightedView(eqBandRows[2], 1, 0);
    // Orientation 1 is vertical, so spacer, slider row, caption row and gain slider stack top to
    // bottom.
    localUILinearLayout5.setOrientation(1);
    UITextView localUITextView3 = new UITextView(getContext());
    localUITextView3.setViewSize(-1, 33);
    localUILinearLayout5.addView(localUITextView3);
    localUILinearLayout5.addView(localUILinearLayout9);
    localUILinearLayout5.addView(localUILinearLayout1);

    band1GainSlider = new SeekBarItem(getActivity());
    band1GainSlider.setViewSize(-1, 150);
    band1GainSlider.setTitle("增益");
    band1GainSlider.setStyle(4);
    // Gain range 0..24, read everywhere as progress - 12, so the band gain runs from -12 to +12;
    // progress 16 is stored as 4, and loading a stored -6 sets progress 6.
    band1GainSlider.seekBar.setMax(24);
    band1GainSlider.setViewId(1000);
    band1GainSlider.seekBar.setOnSeekBarSeekChangeListener(new BaseSeekBar.OnSeekBarSeekChangeListener()
    {
      @Override
      public void onSeekChanged(SeekBarView paramSeekBarView, int paramInt1)
      {
        band1GainSlider.seekBar.setProgress(paramInt1);
        band1GainSlider.setValueText(String.valueOf(paramInt1 - 12));
        modified = true;
        updateEffect();
      }
    });

    localUILinearLayout5.addView(band1GainSlider);

    UILinearLayout localUILinearLayout10 = new UILinearLayout(getActivity());
    localUILinearLayout10.setPositionAndSize(0, 10, -1, -2);
    localUILinearLayout10.setViewId(300);
    // Band 2 frequency: 500..1000 in steps of 10.
    eqBandRows[3] = new SliderItem(getActivity(), "", "Hz");

    eqBandRows[3].setViewSize(-2, -2);
    eqBandRows[3].setMinValue(500);
    eqBandRows[3].setMaxValue(1000);
    eqBandRows[3].setStep(10);
    eqBandRows[3].setChangeListener(this);
    localUILinearLayout10.addWeightedView(eqBandRows[3], 1, 0);
    eqBandRows[4] = new SliderItem(getActivity(), "", "", -1, 0.01F);

    eqBandRows[4].setViewSize(-2, -2);
    eqBandRows[4].setMinValue(10);
    eqBandRows[4].setMaxValue(400);
    eqBandRows[4].setStep(1);
    eqBandRows[4].setChangeListener(this);
    localUILinearLayout10.addWeightedView(eqBandRows[4], 1, 0);
    eqBandRows[5] = new SliderItem(getActivity(), "", "dB");
    eqBandRows[5].setViewSize(-2, -2);
    eqBandRows[5].setMinValue(-12);
    eqBandRows[5].setMaxValue(12);
    eqBandRows[5].setViewVisibility(8);
    eqBandRows[5].setChangeListener(this);
    localUILinearLayout10.addWeightedView(eqBandRows[5], 1, 0);
    localUILinearLayout6.setOrientation(1);
    UITextView localUITextView4 = new UITextView(getContext());
    localUITextView4.setViewSize(-1, 33);
    localUILinearLayout6.addView(localUITextView4);
    localUILinearLayout6.addView(localUILinearLayout10);
    localUILinearLayout6.addView(localUILinearLayout2);

    band2GainSlider = new SeekBarItem(getActivity());
    band2GainSlider.setViewSize(-1, 150);
    band2GainSlider.setTitle("增益");
    band2GainSlider.setStyle(4);
    band2GainSlider.seekBar.setMax(24);
    band2GainSlider.setViewId(1000);
    band2GainSlider.seekBar.setOnSeekBarSeekChangeListener(new BaseSeekBar.OnSeekBarSeekChangeListener()
    {
      @Override
      public void onSeekChanged(SeekBarView paramSeekBarView, int paramInt1)
      {
        band2GainSlider.seekBar.setProgress(paramInt1);
        band2GainSlider.setValueText(String.valueOf(paramInt1 - 12));
        modified = true;
        updateEffect();
      }
    });

    localUILinearLayout6.addView(band2GainSlider);

    UILinearLayout localUILinearLayout11 = new UILinearLayout(getActivity());
    localUILinearLayout11.setPositionAndSize(0, 10, -1, -2);
    localUILinearLayout11.setViewId(300);
    // Band 3 frequency row, 100..800 with step 1, built with 0 and a 0.01 factor unlike bands 1
    // and 2; the effect is built from getScaledValue(1000) of this row.
    eqBandRows[6] = new SliderItem(getActivity(), "", "KHz", 0, 0.01F);

    eqBandRows[6].setViewSize(-2, -2);
    eqBandRows[6].setMinValue(100);
    eqBandRows[6].setMaxValue(800);
    eqBandRows[6].setStep(1);
    eqBandRows[6].setChangeListener(this);
    localUILinearLayout11.addWeightedView(eqBandRows[6], 1, 0);
    eqBandRows[7] = new SliderItem(getActivity(), "", "", -1, 0.01F);

    eqBandRows[7].setViewSize(-2, -2);
    eqBandRows[7].setMinValue(10);
    eqBandRows[7].setMaxValue(400);
    eqBandRows[7].setStep(1);
    eqBandRows[7].setChangeListener(this);
    localUILinearLayout11.addWeightedView(eqBandRows[7], 1, 0);
    eqBandRows[8] = new SliderItem(getActivity(), "", "dB");
    eqBandRows[8].setViewSize(-2, -2);
    eqBandRows[8].setMinValue(-12);
    eqBandRows[8].setMaxValue(12);
    eqBandRows[8].setViewVisibility(8);
    eqBandRows[8].setChangeListener(this);
    localUILinearLayout11.addWeightedView(eqBandRows[8], 1, 0);
    localUILinearLayout7.setOrientation(1);
    UITextView localUITextView5 = new UITextView(getContext());
    localUITextView5.setViewSize(-1, 33);
    localUILinearLayout7.addView(localUITextView5);
    localUILinearLayout7.addView(localUILinearLayout11);
    localUILinearLayout7.addView(localUILinearLayout3);

    band3GainSlider = new SeekBarItem(getActivity());
    band3GainSlider.setViewSize(-1, 150);
    band3GainSlider.setTitle("增益");
    band3GainSlider.setStyle(4);
    band3GainSlider.seekBar.setMax(24);
    band3GainSlider.setViewId(1000);
    band3GainSlider.seekBar.setOnSeekBarSeekChangeListener(new BaseSeekBar.OnSeekBarSeekChangeListener()
    {
      @Override
      public void onSeekChanged(SeekBarView paramSeekBarView, int paramInt1)
      {
        band3GainSlider.seekBar.setProgress(paramInt1);
        band3GainSlider.setValueText(String.valueOf(paramInt1 - 12));
        modified = true;
        updateEffect();
      }
    });

    localUILinearLayout7.addView(band3GainSlider);

    UILinearLayout localUILinearLayout12 = new UILinearLayout(getActivity());
    localUILinearLayout12.setPositionAndSize(0, 10, -1, -2);
    localUILinearLayout12.setViewId(300);
    // Band 4 frequency row, 800..1600, built like band 3.
    eqBandRows[9] = new SliderItem(getActivity(), "", "KHz", 0, 0.01F);

    eqBandRows[9].setViewSize(-2, -2);
    eqBandRows[9].setMinValue(800);
    eqBandRows[9].setMaxValue(1600);
    eqBandRows[9].setStep(1);
    eqBandRows[9].setChangeListener(this);
    localUILinearLayout12.addWeightedView(eqBandRows[9], 1, 0);
    eqBandRows[10] = new SliderItem(getActivity(), "", "", -1, 0.01F);

    eqBandRows[10].setViewSize(-2, -2);
    eqBandRows[10].setMinValue(10);
    eqBandRows[10].setMaxValue(400);
    eqBandRows[10].setStep(1);
    eqBandRows[10].setChangeListener(this);
    localUILinearLayout12.addWeightedView(eqBandRows[10], 1, 0);
    eqBandRows[11] = new SliderItem(getActivity(), "", "dB");
    eqBandRows[11].setViewSize(-2, -2);
    eqBandRows[11].setMinValue(-12);
    eqBandRows[11].setMaxValue(12);
    eqBandRows[11].setViewVisibility(8);
    eqBandRows[11].setChangeListener(this);
    localUILinearLayout12.addWeightedView(eqBandRows[11], 1, 0);
    localUILinearLayout8.setOrientation(1);
    UITextView localUITextView6 = new UITextView(getContext());
    localUITextView6.setViewSize(-1, 33);
    localUILinearLayout8.addView(localUITextView6);
    localUILinearLayout8.addView(localUILinearLayout12);
    localUILinearLayout8.addView(localUILinearLayout4);

    band4GainSlider = new SeekBarItem(getActivity());
    band4GainSlider.setViewSize(-1, 150);
    band4GainSlider.setTitle("增益");
    band4GainSlider.setStyle(4);
    band4GainSlider.seekBar.setMax(24);
    band4GainSlider.setViewId(1000);
    band4GainSlider.seekBar.setOnSeekBarSeekChangeListener(new BaseSeekBar.OnSeekBarSeekChangeListener()
    {
      @Override
      public void onSeekChanged(SeekBarView paramSeekBarView, int paramInt1)
      {
        band4GainSlider.seekBar.setProgress(paramInt1);
        band4GainSlider.setValueText(String.valueOf(paramInt1 - 12));
        modified = true;
        updateEffect();
      }
    });

    localUILinearLayout8.addView(band4GainSlider);
  }

  /**
   * Copies raw slider positions into both arrays, without the scaleFactor step of updateEffect and
   * applyEffect, so the values saved afterwards hold the unscaled early and wet gain. The echo
   * interval and echo gain positions are also committed to app preferences under "disValue" and
   * "gainValue" followed by the index, e.g. "disValue8" for 8. showSaveDialog calls it with the
   * model count + 1 just before saving.
   */
  public void persistParams(int paramInt)
  {
    reverbValues[0] = reverbMixSlider.seekBar.getProgress();
    reverbValues[1] = dryGainSlider.seekBar.getProgress();
    reverbValues[2] = earlyGainSlider.seekBar.getProgress();
    reverbValues[3] = wetGainSlider.seekBar.getProgress();
    reverbValues[4] = reverbTimeSlider.seekBar.getProgress();
    reverbValues[5] = reverbDelaySlider.seekBar.getProgress();
    reverbValues[6] = echoIntervalSlider.seekBar.getProgress();
    reverbValues[7] = echoDurationSlider.seekBar.getProgress();
    reverbValues[8] = echoGainSlider.seekBar.getProgress();
    reverbValues[9] = earlyReflectionSlider.seekBar.getProgress();
    AppHelper.getAppPrefs(getActivity()).edit().putInt("disValue" + paramInt, echoIntervalSlider.seekBar.getProgress()).commit();
    AppHelper.getAppPrefs(getActivity()).edit().putInt("gainValue" + paramInt, echoGainSlider.seekBar.getProgress()).commit();

    // Same band layout as updateEffect; index 8 ends with the band 3 gain because it is written
    // last.
    eqValues[0] = eqBandRows[0].getValue();
    eqValues[1] = eqBandRows[1].getValue();
    eqValues[2] = (band1GainSlider.seekBar.getProgress() - 12);
    eqValues[3] = eqBandRows[3].getValue();
    eqValues[4] = eqBandRows[4].getValue();
    eqValues[5] = (band2GainSlider.seekBar.getProgress() - 12);
    eqValues[6] = eqBandRows[6].getScaledValue(1000);
    eqValues[7] = eqBandRows[7].getValue();
    eqValues[8] = eqBandRows[8].getValue();
    eqValues[8] = (band3GainSlider.seekBar.getProgress() - 12);
    eqValues[9] = eqBandRows[9].getScaledValue(1000);
    eqValues[10] = eqBandRows[10].getValue();
    eqValues[11] = (band4GainSlider.seekBar.getProgress() - 12);
    Log.e(reverbValues[0] + "=" + reverbValues[1] + "=" + reverbValues[2] + "=" + reverbValues[3] + "=" + reverbValues[4] + "=" + reverbValues[5], reverbValues[0] + "=" + reverbValues[1] + "=" + reverbValues[2] + "=" + reverbValues[3] + "=" + reverbValues[4] + "=" + reverbValues[5] + "=" + reverbValues[6] + "=" + reverbValues[7]);
    Log.e(eqValues[0] + "=" + eqValues[1] + "=" + eqValues[2] + "=" + eqValues[3] + "=" + eqValues[4] + "=" + eqValues[5] + "=" + eqValues[6] + "=" + eqValues[7] + "=" + eqValues[8] + "=" + eqValues[9] + "=" + eqValues[10] + "=" + eqValues[11], eqValues[0] + "=" + eqValues[1] + "=" + eqValues[2] + "=" + eqValues[3] + "=" + eqValues[4] + "=" + eqValues[5] + "=" + eqValues[6] + "=" + eqValues[7] + "=" + eqValues[8] + "=" + eqValues[9] + "=" + eqValues[10] + "=" + eqValues[11]);
  }

  /**
   * The listener is told after a save and after leaving without changes.
   */
  public void setPlayListener(KaraokePlaySound.BackListener paramBackListener)
  {
    playListener = paramBackListener;
  }

  /**
   * Must run after initVoiceList, since effectPanel is anchored below voiceList, and before
   * initPresets, which anchors saveLayout below effectPanel. initEqualizers adds its hidden rows
   * before initMixSliders adds the sliders.
   */
  public void initEffectPanel()
  {
    effectPanel = new UIRelativeLayout(getActivity());
    effectPanel.setViewSize(-1, -2);
    effectPanel.setViewBackgroundColor(436207615);

    effectPanel.setViewId(2000);
    contentLayout.addViewWithRule(effectPanel, 0, 3, voiceList.getLeft2());
    initEqualizers();
    initMixSliders();
  }

  /**
   * Built GONE so tab 0 is what shows first; switchTab flips the two panels, and initBandSliders
   * fills this one.
   */
  public void initEqPanel()
  {
    reverbLayout = new UIRelativeLayout(getActivity());
    reverbLayout.setViewSize(-1, -2);

    reverbLayout.setViewVisibility(8);
    reverbLayout.setViewId(2001);
    contentLayout.addViewWithRule(reverbLayout, 0, 3, voiceList.getLeft2());
    initBandSliders();
  }

  /**
   * The init calls run in dependency order: title bar, content root, list, both panels anchored
   * under the list, the save area anchored under effectPanel and creating nameInput, then
   * initSaveButton, which reads the echo sliders built earlier. Only then are the saved records
   * read, the list filled and the last chosen effect loaded and sent to the engine.
   */
  @Override
  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);

    rootView.setOnClickListener(null);

    // Two tab titles from resources; getTabView indexes this array with the tab position.
    tabNames = new String[] { getResources().getString(R.string.yx_hx), getResources().getString(R.string.yx_jh) };

    rootLayout = new UIRelativeLayout(getActivity());
    rootLayout.setViewSize(-1, -1);

    rootLayout.setBackground(getResources().getDrawable(R.drawable.k40_yx_bj));
    rootView.addView(rootLayout);
    initTitleBar();
    initContentLayout();
    initVoiceList();
    initEffectPanel();
    initEqPanel();
    initPresets();
    initSaveButton();
    // fillVoiceList fills voiceModels and returns the saved-effect array that saveEffect later
    // appends to.
    savedEffects = EffectHelper.fillVoiceList(getContext(), voiceModels, true);

    voiceList.addItems(voiceModels);
    // Loads the effect whose name was last stored through EffectHelper, together with the stored
    // sid, so the sliders and the engine start from the previous choice.
    loadEffect(EffectHelper.getYinXiaoName(context));
  }

  /**
   * Builds the tab bar with a back icon that calls onBackPressed and two text tabs that call
   * switchTab. The closing switchTab(0) runs before any panel exists, so it only marks tab 0 as
   * current.
   */
  void initTitleBar()
  {
    titleBar = new TabTitleView(getActivity(), IUIBaseTitleView.TITLE.USE_NOTIFICATION);
    titleBar.setViewId(1232);
    titleBar.setLeftIcons(new int[] { R.drawable.k40_tongyong_dbbt_fh_wdj });
    titleBar.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener()
    {
      @Override
      public void onLeftClick(IUIViewBase paramIUIViewBase)
      {
        onBackPressed();
      }

      @Override
      public void onRightClick(IUIViewBase paramIUIViewBase)
      {
      }
    });
    titleBar.getTabBar().setTabViewListener(new IUITabView.IUITabViewListener()
    {
      @Override
      public int getTabCount()
      {
        // Must match tabNames, which has two entries.
        return 2;
      }

      @Override
      public IUIViewBase getTabView(final int paramInt)
      {
        // paramInt is final so the click handler below can capture it and switch to this tab.
        UITextView localUITextView = new UITextView(getActivity());
        localUITextView.setViewGravity(17);
        localUITextView.setText(tabNames[paramInt]);
        localUITextView.setTextColor(Color.rgb(255, 255, 255));
        localUITextView.setOnClickListener(new IUIViewBase.OnClickListener()
        {
          @Override
          public void onClick(IUIViewBase paramIUIViewBase)
          {
            selectTab(paramInt);
          }
        });
        return localUITextView;
      }

      public void selectTab(int paramInt)
      {
        switchTab(paramInt);
      }
    });
    rootLayout.addChildAtRule(titleBar, 10);
    switchTab(0);
  }

  /**
   * Loads one preset into every slider and sends it. Positions 0..6 are built-in modes whose
   * values come from EffectHelper.presetParams; any other position is looked up in the saved JSON
   * records by the list item's name and sid. Both paths then clear every checked row, marking the
   * screen modified if any was checked.
   */
  public void selectEffect(int paramInt)
  {
    if (paramInt < 7)
    {
      EffectMode localEffectMode = null;
      // Position 0 maps to KTV through 6 to NONE; a negative position leaves the mode null.
      if (paramInt == 0)
        localEffectMode = EffectMode.KTV;
      else if (paramInt == 1)
        localEffectMode = EffectMode.BAR;
      else if (paramInt == 2)
        localEffectMode = EffectMode.OPERA;
      else if (paramInt == 3)
        localEffectMode = EffectMode.CONCERT;
      else if (paramInt == 4)
        localEffectMode = EffectMode.STUDIO;
      else if (paramInt == 5)
        localEffectMode = EffectMode.VALLEY;
      else if (paramInt == 6)
        localEffectMode = EffectMode.NONE;
      // Row 0 holds the ten reverb values and row 1 the twelve equalizer values, in the same order
      // as reverbValues and eqValues.
      int[][] arrayOfInt = EffectHelper.presetParams(localEffectMode);
      nameInput.setText(EffectHelper.getModeName(getContext(), paramInt));
      // Each slider gets its stored position and a label in its handler's format: a dry gain of
      // 12000 shows "1.2", an early gain of 700 shows "0.07", and an early reflection of 6500
      // shows "0.3".
      reverbMixSlider.setSeekValue(arrayOfInt[0][0]);
      reverbMixSlider.setValueText(String.valueOf(arrayOfInt[0][0]));
      dryGainSlider.setSeekValue(arrayOfInt[0][1]);
      dryGainSlider.setValueText(formatOneDecimal(arrayOfInt[0][1] / 10000.0F));
      earlyGainSlider.setSeekValue(arrayOfInt[0][2]);
      earlyGainSlider.setValueText(formatTwoDecimals(arrayOfInt[0][2] / 10000.0F));
      wetGainSlider.setSeekValue(arrayOfInt[0][3]);
      wetGainSlider.setValueText(formatOneDecimal(arrayOfInt[0][3] / 10000.0F));
      reverbTimeSlider.setSeekValue(arrayOfInt[0][4]);
      reverbTimeSlider.setValueText(formatOneDecimal(arrayOfInt[0][4] / 10000.0F));
      reverbDelaySlider.setSeekValue(arrayOfInt[0][5]);
      reverbDelaySlider.setValueText(String.valueOf(arrayOfInt[0][5]));
      echoIntervalSlider.setSeekValue(arrayOfInt[0][6]);
      echoIntervalSlider.setValueText(String.valueOf(arrayOfInt[0][6]));
      echoDurationSlider.setSeekValue(arrayOfInt[0][7]);
      echoDurationSlider.setValueText(formatOneDecimal(arrayOfInt[0][7] / 10000.0F));
      echoGainSlider.setSeekValue(arrayOfInt[0][8]);
      echoGainSlider.setValueText(formatOneDecimal(arrayOfInt[0][8] / 10000.0F));
      earlyReflectionSlider.setSeekValue(arrayOfInt[0][9]);
      earlyReflectionSlider.setValueText(formatOneDecimal((arrayOfInt[0][9] - 5000.0F) / 5000.0F));
      eqBandRows[0].setValue(arrayOfInt[1][0]);
      eqBandRows[1].setValue(arrayOfInt[1][1]);
      eqBandRows[2].setValue(arrayOfInt[1][2]);
      // Band gains are stored in -12..+12 and shifted by 12 to a seek position: -6 becomes 6, and
      // 4 becomes 16.
      band1GainSlider.setSeekValue(arrayOfInt[1][2] + 12);
      band1GainSlider.setValueText(String.valueOf(arrayOfInt[1][2]));
      eqBandRows[3].setValue(arrayOfInt[1][3]);
      eqBandRows[4].setValue(arrayOfInt[1][4]);
      eqBandRows[5].setValue(arrayOfInt[1][5]);
      band2GainSlider.setSeekValue(arrayOfInt[1][5] + 12);
      band2GainSlider.setValueText(String.valueOf(arrayOfInt[1][5]));
      // Bands 3 and 4 frequencies are divided by 10 before they reach the row: a stored 6000 sets
      // 600.
      eqBandRows[6].setValue(arrayOfInt[1][6] / 10);
      eqBandRows[7].setValue(arrayOfInt[1][7]);
      eqBandRows[8].setValue(arrayOfInt[1][8]);
      band3GainSlider.setSeekValue(arrayOfInt[1][8] + 12);
      band3GainSlider.setValueText(String.valueOf(arrayOfInt[1][8]));
      eqBandRows[9].setValue(arrayOfInt[1][9] / 10);
      eqBandRows[10].setValue(arrayOfInt[1][10]);
      eqBandRows[11].setValue(arrayOfInt[1][11]);
      band4GainSlider.setSeekValue(arrayOfInt[1][11] + 12);
      band4GainSlider.setValueText(String.valueOf(arrayOfInt[1][11]));
      // NONE makes applyEffect set pitch 0 instead of sending the custom effect; every other mode
      // sends the arrays rebuilt from the sliders.
      applyEffect(localEffectMode);
      // Any row still checked is unchecked, and each one found counts as an unsaved change.
      int i = 0;
      while (i < mixBandRows.length)
      {
        if (mixBandRows[i].isChecked())
        {
          modified = true;
          mixBandRows[i].setChecked(false);
        }
        i++;
      }
      int j = 0;
      while (j < eqBandRows.length)
      {
        if (eqBandRows[j].isChecked())
        {
          modified = true;
          eqBandRows[j].setChecked(false);
        }
        j++;
      }
      return;
    }
    try
    {
      // The saved records are read fresh through EffectHelper here, not from savedEffects.
      String str1 = EffectHelper.getEffectJson(getContext());
      JSONArray localJSONArray = new JSONArray(str1);
      VoiceModel localVoiceModel = ((VoiceModel)voiceList.getData().get(paramInt));
      String str2 = localVoiceModel.getName();
      String str3 = localVoiceModel.getSid();
      if (localJSONArray.length() > 0)
      {
        JSONObject localJSONObject = null;
        for (int k = 0; k < localJSONArray.length(); k++)
        {
          localJSONObject = localJSONArray.getJSONObject(k);
          // A record matches only when both effectName and sid equal the list item's.
          // localJSONObject is reset to null after each miss, so after the loop it is null exactly
          // when nothing matched.
          if ((localJSONObject.get("effectName").equals(str2)) && (localJSONObject.getString("sid").equals(str3)))
          {
            ((VoiceModel)voiceList.getData().get(paramInt)).setIsSelect(true);
            voiceList.completeRefresh();
            // The matched record is stored as the selected effect.
            EffectHelper.saveSelectedEffectJson(getActivity(), localJSONObject.toString());
            break;
          }
          localJSONObject = null;
        }
        // No match shows the failure toast and leaves the sliders and the engine unchanged; an
        // empty array skips the whole block without a message.
        if (localJSONObject == null)
        {
          Toasts.showDefaultToast(getActivity(), getString(R.string.yx_set_fail));
          return;
        }
        // Name and sid are stored again here, after the click handler already stored them.
        EffectHelper.setYinXiaoName(getActivity(), str2);
        EffectHelper.setYinXiaoSid(getActivity(), str3);
        // getJSONArray and getInt throw JSONException on a missing key or index, ending in the
        // catch below. All reads happen before any slider is set, so the sliders stay as they
        // were, though reverbValues or eqValues may already be partly overwritten.
        JSONArray localJSONArray1 = localJSONObject.getJSONArray("reverbs");
        JSONArray localJSONArray2 = localJSONObject.getJSONArray("equalizers");
        // nameInput gets the name stored for this position through EffectHelper.getModeName.
        nameInput.setText(EffectHelper.getModeName(getContext(), paramInt));
        reverbValues[0] = localJSONArray1.getInt(0);
        reverbValues[1] = localJSONArray1.getInt(1);
        reverbValues[2] = localJSONArray1.getInt(2);
        reverbValues[3] = localJSONArray1.getInt(3);
        reverbValues[4] = localJSONArray1.getInt(4);
        reverbValues[5] = localJSONArray1.getInt(5);
        reverbValues[6] = localJSONArray1.getInt(6);
        reverbValues[7] = localJSONArray1.getInt(7);
        reverbValues[8] = localJSONArray1.getInt(8);
        reverbValues[9] = localJSONArray1.getInt(9);
        eqValues[0] = localJSONArray2.getInt(0);
        eqValues[1] = localJSONArray2.getInt(1);
        eqValues[2] = localJSONArray2.getInt(2);
        eqValues[3] = localJSONArray2.getInt(3);
        eqValues[4] = localJSONArray2.getInt(4);
        eqValues[5] = localJSONArray2.getInt(5);
        eqValues[6] = localJSONArray2.getInt(6);
        eqValues[7] = localJSONArray2.getInt(7);
        eqValues[8] = localJSONArray2.getInt(8);
        eqValues[9] = localJSONArray2.getInt(9);
        eqValues[10] = localJSONArray2.getInt(10);
        eqValues[11] = localJSONArray2.getInt(11);
        reverbMixSlider.setSeekValue(reverbValues[0]);
        reverbMixSlider.setValueText(String.valueOf(reverbValues[0]));
        dryGainSlider.setSeekValue(reverbValues[1]);
        dryGainSlider.setValueText(formatOneDecimal(reverbValues[1] / 10000.0F));
        earlyGainSlider.setSeekValue(reverbValues[2]);
        earlyGainSlider.setValueText(formatTwoDecimals(reverbValues[2] / 10000.0F));
        wetGainSlider.setSeekValue(reverbValues[3]);
        wetGainSlider.setValueText(formatOneDecimal(reverbValues[3] / 10000.0F));
        reverbTimeSlider.setSeekValue(reverbValues[4]);
        reverbTimeSlider.setValueText(formatOneDecimal(reverbValues[4] / 10000.0F));
        reverbDelaySlider.setSeekValue(reverbValues[5]);
        reverbDelaySlider.setValueText(String.valueOf(reverbValues[5]));
        echoIntervalSlider.setSeekValue(reverbValues[6]);
        echoIntervalSlider.setValueText(String.valueOf(reverbValues[6]));
        echoDurationSlider.setSeekValue(reverbValues[7]);
        echoDurationSlider.setValueText(formatOneDecimal(reverbValues[7] / 10000.0F));
        echoGainSlider.setSeekValue(reverbValues[8]);
        echoGainSlider.setValueText(formatOneDecimal(reverbValues[8] / 10000.0F));
        earlyReflectionSlider.setSeekValue(reverbValues[9]);
        earlyReflectionSlider.setValueText(formatOneDecimal((reverbValues[9] - 5000.0F) / 5000.0F));
        eqBandRows[0].setValue(eqValues[0]);
        eqBandRows[1].setValue(eqValues[1]);
        eqBandRows[2].setValue(eqValues[2]);
        band1GainSlider.setSeekValue(eqValues[2] + 12);
        band1GainSlider.setValueText(String.valueOf(eqValues[2]));
        eqBandRows[3].setValue(eqValues[3]);
        eqBandRows[4].setValue(eqValues[4]);
        eqBandRows[5].setValue(eqValues[5]);
        band2GainSlider.setSeekValue(eqValues[5] + 12);
        band2GainSlider.setValueText(String.valueOf(eqValues[5]));
        eqBandRows[6].setValue(eqValues[6] / 10);
        eqBandRows[7].setValue(eqValues[7]);
        eqBandRows[8].setValue(eqValues[8]);
        band3GainSlider.setSeekValue(eqValues[8] + 12);
        band3GainSlider.setValueText(String.valueOf(eqValues[8]));
        eqBandRows[9].setValue(eqValues[9] / 10);
        eqBandRows[10].setValue(eqValues[10]);
        eqBandRows[11].setValue(eqValues[11]);
        band4GainSlider.setSeekValue(eqValues[11] + 12);
        band4GainSlider.setValueText(String.valueOf(eqValues[11]));
        // applyEffect(null) always sends the custom effect.
        applyEffect(null);
        for (int i = 0; i < mixBandRows.length; i++)
        {
          if (mixBandRows[i].isChecked())
          {
            modified = true;

            mixBandRows[i].setChecked(false);
          }
        }
        for (int i = 0; i < eqBandRows.length; i++)
        {
          if (eqBandRows[i].isChecked())
          {
            modified = true;

            eqBandRows[i].setChecked(false);
          }
        }
        return;
      }
    }
    catch (JSONException localJSONException)
    {
      // JSON errors are only printed; the screen keeps its current values.
      localJSONException.printStackTrace();
    }
  }

  /**
   * Loads an effect by name and by the sid last stored through EffectHelper, fills every slider as
   * selectEffect does and sends the result with applyEffect(null). onCreate calls it with the
   * stored name.
   */
  public void loadEffect(String paramString)
  {
    // loadEffectParams is given null as its second argument; the rows it returns are read in the
    // presetParams layout, row 0 reverb and row 1 equalizer.
    int[][] arrayOfInt = EffectHelper.loadEffectParams(getContext(), null, paramString, EffectHelper.getYinXiaoSid(getContext()));
    reverbMixSlider.setSeekValue(arrayOfInt[0][0]);
    reverbMixSlider.setValueText(String.valueOf(arrayOfInt[0][0]));
    dryGainSlider.setSeekValue(arrayOfInt[0][1]);
    dryGainSlider.setValueText(formatOneDecimal(arrayOfInt[0][1] / 10000.0F));
    earlyGainSlider.setSeekValue(arrayOfInt[0][2]);
    earlyGainSlider.setValueText(formatTwoDecimals(arrayOfInt[0][2] / 10000.0F));
    wetGainSlider.setSeekValue(arrayOfInt[0][3]);
    wetGainSlider.setValueText(formatOneDecimal(arrayOfInt[0][3] / 10000.0F));
    reverbTimeSlider.setSeekValue(arrayOfInt[0][4]);
    reverbTimeSlider.setValueText(formatOneDecimal(arrayOfInt[0][4] / 10000.0F));
    reverbDelaySlider.setSeekValue(arrayOfInt[0][5]);
    reverbDelaySlider.setValueText(String.valueOf(arrayOfInt[0][5]));
    echoIntervalSlider.setSeekValue(arrayOfInt[0][6]);
    echoIntervalSlider.setValueText(String.valueOf(arrayOfInt[0][6]));
    echoDurationSlider.setSeekValue(arrayOfInt[0][7]);
    echoDurationSlider.setValueText(formatOneDecimal(arrayOfInt[0][7] / 10000.0F));
    echoGainSlider.setSeekValue(arrayOfInt[0][8]);
    echoGainSlider.setValueText(formatOneDecimal(arrayOfInt[0][8] / 10000.0F));
    earlyReflectionSlider.setSeekValue(arrayOfInt[0][9]);
    earlyReflectionSlider.setValueText(formatOneDecimal((arrayOfInt[0][9] - 5000.0F) / 5000.0F));
    eqBandRows[0].setValue(arrayOfInt[1][0]);
    eqBandRows[1].setValue(arrayOfInt[1][1]);
    eqBandRows[2].setValue(arrayOfInt[1][2]);
    band1GainSlider.setSeekValue(arrayOfInt[1][2] + 12);
    band1GainSlider.setValueText(String.valueOf(arrayOfInt[1][2]));
    eqBandRows[3].setValue(arrayOfInt[1][3]);
    eqBandRows[4].setValue(arrayOfInt[1][4]);
    eqBandRows[5].setValue(arrayOfInt[1][5]);
    band2GainSlider.setSeekValue(arrayOfInt[1][5] + 12);
    band2GainSlider.setValueText(String.valueOf(arrayOfInt[1][5]));
    eqBandRows[6].setValue(arrayOfInt[1][6] / 10);
    eqBandRows[7].setValue(arrayOfInt[1][7]);
    eqBandRows[8].setValue(arrayOfInt[1][8]);
    band3GainSlider.setSeekValue(arrayOfInt[1][8] + 12);
    band3GainSlider.setValueText(String.valueOf(arrayOfInt[1][8]));
    eqBandRows[9].setValue(arrayOfInt[1][9] / 10);
    eqBandRows[10].setValue(arrayOfInt[1][10]);
    eqBandRows[11].setValue(arrayOfInt[1][11]);
    band4GainSlider.setSeekValue(arrayOfInt[1][11] + 12);
    band4GainSlider.setValueText(String.valueOf(arrayOfInt[1][11]));
    applyEffect(null);
    // Same clearing as in selectEffect: each checked row found counts as an unsaved change.
    int j = 0;
    while (j < mixBandRows.length)
    {
      if (mixBandRows[j].isChecked())
      {
        modified = true;
        mixBandRows[j].setChecked(false);
      }
      j++;
    }
    j = 0;
    while (j < eqBandRows.length)
    {
      if (eqBandRows[j].isChecked())
      {
        modified = true;
        eqBandRows[j].setChecked(false);
      }
      j += 1;
    }
  }

  /**
   * Builds two rows of two SliderItems at the top of effectPanel. Both rows are set GONE, and
   * these items get no change listener, so only their checked state is ever read.
   */
  public void initEqualizers()
  {
    UILinearLayout paramUILinearLayout = new UILinearLayout(getActivity());
    paramUILinearLayout.setViewSize(-1, -2);

    paramUILinearLayout.setViewId(200);
    paramUILinearLayout.setMarginTop(80);
    paramUILinearLayout.setMarginLeft(30);
    paramUILinearLayout.setMarginRight(30);
    effectPanel.addView(paramUILinearLayout);

    eqRowLayout = new UILinearLayout(getActivity());
    eqRowLayout.setPositionAndSize(0, 50, -1, -2);

    eqRowLayout.setViewId(300);
    eqRowLayout.setMarginTop(80);
    eqRowLayout.setMarginLeft(30);
    eqRowLayout.setMarginRight(30);
    effectPanel.addViewWithRule(eqRowLayout, 0, 3, paramUILinearLayout.getLeft2());

    mixBandRows[0] = new SliderItem(getActivity(), getResources().getString(R.string.yx_gsb), "", 300, 50.0F);

    mixBandRows[0].setViewSize(-2, -2);
    mixBandRows[0].setMinValue(0);
    mixBandRows[0].setMaxValue(100);
    paramUILinearLayout.addWeightedView(mixBandRows[0], 1, 17);
    paramUILinearLayout.setViewVisibility(8);
    mixBandRows[1] = new SliderItem(getActivity(), getResources().getString(R.string.yx_hxsj), "s", 300, 100.0F);

    mixBandRows[1].setViewSize(-2, -2);
    mixBandRows[1].setMinValue(1);
    mixBandRows[1].setMaxValue(40);
    paramUILinearLayout.addWeightedView(mixBandRows[1], 1, 17);
    mixBandRows[2] = new SliderItem(getActivity(), getResources().getString(R.string.yx_hxzy), "", 300, 100.0F);

    mixBandRows[2].setViewSize(-2, -2);
    mixBandRows[2].setMinValue(0);
    mixBandRows[2].setMaxValue(100);
    eqRowLayout.addWeightedView(mixBandRows[2], 1, 17);
    mixBandRows[3] = new SliderItem(getActivity(), getResources().getString(R.string.yx_fjdx), "", 300, 100.0F);

    mixBandRows[3].setViewSize(-2, -2);
    mixBandRows[3].setMinValue(0);
    mixBandRows[3].setMaxValue(100);
    eqRowLayout.addWeightedView(mixBandRows[3], 1, 17);
    eqRowLayout.setViewVisibility(8);
  }

  /**
   * Builds the save area under effectPanel: a hidden name field inside a container, and a save
   * button. Must run after initEffectPanel, since saveLayout is anchored to it, and before any
   * selectEffect call, which writes nameInput.
   */
  public void initPresets()
  {
    saveLayout = new UIRelativeLayout(getActivity());
    saveLayout.setPositionAndSize(0, 50, -1, 172);

    contentLayout.addViewWithRule(saveLayout, 0, 3, effectPanel.getLeft2());
    nameInput = new EditTextView(getContext());
    nameInput.setViewSize(400, 80);

    TextStyler.applyStyle(nameInput, 3);
    nameInput.setViewVisibility(8);

    nameInput.setViewGravity(17);
    nameInput.setViewPadding(0, 0, 0, 0);
    nameInput.setOnLongClickListener(new View.OnLongClickListener()
    {
      @Override
      public boolean onLongClick(View paramView)
      {
        return false;
      }
    });

    nameInput.setOnEditorActionListener(new TextView.OnEditorActionListener()
    {
      @Override
      public boolean onEditorAction(TextView paramTextView, int paramInt, KeyEvent paramKeyEvent)
      {
        // On an editor action the typed text is stored as the name for the currently stored effect
        // index; returning false leaves the default handling of the action in place.
        EffectHelper.setModeName(getContext(), EffectHelper.getYinXiaoModel(getContext()), nameInput.getText().toString());
        return false;
      }
    });
    nameInput.setOnClickListener(new IUIViewBase.OnClickListener()
    {
      @Override
      public void onClick(IUIViewBase paramIUIViewBase)
      {
      }
    });
    nameInputWrapper = new DefaultContainerView(getContext());
    nameInputWrapper.addView(nameInput);

    nameInputWrapper.setFillViewport(true);
    nameInputWrapper.setViewSize(400, 80);

    nameInputWrapper.setViewGravity(17);
    nameInputWrapper.setMarginLeft(72);
    nameInputWrapper.setViewPadding(0, 0, 0, 0);
    nameInputWrapper.setMarginBottom(50);
    UITextView localUITextView = new UITextView(getActivity());
    localUITextView.setViewSize(400, 100);
    localUITextView.setBackground(ResourceUtil.createRoundedBackground(getActivity(), -13649668, 0, 0, 30));
    localUITextView.setText(getResources().getString(R.string.yx_bcyx));
    TextStyler.applyStyle(localUITextView, 4);
    localUITextView.setViewGravity(17);
    localUITextView.setMarginRight(72);
    localUITextView.setViewPadding(0, 0, 0, 0);
    localUITextView.setMarginBottom(50);
    localUITextView.setOnClickListener(new IUIViewBase.OnClickListener()
    {
      @Override
      public void onClick(IUIViewBase paramIUIViewBase)
      {
        // Without changes the button does nothing. With 15 or more stored entries a limit toast is
        // shown instead of the dialog; since initSaveButton raises a count of 0 to 7, eight saves
        // from a first run reach the limit.
        if (!modified)
          return;
        if (EffectHelper.getModelCount(context) >= 15)
        {
          Toasts.showDefaultToast(getActivity(), getActivity().getResources().getString(R.string.yx_limite));
          return;
        }
        showSaveDialog();
      }
    });

    saveLayout.addViewWithRules(localUITextView, 13, 13);
  }

  /**
   * Rebuilds both arrays from the sliders as updateEffect does, without the mode reset, and sends
   * them. EffectMode.NONE sets pitch 0 and sends nothing else; null and every other mode send the
   * custom effect.
   */
  private void applyEffect(EffectMode paramEffectMode)
  {
    reverbValues[0] = reverbMixSlider.seekBar.getProgress();
    reverbValues[1] = dryGainSlider.seekBar.getProgress();
    reverbValues[9] = earlyReflectionSlider.seekBar.getProgress();
    // Same scaling as updateEffect: an early reflection of 2500 gives 0.5, so an early gain of 500
    // is sent as 250.
    scaleFactor = ((reverbValues[9] - 5000) / 5000.0F + 1.0F);
    reverbValues[2] = Math.round(earlyGainSlider.seekBar.getProgress() * scaleFactor);
    reverbValues[3] = Math.round(wetGainSlider.seekBar.getProgress() * scaleFactor);
    reverbValues[4] = reverbTimeSlider.seekBar.getProgress();
    reverbValues[5] = reverbDelaySlider.seekBar.getProgress();
    reverbValues[6] = echoIntervalSlider.seekBar.getProgress();
    reverbValues[7] = echoDurationSlider.seekBar.getProgress();
    reverbValues[8] = echoGainSlider.seekBar.getProgress();

    eqValues[0] = eqBandRows[0].getValue();
    eqValues[1] = eqBandRows[1].getValue();
    eqValues[2] = (band1GainSlider.seekBar.getProgress() - 12);
    eqValues[3] = eqBandRows[3].getValue();
    eqValues[4] = eqBandRows[4].getValue();
    eqValues[5] = (band2GainSlider.seekBar.getProgress() - 12);
    eqValues[6] = eqBandRows[6].getScaledValue(1000);
    eqValues[7] = eqBandRows[7].getValue();
    // Here index 8 is written once, from the band 3 gain slider.
    eqValues[8] = (band3GainSlider.seekBar.getProgress() - 12);
    eqValues[9] = eqBandRows[9].getScaledValue(1000);
    eqValues[10] = eqBandRows[10].getValue();
    eqValues[11] = (band4GainSlider.seekBar.getProgress() - 12);

    if (paramEffectMode == EffectMode.NONE)
      PhonePlayEngine.setPitch(0);
    else
      PhonePlayEngine.setCustomEffect(100, reverbValues, eqValues);
  }

  /**
   * Builds the JSON record for the current arrays, marks it as the selected effect, appends it to
   * savedEffects and writes the whole array back, then calls attachToActivity and the play
   * listener. savedEffects must be non-null, which showSaveDialog ensures. A JSONException is
   * printed, and nothing after the failing call runs.
   */
  private void saveEffect(String effectName)
  {
    try
    {
      JSONObject localJSONObject = new JSONObject();
      JSONArray localJSONArray1 = new JSONArray();
      JSONArray localJSONArray2 = new JSONArray();
      int i = 0;
      // A dry gain below 10000 is raised in reverbValues itself before it is written, so 8000 is
      // both stored and kept as 10000.
      int j = reverbValues.length;
      while (i < j)
      {
        // the dry gain is stored as at least 1.0
        if (i == 1)
          if (reverbValues[1] < 10000)
          {
            reverbValues[1] = 10000;
          }
        localJSONArray1.put(i, reverbValues[i]);
        i++;
      }
      int m = 0;
      int r = eqValues.length;
      while (m < r)
      {
        localJSONArray2.put(m, eqValues[m]);
        m++;
      }
      // The sid is the device id followed by a 14-digit yyyyMMddHHmmss timestamp, so two records
      // from the same device differ as long as they are saved in different seconds.
      Date localDate = new Date();
      SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
      String str3 = localSimpleDateFormat.format(localDate);
      StringBuffer effectSid = new StringBuffer();
      String str2 = effectSid.append(DeviceUtilsImpl.getInstance(getActivity()).getDeviceId())
          .append(str3).toString();
      localJSONObject.put("effectName", effectName);
      localJSONObject.put("sid", str2);
      // device 0, effect 12 and isMe true are written into every record saved here; creater and
      // createrid are added only when a login manager, login model and user model all exist.
      localJSONObject.put("device", 0);
      localJSONObject.put("reverbs", localJSONArray1);
      localJSONObject.put("equalizers", localJSONArray2);
      localJSONObject.put("effect", 12);
      localJSONObject.put("isMe", true);
      ILoginManager localILoginManager = KaraokeFactory.getInstance().getLoginFactory().getLoginManager();
      if ((localILoginManager != null) && (localILoginManager.getLoginModel() != null) && (localILoginManager.getLoginModel().getUserModel() != null))
      {
        localJSONObject.put("creater", localILoginManager.getLoginModel().getUserModel().getName());
        localJSONObject.put("createrid", localILoginManager.getLoginModel().getUserModel().getId());
      }
      // The new record becomes the selected effect, with its name, sid and effect 12, before the
      // array is stored.
      EffectHelper.saveSelectedEffectJson(getActivity(), localJSONObject.toString());
      EffectHelper.setYinXiaoName(getActivity(), effectName);
      EffectHelper.setYinXiaoSid(getActivity(), str2);
      EffectHelper.setYinXiaoEffect(getActivity(), 12);
      this.savedEffects.put(localJSONObject);

      String str4 = this.savedEffects.toString();
      EffectHelper.saveEffectJson(getActivity(), str4);
      Toasts.showDefaultToast(getActivity(), getString(R.string.yx_save_succ, effectName));
      // The same exit as leaving without changes: attachToActivity, then the play listener if set.
      attachToActivity();
      if (playListener != null)
        playListener.onBack();
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Asks for a name of at most 20 characters, prefilled with a default. On confirm with non-blank
   * text it stores the name and the parameters, appends the record and raises the model count by
   * one; blank text only shows the hint as a toast.
   */
  private void showSaveDialog()
  {
    final TextInputDialog localTextInputDialog = new TextInputDialog(getActivity());
    localTextInputDialog.setButtons(new String[] { getContext().getResources().getString(R.string.cancel), getContext().getResources().getString(R.string.confirm) });

    localTextInputDialog.setTitle(getContext().getResources().getString(R.string.yx_named));
    localTextInputDialog.setHint(getContext().getResources().getString(R.string.yx_intput_emptyhint));
    localTextInputDialog.setMaxLength(20);
    localTextInputDialog.setListener(new TextInputDialog.TextInputListener()
    {
      @Override
      public void onCancel(IUIViewBase paramIUIViewBase, String paramString)
      {
      }

      @Override
      public void onConfirm(IUIViewBase paramIUIViewBase, String paramString)
      {
        // The check trims, so text of only spaces counts as empty, but the name stored below is
        // the untrimmed text.
        if (!localTextInputDialog.inputView.getText().toString().trim().isEmpty())
        {
          // The name is stored at index count, while persistParams and saveEffectBundle use count
          // + 1: with count 7 that is name index 7 and parameter index 8, after which the count
          // becomes 8.
          EffectHelper.setModeName(getContext(), EffectHelper.getModelCount(getContext()), localTextInputDialog.inputView.getText().toString());
          // persistParams refreshes both arrays from the sliders before saveEffectBundle stores
          // them.
          persistParams(EffectHelper.getModelCount(getContext()) + 1);
          EffectHelper.saveEffectBundle(getActivity(), reverbValues, eqValues, EffectHelper.getModelCount(getContext()) + 1);

          if (savedEffects == null)
            savedEffects = new JSONArray();
          // saveEffect receives the dialog's string argument, while the name stored above is read
          // from the input view.
          saveEffect(paramString);

          // The count is raised last, after the record has been written.
          EffectHelper.setModelCount(getActivity(), EffectHelper.getModelCount(getActivity()) + 1);

          // This toast follows the success toast that saveEffect shows itself.
          Toasts.showToast(getActivity(), getResources().getString(R.string.yx_bccg));
        }
        else
        {
          Toasts.showToast(getActivity(), getResources().getString(R.string.yx_intput_emptyhint));
        }
      }
    });
    String str;
    // With the audio manager's effect list present, the default name is the yx_myyx string plus
    // that manager's effect count + 1, so a count of 3 gives the suffix 4; otherwise a fixed
    // string is used.
    if (VivoAudioManager.effectList != null)
      str = getString(R.string.yx_myyx) + (VivoAudioManager.getEffectCount() + 1);
    else
      str = getString(R.string.my_voice_one);
    localTextInputDialog.setText(str, false);
    localTextInputDialog.show();
  }

  /**
   * Registers preset names for model indexes 0..6, filling the arrays with built-in values for
   * each, and reads the stored names of any later index. Each of indexes 0..6 overwrites
   * reverbValues and eqValues, so after the loop they hold the last built-in preset written, until
   * loadEffect in onCreate rebuilds them from the sliders. Must run after initMixSliders because
   * it reads the echo sliders.
   */
  public void initSaveButton()
  {
    int i = 0;
    // A stored count of 0 is taken as a first run and replaced by 7. Every later check against the
    // 15-entry limit counts from there.
    EffectHelper.setModelCount(this.context, EffectHelper.getModelCount(this.context) == 0 ? 7 : EffectHelper.getModelCount(this.context));
    // With a stored count of 9 the loop runs for 0..8: seven built-in entries and two names read
    // back through EffectHelper. effectNames gains one entry per index on each call.
    while (i < EffectHelper.getModelCount(this.context))
    {
      if (i == 0)
      {
        // scaleFactor here is (2500 - 5000) / 5000.0 + 1 = 0.5.
        this.reverbValues[9] = 2500;
        this.scaleFactor = ((this.reverbValues[9] - 5000) / 5000.0F + 1.0F);
        this.reverbValues[0] = 3;
        this.reverbValues[1] = 10000;
        this.reverbValues[2] = 500;
        this.reverbValues[3] = 6000;
        this.reverbValues[4] = 3000;
        this.reverbValues[5] = 0;
        this.reverbValues[6] = 200;
        this.reverbValues[7] = 4000;
        this.reverbValues[8] = 4000;
        // Each built-in index writes the current echo interval and echo gain slider positions
        // under the keys "disValue6" and "gainValue6", whatever i is; the values set in
        // reverbValues[6] and [8] are not what is written.
        AppHelper.getAppPrefs(getActivity()).edit().putInt("disValue6", this.echoIntervalSlider.seekBar.getProgress()).commit();
        AppHelper.getAppPrefs(getActivity()).edit().putInt("gainValue6", this.echoGainSlider.seekBar.getProgress()).commit();

        this.eqValues[0] = 200;
        this.eqValues[1] = 100;
        this.eqValues[2] = 4;
        this.eqValues[3] = 500;
        this.eqValues[4] = 300;
        this.eqValues[5] = -6;
        this.eqValues[6] = 250;
        this.eqValues[7] = 170;
        this.eqValues[8] = 4;
        this.eqValues[9] = 1250;
        this.eqValues[10] = 160;
        this.eqValues[11] = 3;
        // The built-in name is stored for this index through EffectHelper and added to
        // effectNames.
        EffectHelper.setModeName(getContext(), i, "KTV");
        this.effectNames.add("KTV");

      }
      else if (i == 1)
      {
        this.reverbValues[9] = 4000;
        this.reverbValues[0] = 1;
        this.reverbValues[1] = 10000;
        this.reverbValues[2] = 400;
        this.reverbValues[3] = 6000;
        this.reverbValues[4] = 6000;
        this.reverbValues[5] = 0;
        this.reverbValues[6] = 0;
        this.reverbValues[7] = 0;
        this.reverbValues[8] = 0;
        AppHelper.getAppPrefs(getActivity()).edit().putInt("disValue6", this.echoIntervalSlider.seekBar.getProgress()).commit();
        AppHelper.getAppPrefs(getActivity()).edit().putInt("gainValue6", this.echoGainSlider.seekBar.getProgress()).commit();
        this.eqValues[0] = 250;
        this.eqValues[1] = 200;
        this.eqValues[2] = 2;
        this.eqValues[3] = 900;
        this.eqValues[4] = 310;
        this.eqValues[5] = 3;
        this.eqValues[6] = 300;
        this.eqValues[7] = 100;
        this.eqValues[8] = 5;
        this.eqValues[9] = 1000;
        this.eqValues[10] = 260;
        this.eqValues[11] = 5;
        EffectHelper.setModeName(getContext(), i, "酒吧");
        this.effectNames.add("酒吧");

      }
      else if (i == 2)
      {
        this.reverbValues[9] = 4000;
        this.scaleFactor = ((this.reverbValues[9] - 5000) / 5000.0F + 1.0F);
        this.reverbValues[0] = 2;
        this.reverbValues[1] = 10000;
        this.reverbValues[2] = 1000;
        this.reverbValues[3] = 4000;
        this.reverbValues[4] = 7000;
        this.reverbValues[5] = 0;
        this.reverbValues[6] = 0;
        this.reverbValues[7] = 0;
        this.reverbValues[8] = 0;
        AppHelper.getAppPrefs(getActivity()).edit().putInt("disValue6", this.echoIntervalSlider.seekBar.getProgress()).commit();
        AppHelper.getAppPrefs(getActivity()).edit().putInt("gainValue6", this.echoGainSlider.seekBar.getProgress()).commit();

        this.eqValues[0] = 300;
        this.eqValues[1] = 140;
        this.eqValues[2] = -3;
        this.eqValues[3] = 600;
        this.eqValues[4] = 280;
        this.eqValues[5] = -6;
        this.eqValues[6] = 600;
        this.eqValues[7] = 200;
        this.eqValues[8] = 5;
        this.eqValues[9] = 1400;
        this.eqValues[10] = 200;
        this.eqValues[11] = 4;
        EffectHelper.setModeName(getContext(), i, "剧场");
        this.effectNames.add("剧场");

      }
      else if (i == 3)
      {
        this.reverbValues[9] = 4000;
        this.scaleFactor = ((this.reverbValues[9] - 5000) / 5000.0F + 1.0F);
        this.reverbValues[0] = 5;
        this.reverbValues[1] = 10000;
        this.reverbValues[2] = 800;
        this.reverbValues[3] = 4000;
        this.reverbValues[4] = 6000;
        this.reverbValues[5] = 0;
        this.reverbValues[6] = 240;
        this.reverbValues[7] = 6000;
        this.reverbValues[8] = 3000;
        AppHelper.getAppPrefs(getActivity()).edit().putInt("disValue6", this.echoIntervalSlider.seekBar.getProgress()).commit();
        AppHelper.getAppPrefs(getActivity()).edit().putInt("gainValue6", this.echoGainSlider.seekBar.getProgress()).commit();

        this.eqValues[0] = 300;
        this.eqValues[1] = 100;
        this.eqValues[2] = -4;
        this.eqValues[3] = 600;
        this.eqValues[4] = 300;
        this.eqValues[5] = -4;
        this.eqValues[6] = 300;
        this.eqValues[7] = 110;
        this.eqValues[8] = 5;
        this.eqValues[9] = 1400;
        this.eqValues[10] = 260;
        this.eqValues[11] = 3;
        EffectHelper.setModeName(getContext(), i, "演唱会");
        this.effectNames.add("演唱会");

      }
      else if (i == 4)
      {
        // An early reflection of 6500 gives a scaleFactor of 1.3.
        this.reverbValues[9] = 6500;
        this.scaleFactor = ((this.reverbValues[9] - 5000) / 5000.0F + 1.0F);
        this.reverbValues[0] = 0;
        this.reverbValues[1] = 12000;
        this.reverbValues[2] = 1000;
        this.reverbValues[3] = 9000;
        this.reverbValues[4] = 6000;
        this.reverbValues[5] = 0;
        this.reverbValues[6] = 0;
        this.reverbValues[7] = 0;
        this.reverbValues[8] = 0;
        AppHelper.getAppPrefs(getActivity()).edit().putInt("disValue6", this.echoIntervalSlider.seekBar.getProgress()).commit();
        AppHelper.getAppPrefs(getActivity()).edit().putInt("gainValue6", this.echoGainSlider.seekBar.getProgress()).commit();

        this.eqValues[0] = 300;
        this.eqValues[1] = 200;
        this.eqValues[2] = 0;
        this.eqValues[3] = 700;
        this.eqValues[4] = 200;
        this.eqValues[5] = 0;
        this.eqValues[6] = 400;
        this.eqValues[7] = 200;
        this.eqValues[8] = 0;
        this.eqValues[9] = 1200;
        this.eqValues[10] = 200;
        this.eqValues[11] = 0;
        EffectHelper.setModeName(getContext(), i, "录音棚");
        this.effectNames.add("录音棚");

      }
      else if (i == 5)
      {
        // An early reflection of 5000 gives a scaleFactor of 1.0.
        this.reverbValues[9] = 5000;
        this.scaleFactor = ((this.reverbValues[9] - 5000) / 5000.0F + 1.0F);
        this.reverbValues[0] = 4;
        this.reverbValues[1] = 10000;
        this.reverbValues[2] = 200;
        this.reverbValues[3] = 4000;
        this.reverbValues[4] = 6000;
        this.reverbValues[5] = 0;
        this.reverbValues[6] = 360;
        this.reverbValues[7] = 5000;
        this.reverbValues[8] = 4000;
        AppHelper.getAppPrefs(getActivity()).edit().putInt("disValue6", this.echoIntervalSlider.seekBar.getProgress()).commit();
        AppHelper.getAppPrefs(getActivity()).edit().putInt("gainValue6", this.echoGainSlider.seekBar.getProgress()).commit();

        this.eqValues[0] = 300;
        this.eqValues[1] = 130;
        this.eqValues[2] = -5;
        this.eqValues[3] = 500;
        this.eqValues[4] = 250;
        this.eqValues[5] = -7;
        this.eqValues[6] = 300;
        this.eqValues[7] = 2700;
        this.eqValues[8] = 3;
        this.eqValues[9] = 1200;
        this.eqValues[10] = 140;
        this.eqValues[11] = 4;
        EffectHelper.setModeName(getContext(), i, "山谷");
        this.effectNames.add("山谷");

      }
      else if (i == 6)
      {
        // Index 6 uses the same numbers as index 5 under its own name.
        this.reverbValues[9] = 5000;
        this.scaleFactor = ((this.reverbValues[9] - 5000) / 5000.0F + 1.0F);
        this.reverbValues[0] = 4;
        this.reverbValues[1] = 10000;
        this.reverbValues[2] = 200;
        this.reverbValues[3] = 4000;
        this.reverbValues[4] = 6000;
        this.reverbValues[5] = 0;
        this.reverbValues[6] = 360;
        this.reverbValues[7] = 5000;
        this.reverbValues[8] = 4000;
        AppHelper.getAppPrefs(getActivity()).edit().putInt("disValue6", this.echoIntervalSlider.seekBar.getProgress()).commit();
        AppHelper.getAppPrefs(getActivity()).edit().putInt("gainValue6", this.echoGainSlider.seekBar.getProgress()).commit();

        this.eqValues[0] = 300;
        this.eqValues[1] = 130;
        this.eqValues[2] = -5;
        this.eqValues[3] = 500;
        this.eqValues[4] = 250;
        this.eqValues[5] = -7;
        this.eqValues[6] = 300;
        this.eqValues[7] = 2700;
        this.eqValues[8] = 3;
        this.eqValues[9] = 1200;
        this.eqValues[10] = 140;
        this.eqValues[11] = 4;
        EffectHelper.setModeName(getContext(), i, "原声");
        this.effectNames.add("原声");

      }
      else
      {
        // Indexes from 7 up keep the names stored through EffectHelper.
        this.effectNames.add(EffectHelper.getModeName(this.context, i));

      }
      i += 1;
    }
  }

  /**
   * Called by the SliderItem rows through setListener(this), so every row edit reaches the
   * engine through updateEffect.
   */
  @Override
  public void onEffectChanged()
  {
    updateEffect();
  }

  /**
   * Returns the context given to the constructor, so EffectHelper calls and resource lookups
   * through getContext use that context.
   */
  @Override
  public Context getContext()
  {
    return context;
  }

  /**
   * Clears every checked row first, which counts as a change. Without changes the screen is left
   * at once and the play listener is told. With changes a confirm dialog offers to leave without
   * saving, which clears modified and leaves without telling the listener, or to save, which
   * clears modified and opens the save dialog unless 15 effects are stored.
   */
  public void onBackPressed()
  {
    int i = 0;
    while (i < mixBandRows.length)
    {
      if (mixBandRows[i].isChecked())
      {
        modified = true;
        mixBandRows[i].setChecked(false);
      }
      i += 1;
    }
    i = 0;
    while (i < eqBandRows.length)
    {
      if (eqBandRows[i].isChecked())
      {
        modified = true;
        eqBandRows[i].setChecked(false);
      }
      i += 1;
    }
    if (!modified)
    {
      attachToActivity();
      if (playListener != null)
        playListener.onBack();
    }
    else
      DialogHelper.showConfirmDialog(getActivity(), getResources().getString(R.string.yx_bcts), new ConfirmDialog.ButtonClickListener()
      {
        @Override
        public void onLeftClicked(IUIViewBase paramIUIViewBase)
        {
          // modified is cleared before leaving, so nothing is saved.
          modified = false;
          attachToActivity();
        }

        @Override
        public void onRightClicked(IUIViewBase paramIUIViewBase)
        {
          // modified is cleared before the limit check, so after a limit toast the next back press
          // leaves without asking unless a slider is moved again.
          modified = false;
          // Here the limit of 15 is checked against VivoAudioManager's count.
          if (VivoAudioManager.getEffectCount() >= 15)
          {
            Toasts.showDefaultToast(getActivity(), getActivity().getResources().getString(R.string.yx_limite));
            return;
          }
          showSaveDialog();
        }
      }
      , new String[] { getResources().getString(R.string.ty_qx), getResources().getString(R.string.ty_qd) });
  }

  /**
   * Indexes: 0 reverb mode, 1 dry gain, 2 early gain, 3 wet gain, 4 reverb time, 5 reverb delay, 6
   * echo interval, 7 echo duration, 8 echo gain, 9 early reflection. Shared by every method that
   * reads, loads, sends or saves an effect.
   */
  private int[] reverbValues = new int[10];
  /**
   * Three entries for each of four bands: frequency, second row value and gain in -12..+12.
   */
  private int[] eqValues = new int[12];
  /**
   * -1 matches no reverb mode, so the first updateEffect with a stored index above 9 always
   * applies the starting values of the current mode.
   */
  private int modeIndex = -1;
}
