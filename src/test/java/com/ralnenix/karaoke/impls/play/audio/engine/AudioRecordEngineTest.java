/*
 * Points the storage root at a temporary folder and feeds the microphone a 441 Hz tone. It starts
 * an AudioRecordEngine's playback and then its recording, and idles the main looper for about 600
 * ms before stopping. It then checks that onRecordStarted came, that the position reached 300, and
 * that the record file holds enough PCM. The file's upward zero crossings must also match the
 * tone's period.
 */
package com.ralnenix.karaoke.impls.play.audio.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ralnenix.karaoke.config.StoragePaths;
import com.ralnenix.karaoke.impls.play.MicTone;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.nio.file.Files;

/** Recording the voice: the microphone's PCM goes through the loop buffer into the record file. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AudioRecordEngineTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @After
    public void clear() {
        // Removes the tone source after each test so it cannot leak into later tests.
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void theSungToneIsWrittenToTheRecordFile() throws Exception {
        // The root is set before getRecordFile is asked for the path, so the file lands under the
        // temporary folder.
        StoragePaths.setRootDir(dir.getRoot().getPath());
        File record = new File(StoragePaths.getRecordFile());
        record.getParentFile().mkdirs();
        // At 44100 samples per second, 441 Hz gives exactly 100 samples per period.
        MicTone.feed(441);
        final boolean[] started = new boolean[1];
        AudioRecordEngine engine = new AudioRecordEngine(RuntimeEnvironment.getApplication());
        engine.setEngineListener(new BaseAudioEngine.EngineListener() {
            public void onPrepared() {
            }

            public void onError() {
            }

            public void onFinished() {
            }

            public void onRecordStarted() {
                started[0] = true;
            }

            public void onProgress() {
            }
        });
        engine.startPlayback();
        engine.startRecording();
        // 60 rounds of 10 ms, each also running whatever the engine has queued on the main looper.
        for (int i = 0; i < 60; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        engine.stopRecording();
        // A 100 ms wait after stopping, before the file is read.
        Thread.sleep(100);
        assertTrue(started[0]);
        assertTrue("position " + engine.getPosition(), engine.getPosition() >= 300);

        byte[] pcm = Files.readAllBytes(record.toPath());
        // 44100 / 2 = 22050 bytes, which is 11025 samples or a quarter second of 16-bit mono.
        assertTrue("bytes " + pcm.length, pcm.length >= 44100 / 2);
        // whole periods of 100 samples: one crossing upwards per period
        int crossings = 0, prev = 0, samples = pcm.length / 2;
        for (int i = 0; i < samples; i++) {
            // Rebuilds a signed 16-bit sample: the low byte is masked to 0 to 255, and the high
            // byte keeps its sign.
            int v = (short) ((pcm[2 * i] & 0xff) | (pcm[2 * i + 1] << 8));
            // prev starts at 0, so the first sample can never count as a crossing.
            if (prev < 0 && v >= 0) crossings++;
            prev = v;
        }
        // For example 30000 samples should give 300 crossings, give or take 2.
        assertEquals(samples / 100.0, crossings, 2);
    }
}
