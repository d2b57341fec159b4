/*
 * Builds a LiveGiftFullScreenView in a set-up activity and calls play with a folder path. A folder
 * holding frame PNGs and a config file makes the view visible at once, and it is gone after the
 * main looper's clock moves on by a second. An empty folder, or a path that does not exist, leaves
 * the view gone straight away.
 */
package com.ralnenix.karaoke.impls.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;

/** A paid gift in a chat plays its unpacked frames over the page once, then the view hides. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveGiftFullScreenViewTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private LiveGiftFullScreenView newView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        return new LiveGiftFullScreenView(activity);
    }

    @Test
    public void theFramesPlayOnceAndTheViewHides() throws Exception {
        File gift = folder.newFolder("gift");
        // The files are left empty; the test checks only the view's visibility.
        for (String name : new String[]{"f1.png", "f2.png", "f3.png", "config.json"}) {
            new File(gift, name).createNewFile();
        }
        LiveGiftFullScreenView view = newView();

        view.play(1, gift.getAbsolutePath(), 3);
        assertEquals(View.VISIBLE, view.getVisibility());

        // Moves the main looper's clock on by 1000 ms and runs every callback scheduled within
        // that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(View.GONE, view.getVisibility());
    }

    @Test
    public void aFolderWithoutFramesOrNoFolderPlaysNothing() throws Exception {
        LiveGiftFullScreenView view = newView();
        view.play(1, folder.newFolder("empty").getAbsolutePath(), 1);
        assertEquals(View.GONE, view.getVisibility());
        view.play(1, new File(folder.getRoot(), "missing").getAbsolutePath(), 1);
        assertEquals(View.GONE, view.getVisibility());
    }
}
