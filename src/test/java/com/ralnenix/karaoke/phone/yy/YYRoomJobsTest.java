/*
 * Drives the YY room screens end to end, and checks the room presenter on its own. Each UI test
 * starts a YYGateway on the store of the test app's server, logs in, and opens a channel's room
 * from the feed list. It waits until the gateway lists uid 1001 as a member, then checks chat,
 * gifts, flowers or the audience tab through the UI and through the store's balances. The gateway
 * and the app read the same store, so coin and flower counts changed by the app are read back from
 * the same User objects. The last two tests bypass the gateway and the UI. They wire a
 * YYRoomPresenter to a proxy screen that records each void call, feed JSON pushes straight into
 * the YYRoomBusiness singleton, and idle the main looper so queued work runs before the
 * assertions.
 */
package com.ralnenix.karaoke.phone.yy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnenix.kalaok.AppDriver;
import com.ralnenix.kalaok.AppTestBase;
import com.ralnenix.kalaok.FreshAppTestRunner;
import com.ralnenix.kalaok.StartApplication;
import com.ralnenix.kalaok.Views;
import com.ralnenix.karaoke.dialog.GiftDialog;
import com.ralnenix.kalaoke.impls.business.yy.HttpSocketClient;
import com.ralnenix.kalaoke.impls.business.yy.YYRoomBusiness;
import com.ralnenix.kalaoke.impls.yy.presenter.YYRoomPresenter;
import com.ralnenix.kalaoke.interfaces.presenter.yy.YYRoomViewListener;
import com.ralnenix.karaoke.phone.MainActivity;
import com.ralnenix.karaoke.phone.Screens;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import stubs.server.Store;
import stubs.server.YYGateway;

/**
 * The YY room job, from the app's start against the stand-in server and the gateway replacement,
 * and the room presenter's rules for the gateway's pushes.
 */
@RunWith(FreshAppTestRunner.class)
@Config(application = StartApplication.class, qualifiers = "w360dp-h640dp-xxhdpi")
public class YYRoomJobsTest extends AppTestBase {

    /**
     * Made fresh before each test over the app server's store, so edits a test makes to store
     * users are what the gateway sees.
     */
    private YYGateway gateway;

    @Before
    public void startServers() throws Exception {
        gateway = new YYGateway(app.server.store);
        gateway.start(26101); // the port the app's gateway client dials
    }

    @After
    public void stopServers() {
        gateway.stop();
    }

    /** Alice in the YY room of the channel, entered from its row in the feed's 热门直播 list, joined through the gateway. */
    private Activity joinChannel(String channel, String row) {
        // The feed's "Join my duet" text shows that the logged-in feed has loaded before its list
        // entry is tapped.
        MainActivity main = app.start();
        app.logIn("alice", "alice123");
        AppDriver.waitForText(main, "Join my duet");
        AppDriver.click(main, "热门直播");
        // AppDriver.next yields the activity the click opened; the row text must match exactly,
        // leading spaces and count included.
        Activity list = AppDriver.next(main);
        AppDriver.waitForText(list, row);
        AppDriver.click(list, row);
        Activity room = AppDriver.next(list);
        // Uid 1001 is the logged-in user; the room is returned only after the gateway's member
        // list for the channel holds that uid, not merely once the activity exists.
        AppDriver.waitFor(() -> gateway.members(channel).contains("1001"), "the room's join through the gateway");
        return room;
    }

    @Test
    public void aYYRoomShowsAChatLineSentToIt() {
        // the list's row counts the room's audience
        app.server.store.rooms.get(7002).audience.add(1002);
        // Adding uid 1002 to room 7002's audience makes its row read 人数：1, unlike the audience
        // test's 人数：0 for the same channel.
        Activity room = joinChannel("7002", "    Carol  人数：1");

        // another user of the channel, through the app's own gateway client
        Map<String, JSONObject> replies = new ConcurrentHashMap<>();
        // A second gateway client acts as uid 1002; its listener keys each reply by response name,
        // and the map is concurrent because the test polls it while the client fills it.
        HttpSocketClient bob = new HttpSocketClient();
        bob.setListener((response, json) -> replies.put(response, json));
        // The store mints a login token for user 1002; the login reply's cookie must accompany
        // uid=1002 in each later post.
        bob.queuePost("/tianlailogin", "tltoken=" + app.server.store.login(app.server.store.users.get(1002)) + "&tluid=1002");
        AppDriver.waitFor(() -> replies.containsKey("login"), "bob's gateway login");
        String auth = "uid=1002&cookie=" + replies.get("login").optString("cookie");
        bob.queuePost("/join", auth + "&topsid=7002&subsid=7002");
        AppDriver.waitFor(() -> replies.containsKey("join"), "bob's join");
        // The chat text goes as its own argument after the chat_msg= prefix; the app's room on the
        // same channel 7002 must then display it.
        bob.sendPost("/chat", auth + "&nick=Bob&chat_msg=", "Hi from Bob");
        AppDriver.waitForText(room, "Hi from Bob");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aGiftFromTheGiftListIsPaidFromCoinsAndGoesToTheSingerOnTheMic() {
        // Channel 7001 has an empty audience; the gift's receiver is its singer on the mic, named
        // Bob in the later chat line.
        Activity room = joinChannel("7001", "    Bob  人数：0");
        AppDriver.click(room, "礼物");
        // The dialog can exist before the gift config arrives, so the wait needs both a GiftDialog
        // and its Rose cell.
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() instanceof GiftDialog
                && AppDriver.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Rose") != null,
                "the gift list from the gateway's gift config");
        View gifts = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // the tapped gift's cell is drawn picked (its top edge unlike the others'), its name readable on it; a tap on another moves the mark
        for (String picked : new String[] {"Cake", "Crown"}) {
            // The tap goes to the name's parent, the cell, because the picked state is drawn on
            // the cell rather than on the text.
            AppDriver.tap((View) AppDriver.find(gifts, picked).getParent());
            Bitmap drawn = Views.drawn(gifts);
            TextView name = AppDriver.find(gifts, picked);
            // The background sample is taken two pixels right of the name, at half its height.
            Views.assertReadable(name, Views.pixel(drawn, name, name.getWidth() + 2, name.getHeight() / 2), 4.5);
            View pickedCell = (View) name.getParent();
            // The picked cell's top-edge pixel becomes the mark; each of the three cells must
            // match it exactly when it is the picked one, so after the Crown tap the Cake cell
            // must no longer match.
            int mark = Views.pixel(drawn, pickedCell, pickedCell.getWidth() / 2, 1);
            for (String gift : new String[] {"Rose", "Cake", "Crown"}) {
                View cell = (View) AppDriver.find(gifts, gift).getParent();
                assertEquals(gift + " drawn picked after a tap on " + picked, gift.equals(picked),
                        Views.pixel(drawn, cell, cell.getWidth() / 2, 1) == mark);
            }
        }
        Views.click(gifts, "Rose");
        // 赠送 opens a confirmation dialog, which is why the latest dialog is looked up again for
        // 确定.
        Views.click(gifts, "赠送");
        Views.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        Store.User alice = app.server.store.users.get(1001);
        // From 500 coins to 490 means one Rose cost 10, the same 10 the rank row must show.
        AppDriver.waitFor(() -> alice.coin == 490, "the gift's price taken from alice's 500 coins");
        // the channel's rank of what its users spent
        AppDriver.waitFor(() -> AppDriver.texts(room).contains("Alice\n10\n"), "alice's 10 coins in the rank");
        AppDriver.waitFor(() -> "赠送成功".equals(toast()), "the gateway's answer");
        // the room's chat line names the receiver and the number, with the gift's picture
        AppDriver.waitFor(() -> AppDriver.texts(room).contains("送给Bob\n1个\n"), "the gift's line: " + AppDriver.texts(room));
        // The picture can arrive after its text, so its row is polled for an ImageView that is
        // laid out and holds a drawable.
        View line = (View) AppDriver.find(room.getWindow().getDecorView(), "送给Bob").getParent();
        AppDriver.waitFor(() -> Views.first(line, v -> v instanceof ImageView && v.getWidth() > 0
                && ((ImageView) v).getDrawable() != null) != null, "the gift's picture in its line");
    }

    @Test
    public void aGiftBeyondTheBalanceAsksToRecharge() {
        Store.User alice = app.server.store.users.get(1001);
        // The balance lives in the store, so the gateway sees 5 coins when the Rose is sent.
        alice.coin = 5;
        Activity room = joinChannel("7001", "    Bob  人数：0");
        AppDriver.click(room, "礼物");
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() instanceof GiftDialog
                && AppDriver.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Rose") != null,
                "the gift list");
        View gifts = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Views.click(gifts, "Rose");
        // a count of more digits than an int holds is taken down to the field's 1314
        EditText count = (EditText) Views.first(gifts, v -> v instanceof EditText);
        // Eleven digits exceed an int's ten; after the cap, retyping 1 sends a single Rose that
        // still costs more than 5 coins.
        Screens.type(count, "99999999999");
        assertEquals("1314", count.getText().toString());
        Screens.type(count, "1");
        Views.click(gifts, "赠送");
        Views.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        AppDriver.waitFor(() -> AppDriver.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                "余额不足，是否去充值？") != null, "the offer to recharge");
        // The refused gift takes nothing from the balance.
        assertEquals(5, alice.coin);
    }

    @Test
    public void aFlowerGoesToTheSingerWhileHisVideoPlays() {
        Activity room = joinChannel("7001", "    Bob  人数：0");
        AppDriver.waitForText(room, "Bob");
        // Waiting for the singer's name and settling puts the 鲜花 click after the room shows its
        // singer.
        AppDriver.settle();
        AppDriver.click(room, "鲜花");
        Store.User alice = app.server.store.users.get(1001);
        // Each click takes one flower from the store's 20.
        AppDriver.waitFor(() -> alice.flower == 19, "one of alice's 20 flowers sent");
        assertEquals("鲜花已送出", toast());
        // the counter follows what was sent: 10 held, two sent
        AppDriver.click(room, "鲜花");
        AppDriver.waitFor(() -> alice.flower == 18, "her second flower sent");
        // The wait's message carries the room's texts, so a failure shows what the counter read.
        AppDriver.waitFor(() -> AppDriver.texts(room).contains("鲜花\n8\n"), "8 flowers left: " + AppDriver.texts(room));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theAudienceTabListsTheChannelsUsers() {
        // No audience was added to 7002 here, so its row reads 人数：0; bob then joins without
        // chatting, so his value reads 0.
        Activity room = joinChannel("7002", "    Carol  人数：0");
        Map<String, JSONObject> replies = new ConcurrentHashMap<>();
        HttpSocketClient bob = new HttpSocketClient();
        bob.setListener((response, json) -> replies.put(response, json));
        bob.queuePost("/tianlailogin", "tltoken=" + app.server.store.login(app.server.store.users.get(1002)) + "&tluid=1002");
        AppDriver.waitFor(() -> replies.containsKey("login"), "bob's gateway login");
        bob.queuePost("/join", "uid=1002&cookie=" + replies.get("login").optString("cookie") + "&topsid=7002&subsid=7002");
        AppDriver.click(room, "观众");
        AppDriver.waitFor(() -> AppDriver.texts(room).contains("Bob\n0\n"), "bob among the channel's users");
        // one row a user, as the last push lists them
        assertFalse(AppDriver.texts(room), AppDriver.texts(room).contains("3\n"));
        // each row's place, name and value side by side
        TextView name = AppDriver.find(room.getWindow().getDecorView(), "Bob");
        // The row holds place, name and value; each other cell must lie wholly left or right of
        // the name, never overlapping it.
        ViewGroup row = (ViewGroup) name.getParent();
        assertEquals(3, row.getChildCount());
        for (int i = 0; i < row.getChildCount(); i++) {
            View cell = row.getChildAt(i);
            assertTrue(cell == name || cell.getRight() <= name.getLeft() || cell.getLeft() >= name.getRight());
        }
        // the value reads whole, clear of the row's right edge (the row spans the screen)
        TextView value = (TextView) row.getChildAt(2);
        // textRight is where the measured text ends inside the value view; the check needs no
        // ellipsis, the text within the padding, the view half a line height clear of the row's
        // edge, and the row no wider than the display.
        int textRight = value.getLeft() + value.getPaddingLeft() + (int) Math.ceil(value.getPaint().measureText(value.getText().toString()));
        assertTrue("value \"" + value.getText() + "\" from " + value.getLeft() + " to " + textRight + " in its "
                        + value.getWidth() + " px, row " + row.getWidth() + " px",
                value.getLayout().getEllipsisCount(0) == 0 && textRight <= value.getRight() - value.getPaddingRight()
                        && value.getRight() <= row.getWidth() - value.getLineHeight() / 2
                        && row.getWidth() <= room.getResources().getDisplayMetrics().widthPixels);
    }

    /** The text of the app's last toast (the app's toasts show their own text view). */
    private static String toast() {
        // Null before any toast; otherwise the first TextView inside the toast's own view gives
        // its text.
        return ShadowToast.getLatestToast() == null ? null : String.valueOf(((TextView) Views.first(
                ShadowToast.getLatestToast().getView(), v -> v instanceof TextView)).getText());
    }

    /**
     * Entries read name[args], e.g. onNotice[Host], one for each void call the proxy screen
     * receives.
     */
    private final List<String> shown = new ArrayList<>();
    /**
     * Set by enterRoom; push hands this singleton the responses the gateway would send.
     */
    private YYRoomBusiness business;

    /** The room presenter on a screen that records what it is told, as the gateway's pushes reach it. */
    private void enterRoom() {
        // A bare activity is enough as the presenter's context, since the proxy takes the screen's
        // place.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        YYRoomViewListener screen = (YYRoomViewListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{YYRoomViewListener.class}, (proxy, method, args) -> {
                    // The id getters answer with fixed values; other non-void methods return null.
                    switch (method.getName()) {
                        case "getSubSid":
                            return "2";
                        case "getTopSid":
                            return "1";
                        case "getNickName":
                            return "me";
                        case "getOpenId":
                        case "getOpenToken":
                            // no credentials: the room is entered without a gateway login
                            return "";
                        default:
                            // Only void calls are recorded; a call without arguments has null
                            // args, which becomes [] so the entry reads name[].
                            if (method.getReturnType() == void.class) {
                                shown.add(method.getName() + Arrays.toString(args == null ? new Object[0] : args));
                            }
                            return null;
                    }
                });
        // The listener is set before start, so any call start makes to the screen reaches the
        // proxy.
        YYRoomPresenter presenter = new YYRoomPresenter(activity);
        presenter.setListener(screen);
        presenter.start();
        business = (YYRoomBusiness) YYRoomBusiness.getInstance();
    }

    private void push(String response, String json) throws Exception {
        // Idling the main looper after onResponse lets posted screen calls reach shown before the
        // test asserts.
        business.onResponse(response, new JSONObject(json));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theNickOfTheSingerOnTheMicIsShown() throws Exception {
        enterRoom();
        // Uid 42 is on the mic; of the two nicks pushed next, only the one for uid 42 (Host) may
        // become the notice, never Guest's.
        push("maixu", "{\"response\":\"maixu\",\"mplist\":[\"42\"]}");
        push("user_info", "{\"response\":\"user_info\",\"uinfos\":[{\"uid\":\"7\",\"nick\":\"Guest\"},{\"uid\":\"42\",\"nick\":\"Host\"}]}");
        assertTrue(shown.toString(), shown.contains("onNotice[Host]"));
        assertTrue(shown.toString(), !shown.contains("onNotice[Guest]"));

        // With both lists empty the notice is " 無" text: " 无人上麦", leading space included.
        push("maixu", "{\"response\":\"maixu\",\"mplist\":[],\"chrous\":[]}");
        assertTrue(shown.toString(), shown.contains("onNotice[ 无人上麦]"));
    }

    @Test
    public void aFlowerComesBackAfterEachDurationUpToTheLimit() throws Exception {
        enterRoom();
        // Current 0, limit 2, duration 60 seconds: onCountChanged[0, 60] must follow at once.
        push("flower_config", "{\"response\":\"flower_config\",\"flw_num_current\":\"0\",\"flw_limit\":\"2\",\"flw_duration\":\"60\"}");
        assertTrue(shown.toString(), shown.contains("onCountChanged[0, 60]"));

        // After one 60-second duration a flower comes back: 0 becomes 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(shown.toString(), shown.contains("onCountChanged[1, 60]"));

        // 600 more seconds would span ten more durations, but the count stops at the limit of 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(600));
        assertTrue(shown.toString(), shown.contains("onCountChanged[2, 60]"));
        assertTrue(shown.toString(), !shown.contains("onCountChanged[3, 60]"));
    }
}
