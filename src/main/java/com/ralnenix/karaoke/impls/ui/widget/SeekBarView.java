/*
 * Draws a horizontal seek bar in code and turns touches into progress values. Progress and
 * secondary progress are integers clamped to 0..max, and each setter invalidates the inner view so
 * drawSeekBar repaints from the fields. drawSeekBar and onTouchEvent use the same geometry: the
 * track is inset by thumbHalf() on each side, so a touch at a given x maps back to the value drawn
 * at that x. While dragging, each changed value goes to the seek listener, and lifting sends the
 * final value to the finish listener; setProgress called from code tells neither.
 */
package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal seek bar drawn in code: a track, the part up to the progress in the progress colour
 * and a thumb. Dragging tells the seek listener each new value and the finish listener the last.
 */
public class SeekBarView extends BaseSeekBar {
    /**
     * One paint is reused for every segment; drawSeekBar sets its width and colour again before
     * each line.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Never below 1 after setMax, so the divisions by max in drawing and touch handling cannot
     * divide by zero.
     */
    private int max = 100;
    private int progress;
    private int trackColor = 0xFFDDDDDD;
    private int progressColor = 0xFF2FB8FC;
    private int strokeWidth = 6;
    private Drawable thumb;
    private int thumbSize;
    private int secondaryProgress;
    private int secondaryColor = 0x80FFFFFF;
    /**
     * Read only by trackY to place the track vertically.
     */
    private ViewAlignment.Position alignment = ViewAlignment.Position.center;
    private OnSeekBarSeekChangeListener seekListener;
    private OnSeekChangeListener finishListener;

    public SeekBarView(Context context) {
        super(context);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected View createView() {
        return new BaseSeekBarView(getContext());
    }

    @Override
    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        // A max of 0 or less becomes 1. Secondary progress is lowered to fit the new max, then
        // progress is clamped again through setProgress, which also repaints; e.g. progress 80
        // with setMax(50) becomes 50.
        this.max = Math.max(1, max);
        this.secondaryProgress = Math.min(this.max, secondaryProgress);
        setProgress(progress);
    }

    @Override
    public int getProgress() {
        return progress;
    }

    /**
     * Kept between 0 and max; no listener is told.
     */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(max, progress));
        view.invalidate();
    }

    public void setTrackColor(int color) {
        this.trackColor = color;
        view.invalidate();
    }

    public void setProgressColor(int color) {
        this.progressColor = color;
        view.invalidate();
    }

    /**
     * Track thickness in layout units; round ends unless square.
     */
    public void setTrackStyle(int strokeWidth, boolean round, boolean unused) {
        this.strokeWidth = strokeWidth;
        // BUTT gives square ends that stop exactly at the line's end points, while ROUND extends
        // each end by half the stroke.
        paint.setStrokeCap(round ? Paint.Cap.ROUND : Paint.Cap.BUTT);
        view.invalidate();
    }

    public void setThumbResource(int resId) {
        // Its bounds are set again on each draw, so its intrinsic size matters only while
        // thumbSize is 0.
        this.thumb = getContext().getResources().getDrawable(resId);
        view.invalidate();
    }

    @Override
    public void setOnSeekBarSeekChangeListener(OnSeekBarSeekChangeListener listener) {
        this.seekListener = listener;
    }

    @Override
    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        this.finishListener = listener;
    }

    /**
     * For top and bottom, the track is kept far enough from that edge to fit both the thumb's half
     * size and half the stroke; e.g. half 20 and a 6-pixel stroke put it 20 pixels from the edge.
     * Centre ignores half.
     */
    private float trackY(int half) {
        switch (alignment) {
            case top:
                return Math.max(half, px(strokeWidth) / 2f);
            case bottom:
                return view.getHeight() - Math.max(half, px(strokeWidth) / 2f);
            default:
                return view.getHeight() / 2f;
        }
    }

    /**
     * Half the thumb's extent in pixels: from thumbSize when set, otherwise half the drawable's
     * larger intrinsic side; with no drawable it is px(strokeWidth). Drawing and touch mapping
     * both inset the track by this amount.
     */
    private int thumbHalf() {
        if (thumbSize > 0) {
            return px(thumbSize) / 2;
        }
        return thumb == null ? px(strokeWidth) : Math.max(thumb.getIntrinsicWidth(), thumb.getIntrinsicHeight()) / 2;
    }

    @Override
    protected void drawSeekBar(Canvas canvas) {
        int half = thumbHalf();
        float left = half;
        float right = view.getWidth() - half;
        float y = trackY(half);
        // Linear in progress; e.g. width 520 and half 20 give a 480-pixel track, so progress 25 of
        // 100 lands at 20 + 120 = 140.
        float x = left + (right - left) * progress / max;
        paint.setStrokeWidth(px(strokeWidth));
        // Layers are drawn back to front: the whole track, the secondary mark, the progress and
        // then the thumb, each covering the ones before.
        paint.setColor(trackColor);
        canvas.drawLine(left, y, right, y, paint);
        if (secondaryProgress > 0) {
            paint.setColor(secondaryColor);
            canvas.drawLine(left, y, left + (right - left) * secondaryProgress / max, y, paint);
        }
        paint.setColor(progressColor);
        canvas.drawLine(left, y, x, y, paint);
        if (thumb != null) {
            // A square of side 2 * half centred on the progress point.
            thumb.setBounds((int) x - half, (int) y - half, (int) x + half, (int) y + half);
            thumb.draw(canvas);
        }
    }

    /**
     * The value under the touch; a drag reports every change, the lift reports the end.
     */
    @Override
    protected boolean onTouchEvent(MotionEvent event) {
        if (!isViewEnabled()) {
            return false;
        }
        int half = thumbHalf();
        float width = view.getWidth() - 2 * half;
        // A view narrower than the thumb leaves no track to map a touch onto, so the touch is
        // ignored.
        if (width <= 0) {
            return false;
        }
        // The inverse of the drawing map, rounded and then clamped; on the 480-pixel track above,
        // a touch at x 140 gives round(120 * 100 / 480) = 25, and touches past either end give 0
        // or max.
        int value = Math.round((event.getX() - half) * max / width);
        value = Math.max(0, Math.min(max, value));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Down and move notify only when the value changes, so a finger held still sends
                // nothing.
                if (value != progress) {
                    setProgress(value);
                    if (seekListener != null) {
                        seekListener.onSeekChanged(this, value);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Up always reports, even an unchanged value, so the finish listener hears once
                // per gesture; cancel and other actions fall to default and report nothing.
                setProgress(value);
                if (finishListener != null) {
                    finishListener.onSeekFinished(this, value);
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * The thumb's width and height, in design pixels; 0 keeps the drawable's own size.
     */
    public void setThumbSize(int size) {
        thumbSize = size;
        view.invalidate();
    }

    public void setAlignment(ViewAlignment.Position alignment) {
        this.alignment = alignment;
        view.invalidate();
    }

    /**
     * A second mark behind the progress, such as what is buffered.
     */
    public void setSecondaryProgress(int secondaryProgress) {
        this.secondaryProgress = Math.max(0, Math.min(max, secondaryProgress));
        view.invalidate();
    }

    /** The buffered part as a percentage of the whole bar. */
    public void setBufferProgress(int percent) {
        // Done in long so max times percent cannot overflow; e.g. max 3000 and 50 percent give
        // 1500, and setSecondaryProgress caps anything over 100 percent at max.
        setSecondaryProgress((int) ((long) max * percent / 100));
    }

    public void setBufferColor(int color) {
        this.secondaryColor = color;
        view.invalidate();
    }

    /**
     * Colours of the progress and of the track.
     */
    public void setProgressColors(int progressColor, int trackColor) {
        this.progressColor = progressColor;
        this.trackColor = trackColor;
        view.invalidate();
    }

    /**
     * The track, secondary progress and progress colours, in that order (ColorPalette.createStateColors).
     */
    public void setProgressColors(int[] colors) {
        // The array needs at least three entries, or an ArrayIndexOutOfBoundsException is thrown.
        this.trackColor = colors[0];
        this.secondaryColor = colors[1];
        this.progressColor = colors[2];
        view.invalidate();
    }

    public void setColors(int progressColor, int trackColor) {
        setProgressColors(progressColor, trackColor);
    }

    public void setBarColor(int color) {
        setTrackColor(color);
    }

    public void setBarStyle(int strokeWidth, boolean round, boolean unused) {
        setTrackStyle(strokeWidth, round, unused);
    }

    public void setProgressStyle(int strokeWidth, boolean round, boolean unused) {
        setTrackStyle(strokeWidth, round, unused);
    }

    public void setBarMode(int strokeWidth, boolean round, boolean unused) {
        setTrackStyle(strokeWidth, round, unused);
    }

    public void configure(int strokeWidth, boolean round, boolean unused) {
        setTrackStyle(strokeWidth, round, unused);
    }

    public void setThumbDrawable(int resId) {
        setThumbResource(resId);
    }

    public void setProgressResource(int resId) {
        setThumbResource(resId);
    }

    /**
     * Whether a touch moves the progress.
     */
    public void setSeekEnabled(boolean enabled) {
        // Sets only the inner view's enabled flag; progress and listeners stay as they are.
        view.setEnabled(enabled);
    }

    public void setDraggable(boolean draggable) {
        setSeekEnabled(draggable);
    }

    public void setCurrentProgress(int progress) {
        setProgress(progress);
    }

    public void setMaxProgress(int max) {
        setMax(max);
    }

    public void setMaxValue(int max) {
        setMax(max);
    }

    public void setTotal(int max) {
        setMax(max);
    }
}
