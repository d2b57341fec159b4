/*
 * Abstract base for seek bar widgets built on BaseView. An inner View subclass forwards every
 * touch dispatch to the outer onTouchEvent and every draw to the outer drawSeekBar, so subclasses
 * handle drawing and touch on BaseSeekBar itself. Progress and max default to 0, and subclasses
 * supply both listener setters.
 */
package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ralnenix.karaoke.impls.ui.base.BaseView;

public abstract class BaseSeekBar extends BaseView {

    public BaseSeekBar(Context context) {
        super(context);
    }

    protected class BaseSeekBarView extends View {

        public BaseSeekBarView(Context context) {
            this(context, null);
        }

        public BaseSeekBarView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            // Overriding dispatchTouchEvent bypasses the inner view's own touch listeners and
            // onTouchEvent; the returned value tells the parent whether the gesture was consumed.
            return BaseSeekBar.this.onTouchEvent(event);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            BaseSeekBar.this.drawSeekBar(canvas);
        }
    }

    protected abstract void drawSeekBar(Canvas canvas);

    /**
     * Returning false on a down event means the rest of that gesture is not delivered, so
     * subclasses that track dragging must return true.
     */
    protected boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    public int getProgress() {
        return 0;
    }

    public int getMax() {
        return 0;
    }

    protected boolean isViewEnabled() {
        // Reads the enabled state from BaseView's content view, not from this widget object.
        return this.getContentView().isEnabled();
    }

    /**
     * Called as the seek position changes, with the bar and the new position.
     */
    public interface OnSeekBarSeekChangeListener {
        public void onSeekChanged(SeekBarView seekBarView, int seek);
    }

    /**
     * Called once a seek ends, with the bar and the final position.
     */
    public interface OnSeekChangeListener {
        public void onSeekFinished(SeekBarView seekBarView, int seek);
    }

    public abstract void setOnSeekBarSeekChangeListener(OnSeekBarSeekChangeListener onSeekBarSeekChangeListener);

    public abstract void setOnSeekChangeListener(OnSeekChangeListener onSeekChangeListener);
}
