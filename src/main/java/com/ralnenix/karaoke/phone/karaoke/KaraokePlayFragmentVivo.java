/*
 * Drives the karaoke play screen's sound effects and its voice and accompaniment volumes through
 * VivoAudioManager's static fields and the play engine. In portrait, initLayout fills voiceModels
 * and then builds effectPanel with a paged preset grid. In landscape, customPanel with a
 * horizontal list is built on the first toggleCustomPanel call. Three groups of sliders show the
 * same two volumes: the panel sliders push changes into the control panel through setPeopleVolume
 * and setBgmVolume, and refreshEffectView pulls VivoAudioManager.voiceVolume and pendingVolume
 * back into the panel sliders. Effect picks need a connected headset, and custom modes are sent
 * through handleEffectMode to a sound page, the manager fragment or a confirm dialog.
 */
package com.ralnenix.karaoke.phone.karaoke;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.BaseApplication;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.impls.business.typec.TypecMonitorManager;
import com.ralnenix.karaoke.impls.model.VoiceModel;
import com.ralnenix.karaoke.impls.prefs.DeviceUtilsImpl;
import com.ralnenix.karaoke.impls.prefs.PreferenceUtils;
import com.ralnenix.karaoke.impls.prefs.VivoAudioManager;
import com.ralnenix.karaoke.impls.ui.base.PagerView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.widget.AdItemView;
import com.ralnenix.karaoke.impls.ui.widget.BaseSeekBar;
import com.ralnenix.karaoke.impls.ui.widget.BaseSeekBar2;
import com.ralnenix.karaoke.impls.ui.widget.EffectSlider;
import com.ralnenix.karaoke.impls.ui.widget.RecyclerViewWithData;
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

/**
 * Karaoke play screen that drives effects through VivoAudioManager's static state. The portrait
 * effectPanel is built on load, and the landscape customPanel on first use. Panels are opened and
 * closed with setVisible(true/false), and their open state is read back with isEnabled().
 */
public class KaraokePlayFragmentVivo extends KaraokePlayFragment {
    /**
     * Landscape preset list inside customPanel. It stays null until buildCustomPanel runs, so
     * refreshEffectView and resetVoiceModels only touch it when customPanel is non-null.
     */
    RecyclerViewWithData<VoiceModel> customVoiceList;
    /**
     * Pager adapter for the portrait grid. resetVoiceModels drops it and buildVoiceList creates a
     * new one, so hold no other reference to it.
     */
    EffectPagerAdapter voiceListAdapter;
    PagerView effectPager;
    UILinearLayout pagerContainer;
    /**
     * Holds one dot per page of eight presets. It is recreated with each new adapter.
     */
    PageIndicator pageIndicator;
    /**
     * Set to true after the Type-C warning dialog is shown, and cleared by either of that dialog's
     * buttons.
     */
    boolean headphoneTipShown = false;
    /**
     * Created in buildSideButtons. setLandscape and buildAdPanel dereference it without a check.
     */
    private UILinearLayout controlPanel;
    /**
     * Created lazily by getSoundFinishCallback and shared by both sound pages and the effect
     * manager fragment.
     */
    KaraokePlaySound.BackListener soundFinishCallback;
    /**
     * Control-panel sliders. peopleVolumeItem is the voice row (index 0) and bgmVolumeItem is the
     * accompaniment row (index 1).
     */
    private BaseSeekBar2 peopleVolumeItem,bgmVolumeItem;
    private UITextView peopleVolumeLabel, bgmVolumeLabel;
    /**
     * Last values set from any slider. bgmVolume is written alongside pendingVolume.
     */
    private int peopleVolume, bgmVolume;
    /**
     * The order matters: buildSideButtons treats index 0 as the voice row and every other index as
     * accompaniment.
     */
    private String[] voiceTypeNames = {
            ResourceUtil.getString(R.string.record_people_voice)
            , ResourceUtil.getString(R.string.record_banzou)
    };
    /**
     * Kept after first creation so that handleEffectMode shows the same dialog again rather than
     * building a new one.
     */
    private ConfirmDialog confirmDialog = null;
    /**
     * effectPanel is built in initLayout. customPanel is null until the first toggleCustomPanel
     * call.
     */
    UIRelativeLayout effectPanel = null,customPanel;
    UIRelativeLayout effectTitleBar, effectSettingsRow, customTitleBar, customManagerRow;
    UITextView effectTitleLabel, effectSettingsLabel, customTitleLabel;
    UIImageView effectToggleButton, effectVivoButton, effectYamahaButton, customToggleButton;
    UILinearLayout effectListContainer, customVolumeContainer;
    EffectSlider peopleVoiceSlider, bgmVolumeSlider;
    SeekBarItem customPeopleSlider,customBgmSlider;
    /**
     * Filled by loadVoiceModels and cleared and refilled in place by resetVoiceModels. The same
     * list object is handed to the pager adapter and to customVoiceList, so the positions they
     * report index into it.
     */
    ArrayList<VoiceModel> voiceModels = new ArrayList<>();
    /**
     * Click handler for the landscape list. It needs a headset, ignores the item already selected,
     * turns the effect on if it was off, applies a preset or leaves a custom item unselected, and
     * then passes the mode to handleEffectMode.
     */
    IListViewOnItemClickListener voiceItemClickListener = new IListViewOnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            // Without a headset the tap only shows a toast; no selection or effect state changes.
            if(!HeadsetMonitor.headsetConnected){
                int width = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ?
                        AppHelper.getScreenWidth(getActivity()) * 1080 * 1 / AppHelper.getScreenHeight(getActivity()) : 0;
                Toasts.showToast(getActivity(), ResourceUtil.getString(R.string.audio_plug_in_headphones), 172);
                return;
            }
            VoiceModel voiceModel = voiceModels.get(position);
            if (voiceModel == null)
                return;
            // Tapping the item that is already selected does nothing, including for custom items.
            if (voiceModel.isSelect())
                return;
            // Picking any item while the effect is off first switches it on (1 - 0 = 1), applies
            // it with restoreEffect and updates the toggle icon.
            if(VivoAudioManager.effectOpen==0){
                //切换
                VivoAudioManager.setEffectOpen(1-VivoAudioManager.effectOpen);
                VivoAudioManager.restoreEffect();
                //更新界面
                refreshEffectView();
            }
            // CUSTOM and CUSTOM_SYSTEM_ITEM items leave the selection and the stored effect
            // untouched. They are acted on only by handleEffectMode below.
            if(voiceModel.getMode()==EffectMode.CUSTOM||voiceModel.getMode()==EffectMode.CUSTOM_SYSTEM_ITEM) {
            } else {
                // Enforces a single selection: every item is cleared before the tapped one is
                // marked, and then the list is redrawn.
                for (int i = 0; i < voiceModels.size(); i++) {
                    voiceModels.get(i).setIsSelect(false);
                }
                voiceModel.setIsSelect(true);
                customVoiceList.completeRefresh();
                // The preset name is persisted under "effectName" and mirrored in
                // VivoAudioManager.effectName, and the effect index comes from the mode through
                // EffectHelper.indexFromMode.
                PreferenceUtils.getInstance(BaseApplication.getAppContext()).putString("effectName",voiceModel.getName());
                VivoAudioManager.effectName=voiceModel.getName();
                VivoAudioManager.setEffectIndex(EffectHelper.indexFromMode(voiceModel.getMode()));
                // Only a CUSTOM_ITEM passes its own sid. Every other mode passes an empty string.
                if(voiceModel.getMode()!= EffectMode.CUSTOM_ITEM) {
                    EffectHelper.setYinXiaoSid(getContext(),"");
                }else {
                    EffectHelper.setYinXiaoSid(getContext(),voiceModel.getSid());
                }
                // Runs after the name, index and sid are set, so the newly chosen preset is the
                // one applied.
                VivoAudioManager.restoreEffect();
            }
            // For ordinary presets handleEffectMode does nothing, because it acts only on CUSTOM,
            // CUSTOM_MANAGER and CUSTOM_SYSTEM_ITEM.
            if(VivoAudioManager.effectOpen==1)handleEffectMode(voiceModel.getMode());
        }

    };

    /**
     * Builds the portrait panel hidden and attaches it to rootView: a title bar with an on/off
     * toggle, an optional manager row, a pager with page dots, and one or two volume sliders.
     * buildVoiceList runs last because it needs pagerContainer and effectPager to exist.
     */
    private void buildEffectPanel() {
        effectPanel = new UIRelativeLayout(getActivity());
        effectPanel.setSize(-2, -2);
        AppHelper.setBlurBackground(getActivity(), "drawable://" + AppHelper.smallIconIds[randomIndex], effectPanel,
                150);
        // Starts hidden. showEffectPanel opens it, and hideEffectPanels or setLandscape close it.
        effectPanel.setVisible(false);

        rootView.addChildAtRule(effectPanel, 12);

        effectTitleBar = new UIRelativeLayout(getContext());
        effectTitleBar.setSize(-1, 120);
        effectTitleBar.setViewId(121);
        effectTitleBar.setVisibility(637534208);
        effectPanel.addChild(effectTitleBar);

        effectTitleLabel = new UITextView(getContext());
        effectTitleLabel.setPadding(32, 0, -2, -2);
        effectTitleLabel.setText(ResourceUtil.getString(R.string.yx_name));
        effectTitleLabel.setViewId(122);
        TextStyler.applyStyle(effectTitleLabel, 4);
        effectTitleBar.addChildAtRule(effectTitleLabel, 15);

        effectToggleButton = new UIImageView(getContext());
        effectToggleButton.setPadding(28, 0, 128, 72);
        // On the first build in portrait this sets the toggle icon from effectOpen. The adapter
        // and sliders are still null, so their refresh is skipped.
        refreshEffectView();
        effectTitleBar.addChildWithMargins(effectToggleButton, 15, 1, effectTitleLabel.getLeft2());
        // The toggle needs a headset. It flips effectOpen between 0 and 1, applies the change,
        // then redraws the icon and resyncs the panel.
        effectToggleButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase iuiViewBase) {
                if(!HeadsetMonitor.headsetConnected){
                    int width = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ?
                            AppHelper.getScreenWidth(getActivity()) * 1080 * 1 / AppHelper.getScreenHeight(getActivity()) : 0;
                    Toasts.showToast(getActivity(), ResourceUtil.getString(R.string.audio_plug_in_headphones), 172);
                    return;
                }
                //切换
                VivoAudioManager.setEffectOpen(1-VivoAudioManager.effectOpen);
                VivoAudioManager.restoreEffect();
                //更新界面
                refreshEffectView();
            }
        });

        effectSettingsRow = new UIRelativeLayout(getContext());
        effectSettingsRow.setSize(-2, -2);
        effectSettingsRow.setViewId(123);
        effectSettingsRow.setRotation(11);
        effectTitleBar.addChildAtRule(effectSettingsRow, 15);

        effectVivoButton = new UIImageView(getContext());
        effectVivoButton.setSize(148, 34);
        effectVivoButton.setViewId(124);
        effectVivoButton.setImageResource(R.drawable.k40_zb_vivo_bai);
        effectSettingsRow.addChildAtRule(effectVivoButton, 15);
        // The Yamaha image and the manager label are created only on devices that are not generic.
        // Otherwise effectYamahaButton and effectSettingsLabel stay null.
        if(!DeviceUtilsImpl.getInstance(getContext()).isGenericDevice()) {
            effectYamahaButton = new UIImageView(getContext());
            effectYamahaButton.setSize(148, 34);
            effectYamahaButton.setMinWidth(20);
            effectYamahaButton.setViewId(125);
            effectYamahaButton.setImageResource(R.drawable.k40_zb_yamaha2_bai);
            effectSettingsRow.addChildWithMargins(effectYamahaButton, 15, 1, effectVivoButton.getLeft2());

            effectSettingsLabel = new UITextView(getContext());
            effectSettingsLabel.setSize(-2, -2);
            effectSettingsLabel.setText(getContext().getString(R.string.yx_yxgl));
            effectSettingsLabel.setViewId(126);
            effectSettingsLabel.setMinWidth(32);
            TextStyler.applyStyle(effectSettingsLabel, 4);
            effectSettingsLabel.setOnClickListener(new IUIViewBase.OnClickListener() {
                @Override
                public void onClick(IUIViewBase iuiViewBase) {
                    // Opens the effect manager fragment in portrait.
                    showEffectManager();
                }
            });
            effectSettingsRow.addChildWithMargins(effectSettingsLabel, 15, 1, effectYamahaButton.getLeft2());
        }
        UIRelativeLayout effectListContainerWrapper = new UIRelativeLayout(getContext());
        effectListContainerWrapper.setViewId(127);
        effectListContainerWrapper.setSize(-1, -2);
        effectListContainerWrapper.setVisibility(1275068416);
        effectPanel.addChildWithMargins(effectListContainerWrapper, -1, 3, effectTitleBar.getLeft2());
        effectPager = new PagerView(getContext());
        effectPager.setSize(-1, 629);
        effectPager.setViewId(128);
        // Only page selection is handled: it recolours the matching dot in pageIndicator.
        effectPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                pageIndicator.setDotColor(position, 1291845631, -1);
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        effectListContainerWrapper.addChild(effectPager);
        pagerContainer = new UILinearLayout(getContext());
        pagerContainer.setSize(-2, 60);
        pagerContainer.setMinHeight(50);
        pagerContainer.setBottomMargin(50);
        pagerContainer.setViewId(129);
        effectListContainerWrapper.addChildWithMargins(pagerContainer, 14, 3, effectPager.getLeft2());
        effectListContainer = new UILinearLayout(getContext());
        // 117 fits one slider row and 235 fits two. The accompaniment slider is only added when
        // qingChang is false.
        effectListContainer.setSize(-1, qingChang ? 117 : 235);
        effectListContainer.setVertical(true);
        effectListContainer.setVisibility(637534208);
        effectPanel.addChildWithMargins(effectListContainer, -1, 3, effectListContainerWrapper.getLeft2());
        peopleVoiceSlider = new EffectSlider(getContext());
        peopleVoiceSlider.setPadding(36, 0, 1000, 0);
        peopleVoiceSlider.setTitle(ResourceUtil.getString(R.string.record_people_voice));
        peopleVoiceSlider.setTitleWidth(130);
        peopleVoiceSlider.setMinWidth(36);
        peopleVoiceSlider.seekBar.setMax(100);
        // The voice slider reports through onSeekFinished, while the accompaniment slider below
        // uses onSeekChanged.
        peopleVoiceSlider.seekBar.setOnSeekChangeListener(new BaseSeekBar.OnSeekChangeListener() {
            @Override
            public void onSeekFinished(SeekBarView seekBarView, int progress) {
                peopleVoiceSlider.setValueText( String.valueOf(progress));
                peopleVoiceSlider.setValue(progress);
                VivoAudioManager.setVoiceVolume(progress);
                // setPeopleVolume writes to the control-panel slider without a null check, so
                // buildSideButtons must have run first.
                setPeopleVolume(progress);
            }
        });
        // The initial value comes from VivoAudioManager.voiceVolume, the same source that
        // refreshEffectView uses to resync.
        peopleVoiceSlider.seekBar.setProgress(VivoAudioManager.voiceVolume);
        peopleVoiceSlider.setValueText(String.valueOf(VivoAudioManager.voiceVolume));
        effectListContainer.addChildWithRule(peopleVoiceSlider, 1, 0);
        bgmVolumeSlider = new EffectSlider(getContext());
        bgmVolumeSlider.setPadding(36, 0, 1000, 0);
        bgmVolumeSlider.setMinWidth(36);
        bgmVolumeSlider.setTitle(ResourceUtil.getString(R.string.record_banzou));
        bgmVolumeSlider.seekBar.setMax(100);
        bgmVolumeSlider.setTitleWidth(130);
        bgmVolumeSlider.seekBar.setOnSeekBarSeekChangeListener(new BaseSeekBar.OnSeekBarSeekChangeListener() {
            @Override
            public void onSeekChanged(SeekBarView seekBarView, int progress) {
                bgmVolumeSlider.setValueText(String.valueOf(progress));
                bgmVolumeSlider.setValue(progress);
                // The accompaniment value is stored through EffectHelper. setBgmVolume then sends
                // it to the engine, caches it in pendingVolume and updates the control panel.
                EffectHelper.setMusicVolume(getContext(), progress);
                setBgmVolume(progress);
            }
        });
        // A pendingVolume of -1 means nothing is cached yet, so the stored value is used.
        bgmVolumeSlider.seekBar.setProgress(pendingVolume != -1 ? pendingVolume : EffectHelper.getMusicVolume(getActivity()));
        bgmVolumeSlider.setValueText(String.valueOf(pendingVolume != -1 ? pendingVolume : EffectHelper.getMusicVolume(getActivity())));
        // In qingChang mode the accompaniment slider is still built and wired but is never
        // attached, matching the shorter container.
        if(!qingChang)effectListContainer.addChildWithRule(bgmVolumeSlider, 1, 0);
        buildVoiceList();
    }

    /**
     * Page count is the ceiling of size / 8. For example, 17 presets give 17 / 8 + 1 = 3 pages,
     * and 16 give 2.
     */
    private void buildVoiceList() {
        pageIndicator = new PageIndicator((LinearLayout) pagerContainer.getNativeView(),
                voiceModels.size() % 8 == 0 ? voiceModels.size() / 8 : voiceModels.size() / 8 + 1);
        pageIndicator.setDotColor(0, 1291845631, -1);
        voiceListAdapter = new EffectPagerAdapter(getContext(), voiceModels, false);
        // canSelect gates the pick on a connected headset. onItemSelected repeats that check
        // before acting.
        voiceListAdapter.setItemClick(new EffectPagerAdapter.ItemActionListener() {
            @Override
            public void onItemSelected(VoiceModel voiceModel) {
                if(!HeadsetMonitor.headsetConnected){
                    int width = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ?
                            AppHelper.getScreenWidth(getActivity()) * 1080 * 1 / AppHelper.getScreenHeight(getActivity()) : 0;
                    Toasts.showToast(getActivity(), ResourceUtil.getString(R.string.audio_plug_in_headphones), 172);
                    return;
                }
                // Unlike the landscape listener, this switches the effect on without calling
                // restoreEffect at this point. For presets, restoreEffect runs at the end of the
                // else branch.
                if(VivoAudioManager.effectOpen==0){
                    //切换
                    VivoAudioManager.setEffectOpen(1-VivoAudioManager.effectOpen);
                    //更新界面
                    refreshEffectView();
                }
                EffectMode mode = voiceModel.getMode();
                // Custom modes go straight to handleEffectMode. Presets are persisted and applied
                // the same way as in voiceItemClickListener.
                if(mode==EffectMode.CUSTOM||mode==EffectMode.CUSTOM_SYSTEM_ITEM) {
                    handleEffectMode(mode);
                } else {
                    PreferenceUtils.getInstance(BaseApplication.getAppContext()).putString("effectName",voiceModel.getName());
                    VivoAudioManager.effectName=voiceModel.getName();
                    VivoAudioManager.setEffectIndex(EffectHelper.indexFromMode(voiceModel.getMode()));
                    if(voiceModel.getMode()!= EffectMode.CUSTOM_ITEM) {
                        EffectHelper.setYinXiaoSid(getContext(),"");
                    }else {
                        EffectHelper.setYinXiaoSid(getContext(),voiceModel.getSid());
                    }
                    VivoAudioManager.restoreEffect();
                }
            }
            @Override
            public boolean canSelect() {
                if(!HeadsetMonitor.headsetConnected){
                    int width = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ?
                            AppHelper.getScreenWidth(getActivity()) * 1080 * 1 / AppHelper.getScreenHeight(getActivity()) : 0;
                    Toasts.showToast(getActivity(), ResourceUtil.getString(R.string.audio_plug_in_headphones), 172);
                    return false;
                }
                return true;
            }
        });
        effectPager.setPagerAdapter(voiceListAdapter);

    }
    /**
     * Builds the landscape panel and attaches it to rootView without hiding it, so the build
     * itself makes it appear. The heights differ by one slider row: 836 - 718 = 118, and likewise
     * 400 - 282 = 118 for the volume container.
     */
    private void buildCustomPanel() {
        customPanel = new UIRelativeLayout(getContext());
        customPanel.setSize(-2, qingChang ? 718 : 836);
        AppHelper.setBlurBackground(getActivity(), "drawable://" + AppHelper.smallIconIds[randomIndex], customPanel,
                150);
        customPanel.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase iuiViewBase) {

            }
        });
        rootView.addChildAtRule(customPanel, 12);

        customTitleBar = new UIRelativeLayout(getContext());
        customTitleBar.setVisibility(637534208);
        customTitleBar.setSize(-1, 100);
        customTitleBar.setViewId(130);
        customPanel.addChild(customTitleBar);

        customTitleLabel = new UITextView(getContext());
        customTitleLabel.setPadding(36, 0, -2, -2);
        customTitleLabel.setText(ResourceUtil.getString(R.string.yx_name));
        customTitleLabel.setViewId(131);
        TextStyler.applyStyle(customTitleLabel, 4);
        customTitleBar.addChildAtRule(customTitleLabel, 15);

        customToggleButton = new UIImageView(getContext());
        customToggleButton.setPadding(36, 0, 141, 72);
        // The toggle icon is not set here. refreshEffectView sets it at the end of this method.
        customTitleBar.addChildWithMargins(customToggleButton, 15, 1, customTitleLabel.getLeft2());
        customToggleButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase iuiViewBase) {
                if(!HeadsetMonitor.headsetConnected){
                    int width = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ?
                            AppHelper.getScreenWidth(getActivity()) * 1080 * 1 / AppHelper.getScreenHeight(getActivity()) : 0;
                    Toasts.showToast(getActivity(), ResourceUtil.getString(R.string.audio_plug_in_headphones), 172);
                    return;
                }
                //切换
                VivoAudioManager.setEffectOpen(1-VivoAudioManager.effectOpen);
                VivoAudioManager.restoreEffect();
                //更新界面
                refreshEffectView();
            }
        });

        customManagerRow = new UIRelativeLayout(getContext());
        customManagerRow.setSize(-2, -2);
        customManagerRow.setViewId(132);
        customManagerRow.setRotation(11);
        customTitleBar.addChildAtRule(customManagerRow, 15);

        // Only the label depends on the device check. The row's click listener below is attached
        // on every device and opens the effect manager through CUSTOM_MANAGER.
        if(!DeviceUtilsImpl.getInstance(getContext()).isGenericDevice()) {
            UITextView tempView = new UITextView(getContext());
            tempView.setSize(-2, -2);
            tempView.setMinWidth(36);
            TextStyler.applyStyle(tempView, 4);
            tempView.setText(ResourceUtil.getString(R.string.yx_yxgl));
            customManagerRow.addChild(tempView);
        }
        customManagerRow.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase UIView) {
                handleEffectMode(EffectMode.CUSTOM_MANAGER);
            }
        });

        // Horizontal list whose rows are UIVoiceListItem instances. Taps go to
        // voiceItemClickListener.
        customVoiceList = new RecyclerViewWithData<>(getContext());
        customVoiceList.setVisibility(1275068416);
        customVoiceList.setSize(-1, 336);
        customVoiceList.setViewId(133);
        customVoiceList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        customVoiceList.setItemListener(new IListViewItemListener() {
            @Override
            public IUIListItem<VoiceModel> getListItem() {
                return new UIVoiceListItem(getContext());
            }
        });
        customVoiceList.setItemClickListener(voiceItemClickListener);
        // Binds the shared voiceModels list, so the position passed to voiceItemClickListener
        // indexes the same list.
        customVoiceList.setItems(voiceModels);
        customPanel.addChildWithMargins(customVoiceList, -1, 3, customTitleBar.getLeft2());

        customVolumeContainer = new UILinearLayout(getContext());
        customVolumeContainer.setSize(-1, qingChang ? 282 : 400);
        customVolumeContainer.setVertical(true);
        customVolumeContainer.setVisibility(637534208);
        customPanel.addChildWithMargins(customVolumeContainer, -1, 3, customVoiceList.getLeft2());
        customPeopleSlider = new SeekBarItem(getContext());
        customPeopleSlider.setSize(1920, 0);
        customPeopleSlider.setMinWidth(36);
        customPeopleSlider.setTitle(ResourceUtil.getString(R.string.record_people_voice));
        customPeopleSlider.seekBar.setMax(100);
        customPeopleSlider.setTitleWidth(120);
        customPeopleSlider.seekBar.setProgress(VivoAudioManager.voiceVolume);
        customPeopleSlider.setValueText(String.valueOf(VivoAudioManager.voiceVolume));
        // The landscape voice slider reacts on every change. It updates VivoAudioManager and the
        // control panel through setPeopleVolume.
        customPeopleSlider.seekBar.setOnSeekBarSeekChangeListener(new BaseSeekBar.OnSeekBarSeekChangeListener() {
            @Override
            public void onSeekChanged(SeekBarView seekBarView, int progress) {

                customPeopleSlider.setValueText(String.valueOf(progress));
                customPeopleSlider.setProgress(progress);
                VivoAudioManager.setVoiceVolume(progress);
                setPeopleVolume(progress);
            }
        });
        customVolumeContainer.addChildWithRule(customPeopleSlider, 1, 0);
        customBgmSlider = new SeekBarItem(getContext());
        customBgmSlider.setSize(1920, 0);
        customBgmSlider.setMinWidth(36);
        customBgmSlider.setTitle(ResourceUtil.getString(R.string.record_banzou));
        customBgmSlider.seekBar.setMax(100);
        customBgmSlider.setTitleWidth(120);
        // As in the portrait panel, a cached pendingVolume wins over the stored music volume.
        customBgmSlider.seekBar.setProgress(pendingVolume != -1 ? pendingVolume : EffectHelper.getMusicVolume(getActivity()));
        customBgmSlider.setValueText(String.valueOf(pendingVolume != -1 ? pendingVolume : EffectHelper.getMusicVolume(getActivity())));
        customBgmSlider.seekBar.setOnSeekBarSeekChangeListener(new BaseSeekBar.OnSeekBarSeekChangeListener () {
            @Override
            public void onSeekChanged(SeekBarView seekBarView, int progress) {
                customBgmSlider.setValueText(String.valueOf(progress));
                customBgmSlider.setProgress(progress);
                setBgmVolume(progress);
            }
        });
        if(!qingChang)customVolumeContainer.addChildWithRule(customBgmSlider, 1, 0);
        // customPanel is already assigned here, so in landscape this sets the toggle icon, resyncs
        // both sliders and refreshes the list.
        refreshEffectView();
    }
    private void loadVoiceModels() {
        EffectHelper.fillVoiceList(getContext(), voiceModels, false);
    }
    /**
     * Chooses the sound page by the current landscape flag: KaraokePlaySound in portrait,
     * KaraokePlaySoundLand in landscape.
     */
    private void showSoundPage() {
        if (!landscape) {
            showPortraitSoundPage();
        } else {
            showPortraitSoundPage2();
        }
    }

    /**
     * Cancel does nothing. Confirm opens the sound page. The dialog is stored so that
     * handleEffectMode can show it again.
     */
    private void showCustomEffectDialog() {
        confirmDialog = DialogHelper.showConfirmDialog(getActivity(), getActivity().getResources().getString(R.string.yx_zdyts), new ConfirmDialog.ButtonClickListener() {
            @Override
            public void onLeftClicked(IUIViewBase UIViewsBase) {
            }

            @Override
            public void onRightClicked(IUIViewBase UIViewsBase) {
                showSoundPage();
            }
        }, new String[]{getActivity().getResources().getString(R.string.cancel), getActivity().getResources().getString(R.string.confirm)});
    }

    /**
     * Deselects row 3 and closes at most one panel, trying effectPanel first. Returns true when a
     * panel was closed, which lets isScoreOverlay and isAudioFocusEnabled treat the back action as
     * handled.
     */
    private boolean hideEffectPanels() {
        setRowState(3, false);
        if (effectPanel != null && effectPanel.isEnabled()) {
            effectPanel.setVisible(false);
            return true;
        } else if (customPanel != null && customPanel.isEnabled()) {
            customPanel.setVisible(false);
            return true;
        }
        return false;
    }
    /**
     * Reloads presets after a sound page or the manager fragment returns. In portrait it rebuilds
     * the dots and the adapter. In landscape the list is re-bound only while customPanel is open.
     */
    private void resetVoiceModels() {
        if (voiceModels != null) {
            voiceModels.clear();
        }
        loadVoiceModels();

        if (!landscape) {
            // Removes the old dots before a new PageIndicator is built into the same container.
            pagerContainer.clearChildren();
            pageIndicator = null;
            voiceListAdapter = null;
            buildVoiceList();
        } else {
            if (customPanel != null && customPanel.isEnabled()) {
                customVoiceList.setItems(voiceModels);
            }
        }
    }

    /**
     * On NCE devices this swaps slot 3's label and icons for the effect ones. On every device it
     * then re-applies slot 3 to both the portrait and landscape button rows and shows them.
     */
    private void refreshSystemEffect() {
        if (DeviceUtilsImpl.getInstance(getActivity()).isNceDevice()) {
            labels[3] = ResourceUtil.getString(R.string.yx_name);
            normalIcons[3] = R.drawable.k40_tongyong_yx_wdj;
            selectedIcons[3] = R.drawable.k40_tongyong_yx_dj;
        }
        rowButtonsList.get(3).setItem(normalIcons[3], selectedIcons[3], labels[3]);
        rowButtonsList.get(3).setVisible(true);
        landscapeRowButtons.get(3).setItem(normalIcons[3], selectedIcons[3], labels[3]);
        landscapeRowButtons.get(3).setVisible(true);
    }

    /**
     * Shown instead of a panel when the Type-C monitor reports a connection. Both buttons clear
     * headphoneTipShown and deselect row 3.
     */
    private void showHeadphoneWarning() {
        DialogHelper.showTipDialog(getActivity(), getActivity().getResources().getString(R.string.yx_vivo_intypec),
                new ConfirmDialog.ButtonClickListener() {
                    @Override
                    public void onLeftClicked(IUIViewBase iuiViewBase) {
                        headphoneTipShown = false;
                        setRowState(3, false);
                    }
                    @Override
                    public void onRightClicked(IUIViewBase iuiViewBase) {
                        headphoneTipShown = false;
                        setRowState(3, false);
                    }
                }, getActivity().getResources().getString(R.string.know_button));
        headphoneTipShown = true;
    }
    /**
     * Opens the portrait sound page, passes randomIndex (the same index used for the blurred
     * backgrounds) as "index", and marks effectPageOpened.
     */
    private void showPortraitSoundPage() {
        KaraokePlaySound sound = new KaraokePlaySound();
        Bundle bundle = new Bundle();
        bundle.putInt("index", randomIndex);
        sound.setArguments(bundle);
        sound.setBackListener(getSoundFinishCallback());
        pushFragment(sound, true);
        setRowState(3, false);
        effectPageOpened = true;
    }

    /**
     * The landscape sound page shrinks miniWindow to 2x2 while the camera is open. The pause
     * listener restores it to 568x426 and clears effectPageOpened.
     */
    private void showPortraitSoundPage2() {
        KaraokePlaySoundLand sound = new KaraokePlaySoundLand();
        Bundle bundle = new Bundle();
        bundle.putInt("index", randomIndex);
        sound.setArguments(bundle);
        sound.setOnBackListener(getSoundFinishCallback());
        pushFragment(sound, true);
        setRowState(3, false);
        sound.setOnPauseListener(new KaraokePlaySoundLand.OnPauseListener() {
            @Override
            public void onPaused() {
                if (miniWindow != null && playEngine != null && playEngine.isCameraOpen()) {
                    miniWindow.setSize(568, 426);
                    miniWindow.invalidate();
                }
                effectPageOpened = false;
            }
        });
        if (miniWindow != null && playEngine != null && playEngine.isCameraOpen()) {
            miniWindow.setSize(2, 2);
            miniWindow.invalidate();
        }
    }
    /**
     * Called after previousSong and nextSong so that slot 3 is set up again for the new song.
     */
    private void refreshEffectTitles() {
        refreshSystemEffect();
    }

    /**
     * The update methods check each view for null, so onResume can call them before
     * buildSideButtons has created the control-panel views.
     */
    private void updateBgmVolumeView(int volume) {
        if (bgmVolumeItem != null) {
            bgmVolumeItem.setProgress(volume);
        }
        if (bgmVolumeLabel != null) {
            bgmVolumeLabel.setText(String.valueOf(volume));
        }
    }

    private void updatePeopleVolumeView(int volume) {
        if (peopleVolumeItem != null) {
            peopleVolumeItem.setProgress(volume);
        }
        if (peopleVolumeLabel != null) {
            peopleVolumeLabel.setText(String.valueOf(volume));
        }
    }
    /**
     * If the landscape panel is open it is hidden first, and row 3 is deselected 300 ms later. The
     * base toggle runs in every case.
     */
    @Override
    protected void toggleControls() {
        if (customPanel != null && customPanel.isEnabled()) {
            customPanel.setVisible(false);
            MainThreadDispatcher.postTaskDelayed(new Runnable() {
                @Override
                public void run() {
                    setRowState(3, false);
                }
            }, 300L);
        }
        super.toggleControls();
    }

    /**
     * Sets the on icon only when effectOpen is exactly 1, and the off icon for any other value. It
     * then resyncs the sliders and list for the current orientation. In portrait,
     * effectToggleButton is dereferenced without a check, so buildEffectPanel must have run.
     */
    public void refreshEffectView() {
        if(VivoAudioManager.effectOpen==1){
            if(landscape){
                if(customPanel!=null)customToggleButton.setImageResource(R.drawable.k40_kg_ly_kg_k);
            }else {
                effectToggleButton.setImageResource(R.drawable.k40_kg_ly_kg_k);
            }
        }else {
            if(landscape){
                if(customPanel!=null)customToggleButton.setImageResource(R.drawable.k40_kg_ly_kg_g);
            }else {
                effectToggleButton.setImageResource(R.drawable.k40_kg_ly_kg_g);
            }
        }
        if(!landscape){
            // The adapter and sliders are null-checked because the first call comes from inside
            // buildEffectPanel, before they exist.
            if(voiceListAdapter!=null){
                voiceListAdapter.notifyPagesChanged();
                voiceListAdapter.notifyDataSetChanged();
            }
            if(peopleVoiceSlider!=null){
                peopleVoiceSlider.seekBar.setProgress(VivoAudioManager.voiceVolume);
                peopleVoiceSlider.setValueText(String.valueOf(VivoAudioManager.voiceVolume));
            }
            if(bgmVolumeSlider!=null){
                bgmVolumeSlider.seekBar.setProgress(pendingVolume != -1 ? pendingVolume : EffectHelper.getMusicVolume(getActivity()));
                bgmVolumeSlider.setValueText(String.valueOf(pendingVolume != -1 ? pendingVolume : EffectHelper.getMusicVolume(getActivity())));
            }
        }else {
            if(customPanel!=null){
                if(customPeopleSlider!=null){
                    customPeopleSlider.seekBar.setProgress(VivoAudioManager.voiceVolume);
                    customPeopleSlider.setValueText(String.valueOf(VivoAudioManager.voiceVolume));
                }
                if(customBgmSlider!=null){
                    customBgmSlider.seekBar.setProgress(pendingVolume != -1 ? pendingVolume : EffectHelper.getMusicVolume(getActivity()));
                    customBgmSlider.setValueText(String.valueOf(pendingVolume != -1 ? pendingVolume : EffectHelper.getMusicVolume(getActivity())));
                }
                customVoiceList.completeRefresh();
            }
        }
    }
    /**
     * Creates one listener on first use and returns the same one afterwards. On back it reloads
     * the presets, calls ActivityRegistry.restoreState, and forces portrait when the current
     * song's id is 1.
     */
    public KaraokePlaySound.BackListener getSoundFinishCallback() {
        if (soundFinishCallback == null)
            soundFinishCallback = new KaraokePlaySound.BackListener() {
                @Override
                public void onBack() {
                    resetVoiceModels();
                    ActivityRegistry.restoreState(getActivity());
                    if (currentSong != null && currentSong.id == 1)
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            };
        return soundFinishCallback;
    }

    /**
     * Does nothing before buildEffectPanel has run. The panel is resynced after it opens, because
     * the volumes may have changed while it was hidden.
     */
    public void showEffectPanel() {
        if (effectPanel != null) {
            effectPanel.setVisible(true);
            refreshEffectView();
        }
    }

    /**
     * Three cases: build the panel on the first call, close it when open, otherwise open it and
     * resync. The first call does not pass through setVisible(true) here.
     */
    public void toggleCustomPanel() {
        if (customPanel == null) {
            // buildCustomPanel ends with refreshEffectView, so the new panel starts in sync.
            buildCustomPanel();
        } else if (customPanel.isEnabled()) {
            customPanel.setVisible(false);
        } else {
            customPanel.setVisible(true);
            refreshEffectView();
        }
    }
    /**
     * Created on the first showEffectManager call and reused after that, so its arguments and exit
     * listener are set only once.
     */
    VivoEffectManagerFragment effectManagerFragment;
    public void showEffectManager() {
        // Portrait is requested before the fragment is pushed, and row 3 is deselected afterwards.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if(effectManagerFragment==null) {
            effectManagerFragment = new VivoEffectManagerFragment();
            effectManagerFragment.setExitListener(getSoundFinishCallback());
            Bundle bundle = new Bundle();
            bundle.putInt("index", randomIndex);
            effectManagerFragment.setArguments(bundle);
        }
        pushFragment(effectManagerFragment, true);
        setRowState(3, false);
        effectPageOpened = true;
    }

    @Override
    protected void initEngineSource() {
        // Requests the vivo engine type from the factory and enables effects on it straight away.
        playEngine = KaraokeFactory.getInstance().getPlayFactory().createKaraokePlayEngine(IPlayFactory.KaraokePlayEngineType.vivo);
        playEngine.setEffectEnabled(true);
    }

    /**
     * Updates only the stored value and the control-panel views. Callers update VivoAudioManager
     * themselves before calling this.
     */
    public void setPeopleVolume(int volume) {
        peopleVolume = volume;
        peopleVolumeItem.setProgress(volume);
        peopleVolumeLabel.setText(String.valueOf(volume));
    }

    @Override
    protected void onRecordStatus(IKaraokePlayController.RecordStatus status) {
        super.onRecordStatus(status);
        // Row 3 stays at full opacity and clickable unless recording has just started
        // (isRecording() with record_start) or the current song's id is 1. In those cases it is
        // dimmed to 0.5 and made unclickable. For example, a record_start status with recording
        // active on song 5 disables it.
        if (!playEngine.isRecording() || status != IKaraokePlayController.RecordStatus.record_start) {
            if (currentSong.getId() != 1) {
                rowButtonsList.get(3).setAlpha(1.0f);
                rowButtonsList.get(3).setAlpha(1.0f);
                rowButtonsList.get(3).setClickEnabled(true);
                return;
            }
        }
        rowButtonsList.get(3).setAlpha(0.5f);
        rowButtonsList.get(3).setAlpha(0.5f);
        rowButtonsList.get(3).setClickEnabled(false);
    }

    /**
     * Acts only on the three custom modes. Any other mode falls through and does nothing.
     */
    public void handleEffectMode(EffectMode effectMode){
        if (effectMode == EffectMode.CUSTOM) {
            showSoundPage();
        } else if (effectMode == EffectMode.CUSTOM_MANAGER) {
            showEffectManager();
        } else if (effectMode == EffectMode.CUSTOM_SYSTEM_ITEM) {
            // Shows the cached dialog again once it exists, rather than stacking new dialogs.
            if (this.confirmDialog != null) {
                this.confirmDialog.show();
            } else {
                showCustomEffectDialog();
            }
        }
    }
    /**
     * Effect state follows playback: on while playing, off otherwise. effectPanel is dereferenced
     * unguarded, so this relies on initLayout having built it.
     */
    @Override
    protected void onHeadsetChanged(boolean playing) {
        VivoAudioManager.setEffectOpen(playing?1:0);
        VivoAudioManager.restoreEffect();
        // Redraws only when a panel is open. Closed panels resync when showEffectPanel or
        // toggleCustomPanel opens them.
        if(effectPanel.isEnabled()||(customPanel!=null&&customPanel.isEnabled())) {
            refreshEffectView();
        }
    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        return super.handleKeyDown(keyCode, event);
    }
    @Override
    protected void initLayout() {
        super.initLayout();
        // Presets are loaded before the panel is built, so buildVoiceList sizes the page dots from
        // the filled list.
        loadVoiceModels();
        buildEffectPanel();
    }

    /**
     * pendingVolume is the cache that the panels, refreshEffectView and onResume prefer over the
     * stored music volume. The view update is null-checked.
     */
    public void setBgmVolume(int volume) {
        bgmVolume = volume;
        playEngine.setAccompanyVolume(volume);
        pendingVolume = volume;
        updateBgmVolumeView(volume);
    }

    protected void onRecordModeChanged(boolean playMode) {
    }

    @Override
    protected void onPlayClick() {
        // Below Android N, a play press is ignored while recording. Otherwise the vivo audio path
        // is opened before the base class handles the press.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            if (playEngine.isRecording()) return;
        }
        Logger.debug("vivo=======onPlayBtnClicked-=");
        VivoAudioManager.openVivo();
        Logger.debug("vivo=======openVivo-=");
        super.onPlayClick();
    }

    /**
     * When panelOpen is true, the control panel is hidden and an open portrait panel is swapped
     * for the landscape one. When it is false, an open landscape panel is swapped back. The effect
     * panel therefore stays open across the switch.
     */
    @Override
    protected void setLandscape(boolean panelOpen) {
        super.setLandscape(panelOpen);
        controlPanel.setVisible(!panelOpen);
        if (panelOpen) {
            if (effectPanel != null && effectPanel.isEnabled()) {
                effectPanel.setVisible(false);
                toggleCustomPanel();
            }
            return;
        }
        if (customPanel != null && customPanel.isEnabled()) {
            customPanel.setVisible(false);
            showEffectPanel();
        }
    }

    @Override
    protected boolean isScoreOverlay() {
        // Reports an overlay only when a panel was actually open and has now been closed.
        return hideEffectPanels();
    }
    /**
     * Builds one row for each entry of voiceTypeNames: index 0 is the voice and index 1 the
     * accompaniment. buildAdPanel adds into controlPanel, so controlPanel must be created before
     * it.
     */
    @Override
    protected void buildSideButtons() {
        super.buildSideButtons();
        controlPanel = new UILinearLayout(getActivity());
        controlPanel.setVisibility(637534208);
        controlPanel.setVertical(true);
        controlPanel.setSize(-1, -2);
        controlPanel.setBottomMargin(140);
        for (int index = 0; index < voiceTypeNames.length; index++) {
            // Copied into a final variable so that the listener below can tell the voice row from
            // the accompaniment row.
            final int sliderIndex = index;
            UILinearLayout controlContainer = new UILinearLayout(getActivity());
            controlContainer.setSize(-1, 117);
            controlPanel.addChildWithRule(controlContainer, 1, 0);
            UITextView controlContainerTextview = new UITextView(getActivity());
            controlContainerTextview.setSize(180, -2);
            controlContainerTextview.setMargins(36,0, 0, 0);
            controlContainerTextview.setText(voiceTypeNames[sliderIndex]);
            TextStyler.applyStyle(controlContainerTextview, 4);
            controlContainer.addChildWithRule(controlContainerTextview, 0, 16);

            BaseSeekBar2 progressBar = new BaseSeekBar2(getActivity());
            progressBar.setSize(-1, 50);
            progressBar.setTrackColor(-13948626);
            progressBar.setTrackStyle(6, true, false);
            progressBar.setThumbResource(R.drawable.k40_yx_tjd);
            controlContainer.addChildWithRule(progressBar, 1, 16);

            final UITextView percentTextView = new UITextView(getActivity());
            percentTextView.setSize(120, -2);
            percentTextView.setMargins(0, 36, 0, 0);
            percentTextView.setElevation(Gravity.END);
            TextStyler.applyStyle(percentTextView, 4);
            controlContainer.addChildWithRule(percentTextView, 0, 16);
            // These sliders write the engine and VivoAudioManager directly, without
            // setPeopleVolume or setBgmVolume. The panel sliders catch up the next time
            // refreshEffectView runs.
            progressBar.setOnSeekBarSeekChangeListener(new BaseSeekBar.OnSeekBarSeekChangeListener() {
                @Override
                public void onSeekChanged(SeekBarView seekBarView, int progress) {
                    percentTextView.setText(String.valueOf(progress));
                    if (sliderIndex == 0) {
                        peopleVolume = progress;
                        VivoAudioManager.setVoiceVolume(progress);
                    } else {
                        bgmVolume = progress;
                        playEngine.setAccompanyVolume(progress);
                        pendingVolume=progress;
                    }
                }
            });
            if (index == 0) {
                progressBar.setMax(100);
                progressBar.setProgress(VivoAudioManager.voiceVolume);
                percentTextView.setText(String.valueOf(VivoAudioManager.voiceVolume));
                peopleVolumeItem = progressBar;
                peopleVolumeLabel = percentTextView;
                peopleVolume = VivoAudioManager.voiceVolume;
            } else {
                progressBar.setMax(100);
                // The accompaniment row starts from the stored value rather than pendingVolume.
                // The local variable shadows the field, hence this.bgmVolume below.
                int bgmVolume = EffectHelper.getMusicVolume(getActivity());
                progressBar.setProgress(bgmVolume);
                percentTextView.setText(String.valueOf(bgmVolume));
                bgmVolumeItem = progressBar;
                bgmVolumeLabel = percentTextView;
                this.bgmVolume = bgmVolume;
            }
        }
        // Runs after the slider rows have been added, so the ad panel sits below them in
        // controlPanel.
        buildAdPanel();
        // Sets adPanel's layout weight to 0 when ad content is configured.
        if (!TextUtils.isEmpty(AdConfig2.adContent) && adPanel != null) {
            adPanel.setLayoutWeight(0);
        }
        // controlPanel is attached to rootView only after all its children are in place.
        rootView.addChildAtRule(controlPanel,12);
    }

    @Override
    protected void previousSong() {
        super.previousSong();
        refreshEffectTitles();
    }

    @Override
    protected void openEffectOrVoice(boolean open) {
        // A Type-C connection takes priority: only the warning is shown and no panel opens.
        // Otherwise true opens the portrait panel and false toggles the landscape one, and row 3
        // is marked selected in both cases.
        if (TypecMonitorManager.getInstance(getActivity()).isConnected()) {
            showHeadphoneWarning();
        } else if (open) {
            showEffectPanel();
            setRowState(3, true);
        } else {
            toggleCustomPanel();
            setRowState(3, true);
        }
    }

    @Override
    protected void nextSong() {
        super.nextSong();
        refreshEffectTitles();
    }

    @Override
    public boolean isAudioFocusEnabled() {
        // Back handling runs in order: close an open panel; else, while recording, ask to end the
        // recording; else, in landscape, leave the landscape layout; otherwise defer to the base
        // class. Each of the first three cases returns true.
        if (hideEffectPanels()) {
            return true;
        } else if (playEngine.isRecording()) {
            confirmRecordEnd(false);
            return true;
        } else {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // The requested orientation and setLandscape(false) take effect now.
                // sensorOrientationTask is scheduled for later.
                getActivity().setRequestedOrientation(7);
                setLandscape(false);
                // Any pending sensorOrientationTask is cancelled before a new one is posted, so repeated
                // presses within 1500 ms leave only one task queued.
                MainThreadDispatcher.cancelTask(sensorOrientationTask);
                MainThreadDispatcher.postTaskDelayed(sensorOrientationTask, 1500L);
                return true;
            }
            return super.isAudioFocusEnabled();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Slot 3 of both button rows is set up right after the base onCreate.
        refreshSystemEffect();
    }

    /**
     * When the effect is supported, re-syncs the control-panel sliders and pushes the cached
     * accompaniment volume, or the stored one when none is cached, to the engine.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (DeviceUtilsImpl.getInstance(getActivity()).isNceDevice()) {
            updatePeopleVolumeView(VivoAudioManager.voiceVolume);
            int bgmVolume = pendingVolume != -1 ? pendingVolume : EffectHelper.getMusicVolume(getActivity());
            playEngine.setAccompanyVolume(bgmVolume);
            updateBgmVolumeView(bgmVolume);
        }
        // Row 3 is deselected on every resume, whatever the device.
        setRowState(3, false);
    }

    protected void onCleanup() {
    }
    @Override
    protected void buildAdPanel() {
        // The ad panel starts hidden and is added into controlPanel, which buildSideButtons must
        // already have created.
        adPanel = new UIRelativeLayout(getContext());
        adPanel.setSize(-1, 144);
        adPanel.setVisible(false);
        controlPanel.addChildWithRule(adPanel, 0, 15);
        adView = new AdItemView(getContext());
        adView.setViewId(1010);
        adView.setSize(-1, -1);
        adView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Loads AdConfig2.adImageUrl, passing R.drawable.sk_gg_dt as the fallback image.
        adView.loadImage(AdConfig2.adImageUrl, R.drawable.sk_gg_dt);
        adPanel.addChild(adView);
        adTitleView = new UITextView(getContext());
        adTitleView.setViewId(1011);
        adTitleView.setSize(604, -2);
        TextStyler.applyStyle(adTitleView,4);
        adTitleView.setMinWidth(20);
        adTitleView.setElevation(16);
        adTitleView.setText("");
        adPanel.addChildWithMargins(adTitleView, 15, 1, adView.getLeft2());
        adDetailView = new UITextView(getContext());
        adDetailView.setSize(180, 76);
        adDetailView.setMinWidth(22);
        adDetailView.setText(ResourceUtil.getString(R.string.detail));
        // This second setText replaces the first, so the button shows AdConfig2.adButtonText.
        adDetailView.setText(AdConfig2.adButtonText);
        TextStyler.applyStyle(adDetailView,4);
        adDetailView.setElevation(17);
        adDetailView.setBackground(ShapeDrawables.createRoundRect(60, -18589, 2, -18589));
        adDetailView.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase UIView) {
                // Tapping the detail button opens the ad page.
                openAdPage();
            }
        });
        adDetailView.setRotation(15);
        adDetailView.setRotation(11);
        adPanel.addChild(adDetailView);
        // The 36x36 close icon sits inside a 48x48 wrapper, which is placed on the ad panel with
        // rule 11.
        UILinearLayout linearLayout = new UILinearLayout(getContext());
        linearLayout.setSize(48, 48);
        adCloseIcon = new UIImageView(getContext());
        adCloseIcon.setSize(36, 36);
        adCloseIcon.setMinHeight(10);
        adCloseIcon.setMinWidth(10);
        adCloseIcon.setLayoutWeight(8);
        adCloseIcon.setImageResource(R.drawable.adv_gb_wdj);
        linearLayout.addChild(adCloseIcon);
        adPanel.addChildAtRule(linearLayout, 11);
    }

    protected void initExtraViews() {
    }
}
