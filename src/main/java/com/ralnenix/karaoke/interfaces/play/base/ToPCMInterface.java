/*
 * Decodes audio to PCM. startDecode begins the work, and onPreparePCMListener reports an error
 * code on completion, the real duration, or a decode failure. Sample rate, PCM size and duration
 * in microseconds are read back afterwards.
 */
package com.ralnenix.karaoke.interfaces.play.base;

public interface ToPCMInterface {
    public interface onPreparePCMListener {
        public void onDataPrepareComplete(int errorCode);
        public void onRealDuration(int duration);
        public void onDecodeFail();
    }
    public void startDecode();
    public int getSampleRate();
    public long getPcmSize();
    /**
     * 获取音频文件时长
     */
    public long getDurationUs();
}
