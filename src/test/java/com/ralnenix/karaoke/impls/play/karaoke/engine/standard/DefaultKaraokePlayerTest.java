/*
 * sing builds a song under a fresh temporary root: a 3 s stereo 220 Hz AAC accompaniment made with
 * aacEncoder, and a one-line score file. A proxy IMvLibSongModel returns those paths, and a proxy
 * listener adds up the stars of perfect score updates and notes onEnded. With the microphone fed a
 * tone, sing plays the song, waits for the play status, and starts singing until the end. It then
 * checks the record and music files, the perfect-update count, a record duration that no longer
 * changes, and that the song plays again. It returns the average stars per perfect update. The
 * test sings 440 Hz and 523.25 Hz and compares the two averages.
 */
package com.ralnenix.karaoke.impls.play.karaoke.engine.standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ralnenix.karaoke.config.StoragePaths;
import com.ralnenix.karaoke.impls.play.MicTone;
import com.ralnenix.karaoke.interfaces.model.IKaraokeScoreModel;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;
import com.ralnenix.karaoke.interfaces.play.base.PlayStatus;
import com.ralnenix.karaoke.interfaces.play.karaoke.IKaraokePlayEngineListener;
import com.ralnenix.libs.aacEncoder;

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
import java.io.FileWriter;
import java.lang.reflect.Proxy;

/**
 * Singing a song on a phone: the accompaniment is decoded and played, the microphone (fed a tone)
 * is recorded, the accompaniment that played is saved beside it, and the voice is scored against
 * the song's score file: a matching tone above a wrong one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DefaultKaraokePlayerTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @After
    public void clear() {
        // Removes the microphone source after each test so the tone does not leak into other
        // tests.
        ShadowAudioRecord.clearSource();
    }

    /**
     * 16-bit little-endian interleaved PCM with amplitude 6000, the same sample in every channel.
     * 3 s of stereo gives 44100 * 2 * 2 * 3 = 529200 bytes.
     */
    private static byte[] tone(double hz, int seconds, int channels) {
        byte[] pcm = new byte[44100 * 2 * channels * seconds];
        for (int i = 0; i < 44100 * seconds; i++) {
            int v = (int) (6000 * Math.sin(2 * Math.PI * hz * i / 44100));
            for (int c = 0; c < channels; c++) {
                pcm[(i * channels + c) * 2] = (byte) v;
                pcm[(i * channels + c) * 2 + 1] = (byte) (v >> 8);
            }
        }
        return pcm;
    }

    private int sing(double hz) throws Exception {
        // A new folder for each call, so the two sings in one test do not share record or music
        // files.
        File root = dir.newFolder();
        StoragePaths.setRootDir(root.getPath());
        new File(StoragePaths.getRecordFile()).getParentFile().mkdirs();
        // the song: 3 s of accompaniment (AAC) and a score file of one A4 note over it
        aacEncoder enc = new aacEncoder(null);
        enc.setChannel(2);
        enc.aacInit();
        enc.inputEncoderFrame(tone(220, 3, 2), 4096 * 129);
        final File accompany = new File(root, "song.aac");
        enc.saveDataToFile(accompany.getPath());
        final File score = new File(root, "song.score");
        try (FileWriter w = new FileWriter(score)) {
            w.write("0 3000 69\n");
        }
        // The proxy answers only the three path getters. Every other method returns false or zero
        // for a primitive return type, and null otherwise. A proxy that returned null for a
        // primitive would throw NullPointerException.
        IMvLibSongModel song = (IMvLibSongModel) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{IMvLibSongModel.class}, (p, m, a) -> {
                    switch (m.getName()) {
                        case "getAccompanyPath":
                            return accompany.getPath();
                        case "getScorePath":
                            return score.getPath();
                        case "getOriginPath":
                            // No original vocal track.
                            return null;
                    }
                    Class<?> r = m.getReturnType();
                    return r == boolean.class ? false : r == int.class ? 0 : r == long.class ? 0L
                            : r == float.class ? 0f : r == double.class ? 0d : null;
                });
        // scores[0] holds the sum of stars and scores[1] the number of perfect updates counted.
        final int[] scores = new int[2];
        final boolean[] ended = new boolean[1];
        IKaraokePlayEngineListener listener = (IKaraokePlayEngineListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[]{IKaraokePlayEngineListener.class}, (p, m, a) -> {
                    if (m.getName().equals("onScoreUpdated")) {
                        IKaraokeScoreModel s = (IKaraokeScoreModel) a[0];
                        // Only perfect updates count, so the average is taken over them alone.
                        if (s.isPerfect()) {
                            scores[0] += s.getStars();
                            scores[1]++;
                        }
                    } else if (m.getName().equals("onEnded")) {
                        ended[0] = true;
                    }
                    return null;
                });
        // The tone is installed before the player is built, so the recording hears it from the
        // start.
        MicTone.feed(hz);
        DefaultKaraokePlayer player = new DefaultKaraokePlayer(RuntimeEnvironment.getApplication());
        player.setEngineListener(listener);
        player.setMedia(song);
        player.play();
        // Up to 300 rounds of 10 ms for decoding to reach play, idling the main looper each round.
        for (int i = 0; i < 300 && player.getPlayStatus() != PlayStatus.play; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        player.startSing();
        // Up to 500 rounds of 10 ms, about 5 s, for a 3 s song to report onEnded.
        for (int i = 0; i < 500 && !ended[0]; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(ended[0]);
        // At least 2900 of the 3000 ms must have played.
        assertTrue("position " + player.getPosition(), player.getPosition() >= 2900);
        player.stopSing();
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        // The record file must exceed 44100 bytes, half a second of the microphone's 16-bit mono.
        // The music file must exceed 44100 * 4 = 176400 bytes, which would be one second of 16-bit
        // stereo.
        assertTrue(new File(StoragePaths.getRecordFile()).length() > 44100);
        assertTrue(new File(StoragePaths.getMusicFile()).length() > 44100 * 4);
        // More than 50 perfect updates, so the average below is taken over many samples.
        assertTrue("scored " + scores[1], scores[1] > 50);
        // the take's length stays as it was when the singing stopped
        int took = player.getRecordDuration();
        Thread.sleep(20);
        assertEquals(took, player.getRecordDuration());
        // a stopped song plays again
        player.play();
        for (int i = 0; i < 300 && player.getPlayStatus() != PlayStatus.play; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(PlayStatus.play, player.getPlayStatus());
        player.stop();
        // Integer division gives whole stars per perfect update. The divisor cannot be 0, because
        // the assertion above already required more than 50 updates.
        return scores[0] / scores[1];
    }

    @Test
    public void aMatchingVoiceScoresAboveAWrongOne() throws Exception {
        // 523.25 Hz is C5, three semitones above the A4 that the score asks for.
        int right = sing(440), wrong = sing(523.25);
        // The matching voice must average at least 80, and the wrong one must fall more than 30
        // below it.
        assertTrue("right " + right + " wrong " + wrong, right >= 80 && wrong < right - 30);
    }
}
