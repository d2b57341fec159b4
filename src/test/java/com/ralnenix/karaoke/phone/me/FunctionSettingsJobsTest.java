package com.ralnenix.karaoke.phone.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralnenix.kalaok.AppDriver;
import com.ralnenix.kalaok.R;
import com.ralnenix.kalaok.StartApplication;
import com.ralnenix.karaoke.phone.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The function settings keep their switches and the notification types reach the server, in a
 * class of its own so that it starts with the app's singletons fresh.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApplication.class, qualifiers = "w360dp-h640dp-xxhdpi")
public class FunctionSettingsJobsTest {

    private AppDriver app;
    private MainActivity main;

    @Before
    public void startServer() throws Exception {
        app = new AppDriver();
        main = app.start();
        app.logIn("alice", "alice123");
        main.switchTab(4);
        AppDriver.settle();
    }

    @After
    public void stopServer() {
        app.stop();
    }

    @Test
    public void functionSwitchesStayAndNotificationTypesAreSavedToTheServer() {
        AppDriver.click(main, "设置");
        Activity settings = AppDriver.next(main);
        AppDriver.click(settings, "功能设置");
        Activity functions = AppDriver.next(settings);
        boolean on = isOn(functions, "3G/4G网络K歌");
        switchOf(functions, "3G/4G网络K歌").performClick();
        assertEquals(!on, isOn(functions, "3G/4G网络K歌"));
        functions.finish();
        AppDriver.click(settings, "功能设置");
        Activity again = AppDriver.next(settings);
        assertEquals(!on, isOn(again, "3G/4G网络K歌"));

        AppDriver.click(again, "消息提示");
        Activity types = AppDriver.next(again);
        AppDriver.click(types, "私信");
        AppDriver.click(types, "保存");
        AppDriver.waitFor(() -> app.server.store.findAccount("alice").settings.has("letter"), "the saved notification types");
        assertEquals(1, app.server.store.findAccount("alice").settings.get("letter").getAsInt());
        assertEquals(0, app.server.store.findAccount("alice").settings.get("fans").getAsInt());
    }

    private static ImageView imageIn(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ImageView && child.hasOnClickListeners()) return (ImageView) child;
            if (child instanceof ViewGroup && imageIn((ViewGroup) child) != null) return imageIn((ViewGroup) child);
        }
        return null;
    }

    private static boolean isOn(Activity activity, String title) {
        ImageView view = (ImageView) switchOf(activity, title);
        return shadowOf(view.getDrawable()).getCreatedFromResId() == R.drawable.k40_tongyong_kg_k;
    }

    /** The switch of the row with this title. */
    private static View switchOf(Activity activity, String title) {
        View row = AppDriver.find(activity.getWindow().getDecorView(), title);
        assertNotNull(row);
        while (!(row.getParent() instanceof ViewGroup && imageIn((ViewGroup) row.getParent()) != null)) {
            row = (View) row.getParent();
        }
        return imageIn((ViewGroup) row.getParent());
    }
}
