package com.ralnenix.karaoke.phone.me.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ralnenix.kalaok.AppDriver;
import com.ralnenix.kalaok.AppTestBase;
import com.ralnenix.kalaok.FreshAppTestRunner;
import com.ralnenix.kalaok.R;
import com.ralnenix.kalaok.StartApplication;
import com.ralnenix.kalaok.Views;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.dialog.RedPacketGrabDialog;
import com.ralnenix.karaoke.impls.ui.widget.CircleImageView;
import com.ralnenix.karaoke.interfaces.login.ILoginManager;
import com.ralnenix.karaoke.phone.MainActivity;
import com.ralnenix.karaoke.phone.Screens;
import com.ralnenix.karaoke.phone.TlLoginActivity;
import com.ralnenix.karaoke.phone.covertpayment.RedPacketListItem;
import com.ralnenix.karaoke.phone.notification.MessageManager;
import com.ralnenix.karaoke.phone.notification.NotificationService;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.AppHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import stubs.server.ImSocket;

/**
 * Chat from the app's start: users of the stand-in server in one app that switches user (Alice
 * logs in and sends, then Bob logs in), the IM socket and the polling path, system notices and
 * discussion groups.
 */
@RunWith(FreshAppTestRunner.class)
@Config(application = StartApplication.class, qualifiers = "w360dp-h640dp-xxhdpi")
public class ChatTest extends AppTestBase {

    @Before
    public void setUp() throws Exception {
        showOnTop(RuntimeEnvironment.getApplication().getPackageName());
    }

    /** The host's answer to which package is on top of the running tasks. */
    private static void showOnTop(String packageName) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(packageName, "Top");
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
    }

    /**
     * The app's process ends with the test: the user logs out, and this app's message service
     * leaves the login manager, which outlives the test, and is let go by the message manager.
     */
    @After
    public void tearDown() {
        ILoginManager login = KaraokeFactory.getInstance().getLoginFactory().getLoginManager();
        login.logout();
        RuntimeEnvironment.getApplication().bindService(new Intent(RuntimeEnvironment.getApplication(), NotificationService.class),
                new ServiceConnection() {
                    @Override
                    public void onServiceConnected(ComponentName name, IBinder binder) {
                        login.removeListener(((NotificationService.LocalBinder) binder).getService());
                    }

                    @Override
                    public void onServiceDisconnected(ComponentName name) {
                    }
                }, Context.BIND_AUTO_CREATE);
        AppDriver.settle();
        MessageManager.getInstance().release();
    }

    @Test
    public void aSendsBATextAndAnEmojiOverTheSocket() {
        aliceSendsBob(start());
        // picking one friend opened the chat with him and made no group
        assertTrue(app.server.im.groups.isEmpty());
        assertEquals("hello", app.server.im.waiting(1002).get(0).get("content").getAsString());
        assertEquals("smile" + emoji, app.server.im.waiting(1002).get(1).get("content").getAsString());
    }

    @Test
    public void bSeesTheConversationWithItsUnreadCountAndBothMessages() {
        MainActivity main = start();
        aliceSendsBob(main);
        // Carol's family word about other members (73, not for Bob) and her line come with Alice's at his login
        app.server.im.send(app.server.store.users.get(1003), 1002, 1, 1003, 73, "{}");
        app.server.im.send(app.server.store.users.get(1003), 1002, 1, 1003, 30, "hi from carol");
        app.logIn("bob", "bob123");
        AppDriver.waitFor(() -> app.server.im.received.size() == 3, "bob's receipts");
        openMessages(main);
        AppDriver.waitForText(main, "hi from carol");
        AppDriver.waitForText(main, "Alice");
        AppDriver.waitForText(main, "2");
        AppDriver.click(main, "Alice");
        Activity chat = AppDriver.next(main);
        AppDriver.waitForText(chat, "hello");
        AppDriver.waitForText(chat, "smile\uFFFC");
    }

    @Test
    public void bsPrivateLetterListShowsAlicesLetters() {
        MainActivity main = start();
        aliceSendsBob(main);
        app.logIn("bob", "bob123");
        AppDriver.waitFor(() -> app.server.im.received.size() == 2, "bob's receipts");
        // the list's only entry, 我的's 私信 row, is hidden by the first commit (NewMyActivity: rows 2 and 3 GONE)
        new ActivityPageSwitcher(main).showErrorPage();
        Activity letters = AppDriver.next(main);
        AppDriver.waitForText(letters, "Alice");
        assertFalse(AppDriver.texts(letters).contains("你还没有收到私信"));
    }

    @Test
    public void aDeletedMessageStaysDeletedAfterARestart() {
        MainActivity main = start();
        aliceSendsBob(main);
        app.logIn("bob", "bob123");
        Activity chat = Screens.opensChat(main, "Alice");
        AppDriver.longPress(AppDriver.find(chat.getWindow().getDecorView(), "hello"));
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "删除");
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertFalse(AppDriver.texts(chat).contains("hello"));

        chat = Screens.opensChat(start(), "Alice");
        AppDriver.waitForText(chat, "smile\uFFFC");
        assertFalse(AppDriver.texts(chat).contains("hello"));
    }

    @Test
    public void withTheSocketRefusedPollingBringsTheNextMessage() {
        MainActivity main = start();
        app.logIn("bob", "bob123");
        AppDriver.waitFor(() -> app.server.im.isOnline(1002), "bob on the IM socket");
        app.server.im.stop();
        app.server.im.send(app.server.store.users.get(1001), 1002, 1, 1001, 30, "polled");
        openMessages(main);
        AppDriver.waitForText(main, "polled");
        assertTrue(app.server.im.waiting(1002).isEmpty());
    }

    @Test
    public void aSystemNoticeShowsInTheSystemListAndAsANotificationThatOpensItsTarget() {
        MainActivity main = start();
        app.logIn("bob", "bob123");
        AppDriver.waitFor(() -> app.server.im.isOnline(1002), "bob on the IM socket");
        // the user has gone to the home screen
        showOnTop("com.android.launcher");
        JsonObject alicesPage = JsonParser.parseString("{\"type\":\"M_ZDY_ZY\",\"content\":{\"userid\":1001,\"nickname\":\"Alice\"}}").getAsJsonObject();
        app.server.im.notice(1002, "New season: ", "sing with Alice", alicesPage);

        ShadowNotificationManager bar = shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
        AppDriver.waitFor(() -> bar.getAllNotifications().size() == 1, "the status-bar notification");
        Notification notification = bar.getAllNotifications().get(0);
        assertEquals("New season: sing with Alice", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Activity toView = AppDriver.open(shadowOf(notification.contentIntent).getSavedIntent());
        assertEquals(1001, shadowOf(toView).getNextStartedActivity().getIntExtra("user_id", 0));

        // the notice alone puts 1 on the messages tab's badge
        View messages = (View) AppDriver.find(main.getWindow().getDecorView(), "消息").getParent();
        AppDriver.waitFor(() -> AppDriver.texts(messages).contains("1"), "the messages tab's badge");

        // the messages tab's system row shows the notice and opens the system list
        openMessages(main);
        AppDriver.waitForText(main, "New season: sing with Alice");
        AppDriver.click(main, main.getString(R.string.system_item_xt));
        AppDriver.waitForText(AppDriver.next(main), "New season: sing with Alice");
    }

    @Test
    public void bsSystemListPulledUpShowsEachOlderNoticeOnce() {
        MainActivity main = start();
        app.logIn("bob", "bob123");
        AppDriver.waitFor(() -> app.server.im.isOnline(1002), "bob on the IM socket");
        JsonObject alicesPage = JsonParser.parseString("{\"type\":\"M_ZDY_ZY\",\"content\":{\"userid\":1001,\"nickname\":\"Alice\"}}").getAsJsonObject();
        for (int i = 1; i <= 21; i++) {
            app.server.im.notice(1002, "Notice ", String.format("%02d", i), alicesPage);
        }
        openMessages(main);
        AppDriver.waitForText(main, "Notice 21");
        AppDriver.click(main, main.getString(R.string.system_item_xt));
        Activity system = AppDriver.next(main);
        AppDriver.waitForText(system, "Notice 21");
        // the first page holds the 20 newest; pulled up at its end, the list holds all 21 once each
        PullToRefreshBase<?> list = (PullToRefreshBase<?>) Views.first(system.getWindow().getDecorView(), v -> v instanceof PullToRefreshBase && v.isShown());
        AppDriver.scrollToEnd(list);
        AppDriver.pull(list, -600);
        AppDriver.scrollToEnd(list);
        AppDriver.waitForText(system, "Notice 01");
        assertEquals(21, ((RecyclerView) list.getRefreshableView()).getAdapter().getItemCount());
    }

    @Test
    public void bDeletesTheLongPressedConversationThoughANewOneCameInMeanwhile() {
        MainActivity main = start();
        aliceSendsBob(main);
        app.logIn("bob", "bob123");
        AppDriver.waitFor(() -> app.server.im.received.size() == 2, "bob's receipts");
        openMessages(main);
        AppDriver.waitForText(main, "Alice");
        AppDriver.longPress(AppDriver.find(main.getWindow().getDecorView(), "Alice"));
        View confirm = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // carol's word comes in while the dialog asks, and her row goes on top
        app.server.im.send(app.server.store.users.get(1003), 1002, 1, 1003, 30, "hi from carol");
        AppDriver.waitForText(main, "hi from carol");
        click(confirm, "确定");
        AppDriver.waitFor(() -> !AppDriver.texts(main).contains("Alice"), "alice's conversation deleted");
        assertTrue(AppDriver.texts(main).contains("hi from carol"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aCreatesAGroupWithBAndRenamesItAndAnEmptyNameGetsThePrompt() {
        // Alice, Bob and Carol follow each other
        app.server.store.users.get(1001).follows.add(1003);
        app.server.store.users.get(1002).follows.add(1001);
        app.server.store.users.get(1002).follows.add(1003);
        app.server.store.users.get(1003).follows.add(1001);
        MainActivity main = start();
        Screens.logIn(main, "alice", "alice123");
        Activity choose = plusMenu(main, "发起群聊");
        AppDriver.waitForText(choose, "Bob");
        AppDriver.waitForText(choose, "Carol");
        // on the 360-dp phone a row shows its check box, avatar, name and level side by side
        View name = AppDriver.find(choose.getWindow().getDecorView(), "Bob");
        View row = name;
        while (row.findViewById(R.id.iv_choose) == null) row = (View) row.getParent();
        View[] side = {row.findViewById(R.id.iv_choose), row.findViewById(R.id.iv_head), name, row.findViewById(R.id.tv_level)};
        int[] at = new int[2];
        int[] lefts = new int[4];
        for (int i = 0; i < 4; i++) {
            side[i].getLocationInWindow(at);
            lefts[i] = at[0];
            assertTrue(side[i].getHeight() >= 30 && side[i].getHeight() <= row.getHeight());
        }
        assertTrue(lefts[0] < lefts[1] && lefts[1] < lefts[2] && lefts[2] == lefts[3]);
        AppDriver.click(choose, "Bob");
        AppDriver.click(choose, "Carol");
        assertTitleBar(choose, "确定(2)");
        AppDriver.click(choose, "确定(2)");
        Activity group = AppDriver.next(choose);
        ImSocket.DisGroup made = app.server.im.groups.values().iterator().next();
        assertEquals(Arrays.asList(1001, 1002, 1003), made.members);
        AppDriver.waitForText(group, made.name);

        // the group chat's title button opens the group's page, whose name row opens the name's editor
        Activity info = groupInfo(group, made);
        assertTitleBar(info, null);
        AppDriver.click(info, made.name);
        Activity edit = AppDriver.next(info);
        EditText field = find(edit.getWindow().getDecorView(), EditText.class, v -> true);
        // an empty name: the editor counts 0 and greys out its done button, which sends nothing
        Screens.type(field, "");
        AppDriver.waitForText(edit, "0/20");
        assertEquals(0xB3FFFFFF, AppDriver.find(edit.getWindow().getDecorView(), "完成").getCurrentTextColor());
        AppDriver.click(edit, "完成");
        assertEquals("群聊", made.name);
        assertFalse(edit.isFinishing());

        Screens.type(field, "Our trio");
        AppDriver.click(edit, "完成");
        AppDriver.waitFor(() -> "Our trio".equals(made.name), "the group renamed");
        assertTrue(edit.isFinishing());
    }

    @Test
    public void bTurnsAGroupQuietAndItsPageShowsTheSwitchOnWhenOpenedAgain() {
        ImSocket.DisGroup trio = trio();
        MainActivity main = start();
        app.logIn("bob", "bob123");
        // the group chat's title button opens the group's page; its switch turns the messages quiet
        Activity chat = groupChat(main, trio.name);
        Activity info = groupInfo(chat, trio);
        ImageView quiet = info.findViewById(R.id.iv_no_disturb);
        assertEquals(R.drawable.k40_tongyong_kg_g, shadowOf(quiet.getDrawable()).getCreatedFromResId());
        AppDriver.tap(quiet);
        assertEquals(Collections.singleton(1002), trio.quiet);
        assertNotNull(AppDriver.find(ShadowToast.getLatestToast().getView(), "已开启消息免打扰"));

        // back in the chat, its title button again
        AppDriver.tap(info.findViewById(R.id.title_left_iv));
        Activity again = groupInfo(chat, trio);
        quiet = again.findViewById(R.id.iv_no_disturb);
        assertEquals(R.drawable.k40_tongyong_kg_k, shadowOf(quiet.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aGroupBKeepsQuietRaisesNoNotificationAfterHisLoginButAPrivateWordDoes() {
        ImSocket.DisGroup trio = trio();
        trio.quiet.add(1002);
        start();
        app.logIn("bob", "bob123");
        AppDriver.waitFor(() -> app.server.im.isOnline(1002), "bob on the IM socket");
        showOnTop("com.android.launcher");
        app.server.im.send(app.server.store.users.get(1001), 1002, 3, trio.id, 30, "to the trio");
        app.server.im.send(app.server.store.users.get(1001), 1002, 1, 1001, 30, "to bob");

        ShadowNotificationManager bar = shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
        AppDriver.waitFor(() -> bar.getAllNotifications().stream().anyMatch(
                n -> n.extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains("to bob")), "the private word's notification");
        AppDriver.settle();
        assertEquals(1, bar.getAllNotifications().size());
    }

    @Test
    public void aGroupBTurnsQuietLeavesQuietNoOtherGroupWhoseIdIsPartOfItsId() {
        ImSocket.DisGroup trio = trio();
        // the band, of the same three, has id 50011, which holds the trio's 5001
        ImSocket.DisGroup band = new ImSocket.DisGroup();
        band.id = trio.id * 10 + 1;
        band.name = "Band";
        band.creator = trio.creator;
        band.createDate = trio.createDate;
        band.members.addAll(trio.members);
        app.server.im.groups.put(band.id, band);
        MainActivity main = start();
        app.logIn("bob", "bob123");
        AppDriver.waitFor(() -> app.server.im.isOnline(1002), "bob on the IM socket");
        Activity info = groupInfo(groupChat(main, band.name), band);
        AppDriver.tap(info.findViewById(R.id.iv_no_disturb));
        assertEquals(Collections.singleton(1002), band.quiet);
        showOnTop("com.android.launcher");
        // the trio's first word to Bob starts its conversation, which he never turned quiet
        app.server.im.send(app.server.store.users.get(1001), 1002, 3, trio.id, 30, "to the trio");

        ShadowNotificationManager bar = shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
        AppDriver.waitFor(() -> bar.getAllNotifications().stream().anyMatch(
                n -> n.extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains("to the trio")), "the trio's notification");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aSendsBARedPacketFromHerCoinsAndBReceivesItFromTheChat() {
        MainActivity main = start();
        app.server.im.send(app.server.store.users.get(1002), 1001, 1, 1002, 30, "hi alice");
        Screens.logIn(main, "alice", "alice123");
        AppDriver.waitFor(() -> app.server.im.isOnline(1001), "alice on the IM socket");
        // bob's conversation, with his picture from the server: its + › 送礼 gives him a Rose, whose word the server keeps for him
        Activity chat = Screens.opensChat(main, "Bob");
        openGifts(chat);
        giveARose(chat);
        AppDriver.waitFor(() -> app.server.im.waiting(1002).size() == 1, "the Rose's word for bob");
        // a typed line, and the panel's packet
        send(chat, "Rehearsal at eight?");
        AppDriver.waitFor(() -> app.server.im.waiting(1002).size() == 2, "the line for bob");
        openPanel(chat);
        AppDriver.click(chat, "群红包");
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // the least packet is 100: 确定 takes no tap below it
        Screens.type(dialog.findViewById(R.id.red_packet_count_et), "99");
        AppDriver.tap(dialog.findViewById(R.id.red_packet_btn));
        assertEquals(2, app.server.im.waiting(1002).size());
        // and the tip under the amount says why
        Screens.assertReadWhole(dialog, "钻石数不能少于100");
        Screens.type(dialog.findViewById(R.id.red_packet_count_et), "100");
        AppDriver.tap(dialog.findViewById(R.id.red_packet_btn));
        AppDriver.waitFor(() -> app.server.im.waiting(1002).size() == 3, "the packet's word for bob");
        assertEquals(390, app.server.store.users.get(1001).coin);
        AppDriver.waitForText(chat, "领取红包");
        // her packet's words read on its bubble
        assertReadOnTheirBubbles(chat, 4.5, "恭喜发财，大吉大利", "领取红包");
        // a Rose the server refuses (her coins spent since the panel showed its 390) sends bob no word
        openGifts(chat);
        AppDriver.waitFor(() -> "390".contentEquals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.kcoin_num)).getText()), "her coins on the panel");
        app.server.store.users.get(1001).coin = 5;
        giveARose(chat);
        Screens.waitForToast("余额不足，请充值");
        assertEquals(3, app.server.im.waiting(1002).size());
        // back on 消息 her row for bob reads her packet's tip, as given, not collected; the chat opened again keeps her line (its spaces unbroken), Rose and packet, once each
        AppDriver.tap(image(chat, R.drawable.k40_tongyong_dbbt_fh_wdj));
        AppDriver.waitForText(main, "你发出了“恭喜发财，大吉大利”红包");
        assertFalse(AppDriver.texts(main), AppDriver.texts(main).contains("领取"));
        Activity again = Screens.opensChat(main, "Bob");
        AppDriver.waitForText(again, "领取红包");
        for (String shown : new String[]{"Rehearsal\u00A0at\u00A0eight?", "Rose", "领取红包"}) {
            assertEquals(shown, 1, Collections.frequency(Arrays.asList(AppDriver.texts(again).split("\n")), shown));
        }

        AppDriver.tap(image(again, R.drawable.k40_tongyong_dbbt_fh_wdj));
        logInAs(main, "bob", "bob123");
        // bob's row names the packet as the notifier does
        openMessages(main);
        AppDriver.waitForText(main, main.getString(R.string.red_packet_rec_first_tip, "Alice"));
        Activity bobs = Screens.opensChat(main, "Alice");
        AppDriver.waitForText(bobs, "领取红包");
        assertReadOnTheirBubbles(bobs, 4.5, "恭喜发财，大吉大利", "领取红包");
        // her Rose's row names it on its bubble; its grey words read as on white
        AppDriver.waitForText(bobs, "Rose");
        assertReadOnTheirBubbles(bobs, 4.5, "Rose");
        assertReadOnTheirBubbles(bobs, 2.75, "10", "贡献", "+10");
        assertGiftLine(bobs, main.getString(R.string.group_receive_gift_sb, "Bob"));
        click(bobs.getWindow().getDecorView(), "领取红包");
        AppDriver.waitFor(() -> AppDriver.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("100钻石"), "the packet opened");
        assertEquals(150, app.server.store.users.get(1002).coin);
        // the back key closes the packet; two words from alice fill the screen, and his line below them shows whole without a drag
        View opened = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        opened.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        opened.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        app.server.im.send(app.server.store.users.get(1001), 1002, 1, 1001, 30, "See you there");
        app.server.im.send(app.server.store.users.get(1001), 1002, 1, 1001, 30, "Bring the score");
        AppDriver.waitForText(bobs, "Bring\u00A0the\u00A0score");
        send(bobs, "On my way");
        assertRowShownWhole(bobs, "On\u00A0my\u00A0way");
    }

    @Test
    public void twoPickedPicturesReachBAsTwoMessagesWithTheirUploadedAddresses() throws Exception {
        Screens.pictures(2);
        // alice logs in on the login page, opens her chat with Bob and its panel
        MainActivity main = start();
        Activity choose = Screens.openLogin(main);
        AppDriver.click(choose, "账号登录");
        TlLoginActivity login = (TlLoginActivity) AppDriver.next(choose);
        Screens.logInOnThePage(login, "alice", "alice123");
        AppDriver.waitFor(() -> app.server.im.isOnline(1001), "alice on the IM socket");
        Activity chat = alicesChatWithBob(main);
        openPanel(chat);
        AppDriver.click(chat, "手机相册");
        Activity picker = AppDriver.next(chat);
        for (int i = 0; i < 2; i++) {
            AppDriver.waitFor(() -> image(picker, R.drawable.k40_xzhy_wdj) != null, "a picture to pick");
            AppDriver.tap(image(picker, R.drawable.k40_xzhy_wdj));
        }
        AppDriver.click(picker, "发送(2)");
        AppDriver.waitFor(() -> app.server.im.waiting(1002).size() == 2, "two pictures for bob");
        AppDriver.settle();
        assertEquals(2, app.server.im.waiting(1002).size());
        for (JsonObject word : app.server.im.waiting(1002)) {
            String file = new JsonParser().parse(word.get("content").getAsString()).getAsJsonObject().get("file").getAsString();
            assertTrue(file, file.startsWith("http"));
        }
        // bob's messages tab names the last one a picture
        app.logIn("bob", "bob123");
        openMessages(main);
        AppDriver.waitForText(main, "Alice");
        AppDriver.waitForText(main, main.getString(R.string.letter_picture));
        assertFalse(AppDriver.texts(main).contains("{\"file\""));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aLineInAFamilyChatReachesTheOtherMembers() {
        stubs.server.Store.Family family = Screens.family(app.server.store, 1001, "Harbor Singers", 1001, 1002, 1003);
        MainActivity main = start();
        Screens.logIn(main, "bob", "bob123");
        AppDriver.waitFor(() -> app.server.im.isOnline(1002), "bob on the IM socket");
        app.server.im.send(app.server.store.users.get(1001), 1002, 1, 1001, 30, "hi bob");
        openMessages(main);
        AppDriver.waitForText(main, "hi bob");
        Activity groups = plusMenu(main, "我的群组");
        AppDriver.waitForText(groups, family.name);
        assertTitleBar(groups, null);
        Activity chat = groupChat(groups, family.name);
        // the title, drawn as a phone draws text, reads whole
        assertEquals(0, AppDriver.find(chat.getWindow().getDecorView(), "Harbor Singers").getLayout().getEllipsisCount(0));
        send(chat, "hi family");
        AppDriver.waitFor(() -> app.server.im.waiting(1001).size() == 1 && app.server.im.waiting(1003).size() == 1, "the line for alice and carol");
        assertEquals("hi family", app.server.im.waiting(1003).get(0).get("content").getAsString());
        assertFalse(AppDriver.texts(chat).contains("发送失败"));
        // his line, its space shown unbroken, reads on his bubble
        assertReadOnTheirBubbles(chat, 4.5, "hi\u00A0family");
        // back on 消息 the row with the latest line is on top: the family's after his line, alice's after her next word
        AppDriver.tap(image(chat, R.drawable.k40_tongyong_dbbt_fh_wdj));
        AppDriver.tap(groups.findViewById(R.id.title_left_iv));
        AppDriver.waitFor(() -> AppDriver.texts(main).matches("(?s).*Harbor Singers.*hi bob.*"), "the family's row on top");
        app.server.im.send(app.server.store.users.get(1001), 1002, 1, 1001, 30, "hi again");
        AppDriver.waitFor(() -> AppDriver.texts(main).matches("(?s).*hi again.*Harbor Singers.*"), "alice's row on top");

        // carol's conversation is the family's, logging in on the login page after he left its chat, with his line unread on its row
        logInAs(main, "carol", "carol123");
        // the 消息 tab counts it on a badge shown whole, its white count read on its red
        View tab = (View) AppDriver.find(main.getWindow().getDecorView(), "消息").getParent();
        AppDriver.waitFor(() -> AppDriver.texts(tab).contains("1"), "the messages tab's badge");
        TextView tabCount = AppDriver.find(tab, "1");
        Views.assertShownWhole(tabCount, "1");
        Views.assertReadable(tabCount, Views.pixel(Views.drawn(main.getWindow().getDecorView()), tabCount, 2, tabCount.getHeight() / 2), 4.5);
        openMessages(main);
        AppDriver.waitForText(main, "Harbor Singers");
        assertFalse(AppDriver.texts(main).contains("Bob"));
        TextView unread = AppDriver.find((View) AppDriver.find(main.getWindow().getDecorView(), "Harbor Singers").getParent().getParent(), "1");
        assertTrue(unread != null && unread.isShown() && unread.getWidth() > 0 && unread.getHeight() > 0);
        // its white count reads on the red badge, round for one digit at the row's right, under the time on its one line
        Views.assertReadable(unread, Views.pixel(Views.drawn(main.getWindow().getDecorView()), unread, 2, unread.getHeight() / 2), 4.5);
        ViewGroup side = (ViewGroup) unread.getParent();
        View row = (View) side.getParent();
        assertTrue("the badge is " + unread.getWidth() + "x" + unread.getHeight(), unread.getWidth() <= unread.getHeight());
        assertEquals(left(row) + row.getWidth() - row.getPaddingRight(), left(unread) + unread.getWidth());
        assertEquals(1, ((TextView) side.getChildAt(0)).getLineCount());
    }

    @Test
    public void aWorkSentToBShowsAsItsCardOnBothSidesAndOpensTheWork() {
        MainActivity main = start();
        app.logIn("alice", "alice123");
        AppDriver.waitFor(() -> app.server.im.isOnline(1001), "alice on the IM socket");
        Activity chat = alicesChatWithBob(main);
        openPanel(chat);
        AppDriver.click(chat, "我的作品");
        Activity works = AppDriver.next(chat);
        AppDriver.waitForText(works, "Morning Road");
        AppDriver.click(works, "Morning Road");
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        AppDriver.waitFor(() -> app.server.im.waiting(1002).size() == 1, "the work's word for bob");
        assertEquals(5001, JsonParser.parseString(app.server.im.waiting(1002).get(0).get("content").getAsString()).getAsJsonObject().get("mvId").getAsInt());
        AppDriver.waitForText(chat, "Morning Road");

        app.logIn("bob", "bob123");
        Activity bobs = Screens.opensChat(main, "Alice");
        AppDriver.waitForText(bobs, "Morning Road");
        AppDriver.click(bobs, "Morning Road");
        Intent play = shadowOf(bobs).getNextStartedActivity();
        assertEquals(com.ralnenix.karaoke.phone.ugc.UgcPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(5001, ((com.ralnenix.karaoke.interfaces.model.ICommunityUgcModel) play.getParcelableArrayListExtra("playList").get(0)).getId());
    }

    @Test
    public void aWorkPickerPulledDownShowsEachWorkOnce() {
        MainActivity main = start();
        app.logIn("alice", "alice123");
        Activity chat = alicesChatWithBob(main);
        openPanel(chat);
        AppDriver.click(chat, "我的作品");
        Activity works = AppDriver.next(chat);
        AppDriver.waitForText(works, "Morning Road");
        PullToRefreshBase<?> list = (PullToRefreshBase<?>) Views.first(works.getWindow().getDecorView(), v -> v instanceof PullToRefreshBase && v.isShown());
        AppDriver.pull(list, 600);
        AppDriver.settle();
        assertEquals(1, ((RecyclerView) list.getRefreshableView()).getAdapter().getItemCount());
    }

    @Test
    public void aMemberLeavesAGroupFromItsPageAndItsCreatorDissolvesIt() {
        ImSocket.DisGroup trio = trio();
        MainActivity main = start();
        app.logIn("bob", "bob123");
        leaveBy(main, trio, "删除并退出");
        assertEquals(Arrays.asList(1001, 1003), trio.members);

        app.logIn("alice", "alice123");
        leaveBy(main, trio, "解散群");
        assertTrue(app.server.im.groups.isEmpty());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void allMembersOfALargeGroupAreListedFromItsPage() {
        ImSocket.DisGroup trio = trio();
        for (int id = 2001; id <= 2026; id++) {
            stubs.server.Store.User singer = new stubs.server.Store.User();
            singer.id = id;
            singer.profile.addProperty("nickname", "Singer " + id);
            app.server.store.users.put(id, singer);
            trio.members.add(id);
        }
        MainActivity main = start();
        Screens.logIn(main, "alice", "alice123");
        Activity info = groupPage(main, trio);
        AppDriver.click(info, "全部成员");
        Activity members = AppDriver.next(info);
        AppDriver.waitForText(members, "Bob");
        assertTitleBar(members, "添加成员");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theCreatorKicksAMemberOut() {
        ImSocket.DisGroup trio = trio();
        MainActivity main = start();
        Screens.logIn(main, "alice", "alice123");
        Activity info = groupPage(main, trio);
        AppDriver.click(info, "移出成员");
        Activity kick = AppDriver.next(info);
        AppDriver.waitForText(kick, "Carol");
        AppDriver.click(kick, "Carol");
        assertTitleBar(kick, "移出成员(1)");
        AppDriver.click(kick, "移出成员(1)");
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        AppDriver.waitFor(() -> trio.members.equals(Arrays.asList(1001, 1002)), "carol kicked out");
    }

    @Test
    public void aMemberSetsHisNicknameInTheGroup() {
        ImSocket.DisGroup trio = trio();
        MainActivity main = start();
        app.logIn("bob", "bob123");
        Activity info = groupPage(main, trio);
        AppDriver.click(info, "我在本群的昵称");
        Activity edit = AppDriver.next(info);
        Screens.type(find(edit.getWindow().getDecorView(), EditText.class, v -> true), "Bobby");
        AppDriver.click(edit, "完成");
        AppDriver.waitFor(() -> "Bobby".equals(trio.nicknames.get(1002)), "bob's nickname");
    }

    @Test
    public void theCreatorHandsTheGroupToAMember() {
        ImSocket.DisGroup trio = trio();
        MainActivity main = start();
        app.logIn("alice", "alice123");
        Activity info = groupPage(main, trio);
        AppDriver.click(info, "群管理");
        Activity manage = AppDriver.next(info);
        AppDriver.click(manage, "转让群主");
        Activity members = AppDriver.next(manage);
        AppDriver.waitForText(members, "Bob");
        AppDriver.click(members, "Bob");
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        AppDriver.waitFor(() -> trio.creator == 1002, "bob the creator");
    }

    @Test
    public void underApprovalAMembersInvitationJoinsWhenTheCreatorApprovesIt() {
        ImSocket.DisGroup trio = trio();
        app.server.store.users.get(1002).follows.add(1004);
        app.server.store.users.get(1004).follows.add(1002);
        MainActivity main = start();
        app.logIn("alice", "alice123");
        Activity info = groupPage(main, trio);
        AppDriver.click(info, "群管理");
        AppDriver.tap(AppDriver.next(info).findViewById(R.id.chat_invitation_confirmation_kg));
        AppDriver.waitFor(() -> trio.audit, "the approval on");

        app.logIn("bob", "bob123");
        View reason = inviteErin(groupPage(main, trio));
        Screens.type(find(reason, EditText.class, v -> true), "She sings well");
        AppDriver.click(reason, "发送");
        AppDriver.waitFor(() -> trio.applies.size() == 1, "the invitation waiting");
        assertFalse(trio.members.contains(1004));

        app.logIn("alice", "alice123");
        Activity chat = groupChat(main, trio.name);
        AppDriver.waitFor(() -> AppDriver.texts(chat).contains("立即查看"), "the invitation's notice");
        click(chat.getWindow().getDecorView(), AppDriver.texts(chat).lines().filter(t -> t.endsWith("立即查看")).findFirst().get());
        Activity apply = AppDriver.next(chat);
        AppDriver.waitForText(apply, "She sings well");
        AppDriver.click(apply, "同意申请");
        AppDriver.waitFor(() -> trio.members.contains(1004), "erin in the group");
    }

    @Test
    public void aFilteredCharacterTypedInsideTheInvitationsReasonIsTakenOutAndTheRestKept() {
        ImSocket.DisGroup trio = trio();
        trio.audit = true;
        app.server.store.users.get(1002).follows.add(1004);
        app.server.store.users.get(1004).follows.add(1002);
        MainActivity main = start();
        app.logIn("bob", "bob123");
        View reason = inviteErin(groupPage(main, trio));
        EditText field = find(reason, EditText.class, v -> true);
        Screens.type(field, "She sings well");
        // a character the field filters out, typed with the cursor after "She"
        field.setSelection(3);
        field.getText().insert(3, "\uE000");
        assertEquals("She sings well", field.getText().toString());
        AppDriver.click(reason, "发送");
        AppDriver.waitFor(() -> trio.applies.size() == 1, "the invitation waiting");
        assertEquals("She sings well", trio.applies.values().iterator().next().get("reason").getAsString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPacketSentIntoAGroupIsGrabbedByAnotherMember() {
        ImSocket.DisGroup trio = trio();
        app.server.store.users.get(1001).giftBox.put(1, 2);
        MainActivity main = start();
        Screens.logIn(main, "alice", "alice123");
        AppDriver.waitFor(() -> app.server.im.isOnline(1001), "alice on the IM socket");
        app.server.im.send(app.server.store.users.get(1002), 1001, 3, trio.id, 30, "Hello");
        Activity chat = groupChat(main, trio.name);
        AppDriver.waitForText(chat, "Hello");
        openPanel(chat);
        AppDriver.click(chat, "群红包");
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Screens.type(find(dialog.findViewById(R.id.red_packet_count_item), EditText.class, v -> true), "2");
        Screens.type(find(dialog.findViewById(R.id.diamond_count_item), EditText.class, v -> true), "30");
        // the message field fills its row, its hint read whole
        View row = dialog.findViewById(R.id.msg_layout_ll);
        EditText message = find(row, EditText.class, v -> true);
        assertTrue(message.getWidth() + " of " + row.getWidth(), message.getWidth() >= row.getWidth() * 9 / 10);
        assertTrue(message.getPaint().measureText(message.getHint().toString())
                <= message.getWidth() - message.getTotalPaddingLeft() - message.getTotalPaddingRight());
        assertTrue(message.getHeight() - message.getTotalPaddingTop() - message.getTotalPaddingBottom() >= message.getLineHeight());
        Screens.type(message, "For the trio");
        AppDriver.tap(dialog.findViewById(R.id.red_packet_btn));
        AppDriver.waitFor(() -> app.server.im.waiting(1003).size() == 1, "the packet's word for carol");
        assertEquals(470, app.server.store.users.get(1001).coin);
        assertEquals("For the trio", JsonParser.parseString(app.server.im.waiting(1003).get(0).get("content").getAsString()).getAsJsonObject().get("msg").getAsString());
        // a Rose from her gift box to Bob by his picture on his line › 送TA礼物 › 礼物盒 (reading her 2 Roses, as the Rose's cell does);
        // left by the back button, Trio's row reads it as given, and Trio opened again keeps her packet and Rose
        AppDriver.tap(Views.first(chat.getWindow().getDecorView(), v -> v instanceof CircleImageView && v.isShown()));
        Screens.clickInDialog(chat.getString(R.string.send_gift_ta));
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        AppDriver.waitFor(() -> AppDriver.find(picker, "Rose") != null && AppDriver.find(picker, "礼物盒(2)") != null, "the gift panel");
        AppDriver.tap(picker.findViewById(R.id.gift_lwx_ll));
        AppDriver.waitFor(() -> AppDriver.find(picker, "Cake") == null, "the gift box");
        Views.assertShownWhole(((View) AppDriver.find(picker, "Rose").getParent()).findViewById(R.id.gift_num), "2");
        assertPickerLaidOut(chat, "Hello", picker);
        giveARose(chat);
        AppDriver.waitFor(() -> app.server.im.waiting(1002).size() == 2, "the Rose's word for bob");
        assertEquals(Arrays.asList(470, 1), Arrays.asList(app.server.store.users.get(1001).coin, app.server.store.users.get(1001).giftBox.get(1)));
        AppDriver.tap(image(chat, R.drawable.k40_tongyong_dbbt_fh_wdj));
        AppDriver.waitForText(main, main.getString(R.string.gift_local_tip, "Rose", "1"));
        Activity again = Screens.opensChat(main, trio.name);
        AppDriver.waitForText(again, "Rose");
        AppDriver.waitForText(again, "领取红包");

        // the Rose went to Trio: bob's Trio row names it as given to him, and Trio shows it once, with what it gave (its price)
        int wealth = app.server.store.gifts.get(1).get("price").getAsInt();
        AppDriver.tap(image(again, R.drawable.k40_tongyong_dbbt_fh_wdj));
        logInAs(main, "bob", "bob123");
        openMessages(main);
        String toBob = "Alice" + main.getString(R.string.group_receive_gift_you);
        AppDriver.waitForText(main, toBob);
        assertTrue(AppDriver.texts((View) AppDriver.find(main.getWindow().getDecorView(), toBob).getParent().getParent()).contains(trio.name));
        Activity bobs = Screens.opensChat(main, trio.name);
        AppDriver.waitForText(bobs, "Rose");
        assertEquals(1, shown(bobs.getWindow().getDecorView(), "Rose"));
        assertEquals(1, shown(bobs.getWindow().getDecorView(), "+" + wealth));
        assertTrue(wealth > 0);
        assertGiftLine(bobs, main.getString(R.string.group_receive_gift_sb, "Bob"));

        AppDriver.tap(image(bobs, R.drawable.k40_tongyong_dbbt_fh_wdj));
        logInAs(main, "carol", "carol123");
        // the group's row names its last word, the Rose to Bob, as the notifier does
        openMessages(main);
        AppDriver.waitForText(main, "Alice" + main.getString(R.string.group_receive_gift_sb, "Bob"));
        Activity carols = Screens.opensChat(main, trio.name);
        AppDriver.waitForText(carols, "领取红包");
        assertGiftLine(carols, main.getString(R.string.group_receive_gift_sb, "Bob"));
        click(carols.getWindow().getDecorView(), "领取红包");
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() instanceof RedPacketGrabDialog, "the packet's dialog");
        // the dialog shows one state at a time: first the unopened packet, its sender and greeting (once) and a grab
        // button with its word, without the result's 看看大家的手气 and 发送; after the grab, the result in its place
        View packet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Views.assertDialogReads(carols, "Alice", "For the trio");
        Views.assertShowsAWord(packet.findViewById(R.id.iv_grab));
        Views.assertShowsAWord(packet.findViewById(R.id.iv_close));
        assertTrue(AppDriver.texts(packet), AppDriver.find(packet, "看看大家的手气") == null && AppDriver.find(packet, "发送") == null);
        assertEquals(Arrays.asList(1, 1), Arrays.asList(shown(packet, "Alice"), shown(packet, "For the trio")));
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.iv_grab));
        AppDriver.waitFor(() -> app.server.store.users.get(1003).coin > 0, "carol's share");
        // the packet's page of who took what
        AppDriver.waitFor(() -> AppDriver.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "看看大家的手气") != null, "the luck button");
        Views.assertDialogReads(carols, "抢到" + app.server.store.users.get(1003).coin + "钻石", "看看大家的手气", "发送");
        assertFalse(packet.findViewById(R.id.iv_grab).isShown());
        assertEquals(Arrays.asList(1, 1), Arrays.asList(shown(packet, "Alice"), shown(packet, "For the trio")));
        // a second tap within a second of the grab counts as a rapid click, which the app drops
        AppDriver.settle();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "看看大家的手气");
        Activity luck = AppDriver.next(carols);
        String share = String.valueOf(app.server.store.users.get(1003).coin);
        AppDriver.waitForText(luck, share);
        // carol's row shows her name and her share, each with a height
        for (String text : new String[]{"Carol", share}) {
            assertTrue(text, AppDriver.find(luck.getWindow().getDecorView(), text).getHeight() > 0);
        }
        // the title bar on top, the packet's message once under it, the share at the row's right
        // end, clear of the date
        View page = luck.getWindow().getDecorView();
        assertEquals(1, shown(page, "For the trio"));
        assertTrue(top(AppDriver.find(page, "For the trio")) >= top(AppDriver.find(page, luck.getString(R.string.diamond_red_packet_title))) + AppDriver.find(page, luck.getString(R.string.diamond_red_packet_title)).getHeight());
        View grab = Views.first(page, v -> v instanceof RedPacketListItem);
        View amount = grab.findViewById(R.id.cpnumTv);
        View list = luck.findViewById(R.id.ac_cp_listview);
        assertTrue(left(amount) + amount.getWidth() >= left(list) + list.getWidth() - ((ViewGroup) grab).getChildAt(0).getPaddingRight() - 2);
        View date = grab.findViewById(R.id.tv_time);
        assertTrue(date.getWidth() > 0 && left(date) + date.getWidth() <= left(amount));
    }

    /** The views under root shown on screen with this text. */
    private static int shown(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return 0;
        int count = root instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) root).getText())
                && root.getGlobalVisibleRect(new android.graphics.Rect()) ? 1 : 0;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            count += shown(((ViewGroup) root).getChildAt(i), text);
        }
        return count;
    }

    private static int top(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return at[1];
    }

    private static int left(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return at[0];
    }

    /** The live room's 红包 opens the group packet dialog the chats open: the room's owner sends a packet to the room. */
    @Test
    public void aRoomsOwnerSendsAPacketToTheRoomFromItsDialog() {
        MainActivity main = start();
        app.logIn("bob", "bob123");
        // the feed's header: 直播 opens the live rooms
        AppDriver.waitForText(main, "Join my duet");
        AppDriver.click(main, "直播");
        Activity list = AppDriver.next(main);
        AppDriver.waitForText(list, "Evening Ballads");
        AppDriver.click(list, "Evening Ballads");
        Activity room = AppDriver.next(list);
        AppDriver.settle();
        AppDriver.click(room, "红包");
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.group_red_packet_view) != null, "the room's packet dialog");
        View group = ShadowDialog.getLatestDialog().findViewById(R.id.group_red_packet_view);
        Screens.type(find(group.findViewById(R.id.red_packet_count_item), EditText.class, v -> true), "2");
        Screens.type(find(group.findViewById(R.id.diamond_count_item), EditText.class, v -> true), "30");
        Screens.type(find(group.findViewById(R.id.msg_layout_ll), EditText.class, v -> true), "For the room");
        AppDriver.tap(group.findViewById(R.id.red_packet_btn));
        AppDriver.waitFor(() -> app.server.store.users.get(1002).coin == 20, "the room's packet paid");
    }

    @Test
    public void aMemberReportsTheGroupWithAPickedReasonFromItsPage() {
        ImSocket.DisGroup trio = trio();
        MainActivity main = start();
        app.logIn("bob", "bob123");
        Activity info = groupPage(main, trio);
        // the member grid holds each member's picture with the name under it; a loaded page offers no retry
        View grid = info.findViewById(R.id.recycler_persons_layout);
        View carol = AppDriver.find(grid, "Carol");
        int[] cell = new int[2];
        int[] box = new int[2];
        carol.getLocationInWindow(cell);
        grid.getLocationInWindow(box);
        assertTrue(carol.getHeight() > 20 && cell[1] + carol.getHeight() <= box[1] + grid.getHeight());
        assertFalse(info.findViewById(R.id.retry_btn).isShown());

        AppDriver.click(info, info.getString(R.string.activity_home_jb));
        Activity report = AppDriver.next(info);
        AppDriver.click(report, report.getString(R.string.error_report_item1));
        AppDriver.click(report, "提交");
        AppDriver.waitFor(() -> app.server.store.feedback.containsKey(5), "the report");
        assertEquals(trio.id + ".1." + report.getString(R.string.error_report_item1), app.server.store.feedback.get(5).get(0));
    }

    /** The group's page, from 消息 › "+" › 我的群组 › the group, then its chat's title button. */
    private static Activity groupPage(MainActivity main, ImSocket.DisGroup group) {
        return groupInfo(groupChat(main, group.name), group);
    }

    /** The app's title colour, as its other title bars (TitleBarView) and its search dialogs' status bar show it. */
    private static final int TITLE_COLOUR = 0xFF2FB8FC;

    /**
     * A title bar of base_titile_view read on screen: at the page's top, drawn in the app's title colour, its back
     * showing a picture at the left, the title centred and readable, its right button (if any) readable at the
     * right, none over another.
     */
    private static void assertTitleBar(Activity page, String button) {
        View back = page.findViewById(R.id.title_left_iv);
        TextView title = page.findViewById(R.id.title_tv);
        int[] at = new int[2];
        View bar = (View) page.findViewById(R.id.title_rl).getParent();
        bar.getLocationInWindow(at);
        int barTop = at[1];
        page.findViewById(android.R.id.content).getLocationInWindow(at);
        assertEquals("the bar's top", at[1], barTop);
        View screen = page.getWindow().getDecorView();
        int colour = Views.drawn(screen).getPixel(screen.getWidth() / 2, barTop + 2);
        assertEquals("the bar's colour", Integer.toHexString(TITLE_COLOUR), Integer.toHexString(colour));
        Views.assertReadable(title, colour, 2);
        assertTrue("the back's picture", back.isShown() && ((ImageView) back).getDrawable() != null
                && ((ImageView) back).getDrawable().getIntrinsicWidth() > 0 && ((ImageView) back).getDrawable().getIntrinsicHeight() > 0);
        back.getLocationInWindow(at);
        int backRight = at[0] + back.getWidth();
        title.getLocationInWindow(at);
        int titleLeft = at[0];
        int titleRight = titleLeft + (int) title.getPaint().measureText(title.getText().toString());
        assertTrue(backRight + " < " + titleLeft, back.getWidth() > 0 && backRight < titleLeft);
        int middle = page.getWindow().getDecorView().getWidth() / 2;
        assertTrue(titleLeft + ".." + titleRight, Math.abs(titleLeft + titleRight - 2 * middle) <= 4);
        if (button != null) {
            View right = AppDriver.find(page.getWindow().getDecorView(), button);
            right.getLocationInWindow(at);
            assertTrue(titleRight + " < " + at[0], titleRight < at[0] && at[0] + right.getWidth() <= 2 * middle);
            Views.assertReadable((TextView) right, colour, 2);
        }
    }

    /** The group's page, opened by its chat's title button. */
    private static Activity groupInfo(Activity chat, ImSocket.DisGroup group) {
        AppDriver.tap(image(chat, R.drawable.k40_tongyong_title_group_wdj));
        Activity info = AppDriver.next(chat);
        AppDriver.waitForText(info, "群聊信息(" + group.members.size() + ")");
        return info;
    }

    /** The chat of a group or family, from 消息 › "+" › 我的群组. */
    private static Activity groupChat(MainActivity main, String name) {
        return groupChat(plusMenu(main, "我的群组"), name);
    }

    /** The chat of a group or family, from the 我的群组 page; its guide, shown on opening, closed with a tap. */
    private static Activity groupChat(Activity groups, String name) {
        AppDriver.waitForText(groups, name);
        AppDriver.click(groups, name);
        Activity chat = AppDriver.next(groups);
        android.app.Dialog guide = ShadowDialog.getLatestDialog();
        if (guide != null && guide.isShowing() && guide.findViewById(R.id.tip_msg_tv) != null) {
            AppDriver.tap(guide.findViewById(R.id.tip_msg_tv));
        }
        return chat;
    }

    /** The 消息 tab's "+" menu, and the page its entry of this name opens. */
    private static Activity plusMenu(MainActivity main, String entry) {
        openMessages(main);
        AppDriver.tap(image(main, R.drawable.k40_tongyongy_titleadd_wdj));
        AppDriver.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), entry);
        return AppDriver.next(main);
    }

    /** The group page's 邀请入群 with Erin alone picked: the dialog that asks for the reason. */
    private static View inviteErin(Activity info) {
        AppDriver.click(info, "邀请入群");
        Activity choose = AppDriver.next(info);
        AppDriver.waitForText(choose, "Erin");
        AppDriver.click(choose, "Erin");
        AppDriver.click(choose, "确定(1)");
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Alice's chat with Bob, her friend, from 消息 › "+" › 发起群聊 with him alone picked. */
    private Activity alicesChatWithBob(MainActivity main) {
        app.server.store.users.get(1002).follows.add(1001);
        Activity choose = plusMenu(main, "发起群聊");
        AppDriver.waitForText(choose, "Bob");
        AppDriver.click(choose, "Bob");
        AppDriver.click(choose, "确定(1)");
        return AppDriver.next(choose);
    }

    /** The group's page, its button at the foot and the confirmation. */
    private static void leaveBy(MainActivity main, ImSocket.DisGroup group, String button) {
        Activity chat = groupChat(main, group.name);
        Activity info = groupInfo(chat, group);
        AppDriver.click(info, button);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // The group's page hands its result to the chat (request 1026), as Android would, and the chat closes.
        assertTrue("the group's page closes", info.isFinishing());
        shadowOf(chat).receiveResult(info.getIntent(), shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
        assertTrue("the chat closes", chat.isFinishing());
    }

    /** A discussion group of Alice, Bob and Carol on the server. */
    private ImSocket.DisGroup trio() {
        return Screens.trio(app.server.im);
    }

    /** The chat's button that opens its panel of pictures, works, gifts and packets. */
    private static void openPanel(Activity chat) {
        AppDriver.tap(image(chat, R.drawable.pic_button_selector));
    }

    /** The chat's + › 送礼 gift panel, once it shows the Rose. */
    private static void openGifts(Activity chat) {
        openPanel(chat);
        AppDriver.click(chat, chat.getString(R.string.ty_send_gift));
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && AppDriver.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Rose") != null, "the gift panel");
    }

    /** In the gift panel, the Rose picked and sent, and its sending confirmed. */
    private static void giveARose(Activity chat) {
        Screens.clickInDialog("Rose");
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.send_btn));
        AppDriver.settle();
        Screens.clickInDialog(chat.getString(R.string.live_send));
    }

    /** The Rose's bubble on the chat: its words line shown once with a size, and the coin picture shown before its price. */
    private static void assertGiftLine(Activity chat, String words) {
        View screen = chat.getWindow().getDecorView();
        AppDriver.waitForText(chat, words);
        assertEquals(words, 1, shown(screen, words));
        View coin = Views.image(screen, R.drawable.k40_zb_lw_kb_xiao);
        assertTrue("the coin picture", coin != null && coin.getWidth() > 0 && coin.getGlobalVisibleRect(new android.graphics.Rect()));
        TextView price = (TextView) ((ViewGroup) coin.getParent()).getChildAt(1);
        assertTrue(price.getText() + " after the coin", "10".contentEquals(price.getText()) && left(coin) + coin.getWidth() <= left(price));
    }

    /**
     * The gift picker under the chat's line, which shows above its window: its count field, drop button and 发送 side
     * by side on one row across its foot; its pager's two rows of cells whole, the last a padding cell with no picture.
     */
    private static void assertPickerLaidOut(Activity chat, String line, View picker) {
        View said = AppDriver.find(chat.getWindow().getDecorView(), line);
        // the window lies at the screen's foot (its gravity), where Robolectric leaves it at the top
        assertEquals(Gravity.BOTTOM, ShadowDialog.getLatestDialog().getWindow().getAttributes().gravity);
        int windowTop = chat.getWindow().getDecorView().getHeight() - picker.getHeight();
        assertTrue(top(said) + said.getHeight() + " over " + windowTop, top(said) + said.getHeight() <= windowTop);
        View[] row = {picker.findViewById(R.id.edit), picker.findViewById(R.id.drop_btn), picker.findViewById(R.id.send_btn)};
        for (int i = 0; i < row.length; i++) {
            assertTrue(row[i] + " shown", row[i].isShown() && row[i].getWidth() > 0 && row[i].getHeight() > 0);
            assertEquals(top(row[0]), top(row[i]));
            assertTrue(i == 0 ? left(row[0]) == 0 : left(row[i - 1]) + row[i - 1].getWidth() <= left(row[i]));
        }
        assertEquals(Arrays.asList(picker.getWidth(), top(picker) + picker.getHeight()),
                Arrays.asList(left(row[2]) + row[2].getWidth(), top(row[2]) + row[2].getHeight()));
        ViewGroup cells = (ViewGroup) ((View) AppDriver.find(picker, "Rose").getParent()).getParent();
        View last = cells.getChildAt(7);
        android.graphics.Rect shown = new android.graphics.Rect();
        boolean whole = last.getGlobalVisibleRect(shown) && shown.height() == last.getHeight();
        assertTrue(shown + " of the last cell", whole);
        for (int id : new int[] {R.id.gift_img, R.id.gift_style_img}) {
            ImageView picture = last.findViewById(id);
            assertTrue(picture.getBackground() + ", " + picture.getDrawable(), picture.getBackground() == null && picture.getDrawable() == null);
        }
    }

    /** The image view that shows this drawable. */
    private static ImageView image(Activity activity, int drawable) {
        return (ImageView) Views.image(activity.getWindow().getDecorView(), drawable);
    }

    /** Each text reads, to at least least, on the bubble drawn by its top left corner. */
    private static void assertReadOnTheirBubbles(Activity chat, double least, String... texts) {
        View screen = chat.getWindow().getDecorView();
        Bitmap drawn = Views.drawn(screen);
        for (String text : texts) {
            TextView label = AppDriver.find(screen, text);
            Views.assertReadable(label, Views.pixel(drawn, label, 2, 2), least);
        }
    }

    /** Logs the user out (我的 › 设置 › 退出登录 › 确定) and the next one in on the login page. */
    private static void logInAs(MainActivity main, String name, String password) {
        AppDriver.click(main, "我的");
        AppDriver.click(main, "设置");
        AppDriver.click(AppDriver.next(main), "退出登录");
        Screens.clickInDialog("确定");
        Screens.logIn(main, name, password);
    }

    /** The chat list's row that shows the text lies whole within the list. */
    private static void assertRowShownWhole(Activity chat, String text) {
        View row = AppDriver.find(chat.getWindow().getDecorView(), text);
        while (row != null && !(row.getParent() instanceof ListView)) row = (View) row.getParent();
        assertTrue(text, row != null && row.getHeight() > 0 && row.getTop() >= 0 && row.getBottom() <= ((View) row.getParent()).getHeight());
    }

    private static void click(View root, String text) {
        AppDriver.click(root, text);
    }

    /** The app from its start, the first run's terms agreed to with their 同意 (AppDriver.start taps it). */
    private MainActivity start() {
        return app.start();
    }

    /** The main page's 消息 tab, tapped. */
    private static void openMessages(MainActivity main) {
        AppDriver.click(main, "消息");
    }

    private String emoji;

    /** Alice logs in, opens her chat with Bob and sends him a text and a text with an emoji of the app's list. */
    private void aliceSendsBob(MainActivity main) {
        app.logIn("alice", "alice123");
        AppDriver.waitFor(() -> app.server.im.isOnline(1001), "alice on the IM socket");
        Activity chat = alicesChatWithBob(main);
        emoji = AppHelper.getEmojiList(chat).get(0).getEmojiText();
        send(chat, "hello");
        send(chat, "smile" + emoji);
        AppDriver.waitFor(() -> app.server.im.waiting(1002).size() == 2, "two words for bob");
    }

    /** Types the text into the chat's input and presses its send button. */
    private static void send(Activity chat, String text) {
        Screens.type(find(chat.getWindow().getDecorView(), EditText.class, v -> true), text);
        AppDriver.tap(image(chat, R.drawable.k40_tongyong_fsan_wdj));
    }

    private static <V extends View> V find(View root, Class<V> type, java.util.function.Predicate<V> test) {
        if (type.isInstance(root) && test.test(type.cast(root))) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V found = find(((ViewGroup) root).getChildAt(i), type, test);
                if (found != null) return found;
            }
        }
        return null;
    }
}
