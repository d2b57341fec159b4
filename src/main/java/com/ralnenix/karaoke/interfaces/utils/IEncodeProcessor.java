/*
 * Declares an encoder configured with source path, output path and bitrate, then started and
 * stopped by call, with the output path readable back.
 */
package com.ralnenix.karaoke.interfaces.utils;

public interface IEncodeProcessor {

     void start();

    void setEncodeListener(IEncodeProcessListener listener);

    void setSourcePath(String sourcePath);

    void setOutputPath(String outputPath);
    String getOutputPath();

    void setBitrate(int bitrate);

    void stop();

    /**
     * Only onSuccess carries a value, the result path; onProgress reports no amount.
     */
    interface IEncodeProcessListener {
        void onStart();

        void onSuccess(String path);

        void onError();

        void onProgress();
    }
}
