package com.ralnenix.karaoke.phone.kmusic;

import com.ralnenix.kalaok.AppDriver;
import com.ralnenix.kalaok.StartApplication;
import com.ralnenix.karaoke.phone.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Choosing songs, from the app's start against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApplication.class, qualifiers = "w360dp-h2000dp")
public class ChooseSongsTest {

    private AppDriver app;

    @Before
    public void startServer() throws Exception {
        app = new AppDriver();
    }

    @After
    public void stopServer() {
        app.stop();
    }

    @Test
    public void theKSongTabListsSongsByCategory() {
        MainActivity main = app.start();
        main.switchTab(2);
        AppDriver.settle();
        // the home's categories and its hot tab (category 热门) come from the server
        AppDriver.waitForText(main, "经典");
        AppDriver.waitForText(main, "Little Lantern");
        // the new songs tab holds the second category (经典)
        AppDriver.click(main, "新歌速递");
        AppDriver.waitForText(main, "Harbor Wind");
    }
}
