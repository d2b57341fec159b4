/*
 * Declares a processor configured with an output path, an EffectMode and a name that can be read
 * back, then started and released, reporting to a listener.
 */
package com.ralnenix.karaoke.interfaces.utils;

import com.ralnenix.libs.EffectMode;

public interface IEffectProcessor {

    void start();

    void setEffectListener(IEffectProcessorListener listener);

    void setOutputPath(String outputPath);

    void setEffectMode(EffectMode mode);

    EffectMode getEffectMode();

    void setEffectName(String name);

    String getEffectName();

    void release();

    /**
     * Only onSuccess carries a value, the result path; onProgress reports no amount.
     */
    interface IEffectProcessorListener {
        void onStart();

        void onSuccess(String path);

        void onError();

        void onProgress();
    }
}
