/*
 * Builds a black panel with two sliders, voice and accompaniment, each ranging 0 to 100, inside
 * the content layout of a BaseDialog. refresh loads the stored volumes from EffectHelper into both
 * sliders and their number labels; a slider move updates its label and then tells the
 * VolumeListener, if setItemClick has set one. A tap on the content layout outside the panel
 * dismisses the dialog.
 */
package com.ralnenix.karaoke.impls.ui.soundeffect;

import android.content.Context;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.dialog.BaseDialog;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.widget.BaseSeekBar;
import com.ralnenix.karaoke.impls.ui.widget.SeekBarItem;
import com.ralnenix.karaoke.impls.ui.widget.SeekBarView;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.util.EffectHelper;

/**
 * The volume dialog of the singing screen: the voice and the accompaniment, 0 to 100 each. A tap
 * outside the panel closes it; each slider move goes to the listener.
 */
public class VoiceVolumeDialog extends BaseDialog {
    private final SeekBarItem micSlider;
    private final SeekBarItem musicSlider;
    private VolumeListener volumeListener;

    public VoiceVolumeDialog(Context context) {
        super(context, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        contentLayout.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                dismiss();
            }
        });
        UILinearLayout panel = new UILinearLayout(context);
        panel.setSize(-1, -2);
        panel.setVertical(true);
        // Clickable, so a tap on the panel itself is used up here and does not reach the content
        // layout, which would dismiss the dialog.
        panel.setClickable(true);
        panel.setBackgroundColor(0xFF000000);
        contentLayout.addChildAtRule(panel, 12);
        micSlider = new SeekBarItem(context);
        micSlider.setSize(-1, 120);
        micSlider.setTitle(ResourceUtil.getString(R.string.record_people_voice));
        micSlider.seekBar.setMax(100);
        micSlider.seekBar.setOnSeekBarSeekChangeListener(new BaseSeekBar.OnSeekBarSeekChangeListener() {
            @Override
            public void onSeekChanged(SeekBarView seekBar, int value) {
                // The label follows the slider before the listener hears of it, and both handlers
                // check for null because setItemClick may come after construction or not at all.
                micSlider.setValueText(String.valueOf(value));
                if (volumeListener != null) {
                    volumeListener.onMicValueChanged(value);
                }
            }
        });
        panel.addChild(micSlider);
        musicSlider = new SeekBarItem(context);
        musicSlider.setSize(-1, 120);
        musicSlider.setTitle(ResourceUtil.getString(R.string.record_banzou));
        musicSlider.seekBar.setMax(100);
        musicSlider.seekBar.setOnSeekBarSeekChangeListener(new BaseSeekBar.OnSeekBarSeekChangeListener() {
            @Override
            public void onSeekChanged(SeekBarView seekBar, int value) {
                musicSlider.setValueText(String.valueOf(value));
                if (volumeListener != null) {
                    volumeListener.onMusicValueChanged(value);
                }
            }
        });
        panel.addChild(musicSlider);
        // Runs last, once both sliders exist, since it writes to each; calling it again rereads
        // the stored values.
        refresh();
    }

    /**
     * Shows the stored voice and accompaniment volumes.
     */
    public void refresh() {
        int mic = EffectHelper.getMicVolume(getContext());
        // Moves the slider to the stored value and writes the same number in its label, so the two
        // agree when the dialog opens.
        micSlider.setProgress(mic);
        micSlider.setValueText(String.valueOf(mic));
        int music = EffectHelper.getMusicVolume(getContext());
        musicSlider.setProgress(music);
        musicSlider.setValueText(String.valueOf(music));
    }

    public void setItemClick(VolumeListener listener) {
        // Replaces any previous listener; null stops the reports.
        volumeListener = listener;
    }

    public interface VolumeListener {
        void onMicValueChanged(int mic);

        void onMusicValueChanged(int music);
    }
}
