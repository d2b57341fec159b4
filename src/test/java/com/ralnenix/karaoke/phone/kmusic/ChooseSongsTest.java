/*
 * Drives the whole app from its launch through the song-choosing screens reached from the K歌 tab,
 * with data from the server held by the test base's app. Tests that need other data edit that
 * server's store under its lock before starting the app or before a refresh. Each test moves on by
 * clicking visible texts, follows each newly opened activity with AppDriver.next, and waits for
 * the texts the server's data should produce. Download tests first mount external storage and
 * register free space, then check the files written to the music directory. Private helpers search
 * view trees depth-first for a pull-to-refresh list or an EditText, tap a row's order button, and
 * send a held touch for a long press.
 */
package com.ralnenix.karaoke.phone.kmusic;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ralnenix.kalaok.AppDriver;
import com.ralnenix.kalaok.AppTestBase;
import com.ralnenix.kalaok.FreshAppTestRunner;
import com.ralnenix.kalaok.StartApplication;
import com.ralnenix.kalaok.Views;
import com.ralnenix.karaoke.config.StoragePaths;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.interfaces.download.IDownloadManager;
import com.ralnenix.karaoke.interfaces.download.IDownloadManagerListener;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;
import com.ralnenix.karaoke.interfaces.play.base.PlayStatus;
import com.ralnenix.karaoke.phone.MainActivity;
import com.ralnenix.karaoke.phone.Screens;
import com.ralnenix.karaoke.phone.live.LiveRoomManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import stubs.server.Store;

/** Choosing songs, from the app's start against the stand-in server. */
@RunWith(FreshAppTestRunner.class)
@Config(application = StartApplication.class, qualifiers = "w360dp-h640dp-xxhdpi")
public class ChooseSongsTest extends AppTestBase {

    @Test
    public void theKSongTabListsSongsByCategory() {
        MainActivity main = start();
        AppDriver.click(main, "K歌");
        AppDriver.settle();
        // the home's categories and its hot tab (category 热门) come from the server
        AppDriver.waitForText(main, "经典");
        AppDriver.waitForText(main, "Little Lantern");
        // the new songs tab holds the second category (经典)
        AppDriver.click(main, "新歌速递");
        AppDriver.waitForText(main, "Harbor Wind");
        // the categories page lists the server's categories, and one of them its songs
        AppDriver.click(main, "分类点歌");
        // AppDriver.next yields the activity the click opened, so the waits that follow look at
        // that screen rather than at main.
        Activity categories = AppDriver.next(main);
        AppDriver.waitForText(categories, "经典");
        AppDriver.click(categories, "经典");
        Activity songs = AppDriver.next(categories);
        AppDriver.waitForText(songs, "Paper Boats");
        // A hot-tab song missing from this category's page shows the page lists the chosen
        // category's songs only.
        assertFalse(AppDriver.texts(songs).contains("Little Lantern"));
    }

    @Test
    public void theSingersPageListsTheSingersAndASingersPageHisSongs() {
        MainActivity main = start();
        AppDriver.click(main, "K歌");
        AppDriver.waitForText(main, "歌星点歌");
        AppDriver.click(main, "歌星点歌");
        Activity singers = AppDriver.next(main);
        AppDriver.waitForText(singers, "Paper Kites Band");
        AppDriver.click(singers, "Chen Hai");
        Activity songs = AppDriver.next(singers);
        AppDriver.waitForText(songs, "Harbor Wind");
        // A song from the home list that is absent here shows the page is limited to the clicked
        // singer's songs.
        assertFalse(AppDriver.texts(songs).contains("Little Lantern"));
        // a live-room order starts while the page is shown, and the page then closes
        LiveRoomManager.getInstance(songs).setOrdered(true);
        songs.finish();
        AppDriver.settle();
        // Closing the page while an order is in progress must still let the activity reach its
        // destroyed state.
        assertTrue(songs.isDestroyed());
        LiveRoomManager.getInstance(songs).setOrdered(false);
    }

    @Test
    public void joinAChorusListsTheChorusesSongs() {
        MainActivity main = start();
        AppDriver.click(main, "K歌");
        AppDriver.waitForText(main, "加入合唱");
        AppDriver.click(main, "加入合唱");
        Activity choruses = AppDriver.next(main);
        AppDriver.waitForText(choruses, "Harbor Wind");
    }

    @Test
    public void theAllTimeChorusTabListsTheMostJoinedChorusFirst() {
        // Slow River, a newer chorus nobody joined, and one join of Harbor Wind
        app.addBobsSlowRiverChorus();
        // The store is shared with the server, so the edit holds its lock. chorusOf 5002 makes
        // this work one join of chorus 5002, giving that chorus more joins than Slow River, which
        // has none.
        synchronized (app.server.store) {
            Store.Work joined = new Store.Work();
            joined.id = 5004;
            joined.userId = 1001;
            joined.songId = 103;
            joined.name = "Harbor Wind";
            joined.url = "song/103/origin.wav";
            joined.image = "";
            joined.content = "";
            joined.date = "2026-01-05 20:00:00";
            joined.chorusOf = 5002;
            app.server.store.works.put(joined.id, joined);
        }
        MainActivity main = start();
        AppDriver.click(main, "K歌");
        AppDriver.waitForText(main, "加入合唱");
        AppDriver.click(main, "加入合唱");
        Activity choruses = AppDriver.next(main);
        // Slow River, the newest chorus, shows up on the default tab before the all-time tab is
        // chosen.
        AppDriver.waitForText(choruses, "Slow River");
        AppDriver.click(choruses, "总榜");
        AppDriver.settle();
        // the pager's turn to the tab's page ends on the next frame drawn
        Views.drawn(choruses.getWindow().getDecorView());
        // getLocationOnScreen fills [x, y]. A smaller y at index 1 means higher on screen, so the
        // assertion checks that the joined chorus is listed above the newer one.
        int[] harbor = new int[2], river = new int[2];
        AppDriver.find(choruses.getWindow().getDecorView(), "Harbor Wind").getLocationOnScreen(harbor);
        AppDriver.find(choruses.getWindow().getDecorView(), "Slow River").getLocationOnScreen(river);
        assertTrue(harbor[1] < river[1]);
    }

    @Test
    public void phoneAccompanimentListsEveryFileOnThePhone() throws Exception {
        MainActivity main = start();
        AppDriver.click(main, "K歌");
        AppDriver.waitForText(main, "手机伴奏");
        // The files are written after the tab has loaded but before the accompaniment page opens,
        // so the page finds all three. Each holds 16 zero bytes, and both extensions must be
        // listed.
        File local = new File(StoragePaths.getLocalDir());
        local.mkdirs();
        for (String name : new String[]{"one.mp3", "two.m4a", "three.mp3"}) {
            java.nio.file.Files.write(new File(local, name).toPath(), new byte[16]);
        }
        AppDriver.click(main, "手机伴奏");
        Activity accompaniments = AppDriver.next(main);
        AppDriver.waitForText(accompaniments, "one.mp3");
        AppDriver.waitForText(accompaniments, "two.m4a");
        AppDriver.waitForText(accompaniments, "three.mp3");
    }

    @Test
    public void aSearchFindsSongsByAWordOfTheirNamesAndAnEmptyOneGetsThePrompt() {
        MainActivity main = start();
        AppDriver.click(main, "K歌");
        AppDriver.waitForText(main, "Little Lantern");
        AppDriver.click(main, "搜索");
        // The search opens as a dialog, so its input and results are looked for in the latest
        // dialog's views.
        Dialog search = ShadowDialog.getLatestDialog();
        EditText input = editText(search.getWindow().getDecorView());
        // The lowercase word must match both titles that contain Harbor, so matching ignores the
        // case of the letters.
        Screens.type(input, "harbor");
        View screen = search.getWindow().getDecorView();
        AppDriver.waitFor(() -> AppDriver.find(screen, "Harbor Wind") != null
                && AppDriver.find(screen, "Harbor Lights") != null, "both songs named with harbor");
        // Emptying the input must bring back the prompt in place of results.
        Screens.type(input, "");
        AppDriver.waitFor(() -> AppDriver.find(screen, "请输入搜索内容") != null, "the prompt for a search word");
    }

    @Test
    public void songsAreDownloadedWithProgressThenListedAmongTheChosenWhereOneIsDeleted() throws Exception {
        MainActivity main = start();
        AppDriver.click(main, "K歌");
        AppDriver.waitForText(main, "Little Lantern");
        // the device's external storage is mounted and has room for the files
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // registerStats takes the block count, free blocks and available blocks, so half of the
        // 100000 blocks are reported free.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        IDownloadManager downloads = KaraokeFactory.getInstance().getDownloadFactory().getDownloadManager();
        List<Integer> progress = new ArrayList<>();
        downloads.addListener2(new IDownloadManagerListener() {
            @Override
            public void onDownloadStarted() {
                // Each time a download starts, song 101's current download position is recorded.
                // The last recorded value is compared at the end.
                for (IMvLibSongModel song : downloads.getDownloadedSongs()) {
                    if (song.getId() == 101) progress.add(song.getDownloadPosition());
                }
            }

            @Override
            public void onDownloadUpdated() {
            }

            @Override
            public void onDownloadFinished() {
            }
        });

        File music = new File(StoragePaths.getMusicDir());
        clickOrder(main, "Morning Road");
        // A song's files are named by its id, with _1.wav for the accompaniment and _2.lrc for the
        // lyrics; both must be non-empty.
        AppDriver.waitFor(() -> new File(music, "101_1.wav").length() > 0 && new File(music, "101_2.lrc").length() > 0, "the accompaniment and lyrics");
        clickOrder(main, "Little Lantern");
        AppDriver.waitFor(() -> new File(music, "102_1.wav").length() > 0 && new File(music, "102_2.lrc").length() > 0, "the second song's files");
        // the song's updates told its progress up to the whole of its files
        long whole = 0;
        // Summing every file starting with 101_ gives the whole size; with a 1000-byte wav and a
        // 200-byte lrc, the last progress must be 1200.
        for (File file : music.listFiles((dir, name) -> name.startsWith("101_"))) whole += file.length();
        assertEquals(whole, (long) progress.get(progress.size() - 1));

        // a song of id 1101, downloaded earlier, keeps its file when song 101 is deleted
        File other = new File(music, "1101_1.wav");
        java.nio.file.Files.write(other.toPath(), new byte[16]);

        AppDriver.click(main, "已点歌曲");
        Activity chosen = AppDriver.next(main);
        AppDriver.waitForText(chosen, "Morning Road");
        AppDriver.waitForText(chosen, "Little Lantern");
        View row = AppDriver.find(chosen.getWindow().getDecorView(), "Morning Road");
        // The long press opens a confirm dialog, and 确定 is clicked in it.
        longPress(row);
        AppDriver.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertFalse(AppDriver.texts(chosen).contains("Morning Road"));
        assertTrue(AppDriver.texts(chosen).contains("Little Lantern"));
        // Deleting the row must also delete song 101's accompaniment on disk.
        assertFalse(new File(music, "101_1.wav").exists());
        assertTrue(other.exists());
    }

    @Test
    public void aDownloadedSongIsListedInTheDownloadRecords() {
        MainActivity main = start();
        app.logIn("alice", "alice123");
        AppDriver.click(main, "K歌");
        AppDriver.waitForText(main, "Little Lantern");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        clickOrder(main, "Morning Road");
        File music = new File(StoragePaths.getMusicDir());
        AppDriver.waitFor(() -> new File(music, "101_1.wav").length() > 0, "the accompaniment");
        AppDriver.click(main, "已点歌曲");
        Activity chosen = AppDriver.next(main);
        AppDriver.waitForText(chosen, "Morning Road");
        // the title bar's menu button, at its right, and its second item
        View decor = chosen.getWindow().getDecorView();
        // The menu button is taken as the first shown, clickable ImageView whose top is under 300
        // px and whose right edge is within 120 px of the window's right edge.
        AppDriver.tap(Views.first(decor, v -> v instanceof android.widget.ImageView && v.isClickable() && v.isShown()
                && v.getTop() < 300 && v.getRight() > decor.getWidth() - 120));
        Views.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "下载记录");
        Activity records = AppDriver.next(chosen);
        AppDriver.waitForText(records, "Morning Road");
        // Little Lantern was never downloaded in this test, so it must not appear among the
        // records.
        assertFalse(AppDriver.texts(records).contains("Little Lantern"));
    }

    @Test
    public void aSongsPreviewPlaysItWithItsClockAndListsEachCoverOnce() {
        MainActivity main = start();
        app.logIn("alice", "alice123");
        AppDriver.click(main, "K歌");
        AppDriver.waitForText(main, "Morning Road");
        AppDriver.click(main, "Morning Road");
        SongPlayActivity preview = (SongPlayActivity) AppDriver.next(main);
        // the clock shows the song file's length: Morning Road's notes end at 3.96 s
        AppDriver.waitForText(preview, "00:03");
        AppDriver.waitFor(() -> preview.playEngine.getPlayStatus() == PlayStatus.play, "the song to play");
        AppDriver.waitForText(preview, "Alice");
        // The texts come back joined by newlines. Counting the lines equal to the name checks that
        // the cover is listed once and not twice.
        assertEquals(1, java.util.Arrays.stream(AppDriver.texts(preview).split("\n")).filter("Alice"::equals).count());
    }

    @Test
    public void theHotSongListRefreshesOnPullAndLoadsItsNextPage() {
        MainActivity main = start();
        AppDriver.click(main, "K歌");
        AppDriver.waitForText(main, "Little Lantern");
        // the server's hot category gains songs up to a first page of 20 and a next page of 5
        int last;
        synchronized (app.server.store) {
            List<Integer> hot = app.server.store.categories.get(1).songs;
            // The songs are added so that the first page ends at exactly 20. If the hot category
            // holds 3 songs, last is 17, and Tune 1 to Tune 22 are added with ids 901 to 922. Tune
            // 17 then closes the first page, and Tune 18 to 22 fill the next page of 5.
            last = 20 - hot.size();
            for (int i = 1; i <= last + 5; i++) {
                Store.Song song = new Store.Song();
                song.id = 900 + i;
                song.name = "Tune " + i;
                song.singer = 10;
                song.lyric = "";
                app.server.store.songs.put(song.id, song);
                hot.add(song.id);
            }
        }
        PullToRefreshBase<?> list = pullView(main.getWindow().getDecorView());
        // Pulling down by 600 refetches the list, so the songs just added to the store appear.
        AppDriver.pull(list, 600);
        AppDriver.waitForText(main, "Tune 1");
        // the user scrolls to the list's end, where the first page closes, and pulls it up
        AppDriver.scrollToEnd(list);
        AppDriver.waitForText(main, "Tune " + last);
        // The song right after the first page's end must not be loaded until the list is pulled
        // up.
        assertFalse(AppDriver.texts(main).contains("Tune " + (last + 1)));
        AppDriver.pull(list, -600);
        AppDriver.scrollToEnd(list);
        AppDriver.waitForText(main, "Tune " + (last + 5));
    }

    /**
     * Searches depth-first in child order and returns the first match, or null if there is none. A
     * list that is hidden or whose mode is DISABLED is skipped, but its children are still
     * searched.
     */
    private static PullToRefreshBase<?> pullView(View view) {
        if (view instanceof PullToRefreshBase && view.isShown() && ((PullToRefreshBase<?>) view).getMode() != PullToRefreshBase.Mode.DISABLED) {
            return (PullToRefreshBase<?>) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                PullToRefreshBase<?> found = pullView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the order button of the song's row. */
    private static void clickOrder(Activity activity, String song) {
        // The song title's parent is taken as the row, so the 点歌 search stays within that row and
        // does not reach another song's button.
        View row = (View) AppDriver.find(activity.getWindow().getDecorView(), song).getParent();
        AppDriver.tap(AppDriver.find(row, "点歌"));
    }

    /** The app started, its first-run terms agreed to. */
    private MainActivity start() {
        return app.start();
    }

    /** A finger held on the view's shown centre for a second, then lifted. */
    private static void longPress(View view) {
        android.graphics.Rect shown = new android.graphics.Rect();
        // getGlobalVisibleRect returns false for a view clipped entirely off screen, so the press
        // is never sent to a point outside the view.
        assertTrue(view.isShown() && view.getGlobalVisibleRect(shown));
        View root = view.getRootView();
        long t = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, shown.exactCenterX(), shown.exactCenterY(), 0));
        // Idling the main looper for 1000 ms moves the clock past the platform's long-press
        // timeout, so the long-press callback runs before the finger is lifted.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
        t = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, shown.exactCenterX(), shown.exactCenterY(), 0));
        // Settling lets the dialog opened by the long press come up before the caller looks for
        // it.
        AppDriver.settle();
    }

    /**
     * Returns the first EditText found depth-first in child order, or null if the tree has none.
     */
    private static EditText editText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
