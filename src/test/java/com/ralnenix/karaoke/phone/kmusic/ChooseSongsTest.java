package com.ralnenix.karaoke.phone.kmusic;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ralnenix.kalaok.AppDriver;
import com.ralnenix.kalaok.StartApplication;
import com.ralnenix.karaoke.phone.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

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
