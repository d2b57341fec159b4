package com.ralnenix.karaoke.phone.live;

import android.app.Activity;

import com.ralnenix.kalaok.AppDriver;
import com.ralnenix.kalaok.StartApplication;
import com.ralnenix.karaoke.phone.MainActivity;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The live room jobs, from the app's start against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApplication.class, qualifiers = "w400dp-h1600dp")
public class LiveRoomJobsTest {

    private AppDriver app;

    @Before
    public void startServer() throws Exception {
        app = new AppDriver();
    }

    @After
    public void stopServer() {
        app.stop();
    }

    private Activity roomList() {
        MainActivity main = app.start();
        app.logIn("alice", "alice123");
        new ActivityPageSwitcher(main).openNewMainLive();
        return AppDriver.next(main);
    }

    @Test
    public void theRoomListShowsTheServersRooms() {
        Activity list = roomList();
        AppDriver.settle();
        System.out.println("DATA " + ((NewMainLiveActivity) list).roomList.getData());
        AppDriver.waitForText(list, "Evening Ballads");
        AppDriver.waitForText(list, "Rock Corner");
    }
}
