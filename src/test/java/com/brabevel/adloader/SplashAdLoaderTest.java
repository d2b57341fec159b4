/*
 * Runs the dispatcher's splash path once per channel, WM then BD, each time with a fresh frame and
 * listener under Robolectric. After the main looper is drained, exactly one callback, onAdFailed,
 * must have been heard and no view added to the frame. No show, click, dismiss or close may arrive
 * before or after the failure.
 */
package com.brabevel.adloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.brabevel.adloader.adinterface.AdListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The splash asks the ad networks first; with no ad to be had from them, the loader reports the
 * failure, so the splash goes on to the app's own image ad, and leaves the splash frame empty.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SplashAdLoaderTest {

    @Test
    public void aSplashWithNoNetworkAdReportsTheFailureAndShowsNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Each channel gets its own listener and frame, so one channel's callbacks or views can't
        // satisfy the other's checks.
        for (Channel channel : new Channel[]{Channel.WM, Channel.BD}) {
            final List<String> heard = new ArrayList<String>();
            RelativeLayout splash = new RelativeLayout(activity);
            // The listener only records which callbacks came and in what order, so the assert
            // checks both their count and their kind.
            AdLoaderDispatcher dispatcher = new AdLoaderDispatcher(activity, new AdListener() {
                public void onAdShow(String adPlaceId, String adType) {
                    heard.add("show");
                }

                public void onAdClick(String adPlaceId, String adType) {
                    heard.add("click");
                }

                public void onAdDismissed(ViewGroup adRootView, Object obj) {
                    heard.add("dismissed");
                }

                public void onAdFailed(String msg) {
                    heard.add("failed");
                }

                public void onAdClose(ViewGroup adRootView, Object adData) {
                    heard.add("close");
                }
            });
            AdComment comment = new AdComment();
            comment.channel = channel;
            comment.adType = AdType.SPLASH;
            comment.appId = "5001";
            comment.placeId = "887001";

            dispatcher.showAd(comment, splash);
            // Idling the main looper runs anything the dispatcher queued there, so later callbacks
            // are seen by the asserts.
            shadowOf(Looper.getMainLooper()).idle();

            // The channel name labels the assertion message, so a failing run says which channel
            // broke.
            assertEquals(channel.getName(), List.of("failed"), heard);
            assertTrue(channel.getName(), splash.getChildCount() == 0);
        }
    }
}
