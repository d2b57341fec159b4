/*
 * Checks the save step end to end. Two tone files are written as raw 16-bit little-endian stereo
 * PCM at 44.1 kHz, and PhoneEncodeProcessor mixes them into an MP4. The test waits, sleeping and
 * idling the main looper, until the listener's flag is set, then decodes the MP4 back to PCM
 * through AudioDecoder. The Goertzel helper then measures each tone's left-channel level over one
 * window. It expects the music at about half the voice, and an absent 440 Hz tone below a
 * twentieth of the voice.
 */
package com.ralnenix.karaoke.impls.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ralnenix.karaoke.interfaces.utils.IEncodeProcessor;
import com.ralnenix.libs.AACDecoderListener;
import com.ralnenix.libs.AudioDecoder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The save step: the voice is mixed over the saved accompaniment and encoded into the work's MP4. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SaveWorkAudioTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /** seconds of 44.1 kHz stereo PCM of a tone */
    private File tone(String name, double hz, int seconds) throws IOException {
        File f = dir.newFile(name);
        // Four bytes per frame (two channels of two bytes), so 2 seconds gives 44100 × 4 × 2 =
        // 352800 bytes.
        byte[] pcm = new byte[44100 * 4 * seconds];
        for (int i = 0; i < 44100 * seconds; i++) {
            // Amplitude 6000 out of the 32767 a signed 16-bit sample can hold.
            int v = (int) (6000 * Math.sin(2 * Math.PI * hz * i / 44100));
            for (int c = 0; c < 2; c++) {
                // Low byte first, then high byte, which is little-endian, with the same sample in
                // both channels.
                pcm[4 * i + 2 * c] = (byte) v;
                pcm[4 * i + 2 * c + 1] = (byte) (v >> 8);
            }
        }
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(pcm);
        }
        return f;
    }

    /** The 44.1 kHz stereo PCM of an encoded work; result gets what AudioDecoder.init gives (duration ms in [1]). */
    public static byte[] decode(String work, int[] result) {
        long h = AudioDecoder.init(null, work, result);
        // A zero handle fails the test here instead of decoding nothing.
        assertTrue(h != 0);
        final ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        // Each chunk the listener receives is appended in order; the completion and error
        // callbacks do nothing.
        AudioDecoder.decode(h, new AACDecoderListener() {
            public void onDecodeData(byte[] data, int size) {
                pcm.write(data, 0, size);
            }

            public void onDecodeComplete() {
            }

            public void onDecodeError(int errorCode) {
            }
        });
        AudioDecoder.release(h);
        return pcm.toByteArray();
    }

    /** The level of one frequency in the left channel (Goertzel). */
    public static double level(byte[] st, int from, int frames, double hz) {
        // k is the Goertzel coefficient 2·cos(2πf/44100); s1 and s2 hold the last two filter
        // states.
        double k = 2 * Math.cos(2 * Math.PI * hz / 44100), s1 = 0, s2 = 0;
        for (int f = from; f < from + frames; f++) {
            // Rebuilds the signed left sample from the masked low byte and the high byte; frame f
            // starts at byte 4f, so the right channel at 4f+2 is never read.
            double x = (short) ((st[4 * f] & 0xff) | (st[4 * f + 1] << 8));
            double s = x + k * s1 - s2;
            s2 = s1;
            s1 = s;
        }
        // s1² + s2² − k·s1·s2 is the squared magnitude of the bin; dividing by frames makes
        // windows of equal length comparable.
        return Math.sqrt(s1 * s1 + s2 * s2 - k * s1 * s2) / frames;
    }

    @Test
    public void theWorkHoldsTheVoiceOverTheAccompaniment() throws Exception {
        File voice = tone("voice.pcm", 660, 2), music = tone("music.dat", 220, 2);
        File work = new File(dir.getRoot(), "work.mp4");
        PhoneEncodeProcessor processor = new PhoneEncodeProcessor(RuntimeEnvironment.getApplication());
        final boolean[] done = new boolean[1];
        processor.setEncodeListener(new IEncodeProcessor.IEncodeProcessListener() {
            public void onStart() {
                done[0] = true;
            }

            public void onSuccess(String percent) {
            }

            public void onError() {
            }

            public void onProgress() {
            }
        });
        processor.setSourcePath(voice.getPath());
        processor.setPhonePath(music.getPath());
        processor.setFrameRate(100); // voice volume
        processor.setVideoHeight(50); // music volume
        processor.setOutputPath(work.getPath());
        processor.start();
        // Up to 1000 rounds of 10 ms, about 10 seconds, idling the main looper each time so
        // callbacks posted to it run.
        for (int i = 0; i < 1000 && !done[0]; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done[0]);

        int[] result = new int[2];
        byte[] st = decode(work.getPath(), result);
        // result[1] is the duration in ms; 2 seconds of input should come back as 2000 ± 100.
        assertEquals(2000, result[1], 100);
        // A window of 22050 frames, half a second, that starts half a second into the work.
        double voiceLevel = level(st, 22050, 22050, 660), musicLevel = level(st, 22050, 22050, 220);
        // 440 Hz is in neither tone, so its level serves as the noise floor.
        double absent = level(st, 22050, 22050, 440);
        // both are there, the music at half the voice's level
        assertEquals(0.5, musicLevel / voiceLevel, 0.1);
        assertTrue(absent < voiceLevel / 20);
    }
}
