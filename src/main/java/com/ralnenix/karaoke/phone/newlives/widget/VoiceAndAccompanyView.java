/*
 * Shows a voice and an accompaniment seek bar, each with a text label that mirrors its value;
 * every progress change updates the label and is forwarded to the VolumeChangeListener when one is
 * set. Both bars start at the fixed value from getCurrentVolume.
 */
package com.ralnenix.karaoke.phone.newlives.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ralnenix.kalaok.R;

/**
 * 音量控制
 */
public class VoiceAndAccompanyView extends RelativeLayout {
    TextView voiceValueTv;
    SeekBar voiceSeekBar;
    TextView accompanyValueTv;
    SeekBar accompanySeekBar;

    int voiceVolume;
    int accompanyVolume;

    public interface VolumeChangeListener {
        void onVoiceVolumeChanged(int volume);

        void onAccompanyVolumeChanged(int volume);
    }

    VolumeChangeListener volumeListener;


    public VoiceAndAccompanyView(Context context) {
        super(context);

        init(context);
    }

    public VoiceAndAccompanyView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public VoiceAndAccompanyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.voice_accompamy_layout, null);
        this.addView(view);

        voiceValueTv = (TextView) view.findViewById(R.id.voice_value_tv);
        accompanyValueTv = (TextView) view.findViewById(R.id.accompany_value_tv);

        voiceSeekBar = (SeekBar) view.findViewById(R.id.voice_seekbar);
        // fromUser is not checked, so programmatic setProgress calls are forwarded as well as
        // drags, once a listener exists.
        voiceSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                voiceValueTv.setText(progress + "");

                if (volumeListener != null) {
                    volumeListener.onVoiceVolumeChanged(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        accompanySeekBar = (SeekBar) view.findViewById(R.id.accompany_seekbar);
        accompanySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                accompanyValueTv.setText(progress + "");

                if (volumeListener != null) {
                    volumeListener.onAccompanyVolumeChanged(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // No listener can be set yet inside the constructor, so these starting values are not
        // reported; the labels are written here directly as well as by the progress callbacks.
        getCurrentVolume();
        voiceSeekBar.setProgress(voiceVolume);
        voiceValueTv.setText(voiceVolume + "");

        accompanySeekBar.setProgress(accompanyVolume);
        accompanyValueTv.setText(accompanyVolume + "");
    }

    /**
     * Fixed at 80 for both, not read from any audio service; changing these moves the starting
     * position of both bars and labels.
     */
    private void getCurrentVolume() {
        voiceVolume = 80;
        accompanyVolume = 80;
    }

    /**
     * Replaces any earlier listener; passing null stops forwarding while the labels keep updating.
     */
    public void setOnVolumeChangeListener(VolumeChangeListener listener) {
        volumeListener = listener;
    }
}
