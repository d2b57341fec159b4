package com.ralnenix.karaoke.phone.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.ralnenix.kalaok.AppDriver;
import com.ralnenix.kalaok.AppTestBase;
import com.ralnenix.kalaok.FreshAppTestRunner;
import com.ralnenix.kalaok.R;
import com.ralnenix.kalaok.StartApplication;
import com.ralnenix.karaoke.phone.MainActivity;
import com.ralnenix.karaoke.phone.live.NewMainLiveActivity;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.server.Store;

/** The community jobs from the app's start: the feed, user pages and follows, rankings and nearby users. */
@RunWith(FreshAppTestRunner.class)
@Config(application = StartApplication.class, qualifiers = "w360dp-h1600dp-xxhdpi")
public class CommunityJobsTest extends AppTestBase {

    @After
    public void tearDown() {
        AMapLocationClient.setLocation(null);
    }

    @Test
    public void theFeedOpensAUserPageWithWorksAndGiftsWhereFollowingMakesAFan() {
        Store store = app.server.store;
        Store.Work aliceWork = store.works.get(5001);
        JsonObject rose = new JsonObject();
        rose.addProperty("type", "gift");
        rose.addProperty("userId", 1003);
        rose.addProperty("num", 1);
        rose.addProperty("giftId", 1);
        rose.addProperty("date", "2026-01-04 10:00:00");
        rose.addProperty("isPublic", 1);
        aliceWork.gifts.add(rose);
        aliceWork.giftNum = 1;

        MainActivity main = app.start();
        app.logIn("bob", "bob123");
        AppDriver.waitForText(main, "My first try");
        AppDriver.waitForText(main, "Join my duet");

        AppDriver.click(main, "Alice");
        Activity page = AppDriver.next(main);
        AppDriver.waitForText(page, "Morning Road");

        page.findViewById(R.id.rl_attention).performClick();
        AppDriver.waitForText(page, page.getString(R.string.mutual_concern));
        assertTrue(store.users.get(1002).follows.contains(1001));

        page.findViewById(R.id.ll_fans_ctn).performClick();
        Activity fans = AppDriver.next(page);
        AppDriver.waitForText(fans, "Bob");

        page.findViewById(R.id.ll_gift_ctn).performClick();
        Activity gifts = AppDriver.next(page);
        AppDriver.waitForText(gifts, "Rose");
        AppDriver.waitForText(gifts, "Carol");
    }

    @Test
    public void signingInOnAUsersPageCountsTheDayAndMakesAFan() {
        MainActivity main = app.start();
        app.logIn("carol", "carol123");
        AppDriver.waitForText(main, "Join my duet");
        // Bob's name on his work's card (the live rooms' card above names him too)
        View card = AppDriver.find(main.getWindow().getDecorView(), "Join my duet");
        while (AppDriver.find(card, "Bob") == null) card = (View) card.getParent();
        AppDriver.click(card, "Bob");
        Activity page = AppDriver.next(main);
        AppDriver.waitForText(page, page.getString(R.string.sign_in));

        page.findViewById(R.id.ll_sign).performClick();
        AppDriver.waitFor(() -> "1".contentEquals(((TextView) page.findViewById(R.id.tv_num)).getText())
                && page.findViewById(R.id.tv_num).isShown(), "the day's sign-in on the page");
        assertTrue(app.server.store.users.get(1003).follows.contains(1002));

        // a second sign-in the same day is refused with the server's text
        page.findViewById(R.id.ll_sign).performClick();
        AppDriver.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().stream()
                .anyMatch(t -> t.getView() != null && AppDriver.find(t.getView(), "今天已签到") != null), "the refusal");
        assertEquals(1, app.server.store.users.get(1003).signIns.get(1002).size());
    }

    @Test
    public void rankingsKeepTheServersOrderAndNearbyListsTheUsersNearTheFix() {
        app.server.store.users.get(1003).coin = 900;
        stand(1001, 31.2304, 121.4737);
        stand(1002, 39.9042, 116.4074);
        AMapLocation here = new AMapLocation("lbs");
        here.setLatitude(31.2200);
        here.setLongitude(121.4800);
        AMapLocationClient.setLocation(here);

        MainActivity main = app.start();
        app.logIn("carol", "carol123");
        new ActivityPageSwitcher(main).openRankHome();
        Activity home = AppDriver.next(main);
        AppDriver.waitForText(home, "用户榜");
        AppDriver.click(home, "用户榜");
        Activity ranking = AppDriver.next(home);
        AppDriver.waitForText(ranking, "Alice");
        String wealth = AppDriver.texts(ranking);
        assertTrue(wealth, wealth.indexOf("Carol") < wealth.indexOf("Alice") && wealth.indexOf("Alice") < wealth.indexOf("Bob"));

        main.switchTab(1);
        AppDriver.settle();
        AppDriver.click(main, main.getResources().getStringArray(R.array.find_home)[1]);
        Activity nearby = AppDriver.next(main);
        AppDriver.waitForText(nearby, "Alice");
        assertTrue(!AppDriver.texts(nearby).contains("Bob"));
    }

    @Test
    public void theFeedOpensWithTheBannerAndItsShortcutToTheLiveRooms() {
        String banner = RuntimeEnvironment.getApplication().getString(R.string.host) + "/files/ads/banner.png";
        MainActivity main = app.start();
        AppDriver.waitForText(main, "Join my duet");
        AppDriver.waitFor(() -> !MemoryCacheUtils.findCachedBitmapsForImageUri(banner,
                ImageLoader.getInstance().getMemoryCache()).isEmpty(), banner + " in the image loader");
        AppDriver.click(main, main.getString(R.string.direct_seeding));
        assertTrue(AppDriver.next(main) instanceof NewMainLiveActivity);
    }

    @Test
    public void findFriendsListsTheSinaWeiboFriendsWhoAreHereAndInvitesAllOfThem() {
        ShareSDK.setSignInUser(SinaWeibo.NAME, "w-carol", "carol_wb", null);
        ShareSDK.setFriends(SinaWeibo.NAME, new String[]{"w-alice", "Alice", null}, new String[]{"w-zed", "Zed Weibo", null});
        MainActivity main = app.start();
        app.logIn("carol", "carol123");
        main.switchTab(1);
        AppDriver.settle();
        AppDriver.click(main, main.getResources().getStringArray(R.array.find_home)[2]);
        Activity find = AppDriver.next(main);
        // the first tap signs in to Weibo, the second lists its friends
        AppDriver.click(find, find.getString(R.string.findfriend_sina));
        AppDriver.settle();
        AppDriver.click(find, find.getString(R.string.findfriend_sina));
        Activity friends = AppDriver.next(find);
        AppDriver.waitForText(friends, "Alice");

        AppDriver.click(friends, friends.getString(R.string.system_item_yq));
        Activity edit = AppDriver.next(friends);
        AppDriver.click(edit, "@" + edit.getString(R.string.good_friend_ty));
        Activity invite = AppDriver.next(edit);
        AppDriver.waitForText(invite, "Zed Weibo");
    }

    /** The user's last point, as the server keeps it from the user's own nearby search. */
    private void stand(int userId, double latitude, double longitude) {
        JsonObject profile = app.server.store.users.get(userId).profile;
        profile.addProperty("latitude", latitude);
        profile.addProperty("longitude", longitude);
        profile.addProperty("pointDate", "2026-01-05 09:00:00");
    }
}
