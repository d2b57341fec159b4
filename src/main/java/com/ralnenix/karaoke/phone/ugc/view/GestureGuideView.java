package com.ralnenix.karaoke.phone.ugc.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The hint laid over the player the first times it is used: a dimmed layer with the arrows of a
 * sideways drag, which moves the play position. The full-screen player shows it larger. close
 * tells the listener, which takes the view away.
 */
public class GestureGuideView extends FrameLayout {

    private OnGestureGuideListener listener;

    public interface OnGestureGuideListener {
        void onClose();
    }

    public GestureGuideView(Context context, boolean isFirst) {
        super(context);
        setBackgroundColor(0xB2000000);
        TextView arrows = new TextView(context);
        arrows.setTextSize(isFirst ? 48 : 32);
        arrows.setTextColor(Color.WHITE);
        arrows.setText("\u25C0\u25C0   \u25B6\u25B6");
        addView(arrows, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setOnGestuerGuideListener(OnGestureGuideListener listener) {
        this.listener = listener;
    }

    public void close() {
        if (listener != null) {
            listener.onClose();
        }
    }
}
