/*
 * End-to-end Robolectric tests that start the whole app against an in-process server and drive its
 * community screens as a user would. Each test first seeds the server's store (users, works,
 * rooms, gift boxes, tokens), then taps and types through AppDriver, Screens and Views. It then
 * reads the outcome either from the screen or from the store and the server's im queues. Tests
 * marked NATIVE draw the real screen and sample pixels beside text to check contrast. The location
 * fix and the camera frame are static, so some tests set them and tearDown clears them. Private
 * helpers open user pages from feed cards, give gifts through the picker, build QR bitmaps and
 * find image views by their drawable resource.
 */
package com.ralnenix.karaoke.phone.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galnenor.android.scanner.camera.CameraManager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.ralnenix.common.zdyView.RecycleViewWithData;
import com.ralnenix.kalaok.AppDriver;
import com.ralnenix.kalaok.AppTestBase;
import com.ralnenix.kalaok.FreshAppTestRunner;
import com.ralnenix.kalaok.R;
import com.ralnenix.kalaok.StartApplication;
import com.ralnenix.kalaok.Views;
import com.ralnenix.karaoke.impls.ui.XRecyclerView;
import com.ralnenix.karaoke.impls.ui.widget.MessageDialog;
import com.ralnenix.karaoke.impls.ui.widget.NetworkImageView;
import com.ralnenix.karaoke.impls.ui.widget.StaticGiftView;
import com.ralnenix.karaoke.interfaces.play.base.PlayStatus;
import com.ralnenix.karaoke.interfaces.play.ugc.IUgcPlayEngine;
import com.ralnenix.karaoke.phone.MainActivity;
import com.ralnenix.karaoke.phone.Screens;
import com.ralnenix.karaoke.phone.live.NewMainLiveActivity;
import com.ralnenix.karaoke.phone.newlives.LiveGiftPlayFragment;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.AppHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import stubs.server.Store;
import stubs.server.StubServer;

/** The community jobs from the app's start: the feed, user pages and follows, rankings and nearby users. */
@RunWith(FreshAppTestRunner.class)
@Config(application = StartApplication.class, qualifiers = "w360dp-h640dp-xxhdpi")
public class CommunityJobsTest extends AppTestBase {

    /**
     * The location fix and the camera frame are process-wide static settings; clearing both after
     * every test keeps a later test from seeing a fix or a scanned frame it never set.
     */
    @After
    public void tearDown() {
        AMapLocationClient.setLocation(null);
        CameraManager.setFrame(null);
    }

    @Test
    public void theFeedOpensAUserPageWithWorksAndGiftsWhereFollowingMakesAFan() {
        // Writes to the store before app.start are what the app loads; reads after an action show
        // what the app sent to the server.
        Store store = app.server.store;
        // Work 5001 is given one public Rose (gift 1) from Carol (user 1003), and giftNum is set
        // to match, so her page's gift list has an entry to show.
        Store.Work aliceWork = store.works.get(5001);
        aliceWork.gifts.add(given(1003, 1, "2026-01-04 10:00:00"));
        aliceWork.giftNum = 1;

        MainActivity main = app.start();
        app.logIn("bob", "bob123");
        // Alice's page is reached from her name on the card of her work, not from any card that
        // merely names her.
        Activity page = pageFromCard(main, "My first try", "Alice");
        // A work title on her page shows that the page's data has arrived before the buttons are
        // used.
        AppDriver.waitForText(page, "Morning Road");

        // Bob (1002) follows Alice (1001): the button turns to the mutual_concern text, and the
        // store confirms that the server recorded the follow.
        AppDriver.tap(page.findViewById(R.id.rl_attention));
        AppDriver.waitForText(page, page.getString(R.string.mutual_concern));
        assertTrue(store.users.get(1002).follows.contains(1001));

        // Each counter on the page opens its own list from the page, so every AppDriver.next is
        // read from page and not from the list opened before it.
        AppDriver.tap(page.findViewById(R.id.ll_fans_ctn));
        Activity fans = AppDriver.next(page);
        AppDriver.waitForText(fans, "Bob");
        // Bob shows in Alice's follows as well, from the seeded store.
        AppDriver.tap(page.findViewById(R.id.ll_atten_ctn));
        Activity follows = AppDriver.next(page);
        AppDriver.waitForText(follows, "Bob");
        AppDriver.tap(page.findViewById(R.id.ll_album_ctn));
        // The album counter is only checked for the activity type it opens.
        assertTrue(AppDriver.next(page) instanceof UserAlbumActivity);

        // a second tap asks, and 确定 unfollows
        AppDriver.tap(page.findViewById(R.id.rl_attention));
        // The dialog's 确定 confirms the unfollow; the label then returns to attention and the store
        // drops the follow.
        Screens.clickInDialog(page.getString(R.string.ty_qd));
        AppDriver.waitForText(page, page.getString(R.string.attention));
        assertFalse(store.users.get(1002).follows.contains(1001));

        // The gift list shows the seeded entry: the gift's name, Rose, and its giver, Carol.
        AppDriver.tap(page.findViewById(R.id.ll_gift_ctn));
        Activity gifts = AppDriver.next(page);
        AppDriver.waitForText(gifts, "Rose");
        AppDriver.waitForText(gifts, "Carol");

        // 私信 opens the private chat with her
        AppDriver.click(page, page.getString(R.string.private_letter));
        Activity chat = AppDriver.next(page);
        // The chat is opened for Alice's id, 1001, passed as the "id" extra.
        assertEquals(1001, chat.getIntent().getIntExtra("id", 0));
        AppDriver.waitForText(chat, "Alice");
    }

    @Test
    public void signingInOnAUsersPageCountsTheDayAndMakesAFan() {
        MainActivity main = app.start();
        app.logIn("carol", "carol123");
        // Carol (1003) is signed in on Bob's page, which shows the sign_in button.
        Activity page = bobsPage(main);
        AppDriver.waitForText(page, page.getString(R.string.sign_in));

        // One sign-in sets the day count to 1 and makes Carol one of Bob's fans, as the store's
        // follows confirm.
        AppDriver.tap(page.findViewById(R.id.ll_sign));
        // Both the text and isShown are checked, because the count may be set while its view is
        // still hidden.
        AppDriver.waitFor(() -> "1".contentEquals(((TextView) page.findViewById(R.id.tv_num)).getText())
                && page.findViewById(R.id.tv_num).isShown(), "the day's sign-in on the page");
        assertTrue(app.server.store.users.get(1003).follows.contains(1002));

        // a second sign-in the same day is refused with the server's text
        AppDriver.tap(page.findViewById(R.id.ll_sign));
        // The refusal is a toast with its own view, so its text is searched inside that view, and
        // toasts without a view are skipped.
        AppDriver.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().stream()
                .anyMatch(t -> t.getView() != null && AppDriver.find(t.getView(), "今天已签到") != null), "the refusal");
        // The store still holds one sign-in from Carol to Bob, so the refused tap recorded
        // nothing.
        assertEquals(1, app.server.store.users.get(1003).signIns.get(1002).size());
    }

    @Test
    public void rankingsKeepTheServersOrderAndNearbyListsTheUsersNearTheFix() {
        // Carol's coins are raised before start; the wealth list is then expected to read Carol,
        // Alice, Bob in that order.
        app.server.store.users.get(1003).coin = 900;
        // Alice's point lies about 1.3 km from the fix set below (0.0104° of latitude and 0.0063°
        // of longitude); Bob's lies more than 1000 km away.
        stand(1001, 31.2304, 121.4737);
        stand(1002, 39.9042, 116.4074);
        AMapLocation here = new AMapLocation("lbs");
        here.setLatitude(31.2200);
        here.setLongitude(121.4800);
        AMapLocationClient.setLocation(here);

        MainActivity main = app.start();
        app.logIn("carol", "carol123");
        // The feed's card shows that the main page has loaded before the ranking entry is used.
        AppDriver.waitForText(main, "Join my duet");
        AppDriver.click(main, main.getString(R.string.phb_title));
        Activity home = AppDriver.next(main);
        // The ranking home lists its sections by text, and 用户榜 opens the user ranking.
        AppDriver.waitForText(home, "用户榜");
        AppDriver.click(home, "用户榜");
        Activity ranking = AppDriver.next(home);
        AppDriver.waitForText(ranking, "Alice");
        // texts joins every shown text, so the three names' positions in it give their order on
        // screen.
        String wealth = AppDriver.texts(ranking);
        assertTrue(wealth, wealth.indexOf("Carol") < wealth.indexOf("Alice") && wealth.indexOf("Alice") < wealth.indexOf("Bob"));
        // the second tab turns the pager to the charm ranking
        AppDriver.click(ranking, "魅力榜");
        // The charm tab is the pager's page at index 1.
        assertEquals(1, ((ViewPager) Views.first(ranking.getWindow().getDecorView(), v -> v instanceof ViewPager)).getCurrentItem());
        // the user ranking sent with a third entry turns to its second page all the same
        @SuppressWarnings("unchecked")
        ArrayList<HashMap<String, String>> entries = new ArrayList<>((ArrayList<HashMap<String, String>>) ranking.getIntent().getSerializableExtra("childList"));
        entries.add(new HashMap<>(Map.of("id", "42", "name", "周榜")));
        // open starts the activity straight from the intent, without going through a tap.
        Activity three = AppDriver.open(new Intent(ranking.getIntent()).putExtra("childList", entries));
        AppDriver.click(three, "魅力榜");
        assertEquals(1, ((ViewPager) Views.first(three.getWindow().getDecorView(), v -> v instanceof ViewPager)).getCurrentItem());
        // and one sent without its entries opens nothing
        Intent none = new Intent(ranking.getIntent());
        none.removeExtra("childList");
        // Without childList the page finishes itself as soon as it opens.
        assertTrue(AppDriver.open(none).isFinishing());

        AppDriver.click(main, "发现");
        // Entry 1 of find_home opens the nearby page; Alice, about 1.3 km away, is listed and Bob
        // is not.
        AppDriver.click(main, main.getResources().getStringArray(R.array.find_home)[1]);
        Activity nearby = AppDriver.next(main);
        AppDriver.waitForText(nearby, "Alice");
        assertTrue(!AppDriver.texts(nearby).contains("Bob"));
    }

    @Test
    public void theFeedOpensWithTheBannerAndItsShortcutToTheLiveRooms() {
        // 20 more open rooms after the two of the server: a first page of 20 and a next one of 2
        synchronized (app.server.store) {
            // Rooms 7101 to 7120, each owned by Alice and named "Room 1" to "Room 20", are added
            // while the store's lock is held, so the server never reads a half-filled room map.
            for (int i = 1; i <= 20; i++) {
                Store.Room room = new Store.Room();
                room.id = 7100 + i;
                room.owner = 1001;
                room.settings.addProperty("name", "Room " + i);
                app.server.store.rooms.put(room.id, room);
            }
        }
        // The banner's address is built from the host string, the same key the image loader caches
        // it under.
        String banner = RuntimeEnvironment.getApplication().getString(R.string.host) + "/files/ads/banner.png";
        MainActivity main = app.start();
        AppDriver.waitForText(main, "Join my duet");
        // The banner has loaded once the image loader's memory cache holds a bitmap for that
        // address.
        AppDriver.waitFor(() -> !MemoryCacheUtils.findCachedBitmapsForImageUri(banner,
                ImageLoader.getInstance().getMemoryCache()).isEmpty(), banner + " in the image loader");
        // the dot under the banner's one advert is the blue one of the advert shown
        assertNotNull("no blue dot under the banner", Views.first(main.getWindow().getDecorView(), v -> v instanceof ImageView
                && ((ImageView) v).getDrawable() instanceof GradientDrawable && ((GradientDrawable) ((ImageView) v).getDrawable()).getColor() != null
                && ((GradientDrawable) ((ImageView) v).getDrawable()).getColor().getDefaultColor() == 0xFF2EB8FB));
        // The direct_seeding shortcut under the banner opens the live rooms page.
        AppDriver.click(main, main.getString(R.string.direct_seeding));
        Activity live = AppDriver.next(main);
        assertTrue(live instanceof NewMainLiveActivity);
        // the user scrolls to the list's end, where the first page closes, and pulls it up: the next page follows it
        PullToRefreshBase<?> rooms = (PullToRefreshBase<?>) Views.first(live.getWindow().getDecorView(), v -> v instanceof PullToRefreshBase && v.isShown());
        AppDriver.waitForText(live, "Evening Ballads");
        // With the server's 2 rooms first, the first page of 20 ends at Room 18, so Room 19 must
        // not show yet.
        AppDriver.scrollToEnd(rooms);
        AppDriver.waitForText(live, "Room 18");
        assertFalse(AppDriver.texts(live).contains("Room 19"));
        // A negative distance pulls up from the list's end and asks for the next page.
        AppDriver.pull(rooms, -600);
        AppDriver.scrollToEnd(rooms);
        // Room 20 and Room 19 arrive with the next page, the remaining 2 of the 22 rooms.
        AppDriver.waitForText(live, "Room 20");
        assertTrue(AppDriver.texts(live), AppDriver.texts(live).contains("Room 19"));
        // the first page's rooms stay above it
        ((RecyclerView) rooms.getRefreshableView()).scrollToPosition(0);
        AppDriver.waitForText(live, "Evening Ballads");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aCakeGivenFromAUsersGiftPageInTheChatGoesToThatUserPaidFromCoinsUnderItsBanner() {
        // Alice's gift box holds 2 of gift 1 (Rose) and 1 of gift 3, and she keeps her 500 coins.
        app.server.store.users.get(1001).giftBox.put(1, 2);
        app.server.store.users.get(1001).giftBox.put(3, 1);
        MainActivity main = app.start();
        // Here the sign-in goes through the app's own login screen rather than app.logIn.
        Screens.logIn(main, "alice", "alice123");
        AppDriver.waitForText(main, "Alice");
        AppDriver.click(main, "动态");
        Activity page = bobsPage(main);
        AppDriver.tap(page.findViewById(R.id.ll_gift_ctn));
        Activity gifts = AppDriver.next(page);
        AppDriver.click(gifts, gifts.getString(R.string.give_gift));
        Activity chat = AppDriver.next(gifts);
        // The Cake comes from the shop tab, which the panel shows first.
        giveFromThePanel(chat, "Cake");
        // Bob gets gift 2, the Cake, and Alice pays its 50 coins: 500 − 50 = 450.
        AppDriver.waitFor(() -> app.server.store.users.get(1002).gifts.size() == 1, "the gift to bob");
        assertEquals(2, app.server.store.users.get(1002).gifts.get(0).get("giftId").getAsInt());
        assertEquals(500 - 50, app.server.store.users.get(1001).coin);
        // the Cake's animation plays over the chat under the banner that names the sender and the gift, as over the feed
        AppDriver.waitFor(() -> chat.getFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof LiveGiftPlayFragment), "the Cake's animation");
        TextView name = chat.findViewById(R.id.dnv_num_txt), gift = chat.findViewById(R.id.dnv_num_txt1);
        assertEquals("Alice正在直播", name.getText().toString());
        assertEquals("Cake", gift.getText().toString());
        // A visible rect from getGlobalVisibleRect shows that the banner is actually on screen,
        // not only marked visible.
        assertTrue("the banner is not shown", name.isShown() && gift.isShown() && gift.getWidth() > 0
                && gift.getGlobalVisibleRect(new Rect()));
        // the Cake's chat row shows, after 贡献, what the gift gave: its 50 coins (ChatItemView's view 114)
        AppDriver.waitForText(chat, chat.getString(R.string.chat_contribute));
        // The 贡献 label and the figure share a parent, so view 114 is looked up there.
        View contribution = ((View) AppDriver.find(chat.getWindow().getDecorView(),
                chat.getString(R.string.chat_contribute)).getParent()).findViewById(114);
        assertEquals("+50", ((TextView) contribution).getText().toString());
        assertTrue("the contribution is not shown", contribution.isShown() && contribution.getWidth() > 0);
        // The whole gift row is two levels above the figure.
        assertGiftRowReads(chat, (View) contribution.getParent().getParent());
        // the chat's own + › 送礼 › 礼物盒 gives Bob a Rose from her gift box (with its boxId), no coins paid: its row shows
        // its 10 coins after 贡献, its words on its bubble
        AppDriver.tap(Views.image(chat.getWindow().getDecorView(), R.drawable.pic_button_selector));
        AppDriver.click(chat, chat.getString(R.string.ty_send_gift));
        // The supplier reads the latest dialog afresh on every call and returns null while it is
        // hidden.
        Supplier<View> panel = () -> ShadowDialog.getLatestDialog().isShowing() ? ShadowDialog.getLatestDialog().getWindow().getDecorView() : null;
        AppDriver.waitFor(() -> panel.get() != null && AppDriver.find(panel.get(), "Cake") != null, "the gift panel");
        // gift_lwx_ll switches to the gift box, which holds no Cake, so the Cake's disappearance
        // shows that the box is shown.
        AppDriver.tap(panel.get().findViewById(R.id.gift_lwx_ll));
        AppDriver.waitFor(() -> AppDriver.find(panel.get(), "Cake") == null, "the gift box");
        giveFromThePanel(chat, "Rose");
        AppDriver.waitFor(() -> app.server.store.users.get(1002).gifts.size() == 2, "the Rose to bob");
        assertEquals(1, app.server.store.users.get(1002).gifts.get(1).get("giftId").getAsInt());
        // The Rose from the box costs no coins: Alice stays at 450 and her box goes from 2 Roses
        // to 1.
        assertEquals(Arrays.asList(500 - 50, 1), Arrays.asList(app.server.store.users.get(1001).coin, app.server.store.users.get(1001).giftBox.get(1)));
        // Only the row's name view, id 109, reading Rose marks the Rose's row, since other texts
        // may also say Rose.
        Predicate<View> roseName = v -> v instanceof TextView && v.getId() == 109 && "Rose".contentEquals(((TextView) v).getText());
        AppDriver.waitFor(() -> Views.first(chat.getWindow().getDecorView(), roseName) != null, "the Rose's row");
        View rose = (View) Views.first(chat.getWindow().getDecorView(), roseName).getParent();
        assertEquals("+10", ((TextView) rose.findViewById(114)).getText().toString());
        assertGiftRowReads(chat, rose);
        // at the Cake's animation's end its banner goes, and the chat goes on: a line typed and sent shows in it and reaches Bob
        AppDriver.waitFor(() -> chat.getFragmentManager().getFragments().stream()
                .noneMatch(f -> f instanceof LiveGiftPlayFragment), "the animation's end");
        assertFalse("the banner still shows", name.isShown() || gift.isShown());
        // The chat's one EditText takes the line, and the send button is found by its drawable.
        Screens.type(Views.first(chat.getWindow().getDecorView(), v -> v instanceof EditText), "Did the cake arrive?");
        AppDriver.tap(Views.image(chat.getWindow().getDecorView(), R.drawable.k40_tongyong_fsan_wdj));
        // its row shows its spaces unbroken (the input's are plain)
        AppDriver.waitForText(chat, "Did\u00A0the\u00A0cake\u00A0arrive?");
        // im.waiting holds the messages queued for Bob, so the line has reached him with its plain
        // spaces.
        AppDriver.waitFor(() -> app.server.im.waiting(1002).stream()
                .anyMatch(w -> w.has("content") && "Did the cake arrive?".equals(w.get("content").getAsString())), "the line for bob");
    }

    /** In the chat's gift panel, once it shows the gift: the gift picked (its name readable), sent, and its sending confirmed. */
    private static void giveFromThePanel(Activity chat, String gift) {
        // Waits until the newest dialog is showing and holds the gift's name, so the pick below
        // has a cell to click.
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && AppDriver.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), gift) != null, "the gift panel");
        Screens.clickInDialog(gift);
        // Crown is always the unpicked gift checked, so the gift given here must not be Crown, and
        // Crown must be on the tab shown.
        assertPickerReads(chat, gift, "Crown");
        // Sending opens a confirm, which the settle lets show before live_send is clicked in it.
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.send_btn));
        AppDriver.settle();
        Screens.clickInDialog(chat.getString(R.string.live_send));
    }

    /**
     * The gift picker as the screen shows it: its window drawn over the page beneath, dimmed as the window
     * asks (the window drawn alone reads its see-through pixels as black). Drawn just right of each: the
     * picked cell's name and price read at 4.5:1 on its black; an unpicked cell's name and price, the
     * theme's grey and #999999, read about as they do on white (at most 4.46:1 and 2.85:1 on any light
     * panel); and the panel stands out from the picked cell's black (3:1).
     */
    private static void assertPickerReads(Activity beneath, String picked, String unpicked) {
        // The labels are found in the dialog's window, while the pixels come from the composite of
        // that window over the page.
        View window = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Bitmap shown = Views.shownOver(beneath);
        // cell keeps the last background sampled for the picked gift and panel the last for the
        // unpicked one, both from their price labels.
        int cell = 0, panel = 0;
        for (String gift : new String[] {picked, unpicked}) {
            TextView name = AppDriver.find(window, gift);
            for (TextView label : new TextView[] {name, ((View) name.getParent()).findViewById(R.id.gift_price)}) {
                // The pixel is sampled 2 px right of the label at mid-height, on what lies behind
                // the text rather than on the glyphs.
                int background = Views.pixel(shown, label, label.getWidth() + 2, label.getHeight() / 2);
                // Thresholds: 4.5 for the picked gift's labels, 4.4 for the unpicked name and 2.8
                // for the unpicked price.
                Views.assertReadable(label, background, gift.equals(picked) ? 4.5 : label == name ? 4.4 : 2.8);
                if (gift.equals(picked)) cell = background; else panel = background;
            }
        }
        // The picked cell must differ from the panel by at least 3:1, so that the pick can be
        // seen.
        double contrast = Views.contrast(cell, panel);
        assertTrue("the picked cell " + Integer.toHexString(cell) + " on the panel " + Integer.toHexString(panel) + ": "
                + contrast, contrast >= 3);
    }

    /**
     * On the drawn bubble just left of each, a gift row's name (ChatItemView's view 109) reads as on a
     * white page (4.5:1), 贡献 and its figure (113, 114) about as their #999999 does on white.
     */
    private static void assertGiftRowReads(Activity chat, View row) {
        // One drawing of the whole window serves all three labels.
        Bitmap drawn = Views.drawn(chat.getWindow().getDecorView());
        for (int id : new int[] {109, 113, 114}) {
            TextView label = row.findViewById(id);
            assertTrue("gift row label " + id + " is not shown", label.isShown() && label.getWidth() > 0);
            // The pixel 2 px left of each label, at mid-height, is the bubble behind it: 4.5 for
            // the name, 2.7 for 贡献 and its figure.
            Views.assertReadable(label, Views.pixel(drawn, label, -2, label.getHeight() / 2), id == 109 ? 4.5 : 2.7);
        }
    }

    /** The gift picker's picked tab: its word blue and the other's grey, each read on the bar, a line over the other tab only. */
    private static void assertTabPicked(Activity beneath, View picker, int picked, int other, int shownLine, int hiddenLine) {
        // Each word is sampled 1 px inside its left edge at mid-height and must read at 4.5:1
        // there.
        Bitmap shown = Views.shownOver(beneath);
        for (int id : new int[] {picked, other}) {
            TextView word = picker.findViewById(id);
            Views.assertReadable(word, Views.pixel(shown, word, 1, word.getHeight() / 2), 4.5);
        }
        // The colours are compared exactly: 0xff2fb8fc for the picked word and LTGRAY for the
        // other.
        assertEquals(0xff2fb8fc, ((TextView) picker.findViewById(picked)).getCurrentTextColor());
        assertEquals(Color.LTGRAY, ((TextView) picker.findViewById(other)).getCurrentTextColor());
        // The picked tab's line must be shown with height, while the other tab's line must be
        // hidden.
        assertTrue(picker.findViewById(shownLine).isShown() && picker.findViewById(shownLine).getHeight() > 0
                && !picker.findViewById(hiddenLine).isShown());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theGiftIconOnAFeedCardGivesTheWorkAGiftFromTheGiftPicker() {
        MainActivity main = app.start();
        Screens.logIn(main, "alice", "alice123");
        AppDriver.waitForText(main, "Alice");
        AppDriver.click(main, "动态");
        AppDriver.waitForText(main, "Join my duet");
        // A shadow of the drawable gives the resource it was inflated from, which is how the gift
        // icon is told apart from other images.
        Predicate<View> giftIcon = v -> v instanceof ImageView && ((ImageView) v).getDrawable() != null
                && shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId() == R.drawable.gift_icon_selector;
        // The walk climbs from the card's text until an ancestor holds a gift icon, so the icon
        // belongs to that card.
        View card = AppDriver.find(main.getWindow().getDecorView(), "Join my duet");
        while (Views.first(card, giftIcon) == null) card = (View) card.getParent();
        AppDriver.tap(Views.first(card, giftIcon));
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && AppDriver.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Rose") != null, "the gift picker");
        // the picker spans the screen; Rose picked by its picture in the cell that names it
        assertEquals(main.getResources().getDisplayMetrics().widthPixels,
                ShadowDialog.getLatestDialog().getWindow().getDecorView().getWidth());
        View rose = AppDriver.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Rose");
        while (rose.findViewById(R.id.gift_img) == null) rose = (View) rose.getParent();
        AppDriver.tap(rose.findViewById(R.id.gift_img));
        assertPickerReads(main, "Rose", "Crown");
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.send_btn));
        AppDriver.settle();
        // the confirm's words read on its panel over the dimmed feed
        Views.assertDialogReads(main, "确定购买并送出1个“Rose”吗？", main.getString(R.string.immd_send),
                main.getString(R.string.quietly_send), main.getString(R.string.cancel));
        // Two steps send it: immd_send answers the first dialog, and live_send confirms in the
        // next.
        AppDriver.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.immd_send));
        AppDriver.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.live_send));
        // The gift goes to the work, 5002, whose giftNum becomes 1 with gift 1, the Rose.
        AppDriver.waitFor(() -> app.server.store.works.get(5002).giftNum == 1, "the gift to Bob's work");
        assertEquals(1, app.server.store.works.get(5002).gifts.get(0).get("giftId").getAsInt());
        // the banner the gift played over the feed (shown for 2 s, within the tap) named the sender and the gift
        View banner = Views.first(main.getWindow().getDecorView(), v -> v instanceof StaticGiftView);
        assertEquals("Alice", ((TextView) banner.findViewById(R.id.sender_name)).getText().toString());
        assertEquals("Rose送出", ((TextView) banner.findViewById(R.id.sender_pub)).getText().toString());
        // with 2 Roses in her box: 礼物盒 lists them, 商店 the shop again, and a Rose from the box goes to the work, no coins paid
        app.server.store.users.get(1001).giftBox.put(1, 2);
        int coins = app.server.store.users.get(1001).coin;
        AppDriver.tap(Views.first(card, giftIcon));
        // The picker reopens on the shop, and Crown shows that it has loaded.
        AppDriver.waitFor(() -> AppDriver.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Crown") != null, "the picker");
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        AppDriver.tap(picker.findViewById(R.id.gift_lwx_ll));
        AppDriver.waitFor(() -> AppDriver.find(picker, "Crown") == null, "the box");
        assertTabPicked(main, picker, R.id.gift_box_tv, R.id.gift_shop_tv, R.id.line_shop_view, R.id.line_box_view);
        View held = AppDriver.find(picker, "Rose");
        while (held.findViewById(R.id.gift_num) == null) held = (View) held.getParent();
        // The Rose's count of 2 must be shown whole, not cut.
        Views.assertShownWhole(held.findViewById(R.id.gift_num), "2");
        AppDriver.tap(picker.findViewById(R.id.gift_shop_ll));
        AppDriver.waitFor(() -> AppDriver.find(picker, "Crown") != null, "the shop");
        assertTabPicked(main, picker, R.id.gift_shop_tv, R.id.gift_box_tv, R.id.line_box_view, R.id.line_shop_view);
        assertPickerReads(main, "Rose", "Crown");
        // The shop pager's texts, joined without line breaks, give each gift's name then its
        // price: Rose 10, Cake 50, Crown 300.
        assertEquals("Rose10Cake50Crown300", AppDriver.texts(picker.findViewById(R.id.view_pager)).replace("\n", ""));
        AppDriver.tap(picker.findViewById(R.id.gift_lwx_ll));
        AppDriver.waitFor(() -> AppDriver.find(picker, "Crown") == null, "the box");
        Screens.clickInDialog("Rose");
        AppDriver.tap(picker.findViewById(R.id.send_btn));
        AppDriver.settle();
        // The confirm for a gift from the box is the gift_enough_ugccontent text with count 1 and
        // Rose.
        Views.assertDialogReads(main, main.getString(R.string.gift_enough_ugccontent, "1", "Rose"));
        Screens.clickInDialog(main.getString(R.string.immd_send));
        AppDriver.waitFor(() -> app.server.store.works.get(5002).giftNum == 2, "the box's Rose to Bob's work");
        // The box gift takes one Rose from the 2 and leaves the coins as noted.
        assertEquals(1, (int) app.server.store.users.get(1001).giftBox.get(1));
        assertEquals(coins, app.server.store.users.get(1001).coin);
        // with her coins too few for a Rose the picker's send asks her to recharge: its words read on its panel, 取消 sends none
        app.server.store.users.get(1001).coin = 5;
        AppDriver.tap(Views.first(card, giftIcon));
        // The picker shows the coin balance it has fetched; waiting for 5 means it has read the
        // new value.
        AppDriver.waitFor(() -> "5".contentEquals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.kcoin_num)).getText()), "her coins on the picker");
        rose = AppDriver.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Rose");
        while (rose.findViewById(R.id.gift_img) == null) rose = (View) rose.getParent();
        AppDriver.tap(rose.findViewById(R.id.gift_img));
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.send_btn));
        AppDriver.settle();
        Views.assertDialogReads(main, main.getString(R.string.gift_shop_insuff), main.getString(R.string.live_to_recharge),
                main.getString(R.string.cancel));
        AppDriver.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.cancel));
        AppDriver.settle();
        // After 取消 giftNum stays at 2, so nothing was sent.
        assertEquals(2, app.server.store.works.get(5002).giftNum);
    }

    @Test
    public void findFriendsByNameListsTheUserAndOpensHisPage() {
        MainActivity main = app.start();
        app.logIn("carol", "carol123");
        AppDriver.click(main, "发现");
        // Entry 2 of find_home opens find friends.
        AppDriver.click(main, main.getResources().getStringArray(R.array.find_home)[2]);
        Activity find = AppDriver.next(main);
        // The search box is found by its hint; a null hint is read as empty so that contentEquals
        // can compare it.
        View box = Views.first(find.getWindow().getDecorView(), v -> v instanceof TextView
                && find.getString(R.string.findfriend_search_hint).contentEquals(((TextView) v).getHint() == null ? "" : ((TextView) v).getHint()));
        while (!box.isClickable()) box = (View) box.getParent();
        AppDriver.tap(box);
        AppDriver.settle();
        View search = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // "bo" matches Bob but not Alice, which the next two checks rely on.
        Screens.type(search, find.getString(R.string.input_name_id), "bo");
        AppDriver.waitFor(() -> AppDriver.find(search, "Bob") != null, "Bob among the results");
        assertTrue(AppDriver.texts(search), AppDriver.find(search, "Alice") == null);
        AppDriver.click(search, "Bob");
        Activity page = AppDriver.next(find);
        AppDriver.waitForText(page, page.getString(R.string.sign_in));
        assertTrue(AppDriver.texts(page), AppDriver.texts(page).contains("Bob"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void mySearchOfFollowsFollowsTheFoundUserAndMySearchOfFansOpensTheirPage() {
        // Alice follows Carol (1003) before start, which decides the button shown on Carol's row
        // in the fans search.
        app.server.store.users.get(1001).follows.add(1003);
        MainActivity main = app.start();
        Screens.logIn(main, "alice", "alice123");
        AppDriver.waitForText(main, "Alice");
        AppDriver.click(main, main.getString(R.string.my_page));
        Activity page = AppDriver.next(main);
        // 关注 › 搜索关注的人: its rows' button has no action, so none shows; Erin's row follows her
        AppDriver.tap(page.findViewById(R.id.ll_atten_ctn));
        Activity follows = AppDriver.next(page);
        // "r" matches both Frank and Erin, and the results are ready once Frank shows.
        View search = searchOf(follows, R.string.attention_search_hint, "r", "Frank");
        assertEquals(null, AppDriver.find(search, follows.getString(R.string.user_home_page)));
        // Tapping Erin's row follows her: 1004 enters Alice's follows and a toast names her.
        AppDriver.click(search, "Erin");
        AppDriver.waitFor(() -> app.server.store.users.get(1001).follows.contains(1004), "Alice following Erin");
        Screens.waitForToast(follows.getString(R.string.already_attention) + "Erin");
        // 粉丝 › 搜索粉丝: the button of Carol's row, whom Alice follows too, reads 主页 and opens her page
        AppDriver.tap(page.findViewById(R.id.ll_fans_ctn));
        Activity fans = AppDriver.next(page);
        // Carol's row's user_home_page button opens her page, which carries 1003 as "user_id".
        AppDriver.click(searchOf(fans, R.string.fan_search_hint, "Car", "Carol"), fans.getString(R.string.user_home_page));
        assertEquals(1003, AppDriver.next(fans).getIntent().getIntExtra("user_id", 0));
    }

    /** The list's search, opened by its bar and typed in until the name shows: no row offers 加关注. */
    private static View searchOf(Activity list, int hint, String text, String name) {
        // The bar is clicked by its hint text, and the dialog's field, found by the same hint,
        // takes the text.
        AppDriver.click(list, list.getString(hint));
        View search = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Screens.type(search, list.getString(hint), text);
        AppDriver.waitFor(() -> AppDriver.find(search, name) != null, name + " among the results");
        // No row may offer 加关注, whichever list is searched.
        assertEquals(null, AppDriver.find(search, "加关注"));
        return search;
    }

    @Test
    public void privacySettingsOpenTheFriendsCircleBlockListWhereTheBlockedUserIsTakenOff() {
        // The list under key 0 holds Bob alone, and the test ends once the server has emptied it.
        app.server.store.users.get(1003).shields.put(0, new java.util.LinkedHashSet<>(java.util.List.of(1002)));
        MainActivity main = app.start();
        app.logIn("carol", "carol123");
        AppDriver.click(main, "我的");
        AppDriver.click(main, "设置");
        Activity settings = AppDriver.next(main);
        AppDriver.click(settings, settings.getString(R.string.upload_word_yssz));
        Activity privacy = AppDriver.next(settings);
        AppDriver.click(privacy, privacy.getString(R.string.shieldActivity_titleNameOfFriendsCircle));
        Activity shield = AppDriver.next(privacy);
        AppDriver.waitForText(shield, "Bob");
        // the minus tile turns editing on; a tap then takes Bob off, and 完成 saves the list
        View minus = cell(shield, R.drawable.k40_gyq_bk_js);
        while (!minus.isClickable()) minus = (View) minus.getParent();
        AppDriver.tap(minus);
        AppDriver.settle();
        AppDriver.click(shield, "Bob");
        AppDriver.click(shield, shield.getString(R.string.ty_wc));
        // 完成 asks to confirm, and 确定 sends the shortened list.
        Screens.clickInDialog(shield.getString(R.string.ty_qd));
        AppDriver.waitFor(() -> app.server.store.users.get(1003).shields.get(0).isEmpty(), "Bob unblocked");
    }

    @Test
    public void theMainPagesGuideClosedWithItsButtonIsNotShownAgain() {
        MainActivity main = app.start();
        // The guide is a MessageDialog shown when the main page starts.
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog && ShadowDialog.getLatestDialog().isShowing(), "the guide");
        // Its close button is the first image in it with a click listener.
        AppDriver.tap(Views.first(ShadowDialog.getLatestDialog().getWindow().getDecorView(), v -> v instanceof ImageView && v.hasOnClickListeners()));
        AppDriver.settle();
        // The default true means the check passes only if the app stored false under "mainhome".
        assertFalse(AppHelper.getAppPrefs(main).getBoolean("mainhome", true));
    }

    @Test
    public void leavingTheMainPageWhileItsFeedReloadsDropsTheLateAnswer() {
        MainActivity main = app.start();
        AppDriver.waitForText(main, "Join my duet");
        // Only the shown XRecyclerView is the feed; hidden tabs may hold others.
        View feed = Views.first(main.getWindow().getDecorView(), v -> v instanceof XRecyclerView && v.isShown());
        // the server answers the pull only once the user has left the page
        synchronized (app.server.store) {
            // Pulling down by 1200 starts a reload while the lock is held, and the page is
            // finished and destroyed before the lock is released.
            AppDriver.pull(feed, 1200);
            main.finish();
            AppDriver.settle();
        }
        // Released, the server answers and this settle delivers the answer to the destroyed page;
        // the test passes if that answer changes nothing and throws nothing.
        AppDriver.settle();
        assertTrue(main.isDestroyed());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theFriendsCirclesNewSongsFilterListsTheNewWorks() {
        MainActivity main = app.start();
        Screens.logIn(main, "carol", "carol123");
        AppDriver.click(main, "发现");
        AppDriver.click(main, main.getResources().getStringArray(R.array.find_home)[0]);
        Activity circle = AppDriver.next(main);
        AppDriver.waitForText(circle, "Join my duet");
        // The page's play engine is read by reflection to see its state directly.
        IUgcPlayEngine player = ReflectionHelpers.getField(circle, "playEngine");
        AtomicInteger asked = new AtomicInteger();
        // From here on, the first address request blocks until answer completes.
        CompletableFuture<Void> answer = holdTheFirstWorkAddress(asked);
        // × while the page's first work loads: the work stops, and its address, answered after, plays nothing
        View page = circle.getWindow().getDecorView();
        // The first play icon on the page is tapped, which starts Harbor Wind.
        AppDriver.tap(Views.image(page, R.drawable.k40_sy_bf_wdj));
        TextView name = AppDriver.find(page, "Harbor Wind");
        View bar = (View) name.getParent();
        // The close control is the bar's TextView that reads ×.
        TextView close = (TextView) Views.first(bar, v -> v instanceof TextView && "\u00D7".contentEquals(((TextView) v).getText()));
        // prepare means the engine is still waiting for the held address.
        assertTrue(AppDriver.texts(bar), bar.isShown() && player.getPlayStatus() == PlayStatus.prepare);
        AppDriver.tap(close);
        // The address is released only after ×, so a late answer must not start playback.
        answer.complete(null);
        AppDriver.settle();
        assertEquals(PlayStatus.stop, player.getPlayStatus());
        assertFalse(bar.isShown());
        // a work's 播放: the bar under the title names the work, with its ×, which stops it and hides the bar, and its time
        AppDriver.tap(Views.image(page, R.drawable.k40_sy_bf_wdj));
        AppDriver.waitFor(() -> player.getPlayStatus() == PlayStatus.play, "the work to play");
        Views.assertShownWhole(name, "Harbor Wind");
        Views.assertShownWhole(close, "\u00D7");
        // The time text has the form m:ss/m:ss, matched by pattern because its value changes.
        TextView time = (TextView) Views.first(bar, v -> v instanceof TextView && ((TextView) v).getText().toString().matches("\\d+:\\d\\d/\\d+:\\d\\d"));
        Views.assertShownWhole(time, time.getText().toString());
        AppDriver.tap(close);
        assertEquals(PlayStatus.stop, player.getPlayStatus());
        assertFalse(bar.isShown());
        assertAWorkLeftToItsEndPlaysTheNextAndTheBarsCloseStopsIt(page, player, bar, close, asked);
        // 播放 again, then another row's 播放 while that one plays: each work starts from 0:00 at its tap and lasts its own 3,960 ms
        for (String work : new String[] {"Join my duet", "My first try"}) {
            View play = playIcon(page, work);
            // The tap's uptime bounds the position: a work that started at 0:00 cannot be further
            // in than the time elapsed since the tap.
            long tapped = SystemClock.uptimeMillis();
            AppDriver.tap(play);
            AppDriver.waitFor(() -> player.getPlayStatus() == PlayStatus.play, work + " to play");
            assertTrue(work + " at " + player.getPosition() + " ms, " + (SystemClock.uptimeMillis() - tapped) + " ms after its tap",
                    player.getPosition() <= SystemClock.uptimeMillis() - tapped);
            // 3960 is the duration the engine reports for both works.
            assertEquals(3960, player.getDuration());
        }
        // The filter label is the friendcircle_qb text behind three spaces; after friendcircle_xg
        // is picked it reads friendcircle_xg behind the same spaces.
        AppDriver.click(circle, "   " + circle.getString(R.string.friendcircle_qb));
        AppDriver.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), circle.getString(R.string.friendcircle_xg));
        AppDriver.waitForText(circle, "Join my duet");
        assertTrue(AppDriver.texts(circle), AppDriver.texts(circle).contains("   " + circle.getString(R.string.friendcircle_xg)));
    }

    /** The 播放 icon of the row that shows the work's text. */
    private static View playIcon(View page, String work) {
        // The walk climbs from the work's text until an ancestor holds a play icon, so the icon
        // belongs to that row.
        View row = AppDriver.find(page, work);
        while (Views.image(row, R.drawable.k40_sy_bf_wdj) == null) row = (View) row.getParent();
        return Views.image(row, R.drawable.k40_sy_bf_wdj);
    }

    /** The stand-in's work addresses, counted in asked; the first is answered once the future completes, at most ten seconds on. */
    private CompletableFuture<Void> holdTheFirstWorkAddress(AtomicInteger asked) {
        // The server's handler map is read by reflection so that the original address handler can
        // be kept and wrapped.
        Map<String, StubServer.Handler> paths = ReflectionHelpers.getField(app.server, "handlers");
        StubServer.Handler address = paths.get("/tian/ugc/getUgcUrl.action");
        // If nothing completes the future, completeOnTimeout releases it after 10 s, so a blocked
        // server thread cannot wait forever.
        CompletableFuture<Void> answer = new CompletableFuture<Void>().completeOnTimeout(null, 10, TimeUnit.SECONDS);
        app.server.on("/tian/ugc/getUgcUrl.action", r -> {
            // Only the request that takes the counter to 1 waits; every later one goes straight
            // through, and all are counted and passed to the original handler.
            if (asked.incrementAndGet() == 1) answer.join();
            return address.handle(r);
        });
        return answer;
    }

    /** A work left to its end gives way to the next row's, asked for once and played for its own length; × stops that too, for good. */
    private static void assertAWorkLeftToItsEndPlaysTheNextAndTheBarsCloseStopsIt(View page, IUgcPlayEngine player, View bar, TextView close, AtomicInteger asked) {
        // Harbor Wind left to its end: the next row's Morning Road plays; one address for each load
        asked.set(0);
        AppDriver.tap(playIcon(page, "Join my duet"));
        // Over 2000 ms into Morning Road shows that the next work really plays, not only that its
        // name shows.
        AppDriver.waitFor(() -> AppDriver.find(bar, "Morning Road") != null && player.getPosition() > 2000, "the next row's work played");
        assertEquals(PlayStatus.play, player.getPlayStatus());
        // Two address requests: one for the tapped row's work and one for the next row's.
        assertEquals(2, asked.get());
        AppDriver.tap(close);
        assertEquals(PlayStatus.stop, player.getPlayStatus());
        // past the work's length, nothing plays
        AppDriver.settle();
        AppDriver.settle();
        assertEquals(PlayStatus.stop, player.getPlayStatus());
        assertFalse(bar.isShown());
        assertEquals(2, asked.get());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPendantOwnedIsPutOnAndTakenOffFromMyPendantsPage() {
        MainActivity main = app.start();
        Screens.logIn(main, "alice", "alice123");
        // only a server's link (ToViewParams, or the gift shop it opens) leads to the gift box
        new ActivityPageSwitcher(main).openMyGiftBoxIndex(1);
        Activity box = AppDriver.next(main);
        // count_time_view appears once the owned pendant has loaded.
        AppDriver.waitFor(() -> box.findViewById(R.id.count_time_view) != null, "the pendants tab's own pendant");
        assertAdornAndExpiryWhole(box);
        // The button's word is in its picture, so its drawable must be present.
        ImageView toPendants = box.findViewById(R.id.to_pendant_btn);
        // its word is its picture's, not only its background's
        assertNotNull(toPendants.getDrawable());
        Views.assertShowsAWord(toPendants);
        AppDriver.tap(toPendants);
        Activity pendants = AppDriver.next(box);
        AppDriver.waitFor(() -> pendants.findViewById(R.id.alocker_pendant_item) != null, "the owned pendant");
        assertAdornAndExpiryWhole(pendants);
        // Tapping the pendant shows Crown, and adorn puts it on (decorateOn 1); cancle_adorn takes
        // it off (0).
        AppDriver.tap(pendants.findViewById(R.id.alocker_pendant_item));
        AppDriver.waitForText(pendants, "Crown");
        AppDriver.click(pendants, pendants.getString(R.string.adorn));
        AppDriver.waitFor(() -> app.server.store.users.get(1001).decorateOn == 1, "the crown worn");
        AppDriver.waitForText(pendants, pendants.getString(R.string.cancle_adorn));
        AppDriver.click(pendants, pendants.getString(R.string.cancle_adorn));
        AppDriver.waitFor(() -> app.server.store.users.get(1001).decorateOn == 0, "the crown taken off");
        // its top-left control is the page switcher's showProfilePage, the app's back: it closes 我的挂件 onto the box
        assertNotNull(((ImageView) pendants.findViewById(R.id.layout_image)).getDrawable());
        Views.assertShowsAWord(pendants.findViewById(R.id.layout_image));
        AppDriver.tap(pendants.findViewById(R.id.layout_image));
        // Back finishes the pendants page, and the box under it stays open.
        AppDriver.waitFor(pendants::isFinishing, "我的挂件 closed");
        assertFalse("the gift box stays open", box.isFinishing());
    }

    /** Before a pick the pendant header's use button reads 佩戴 on its drawn colour, and the pendant's expiry shows whole, on one line. */
    private static void assertAdornAndExpiryWhole(Activity page) {
        TextView use = page.findViewById(R.id.alocker_pendant_head_user_pendant_use);
        assertEquals(page.getString(R.string.adorn), use.getText().toString());
        View screen = page.getWindow().getDecorView();
        // The use button is sampled 3 px from its top at mid-width on the drawn screen, at 2:1.
        Views.assertReadable(use, Views.pixel(Views.drawn(screen), use, use.getWidth() / 2, 3), 2);
        TextView expiry = page.findViewById(R.id.count_time_view);
        // Asking for the expiry's whole rect at once scrolls it into view before its visible rect
        // is measured.
        expiry.requestRectangleOnScreen(new Rect(0, 0, expiry.getWidth(), expiry.getHeight()), true);
        AppDriver.settle();
        Rect shown = new Rect();
        boolean onScreen = expiry.getGlobalVisibleRect(shown);
        // Shown whole means one line and a visible rect the size of the view itself.
        assertTrue(expiry.getText() + " on " + expiry.getLineCount() + " lines shows " + shown + " of " + expiry.getWidth() + "x" + expiry.getHeight(),
                expiry.getLineCount() == 1 && onScreen && shown.width() == expiry.getWidth() && shown.height() == expiry.getHeight());
    }

    @Test
    public void scanningAUsersQrCodeOpensHisPage() throws Exception {
        // The QR code holds the host followed by Bob's home path, which the scanner turns into his
        // page.
        Bitmap picture = qrCode(RuntimeEnvironment.getApplication().getString(R.string.host) + "/files/home/1002");
        // The frame is set before start and again once the capture page is open.
        CameraManager.setFrame(picture);
        MainActivity main = app.start();
        app.logIn("carol", "carol123");
        AppDriver.click(main, "发现");
        // Entry 4 of find_home opens the scanner.
        AppDriver.click(main, main.getResources().getStringArray(R.array.find_home)[4]);
        Activity capture = AppDriver.next(main);
        CameraManager.setFrame(picture);
        // Bob's page is started from the capture page.
        Activity page = AppDriver.next(capture);
        AppDriver.waitForText(page, page.getString(R.string.sign_in));
        assertTrue(AppDriver.texts(page), AppDriver.texts(page).contains("Bob"));
    }

    @Test
    public void aScannedTextTheServerDoesNotKnowComesBackToTheDiscoverTab() throws Exception {
        MainActivity main = app.start();
        app.logIn("carol", "carol123");
        AppDriver.click(main, "发现");
        AppDriver.click(main, main.getResources().getStringArray(R.array.find_home)[4]);
        // peek reads the pending request without taking it, so the capture page can be opened from
        // its intent while the request stays queued.
        Activity capture = AppDriver.open(shadowOf(main).peekNextStartedActivityForResult().intent);
        CameraManager.setFrame(qrCode("see you at eight"));
        AppDriver.waitFor(capture::isFinishing, "the scan's end");
        // getNext takes the same request, and its result is handed back to the main page by hand.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent,
                shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        // The scanned text that the server does not know is shown in a toast.
        Screens.waitForToast("see you at eight");
    }

    /** A camera frame that holds the text as a QR code. */
    private static Bitmap qrCode(String text) throws Exception {
        // Encodes at 300×300, so each pixel maps one to one to the matrix.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap picture = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 300; x++)
            for (int y = 0; y < 300; y++)
                picture.setPixel(x, y, code.get(x, y) ? Color.BLACK : Color.WHITE);
        return picture;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aRemarkNameSetFromAUsersMenuReachesTheServerAndShowsInHisDataSettingsAndARefusalIsShown() {
        MainActivity main = app.start();
        Screens.logIn(main, "carol", "carol123");
        AppDriver.waitForText(main, "Carol");
        AppDriver.click(main, "动态");
        Activity page = bobsPage(main);
        AppDriver.waitForText(page, page.getString(R.string.sign_in));
        // title_right_iv opens the user's menu as its own activity.
        AppDriver.tap(page.findViewById(R.id.title_right_iv));
        Activity menu = AppDriver.next(page);
        AppDriver.click(menu, menu.getString(R.string.data_set));
        // the page that opened the menu opens the data settings, and takes their answer
        Activity data = AppDriver.next(page);
        AppDriver.click(data, "备注名");
        Activity remarks = AppDriver.next(data);
        Screens.type(remarks.getWindow().getDecorView(), remarks.getString(R.string.input_remarks_name), "Bobby");
        // a session the server has ended: its refusal is shown, and the page stays
        java.util.Map<String, Integer> sessions = new java.util.HashMap<>(app.server.store.tokens);
        app.server.store.tokens.clear();
        AppDriver.click(remarks, remarks.getString(R.string.ty_wc));
        Screens.waitForToast("请先登录");
        // On the refusal the page stays open, and the restored tokens let the same save go
        // through.
        assertFalse(remarks.isFinishing());
        app.server.store.tokens.putAll(sessions);
        AppDriver.click(remarks, remarks.getString(R.string.ty_wc));
        AppDriver.waitFor(remarks::isFinishing, "the remark saved");
        // The remark is stored against Bob under Carol's notes.
        assertEquals("Bobby", app.server.store.users.get(1003).notes.get(1002));
        // The remark page's result is passed to the data settings by hand.
        shadowOf(data).receiveResult(remarks.getIntent(), shadowOf(remarks).getResultCode(), shadowOf(remarks).getResultIntent());
        AppDriver.waitForText(data, "Bobby");
        // back from the data settings, bob's page reads the remark
        data.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(page).receiveResult(data.getIntent(), shadowOf(data).getResultCode(), shadowOf(data).getResultIntent());
        AppDriver.waitForText(page, "Bobby");

        // the menu's 举报 opens the chat with the app's service account, which takes the line
        AppDriver.tap(page.findViewById(R.id.title_right_iv));
        Activity reportMenu = AppDriver.next(page);
        AppDriver.click(reportMenu, reportMenu.getString(R.string.activity_home_jb));
        Activity chat = AppDriver.next(reportMenu);
        Screens.type(Views.first(chat.getWindow().getDecorView(), v -> v instanceof EditText), "Bob sings off key on purpose");
        AppDriver.tap(Views.image(chat.getWindow().getDecorView(), R.drawable.k40_tongyong_fsan_wdj));
        // 52902866 is the account the report reaches; one queued line means it was sent once.
        AppDriver.waitFor(() -> app.server.im.waiting(52902866).size() == 1, "the report line for the service account");
        assertEquals("Bob sings off key on purpose", app.server.im.waiting(52902866).get(0).get("content").getAsString());
        AppDriver.settle();
        // No failure toast and no shown resend icon: the line went through on the first try.
        assertFalse(Screens.toasts(), Screens.toasts().contains("发送失败"));
        View resend = Views.image(chat.getWindow().getDecorView(), R.drawable.k40_sx_cfxx);
        assertTrue(resend == null || !resend.isShown());
    }

    @Test
    public void aUserPageWithNoWorksShowsOnlyItsEmptyText() {
        MainActivity main = app.start();
        app.logIn("alice", "alice123");
        Activity page = bobsPage(main);
        AppDriver.tap(page.findViewById(R.id.ll_fans_ctn));
        Activity fans = AppDriver.next(page);
        // Carol's page is reached from Bob's fans list.
        AppDriver.click(fans, "Carol");
        Activity carols = AppDriver.next(fans);
        String empty = carols.getString(R.string.work_ta_isNull);
        AppDriver.waitForText(carols, empty);
        // the works list shows its one empty text, without the network error's text or a retry button
        View list = AppDriver.find(carols.getWindow().getDecorView(), empty);
        while (!(list instanceof RecycleViewWithData)) list = (View) list.getParent();
        assertFalse(AppDriver.texts(list), AppDriver.texts(list).contains(carols.getString(R.string.do_try)));
    }

    @Test
    public void aFanInvitedToAFamilyGetsANotice() {
        // The family is made through Screens.family with Alice (1001) in it.
        Store.Family family = Screens.family(app.server.store, 1001, "Harbor Singers", 1001);
        MainActivity main = app.start();
        app.logIn("alice", "alice123");
        // the feed's 家族 › 我的家族 opens her family's page
        AppDriver.waitForText(main, "Join my duet");
        AppDriver.click(main, main.getString(R.string.family_title));
        Activity families = AppDriver.next(main);
        AppDriver.click(families, families.getString(R.string.family_my_title));
        Activity info = AppDriver.next(families);
        AppDriver.waitForText(info, "邀请好友");
        AppDriver.click(info, "邀请好友");
        // The invite dialog's 站内好友 opens the in-app friends list.
        Views.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "站内好友");
        Activity invite = AppDriver.next(info);
        AppDriver.waitForText(invite, "Carol");
        AppDriver.click(invite, "Carol");
        AppDriver.click(invite, invite.getString(R.string.ty_wc));
        // The notice queued for Carol names the family.
        AppDriver.waitFor(() -> app.server.im.waiting(1003).toString().contains("Harbor Singers"), "Carol's notice");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aGiftFromMyGiftBoxGoesToAUserIFollowAndLeavesTheBox() {
        // Alice's box holds 2 Roses (gift 1) and 1 Cake (gift 2).
        app.server.store.users.get(1001).giftBox.put(1, 2);
        app.server.store.users.get(1001).giftBox.put(2, 1);
        MainActivity main = app.start();
        Screens.logIn(main, "alice", "alice123");
        AppDriver.waitForText(main, "Alice");
        AppDriver.click(main, "消息");
        // only a server's link (ToViewParams, or the gift shop it opens) leads to the gift box
        new ActivityPageSwitcher(main).openMyGiftBoxIndex(0);
        Activity box = AppDriver.next(main);
        AppDriver.waitForText(box, "x2");
        // the two tabs side by side, each readable on the bar drawn behind it, the cursor under 礼物盒, back a picture
        TextView giftTab = box.findViewById(R.id.text1);
        TextView pendantTab = box.findViewById(R.id.text2);
        int[] gift = new int[2];
        int[] pendant = new int[2];
        giftTab.getLocationInWindow(gift);
        pendantTab.getLocationInWindow(pendant);
        // The tabs share a top, and the gift tab's right edge is no further right than the pendant
        // tab's left.
        assertTrue(gift[0] + "," + gift[1] + " | " + pendant[0] + "," + pendant[1],
                gift[1] == pendant[1] && gift[0] + giftTab.getWidth() <= pendant[0]);
        View screen = box.getWindow().getDecorView();
        Bitmap drawn = Views.drawn(screen);
        // Each tab is sampled 2 px into its top left, on the bar behind it, at 2:1.
        Views.assertReadable(giftTab, drawn.getPixel(gift[0] + 2, gift[1] + 2), 2);
        Views.assertReadable(pendantTab, drawn.getPixel(pendant[0] + 2, pendant[1] + 2), 2);
        Rect cursor = new Rect();
        // The cursor lies within the gift tab's width and below it.
        assertTrue("the cursor at " + cursor, box.findViewById(R.id.cursor).getGlobalVisibleRect(cursor) && cursor.left >= gift[0]
                && cursor.right <= gift[0] + giftTab.getWidth() && cursor.top >= gift[1] + giftTab.getHeight());
        ImageView back = box.findViewById(R.id.layout_image);
        assertTrue("back's picture", back.isShown() && back.getDrawable() != null && back.getDrawable().getIntrinsicWidth() > 0);
        // the boxed gifts' head spans the 4-column grid: each name on one line, its count shown whole
        View head = box.findViewById(R.id.alocker_gift_head_viewpager);
        // The head is exactly as wide as the grid.
        assertEquals(box.findViewById(R.id.swipe_target).getWidth(), head.getWidth());
        assertEquals(1, AppDriver.find(head, "Rose").getLineCount());
        Views.assertShownWhole(AppDriver.find(head, "x2"), "x2");
        AppDriver.click(box, "Rose");
        Screens.clickInDialog(box.getString(R.string.send_friend));
        Activity friends = AppDriver.next(box);
        AppDriver.waitForText(friends, "Bob");
        // the chooser's 关注 and 粉丝 side by side, each readable on its bar, the cursor a line under the selected one
        TextView follows = friends.findViewById(R.id.text1);
        TextView fans = friends.findViewById(R.id.text2);
        assertEquals(friends.getString(R.string.attention) + friends.getString(R.string.fan_title), "" + follows.getText() + fans.getText());
        // The two arrays are reused for the chooser's tabs.
        follows.getLocationInWindow(gift);
        fans.getLocationInWindow(pendant);
        assertTrue(gift[0] + "," + gift[1] + " | " + pendant[0] + "," + pendant[1],
                gift[1] == pendant[1] && gift[0] + follows.getWidth() <= pendant[0]);
        screen = friends.getWindow().getDecorView();
        drawn = Views.drawn(screen);
        // bar is the bar colour sampled at the follows tab's top left, the reference for the
        // cursor below.
        int bar = drawn.getPixel(gift[0] + 2, gift[1] + 2);
        Views.assertReadable(follows, bar, 2);
        Views.assertReadable(fans, drawn.getPixel(pendant[0] + 2, pendant[1] + 2), 2);
        View line = friends.findViewById(R.id.cursor);
        int[] under = new int[2];
        line.getLocationInWindow(under);
        assertTrue("the cursor " + line.getWidth() + "x" + line.getHeight() + " at " + under[1],
                line.getWidth() > line.getHeight() && under[1] >= gift[1] + follows.getHeight());
        int row = under[1] + line.getHeight() / 2, left = gift[0] + follows.getWidth() / 2, right = pendant[0] + fans.getWidth() / 2;
        // Along the cursor's mid row, the centre under follows differs from the bar by 2:1, and
        // the centre under fans matches the bar exactly.
        assertTrue("the cursor under 关注", Views.contrast(drawn.getPixel(left, row), bar) >= 2 && drawn.getPixel(right, row) == bar);
        // 粉丝 moves the cursor under it: the screen draws it through its animation's transformation, kept once the move ends
        AppDriver.tap(fans);
        android.view.animation.Transformation moved = new android.view.animation.Transformation();
        // The animation's transformation at the current animation time is what the screen would
        // draw.
        line.getAnimation().getTransformation(android.view.animation.AnimationUtils.currentAnimationTimeMillis(), moved);
        float[] ends = {0, 0, line.getWidth(), 0};
        // The line's two ends, from 0 to its width, are mapped through the matrix and added to its
        // laid-out x to give where it is drawn.
        moved.getMatrix().mapPoints(ends);
        assertTrue("the cursor at " + (under[0] + ends[0]) + ".." + (under[0] + ends[2]) + ", 粉丝 at " + pendant[0],
                line.getAnimation().hasEnded() && under[0] + ends[0] >= pendant[0] && under[0] + ends[2] <= pendant[0] + fans.getWidth());
        AppDriver.tap(follows);
        AppDriver.click(friends, "Bob");
        // Bob gets the Rose from the box: the box drops to 1 and the 500 coins stay.
        AppDriver.waitFor(() -> app.server.store.users.get(1002).gifts.size() == 1, "the rose to bob");
        assertEquals(1, (int) app.server.store.users.get(1001).giftBox.get(1));
        assertEquals(500, app.server.store.users.get(1001).coin);
        // the back picture closes the chooser
        AppDriver.tap(Views.first(friends.findViewById(R.id.layout_image), v -> v instanceof ImageView && ((ImageView) v).getDrawable() != null));
        assertTrue(friends.isFinishing());
        AppDriver.tap(back);
        // back on 消息, shown before the box, her row for Bob reads the boxed gift; the next, to Carol by 粉丝, goes on top of it
        String rose = "Bob\n" + main.getString(R.string.gift_local_tip, "Rose", "1"), cake = "Carol\n" + main.getString(R.string.gift_local_tip, "Cake", "1");
        AppDriver.waitForText(main, rose);
        new ActivityPageSwitcher(main).openMyGiftBoxIndex(0);
        box = AppDriver.next(main);
        AppDriver.click(box, "Cake");
        Screens.clickInDialog(box.getString(R.string.send_friend));
        friends = AppDriver.next(box);
        // 粉丝 turns the pager, which moves as the screen draws it
        AppDriver.tap(friends.findViewById(R.id.text2));
        // The settle and a drawing of the screen let the pager move to the fans page before Carol
        // is clicked.
        AppDriver.settle();
        Views.drawn(friends.getWindow().getDecorView());
        AppDriver.click(friends, "Carol");
        AppDriver.waitFor(() -> app.server.store.users.get(1003).gifts.size() == 1, "the cake to carol");
        AppDriver.tap(Views.first(friends.findViewById(R.id.layout_image), v -> v instanceof ImageView && ((ImageView) v).getDrawable() != null));
        AppDriver.tap(box.findViewById(R.id.layout_image));
        // The Cake's row must stand above the Rose's in the joined texts.
        AppDriver.waitFor(() -> AppDriver.texts(main).contains(cake) && AppDriver.texts(main).indexOf(cake) < AppDriver.texts(main).indexOf(rose), "the Cake's row on top");
        // bob's 消息 row for Alice names her gift as the notifier does, not the word's data
        AppDriver.click(main, "我的");
        AppDriver.click(main, "设置");
        Activity settings = AppDriver.next(main);
        // Logging out and in as Bob shows the gift from his side.
        AppDriver.click(settings, "退出登录");
        Screens.clickInDialog("确定");
        Screens.logIn(main, "bob", "bob123");
        AppDriver.click(main, "消息");
        AppDriver.waitFor(() -> AppDriver.texts(main).contains("Alice" + main.getString(R.string.group_receive_gift_you)), "her gift's row");
        // The row must not show "wealth", the raw word from the data.
        assertFalse(AppDriver.texts(main), AppDriver.texts(main).contains("wealth"));
        TextView word = AppDriver.find(main.getWindow().getDecorView(), "Alice" + main.getString(R.string.group_receive_gift_you));
        // the line and the row's time (over the count, right of the texts) read on the row as drawn: the line's free end, the row's right padding
        ViewGroup chat = (ViewGroup) word.getParent().getParent();
        TextView time = (TextView) ((ViewGroup) chat.getChildAt(chat.getChildCount() - 1)).getChildAt(0);
        assertTrue(word.isShown() && time.isShown() && time.length() > 0);
        Bitmap messages = Views.drawn(main.getWindow().getDecorView());
        // The line is sampled at its last pixel column and the time at half the row's right
        // padding past its end, each at 4.5:1.
        Views.assertReadable(word, Views.pixel(messages, word, word.getWidth() - 1, word.getHeight() / 2), 4.5);
        Views.assertReadable(time, Views.pixel(messages, time, time.getWidth() + chat.getPaddingRight() / 2, time.getHeight() / 2), 4.5);
    }

    @Test
    public void myGiftPagesContributionTabListsTheGiversMostCoinsFirst() {
        // Carol gives a Rose (10 coins) and Bob a Cake (50) to Alice's work.
        Store.Work work = app.server.store.works.get(5001);
        work.gifts.add(given(1003, 1, "2026-01-05 10:00:00"));
        work.gifts.add(given(1002, 2, "2026-01-04 10:00:00"));
        MainActivity main = app.start();
        app.logIn("alice", "alice123");
        AppDriver.click(main, "我的");
        AppDriver.click(main, "礼物");
        Activity gifts = AppDriver.next(main);
        AppDriver.click(gifts, gifts.getString(R.string.gift_gxb));
        // each giver under the coins given: the cake's 50 first, the rose's 10 after
        AppDriver.waitForText(gifts, "50\nBob\n10\nCarol");
    }

    /** A gift of one giftId that the user gave on that date, as the server keeps it. */
    private static JsonObject given(int userId, int giftId, String date) {
        JsonObject gift = new JsonObject();
        gift.addProperty("type", "gift");
        gift.addProperty("userId", userId);
        // Each gift counts one, and isPublic 1 marks it shown.
        gift.addProperty("num", 1);
        gift.addProperty("giftId", giftId);
        gift.addProperty("date", date);
        gift.addProperty("isPublic", 1);
        return gift;
    }

    /** Bob's page, opened from his name on his work's card in the feed (the live rooms' card above names him too). */
    private static Activity bobsPage(MainActivity main) {
        return pageFromCard(main, "Join my duet", "Bob");
    }

    /** The user's page, opened from the name on the card of the work in the feed, scrolled to as a finger does. */
    private static Activity pageFromCard(MainActivity main, String work, String name) {
        // Waits for the feed's first card before searching for any other.
        AppDriver.waitForText(main, "Join my duet");
        View feed = Views.first(main.getWindow().getDecorView(), v -> v instanceof RecyclerView && v.isShown());
        // Scrolls half a screen at a time, up to ten times, until the work's card shows.
        for (int i = 0; i < 10 && AppDriver.find(feed, work) == null; i++) {
            feed.scrollBy(0, feed.getHeight() / 2);
            AppDriver.settle();
        }
        View card = AppDriver.find(feed, work);
        while (AppDriver.find(card, name) == null) card = (View) card.getParent();
        AppDriver.click(card, name);
        return AppDriver.next(main);
    }

    @Test
    public void findFriendsListsTheSinaWeiboFriendsWhoAreHereAndInvitesAllOfThem() {
        // Carol is signed in to Weibo, whose friends are w-alice, who is Alice here, and w-zed,
        // who is not a user.
        ShareSDK.setSignInUser(SinaWeibo.NAME, "w-carol", "carol_wb", null);
        ShareSDK.setFriends(SinaWeibo.NAME, new String[]{"w-alice", "Alice", null}, new String[]{"w-zed", "Zed Weibo", null});
        MainActivity main = app.start();
        app.logIn("carol", "carol123");
        AppDriver.click(main, "发现");
        AppDriver.click(main, main.getResources().getStringArray(R.array.find_home)[2]);
        Activity find = AppDriver.next(main);
        // the first tap signs in to Weibo, the second lists its friends
        AppDriver.click(find, find.getString(R.string.findfriend_sina));
        AppDriver.settle();
        AppDriver.click(find, find.getString(R.string.findfriend_sina));
        Activity friends = AppDriver.next(find);
        AppDriver.waitForText(friends, "Alice");

        // system_item_yq opens the invite editor, and its @ button lists the friends to invite,
        // Zed among them.
        AppDriver.click(friends, friends.getString(R.string.system_item_yq));
        Activity edit = AppDriver.next(friends);
        AppDriver.click(edit, "@" + edit.getString(R.string.good_friend_ty));
        Activity invite = AppDriver.next(edit);
        AppDriver.waitForText(invite, "Zed Weibo");
    }

    /** The user's last point, as the server keeps it from the user's own nearby search. */
    private void stand(int userId, double latitude, double longitude) {
        // The location and the time are written to the profile that the nearby search reads.
        JsonObject profile = app.server.store.users.get(userId).profile;
        profile.addProperty("latitude", latitude);
        profile.addProperty("longitude", longitude);
        profile.addProperty("pointDate", "2026-01-05 09:00:00");
    }

    @Test
    public void twoPicturesUploadedShowInMyAlbumAndOneDeletedGoes() throws Exception {
        // Two pictures are made ready for the album picker.
        Screens.pictures(2);
        MainActivity main = app.start();
        app.logIn("alice", "alice123");
        AppDriver.click(main, "我的");
        AppDriver.click(main, main.getString(R.string.my_page));
        Activity page = AppDriver.next(main);
        // on one's own page a long press on the title copies no name
        AppDriver.longPress(page.findViewById(R.id.home_title));
        // No clip means the long press copied nothing.
        assertFalse(((ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE)).hasPrimaryClip());
        AppDriver.tap(page.findViewById(R.id.ll_album_ctn));
        Activity album = AppDriver.next(page);
        for (int i = 0; i < 2; i++) {
            AppDriver.waitFor(() -> cell(album, R.drawable.k40_gyq_bk_tj) != null, "the add cell");
            View add = cell(album, R.drawable.k40_gyq_bk_tj);
            while (!add.isClickable()) add = (View) add.getParent();
            AppDriver.tap(add);
            AppDriver.settle();
            // ty_sjxc picks from the gallery: a crop page opens, then the picker from it.
            AppDriver.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), album.getString(R.string.ty_sjxc));
            Activity crop = AppDriver.next(album);
            Activity picker = AppDriver.next(crop);
            // n copies i so that the lambdas capture a final value.
            int n = i;
            // Waits until the picker's list has more than n children before taking child n.
            AppDriver.waitFor(() -> Views.first(picker.getWindow().getDecorView(), v -> v instanceof android.support.v7.widget.RecyclerView
                    && ((android.support.v7.widget.RecyclerView) v).getChildCount() > n) != null, "the pictures to pick");
            AppDriver.tap(((android.view.ViewGroup) Views.first(picker.getWindow().getDecorView(), v -> v instanceof android.support.v7.widget.RecyclerView)).getChildAt(i));
            AppDriver.settle();
            AppDriver.click(crop, crop.getString(R.string.croppic_bottom_xq));
            // Each pass adds one picture: the album grows to n + 1.
            AppDriver.waitFor(() -> app.server.store.users.get(1001).album.size() == n + 1, "picture " + (n + 1) + " in the album");
        }
        // the first picture opens, and after a turn to the second and back each page shows its own picture
        AppDriver.waitFor(() -> ((ViewGroup) Views.first(album.getWindow().getDecorView(), v -> v instanceof RecyclerView && v.isShown())).getChildCount() == 3, "two pictures after the add cell");
        AppDriver.tap(((ViewGroup) Views.first(album.getWindow().getDecorView(), v -> v instanceof RecyclerView && v.isShown())).getChildAt(1));
        Activity shown = AppDriver.next(album);
        AppDriver.waitForText(shown, "1/2");
        ViewPager pager = (ViewPager) Views.first(shown.getWindow().getDecorView(), v -> v instanceof ViewPager);
        pager.setCurrentItem(1);
        AppDriver.settle();
        pager.setCurrentItem(0);
        AppDriver.settle();
        // After the turn and back, each page's address is non-null and they differ.
        String first = ((NetworkImageView) pager.getChildAt(0)).getImageUrl();
        String second = ((NetworkImageView) pager.getChildAt(1)).getImageUrl();
        assertTrue(first + " and " + second, first != null && second != null && !first.equals(second));
        shown.finish();
        AppDriver.settle();
        AppDriver.click(album, album.getString(R.string.letter_title_bj));
        // Edit mode shows a check icon on each picture, 2 of them.
        AppDriver.waitFor(() -> count(album.getWindow().getDecorView(), R.drawable.k40_kg_pf_gx_wdj) == 2, "two pictures in the album");
        // The first check icon's parent is the cell that takes the tap.
        AppDriver.tap((View) cell(album, R.drawable.k40_kg_pf_gx_wdj).getParent());
        AppDriver.settle();
        AppDriver.click(album, album.getString(R.string.letter_bottom_sc));
        AppDriver.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), album.getString(R.string.ty_qd));
        // Confirming the delete leaves one picture in the store, and edit mode then shows one
        // check icon.
        AppDriver.waitFor(() -> app.server.store.users.get(1001).album.size() == 1, "one picture deleted");
        AppDriver.settle();
        AppDriver.click(album, album.getString(R.string.letter_title_bj));
        AppDriver.waitFor(() -> count(album.getWindow().getDecorView(), R.drawable.k40_kg_pf_gx_wdj) == 1, "one picture left in the album");
    }

    @Test
    public void theNearbyPagesWomenFilterFindsTheWomanNearAndNotTheMan() {
        // Alice's sex is set to 2, the value the women filter must keep; Frank's stands as seeded.
        app.server.store.users.get(1001).profile.addProperty("sex", 2);
        stand(1001, 31.2304, 121.4737);
        // Frank (1005) stands beside Alice, so distance alone can't separate them.
        stand(1005, 31.2310, 121.4740);
        AMapLocation here = new AMapLocation("lbs");
        here.setLatitude(31.2200);
        here.setLongitude(121.4800);
        AMapLocationClient.setLocation(here);
        MainActivity main = app.start();
        app.logIn("carol", "carol123");
        AppDriver.click(main, "发现");
        AppDriver.click(main, main.getResources().getStringArray(R.array.find_home)[1]);
        Activity nearby = AppDriver.next(main);
        AppDriver.waitForText(nearby, "Frank");
        // The more icon is found by its drawable and climbed to its clickable ancestor.
        View more = cell(nearby, R.drawable.k40_tongyong_dbbt_gd_wdj);
        while (!more.isClickable()) more = (View) more.getParent();
        AppDriver.tap(more);
        AppDriver.settle();
        AppDriver.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), nearby.getString(R.string.search_range_woman));
        AppDriver.waitFor(() -> AppDriver.texts(nearby).contains("Alice") && !AppDriver.texts(nearby).contains("Frank"), "Alice alone");
    }

    @Test
    public void theNearbyPageTakesNoFixUntilLocationIsAllowed() {
        stand(1001, 31.2304, 121.4737);
        AMapLocation here = new AMapLocation("lbs");
        here.setLatitude(31.2200);
        here.setLongitude(121.4800);
        AMapLocationClient.setLocation(here);
        MainActivity main = app.start();
        app.logIn("carol", "carol123");
        // Location is denied only now, after login and before the nearby page opens.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        AppDriver.click(main, "发现");
        AppDriver.click(main, main.getResources().getStringArray(R.array.find_home)[1]);
        Activity nearby = AppDriver.next(main);
        // The nearby search reaches the server even without a fix, recording Carol's pointDate.
        AppDriver.waitFor(() -> app.server.store.users.get(1003).profile.has("pointDate"), "the first nearby search");
        AppDriver.settle();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(nearby).getLastRequestedPermission().requestedPermissions[0]);
        // The page asked for fine location, and without a fix Alice is not listed.
        assertFalse(AppDriver.texts(nearby).contains("Alice"));
        // the user allows it, and the fix finds her
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The grant is passed to the page by calling its permission callback directly.
        nearby.onRequestPermissionsResult(4377, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        AppDriver.waitForText(nearby, "Alice");
    }

    /** The first shown image view in the activity drawn from this drawable. */
    private static ImageView cell(Activity activity, int drawable) {
        return (ImageView) Views.first(activity.getWindow().getDecorView(), v -> drawn(v, drawable));
    }

    /** How many shown image views under the view are drawn from this drawable. */
    private static int count(View view, int drawable) {
        int n = drawn(view, drawable) ? 1 : 0;
        // The loop's condition holds the instanceof check, so a view that is not a group adds only
        // itself.
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++)
            n += count(((android.view.ViewGroup) view).getChildAt(i), drawable);
        return n;
    }

    private static boolean drawn(View v, int drawable) {
        // Only shown image views whose drawable was made from the resource count.
        return v instanceof ImageView && v.isShown() && ((ImageView) v).getDrawable() != null
                && shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId() == drawable;
    }
}
