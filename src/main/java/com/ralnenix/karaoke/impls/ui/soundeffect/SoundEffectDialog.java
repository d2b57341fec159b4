/*
 * Builds a sound-effect panel for a karaoke dialog with three parts: an on/off switch for the
 * voice effect, paged effect choices, and microphone and accompaniment volume sliders. The switch
 * and the effect pages do nothing but show a toast when no headset is connected. Otherwise they
 * store the mode through EffectHelper and VivoAudioManager, push it to AudioSystemPlayEngine, and
 * call refresh to redraw the switch icon and rebuild the shared voiceList. Slider moves are
 * broadcast as "micValue" and "musicValue" intents and passed to an optional VolumeListener. A
 * receiver, registered in the constructor and in show and unregistered in dismiss, writes received
 * values back into the sliders.
 */
package com.ralnenix.karaoke.impls.ui.soundeffect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.ralnenix.jni.AudioSystemPlayEngine;
import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.KaraokeApplication;
import com.ralnenix.karaoke.dialog.BaseDialog;
import com.ralnenix.karaoke.impls.controller.karaoke.EffectController;
import com.ralnenix.karaoke.impls.model.VoiceModel;
import com.ralnenix.karaoke.impls.prefs.VivoAudioManager;
import com.ralnenix.karaoke.impls.ui.base.PagerView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.widget.BaseSeekBar;
import com.ralnenix.karaoke.impls.ui.widget.EffectSlider;
import com.ralnenix.karaoke.impls.ui.widget.SeekBarView;
import com.ralnenix.karaoke.interfaces.controller.karaoke.IKaraokeSoundDialogController;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.phone.comment.PageIndicator;
import com.ralnenix.karaoke.phone.karaoke.EffectPagerAdapter;
import com.ralnenix.karaoke.phone.karaoke.HeadsetMonitor;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.util.EffectHelper;
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.karaoke.util.Toasts;
import com.ralnenix.libs.EffectMode;

import java.util.ArrayList;

public class SoundEffectDialog extends BaseDialog {
    /**
     * Root panel added to contentLayout; all other views in this dialog are nested inside it.
     */
    UIRelativeLayout container;
    UIRelativeLayout effectRow;
    UITextView effectLabel;
    UIImageView effectSwitch;
    EffectSlider musicSlider;
    EffectSlider micSlider;
    PageIndicator pageIndicator;
    UILinearLayout dotsRow;
    UILinearLayout sliderSection;
    PagerView viewPager;
    IKaraokeSoundDialogController voiceController;
    /**
     * One list instance shared with voiceAdapter; it is cleared and refilled in place, and only
     * the onVoiceSelected listener adds to it.
     */
    ArrayList<VoiceModel> voiceList = new ArrayList<VoiceModel>();
    EffectPagerAdapter voiceAdapter;
    /**
     * Optional and may stay null; both slider handlers check it before calling.
     */
    VolumeListener volumeListener;

    public SoundEffectDialog(Context context, int iconIndex) {
        super(context, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        // Any click that reaches contentLayout closes the dialog, so a tap outside the panel
        // dismisses it.
        contentLayout.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                dismiss();
            }
        });

        container = new UIRelativeLayout(context);
        // Clickable so that taps on the panel are handled here instead of reaching contentLayout's
        // dismiss listener.
        container.setClickable(true);
        container.setSize(-2, -2);
        container.setVisibility(0xFF000000);
        // The background is picked by the constructor's iconIndex, so the index must be inside
        // AppHelper.mhIconIds or the array lookup throws.
        container.setBackgroundResource(AppHelper.mhIconIds[iconIndex]);
        contentLayout.addChildWithRule(container, 12);

        effectRow = new UIRelativeLayout(getContext());
        effectRow.setSize(-1, 130);
        effectRow.setViewId(1130);
        effectRow.setVisibility(0x7fffffff);
        container.addChild(effectRow);

        effectLabel = new UITextView(getContext());
        effectLabel.setPadding(36, 0, -2, -2);
        effectLabel.setText("音效");
        effectLabel.setViewId(10);
        TextStyler.applyStyle(effectLabel, 4);
        effectRow.addChildWithRule(effectLabel, 15);

        effectSwitch = new UIImageView(getContext());
        effectSwitch.setPadding(36, 0, 141, 72);
        // voiceAdapter is still null at this point, so refresh only sets the switch icon and skips
        // rebuilding the list.
        refresh();
        // effectLabel has to be added first, because the switch is placed relative to it.
        effectRow.addChildRelativeTo(effectSwitch, 15, 1, effectLabel.getLeft2());
        effectSwitch.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                if (!HeadsetMonitor.headsetConnected) {
                    // Push the toast below the status bar when the dialog draws under it
                    int toastOffsetY = 0;
                    if (Build.VERSION.SDK_INT >= 19 && titleMode == IUIBaseTitleView.TITLE.USE_NOTIFICATION) {
                        // Scales the status-bar height to a 1080-wide layout: a 72 px bar on a 720
                        // px wide screen gives 72 * 1080 / 720 = 108.
                        toastOffsetY = (int) (AppHelper.getStatusBarHeight() * 1080 * 1L / AppHelper.getScreenWidthCached());
                    }
                    Toasts.showToast(SoundEffectDialog.this, "开启音效模式需要插入耳机！", toastOffsetY);
                    return;
                }
                // 1 - effectOpen flips the flag between 0 and 1.
                VivoAudioManager.setEffectOpen(1 - VivoAudioManager.effectOpen);
                // Both branches store the current model again. Turning off sends effect 0 to the
                // engine, and turning on sends the stored model.
                if (VivoAudioManager.effectOpen == 0) {
                    EffectHelper.setYinXiaoModel(KaraokeApplication.getAppContext(), EffectHelper.getYinXiaoModel(getContext()));
                    AudioSystemPlayEngine.setEffect(0);
                } else {
                    EffectHelper.setYinXiaoModel(KaraokeApplication.getAppContext(), EffectHelper.getYinXiaoModel(getContext()));
                    AudioSystemPlayEngine.setEffect(EffectHelper.getYinXiaoModel(getContext()));
                }
                // Redraws the switch icon and rebuilds the effect pages to match the new on/off
                // state.
                refresh();
            }
        });

        viewPager = new PagerView(getContext());
        viewPager.setSize(-1, 559);
        viewPager.setViewId(131);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Moves the highlighted dot to match the selected page.
                pageIndicator.setDotColor(position, 0xFF81888D, 0xFFCCCCCC);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // viewPager, dotsRow and sliderSection are each placed relative to the view added before
        // them, so this order of additions has to stay.
        container.addChildRelativeTo(viewPager, -1, 3, effectRow.getLeft2());

        dotsRow = new UILinearLayout(getContext());
        dotsRow.setSize(-2, -2);
        dotsRow.setViewId(22);
        dotsRow.setViewId(125);
        container.addChildRelativeTo(dotsRow, 13, 3, viewPager.getLeft2());

        sliderSection = new UILinearLayout(getContext());
        sliderSection.setSize(-1, 235);
        sliderSection.setVertical(true);
        sliderSection.setVisibility(0x80000000);
        container.addChildRelativeTo(sliderSection, -1, 3, dotsRow.getLeft2());

        micSlider = new EffectSlider(getContext());
        micSlider.setPadding(36, 0, -1, 0);
        micSlider.setTitle("人声");
        micSlider.setTitleWidth(130);
        micSlider.setMinWidth(36);
        micSlider.seekBar.setMax(100);
        // The slider starts at the stored microphone volume, and its value text is set to match
        // right after the progress.
        int effectMicVolume = EffectHelper.getMicVolume(getContext());
        micSlider.seekBar.setOnSeekBarSeekChangeListener(new BaseSeekBar.OnSeekBarSeekChangeListener() {
            @Override
            public void onSeekChanged(SeekBarView seekbar, int value) {
                micSlider.setValueText(String.valueOf(value));
                micSlider.setValue(value);
                Intent intent = new Intent("micValue");
                intent.putExtra("mic", value);
                // Every receiver listening for "micValue" gets this, including this dialog's own
                // valueReceiver, which writes the same value back into this slider.
                getContext().sendBroadcast(intent);
                if (volumeListener != null) {
                    volumeListener.onMicValueChanged(value);
                }
            }
        });
        micSlider.seekBar.setProgress(effectMicVolume);
        micSlider.setValueText(String.valueOf(effectMicVolume));
        sliderSection.addItem(micSlider, 1, 0);

        musicSlider = new EffectSlider(getContext());
        musicSlider.setPadding(36, 0, -1, 0);
        musicSlider.setMinWidth(36);
        musicSlider.setTitle("伴奏");
        musicSlider.seekBar.setMax(100);
        musicSlider.setTitleWidth(130);
        // Reads the stored accompaniment volume with the constructor's context, unlike the mic
        // slider, which uses getContext().
        int effectMusicVolume = EffectHelper.getMusicVolume(context);
        musicSlider.seekBar.setOnSeekBarSeekChangeListener(new BaseSeekBar.OnSeekBarSeekChangeListener() {
            @Override
            public void onSeekChanged(SeekBarView seekbar, int value) {
                musicSlider.setValueText(String.valueOf(value));
                musicSlider.setValue(value);
                Intent intent = new Intent("musicValue");
                intent.putExtra("music", value);
                // Sent like the mic broadcast, but with action "musicValue" and extra "music".
                getContext().sendBroadcast(intent);
                if (volumeListener != null) {
                    volumeListener.onMusicValueChanged(value);
                }
            }
        });
        musicSlider.seekBar.setProgress(effectMusicVolume);
        musicSlider.setValueText(String.valueOf(effectMusicVolume));
        sliderSection.addItem(musicSlider, 1, 0);

        voiceController = new EffectController();
        voiceController.setSoundDialogListener(new IKaraokeSoundDialogController.IKaraokeSoundDialogListener() {
            @Override
            public void onVoiceSelected(VoiceModel voiceModel) {
                // Collects each model the controller reports while applySoundSettings is running.
                voiceList.add(voiceModel);
            }
        });

        voiceList.clear();
        // This first build always passes the stored mode, whether or not the effect is on. refresh
        // instead passes EffectMode.NONE while it is off.
        voiceController.applySoundSettings(getContext(), AppHelper.effectNames, AppHelper.getEffectMode(EffectHelper.getYinXiaoModel(getContext())), AppHelper.wdjIcons,
                AppHelper.djIcons, AppHelper.effectModes);
        // Eight effects per page
        pageIndicator = new PageIndicator((LinearLayout) dotsRow.getNativeView(), voiceList.size() % 8 == 0 ? voiceList.size() / 8 : voiceList.size() / 8 + 1);
        pageIndicator.setDotColor(0, 0xFF81888D, 0xFFCCCCCC);

        // The adapter keeps a reference to the same voiceList that refresh later clears and
        // refills.
        voiceAdapter = new EffectPagerAdapter(getContext(), voiceList, false);
        voiceAdapter.setItemClick(new EffectPagerAdapter.ItemActionListener() {
            @Override
            public void onItemSelected(VoiceModel voiceModel) {
                if (!HeadsetMonitor.headsetConnected) {
                    int toastOffsetY = 0;
                    if (Build.VERSION.SDK_INT >= 19 && titleMode == IUIBaseTitleView.TITLE.USE_NOTIFICATION) {
                        toastOffsetY = (int) (AppHelper.getStatusBarHeight() * 1080 * 1L / AppHelper.getScreenWidthCached());
                    }
                    Toasts.showToast(SoundEffectDialog.this, "开启音效模式需要插入耳机！", toastOffsetY);
                    return;
                }

                // Choosing an effect always turns the effect on, even when the switch showed it as
                // off.
                VivoAudioManager.setEffectOpen(1);
                EffectHelper.setYinXiaoModel(KaraokeApplication.getAppContext(), voiceModel.getMode().getEffect());
                refresh();

                // Reads back the value just stored through the application context and stores it
                // again through the dialog's context.
                int effect = EffectHelper.getYinXiaoModel(getContext());
                EffectHelper.setYinXiaoModel(getContext(), effect);
                AudioSystemPlayEngine.setEffect(voiceModel.getMode().getEffect());
            }

            @Override
            public boolean canSelect() {
                // Runs the same headset check as onItemSelected, but returns false to block the
                // selection and takes its toast text from a string resource.
                if (!HeadsetMonitor.headsetConnected) {
                    int toastOffsetY = 0;
                    if (Build.VERSION.SDK_INT >= 19 && titleMode == IUIBaseTitleView.TITLE.USE_NOTIFICATION) {
                        toastOffsetY = (int) (AppHelper.getStatusBarHeight() * 1080 * 1L / AppHelper.getScreenWidthCached());
                    }
                    Toasts.showToast(SoundEffectDialog.this, ResourceUtil.getString(R.string.audio_plug_in_headphones), toastOffsetY);
                    return false;
                }
                return true;
            }
        });
        viewPager.setPagerAdapter(voiceAdapter);
        // Registered on the dialog's context. dismiss() unregisters it and show() registers it again.
        registerValueReceiver();
    }

    /**
     * Sets the switch icon from effectOpen, then rebuilds voiceList only once voiceAdapter exists
     * and hands the refilled list to the adapter.
     */
    public void refresh() {
        if (VivoAudioManager.effectOpen == 1) {
            effectSwitch.setImageResource(R.drawable.k40_sst_yx_kai);
        } else {
            effectSwitch.setImageResource(R.drawable.k40_sst_yx_kg);
        }
        if (voiceAdapter != null) {
            voiceList.clear();
            if (VivoAudioManager.effectOpen == 1) {
                voiceController.applySoundSettings(getContext(), AppHelper.effectNames, AppHelper.getEffectMode(EffectHelper.getYinXiaoModel(getContext())), AppHelper.wdjIcons,
                        AppHelper.djIcons, AppHelper.effectModes);
            } else {
                // While the effect is off, passes EffectMode.NONE in place of the stored mode.
                voiceController.applySoundSettings(getContext(), AppHelper.effectNames, EffectMode.NONE, AppHelper.wdjIcons,
                        AppHelper.djIcons, AppHelper.effectModes);
            }
            voiceAdapter.setVoiceModels(voiceList);
            // Needed so the pager redraws after the list contents change in place.
            voiceAdapter.notifyPagesChanged();
        }
    }

    /**
     * The slider shows while disabled and is hidden while enabled.
     */
    public void setMusicSliderEnabled(boolean enabled) {
        if (enabled) {
            musicSlider.setVisible(false);
        } else {
            musicSlider.setVisible(true);
        }
    }

    /**
     * Sets receiverRegistered so that show skips a second registration and dismiss knows it has
     * something to unregister.
     */
    public void registerValueReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("micValue");
        filter.addAction("musicValue");
        getContext().registerReceiver(valueReceiver, filter);
        receiverRegistered = true;
    }

    private boolean receiverRegistered;

    // Keeps the sliders in step with volume changes broadcast by any slider
    private BroadcastReceiver valueReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("micValue")) {
                // A missing extra reads as 0, which moves the slider to zero.
                int value = intent.getIntExtra("mic", 0);
                micSlider.seekBar.setProgress(value);
                micSlider.setValueText(String.valueOf(value));
            } else if (action.equals("musicValue")) {
                int value = intent.getIntExtra("music", 0);
                musicSlider.seekBar.setProgress(value);
                musicSlider.setValueText(String.valueOf(value));
            }
        }
    };

    @Override
    public void show() {
        // The constructor already registered the receiver, so the first show skips this. A show
        // after a dismiss registers it again.
        if (!receiverRegistered) {
            registerValueReceiver();
        }
        super.show();
    }

    @Override
    public void dismiss() {
        // Android's unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so the flag guards repeated dismiss calls.
        if (receiverRegistered) {
            receiverRegistered = false;
            getContext().unregisterReceiver(valueReceiver);
        }
        super.dismiss();
    }

    /**
     * Despite its name, this sets the VolumeListener for both sliders. Passing null stops the
     * callbacks.
     */
    public void setItemClick(VolumeListener itemClick) {
        volumeListener = itemClick;
    }

    /**
     * Receives slider values (0 to 100, set by setMax) as the user changes them, at the same time
     * as the broadcasts.
     */
    public interface VolumeListener {
        public void onMicValueChanged(int mic);

        public void onMusicValueChanged(int music);
    }
}
