/*
 * Wraps the device's karaoke_* audio calls in one engine object: buffer, volume, effect, pitch and
 * routing calls go straight to AudioSystem and return its results, while the object tracks whether
 * playback is running. startPlay sets the playing flag and posts pollTask on the handler. Every 50
 * ms, pollTask reads the played-sample count and passes it to the registered SampleCountListener.
 * stopPlay clears the flag, so the next poll ends the chain. getInstance creates the instance
 * lazily and then keeps returning that same one.
 */
package com.ralnenix.jni;

import android.content.Context;
import com.ralnenix.jni.vendor.AudioSystem; // the firmware's karaoke_* calls: a stand-in of the device
import android.os.Handler;

import com.ralnenix.karaoke.interfaces.factory.IPlayFactory;
import com.ralnenix.log.Logger;

public class AudioSystemPlayEngine {
    public static String engineClassName = "com.ralnenix.jni.DirectPcm";
    public static int sampleRate;
    public static Context appContext;


    protected DirectPcm.SampleCountListener listener;
    public Handler handler;

    protected boolean playing;

    private static AudioSystemPlayEngine instance = null;

    public static AudioSystemPlayEngine getInstance() {
        if (instance == null) {
            instance = new AudioSystemPlayEngine();
        }
        return instance;
    }

    public AudioSystemPlayEngine() {
        // new Handler() binds to the looper of the thread that constructs it, so the instance must
        // be created on a thread that has a Looper, and pollTask then runs on that thread.
        handler = new Handler();
    }

    /**
     * Only one engine type sets sampleRate, to 44100. Any other type leaves it at its previous
     * value, which is 0 if nothing has set it.
     */
    public static void loadEngineLibrary(IPlayFactory.KaraokePlayEngineType type) {
        switch (type) {
            case zte:
                // libRalnenixReverb.so: its Java replacement sits behind AudioReverb, nothing to load
                sampleRate = 44100;
                break;
            default:
                break;
        }
    }

    public static void setVolume(int index, int bass) {
        AudioSystem.karaoke_setVolume(index, bass);
    }


    public static int putAccompany(byte[] buf, int size) {
        return AudioSystem.karaoke_putAccompany(buf, size);
    }

    public static void setEffect(int index) {
        AudioSystem.karaoke_setEffect(index);
    }

    public static int getPlaySamplerNumber() {
        return AudioSystem.karaoke_getPlaySamplerNumber();
    }

    public int getMicBuffer(byte[] buf, int size) {
        return AudioSystem.karaoke_getMicBuffer(buf, size);
    }

    /**
     * Does nothing while no listener is set, so counts polled before setListener are dropped.
     */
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
            // This check is the only way the chain stops: once stopPlay clears playing, the next
            // run neither reports nor reposts.
            if (playing) {
                notifySampleCount(getPlaySamplerNumber());
                // Reposting with a 50 ms delay gives about 20 reports per second while playing
                // stays true.
                handler.postDelayed(pollTask, 50);
            }
        }
    };

    public void setAccompany(boolean bool) {
        AudioSystem.karaoke_setIsAccompany(bool);
    }

    /**
     * Returns 0 whatever karaoke_initPlay does, so callers always see 0.
     */
    public int initPlay() {
        AudioSystem.karaoke_initPlay();
        return 0;
    }

    public int startPlay(int index) {
        AudioSystem.karaoke_startPlay(index);
        playing = true;
        // Removing a queued pollTask before posting keeps a single poll chain when startPlay runs
        // again, even within 50 ms of stopPlay. Without it, each restart would add another chain
        // and double the report rate.
        handler.removeCallbacks(pollTask);
        handler.post(pollTask);
        return 0;
    }

    public int getMixBuffer(byte[] buf, int size) {
        return AudioSystem.karaoke_getMixBuffer(buf, size);
    }

    /**
     * Both path values pass unchanged to karaoke_setMixerPatch; only inputPath is logged.
     */
    public void setMixerPath(int inputPath, int outputpath) {
        Logger.trace("devtag", "(耳机0，手机1)input is " + inputPath);
        AudioSystem.karaoke_setMixerPatch(inputPath, outputpath);
    }

    public void setPause(boolean paused) {
        AudioSystem.karaoke_setPause(paused);
    }

    /**
     * Returns 0 only when it actually stops playback and -1 when already stopped, so a second call
     * does not reach karaoke_stopPlay. A queued pollTask is not removed but exits on its next run.
     */
    public int stopPlay() {
        if (playing) {
            playing = false;
            System.out.println("tlcystop--------------directpcm stop play");
            Logger.log("Globex playEngine==============================由于=");
            AudioSystem.karaoke_stopPlay();
            return 0;
        }
        return -1;
    }

    public int getMusicBuffer(byte[] buf, int size) {
        return AudioSystem.karaoke_getMusicBuffer(buf, size);
    }

    public void setPitchFromAndroid(int value) {
        AudioSystem.karaoke_setPitchFromAndroid(value);
    }

    public void setRecording(boolean isRecording) {
        AudioSystem.karaoke_setRecording(isRecording);
    }

    public void syncAV() {
        System.out.println("tlcy-----------------syncAV");
        AudioSystem.karaoke_syncAV();
    }
}
