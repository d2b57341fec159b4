package com.player.libs;

/**
 * Stand-in for the native karaoke recorder's live effect (reverb on the mic, not rebuilt here): it
 * keeps the effect parameters and switches it is given.
 */
public class KaraokeRecord {
    private static int[] effectParams;
    private static int[] effectExtra;
    private static boolean accompaniment;
    private static boolean reverbOn;

    public static void setEffectParams(int[] params, int[] extra) {
        effectParams = params;
        effectExtra = extra;
    }

    public static void isAccompaniment(boolean on) {
        accompaniment = on;
    }

    public static void StartReverb() {
        reverbOn = true;
    }

    public static void StopReverb() {
        reverbOn = false;
    }
}
