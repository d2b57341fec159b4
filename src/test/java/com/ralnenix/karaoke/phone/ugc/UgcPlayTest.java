package com.ralnenix.karaoke.phone.ugc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.ralnenix.common.zdyView.RecycleViewWithData;
import com.ralnenix.kalaok.AppDriver;
import com.ralnenix.kalaok.AppTestBase;
import com.ralnenix.kalaok.FreshAppTestRunner;
import com.ralnenix.kalaok.R;
import com.ralnenix.kalaok.StartApplication;
import com.ralnenix.kalaok.Views;
import com.ralnenix.karaoke.impls.model.EmojiInfo;
import com.ralnenix.karaoke.impls.ui.widget.NetworkImageView;
import com.ralnenix.karaoke.impls.work.WorkManager;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;
import com.ralnenix.karaoke.interfaces.play.base.PlayStatus;
import com.ralnenix.karaoke.phone.MainActivity;
import com.ralnenix.karaoke.phone.Screens;
import com.ralnenix.karaoke.phone.comment.StickerPagerAdapter;
import com.ralnenix.karaoke.phone.newlives.LiveGiftPlayFragment;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.karaoke.phone.util.EmojiDownloader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import stubs.server.ImSocket;
import stubs.server.Store;
import stubs.server.StubServer;

/** Another user's work, opened from the main page's feed: it plays, takes comments and replies, flowers and gifts. */
@RunWith(FreshAppTestRunner.class)
@Config(application = StartApplication.class, qualifiers = "w360dp-h640dp-xxhdpi")
public class UgcPlayTest extends AppTestBase {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aWorkOnTheFriendsCircleIsForwardedToMyPageAndSharedToQq() {
        MainActivity main = start();
        app.logIn("carol", "carol123");
        AppDriver.click(main, "发现");
        AppDriver.click(main, main.getResources().getStringArray(R.array.find_home)[0]);
        Activity circle = AppDriver.next(main);
        AppDriver.waitForText(circle, "Join my duet");
        Views.click(shareDialog(circle), "天籁K歌");
        Activity forward = AppDriver.next(circle);
        // typing past the 120-character cap tells of the limit; then the forward's text
        EditText text = Screens.field(forward.getWindow().getDecorView(), forward.getString(R.string.upLoadToMyPage_hint));
        Screens.type(text, new String(new char[121]).replace('\0', 'a'));
        Screens.waitForToast("已超出字数限制");
        Screens.type(text, "Hear this duet");
        // the send button: the title bar's other text
        View title = AppDriver.find(forward.getWindow().getDecorView(), forward.getString(R.string.upLoadToMyPage));
        AppDriver.tap(Views.first((View) title.getParent(), v -> v instanceof TextView && v != title
                && ((TextView) v).getText().length() > 0));
        shadowOf(circle).receiveResult(shadowOf(circle).getNextStartedActivityForResult().intent,
                shadowOf(forward).getResultCode(), shadowOf(forward).getResultIntent());
        AppDriver.waitFor(() -> app.server.store.works.get(5002).forwardNum == 1, "the forward");

        Views.click(shareDialog(circle), "QQ");
        AppDriver.waitFor(() -> ShareSDK.getPlatform(QQ.NAME).getLastShare() != null, "the share to QQ");

        // back in the circle: its 转发 filter lists Carol's forward of Harbor Wind
        circle.finish();
        AppDriver.click(main, main.getResources().getStringArray(R.array.find_home)[0]);
        Activity again = AppDriver.next(main);
        AppDriver.waitForText(again, "Join my duet");
        AppDriver.click(again, "   全部");
        Screens.clickInDialog("转发");
        AppDriver.waitForText(again, again.getString(R.string.forward_piece_work));
        assertTrue(AppDriver.texts(again), AppDriver.texts(again).contains("Harbor Wind") && !AppDriver.texts(again).contains("Join my duet"));
        // the forwarder's picture on the row opens Carol's page, whose 转发 tab lists the forwarded work
        View row = (View) AppDriver.find(again.getWindow().getDecorView(), again.getString(R.string.forward_piece_work)).getParent();
        AppDriver.tap(Views.first(row, v -> v instanceof NetworkImageView && v.hasOnClickListeners()));
        Activity page = AppDriver.next(again);
        AppDriver.waitForText(page, "转发(1)");
        AppDriver.click(page, "转发(1)");
        AppDriver.waitForText(page, "Harbor Wind");
        // the server keeps the forward's text (the circle's forward row and the tab's rows show none)
        assertEquals("Hear this duet", app.server.store.forwards.get(0).text);
    }

    /** Taps the card's 分享 and gives the share dialog, which shows once the work's picture loads. */
    private static View shareDialog(Activity circle) {
        AppDriver.click(circle, circle.getString(R.string.letter_bottom_fx));
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && AppDriver.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "QQ") != null, "the share dialog");
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Alice opens Bob's work from the feed. */
    private UgcPlayActivity openBobsWork() {
        return openBobsWork("alice", "alice123");
    }

    /** A user opens Bob's work, the feed's first, from the feed. */
    private UgcPlayActivity openBobsWork(String user, String password) {
        MainActivity main = start();
        app.logIn(user, password);
        return openBobsWork(main);
    }

    /** Alice, logging in on the login page, opens Bob's work from the 动态 feed. */
    private UgcPlayActivity openBobsWorkLoggedInOnTheLoginPage() {
        MainActivity main = start();
        Screens.logIn(main, "alice", "alice123");
        AppDriver.click(main, "动态");
        return openBobsWork(main);
    }

    /** Bob's work, the feed's first, opened from the main page's feed. */
    private static UgcPlayActivity openBobsWork(MainActivity main) {
        AppDriver.waitForText(main, "Join my duet");
        // the item's cover, which follows its text, opens the work
        View content = AppDriver.find(main.getWindow().getDecorView(), "Join my duet");
        ViewGroup item = (ViewGroup) content.getParent();
        AppDriver.tap(item.getChildAt(item.indexOfChild(content) + 1));
        UgcPlayActivity play = (UgcPlayActivity) AppDriver.next(main);
        AppDriver.waitForText(play, "Bob");
        return play;
    }

    @Test
    public void anotherUsersWorkPlays() {
        UgcPlayActivity play = openBobsWork();
        AppDriver.waitForText(play, "Join my duet");
        AppDriver.waitFor(() -> play.fragmentPage.playEngine.getPlayStatus() == PlayStatus.play, "the work to play");
    }

    @Test
    public void commentsAreAddedAndRepliedTo() {
        UgcPlayActivity play = openBobsWork();
        AppDriver.click(play, "说点什么吧");
        Activity comments = AppDriver.next(play);
        send(comments, "Lovely voice");
        AppDriver.waitForText(comments, "Lovely voice");
        AppDriver.click(comments, "Lovely voice");
        Activity replies = AppDriver.next(comments);
        send(replies, "Thanks a lot");
        AppDriver.waitForText(replies, "Thanks a lot");
        assertEquals("Thanks a lot", app.server.store.works.get(5002).comments.get(0).replies.get(0).content);
    }

    @Test
    public void theSoftKeyboardsSendKeySendsTheComment() {
        UgcPlayActivity play = openBobsWork();
        AppDriver.click(play, "说点什么吧");
        Activity comments = AppDriver.next(play);
        EditText input = find(comments.getWindow().getDecorView(), EditText.class);
        Screens.type(input, "Lovely voice");
        // the keyboard's send key comes as the editor's action, with no key event
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        AppDriver.waitFor(() -> app.server.store.works.get(5002).comments.size() == 1, "the comment sent");
        assertEquals("Lovely voice", app.server.store.works.get(5002).comments.get(0).content);
    }

    @Test
    public void theCommentBarsVoiceAndEmojiButtonsOpenTheirPanels() {
        UgcPlayActivity play = openBobsWork();
        AppDriver.click(play, "说点什么吧");
        Activity comments = AppDriver.next(play);
        // the comment bar's buttons, by the ids CommentPanel2 gives them: 200 voice, 400 emoji
        View bar = (View) comments.getWindow().getDecorView().findViewById(400).getParent();
        AppDriver.tap(bar.findViewById(200));
        assertTrue(AppDriver.find(bar, comments.getString(R.string.click_speak)).isShown());
        // no emoji pack yet: the emoji button offers its download
        AppDriver.tap(bar.findViewById(400));
        assertNotNull(AppDriver.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                comments.getString(R.string.leavewordlist_down_emoji)));
        // a download that fails (the pack's file missing on the server) shows the network error, not its success
        app.server.on("/tian/gift/downEmoji.action", r -> {
            JsonObject reply = new JsonObject();
            reply.addProperty("url", r.host() + "/files/emojis/0.zip");
            return reply;
        });
        AppDriver.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(0x27));
        Screens.waitForToast(comments.getString(R.string.network_eror));
        assertFalse(AppDriver.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(comments.getString(R.string.emojizdy_download_suc)));
    }

    @Test
    public void aFlowerIsSentFromTheSendersBalance() {
        UgcPlayActivity play = openBobsWork();
        AppDriver.click(play, "送花");
        AppDriver.waitFor(() -> app.server.store.works.get(5002).flowerNum == 1, "the flower on the server");
        assertEquals(19, app.server.store.users.get(1001).flower);
    }

    @Test
    public void aRefusedFlowerShowsTheServersText() {
        // Carol has no flowers: the server answers result 0, and the page shows its text
        UgcPlayActivity play = openBobsWork("carol", "carol123");
        AppDriver.click(play, "送花");
        AppDriver.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().stream()
                .anyMatch(t -> t.getView() != null && AppDriver.find(t.getView(), "鲜花不足") != null), "the server's text");
        assertEquals(0, app.server.store.works.get(5002).flowerNum);
    }

    @Test
    public void theFeedLoadsAvatarAndCoverFromTheServer() {
        String files = RuntimeEnvironment.getApplication().getString(R.string.host) + "/files/images/";
        app.server.store.users.get(1002).profile.addProperty("headImage", files + "singer10.png");
        app.server.store.works.get(5002).image = files + "hot.png";
        MainActivity main = start();
        AppDriver.waitForText(main, "Join my duet");
        for (String url : new String[]{files + "singer10.png", files + "hot.png"}) {
            AppDriver.waitFor(() -> !MemoryCacheUtils.findCachedBitmapsForImageUri(url,
                    ImageLoader.getInstance().getMemoryCache()).isEmpty(), url + " in the image loader");
        }
    }

    @Test
    public void theOwnerOpensTheVipRankingOfHisOwnWork() {
        UgcPlayActivity play = openBobsWork("bob", "bob123");
        AppDriver.click(play, "送礼");
        Activity vip = AppDriver.next(play);
        AppDriver.waitForText(vip, vip.getResources().getStringArray(R.array.contribution_tabs)[1]);
        AppDriver.waitFor(() -> !vip.isFinishing(), "the ranking page");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aGiftShowsItsGiverInTheVipRanking() {
        UgcPlayActivity play = openBobsWorkLoggedInOnTheLoginPage();
        sendRoses(play, null);
        assertEquals(490, app.server.store.users.get(1001).coin);
        AppDriver.click(play, "送礼");
        Activity vip = AppDriver.next(play);
        AppDriver.waitForText(vip, "Alice");
        // with 2 Roses in her box, its 送TA礼物 gives the work one from 礼物盒, no coins paid
        app.server.store.users.get(1001).giftBox.put(1, 2);
        AppDriver.click(vip, "送TA礼物");
        giveARoseFromTheBox(vip);
        AppDriver.waitFor(() -> app.server.store.works.get(5002).giftNum == 2, "the box's Rose to the work");
        assertEquals(1, (int) app.server.store.users.get(1001).giftBox.get(1));
        assertEquals(490, app.server.store.users.get(1001).coin);
        // the other Rose's drop button: the count dialog's field, 发送 and 悄悄送 on one bar at its foot
        AppDriver.click(vip, "送TA礼物");
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        AppDriver.tap(picker.findViewById(R.id.gift_lwx_ll));
        AppDriver.waitFor(() -> AppDriver.find(picker, "Crown") == null && AppDriver.find(picker, "Rose") != null, "the box");
        clickInDialog("Rose");
        View field = openTheCountDialog(picker);
        View window = field.getRootView();
        View send = window.findViewById(R.id.send_flower_btn);
        View quietly = window.findViewById(R.id.quitly_ll);
        ImageView picture = window.findViewById(R.id.quitly_iv);
        TextView word = AppDriver.find(quietly, vip.getString(R.string.quietly_send));
        android.graphics.Bitmap drawn = Views.drawn(window);
        for (View part : new View[] {field, send, picture, word}) {
            android.graphics.Rect shown = new android.graphics.Rect();
            assertTrue(part + " shows " + shown, part.isShown() && part.getGlobalVisibleRect(shown) && !shown.isEmpty()
                    && shown.width() == part.getWidth() && shown.height() == part.getHeight());
            int[] at = new int[2];
            part.getLocationInWindow(at);
            assertTrue(part + " at " + at[1] + " of " + window.getHeight(), at[1] + part.getHeight() / 2 > window.getHeight() - 200
                    && at[1] + part.getHeight() / 2 < window.getHeight());
        }
        for (TextView label : new TextView[] {(TextView) send, word}) {
            Views.assertReadable(label, Views.pixel(drawn, label, label.getPaddingLeft() / 2, label.getHeight() / 2), 4.5);
        }
        // a tap above the bar closes it with nothing sent
        AppDriver.tap(window.findViewById(R.id.sfd_root_rl));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, (int) app.server.store.users.get(1001).giftBox.get(1));
        // again: 悄悄送 turns its picture, and 1 sent goes from the box as not public
        field = openTheCountDialog(picker);
        picture = field.getRootView().findViewById(R.id.quitly_iv);
        int off = Views.drawn(picture).getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
        AppDriver.tap(field.getRootView().findViewById(R.id.quitly_ll));
        assertTrue(off != Views.drawn(picture).getPixel(picture.getWidth() / 2, picture.getHeight() / 2));
        Screens.type(field, "1");
        Views.assertReadable((TextView) field, Views.pixel(Views.drawn(field.getRootView()), field, field.getPaddingLeft() / 2, field.getHeight() / 2), 4.5);
        clickInDialog("发送");
        AppDriver.waitFor(() -> app.server.store.works.get(5002).giftNum == 3, "the quiet Rose to the work");
        assertTrue(app.server.store.users.get(1001).giftBox.isEmpty());
        java.util.List<JsonObject> gifts = app.server.store.works.get(5002).gifts;
        assertEquals(0, gifts.get(gifts.size() - 1).get("isPublic").getAsInt());
        // the VIP list, opened again, ranks Alice by her 2 public Roses (20) and the quiet one (10) under no name
        vip.onBackPressed();
        AppDriver.click(play, "送礼");
        Activity again = AppDriver.next(play);
        AppDriver.waitForText(again, "Alice");
        AppDriver.waitFor(() -> AppDriver.find(again.getWindow().getDecorView(), "10") != null, "the quiet Rose's row");
        assertEquals("Alice20", AppDriver.texts((View) AppDriver.find(again.getWindow().getDecorView(), "20").getParent()).replace("\n", ""));
        assertEquals("10", AppDriver.texts((View) AppDriver.find(again.getWindow().getDecorView(), "10").getParent()).replace("\n", ""));
    }

    /** The gift picker's drop button opens the count dialog: its field. */
    private static View openTheCountDialog(View picker) {
        AppDriver.tap(picker.findViewById(R.id.drop_btn));
        AppDriver.settle();
        return ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.flower_num_et);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aGiftsCountIsPickedFromTheServersTips() {
        sendRoses(openBobsWorkLoggedInOnTheLoginPage(), "Perfect ten");
        assertEquals(400, app.server.store.users.get(1001).coin);
        AppDriver.waitFor(() -> app.server.store.works.get(5002).giftNum == 10, "10 Roses to Bob's work");
    }

    /** Sends Roses to the work from its VIP ranking's gift panel, as many as the count tip names (one without). */
    private static void sendRoses(UgcPlayActivity play, String countTip) {
        AppDriver.click(play, "送礼");
        AppDriver.click(AppDriver.next(play), "送TA礼物");
        // the gift panel, the gift's confirmation and the price's confirmation
        clickInDialog("Rose");
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        if (countTip != null) {
            AppDriver.tap(picker.findViewById(R.id.drop_btn));
            // the count list: each row's number and words whole on one line, read on the list
            ViewGroup list = ((RecycleViewWithData<?>) picker.findViewById(R.id.listView)).getListView();
            assertEquals("其他数量99Forever10Perfect ten1A single one", AppDriver.texts(list).replace("\n", ""));
            android.graphics.Bitmap drawn = Views.drawn(picker);
            for (int i = 0; i < list.getChildCount(); i++) {
                for (int id : new int[] {R.id.gift_left, R.id.gift_right}) {
                    TextView label = list.getChildAt(i).findViewById(id);
                    if (label.length() == 0) continue;
                    Views.assertShownWhole(label, label.getText().toString());
                    assertEquals(label.getText() + " in lines", 1, label.getLineCount());
                    Views.assertReadable(label, Views.pixel(drawn, label, 1, label.getHeight() / 2), 4.5);
                }
            }
            // 其他数量: the count dialog's field and 确定 on one bar at its foot, no 悄悄送; 确定 closes it
            AppDriver.click(picker, "其他数量");
            View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            EditText field = dialog.findViewById(R.id.flower_num_et);
            TextView confirm = dialog.findViewById(R.id.send_flower_btn);
            View bar = (View) field.getParent();
            int[] barAt = new int[2], fieldAt = new int[2], confirmAt = new int[2];
            bar.getLocationInWindow(barAt);
            field.getLocationInWindow(fieldAt);
            confirm.getLocationInWindow(confirmAt);
            assertEquals("the bar's foot", dialog.getHeight(), barAt[1] + bar.getHeight());
            assertTrue("the bar's top at " + barAt[1], barAt[1] > dialog.getHeight() / 2);
            assertEquals("确定 beside the field", fieldAt[1] + field.getHeight() / 2, confirmAt[1] + confirm.getHeight() / 2);
            Views.assertShownWhole(field, "");
            Views.assertShownWhole(confirm, "确定");
            drawn = Views.drawn(dialog);
            assertTrue("the hint reads", Views.contrast(field.getCurrentHintTextColor(), Views.pixel(drawn, field, 1, 1)) >= 4.5);
            Views.assertReadable(confirm, Views.pixel(drawn, confirm, 1, 1), 4.5);
            assertNull(AppDriver.find(dialog, "悄悄送"));
            Screens.type(field, "5");
            AppDriver.tap(confirm);
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            AppDriver.tap(picker.findViewById(R.id.drop_btn));
            AppDriver.click(picker, countTip);
        }
        AppDriver.click(picker, "发送");
        clickInDialog("立即赠送");
        clickInDialog("发送");
    }

    /** In the gift picker shown last, 礼物盒 › Rose › 发送: the confirm asks as the feed card's does, and 立即赠送 gives it. */
    private static void giveARoseFromTheBox(Activity beneath) {
        AppDriver.waitFor(() -> AppDriver.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Crown") != null, "the picker");
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        AppDriver.tap(picker.findViewById(R.id.gift_lwx_ll));
        AppDriver.waitFor(() -> AppDriver.find(picker, "Crown") == null, "the box");
        clickInDialog("Rose");
        clickInDialog("发送");
        AppDriver.settle();
        Views.assertDialogReads(beneath, beneath.getString(R.string.gift_enough_ugccontent, "1", "Rose"));
        clickInDialog(beneath.getString(R.string.immd_send));
    }

    /** Taps the view in the dialog shown last that shows the text. */
    private static void clickInDialog(String text) {
        AppDriver.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    /** The app started, its first-run terms agreed to (AppDriver.start taps their 同意). */
    private MainActivity start() {
        return app.start();
    }

    /** Types a text into the page's input and sends it with the enter key. */
    private static void send(Activity activity, String text) {
        EditText input = find(activity.getWindow().getDecorView(), EditText.class);
        Screens.type(input, text);
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        AppDriver.settle();
    }

    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aWorkSharedToAFriendAndIntoHerGroupReachesThemAsTheWorksCard() {
        ImSocket.DisGroup group = Screens.trio(app.server.im);
        MainActivity main = start();
        Screens.logIn(main, "carol", "carol123");
        AppDriver.click(main, "发现");
        AppDriver.click(main, main.getResources().getStringArray(R.array.find_home)[0]);
        Activity circle = AppDriver.next(main);
        AppDriver.waitForText(circle, "Join my duet");
        // with a Rose in her box, the work's card gives it from 礼物盒: the box empties, her coins (none) untouched
        app.server.store.users.get(1003).giftBox.put(1, 1);
        View item = AppDriver.find(circle.getWindow().getDecorView(), "Join my duet");
        while (AppDriver.find(item, circle.getString(R.string.friend_circle_send_gift)) == null) item = (View) item.getParent();
        AppDriver.click(item, circle.getString(R.string.friend_circle_send_gift));
        giveARoseFromTheBox(circle);
        AppDriver.waitFor(() -> app.server.store.works.get(5002).giftNum == 1, "the box's Rose to the work");
        assertTrue(app.server.store.users.get(1003).giftBox.isEmpty());
        Views.click(shareDialog(circle), "天籁歌友");
        Activity pick = AppDriver.next(circle);
        AppDriver.waitForText(pick, "Bob");
        AppDriver.click(pick, "Bob");
        clickInDialog("确定");
        shadowOf(circle).receiveResult(shadowOf(circle).getNextStartedActivityForResult().intent,
                shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        // bob's phone gets the work's card (34), a chat message to the app
        AppDriver.waitFor(() -> app.server.im.waiting(1002).stream().anyMatch(w -> w.get("type").getAsInt() == 34), "the work's card");
        JsonObject card = JsonParser.parseString(app.server.im.waiting(1002).stream()
                .filter(w -> w.get("type").getAsInt() == 34).findFirst().get().get("content").getAsString()).getAsJsonObject();
        assertEquals(5002, card.get("mvId").getAsInt());
        assertEquals("Bob", card.get("userName").getAsString());
        assertEquals("Join my duet", card.get("mood").getAsString());
        Screens.waitForToast(circle.getString(R.string.share_completed));
        ShadowToast.reset();

        // again, into her group: 天籁歌友 › 我的群组 › Trio, confirmed; Alice and Bob get the work's card (34)
        Views.click(shareDialog(circle), "天籁歌友");
        Activity again = AppDriver.next(circle);
        AppDriver.click(again, again.getString(R.string.message_my_group));
        Activity groups = AppDriver.next(again);
        AppDriver.waitForText(groups, group.name);
        AppDriver.click(groups, group.name);
        clickInDialog("确定");
        for (int member : new int[]{1001, 1002}) {
            AppDriver.waitFor(() -> app.server.im.waiting(member).stream().anyMatch(w -> w.get("type").getAsInt() == 34
                    && JsonParser.parseString(w.get("content").getAsString()).getAsJsonObject().get("mvId").getAsInt() == 5002), "the card for " + member);
        }
        Screens.waitForToast(groups.getString(R.string.share_completed));
        // her 消息: the group's row reads a share, not the card's JSON
        AppDriver.click(main, "消息");
        AppDriver.waitForText(main, group.name);
        View row = (View) AppDriver.find(main.getWindow().getDecorView(), group.name).getParent();
        assertTrue(AppDriver.texts(row), AppDriver.texts(row).contains(main.getString(R.string.letter_share)) && !AppDriver.texts(main).contains("mvId"));

        // her chat with Bob shows the card sent: no sending spinner
        Activity bobs = Screens.opensChat(main, "Bob");
        AppDriver.waitForText(bobs, "Harbor Wind");
        assertNull(Views.first(bobs.getWindow().getDecorView(), v -> v.isShown() && v instanceof ImageView && ((ImageView) v).getDrawable() instanceof AnimationDrawable));
        // her line in Trio; the chat opened again keeps it and her card
        Activity trio = Screens.opensChat(main, group.name);
        Screens.type(find(trio.getWindow().getDecorView(), EditText.class), "Trio line check");
        AppDriver.tap(Views.image(trio.getWindow().getDecorView(), R.drawable.k40_tongyong_fsan_wdj));
        AppDriver.waitFor(() -> app.server.im.waiting(1002).stream().anyMatch(w -> w.get("content").getAsString().equals("Trio line check")), "the line for bob");
        AppDriver.tap(Views.image(trio.getWindow().getDecorView(), R.drawable.k40_tongyong_dbbt_fh_wdj));
        // Bob says a line in Trio, where he is "Bob the Trio Singer": his picture opens his card, that name and 送TA礼物 each whole on one line
        group.nicknames.put(1002, "Bob the Trio Singer");
        app.server.im.send(app.server.store.users.get(1002), 1003, 3, group.id, 30, "Hi all");
        Activity reopened = Screens.opensChat(main, group.name);
        AppDriver.waitForText(reopened, "Trio\u00A0line\u00A0check");
        AppDriver.waitForText(reopened, "Harbor Wind");
        AppDriver.waitForText(reopened, "Hi\u00A0all");
        AppDriver.tap(Views.first(reopened.getWindow().getDecorView(), v -> v.getId() == 313 && v.isShown()));
        Dialog memberCard = ShadowDialog.getLatestDialog();
        AppDriver.waitFor(() -> AppDriver.find(memberCard.getWindow().getDecorView(), "Bob the Trio Singer") != null, "Bob the Trio Singer on his card");
        AppDriver.settle();
        for (String text : new String[]{reopened.getString(R.string.send_gift_ta), "Bob the Trio Singer"}) {
            TextView label = AppDriver.find(memberCard.getWindow().getDecorView(), text);
            assertTrue(text + " on " + label.getLineCount() + " lines, " + label.getHeight() + " px tall",
                    label.getLineCount() == 1 && label.getHeight() >= label.getLayout().getHeight() + label.getTotalPaddingTop() + label.getTotalPaddingBottom());
        }
        memberCard.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        memberCard.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(memberCard.isShowing());
    }

    @Test
    public void anotherUsersWorkDownloadedFromHisPageIsKeptAsADownloadWithItsFile() {
        Activity play = openBobsWorkFromHisPage();
        AppDriver.click(play, play.getString(R.string.emojis_text_xz));
        AppDriver.waitFor(() -> WorkManager.getInstance().getVideoWorks().stream().anyMatch(w -> w.getWorkId() == 5002
                && w.getDownloadStatus() == IMvLibSongModel.DownloadStatus.download_status_done), "the download");
        assertTrue(new File(WorkManager.getInstance().getVideoWorks().get(0).getPath()).length() > 0);
        assertTrue(WorkManager.getInstance().getLocalWorks().stream().noneMatch(w -> w.getWorkId() == 5002));
    }

    @Test
    public void aWorkShowsItsBarrageAndAFullPlayCountsOnTheServer() {
        Store.Comment line = new Store.Comment();
        line.userId = 1003;
        line.content = "Nice duet";
        app.server.store.works.get(5002).comments.add(line);
        UgcPlayActivity play = openBobsWork();
        AppDriver.waitForText(play, "Carol：Nice duet");
        AppDriver.waitFor(() -> app.server.store.works.get(5002).playNum == 4, "the play counted");
    }

    @Test
    public void anEmojiAndAStickerFromTheDownloadedDefaultPackReachTheServerAsComments() {
        UgcPlayActivity play = openBobsWork();
        AppDriver.click(play, "说点什么吧");
        Activity comments = AppDriver.next(play);
        View bar = (View) comments.getWindow().getDecorView().findViewById(400).getParent();
        // no default pack yet: the emoji button offers it, and the prompt's right button (0x27, its
        // label left empty by the app) downloads it
        AppDriver.tap(bar.findViewById(400));
        AppDriver.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(0x27));
        AppDriver.waitFor(() -> EmojiDownloader.isEmojiReady(comments, 3), "the default pack");
        AppDriver.tap(bar.findViewById(400));
        String emoji = AppHelper.getEmojiList(comments).get(0).getEmojiText();
        AppDriver.tap(first(comments.getWindow().getDecorView(), v -> v.getTag() != null
                && v.getTag().getClass().getSimpleName().equals("FreeEmotionViewHolder")));
        AppDriver.click(comments, "发送");
        AppDriver.waitFor(() -> app.server.store.works.get(5002).comments.size() == 1, "the emoji comment");
        assertEquals(emoji, app.server.store.works.get(5002).comments.get(0).content);

        // sending closed the panel: the emoji button opens it again, on the pack's tab
        AppDriver.tap(bar.findViewById(400));
        AppDriver.tap(first(comments.getWindow().getDecorView(), v -> v.getTag() instanceof EmojiInfo
                && ((EmojiInfo) v.getTag()).getId() == 3 && v.isClickable()));
        ViewPager stickers = (ViewPager) first(comments.getWindow().getDecorView(),
                v -> v instanceof ViewPager && ((ViewPager) v).getAdapter() instanceof StickerPagerAdapter);
        // the first sticker of the pager's first page
        GridView grid = (GridView) stickers.getChildAt(0);
        AppDriver.tap(first(grid.getChildAt(0), View::isClickable));
        AppDriver.waitFor(() -> app.server.store.works.get(5002).comments.size() == 2, "the sticker comment");
        String sticker = app.server.store.works.get(5002).comments.get(1).content;
        assertTrue(sticker.contains("\"index\":1"));
        // the list, once it has both comments, shows the sticker as its picture (the pack's file on the phone), not its JSON
        AppDriver.waitForText(comments, emoji);
        AppDriver.settle();
        String shown = AppDriver.texts(comments);
        assertTrue(shown, !shown.contains("\"index\""));
        String picture = "file:///" + JsonParser.parseString(sticker).getAsJsonObject().get("pngfile").getAsString();
        AppDriver.waitFor(() -> !MemoryCacheUtils.findCachedBitmapsForImageUri(picture,
                ImageLoader.getInstance().getMemoryCache()).isEmpty(), "the sticker's picture in the list");
    }

    @Test
    public void aSwipeOnTheWorkPagePlaysTheUsersNextWork() {
        // Bob sang both works; the first one's barrage line comes back only after the swipe
        app.server.store.works.get(5001).userId = 1002;
        Store.Comment line = new Store.Comment();
        line.userId = 1003;
        line.content = "Nice duet";
        app.server.store.works.get(5002).comments.add(line);
        Map<String, StubServer.Handler> paths = ReflectionHelpers.getField(app.server, "handlers");
        StubServer.Handler barrage = paths.get("/tian/comment/getBarrageList.action");
        CompletableFuture<Void> swiped = new CompletableFuture<Void>().completeOnTimeout(null, 10, TimeUnit.SECONDS);
        app.server.on("/tian/comment/getBarrageList.action", r -> {
            if (r.getInt("mvid", -1) == 5002) swiped.join();
            return barrage.handle(r);
        });
        UgcPlayActivity play = openBobsWorkFromHisPage();
        ViewPager pager = play.fragmentPage.pager.getViewPager();
        pager.beginFakeDrag();
        pager.fakeDragBy(-pager.getWidth() * 0.7f);
        pager.endFakeDrag();
        swiped.complete(null);
        AppDriver.settle();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(5001, play.fragmentPage.getUgcId());
        assertNotNull(AppDriver.find(play.fragmentPage.pages.get(1).view, "My first try"));
        AppDriver.waitFor(() -> AppDriver.find(play.fragmentPage.pages.get(0).view, "Carol：Nice duet") != null, "the first work's barrage on its page");
        assertNull(AppDriver.find(play.fragmentPage.pages.get(1).view, "Carol：Nice duet"));
        AppDriver.waitFor(() -> play.fragmentPage.playEngine.getPlayStatus() == PlayStatus.play, "the next work to play");
    }

    @Test
    public void aSongsMoreListsShowTheEditorsPicksAndTheWorksByCharm() {
        // Morning Road (101): Alice's own work, Bob's (an editors' pick, a Crown) and Carol's, newer (a Rose)
        Store.Work bobs = work(5101, 1002, 1, 3);
        bobs.pick = true;
        work(5102, 1003, 2, 1);
        MainActivity main = start();
        app.logIn("alice", "alice123");
        AppDriver.click(main, "K歌");
        AppDriver.waitForText(main, "Morning Road");
        AppDriver.click(main, "Morning Road");
        Activity song = AppDriver.next(main);
        AppDriver.waitForText(song, "Carol");

        // Alice's own row opens 小编推荐: the editors' picks only
        AppDriver.tap(singButtonBeside(song, "Alice"));
        Activity picks = AppDriver.next(song);
        AppDriver.waitForText(picks, picks.getString(R.string.xiaobian_recommend));
        AppDriver.waitForText(picks, "Bob");
        assertTrue(!AppDriver.texts(picks).contains("Carol"));

        // a row with flowers opens 魅力排行: Bob's Crown before Carol's Rose (the song page opened again,
        // as the preview has gone on to the next song meanwhile)
        AppDriver.click(main, "Morning Road");
        song = AppDriver.next(main);
        AppDriver.waitForText(song, "Carol");
        AppDriver.tap(singButtonBeside(song, "Bob"));
        Activity charm = AppDriver.next(song);
        AppDriver.waitForText(charm, charm.getString(R.string.charm_ranking));
        AppDriver.waitForText(charm, "Carol");
        String shown = AppDriver.texts(charm);
        assertTrue(shown, shown.indexOf("Bob") < shown.indexOf("Carol"));
    }

    /** A work of Morning Road (101) by the user, with flowers and one gift. */
    private Store.Work work(int id, int user, int flowers, int giftId) {
        Store.Work w = new Store.Work();
        w.id = id;
        w.userId = user;
        w.songId = 101;
        w.name = "Morning Road";
        w.url = "song/101/origin.wav";
        w.image = "";
        w.content = "";
        w.type = 1;
        w.date = "2026-01-0" + (id - 5100 + 3) + " 20:00:00";
        w.flowerNum = flowers;
        JsonObject gift = new JsonObject();
        gift.addProperty("type", "gift");
        gift.addProperty("userId", 1001);
        gift.addProperty("num", 1);
        gift.addProperty("giftId", giftId);
        gift.addProperty("isPublic", 1);
        gift.addProperty("date", w.date);
        w.gifts.add(gift);
        w.giftNum = 1;
        app.server.store.works.put(id, w);
        return w;
    }

    /** The 演唱 button of the song page's row that shows the name. */
    private static View singButtonBeside(Activity song, String name) {
        View row = AppDriver.find(song.getWindow().getDecorView(), name);
        while (AppDriver.find(row, song.getString(R.string.ugc_yc)) == null) row = (View) row.getParent();
        return AppDriver.find(row, song.getString(R.string.ugc_yc));
    }

    /** Alice opens Bob's page from the feed and there his work Harbor Wind (5002) from his works list. */
    private UgcPlayActivity openBobsWorkFromHisPage() {
        MainActivity main = start();
        app.logIn("alice", "alice123");
        AppDriver.waitForText(main, "Join my duet");
        View card = AppDriver.find(main.getWindow().getDecorView(), "Join my duet");
        while (AppDriver.find(card, "Bob") == null) card = (View) card.getParent();
        AppDriver.click(card, "Bob");
        Activity page = AppDriver.next(main);
        AppDriver.waitForText(page, "Harbor Wind");
        AppDriver.click(page, "Harbor Wind");
        return (UgcPlayActivity) AppDriver.next(page);
    }

    @Test
    public void aCakeSentFromAFeedCardsGiftIconPlaysItsAnimation() {
        MainActivity main = start();
        app.logIn("alice", "alice123");
        AppDriver.waitForText(main, "Join my duet");
        View card = AppDriver.find(main.getWindow().getDecorView(), "Join my duet");
        java.util.function.Predicate<View> giftIcon = v -> v instanceof android.widget.ImageView && v.isClickable()
                && ((android.widget.ImageView) v).getDrawable() != null
                && shadowOf(((android.widget.ImageView) v).getDrawable()).getCreatedFromResId() == R.drawable.gift_icon_selector;
        while (first(card, giftIcon) == null) card = (View) card.getParent();
        AppDriver.tap(first(card, giftIcon));
        // the gift panel, the gift's confirmation and the price's confirmation
        clickInDialog("Cake");
        clickInDialog("发送");
        clickInDialog("立即赠送");
        clickInDialog("发送");
        AppDriver.waitFor(() -> app.server.store.works.get(5002).gifts.stream()
                .anyMatch(g -> g.get("giftId").getAsInt() == 2), "the Cake on the server");
        // its animation (the pack the gift panel unpacked, 4 s long) plays over the feed, and closes at its end
        AppDriver.waitFor(() -> main.getFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof LiveGiftPlayFragment), "the Cake's animation");
        // with the banner that names the sender and the gift
        View banner = main.getWindow().getDecorView();
        assertEquals("Alice正在直播", ((TextView) banner.findViewById(R.id.dnv_num_txt)).getText().toString());
        assertEquals("Cake", ((TextView) banner.findViewById(R.id.dnv_num_txt1)).getText().toString());
        AppDriver.waitFor(() -> main.getFragmentManager().getFragments().stream()
                .noneMatch(f -> f instanceof LiveGiftPlayFragment), "the animation's end");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anotherUsersFansListOffersNoFollowOnItsRows() {
        MainActivity main = start();
        app.logIn("alice", "alice123");
        // Bob's fans list (Alice and Carol), from his page's 粉丝; his name on his work's card opens the page
        AppDriver.waitForText(main, "Join my duet");
        View card = AppDriver.find(main.getWindow().getDecorView(), "Join my duet");
        while (AppDriver.find(card, "Bob") == null) card = (View) card.getParent();
        AppDriver.click(card, "Bob");
        Activity page = AppDriver.next(main);
        AppDriver.tap(page.findViewById(R.id.ll_fans_ctn));
        Activity fans = AppDriver.next(page);
        AppDriver.waitForText(fans, "Carol");
        AppDriver.waitForText(fans, "Alice");
        // the list gives the rows' 加关注 no action, so neither Carol's row (whom Alice does not follow)
        // nor Alice's own row offers it
        assertEquals(null, AppDriver.find(row(fans, "Carol", "Alice"), "加关注"));
        assertEquals(null, AppDriver.find(row(fans, "Alice", "Carol"), "加关注"));
    }

    /** The row that shows the name: its widest view that does not also show the other name. */
    private static View row(Activity list, String name, String other) {
        View row = AppDriver.find(list.getWindow().getDecorView(), name);
        while (AppDriver.find((View) row.getParent(), other) == null) row = (View) row.getParent();
        return row;
    }

    private static View first(View root, java.util.function.Predicate<View> wanted) {
        if (root.getVisibility() == View.VISIBLE && wanted.test(root)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = first(((ViewGroup) root).getChildAt(i), wanted);
                if (found != null) return found;
            }
        }
        return null;
    }

}
