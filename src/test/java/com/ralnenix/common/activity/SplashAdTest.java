/*
 * Starts the app fresh and waits until the main page has saved the ad config under
 * SHARE_AD_CONFIG_RESULT. It then leaves with two back presses and relaunches through the launcher
 * intent, waiting for the splash's TLAdView to hold a visible bitmap. The second start depends on
 * the config saved during the first run.
 */
package com.ralnenix.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.ralnenix.kalaok.AppDriver;
import com.ralnenix.kalaok.AppTestBase;
import com.ralnenix.kalaok.FreshAppTestRunner;
import com.ralnenix.kalaok.StartApplication;
import com.ralnenix.karaoke.impls.prefs.PreferenceUtils;
import com.ralnenix.karaoke.phone.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The splash of a returning user shows the image ad that the server's ad config names. */
@RunWith(FreshAppTestRunner.class)
@Config(application = StartApplication.class, qualifiers = "w360dp-h640dp-xxhdpi")
public class SplashAdTest extends AppTestBase {

    @Test
    public void theNextStartShowsTheServersSplashImage() {
        MainActivity main = app.start();
        // the main page keeps the ad config and the splash images that the server lists; back
        // twice leaves the app, as a user does
        AppDriver.waitFor(() -> PreferenceUtils.getInstance(main).getString("SHARE_AD_CONFIG_RESULT", "").length() > 0,
                "the saved ad config");
        // Both presses go straight to onKeyDown; isFinishing afterwards confirms that the pair
        // closed the main page.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
        // Opening the package's launch intent starts the app as the home screen does, and the cast
        // requires that it lands on WelcomActivity.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        WelcomActivity splash = (WelcomActivity) AppDriver.open(launcher);
        // The image does not arrive at once, so the test polls until the drawable is a
        // BitmapDrawable instead of checking a single time.
        AppDriver.waitFor(() -> splash.getTLAdView() != null && splash.getTLAdView().getDrawable() instanceof BitmapDrawable,
                "the splash image");
        assertEquals(View.VISIBLE, splash.getTLAdView().getVisibility());
        assertNotNull(((BitmapDrawable) splash.getTLAdView().getDrawable()).getBitmap());
    }
}
