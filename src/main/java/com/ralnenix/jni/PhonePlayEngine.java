/*
 * Routes the phone karaoke engine's calls to the audio service object from AudioServiceClient. The
 * private constructor, reached through getInstance, creates the handler and stores that object in
 * the static engine field. The static methods check engine for null and otherwise do nothing or
 * return 0 or -1; the instance methods use it directly. A static running flag gates the buffer
 * reads and writes and the 50 ms pollTask that reports played-sample counts. startPlay sets that
 * flag, and stopPlay clears it and releases the service.
 */
package com.ralnenix.jni;

import android.content.Context;
import android.os.Handler;

import com.ralnenix.karaoke.KaraokeApplication;
import com.ralnenix.karaoke.interfaces.factory.IPlayFactory;
import com.ralnenix.karaoke.phone.audio.AudioServiceApi;
import com.ralnenix.karaoke.phone.audio.AudioServiceClient;
import com.ralnenix.log.Logger;

public class PhonePlayEngine {
    public static String engineClassName = "com.ralnenix.jni.DirectPcm";
    public static int sampleRate;
    /**
     * Read once when the class loads. startPlay calls getPackageName on it, so the application
     * context must already exist when this class is first used.
     */
    public static Context appContext = KaraokeApplication.getAppContext();

    protected DirectPcm.SampleCountListener listener;
    public Handler handler;

    /**
     * Static, so one flag is shared by the instance and by the static putAccompany.
     */
    protected static boolean running;


    static AudioServiceApi engine;
    private static PhonePlayEngine instance = null;

    public static PhonePlayEngine getInstance() {
        if (instance == null) {
            instance = new PhonePlayEngine();
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to create the object. Until it runs, engine is null
     * and the static methods below do nothing or return 0 or -1.
     */
    private PhonePlayEngine() {
        handler = new Handler();
        engine = AudioServiceClient.getInstance();

    }

    public static void loadEngineLibrary(IPlayFactory.KaraokePlayEngineType type) {
        switch (type) {
            // Only this type sets sampleRate, to 44100; every other type leaves it unchanged.
            case Hisense:
                // libRalnenixReverb.so: its Java replacement sits behind AudioReverb, nothing to load
                sampleRate = 44100;
                break;
            default:
                break;
        }
    }

    public static void setVolume(int index, int bass) {
        if (engine != null) {
            engine.setEqualizerBand(index, bass);
        }
    }


    public static void setCustomEffect(int fb, int[] value, int[] frequency) {
        if (engine != null) {
            engine.setEqBands(fb, value, frequency);
        }
    }

    public static void setPitch(int pitch) {
        if (engine != null) {
            engine.setPitch(pitch);
        }
    }

    public static int getPlaySamplerNumber() {
        if (engine != null) {
            return engine.getPlaySamplerNumber();
        }
        return 0;
    }

    /**
     * Returns -1 outside a running session instead of calling readAudio.
     */
    public int getMicBuffer(byte[] buf, int size) {
        if (running) {
            return engine.readAudio(buf, size);
        }
        return -1;
    }

    /**
     * Ignores both arguments and always returns -1.
     */
    public int getMusicBuffer(byte[] buf2, int size) {
        return -1;
    }

    /**
     * Needs both a service object and a running session; otherwise it returns -1.
     */
    public static int putAccompany(byte[] buf, int size) {
        if (engine != null && running) {
            return engine.readMixed(buf, size);
        }
        return -1;
    }

    public void notifySampleCount(int sampleCount) {
        if (listener != null) {
            listener.onSampleCount(sampleCount);
        }
    }

    public void setListener(DirectPcm.SampleCountListener listener) {
        this.listener = listener;
    }

    // Reports the played sample count every 50 ms while running.
    public Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            if (running) {
                notifySampleCount(getPlaySamplerNumber());
                handler.postDelayed(pollTask, 50);
            }
        }
    };

    public void setAccompany(boolean bool) {
        engine.setEnabled(bool);
    }

    public int initPlay() {
        engine.initPlay();
        return 0;
    }

    public int startPlay(int index) {
        // Sends the index, the app's package name and a fixed string to the service. The package
        // name is then logged, while the second log line prints only asterisks.
        engine.setTrackInfo(index, appContext.getPackageName(), "YOUR_SIGNATURE_KEY");
        Logger.print("name:" ,appContext.getPackageName() );
        Logger.print("SHA1:" ,"***" );
        running = true;
        // Clearing any queued pollTask before posting keeps one 50 ms chain even if startPlay runs
        // again.
        handler.removeCallbacks(pollTask);
        handler.post(pollTask);
        return 0;
    }

    public int getMixBuffer(byte[] buf, int size) {
        if (running) {
            return engine.writeAudio(buf, size);
        }
        return -1;
        
    }

    public void setMixerPath(int inputPath, int outputpath) {
        engine.setReverb(inputPath, outputpath);
    }

    /**
     * The pause flag goes unchanged to setLoop.
     */
    public void setPause(boolean paused) {
        engine.setLoop(paused);
    }

    /**
     * Returns -1 when not running, so release happens at most once per startPlay. engine is not
     * cleared, so later calls still reach the released object.
     */
    public int stopPlay() {
        if (running) {
            running = false;
            System.out.println("tlcystop--------------directpcm stop play");
            Logger.log("Globex playEngine==============================由于=");
            engine.release();
            return 0;
        }
        return -1;
    }

    public void setPitchFromAndroid(int value) {
        engine.setPitchFromAndroid(value);
    }

    public void setRecording(boolean isRecording) {
        engine.setRecording(isRecording);
    }

    public void syncAV() {
        System.out.println("tlcy-----------------syncAV");
        Logger.log("tester playEngine==============================syncAV=");
        engine.getPosition();
    }

}
