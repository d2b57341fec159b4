package com.ralnenix.karaoke.phone.yy;

import android.app.Activity;

import com.ralnenix.kalaok.AppDriver;
import com.ralnenix.kalaok.StartApplication;
import com.ralnenix.kalaoke.impls.business.yy.HttpSocketClient;
import com.ralnenix.karaoke.phone.MainActivity;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import stubs.server.YYGateway;

/** The YY room job, from the app's start against the stand-in server and the gateway replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApplication.class, qualifiers = "w400dp-h1600dp")
public class YYRoomJobsTest {

    private AppDriver app;
    private YYGateway gateway;

    @Before
    public void startServers() throws Exception {
        app = new AppDriver();
        gateway = new YYGateway(app.server.store);
        gateway.start(26101);
    }

    @After
    public void stopServers() {
        gateway.stop();
        app.stop();
    }

    @Test
    public void aYYRoomShowsAChatLineSentToIt() {
        MainActivity main = app.start();
        app.logIn("alice", "alice123");
        new ActivityPageSwitcher(main).showPageTwoStr2("2", "1");
        Activity room = AppDriver.next(main);
        AppDriver.waitFor(() -> gateway.members("2").contains("1001"), "the room's join through the gateway");

        // another user of the channel, through the app's own gateway client
        Map<String, JSONObject> replies = new ConcurrentHashMap<>();
        HttpSocketClient bob = new HttpSocketClient();
        bob.setListener((response, json) -> replies.put(response, json));
        bob.queuePost("/tianlailogin", "tltoken=" + app.server.store.login(app.server.store.users.get(1002)) + "&tluid=1002");
        AppDriver.waitFor(() -> replies.containsKey("login"), "bob's gateway login");
        String auth = "uid=1002&cookie=" + replies.get("login").optString("cookie");
        bob.queuePost("/join", auth + "&topsid=2&subsid=1");
        AppDriver.waitFor(() -> replies.containsKey("join"), "bob's join");
        bob.sendPost("/chat", auth + "&nick=Bob&chat_msg=", "Hi from Bob");
        AppDriver.waitForText(room, "Hi from Bob");
    }
}
