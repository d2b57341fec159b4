/*
 * Draws a countdown as a red disc covered by a dark wedge that shrinks every 100 ms, with the
 * seconds left printed in the middle. The outer class keeps the timing state, and the inner
 * TlcyClock view reads and updates it from its ticker. Making the inner view visible starts a run
 * and hiding it stops one.
 */
package com.ralnenix.karaoke.phone.yy;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.ralnenix.karaoke.impls.ui.base.DensityUtil;
import com.ralnenix.karaoke.impls.ui.base.DividerView;

public class UIYYClockView extends DividerView {
    TlcyClock clockView;
    private int totalDuration;// 暂定时长
    private float angleStep;// 转动步伐
    private float sweepAngle;// 剩余角度
    private int remainingSeconds;// 剩余秒数
    private long startTime;

    public UIYYClockView(Context context) {
        super(context);
        totalDuration = 100 * 1000;
        // Degrees added per 100 ms tick. With the default 100000 ms, 36000 / 100000 gives 0.36,
        // and 1000 ticks of 0.36 bring the sweep from -360 to 0 in 100 seconds.
        angleStep = 360 * 100f / totalDuration;
        sweepAngle = -360;
        remainingSeconds = totalDuration / 1000;
        startTime = System.currentTimeMillis();
    }

    @Override
    protected View createView() {
        if (clockView == null) {
            clockView = new TlcyClock(getContext());
        }
        return clockView;
    }

    private class TlcyClock extends View {
        private Paint[] paints;
        private RectF[] arcRects;
        private int diameter = 0;

        public TlcyClock(Context context) {
            super(context);
            setClickable(true);
        }

        public void addProgress(long progress) {
            // progress is scaled like milliseconds: 1000 adds 1000 * 0.36 / 100 = 3.6 degrees, the
            // same as ten ticks. The seconds text comes only from the wall clock, so it does not
            // move.
            sweepAngle += progress * angleStep / 100;
            removeCallbacks(ticker);
            post(ticker);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Sizes and paints are built once, on the first draw, from the view's width.
            if (diameter == 0) {
                diameter = getWidth();
                float padding = DensityUtil.dpToPx(getContext(), 13);
                arcRects = new RectF[2];
                paints = new Paint[3];
                paints[0] = new Paint();
                paints[0].setAntiAlias(true);
                paints[0].setStyle(Paint.Style.FILL);
                paints[0].setColor(0xffff3366);
                paints[1] = new Paint();
                paints[1].setAntiAlias(true);
                paints[1].setStyle(Paint.Style.FILL);
                paints[1].setColor(0xff3d3939);
                paints[2] = new Paint();
                paints[2].setAntiAlias(true);
                paints[2].setTextAlign(Paint.Align.CENTER);
                paints[2].setColor(Color.WHITE);
                paints[2].setTextSize(DensityUtil.dpToPx(getContext(), 30));
                arcRects[0] = new RectF(0, 0, diameter, diameter);
                arcRects[1] = new RectF(padding, padding, diameter - padding, diameter - padding);
            }

            canvas.drawCircle(diameter / 2, diameter / 2, diameter / 2 - 7, paints[0]);
            // The arc starts at the top with a negative sweep, so the dark wedge covers the whole
            // disc at -360 and shrinks toward 0.
            canvas.drawArc(arcRects[1], -90, sweepAngle, true, paints[1]);
            String time = remainingSeconds + "s";
            // Integer arithmetic puts the text baseline at 0.6 of the diameter; a 200 px view
            // gives 200 * 6 / 5 / 2 = 120.
            canvas.drawText(time, diameter / 2, diameter * 6 / 5 / 2, paints[2]);
        }

        Runnable ticker = new Runnable() {
            public void run() {
                sweepAngle += angleStep;// 剩余圆的角度
                remainingSeconds = totalDuration / 1000 - (int) ((System.currentTimeMillis() - startTime) / 1000);// 剩余秒数

                // The ticker reschedules itself only while the sweep has not passed 0 and seconds
                // remain; otherwise it hides the view.
                if (!(sweepAngle > 0) && remainingSeconds >= 0) {
                    setVisibility(View.VISIBLE);
                    postDelayed(ticker, 100);
                } else {
                    removeCallbacks(ticker);
                    setVisibility(View.GONE);
                }

                invalidate();
            }
        };

        @Override
        public boolean postDelayed(Runnable action, long delayMillis) {
            return super.postDelayed(action, delayMillis);
        }

        @Override
        public void setVisibility(int visibility) {
            // A repeat VISIBLE call returns early so a running countdown is not reset.
            if (visibility == View.VISIBLE && getVisibility() == View.VISIBLE) {
                return;
            }
            super.setVisibility(visibility);
            if (visibility == View.VISIBLE) {
                startTime = System.currentTimeMillis();
                sweepAngle = -360;
                post(ticker);
            } else {
                removeCallbacks(ticker);
                sweepAngle = -360;
            }
        }
    }

    public void setDuration(int duration) {
        // A duration of 0 makes angleStep Infinity by float division, so the first tick pushes the
        // sweep past 0 and hides the clock.
        totalDuration = duration;
        angleStep = 360 * 100f / totalDuration;
    }

    public void addProgress(long progress) {
        // Assumes the native view is the TlcyClock that createView returns.
        TlcyClock view = ((TlcyClock) getNativeView());
        view.addProgress(progress);
    }
}
