/*
 * Loads the native audio libraries for the chosen board type and drives one native playback
 * session through a long handle. loadEngineLibrary loads the board's two libraries and sets the
 * static sampleRate; for three types it also sets engineClassName. startPlay gets the handle from
 * start and posts updateTask on handler. The setter methods pass nativeHandle along, and stopPlay
 * hands it to stop and then clears it to 0. SampleCountListener is the callback type the other
 * play engines use to report played-sample counts.
 */
package com.ralnenix.jni;

import android.content.Context;
import android.os.Handler;

import com.ralnenix.karaoke.interfaces.factory.IPlayFactory;

public class DirectPcm {
    /**
     * Static and never reset: once a case below changes it, it keeps that class name for the rest
     * of the process, even after a later call with another type.
     */
    public static String engineClassName = "com.ralnenix.jni.DirectPcm";
    /**
     * Holds 44100 or 48000 after a type that sets it is loaded. It is 0 until then, and types
     * without a case leave it unchanged.
     */
    public static int sampleRate;

    public static Context appContext;

    /**
     * A value of 0 means no session: it is 0 before startPlay and stopPlay sets it back to 0.
     */
    protected long nativeHandle;
    protected boolean playing;

    /**
     * Switching on a null type throws NullPointerException. System.loadLibrary throws
     * UnsatisfiedLinkError when a library cannot be found, and then neither sampleRate nor
     * engineClassName is updated by this call.
     */
    public static void loadEngineLibrary(IPlayFactory.KaraokePlayEngineType type) {
        switch (type) {
            case allwinner:
                System.loadLibrary("AngelkaraokeDirectpcm");
                System.loadLibrary("AngelkaraokeAllwinner");
                sampleRate = 44100;
                break;
            case rockchip:
                System.loadLibrary("directpcm_yajia_3128");
                System.loadLibrary("rk3128");
                sampleRate = 44100;
                break;
            case haisi:
                System.loadLibrary("directpcm_haisi");
                System.loadLibrary("haisi");
                sampleRate = 44100;
                break;
            // Stacked case labels share one block, so both of these types load the same two
            // libraries and get 44100.
            case TV_mstar_konka_ms918:
            case TV_mstar_foxconn_ms918:
                System.loadLibrary("KONKA_MS918_Angelkaraokemstar");
                System.loadLibrary("directpcm_konka_ms918");
                sampleRate = 44100;
                break;
            case TV_amlogic_t866_damai:
                System.loadLibrary("directpcm_amlogic");
                System.loadLibrary("amlogic");
                sampleRate = 44100;
                break;
            // Example: for this type both libraries load and sampleRate becomes 48000, so code
            // reading sampleRate after this call sees 48000 rather than 44100.
            case TV_mstar_gxgd_ms918:
                System.loadLibrary("GXGDTV_MS918_AngelkaraokeDirectpcm");
                System.loadLibrary("GXGDTV_MS918_Angelkaraokemstar");
                sampleRate = 48000;
                break;
            case TV_mstar_tpv_ms918:
                System.loadLibrary("TPV_ms918_AngelkaraokeDirectpcm");
                System.loadLibrary("TPV_MS918_AngelkaraokeJni");
                sampleRate = 44100;
                // One of three cases that also replace engineClassName, so code reading it
                // afterwards gets this board's class name instead of the default.
                engineClassName = "com.ralnenix.jni.DirectPcmTpv";
                break;
            case TV_mstar_waixingkeji_ms628:
                System.loadLibrary("directpcm_ms628_waixingkeji");
                System.loadLibrary("ms628_waixingkeji");
                sampleRate = 44100;
                break;
            case TV_mstar_pubboard:
                System.loadLibrary("directpcm_mstar_pubboard");
                System.loadLibrary("mstar_pubboard");
                sampleRate = 48000;
                break;
            case TV_rk3368_kaiboer:
                System.loadLibrary("DirectPcm_rk3368_kbe");
                System.loadLibrary("RK3368_kbe");
                sampleRate = 44100;
                break;
            case TV_amlogic_s805_greatvision:
            case TV_amlogic_tongfang_s812:
                System.loadLibrary("directpcm_amlogic_haoshiwangluo");
                System.loadLibrary("s805_haoshiwangluo");
                sampleRate = 44100;
                break;
            case TV_rk3128_kaiboer:
                System.loadLibrary("directpcm_kaiboer_rk3128");
                System.loadLibrary("kaiboerrk3128");
                sampleRate = 44100;
                break;
            case TV_ms928_letv:
                System.loadLibrary("directpcm_letv_ms928");
                System.loadLibrary("letvms928");
                sampleRate = 44100;
                break;
            case TV_ms628_haiertongshuai:
                System.loadLibrary("directpcm_ms628_haiertongshuai");
                System.loadLibrary("ms628_haiertongshuai");
                sampleRate = 44100;
                break;
            case TV_mstar_ms928_skyworth_S9300:
                System.loadLibrary("directpcm_skyworth_ms928");
                System.loadLibrary("skyworthms928");
                sampleRate = 48000;
                break;
            case TV_qualcomm8994_letv:
                System.loadLibrary("directpcm_letv_qualcomm8994");
                System.loadLibrary("letvqualcomm8994");
                sampleRate = 44100;
                break;
            case TV_ms918_letv:
                System.loadLibrary("directpcm_letv_ms918");
                System.loadLibrary("letvms918");
                sampleRate = 44100;
                break;
            case TV_haisi_3751_skyworth_E6000:
            case TV_haisi_3751_hisense_Ec650:
            case TV_haisi_sc189cn:
                System.loadLibrary("directpcm_haisi32");
                System.loadLibrary("haisi32");
                sampleRate = 44100;
                break;
            case TV_hisi_3719_dydz:
                System.loadLibrary("directpcm_dydz_haisi32");
                System.loadLibrary("haisi_dydz32");
                sampleRate = 48000;
                break;
            case TV_haisi_3751_skyworth_G9200:
                System.loadLibrary("directpcm_haisi64");
                System.loadLibrary("haisi64");
                sampleRate = 44100;
                break;
            // The tv and phone types load no library and only set the rate.
            case tv:
                sampleRate = 44100;
                break;
            case phone:
                sampleRate = 44100;
                break;
            // Loads the same pair of libraries as an earlier case, but also sets its own
            // engineClassName.
            case TV_hisi_3798mv100_offline:
                System.loadLibrary("directpcm_haisi");
                System.loadLibrary("haisi");
                engineClassName = "com.ralnenix.jni.DirectPcmHisi3798mv100";
                sampleRate = 44100;
                break;
            case TV_amlogic_haier_t866:
                System.loadLibrary("directpcm_amlogic_haiert866");
                System.loadLibrary("amlogic_haiert866");
                engineClassName = "com.ralnenix.jni.DirectPcmHaierAmlogicT866";
                sampleRate = 48000;
                break;
            case TV_mstar_jinruixian_ms628:
                System.loadLibrary("DirectPcm_MS628_jinruixian");
                System.loadLibrary("MS628_jinruixian");
                sampleRate = 44100;
                break;
            case TV_mstar_jinruixian_ms638:
                System.loadLibrary("DirectPcm_MS638_jinruixian");
                System.loadLibrary("MS638_jinruixian");
                sampleRate = 44100;
                break;
            case TV_rk3368_skyworth_box:
                System.loadLibrary("DirectPcm_rk3368_skyworthbox");
                System.loadLibrary("RK3368_skyworthbox");
                sampleRate = 44100;
                break;
        }
    }

    /**
     * The other play engines call onSampleCount from their 50 ms polling task with the current
     * played-sample count.
     */
    public interface SampleCountListener {
        void onSampleCount(int count);
    }


    /**
     * Both handler and updateTask must be assigned by the caller before startPlay, which posts
     * updateTask on handler.
     */
    public Handler handler;
    public Runnable updateTask;

    /**
     * Checks nativeHandle first: before startPlay or after stopPlay it returns 0 without calling
     * setIsAccompany.
     */
    public int setAccompany(int bool) {
        if (nativeHandle == 0L) {
            return 0;
        }
        return setIsAccompany(bool, nativeHandle);
    }

    /**
     * Acts only while playing, so a second call neither calls stop again nor passes the cleared
     * handle. Resetting nativeHandle turns setAccompany into a no-op until the next start.
     */
    public void stopPlay() {
        if (playing) {
            playing = false;
            stop(nativeHandle);
            nativeHandle = 0L;
        }
    }

    /**
     * Passes the four values to start unchanged. The returned handle replaces any earlier one
     * without stopping the old session first.
     */
    public void startPlay(long writer, long updater, long reader, long data) {
        nativeHandle = start(writer, updater, reader, data);
        playing = true;
        handler.post(updateTask);
    }

    /**
     * Unlike setAccompany, this method and the next two pass nativeHandle without checking it, so
     * after stopPlay they run with handle 0.
     */
    public void applyPitch(int val) {
        setPitch(val, nativeHandle);
    }

    public int enableRecording(int enable) {
        return setIsRec(enable, nativeHandle);
    }

    public int setPauseState(int paused) {
        return setPause(paused, nativeHandle);
    }

    public void startAac(int flag) {
    }

    public int setIsAccompany(int isAcom, long handle) {
        return 0;
    }

    public int setPause(int pause, long handle) {
        return 0;
    }

    public int setIsRec(int isRec, long handle) {
        return 0;
    }

    public void setPitch(int pitch, long handle) {
    }

    /**
     * Its nonzero result is what lets setAccompany reach setIsAccompany after startPlay.
     */
    public long start(long writer, long updater, long reader, long data) {
        return 1;
    }

    public void stop(long handle) {
    }

    public static void setVolume(int index, int bass) {
    }

    // The TV chips' engine libraries are not in this project: the methods above are a plain
    // stand-in of the device (start gives handle 1, the rest take their settings and answer 0).
}
