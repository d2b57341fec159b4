/*
 * Drives the app's live-room screens through their UI and checks each result in two places: what
 * the screens show and what lands in the in-process server's Store. Each test starts the app, logs
 * a user in and reaches the room list from the feed, then acts on one room, usually Evening
 * Ballads, room 7001, owned by user 1002. Tests also seed Store fields before entering, or post to
 * the server's actions as another user, so that the app sees changes it did not make. The private
 * helpers share one path, from the feed to the room list to a room, and read toasts, dialogs and
 * popups after each step.
 */
package com.ralnenix.karaoke.phone.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.ralnenix.kalaok.AppDriver;
import com.ralnenix.kalaok.AppTestBase;
import com.ralnenix.kalaok.FreshAppTestRunner;
import com.ralnenix.kalaok.StartApplication;
import com.ralnenix.kalaok.Views;
import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.config.StoragePaths;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralnenix.karaoke.phone.MainActivity;
import com.ralnenix.karaoke.phone.Screens;
import com.ralnenix.karaoke.phone.activity.view.EndLiveActivity;
import com.ralnenix.karaoke.phone.newlives.NewLiveRoomActivity;

import java.io.File;
import java.net.URLEncoder;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import stubs.server.Store;

/** The live room jobs, from the app's start against the stand-in server. */
@RunWith(FreshAppTestRunner.class)
@Config(application = StartApplication.class, qualifiers = "w360dp-h640dp-xxhdpi")
public class LiveRoomJobsTest extends AppTestBase {

    /**
     * Alice's path to the room list; most tests enter rooms as user 1001 through it.
     */
    private Activity roomList() {
        return roomList("alice", "alice123");
    }

    /**
     * Logs in with app.logIn before the feed step, so the list's requests run as this user.
     */
    private Activity roomList(String user, String password) {
        MainActivity main = app.start();
        app.logIn(user, password);
        return roomList(main);
    }

    /** The live rooms, opened from the feed. */
    private static Activity roomList(MainActivity main) {
        // The room list is reached only after the feed has loaded; clicking the header earlier
        // could miss it.
        AppDriver.waitForText(main, "Join my duet");
        AppDriver.settle();
        // the feed's header: 直播 opens the live rooms
        AppDriver.click(main, "直播");
        return AppDriver.next(main);
    }

    @Test
    public void theRoomListShowsTheServersRooms() {
        // Both names come from the server's room list, so each wait passes only once that list has
        // loaded.
        Activity list = roomList();
        AppDriver.waitForText(list, "Evening Ballads");
        AppDriver.waitForText(list, "Rock Corner");
    }

    /** A user's first 我的直播: the set-up page of their new room. */
    private Activity ownRoomSetUp() {
        // Works only for a user who has no room yet; the test then checks the set-up page by its
        // "进入权限" row.
        Activity list = roomList();
        AppDriver.click(list, "我的直播");
        Activity create = AppDriver.next(list);
        AppDriver.waitForText(create, "进入权限");
        return create;
    }

    @Test
    public void aUserSetsUpTheirRoomWithAName() {
        // The Store must have no room owned by 1001 before this runs; ownRoom(1001) finds the room
        // the app creates.
        Activity create = ownRoomSetUp();
        AppDriver.click(create, "房间名称");
        Activity edit = AppDriver.next(create);
        EditText input = find(edit.getWindow().getDecorView(), EditText.class);

        // An empty name must be refused on the client with the toast read below; only the second,
        // non-empty name reaches the server.
        Screens.type(input, "");
        AppDriver.click(edit, "完成");
        assertEquals("修改内容不能为空", toast());

        Screens.type(input, "Alice Sings");
        AppDriver.click(edit, "完成");
        // The server must already hold the new name before the set-up page shows it, because the
        // name is read from Store right after "完成".
        Store.Room room = ownRoom(1001);
        assertEquals("Alice Sings", room.settings.get("name").getAsString());
        AppDriver.waitForText(create, "Alice Sings");
        AppDriver.click(create, "完成");
        // The finished set-up page must start NewLiveRoomActivity with "roomId" set to the Store
        // room's id; a missing extra would read as 0 and fail.
        Intent opened = shadowOf(create).getNextStartedActivity();
        assertEquals(NewLiveRoomActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(room.id, opened.getIntExtra("roomId", 0));
    }

    @Test
    public void aRoomIsFoundByAWordOfItsNameOrByItsId() {
        Activity list = roomList();
        AppDriver.waitForText(list, "Rock Corner");
        AppDriver.click(list, "搜索房间名称或ID");
        // The search runs in a dialog, so its views are searched from the latest dialog's window
        // and not from the list activity.
        View search = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        EditText input = find(search, EditText.class);
        // Typing "rock" must still list "Rock Corner", so the name match does not depend on letter
        // case.
        Screens.type(input, "rock");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppDriver.waitFor(() -> AppDriver.find(search, "Rock Corner") != null, "the room named with rock");
        assertNull(AppDriver.find(search, "Evening Ballads"));

        // The same field and dialog are reused: a search by id 7001 must replace the earlier
        // result with Evening Ballads alone.
        Screens.type(input, "7001");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppDriver.waitFor(() -> AppDriver.find(search, "Evening Ballads") != null, "room 7001");
        assertNull(AppDriver.find(search, "Rock Corner"));
    }

    @Test
    public void onlineFriendsAreTheFollowedUsersWhoAreOnline() {
        Store store = app.server.store;
        // Logging bob in on the server is what marks him online before alice opens the list.
        store.login(store.users.get(1002));
        Activity list = roomList();
        AppDriver.click(list, "在线歌友");
        Activity friends = AppDriver.next(list);
        AppDriver.waitForText(friends, "Bob");
        // carol is online too, but alice does not follow her
        store.login(store.users.get(1003));
        // Carol is logged in after the page has loaded and is checked at once, so this only shows
        // she is absent from what was already drawn.
        assertFalse(AppDriver.texts(friends).contains("Carol"));
    }

    @Test
    public void anOwnerLetsOnlyPickedFriendsIntoTheirRoom() {
        // bob follows alice back: a mutual friend
        app.server.store.users.get(1002).follows.add(1001);
        // The follow is added to the Store before the app starts, so the pick page loads bob among
        // alice's friends.
        Activity create = ownRoomSetUp();
        AppDriver.click(create, "进入权限");
        Activity permission = AppDriver.next(create);
        AppDriver.waitForText(permission, "只允许我关注的人进入");
        AppDriver.click(permission, "指定好友可进入");
        Activity pick = AppDriver.next(permission);
        AppDriver.waitForText(pick, "Bob");
        AppDriver.click(pick, "Bob");
        AppDriver.click(pick, "完成");
        Store.Room room = ownRoom(1001);
        // The picked user must reach the room's entryUsers on the server, not just the pick page.
        AppDriver.waitFor(() -> room.entryUsers.contains(1002), "bob picked for alice's room");
        // Robolectric does not hand one activity's result to another, so the pick page's result
        // code and intent are delivered to the permission page by hand.
        shadowOf(permission).receiveResult(shadowOf(permission).getNextStartedActivityForResult().intent,
                shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        // With one friend picked, the permission page is expected to show "1".
        AppDriver.waitForText(permission, "1");
    }

    /**
     * Enters a named room as alice; the settle lets the room's start-up requests finish before the
     * test acts.
     */
    private Activity enterRoom(String name) {
        Activity list = roomList();
        AppDriver.waitForText(list, name);
        AppDriver.click(list, name);
        Activity room = AppDriver.next(list);
        AppDriver.settle();
        return room;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aUserChatsInARoom() throws Exception {
        // Enters through ballads() so the chat runs in room 7001, whose chat room is "room7001" in
        // the posts below.
        Activity room = ballads("alice", "alice123");
        EditText input = find(room.getWindow().getDecorView(), EditText.class);
        Screens.type(input, "Hello room");
        AppDriver.click(room, "发送");
        AppDriver.waitForText(room, "Alice:Hello room");
        // Her name must show once in her line, not again before it.
        assertFalse(AppDriver.texts(room).contains("Alice: Alice"));
        // bob, the room's owner, on his phone: his line in the room's chat room shows on her screen, hers once
        String bob = app.server.store.login(app.server.store.users.get(1002));
        // Bob's line is a URL-encoded JSON message for room 7001, with cmdType SEND_MESSAGE to the
        // public location and a TXT body, posted with his token.
        LiveSingingTest.post("/rong/chatroom/send.action", "chatRoomId=room7001&token=" + bob + "&content=" + URLEncoder.encode(
                "{\"id\":7001,\"type\":\"live\",\"body\":{\"cmdType\":\"SEND_MESSAGE\",\"location\":\"PUBLIC\",\"sendUser\":"
                + "{\"id\":1002,\"name\":\"Bob\"},\"body\":{\"type\":\"TXT\",\"content\":{\"msg\":\"Bob:Hi Alice\"}}}}", "UTF-8"));
        AppDriver.waitForText(room, "Bob:Hi Alice");
        // split with limit -1 keeps empty trailing parts, so exactly one occurrence gives 2 parts:
        // "x Alice:Hello room y" splits into "x " and " y".
        assertEquals(2, AppDriver.texts(room).split("Alice:Hello room", -1).length);
        // he gags her: her room shows the line and the words told to her
        // alone, and the chat service refuses her lines until he lifts the gag
        LiveSingingTest.post("/tian/room/v3/gag.action", "id=7001&userid=1001&token=" + bob);
        AppDriver.waitForText(room, "Alice被禁言");
        // The gag notice opens a private chat over the room, which must be closed before the input
        // is usable again.
        closeNotice(room, "您被禁言");
        Screens.type(input, "Am I muted");
        AppDriver.click(room, "发送");
        // The toast is read again in the message, so a failed wait names the toast that showed
        // instead.
        AppDriver.waitFor(() -> "你已被禁言".equals(toast()), "the gag's refusal, not " + toast());
        assertFalse(AppDriver.texts(room).contains("Am I muted"));
        LiveSingingTest.post("/tian/room/v3/gagRollback.action", "id=7001&userid=1001&token=" + bob);
        AppDriver.waitForText(room, "Alice被解除禁言");
        closeNotice(room, "您被解除禁言");
        Screens.type(input, "Back again");
        AppDriver.click(room, "发送");
        AppDriver.waitForText(room, "Alice:Back again");
        // kicked out, she is told, and her lines no longer reach the room's chat room
        LiveSingingTest.post("/tian/room/v3/kickUser.action", "id=7001&userid=1001&token=" + bob);
        AppDriver.waitForText(room, "Alice被踢出房间");
        AppDriver.waitForText(room, "您被踢出房间");
        Screens.type(input, "Still here");
        AppDriver.click(room, "发送");
        // After the kick the refusal is a send failure from the chat room, not the gag's toast.
        AppDriver.waitFor(() -> "发送失败".equals(toast()), "the chat room's refusal, not " + toast());
        assertFalse(AppDriver.texts(room).contains("Still here"));
        // bob's phone got her lines the chat room took, not the refused ones, nor his own back
        String heard = LiveSingingTest.post("/rong/chatroom/messages.action", "chatRoomId=room7001&after=0&token=" + bob);
        assertTrue(heard, heard.contains("Alice:Hello room") && heard.contains("Alice:Back again"));
        assertFalse(heard, heard.contains("Am I muted") || heard.contains("Still here") || heard.contains("Bob:Hi Alice"));
    }

    /** Waits for the words told to this user alone by a private line, then closes the chat it opens over the room. */
    private static void closeNotice(Activity room, String told) {
        // Waits for the private words first; the chat view may not be shown until they have
        // arrived.
        AppDriver.waitForText(room, told);
        // The private chat is found by id in the room, and its back button is tapped once it is
        // shown.
        View chat = room.findViewById(R.id.vp_chat_view);
        AppDriver.waitFor(chat::isShown, "the notice's private chat");
        AppDriver.tap(chat.findViewById(R.id.back_iv));
    }

    @Test
    public void aUserSendsABarrage() {
        Activity room = enterRoom("Evening Ballads");
        AppDriver.click(room, "弹幕");
        // After "弹幕" the first EditText found must be the barrage input, checked by its hint.
        EditText input = find(room.getWindow().getDecorView(), EditText.class);
        assertEquals("发条弹幕吧", String.valueOf(input.getHint()));
        Screens.type(input, "Fly high");
        AppDriver.click(room, "发送");
        List<JsonObject> barrages = app.server.store.rooms.get(7001).barrages;
        // Barrages land in the Store room's list; the first one must carry the typed text under
        // "msg".
        AppDriver.waitFor(() -> !barrages.isEmpty(), "the barrage on the server");
        assertEquals("Fly high", barrages.get(0).get("msg").getAsString());
    }

    @Test
    public void aChatLineWithATabooWordIsNotSent() {
        Activity room = enterRoom("Evening Ballads");
        // The word "spam" must stop the line in the app, with a toast naming it, before anything
        // is sent.
        Screens.type(find(room.getWindow().getDecorView(), EditText.class), "no spam here");
        AppDriver.click(room, "发送");
        assertEquals("内容包含敏感词“spam”", toast());
        assertFalse(AppDriver.texts(room).contains("no spam here"));
    }

    @Test
    public void theMicQueueShowsEachOrderAndTheUserTakesTheirsOff() {
        Activity room = enterRoom("Evening Ballads");
        AppDriver.click(room, "点歌");
        Activity songs = AppDriver.next(room);
        // Orders through the song page; order() needs the accompaniment file to download before
        // the queue order.
        order(songs, "Morning Road", "101_1.wav");
        Store.Room ballads = app.server.store.rooms.get(7001);
        AppDriver.waitFor(() -> ballads.micQueue.size() == 1, "her order in the mic queue");
        // bob orders after her, on his own phone
        JsonObject bobs = ballads.micQueue.get(0).deepCopy();
        // Bob's order differs from hers in maiId, song, singer name and user brief; the queue then
        // holds two entries.
        bobs.addProperty("maiId", 1);
        bobs.addProperty("songName", "Little Lantern");
        bobs.addProperty("micUserName", "Little Lantern");
        bobs.add("user", app.server.store.userBrief(app.server.store.users.get(1002)));
        ballads.micQueue.add(bobs);
        songs.finish();
        // the first order is alice's turn: she is asked to sing first
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && AppDriver.find(dialog(), "开始演唱") != null, "alice's turn");
        AppDriver.click(dialog(), "开始演唱");
        AppDriver.click(room, "排麦");
        View queue = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        AppDriver.waitFor(() -> AppDriver.texts(queue).contains("Little Lantern"), "the queue's rows");
        assertTrue(AppDriver.texts(queue).contains("Morning Road"));

        // Opening her row and confirming "删除麦序" must remove only her entry, leaving bob's as the
        // only one.
        AppDriver.click(queue, "Morning Road");
        AppDriver.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除麦序");
        AppDriver.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        AppDriver.waitFor(() -> ballads.micQueue.size() == 1, "the mic taken off the queue");
        assertEquals("Little Lantern", ballads.micQueue.get(0).get("songName").getAsString());
        // her own mic: the app gives it up and deletes it, which the server takes as one removal
        AppDriver.settle();
        // The toasts are checked after settling, so a second removal of her mic by the app would
        // show its refusal here.
        assertFalse(Screens.toasts(), Screens.toasts().contains("麦序不存在"));
    }

    @Test
    public void theUserWhoseTurnItIsIsAskedToSingAndGivesUpTheMic() {
        Activity room = enterRoom("Evening Ballads");
        AppDriver.click(room, "点歌");
        Activity songs = AppDriver.next(room);
        order(songs, "Morning Road", "101_1.wav");
        // The song page is finished right after ordering; the turn dialog comes from the room.
        songs.finish();
        // the server tells the room's chat room that the queue's head is alice's
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && AppDriver.find(dialog(), "放弃演唱") != null, "alice's turn");
        assertTrue(AppDriver.texts(dialog()).contains("开始演唱"));
        // Giving up the mic from the dialog must empty the server's queue, which held only her
        // order.
        AppDriver.click(dialog(), "放弃演唱");
        Store.Room ballads = app.server.store.rooms.get(7001);
        AppDriver.waitFor(() -> ballads.micQueue.isEmpty(), "the mic given up");
    }

    /** Orders the song from its row of the song page: the first 点歌 downloads it, the second offers 排麦点歌. */
    private static void order(Activity songs, String name, String accompaniment) {
        // the device's external storage is mounted and has room for the song's files
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // 100000 blocks with 50000 free and 50000 available are registered for the external
        // storage directory, before the first tap.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        AppDriver.waitForText(songs, name);
        // The row is the parent of the song's name view, so both "点歌" taps hit that song's button
        // and not another row's.
        View row = (View) AppDriver.find(songs.getWindow().getDecorView(), name).getParent();
        AppDriver.tap(AppDriver.find(row, "点歌"));
        File music = new File(StoragePaths.getMusicDir());
        // The second tap is made only after the accompaniment file in the music directory has
        // data.
        AppDriver.waitFor(() -> new File(music, accompaniment).length() > 0, "the accompaniment downloaded");
        AppDriver.settle();
        AppDriver.tap(AppDriver.find(row, "点歌"));
        // The dialog's option is matched by the app's own string resource, so a change of its text
        // does not break the click.
        AppDriver.click(dialog(), RuntimeEnvironment.getApplication().getString(R.string.mic_order_song));
    }

    @Test
    public void aPricedRoomIsEnteredByPayingItsPrice() {
        // The price is set in the Store before entering, so the ask dialog appears on entry.
        app.server.store.rooms.get(7001).settings.addProperty("price", 50);
        Activity room = enterRoom("Evening Ballads");
        View ask = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        AppDriver.waitFor(() -> AppDriver.texts(ask).contains("进入房间需要50金币"), "the price asked");
        AppDriver.click(ask, "确定");
        Store.User alice = app.server.store.users.get(1001);
        AppDriver.waitFor(() -> app.server.store.rooms.get(7001).audience.contains(1001), "alice let in");
        // Alice starts with 500 coins: 500 - 50 = 450 after paying.
        assertEquals(450, alice.coin);
    }

    @Test
    public void aGiftBeyondTheBalanceShowsTheServersAnswer() {
        // 100 coins is below the Crown's price of 300, as shown by the rank test, so the server
        // refuses.
        app.server.store.users.get(1001).coin = 100;
        Activity room = enterRoom("Evening Ballads");
        AppDriver.click(room, "礼物");
        AppDriver.waitForText(room, "Crown");
        AppDriver.click(room, "Crown");
        AppDriver.waitFor(() -> "余额不足，请充值".equals(ShadowToast.getTextOfLatestToast()), "the server's answer");
        // The balance must stay at 100: a refused gift takes nothing.
        assertEquals(100, app.server.store.users.get(1001).coin);
    }

    @Test
    public void anOwnerLeavingTheirRoomSeesTheLivesSummary() {
        // Alice's two Roses at 10 coins each, given to bob, make the 20 the summary must show.
        app.server.store.rooms.get(7001).gifts.add(given(1001, 1, 2));
        Activity room = ownRoom();
        // Leaving by back as the owner must open EndLiveActivity and finish the room.
        room.onBackPressed();
        AppDriver.settle();
        Activity end = AppDriver.next(room);
        assertEquals(EndLiveActivity.class, end.getClass());
        AppDriver.waitForText(end, "直播结束");
        assertTrue(AppDriver.texts(end).contains("Bob"));
        assertTrue(AppDriver.texts(end).contains("20"));
        assertTrue(room.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theOwnerGagsMakesManagerAndKicksAUserFromTheirCard() {
        Store.Room ballads = app.server.store.rooms.get(7001);
        // Alice is put in the audience before bob enters, so she is in his audience list.
        ballads.audience.add(1001);
        Activity room = ownRoom();
        AppDriver.click(room, "观众列表");
        // The audience list is a popup window, read from the latest popup's content view.
        View audience = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        AppDriver.waitFor(() -> AppDriver.find(audience, "Alice") != null, "alice among the room's users");
        AppDriver.click(audience, "Alice");
        AppDriver.waitFor(() -> AppDriver.find(dialog(), "管理") != null, "alice's card");
        AppDriver.click(dialog(), "管理");
        View manage = dialog();
        // The manage dialog must read exactly these four actions, checked in this order.
        Views.assertDialogReads(room, "设为管理员", "禁言", "踢出房间", "取消");
        AppDriver.click(manage, "禁言");
        AppDriver.waitFor(() -> ballads.gagged.contains(1001), "alice gagged");
        // each hand is told to the room, naming her, and its line shows on the owner's screen too
        AppDriver.waitForText(room, "Alice被禁言");
        // command() finds the latest ADD_GAG the server pushed to the room, and it must name user
        // 1001.
        assertEquals(1001, command(ballads, "ADD_GAG").getAsJsonObject("user").get("id").getAsInt());
        AppDriver.waitFor(() -> AppDriver.find(manage, "解除禁言") != null, "the gag undone from the card");
        AppDriver.click(manage, "解除禁言");
        AppDriver.waitForText(room, "Alice被解除禁言");
        assertEquals(1001, command(ballads, "GAG_ROLL_BACK").getAsJsonObject("user").get("id").getAsInt());
        AppDriver.click(manage, "设为管理员");
        AppDriver.waitFor(() -> ballads.managers.contains(1001), "alice a manager");
        AppDriver.click(manage, "踢出房间");
        AppDriver.waitFor(() -> !ballads.audience.contains(1001), "alice out of the room");
        AppDriver.waitForText(room, "Alice被踢出房间");
        assertEquals(1001, command(ballads, "KICK_USER").getAsJsonObject("user").get("id").getAsInt());
        // she alone is told she is out: by a private line to her, not in the room
        JsonObject told = ballads.privateLines.get(ballads.privateLines.size() - 1);
        assertEquals(1001, told.get("to").getAsInt());
        assertEquals("KICK_USER_NOTIFY", told.getAsJsonObject("message").getAsJsonObject("body").get("cmdType").getAsString());
        assertNull(command(ballads, "KICK_USER_NOTIFY"));
    }

    /** The body of the last command of the type the server put in the room's chat room, or null. */
    private static JsonObject command(Store.Room room, String cmdType) {
        // Scans from the newest pushed entry back, so the last command of the type wins; each
        // entry must parse to an object with body.cmdType, or the scan throws.
        for (int i = room.pushed.size() - 1; i >= 0; i--) {
            JsonObject command = JsonParser.parseString(room.pushed.get(i)).getAsJsonObject().getAsJsonObject("body");
            // Returns the inner body, which holds the "user" the tests read, not the command
            // wrapper.
            if (cmdType.equals(command.get("cmdType").getAsString())) return command.getAsJsonObject("body");
        }
        // Null when no pushed command has the type, as for KICK_USER_NOTIFY above.
        return null;
    }

    private static View dialog() {
        // Throws if no dialog has been shown yet; callers that may run before one appears check
        // getLatestDialog() for null first.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Bob in his room, Evening Ballads, logged in on the login page. */
    private Activity ownRoom() {
        // Bob is 1002, the owner of Evening Ballads.
        return ballads("bob", "bob123");
    }

    /** The user in Evening Ballads, logged in on the login page. */
    private Activity ballads(String user, String password) {
        MainActivity main = app.start();
        // Logs in on the login page through Screens.logIn, not app.logIn, then goes to "动态" before
        // the feed-to-list path.
        Screens.logIn(main, user, password);
        AppDriver.click(main, "动态");
        Activity list = roomList(main);
        AppDriver.waitForText(list, "Evening Ballads");
        AppDriver.click(list, "Evening Ballads");
        Activity room = AppDriver.next(list);
        AppDriver.settle();
        return room;
    }

    @Test
    public void theWealthRankListsTheRoomsGiversByCoins() {
        Store.Room ballads = app.server.store.rooms.get(7001);
        // Alice gives 2 of gift 1 and Carol 1 of gift 3: 2 x 10 = 20 against 1 x 300 = 300, so
        // Carol ranks first.
        ballads.gifts.add(given(1001, 1, 2));
        ballads.gifts.add(given(1003, 3, 1));
        Activity room = enterRoom("Evening Ballads");
        AppDriver.click(room, "排行榜");
        // The rank is a popup window, read from the latest popup's content view.
        View rank = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // the first row: Carol's Crown before Alice's two Roses
        AppDriver.waitFor(() -> AppDriver.texts(rank).contains("贡献"), "the givers");
        // The texts are joined in view order, so this checks the title, the refresh row and Carol
        // as rank 1 with 300.
        assertTrue(AppDriver.texts(rank).startsWith("贡献榜\n下拉刷新\nCarol\n1\n贡献 300\n"));
    }

    /** The room's red packet dialog; sending it is served by /tian/hb/createhb.action (the chat part). */
    @Test
    public void theRedPacketDialogOpensFromTheRoom() {
        Activity room = enterRoom("Evening Ballads");
        AppDriver.click(room, "红包");
        // Only the dialog's opening is checked here, by its "钻石红包" text.
        AppDriver.waitFor(() -> AppDriver.find(dialog(), "钻石红包") != null, "the room's red packet dialog");
    }

    /** A gift the server keeps for the room: its sender, gift and number. */
    private static JsonObject given(int userId, int giftId, int num) {
        // Every gift built here goes to 1002, bob, the owner of Evening Ballads.
        JsonObject given = new JsonObject();
        given.addProperty("userId", userId);
        given.addProperty("to", 1002);
        given.addProperty("giftId", giftId);
        given.addProperty("num", num);
        return given;
    }

    @Test
    public void aGiftInARoomIsPaidFromTheSendersBalance() {
        Activity room = enterRoom("Evening Ballads");
        AppDriver.click(room, "礼物");
        AppDriver.waitForText(room, "Rose");
        AppDriver.click(room, "Rose");
        Store.User alice = app.server.store.users.get(1001);
        // One Rose costs 10: 500 - 10 = 490.
        AppDriver.waitFor(() -> alice.coin == 490, "the gift's price taken from alice's 500 coins");
        // The gift must be recorded for the room's owner, 1002.
        assertEquals(1002, app.server.store.rooms.get(7001).gifts.get(0).get("to").getAsInt());
    }

    @Test
    public void aUserTheOwnerDidNotPickIsKeptOutOfTheRoom() {
        Store.Room ballads = app.server.store.rooms.get(7001);
        // With entryLimit 3 and only carol, 1003, in entryUsers, alice's entry must be refused.
        ballads.settings.addProperty("entryLimit", 3);
        ballads.entryUsers.add(1003);
        enterRoom("Evening Ballads");
        AppDriver.waitFor(() -> "房主只允许指定好友进入".equals(ShadowToast.getTextOfLatestToast()), "the owner's entry permission");
        // She must not be added to the room's audience on the server.
        assertFalse(ballads.audience.contains(1001));
    }

    @Test
    public void theFlowerListShowsTheGiverAfterAGift() {
        Activity room = enterRoom("Evening Ballads");
        AppDriver.click(room, "礼物");
        AppDriver.waitForText(room, "Rose");
        AppDriver.click(room, "Rose");
        List<JsonObject> gifts = app.server.store.rooms.get(7001).gifts;
        // The list is opened only after the gift is stored, so it can show alice's gift.
        AppDriver.waitFor(() -> !gifts.isEmpty(), "alice's gift");
        AppDriver.click(room, "鲜花榜");
        Activity flowers = AppDriver.next(room);
        // One Rose must show as "鲜花 1" next to alice's name.
        AppDriver.waitForText(flowers, "鲜花 1");
        assertTrue(AppDriver.texts(flowers).contains("Alice"));
    }

    /** The text of the app's last toast (the app's toasts show their own text view). */
    private static String toast() {
        // Null when no toast has shown; otherwise the first TextView in the toast's view, searched
        // depth first.
        return ShadowToast.getLatestToast() == null ? null
                : String.valueOf(find(ShadowToast.getLatestToast().getView(), TextView.class).getText());
    }

    private Store.Room ownRoom(int owner) {
        // The first room of the owner in the Store map's order; throws AssertionError when the
        // owner has none.
        for (Store.Room room : app.server.store.rooms.values()) {
            if (room.owner == owner) return room;
        }
        throw new AssertionError("no room of " + owner);
    }

    private static <T extends View> T find(View root, Class<T> type) {
        // A depth-first search that checks each view before its children, so the root itself is
        // returned when it matches.
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        // Null when no view in the tree is of the type.
        return null;
    }
}
