/*
 * Builds the effect and volume controls of the karaoke play screen on top of KaraokePlayFragment
 * and turns the user's choices into calls on SetBackPlayEngine and the inherited playEngine.
 * initLayout fills the shared voiceList first and then builds the portrait popup. The fullscreen
 * panel is built lazily on its first open. A pick in either panel runs the same chain: a headset
 * check, switching effects on, saving the chosen name and sid, then a dispatch by EffectMode to
 * off, a custom screen, a preset, or a lookup in the stored effect JSON. Volume changes go through
 * applyVolume, which records pendingVolume so that sliders built or refreshed later show the same
 * value. Orientation changes, back presses and returns from the editor or manager screens all
 * close, swap or rebuild these panels.
 */
package com.ralnenix.karaoke.phone.karaoke.huawei;

import com.ralnenix.karaoke.phone.karaoke.KaraokePlayFragment;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralnenix.jni.SetBackPlayEngine;
import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.impls.business.typec.TypecMonitorManager;
import com.ralnenix.karaoke.impls.model.VoiceModel;
import com.ralnenix.karaoke.impls.play.audio.engine.BaseAudioEngine;
import com.ralnenix.karaoke.impls.prefs.DeviceUtilsImpl;
import com.ralnenix.karaoke.impls.ui.base.PagerView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.widget.BaseSeekBar;
import com.ralnenix.karaoke.impls.ui.widget.BaseSeekBar2;
import com.ralnenix.karaoke.impls.ui.widget.EffectSlider;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
import com.ralnenix.karaoke.impls.ui.widget.RemoteImageView;
import com.ralnenix.karaoke.impls.ui.widget.SeekBarItem;
import com.ralnenix.karaoke.impls.ui.widget.SeekBarView;
import com.ralnenix.karaoke.impls.ui.widget.UIVoiceListItem;
import com.ralnenix.karaoke.interfaces.controller.IKaraokePlayController;
import com.ralnenix.karaoke.interfaces.factory.IPlayFactory;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewOnItemClickListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.comment.PageIndicator;
import com.ralnenix.karaoke.phone.karaoke.CustomEffectFragmentHisense;
import com.ralnenix.karaoke.phone.karaoke.EffectPagerAdapter;
import com.ralnenix.karaoke.phone.karaoke.HeadsetMonitor;
import com.ralnenix.karaoke.phone.karaoke.HisenseEffectManagerFragment;
import com.ralnenix.karaoke.phone.karaoke.KaraokePlaySound;
import com.ralnenix.karaoke.phone.util.ActivityRegistry;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.DialogHelper;
import com.ralnenix.karaoke.phone.util.ShapeDrawables;
import com.ralnenix.karaoke.util.AdConfig2;
import com.ralnenix.karaoke.util.EffectHelper;
import com.ralnenix.karaoke.util.MainThreadDispatcher;
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.karaoke.util.Toasts;
import com.ralnenix.libs.EffectMode;
import com.ralnenix.log.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Play screen that drives effects through SetBackPlayEngine. Outside fullscreen it shows a paged
 * effect popup, and in fullscreen a custom effect panel with a horizontal list. Effect state lives
 * in EffectHelper.currentEffectIndex, where 1 means on and 0 means off.
 */
public class KaraokePlayFragmentHuaWei extends KaraokePlayFragment {
    private int lastVolume;
    /**
     * Both labels come from the side-button row in buildSideButtons. Only micValueText is ever
     * assigned, because that loop runs once with i == 0.
     */
    private UITextView micValueText, musicValueText;
    KaraokePlaySound.BackListener backListener;
    /**
     * Row titles indexed by the buildSideButtons loop counter. The array has one entry, matching
     * that loop's bound of 1.
     */
    private String[] labels = new String[] {ResourceUtil.getString(R.string.record_banzou)};
    private BaseSeekBar2 micSeekBar, musicSeekBar;
    private UILinearLayout controlPanel;
    UIRelativeLayout popupContent;
    UITextView popupTitle;
    UIImageView popupIcon;
    UIRelativeLayout settingsRow;
    UITextView settingsText;
    UILinearLayout seekPanel;
    EffectSlider volumeSlider;
    PagerView voicePager;
    PageIndicator pageIndicator;
    EffectPagerAdapter voicePagerAdapter;
    UILinearLayout pagerContainer;
    UIRelativeLayout customPanel;
    UIRelativeLayout customTitleBar;
    UITextView customNameText;
    UIImageView customIcon;
    UIRelativeLayout customManageRow;
    UILinearLayout customSeekPanel;
    SeekBarItem customVolumeSlider;
    RecyclerViewWithData<VoiceModel> customVoiceList;
    UIRelativeLayout effectPopup = null;
    ArrayList<VoiceModel> voiceList = new ArrayList<>();
    /**
     * Reused buffer for the ten "reverbs" values of a stored effect. Each stored-effect pick
     * overwrites all ten slots before setCustomEffect reads the array.
     */
    private int[] reverbValues = new int[10];
    /**
     * Reused buffer for the twelve "equalizers" values, filled the same way as reverbValues and
     * passed with it to setCustomEffect.
     */
    private int[] eqValues = new int[12];
    private float playbackScale = 1.0F;
    ArrayList<String> effectNames = new ArrayList<>();
    /**
     * Click handler for the fullscreen horizontal list. It follows the same steps as
     * onItemSelected in buildVoicePanel and adds two early exits: a null item, and an item that is
     * already selected.
     */
    IListViewOnItemClickListener voiceClickListener = new IListViewOnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            // Without a headset the click only shows a toast. Neither the selection nor the effect
            // state nor the engine changes.
            if (!HeadsetMonitor.headsetConnected) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    long w = AppHelper.getStatusBarHeight() * 1080 * 1L / AppHelper.getScreenWidthCached();
                }
                Toasts.showToast(getActivity(), ResourceUtil
                        .getString(R.string.audio_plug_in_headphones),
                        172);
                return;
            }
            // position indexes voiceList directly. This works because the same list instance is
            // handed to customVoiceList.setItems.
            VoiceModel item = voiceList.get(position);
            if (item == null) {
                return;
            }
            // Tapping the item that is already selected does nothing, so the engine is not
            // reapplied with the same effect.
            if (item.isSelect()) {
                return;
            }
            // A pick while effects are off turns them on (1 - 0 = 1) and swaps the toggle icon
            // before the choice is applied, so choosing an item always leaves effects enabled.
            if (EffectHelper.currentEffectIndex == 0) {
                EffectHelper.setCurrentEffectIndex(1 - EffectHelper.currentEffectIndex);
                refreshControls();
            }
            EffectMode mode = item.getMode();
            // CUSTOM and CUSTOM_SYSTEM_ITEM open other screens, so the stored name and sid keep
            // pointing at the previous effect. Every other mode saves them, and the JSON lookup
            // below and later loadEffectParams calls read them back.
            if (mode != EffectMode.CUSTOM && mode != EffectMode.CUSTOM_SYSTEM_ITEM) {
                String name = item.getName();
                String sid = item.getSid();
                EffectHelper.setYinXiaoName(getActivity(), name);
                EffectHelper.setYinXiaoSid(getActivity(), sid);
            }
            if (mode == EffectMode.NONE) {
                // NONE switches the engine effect off with level 0, while effects stay marked as
                // on.
                SetBackPlayEngine.setEffect(0);
                Logger.log("WEI", "itemcleck0");
            } else if (mode == EffectMode.CUSTOM || mode == EffectMode.CUSTOM_SYSTEM_ITEM) {
                handleEffectMode(mode);
            } else if (mode == EffectMode.OPERA || mode == EffectMode.BAR || mode == EffectMode.KTV || mode == EffectMode.VALLEY || mode == EffectMode.CONCERT || mode == EffectMode.STUDIO) {
                // presetParams returns a pair whose two arrays go to setCustomEffect in order,
                // with level 100.
                int[][] params = EffectHelper.presetParams(mode);
                SetBackPlayEngine.setCustomEffect(100, params[0], params[1]);
                Logger.log("WEI", "itemcleck100");
            } else {
                // Effects that are not presets are read from the stored effect list
                try {
                    // Any other mode is looked up in the stored effect list. The entry whose
                    // "effectName" and "sid" equal the pair just saved is chosen. For example,
                    // after a pick with name "A" and sid "5", the loop stops at the first entry
                    // holding both "A" and "5", saves it as the selected effect JSON and leaves
                    // the loop.
                    String effectJson = EffectHelper.getEffectJson(getContext());
                    JSONArray jsonArray = new JSONArray(effectJson);

                    // With an empty stored array nothing is applied and no toast appears.
                    if (jsonArray.length() > 0) {
                        JSONObject jsonObject = null;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject candidate = jsonArray.getJSONObject(i);
                            // A missing "effectName" or "sid" key makes get or getString throw
                            // JSONException. The catch below then ends the handler without
                            // touching the engine.
                            if (candidate.get("effectName").equals(EffectHelper.getYinXiaoName(getActivity())) &&
                                    candidate.getString("sid").equals(EffectHelper.getYinXiaoSid(getActivity()))) {
                                jsonObject = candidate;
                                EffectHelper.saveSelectedEffectJson(getActivity(), jsonObject.toString());
                                break;
                            }
                        }
                        // With no matching entry the handler shows a failure toast and returns, so
                        // the engine keeps its previous effect.
                        if (jsonObject == null) {
                            Toasts.showDefaultToast(getActivity(), getString(R.string.yx_set_fail));
                            return;
                        }
                        // Both arrays must hold at least 10 and 12 numbers. A shorter array makes
                        // getInt throw part way through, so some slots already hold new values but
                        // setCustomEffect is not called.
                        JSONArray reverbs = jsonObject.getJSONArray("reverbs");
                        JSONArray equalizers = jsonObject.getJSONArray("equalizers");

                        reverbValues[0] = reverbs.getInt(0);
                        reverbValues[1] = reverbs.getInt(1);
                        reverbValues[2] = reverbs.getInt(2);
                        reverbValues[3] = reverbs.getInt(3);
                        reverbValues[4] = reverbs.getInt(4);
                        reverbValues[5] = reverbs.getInt(5);
                        reverbValues[6] = reverbs.getInt(6);
                        reverbValues[7] = reverbs.getInt(7);
                        reverbValues[8] = reverbs.getInt(8);
                        reverbValues[9] = reverbs.getInt(9);

                        eqValues[0] = equalizers.getInt(0);
                        eqValues[1] = equalizers.getInt(1);
                        eqValues[2] = equalizers.getInt(2);
                        eqValues[3] = equalizers.getInt(3);
                        eqValues[4] = equalizers.getInt(4);
                        eqValues[5] = equalizers.getInt(5);
                        eqValues[6] = equalizers.getInt(6);
                        eqValues[7] = equalizers.getInt(7);
                        eqValues[8] = equalizers.getInt(8);
                        eqValues[9] = equalizers.getInt(9);
                        eqValues[10] = equalizers.getInt(10);
                        eqValues[11] = equalizers.getInt(11);
                        // The stored arrays are applied at level 100, the same level used for
                        // presets.
                        SetBackPlayEngine.setCustomEffect(100, reverbValues, eqValues);
                        Logger.log("WEI", "cleckitem100");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Builds the portrait popup: a hidden bottom-aligned container holding a header row (title,
     * on/off icon, manage text), a pager row with page dots, and a volume panel, then hands off to
     * buildVoicePanel. Each call creates fresh views and reassigns these fields, which is why
     * showEffectPopup removes the old container before calling it.
     */
    private void buildEffectPopup() {
        effectPopup = new UIRelativeLayout(getActivity());
        effectPopup.setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // randomIndex picks the background image from AppHelper.smallIconIds. openEffectManager
        // passes the same index on to the manager screen.
        AppHelper.setBlurBackground(getActivity(), "drawable://" + AppHelper.smallIconIds[randomIndex], effectPopup,
                150);
        // The popup starts hidden and showEffectPopup makes it visible.
        effectPopup.setVisible(false);
        rootView.addViewWithRule(effectPopup, RelativeLayout.ALIGN_PARENT_BOTTOM);
        popupContent = new UIRelativeLayout(getContext());
        popupContent.setSize(ViewGroup.LayoutParams.MATCH_PARENT, 120);
        // These view ids are the anchors for addViewRelative. The pager row is placed BELOW 121
        // and the seek panel BELOW 127, so changing an id moves the layout.
        popupContent.setViewId(121);
        popupContent.setBackgroundColor(0x26000000);
        effectPopup.addView(popupContent);
        popupTitle = new UITextView(getContext());
        popupTitle.setBounds(32, 0, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupTitle.setText(ResourceUtil.getString(R.string.yx_name));
        popupTitle.setViewId(122);
        TextStyler.applyStyle(popupTitle, 4);
        popupContent.addViewWithRule(popupTitle, RelativeLayout.CENTER_VERTICAL);
        popupIcon = new UIImageView(getContext());
        popupIcon.setBounds(28, 0, 128, 72);
        // This call sets popupIcon's image. It has to come after popupIcon is created, because the
        // portrait branch of refreshControls dereferences popupIcon without a null check.
        refreshControls();
        popupContent.addViewRelative(popupIcon, RelativeLayout.CENTER_VERTICAL, RelativeLayout.RIGHT_OF, popupTitle.getViewId());
        // The icon is the on/off switch for effects, guarded by the same headset check as item
        // picks.
        popupIcon.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                if (!HeadsetMonitor.headsetConnected) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        long w = AppHelper.getStatusBarHeight() * 1080 * 1L / AppHelper.getScreenWidthCached();
                    }
                    Toasts.showToast(getActivity(), ResourceUtil
                            .getString(R.string.audio_plug_in_headphones),
                            172);
                    return;
                }
                // Flips the shared flag between 0 and 1. For example, 0 becomes 1 - 0 = 1.
                EffectHelper.setCurrentEffectIndex(1 - EffectHelper.currentEffectIndex);
                if (EffectHelper.currentEffectIndex == 1) {
                    // Turning on reloads the parameters for the stored name and sid. Here the
                    // engine is then switched with setEffect(100), while the fullscreen icon
                    // instead passes the loaded arrays to setCustomEffect.
                    EffectHelper.loadEffectParams(getContext(), null,
                            EffectHelper.getYinXiaoName(getContext()),
                            EffectHelper.getYinXiaoSid(getContext()));
                    SetBackPlayEngine.setEffect(100);
                    Logger.log("WEI", "switch100");

                } else {
                    // Turning off here uses setCustomEffect with level 0 and null arrays. The
                    // other off paths in this class call setEffect(0).
                    SetBackPlayEngine.setCustomEffect(0, null, null);
                    Logger.log("WEI", "switch0");
                }
                // Swaps the icon to match the new flag and refreshes the pager and slider.
                refreshControls();
            }
        });

        settingsRow = new UIRelativeLayout(getContext());
        settingsRow.setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        settingsRow.setViewId(123);
        // ALIGN_PARENT_RIGHT keeps the manage text at the right end of the header, opposite the
        // title.
        settingsRow.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        popupContent.addViewWithRule(settingsRow, RelativeLayout.CENTER_VERTICAL);
        settingsText = new UITextView(getContext());
        settingsText.setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        settingsText.setText(getContext().getString(R.string.yx_yxgl));
        settingsText.setViewId(126);
        settingsText.setLeftMargin(32);
        TextStyler.applyStyle(settingsText, 4);
        settingsText.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                // Opens the effect manager screen, which also forces portrait orientation.
                openEffectManager();
            }
        });
        settingsRow.addViewWithRule(settingsText, RelativeLayout.CENTER_VERTICAL);
        UIRelativeLayout pagerRow = new UIRelativeLayout(getContext());
        pagerRow.setViewId(127);
        pagerRow.setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pagerRow.setBackgroundColor(0x4c000000);
        effectPopup.addViewRelative(pagerRow, -1, RelativeLayout.BELOW,
                popupContent.getViewId());
        voicePager = new PagerView(getContext());
        voicePager.setSize(ViewGroup.LayoutParams.MATCH_PARENT, 629);
        voicePager.setViewId(128);
        // Only page selection matters, to move the highlighted dot.
        voicePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int index) {
                // Highlights the dot of the newly selected page, using the same arguments as the
                // first highlight in buildVoicePanel.
                pageIndicator.setDotColor(index, 1291845631, -1);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        pagerRow.addView(voicePager);

        // Holds the page dots. buildVoicePanel fills it and resetVoiceList empties it before a
        // rebuild.
        pagerContainer = new UILinearLayout(getContext());
        pagerContainer.setSize(ViewGroup.LayoutParams.WRAP_CONTENT, 60);
        pagerContainer.setTopMargin(50);
        pagerContainer.setBottomMargin(50);
        pagerContainer.setViewId(129);
        pagerRow.addViewRelative(pagerContainer, RelativeLayout.CENTER_HORIZONTAL,
                RelativeLayout.BELOW, voicePager.getViewId());
        seekPanel = new UILinearLayout(getContext());
        // In qingChang mode the volume slider is never added (see below), so the panel is given
        // the shorter height.
        seekPanel.setSize(ViewGroup.LayoutParams.MATCH_PARENT,
                qingChang ? 117 : 235);
        seekPanel.setVertical(true);
        seekPanel.setBackgroundColor(0x26000000);
        effectPopup.addViewRelative(seekPanel, -1, RelativeLayout.BELOW,
                pagerRow.getViewId());

        volumeSlider = new EffectSlider(getContext());
        volumeSlider.setBounds(36, 0, 1000, 0);
        volumeSlider.setLeftMargin(36);
        volumeSlider.setTitle(ResourceUtil.getString(R.string.record_banzou));
        volumeSlider.seekBar.setMax(100);
        volumeSlider.setTitleWidth(130);
        // A drag shows the value, saves it as the music volume preference, and through applyVolume
        // sets the engine volume and pendingVolume.
        volumeSlider.seekBar.setOnSeekBarSeekChangeListener(new BaseSeekBar.OnSeekBarSeekChangeListener() {
            @Override
            public void onSeekChanged(SeekBarView seekbar, int progress) {
                volumeSlider.setValueText(String.valueOf(progress));
                volumeSlider.setValue(progress);
                EffectHelper.setMusicVolume(getContext(), progress);
                applyVolume(progress);
            }

        });
        // pendingVolume holds the volume last applied in this fragment, with -1 meaning none yet,
        // and it wins over the saved preference. For example, pendingVolume 40 with a saved 70
        // shows 40, and pendingVolume -1 shows 70.
        volumeSlider.seekBar.setProgress(pendingVolume != -1 ? pendingVolume
                : EffectHelper.getMusicVolume(getActivity()));
        volumeSlider.setValueText(String.valueOf(pendingVolume != -1 ? pendingVolume
                : EffectHelper.getMusicVolume(getActivity())));

        // The slider is still created in qingChang mode but is not placed in the panel.
        if (!qingChang)
            seekPanel.addChildWithRule(volumeSlider, 1, 0);


        // Must run after voicePager and pagerContainer exist, since buildVoicePanel attaches the
        // adapter to one and the dots to the other.
        buildVoicePanel();
    }

    /**
     * 构建 Effect 底部面板
     */
    private void buildVoicePanel() {
        // The dot count is voiceList.size() divided by 8, rounded up. For example, 8 items give 1
        // dot, 9 give 2 and 16 give 2.
        pageIndicator = new PageIndicator((LinearLayout) pagerContainer.getView(),
                voiceList.size() % 8 == 0 ? voiceList.size() / 8 : voiceList
                .size() / 8 + 1);
        // The first page starts highlighted, matching the pager's starting page.
        pageIndicator.setDotColor(0, 1291845631, -1);

        // The adapter receives the voiceList instance itself, so refreshing or clearing that list
        // in place is what the pager shows after the next notify.
        voicePagerAdapter = new EffectPagerAdapter(getContext(),
                voiceList, false);

        // Handles a pick from the pager. It runs the same headset check, enable-on-pick, name and
        // sid saving and mode dispatch as voiceClickListener, but it has no null or
        // already-selected checks.
        voicePagerAdapter.setItemClick(new EffectPagerAdapter.ItemActionListener() {
            @Override
            public void onItemSelected(VoiceModel item) {
                if (!((HeadsetMonitor.headsetConnected))) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        long w = AppHelper.getStatusBarHeight() * 1080 * 1L / AppHelper.getScreenWidthCached();
                    }
                    Toasts.showToast(getActivity(), ResourceUtil
                            .getString(R.string.audio_plug_in_headphones),
                            172);
                    return;
                }
                if (EffectHelper.currentEffectIndex == 0) {
                    EffectHelper.setCurrentEffectIndex(1 - EffectHelper.currentEffectIndex);
                    refreshControls();
                }
                EffectMode mode = item.getMode();
                if (mode != EffectMode.CUSTOM && mode != EffectMode.CUSTOM_SYSTEM_ITEM) {
                    String name = item.getName();
                    String sid = item.getSid();
                    EffectHelper.setYinXiaoName(getActivity(), name);
                    EffectHelper.setYinXiaoSid(getActivity(), sid);
                }
                if (mode == EffectMode.NONE) {
                    SetBackPlayEngine.setEffect(0);
                    Logger.log("WEI", "itemcleck0");
                } else if (mode == EffectMode.CUSTOM || mode == EffectMode.CUSTOM_SYSTEM_ITEM) {
                    handleEffectMode(mode);
                } else if (mode == EffectMode.OPERA || mode == EffectMode.BAR || mode == EffectMode.KTV || mode == EffectMode.VALLEY || mode == EffectMode.CONCERT || mode == EffectMode.STUDIO) {
                    int[][] params = EffectHelper.presetParams(mode);
                    SetBackPlayEngine.setCustomEffect(100, params[0], params[1]);
                    Logger.log("WEI", "itemcleck100");
                } else {
                    try {
                        String effectJson = EffectHelper.getEffectJson(getContext());
                        JSONArray jsonArray = new JSONArray(effectJson);

                        if (jsonArray.length() > 0) {
                            JSONObject jsonObject = null;
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject candidate = jsonArray.getJSONObject(i);
                                if (candidate.get("effectName").equals(EffectHelper.getYinXiaoName(getActivity())) &&
                                        candidate.getString("sid").equals(EffectHelper.getYinXiaoSid(getActivity()))) {
                                    jsonObject = candidate;
                                    EffectHelper.saveSelectedEffectJson(getActivity(), jsonObject.toString());
                                    break;
                                }
                            }
                            if (jsonObject == null) {
                                Toasts.showDefaultToast(getActivity(), getString(R.string.yx_set_fail));
                                return;
                            }
                            JSONArray reverbs = jsonObject.getJSONArray("reverbs");
                            JSONArray equalizers = jsonObject.getJSONArray("equalizers");

                            reverbValues[0] = reverbs.getInt(0);
                            reverbValues[1] = reverbs.getInt(1);
                            reverbValues[2] = reverbs.getInt(2);
                            reverbValues[3] = reverbs.getInt(3);
                            reverbValues[4] = reverbs.getInt(4);
                            reverbValues[5] = reverbs.getInt(5);
                            reverbValues[6] = reverbs.getInt(6);
                            reverbValues[7] = reverbs.getInt(7);
                            reverbValues[8] = reverbs.getInt(8);
                            reverbValues[9] = reverbs.getInt(9);

                            eqValues[0] = equalizers.getInt(0);
                            eqValues[1] = equalizers.getInt(1);
                            eqValues[2] = equalizers.getInt(2);
                            eqValues[3] = equalizers.getInt(3);
                            eqValues[4] = equalizers.getInt(4);
                            eqValues[5] = equalizers.getInt(5);
                            eqValues[6] = equalizers.getInt(6);
                            eqValues[7] = equalizers.getInt(7);
                            eqValues[8] = equalizers.getInt(8);
                            eqValues[9] = equalizers.getInt(9);
                            eqValues[10] = equalizers.getInt(10);
                            eqValues[11] = equalizers.getInt(11);
                            SetBackPlayEngine.setCustomEffect(100, reverbValues, eqValues);
                            Logger.log("WEI", "cleckitem100");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Checked by the adapter before a selection. Without a headset it shows the same toast
            // and refuses the pick.
            @Override
            public boolean canSelect() {
                if (!((HeadsetMonitor.headsetConnected))) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        long w = AppHelper.getStatusBarHeight() * 1080 * 1L / AppHelper.getScreenWidthCached();
                    }
                    Toasts.showToast(getActivity(), ResourceUtil
                            .getString(R.string.audio_plug_in_headphones),
                            172);
                    return false;
                }
                return true;
            }
        });
        // Setting a new adapter replaces any earlier one when resetVoiceList rebuilds the panel.
        voicePager.setAdapter(voicePagerAdapter);
    }

    /**
     * 全屏下的自定义面板
     */
    private void buildCustomPanel() {
        // The fullscreen panel is built by toggleCustomPanel on its first open. It is never set
        // hidden here, so it shows as soon as it is added.
        customPanel = new UIRelativeLayout(getContext());
        customPanel.setSize(ViewGroup.LayoutParams.WRAP_CONTENT,
                qingChang ? 718 : 836);
        AppHelper.setBlurBackground(getActivity(), "drawable://" + AppHelper.smallIconIds[randomIndex], customPanel,
                150);
        customPanel.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
            }
        });
        // The panel is added at the bottom of rootView, in the same spot the portrait popup uses.
        rootView.addViewWithRule(customPanel, RelativeLayout.ALIGN_PARENT_BOTTOM);
        customTitleBar = new UIRelativeLayout(getContext());
        customTitleBar.setBackgroundColor(0x26000000);
        customTitleBar.setSize(ViewGroup.LayoutParams.MATCH_PARENT,
                100);
        customTitleBar.setViewId(130);
        customPanel.addView(customTitleBar);
        customNameText = new UITextView(getContext());
        customNameText.setBounds(36, 0, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        customNameText.setText(ResourceUtil.getString(R.string.yx_name));
        customNameText.setViewId(131);
        TextStyler.applyStyle(customNameText, 4);
        customTitleBar.addViewWithRule(customNameText, RelativeLayout.CENTER_VERTICAL);
        customIcon = new UIImageView(getContext());
        customIcon.setBounds(36, 0, 141,
                72);
        customTitleBar.addViewRelative(customIcon, RelativeLayout.CENTER_VERTICAL, RelativeLayout.RIGHT_OF, customNameText.getViewId());
        // Fullscreen on/off switch. Turning on loads the stored effect's arrays and applies them
        // with setCustomEffect at level 100, and turning off calls setEffect(0).
        customIcon.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                if (!((HeadsetMonitor.headsetConnected))) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        long w = AppHelper.getStatusBarHeight() * 1080 * 1L / AppHelper.getScreenWidthCached();
                    }

                    Toasts.showToast(getActivity(), ResourceUtil
                            .getString(R.string.audio_plug_in_headphones),
                            172);
                    return;
                }
                EffectHelper.setCurrentEffectIndex(1 - EffectHelper.currentEffectIndex);
                if (EffectHelper.currentEffectIndex == 1) {
                    // The two loaded arrays are passed in index order 0 then 1, the same layout
                    // presetParams returns.
                    int[][] params = EffectHelper.loadEffectParams(getContext(), null,
                            EffectHelper.getYinXiaoName(getContext()),
                            EffectHelper.getYinXiaoSid(getContext()));
                    SetBackPlayEngine.setCustomEffect(100, params[0], params[1]);
                } else {
                    SetBackPlayEngine.setEffect(0);
                }
                refreshControls();
            }
        });
        customManageRow = new UIRelativeLayout(getContext());
        customManageRow.setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        customManageRow.setViewId(132);
        customManageRow.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        customTitleBar.addViewWithRule(customManageRow, RelativeLayout.CENTER_VERTICAL);
        // The manage label is shown only on non-generic devices. The row keeps its click listener
        // either way, so on generic devices it is an empty tap target.
        if (!DeviceUtilsImpl.getInstance(getContext()).isGenericDevice()) {
            UITextView result = new UITextView(getContext());
            result.setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            result.setLeftMargin(36);
            TextStyler.applyStyle(result, 4);
            result.setText(ResourceUtil.getString(R.string.yx_yxgl));
            customManageRow.addView(result);
        }
        customManageRow.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                // Goes through handleEffectMode, whose CUSTOM_MANAGER branch calls
                // openEffectManager.
                handleEffectMode(EffectMode.CUSTOM_MANAGER);
            }
        });
        customVoiceList = new RecyclerViewWithData<>(
                getContext());
        customVoiceList.setBackgroundColor(0x4c000000);
        customVoiceList.setSize(ViewGroup.LayoutParams.MATCH_PARENT,
                336);

        customVoiceList.setViewId(133);
        // A horizontal linear layout makes the voice items scroll sideways in one row.
        customVoiceList
                .setLayoutManager(new LinearLayoutManager(getActivity(),
                        LinearLayoutManager.HORIZONTAL, false));
        customVoiceList.setItemListener(new IListViewItemListener() {

            @Override
            public IUIListItem<VoiceModel> getListItem() {

                // Each row of the list is drawn by a new UIVoiceListItem.
                return new UIVoiceListItem(getContext());
            }
        });
        // Shares the click handler with no copy of the list. Positions index voiceList because
        // setItems on the next line receives the same instance.
        customVoiceList.setItemClickListener(voiceClickListener);
        customVoiceList.setItems(voiceList);
        customPanel.addViewRelative(customVoiceList, -1,
                RelativeLayout.BELOW, customTitleBar.getViewId());

        customSeekPanel = new UILinearLayout(getContext());
        customSeekPanel.setSize(ViewGroup.LayoutParams.MATCH_PARENT,
                qingChang ? 282 : 400);
        customSeekPanel.setVertical(true);
        customSeekPanel.setBackgroundColor(0x26000000);
        customPanel.addViewRelative(customSeekPanel, -1, RelativeLayout.BELOW,
                customVoiceList.getViewId());

        customVolumeSlider = new SeekBarItem(getContext());
        // The width is fixed at 1920 rather than matching the parent.
        customVolumeSlider.setSize(1920, 0);
        customVolumeSlider.setLeftMargin(36);
        customVolumeSlider.setTitle(ResourceUtil.getString(R.string.record_banzou));
        customVolumeSlider.seekBar.setMax(100);
        customVolumeSlider.setLabelWidth(120);
        customVolumeSlider.seekBar.setProgress(pendingVolume != -1 ? pendingVolume
                : EffectHelper.getMusicVolume(getActivity()));
        customVolumeSlider.setValueText(String.valueOf(pendingVolume != -1 ? pendingVolume
                : EffectHelper.getMusicVolume(getActivity())));
        // Unlike the portrait slider, this listener does not save the volume preference. It only
        // updates the text and progress and calls applyVolume.
        customVolumeSlider.seekBar.setOnSeekBarSeekChangeListener(new BaseSeekBar.OnSeekBarSeekChangeListener() {
            @Override
            public void onSeekChanged(SeekBarView seekbar, int progress) {
                customVolumeSlider.setValueText(String.valueOf(progress));
                customVolumeSlider.setProgress(progress);
                applyVolume(progress);
            }
        });

        if (!qingChang)
            customSeekPanel.addChildWithRule(customVolumeSlider, 1, 0);

        // Sets the fullscreen icon and slider and refreshes the list once the panel exists, since
        // refreshControls skips the landscape views while customPanel is null.
        refreshControls();
    }

    /**
     * 加载可选择的变声项列表
     */
    private void loadVoiceList() {
        // Fills the shared voiceList in place, so the adapter and the list keep seeing the same
        // instance. resetVoiceList clears it before calling this.
        EffectHelper.fillVoiceList(getContext(), voiceList, false);
    }

    /**
     * 打开自定义变声弹窗
     */
    private void openCustomEffect() {
            // Pushes the custom effect editor. Its play listener is the shared back listener, so
            // returning reloads the voice list.
            CustomEffectFragmentHisense fragment = new CustomEffectFragmentHisense(
                    getContext());
            pushFragment(fragment, true);
            fragment.setPlayListener(getBackListener());
    }

    /**
     * Created on the first CUSTOM_SYSTEM_ITEM pick and kept, so later picks re-show the same
     * dialog instead of building a new one.
     */
    private ConfirmDialog confirmDialog=null;

    /**
     * 显示自定义变声确认弹窗
     */
    private void showCustomEffectConfirm() {
     // The button labels are in the order cancel, confirm, matching left and right. Only the right
     // button does anything, by opening the custom editor.
     confirmDialog = DialogHelper.showConfirmDialog(
                getActivity(),
                getActivity().getResources().getString(R.string.yx_zdyts),
                new ConfirmDialog.ButtonClickListener() {
                    @Override
                    public void onLeftClicked(IUIViewBase dialog) {
                    }

                    @Override
                    public void onRightClicked(IUIViewBase dialog) {
                        openCustomEffect();
                    }
                },
                new String[]{
                        getActivity().getResources().getString(
                                R.string.cancel),
                        getActivity().getResources().getString(
                                R.string.confirm)});
    }

    /**
     * 关闭变声弹窗
     */
    private boolean dismissEffectPopup() {
        // Clears row 3's state on every call, even when no panel is open. At most one panel is
        // hidden per call, with the portrait popup checked first. The result tells callers whether
        // a panel was closed.
        setRowState(3, false);
        if (effectPopup != null && effectPopup.isVisible()) {
            effectPopup.setVisible(false);
            return true;
        }
        if (customPanel != null && customPanel.isVisible()) {
            customPanel.setVisible(false);
            return true;
        }
        return false;
    }

    /**
     * 重新加载变声选项列表
     */
    private void resetVoiceList() {
        // Reloads the voices after returning from the editor or manager. In landscape the list is
        // re-bound only while the panel is visible. In portrait the dots and adapter are rebuilt
        // on the existing pager, which needs buildEffectPopup to have run.
        if (voiceList != null) {
            voiceList.clear();
        }
        loadVoiceList();
        if (landscape) {
            if (customPanel != null && customPanel.isVisible()) {
                customVoiceList.setItems(voiceList);
            }
        } else {
            pagerContainer.removeAllViews();
            pageIndicator = null;
            voicePagerAdapter = null;
            buildVoicePanel();
        }
    }

    /**
     * Set to true when the Type-C notice opens and back to false by either of its buttons.
     */
    boolean typecDialogShown = false;

    /**
     * 显示 Type-C 提示对话框
     */
    private void showTypecRequiredDialog() {
        // Both buttons close the notice the same way: they clear the flag and row 3's state.
        DialogHelper.showNoticeDialog(getActivity(),
                getActivity().getResources().getString(
                        R.string.yx_vivo_intypec),
                new ConfirmDialog.ButtonClickListener() {
                    @Override
                    public void onLeftClicked(IUIViewBase dialog) {
                        typecDialogShown = false;
                        setRowState(3, false);
                    }

                    @Override
                    public void onRightClicked(IUIViewBase dialog) {
                        typecDialogShown = false;
                        setRowState(3, false);
                    }
                },
                getActivity().getResources().getString(R.string.know_button));
        typecDialogShown = true;
    }

    /**
     * musicSeekBar and musicValueText are only assigned for row 1 in buildSideButtons, so both can
     * be null here.
     */
    private void updateVolumeViews(int volume) {
        if (musicSeekBar != null) {
            musicSeekBar.setProgress(volume);
        }
        if (musicValueText != null) {
            musicValueText.setText(String.valueOf(volume));
        }
    }

    @Override
    protected void initLayout() {
        // The base layout is built first because buildEffectPopup attaches to rootView.
        super.initLayout();

        // The list has to be filled before the popup is built, because buildVoicePanel sizes the
        // page dots and the adapter from voiceList.
        loadVoiceList();
        buildEffectPopup();
    }

    /**
     * Single path for music volume from both panel sliders. It sets the engine, records
     * pendingVolume for later slider builds and refreshes, and moves the side-row seek bar if it
     * exists.
     */
    public void applyVolume(int volume) {
        lastVolume = volume;
        playEngine.setMusicVolume(volume);
        pendingVolume = volume;
        updateVolumeViews(volume);
    }

    @Override
    protected void onRecordStatus(IKaraokePlayController.RecordStatus status) {
        super.onRecordStatus(status);

        // The play button is re-enabled for every status except a record_start while recording.
        // Song id 1 is skipped; it is the id initEngineSource plays as a QingChang source.
        if (!playEngine.isRecording() || status != IKaraokePlayController.RecordStatus.record_start) {
            if (currentSong.getId() != 1) {
                playButton.setAlpha(1.0f);
                playLabel.setAlpha(1.0f);
                playButton.setEnabled(true);
            }
        }

    }

    /**
     * Only CUSTOM, CUSTOM_MANAGER and CUSTOM_SYSTEM_ITEM do anything, and any other mode is
     * ignored. CUSTOM_SYSTEM_ITEM asks for confirmation before opening the custom editor.
     */
    public void handleEffectMode(EffectMode mode) {
        if (mode == EffectMode.CUSTOM) {
            openCustomEffect();
        } else if (mode == EffectMode.CUSTOM_MANAGER) {
            openEffectManager();
        } else if (mode == EffectMode.CUSTOM_SYSTEM_ITEM){
            if (confirmDialog!=null)confirmDialog.show();
            else showCustomEffectConfirm();
        }
    }

    /**
     * effectPopup is dereferenced below without a null check, so this must not run before
     * initLayout has called buildEffectPopup. The engine is switched first, then the visible
     * panel is refreshed, and only then does the base class see the change.
     */
    @Override
    protected void onHeadsetChanged(boolean enabled) {
        // A connected headset turns effects on and a disconnected one turns them off, whatever the
        // user chose before.
        EffectHelper.setCurrentEffectIndex(enabled ? 1 : 0);
        if (EffectHelper.currentEffectIndex == 1) {
            int[][] params = EffectHelper.loadEffectParams(getContext(), null,
                    EffectHelper.getYinXiaoName(getContext()),
                    EffectHelper.getYinXiaoSid(getContext()));
            SetBackPlayEngine.setCustomEffect(100, params[0], params[1]);
            Logger.log("WEI", "headsetChanged100");

        } else {
            SetBackPlayEngine.setEffect(0);
            Logger.log("WEI", "headsetChanged0");
        }
        // Refreshes only when the portrait popup or the fullscreen panel is visible, so hidden
        // panels are updated only when they are next shown.
        if (!effectPopup.isVisible()) {
            if (customPanel != null && customPanel.isVisible()) {
                refreshControls();
            }
        } else {
            refreshControls();
        }
        super.onHeadsetChanged(enabled);

    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        return super.handleKeyDown(keyCode, event);
    }

    /**
     * Swaps the on/off icon for the current mode and then refreshes the list and volume slider. In
     * landscape the custom views are touched only once customPanel is built. In portrait popupIcon
     * must already exist.
     */
    public void refreshControls() {
        if (EffectHelper.currentEffectIndex == 1) {
            if (landscape) {
                if (customPanel != null) {
                    customIcon.setImageResource(R.drawable.k40_kg_ly_kg_k);
                }
            } else {
                popupIcon.setImageResource(R.drawable.k40_kg_ly_kg_k);
            }
        } else {
            if (landscape) {
                if (customPanel != null) {
                    customIcon.setImageResource(R.drawable.k40_kg_ly_kg_g);
                }
            } else {
                popupIcon.setImageResource(R.drawable.k40_kg_ly_kg_g);
            }
        }

        // The portrait adapter is told both that its pages and that its data changed, so selection
        // marks and page contents redraw.
        if (!landscape) {
            if (voicePagerAdapter != null) {
                voicePagerAdapter.notifyPagesChanged();
                voicePagerAdapter.notifyDataSetChanged();
            }
            if (volumeSlider != null) {
                // The same pendingVolume-first rule as at build time, so the slider follows volume
                // changes made elsewhere.
                volumeSlider.seekBar.setProgress(pendingVolume != -1 ? pendingVolume
                        : EffectHelper.getMusicVolume(getActivity()));
                volumeSlider.setValueText(String.valueOf(pendingVolume != -1 ? pendingVolume
                        : EffectHelper.getMusicVolume(getActivity())));
            }
        } else {
            if (customPanel != null) {
                if (customVolumeSlider != null) {
                    customVolumeSlider.seekBar.setProgress(pendingVolume != -1 ? pendingVolume
                            : EffectHelper.getMusicVolume(getActivity()));
                    customVolumeSlider.setValueText(
                            String.valueOf(pendingVolume != -1 ? pendingVolume : EffectHelper.getMusicVolume(getActivity())));
                }
                // Redraws the list so selection changes show.
                customVoiceList.completeRefresh();
            }
        }
    }

    @Override
    protected void setLandscape(boolean isFullscreen) {
        super.setLandscape(isFullscreen);
        controlPanel.setVisible(!isFullscreen);
        if (isFullscreen) {
            if (effectPopup != null && effectPopup.isVisible()) {
                effectPopup.setVisible(false);

                // Builds the fullscreen panel on first use and otherwise shows it, since the else
                // branch is reached while it is hidden.
                toggleCustomPanel();
            }
        } else {
            if (customPanel != null && customPanel.isVisible()) {
                customPanel.setVisible(false);
                // Rebuilds the portrait popup from the current voice list and shows it.
                showEffectPopup();
            }
        }
    }

    @Override
    protected void openEffectOrVoice(boolean isTrue) {
        if (TypecMonitorManager.getInstance(getActivity()).isConnected()) {
            showTypecRequiredDialog();
            return;
        }
        if (!isTrue)
            toggleCustomPanel();
        else
            showEffectPopup();
        setRowState(3, true);
    }

    @Override
    protected boolean isScoreOverlay() {
        // Reports that a panel was open and has just been closed.
        return dismissEffectPopup();
    }

    @Override
    protected void hideScoreButton() {
    }

    @Override
    protected void buildSideButtons() {
        super.buildSideButtons();
        controlPanel = new UILinearLayout(getActivity());
        controlPanel.setBackgroundColor(0x26000000);
        controlPanel.setVertical(true);
        controlPanel.setSize(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        controlPanel.setBottomMargin(140);
        // The bound of 1 builds only row 0, the microphone row, so the i == 1 and else branches
        // further down do not run.
        for (int i = 0; i < 1; i++) {
            UILinearLayout row = new UILinearLayout(getActivity());
            row.setSize(ViewGroup.LayoutParams.MATCH_PARENT,
                    117);
            controlPanel.addChildWithRule(row, 1, 0);
            UITextView labelText = new UITextView(getActivity());
            labelText.setSize(180,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            labelText.setMargins(36, 0, 0, 0);
            labelText.setText(labels[i]);
            TextStyler.applyStyle(labelText, 4);
            row.addChildWithRule(labelText, 0, Gravity.CENTER_VERTICAL);

            BaseSeekBar2 seekbar = new BaseSeekBar2(getActivity());
            seekbar.setSize(ViewGroup.LayoutParams.MATCH_PARENT,
                    50);
            seekbar.setTrackColor(-13948626);

            seekbar.setTrackStyle(6, true, false);
            seekbar.setThumbResource(R.drawable.k40_yx_tjd);
            row.addChildWithRule(seekbar, 1, Gravity.CENTER_VERTICAL);
            UITextView valueText = new UITextView(getActivity());
            valueText.setSize(120,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            valueText.setMargins(0, 36, 0, 0);
            valueText.setGravity(Gravity.END);
            TextStyler.applyStyle(valueText, 4);
            row.addChildWithRule(valueText, 0, Gravity.CENTER_VERTICAL);
            final int rowIndex = i;
            // While dragging, row 0 saves and applies the microphone volume and also copies it
            // into pendingVolume. Each change is broadcast with the row's action and extra key,
            // for example action "micValue" with extra "mic".
            seekbar.setOnSeekBarSeekChangeListener(new BaseSeekBar.OnSeekBarSeekChangeListener() {
                @Override
                public void onSeekChanged(SeekBarView seekbar, int progress) {
                    valueText.setText(String.valueOf(progress));
                    String action;
                    String key;
                    if (rowIndex == 0) {
                        action = "micValue";
                        key = "mic";
                        EffectHelper.setMicVolume(getActivity(), progress);

                        playEngine.setMicVolume(progress);
                        pendingVolume = progress;
                    } else if (rowIndex == 1) {
                        EffectHelper.setMusicVolume(getActivity(), progress);
                        action = "musicValue";
                        key = "music";
                        playEngine.setMusicVolume(progress);
                    } else {
                        EffectHelper.setScoreFlag(getActivity(), progress);
                        action = "scoreFlag";
                        key = "score";
                        playEngine.setMicVolume(progress);
                    }
                    Intent intent = new Intent(action);
                    intent.putExtra(key, progress);
                    getActivity().sendBroadcast(intent);
                }
            });
            // When the drag ends the same save, apply and broadcast run again, except that
            // pendingVolume is not written.
            seekbar.setOnSeekChangeListener(new BaseSeekBar.OnSeekChangeListener() {
                @Override
                public void onSeekFinished(SeekBarView seekbar, int progress) {
                    valueText.setText(String.valueOf(progress));
                    String action;
                    String key;
                    if (rowIndex == 0) {
                        action = "micValue";
                        key = "mic";
                        EffectHelper.setMicVolume(getActivity(), progress);
                        playEngine.setMicVolume(progress);

                    } else if (rowIndex == 1) {
                        EffectHelper.setMusicVolume(getActivity(), progress);
                        action = "musicValue";
                        key = "music";
                        playEngine.setMusicVolume(progress);

                    } else {
                        EffectHelper.setScoreFlag(getActivity(), progress);
                        action = "scoreFlag";
                        key = "score";
                        playEngine.setMicVolume(progress);
                    }
                    Intent intent = new Intent(action);
                    intent.putExtra(key, progress);
                    getActivity().sendBroadcast(intent);
                }
            });
            // Microphone and music rows take 0 to 100, and the score row takes 0 to 2. Each starts
            // from its saved preference, and row 0 also keeps its views in the fields.
            if (i == 0) {
                seekbar.setMax(100);
                int volume = EffectHelper.getMicVolume(getActivity());
                seekbar.setProgress(volume);
                valueText.setText(String.valueOf(volume));
                micSeekBar = seekbar;
                micValueText = valueText;
            } else if (i == 1) {
                int volume = EffectHelper.getMusicVolume(getActivity());

                seekbar.setMax(100);
                seekbar.setProgress(volume);
                valueText.setText(String.valueOf(volume));
                musicSeekBar = seekbar;
                musicValueText = valueText;

            } else {
                int volume = EffectHelper
                        .getScoreFlag(getActivity());
                seekbar.setMax(2);
                seekbar.setProgress(volume);
                valueText.setText(String.valueOf(volume));
            }
        }

        // The ad panel is revealed only when a link is configured, and it stays hidden from
        // creation otherwise.
        if (!TextUtils.isEmpty(AdConfig2.linkUrl)) {

            // adPanel is created in buildAdPanel, so it can still be null when this runs.
            if (adPanel != null)
                adPanel.setVisibility(View.VISIBLE);
        }

        // Added at the bottom of rootView. The bottom margin of 140 set above raises it off the
        // bottom edge.
        rootView.addViewWithRule(controlPanel, RelativeLayout.ALIGN_PARENT_BOTTOM);
    }

    @Override
    protected void buildAdPanel() {
        // Built hidden, with a fixed height of 144. buildSideButtons makes it visible when
        // AdConfig2.linkUrl is set.
        adPanel = new UIRelativeLayout(getContext());
        adPanel.setSize(ViewGroup.LayoutParams.MATCH_PARENT, 144);
        adPanel.setVisible(false);
        // This adds adPanel into controlPanel, so it must run after buildSideButtons has created
        // controlPanel.
        controlPanel.addChildWithRule(adPanel, 0, 15);
        adView = new RemoteImageView(getContext());
        adView.setViewId(1010);
        adView.setSize(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        adView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Loads the configured image, with the bundled drawable as its resource argument.
        adView.loadImage(AdConfig2.imageUrl,
                R.drawable.sk_gg_dt);
        adPanel.addView(adView);
        adTitleView = new UITextView(getContext());
        adTitleView.setViewId(1011);
        adTitleView.setSize(604,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        TextStyler.applyStyle(adTitleView, 4);
        adTitleView.setLeftMargin(20);
        adTitleView.setGravity(Gravity.CENTER_VERTICAL);
        adTitleView.setText("");
        // The title sits to the right of the image, using adView's id 1010 as its anchor.
        adPanel.addViewRelative(adTitleView, RelativeLayout.CENTER_VERTICAL,
                RelativeLayout.RIGHT_OF, adView.getViewId());
        adDetailView = new UITextView(getContext());
        adDetailView.setSize(180, 76);
        adDetailView.setLeftMargin(22);
        adDetailView.setText(ResourceUtil.getString(R.string.detail));
        // This second setText replaces the first, so the button shows AdConfig2.buttonText.
        adDetailView.setText(AdConfig2.buttonText);
        TextStyler.applyStyle(adDetailView, 4);
        adDetailView.setGravity(Gravity.CENTER);
        adDetailView.setBackgroundDrawable(ShapeDrawables.createStrokedRoundRect(
                60, -18589, 2,
                -18589));
        adDetailView.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                // A tap on the rounded button opens the ad page.
                openAdPage();
            }
        });

        adDetailView.addRule(RelativeLayout.CENTER_VERTICAL);
        adDetailView.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        adPanel.addView(adDetailView);
        UILinearLayout detialRow = new UILinearLayout(getContext());
        detialRow.setSize(48, 48);
        adCloseIcon = new UIImageView(getContext());
        adCloseIcon.setSize(36,
                36);
        adCloseIcon.setTopMargin(10);
        adCloseIcon.setLeftMargin(10);
        // The close icon is created but kept GONE.
        adCloseIcon.setVisibility(View.GONE);
        adCloseIcon.setBackgroundResource(R.drawable.adv_gb_wdj);
        detialRow.addView(adCloseIcon);
        adPanel.addViewWithRule(detialRow, RelativeLayout.ALIGN_PARENT_RIGHT);
    }

    public KaraokePlaySound.BackListener getBackListener() {
        // Created once per fragment and shared by the custom editor and the effect manager. On
        // return it reloads the voices, refreshes the registry, and locks portrait again for song
        // id 1.
        if (backListener == null) {
            backListener = new KaraokePlaySound.BackListener() {
                @Override

                public void onBack() {
                    resetVoiceList();

                    ActivityRegistry.refresh(getActivity());
                    if (currentSong != null && currentSong.id == 1) {
                        getActivity().setRequestedOrientation(
                                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }
            };

        }
        return backListener;
    }

    @Override
    public boolean isAudioFocusEnabled() {
        // Back handling, stopping at the first step that applies: close an open effect panel, then
        // confirm ending a recording, then leave landscape, then defer to the base class. Each
        // handled step returns true.
        if (dismissEffectPopup()) {
            return true;
        }
        if (playEngine.isRecording()) {
            confirmRecordEnd(false);
            return true;
        }
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Leaving landscape requests sensor portrait and resets the layout. Cancelling before
            // posting means repeated presses leave only one sensorOrientationTask pending, due
            // 1500 ms after the last press.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

            setLandscape(false);
            MainThreadDispatcher.cancelTask(sensorOrientationTask);
            MainThreadDispatcher.postTaskDelayed(sensorOrientationTask, 1500L);
            return true;
        }
        return super.isAudioFocusEnabled();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Row 3 is shown as inactive each time the screen resumes, since no effect panel is
        // counted as open at that point.
        setRowState(3, false);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Does nothing until initLayout has built the popup once. Each call builds the popup anew in
     * place of the previous one, so it shows the current voice list.
     */
    public void showEffectPopup() {
        if (effectPopup != null) {
            View oldPopup = effectPopup.getNativeView();
            // The old container is removed from its parent so the rebuild does not leave a second
            // popup behind in rootView.
            if (oldPopup.getParent() instanceof ViewGroup) {
                ((ViewGroup) oldPopup.getParent()).removeView(oldPopup);
            }
            buildEffectPopup();
            effectPopup.setVisible(true);
            refreshControls();
        }
    }

    /**
     * Three states: not built yet (build, which also shows it), visible (hide), or hidden (show
     * and refresh).
     */
    public void toggleCustomPanel() {
        if (customPanel == null) {
            buildCustomPanel();
        } else if (customPanel.isVisible()) {
            customPanel.setVisible(false);
        } else {
            customPanel.setVisible(true);
            refreshControls();
        }
    }

    HisenseEffectManagerFragment effectManager;

    public void openEffectManager() {
        // The manager screen always opens in portrait. It is created once with the shared back
        // listener and the same background index as the panels, and reused on later opens.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (effectManager == null) {
            effectManager = new HisenseEffectManagerFragment();
            effectManager.setFinishListener(getBackListener());
            Bundle args = new Bundle();
            args.putInt("index", randomIndex);
            effectManager.setArguments(args);
        }

        pushFragment(effectManager, true);
        setRowState(3, false);
        // Row 3 is cleared and effectPageOpened is set once the manager has been pushed.
        effectPageOpened = true;
    }

    @Override
    protected void showModeViewPopupLandscape() {
        // An open fullscreen panel is hidden before the base popup opens. Row 3's state is cleared
        // 300 ms later rather than at once.
        if (customPanel != null && customPanel.isVisible()) {
            customPanel.setVisible(false);
            MainThreadDispatcher.postTaskDelayed(new Runnable() {
                @Override
                public void run() {
                    setRowState(3, false);
                }
            }, 300L);
        }
        super.showModeViewPopupLandscape();
    }

    @Override
    protected void nextSong() {
        super.nextSong();
    }

    @Override
    protected void previousSong() {
        super.previousSong();
    }

    @Override
    protected void initEngineSource() {
        // Engine setup: local accompaniment is checked first, so a local song with id 1 still
        // plays as MP3. Otherwise id 1 selects QingChang and every other song MP4.
        playEngine = KaraokeFactory.getInstance().getPlayFactory()
                .createKaraokePlayEngine(IPlayFactory.KaraokePlayEngineType.HuaWei);
        playEngine.setPhoneMode(true);
        if (currentSong.isLocalAccompany) {
            playEngine.setSourceType(BaseAudioEngine.SourceType.MP3);
        } else if (currentSong.getId() == 1) {
            playEngine.setSourceType(BaseAudioEngine.SourceType.QingChang);
        } else {
            playEngine.setSourceType(BaseAudioEngine.SourceType.MP4);
        }
    }
}
