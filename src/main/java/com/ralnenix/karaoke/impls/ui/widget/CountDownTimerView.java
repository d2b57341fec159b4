/*
 * Draws a pie wedge that empties as time passes, driven by tickHandler re-posting message 0 every
 * 100 ms. Each tick turns the elapsed time since startTime into currentAngle over a full turn of
 * totalTime seconds. While that angle stays below remainingAngle, the view redraws and reports
 * onTick; after that it hides itself, resets its angles and reports onFinish. To start, a caller
 * sets startTime and sends message 0, and a listener must be set first because the callbacks are
 * called without a null check.
 */
package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

public class CountDownTimerView extends View
{
    RectF arcBounds;

    Paint paint;

    /**
     * Seconds for a full 360-degree turn, used as the divisor on every tick.
     */
    public int totalTime = 60;// 总时间（秒）

    /**
     * Besides the angle value, -90 is also the starting point of the arc at 12 o'clock.
     */
    int currentAngle = -90;

    int progressMax = 100;

    /**
     * The angle at which the countdown ends, lowered by setInitialAngle.
     */
    int remainingAngle = 360;

    long startTime;

    TimerListener listener;

    Handler tickHandler = new Handler( new Handler.Callback() {

        @Override
        public boolean handleMessage( Message msg )
        {
            if ( msg.what == 0 )
            {
                // The angle is scaled from elapsed milliseconds before dividing. With totalTime 60,
                // each second adds 6 degrees, so 7 s gives 42. A totalTime of 0 throws.
                currentAngle = (int) ( 360L * ( System.currentTimeMillis() - startTime ) / ( totalTime * 1000L ) );
                invalidate();
                // The finish test compares against remainingAngle, so after setInitialAngle(90)
                // the timer ends at 270 degrees instead of 360.
                if ( currentAngle < remainingAngle )
                {
                    // The next tick is queued before onTick runs, so the loop keeps going even if
                    // the listener code throws.
                    tickHandler.sendEmptyMessageDelayed( 0, 100 );
                    listener.onTick( currentAngle );
                }
                else
                {
                    // Hiding happens before reset. startTime is left as it was, so a restart needs
                    // a new startTime.
                    setVisibility( View.GONE );
                    reset();
                    listener.onFinish();
                }
            }
            return true;
        }
    } );

    public interface TimerListener
    {
        public void onFinish();

        public void onTick( int angle );
    }

    public CountDownTimerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initPaint();
    }

    public void initPaint()
    {
        paint = new Paint();
        paint.setColor( Color.BLUE );
        paint.setAntiAlias( true );
    }

    public void reset()
    {
        remainingAngle = 360;
        currentAngle = -90;
    }

    @Override
    protected void onSizeChanged( int w, int h, int oldw, int oldh )
    {
        super.onSizeChanged( w, h, oldw, oldh );
        // The arc fills the whole view, so a non-square view draws an elliptical wedge.
        arcBounds = new RectF( 0, 0, w, h );
    }

    @Override
    protected void onDraw( Canvas canvas )
    {
        super.onDraw( canvas );
        // The sweep is negative and counterclockwise from 12 o'clock. With currentAngle 42 and
        // remainingAngle 360 it sweeps -318 degrees, shrinking to 0 as currentAngle reaches
        // remainingAngle.
        canvas.drawArc( arcBounds, -90, currentAngle - remainingAngle, true, paint );
    }

    /**
     * Calls add up: two calls of 30 leave remainingAngle at 300 until reset. The first tick
     * overwrites currentAngle with the elapsed-time value.
     */
    public void setInitialAngle( int angle )
    {
        currentAngle = angle;
        remainingAngle -= angle;
    }

    public void setListener( TimerListener listener )
    {
        this.listener = listener;
    }

    public void setTotalTime( int second )
    {
        totalTime = second;
    }
}
