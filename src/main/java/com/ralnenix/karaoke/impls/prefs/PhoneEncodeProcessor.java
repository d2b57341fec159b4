/*
 * Encoder variant that can hand a music path to the encoder. When setPhonePath has supplied a
 * non-empty path, createEncoder builds an AacEncoderPhone configured with that music, a
 * record-skip time and two volumes; otherwise it falls back to the plain encoder.
 */
package com.ralnenix.karaoke.impls.prefs;

import android.content.Context;
import android.text.TextUtils;

import com.ralnenix.common.avtools.AacEncoderPhone;
import com.ralnenix.karaoke.interfaces.utils.IEncodeProcessorPhone;

public class PhoneEncodeProcessor extends EncodeProcessor implements
        IEncodeProcessorPhone {

    public PhoneEncodeProcessor(Context context) {
        super(context);
    }

    private String musicPath;
    private int musicVolume;

    protected int skipRecordTime = 0;

    private int recordVolume;

    @Override
    public void setFrameRate(int recordVolume) {
        this.recordVolume = recordVolume;
    }

    @Override
    public void setVideoHeight(int musicVolume) {
        this.musicVolume = musicVolume;
    }

    @Override
    public void setVideoWidth(int ms) {
        skipRecordTime = ms;
    }

    @Override
    protected void createEncoder() {

        // The values are copied when the encoder is created, so they must be set before start().
        // These setters leave finished alone, so changing only them after a completed run makes
        // start() return the old result.
        if (TextUtils.isEmpty(musicPath)) {
            super.createEncoder();
        } else {
            encoder = new AacEncoderPhone(context, encoderListener);
            ((AacEncoderPhone) encoder).setMusic(musicPath);
            ((AacEncoderPhone) encoder).setSkip_record_time(skipRecordTime);
            ((AacEncoderPhone) encoder).setMusicVolume(musicVolume);
            ((AacEncoderPhone) encoder).setRecordVolume(recordVolume);
        }
    }


    @Override
    public void setPhonePath(String phonePath) {
        musicPath = phonePath;
    }
}
