package com.ralnenix.karaoke.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ralnenix.kalaok.AppDriver;
import com.ralnenix.kalaok.AppTestBase;
import com.ralnenix.kalaok.FreshAppTestRunner;
import com.ralnenix.kalaok.R;
import com.ralnenix.kalaok.StartApplication;
import com.ralnenix.kalaok.Views;
import com.ralnenix.karaoke.phone.MainActivity;
import com.ralnenix.karaoke.phone.Screens;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.AppHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import java.io.File;
import java.time.Duration;

import stubs.server.Store;

/** The event jobs from the app's start: create an event with a song, submit a work to it, its message board. */
@RunWith(FreshAppTestRunner.class)
@Config(application = StartApplication.class, qualifiers = "w360dp-h640dp-xxhdpi")
public class EventJobsTest extends AppTestBase {

    @Test
    public void theSettingScreenReturnsTheRoomNameTyped() {
        start();
        String title = RuntimeEnvironment.getApplication().getString(R.string.activity_setting_title);
        Activity setting = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), ActivitySettingActivity.class).putExtra("name", title));
        Screens.type(Views.first(setting.getWindow().getDecorView(), v -> v instanceof EditText), "abc");
        AppDriver.click(setting, setting.getString(R.string.ty_wc));
        assertEquals(65281, shadowOf(setting).getResultCode());
        assertEquals("abc", shadowOf(setting).getResultIntent().getStringExtra("name"));
    }

    @Test
    public void anEventIsCreatedTakesAWorkAndItsBoardAnswers() {
        MainActivity main = start();
        app.logIn("alice", "alice123");
        Activity events = events(main).get();
        AppDriver.click(events, events.getString(R.string.activity_main_cjhd));
        Activity create = AppDriver.next(events);

        // no name: the form's own prompt, and nothing goes to the server
        AppDriver.click(create, create.getString(R.string.ty_wc));
        assertNotNull(AppDriver.find(ShadowToast.getLatestToast().getView(), create.getString(R.string.activity_main_qsrhdmc)));
        assertEquals(0, app.server.store.events.size());

        AppDriver.click(create, create.getString(R.string.activity_create_item_hdmc));
        Activity edit = AppDriver.next(create);
        Screens.type(editText(edit), "Spring Contest");
        AppDriver.click(edit, edit.getString(R.string.ty_wc));

        // the song limit: the picker, the song search, back with the song found
        AppDriver.click(create, create.getString(R.string.activity_create_item_hdqm));
        Views.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), create.getString(R.string.activity_create_item_zdgq));
        Activity specify = AppDriver.next(create);
        AppDriver.click(specify, create.getString(R.string.activity_create_item_tjgq));
        Intent searchIntent = shadowOf(specify).getNextStartedActivity();
        Activity search = AppDriver.open(searchIntent);
        Screens.type(editText(search), "Morning");
        AppDriver.waitForText(search, "Morning Road");
        AppDriver.click(search, "Morning Road");
        shadowOf(specify).receiveResult(searchIntent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        AppDriver.click(specify, create.getString(R.string.ty_wc));
        AppDriver.click(create, create.getString(R.string.ty_wc));
        assertEquals(1, app.server.store.events.size());
        Store.Event created = app.server.store.events.values().iterator().next();
        assertEquals("Spring Contest", created.name);
        assertEquals("[101,]", created.songs);

        // a work of that song goes to the event, and its page lists it
        Activity event = event(main, created.name);
        AppDriver.click(event, event.getString(R.string.activity_join_active_title));
        Activity commit = AppDriver.next(event);
        AppDriver.waitForText(commit, "Morning Road");
        AppDriver.click(commit, "Morning Road");
        AppDriver.click(commit, commit.getString(R.string.ty_wc));
        Activity shown = event(main, created.name);
        AppDriver.waitForText(shown, "Morning Road");

        // a message on its board (the page's 留言板), and a reply to it
        AppDriver.click(shown, shown.getString(R.string.activity_lyb_title));
        Activity board = AppDriver.next(shown);
        send(board, "Good luck everyone");
        AppDriver.waitForText(board, "Good luck everyone");
        AppDriver.click(board, "Good luck everyone");
        Activity reply = AppDriver.next(board);
        // the reply page shows the message at its head, and the reply once sent
        AppDriver.waitForText(reply, "Good luck everyone");
        send(reply, "Thanks, you too");
        AppDriver.waitForText(reply, "Thanks, you too");

        // the event's owner pins the message from its reply page
        menu(reply);
        Views.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), reply.getString(R.string.activity_reply_lyzd));
        Views.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), reply.getString(R.string.ty_qd));
        AppDriver.waitFor(() -> created.messages.get(0).top, "the pin");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theTabsListTheirEventsAndACollectedEventShowsUnderCollected() {
        Store.Event running = event(1001, "Summer Open", "2026-01-01 00:00:00");
        event(1001, "Winter Cup", "2099-01-01 00:00:00");
        // an official event (no owner) that has ended, with a work
        Store.Event official = event(0, "Autumn Cup", "2026-01-01 00:00:00");
        official.endTime = "2026-02-01 00:00:00";
        official.works.add(5001);
        MainActivity main = start();
        app.logIn("bob", "bob123");
        ActivityController<ActivityMainPageActivity> list = events(main);
        Activity events = list.get();
        AppDriver.waitForText(events, "Summer Open");
        // the row's three lines (name, state, works count) each lie whole inside it
        ViewGroup row = (ViewGroup) AppDriver.find(events.getWindow().getDecorView(), "Summer Open").getParent();
        for (int i = 0; i < row.getChildCount(); i++) {
            View line = row.getChildAt(i);
            if (line instanceof TextView) {
                assertTrue(((TextView) line).getText() + " ends at " + line.getBottom() + " of " + row.getHeight(),
                        line.getTop() >= 0 && line.getBottom() <= row.getHeight() && line.getHeight() >= ((TextView) line).getLineHeight());
            }
        }
        // nothing collected yet: the tab's empty text
        tab(events, events.getString(R.string.activity_main_sc));
        AppDriver.waitFor(() -> shown(events, events.getString(R.string.activity_main_nhmyscghd)) == 1, "收藏's empty text");
        // the ended official tab lists the official event, neither the running nor the coming one
        tab(events, events.getString(R.string.activity_main_yjsgf));
        AppDriver.waitFor(() -> shown(events, "Autumn Cup") == 1, "the ended official event");
        assertEquals(0, shown(events, "Summer Open") + shown(events, "Winter Cup"));

        Activity event = event(main, running.name);
        menu(event);
        Views.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), event.getString(R.string.activity_home_schd));
        AppDriver.waitFor(() -> running.collectors.contains(1002), "the collect");

        // back on the list (which reloads 收藏 on each return), the collected event shows once
        list.pause().resume();
        tab(events, events.getString(R.string.activity_main_sc));
        AppDriver.waitFor(() -> shown(events, "Summer Open") == 1, "the collected event, shown");
        list.pause().resume();
        AppDriver.settle();
        assertEquals(1, shown(events, "Summer Open"));

        // read back on the page's next opening: its menu takes the collect back, and 收藏 is empty again
        Activity again = event(main, running.name);
        menu(again);
        Views.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), again.getString(R.string.activity_home_qxsc));
        AppDriver.waitFor(() -> running.collectors.isEmpty(), "the collect taken back");
        list.pause().resume();
        AppDriver.waitFor(() -> shown(events, events.getString(R.string.activity_main_nhmyscghd)) == 1, "收藏's empty text");
        assertEquals(0, shown(events, "Summer Open"));
    }

    @Test
    public void theOwnerEditsTheEventsNotice() {
        Store.Event running = event(1001, "Summer Open", "2026-01-01 00:00:00");
        running.content = "Sing anything";
        MainActivity main = start();
        app.logIn("alice", "alice123");
        Activity event = event(main, running.name);
        menu(event);
        Views.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), event.getString(R.string.activity_home_xghdxx));
        Activity form = AppDriver.next(event);
        AppDriver.click(form, form.getString(R.string.activity_create_item_hdgg));
        Activity edit = AppDriver.next(form);
        assertEquals("Sing anything", editText(edit).getText().toString());
        Screens.type(editText(edit), "Sing in pairs");
        AppDriver.click(edit, edit.getString(R.string.ty_wc));
        AppDriver.click(form, form.getString(R.string.ty_wc));
        AppDriver.waitFor(() -> "Sing in pairs".equals(running.content), "the notice changed");
    }

    @Test
    public void anEventShowsItsSongsAndTheWorksOfThoseTheUserFollows() {
        Store.Event running = event(1001, "Summer Open", "2026-01-01 00:00:00");
        running.songs = "[101,]";
        running.works.add(5001);
        running.works.add(5002);
        app.server.store.users.get(1003).follows.remove(Integer.valueOf(1002));
        MainActivity main = start();
        app.logIn("carol", "carol123");
        Activity event = event(main, running.name);
        AppDriver.waitForText(event, event.getString(R.string.activity_friend_title_ckhyzp));
        AppDriver.click(event, event.getString(R.string.activity_friend_title_ckhyzp));
        Activity friends = AppDriver.next(event);
        AppDriver.waitForText(friends, "Alice");
        assertTrue(!AppDriver.texts(friends).contains("Bob"));

        menu(event);
        Views.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), event.getString(R.string.activity_home_zpxz));
        Activity songs = AppDriver.next(event);
        AppDriver.waitForText(songs, "Morning Road");
        // a pull down reloads the songs: the song still shows once
        pull(songs);
        assertEquals(1, shown(songs, "Morning Road"));
    }

    @Test
    public void theChampionsListTheEndedEventsWithTheirWinners() {
        Store.Event ended = event(1002, "Autumn Cup", "2026-01-01 00:00:00");
        ended.endTime = "2026-02-01 00:00:00";
        ended.works.add(5001);
        event(1002, "Summer Open", "2026-01-01 00:00:00");
        MainActivity main = start();
        app.logIn("carol", "carol123");
        // only a server's link (ToViewParams) opens the champions' page
        new ActivityPageSwitcher(main).showHotPage();
        Activity champions = AppDriver.next(main);
        AppDriver.waitForText(champions, "Autumn Cup");
        String shown = AppDriver.texts(champions);
        assertTrue(shown, !shown.contains("Summer Open") && !shown.contains("Join my duet"));
    }

    @Test
    public void anEventFoundByAWordShowsInTheResults() {
        event(1001, "Summer Open", "2026-01-01 00:00:00");
        event(1001, "Winter Cup", "2026-01-01 00:00:00");
        MainActivity main = start();
        app.logIn("bob", "bob123");
        Activity events = events(main).get();
        AppDriver.click(events, events.getString(R.string.activity_main_qsrhdmc));
        View search = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Screens.type((EditText) Views.first(search, v -> v instanceof EditText), "Summer");
        AppDriver.waitFor(() -> {
            View row = AppDriver.find(search, "Summer Open");
            return row != null && row.isShown() && row.getHeight() > 0;
        }, "the event found, shown");
        assertTrue(!AppDriver.texts(search).contains("Winter Cup"));
    }

    @Test
    public void theFeedsEventsButtonOpensTheBundlesEventsPage() {
        MainActivity main = start();
        AppDriver.waitForText(main, main.getString(R.string.activity_main_hd));
        AppDriver.click(main, main.getString(R.string.activity_main_hd));
        Activity page = AppDriver.next(main);
        WebView web = (WebView) Views.first(page.getWindow().getDecorView(), v -> v instanceof WebView);
        AppDriver.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null, "the page's load");
        // the page loaded is the H5 bundle's, unpacked where the app keeps it
        String index = "webActivity2.0/activeIndex.html";
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith(index));
        assertTrue(new File(AppHelper.getActivityH5Dir() + index).isFile());
        // a page from a file gets no reach to other origins
        assertFalse(web.getSettings().getAllowUniversalAccessFromFileURLs());
    }

    @Test
    public void anEventsWebPageOpensOutsideLinksInTheBrowser() {
        Store.Event running = event(1001, "Summer Open", "2026-01-01 00:00:00");
        MainActivity main = start();
        new ActivityPageSwitcher(main).showPageIdStrRange2(running.id, running.name);
        Activity page = AppDriver.next(main);
        WebView web = (WebView) Views.first(page.getWindow().getDecorView(), v -> v instanceof WebView);
        AppDriver.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null, "the page's load");
        String loaded = shadowOf(web).getLastLoadedUrl();
        assertFalse(web.getSettings().getAllowUniversalAccessFromFileURLs());

        // a link to another site goes to the browser, not into the page that holds the app's bridge
        String link = "http://elsewhere.example/x";
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertNotNull("no page opened for the link", browser);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse(link), browser.getData());
        assertEquals(loaded, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aWorkOnTheEventsPageGetsAVoteAndThePageIsSharedWithItsLink() {
        Store.Event running = event(1001, "Summer Open", "2026-01-01 00:00:00");
        running.image = RuntimeEnvironment.getApplication().getString(R.string.host) + "/files/images/hot.png";
        running.vote = "Best Voice";
        running.works.add(5001);
        MainActivity main = start();
        app.logIn("bob", "bob123");
        Activity event = event(main, running.name);
        AppDriver.waitForText(event, "Best Voice");
        AppDriver.click(event, "+1");
        AppDriver.waitFor(() -> running.votes.getOrDefault(5001, 0) == 1, "the vote");
        // a pull down reloads the page with the day's vote taken: the work has no +1
        pull(event);
        assertTrue(!AppDriver.texts(event).contains("+1"));
        // on the page's next opening the day's vote is taken: the work has no +1
        Activity again = event(main, running.name);
        AppDriver.waitForText(again, "Morning Road");
        assertTrue(!AppDriver.texts(again).contains("+1"));

        Views.click(shareDialog(event), "QQ");
        AppDriver.waitFor(() -> ShareSDK.getPlatform(QQ.NAME).getLastShare() != null, "the share to QQ");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.host) + "/files/h5/webActivity2.0/action_type.html?type=0&activity_id=" + running.id,
                ShareSDK.getPlatform(QQ.NAME).getLastShare().get("titleUrl"));
    }

    @Test
    public void aFanInvitedToAnEventGetsANotice() {
        Store.Event running = event(1002, "Summer Open", "2026-01-01 00:00:00");
        running.image = RuntimeEnvironment.getApplication().getString(R.string.host) + "/files/images/hot.png";
        MainActivity main = start();
        app.logIn("alice", "alice123");
        Activity event = event(main, running.name);
        AppDriver.waitForText(event, event.getString(R.string.letter_bottom_fx));
        Views.click(shareDialog(event), "天籁歌友");
        Activity invite = AppDriver.next(event);
        AppDriver.waitForText(invite, "Carol");
        AppDriver.click(invite, "Carol");
        AppDriver.click(invite, invite.getString(R.string.ty_wc));
        AppDriver.waitFor(() -> app.server.im.waiting(1003).toString().contains("Summer Open"), "Carol's notice");
    }

    private Store.Event event(int owner, String name, String startTime) {
        Store.Event e = new Store.Event();
        e.id = app.server.store.newId();
        e.owner = owner;
        e.name = name;
        e.content = "";
        e.image = "";
        e.startTime = startTime;
        e.endTime = "";
        e.songs = "";
        e.password = "";
        app.server.store.events.put(e.id, e);
        return e;
    }

    /** Taps the event page's 分享 and gives the share dialog, which shows once the event's picture loads. */
    private static View shareDialog(Activity event) {
        AppDriver.click(event, event.getString(R.string.letter_bottom_fx));
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), "the share dialog");
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The app started, its first-run terms agreed to. */
    private MainActivity start() {
        return app.start();
    }

    /** The events page (活动), opened by the app's link to it ("to=activity", as a web page's link opens the app). */
    private static ActivityController<ActivityMainPageActivity> events(MainActivity main) {
        Activity link = AppDriver.open(new Intent(Intent.ACTION_VIEW, Uri.parse("angelkaraokeweb:///?to=activity")).setClass(main, MainActivity.class));
        Intent intent = shadowOf(link).getNextStartedActivity();
        assertNotNull("the link opened no page", intent);
        ActivityController<ActivityMainPageActivity> events = Robolectric.buildActivity(ActivityMainPageActivity.class, intent).setup();
        AppDriver.settle();
        return events;
    }

    /** An event's page, opened from its row on the events page's 热门 tab. */
    private static Activity event(MainActivity main, String name) {
        Activity events = events(main).get();
        AppDriver.waitForText(events, name);
        AppDriver.click(events, name);
        Activity event = AppDriver.next(events);
        AppDriver.settle();
        return event;
    }

    /** Taps a tab of the page, and lets the screen draw while its pager moves (the pager moves on each frame drawn). */
    private static void tab(Activity activity, String title) {
        AppDriver.click(activity, title);
        Bitmap screen = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 30; i++) {
            activity.getWindow().getDecorView().draw(new Canvas(screen));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        AppDriver.settle();
    }

    /** How many views show the text on the screen. */
    private static int shown(Activity activity, String text) {
        return shown(activity.getWindow().getDecorView(), text);
    }

    private static int shown(View view, String text) {
        int n = view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())
                && view.getGlobalVisibleRect(new Rect()) ? 1 : 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            n += shown(((ViewGroup) view).getChildAt(i), text);
        }
        return n;
    }

    /** A finger's pull down on the page's list, from its top, and the reload it asks for. */
    private static void pull(Activity page) {
        AppDriver.pull(Views.first(page.getWindow().getDecorView(), v -> v instanceof PullToRefreshBase && v.isShown()), 600);
    }

    /** Taps the page's menu button, at the right of its title bar. */
    private static void menu(Activity page) {
        AppDriver.tap(Views.image(page.getWindow().getDecorView(), R.drawable.k40_tongyong_dbbt_gd_wdj));
    }

    /** Types the text into the page's comment panel and taps its send button. */
    private static void send(Activity page, String text) {
        Screens.type(editText(page), text);
        AppDriver.tap(Views.image(page.getWindow().getDecorView(), R.drawable.k40_tongyong_fsan_wdj));
    }

    private static EditText editText(Activity page) {
        return (EditText) Views.first(page.getWindow().getDecorView(), v -> v instanceof EditText);
    }
}
