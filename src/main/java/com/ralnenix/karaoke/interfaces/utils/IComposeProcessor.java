/*
 * Declares a processor configured with input, music and output paths plus integer volume and
 * progress, then started and stopped by call, and it reports start, finish with a path, or error
 * to a listener.
 */
package com.ralnenix.karaoke.interfaces.utils;

public interface IComposeProcessor {

    void start();

    void setComposeListener(IComposeProcessListener listener);

    void setInputPath(String inputPath);

    void setMusicPath(String musicPath);

    void setOutputPath(String outputPath);

    void setVolume(int mVolume);

    void setProgress(int progress);

    void stop();
    String getOutputPath();

    /**
     * onFinish carries a path, while onStart and onError take no arguments.
     */
    interface IComposeProcessListener {
        void onStart();
        void onFinish(String path);
        void onError();
    }
}
