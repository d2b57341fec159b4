package com.ralnenix.karaoke.phone.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;

import com.ralnenix.kalaok.AppDriver;
import com.ralnenix.kalaok.AppTestBase;
import com.ralnenix.kalaok.FreshAppTestRunner;
import com.ralnenix.kalaok.StartApplication;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.phone.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The app's own dialogs and title bar, on the settings page that the "me" tab opens. */
@RunWith(FreshAppTestRunner.class)
@Config(application = StartApplication.class, qualifiers = "w360dp-h640dp-xxhdpi")
public class AppDialogsTest extends AppTestBase {

    @Test
    public void settingsShowsItsTitleDialogsAndGoesBack() {
        MainActivity main = app.start();
        app.logIn("alice", "alice123");
        AppDriver.click(main, "我的");
        AppDriver.click(main, "设置");
        Activity settings = AppDriver.next(main);
        SettingActivity page = (SettingActivity) settings;
        assertEquals("设置", page.titleBar.getTitle().toString());

        // log out? The confirmation shows its question and both buttons; cancelling keeps the login
        AppDriver.click(settings, "退出登录");
        Dialog confirm = latestDialog();
        String texts = AppDriver.texts(confirm.getWindow().getDecorView());
        assertTrue(texts, texts.contains("你确定要注销登录吗？") && texts.contains("确定"));
        AppDriver.click(confirm.getWindow().getDecorView(), "取消");
        assertFalse(confirm.isShowing());
        assertTrue(KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLoggedIn());

        // the menu of the ways to recover the password: an item opens its page and closes the menu
        AppDriver.click(settings, "账号与密码");
        Dialog menu = latestDialog();
        texts = AppDriver.texts(menu.getWindow().getDecorView());
        assertTrue(texts, texts.contains("通过账号找回") && texts.contains("通过手机号找回"));
        AppDriver.click(menu.getWindow().getDecorView(), "通过手机号找回");
        assertFalse(menu.isShowing());
        assertNotNull(shadowOf(settings).getNextStartedActivity());

        // the title bar's back button leaves the page
        AppDriver.tap(page.titleBar.getLeftButton().getNativeView());
        AppDriver.settle();
        assertTrue(settings.isFinishing());
    }

    private static Dialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        return dialog;
    }
}
