/*
 * Drives a SwipeDeletePager under Robolectric through four scripted gestures and checks, after
 * each one, whether the row is open, how far it has scrolled and which listener callbacks fired.
 * The row holds a 500 px content child and a 200 px delete button, so half the button is 100 px.
 */
package com.ralnenix.karaoke.phone.activity.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The manager list's row: let go past half of its delete button it opens, short of half it closes,
 * and a tap is a click.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SwipeDeletePagerTest {

    @Test
    public void aLongDragOpensTheRowAShortOneClosesItAndATapClicks() {
        // The activity only supplies a context for the views.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SwipeDeletePager row = new SwipeDeletePager(activity);
        row.addView(new View(activity), new LinearLayout.LayoutParams(500, 50));
        row.addView(new View(activity), new LinearLayout.LayoutParams(200, 50));
        // Measuring and laying out before any touch gives the children their widths; the open
        // offset of 200 asserted below is the button's width.
        row.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        row.layout(0, 0, 500, 100);
        // Each callback appends its name and a space, so one string check at the end covers which
        // callbacks fired and in what order.
        final StringBuilder heard = new StringBuilder();
        row.setOnSwipeListener(new SwipeDeletePager.OnSwipeListener() {
            public void onClosed(SwipeDeletePager pager) { heard.append("closed "); }
            public void onOpened(SwipeDeletePager pager) { heard.append("opened "); }
            public void onStartOpen(SwipeDeletePager pager) { heard.append("startOpen "); }
            public void onStartClose(SwipeDeletePager pager) { heard.append("startClose "); }
            public void onItemClick() { heard.append("click "); }
        });

        // 150 px to the left is past 100, half the button, so the row opens fully to 200:
        // startOpen, then opened.
        drag(row, 400, 250);
        assertTrue(row.isOpen());
        assertEquals(200, row.getScrollX());

        // From open, a 50 px drag back still leaves more than half the button showing, so the row
        // snaps open again: startClose, then opened.
        drag(row, 250, 300);
        assertTrue(row.isOpen());
        assertEquals(200, row.getScrollX());

        // A 150 px drag back passes half the button, so the row closes to 0: startClose, then
        // closed.
        drag(row, 250, 400);
        assertFalse(row.isOpen());
        assertEquals(0, row.getScrollX());

        // A down, a move and an up at one x count as a tap, heard as click.
        drag(row, 300, 300);
        assertEquals("startOpen opened startClose opened startClose closed click ", heard.toString());
    }

    /**
     * Sends down, move and up straight to onTouchEvent at 0, 10 and 20 ms; the up repeats the
     * move's x.
     */
    private static void drag(SwipeDeletePager row, float fromX, float toX) {
        row.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 10, 0));
        row.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, toX, 10, 0));
        row.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, toX, 10, 0));
    }
}
