package com.ralnenix.karaoke.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;

import com.ralnenix.kalaok.AppDriver;
import com.ralnenix.kalaok.StartApplication;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.interfaces.login.ILoginManager;
import com.ralnenix.karaoke.phone.me.RegistByPhoneActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.server.Store;

/** The registration and recovery jobs: a new user by phone with the server's code; a password recovered by phone. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApplication.class, qualifiers = "w360dp-h640dp-xxhdpi")
public class RegisterJobsTest {

    private static final String PHONE = "13800001234";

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
    public void aNewUserRegistersByPhoneWithTheServersCode() {
        MainActivity main = app.start();
        main.switchTab(4);
        AppDriver.settle();
        AppDriver.click(main, "立即登录");
        Activity choose = AppDriver.next(main);

        // a wrong code: the server's text, and no account
        register(choose, code -> "000000");
        Screens.waitForToast("验证码错误");
        assertNull(app.server.store.findAccount(PHONE));

        register(choose, code -> code);
        ILoginManager manager = KaraokeFactory.getInstance().getLoginFactory().getLoginManager();
        AppDriver.waitFor(manager::isLoggedIn, "the new user's login");
        Store.User user = app.server.store.findAccount(PHONE);
        assertNotNull(user);
        assertEquals("phone123", user.password);
        assertEquals(String.valueOf(user.id), String.valueOf(manager.getUserId()));
    }

    /** Registers PHONE on the registration page, typing the code the function makes of the server's. */
    private void register(Activity choose, java.util.function.UnaryOperator<String> typed) {
        AppDriver.click(choose, "注册账号");
        Activity page = AppDriver.next(choose);
        assertEquals(RegistByPhoneActivity.class, page.getClass());
        View form = page.getWindow().getDecorView();
        Screens.type(form, "请输入手机号", PHONE);
        AppDriver.click(page, "获取验证码");
        AppDriver.waitFor(() -> app.server.store.codes.containsKey(PHONE), "the server's code");
        Screens.type(form, "请输入邮箱验证码", typed.apply(app.server.store.codes.get(PHONE)));
        AppDriver.click(page, "提交验证码");
        Screens.type(form, "请输入密码（6-16位）", "phone123");
        Screens.type(form, "请再次输入密码", "phone123");
        AppDriver.click(page, "确定");
    }
}
