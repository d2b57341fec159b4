package com.ralnenix.kalaok;

import static org.junit.Assert.assertNull;

import com.ralnenix.karaoke.phone.MainActivity;
import com.ralnenix.karaoke.phone.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The start job: the launcher's splash goes on, through the chat database update when it is due, to the main page. */
@RunWith(FreshAppTestRunner.class)
@Config(application = StartApplication.class, qualifiers = "w360dp-h640dp-xxhdpi")
public class AppStartTest extends AppTestBase {

    @Test
    public void launcherReachesTheMainPage() {
        MainActivity main = app.start();
        // the feed opens with the newest work that the stand-in server's data file lists
        AppDriver.waitForText(main, "Join my duet");
    }

    @Test
    public void theTermsOverlayTakesBothItsButtons() {
        MainActivity main = app.launch();
        AppDriver.click(main, "暂不使用");
        Screens.waitForToast(main.getString(R.string.accept_message));
        AppDriver.click(main, "同意");
        assertNull(AppDriver.find(main.getWindow().getDecorView(), "同意"));
    }

    @Test
    public void withTheServerStoppedTheMainPageShowsTheNetworkError() {
        app.stop();
        MainActivity main = app.start();
        AppDriver.waitForText(main, "网络连接失败");
    }
}
