/*
 * Checks Toasts.showToast on a plain activity whose content is a bare FrameLayout: the call adds
 * one TextView child carrying the text and a colour background. The main looper is then advanced
 * by hand around the three-second mark to bound when the strip is removed.
 */
package com.ralnenix.karaoke.util;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.ColorDrawable;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** An activity's toast: a text strip in the given layout that leaves after three seconds. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ToastsTest {

    @Test
    public void bannerShowsItsTextAndLeavesAfterItsTime() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout layout = new FrameLayout(activity);
        activity.setContentView(layout);

        Toasts.showToast(activity, "saved", layout);
        // With exactly one child, getChildAt(0) is the toast's strip.
        assertEquals(1, layout.getChildCount());
        assertEquals("saved", ((TextView) layout.getChildAt(0)).getText().toString());
        // in the colour its overload hands on (translucent black, 0xB3000000)
        assertEquals(0xB3000000, ((ColorDrawable) layout.getChildAt(0).getBackground()).getColor());

        // 2900 ms leaves the strip; 200 ms more, 3100 ms in all, removes it, so it leaves between
        // 2.9 and 3.1 seconds after the call.
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        assertEquals(1, layout.getChildCount());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(0, layout.getChildCount());
    }
}
