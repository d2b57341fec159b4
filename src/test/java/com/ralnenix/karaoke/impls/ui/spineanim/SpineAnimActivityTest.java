/*
 * Starts the whole app, then builds SpineAnimActivity with an explicit intent for the app's
 * package and runs it through setup. AppDriver.settle lets the screen's posted work finish before
 * the skeleton container's children are counted. The count is one renderer at first and two after
 * a tap on the text view. Finishing and then driving pause, stop and destroy closes the screen.
 */
package com.ralnenix.karaoke.impls.ui.spineanim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import com.ralnenix.kalaok.AppDriver;
import com.ralnenix.kalaok.AppTestBase;
import com.ralnenix.kalaok.FreshAppTestRunner;
import com.ralnenix.kalaok.R;
import com.ralnenix.kalaok.StartApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The gift animation screen, from the app's start: it opens with its renderer, adds one on a tap, and closes. */
@RunWith(FreshAppTestRunner.class)
@Config(application = StartApplication.class, qualifiers = "w360dp-h640dp-xxhdpi")
public class SpineAnimActivityTest extends AppTestBase {

    @Test
    public void theGiftAnimationScreenOpensAddsARendererOnATapAndCloses() {
        app.start();
        ActivityController<SpineAnimActivity> screen = Robolectric.buildActivity(SpineAnimActivity.class,
                new Intent().setClassName("com.ralnenix.kalaok", SpineAnimActivity.class.getName())).setup();
        AppDriver.settle();
        ViewGroup skeletons = screen.get().findViewById(R.id.skeleton_rl);
        assertEquals(1, skeletons.getChildCount());
        AppDriver.tap(screen.get().findViewById(R.id.textView));
        AppDriver.settle();
        assertEquals(2, skeletons.getChildCount());
        screen.get().finish();
        // finish only marks the activity as finishing; the controller has to run the rest of the
        // lifecycle before isDestroyed turns true.
        screen.pause().stop().destroy();
        assertTrue(screen.get().isDestroyed());
    }
}
