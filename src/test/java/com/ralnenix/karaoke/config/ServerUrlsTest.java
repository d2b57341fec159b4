/*
 * These tests check ServerUrls' host choice, which depends on two static fields: baseHost and
 * Switches.testMode. Each test sets those fields, and restore puts back the values saved when the
 * test instance was built, so other tests in the same run see the originals.
 */
package com.ralnenix.karaoke.config;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Every request of the app picks its host here, from the path it calls. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServerUrlsTest {
    /**
     * JUnit builds a new instance for each test, so these hold the values from just before each
     * test.
     */
    private final String savedHost = ServerUrls.baseHost;
    private final boolean savedMode = Switches.testMode;

    @After
    public void restore() {
        ServerUrls.baseHost = savedHost;
        Switches.testMode = savedMode;
    }

    @Test
    public void hostGroupIsChosenByThePathAndWrapsPastItsEnd() {
        Switches.testMode = false;
        assertEquals("http://login.primary.example", ServerUrls.getHost("/tian/user/verifylogin.action"));
        // Within one path's host group, index 2 gives the mirror and index 3 wraps back to the
        // primary host; index -1 is accepted as well.
        assertEquals("http://cdn.content.mirror.example", ServerUrls.getHostAt(2, "/tian/content/getSongList.action"));
        assertEquals("http://content.primary.example", ServerUrls.getHostAt(3, "/tian/content/getSongList.action"));
        assertEquals("http://mob.primary.example", ServerUrls.getHostAt(-1, "/tian/other/x.action"));
    }

    @Test
    public void testModeSendsEveryPathToTheConfiguredServer() {
        // In test mode most paths, and the empty path, go to baseHost. The ad path gets ":8081"
        // appended to it, and shop paths keep their own test host.
        Switches.testMode = true;
        ServerUrls.baseHost = "http://127.0.0.1:8080";
        assertEquals("http://127.0.0.1:8080", ServerUrls.getHost("/tian/user/verifylogin.action"));
        assertEquals("http://127.0.0.1:8080:8081", ServerUrls.getHost("/api/ad.action"));
        assertEquals("http://shoptest.primary.example", ServerUrls.getHostAt(0, "/shop_saler/list.action"));
        assertEquals("http://127.0.0.1:8080", ServerUrls.getHost(""));
    }
}
