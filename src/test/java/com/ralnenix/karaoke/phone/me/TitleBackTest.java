/*
 * Robolectric tests that start the app fresh through app.start() and move through its pages with
 * AppDriver. Each test ends on one page and checks two things: the page is finishing, and its
 * shadow recorded no further activity start.
 */
package com.ralnenix.karaoke.phone.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.ralnenix.kalaok.AppDriver;
import com.ralnenix.kalaok.AppTestBase;
import com.ralnenix.kalaok.FreshAppTestRunner;
import com.ralnenix.kalaok.R;
import com.ralnenix.kalaok.StartApplication;
import com.ralnenix.karaoke.phone.MainActivity;
import com.ralnenix.karaoke.phone.activity.FriendsCircleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/**
 * A title bar's back button closes its page through the page switcher, and opens no other page; so
 * does the friends circle for a guest.
 */
@RunWith(FreshAppTestRunner.class)
@Config(application = StartApplication.class, qualifiers = "w360dp-h640dp-xxhdpi")
public class TitleBackTest extends AppTestBase {

    @Test
    public void backButtonClosesAboutPage() {
        MainActivity main = app.start();
        AppDriver.click(main, "我的");
        AppDriver.click(main, "设置");
        // AppDriver.next returns the activity that the preceding click started, so it has to come
        // right after that click.
        Activity settings = AppDriver.next(main);
        AppDriver.click(settings, "关于我们");
        // The cast fails with ClassCastException if the row opens some other page, which stops the
        // test early.
        AboutUsActivity about = (AboutUsActivity) AppDriver.next(settings);
        // Pending work runs here so the about page has built its title bar before the button is
        // looked up.
        AppDriver.settle();
        // The back button is reached through the title bar using the back arrow's normal and
        // pressed drawables, and its native view gets the tap.
        AppDriver.tap(about.titleBar.addImageButton(R.drawable.k40_tongyong_dbbt_fh_wdj, R.drawable.k40_tongyong_dbbt_fh_dj)
                .getNativeView());
        AppDriver.settle();
        assertTrue(about.isFinishing());
        // A null here shows that the back tap only finished the page and started nothing else.
        assertNull(shadowOf(about).getNextStartedActivity());
    }

    @Test
    public void aGuestIsSentBackFromTheFriendsCircle() {
        // No logIn call is made, so the friends circle opens for a guest.
        MainActivity main = app.start();
        AppDriver.click(main, "发现");
        AppDriver.click(main, "歌友圈");
        Activity circle = AppDriver.next(main);
        assertEquals(FriendsCircleActivity.class, circle.getClass());
        // The page is already finishing straight after it opens, with no tap on it.
        assertTrue(circle.isFinishing());
        assertNull(shadowOf(circle).getNextStartedActivity());
    }
}
