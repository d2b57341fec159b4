package com.ralnenix.jni.vendor;

/**
 * Plain stand-in of a vendor karaoke audio device (the ZTE firmware's AudioSystem karaoke calls,
 * Huawei's libkaraoke, the TV chips' DirectPcm engines, Lenovo's device), none of which is here.
 * It only keeps time so that the code around it runs: after startPlay the played sample count
 * grows with the clock (not while paused), accompaniment is taken while less than a second of it
 * is queued ahead of the clock (else -1, full), and the mic, music and mix reads give silence at
 * the pace of the clock (0 and len bytes filled, or -1 while not that much has played).
 */
public class KaraokeDevice {
    private final int sampleRate;
    private long startNanos, pausedNanos, pauseStart;
    private boolean started, paused;
    private long bytesPut;
    private final long[] read = new long[3];

    public KaraokeDevice(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public synchronized void startPlay() {
        startNanos = System.nanoTime();
        pausedNanos = 0;
        paused = false;
        started = true;
        bytesPut = 0;
        java.util.Arrays.fill(read, 0);
    }

    public synchronized void stopPlay() {
        started = false;
    }

    public synchronized void setPause(boolean pause) {
        if (pause == paused || !started) return;
        if (pause) pauseStart = System.nanoTime();
        else pausedNanos += System.nanoTime() - pauseStart;
        paused = pause;
    }

    public synchronized int getPlaySamplerNumber() {
        if (!started) return 0;
        long now = paused ? pauseStart : System.nanoTime();
        return (int) ((now - startNanos - pausedNanos) / 1000 * sampleRate / 1000000);
    }

    /** Stereo 16-bit accompaniment: 0 when taken, -1 when a second is already queued. */
    public synchronized int putAccompany(byte[] buf, int len) {
        if (bytesPut + len - 4L * getPlaySamplerNumber() > 4L * sampleRate) return -1;
        bytesPut += len;
        return 0;
    }

    /** which: 0 mic (mono), 1 music (stereo), 2 mix (stereo). */
    public synchronized int read(int which, byte[] buf, int len) {
        int frameBytes = which == 0 ? 2 : 4;
        if (!started || buf == null || len > buf.length
                || read[which] + len > (long) frameBytes * getPlaySamplerNumber()) return -1;
        java.util.Arrays.fill(buf, 0, len, (byte) 0);
        read[which] += len;
        return 0;
    }
}
