package com.ralnenix.karaoke.impls.business.chat;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.ralnenix.karaoke.config.ServerUrls;
import com.ralnenix.karaoke.config.Switches;
import com.ralnenix.karaoke.impls.business.Answer;
import com.ralnenix.karaoke.interfaces.business.chat.IIMInfoResult;
import com.ralnenix.karaoke.interfaces.business.chat.ILeaveWordResult;
import com.ralnenix.karaoke.interfaces.json.IJson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.server.StubServer;

/**
 * Private chat over the polling path, through the app's chat business against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatBusinessTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = new StubServer();
        ServerUrls.baseHost = "http://127.0.0.1:" + server.start(0);
        Switches.testMode = true;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private ChatBusiness loggedIn(int userId) {
        String token = server.store.login(server.store.users.get(userId));
        ChatBusiness business = new ChatBusiness(RuntimeEnvironment.getApplication());
        business.setCommonParamsListener(() -> "{\"token\":\"" + token + "\"}");
        return business;
    }

    @Test
    public void leaveWordFromAReachesBOnceByPolling() throws Exception {
        Answer<IIMInfoResult> info = new Answer<>();
        loggedIn(1002).fetchImInfo(info, null);
        assertEquals("the stand-in server chooses polling", 0, info.await().getType());

        Answer<ILeaveWordResult> sent = new Answer<>();
        loggedIn(1001).sendLeaveWord(1, 1002, "hello B", 0, sent, null);
        assertEquals(1, sent.await().getResult());

        Answer<ILeaveWordResult> polled = new Answer<>();
        loggedIn(1002).fetchLeaveWords(0, 20, polled, null);
        IJson[] list = polled.await().getLeaveWordJson().getJsonArray("list");
        assertEquals(1, list.length);
        assertEquals("hello B", list[0].getString("content"));
        assertEquals(1001, list[0].getInt("chatid"));
        assertEquals(1001, list[0].getJson("senduser").getInt("id"));

        Answer<ILeaveWordResult> again = new Answer<>();
        loggedIn(1002).fetchLeaveWords(0, 20, again, null);
        assertEquals("a fetched message comes once", 0, again.await().getLeaveWordJson().getJsonArray("list").length);
    }
}
