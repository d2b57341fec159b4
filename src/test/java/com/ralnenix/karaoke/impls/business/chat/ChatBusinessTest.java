package com.ralnenix.karaoke.impls.business.chat;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.ralnenix.karaoke.impls.business.StandInServerTest;
import com.ralnenix.karaoke.interfaces.business.chat.ICreateGroupResult;
import com.ralnenix.karaoke.interfaces.business.chat.IGroupInfoResult;
import com.ralnenix.karaoke.interfaces.business.chat.IIMInfoResult;
import com.ralnenix.karaoke.interfaces.business.chat.ILeaveWordResult;
import com.ralnenix.karaoke.interfaces.json.IJson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Private chat over the polling path and discussion groups, through the app's chat businesses
 * against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatBusinessTest extends StandInServerTest {

    private ChatBusiness chat(int userId) {
        return as(userId, new ChatBusiness(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void leaveWordFromAReachesBOnceByPolling() throws Exception {
        // Must run before fetchImInfo, since the type reported depends on whether this socket is
        // open.
        server.im.stop();
        Listener<IIMInfoResult> info = new Listener<>();
        chat(1002).fetchImInfo(info, null);
        assertEquals("with its IM socket closed the stand-in server chooses polling", 0, info.await().getType());

        Listener<ILeaveWordResult> sent = new Listener<>();
        chat(1001).sendLeaveWord(1, 1002, "hello B", 0, sent, null);
        assertEquals(1, sent.await().getResult());

        Listener<ILeaveWordResult> polled = new Listener<>();
        chat(1002).fetchLeaveWords(0, 20, polled, null);
        // The leave words come back as raw JSON, so fields are read by name from its list array.
        IJson[] list = polled.await().getLeaveWordJson().getJsonArray("list");
        assertEquals(1, list.length);
        assertEquals("hello B", list[0].getString("content"));
        // For this private message chatid is the sender's id, 1001, the same as senduser.id.
        assertEquals(1001, list[0].getInt("chatid"));
        assertEquals(1001, list[0].getJson("senduser").getInt("id"));

        // Uses the same offset 0 and size 20 as before, so an empty list shows the first fetch
        // removed the message rather than a paging change.
        Listener<ILeaveWordResult> again = new Listener<>();
        chat(1002).fetchLeaveWords(0, 20, again, null);
        assertEquals("a fetched message comes once", 0, again.await().getLeaveWordJson().getJsonArray("list").length);
    }

    private GroupChatBusiness groups(int userId) {
        return as(userId, new GroupChatBusiness(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void aCreatesAGroupWithBAndBSeesItRenamed() throws Exception {
        Listener<ICreateGroupResult> created = new Listener<>();
        // The member ids go as text, here only 1002.
        groups(1001).createGroup("A and B", "1002", created, null, false);
        int groupId = created.await().getDiscussGroup().getId();
        // Two members: the creator 1001 plus the one id listed.
        assertEquals(2, created.result.getDiscussGroup().getMemberNum());

        Listener<IGroupInfoResult> renamed = new Listener<>();
        // Calling getGroupInfoByName with a new name renames the group, and the answer carries the
        // updated group.
        groups(1001).getGroupInfoByName(groupId, "singers", renamed, null, false);
        assertEquals("singers", renamed.await().getDiscussGroup().getName());

        Listener<IGroupInfoResult> seen = new Listener<>();
        groups(1002).getGroupInfoById(groupId, seen, null, false);
        assertEquals("singers", seen.await().getDiscussGroup().getName());
    }
}
