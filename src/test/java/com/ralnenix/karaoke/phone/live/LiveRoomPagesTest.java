/*
 * Drives the app as bob, the room's owner, from login through the feed's live list into room 7001,
 * Evening Ballads, and checks three pages reached from it: the audience page, the settings page,
 * and the managers page opened from his own card. Each test edits the server's store before
 * ownRoom starts the app, so the room loads with that data. Some tests read the store again
 * afterwards to see what the app sent.
 */
package com.ralnenix.karaoke.phone.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.ralnenix.kalaok.AppDriver;
import com.ralnenix.kalaok.AppTestBase;
import com.ralnenix.kalaok.FreshAppTestRunner;
import com.ralnenix.kalaok.StartApplication;
import com.ralnenix.kalaok.Views;
import com.ralnenix.karaoke.phone.MainActivity;
import com.ralnenix.karaoke.phone.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.Store;

/** The room's owner reaches the audience page, the room's settings and its managers from the room. */
@RunWith(FreshAppTestRunner.class)
@Config(application = StartApplication.class, qualifiers = "w360dp-h640dp-xxhdpi")
public class LiveRoomPagesTest extends AppTestBase {

    /** Bob in his room, Evening Ballads. */
    private Activity ownRoom() {
        MainActivity main = app.start();
        app.logIn("bob", "bob123");
        // The 直播 tap waits until the feed shows its text and has settled; otherwise the header may
        // not be laid out yet.
        AppDriver.waitForText(main, "Join my duet");
        AppDriver.settle();
        // the feed's header: 直播 opens the live rooms
        AppDriver.click(main, "直播");
        // Each tap that starts a page is followed by AppDriver.next on the starting activity,
        // which yields the new page to drive.
        Activity list = AppDriver.next(main);
        AppDriver.waitForText(list, "Evening Ballads");
        AppDriver.click(list, "Evening Ballads");
        Activity room = AppDriver.next(list);
        AppDriver.settle();
        return room;
    }

    @Test
    public void theOwnerOpensTheAudiencePageAndSeesTheViewers() {
        // User 1003 joins the audience before the app starts, so the page must list Carol beside
        // the owner.
        app.server.store.rooms.get(7001).audience.add(1003);
        Activity room = ownRoom();
        AppDriver.click(room, "全部观众");
        Activity audience = AppDriver.next(room);
        assertEquals(AudienceActivity.class, audience.getClass());
        AppDriver.waitForText(audience, "Carol");
        assertTrue(AppDriver.texts(audience).contains("Bob"));
    }

    @Test
    public void theOwnerRenamesTheRoomInItsSettings() {
        Activity room = ownRoom();
        AppDriver.click(room, "房间信息");
        Activity settings = AppDriver.next(room);
        AppDriver.waitForText(settings, "Evening Ballads");
        AppDriver.click(settings, "房间名称");
        EditText name = (EditText) Views.first(settings.getWindow().getDecorView(), v -> v instanceof EditText);
        Screens.type(name, "Bob Live");
        AppDriver.click(settings, "完成");
        Store.Room ballads = app.server.store.rooms.get(7001);
        AppDriver.waitFor(() -> "Bob Live".equals(ballads.settings.get("name").getAsString()), "the new name kept");
        // Back finishes the settings page, but Robolectric does not hand a finished activity's
        // result to its caller by itself. So the room is given the settings page's result code and
        // intent here, and only after that can it show the new name.
        settings.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(room).receiveResult(shadowOf(room).getNextStartedActivityForResult().intent,
                shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        AppDriver.waitForText(room, "Bob Live");
    }

    @Test
    public void theOwnerSeesTheRoomsManagersFromTheirOwnCard() {
        Store.Room ballads = app.server.store.rooms.get(7001);
        ballads.audience.add(1001);
        // 1001 is both a viewer and a manager, so the managers page lists Alice and its count
        // reads one.
        ballads.managers.add(1001);
        Activity room = ownRoom();
        AppDriver.click(room, "观众列表");
        View audience = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        AppDriver.waitFor(() -> AppDriver.find(audience, "Bob") != null, "bob among the room's users");
        AppDriver.click(audience, "Bob");
        // Tapping Bob in the popup opens his card as the latest dialog; as the owner's own card it
        // offers 管理.
        View card = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        AppDriver.waitFor(() -> AppDriver.find(card, "管理") != null, "bob's own card");
        AppDriver.click(card, "管理");
        Activity managers = AppDriver.next(room);
        AppDriver.waitForText(managers, "Alice");
        assertTrue(AppDriver.texts(managers).contains("管理员：1/5"));
    }
}
