package com.ralnenix.karaoke.phone.ugc.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The toast shown while the user drags the play position: which way it moves, and the position
 * against the length ("01:20/04:05").
 */
public class PlayProgressToastView extends LinearLayout {

    private final TextView directionText;
    private final TextView progressText;

    public PlayProgressToastView(Context context, boolean forward) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        directionText = new TextView(context);
        directionText.setTextSize(36);
        directionText.setTextColor(Color.WHITE);
        addView(directionText);
        progressText = new TextView(context);
        progressText.setTextSize(18);
        progressText.setTextColor(Color.WHITE);
        addView(progressText);
        setDirection(!forward);
    }

    public void setProgressText(String progress, String length) {
        progressText.setText(progress + "/" + length);
    }

    /** Left is back towards the start, right is forward. */
    public void setDirection(boolean isLeft) {
        directionText.setText(isLeft ? "\u25C0\u25C0" : "\u25B6\u25B6");
    }
}
