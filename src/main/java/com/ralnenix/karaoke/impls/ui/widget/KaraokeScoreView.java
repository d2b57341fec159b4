package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.ralnenix.karaoke.impls.ui.base.BaseView;
import com.ralnenix.karaoke.interfaces.ui.widget.IKalaokScoreView;
import com.tallazo.singscore.MI;
import com.tallazo.singscore.SingMI;

/**
 * The pitch and score strip of the singing screens: the framework's face of ScoreView, which
 * draws the song's pitch line, the singer's pitch and the score.
 */
public class KaraokeScoreView extends BaseView implements IKalaokScoreView {

    public KaraokeScoreView(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        return new ScoreView(getContext());
    }

    public ScoreView getScoreView() {
        return (ScoreView) view;
    }

    @Override
    public void setScore(int score) {
        getScoreView().setScore(score);
    }

    /**
     * The score of the line just sung; the two flags are not drawn by this strip.
     */
    @Override
    public void setScoreDetail(int score, boolean optNickScore, boolean optScore) {
        setScore(score);
    }

    /**
     * The play position in milliseconds.
     */
    @Override
    public void setTime(long time) {
        getScoreView().setPlayPos(time);
    }

    @Override
    public void setProgress(int progress) {
        setTime(progress);
    }

    @Override
    public void setCoverBitmap(Bitmap bitmap) {
        getScoreView().setMainBg(bitmap);
    }

    @Override
    public void setMi(MI mi) {
        getScoreView().setBasePitch(mi);
    }

    @Override
    public void setSingMi(SingMI singMi) {
        getScoreView().setSingPitch(singMi);
    }

    @Override
    public void setShowScore(boolean showScore) {
        setVisible(showScore);
    }

    @Override
    public void clearScore() {
        getScoreView().clearPitch();
    }
}
