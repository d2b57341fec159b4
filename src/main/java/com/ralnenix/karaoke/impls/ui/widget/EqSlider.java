/*
 * One equaliser band: an inner BarView draws a track, a filled part from 0 dB to the current value
 * and a knob, and turns touches into whole-dB values. The value lives in the outer class and both
 * read it: setValue clamps and redraws without telling the listener, while a touch updates it and
 * notifies only when it changes. The bar takes all the height above the label.
 */
package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;

/**
 * One band of the Type-C equaliser: a vertical bar from -12 dB at the bottom to +12 dB at the
 * top, with the band's name under it. Dragging reports each value, and letting go reports the
 * release.
 */
public class EqSlider extends UILinearLayout {
    public static final int MIN = -12;
    public static final int MAX = 12;
    private final BarView bar;
    private final UITextView labelText;
    private int value;
    private EqSliderListener listener;

    public EqSlider(Context context) {
        super(context);
        setVertical(true);
        setGravity(Gravity.CENTER_HORIZONTAL);
        bar = new BarView(context);
        addNativeView(bar);
        bar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        labelText = new UITextView(context);
        labelText.setSize(-2, -2);
        labelText.setGravity(Gravity.CENTER);
        addChild(labelText);
    }

    public void setLabel(String label) {
        labelText.setText(label);
    }

    /**
     * Kept between -12 and 12; the listener is not told.
     */
    public void setValue(int value) {
        // For example 20 is stored as 12 and -15 as -12.
        this.value = Math.max(MIN, Math.min(MAX, value));
        bar.invalidate();
    }

    public void setListener(EqSliderListener listener) {
        this.listener = listener;
    }

    public interface EqSliderListener {
        void onValueChanged(int value);

        void onRelease();
    }

    private class BarView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        BarView(Context context) {
            super(context);
        }

        private float radius() {
            // The knob's radius is a sixth of the shorter side; it also sets the track's stroke
            // width and the space kept at both ends.
            return Math.min(getWidth(), getHeight()) / 6f;
        }

        private float yOf(int v) {
            float r = radius();
            // Maps a value to a height, MAX at r from the top and MIN at r from the bottom: with
            // height 260 and width 60, r is 10, so 12 gives 10, 0 gives 130 and -12 gives 250.
            return r + (getHeight() - 2 * r) * (MAX - v) / (float) (MAX - MIN);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float x = getWidth() / 2f;
            paint.setStrokeWidth(radius() / 2);
            paint.setColor(0xFF4A4C52);
            canvas.drawLine(x, yOf(MAX), x, yOf(MIN), paint);
            paint.setColor(0xFF2FB8FC);
            canvas.drawLine(x, yOf(0), x, yOf(value), paint);
            canvas.drawCircle(x, yOf(value), radius(), paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float r = radius();
            // The inverse of yOf, with max guarding the divide on a very short view. A touch at y
            // 70 on that 260 high bar gives fraction 0.25 and value 6; touches past either end are
            // clamped.
            float fraction = (event.getY() - r) / Math.max(1f, getHeight() - 2 * r);
            int newValue = Math.round(MAX - fraction * (MAX - MIN));
            newValue = Math.max(MIN, Math.min(MAX, newValue));
            if (newValue != value) {
                value = newValue;
                invalidate();
                if (listener != null) {
                    listener.onValueChanged(value);
                }
            }
            if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
                listener.onRelease();
            }
            // Returning true keeps the whole gesture coming to this view, so the moves and the
            // release arrive after the first touch.
            return true;
        }
    }
}
