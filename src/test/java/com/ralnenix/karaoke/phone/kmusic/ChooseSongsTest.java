package com.ralnenix.karaoke.phone.kmusic;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ralnenix.kalaok.AppDriver;
import com.ralnenix.kalaok.StartApplication;
import com.ralnenix.karaoke.config.StoragePaths;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.interfaces.download.IDownloadManager;
import com.ralnenix.karaoke.interfaces.download.IDownloadManagerListener;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;
import com.ralnenix.karaoke.phone.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** Choosing songs, from the app's start against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApplication.class, qualifiers = "w360dp-h2000dp")
public class ChooseSongsTest {

    private AppDriver app;

    @Before
    public void startServer() throws Exception {
        app = new AppDriver();
    }

    @After
    public void stopServer() {
        app.stop();
    }

    @Test
    public void theKSongTabListsSongsByCategory() {
        MainActivity main = app.start();
        main.switchTab(2);
        AppDriver.settle();
        // the home's categories and its hot tab (category 热门) come from the server
        AppDriver.waitForText(main, "经典");
        AppDriver.waitForText(main, "Little Lantern");
        // the new songs tab holds the second category (经典)
        AppDriver.click(main, "新歌速递");
        AppDriver.waitForText(main, "Harbor Wind");
    }

    @Test
    public void aSearchFindsSongsByAWordOfTheirNamesAndAnEmptyOneGetsThePrompt() {
        MainActivity main = app.start();
        main.switchTab(2);
        AppDriver.waitForText(main, "Little Lantern");
        AppDriver.click(main, "搜索");
        Dialog search = ShadowDialog.getLatestDialog();
        EditText input = editText(search.getWindow().getDecorView());
        input.setText("morning");
        View screen = search.getWindow().getDecorView();
        AppDriver.waitFor(() -> AppDriver.find(screen, "Morning Road") != null
                && AppDriver.find(screen, "Morning Star") != null, "both songs named with morning");
        input.setText("");
        AppDriver.waitFor(() -> AppDriver.find(screen, "请输入搜索内容") != null, "the prompt for a search word");
    }

    @Test
    public void songsAreDownloadedWithProgressThenListedAmongTheChosenWhereOneIsDeleted() {
        MainActivity main = app.start();
        main.switchTab(2);
        AppDriver.waitForText(main, "Little Lantern");
        // the device's external storage is mounted and has room for the files
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        IDownloadManager downloads = KaraokeFactory.getInstance().getDownloadFactory().getDownloadManager();
        List<Integer> progress = new ArrayList<>();
        downloads.addListener2(new IDownloadManagerListener() {
            @Override
            public void onDownloadStarted() {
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
        AppDriver.waitFor(() -> new File(music, "101_1.wav").length() > 0 && new File(music, "101_2.lrc").length() > 0, "the accompaniment and lyrics");
        clickOrder(main, "Little Lantern");
        AppDriver.waitFor(() -> new File(music, "102_1.wav").length() > 0 && new File(music, "102_2.lrc").length() > 0, "the second song's files");
        // the song's updates told its progress up to the whole of its files
        long whole = 0;
        for (File file : music.listFiles((dir, name) -> name.startsWith("101_"))) whole += file.length();
        assertEquals(whole, (long) progress.get(progress.size() - 1));

        AppDriver.click(main, "已点歌曲");
        Activity chosen = AppDriver.next(main);
        AppDriver.waitForText(chosen, "Morning Road");
        AppDriver.waitForText(chosen, "Little Lantern");
        View row = AppDriver.find(chosen.getWindow().getDecorView(), "Morning Road");
        while (!row.isLongClickable()) row = (View) row.getParent();
        row.performLongClick();
        AppDriver.settle();
        AppDriver.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        AppDriver.settle();
        assertFalse(AppDriver.texts(chosen).contains("Morning Road"));
        assertTrue(AppDriver.texts(chosen).contains("Little Lantern"));
        assertFalse(new File(music, "101_1.wav").exists());
    }

    /** Clicks the order button of the song's row. */
    private static void clickOrder(Activity activity, String song) {
        View row = (View) AppDriver.find(activity.getWindow().getDecorView(), song).getParent();
        AppDriver.find(row, "点歌").performClick();
        AppDriver.settle();
    }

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
