/*
 * Runs one scenario in which each step waits on its listener before the next starts, because later
 * calls need ids that earlier answers return: the event id comes from Alice's own list and the
 * message id from the board. Businesses are built per caller through the inherited as(), so each
 * request carries the session token of the user it names. The one exception is the final reply
 * lookup, which is built without as().
 */
package com.ralnenix.karaoke.impls.business.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.ralnenix.karaoke.impls.business.community.CommunityBusiness;
import com.ralnenix.karaoke.impls.business.StandInServerTest;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.interfaces.business.activity.IActivityCreateResult;
import com.ralnenix.karaoke.interfaces.business.activity.IActivityGetActivityListResult;
import com.ralnenix.karaoke.interfaces.business.activity.IActivityGetCommentResult;
import com.ralnenix.karaoke.interfaces.business.activity.IActivityGetUgcListResult;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.model.ICommunityActivityUgcModel;
import com.ralnenix.karaoke.interfaces.model.ICommunityCommentModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * An event through the app's activity businesses, against the stand-in server: created with a
 * name and a song, a work submitted to it, a message on its board and a reply to it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActivityBusinessTest extends StandInServerTest {

    @Test
    public void workSubmittedToANewEventAndARepliedMessage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityBusiness alice = as(1001, new ActivityBusiness(app));
        RequestParams event = new RequestParams();
        event.put("name", "Summer Duets");
        event.put("limitType", 1);
        // limitId is sent as the text of a JSON array, here holding a single id.
        event.put("limitId", "[101]");
        Listener<IActivityCreateResult> created = new Listener<>();
        alice.createActivity(event, created, null);
        created.await();
        Listener<IActivityGetActivityListResult> mine = new Listener<>();
        alice.getMyActivities(0, 1001, 0, mine, null);
        // The new event is taken as the first entry of Alice's list, so the test relies on it
        // being listed first.
        int eventId = mine.await().getActivities().get(0).getId();

        // Alice's work 5001 goes in through the path the local works page uses
        Listener<IBaseBusinessResult> submitted = new Listener<>();
        // The submission goes through CommunityBusiness, not the activity business; the work id is
        // passed as text and the last text argument is left empty.
        as(1001, new CommunityBusiness(app)).updateUserDetail(eventId, "5001", "", submitted, null);
        submitted.await();
        Listener<IActivityGetUgcListResult> works = new Listener<>();
        alice.getUgcList(0, 1001, 0, 0, String.valueOf(eventId), works, null);
        List<Integer> workIds = new ArrayList<>();
        for (ICommunityActivityUgcModel w : works.await().getUgcs()) {
            workIds.add(w.getId());
        }
        // Exactly one work, 5001, must be listed, so a duplicate or a stray entry also fails the
        // check.
        assertEquals(List.of(5001), workIds);

        Listener<IBaseBusinessResult> sent = new Listener<>();
        as(1002, new ActivitySendMessageBusinessImpl(app)).sendMessage(1002, "Good luck all", eventId, sent, null);
        sent.await();
        Listener<IActivityGetCommentResult> board = new Listener<>();
        alice.getComments(eventId, 1001, 0, board, null);
        // The reply below needs this message's server id, so the board is read back rather than
        // assuming an id.
        ICommunityCommentModel message = board.await().getComments().get(0);
        assertEquals("Good luck all", message.getContent());

        Listener<IBaseBusinessResult> replied = new Listener<>();
        // Alice replies to the message and passes Bob's id, 1002, alongside the message id.
        as(1001, new ActivitySendReplyBusinessImpl(app)).sendReply(message.getId(), "Thanks Bob", 1002, replied, null);
        replied.await();
        Listener<IActivityGetCommentResult> replies = new Listener<>();
        // Offset 0 and size 20 ask for the first page of replies to the message; no common
        // parameters are set on this business.
        new ActivityMessageReplyBusinessImpl(app).replyMessage(eventId, 0, 20, message.getId(), replies, null);
        assertEquals("Thanks Bob", replies.await().getComments().get(0).getContent());
    }
}
