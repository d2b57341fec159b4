package com.ralnenix.karaoke.impls.ui.widget;

import java.util.Vector;

/**
 * One line of a trc/lrc lyric track as TrcPlayView parses it: the line text, its start time in
 * ms, and for trc tracks the words with their durations and end times.
 */
public class TrcLine {
    public String timeTag;
    public int startTime;
    public String lyric;
    public String wordTimesText;
    public int totalDuration;
    public int[] wordTimes;
    public int[] wordDurations;
    public int[] wordEndTimes;
    private Vector<String> words = new Vector<String>();

    public String getText() {
        return lyric;
    }

    public int getStartTime() {
        return startTime;
    }

    public int getDuration() {
        return totalDuration;
    }

    public Vector<String> getWords() {
        return words;
    }

    public void setWords(Vector<String> words) {
        this.words = words;
    }
}
