/*
 * Builds a two-tab karaoke voice-effect editor and streams its settings to AudioSystemPlayEngine.
 * onCreate builds the view tree in a fixed order: title bar, container, preset strip, reverb/echo
 * panel, EQ panel and save section. It then seeds the six built-in presets through EffectHelper,
 * fills the strip from the stored preset count and loads the selected preset into the sliders.
 * Each slider change marks the screen as changed and calls applyPreset, which rebuilds the shared
 * effectParams and eqParams arrays from the widgets and sends them between the -101 and -102
 * markers. Saving copies the raw slider positions into the same arrays, stores them in the next
 * free slot and raises the stored preset count.
 */
package com.ralnenix.karaoke.phone.karaoke;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.ralnenix.jni.AudioSystemPlayEngine;
import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.dialog.TextInputDialog;
import com.ralnenix.karaoke.impls.prefs.VivoAudioManager;
import com.ralnenix.karaoke.impls.model.VoiceModel;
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

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Holds one editing session. The slider widgets hold the real state, and effectParams and eqParams
 * are scratch arrays rewritten from them before each send or save. The class implements
 * SliderListener so that the twelve EQ SliderItems report their changes through onEffectChanged.
 */
public class CustomEffectFragmentNew extends BaseFragment implements SliderItem.SliderListener {

    /**
     * Its view id 1232 is the anchor that initContainer and initVoiceList place their views
     * against, so it must exist before either runs.
     */
    TabTitleView                               titleBar;

    /**
     * Full-screen background layer added to the base fragment's rootView. The title bar and the
     * inset container are its children.
     */
    UIRelativeLayout                           rootView5;

    /**
     * Labels for the two tabs. onCreate fills them before initTitleBar builds tab views that index
     * into this array by tab position.
     */
    String[]                                   tabTitles;

    /**
     * Relative layout holding the preset strip, both parameter panels and the save section, each
     * positioned against another child's view id.
     */
    UIRelativeLayout                           contentLayout;

    /**
     * The save section. selectTab detaches it and adds it back so that it follows whichever
     * parameter panel is visible.
     */
    UIRelativeLayout                           effectFirstPanel;

    /**
     * The EQ panel, view id 2001. It is hidden at build time and shown for tab 1.
     */
    UIRelativeLayout                           effectSecondPanel;

    /**
     * The reverb/echo panel, view id 2000, shown for tab 0. selectTab returns early while it is
     * still null.
     */
    UIRelativeLayout                           settingsLayout;

    /**
     * Second row of header sliders. It is built and then set GONE.
     */
    UILinearLayout                             bandLayout;

    /**
     * Horizontal preset strip. Its data list is the same voiceModels list that loadVoices fills,
     * and itemClick edits the selection marks on it directly.
     */
    RecyclerViewWithData<VoiceModel>           voiceList;

    /**
     * Backing list for voiceList, refilled by loadVoices. List position i corresponds to stored
     * preset slot i + 1 in EffectHelper.
     */
    ArrayList<VoiceModel>                      voiceModels        = new ArrayList<VoiceModel>();

    /**
     * Names collected by loadDefaultPresets, one entry per stored preset in index order.
     * loadVoices falls back to them when EffectHelper has no name stored for an index.
     */
    ArrayList<String>                          presetNames        = new ArrayList<String>();

    /**
     * The context passed to the constructor. getContext returns it instead of the fragment's own,
     * so every getContext() call in this class uses it.
     */
    Context                                    context;

    /**
     * Hidden name field. loadPreset fills it with the loaded preset's name, and its editor action
     * writes the text back as the name of the currently selected preset.
     */
    private EditTextView                       nameEdit;
    private DefaultContainerView                nameEditWrap;
    /**
     * Reverb and echo sliders. Their seek bar progress values are the integers placed in
     * effectParams. Most of their listeners snap the reported progress to a step before reading it
     * back.
     */
    SeekBarItem                                reverbMode;
    SeekBarItem                                dryGain;
    SeekBarItem                                earlyGain;
    SeekBarItem                                earlyReflectGain;
    SeekBarItem                                wetGain;
    private SeekBarItem                        reverbTime;
    private SeekBarItem                        reverbDelay;
    private SeekBarItem                        echoInterval;
    private SeekBarItem                        echoDuration;
    private SeekBarItem                        echoGain;
    /**
     * Gain bars for the four EQ bands. Progress 0..24 stands for -12..+12, so progress 6 means a
     * gain of -6, and that offset value is what goes into eqParams.
     */
    private SeekBarItem                        eqGain1;
    private SeekBarItem                        eqGain2;
    private SeekBarItem                        eqGain3;
    private SeekBarItem                        eqGain4;

    /**
     * Four header sliders in rows that are built hidden. confirmExit and loadPreset still read
     * their checked state and clear it.
     */
    SliderItem[]                         headerWidgets      = new SliderItem[4];
    /**
     * EQ controls, three per band in the order frequency, a second value with range 10..400, and a
     * hidden dB slider. For band b the indices are 3b, 3b+1 and 3b+2, matching the eqParams
     * layout. The gain actually sent comes from the eqGain bars.
     */
    SliderItem[]                         eqWidgets          = new SliderItem[12];

    /**
     * Set by every slider change, and by any checked widget that confirmExit or loadPreset finds.
     * It gates the save button and decides whether leaving asks to save. Only the exit dialog's
     * buttons clear it.
     */
    boolean                                    changed            = false;

    /**
     * Formatters for slider labels. A value of 1.2 prints as "1.2" with this one, and 0.46 prints
     * as "0.46" with the two-decimal one.
     */
    DecimalFormat                              oneDecimal         = new DecimalFormat("##0.0");
    DecimalFormat                              twoDecimal         = new DecimalFormat("##0.00");

    /**
     * Multiplier derived from the earlyGain position as position / 5000. A position of 5000 gives
     * 1.0, 2500 gives 0.5 and 6500 gives 1.3. applyPreset and sendParams multiply the early
     * reflection and wet gains by it before sending.
     */
    private float                              rateScale          = 1;
    /**
     * Reverb/echo values: [0] reverb mode, [1] dry gain, [2] early reflection gain, [3] wet gain,
     * [4] reverb time, [5] reverb delay, [6] echo interval, [7] echo duration, [8] echo gain, [9]
     * earlyGain position. Sent copies hold [2] and [3] scaled by rateScale, while saved copies
     * hold the raw slider positions.
     */
    private int[]                              effectParams       = new int[10];
    /**
     * Four EQ bands of three values each, in the order frequency, second value, gain in dB. Bands
     * 3 and 4 keep their frequency in the scaled form produced by getScaledValue(1000).
     */
    private int[]                              eqParams           = new int[12];
    /**
     * The reverb mode last seen by applyPreset, -1 until its first run. The wetGain listener picks
     * its linking formula by this value, and applyPreset resets mode defaults only when the
     * slider's mode differs from it.
     */
    private int                                presetIndex        = -1;
    /**
     * Handles a tap on a preset. The item already selected is ignored, and unsupported entries
     * beyond the first six are refused with a toast. Otherwise the single selection mark moves to
     * the tapped item, the index is stored as the current model and that preset is loaded.
     * Unsupported entries among the first six still go through, with their selection simply set
     * twice.
     */
    IListViewOnItemClickListener               itemClick          = new IListViewOnItemClickListener() {

                                                                      @Override
                                                                      public void onItemClick( int position ) {
                                                                          if (voiceList.getData().get(position)
                                                                                  .isSelect()) {
                                                                              return;
                                                                          } else {
                                                                              // EffectHelper numbers effects from 1, so position +
                                                                              // 1 is checked. The size check comes before the
                                                                              // support lookup.
                                                                              if (position < voiceList.getData()
                                                                                      .size() && !EffectHelper.isEffectSupported(getActivity(), position + 1)) {
                                                                                  // Positions 0..5 are the built-in presets that
                                                                                  // loadDefaultPresets seeds.
                                                                                  if (position >= 6) {
                                                                                      Toasts.showToast(getActivity(),getResources().getString(R.string.yx_zdyts));

                                                                                      return;
                                                                                  } else {
                                                                                      for (int i = 0; i < voiceList
                                                                                              .getData()
                                                                                              .size(); i++) {
                                                                                          voiceList.getData().get(i)
                                                                                                  .setIsSelect(false);
                                                                                      }
                                                                                      voiceList.getData()
                                                                                              .get(position)
                                                                                              .setIsSelect(true);
                                                                                      voiceList.completeRefresh();
                                                                                  }
                                                                              }
                                                                              // Clearing every mark before setting one keeps
                                                                              // exactly one item selected, and completeRefresh
                                                                              // redraws the strip with the new marks.
                                                                              for (int i = 0; i < voiceList.getData()
                                                                                      .size(); i++) {
                                                                                  voiceList.getData().get(i)
                                                                                          .setIsSelect(false);
                                                                              }
                                                                              voiceList.getData().get(position)
                                                                                      .setIsSelect(true);
                                                                              voiceList.completeRefresh();
                                                                              // The index is stored before loading, so later
                                                                              // applyPreset calls and the name field's editor
                                                                              // action use the newly selected preset.
                                                                              EffectHelper.setYinXiaoModel(getActivity(),
                                                                                      position);
                                                                              // Fills the sliders from that preset's stored slot
                                                                              // and sends it to the engine.
                                                                              loadPreset(position);
                                                                          }
                                                                      }
                                                                  };
    /**
     * Long presses are registered but do nothing.
     */
    IListViewOnItemLongClickListener           itemLongClick      = new IListViewOnItemLongClickListener() {

                                                                      @Override
                                                                      public void onItemLongClick( int position ) {
                                                                      }
                                                                  };

    /**
     * Keeps the given context for getContext. The view tree is not built until onCreate.
     */
    public CustomEffectFragmentNew(Context context){
        this.context = context;
    }

    /**
     * Returns the constructor's context rather than the one the fragment is attached to.
     */
    @Override
    public Context getContext() {
        return context;
    }

    /**
     * The build order is required. initVoiceList needs contentLayout and the title bar's id,
     * initPanels anchors below voiceList, and initSaveSection anchors below settingsLayout.
     * loadDefaultPresets reads the echo sliders that initPanels creates. Presets are seeded before
     * loadVoices so that presetNames has an entry for every stored index.
     */
    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        // Clears any click listener on the base fragment's root view; clicks are handled by the
        // inset layout built in initContainer.
        rootView.setOnClickListener(null);
        // Tab labels must be set before initTitleBar, whose tab views read tabTitles by index.
        tabTitles = new String[] {getResources().getString(R.string.yx_hx),getResources().getString(R.string.yx_jh)};
        rootView5 = new UIRelativeLayout(getActivity());
        rootView5.setLayoutSize(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        rootView5.setBgDrawable(getResources().getDrawable(R.drawable.k40_yx_bj));
        rootView.addChild(rootView5);
        // initTitleBar calls selectTab(0) before the panels exist, so at that point it only marks
        // the current tab.
        initTitleBar();

        initContainer();

        initVoiceList();

        initPanels();
        initSecondPanel();
        initSaveSection();
        // Ensures the preset count is at least six and rewrites the built-in slots before the list
        // reads them.
        loadDefaultPresets();
        loadVoices(getActivity(), voiceModels);
        // Hands voiceModels to the strip; itemClick later edits the models through
        // voiceList.getData().
        voiceList.setItems(voiceModels);
        // Loads the preset stored as current, which loadVoices has already marked as selected in
        // the strip.
        loadPreset(EffectHelper.getYinXiaoModel(getActivity()));
    }

    /**
     * Same pattern as oneDecimal, with a new formatter built on each call. loadPreset uses it, so
     * 5000 / 10000 prints as "0.5".
     */
    private String formatOneDecimal( float value ) {
        return new DecimalFormat("##0.0").format(value);
    }

    /**
     * Two-decimal counterpart used for the early reflection label; 1000 / 10000 prints as "0.10".
     */
    private String formatTwoDecimal( float value ) {
        return new DecimalFormat("##0.00").format(value);
    }

    /**
     * Makes sure at least six presets exist, then walks every stored index. Indices 0..5 get
     * hard-coded reverb/echo and EQ arrays and a fixed name, which are written to slots 1..6 again
     * each time this runs. Later indices only contribute their stored names. presetNames ends with
     * one entry per stored preset, in index order.
     */
    public void loadDefaultPresets() {
        // A count of 0 means nothing has been stored yet, so it becomes 6. Any other count is
        // written back unchanged.
        EffectHelper.setModelCount(context, EffectHelper.getModelCount(context) == 0 ? 6 : EffectHelper
                .getModelCount(context));
        for (int i = 0; i < EffectHelper.getModelCount(context); i++) {
            String name = "";
            if (i == 0) {

                // effectParams[9] is the earlyGain position, and 2500 gives a rateScale of 0.5
                // here. The field is recomputed from the sliders by sendParams once loadPreset
                // runs.
                effectParams[9] = 2500;
                rateScale = (effectParams[9] - 5000) / 5000.0f + 1;
                effectParams[0] = 3;
                effectParams[1] = 10000;
                effectParams[2] = 500;
                effectParams[3] = 6000;
                effectParams[4] = 3000;
                effectParams[5] = 0;
                effectParams[6] = 200;
                effectParams[7] = 4000;
                effectParams[8] = 4000;
                // In every branch both keys end in 6 and take the echo sliders' current progress.
                // The echo values set above reach storage only through saveEffectBundle.
                AppHelper.getAppPrefs(getActivity()).edit().putInt("disValue" + 6, echoInterval.seekBar.getProgress())
                        .commit();
                AppHelper.getAppPrefs(getActivity()).edit().putInt("gainValue" + 6, echoGain.seekBar.getProgress()).commit();

                // Each band is stored as frequency, second value, gain, so band 1 here is 200, 100
                // and +4. Bands 3 and 4 store a frequency ten times what loadPreset hands to the
                // slider.
                eqParams[0] = 200;
                eqParams[1] = 100;
                eqParams[2] = 4;
                eqParams[3] = 500;
                eqParams[4] = 300;
                eqParams[5] = -6;
                eqParams[6] = 250;
                eqParams[7] = 170;
                eqParams[8] = 4;
                eqParams[9] = 1250;
                eqParams[10] = 160;
                eqParams[11] = 3;
                name = "KTV";
                // Built-in names are stored under the zero-based index, which matches the strip
                // position and loadVoices' lookups.
                EffectHelper.setModeName(getContext(), i, name);
            } else if (i == 1) {
                effectParams[9] = 4000;
                effectParams[0] = 1;
                effectParams[1] = 10000;
                effectParams[2] = 400;
                effectParams[3] = 6000;
                effectParams[4] = 6000;
                effectParams[5] = 0;
                effectParams[6] = 0;
                effectParams[7] = 0;
                effectParams[8] = 0;
                AppHelper.getAppPrefs(getActivity()).edit().putInt("disValue" + 6, echoInterval.seekBar.getProgress())
                        .commit();
                AppHelper.getAppPrefs(getActivity()).edit().putInt("gainValue" + 6, echoGain.seekBar.getProgress()).commit();

                eqParams[0] = 250;
                eqParams[1] = 200;
                eqParams[2] = 2;
                eqParams[3] = 900;
                eqParams[4] = 310;
                eqParams[5] = 3;
                eqParams[6] = 300;
                eqParams[7] = 100;
                eqParams[8] = 5;
                eqParams[9] = 1000;
                eqParams[10] = 260;
                eqParams[11] = 5;
                name = "酒吧";
                EffectHelper.setModeName(getContext(), i, name);
            } else if (i == 2) {

                effectParams[9] = 4000;
                rateScale = (effectParams[9] - 5000) / 5000.0f + 1;
                effectParams[0] = 2;
                effectParams[1] = 10000;
                effectParams[2] = 1000;
                effectParams[3] = 4000;
                effectParams[4] = 7000;
                effectParams[5] = 0;
                effectParams[6] = 0;
                effectParams[7] = 0;
                effectParams[8] = 0;
                AppHelper.getAppPrefs(getActivity()).edit().putInt("disValue" + 6, echoInterval.seekBar.getProgress())
                        .commit();
                AppHelper.getAppPrefs(getActivity()).edit().putInt("gainValue" + 6, echoGain.seekBar.getProgress()).commit();

                eqParams[0] = 300;
                eqParams[1] = 140;
                eqParams[2] = -3;
                eqParams[3] = 600;
                eqParams[4] = 280;
                eqParams[5] = -6;
                eqParams[6] = 600;
                eqParams[7] = 200;
                eqParams[8] = 5;
                eqParams[9] = 1400;
                eqParams[10] = 200;
                eqParams[11] = 4;
                name = "剧场";
                EffectHelper.setModeName(getContext(), i, name);
            } else if (i == 3) {
                effectParams[9] = 4000;
                rateScale = (effectParams[9] - 5000) / 5000.0f + 1;
                effectParams[0] = 5;
                effectParams[1] = 10000;
                effectParams[2] = 800;
                effectParams[3] = 4000;
                effectParams[4] = 6000;
                effectParams[5] = 0;
                effectParams[6] = 240;
                effectParams[7] = 6000;
                effectParams[8] = 3000;
                AppHelper.getAppPrefs(getActivity()).edit().putInt("disValue" + 6, echoInterval.seekBar.getProgress())
                        .commit();
                AppHelper.getAppPrefs(getActivity()).edit().putInt("gainValue" + 6, echoGain.seekBar.getProgress()).commit();

                eqParams[0] = 300;
                eqParams[1] = 100;
                eqParams[2] = -4;
                eqParams[3] = 600;
                eqParams[4] = 300;
                eqParams[5] = -4;
                eqParams[6] = 300;
                eqParams[7] = 110;
                eqParams[8] = 5;
                eqParams[9] = 1400;
                eqParams[10] = 260;
                eqParams[11] = 3;
                name = "演唱会";
                EffectHelper.setModeName(getContext(), i, name);
            } else if (i == 4) {
                effectParams[9] = 6500;
                rateScale = (effectParams[9] - 5000) / 5000.0f + 1;
                effectParams[0] = 0;
                effectParams[1] = 12000;
                effectParams[2] = 1000;
                effectParams[3] = 9000;
                effectParams[4] = 6000;
                effectParams[5] = 0;
                effectParams[6] = 0;
                effectParams[7] = 0;
                effectParams[8] = 0;
                AppHelper.getAppPrefs(getActivity()).edit().putInt("disValue" + 6, echoInterval.seekBar.getProgress())
                        .commit();
                AppHelper.getAppPrefs(getActivity()).edit().putInt("gainValue" + 6, echoGain.seekBar.getProgress()).commit();

                eqParams[0] = 300;
                eqParams[1] = 200;
                eqParams[2] = 0;
                eqParams[3] = 700;
                eqParams[4] = 200;
                eqParams[5] = 0;
                eqParams[6] = 400;
                eqParams[7] = 200;
                eqParams[8] = 0;
                eqParams[9] = 1200;
                eqParams[10] = 200;
                eqParams[11] = 0;
                name = "录音棚";
                EffectHelper.setModeName(getContext(), i, name);
            } else if (i == 5) {
                effectParams[9] = 5000;
                rateScale = (effectParams[9] - 5000) / 5000.0f + 1;
                effectParams[0] = 4;
                effectParams[1] = 10000;
                effectParams[2] = 200;
                effectParams[3] = 4000;
                effectParams[4] = 6000;
                effectParams[5] = 0;
                effectParams[6] = 360;
                effectParams[7] = 5000;
                effectParams[8] = 4000;
                AppHelper.getAppPrefs(getActivity()).edit().putInt("disValue" + 6, echoInterval.seekBar.getProgress())
                        .commit();
                AppHelper.getAppPrefs(getActivity()).edit().putInt("gainValue" + 6, echoGain.seekBar.getProgress()).commit();

                eqParams[0] = 300;
                eqParams[1] = 130;
                eqParams[2] = -5;
                eqParams[3] = 500;
                eqParams[4] = 250;
                eqParams[5] = -7;
                eqParams[6] = 300;
                eqParams[7] = 2700;
                eqParams[8] = 3;
                eqParams[9] = 1200;
                eqParams[10] = 140;
                eqParams[11] = 4;
                name = "山谷";
                EffectHelper.setModeName(getContext(), i, name);
            } else {
                name = EffectHelper.getModeName(context, i);
            }
            // loadVoices calls presetNames.get(i) for each index, which relies on exactly one add
            // per index here.
            presetNames.add(name);
            // Only the built-in arrays are written back, using slot numbers one more than the
            // index, the same numbering loadPreset reads with.
            if (i < 6) {
                EffectHelper.saveEffectBundle(getActivity(), effectParams, eqParams, i + 1);
            }
        }
    }

    /**
     * Asks for a name of at most 20 characters. On a non-blank answer it appends the current
     * settings as a new preset at index = stored count and slot = count + 1, then raises the count
     * and leaves the screen. With 6 presets stored, the name goes to index 6, the values to slot
     * 7, and the count becomes 7.
     */
    private void showSaveDialog() {
        final TextInputDialog dialog = new TextInputDialog(getActivity());
        dialog.setButtons(new String[] { getContext().getResources().getString(R.string.cancel),
                getContext().getResources().getString(R.string.confirm) });
        dialog.setMessage(getContext().getResources().getString(R.string.yx_named));
        dialog.setEmptyMessage(getContext().getResources().getString(R.string.yx_intput_emptyhint));
        dialog.setMaxLength(20);
        dialog.setListener(new TextInputDialog.TextInputListener() {

            @Override
            public void onCancel( IUIViewBase view, String value ) {
            }

            @Override
            public void onConfirm( IUIViewBase view, String value ) {
                // Blank or whitespace-only names are refused with a toast. The name stored is the
                // untrimmed text.
                if (!dialog.inputView.getTextContent().toString().trim().isEmpty()) {
                    // The name is written before the count is raised, so it lands at the new
                    // preset's zero-based index.
                    EffectHelper.setModeName(getContext(),
                            EffectHelper.getModelCount(getContext()), dialog.inputView.getTextContent().toString());
                    // savePreset refills both arrays from the raw slider positions and stores the
                    // echo prefs under the new slot. The bundle saved next therefore holds
                    // unscaled gains and the earlyGain position.
                    savePreset(EffectHelper.getModelCount(getContext()) + 1);
                    EffectHelper.saveEffectBundle(getActivity(), effectParams, eqParams,
                            EffectHelper.getModelCount(getContext()) + 1);
                    // 更新效果器可用个数
                    EffectHelper.setModelCount(getActivity(), EffectHelper.getModelCount(getActivity()) + 1);
                    Toasts.showToast(getActivity(),getResources().getString(R.string.yx_bccg));
                    // Leaves the screen right after saving, so the strip is not rebuilt to show
                    // the new preset here.
                    handleBack();
                } else {
                    Toasts.showToast(getActivity(), getResources().getString(R.string.yx_intput_emptyhint));
                }
            }
        });
        // The suggested name is built from VivoAudioManager's count plus one, or a fixed string
        // when effectList is null.
        dialog.setText(
                VivoAudioManager.effectList != null
                        ? getString(R.string.yx_myyx) + (VivoAudioManager.getEffectCount() + 1)
                        : getString(R.string.my_voice_one), false);
        dialog.show();

    }

    /**
     * Rebuilds the strip's model with one VoiceModel per stored preset. Each name comes from
     * EffectHelper or, when that is empty, from presetNames, which is then stored as the name.
     * Icons come from AppHelper's two icon arrays by index, and only the current model index is
     * marked selected. The icon arrays must be at least as long as the preset count, or indexing
     * them throws.
     */
    private void loadVoices( Context context, ArrayList<VoiceModel> models ) {
        // Clearing first keeps repeated calls from duplicating entries.
        models.clear();
        int currentIndex = EffectHelper.getYinXiaoModel(context);
        int count = EffectHelper.getModelCount(context);
        for (int i = 0; i < count; i++) {
            VoiceModel model = new VoiceModel();
            // An empty stored name is treated as missing.
            if (!EffectHelper.getModeName(getContext(), i).isEmpty()) {
                model.setName(EffectHelper.getModeName(getContext(), i));
            } else {
                model.setName(presetNames.get(i));
                EffectHelper.setModeName(getContext(), i, presetNames.get(i));
            }
            model.setImgId(AppHelper.effectIconsWdj[i], AppHelper.effectIconsDj[i]);
            if (i == currentIndex) {
                model.setIsSelect(true);
            } else {
                model.setIsSelect(false);
            }
            models.add(model);
        }

    }

    /**
     * Switches tabs. Tab 0 shows the reverb/echo panel, and any other index shows the EQ panel.
     * The save section is removed and added back anchored to the visible panel's id so that it
     * stays with that panel. The early returns let initTitleBar call this before the panels exist.
     */
    private void selectTab( int index ) {
        if (titleBar == null) {
            return;
        }

        titleBar.getTabBar().setCurrentTab(index);
        if (settingsLayout == null) {
            return;
        }
        titleBar.getTabBar().setCurrentTab(index);
        if (settingsLayout == null) {
            return;
        }
        if (index == 0) {

            settingsLayout.setViewVisibility(View.VISIBLE);
            effectSecondPanel.setViewVisibility(View.GONE);
            if (effectFirstPanel == null) {
                return;
            }
            // The save section is removed first so that it can be added again with the new anchor.
            contentLayout.removeChild(effectFirstPanel);
            contentLayout.addChild(effectFirstPanel, 0, 3, settingsLayout.getViewId());
        } else {
            settingsLayout.setViewVisibility(View.GONE);
            effectSecondPanel.setViewVisibility(View.VISIBLE);
            if (effectFirstPanel == null) {
                return;
            }
            contentLayout.removeChild(effectFirstPanel);
            contentLayout.addChild(effectFirstPanel, 0, 3, effectSecondPanel.getViewId());
        }

    }

    /**
     * Creates the two-tab title bar with id 1232, which initContainer and initVoiceList use as an
     * anchor. The back icon goes through confirmExit, and each tab view calls selectTab with its
     * own index.
     */
    void initTitleBar() {
        titleBar = new TabTitleView(getActivity(), IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        titleBar.setViewId(1232);
        titleBar.setLeftIcons(new int[] { R.drawable.k40_tongyong_dbbt_fh_wdj });
        titleBar.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {

            @Override
            public void onLeftClick( IUIViewBase view ) {
                confirmExit();
            }

            @Override
            public void onRightClick( IUIViewBase view ) {

            }
        });
        titleBar.getTabBar().setTabViewListener(new IUITabView.IUITabViewListener() {

            @Override
            public int getTabCount() {
                // Fixed at two, matching the length of tabTitles.
                return 2;
            }

            @Override
            public IUIViewBase getTabView( final int index ) {
                // The index is final so that each tab's click listener selects its own tab.
                UITextView tab = new UITextView(getActivity());
                tab.setContentGravity(Gravity.CENTER);
                tab.setTextContent(tabTitles[index]);
                tab.setFontColor(Color.rgb(255, 255, 255));
                tab.setOnClickListener(new IUIViewBase.OnClickListener() {

                    @Override
                    public void onClick( IUIViewBase v ) {
                        onTabClicked(index);
                    }
                });
                return tab;
            }

            public void onTabClicked( int index ) {
                selectTab(index);
            }
        });
        rootView5.addChild(titleBar, 10);
        // Only sets the current tab here, because settingsLayout is still null.
        selectTab(0);
    }

    /**
     * Nests the content area: rootView5, then an inset layout placed by the title bar's id, then a
     * container, then a linear layout, then contentLayout, which every later panel is added to.
     * Must run after initTitleBar.
     */
    public void initContainer() {
        UILinearLayout insetLayout = new UILinearLayout(getActivity());
        insetLayout.setLayoutSize(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // Swallows clicks so they do not reach the views underneath
        insetLayout.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
            }
        });


        rootView5.addChild(insetLayout, 0, 3, titleBar.getViewId());
        DefaultContainerView container = new DefaultContainerView(getActivity());
        container.setLayoutSize(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        container.setOnClickListener(null);
        insetLayout.addChild(container);
        UILinearLayout contentLayoutWidget = new UILinearLayout(getActivity());
        contentLayoutWidget.setLayoutSize(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        container.addChild(contentLayoutWidget);
        contentLayout = new UIRelativeLayout(getActivity());
        contentLayout.setLayoutSize(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        contentLayoutWidget.addChild(contentLayout);
    }

    /**
     * Builds the horizontal preset strip, 336 tall, with id 100, which both parameter panels
     * anchor to. Items are drawn by UIVoiceListItem, and taps go to itemClick.
     */
    public void initVoiceList() {
        voiceList = new RecyclerViewWithData<VoiceModel>(getActivity());
        voiceList.setBgColor(1291845631);
        voiceList.setLayoutSize(LayoutParams.MATCH_PARENT, 336);
        voiceList.setViewId(100);
        voiceList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        contentLayout.addChild(voiceList, 0, 3, titleBar.getViewId());
        voiceList.setItemListener(new IListViewItemListener() {

            @Override
            public IUIListItem<VoiceModel> getListItem() {
                return new UIVoiceListItem(getActivity());
            }
        });

        voiceList.setItemClickListener(itemClick);
        voiceList.setItemLongClickListener(itemLongClick);
    }

    /**
     * Creates the reverb/echo panel below the preset strip and fills it. This is the panel visible
     * on tab 0.
     */
    public void initPanels() {
        settingsLayout = new UIRelativeLayout(getActivity());
        settingsLayout.setLayoutSize(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        settingsLayout.setBgColor(436207615);
        settingsLayout.setViewId(2000);
        // Anchored by voiceList's id, so initVoiceList must have run.
        contentLayout.addChild(settingsLayout, 0, 3, voiceList.getViewId());
        initHeaderWidgets();
        initReverbSliders();
    }

    /**
     * Creates the EQ panel below the preset strip, hidden until tab 1 is chosen, and fills it with
     * four bands.
     */
    public void initSecondPanel() {
        effectSecondPanel = new UIRelativeLayout(getActivity());
        effectSecondPanel.setLayoutSize(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        effectSecondPanel.setViewVisibility(View.GONE);
        effectSecondPanel.setViewId(2001);
        contentLayout.addChild(effectSecondPanel, 0, 3, voiceList.getViewId());
        initEqRows();
    }

    /**
     * Builds the save area under settingsLayout, made of a hidden name field and the save button.
     * Must run after initPanels, because it anchors to settingsLayout's id.
     */
    public void initSaveSection() {
        effectFirstPanel = new UIRelativeLayout(getActivity());
        effectFirstPanel.setLayout(0, 50, LayoutParams.MATCH_PARENT, 172);
        contentLayout.addChild(effectFirstPanel, 0, 3, settingsLayout.getViewId());

        nameEdit = new EditTextView(getContext());
        nameEdit.setLayoutSize(400, 80);
        TextStyler.applyStyle(nameEdit, 3);
        nameEdit.setViewVisibility(View.GONE);
        nameEdit.setContentGravity(Gravity.CENTER);
        nameEdit.setPaddings(0, 0, 0, 0);
        // Returning false leaves long presses unconsumed.
        nameEdit.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick( View view ) {
                return false;
            }
        });
        // Any editor action stores the field's text as the name of the currently selected preset.
        // Returning false lets default handling continue.
        nameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction( TextView v, int actionId, KeyEvent event ) {
                EffectHelper.setModeName(getContext(), EffectHelper.getYinXiaoModel(getContext()),
                        nameEdit.getTextContent().toString());
                return false;
            }
        });
        nameEdit.setOnClickListener(new IUIViewBase.OnClickListener() {

            @Override
            public void onClick( IUIViewBase view ) {

            }
        });
        nameEditWrap = new DefaultContainerView(getContext());
        nameEditWrap.addChild(nameEdit);
        nameEditWrap.setScrollable(true);
        nameEditWrap.setLayoutSize(400, 80);
        nameEditWrap.setContentGravity(Gravity.CENTER);
        nameEditWrap.setLeftMargin(72);
        nameEditWrap.setPaddings(0, 0, 0, 0);
        nameEditWrap.setBottomMargin(50);

        UITextView saveButton = new UITextView(getActivity());
        saveButton.setLayoutSize(400, 100);
        saveButton.setBgDrawable(ResourceUtil.createShapeDrawable(getActivity(), -13649668, 0, 0, 30));
        saveButton.setTextContent(getResources().getString(R.string.yx_bcyx));
        TextStyler.applyStyle(saveButton, 4);
        saveButton.setContentGravity(Gravity.CENTER);
        saveButton.setRightMargin(72);
        saveButton.setPaddings(0, 0, 0, 0);
        saveButton.setBottomMargin(50);
        // Ignores taps when nothing has changed and refuses when 15 presets are already stored.
        // Otherwise it opens the name dialog.
        saveButton.setOnClickListener(new IUIViewBase.OnClickListener() {

            @Override
            public void onClick( IUIViewBase view ) {
                // 没有变化，不用保存
                if (!changed) {
                    return;
                }
                // The cap is checked against EffectHelper's preset count, the same value
                // showSaveDialog uses for the new index.
                if (EffectHelper.getModelCount(context) >= 15) {
                    Toasts.showDefaultToast(getActivity(),
                            getActivity().getResources().getString(R.string.yx_limite));
                    return;
                }
                showSaveDialog();

            }
        });
        effectFirstPanel.addChild(saveButton, 13, 13);
    }

    /**
     * Runs on back. Any checked header or EQ widget counts as a change and is unchecked. If
     * nothing has changed the screen leaves at once; otherwise a dialog offers to discard with the
     * left button or save with the right one.
     */
    void confirmExit() {

        for (int i = 0; i < headerWidgets.length; i++) {
            if (headerWidgets[i].isChecked()) {
                changed = true;
                headerWidgets[i].setChecked(false);
            }
        }
        for (int i = 0; i < eqWidgets.length; i++) {
            if (eqWidgets[i].isChecked()) {
                changed = true;
                eqWidgets[i].setChecked(false);
            }
        }
        if (!changed) {
            handleBack();
            return;
        }
        // The dialog's button labels are passed last, in left-to-right order matching the two
        // callbacks.
        DialogHelper.showConfirmDialog(getActivity(), getResources().getString(R.string.yx_bcts),
                new ConfirmDialog.ButtonClickListener() {

                    @Override
                    public void onLeftClicked( IUIViewBase view ) {
                        // Discarding clears the flag and leaves. No earlier preset is sent again
                        // before leaving.
                        changed = false;
                        handleBack();
                    }

                    @Override
                    public void onRightClicked( IUIViewBase view ) {
                        // The flag is cleared before the cap check. The cap here is checked
                        // against VivoAudioManager.getEffectCount().
                        changed = false;
                        if (VivoAudioManager.getEffectCount() >= 15) {
                            Toasts.showDefaultToast(getActivity(),
                                    getActivity().getResources().getString(R.string.yx_limite));
                            return;
                        }
                        showSaveDialog();
                    }
                }, new String[] { getResources().getString(R.string.ty_qx),getResources().getString(R.string.ty_qd) });
    }

    /**
     * Builds four header sliders in two rows: ranges 0..100 and 1..40 (unit s) in the first, and
     * two 0..100 sliders in the second. Both rows are set GONE, and no change listener is attached
     * to these sliders. Their checked state is still read by confirmExit and loadPreset.
     */
    public void initHeaderWidgets() {
        UILinearLayout firstRowLayout = new UILinearLayout(getActivity());
        firstRowLayout.setLayoutSize(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        firstRowLayout.setViewId(200);
        firstRowLayout.setTopMargin(80);
        firstRowLayout.setLeftMargin(30);
        firstRowLayout.setRightMargin(30);
        settingsLayout.addChild(firstRowLayout);

        bandLayout = new UILinearLayout(getActivity());
        bandLayout.setLayout(0, 50, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        bandLayout.setViewId(300);
        bandLayout.setTopMargin(80);
        bandLayout.setLeftMargin(30);
        bandLayout.setRightMargin(30);
        // The second row is anchored below the first row by its id 200.
        settingsLayout.addChild(bandLayout, 0, 3, firstRowLayout.getViewId());

        headerWidgets[0] = new SliderItem(getActivity(), getResources().getString(R.string.yx_gsb), "", 300, 50);
        headerWidgets[0].setLayoutSize(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        headerWidgets[0].setMinValue(0);
        headerWidgets[0].setMaxValue(100);
        firstRowLayout.addChild(headerWidgets[0], 1, Gravity.CENTER);

        firstRowLayout.setViewVisibility(View.GONE);
        headerWidgets[1] = new SliderItem(getActivity(), getResources().getString(R.string.yx_hxsj), "s", 300, 100);
        headerWidgets[1].setLayoutSize(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        headerWidgets[1].setMinValue(1);
        headerWidgets[1].setMaxValue(40);
        firstRowLayout.addChild(headerWidgets[1], 1, Gravity.CENTER);

        headerWidgets[2] = new SliderItem(getActivity(), getResources().getString(R.string.yx_hxzy), "", 300, 100);
        headerWidgets[2].setLayoutSize(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        headerWidgets[2].setMinValue(0);
        headerWidgets[2].setMaxValue(100);
        bandLayout.addChild(headerWidgets[2], 1, Gravity.CENTER);
        headerWidgets[3] = new SliderItem(getActivity(), getResources().getString(R.string.yx_fjdx), "", 300, 100);
        headerWidgets[3].setLayoutSize(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        headerWidgets[3].setMinValue(0);
        headerWidgets[3].setMaxValue(100);
        bandLayout.addChild(headerWidgets[3], 1, Gravity.CENTER);

        bandLayout.setViewVisibility(View.GONE);
    }

    /**
     * Builds the reverb and echo sliders, stacked by view id with each one below the previous.
     * Each listener adjusts the reported progress, updates its label, marks the screen as changed
     * and calls applyPreset, so the engine follows the slider live. earlyGain, earlyReflectGain
     * and reverbDelay are hidden but still feed effectParams.
     */
    public void initReverbSliders() {
        UITextView reverbTitleWidget = new UITextView(getContext());
        reverbTitleWidget.setTextContent("混响");
        reverbTitleWidget.setLayoutSize(-1, 150);
        reverbTitleWidget.setContentGravity(Gravity.CENTER_VERTICAL);
        reverbTitleWidget.setTextSize(48);
        reverbTitleWidget.setPaddings(30, 0, 0, 0);
        settingsLayout.addChild(reverbTitleWidget);
        reverbMode = new SeekBarItem(getActivity());
        reverbMode.setLayoutSize(-1, 150);
        reverbMode.setTitle("混响模式");
        reverbMode.setBgColor(436207615);
        reverbMode.setLabelStyle(4);
        reverbMode.setTopMargin(150);
        // Reverb modes run from 0 to 5. applyPreset and the wetGain listener switch on this value.
        reverbMode.seekBar.setMaxProgress(5);
        reverbMode.setViewId(1000);
        reverbMode.seekBar.setOnSeekBarSeekChangeListener(new BaseSeekBar.OnSeekBarSeekChangeListener() {

            @Override
            public void onSeekChanged( SeekBarView view, int progress ) {
                reverbMode.seekBar.setCurrentProgress(progress);
                reverbMode.setValueText(String.valueOf(progress));
                changed = true;
                applyPreset();
            }
        });
        settingsLayout.addChild(reverbMode, 0, 3, reverbTitleWidget.getViewId());

        dryGain = new SeekBarItem(getActivity());
        dryGain.setLayoutSize(-1, 150);
        dryGain.setTitle("干声增益");
        dryGain.setLabelStyle(4);
        dryGain.setBgColor(436207615);
        dryGain.seekBar.setMaxProgress(15000);
        dryGain.setViewId(2000);
        dryGain.seekBar.setOnSeekBarSeekChangeListener(new BaseSeekBar.OnSeekBarSeekChangeListener() {

            @Override
            public void onSeekChanged( SeekBarView view, int progress ) {

                // The progress is clamped to at least 1000 and floored to a multiple of 1000, then
                // labelled as progress / 10000. For example, 12345 becomes 12000 and shows "1.2",
                // and 500 becomes 1000 and shows "0.1".
                if (progress < 1000) {
                    progress = 1000;
                }
                dryGain.seekBar.setCurrentProgress(progress / 1000 * 1000);
                dryGain.setValueText(oneDecimal.format(dryGain.seekBar.getProgress() / 10000.0f));
                changed = true;
                applyPreset();
            }
        });
        settingsLayout.addChild(dryGain, 0, 3, reverbMode.getViewId());
        earlyGain = new SeekBarItem(getActivity());
        earlyGain.setLayoutSize(-1, 150);
        earlyGain.setTitle("early,fdn整体调节；+增益 -衰减");
        earlyGain.setLabelStyle(4);
        earlyGain.setMaxValue(10000);
        earlyGain.setViewId(3000);
        earlyGain.setViewVisibility(View.GONE);
        // Starts at the neutral 5000, where rateScale is 1 and the label reads "0".
        earlyGain.setProgressWithMax(5000, 10000);
        earlyGain.setValueText("0");
        earlyGain.seekBar.setOnSeekBarSeekChangeListener(new BaseSeekBar.OnSeekBarSeekChangeListener() {

            @Override
            public void onSeekChanged( SeekBarView view, int progress ) {
                // Floors the progress to a multiple of 100 and labels it with rateScale - 1. For
                // example, 7350 becomes 7300 and shows "0.46", 2500 shows "-0.50", and exactly
                // 5000 shows "0".
                progress = progress / 100 * 100;
                earlyGain.seekBar.setCurrentProgress(progress);
                // Updating the field here takes effect at once, but applyPreset recomputes it from
                // the same snapped position anyway.
                rateScale = (progress - 5000) / 5000.0f + 1;

                if (progress > 5000) {
                    earlyGain.setValueText(
                            "" + twoDecimal.format((rateScale - 1)));
                } else if (progress == 5000) {
                    earlyGain.setValueText("0");
                } else if (progress < 5000) {
                    earlyGain.setValueText(
                            "" + twoDecimal.format((rateScale - 1)));
                }
                changed = true;
                applyPreset();
            }
        });
        settingsLayout.addChild(earlyGain, 0, 3, dryGain.getViewId());

        earlyReflectGain = new SeekBarItem(getActivity());
        earlyReflectGain.setLayoutSize(-1, 150);
        earlyReflectGain.setTitle("早起反射增益；范围0.1-1.0(0.1)");
        earlyReflectGain.setLabelStyle(4);
        earlyReflectGain.setMaxValue(10000);
        earlyReflectGain.setViewVisibility(View.GONE);
        earlyReflectGain.setViewId(4000);
        earlyReflectGain.seekBar.setOnSeekBarSeekChangeListener(new BaseSeekBar.OnSeekBarSeekChangeListener() {

            @Override
            public void onSeekChanged( SeekBarView view, int progress ) {
                // Floors the progress to a multiple of 100 and shows progress / 10000 with two
                // decimals, so 1080 becomes 1000 and shows "0.10".
                earlyReflectGain.seekBar.setCurrentProgress(progress / 100 * 100);
                earlyReflectGain.setValueText(twoDecimal.format(earlyReflectGain.seekBar.getProgress() / 10000.0f));
                changed = true;
                applyPreset();
            }
        });
        settingsLayout.addChild(earlyReflectGain, 0, 3, earlyGain.getViewId());
        wetGain = new SeekBarItem(getActivity());
        wetGain.setLayoutSize(-1, 150);
        wetGain.setTitle("湿声增益");
        wetGain.setLabelStyle(4);
        wetGain.setBgColor(436207615);
        wetGain.setMaxValue(15000);
        wetGain.setViewId(5000);
        wetGain.seekBar.setOnSeekBarSeekChangeListener(new BaseSeekBar.OnSeekBarSeekChangeListener() {

            @Override
            public void onSeekChanged( SeekBarView view, int progress ) {

                // Keeps earlyReflectGain tied to the wet gain for the current reverb mode. Each
                // case starts from the same default pair that applyPreset resets to and moves the
                // reflection by a fraction of the wet change. In mode 0, wet 14950 gives 1050 +
                // 1300 / 13 = 1150; in mode 2, wet 3625 gives 1050 + 1000 * 2 / 5 = 1450. The wet
                // expression reduces to progress itself. While presetIndex is still -1, no case
                // runs.
                switch (presetIndex) {
                    case 0:
                        earlyReflectGain.setProgressWithMax(1050
                                + (progress - 13650) / 13, 10000, true);
                        wetGain.setProgressWithMax(13650
                                + (progress - 13650), 10000);
                        break;
                    case 1:
                        earlyReflectGain.setProgressWithMax(700
                                + (progress - 11200) / 16, 10000, true);
                        wetGain.setProgressWithMax(11200
                                + (progress - 11200), 10000);
                        break;
                    case 2:
                        earlyReflectGain.setProgressWithMax(1050
                                + (progress - 2625) * 2 / 5, 10000, true);
                        wetGain.setProgressWithMax(2625
                                + (progress - 2625), 10000);
                        break;
                    case 3:
                        earlyReflectGain.setProgressWithMax(1050
                                + (progress - 13650) / 13, 10000, true);
                        wetGain.setProgressWithMax(13650
                                + (progress - 13650), 10000);
                        break;
                    case 4:
                        // Mode 4 moves the reflection by 10 / 195 of the wet change, so wet 9165
                        // gives 450 + 390 * 10 / 195 = 470.
                        earlyReflectGain.setProgressWithMax(450
                                + (progress - 8775) * 10 / 195, 10000, true);
                        wetGain.setProgressWithMax(8775
                                + (progress - 8775), 10000);
                        break;
                    case 5:
                        earlyReflectGain.setProgressWithMax(1050
                                + (progress - 5250) / 5, 10000, true);
                        wetGain.setProgressWithMax(5250
                                + (progress - 5250), 10000);
                        break;
                }
                changed = true;
                applyPreset();
            }
        });
        settingsLayout.addChild(wetGain, 0, 3, earlyReflectGain.getViewId());
        reverbTime = new SeekBarItem(getActivity());
        reverbTime.setLayoutSize(-1, 150);
        reverbTime.setTitle("混响时间");
        reverbTime.setLabelStyle(4);
        reverbTime.setBgColor(436207615);
        reverbTime.setMaxValue(10000);
        reverbTime.setViewId(6000);
        reverbTime.seekBar.setOnSeekBarSeekChangeListener(new BaseSeekBar.OnSeekBarSeekChangeListener() {

            @Override
            public void onSeekChanged( SeekBarView view, int progress ) {
                // Same clamp and step of 1000 as dryGain, so 5364 becomes 5000 and shows "0.5".
                if (progress < 1000) {
                    progress = 1000;
                }
                reverbTime.seekBar.setCurrentProgress(progress / 1000 * 1000);
                reverbTime.setValueText(oneDecimal.format(reverbTime.seekBar.getProgress() / 10000.0f));
                changed = true;
                applyPreset();
            }
        });
        settingsLayout.addChild(reverbTime, 0, 3, wetGain.getViewId());
        reverbDelay = new SeekBarItem(getActivity());
        reverbDelay.setLayoutSize(-1, 200);
        reverbDelay.setTopMargin(120);
        reverbDelay.setTitle("混响延时；0-200ms(10)；");
        reverbDelay.setLabelStyle(4);
        reverbDelay.setMaxValue(200);
        reverbDelay.setViewId(7000);
        reverbDelay.setViewVisibility(View.GONE);
        reverbDelay.seekBar.setOnSeekBarSeekChangeListener(new BaseSeekBar.OnSeekBarSeekChangeListener() {

            @Override
            public void onSeekChanged( SeekBarView view, int progress ) {
                // Floors the progress to a multiple of 10 and shows the integer, so 137 becomes
                // 130.
                reverbDelay.seekBar.setCurrentProgress(progress / 10 * 10);
                reverbDelay.setValueText(String.valueOf(reverbDelay.seekBar.getProgress()));
                changed = true;
                applyPreset();
            }
        });
        settingsLayout.addChild(reverbDelay, 0, 3, reverbTime.getViewId());
        UITextView echoTitleWidget = new UITextView(getContext());
        echoTitleWidget.setTextContent("回声");
        echoTitleWidget.setLayoutSize(-1, 150);
        echoTitleWidget.setContentGravity(Gravity.CENTER_VERTICAL);
        echoTitleWidget.setTextSize(48);
        echoTitleWidget.setPaddings(30, 0, 0, 0);
        settingsLayout.addChild(echoTitleWidget, 0, 3, reverbDelay.getViewId());
        echoInterval = new SeekBarItem(getActivity());
        echoInterval.setLayoutSize(-1, 150);
        echoInterval.setTitle("回声间隔");
        echoInterval.setLabelStyle(4);
        echoInterval.setTopMargin(900);
        echoInterval.setBgColor(436207615);
        echoInterval.setViewId(8000);
        echoInterval.setMaxValue(1000);
        echoInterval.seekBar.setOnSeekBarSeekChangeListener(new BaseSeekBar.OnSeekBarSeekChangeListener() {

            @Override
            public void onSeekChanged( SeekBarView view, int progress ) {
                // Floors the progress to a multiple of 10 within 0..1000 and shows the integer.
                echoInterval.seekBar.setCurrentProgress(progress / 10 * 10);
                echoInterval.setValueText(String.valueOf(echoInterval.seekBar.getProgress()));
                changed = true;
                applyPreset();
            }
        });
        settingsLayout.addChild(echoInterval, 0, 3, echoTitleWidget.getViewId());
        echoDuration = new SeekBarItem(getActivity());
        echoDuration.setLayoutSize(-1, 150);
        echoDuration.setTitle("回声时长");
        echoDuration.setLabelStyle(4);
        echoDuration.setViewId(9000);
        echoDuration.setMaxValue(10000);
        echoDuration.setBgColor(436207615);
        echoDuration.seekBar.setOnSeekBarSeekChangeListener(new BaseSeekBar.OnSeekBarSeekChangeListener() {

            @Override
            public void onSeekChanged( SeekBarView view, int progress ) {
                // Floors the progress to a multiple of 1000 and shows the float quotient without a
                // formatter, so 3700 becomes 3000 and shows "0.3".
                echoDuration.seekBar.setCurrentProgress(progress / 1000 * 1000);
                echoDuration.setValueText(echoDuration.seekBar.getProgress() / 10000.0f + "");
                changed = true;
                applyPreset();
            }
        });
        settingsLayout.addChild(echoDuration, 0, 3, echoInterval.getViewId());
        echoGain = new SeekBarItem(getActivity());
        echoGain.setLayoutSize(-1, 150);
        echoGain.setTitle("回声增益");
        echoGain.setLabelStyle(4);
        echoGain.setViewId(100000);
        echoGain.setMaxValue(10000);
        echoGain.setBgColor(436207615);
        echoGain.seekBar.setOnSeekBarSeekChangeListener(new BaseSeekBar.OnSeekBarSeekChangeListener() {

            @Override
            public void onSeekChanged( SeekBarView view, int progress ) {

                // Same step and labelling as echoDuration.
                echoGain.seekBar.setCurrentProgress(progress / 1000 * 1000);
                echoGain.setValueText(echoGain.seekBar.getProgress() / 10000.0f + "");
                changed = true;
                applyPreset();
            }
        });
        settingsLayout.addChild(echoGain, 0, 3, echoDuration.getViewId());
    }

    /**
     * Builds four identical EQ panels on the second tab, each below the previous one. Each panel
     * holds a 33-tall spacer, a row with the band's three SliderItems, a label row and a 0..24
     * gain bar. Bands 1 and 2 cover 50..500 and 500..1000 Hz in steps of 10; bands 3 and 4 cover
     * 100..800 and 800..1600, labelled KHz, in steps of 1. Every band's second slider spans
     * 10..400. The dB sliders and their labels are hidden, and the gain bars stand in for them.
     */
    public void initEqRows() {
        UILinearLayout eqLabelRow1 = new UILinearLayout(getActivity());
        eqLabelRow1.setLayout(0, 0, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        eqLabelRow1.setViewId(100);
        UILinearLayout eqLabelRow2 = new UILinearLayout(getActivity());
        eqLabelRow2.setLayout(0, 30, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        eqLabelRow2.setViewId(100);
        UILinearLayout eqLabelRow3 = new UILinearLayout(getActivity());
        eqLabelRow3.setLayout(0, 30, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        eqLabelRow3.setViewId(100);
        UILinearLayout eqLabelRow4 = new UILinearLayout(getActivity());
        eqLabelRow4.setLayout(0, 30, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        eqLabelRow4.setViewId(100);
        UILinearLayout eqPanelRow1 = new UILinearLayout(getActivity());
        eqPanelRow1.setLayout(0, 0, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        eqPanelRow1.setViewId(200);
        eqPanelRow1.setBgColor(436207615);
        eqPanelRow1.setTopMargin(33);
        effectSecondPanel.addChild(eqPanelRow1);
        UILinearLayout eqPanelRow2 = new UILinearLayout(getActivity());
        eqPanelRow2.setLayout(0, 10, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        eqPanelRow2.setViewId(300);
        eqPanelRow2.setBgColor(436207615);
        eqPanelRow2.setTopMargin(33);
        // Each panel is anchored to the previous panel's id: 200, then 300, then 400.
        effectSecondPanel.addChild(eqPanelRow2, 0, 3, eqPanelRow1.getViewId());
        UILinearLayout eqPanelRow3 = new UILinearLayout(getActivity());
        eqPanelRow3.setLayout(0, 10, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        eqPanelRow3.setViewId(400);
        eqPanelRow3.setBgColor(436207615);
        eqPanelRow3.setTopMargin(33);
        effectSecondPanel.addChild(eqPanelRow3, 0, 3, eqPanelRow2.getViewId());
        UILinearLayout eqPanelRow4 = new UILinearLayout(getActivity());
        eqPanelRow4.setLayout(0, 10, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        eqPanelRow4.setTopMargin(33);
        eqPanelRow4.setBgColor(436207615);
        effectSecondPanel.addChild(eqPanelRow4, 0, 3, eqPanelRow3.getViewId());
        // Three labels per band; the third one, over the hidden dB slider, is hidden as well.
        UITextView[] eqLabel1arr = new UITextView[3];
        eqLabel1arr[0] = new UITextView(getActivity());
        eqLabel1arr[0].setLayoutSize(300, LayoutParams.WRAP_CONTENT);
        eqLabel1arr[0].setTextContent(getResources().getString(R.string.yx_pl));
        eqLabel1arr[0].setContentGravity(Gravity.CENTER);
        eqLabel1arr[0].setFontColor(0xffffffff);
        eqLabelRow1.addChild(eqLabel1arr[0], 1, 0);
        eqLabel1arr[1] = new UITextView(getActivity());
        eqLabel1arr[1].setLayoutSize(300, LayoutParams.WRAP_CONTENT);
        eqLabel1arr[1].setTextContent(getResources().getString(R.string.yx_qz));
        eqLabel1arr[1].setContentGravity(Gravity.CENTER);
        eqLabel1arr[1].setFontColor(0xffffffff);
        eqLabelRow1.addChild(eqLabel1arr[1], 1, 0);
        eqLabel1arr[2] = new UITextView(getActivity());
        eqLabel1arr[2].setLayoutSize(300, LayoutParams.WRAP_CONTENT);
        eqLabel1arr[2].setTextContent(getResources().getString(R.string.yx_zydb));
        eqLabel1arr[2].setContentGravity(Gravity.CENTER);
        eqLabel1arr[2].setFontColor(0xffffffff);
        eqLabel1arr[2].setViewVisibility(View.GONE);
        eqLabelRow1.addChild(eqLabel1arr[2], 1, 0);
        UITextView[] eqLabel2arr = new UITextView[3];
        eqLabel2arr[0] = new UITextView(getActivity());
        eqLabel2arr[0].setLayoutSize(300, LayoutParams.WRAP_CONTENT);
        eqLabel2arr[0].setTextContent(getResources().getString(R.string.yx_pl));
        eqLabel2arr[0].setContentGravity(Gravity.CENTER);
        eqLabel2arr[0].setFontColor(0xffffffff);
        eqLabelRow2.addChild(eqLabel2arr[0], 1, 0);
        eqLabel2arr[1] = new UITextView(getActivity());
        eqLabel2arr[1].setLayoutSize(300, LayoutParams.WRAP_CONTENT);
        eqLabel2arr[1].setTextContent(getResources().getString(R.string.yx_qz));
        eqLabel2arr[1].setContentGravity(Gravity.CENTER);
        eqLabel2arr[1].setFontColor(0xffffffff);
        eqLabelRow2.addChild(eqLabel2arr[1], 1, 0);
        eqLabel2arr[2] = new UITextView(getActivity());
        eqLabel2arr[2].setLayoutSize(300, LayoutParams.WRAP_CONTENT);
        eqLabel2arr[2].setTextContent(getResources().getString(R.string.yx_zydb));
        eqLabel2arr[2].setContentGravity(Gravity.CENTER);
        eqLabel2arr[2].setFontColor(0xffffffff);
        eqLabel2arr[2].setViewVisibility(View.GONE);
        eqLabelRow2.addChild(eqLabel2arr[2], 1, 0);
        UITextView[] eqLabel3arr = new UITextView[3];
        eqLabel3arr[0] = new UITextView(getActivity());
        eqLabel3arr[0].setLayoutSize(300, LayoutParams.WRAP_CONTENT);
        eqLabel3arr[0].setTextContent(getResources().getString(R.string.yx_pl));
        eqLabel3arr[0].setContentGravity(Gravity.CENTER);
        eqLabel3arr[0].setFontColor(0xffffffff);
        eqLabelRow3.addChild(eqLabel3arr[0], 1, 0);
        eqLabel3arr[1] = new UITextView(getActivity());
        eqLabel3arr[1].setLayoutSize(300, LayoutParams.WRAP_CONTENT);
        eqLabel3arr[1].setTextContent(getResources().getString(R.string.yx_qz));
        eqLabel3arr[1].setContentGravity(Gravity.CENTER);
        eqLabel3arr[1].setFontColor(0xffffffff);
        eqLabelRow3.addChild(eqLabel3arr[1], 1, 0);
        eqLabel3arr[2] = new UITextView(getActivity());
        eqLabel3arr[2].setLayoutSize(300, LayoutParams.WRAP_CONTENT);
        eqLabel3arr[2].setTextContent(getResources().getString(R.string.yx_zydb));
        eqLabel3arr[2].setContentGravity(Gravity.CENTER);
        eqLabel3arr[2].setFontColor(0xffffffff);
        eqLabel3arr[2].setViewVisibility(View.GONE);
        eqLabelRow3.addChild(eqLabel3arr[2], 1, 0);
        UITextView[] eqLabel4arr = new UITextView[3];
        eqLabel4arr[0] = new UITextView(getActivity());
        eqLabel4arr[0].setLayoutSize(300, LayoutParams.WRAP_CONTENT);
        eqLabel4arr[0].setTextContent(getResources().getString(R.string.yx_pl));
        eqLabel4arr[0].setContentGravity(Gravity.CENTER);
        eqLabel4arr[0].setFontColor(0xffffffff);
        eqLabelRow4.addChild(eqLabel4arr[0], 1, 0);
        eqLabel4arr[1] = new UITextView(getActivity());
        eqLabel4arr[1].setLayoutSize(300, LayoutParams.WRAP_CONTENT);
        eqLabel4arr[1].setTextContent(getResources().getString(R.string.yx_qz));
        eqLabel4arr[1].setContentGravity(Gravity.CENTER);
        eqLabel4arr[1].setFontColor(0xffffffff);
        eqLabelRow4.addChild(eqLabel4arr[1], 1, 0);
        eqLabel4arr[2] = new UITextView(getActivity());
        eqLabel4arr[2].setLayoutSize(300, LayoutParams.WRAP_CONTENT);
        eqLabel4arr[2].setTextContent( getResources().getString(R.string.yx_zydb));
        eqLabel4arr[2].setContentGravity(Gravity.CENTER);
        eqLabel4arr[2].setFontColor(0xffffffff);
        eqLabel4arr[2].setViewVisibility(View.GONE);
        eqLabelRow4.addChild(eqLabel4arr[2], 1, 0);
        UILinearLayout eqControlRow1 = new UILinearLayout(getActivity());
        eqControlRow1.setLayout(0, 10, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        eqControlRow1.setViewId(300);
        // Every SliderItem here reports its changes to onEffectChanged through
        // setChangeListener(this).
        eqWidgets[0] = new SliderItem(getActivity(), "", "Hz");
        eqWidgets[0].setLayoutSize(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        eqWidgets[0].setMinValue(50);
        eqWidgets[0].setMaxValue(500);
        eqWidgets[0].setStep(10);
        eqWidgets[0].setChangeListener(this);
        eqControlRow1.addChild(eqWidgets[0], 1, 0);
        eqWidgets[1] = new SliderItem(getActivity(), "", "", -1, 0.01f);
        eqWidgets[1].setLayoutSize(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        eqWidgets[1].setMinValue(10);
        eqWidgets[1].setMaxValue(400);
        eqWidgets[1].setStep(1);
        eqWidgets[1].setChangeListener(this);
        eqControlRow1.addChild(eqWidgets[1], 1, 0);
        eqWidgets[2] = new SliderItem(getActivity(), "", "dB");
        eqWidgets[2].setLayoutSize(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        eqWidgets[2].setMinValue(-12);
        eqWidgets[2].setMaxValue(12);
        eqWidgets[2].setViewVisibility(View.GONE);
        eqWidgets[2].setChangeListener(this);
        eqControlRow1.addChild(eqWidgets[2], 1, 0);
        eqPanelRow1.setLayoutOrientation(1);
        UITextView weightTextView = new UITextView( getContext() );
        weightTextView.setLayoutSize( -1, 33 );
        eqPanelRow1.addChild( weightTextView );
        eqPanelRow1.addChild(eqControlRow1);
        eqPanelRow1.addChild(eqLabelRow1);
        eqGain1 = new SeekBarItem(getActivity());
        eqGain1.setLayoutSize(-1, 150);
        eqGain1.setTitle("增益");
        eqGain1.setLabelStyle(4);
        eqGain1.seekBar.setMaxProgress(24);
        eqGain1.setViewId(1000);
        eqGain1.seekBar.setOnSeekBarSeekChangeListener(new BaseSeekBar.OnSeekBarSeekChangeListener() {

            @Override
            public void onSeekChanged( SeekBarView view, int progress ) {

                // Progress 0..24 is labelled progress - 12, so 18 shows "6". applyPreset sends the
                // same offset value.
                eqGain1.seekBar.setCurrentProgress(progress);
                eqGain1.setValueText(String.valueOf(progress - 12));
                changed = true;
                applyPreset();
            }
        });
        eqPanelRow1.addChild(eqGain1);
        UILinearLayout eqControlRow2 = new UILinearLayout(getActivity());
        eqControlRow2.setLayout(0, 10, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        eqControlRow2.setViewId(300);
        eqWidgets[3] = new SliderItem(getActivity(), "", "Hz");
        eqWidgets[3].setLayoutSize(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        eqWidgets[3].setMinValue(500);
        eqWidgets[3].setMaxValue(1000);
        eqWidgets[3].setStep(10);
        eqWidgets[3].setChangeListener(this);
        eqControlRow2.addChild(eqWidgets[3], 1, 0);
        eqWidgets[4] = new SliderItem(getActivity(), "", "", -1, 0.01f);
        eqWidgets[4].setLayoutSize(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        eqWidgets[4].setMinValue(10);
        eqWidgets[4].setMaxValue(400);
        eqWidgets[4].setStep(1);
        eqWidgets[4].setChangeListener(this);
        eqControlRow2.addChild(eqWidgets[4], 1, 0);
        eqWidgets[5] = new SliderItem(getActivity(), "", "dB");
        eqWidgets[5].setLayoutSize(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        eqWidgets[5].setMinValue(-12);
        eqWidgets[5].setMaxValue(12);
        eqWidgets[5].setViewVisibility(View.GONE);
        eqWidgets[5].setChangeListener(this);
        eqControlRow2.addChild(eqWidgets[5], 1, 0);
        eqPanelRow2.setLayoutOrientation(1);
        UITextView weightTextView_1 = new UITextView( getContext() );
        weightTextView_1.setLayoutSize( -1, 33 );
        eqPanelRow2.addChild( weightTextView_1  );
        eqPanelRow2.addChild(eqControlRow2);
        eqPanelRow2.addChild(eqLabelRow2);
        eqGain2 = new SeekBarItem(getActivity());
        eqGain2.setLayoutSize(-1, 150);
        eqGain2.setTitle("增益");
        eqGain2.setLabelStyle(4);
        eqGain2.seekBar.setMaxProgress(24);
        eqGain2.setViewId(1000);
        eqGain2.seekBar.setOnSeekBarSeekChangeListener(new BaseSeekBar.OnSeekBarSeekChangeListener() {

            @Override
            public void onSeekChanged( SeekBarView view, int progress ) {

                // Same offset mapping as eqGain1, for band 2.
                eqGain2.seekBar.setCurrentProgress(progress);
                eqGain2.setValueText(String.valueOf(progress - 12));
                changed = true;
                applyPreset();
            }
        });
        eqPanelRow2.addChild(eqGain2);
        UILinearLayout eqControlRow3 = new UILinearLayout(getActivity());
        eqControlRow3.setLayout(0, 10, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        eqControlRow3.setViewId(300);
        eqWidgets[6] = new SliderItem(getActivity(), "", "KHz", 0, 0.01f);
        eqWidgets[6].setLayoutSize(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        eqWidgets[6].setMinValue(100);
        eqWidgets[6].setMaxValue(800);
        eqWidgets[6].setStep(1);
        eqWidgets[6].setChangeListener(this);
        eqControlRow3.addChild(eqWidgets[6], 1, 0);
        eqWidgets[7] = new SliderItem(getActivity(), "", "", -1, 0.01f);
        eqWidgets[7].setLayoutSize(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        eqWidgets[7].setMinValue(10);
        eqWidgets[7].setMaxValue(400);
        eqWidgets[7].setStep(1);
        eqWidgets[7].setChangeListener(this);
        eqControlRow3.addChild(eqWidgets[7], 1, 0);
        eqWidgets[8] = new SliderItem(getActivity(), "", "dB");
        eqWidgets[8].setLayoutSize(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        eqWidgets[8].setMinValue(-12);
        eqWidgets[8].setMaxValue(12);
        eqWidgets[8].setViewVisibility(View.GONE);
        eqWidgets[8].setChangeListener(this);
        eqControlRow3.addChild(eqWidgets[8], 1, 0);
        eqPanelRow3.setLayoutOrientation(1);
        UITextView weightTextView_2 = new UITextView( getContext() );
        weightTextView_2.setLayoutSize( -1, 33 );
        eqPanelRow3.addChild( weightTextView_2 );
        eqPanelRow3.addChild(eqControlRow3);
        eqPanelRow3.addChild(eqLabelRow3);
        eqGain3 = new SeekBarItem(getActivity());
        eqGain3.setLayoutSize(-1, 150);
        eqGain3.setTitle("增益");
        eqGain3.setLabelStyle(4);
        eqGain3.seekBar.setMaxProgress(24);
        eqGain3.setViewId(1000);
        eqGain3.seekBar.setOnSeekBarSeekChangeListener(new BaseSeekBar.OnSeekBarSeekChangeListener() {

            @Override
            public void onSeekChanged( SeekBarView view, int progress ) {

                // Same offset mapping, for band 3.
                eqGain3.seekBar.setCurrentProgress(progress);
                eqGain3.setValueText(String.valueOf(progress - 12));
                changed = true;
                applyPreset();
            }
        });
        eqPanelRow3.addChild(eqGain3);
        UILinearLayout eqControlRow4 = new UILinearLayout(getActivity());
        eqControlRow4.setLayout(0, 10, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        eqControlRow4.setViewId(300);
        eqWidgets[9] = new SliderItem(getActivity(), "", "KHz", 0, 0.01f);
        eqWidgets[9].setLayoutSize(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        eqWidgets[9].setMinValue(800);
        eqWidgets[9].setMaxValue(1600);
        eqWidgets[9].setStep(1);
        eqWidgets[9].setChangeListener(this);
        eqControlRow4.addChild(eqWidgets[9], 1, 0);
        eqWidgets[10] = new SliderItem(getActivity(), "", "", -1, 0.01f);
        eqWidgets[10].setLayoutSize(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        eqWidgets[10].setMinValue(10);
        eqWidgets[10].setMaxValue(400);
        eqWidgets[10].setStep(1);
        eqWidgets[10].setChangeListener(this);
        eqControlRow4.addChild(eqWidgets[10], 1, 0);
        eqWidgets[11] = new SliderItem(getActivity(), "", "dB");
        eqWidgets[11].setLayoutSize(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        eqWidgets[11].setMinValue(-12);
        eqWidgets[11].setMaxValue(12);
        eqWidgets[11].setViewVisibility(View.GONE);
        eqWidgets[11].setChangeListener(this);
        eqControlRow4.addChild(eqWidgets[11], 1, 0);
        eqPanelRow4.setLayoutOrientation(1);
        UITextView weightTextView_3 = new UITextView( getContext() );
        weightTextView_3.setLayoutSize( -1, 33 );
        eqPanelRow4.addChild( weightTextView_3 );
        eqPanelRow4.addChild(eqControlRow4);
        eqPanelRow4.addChild(eqLabelRow4);
        eqGain4 = new SeekBarItem(getActivity());
        eqGain4.setLayoutSize(-1, 150);
        eqGain4.setTitle("增益");
        eqGain4.setLabelStyle(4);
        eqGain4.seekBar.setMaxProgress(24);
        eqGain4.setViewId(1000);
        eqGain4.seekBar.setOnSeekBarSeekChangeListener(new BaseSeekBar.OnSeekBarSeekChangeListener() {

            @Override
            public void onSeekChanged( SeekBarView view, int progress ) {

                // Same offset mapping, for band 4.
                eqGain4.seekBar.setCurrentProgress(progress);
                eqGain4.setValueText(String.valueOf(progress - 12));
                changed = true;
                applyPreset();
            }
        });
        eqPanelRow4.addChild(eqGain4);
    }

    /**
     * Loads stored slot index + 1 into the widgets and sends it. loadDeviceEffect returns two
     * rows: [0] holds the ten effectParams values and [1] the twelve eqParams values. Labels are
     * rebuilt from the stored numbers rather than through the listeners, and then sendParams sends
     * the result. Finally any checked header or EQ widget is unchecked and counted as a change;
     * the changed flag is never cleared here.
     */
    public void loadPreset( int index ) {
        int[][] params = EffectHelper.loadDeviceEffect(getActivity(), index + 1);
        // The name field shows the name stored under the zero-based index, matching the strip
        // position.
        nameEdit.setTextContent(EffectHelper.getModeName(getContext(), index));
        reverbMode.setProgress(params[0][0]);
        reverbMode.setValueText(params[0][0] + "");
        dryGain.setProgress(params[0][1]);
        dryGain.setValueText(formatOneDecimal((float) params[0][1] / 10000));
        earlyReflectGain.setProgress(params[0][2]);
        earlyReflectGain.setValueText(formatTwoDecimal((float) params[0][2] / 10000));
        wetGain.setProgress(params[0][3]);
        wetGain.setValueText(formatOneDecimal((float) params[0][3] / 10000));
        reverbTime.setProgress(params[0][4]);
        reverbTime.setValueText(formatOneDecimal((float) params[0][4] / 10000));
        reverbDelay.setProgress(params[0][5]);
        reverbDelay.setValueText(params[0][5] + "");
        echoInterval.setProgress(params[0][6]);
        echoInterval.setValueText(params[0][6] + "");
        echoDuration.setProgress(params[0][7]);
        echoDuration.setValueText(formatOneDecimal((float) params[0][7] / 10000));
        echoGain.setProgress(params[0][8]);
        echoGain.setValueText(formatOneDecimal((float) params[0][8] / 10000));
        // The earlyGain label is (position - 5000) / 5000 with one decimal, so 6500 shows "0.3"
        // and 2500 shows "-0.5".
        earlyGain.setProgress(params[0][9]);
        earlyGain.setValueText(formatOneDecimal((params[0][9] - 5000.0f) / 5000));

        eqWidgets[0].setValue(params[1][0]);
        eqWidgets[1].setValue(params[1][1]);
        eqWidgets[2].setValue(params[1][2]);
        // A stored gain of -6 puts the bar at progress 6 and labels it "-6".
        eqGain1.setProgress(params[1][2] + 12);
        eqGain1.setValueText(params[1][2] + "");
        eqWidgets[3].setValue(params[1][3]);
        eqWidgets[4].setValue(params[1][4]);
        eqWidgets[5].setValue(params[1][5]);
        eqGain2.setProgress(params[1][5] + 12);
        eqGain2.setValueText(params[1][5] + "");
        // Bands 3 and 4 store a frequency ten times the value handed to setValue, using integer
        // division, so 1250 becomes 125. applyPreset reads it back with getScaledValue(1000).
        eqWidgets[6].setValue(params[1][6] / 10);
        eqWidgets[7].setValue(params[1][7]);
        eqWidgets[8].setValue(params[1][8]);
        eqGain3.setProgress(params[1][8] + 12);
        eqGain3.setValueText(params[1][8] + "");
        eqWidgets[9].setValue(params[1][9] / 10);
        eqWidgets[10].setValue(params[1][10]);
        eqWidgets[11].setValue(params[1][11]);
        eqGain4.setProgress(params[1][11] + 12);
        eqGain4.setValueText(params[1][11] + "");
        // Uses sendParams rather than applyPreset, so loading never triggers the per-mode slider
        // reset or updates presetIndex.
        sendParams();
        for (int i = 0; i < headerWidgets.length; i++) {
            if (headerWidgets[i].isChecked()) {
                changed = true;
                headerWidgets[i].setChecked(false);
            }
        }
        for (int i = 0; i < eqWidgets.length; i++) {
            if (eqWidgets[i].isChecked()) {
                changed = true;
                eqWidgets[i].setChecked(false);
            }
        }

    }

    /**
     * Sends the live slider state to the engine. When the selected model index is above 9 and the
     * reverb mode has changed since the last call, earlyReflectGain, wetGain and reverbTime are
     * first reset to that mode's defaults, with modes 0 and 3 sharing values. Both arrays are then
     * rebuilt from the widgets, with the early reflection and wet gains scaled by rateScale, and
     * sent.
     */
    private void applyPreset() {
        effectParams[0] = reverbMode.seekBar.getProgress();
        // On the first call presetIndex is -1, so for model indices above 9 any mode counts as
        // changed.
        if (EffectHelper.getYinXiaoModel(getActivity()) > 9 && presetIndex != effectParams[0]) {
            presetIndex = effectParams[0];

            // Switching reverb mode resets the linked sliders to that mode's defaults
            switch (presetIndex) {
                case 0:
                case 3:
                    earlyReflectGain.setProgressWithMax(1050, 10000, true);
                    wetGain.setProgressWithMax(13650, 10000);
                    reverbTime.setProgressWithMax(5364, 10000);
                    break;
                case 1:
                    earlyReflectGain.setProgressWithMax(700, 10000, true);
                    wetGain.setProgressWithMax(11200, 10000);
                    reverbTime.setProgressWithMax(9241, 10000);
                    break;
                case 2:
                    earlyReflectGain.setProgressWithMax(1050, 10000, true);
                    wetGain.setProgressWithMax(2625, 10000);
                    reverbTime.setProgressWithMax(6146, 10000);
                    break;
                case 4:
                    earlyReflectGain.setProgressWithMax(450, 10000, true);
                    wetGain.setProgressWithMax(8775, 10000);
                    reverbTime.setProgressWithMax(9241, 10000);
                    break;
                case 5:
                    earlyReflectGain.setProgressWithMax(1050, 10000, true);
                    wetGain.setProgressWithMax(5250, 10000);
                    reverbTime.setProgressWithMax(10953, 10000);
                    break;
            }
        }
        // Recorded in every case so that the wetGain listener uses the current mode.
        presetIndex = effectParams[0];
        effectParams[9] = earlyGain.seekBar.getProgress();
        rateScale = (effectParams[9] - 5000) / 5000.0f + 1;
        effectParams[1] = dryGain.seekBar.getProgress();
        // For example, earlyGain 6500 gives a rateScale of 1.3, so a wet progress of 10000 is sent
        // as 13000.
        effectParams[2] = Math.round(earlyReflectGain.seekBar.getProgress() * rateScale);
        effectParams[3] = Math.round(wetGain.seekBar.getProgress() * rateScale);
        effectParams[4] = reverbTime.seekBar.getProgress();
        effectParams[5] = reverbDelay.seekBar.getProgress();
        effectParams[6] = echoInterval.seekBar.getProgress();
        effectParams[7] = echoDuration.seekBar.getProgress();
        effectParams[8] = echoGain.seekBar.getProgress();
        eqParams[0] = eqWidgets[0].getValue();
        eqParams[1] = eqWidgets[1].getValue();
        eqParams[2] = eqGain1.seekBar.getProgress() - 12;
        eqParams[3] = eqWidgets[3].getValue();
        eqParams[4] = eqWidgets[4].getValue();
        eqParams[5] = eqGain2.seekBar.getProgress() - 12;
        eqParams[6] = eqWidgets[6].getScaledValue(1000);
        eqParams[7] = eqWidgets[7].getValue();
        eqParams[8] = eqWidgets[8].getValue();
        // eqParams[8] ends up holding the gain bar's value, because that assignment comes last.
        eqParams[8] = eqGain3.seekBar.getProgress() - 12;
        eqParams[9] = eqWidgets[9].getScaledValue(1000);
        eqParams[10] = eqWidgets[10].getValue();
        eqParams[11] = eqGain4.seekBar.getProgress() - 12;

        // The send order is -101, effectParams[0..5], the twelve eqParams, effectParams[6..8],
        // then -102: 23 calls in all. effectParams[9] is never sent itself and reaches the engine
        // only through the scaled [2] and [3].
        AudioSystemPlayEngine.setEffect(-101);
        int j = effectParams.length;
        int k = eqParams.length;
        for (int m = 0; m < j - 4; m++) {
            AudioSystemPlayEngine.setEffect(effectParams[m]);
        }

        for (int m = 0; m < k; m++) {
            int tmpV = eqParams[m];
            AudioSystemPlayEngine.setEffect(tmpV);
        }

        // Indices j - 4, j - 3 and j - 2 are 6, 7 and 8, the three echo values.
        AudioSystemPlayEngine.setEffect(effectParams[j - 4]);
        AudioSystemPlayEngine.setEffect(effectParams[j - 3]);
        AudioSystemPlayEngine.setEffect(effectParams[j - 2]);
        AudioSystemPlayEngine.setEffect(-102);
    }

    /**
     * Same rebuild and send sequence as applyPreset, without the reverb-mode reset or the
     * presetIndex update. loadPreset uses it so that loaded values are sent as stored.
     */
    private void sendParams() {
        effectParams[0] = reverbMode.seekBar.getProgress();
        effectParams[1] = dryGain.seekBar.getProgress();
        effectParams[9] = earlyGain.seekBar.getProgress();
        rateScale = (effectParams[9] - 5000) / 5000.0f + 1;
        effectParams[2] = Math.round(earlyReflectGain.seekBar.getProgress() * rateScale);
        effectParams[3] = Math.round(wetGain.seekBar.getProgress() * rateScale);
        effectParams[4] = reverbTime.seekBar.getProgress();
        effectParams[5] = reverbDelay.seekBar.getProgress();
        effectParams[6] = echoInterval.seekBar.getProgress();
        effectParams[7] = echoDuration.seekBar.getProgress();
        effectParams[8] = echoGain.seekBar.getProgress();
        eqParams[0] = eqWidgets[0].getValue();
        eqParams[1] = eqWidgets[1].getValue();
        eqParams[2] = eqGain1.seekBar.getProgress() - 12;
        eqParams[3] = eqWidgets[3].getValue();
        eqParams[4] = eqWidgets[4].getValue();
        eqParams[5] = eqGain2.seekBar.getProgress() - 12;
        eqParams[6] = eqWidgets[6].getScaledValue(1000);
        eqParams[7] = eqWidgets[7].getValue();
        eqParams[8] = eqGain3.seekBar.getProgress() - 12;
        eqParams[9] = eqWidgets[9].getScaledValue(1000);
        eqParams[10] = eqWidgets[10].getValue();
        eqParams[11] = eqGain4.seekBar.getProgress() - 12;

        // The markers and their order must stay identical to applyPreset's, since both feed the
        // same engine calls.
        AudioSystemPlayEngine.setEffect(-101);
        int j = effectParams.length;
        int k = eqParams.length;
        for (int m = 0; m < j - 4; m++) {
            AudioSystemPlayEngine.setEffect(effectParams[m]);
        }

        for (int m = 0; m < k; m++) {
            int tmpV = eqParams[m];
            AudioSystemPlayEngine.setEffect(tmpV);
        }

        AudioSystemPlayEngine.setEffect(effectParams[j - 4]);
        AudioSystemPlayEngine.setEffect(effectParams[j - 3]);
        AudioSystemPlayEngine.setEffect(effectParams[j - 2]);
        AudioSystemPlayEngine.setEffect(-102);
    }

    /**
     * Copies the raw slider positions into both arrays for storage. Unlike applyPreset, [2] and
     * [3] are not scaled, and [9] keeps the earlyGain position so that loadPreset can rebuild
     * rateScale from it. It also stores the echo interval and echo gain under disValue and
     * gainValue keys suffixed with index, then logs both arrays. It does not write the bundle;
     * showSaveDialog does that right after.
     */
    public void savePreset( int index) {
        effectParams[0] = reverbMode.seekBar.getProgress();
        effectParams[1] = dryGain.seekBar.getProgress();
        effectParams[2] = earlyReflectGain.seekBar.getProgress();
        effectParams[3] = wetGain.seekBar.getProgress();
        effectParams[4] = reverbTime.seekBar.getProgress();
        effectParams[5] = reverbDelay.seekBar.getProgress();
        effectParams[6] = echoInterval.seekBar.getProgress();
        effectParams[7] = echoDuration.seekBar.getProgress();
        effectParams[8] = echoGain.seekBar.getProgress();
        effectParams[9] = earlyGain.seekBar.getProgress();
        // Each commit writes one key synchronously before the next line runs.
        AppHelper.getAppPrefs(getActivity()).edit().putInt("disValue" + index, echoInterval.seekBar.getProgress())
                .commit();
        AppHelper.getAppPrefs(getActivity()).edit().putInt("gainValue" + index, echoGain.seekBar.getProgress()).commit();

        eqParams[0] = eqWidgets[0].getValue();
        eqParams[1] = eqWidgets[1].getValue();
        eqParams[2] = eqGain1.seekBar.getProgress() - 12;
        eqParams[3] = eqWidgets[3].getValue();
        eqParams[4] = eqWidgets[4].getValue();
        eqParams[5] = eqGain2.seekBar.getProgress() - 12;
        eqParams[6] = eqWidgets[6].getScaledValue(1000);
        eqParams[7] = eqWidgets[7].getValue();
        eqParams[8] = eqWidgets[8].getValue();
        eqParams[8] = eqGain3.seekBar.getProgress() - 12;
        eqParams[9] = eqWidgets[9].getScaledValue(1000);
        eqParams[10] = eqWidgets[10].getValue();
        eqParams[11] = eqGain4.seekBar.getProgress() - 12;
        // Uses the joined values as both the log tag and the message.
        Log.e(
                effectParams[0] + "=" + effectParams[1] + "=" + effectParams[2] + "=" + effectParams[3] + "="
                        + effectParams[4] + "=" + effectParams[5],
                effectParams[0] + "=" + effectParams[1] + "=" + effectParams[2] + "=" + effectParams[3] + "="
                        + effectParams[4] + "=" + effectParams[5] + "=" + effectParams[6] + "=" + effectParams[7]);
        Log.e(eqParams[0] + "=" + eqParams[1] + "=" + eqParams[2] + "=" + eqParams[3] + "=" + eqParams[4] + "="
                + eqParams[5] + "=" + eqParams[6] + "=" + eqParams[7] + "=" + eqParams[8] + "=" + eqParams[9] + "="
                + eqParams[10] + "=" + eqParams[11], eqParams[0] + "=" + eqParams[1] + "=" + eqParams[2] + "="
                        + eqParams[3] + "=" + eqParams[4] + "=" + eqParams[5] + "=" + eqParams[6] + "=" + eqParams[7]
                        + "=" + eqParams[8] + "=" + eqParams[9] + "=" + eqParams[10] + "=" + eqParams[11]);
    }

    /**
     * Callback from the twelve EQ SliderItems, handled like any other slider change: the screen is
     * marked changed and the full state is sent.
     */
    @Override
    public void onEffectChanged() {
        changed = true;
        applyPreset();

    }

}
