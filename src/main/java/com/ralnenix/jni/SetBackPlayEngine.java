/*
 * Drives playback through a static back-end object from com.ralnenix.libs, with the same method
 * set and 50 ms sample-count polling as the other engines. init must run before any other call,
 * because it creates that object and every method uses it without a null check. init also sets
 * sampleRate to 44100 and mixRate to 48000. startPlay starts the back end and the polling chain;
 * stopPlay stops it once and returns -1 if it is already stopped.
 */
package com.ralnenix.jni;

import android.os.Handler;

import com.ralnenix.libs.HuaweiSetBack;
import com.ralnenix.log.Logger;

public class SetBackPlayEngine {
    public static int sampleRate;
    public static int mixRate;
    private static boolean initialized;
    protected boolean playing;

    protected DirectPcm.SampleCountListener listener;
    public Handler handler;

    private static HuaweiSetBack huaweiSetBack;

    private static SetBackPlayEngine instance = null;

    public static SetBackPlayEngine getInstance() {
        if (instance == null) {
            instance = new SetBackPlayEngine();
        }
        return instance;
    }

    public SetBackPlayEngine() {
        handler = new Handler();
    }

    /**
     * Each call replaces the back-end object, but the static initialized flag lets initClass run
     * only on the first call.
     */
    public static void init() {
        sampleRate = 44100;
        mixRate = 48000;
        huaweiSetBack = new HuaweiSetBack();
        if(!initialized){
            huaweiSetBack.initClass();
            initialized = true;
        }
    }

    public static void setVolume(int index, int bass) {
        Logger.logWithTag("Acme" , "Acme setVolume value="+index+",flag="+bass);
        huaweiSetBack.setVolume(index, bass);
    }

    public static void setCustomEffect(int fb, int[] value, int[] frequency) {
        huaweiSetBack.setEffectCustomPhone(fb, value, frequency);
    }

    public static int putAccompany(byte[] buf, int size) {
        return huaweiSetBack.putAccompany(buf, size);
    }

    public static void setEffect(int index) {
        huaweiSetBack.setEffec(index);
    }

    public static int getPlaySamplerNumber() {
        return huaweiSetBack.getPlaySamplerNumber();
    }

    public int getMicBuffer(byte[] buf, int size) {
        return huaweiSetBack.getMicBuffer(buf, size);
    }

    public void notifySampleCount(int sampleCount) {
        if (listener != null) {
            listener.onSampleCount(sampleCount);
        }
    }

    public void setListener(DirectPcm.SampleCountListener listener) {
        this.listener = listener;
    }

    // Reports the played sample count every 50 ms while playing.
    public Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            if (playing) {
                notifySampleCount(getPlaySamplerNumber());
                handler.postDelayed(pollTask, 50);
            }
        }
    };

    public void setRecording(boolean isRecording) {
        // The back end takes an int flag, so true becomes 1 and false becomes 0.
        int result = isRecording ? 1 : 0;
        huaweiSetBack.setRecording(result);
    }

    public int startPlay(int index) {
        huaweiSetBack.start();
        playing = true;
        // Removing a queued pollTask first keeps a single polling chain across repeated starts.
        handler.removeCallbacks(pollTask);
        handler.post(pollTask);
        return 0;
    }

    public int getMixBuffer(byte[] buf, int size) {
        return huaweiSetBack.getMixBuffer(buf, size);
    }

    /**
     * Only inputPath reaches the back end; outputpath is ignored.
     */
    public void setMixerPath(int inputPath, int outputpath) {
        huaweiSetBack.setMixerPath(inputPath);
    }

    public int initPlay() {
        huaweiSetBack.initPlay();
        return 0;
    }

    public int getMixBuffer2(byte[] buf, int size) {
        return huaweiSetBack.getMixBuffer2(buf, size);
    }

    public void setPause(int pauseState) {
        huaweiSetBack.setPause(pauseState);
    }

    /**
     * Calls initPlay, then start, and sets playing. Unlike startPlay it posts no pollTask, so no
     * sample counts are reported until startPlay runs.
     */
    public void startPlayback() {
        playing = true;
        huaweiSetBack.initPlay();
        huaweiSetBack.start();
    }

    public void setPitch(int value) {
        huaweiSetBack.setPitch(value);
    }

    /**
     * Returns 0 only when it stops a session. The queued pollTask sees playing as false and ends
     * on its next run.
     */
    public int stopPlay() {
        if (playing) {
            playing = false;
            huaweiSetBack.stop();
            return 0;
        }
        return -1;
    }

    /**
     * Always passes 1 to syncAv.
     */
    public void syncAV() {
        huaweiSetBack.syncAv(1);
    }

}
