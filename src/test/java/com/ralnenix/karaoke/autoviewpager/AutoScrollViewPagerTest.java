/*
 * Each test drives an AutoScrollViewPager with Robolectric's paused main looper. newPager puts a
 * fresh pager with a three-page adapter on a new activity, and idleFor moves the looper's clock
 * forward, so the pager's scheduled turns run without real waiting. The first test checks the
 * first turn after the start delay, the later turns at the set interval, the wrap from the last
 * page back to page 0, and that stopping ends the turns. The others check that turns go on after
 * the pager is detached and re-added, and that only a still touch counts as a page tap.
 */
package com.ralnenix.karaoke.autoviewpager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The advert strip of the message pages: its pages turn on their own and a tap names the page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AutoScrollViewPagerTest {

    /**
     * The activity only gives the pager a context: the pager is not put in its content here, and
     * the test that needs it on screen calls setContentView itself.
     */
    private AutoScrollViewPager newPager(final int pages) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AutoScrollViewPager pager = new AutoScrollViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages;
            }

            // Each page is a blank view added to the container and returned as its own key, so
            // isViewFromObject can match it by identity.
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }

            // Removes exactly the view instantiateItem added for this key.
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        return pager;
    }

    @Test
    public void pagesTurnEveryIntervalAndWrapToTheFirst() {
        AutoScrollViewPager pager = newPager(3);
        pager.setInterval(4000);
        // The first turn comes after the 1000 ms start delay and each later one after the 4000 ms
        // interval: 1000 ms gives page 1, 5000 ms gives page 2, and 9000 ms gives page 0, wrapping
        // past the last of the three pages.
        pager.startAutoScroll(1000);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(1, pager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertEquals(2, pager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertEquals(0, pager.getCurrentItem());

        pager.stopAutoScroll();
        // Two whole intervals pass after stopAutoScroll and the page stays at 0, so no turn is
        // left scheduled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(8000));
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void pagesGoOnTurningAfterTheStripLeavesTheScreenAndComesBack() {
        AutoScrollViewPager pager = newPager(3);
        Activity activity = (Activity) pager.getContext();
        // Here the pager is attached, so removing and re-adding it below goes through a real
        // detach and attach.
        activity.setContentView(pager);
        pager.startAutoScroll(1000);

        ViewGroup parent = (ViewGroup) pager.getParent();
        // It is removed and added back before any time passes, and the 1000 ms start still
        // produces exactly one turn within the following 4000 ms.
        parent.removeView(pager);
        parent.addView(pager);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void aTapNamesTheShownPageAndADragDoesNot() {
        AutoScrollViewPager pager = newPager(3);
        // A one-element array lets the anonymous listener store what it hears; -1 means no tap was
        // reported.
        final int[] clicked = {-1};
        pager.setOnPageClickListener(new AutoScrollViewPager.OnPageClickListener() {
            @Override
            public void onPageClick(AutoScrollViewPager p, int position) {
                clicked[0] = position;
            }
        });
        // Page 2 is shown without animation, so a tap reports 2 and not the starting page 0.
        pager.setCurrentItem(2, false);

        // Down at x 100 and up at x 400 is a 300 px move, which the pager treats as a drag and
        // reports nothing.
        touch(pager, MotionEvent.ACTION_DOWN, 100);
        touch(pager, MotionEvent.ACTION_UP, 400);
        assertEquals(-1, clicked[0]);

        // Down and up at the same x is a tap, which names the page shown.
        touch(pager, MotionEvent.ACTION_DOWN, 100);
        touch(pager, MotionEvent.ACTION_UP, 100);
        assertEquals(2, clicked[0]);
    }

    /**
     * Down time and event time are both now, y is fixed at 10 and meta state is 0; the event is
     * recycled once dispatch returns.
     */
    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, 10, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
