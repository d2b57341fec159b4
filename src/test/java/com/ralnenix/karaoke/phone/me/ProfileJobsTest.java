package com.ralnenix.karaoke.phone.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.ralnenix.kalaok.AppDriver;
import com.ralnenix.kalaok.AppTestBase;
import com.ralnenix.kalaok.FreshAppTestRunner;
import com.ralnenix.kalaok.StartApplication;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.interfaces.login.ILoginManager;
import com.ralnenix.karaoke.phone.MainActivity;
import com.ralnenix.karaoke.phone.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import stubs.server.Store;

/** The profile job: nickname, gender and age changed on the profile page, shown on the "me" tab after a restart. */
@RunWith(FreshAppTestRunner.class)
@Config(application = StartApplication.class, qualifiers = "w360dp-h640dp-xxhdpi")
public class ProfileJobsTest extends AppTestBase {

    @Test
    public void nicknameGenderAndAgeChangedShowAfterARestart() {
        MainActivity main = app.start();
        app.logIn("alice", "alice123");
        Store.User alice = app.server.store.findAccount("alice");
        main.switchTab(4);
        AppDriver.settle();
        AppDriver.click(main, "我的资料");
        Activity info = AppDriver.next(main);
        AppDriver.waitForText(info, "90后");

        AppDriver.click(info, "Alice");
        Activity nick = AppDriver.next(info);
        Screens.type(nick.getWindow().getDecorView(), "昵称", "Alicia");
        AppDriver.click(nick, "完成");
        AppDriver.waitFor(() -> "Alicia".equals(alice.profile.get("nickname").getAsString()), "the new nickname");

        AppDriver.click(info, "保密");
        MyGenderActivity gender = (MyGenderActivity) AppDriver.next(info);
        gender.genderViews[1].getNativeView().performClick();
        AppDriver.click(gender, "完成");
        AppDriver.waitFor(() -> alice.profile.get("sex").getAsInt() == 1, "the new gender");

        AppDriver.click(info, "90后");
        MyAgeActivity age = (MyAgeActivity) AppDriver.next(info);
        age.ageImageViews[2].getNativeView().performClick(); // 80后
        AppDriver.click(age, "完成");
        AppDriver.waitFor(() -> alice.profile.get("birthday").getAsString().startsWith("198"), "the new age");

        // a restart: the app starts again with its preferences, and logs in with the stored token
        Screens.restart();
        MainActivity again = app.start();
        ILoginManager manager = KaraokeFactory.getInstance().getLoginFactory().getLoginManager();
        AppDriver.waitFor(manager::isLoggedIn, "the login with the stored token");
        again.switchTab(4);
        AppDriver.settle();
        NewMyActivity me = null;
        for (Fragment f : again.getSupportFragmentManager().getFragments()) {
            if (f instanceof NewMyActivity) me = (NewMyActivity) f;
        }
        assertNotNull(AppDriver.find(me.getView(), "Alicia"));
        AppDriver.click(again, "我的资料");
        Activity shown = AppDriver.next(again);
        AppDriver.waitForText(shown, "80后");
        assertTrue(AppDriver.texts(shown).contains("男"));
    }
}
