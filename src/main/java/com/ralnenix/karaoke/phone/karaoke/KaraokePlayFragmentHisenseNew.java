/*
 * Drives the sound-effect controls of the karaoke play screen in two layouts: a portrait sheet
 * with a paged effect grid, built in pickRandomBackground, and a landscape panel with a horizontal
 * effect list, built in initEffectPanel. Both sit above a bottom block of mic and accompaniment
 * seek bars made in initPlayButtons. Picking an effect needs a connected headset, turns the effect
 * switch on, and stores the chosen name and sid through EffectHelper. It then pushes reverb and
 * equalizer arrays to PhonePlayEngine.setCustomEffect, or calls setPitch(0) for no effect.
 * EffectHelper.currentEffectIndex is the shared on/off state, and releaseTypec redraws the switch
 * icon, the list and the sliders from it and from the stored volumes. Custom and manager entries
 * open other fragments, which get one shared back listener that refills voiceList; initViews must
 * fill voiceList and build the portrait sheet before onResume, onScoreToggled or the fullscreen
 * handlers touch those views.
 */
package com.ralnenix.karaoke.phone.karaoke;

import android.content.Intent;
import android.content.pm.ActivityInfo;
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

import com.ralnenix.jni.PhonePlayEngine;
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
import com.ralnenix.karaoke.impls.ui.widget.wheel.WheelPanel;
import com.ralnenix.karaoke.impls.ui.widget.SeekBarView;
import com.ralnenix.karaoke.impls.ui.widget.UIVoiceListItem;
import com.ralnenix.karaoke.interfaces.controller.IKaraokePlayController;
import com.ralnenix.karaoke.interfaces.factory.IPlayFactory;
import com.ralnenix.karaoke.interfaces.play.karaoke.IKaraokePlayEngine;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewItemListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.IListViewOnItemClickListener;
import com.ralnenix.karaoke.interfaces.ui.widget.list.item.IUIListItem;
import com.ralnenix.karaoke.phone.comment.PageIndicator;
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
 * Views for both layouts are kept side by side as fields. The portrait ones are set by initViews
 * and rebuilt by registerScreenReceiver, while the landscape ones are set lazily by the first
 * requestAudioFocus6, so the landscape fields stay null until then and the code checks them before
 * use.
 */
public class KaraokePlayFragmentHisenseNew extends KaraokePlayFragmentHisenseBase {
    /**
     * Created once by setSensorOrientation and pushed again on later calls, so it keeps its finish
     * listener and arguments.
     */
    HisenseEffectManagerFragment effectManagerFragment;
    UIRelativeLayout headerLayout;
    UITextView titleLabel;
    /**
     * Effect on/off switch in the portrait header; its icon follows
     * EffectHelper.currentEffectIndex through releaseTypec.
     */
    UIImageView mineWind;
    UIRelativeLayout managerLayout;
    UITextView managerLabel;
    UILinearLayout volumeLayout;
    EffectSlider micSlider;
    EffectSlider musicSlider;
    PagerView effectPager;
    PageIndicator pageIndicator;
    /**
     * Replaced by initEffectList whenever initMenuRow refills voiceList in portrait.
     */
    EffectPagerAdapter pagerAdapter;
    UILinearLayout indicatorLayout;

    /**
     * Landscape sheet; stays null until requestAudioFocus6 first runs.
     */
    UIRelativeLayout effectPanel;
    UIRelativeLayout parentLinear1;
    UITextView winTextView;
    UIImageView imageView1;
    UIRelativeLayout linear2;
    UILinearLayout linearcon1;
    WheelPanel seekBarItem1;
    WheelPanel seekBarItem2;

    /**
     * Landscape horizontal effect list over the shared voiceList.
     */
    RecyclerViewWithData myList;
    /**
     * Created once by releaseTypec2 and handed to both the custom effect fragment and the manager
     * fragment.
     */
    KaraokePlaySound.BackListener soundCallback;
    /**
     * Bottom-block mic bar set by initPlayButtons; setMicVolume writes to it without a null check,
     * so that method must not run earlier.
     */
    private BaseSeekBar2 seekBarLeft;
    private BaseSeekBar2 seekBarRight;
    private UITextView labelLeft;
    private UITextView labelRight;
    private UILinearLayout bottomLayout;
    /**
     * Last mic value passed to setMicVolume.
     */
    private int volume1;
    /**
     * Last accompaniment value passed to setMusicVolume.
     */
    private int volume2;
    /**
     * Row titles for initPlayButtons, whose loop runs once per entry: index 0 is the mic row and
     * index 1 the accompaniment row.
     */
    private String[] titles = {ResourceUtil.getString(R.string.record_people_voice), ResourceUtil.getString(R.string.record_banzou)};
    /**
     * Confirm dialog for the CUSTOM_SYSTEM_ITEM entry, created on first use by setMonitorMode and
     * shown again by showEffectMode.
     */
    private ConfirmDialog classicPopup2 = null;
    /**
     * Portrait sheet; registerScreenReceiver detaches it and builds a new one each time it shows
     * it.
     */
    UIRelativeLayout relativeLayout1 = null;
    /**
     * Effect entries shared by the pager adapter and the landscape list. restoreVolume refills
     * this same object in place, so both views keep pointing at it.
     */
    ArrayList<VoiceModel> voiceList = new ArrayList<>();
    /**
     * Reused buffers for one effect, ten reverb values and twelve equalizer bands, filled from
     * saved JSON or loaded params before each setCustomEffect call.
     */
    private int[] reverb = new int[10];
    private int[] equalizer = new int[12];
    /**
     * Playback speed derived in setupPlayController from reverb[9]; a value of 5000 maps to 1.0.
     */
    private float speedRatio = 1.0F;
    ArrayList<String> furnitureBeans = new ArrayList<>();
    /**
     * Click handler for the landscape list; it runs the same steps as the pager adapter's
     * onItemSelected.
     */
    IListViewOnItemClickListener myListViewItemClickListener = new IListViewOnItemClickListener() {
        @Override
        public void onItemClick(int i) {

            // With no headset the effect cannot change: a toast is shown and the method returns
            // before touching any state.
            if (!HeadsetMonitor.headsetConnected) {//耳机没有连接不允许更换音效
                if (Build.VERSION.SDK_INT >= 19) {
                    long offset = AppHelper.getStatusBarHeight() * 1080 * 1L / AppHelper.getScreenWidthCached();
                }
                Toasts.showToast(getActivity(), ResourceUtil.getString(R.string.audio_plug_in_headphones), 172);
                return;
            }
            // i is the clicked position in voiceList; a null entry, or the entry that is already
            // selected, is ignored.
            VoiceModel voiceModel = voiceList.get(i);
            if (voiceModel == null) {
                return;
            }
            if (voiceModel.isSelect()) {
                return;
            }

            // Choosing an effect while the switch is off (index 0) turns it on first, since 1 - 0
            // is 1, and redraws the switch icon.
            if (EffectHelper.currentEffectIndex == 0) {
                EffectHelper.setCurrentEffectIndex(1 - EffectHelper.currentEffectIndex);
                releaseTypec();
            }

            EffectMode mode = voiceModel.getMode();

            // Custom entries open an editor instead of being applied, so only real effects
            // overwrite the stored name and sid that the JSON lookup below and loadEffectParams
            // read back.
            if (mode != EffectMode.CUSTOM && mode != EffectMode.CUSTOM_SYSTEM_ITEM) {
                String name1 = voiceModel.getName();
                String sid1 = voiceModel.getSid();
                EffectHelper.setYinXiaoName(getActivity(), name1);
                EffectHelper.setYinXiaoSid(getActivity(), sid1);
            }

            // NONE turns the engine effect off through setPitch(0), while the switch set on above
            // stays on.
            if (mode == EffectMode.NONE) {
                PhonePlayEngine.setPitch(0);
                Logger.log("EFFECT", "itemcleck0");
            } else if (mode == EffectMode.CUSTOM || mode == EffectMode.CUSTOM_SYSTEM_ITEM) {
                showEffectMode(mode);
                return;

            } else if (mode == EffectMode.OPERA || mode == EffectMode.BAR || mode == EffectMode.KTV || mode == EffectMode.VALLEY || mode == EffectMode.CONCERT || mode == EffectMode.STUDIO) {
                int[][] settings = EffectHelper.presetParams(mode);
                PhonePlayEngine.setCustomEffect(100, settings[0], settings[1]);
                Logger.log("EFFECT", "itemcleck100");
            } else {
                // 用户自定义音效：从保存的 JSON 中查找当前选中的音效参数
                try {
                    // Any other mode is a user-saved effect. The saved array is searched for an
                    // object whose effectName and sid equal the values just stored, and the first
                    // match is also saved as the selected effect.
                    String json = EffectHelper.getEffectJson(getContext());
                    JSONArray ja = new JSONArray(json);
                    // An empty saved array applies nothing and shows no toast.
                    if (ja.length() > 0) {
                        JSONObject result = null;
                        for (int j = 0; j < ja.length(); j++) {
                            JSONObject candidate = ja.getJSONObject(j);
                            if (candidate.get("effectName").equals(EffectHelper.getYinXiaoName(getActivity())) && candidate.getString("sid").equals(EffectHelper.getYinXiaoSid(getActivity()))) {
                                result = candidate;
                                EffectHelper.saveSelectedEffectJson(getActivity(), result.toString());
                                break;
                            }
                        }
                        // With no match there is nothing to apply, so a failure toast is shown and
                        // the engine keeps its previous effect.
                        if (result == null) {
                            Toasts.showDefaultToast(getActivity(), getString(R.string.yx_set_fail));
                            return;
                        }
                        // The matched object must hold at least ten reverbs and twelve equalizers.
                        // A shorter array or a missing key throws JSONException, which is caught
                        // below after the buffers may already be partly overwritten and before
                        // setCustomEffect runs.
                        JSONArray reverbs = result.getJSONArray("reverbs");
                        JSONArray equalizers = result.getJSONArray("equalizers");
                        reverb[0] = reverbs.getInt(0);
                        reverb[1] = reverbs.getInt(1);
                        reverb[2] = reverbs.getInt(2);
                        reverb[3] = reverbs.getInt(3);
                        reverb[4] = reverbs.getInt(4);
                        reverb[5] = reverbs.getInt(5);
                        reverb[6] = reverbs.getInt(6);
                        reverb[7] = reverbs.getInt(7);
                        reverb[8] = reverbs.getInt(8);
                        reverb[9] = reverbs.getInt(9);
                        equalizer[0] = equalizers.getInt(0);
                        equalizer[1] = equalizers.getInt(1);
                        equalizer[2] = equalizers.getInt(2);
                        equalizer[3] = equalizers.getInt(3);
                        equalizer[4] = equalizers.getInt(4);
                        equalizer[5] = equalizers.getInt(5);
                        equalizer[6] = equalizers.getInt(6);
                        equalizer[7] = equalizers.getInt(7);
                        equalizer[8] = equalizers.getInt(8);
                        equalizer[9] = equalizers.getInt(9);
                        equalizer[10] = equalizers.getInt(10);
                        equalizer[11] = equalizers.getInt(11);
                        PhonePlayEngine.setCustomEffect(100, reverb, equalizer);
                        Logger.log("EFFECT", "cleckitem100");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }
    };

    /**
     * Set to true when the Type-C notice from showModePopup is requested; either dialog button
     * clears it.
     */
    boolean mEffectItemSelectDuringWindowLockedFlag = false;

    /**
     * Builds the portrait sheet hidden and adds it to rootView: a header with the title, on/off
     * switch and manager label, then a pager with a dot indicator, then a volume block. The order
     * matters, because later views are placed relative to the view ids of earlier ones.
     */
    private void pickRandomBackground() {
        relativeLayout1 = new UIRelativeLayout(getActivity());
        relativeLayout1.setSize(-2, -2);
        // Blurred background drawn from the AppHelper.smallIconIds entry chosen by
        // backgroundIndex.
        AppHelper.setBlurBackground(getActivity(), "drawable://" + AppHelper.smallIconIds[backgroundIndex], relativeLayout1, 150);
        relativeLayout1.setVisible(false);
        rootView.addChildAtRule(relativeLayout1, RelativeLayout.ALIGN_PARENT_BOTTOM);

        headerLayout = new UIRelativeLayout(getContext());
        headerLayout.setSize(-1, 120);
        headerLayout.setViewId(121);
        headerLayout.setBackgroundColor(0x26000000);
        relativeLayout1.addChild(headerLayout);

        titleLabel = new UITextView(getContext());
        titleLabel.setMarginsAndSize(32, 0, -2, -2);
        titleLabel.setText(ResourceUtil.getString(R.string.yx_name));
        titleLabel.setViewId(122);
        TextStyler.applyStyle(titleLabel, 4);
        headerLayout.addChildAtRule(titleLabel, RelativeLayout.CENTER_VERTICAL);
        mineWind = new UIImageView(getContext());
        mineWind.setMarginsAndSize(28, 0, 128, 72);
        // Gives the new switch its icon right away. In portrait, releaseTypec writes to mineWind,
        // so this call has to come after mineWind is created.
        releaseTypec();
        headerLayout.addChildWithMargins(mineWind, RelativeLayout.CENTER_VERTICAL, 1, titleLabel.getViewId());
        mineWind.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase iuiViewBase) {

                // Same headset rule as the list click handler.
                if (!HeadsetMonitor.headsetConnected) {//耳机没有连接不允许更换音效
                    if (Build.VERSION.SDK_INT >= 19) {
                        long offset = AppHelper.getStatusBarHeight() * 1080 * 1L / AppHelper.getScreenWidthCached();
                    }
                    Toasts.showToast(getActivity(), ResourceUtil.getString(R.string.audio_plug_in_headphones), 172);
                    return;
                }
                // Flips the switch. At 1 it reloads the stored effect by name and sid and applies
                // it; at 0 it turns the effect off with setPitch(0).
                EffectHelper.setCurrentEffectIndex(1 - EffectHelper.currentEffectIndex);
                String name;
                if (EffectHelper.currentEffectIndex == 1) {
                    int[][] params = EffectHelper.loadEffectParams(getContext(), null, EffectHelper.getYinXiaoName(getContext()), EffectHelper.getYinXiaoSid(getContext()));
                    PhonePlayEngine.setCustomEffect(100, params[0], params[1]);
                    name = "switch100";
                } else {
                    PhonePlayEngine.setPitch(0);
                    name = "switch0";
                }
                Logger.log("EFFECT", name);
                // Redraws the icon and sliders to match the new state.
                releaseTypec();
            }
        });
        managerLayout = new UIRelativeLayout(getContext());
        managerLayout.setSize(-2, -2);
        managerLayout.setViewId(123);
        managerLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        headerLayout.addChildAtRule(managerLayout, RelativeLayout.CENTER_VERTICAL);
        managerLabel = new UITextView(getContext());
        managerLabel.setSize(-2, -2);
        managerLabel.setText(getContext().getString(R.string.yx_yxgl));
        managerLabel.setViewId(126);
        managerLabel.setLeftMargin(32);
        TextStyler.applyStyle(managerLabel, 4);
        managerLabel.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase uiViewBase) {
                // Opens the effect manager fragment, which forces portrait first.
                setSensorOrientation();
            }
        });
        managerLayout.addChildAtRule(managerLabel, RelativeLayout.CENTER_VERTICAL);

        UIRelativeLayout relativeLayout = new UIRelativeLayout(getContext());
        relativeLayout.setViewId(127);
        relativeLayout.setSize(-1, -2);
        relativeLayout.setBackgroundColor(0x4C000000);
        // Placed below the header using rule 3 with the header's id; the volume block is placed
        // below this section the same way.
        relativeLayout1.addChildWithMargins(relativeLayout, -1, 3, headerLayout.getViewId());

        effectPager = new PagerView(getContext());
        effectPager.setSize(-1, 629);
        effectPager.setViewId(128);
        effectPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Highlights the dot for the selected page and dims the others, using the same two
                // colors as initEffectList.
                pageIndicator.setDotColor(position, 0x4CFFFFFF, 0xFFFFFFFF);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        relativeLayout.addChild(effectPager);

        indicatorLayout = new UILinearLayout(getContext());
        indicatorLayout.setSize(-2, 60);
        indicatorLayout.setTopMargin(50);
        indicatorLayout.setBottomMargin(50);
        indicatorLayout.setViewId(129);
        relativeLayout.addChildWithMargins(indicatorLayout, RelativeLayout.CENTER_HORIZONTAL, 3, effectPager.getViewId());

        volumeLayout = new UILinearLayout(getContext());
        // Without accompaniment (isQingChang) only the mic slider is added, so the block gets the
        // height of one row.
        volumeLayout.setSize(-1, isQingChang ? 117 : 235);
        volumeLayout.setVertical(true);
        volumeLayout.setBackgroundColor(0x26000000);
        relativeLayout1.addChildWithMargins(volumeLayout, -1, 3, relativeLayout.getViewId());

        micSlider = new EffectSlider(getContext());
        micSlider.setMarginsAndSize(36, 0, 1000, 0);
        micSlider.setTitle(ResourceUtil.getString(R.string.record_people_voice));
        micSlider.setTitleWidth(130);
        micSlider.setLeftMargin(36);
        micSlider.seekBar.setMax(100);
        // The mic slider reacts only when a drag ends. It stores the value and then pushes it to
        // the engine and the bottom block through setMicVolume.
        micSlider.seekBar.setOnSeekChangeListener(new BaseSeekBar.OnSeekChangeListener() {
            @Override
            public void onSeekFinished(SeekBarView seekBar, int i) {
                micSlider.setValueText(String.valueOf(i));
                micSlider.updateProgress(i);
                EffectHelper.setMicVolume(getContext(), i);
                setMicVolume(i);
            }
        });
        micSlider.seekBar.setProgress(EffectHelper.getMicVolume(getContext()));
        micSlider.setValueText(String.valueOf(EffectHelper.getMicVolume(getContext())));
        volumeLayout.addChildAtOffset(micSlider, 1, 0);

        musicSlider = new EffectSlider(getContext());
        musicSlider.setMarginsAndSize(36, 0, 1000, 0);
        musicSlider.setLeftMargin(36);
        musicSlider.setTitle(ResourceUtil.getString(R.string.record_banzou));
        musicSlider.seekBar.setMax(100);
        musicSlider.setTitleWidth(130);
        // The music slider reacts on every change, not only when the drag ends.
        musicSlider.seekBar.setOnSeekBarSeekChangeListener(new BaseSeekBar.OnSeekBarSeekChangeListener() {
            @Override
            public void onSeekChanged(SeekBarView seekBar, int i) {
                musicSlider.setValueText(String.valueOf(i));
                musicSlider.updateProgress(i);
                EffectHelper.setMusicVolume(getContext(), i);
                setMusicVolume(i);
            }
        });
        // A pendingVolume of -1 means no music value has been set since, so the stored volume is
        // shown; otherwise the last value from setMusicVolume is shown.
        musicSlider.seekBar.setProgress(pendingVolume != -1 ? pendingVolume : EffectHelper.getMusicVolume(getActivity()));
        musicSlider.setValueText(String.valueOf(pendingVolume != -1 ? pendingVolume : EffectHelper.getMusicVolume(getActivity())));
        if (!isQingChang) volumeLayout.addChildAtOffset(musicSlider, 1, 0);

        // Needs indicatorLayout and effectPager, created above, and a filled voiceList.
        initEffectList();
    }

    private void initEffectList() {
        // One dot per page of eight entries, rounded up: 17 entries give 17 / 8 + 1 = 3 pages, 16
        // give 2, and an empty list gives 0.
        pageIndicator = new PageIndicator((LinearLayout) indicatorLayout.getNativeView(), voiceList.size() % 8 == 0 ? voiceList.size() / 8 : voiceList.size() / 8 + 1);
        pageIndicator.setDotColor(0, 0x4CFFFFFF, 0xFFFFFFFF);
        pagerAdapter = new EffectPagerAdapter(getContext(), voiceList, false);
        pagerAdapter.setItemClick(new EffectPagerAdapter.ItemActionListener() {
            @Override
            public void onItemSelected(VoiceModel voiceModel) {

                // Same handling as myListViewItemClickListener.onItemClick, except that the entry
                // comes straight from the adapter and is not checked for null or for being already
                // selected.
                if (!HeadsetMonitor.headsetConnected) {//耳机没有连接不允许更换音效
                    if (Build.VERSION.SDK_INT >= 19) {
                        long offset = AppHelper.getStatusBarHeight() * 1080 * 1L / AppHelper.getScreenWidthCached();
                    }
                    Toasts.showToast(getActivity(), ResourceUtil.getString(R.string.audio_plug_in_headphones), 172);
                    return;
                }

                if (EffectHelper.currentEffectIndex == 0) {
                    EffectHelper.setCurrentEffectIndex(1 - EffectHelper.currentEffectIndex);
                    releaseTypec();
                }
                EffectMode mode = voiceModel.getMode();

                if (mode != EffectMode.CUSTOM && mode != EffectMode.CUSTOM_SYSTEM_ITEM) {
                    String name = voiceModel.getName();
                    String sid = voiceModel.getSid();
                    EffectHelper.setYinXiaoName(getActivity(), name);
                    EffectHelper.setYinXiaoSid(getActivity(), sid);
                }
                if (mode == EffectMode.NONE) {
                    PhonePlayEngine.setPitch(0);
                    Logger.log("EFFECT", "itemcleck0");
                } else if (mode == EffectMode.CUSTOM || mode == EffectMode.CUSTOM_SYSTEM_ITEM) {
                    showEffectMode(mode);
                    return;

                } else if (mode == EffectMode.OPERA || mode == EffectMode.BAR || mode == EffectMode.KTV || mode == EffectMode.VALLEY || mode == EffectMode.CONCERT || mode == EffectMode.STUDIO) {
                    int[][] settings = EffectHelper.presetParams(mode);
                    PhonePlayEngine.setCustomEffect(100, settings[0], settings[1]);
                    Logger.log("EFFECT", "itemcleck100");
                } else {
                    // 用户自定义音效：从保存的 JSON 中查找当前选中的音效参数
                    try {
                        String json = EffectHelper.getEffectJson(getContext());
                        JSONArray ja = new JSONArray(json);
                        if (ja.length() > 0) {
                            JSONObject result = null;
                            for (int i = 0; i < ja.length(); i++) {
                                JSONObject candidate = ja.getJSONObject(i);
                                if (candidate.get("effectName").equals(EffectHelper.getYinXiaoName(getActivity())) && candidate.getString("sid").equals(EffectHelper.getYinXiaoSid(getActivity()))) {
                                    result = candidate;
                                    EffectHelper.saveSelectedEffectJson(getActivity(), result.toString());
                                    break;
                                }
                            }
                            if (result == null) {
                                Toasts.showDefaultToast(getActivity(), getString(R.string.yx_set_fail));
                                return;
                            }
                            JSONArray reverbs = result.getJSONArray("reverbs");
                            JSONArray equalizers = result.getJSONArray("equalizers");
                            reverb[0] = reverbs.getInt(0);
                            reverb[1] = reverbs.getInt(1);
                            reverb[2] = reverbs.getInt(2);
                            reverb[3] = reverbs.getInt(3);
                            reverb[4] = reverbs.getInt(4);
                            reverb[5] = reverbs.getInt(5);
                            reverb[6] = reverbs.getInt(6);
                            reverb[7] = reverbs.getInt(7);
                            reverb[8] = reverbs.getInt(8);
                            reverb[9] = reverbs.getInt(9);
                            equalizer[0] = equalizers.getInt(0);
                            equalizer[1] = equalizers.getInt(1);
                            equalizer[2] = equalizers.getInt(2);
                            equalizer[3] = equalizers.getInt(3);
                            equalizer[4] = equalizers.getInt(4);
                            equalizer[5] = equalizers.getInt(5);
                            equalizer[6] = equalizers.getInt(6);
                            equalizer[7] = equalizers.getInt(7);
                            equalizer[8] = equalizers.getInt(8);
                            equalizer[9] = equalizers.getInt(9);
                            equalizer[10] = equalizers.getInt(10);
                            equalizer[11] = equalizers.getInt(11);
                            PhonePlayEngine.setCustomEffect(100, reverb, equalizer);
                            Logger.log("EFFECT", "cleckitem100");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

            }

            @Override
            public boolean canSelect() {
                if (!HeadsetMonitor.headsetConnected) {//耳机没有连接不允许更换音效
                    if (Build.VERSION.SDK_INT >= 19) {
                        long offset = AppHelper.getStatusBarHeight() * 1080 * 1L / AppHelper.getScreenWidthCached();
                    }
                    Toasts.showToast(getActivity(), ResourceUtil.getString(R.string.audio_plug_in_headphones), 172);
                    return false;
                }
                return true;
            }
        });
        effectPager.setAdapter(pagerAdapter);
    }

    /**
     * Builds the landscape panel once and adds it to rootView: a header with the title, on/off
     * switch and manager entry, then a horizontal effect list, then a volume block. After this,
     * requestAudioFocus6 only toggles the panel.
     */
    private void initEffectPanel() {
        effectPanel = new UIRelativeLayout(getContext());
        // The panel is one slider row shorter without accompaniment.
        effectPanel.setSize(-2, isQingChang ? 718 : 836);
        AppHelper.setBlurBackground(getActivity(), "drawable://" + AppHelper.smallIconIds[backgroundIndex], effectPanel, 150);
        effectPanel.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase uiViewBase) {

            }
        });
        rootView.addChildAtRule(effectPanel, RelativeLayout.ALIGN_PARENT_BOTTOM);

        parentLinear1 = new UIRelativeLayout(getContext());
        parentLinear1.setBackgroundColor(0x26000000);
        parentLinear1.setSize(-1, 100);
        parentLinear1.setViewId(130);
        effectPanel.addChild(parentLinear1);

        winTextView = new UITextView(getContext());
        winTextView.setMarginsAndSize(36, 0, -2, -2);
        winTextView.setText(ResourceUtil.getString(R.string.yx_name));
        winTextView.setViewId(131);
        TextStyler.applyStyle(winTextView, 4);
        parentLinear1.addChildAtRule(winTextView, RelativeLayout.CENTER_VERTICAL);

        imageView1 = new UIImageView(getContext());
        imageView1.setMarginsAndSize(36, 0, 141, 72);
        parentLinear1.addChildWithMargins(imageView1, RelativeLayout.CENTER_VERTICAL, 1, winTextView.getViewId());
        // Landscape copy of the portrait switch handler, without the logging.
        imageView1.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase uiViewBase) {

                if (!HeadsetMonitor.headsetConnected) {//耳机没有连接不允许更换音效
                    if (Build.VERSION.SDK_INT >= 19) {
                        long offset = AppHelper.getStatusBarHeight() * 1080 * 1L / AppHelper.getScreenWidthCached();
                    }
                    Toasts.showToast(getActivity(), ResourceUtil.getString(R.string.audio_plug_in_headphones), 172);
                    return;
                }
                EffectHelper.setCurrentEffectIndex(1 - EffectHelper.currentEffectIndex);
                if (EffectHelper.currentEffectIndex == 1) {
                    int[][] params = EffectHelper.loadEffectParams(getContext(), null, EffectHelper.getYinXiaoName(getContext()), EffectHelper.getYinXiaoSid(getContext()));
                    PhonePlayEngine.setCustomEffect(100, params[0], params[1]);
                } else {
                    PhonePlayEngine.setPitch(0);
                }
                releaseTypec();

            }
        });

        linear2 = new UIRelativeLayout(getContext());
        linear2.setSize(-2, -2);
        linear2.setViewId(132);
        linear2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        parentLinear1.addChildAtRule(linear2, RelativeLayout.CENTER_VERTICAL);
        // The manager label is added only on devices where isGenericDevice is false, but the click
        // listener below is set either way.
        if (!DeviceUtilsImpl.getInstance(getContext()).isGenericDevice()) {
            UITextView textView2 = new UITextView(getContext());
            textView2.setSize(-2, -2);
            textView2.setLeftMargin(36);
            TextStyler.applyStyle(textView2, 4);
            textView2.setText(ResourceUtil.getString(R.string.yx_yxgl));
            linear2.addChild(textView2);
        }

        linear2.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase uiViewBase) {
                // Opens the effect manager through showEffectMode.
                showEffectMode(EffectMode.CUSTOM_MANAGER);
            }
        });

        // One UIVoiceListItem is created per entry of the shared voiceList.
        myList = new RecyclerViewWithData<>(getContext());
        myList.setBackgroundColor(0x4C000000);
        myList.setSize(-1, 336);
        myList.setViewId(133);
        myList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        myList.setItemListener(new IListViewItemListener() {
            @Override
            public IUIListItem<VoiceModel> getListItem() {
                return new UIVoiceListItem(getContext());
            }
        });
        myList.setItemClickListener(myListViewItemClickListener);
        myList.setItems(voiceList);
        effectPanel.addChildWithMargins(myList, -1, 3, parentLinear1.getViewId());

        linearcon1 = new UILinearLayout(getContext());
        linearcon1.setSize(-1, isQingChang ? 282 : 400);
        linearcon1.setVertical(true);
        linearcon1.setBackgroundColor(0x26000000);
        effectPanel.addChildWithMargins(linearcon1, -1, 3, myList.getViewId());

        seekBarItem1 = new WheelPanel(getContext());
        seekBarItem1.setSize(1920, 0);
        seekBarItem1.setLeftMargin(36);
        seekBarItem1.setTitle(ResourceUtil.getString(R.string.record_people_voice));
        seekBarItem1.seekBar.setMax(100);
        seekBarItem1.setValueWidth(120);
        // Shows the stored mic volume before any change.
        seekBarItem1.seekBar.setProgress(EffectHelper.getMicVolume(getContext()));
        seekBarItem1.setValueText(String.valueOf(EffectHelper.getMicVolume(getContext())));
        // Unlike the portrait music slider, the music slider here does not write the volume to
        // EffectHelper; only setMusicVolume runs.
        seekBarItem1.seekBar.setOnSeekBarSeekChangeListener(new BaseSeekBar.OnSeekBarSeekChangeListener() {
            @Override
            public void onSeekChanged(SeekBarView seekBar, int i) {
                // setValue keeps the panel's own display in step with the bar; setMicVolume also
                // moves the bottom-block mic bar.
                seekBarItem1.setValueText(String.valueOf(i));
                seekBarItem1.setValue(i);
                EffectHelper.setMicVolume(getContext(), i);
                setMicVolume(i);
            }
        });
        linearcon1.addChildAtOffset(seekBarItem1, 1, 0);

        seekBarItem2 = new WheelPanel(getContext());
        seekBarItem2.setSize(1920, 0);
        seekBarItem2.setLeftMargin(36);
        seekBarItem2.setTitle(ResourceUtil.getString(R.string.record_banzou));
        seekBarItem2.seekBar.setMax(100);
        seekBarItem2.setValueWidth(120);
        // Same pendingVolume rule as the portrait music slider.
        seekBarItem2.seekBar.setProgress(pendingVolume != -1 ? pendingVolume : EffectHelper.getMusicVolume(getActivity()));
        seekBarItem2.setValueText(String.valueOf(pendingVolume != -1 ? pendingVolume : EffectHelper.getMusicVolume(getActivity())));
        seekBarItem2.seekBar.setOnSeekBarSeekChangeListener(new BaseSeekBar.OnSeekBarSeekChangeListener() {
            @Override
            public void onSeekChanged(SeekBarView seekBar, int i) {
                seekBarItem2.setValueText(String.valueOf(i));
                seekBarItem2.setValue(i);
                // Only setMusicVolume runs here, so the value reaches pendingVolume but is not
                // passed to EffectHelper.setMusicVolume.
                setMusicVolume(i);
            }
        });
        if (!isQingChang) linearcon1.addChildAtOffset(seekBarItem2, 1, 0);

        //刷新数据
        releaseTypec();
    }

    /**
     * Refills voiceList through EffectHelper.fillVoiceList; callers clear the list first when they
     * want a fresh fill.
     */
    private void restoreVolume() {
        EffectHelper.fillVoiceList(getContext(), voiceList, false);
    }

    /**
     * Applies the stored effect when the fragment is created. It loads the reverb and equalizer
     * params for the saved name and sid, copies them into the buffers and hands them to
     * setCustomEffect.
     */
    private void setupPlayController() {
        int[][] params = EffectHelper.loadEffectParams(getContext(), null, EffectHelper.getYinXiaoName(getContext()), EffectHelper.getYinXiaoSid(getContext()));
        EffectHelper.getYinXiaoName(getContext());

        reverb[0] = params[0][0];
        reverb[1] = params[0][1];
        reverb[9] = params[0][9];

        // Integer subtraction, then float division: a reverb[9] of 7500 gives 2500 / 5000 + 1 =
        // 1.5, a value of 5000 gives 1.0, and 2500 gives 0.5.
        speedRatio = (reverb[9] - 5000) / 5000.0F + 1.0F;
        reverb[2] = params[0][2];
        reverb[3] = params[0][3];
        reverb[4] = params[0][4];
        reverb[5] = params[0][5];
        reverb[6] = params[0][6];
        reverb[7] = params[0][7];
        reverb[8] = params[0][8];
        equalizer[0] = params[1][0];
        equalizer[1] = params[1][1];
        equalizer[2] = params[1][2];
        equalizer[3] = params[1][3];
        equalizer[4] = params[1][4];
        equalizer[5] = params[1][5];
        equalizer[6] = params[1][6];
        equalizer[7] = params[1][7];
        equalizer[8] = params[1][8];
        equalizer[9] = params[1][9];
        equalizer[10] = params[1][10];
        equalizer[11] = params[1][11];

        PhonePlayEngine.setCustomEffect(100, reverb, equalizer);
        Logger.log("EFFECT", "initeffect100");
    }

    /**
     * Opens the custom effect editor and gives it the shared back listener, so coming back runs
     * initMenuRow.
     */
    private void restartPlayback() {
        CustomEffectFragmentHisense effect = new CustomEffectFragmentHisense(getContext());
        pushFragment(effect, true);
        effect.setPlayListener(releaseTypec2());
    }

    /**
     * Asks for confirmation before opening the editor; cancel does nothing. The dialog is kept in
     * classicPopup2 for reuse.
     */
    private void setMonitorMode() {
        classicPopup2 = DialogHelper.showConfirmDialog(getActivity(), getActivity().getResources().getString(R.string.yx_zdyts), new ConfirmDialog.ButtonClickListener() {

            @Override
            public void onLeftClicked(IUIViewBase iuiViewBase) {

            }

            @Override
            public void onRightClicked(IUIViewBase iuiViewBase) {
                restartPlayback();
            }
        }, new String[]{getActivity().getResources().getString(R.string.cancel), getActivity().getResources().getString(R.string.confirm)});
    }

    /**
     * Hides whichever effect sheet is visible, checking the portrait one first, and reports
     * whether one was hidden. Menu item 3 is deselected in every case.
     */
    private boolean scheduleHideControls() {
        updateMenuItem(3, false);
        if (relativeLayout1 != null && relativeLayout1.isVisible()) {
            relativeLayout1.setVisible(false);
            return true;
        } else if (effectPanel != null && effectPanel.isVisible()) {
            effectPanel.setVisible(false);
            return true;
        }
        return false;
    }

    /**
     * Clears and refills voiceList, then redraws the current layout's list. In landscape this
     * happens only while the panel is showing; in portrait the indicator and adapter are rebuilt
     * so the page count matches the new size.
     */
    private void initMenuRow() {
        if (voiceList != null) {
            voiceList.clear();
        }
        restoreVolume();
        if (isLandscape) {
            if (effectPanel != null && effectPanel.isVisible()) {
                myList.setItems(voiceList);
            }
        } else {
            // Drops the old dots before initEffectList adds a new set.
            indicatorLayout.removeAllChildren();
            pageIndicator = null;
            pagerAdapter = null;
            initEffectList();
        }
    }

    /**
     * Sets menu slot 3 in both the portrait and landscape menus and makes it visible. On isHlte
     * devices the slot first gets the effect label and icons.
     */
    private void showRecordingDialog() {
        if (DeviceUtilsImpl.getInstance(getActivity()).isHlte()) {
            menuLabels[3] = ResourceUtil.getString(R.string.yx_name);
            menuIconsNormal[3] = R.drawable.k40_tongyong_yx_wdj;
            menuIconsPressed[3] = R.drawable.k40_tongyong_yx_dj;
        }
        menuItems.get(3).setIcons(menuIconsNormal[3], menuIconsPressed[3], menuLabels[3]);
        menuItems.get(3).setVisible(true);
        landscapeMenuItems.get(3).setIcons(menuIconsNormal[3], menuIconsPressed[3], menuLabels[3]);
        landscapeMenuItems.get(3).setVisible(true);
    }

    /**
     * Shows a notice for a connected Type-C device in place of the effect sheet. Both buttons
     * clear the flag and deselect menu item 3.
     */
    private void showModePopup() {

        DialogHelper.showNoticeDialog(getActivity(), getActivity().getResources().getString(R.string.yx_vivo_intypec), new ConfirmDialog.ButtonClickListener() {

            @Override
            public void onLeftClicked(IUIViewBase iuiViewBase) {
                mEffectItemSelectDuringWindowLockedFlag = false;
                updateMenuItem(3, false);
            }

            @Override
            public void onRightClicked(IUIViewBase iuiViewBase) {
                mEffectItemSelectDuringWindowLockedFlag = false;
                updateMenuItem(3, false);
            }
        }, getActivity().getResources().getString(R.string.know_button));
        mEffectItemSelectDuringWindowLockedFlag = true;
    }

    private void onModeChangeRequested() {
        showRecordingDialog();
    }

    /**
     * Null-safe, because the bottom bar and label exist only after initPlayButtons.
     */
    private void updateMusicLabel(int volume) {
        if (seekBarRight != null) {
            seekBarRight.setProgress(volume);
        }
        if (labelRight != null) {
            labelRight.setText(String.valueOf(volume));
        }
    }

    private void updateMicLabel(int volume) {
        if (seekBarLeft != null) {
            seekBarLeft.setProgress(volume);
        }
        if (labelLeft != null) {
            labelLeft.setText(String.valueOf(volume));
        }
    }

    //耳机音效
    public void releaseTypec() {
        // Picks the switch icon for on (index 1) or off.
        int switchIcon = EffectHelper.currentEffectIndex == 1 ? R.drawable.k40_kg_ly_kg_k : R.drawable.k40_kg_ly_kg_g;
        // In landscape the icon is set only once the panel exists; in portrait, mineWind must
        // already be built.
        if (isLandscape) {
            if (effectPanel != null) {
                imageView1.setImageResource(switchIcon);
            }
        } else {
            mineWind.setImageResource(switchIcon);
        }
        if (!isLandscape) {
            // Portrait: refreshes the pager and its pages, then reloads both sliders from storage
            // and pendingVolume.
            if (pagerAdapter != null) {
                pagerAdapter.notifyPagesChanged();
                pagerAdapter.notifyDataSetChanged();
            }
            if (micSlider != null) {
                micSlider.seekBar.setProgress(EffectHelper.getMicVolume(getActivity()));
                micSlider.setValueText(String.valueOf(EffectHelper.getMicVolume(getActivity())));
            }
            if (musicSlider != null) {
                musicSlider.seekBar.setProgress(pendingVolume != -1 ? pendingVolume : EffectHelper.getMusicVolume(getActivity()));
                musicSlider.setValueText(String.valueOf(pendingVolume != -1 ? pendingVolume : EffectHelper.getMusicVolume(getActivity())));
            }
        } else if (effectPanel != null) {
            if (seekBarItem1 != null) {
                seekBarItem1.seekBar.setProgress(EffectHelper.getMicVolume(getActivity()));
                seekBarItem1.setValueText(String.valueOf(EffectHelper.getMicVolume(getActivity())));
            }
            if (seekBarItem2 != null) {
                seekBarItem2.seekBar.setProgress(pendingVolume != -1 ? pendingVolume : EffectHelper.getMusicVolume(getActivity()));
                seekBarItem2.setValueText(String.valueOf(pendingVolume != -1 ? pendingVolume : EffectHelper.getMusicVolume(getActivity())));
            }
            myList.notifyDataChanged();
        }
    }

    /**
     * Returns a single lazily created listener, so every fragment given it shares the same
     * instance.
     */
    public KaraokePlaySound.BackListener releaseTypec2() {
        if (soundCallback == null) {
            soundCallback = new KaraokePlaySound.BackListener() {
                @Override
                public void onBack() {
                    // Reloads the effect entries from storage and redraws the visible list.
                    initMenuRow();
                    ActivityRegistry.removeActivity(getActivity());
                    // Song id 1 is the one initPlayEngine plays with SourceType.QingChang; for it
                    // the screen is set back to portrait.
                    if (currentSong != null && currentSong.id == 1) {
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }
            };
        }
        return soundCallback;
    }

    /**
     * Each call builds a new portrait sheet in place of the previous one and adds it to rootView,
     * then shows it. It does nothing if the sheet was never built.
     */
    public void registerScreenReceiver() {
        if (relativeLayout1 != null) {
            View oldSheet = (View) relativeLayout1.getNativeView();
            // Detaches the old native view from its parent so the rebuilt sheet replaces it
            // instead of stacking over it.
            if (oldSheet.getParent() instanceof ViewGroup) {
                ((ViewGroup) oldSheet.getParent()).removeView(oldSheet);
            }
            // The rebuild picks up the current backgroundIndex and isQingChang.
            pickRandomBackground();
            relativeLayout1.setVisible(true);
            releaseTypec();
        }
    }

    /**
     * The first call builds the landscape panel; later calls toggle it, refreshing its contents
     * when it is shown.
     */
    public void requestAudioFocus6() {

        if (effectPanel == null) {
            initEffectPanel();
        } else {
            if (effectPanel.isVisible()) {
                effectPanel.setVisible(false);
            } else {
                effectPanel.setVisible(true);
                releaseTypec();
            }
        }
    }

    /**
     * Forces portrait, then pushes the manager fragment, created once with backgroundIndex under
     * "index" and with the shared back listener.
     */
    public void setSensorOrientation() {
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (effectManagerFragment == null) {
            effectManagerFragment = new HisenseEffectManagerFragment();
            effectManagerFragment.setFinishListener(releaseTypec2());
            Bundle bundle = new Bundle();
            bundle.putInt("index", backgroundIndex);
            effectManagerFragment.setArguments(bundle);
        }
        pushFragment(effectManagerFragment, true);
        // Menu item 3 is deselected because the sheet is left behind.
        updateMenuItem(3, false);
        setFullscreenFlags();
    }

    @Override
    protected void onRecordStatusChanged(IKaraokePlayController.RecordStatus status) {
        super.onRecordStatusChanged(status);
        // The play button is dimmed and disabled while recording with accompaniment or for song id
        // 1, and restored otherwise.
        if ((playEngine.isAccompanying() && status == IKaraokePlayController.RecordStatus.record_start) || currentSong.getId() == 1) {
            playButton.setAlpha(0.5f);
            playText.setAlpha(0.5f);
            playButton.setEnabled(false);
        } else {
            playButton.setAlpha(1f);
            playText.setAlpha(1f);
            playButton.setEnabled(true);
        }
    }

    /**
     * CUSTOM opens the editor, CUSTOM_MANAGER the manager and CUSTOM_SYSTEM_ITEM the confirm
     * dialog, created on first use; other modes do nothing.
     */
    public void showEffectMode(EffectMode mode) {
        if (mode == EffectMode.CUSTOM) {
            restartPlayback();
        } else if (mode == EffectMode.CUSTOM_MANAGER) {
            setSensorOrientation();
        } else if (mode == EffectMode.CUSTOM_SYSTEM_ITEM) {
            if (classicPopup2 != null) {
                classicPopup2.show();
            } else {
                setMonitorMode();
            }
        }
    }

    /**
     * 耳机变化
     */
    @Override
    protected void onScoreToggled(boolean connect) {
        // Connecting a headset turns the stored effect on; disconnecting turns effects off.
        EffectHelper.setCurrentEffectIndex(connect ? 1 : 0);
        if (EffectHelper.currentEffectIndex == 1) {
            int[][] settings = EffectHelper.loadEffectParams(getContext(), null, EffectHelper.getYinXiaoName(getContext()), EffectHelper.getYinXiaoSid(getContext()));
            PhonePlayEngine.setCustomEffect(100, settings[0], settings[1]);
            Logger.log("EFFECT", "headsetChanged100");
        } else {
            PhonePlayEngine.setPitch(0);
            Logger.log("EFFECT", "headsetChanged0");
        }
        // Redraws only when a sheet is showing; relativeLayout1 must already exist, which
        // initViews ensures.
        if (!relativeLayout1.isVisible()) {
            if (effectPanel != null && effectPanel.isVisible()) {
                releaseTypec();
            }

        } else {
            releaseTypec();

        }
        // The base handling runs after the effect is applied.
        super.onScoreToggled(connect);
    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        return super.handleKeyDown(keyCode, event);
    }

    @Override
    protected void initPlayEngine() {
        // Uses a Hisense engine with reverb on.
        playEngine = KaraokeFactory.getInstance().getPlayFactory().createKaraokePlayEngine(IPlayFactory.KaraokePlayEngineType.Hisense);
        playEngine.setReverb(true);
        // Local accompaniment takes precedence over song id 1, which plays as QingChang; anything
        // else plays as MP4.
        if (currentSong.isLocalAccompany) {
            playEngine.setSourceType(BaseAudioEngine.SourceType.MP3);
        } else if (currentSong.getId() == 1) {
            playEngine.setSourceType(BaseAudioEngine.SourceType.QingChang);
        } else {
            playEngine.setSourceType(BaseAudioEngine.SourceType.MP4);
        }
    }

    /**
     * Mirrors the mic value to the bottom bar and label and sends it to the engine through
     * seekSing. seekBarLeft and labelLeft must already be set by initPlayButtons.
     */
    public void setMicVolume(int position) {
        volume1 = position;
        seekBarLeft.setProgress(volume1);
        playEngine.seekSing(volume1);
        labelLeft.setText(String.valueOf(volume1));
    }

    @Override
    protected void initViews() {
        super.initViews();
        // voiceList must be filled before pickRandomBackground, because initEffectList sizes the
        // page indicator from it.
        restoreVolume();
        pickRandomBackground();
    }

    /**
     * Sends the value to the engine through setTempo and records it in pendingVolume, which the
     * sheets' music sliders then show instead of the stored value.
     */
    public void setMusicVolume(int position) {
        volume2 = position;
        playEngine.setTempo(volume2);
        pendingVolume = position;
        updateMusicLabel(position);
    }

    @Override
    protected void playPauseToggle() {

        // Play/pause is ignored while accompaniment is playing.
        if (playEngine.isAccompanying()) {
            return;
        }
        super.playPauseToggle();
    }

    @Override
    protected void onFullscreenChanged(boolean full) {
        super.onFullscreenChanged(full);
        // The bottom block is hidden in fullscreen; it is built by initPlayButtons, which must
        // have run.
        bottomLayout.setVisible(!full);
        // Entering fullscreen with the portrait sheet open swaps it for the landscape panel.
        // Leaving fullscreen with the panel open hides it and rebuilds the portrait sheet.
        if (full) {
            if (relativeLayout1 != null && relativeLayout1.isVisible()) {
                relativeLayout1.setVisible(false);
                requestAudioFocus6();
            }

        } else {
            if (effectPanel != null && effectPanel.isVisible()) {
                effectPanel.setVisible(false);
                registerScreenReceiver();
            }
        }
    }

    @Override
    protected boolean isRecordingLocked() {
        // Reports locked when an effect sheet was open, and closes that sheet as a side effect.
        return scheduleHideControls();
    }

    @Override
    protected void initPlayButtons() {
        super.initPlayButtons();
        // A vertical block with one row per titles entry; each row has a label, a seek bar and a
        // value label.
        bottomLayout = new UILinearLayout(getActivity());
        bottomLayout.setBackgroundColor(0x26000000);
        bottomLayout.setVertical(true);
        bottomLayout.setSize(-1, -2);
        bottomLayout.setBottomMargin(140);
        for (int i = 0; i < 2; i++) {
            UILinearLayout uiLayout = new UILinearLayout(getActivity());
            uiLayout.setSize(-1, 117);
            bottomLayout.addChildAtOffset(uiLayout, 1, 0);

            UITextView label = new UITextView(getActivity());
            label.setSize(180, -2);
            label.setPadding(36, 0, 0, 0);
            label.setText(titles[i]);
            TextStyler.applyStyle(label, 4);
            uiLayout.addChildAtOffset(label, 0, 16);

            BaseSeekBar2 seekbar = new BaseSeekBar2(getActivity());
            seekbar.setSize(-1, 50);
            seekbar.setTrackColor(0xFF2B292E);
            seekbar.setTrackStyle(6, true, false);
            seekbar.setThumbResource(R.drawable.k40_yx_tjd);
            uiLayout.addChildAtOffset(seekbar, 1, 16);

            UITextView valueLabel = new UITextView(getActivity());
            valueLabel.setSize(120, -2);
            valueLabel.setPadding(0, 36, 0, 0);
            valueLabel.setGravity(Gravity.END);
            TextStyler.applyStyle(valueLabel, 4);
            uiLayout.addChildAtOffset(valueLabel, 0, 16);
            // A copy of the loop index for the anonymous listeners, which need a value that does
            // not change.
            int index = i;
            // While dragging, the value is stored, sent to the engine and broadcast with action
            // "micValue" or "musicValue".
            seekbar.setOnSeekBarSeekChangeListener(new BaseSeekBar.OnSeekBarSeekChangeListener() {
                @Override
                public void onSeekChanged(SeekBarView seekBar, int progress) {
                    valueLabel.setText(String.valueOf(progress));
                    Intent intent;
                    if (index == 0) {
                        EffectHelper.setMicVolume(getActivity(), progress);
                        playEngine.seekSing(progress);
                        intent = new Intent("micValue");
                        intent.putExtra("mic", progress);
                    } else if (index == 1) {
                        EffectHelper.setMusicVolume(getActivity(), progress);
                        playEngine.setTempo(progress);
                        intent = new Intent("musicValue");
                        intent.putExtra("music", progress);
                    } else {
                        EffectHelper.setScoreFlag(getActivity(), progress);
                        playEngine.setMicVolume(progress);
                        intent = new Intent("scoreFlag");
                        intent.putExtra("score", progress);
                    }
                    getActivity().sendBroadcast(intent);
                }
            });
            // On release the same steps run again with the final value.
            seekbar.setOnSeekChangeListener(new BaseSeekBar.OnSeekChangeListener() {
                @Override
                public void onSeekFinished(SeekBarView seekBar, int progress) {
                    valueLabel.setText(String.valueOf(progress));
                    Intent intent;
                    if (index == 0) {
                        //保存设置的音量值
                        EffectHelper.setMicVolume(getActivity(), progress);
                        playEngine.seekSing(progress);
                        intent = new Intent("micValue");
                        intent.putExtra("mic", progress);
                    } else if (index == 1) {
                        EffectHelper.setMusicVolume(getActivity(), progress);
                        playEngine.setTempo(progress);
                        intent = new Intent("musicValue");
                        intent.putExtra("music", progress);
                    } else {
                        EffectHelper.setScoreFlag(getActivity(), progress);
                        playEngine.setMicVolume(progress);
                        intent = new Intent("scoreFlag");
                        intent.putExtra("score", progress);
                    }
                    getActivity().sendBroadcast(intent);
                }
            });

            // The mic and music rows both use a range of 0 to 100 and start from stored values.
            // Their bar and label are kept for setMicVolume, updateMicLabel and updateMusicLabel.
            if (i == 0) {//人声音量
                seekbar.setMax(100);
                int micValue = EffectHelper.getMicVolume(getActivity());
                seekbar.setProgress(micValue);
                valueLabel.setText(String.valueOf(micValue));
                seekBarLeft = seekbar;
                labelLeft = valueLabel;
            } else if (i == 1) {//伴奏音量
                int musicValue = EffectHelper.getMusicVolume(getActivity());
                seekbar.setMax(100);
                seekbar.setProgress(musicValue);
                valueLabel.setText(String.valueOf(musicValue));
                seekBarRight = seekbar;
                labelRight = valueLabel;
            } else {
                int scoreFlag = EffectHelper.getScoreFlag(getActivity());
                seekbar.setMax(2);
                seekbar.setProgress(scoreFlag);
                valueLabel.setText(String.valueOf(scoreFlag));
            }
        }

        // adPanel is built by initDetailPanel inside bottomLayout, so it is checked for null; it
        // is shown only when AdConfig2.linkUrl is not empty.
        if (!TextUtils.isEmpty(AdConfig2.linkUrl) && adPanel != null) {
            adPanel.setVisibility(View.VISIBLE);
        }

        rootView.addChildAtRule(bottomLayout, RelativeLayout.ALIGN_PARENT_BOTTOM);
    }

    /**
     * A connected Type-C device blocks both sheets with a notice. Otherwise false toggles the
     * landscape panel and true rebuilds and shows the portrait sheet; either way, menu item 3 is
     * marked selected.
     */
    @Override
    protected void showPanel(boolean showTypec) {
        if (TypecMonitorManager.getInstance(getActivity()).isConnected()) {
            showModePopup();
            return;
        }

        if (!showTypec) {
            requestAudioFocus6();
        } else {
            registerScreenReceiver();
        }
        updateMenuItem(3, true);
    }

    @Override
    protected void stopRecordSong() {
        super.stopRecordSong();
        // Restores menu slot 3 after the base stops recording.
        onModeChangeRequested();
    }

    /**
     * Back-style handling, in order: close an open effect sheet; end a recording with
     * accompaniment through the finish dialog; if the Configuration orientation is 2 (landscape),
     * request sensor portrait (7), leave fullscreen and schedule restoreOrientationTask; otherwise
     * defer to the base.
     */
    @Override
    public boolean isAudioFocusEnabled() {
        if (scheduleHideControls()) {
            return true;
        }
        if (playEngine.isAccompanying()) {
            showRecordFinishDialog(false);
            return true;
        }
        if (getResources().getConfiguration().orientation == 2) {
            getActivity().setRequestedOrientation(7);
            onFullscreenChanged(false);
            // Cancelling first keeps only one task pending, so repeated presses restart the 1500
            // ms delay.
            MainThreadDispatcher.cancelTask(restoreOrientationTask);
            MainThreadDispatcher.postTaskDelayed(restoreOrientationTask, 1500L);
            return true;
        }
        return super.isAudioFocusEnabled();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Sets up menu slot 3 and applies the stored effect after the base creation, before any
        // view of this class is built.
        super.onCreate(savedInstanceState);
        showRecordingDialog();
        setupPlayController();
    }

    @Override
    public void onResume() {
        // Refills the list on each resume, before the base resume runs.
        initMenuRow();
        super.onResume();
        // On isHlte devices, the bottom-block labels and the engine's music value are re-read from
        // storage, and the list is refilled again.
        if (DeviceUtilsImpl.getInstance(getActivity()).isHlte()) {
            updateMicLabel(EffectHelper.getMicVolume(getContext()));

            int musicValue = EffectHelper.getMusicVolume(getActivity());
            playEngine.setTempo(musicValue);
            updateMusicLabel(musicValue);
            initMenuRow();
        }
        updateMenuItem(3, false);
    }

    @Override
    protected void playPrevious() {
        super.playPrevious();
        onModeChangeRequested();
    }

    @Override
    protected void resetScoreMenu() {

    }

    @Override
    protected void initDetailPanel() {
        // Ad row, hidden until initPlayButtons finds a link. It goes into bottomLayout, which must
        // already exist.
        adPanel = new UIRelativeLayout(getContext());
        adPanel.setSize(-1, 144);
        adPanel.setVisible(false);
        bottomLayout.addChildAtOffset(adPanel, 0, 15);

        adImageView = new RemoteImageView(getContext());
        adImageView.setViewId(1010);
        adImageView.setSize(-1, -1);
        adImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        adImageView.loadImage(AdConfig2.imageUrl, R.drawable.sk_gg_dt);
        adPanel.addChild(adImageView);

        adTitleText = new UITextView(getContext());
        adTitleText.setViewId(1011);
        adTitleText.setSize(604, -2);
        TextStyler.applyStyle(adTitleText, 4);
        adTitleText.setLeftMargin(20);
        adTitleText.setGravity(Gravity.CENTER_VERTICAL);
        adTitleText.setText("");
        adPanel.addChildWithMargins(adTitleText, RelativeLayout.CENTER_VERTICAL, 1, adImageView.getViewId());

        //点击详情的按钮
        adDetailButton = new UITextView(getContext());
        adDetailButton.setSize(180, 76);
        adDetailButton.setLeftMargin(22);
        adDetailButton.setText(ResourceUtil.getString(R.string.detail));
        // AdConfig2.buttonText replaces the detail string set just before it.
        adDetailButton.setText(AdConfig2.buttonText);
        TextStyler.applyStyle(adDetailButton, 4);
        adDetailButton.setGravity(Gravity.CENTER);
        adDetailButton.setBackground(ShapeDrawables.createStrokedRoundRect(60, 0xFFFFB763, 2, 0xFFFFB763));
        adDetailButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase iuiViewBase) {
                onDetailClicked();
            }
        });
        adDetailButton.addRule(RelativeLayout.CENTER_VERTICAL);
        adDetailButton.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        adPanel.addChild(adDetailButton);

        UILinearLayout linearcon = new UILinearLayout(getContext());
        linearcon.setSize(48, 48);
        adCloseButton = new UIImageView(getContext());
        adCloseButton.setSize(36, 36);
        adCloseButton.setTopMargin(10);
        adCloseButton.setLeftMargin(10);
        // The close button starts out removed from layout.
        adCloseButton.setVisibility(View.GONE);
        adCloseButton.setBackgroundResource(R.drawable.adv_gb_wdj);
        linearcon.addChild(adCloseButton);
        adPanel.addChildAtRule(linearcon, RelativeLayout.ALIGN_PARENT_RIGHT);
    }

    @Override
    protected void handleBack() {

        // Hides the landscape panel and deselects menu item 3 after 300 ms; the base back handling
        // runs either way.
        if (effectPanel != null && effectPanel.isVisible()) {
            effectPanel.setVisible(false);
            MainThreadDispatcher.postTaskDelayed(new Runnable() {
                @Override
                public void run() {
                    updateMenuItem(3, false);
                }
            }, 300L);
        }
        super.handleBack();
    }

}
