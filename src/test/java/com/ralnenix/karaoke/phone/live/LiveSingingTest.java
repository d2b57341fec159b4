package com.ralnenix.karaoke.phone.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.ralnenix.kalaok.AppDriver;
import com.ralnenix.kalaok.AppTestBase;
import com.ralnenix.kalaok.FreshAppTestRunner;
import com.ralnenix.kalaok.R;
import com.ralnenix.kalaok.StartApplication;
import com.ralnenix.karaoke.config.StoragePaths;
import com.ralnenix.karaoke.dialog.RedPacketGrabDialog;
import com.ralnenix.karaoke.phone.MainActivity;
import com.ralnenix.karaoke.phone.Screens;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import stubs.server.Store;

/** Singing in a live room and the private chat with a member, from the app's start against the stand-in server. */
@RunWith(FreshAppTestRunner.class)
@Config(application = StartApplication.class, qualifiers = "w360dp-h640dp-xxhdpi")
public class LiveSingingTest extends AppTestBase {

    private Activity enterRoom(String user, String password) {
        MainActivity main = app.start();
        app.logIn(user, password);
        AppDriver.waitForText(main, "Join my duet");
        AppDriver.settle();
        // the feed's header: 直播 opens the live rooms
        AppDriver.click(main, "直播");
        Activity list = AppDriver.next(main);
        AppDriver.waitForText(list, "Evening Ballads");
        AppDriver.click(list, "Evening Ballads");
        Activity room = AppDriver.next(list);
        AppDriver.settle();
        return room;
    }

    @Test
    public void theUserSingsTheDownloadedSongHerTurnBringsAndTheMicGoesOnToTheNext() {
        // the device's external storage is mounted and has room for the song's files
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        Activity room = enterRoom("alice", "alice123");
        AppDriver.click(room, "点歌");
        Activity songs = AppDriver.next(room);
        AppDriver.waitForText(songs, "Morning Road");
        View row = (View) AppDriver.find(songs.getWindow().getDecorView(), "Morning Road").getParent();
        // the first tap downloads the song, the second orders it for the mic
        AppDriver.tap(AppDriver.find(row, "点歌"));
        File music = new File(StoragePaths.getMusicDir());
        AppDriver.waitFor(() -> new File(music, "101_1.wav").length() > 0, "the accompaniment downloaded");
        AppDriver.settle();
        AppDriver.tap(AppDriver.find(row, "点歌"));
        AppDriver.click(dialog(), RuntimeEnvironment.getApplication().getString(R.string.mic_order_song));
        Store.Room ballads = app.server.store.rooms.get(7001);
        AppDriver.waitFor(() -> !ballads.micQueue.isEmpty(), "alice's order in the queue");
        JsonObject mine = ballads.micQueue.get(0);
        // bob orders after her
        JsonObject next = mine.deepCopy();
        next.addProperty("maiId", 1);
        next.add("user", app.server.store.userBrief(app.server.store.users.get(1002)));
        ballads.micQueue.add(next);
        songs.finish();

        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && AppDriver.find(dialog(), "开始演唱") != null, "alice's turn");
        AppDriver.click(dialog(), "开始演唱");
        // she is on the mic: her start, once the song is published, is told to the server and the room
        assertTrue(AppDriver.texts(room).contains("Alice"));
        AppDriver.waitFor(() -> mine.has("micStatus"), "her start told to the server");
        // she sings to the song's last seconds, which the server is told of
        AppDriver.waitFor(() -> mine.has("endingIn"), "the mic's last seconds told");
        assertEquals(15, mine.get("endingIn").getAsInt());
        // the song's end gives the mic up: bob's turn
        AppDriver.waitFor(() -> ballads.micQueue.size() == 1 && ballads.micQueue.get(0) == next, "the mic on to bob");
        // leaving, her summary counts the song she sang
        room.onBackPressed();
        AppDriver.settle();
        Activity end = AppDriver.next(room);
        AppDriver.waitForText(end, "观看结束");
        assertTrue(AppDriver.texts(end), AppDriver.texts(end).contains("1\n演唱歌曲"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theOtherUsersInTheRoomSeeTheSingerStartOnTheMic() throws Exception {
        Activity room = enterRoom("carol", "carol123");
        // alice, in the room on her own phone, orders a song and starts singing it in her turn
        Store store = app.server.store;
        String alice = store.login(store.users.get(1001));
        store.rooms.get(7001).audience.add(1001);
        post("/tian/room/v3/orderMai.action", "id=7001&songId=101&songName=Morning%20Road&token=" + alice);
        // her order, told to the room, shows as its line
        AppDriver.waitForText(room, "Alice点了Morning Road");
        assertFalse(AppDriver.texts(room).startsWith("Evening Ballads\nAlice\n"));
        int mic = store.rooms.get(7001).micQueue.get(0).get("maiId").getAsInt();
        post("/tian/room/v3/startMai.action", "id=7001&maiId=" + mic + "&token=" + alice);
        // her start, told to the room, shows her on its mic and its notice line
        AppDriver.waitFor(() -> AppDriver.texts(room).startsWith("Evening Ballads\nAlice\n"), "alice on the mic");
        AppDriver.waitForText(room, "Alice开始演唱Morning Road");
        // her song ends: its last seconds, then the mic given up; the room shows the mic free
        post("/tian/room/v3/befforEndMai.action", "id=7001&maiId=" + mic + "&second=15&token=" + alice);
        post("/tian/room/v3/giveUpMai.action", "id=7001&maiId=" + mic + "&token=" + alice);
        AppDriver.waitForText(room, "Alice下麦");
        AppDriver.waitFor(() -> !AppDriver.texts(room).startsWith("Evening Ballads\nAlice\n"), "the mic free");
        // bob, the room's owner, makes her a manager on his phone: at once her room shows the line, her
        // notice, and her songs offer her seat's 不限清唱; taken back, the seat is a viewer's again
        String bob = bobInTheRoom();
        post("/tian/room/v3/setManager.action", "id=7001&userid=1003&type=1&token=" + bob);
        AppDriver.waitForText(room, "Carol被设为管理员");
        AppDriver.waitForText(room, "您被设为管理员");
        assertTrue(songsOffer(room, "已点歌曲").contains(RuntimeEnvironment.getApplication().getString(R.string.unlimited_sing)));
        post("/tian/room/v3/setManager.action", "id=7001&userid=1003&type=0&token=" + bob);
        AppDriver.waitForText(room, "您被取消管理员");
        assertFalse(songsOffer(room, "已点歌曲").contains(RuntimeEnvironment.getApplication().getString(R.string.unlimited_sing)));
        // he gags her, then kicks her out: her room shows each line, and the words told to her alone
        post("/tian/room/v3/gag.action", "id=7001&userid=1003&token=" + bob);
        AppDriver.waitForText(room, "Carol被禁言");
        AppDriver.waitForText(room, "您被禁言");
        post("/tian/room/v3/kickUser.action", "id=7001&userid=1003&token=" + bob);
        AppDriver.waitForText(room, "Carol被踢出房间");
        AppDriver.waitForText(room, "您被踢出房间");
    }

    /** The texts of the room's 点歌 page on the tab tapped, after the private chat a room notice opened is closed. */
    private static String songsOffer(Activity room, String tab) {
        // the notice comes as a private line too, its chat open over the room: its back closes it
        View chat = room.findViewById(R.id.vp_chat_view);
        AppDriver.waitFor(chat::isShown, "the notice's private chat");
        AppDriver.tap(chat.findViewById(R.id.back_iv));
        AppDriver.click(room, "点歌");
        Activity songs = AppDriver.next(room);
        AppDriver.waitForText(songs, tab);
        AppDriver.click(songs, tab);
        AppDriver.settle();
        String texts = AppDriver.texts(songs);
        songs.finish();
        AppDriver.settle();
        return texts;
    }

    @Test
    public void anotherUsersRedPacketShowsInTheRoom() throws Exception {
        Activity room = enterRoom("carol", "carol123");
        // bob, in the room on his own phone, sends the room a red packet
        post("/tian/hb/createhb.action", "price=10&number=2&message=Lucky%20you&hbSource=1&sourceId=7001&token="
                + bobInTheRoom());
        AppDriver.waitForText(room, "Bob的红包，先到先得 Lucky you");
        // she opens it from its line and grabs it: her share comes from the server
        AppDriver.click(room, "Bob的红包，先到先得 Lucky you");
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() instanceof RedPacketGrabDialog, "the packet open");
        Store.User carol = app.server.store.users.get(1003);
        int coins = carol.coin;
        AppDriver.tap(dialog().findViewById(R.id.iv_grab));
        AppDriver.waitFor(() -> carol.coin > coins, "her share of the packet");
        AppDriver.waitFor(() -> AppDriver.find(dialog(), "抢到" + (carol.coin - coins) + "钻石") != null, "her share shown");
    }

    @Test
    public void aGiftFromAnotherUserShowsInTheReceiversRoom() throws Exception {
        Activity room = enterRoom("carol", "carol123");
        // bob, in the room on his own phone, gives her a cake (a gift sent in a row)
        post("/tian/room/v3/sendGift.action", "id=7001&giftid=2&num=1&userid=1003&token=" + bobInTheRoom());
        View chat = room.findViewById(R.id.vp_chat_view);
        AppDriver.waitFor(() -> onScreen(AppDriver.find(chat, "Bob送给Carol1个Cake")), "bob's gift shown to her");
    }

    @Test
    public void aGiftHerRoomsGiftListLacksIsAskedForAndShowsInHerRoom() throws Exception {
        Activity room = enterRoom("carol", "carol123");
        // a plain gift the server gains after her room loaded its gifts, which bob gives her
        JsonObject tulip = new JsonObject();
        tulip.addProperty("id", 4);
        tulip.addProperty("name", "Tulip");
        tulip.addProperty("price", 20);
        tulip.addProperty("image", "images/gift1.png");
        app.server.store.gifts.put(4, tulip);
        post("/tian/room/v3/sendGift.action", "id=7001&giftid=4&num=1&userid=1003&token=" + bobInTheRoom());
        // her room asks the server for the gift by its id and adds its line to the room's chat: its picture
        AppDriver.waitForText(room, "/files/images/gift1.png");
    }

    @Test
    public void aBarrageFromAnotherUserFliesOverTheRoom() throws Exception {
        Activity room = enterRoom("carol", "carol123");
        // the screen draws its frames as the clock runs, so a barrage takes its 7.5 seconds to fly over it
        ShadowChoreographer.setPaused(true);
        // bob, in the room on his own phone, sends the line he typed as a barrage
        post("/tian/room/v3/sendBarrage.action", "id=7001&msg=Bob%20waves%20to%20everyone&token=" + bobInTheRoom());
        // it flies over her room under his name, its spaces shown as no-break spaces
        AppDriver.waitForText(room, "Bob对所有人说：Bob\u00a0waves\u00a0to\u00a0everyone");
    }

    @Test
    public void aUserOrdersAnUnaccompaniedSongAndSingsItOnTheMic() {
        Activity room = enterRoom("alice", "alice123");
        // she sings with no song: on the mic, her start told to the server
        orderSonglessAndSing(room, "清唱");
        assertTrue(AppDriver.texts(room).contains("Alice"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theRoomsOwnerOrdersAnUnlimitedSingAndGoesOnTheMic() {
        // bob owns the room: his seat offers 不限清唱 among the songs he has
        Activity room = enterRoom("bob", "bob123");
        JsonObject mine = orderSonglessAndSing(room, "已点歌曲", RuntimeEnvironment.getApplication().getString(R.string.unlimited_sing));
        assertEquals(-1, mine.get("songId").getAsInt());
        assertTrue(AppDriver.texts(room).startsWith("Evening Ballads\nBob\n"));
        // his start is told to the server and the room once
        AppDriver.waitForText(room, "Bob开始演唱");
        AppDriver.settle();
        assertEquals(1, Collections.frequency(app.server.store.rooms.get(7001).sung, 1002));
        assertEquals(AppDriver.texts(room), 2, AppDriver.texts(room).split("开始演唱", -1).length);
    }

    /** From the room's 点歌, the taps that order a song-less mic, 排麦点歌, and 开始演唱 in the user's turn: the mic, started. */
    private JsonObject orderSonglessAndSing(Activity room, String... taps) {
        AppDriver.click(room, "点歌");
        Activity songs = AppDriver.next(room);
        for (String tap : taps) {
            AppDriver.waitForText(songs, tap);
            AppDriver.click(songs, tap);
        }
        AppDriver.click(dialog(), RuntimeEnvironment.getApplication().getString(R.string.mic_order_song));
        Store.Room ballads = app.server.store.rooms.get(7001);
        AppDriver.waitFor(() -> !ballads.micQueue.isEmpty(), "the order in the queue");
        JsonObject mine = ballads.micQueue.get(0);
        songs.finish();
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && AppDriver.find(dialog(), "开始演唱") != null, "the user's turn");
        AppDriver.click(dialog(), "开始演唱");
        AppDriver.waitFor(() -> mine.has("micStatus"), "the start told to the server");
        return mine;
    }

    @Test
    public void aPrivateLineFromAMembersCardReachesThatMember() {
        Store.Room ballads = app.server.store.rooms.get(7001);
        ballads.audience.add(1002);
        Activity room = enterRoom("alice", "alice123");
        AppDriver.click(room, "观众列表");
        View audience = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        AppDriver.waitFor(() -> AppDriver.find(audience, "Bob") != null, "bob among the room's users");
        AppDriver.click(audience, "Bob");
        AppDriver.waitFor(() -> AppDriver.find(dialog(), "悄悄话") != null, "bob's card");
        AppDriver.click(dialog(), "悄悄话");
        EditText input = (EditText) room.findViewById(R.id.msg_ed);
        Screens.type(input, "Just for you");
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("", input.getText().toString());
        AppDriver.waitFor(() -> !ballads.privateLines.isEmpty(), "the private line on the server");
        JsonObject line = ballads.privateLines.get(0);
        assertEquals(1001, line.get("from").getAsInt());
        assertEquals(1002, line.get("to").getAsInt());
        assertEquals("Just for you", line.getAsJsonObject("message").getAsJsonObject("body").getAsJsonObject("body")
                .getAsJsonObject("content").get("msg").getAsString());
    }

    @Test
    public void theSoftKeyboardsSendKeySendsAPrivateLine() {
        Store.Room ballads = app.server.store.rooms.get(7001);
        ballads.audience.add(1002);
        Activity room = enterRoom("alice", "alice123");
        AppDriver.click(room, "观众列表");
        View audience = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        AppDriver.waitFor(() -> AppDriver.find(audience, "Bob") != null, "bob among the room's users");
        AppDriver.click(audience, "Bob");
        AppDriver.waitFor(() -> AppDriver.find(dialog(), "悄悄话") != null, "bob's card");
        AppDriver.click(dialog(), "悄悄话");
        EditText input = (EditText) room.findViewById(R.id.msg_ed);
        Screens.type(input, "Just for you");
        // the keyboard's send key comes as the editor's action, with no key event
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        AppDriver.waitFor(() -> !ballads.privateLines.isEmpty(), "the private line on the server");
        assertEquals("Just for you", ballads.privateLines.get(0).getAsJsonObject("message").getAsJsonObject("body")
                .getAsJsonObject("body").getAsJsonObject("content").get("msg").getAsString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aMembersPrivateLineShowsInThePrivateChatWithThem() throws Exception {
        Activity room = enterRoom("alice", "alice123");
        // bob, in the room on his own phone, sends her a private line
        String line = "{\"type\":\"live\",\"id\":7001,\"body\":{\"cmdType\":\"SEND_MESSAGE\",\"location\":\"PRIVATE\","
                + "\"sendUser\":{\"id\":1002,\"name\":\"Bob\"},\"body\":{\"content\":{\"msg\":\"Psst\"}}}}";
        post("/rong/private/send.action", "targetId=1001&token=" + bobInTheRoom()
                + "&content=" + URLEncoder.encode(line, "UTF-8"));
        View chat = room.findViewById(R.id.vp_chat_view);
        AppDriver.waitFor(() -> onScreen(AppDriver.find(chat, "Psst")), "bob's line in the private chat");
        // the open chat lies over the whole panel: the list of chats under it shows nowhere beside its lines
        View list = room.findViewById(R.id.vp_privatemessage_view);
        ViewGroup panel = (ViewGroup) chat.getParent();
        Rect chatShown = new Rect();
        Rect listShown = new Rect();
        assertTrue(chat.getGlobalVisibleRect(chatShown) && list.getGlobalVisibleRect(listShown));
        assertTrue(chatShown + " over " + listShown, chatShown.contains(listShown)
                && panel.indexOfChild(chat) > panel.indexOfChild(list));
    }

    /** Bob in the room on his own phone: the token his requests carry. */
    private String bobInTheRoom() {
        Store store = app.server.store;
        store.rooms.get(7001).audience.add(1002);
        return store.login(store.users.get(1002));
    }

    /** A request of another user's phone, straight to the server. */
    static String post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(RuntimeEnvironment.getApplication().getString(R.string.host) + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Whether the view shows on the screen with a size, in its list and on its window. */
    private static boolean onScreen(View view) {
        Rect shown = new Rect();
        return view != null && view.isShown() && view.getGlobalVisibleRect(shown) && !shown.isEmpty()
                && shown.intersect(0, 0, view.getRootView().getWidth(), view.getRootView().getHeight());
    }

    private static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }
}
