/*
 * Checks alice's profile jobs end to end: each test logs in through openProfile, drives a profile
 * page, then polls the server's store for the account record the app should have changed. The
 * nickname, gender and age test restarts the app and reads the values back, so they must survive
 * in the stored login and the server, not only on screen. The phone test runs a two-step code
 * exchange, reading each code the server issued from its store. The QR test decodes the saved
 * picture's pixels to prove it encodes the user's home page.
 */
package com.ralnenix.karaoke.phone.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.Fragment;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.ralnenix.kalaok.AppDriver;
import com.ralnenix.kalaok.AppTestBase;
import com.ralnenix.kalaok.FreshAppTestRunner;
import com.ralnenix.kalaok.StartApplication;
import com.ralnenix.kalaok.Views;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.interfaces.login.ILoginManager;
import com.ralnenix.karaoke.phone.MainActivity;
import com.ralnenix.karaoke.phone.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import stubs.server.Store;

import java.util.Collections;

/** The profile jobs: nickname, gender and age changed on the profile page, shown on the "me" tab after a restart; the bound phone changed and the email unbound; my QR code saved. */
@RunWith(FreshAppTestRunner.class)
@Config(application = StartApplication.class, qualifiers = "w360dp-h640dp-xxhdpi")
public class ProfileJobsTest extends AppTestBase {

    @Test
    public void nicknameGenderAndAgeChangedShowAfterARestart() {
        Activity info = openProfile();
        Store.User alice = app.server.store.findAccount("alice");

        AppDriver.click(info, "Alice");
        Activity nick = AppDriver.next(info);
        Screens.type(nick.getWindow().getDecorView(), "昵称", "Alicia");
        AppDriver.click(nick, "完成");
        AppDriver.waitFor(() -> "Alicia".equals(alice.profile.get("nickname").getAsString()), "the new nickname");

        AppDriver.click(info, "保密");
        MyGenderActivity gender = (MyGenderActivity) AppDriver.next(info);
        // Option index 1 must be stored as sex 1, which the restarted profile shows as 男.
        AppDriver.tap(gender.genderViews[1].getNativeView());
        AppDriver.click(gender, "完成");
        AppDriver.waitFor(() -> alice.profile.get("sex").getAsInt() == 1, "the new gender");

        AppDriver.click(info, "90后");
        MyAgeActivity age = (MyAgeActivity) AppDriver.next(info);
        AppDriver.tap(age.ageImageViews[2].getNativeView()); // 80后
        AppDriver.click(age, "完成");
        // Only the decade is checked: 80后 must store a birthday whose year begins with 198.
        AppDriver.waitFor(() -> alice.profile.get("birthday").getAsString().startsWith("198"), "the new age");

        // a restart: the app starts again with its preferences, and logs in with the stored token
        Screens.restart();
        // The restart drops the running app, so the main page is started again and must log in by
        // itself.
        MainActivity again = app.start();
        ILoginManager manager = KaraokeFactory.getInstance().getLoginFactory().getLoginManager();
        // The "me" tab is clicked only once that login is done; otherwise it would show no user.
        AppDriver.waitFor(manager::isLoggedIn, "the login with the stored token");
        AppDriver.click(again, "我的");
        NewMyActivity me = null;
        // The "me" tab's page is a fragment of the main activity, found by type. If none is found,
        // me stays null and reading its view fails the test.
        for (Fragment f : again.getSupportFragmentManager().getFragments()) {
            if (f instanceof NewMyActivity) me = (NewMyActivity) f;
        }
        assertNotNull(AppDriver.find(me.getView(), "Alicia"));
        AppDriver.click(again, "我的资料");
        Activity shown = AppDriver.next(again);
        AppDriver.waitForText(shown, "80后");
        assertTrue(AppDriver.texts(shown).contains("男"));
    }

    @Test
    public void theBoundPhoneIsChangedWithACodeToEachNumberTheEmailUnboundAndAMissingCodeReported() {
        Activity info = openProfile();
        Store.User alice = app.server.store.findAccount("alice");
        String old = alice.phoneNum;
        String phone = "13800006666";

        AppDriver.click(info, "手机号");
        Activity change = AppDriver.next(info);
        assertEquals(ChangePhoneNumActivity.class, change.getClass());
        View form = change.getWindow().getDecorView();
        Screens.assertReadWhole(form, "输入安全码", "手机号码", "输入验证码");
        // The page asks the server for a code to the old number as it opens; the test waits until
        // the store holds it.
        AppDriver.waitFor(() -> app.server.store.codes.containsKey(old), "the old number's code");
        Screens.type(form, "请输入邮箱验证码", app.server.store.codes.get(old));
        AppDriver.click(change, "提交");
        Screens.type(form, "请输入手机号", phone);
        AppDriver.click(change, "下一步");
        AppDriver.waitForText(change, "验证码已发送至手机" + phone);
        // The sent-message text may show before the new number's code is in the store, so pending
        // work is settled before reading it.
        AppDriver.settle();
        // The second code is the one issued to the new number, typed into the same hinted field as
        // the first.
        Screens.type(form, "请输入邮箱验证码", app.server.store.codes.get(phone));
        AppDriver.click(change, "提交");
        AppDriver.waitFor(() -> phone.equals(alice.phoneNum), "the new phone");

        // the email row: the page unbinds it as it opens
        AppDriver.click(info, "邮箱");
        Activity unbind = AppDriver.next(info);
        // Opening the email row alone unbinds the email; the store's field becomes null, with no
        // confirmation step.
        AppDriver.waitForText(unbind, "邮箱alice@example.com已解绑");
        assertNull(alice.email);

        // no code came: the user tells the server so from the code step
        AppDriver.click(info, "手机号");
        Activity again = AppDriver.next(info);
        AppDriver.click(again, "收不到验证码？");
        AppDriver.click(again, "收不到验证码？");
        // the title now reads 提交问题 too: the button below the choices (id 32) sends them
        AppDriver.tap(again.findViewById(32));
        AppDriver.waitFor(() -> app.server.store.feedback.containsKey(1), "the report");
        // Report 1 must hold exactly one choice, the link's own text.
        assertEquals(Collections.singletonList("收不到验证码？"), app.server.store.feedback.get(1));
    }

    @Test
    public void myQrCodeIsSavedAsAPictureThatReadsAsMyPage() throws Exception {
        Activity info = openProfile();
        AppDriver.click(info, "我的二维码");
        MyCodeActivity code = (MyCodeActivity) AppDriver.next(info);
        // the page as the phone's screen shows it: drawn
        View screen = code.getWindow().getDecorView();
        Views.drawn(screen);
        AppDriver.tap(code.titleView.getRightButton().getNativeView());
        Screens.clickInDialog("保存图片");
        // The saved path is set only once the picture is written, so an empty or null path means
        // not yet saved.
        AppDriver.waitFor(() -> code.qrCodePath != null && !code.qrCodePath.isEmpty(), "the saved picture");

        // The file is read back into ARGB pixels. ZXing then turns them into luminance, binarizes
        // them and tries its formats until one decodes.
        Bitmap saved = BitmapFactory.decodeFile(code.qrCodePath);
        int[] pixels = new int[saved.getWidth() * saved.getHeight()];
        saved.getPixels(pixels, 0, saved.getWidth(), 0, 0, saved.getWidth(), saved.getHeight());
        Result read = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(saved.getWidth(), saved.getHeight(), pixels))));
        // 1001 is alice's id, so the code must lead to her home page, the same URL as the
        // logged-in user's model.
        assertTrue(read.getText(), read.getText().endsWith("/files/home/1001"));
        assertEquals(KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginModel()
                .getUserModel().getHomePageUrl(), read.getText());
    }

    @Test
    public void anEmptyNicknameIsRefusedWithTheAppsAskForOne() {
        Activity info = openProfile();
        AppDriver.click(info, "Alice");
        Activity nick = AppDriver.next(info);
        // A single space counts as empty: the page must refuse it with the input_nickname toast.
        Screens.type(nick.getWindow().getDecorView(), "昵称", " ");
        AppDriver.click(nick, "完成");
        Screens.waitForToast(nick.getString(com.ralnenix.kalaok.R.string.input_nickname));
        // The refusal must not reach the server; the stored nickname stays Alice.
        assertEquals("Alice", app.server.store.findAccount("alice").profile.get("nickname").getAsString());
    }

    /** Starts the app with alice logged in and opens her profile page from the "me" tab. */
    private Activity openProfile() {
        MainActivity main = app.start();
        app.logIn("alice", "alice123");
        AppDriver.click(main, "我的");
        AppDriver.click(main, "我的资料");
        Activity info = AppDriver.next(main);
        // 90后 is alice's age before any change, shown once the profile has loaded its data.
        AppDriver.waitForText(info, "90后");
        return info;
    }
}
