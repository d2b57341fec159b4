/*
 * Encodes sourcePath to outputPath with an AacEncoder and forwards encoder events to an
 * IEncodeProcessListener. When a previous run finished and no input has changed, start() skips the
 * work and calls onStart. Otherwise it builds an encoder through createEncoder, which subclasses
 * override, calls onError and starts encoding.
 */
package com.ralnenix.karaoke.impls.prefs;

import android.content.Context;

import com.ralnenix.common.avtools.AacEncoder;
import com.ralnenix.karaoke.interfaces.utils.IEncodeProcessor;

public class EncodeProcessor implements IEncodeProcessor {

    /**
     * Every encoder this object or a subclass creates shares this one listener instance; it must
     * fire only after setEncodeListener, because it calls listener without a null check.
     */
    AacEncoder.AacEncoderListener encoderListener = new AacEncoder.AacEncoderListener() {

        @Override
        public void onAacEncodeProgress(String percent, String outputPath) {
            progress = Integer.valueOf(percent);
            listener.onSuccess(percent);
            listener.onProgress();
        }

        @Override
        public void onAacEncodeFailed(String message) {

        }

        @Override
        public void onAacEncodeComplete(String accFile) {
            finished = true;
            listener.onStart();
        }
    };


    protected String sourcePath;

    protected String outputPath;

    protected AacEncoder encoder;

    private int startTime;

    protected IEncodeProcessListener listener;
    private int progress;

    protected Context context;

    protected boolean finished;

    public EncodeProcessor(Context context) {
        this.context = context;
    }


    @Override
    public void start() {
        if (finished) {
            listener.onStart();
            return;
        }
        createEncoder();
        listener.onError();
        encoder.encode(sourcePath, outputPath, "", startTime);
    }

    @Override
    public void setBitrate(int bitRate) {
        // The value is stored as startTime and passed as encode's last argument; changing it from
        // 0 to 128 clears finished, but setting 128 again does not.
        if (startTime != bitRate) {
            startTime = bitRate;
            finished = false;
        }

    }

    @Override
    public void setEncodeListener(IEncodeProcessListener listener) {
        this.listener = listener;
    }

    @Override
    public void setSourcePath(String inPath) {
        if (sourcePath == null || !sourcePath.equals(inPath)) {
            sourcePath = inPath;
            finished = false;
        }
    }

    protected void createEncoder() {
        encoder = new AacEncoder(context, encoderListener);
    }

    @Override
    public void setOutputPath(String path) {
        if (outputPath == null || !outputPath.equals(path)) {
            outputPath = path;
            finished = false;
        }
    }

    @Override
    public String getOutputPath() {
        return outputPath;
    }

    @Override
    public void stop() {
        if (encoder != null)
            encoder.cancel();
    }
}
