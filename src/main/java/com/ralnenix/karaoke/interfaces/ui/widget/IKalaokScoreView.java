/*
 * Score display for a singing session: total score, per-line detail flags, elapsed time, cover
 * image, progress and the scoring-engine objects it draws from.
 */
package com.ralnenix.karaoke.interfaces.ui.widget;

import android.graphics.Bitmap;

import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.tallazo.singscore.MI;
import com.tallazo.singscore.SingMI;

public interface IKalaokScoreView extends IUIViewBase
{
    void setScore(int score);
    /**
     * The two booleans switch separate parts of the detail display on or off.
     */
    void setScoreDetail(int i,boolean optNickScore,boolean optScore);

    void setTime(long time);
    void setCoverBitmap(Bitmap bitmap);
    void setMi(MI mi);
    void setSingMi(SingMI singMi);
    void setShowScore(boolean showScore);
    void setProgress(int progress);
    /**
     * Resets the shown score, so a view can be reused for a new take.
     */
    void clearScore();

    /**
     * Lets callers check visibility before pushing updates.
     */
    boolean isVisible();
}
