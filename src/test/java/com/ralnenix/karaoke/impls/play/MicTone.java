/*
 * feed installs a Robolectric AudioRecord source provider. Every source it hands out writes a
 * 16-bit little-endian sine wave of amplitude 8000 at the given frequency. A sample counter kept
 * on the provider lets the wave carry on across reads, and each read sleeps for the real-time
 * length of the bytes it filled.
 */
package com.ralnenix.karaoke.impls.play;

import android.media.AudioRecord;

import org.robolectric.shadows.ShadowAudioRecord;

/** The microphone of the tests hears a steady tone (16-bit mono at 44.1 kHz), at the pace of a real one. */
public final class MicTone {
    private MicTone() {
    }

    public static void feed(final double hz) {
        ShadowAudioRecord.setSourceProvider(new ShadowAudioRecord.AudioRecordSourceProvider() {
            // Sample index kept across all reads and all sources from this provider, so each
            // buffer continues the wave where the last one stopped.
            long n;

            @Override
            public ShadowAudioRecord.AudioRecordSource get(AudioRecord audioRecord) {
                return new ShadowAudioRecord.AudioRecordSource() {
                    @Override
                    public int readInByteArray(byte[] buf, int offset, int size, boolean blocking) {
                        // One sample per byte pair. A trailing odd byte is left unwritten.
                        for (int i = 0; i + 1 < size; i += 2, n++) {
                            int v = (int) (8000 * Math.sin(2 * Math.PI * hz * n / 44100));
                            // Low byte first, then high byte: little-endian order.
                            buf[offset + i] = (byte) v;
                            buf[offset + i + 1] = (byte) (v >> 8);
                        }
                        try {
                            // 44100 samples of 2 bytes make 88200 bytes per second, which is 882
                            // bytes per 10 ms. A read of 8820 bytes therefore sleeps 100 ms.
                            Thread.sleep(size * 10L / 882);
                        } catch (InterruptedException e) {
                            // An interrupted read reports 0 bytes.
                            return 0;
                        }
                        return size;
                    }
                };
            }
        });
    }
}
