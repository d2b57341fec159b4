package com.ralnenix.karaoke.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import com.ralnenix.kalaok.AppDriver;
import com.ralnenix.kalaok.AppTestBase;
import com.ralnenix.kalaok.FreshAppTestRunner;
import com.ralnenix.kalaok.R;
import com.ralnenix.kalaok.StartApplication;
import com.ralnenix.kalaok.Views;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.interfaces.login.ILoginManager;
import com.ralnenix.karaoke.phone.me.SettingActivity;
import com.ralnenix.karaoke.phone.me.VerifyPhoneNumberActivity;
import com.ralnenix.karaoke.phone.me.VerifyPhonePassWordActivity;
import com.ralnenix.karaoke.phone.me.VerifyPhoneWarmTipsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowInstrumentation;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicInteger;

import stubs.server.Store;

/** The login jobs: log out and in again by password, and a third-party login, through the app's login screens. */
@RunWith(FreshAppTestRunner.class)
@Config(application = StartApplication.class, qualifiers = "w360dp-h640dp-xxhdpi")
public class LoginJobsTest extends AppTestBase {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theUserLogsOutAndLogsInAgainWithThePassword() throws Exception {
        MainActivity main = app.start();
        app.logIn("alice", "alice123");
        ILoginManager manager = KaraokeFactory.getInstance().getLoginFactory().getLoginManager();
        AppDriver.click(main, "我的");
        AppDriver.click(main, "设置");
        Activity settings = AppDriver.next(main);
        assertEquals(SettingActivity.class, settings.getClass());
        AppDriver.click(settings, "退出登录");
        Screens.clickInDialog("确定");
        assertFalse(manager.isLoggedIn());
        AppDriver.waitFor(() -> app.server.store.tokens.isEmpty(), "the server to end the session");

        AppDriver.waitForText(main, "立即登录");
        // logged out, customer service is the server's page for a guest (type 4)
        AppDriver.click(main, "设置");
        Activity guestSettings = AppDriver.next(main);
        AppDriver.click(guestSettings, "联系客服");
        String url = AppDriver.next(guestSettings).getIntent().getStringExtra("url");
        assertTrue(url, url.contains("/tian/help/feedback.action"));
        String page = new String(new java.net.URL(url).openStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        assertTrue(page, page.contains("<title>联系客服</title>") && page.contains("value=\"4\""));

        Activity choose = Screens.openLogin(main);
        // after a long session the next generated view id is 13, RelativeLayout's CENTER_IN_PARENT: the
        // page's root takes the next one, and its logo is placed beside it by a rule (14, root's id)
        Field nextId = View.class.getDeclaredField("sNextGeneratedId");
        nextId.setAccessible(true);
        ((AtomicInteger) nextId.get(null)).set(RelativeLayout.CENTER_IN_PARENT);
        AppDriver.click(choose, "账号登录");
        TlLoginActivity login = (TlLoginActivity) AppDriver.next(choose);
        View form = login.getWindow().getDecorView();
        // the tip under 登录: a bound email logs in too
        View tip = AppDriver.find(form, login.getString(R.string.email_login_bound_tip));
        assertTrue(tip.isShown() && tip.getHeight() > 0);
        assertTrue(tip.getTop() >= login.loginButton.getNativeView().getBottom());
        Screens.type(form, "请输入账号", app.server.store.findAccount("alice").email);
        Screens.type(form, "请输入验证码", "1234");

        // an empty password: the password row shakes, and nothing goes to the server
        AppDriver.tap(login.loginButton.getNativeView());
        AppDriver.settle();
        assertTrue(app.server.store.tokens.isEmpty());

        // a wrong password: the server's text
        Screens.type(form, "请输入密码", "wrong");
        AppDriver.tap(login.loginButton.getNativeView());
        Screens.waitForToast("密码错误");
        assertFalse(manager.isLoggedIn());

        Screens.type(form, "请输入密码", "alice123");
        AppDriver.tap(login.loginButton.getNativeView());
        AppDriver.waitFor(manager::isLoggedIn, "the login");
        assertEquals(1, app.server.store.tokens.size());
        AppDriver.waitForText(main, "Alice");

        // the login page brings the main page back on top as the system does for its declared launch
        // mode: a single-task main page takes the intent, any other is ended and started again
        Intent back = shadowOf(login).getNextStartedActivity();
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        Instrumentation instrumentation = ShadowInstrumentation.getInstrumentation();
        MainActivity top = main;
        if (main.getPackageManager().getActivityInfo(back.getComponent(), 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
            instrumentation.callActivityOnNewIntent(main, back);
        } else {
            instrumentation.callActivityOnPause(main);
            instrumentation.callActivityOnStop(main);
            instrumentation.callActivityOnDestroy(main);
            top = (MainActivity) AppDriver.open(back);
        }

        // Bob's word counts on the 消息 tab's badge, and Alice's first word, her reply, reaches the server
        AppDriver.waitFor(() -> app.server.im.isOnline(1001), "alice on the IM socket");
        app.server.im.send(app.server.store.users.get(1002), 1001, 1, 1002, 30, "hi alice");
        View messages = (View) AppDriver.find(top.getWindow().getDecorView(), "消息").getParent();
        AppDriver.waitFor(() -> AppDriver.texts(messages).contains("1"), "the messages tab's badge");
        AppDriver.click(top, "消息");
        AppDriver.waitForText(top, "Bob");
        AppDriver.click(top, "Bob");
        Activity chat = AppDriver.next(top);
        Screens.type(Views.first(chat.getWindow().getDecorView(), v -> v instanceof EditText), "hi bob");
        AppDriver.tap(Views.image(chat.getWindow().getDecorView(), R.drawable.k40_tongyong_fsan_wdj));
        AppDriver.waitFor(() -> app.server.im.waiting(1002).size() == 1, "alice's first word for bob");
        assertEquals("hi bob", app.server.im.waiting(1002).get(0).get("content").getAsString());
    }

    @Test
    public void aThirdPartyLoginGoesToTheServerWithTheUserGivenAndIsCancelledWithout() {
        MainActivity main = app.start();
        Activity choose = Screens.openLogin(main);

        AppDriver.click(choose, "QQ");
        Screens.waitForToast("授权已取消");
        assertTrue(app.server.store.tokens.isEmpty());

        ShareSDK.setSignInUser(QQ.NAME, "qq-2001", "Dora", "");
        try {
            AppDriver.click(choose, "QQ");
            ILoginManager manager = KaraokeFactory.getInstance().getLoginFactory().getLoginManager();
            AppDriver.waitFor(manager::isLoggedIn, "the third-party login");
        } finally {
            ShareSDK.setSignInUser(QQ.NAME, null, null, null);
        }
        Store.User user = app.server.store.userByToken(app.server.store.tokens.keySet().iterator().next());
        assertEquals("Dora", user.profile.get("nickname").getAsString());
        AppDriver.waitForText(main, "Dora");
    }

    @Test
    public void anAccountWithoutAVerifiedPhoneVerifiesOneAtLoginAndSetsItsPassword() {
        String phone = "13800004444";
        Activity password = AppDriver.next(verifyAPhone("erin", "erin123", phone));
        assertEquals(VerifyPhonePassWordActivity.class, password.getClass());
        Screens.type(password.getWindow().getDecorView(), "请输入密码（6-16位）", "erin456");
        Screens.type(password.getWindow().getDecorView(), "请再次输入密码", "erin456");
        AppDriver.click(password, "完成");

        // erin's own account gets the phone and the password, and is logged in
        ILoginManager manager = KaraokeFactory.getInstance().getLoginFactory().getLoginManager();
        AppDriver.waitFor(manager::isLoggedIn, "the login");
        Store.User erin = app.server.store.findAccount("erin");
        assertEquals(phone, erin.phoneNum);
        assertEquals("erin456", erin.password);
        assertEquals(String.valueOf(erin.id), String.valueOf(manager.getUserId()));
    }

    @Test
    public void anAccountThatKeepsItsPasswordVerifiesAPhoneAndIsShownItsId() {
        String phone = "13800005555";
        Activity verify = verifyAPhone("frank", "frank123", phone);
        ILoginManager manager = KaraokeFactory.getInstance().getLoginFactory().getLoginManager();
        AppDriver.waitFor(manager::isLoggedIn, "the login");
        Store.User frank = app.server.store.findAccount("frank");
        assertEquals(phone, frank.phoneNum);
        assertEquals("frank123", frank.password);
        // the login page, under this one, opens the main page; this one the tips with the account's id
        assertEquals(MainActivity.class.getName(), shadowOf(verify).getNextStartedActivity().getComponent().getClassName());
        Activity tips = AppDriver.next(verify);
        assertEquals(VerifyPhoneWarmTipsActivity.class, tips.getClass());
        AppDriver.waitForText(tips, "天籁号：" + frank.id);
        // the server's tip, under the id, a line tall
        View tip = AppDriver.find(tips.getWindow().getDecorView(), "手机号验证后，可用手机号或天籁号登录");
        assertTrue(tip.isShown() && tip.getWidth() > 0 && tip.getHeight() > 0);
        // its "no code?" link opens the problem form
        AppDriver.click(tips, "收不到验证码？");
        AppDriver.waitForText(tips, "提交问题");
    }

    /**
     * Logs a user whose phone is not verified in on the login page, and on the verification page
     * that opens has the server send a code to the phone, types it and goes on.
     */
    private Activity verifyAPhone(String name, String password, String phone) {
        Activity choose = Screens.openLogin(app.start());
        AppDriver.click(choose, "账号登录");
        TlLoginActivity login = (TlLoginActivity) AppDriver.next(choose);
        Screens.logInOnThePage(login, name, password);
        AppDriver.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null, "the verification page");
        Activity verify = AppDriver.next(login);
        assertEquals(VerifyPhoneNumberActivity.class, verify.getClass());
        View form = verify.getWindow().getDecorView();
        Screens.type(form, "请输入手机号", phone);
        AppDriver.click(verify, "发送验证码");
        AppDriver.waitFor(() -> app.server.store.codes.containsKey(phone), "the server's code");
        Screens.assertTextAfterIcons(Screens.field(form, "请输入邮箱验证码"));
        Screens.type(form, "请输入邮箱验证码", app.server.store.codes.get(phone));
        AppDriver.click(verify, "下一步");
        return verify;
    }
}
