/*
 * Checks the singing scorer end to end: a one-note score file is loaded with sscoreLib.doInit, and
 * synthetic 16-bit sine tones are fed block by block to doScoring. The scores flagged by result[2]
 * and held in result[3] are averaged, so a correct or octave-shifted pitch can be compared with a
 * wrong one.
 */
package com.ralnenix.libs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.tallazo.singscore.MI;
import com.tallazo.singscore.sscoreLib;

public class ScoringTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @After
    public void release() throws IOException {
        // a file with no note fails to load and leaves no melody behind
        assertNull(sscoreLib.doInit(scoreFile("# empty\n").getBytes(), null));
    }

    private String scoreFile(String text) throws IOException {
        File f = dir.newFile();
        try (FileWriter w = new FileWriter(f)) {
            w.write(text);
        }
        return f.getPath();
    }

    /** Sings hz through the score of one A4 (MIDI 69) note of 2 s and gives the average score. */
    private int sing(double hz) throws IOException {
        // The score goes in as the bytes of its file path, in the default charset, not as the
        // file's text.
        MI melody = sscoreLib.doInit(scoreFile("# start end note\n0 2000 69\n").getBytes(), null);
        assertNotNull(melody);
        assertEquals(69, melody.pitch[0]);
        short[] result = new short[4];
        int sum = 0, count = 0;
        byte[] block = new byte[2048];
        // n counts samples across blocks, so the sine runs on with no jump at block edges.
        int n = 0;
        for (int b = 0; b < 80; b++) { // about 1.9 s of 44.1 kHz mono
            for (int i = 0; i < 1024; i++, n++) {
                int v = (int) (8000 * Math.sin(2 * Math.PI * hz * n / 44100));
                // Each sample is stored low byte first, two bytes per sample.
                block[2 * i] = (byte) v;
                block[2 * i + 1] = (byte) (v >> 8);
            }
            sscoreLib.doScoring(block, 1024, result);
            assertEquals(0, result[0]);
            if (result[2] == 1) {
                sum += result[3];
                count++;
            }
        }
        assertTrue(count > 70);
        // past the last note the scorer reports the end
        for (int b = 0; b < 10; b++) sscoreLib.doScoring(block, 1024, result);
        assertEquals(1, result[0]);
        return sum / count;
    }

    @Test
    public void aMatchingToneScoresAboveAWrongOne() throws IOException {
        // 880 Hz is an octave above A4, and 523.25 Hz is C5, three semitones above it.
        int right = sing(440), octave = sing(880), wrong = sing(523.25);
        assertTrue("right " + right, right >= 90);
        assertTrue("octave " + octave, octave >= 90);
        assertTrue("wrong " + wrong, wrong < right - 30);
    }
}
