package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.interfaces.model.IKaraokeScoreModel;

/**
 * One block of the pitch scorer's result, {isEnd, frequency, flag, score} as sscoreLib.doScoring
 * fills it: the sung pitch as a note number (MIDI, as the melody's notes are; 0 when nothing was
 * sung), whether the block carries a new score, and that score (0-100).
 */
public class KaraokeScoreModel implements IKaraokeScoreModel {
    private final int note;
    private final boolean scored;
    private final int score;

    public KaraokeScoreModel(short[] result) {
        int hz = result[1];
        note = hz > 0 ? (int) Math.round(69 + 12 * Math.log(hz / 440.0) / Math.log(2)) : 0;
        scored = result[2] == 1;
        score = result[3];
    }

    @Override
    public int getScore() {
        return note;
    }

    @Override
    public boolean isPerfect() {
        return scored;
    }

    @Override
    public int getStars() {
        return score;
    }
}
