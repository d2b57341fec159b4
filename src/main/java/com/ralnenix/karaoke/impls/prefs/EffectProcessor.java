/*
 * Runs an audio effect pass with DoEqua over inputPath into outputPath and reports to an
 * IEffectProcessorListener. Callers set the listener, mode and paths, then call start(). A
 * finished flag remembers a completed run, so start() with unchanged paths calls onProgress at
 * once instead of processing again.
 */
package com.ralnenix.karaoke.impls.prefs;

import android.content.Context;

import com.ralnenix.common.avtools.DoEqua;
import com.ralnenix.karaoke.interfaces.utils.IEffectProcessor;
import com.ralnenix.libs.EffectMode;

public class EffectProcessor implements IEffectProcessor {

    private String inputPath;

    public EffectProcessor(Context context) {
        this.context = context;
    }

    private String outputPath;
    private DoEqua equalizer;
    private Context context;

    private int progress;
    private EffectMode mode = EffectMode.NONE;

    private IEffectProcessorListener listener;

    private boolean finished;

    @Override
    public void start() {

        if (finished) {
            listener.onProgress();
            return;
        }

        // A fresh DoEqua is created for each run; progress parses the percent text as an integer,
        // so a value like 12.5 throws, then calls onSuccess and onError in that order.
        equalizer = new DoEqua(context, new DoEqua.DoEquaListener() {

            @Override
            public void onYinXiaoProgress(String percent) {
                progress = Integer.valueOf(percent);
                listener.onSuccess(percent);
                listener.onError();
            }

            @Override
            public void onYinXiaoComplete(int result, String outputPath) {
                finished = true;
                listener.onProgress();
            }
        });

        listener.onStart();
        equalizer.doEqua(mode, inputPath, outputPath, "");
    }

    @Override
    public void setEffectListener(IEffectProcessorListener eListener) {
        listener = eListener;
    }

    @Override
    public void setEffectMode(EffectMode mode) {
        this.mode = mode;
    }

    @Override
    public EffectMode getEffectMode() {
        return this.mode;
    }

    @Override
    public void setEffectName(String inPath) {
        // Only a different path clears finished; passing the same path again keeps the earlier
        // result, and setEffectMode never clears it, so changing the mode alone does not cause
        // reprocessing.
        if (inputPath == null || !inputPath.equals(inPath)) {
            inputPath = inPath;
            finished = false;
        }
    }

    @Override
    public String getEffectName() {
        return outputPath;
    }

    @Override
    public void setOutputPath(String path) {
        if (outputPath == null || !outputPath.equals(path)) {
            outputPath = path;
            finished = false;
        }

    }

    @Override
    public void release() {
        // Does nothing before the first start(); cancelling leaves finished unchanged.
        if (equalizer == null) {
            return;
        }
        equalizer.cancel();
    }

}
