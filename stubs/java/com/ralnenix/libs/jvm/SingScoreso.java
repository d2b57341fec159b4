package com.ralnenix.libs.jvm;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import com.tallazo.singscore.MI;

/**
 * Java replacement of the native pitch scorer libsingScoreso.so (not in this project), behind
 * com.tallazo.singscore.sscoreLib and com.ralnenix.libs.sscoreLib. Its score file (the song's
 * reference melody) is read as text, one note a line: "startMs endMs midiNote" ('#' starts a
 * comment). doScoring takes blocks of 44100 Hz mono 16-bit voice, keeps the song clock from the
 * samples it got (DisplayTime, when not 0, sets it; DelayTime is taken off it), finds the sung
 * pitch (YIN) and, inside a reference note, scores it 0-100 by its distance in semitones to the
 * note with octaves folded. After the last note, isEnd is 1 and the score is the average.
 */
public final class SingScoreso {
    private static final int RATE = 44100;
    private static MI melody;
    private static double clockMs;
    private static long scoreSum, scoreCount;

    private SingScoreso() {
    }

    public static synchronized short doInit(byte[] path, MI out) {
        doRelease();
        if (path == null || out == null) return 0;
        int n = path.length;
        while (n > 0 && path[n - 1] == 0) n--;
        List<int[]> notes = new ArrayList<>();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(
                new FileInputStream(new String(path, 0, n, StandardCharsets.UTF_8)), StandardCharsets.UTF_8))) {
            String line;
            while ((line = r.readLine()) != null) {
                int hash = line.indexOf('#');
                if (hash >= 0) line = line.substring(0, hash);
                String[] f = line.trim().split("\\s+");
                if (f.length < 3) continue;
                notes.add(new int[]{Integer.parseInt(f[0]), Integer.parseInt(f[1]), Integer.parseInt(f[2])});
            }
        } catch (IOException | NumberFormatException e) {
            return 0;
        }
        if (notes.isEmpty()) return 0;
        out.pitch = new short[notes.size()];
        out.Start = new int[notes.size()];
        out.End = new int[notes.size()];
        for (int i = 0; i < notes.size(); i++) {
            out.Start[i] = notes.get(i)[0];
            out.End[i] = notes.get(i)[1];
            out.pitch[i] = (short) notes.get(i)[2];
        }
        melody = out;
        return 1;
    }

    public static synchronized short doScoring(byte[] pcm, short amount, short delay, int displayTime,
                                               short[] score, short[] flag, short[] freq, short[] isEnd) {
        flag[0] = 0;
        score[0] = 0;
        freq[0] = 0;
        isEnd[0] = 0;
        if (melody == null) return 0;
        if (displayTime != 0) clockMs = displayTime;
        double t = clockMs - delay;
        int samples = pcm == null ? 0 : Math.min(amount, pcm.length / 2);
        clockMs += samples * 1000.0 / RATE;
        double hz = samples > 0 ? pitch(pcm, samples) : 0;
        freq[0] = (short) Math.round(hz);
        int last = melody.End.length - 1;
        if (samples == 0 || t >= melody.End[last]) {
            isEnd[0] = 1;
            flag[0] = 1;
            score[0] = (short) (scoreCount == 0 ? 0 : scoreSum / scoreCount);
            return 1;
        }
        for (int i = 0; i <= last; i++) {
            if (t >= melody.Start[i] && t < melody.End[i]) {
                int s = 0;
                if (hz > 0) {
                    double semis = Math.abs(69 + 12 * Math.log(hz / 440) / Math.log(2) - melody.pitch[i]) % 12;
                    semis = Math.min(semis, 12 - semis);
                    s = (int) Math.round(Math.max(0, Math.min(100, 100 - 25 * (semis - 0.5))));
                }
                score[0] = (short) s;
                flag[0] = 1;
                scoreSum += s;
                scoreCount++;
                break;
            }
        }
        return 1;
    }

    public static synchronized short doRelease() {
        melody = null;
        clockMs = 0;
        scoreSum = scoreCount = 0;
        return 1;
    }

    /** YIN pitch of the block in Hz, 0 when it is too quiet or has no clear period. */
    static double pitch(byte[] pcm, int n) {
        double[] x = new double[n];
        double energy = 0;
        for (int i = 0; i < n; i++) {
            x[i] = (short) ((pcm[2 * i] & 0xff) | (pcm[2 * i + 1] << 8));
            energy += x[i] * x[i];
        }
        if (Math.sqrt(energy / n) < 200) return 0;
        int minLag = RATE / 1000, maxLag = Math.min(RATE / 70, n / 2);
        double[] d = new double[maxLag + 1];
        double running = 0;
        int best = -1;
        for (int lag = 1; lag <= maxLag; lag++) {
            double sum = 0;
            for (int i = 0; i + lag < n; i++) {
                double diff = x[i] - x[i + lag];
                sum += diff * diff;
            }
            running += sum;
            d[lag] = running == 0 ? 1 : sum * lag / running;
        }
        for (int lag = minLag; lag <= maxLag; lag++) {
            if (d[lag] < 0.15) {
                while (lag + 1 <= maxLag && d[lag + 1] < d[lag]) lag++;
                best = lag;
                break;
            }
        }
        if (best < 0) return 0;
        double shift = 0;
        if (best > 1 && best < maxLag) {
            double a = d[best - 1], b = d[best], c = d[best + 1], den = a - 2 * b + c;
            if (den != 0) shift = 0.5 * (a - c) / den;
        }
        return RATE / (best + shift);
    }
}
