package com.ralnenix.kalaok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnenix.karaoke.phone.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import stubs.server.StubServer;

/** The start job: the launcher's splash goes on, through the chat database update when it is due, to the main page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApplication.class)
public class AppStartTest {

    @Test
    public void launcherReachesTheMainPage() throws Exception {
        StubServer server = new StubServer();
        server.start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.host)).getPort());
        try {
            Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Activity activity = null;
            for (int hop = 0; hop < 3 && intent != null && intent.getComponent() != null; hop++) {
                activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Activity.class), intent).setup().get();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
                if (activity instanceof MainActivity) break;
                intent = shadowOf(activity).getNextStartedActivity();
            }
            assertEquals(MainActivity.class, activity.getClass());
            StringBuilder texts = new StringBuilder();
            collectTexts(activity.getWindow().getDecorView(), texts);
            // the feed holds the works that the stand-in server's data file lists
            assertTrue(texts.toString(), texts.indexOf("My first try") >= 0);
        } finally {
            server.stop();
        }
    }

    private static void collectTexts(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) texts.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
